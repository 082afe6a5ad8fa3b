/*
 * Shared base for sources backed by an org.apache.tools.zip ZipFile. A subclass sets zipFile and
 * calls readEntries, which fills the parallel names and sizes arrays. openStream later maps a name
 * to a stored entry and opens it, first calling open if closing has cleared zipFile.
 */
package app.archive.zip;

import c.b.a.ac.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

abstract class ApacheZipSource extends BaseZipSource {
   protected ZipFile zipFile;

   @Override
   public InputStream openStream(String name) {
      try {
         int index = this.indexOf(name);
         if (index < 0) {
            return null;
         } else {
            if (this.zipFile == null) {
               this.open();
            }

            // names[index] holds the exact stored name, so a name that matched case-insensitively
            // still finds its entry in the ZipFile.
            return this.zipFile.getInputStream(this.zipFile.getEntry(this.names[index]));
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Entry sizes are measured by reading each entry through.
   void readEntries() {
      ArrayList entryNames = new ArrayList();
      ArrayList entrySizes = new ArrayList();
      Enumeration entries = this.zipFile.getEntries();

      while(entries.hasMoreElements()) {
         ZipEntry entry = (ZipEntry)entries.nextElement();
         if (entry != null && !entry.isDirectory()) {
            try {
               InputStream input = this.zipFile.getInputStream(entry);
               long length = 0L;

               try {
                  while(input.read() > -1) {
                     // Each pass reads one byte, then skips up to 1,024,000 more. A 2,500,000-byte
                     // entry takes three passes, reaching 1,024,001, then 2,049,002, then
                     // 2,500,000.
                     length += 1L + input.skip(1024000L);
                  }
               } finally {
                  input.close();
               }

               entrySizes.add(length);
               entryNames.add(entry.getName());
            } catch (IOException e) {
               Log.warn("Unable to read data from ZipEntry: " + entry.getName());
            }
         }
      }

      this.names = new String[entryNames.size()];
      entryNames.toArray(this.names);
      this.sizes = new long[entrySizes.size()];

      for(int index = 0; index < this.sizes.length; ++index) {
         this.sizes[index] = (Long)entrySizes.get(index);
      }

   }

   /**
    * The unchecked cast lets a checked exception escape without being declared or wrapped; the
    * RuntimeException return type only lets callers write throw rethrow(...).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
