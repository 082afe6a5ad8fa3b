package app.chart;

/** A row of a row table and a cursor over its cells (ColumnCursor holds the data). */
public abstract class FrameView {
    // ---- the binary reader's cell edits of a row ----

    /** Position of the cell of that column, or -(insertion position) - 1. */
    abstract int find(int column, int hint);

    /** Adds a blank cell on cell.column (unless there is one) and returns its position. */
    abstract int insert(int pos, CellAddress cell);

    /**
     * Reads cell i into into: column, style, and type and value as the binary reader codes them
     * (0 blank, 1 number, 2 boolean, 3 error code, 4 shared string index, 5 formula cell).
     */
    abstract CellAddress read(int i, CellAddress into, int mask);

    /** Stores the style, type and value of cell (coded as read gives them) as cell i. */
    abstract void write(int i, CellAddress cell, int mask);

    /** Stores cell as cell i (write with every field). */
    void set(int i, CellAddress cell) {
        write(i, cell, 15);
    }

    void set(int i, CellAddress cell, int mask) {
        write(i, cell, mask);
    }

    /** Removes count cells from position i. */
    abstract void remove(int i, int count);

    /** Takes the record and cells of row src (a row of another table with the same key). */
    abstract void setContents(FrameView src, boolean keep);

    /** Takes the record and cells of row src, as setContents. */
    abstract void copyFrom(int from, FrameView src, int srcFrom, int length, boolean keep);

    private int cellCount;
    private int count;
    private int index;
    private int level;
    private int position;
    private int row;
    private int rowIndex;
    private int styleIndex;
    private final byte[] flags = new byte[4];
    private final CacheEntry record = new CacheEntry();

    IndexIterator createIterator(int a0, int a1, int a2, int a3, boolean a4) {
        return null;
    }

    IndexIterator createIterator(short a0, int a1, int a2, int a3, boolean a4) {
        return null;
    }

    IndexIterator createRangeIterator(int a0, int a1, boolean a2) {
        return null;
    }

    boolean findBounds(int a0, int a1, int[] a2) {
        return false;
    }

    /** Position of the cell of column a0, or -(insertion position) - 1: as find. */
    int findColumn(int a0) {
        return find(a0, 0);
    }

    /** The next cell position after a0 (-1: from the start, or the end when a1 is set). */
    int findIndex(int a0, boolean a1) {
        return findFirst(a0, a1);
    }

    FrameEntry frameAt(int a0, FrameEntry a1) {
        return null;
    }

    /** Cell a0 read into a1 (a new entry when null): resolveCell with every field. */
    CellAddress getCell(int a0, CellAddress a1) {
        return resolveCell(a0, a1, 7);
    }

    int getCellCount() {
        return cellCount;
    }

    /** The type of cell a0: as getType. */
    int getCellType(int a0) {
        return getType(a0);
    }

    int getCount() {
        return count;
    }

    FrameEntry getEntry(int a0, FrameEntry a1) {
        return null;
    }

    /** Flag byte a0 of the row (0: the row flags that CacheEntry's bit helpers read). */
    byte getFlags(int a0) {
        return flags[a0];
    }

    /** Copies the row record into ca (the fields mask selects) and returns it. */
    CacheEntry readRecord(CacheEntry ca, int mask) {
        ca.copyFrom(record);
        return ca;
    }

    /** Stores the record fields of ca into the row (writeRecord under the table's name). */
    void writeValue(CacheEntry ca, int mask) {
        writeRecord(ca, mask);
    }

    /** Stores the row record ca (the fields mask selects). */
    void writeRecord(CacheEntry ca, int mask) {
        record.copyFrom(ca);
        styleIndex = ca.xfIndex;
    }

    int getIndex() {
        return index;
    }

    /** The column of the cell at position a0. */
    int getKeyAt(int a0) {
        return valueAt(a0);
    }

    int getPosition() {
        return position;
    }

    int getRow() {
        return row;
    }

    int getRow(int a0) {
        return 0;
    }

    int getRowIndex() {
        return rowIndex;
    }

    int getStyleIndex() {
        return styleIndex;
    }

    int getType(int a0) {
        return 0;
    }

    /** The positions of all the row's cells. */
    IndexIterator indexIterator() {
        return indexesAt((short) -1, (short) -1, false);
    }

    int indexOf(int a0, int a1) {
        return 0;
    }

    boolean isVisible() {
        return false;
    }

    /** The style index of cell i. */
    int getStyleId(int i) {
        return getCellStyle(i);
    }

    /** Position of the cell of that column, or -(insertion position) - 1 (a row with no cells: -1). */
    int indexOf(int column) {
        return -1;
    }

    /** Removes the cells at positions from to to (-1: to the end). A row with no cells has none. */
    void insertAt(int from, int to) {
    }

    /** The first cell position after from (-1: the first), or from the end when descending; -1 for none. */
    int findFirst(int from, boolean descending) {
        int n = count();
        int next = descending ? (from < 0 ? n - 1 : from - 1) : (from < 0 ? 0 : from + 1);
        return next >= 0 && next < n ? next : -1;
    }

    /** Iterator over all the row's cell positions. */
    IndexIterator iterator() {
        return iterator(-1, -1, false);
    }

