package app.chart;

/**
 * A sheet's row table: the rows in ascending key (row index) order, each with its row record
 * (CacheEntry) and a cursor over its cells (FrameView). A position is an opaque int that the
 * table hands out (find, neighbor, the iterators); keys are row indices. BlockedIntList is the
 * paged form. The short names below are the ones the sheet classes call; each maps onto one of
 * the table's operations.
 */
abstract class ColorPalette {

    /** Copied from the sheet when the table is made; auto-calc sheets keep every row's cells. */
    boolean autoCalc;

    /** Number of rows held. */
    abstract int rowCount();

    /** The key (row index) at position i. */
    abstract int elementAt(int i);

    /** Position of key s, or -(insertion position) - 1, searching from the position hint. */
    abstract int find(int s, int hint);

    /** Like find, limited to the positions x0 to x1 (negative: open). */
    abstract int searchFrom(int s, int x0, int x1);

    /** Inserts a row record at position i (appends when negative) and returns its position. */
    abstract int insertValue(int i, CacheEntry s, int mask);

    /** Steps to the previous (isNext true) or following position; negative past either end. */
    abstract int neighbor(int s, boolean isNext);

    /** A new cursor for a row that is not in the table yet. */
    abstract FrameView newCursor(Object o);

    /** Iterator over positions start to end with the keys at the bounds. */
    abstract IndexIterator subRangeIter(int lowerKey, int start, int upperKey, int end, boolean isDescending);

    /** Iterator over the positions x0 to x1 (negative: open). */
    abstract IndexIterator rangeIter(int x0, int x1, boolean isDescending);

    /** A view over the rows for the sheet's cell store. */
    abstract DataSource newView(Worksheet sheet, CellStore store, int rangeType);

    abstract void setSlot(int i, int s, byte ts);

    abstract void compact(int m, int min0, int min2, int max0);

    abstract void setListener(DataFormatTable f);

    abstract void setReadOnly(boolean r);

    abstract int lowerIndex(int s);

    abstract int searchFromIndex(int key, int xy0);

    /** Reads the row record at position i into s (the fields mask selects) and returns s. */
    abstract CacheEntry getValueInto(int i, CacheEntry s, int mask);

    /** Iterator over every position, first to last. */
    abstract IndexIterator reverseCursor();

    /** Position of the i-th row, counted from 0. */
    abstract int selectIndex(int i);

    abstract void removeElements(int s, int i1);

    abstract void writeValue(int i, CacheEntry entry, int min);

    /** Number of rows before position i. */
    abstract int countBefore(int i);

    /** Removes the rows at positions x0 to x1 (negative: open). */
    abstract int countRange(int x0, int x1);

    /** Empties the table. */
    abstract void reset(int i);

    /** Adds min to the keys from position x0 on. */
    abstract void deleteRange(int x0, int min);

    /** The cell cursor of the row at position i. */
    abstract FrameView getCursor(int i);

    abstract boolean reserveBlocks(int reserve, int remaining);

    abstract int getRawValue(int i);

    abstract void init(int maxSize, int bucketSize);

    abstract byte getByte(int i, int s);

    abstract void setValueAt(int i, int min);

    /** The bytes holding the entry at position i (ColumnCursor reads the row from them). */
    abstract byte[] getBlock(int i);

    /** Where the entry at position i starts in its bytes. */
    abstract int getOffset(int i);

    /** Where the space of the entry at position i ends in its bytes. */
    abstract int getLength(int i);

    /** Inserts a row given by its cursor at position i and returns its position. */
    int insertEntry(int i, FrameView e, boolean s) {
        int position = insertValue(i, e.readRecord(new CacheEntry(), 15), 15);
        getCursor(position).setStyleIndex(e.getStyleIndex());
        return position;
    }

    /** Whether the table is the paged (block) kind. */
    boolean isPaged() {
        return false;
    }

    void setAutoCalc(boolean autoCalc) {
        this.autoCalc = autoCalc;
    }

    /** Iterator over the positions whose keys lie in lowKey to highKey (negative: open). */
    IndexIterator rangeIterator(int lowKey, int highKey, boolean isDescending) {
        int x0 = -1;
        int x1 = -1;
        if (lowKey >= 0) {
            x0 = find(lowKey, 0);
            if (x0 < 0) {
                x0 = -x0 - 1;
            }
        }
        if (highKey >= 0) {
            x1 = find(highKey, 0);
            if (x1 < 0) {
                x1 = neighbor(-x1 - 1, true);
                if (x1 < 0) {
                    return new IndexIterator(new int[0], 0, -1, -1, isDescending);
                }
            }
        }
        if (x0 >= 0 && x1 >= 0 && x0 > x1) {
            return new IndexIterator(new int[0], 0, -1, -1, isDescending);
        }
        return rangeIter(x0, x1, isDescending);
    }

    IndexIterator indicesIn(int lowKey, int highKey, boolean isDescending) {
        return rangeIterator(lowKey, highKey, isDescending);
    }

    IndexIterator createCursor(int lowKey, int highKey, boolean isDescending) {
        return rangeIterator(lowKey, highKey, isDescending);
    }

    IndexIterator iterate(int x0, int x1, boolean isDescending) {
        return rangeIter(x0, x1, isDescending);
    }

    IndexIterator iterator(int x0, int x1, boolean isDescending) {
        return rangeIter(x0, x1, isDescending);
    }

    IndexIterator indexIterator(int x0, int x1, boolean isDescending) {
        return rangeIter(x0, x1, isDescending);
    }

    IndexIterator allIndices() {
        return reverseCursor();
    }

    FrameView blockAt(int i) {
        return getCursor(i);
    }

    /** The row flag byte at index of the row at position i (index 0: hidden, own format, ...). */
    byte flagsAt(int i, int index) {
        return getCursor(i).getFlags(index);
    }

    FrameView rowAt(int i) {
        return getCursor(i);
    }

    FrameView getColumn(int i) {
        return getCursor(i);
    }

    /** The cursor of the row with that key, or null when the row is not held. */
    FrameView rowFor(int key) {
        int position = find(key, 0);
        return position < 0 ? null : getCursor(position);
    }

    /** The cursor of a row from its key array (FrameView.keys: cell keys, row start, row position). */
    FrameView rowFor(int[] keys) {
        return getCursor(keys[keys.length - 1]);
    }

    int keyAt(int i) {
        return elementAt(i);
    }

    int indexOf(int key) {
        return find(key, 0);
    }

    int count() {
        return rowCount();
    }

    /** Steps from position s; -1 gives the first (isNext false) or last (true) position. */
    int indexFrom(int s, boolean isNext) {
        return neighbor(s, isNext);
    }

    /** Removes the rows from position x0 to x1 (-1: to the end). */
    void insertAt(int x0, int x1) {
        countRange(x0, x1);
    }

    void resize(int maxSize, int bucketSize) {
        init(maxSize, bucketSize);
    }

    void applyFormat(DataFormatTable format) {
        setListener(format);
    }

    CacheEntry readRecord(int i, CacheEntry s, int mask) {
        return getValueInto(i, s, mask);
    }

    /** Height in twips stored for the row at position i. */
    int getHeight(int i) {
        return getValueInto(i, new CacheEntry(), 5).height;
    }
}
