package app.chart;

import app.chart.common.util.io.ArchiveInput;

/**
 * Reads records from a stream. The older sheet format has 2-byte ids and lengths
 * ({@link #readRecordId}, {@link #readShort}); the newer one has 7-bit groups
 * ({@link #readVarInt} for ids, {@link #readInt} for lengths, {@link #readByteArray} for a
 * length and its body).
 */
class RecordStream {

    /** The stream the records are read from (a decryptor wraps it). */
    final ArchiveInput source;

    RecordStream(ArchiveInput input) {
        this.source = input;
    }

    /** Reads exactly buffer.length bytes; a short stream throws IndexOutOfBoundsException. */
    void readFully(byte[] buffer) {
        readFully(buffer, 0, buffer.length);
    }

    void readFully(byte[] buffer, int offset, int length) {
        while (length > 0) {
            int read = source.read(buffer, offset, length);
            if (read <= 0) {
                throw new IndexOutOfBoundsException("end of stream, " + length + " bytes missing");
            }
            offset += read;
            length -= read;
        }
    }

    byte readByte() {
        byte[] one = new byte[1];
        readFully(one);
        return one[0];
    }

    /** Reads 2 bytes into buffer and returns them as a little-endian short. */
    short readShort(byte[] buffer) {
        readFully(buffer, 0, 2);
        return (short) ((buffer[0] & 0xFF) | (buffer[1] & 0xFF) << 8);
    }

    short nextShort(byte[] buffer) {
        return readShort(buffer);
    }

    /** Reads a record id (2 bytes) into buffer; the length that follows stays unread. */
    short readRecordId(byte[] buffer) {
        return readShort(buffer);
    }

    short readRecordHeader(byte[] buffer) {
        return readRecordId(buffer);
    }

    short readHeader(byte[] buffer) {
        return readRecordId(buffer);
    }

    /** Reads the next record's id; callers that find another id step back with seekRelative(-2). */
    short nextRecord(byte[] buffer) {
        return readRecordId(buffer);
    }

    short readId(byte[] buffer) {
        return readRecordId(buffer);
    }

    void skipBytes(int count) {
        skip((long) count);
    }

    void seekRelative(int count) {
        skip((long) count);
    }

    /** One or two bytes, seven bits from the first: 0x85 0x02 gives 5 | 2 << 7 = 261. */
    int readVarInt() {
        int value = readByte() & 0xFF;
        if (value >= 128) {
            value &= 0x7F;
            value |= (readByte() & 0xFF) << 7;
        }
        return value;
    }

    /** Up to four 7-bit groups, low first; a byte below 128 ends it. */
    int readInt() {
        int value = 0;
        for (int i = 0, shift = 0; i < 4; i++, shift += 7) {
            int b = readByte() & 0xFF;
            value |= (b & 0x7F) << shift;
            if (b < 128) {
                break;
            }
        }
        return value;
    }

    /** A length ({@link #readInt}) and that many bytes. */
    byte[] readByteArray() {
        byte[] bytes = new byte[readInt()];
        readFully(bytes);
        return bytes;
    }

    /** Moves by count bytes; a negative count steps back. */
    void skip(long count) {
        source.setPosition(source.getPosition() + count);
    }

    void skip(int count) {
        skip((long) count);
    }

    void moveBy(int count) {
        skip((long) count);
    }

    int read(byte[] buffer, int offset, int length) {
        return source.read(buffer, offset, length);
    }

    /** Moves to offset from the start (origin 0), the current position (1) or the end (2). */
    void seek(long offset, int origin) {
        long base = origin == 1 ? source.getPosition() : origin == 2 ? source.getLength() : 0;
        source.setPosition(base + offset);
    }

    void setPosition(long position) {
        source.setPosition(position);
    }

    long getPosition() {
        return source.getPosition();
    }
}
