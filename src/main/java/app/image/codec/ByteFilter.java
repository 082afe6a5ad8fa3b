package app.image.codec;

import app.chart.common.util.io.ArchiveInput;

/**
 * A stream filter: bytes written to it are transformed and written to the target stream.
 */
public abstract class ByteFilter {
    protected ArchiveInput out;

    protected ByteFilter(ArchiveInput out) {
        this.out = out;
    }

    public abstract void write(byte[] bytes, int offset, int length);

    /** Flushes the target stream, which stays open for its owner. */
    public void close() {
        this.out.flush();
    }
}
