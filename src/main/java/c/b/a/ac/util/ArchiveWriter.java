/*
 * Writes an archive to an output stream through ZipOutput. The constructor wraps the stream, and
 * each writeEntry call adds one named entry, dated now, by copying an input in 1024-byte chunks.
 * finish must come last, after all entries, to flush and close the archive.
 */
package c.b.a.ac.util;

import app.chart.CalendarDate;
import app.archive.zip.ZipEntryInfo;
import app.archive.zip.ZipOutput;
import app.chart.common.util.io.ArchiveInput;

public class ArchiveWriter {
   private ZipOutput writer;

   public ArchiveWriter(ArchiveInput output) {
      this.writer = new ZipOutput(output);
      this.writer.setMode(1);
   }

   public void finish() {
      this.writer.flush();
      this.writer.finish();
   }

   public void setLevel(int level) {
      this.writer.setLevel(level);
   }

   public void writeEntry(String s, ArchiveInput input) {
      ZipEntryInfo entry = new ZipEntryInfo(s);
      entry.setSource(CalendarDate.now());
      this.writer.putNextEntry(entry);
      byte[] buffer = new byte[1024];

      int read;
      // Copies until read returns zero or less, then flushes and closes the entry so the next
      // putNextEntry starts clean.
      do {
         read = input.read(buffer, 0, 1024);
         this.writer.write(buffer, 0, read);
      } while(read > 0);

      this.writer.flush();
      this.writer.closeEntry();
   }
}
