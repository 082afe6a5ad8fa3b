package app.chart;

import app.chart.common.util.ByteReader;
import java.util.TreeMap;

/**
 * The cached values of one row of an external sheet, by column. As an Index (the range cursors'
 * row) a cell's kind and type are the row store's codes: 1 number, 2 boolean, 3 error (the code
 * as a Byte), 4 text; its position is its column.
 */
class ExternalRowCache implements Index {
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

    @Override
    public int getRowNumber() {
        return row;
    }

    /** A row counts while it holds a value. */
    @Override
    public boolean isActive() {
        return !values.isEmpty();
    }

    @Override
    public int find(CellAddress cursor, int from, short limit, boolean inclusive, boolean before) {
        int column = inclusive ? cursor.index : before ? cursor.index - 1 : cursor.index + 1;
        Integer found = before ? values.floorKey(column) : values.ceilingKey(column);
        if (found == null || limit >= 0 && (before ? found < limit : found > limit)) {
            return -1;
        }
        int position = values.headMap(found).size();
        if (from >= 0 && position < from) {
            return -1;
        }
        cursor.index = found;
        return position;
    }

    @Override
    public void load(int position, CellAddress cursor) {
        int column = 0;
        for (Integer key : values.keySet()) {
            if (position-- == 0) {
                column = key;
                break;
            }
        }
        Object value = values.get(column);
        cursor.row = row;
        cursor.column = (short) column;
        cursor.index = column;
        cursor.position = column;
        cursor.type = value instanceof Number ? 1 : value instanceof Boolean ? 2 : value instanceof ErrorValue ? 3 : 4;
        cursor.kind = cursor.type;
        cursor.value = value instanceof ErrorValue ? (Object) Byte.valueOf(((ErrorValue) value).code()) : value;
    }
}
