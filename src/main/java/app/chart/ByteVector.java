package app.chart;

/**
 * A growable byte buffer for token streams. The readers and rewriters name its operations in their
 * own words: put/putByte/writeByte/write(byte) append one byte, putBytes/write(bytes) append a
 * slice, putZeros/pad/write(int) append zero bytes, putAt/writeAt overwrite already written bytes,
 * copyTo/writeTo copy the content into an array.
 */
class ByteVector {
    /** The content; only the first size() bytes are used. */
    byte[] buffer;
    private int size;

    ByteVector() {
        this(16);
    }

    ByteVector(int capacity) {
        buffer = new byte[Math.max(capacity, 16)];
    }

    int size() {
        return size;
    }

    private void ensure(int extra) {
        if (size + extra > buffer.length) {
            buffer = java.util.Arrays.copyOf(buffer, Math.max(buffer.length * 2, size + extra));
        }
    }

    void put(byte b) {
        ensure(1);
        buffer[size++] = b;
    }

    void putByte(byte b) {
        put(b);
    }

    void writeByte(byte b) {
        put(b);
    }

    void write(byte b) {
        put(b);
    }

    void putBytes(byte[] src, int offset, int length) {
        ensure(length);
        System.arraycopy(src, offset, buffer, size, length);
        size += length;
    }

    void write(byte[] src, int offset, int length) {
        putBytes(src, offset, length);
    }

    /** Appends count zero bytes (room that putAt/writeAt fills in later). */
    void putZeros(int count) {
        ensure(count);
        size += count;
    }

    void pad(int count) {
        putZeros(count);
    }

    void write(int count) {
        putZeros(count);
    }

    /** Appends a little-endian int. */
    void putInt(int value) {
        ensure(4);
        for (int i = 0; i < 4; i++) {
            buffer[size++] = (byte) (value >> (8 * i));
        }
    }

    /** A string token body: character count (one byte), flag 1 (two bytes a character), UTF-16LE. */
    void writeString(String s) {
        put((byte) s.length());
        put((byte) 1);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            put((byte) c);
            put((byte) (c >> 8));
        }
    }

    /** Overwrites length bytes at pos (pos + length must not pass size()). */
    void putAt(int pos, byte[] src, int offset, int length) {
        if (pos < 0 || pos + length > size) {
            throw new IndexOutOfBoundsException("position " + pos + ", length " + length + ", size " + size);
        }
        System.arraycopy(src, offset, buffer, pos, length);
    }

    void writeAt(int pos, byte[] src, int offset, int length) {
        putAt(pos, src, offset, length);
    }

    void copyTo(byte[] dst, int pos) {
        System.arraycopy(buffer, 0, dst, pos, size);
    }

    void writeTo(byte[] dst, int pos) {
        copyTo(dst, pos);
    }

    byte[] toByteArray() {
        return java.util.Arrays.copyOf(buffer, size);
    }
}
