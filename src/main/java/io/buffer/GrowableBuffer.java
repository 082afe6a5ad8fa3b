package io.buffer;

import java.util.Arrays;

/**
 * Collects written bytes in an array that grows as needed, then hands them on as a stream.
 */
public class GrowableBuffer {
    private byte[] data;
    private int count;

    public GrowableBuffer(int capacity) {
        this.data = new byte[capacity];
    }

    public void write(byte[] buffer, int offset, int length) {
        if (this.count + length > this.data.length) {
            this.data = Arrays.copyOf(this.data, Math.max(this.count + length, this.data.length * 2));
        }
        System.arraycopy(buffer, offset, this.data, this.count, length);
        this.count += length;
    }

    /**
     * The bytes written so far as a stream at position 0. With trim the stream gets an array of
     * exactly that size; otherwise it reads the first count bytes of the shared buffer.
     */
    public ByteArrayResult toResult(boolean writable, boolean trim) {
        if (trim) {
            return new ArrayStream(Arrays.copyOf(this.data, this.count), writable);
        }
        return new ArrayStream(this.data, 0, this.count, writable);
    }
}
