package app.chart.common.util.io;

import io.buffer.ArchiveSource;
import io.buffer.ByteArrayResult;

import java.util.Arrays;

/**
 * A stream in memory that is read and written at one position, like a file held in a byte array.
 * One made empty grows as it is written; one made over a given array works in that array, with
 * the array's size as its limit.
 */
public class BufferedByteStream extends ByteArrayResult {
    private byte[] data;
    /** where the content starts in data */
    private final int origin;
    private int count;
    private int position;
    private final boolean expandable;
    private final boolean writable;

    public BufferedByteStream() {
        this(256);
    }

    public BufferedByteStream(int capacity) {
        this.data = new byte[capacity];
        this.origin = 0;
        this.expandable = true;
        this.writable = true;
    }

    public BufferedByteStream(byte[] data) {
        this(data, 0, data.length, true, true);
    }

    public BufferedByteStream(byte[] data, boolean writable) {
        this(data, 0, data.length, writable, true);
    }

    /** Works over count bytes of data from offset; the last flag has no effect here. */
    public BufferedByteStream(byte[] data, int offset, int count, boolean writable, boolean visible) {
        this.data = data;
        this.origin = offset;
        this.count = count;
        this.expandable = false;
        this.writable = writable;
    }

    @Override
    public boolean isReadable() {
        return true;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public boolean isWritable() {
        return this.writable;
    }

    @Override
    public long length() {
        return this.count;
    }

    @Override
    public long getPosition() {
        return this.position;
    }

    @Override
    public void seek(long position) {
        if (position < 0L) {
            throw new IllegalArgumentException("position");
        }
        this.position = (int) position;
    }

    @Override
    public void setLength(long length) {
        ensureCapacity((int) length);
        if (length > this.count) {
            Arrays.fill(this.data, this.origin + this.count, this.origin + (int) length, (byte) 0);
        }
        this.count = (int) length;
        this.position = Math.min(this.position, this.count);
    }

    @Override
    public int available() {
        return Math.max(0, this.count - this.position);
    }

    @Override
    public int read() {
        return this.position < this.count ? this.data[this.origin + this.position++] & 0xff : -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        if (this.position >= this.count) {
            return length == 0 ? 0 : -1;
        }
        int n = Math.min(length, this.count - this.position);
        System.arraycopy(this.data, this.origin + this.position, buffer, offset, n);
        this.position += n;
        return n;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        if (!this.writable) {
            throw new UnsupportedOperationException("The stream is readonly.");
        }
        int end = this.position + length;
        ensureCapacity(end);
        if (this.position > this.count) {
            Arrays.fill(this.data, this.origin + this.count, this.origin + this.position, (byte) 0);
        }
        System.arraycopy(buffer, offset, this.data, this.origin + this.position, length);
        this.position = end;
        this.count = Math.max(this.count, end);
    }

    @Override
    public void writeByte(byte value) {
        write(new byte[] {value}, 0, 1);
    }

    /** A copy of the content, from 0 to the length. */
    @Override
    public byte[] toByteArray() {
        return Arrays.copyOfRange(this.data, this.origin, this.origin + this.count);
    }

    public byte[] toArray() {
        return toByteArray();
    }

    /** The backing array itself, which may be longer than the content. */
    public byte[] getBuffer() {
        return this.data;
    }

    /** Room for content without growing: the backing array from where the content starts. */
    public int capacity() {
        return this.data.length - this.origin;
    }

    /** Writes the whole content to out. */
    public void writeTo(ArchiveInput out) {
        out.write(this.data, this.origin, this.count);
    }

    public int size() {
        return this.count;
    }

    public long position() {
        return this.position;
    }

    /** Drops the content and moves back to 0. */
    public void clear() {
        setLength(0L);
    }

    @Override
    public ArchiveSource duplicate() {
        return new BufferedByteStream(this.data, this.origin, this.count, this.writable, true);
    }

    private void ensureCapacity(int size) {
        if (this.origin + size > this.data.length) {
            if (!this.expandable) {
                throw new UnsupportedOperationException("The stream cannot grow past its array.");
            }
            this.data = Arrays.copyOf(this.data, Math.max(size, this.data.length * 2));
        }
    }
}
