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

    IndexIterator createIterator(int first, int firstIndex, int last, int lastIndex, boolean descending) {
        return null;
    }

    IndexIterator createIterator(short first, int firstIndex, int last, int lastIndex, boolean descending) {
        return null;
    }

    IndexIterator createRangeIterator(int first, int last, boolean descending) {
        return null;
    }

    boolean findBounds(int first, int last, int[] bounds) {
        return false;
    }

    /** Position of the cell of that column, or -(insertion position) - 1: as find. */
    int findColumn(int column) {
        return find(column, 0);
    }

    /** The next cell position after from (-1: from the start, or the end when descending is set). */
    int findIndex(int from, boolean descending) {
        return findFirst(from, descending);
    }

    FrameEntry frameAt(int i, FrameEntry entry) {
        return null;
    }

    /** Cell i read into target (a new entry when null): resolveCell with every field. */
    CellAddress getCell(int i, CellAddress target) {
        return resolveCell(i, target, 7);
    }

    int getCellCount() {
        return cellCount;
    }

    /** The type of cell i: as getType. */
    int getCellType(int i) {
        return getType(i);
    }

    int getCount() {
        return count;
    }

    FrameEntry getEntry(int i, FrameEntry entry) {
        return null;
    }

    /** Flag byte i of the row (0: the row flags that CacheEntry's bit helpers read). */
    byte getFlags(int i) {
        return flags[i];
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

    /** The column of the cell at position i. */
    int getKeyAt(int i) {
        return valueAt(i);
    }

    int getPosition() {
        return position;
    }

    int getRow() {
        return row;
    }

    int getRow(int i) {
        return 0;
    }

    int getRowIndex() {
        return rowIndex;
    }

    int getStyleIndex() {
        return styleIndex;
    }

    int getType(int i) {
        return 0;
    }

    /** The positions of all the row's cells. */
    IndexIterator indexIterator() {
        return indexesAt((short) -1, (short) -1, false);
    }

    int indexOf(int key, int hint) {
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

    IndexIterator iterator(int firstColumn, int lastColumn, boolean descending) {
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

    /** Cell i read into entry as read gives it; a formula cell's port also as the entry's key. */
    FrameEntry lookup(int i, FrameEntry entry, int mask) {
        read(i, entry, mask);
        entry.key = entry.kind == 5 && entry.value instanceof PortKey ? (PortKey) entry.value : null;
        return entry;
    }

    /**
     * Cell i into entry as the data-table tracer reads it: its row, column, kind (the cell type: 1
     * number, 2 truth value, 3 error code, 4 text, 5 formula) and value (resolved: the text itself,
     * the formula's port). The mask is not read.
     */
    FrameEntry read(int i, FrameEntry entry, int mask) {
        entry.row = getRowIndex();
        entry.column = (short) valueAt(i);
        entry.kind = getType(i);
        entry.value = getValue(i);
        return entry;
    }

    FrameEntry readCell(int i, FrameEntry entry, int mask) {
        return null;
    }

    /**
     * Cell i read as lookup gives it (the calculator's kind and value, a formula's port as the
     * key), into entry when it is a cell entry (else a new one).
     */
    FrameEntry readEntry(int i, FrameEntry entry, int mask) {
        return lookup(i, entry instanceof CellAddress ? entry : new CellAddress(), mask);
    }

    /** The row index of this row (getRowIndex). */
    int row() {
        return getRowIndex();
    }

    void setLevel(int outlineLevel) {
        level = outlineLevel;
    }

    void setPosition(int pos) {
        position = pos;
    }

    void shiftColumns(int column, int delta) {
        
    }

    int size() {
        return 0;
    }

    int toCellIndex(int column) {
        return 0;
    }

    /** Position of the cell of that column (hint a position hint), or a negative value: as find. */
    int indexAt(int column, int hint) {
        return find(column, hint);
    }

    /** Position of the cell of that column, or a negative value (indexOf, as the sheet searches read it). */
    int findRow(int column) {
        return indexOf(column);
    }

    /** The positions of the cells from column firstColumn to lastColumn (iterator, as the sheet searches read it). */
    IndexIterator findInRange(int firstColumn, int lastColumn, boolean descending) {
        return iterator(firstColumn, lastColumn, descending);
    }

    IndexIterator cursor() {
        return null;
    }

    int getKind(int i) {
        return 0;
    }

    Object getValue(int i) {
        return null;
    }

    CellAddress replaceAt(int i, CellAddress cell, int mask) {
        return null;
    }

    /** The positions of the cells of columns firstColumn to lastColumn (-1: open), descending when descending is set: as iterator. */
    IndexIterator iterate(int firstColumn, int lastColumn, boolean descending) {
        return iterator(firstColumn, lastColumn, descending);
    }

    int valueAt(int i) {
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

    void setStyleIndex(int xfIndex) {
        styleIndex = xfIndex;
        record.xfIndex = xfIndex;
    }

    void setFlags(int i, byte value) {
        flags[i] = value;
    }

    int getAttributeIndex(int i) {
        return 0;
    }

    int getCellStyle(int i) {
        return 0;
    }

    Object getColumn(int a0) {
        return null;
    }

    boolean isShared() {
        return false;
    }

    void setAttributeIndex(int i, int stringIndex) {
        
    }

    void setCellStyle(int i, int style) {
        
    }

    /** The row's own cell format index (the row record's, as getStyleIndex). */
    int getXfIndex() {
        return getStyleIndex();
    }

    void compact(int a0, int a1) {
        
    }

    IndexIterator indexesAt(short firstColumn, short lastColumn, boolean descending) {
        return null;
    }

    int getSpanAt(int i) {
        return 0;
    }

    /** The row's key (CellIterator reads the current row and rewinds past it by this name). */
    int getLength() {
        return getRowIndex();
    }

    CellAddress resolveCell(int i, CellAddress target, int mask) {
        return null;
    }

    /** The positions of the cells of columns firstColumn to lastColumn (-1: open), as indexesAt. */
    IndexIterator findSlot(int firstColumn, int lastColumn, boolean descending) {
        return indexesAt((short) firstColumn, (short) lastColumn, descending);
    }

    /** Cell i read into target (a new entry when null), the fields mask selects: as resolveCell. */
    CellAddress resolve(int i, CellAddress target, int mask) {
        return resolveCell(i, target, mask);
    }

    void setValue(int xfIndex) {
        
    }

    IndexIterator indexes() {
        return null;
    }

    int getTypeAt(int i) {
        return 0;
    }

    int getValueOf(int i) {
        return 0;
    }

    int getValueAt(int a0, int a1) {
        return 0;
    }

    IndexIterator indexesAt(int firstColumn, int lastColumn, boolean descending) {
        return null;
    }
}
