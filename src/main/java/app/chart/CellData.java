package app.chart;

/**
 * The content of one cell as it is read or built: its value type (the cell's type codes, e.g.
 * 2 boolean, 3 blank, 4 text), its value, its column in the row and its format (style) index.
 * As the row store takes it (FrameView.insert/write), the format index is xfIndex, -1 when the
 * cell has none of its own.
 */
class CellData extends CellAddress {

    CellData() {
        xfIndex = -1;
    }

    /** A copy of the cell's type, value, column and format index. */
    CellData(CellAddress other) {
        type = other.type;
        value = other.value;
        column = other.column;
        xfIndex = other.xfIndex;
    }

    /** Starts the cell on column: the format of the cell built before it is cleared (-1). */
    void setColumn(int column) {
        this.column = (short) column;
        xfIndex = -1;
    }

    /**
     * Stores a value of a known kind: a number (packed as NumberCodec packs it), a truth value
     * (2) or nothing (blank, 0), and returns true. A date (1) or any other value is kept as it is
     * for the caller to convert, and false is returned. The flag is not read (its one caller
     * passes true).
     */
    boolean parseValue(Object value, boolean flag) {
        if (value instanceof Number) {
            NumberCodec.encodeDouble(((Number) value).doubleValue(), this);
            return true;
        }
        if (value instanceof Boolean) {
            type = 2;
            this.value = value;
            return true;
        }
        if (value == null) {
            type = 0;
            this.value = null;
            return true;
        }
        type = value instanceof CalendarDate ? 1 : 4;
        this.value = value;
        return false;
    }
}
