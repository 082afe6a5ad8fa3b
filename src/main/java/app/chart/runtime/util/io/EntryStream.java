package app.chart.runtime.util.io;

import app.chart.common.util.io.ArchiveInput;

import java.io.IOException;
import java.io.InputStream;

/**
 * A read-only, forward-only stream over one archive entry, whose length is known in advance.
 */
public class EntryStream extends ArchiveInput {
    private final InputStream input;
    private final long length;
    private long position;

    public EntryStream(InputStream input, long length) {
        this.input = input;
        this.length = length;
    }

    public EntryStream(ArchiveInput input) {
        this(input, input.getLength());
    }

    @Override
    public boolean isReadable() {
        return true;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public boolean isWritable() {
        return false;
    }

    @Override
    public long length() {
        return this.length;
    }

    @Override
    public long getPosition() {
        return this.position;
    }

    @Override
    public void seek(long position) {
        throw new UnsupportedOperationException("Seek is not supported by an entry stream.");
    }

    @Override
    public long moveBy(long distance) {
        if (distance < 0L) {
            throw new UnsupportedOperationException("An entry stream only moves forward.");
        }
        try {
            long skipped = 0L;
            while (skipped < distance && read() >= 0) {
                long more = this.input.skip(distance - skipped - 1L);
                this.position += more;
                skipped += 1L + more;
            }
            return skipped;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setLength(long length) {
        throw new UnsupportedOperationException("The stream is readonly.");
    }

    @Override
    public int read() {
        try {
            int value = this.input.read();
            if (value >= 0) {
                this.position++;
            }
            return value;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        try {
            int read = this.input.read(buffer, offset, length);
            if (read > 0) {
                this.position += read;
            }
            return read;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int available() {
        return (int) Math.max(0L, this.length - this.position);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        throw new UnsupportedOperationException("The stream is readonly.");
    }

    /** Reads the rest of the entry; the position is not restored, as the stream cannot seek. */
    @Override
    public byte[] toByteArray() throws IOException {
        byte[] rest = this.input.readAllBytes();
        this.position += rest.length;
        return rest;
    }

    @Override
    public void close() {
        try {
            this.input.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
