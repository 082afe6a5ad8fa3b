package app.chart;

import app.archive.zip.ZipEntryInfo;
import app.archive.zip.ZipOutput;
import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;

/** The zip stream an export writes its parts into: an entry is started by name, then its bytes. */
class ZipWriter extends ZipOutput {

    ZipWriter(ArchiveInput output) {
        super(output);
    }

    /** Starts the entry of that name. */
    void putNextEntry(String name) {
        ZipEntryInfo entry = newEntry(name);
        entry.setSource(CalendarDate.now());
        putEntry(entry);
    }

    /** Writes the stream's bytes from its position to its end into the current entry. */
    void write(BufferedByteStream data) {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = data.read(buffer, 0, buffer.length)) > 0) {
            write(buffer, 0, read);
        }
    }
}
