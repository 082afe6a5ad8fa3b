package app.chart;

import app.chart.common.util.ByteReader;
import java.util.TreeMap;

/** The cached values of one row of an external sheet, by column. */
class ExternalRowCache {
    final int row;
    private final TreeMap<Integer, Object> values = new TreeMap<>();

    ExternalRowCache(int row) {
        this.row = row;
    }

    /**
     * Keeps the value of a CRN entry at column (previous: the column set before, -1 for the
     * first): kind 1 a number (8 bytes), 2 a string (2-byte count, flag byte, characters),
     * 3 an error code (byte), 4 a boolean (byte).
     */
    void setValue(int previous, int column, int kind, byte[] data, int offset) {
        Object value;
        switch (kind) {
        case 1:
            value = Double.valueOf(ByteReader.readDouble(data, offset));
            break;
        case 2:
            value = StringCodec.readString(data, offset);
            break;
        case 3:
            value = ErrorValue.fromCode(data[offset]);
            break;
        case 4:
            value = Boolean.valueOf(data[offset] != 0);
            break;
        default:
            return;
        }
        values.put(column, value);
    }

    Object getValue(int column) {
        return values.get(column);
    }
}
