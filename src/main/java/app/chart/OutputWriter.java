package app.chart;

import app.chart.common.util.io.ArchiveInput;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the page-output back-end: the buffer a document renderer writes into. The bytes
 * are handed to the target on each flushTo and cleared; getPosition counts every byte written so
 * far, flushed or not (the offsets a PDF cross-reference table needs).
 */
public class OutputWriter {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private long flushed;

    public void write(byte[] bytes) {
        buffer.write(bytes, 0, bytes.length);
    }

    public void write(String text) {
        write(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    public long getPosition() {
        return flushed + buffer.size();
    }

    /** Writes the buffered bytes to the target (none when it is null). */
    public void flushTo(ArchiveInput target) {
        if (target != null && buffer.size() > 0) {
            target.write(buffer.toByteArray());
        }
    }

    public void clear() {
        flushed += buffer.size();
        buffer.reset();
    }

    public void close() {
        clear();
    }
}
