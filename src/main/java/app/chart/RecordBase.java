package app.chart;

import app.chart.common.util.io.BufferedByteStream;

/**
 * A record of the binary workbook format: the type and the body length, each in 7-bit groups
 * (low group first, the high bit set while more follow), then the body. Subclasses set
 * {@code recordType} and fill {@code data}; a record without data has an empty body.
 */
class RecordBase {

    int recordType;
    byte[] data;

    RecordBase() {
    }

    RecordBase(int recordType) {
        this.recordType = recordType;
    }

    /** A record whose body is count as 4 little-endian bytes. */
    RecordBase(int recordType, int count) {
        this.recordType = recordType;
        this.data = new byte[4];
        putInt(this.data, 0, count);
    }

    /** Writes value's 7-bit groups at pos, at most maxBytes of them, and returns the new pos. */
    static int putGroups(byte[] buffer, int pos, int value, int maxBytes) {
        for (int i = 0; i < maxBytes; i++) {
            int group = value & 0x7F;
            value >>>= 7;
            if (value != 0 && i < maxBytes - 1) {
                buffer[pos++] = (byte) (group | 0x80);
            } else {
                buffer[pos++] = (byte) group;
                break;
            }
        }
        return pos;
    }

    /** The whole record: type (up to 2 groups), body length (up to 4 groups), body. */
    byte[] toBytes() {
        int length = data == null ? 0 : data.length;
        byte[] header = new byte[6];
        int pos = putGroups(header, 0, recordType, 2);
        pos = putGroups(header, pos, length, 4);
        byte[] bytes = new byte[pos + length];
        System.arraycopy(header, 0, bytes, 0, pos);
        if (length > 0) {
            System.arraycopy(data, 0, bytes, pos, length);
        }
        return bytes;
    }

    void writeTo(BufferedByteStream target) {
        byte[] bytes = toBytes();
        target.write(bytes, 0, bytes.length);
    }

    void write(BufferedByteStream target) {
        writeTo(target);
    }

    void write(RecordVisitor visitor) {
        visitor.write(toBytes());
    }

    /**
     * Writes text into data at offset as a character count (4 bytes) and UTF-16LE characters; a
     * null text is the count -1 alone. Returns the offset after it.
     */
    int writeString(String text, int offset) {
        if (text == null) {
            return putInt(data, offset, -1);
        }
        offset = putInt(data, offset, text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            data[offset++] = (byte) c;
            data[offset++] = (byte) (c >> 8);
        }
        return offset;
    }

    int write(String text, int offset) {
        return writeString(text, offset);
    }

    /**
     * Writes date into data at offset in 8 bytes as HeaderParser.readShortHeader reads it back: the
     * year (2 bytes), month, day, hour, minute and second, then a zero byte; a null date leaves
     * the bytes as they are (zero in a new record). Returns the offset after it.
     */
    int write(CalendarDate date, int offset) {
        if (date != null) {
            data[offset] = (byte) date.getYear();
            data[offset + 1] = (byte) (date.getYear() >> 8);
            data[offset + 2] = (byte) date.getMonth();
            data[offset + 3] = (byte) date.getDay();
            data[offset + 4] = (byte) date.getHour();
            data[offset + 5] = (byte) date.getMinute();
            data[offset + 6] = (byte) date.getSecond();
        }
        return offset + 8;
    }

    /**
     * Writes date into data at offset as a file time (8 bytes: 100-nanosecond steps since
     * 1601-01-01, UTC); a null date writes zeros. Returns the offset after it.
     */
    int writeFileTime(CalendarDate date, int offset) {
        long ticks = 0;
        if (date != null) {
            long seconds = java.time.LocalDateTime.of(date.getYear(), date.getMonth(), date.getDay(),
                    date.getHour(), date.getMinute(), date.getSecond()).toEpochSecond(java.time.ZoneOffset.UTC);
            ticks = (seconds + 11644473600L) * 10000000L;
        }
        for (int i = 0; i < 8; i++) {
            data[offset + i] = (byte) (ticks >> (8 * i));
        }
        return offset + 8;
    }

    /** Writes value as 4 little-endian bytes at pos and returns pos + 4. */
    static int putInt(byte[] buffer, int pos, int value) {
        buffer[pos] = (byte) value;
        buffer[pos + 1] = (byte) (value >> 8);
        buffer[pos + 2] = (byte) (value >> 16);
        buffer[pos + 3] = (byte) (value >> 24);
        return pos + 4;
    }

    /**
     * Writes a band as the 8-byte colour the readers take (RecordParser.readValue): byte 0 the
     * colour type shifted left by one (0 automatic, 1 palette index, 2 RGB, 3 theme), byte 1 the
     * palette or theme index, bytes 2-3 the tint times 32767, bytes 4-6 red, green and blue and
     * byte 7 alpha. An automatic or empty band writes type 0 with autoIndex as its index.
     */
    static void writeBand(byte[] buffer, int offset, Band band, int autoIndex, Workbook3 book) {
        int type = 0;
        int index = autoIndex;
        if (band != null && !band.isAuto() && !band.isEmpty()) {
            switch (band.getKind()) {
                case Band.ARGB:
                    type = 2;
                    int rgb = band.getValue();
                    buffer[offset + 4] = (byte) (rgb >> 16);
                    buffer[offset + 5] = (byte) (rgb >> 8);
                    buffer[offset + 6] = (byte) rgb;
                    buffer[offset + 7] = (byte) 0xFF;
                    break;
                case Band.INDEXED:
                    type = 1;
                    index = band.getValue();
                    break;
                case Band.THEME:
                    type = 3;
                    index = band.getValue();
                    break;
                default:
                    break;
            }
        }
        buffer[offset] = (byte) (type << 1);
        buffer[offset + 1] = (byte) index;
        int tint = band == null ? 0 : (int) Math.round(band.getTint() * 32767.0);
        buffer[offset + 2] = (byte) tint;
        buffer[offset + 3] = (byte) (tint >> 8);
    }

    /** Writes a record with an empty body. */
    static void writeRecord(int recordType, BufferedByteStream target) {
        new RecordBase(recordType).writeTo(target);
    }

    static void writeEmpty(int recordType, BufferedByteStream target) {
        writeRecord(recordType, target);
    }

    static void writeHeader(int recordType, BufferedByteStream target) {
        writeRecord(recordType, target);
    }

    /** Writes a record whose body is the low size bytes of value, little-endian. */
    static void writeRecord(int recordType, int value, int size, BufferedByteStream target) {
        RecordBase record = new RecordBase(recordType);
        record.data = new byte[size];
        for (int i = 0; i < size && i < 4; i++) {
            record.data[i] = (byte) (value >> (8 * i));
        }
        record.writeTo(target);
    }

    static void writeSizedRecord(int recordType, int value, int size, BufferedByteStream target) {
        writeRecord(recordType, value, size, target);
    }

    static void writeIntRecord(int recordType, int value, int size, BufferedByteStream target) {
        writeRecord(recordType, value, size, target);
    }

    /**
     * Writes a record whose body is a string: the character count as 4 bytes, then the
     * characters as UTF-16LE. A null text counts as empty.
     */
    static void writeStringRecord(int recordType, String text, BufferedByteStream target) {
        String value = text == null ? "" : text;
        RecordBase record = new RecordBase(recordType);
        record.data = new byte[4 + value.length() * 2];
        record.writeString(value, 0);
        record.writeTo(target);
    }
}
