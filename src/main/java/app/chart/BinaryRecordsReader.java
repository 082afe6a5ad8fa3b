package app.chart;

/**
 * Reads a pivot cache's rows in the binary records form that ArrayWriter writes: record 193 with
 * the row count, then per row a record 34 followed by one ValueWriter record per cell, then 194.
 * The rows go into a new ArrayRecordWriter that is put on the cache, as PivotCacheRecordsReader
 * does for the XML form.
 */
class BinaryRecordsReader {
    private final ChartHolder cache;
    private final ArrayRecordWriter rows;

    BinaryRecordsReader(ChartHolder cache) {
        this.cache = cache;
        this.rows = new ArrayRecordWriter(cache);
        this.cache.writer = this.rows;
    }

    /** Reads the records from reader; length is the number of bytes they take. */
    void read(ByteReader reader, int length) {
        int fieldCount = cache.fields == null ? 0 : cache.fields.size();
        int consumed = 0;
        Object[] row = null;
        int column = 0;
        if (cache.fields != null) {
            rows.init(0, fieldCount);
        } else {
            rows.rows = new java.util.ArrayList();
        }
        while (consumed < length) {
            int start = reader.position();
            int type = reader.readVarInt();
            int size = reader.readInt();
            byte[] body = reader.readBytes(size);
            consumed += reader.position() - start;
            if (type == 193) {
                rows.rows.ensureCapacity(readInt(body, 0));
            } else if (type == 34) {
                row = new Object[fieldCount];
                rows.rows.add(row);
                column = 0;
            } else if (type == 194) {
                return;
            } else if (row != null) {
                if (column < row.length) {
                    row[column] = valueOf(type, body);
                }
                column++;
            }
        }
    }

    private static int readInt(byte[] body, int pos) {
        return (body[pos] & 0xFF) | (body[pos + 1] & 0xFF) << 8 | (body[pos + 2] & 0xFF) << 16
                | (body[pos + 3] & 0xFF) << 24;
    }

    private static long readLong(byte[] body, int pos) {
        long value = 0;
        for (int i = 7; i >= 0; i--) {
            value = value << 8 | (body[pos + i] & 0xFF);
        }
        return value;
    }

    /** The cell value of a ValueWriter record. */
    private static Object valueOf(int type, byte[] body) {
        switch (type) {
            case ValueWriter.BOOLEAN:
                return body[0] != 0;
            case ValueWriter.INDEX:
                return readInt(body, 0);
            case ValueWriter.NUMBER:
                return Double.longBitsToDouble(readLong(body, 0));
            case ValueWriter.DATE: {
                long ticks = readLong(body, 0);
                if (ticks == 0) {
                    return null;
                }
                java.time.LocalDateTime time = java.time.LocalDateTime.ofEpochSecond(
                        ticks / 10000000L - 11644473600L, 0, java.time.ZoneOffset.UTC);
                return new CalendarDate(time.getYear(), time.getMonthValue(), time.getDayOfMonth(),
                        time.getHour(), time.getMinute(), time.getSecond());
            }
            case ValueWriter.TEXT: {
                int count = readInt(body, 0);
                if (count < 0) {
                    return null;
                }
                char[] chars = new char[count];
                for (int i = 0; i < count; i++) {
                    chars[i] = (char) ((body[4 + 2 * i] & 0xFF) | (body[5 + 2 * i] & 0xFF) << 8);
                }
                return new String(chars);
            }
            default:
                return null;
        }
    }
}
