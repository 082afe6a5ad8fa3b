package app.chart.common.util.io;

import io.buffer.ArchiveSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the library's streams: one object that is read, written and positioned, with a length.
 * Subclasses supply the primitives; the other names callers use forward to them.
 */
public abstract class ArchiveInput extends InputStream implements ArchiveSource {
    public abstract boolean isReadable();

    public abstract boolean isSeekable();

    public abstract boolean isWritable();

    public abstract long length();

    @Override
    public abstract long getPosition();

    /** Moves to an absolute position. */
    @Override
    public abstract void seek(long position);

    public abstract void setLength(long length);

    /**
     * Moves by offset from the start (origin 0), the current position (1) or the end (2), and
     * returns the new position.
     */
    public long seek(long offset, int origin) {
        long base = origin == 0 ? 0L : origin == 1 ? getPosition() : length();
        seek(base + offset);
        return getPosition();
    }

    /** Returns the next byte as 0 to 255, or -1 at the end. */
    @Override
    public abstract int read();

    /** Returns the number of bytes read, or -1 at the end. */
    @Override
    public abstract int read(byte[] buffer, int offset, int length);

    public abstract void write(byte[] buffer, int offset, int length);

    @Override
    public int read(byte[] buffer) {
        return read(buffer, 0, buffer.length);
    }

    /** Reads exactly length bytes; fails at an early end of data. */
    public void readFully(byte[] buffer, int offset, int length) {
        while (length > 0) {
            int read = read(buffer, offset, length);
            if (read <= 0) {
                throw new IllegalStateException("Unexpected end of stream");
            }
            offset += read;
            length -= read;
        }
    }

    public void write(byte[] buffer) {
        write(buffer, 0, buffer.length);
    }

    public void writeByte(byte value) {
        write(new byte[] {value}, 0, 1);
    }

    public void write(int value) {
        writeByte((byte) value);
    }

    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public long skip(long amount) {
        return moveBy(Math.max(0L, amount));
    }

    /** Moves by distance, kept inside 0 and the length; returns the distance moved. */
    @Override
    public long moveBy(long distance) {
        long from = getPosition();
        seek(Math.max(0L, Math.min(length(), from + distance)));
        return getPosition() - from;
    }

    @Override
    public boolean canSeek() {
        return isSeekable();
    }

    @Override
    public long getLength() {
        return length();
    }

    @Override
    public void setPosition(long position) {
        seek(position);
    }

    @Override
    public InputStream asInputStream() {
        return this;
    }

    @Override
    public InputStream getInputStream() {
        return asInputStream();
    }

    public InputStream toInputStream() {
        return this;
    }

    /** Writes through to this stream. */
    public OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int value) {
                writeByte((byte) value);
            }

            @Override
            public void write(byte[] buffer, int offset, int length) {
                ArchiveInput.this.write(buffer, offset, length);
            }
        };
    }

    /** The whole content, from position 0 to the length; the position is left unchanged. */
    public byte[] toByteArray() throws IOException {
        if (!isSeekable()) {
            throw new IOException("Stream does not support seeking");
        }
        long position = getPosition();
        byte[] data = new byte[(int) length()];
        seek(0L);
        int done = 0;
        while (done < data.length) {
            int read = read(data, done, data.length - done);
            if (read <= 0) {
                break;
            }
            done += read;
        }
        seek(position);
        return data;
    }

    @Override
    public ArchiveSource reopen() {
        throw new UnsupportedOperationException("The stream cannot be reopened.");
    }
}
