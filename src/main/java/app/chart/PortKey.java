package app.chart;

/**
 * A formula cell in the calculation: where it is, its formula tokens, its last result and its
 * calculation state (0 to calculate, 1 being calculated, 2 calculated). A sheet and a cell
 * index pack into one long key: the sheet in the high 32 bits, the cell in the low 32.
 */
class PortKey {

    int row;
    short column;
    /** The slot in the registry that holds this key. */
    int id;
    /** The position in its sheet's table of formula cells. */
    int index;
    byte[] tokens;
    int resultType;
    Object result;
    /** The kind's value and data, as a snapshot saves and restores them. */
    int value;
    Object data;
    Object payload;
    private byte kind;
    private byte state;

    PortKey(int row, int column) {
        this.row = row;
        this.column = (short) column;
    }

    static long pack(int sheet, int cell) {
        return ((long) sheet << 32) | (cell & 0xFFFFFFFFL);
    }

    static int sheetOf(long key) {
        return (int) (key >>> 32);
    }

    static int cellOf(long key) {
        return (int) key;
    }

    static int high(long key) {
        return sheetOf(key);
    }

    static int low(long key) {
        return cellOf(key);
    }

    byte getState() {
        return state;
    }

    void setState(byte state) {
        this.state = state;
    }

    /** Calculated since the last change. */
    boolean isUpToDate() {
        return state == 2;
    }

    byte getKind() {
        return kind;
    }

    void setKind(byte kind) {
        this.kind = kind;
    }
}
