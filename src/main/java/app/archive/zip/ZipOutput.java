package app.archive.zip;

import app.chart.common.util.io.ArchiveInput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a ZIP archive into a stream, one entry at a time. Mode 0 stores entries uncompressed;
 * any other mode deflates them.
 */
public class ZipOutput {
    private final ZipOutputStream zip;
    private int mode = 1;
    private ZipEntry current;
    private ByteArrayOutputStream stored;

    public ZipOutput(ArchiveInput output) {
        this.zip = new ZipOutputStream(output.getOutputStream());
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLevel(int level) {
        this.zip.setLevel(level);
    }

    public ZipEntryInfo newEntry(String name) {
        return new ZipEntryInfo(name);
    }

    public void putEntry(ZipEntryInfo info) {
        putNextEntry(info);
    }

    /** Closes the open entry, if any, and starts one named and stamped as info says. */
    public void putNextEntry(ZipEntryInfo info) {
        closeEntry();
        this.current = new ZipEntry(info.getName());
        if (info.getSource() != null) {
            this.current.setTimeLocal(info.getSource().toLocalDateTime());
        }
        if (this.mode == 0) {
            // A stored entry needs its size and CRC before its data, so the data is held back.
            this.current.setMethod(ZipEntry.STORED);
            this.stored = new ByteArrayOutputStream();
        } else {
            this.current.setMethod(ZipEntry.DEFLATED);
            run(() -> this.zip.putNextEntry(this.current));
        }
    }

    /** Writes to the open entry; a length of 0 or less writes nothing. */
    public void write(byte[] buffer, int offset, int length) {
        if (length <= 0) {
            return;
        }
        if (this.stored != null) {
            this.stored.write(buffer, offset, length);
        } else {
            run(() -> this.zip.write(buffer, offset, length));
        }
    }

    public void closeEntry() {
        if (this.current == null) {
            return;
        }
        if (this.stored != null) {
            byte[] data = this.stored.toByteArray();
            CRC32 crc = new CRC32();
            crc.update(data);
            this.current.setSize(data.length);
            this.current.setCompressedSize(data.length);
            this.current.setCrc(crc.getValue());
            run(() -> {
                this.zip.putNextEntry(this.current);
                this.zip.write(data);
            });
            this.stored = null;
        }
        run(this.zip::closeEntry);
        this.current = null;
    }

    public void flush() {
        if (this.stored == null) {
            run(this.zip::flush);
        }
    }

    /** Closes the open entry and writes the archive's directory; the target stays open. */
    public void finish() {
        closeEntry();
        run(this.zip::finish);
    }

    private interface Step {
        void run() throws IOException;
    }

    private static void run(Step step) {
        try {
            step.run();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