    IndexIterator iterator(int a0, int a1, boolean a2) {
        return null;
    }

    /** The key of cell i: the row and the cell's column, packed as Cell2.of packs a cell. */
    long keyAt(int i) {
        return Cell2.of(0, getRowIndex(), getKeyAt(i));
    }

    /** The column index of a cell key (keyAt). */
    int indexOf(long key) {
        return Cell2.col(key);
    }

    /** Cell a0 read into a1 as read gives it; a formula cell's port also as the entry's key. */
    FrameEntry lookup(int a0, FrameEntry a1, int a2) {
        read(a0, a1, a2);
        a1.key = a1.kind == 5 && a1.value instanceof PortKey ? (PortKey) a1.value : null;
        return a1;
    }

    /**
     * Cell a0 into a1 as the data-table tracer reads it: its row, column, kind (the cell type: 1
     * number, 2 truth value, 3 error code, 4 text, 5 formula) and value (resolved: the text itself,
     * the formula's port). The mask is not read.
     */
    FrameEntry read(int a0, FrameEntry a1, int a2) {
        a1.row = getRowIndex();
        a1.column = (short) valueAt(a0);
        a1.kind = getType(a0);
        a1.value = getValue(a0);
        return a1;
    }

    FrameEntry readCell(int a0, FrameEntry a1, int a2) {
        return null;
    }

    /**
     * Cell a0 read as lookup gives it (the calculator's kind and value, a formula's port as the
     * key), into a1 when it is a cell entry (else a new one).
     */
    FrameEntry readEntry(int a0, FrameEntry a1, int a2) {
        return lookup(a0, a1 instanceof CellAddress ? a1 : new CellAddress(), a2);
    }

    /** The row index of this row (getRowIndex). */
    int row() {
        return getRowIndex();
    }

    void setLevel(int a0) {
        level = a0;
    }

    void setPosition(int a0) {
        position = a0;
    }

    void shiftColumns(int a0, int a1) {
        
    }

    int size() {
        return 0;
    }

    int toCellIndex(int a0) {
        return 0;
    }

    /** Position of the cell of column a0 (a1 a position hint), or a negative value: as find. */
    int indexAt(int a0, int a1) {
        return find(a0, a1);
    }

    /** Position of the cell of column a0, or a negative value (indexOf, as the sheet searches read it). */
    int findRow(int a0) {
        return indexOf(a0);
    }

    /** The positions of the cells from column a0 to a1 (iterator, as the sheet searches read it). */
    IndexIterator findInRange(int a0, int a1, boolean a2) {
        return iterator(a0, a1, a2);
    }

    IndexIterator cursor() {
        return null;
    }

    int getKind(int a0) {
        return 0;
    }

    Object getValue(int a0) {
        return null;
    }

    CellAddress replaceAt(int a0, CellAddress a1, int a2) {
        return null;
    }

    /** The positions of the cells of columns a0 to a1 (-1: open), descending when a2 is set: as iterator. */
    IndexIterator iterate(int a0, int a1, boolean a2) {
        return iterator(a0, a1, a2);
    }

    int valueAt(int a0) {
        return 0;
    }

    int count() {
        return 0;
    }

    int[] keys() {
        return null;
    }

    int rowKey() {
        return 0;
    }

    void setStyleIndex(int a0) {
        styleIndex = a0;
        record.xfIndex = a0;
    }

    void setFlags(int a0, byte a1) {
        flags[a0] = a1;
    }

    int getAttributeIndex(int a0) {
        return 0;
    }

    int getCellStyle(int a0) {
        return 0;
    }

    Object getColumn(int a0) {
        return null;
    }

    boolean isShared() {
        return false;
    }

    void setAttributeIndex(int a0, int a1) {
        
    }

    void setCellStyle(int a0, int a1) {
        
    }

    /** The row's own cell format index (the row record's, as getStyleIndex). */
    int getXfIndex() {
        return getStyleIndex();
    }

    void compact(int a0, int a1) {
        
    }

    IndexIterator indexesAt(short a0, short a1, boolean a2) {
        return null;
    }

    int getSpanAt(int a0) {
        return 0;
    }

    /** The row's key (CellIterator reads the current row and rewinds past it by this name). */
    int getLength() {
        return getRowIndex();
    }

    CellAddress resolveCell(int a0, CellAddress a1, int a2) {
        return null;
    }

    /** The positions of the cells of columns a0 to a1 (-1: open), as indexesAt. */
    IndexIterator findSlot(int a0, int a1, boolean a2) {
        return indexesAt((short) a0, (short) a1, a2);
    }

    /** Cell a0 read into a1 (a new entry when null), the fields a2 selects: as resolveCell. */
    CellAddress resolve(int a0, CellAddress a1, int a2) {
        return resolveCell(a0, a1, a2);
    }

    void setValue(int a0) {
        
    }

    IndexIterator indexes() {
        return null;
    }

    int getTypeAt(int a0) {
        return 0;
    }

    int getValueOf(int a0) {
        return 0;
    }

    int getValueAt(int a0, int a1) {
        return 0;
    }

    IndexIterator indexesAt(int a0, int a1, boolean a2) {
        return null;
    }
}
