package app.chart;

import java.util.ArrayList;

/**
 * The unpaged row table: one byte array per row entry (ColumnCursor's encoding), in ascending key
 * order, and positions that are plain indexes 0 to rowCount() - 1.
 */
class WorkbookReader2 extends ColorPalette {
    private final ArrayList<byte[]> rows;
    private DataFormatTable strings;
    private final ObjectRegistry formulas;
    private boolean readOnly;
    private int maxSize;
    private int bucketSize;

    WorkbookReader2(int initialSize, int bucketSize, DataFormatTable strings, ObjectRegistry formulas) {
        this.rows = new ArrayList<>(Math.max(initialSize, 0));
        this.bucketSize = bucketSize;
        this.strings = strings;
        this.formulas = formulas;
    }

    @Override
    int rowCount() {
        return rows.size();
    }

    @Override
    int elementAt(int i) {
        return ColumnCursor.readValue(rows.get(i), 0);
    }

    @Override
    int find(int s, int hint) {
        return searchFrom(s, -1, -1);
    }

    @Override
    int searchFrom(int s, int x0, int x1) {
        int low = x0 < 0 ? 0 : x0;
        int high = x1 < 0 ? rows.size() - 1 : Math.min(x1, rows.size() - 1);
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int key = elementAt(mid);
            if (key < s) {
                low = mid + 1;
            } else if (key > s) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return -low - 1;
    }

    @Override
    int insertValue(int i, CacheEntry s, int mask) {
        byte[] entry = new byte[ColumnCursor.headerSize(s.row)];
        ColumnCursor.writeFrom(entry, 0, entry.length, s);
        return insert(i, entry);
    }

    private int insert(int i, byte[] entry) {
        if (i < 0 || i > rows.size()) {
            i = rows.size();
        }
        rows.add(i, entry);
        return i;
    }

    /** A row of another table is copied with its cells; other rows go through the base class. */
    @Override
    int insertEntry(int i, FrameView e, boolean s) {
        if (e instanceof ColumnCursor) {
            ColumnCursor row = (ColumnCursor) e;
            byte[] entry = new byte[row.dataEnd() - row.dataStart()];
            System.arraycopy(row.buffer(), row.dataStart(), entry, 0, entry.length);
            return insert(i, entry);
        }
        return super.insertEntry(i, e, s);
    }

    @Override
    int neighbor(int s, boolean isNext) {
        if (isNext) {
            int previous = s < 0 ? rows.size() - 1 : s - 1;
            return previous >= 0 ? previous : -1;
        }
        int next = s < 0 ? 0 : s + 1;
        return next < rows.size() ? next : -next - 1;
    }

    /** -1 starts afresh: the rows held so far are dropped (the reader's scratch table). */
    void setCurrent(int i) {
        if (i < 0) {
            rows.clear();
        }
    }

    /**
     * Adds a row with entry's record at position i (appended when negative) and returns its
     * position; capacity is the size the row is expected to grow to (entries grow as needed).
     */
    int allocate(int i, CacheEntry entry, int capacity) {
        return insertValue(i, entry, 15);
    }

    /** The row at position i. */
    FrameView getPage(int i) {
        return getCursor(i);
    }

    @Override
    FrameView newCursor(Object o) {
        return new ColumnCursor(this, strings, formulas, o);
    }

    private int[] keys() {
        int[] keys = new int[rows.size()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = elementAt(i);
        }
        return keys;
    }

    @Override
    IndexIterator subRangeIter(int lowerKey, int start, int upperKey, int end, boolean isDescending) {
        return new IndexIterator(keys(), rows.size(), lowerKey, upperKey, isDescending);
    }

    @Override
    IndexIterator rangeIter(int x0, int x1, boolean isDescending) {
        int n = rows.size();
        int lowerKey = x0 < 0 || x0 >= n ? (x0 >= n ? Integer.MAX_VALUE : -1) : elementAt(x0);
        int upperKey = x1 < 0 || n == 0 ? -1 : elementAt(Math.min(x1, n - 1));
        return new IndexIterator(keys(), n, lowerKey, upperKey, isDescending);
    }

    @Override
    DataSource newView(Worksheet sheet, CellStore store, int rangeType) {
        if (rangeType == 16 || rangeType == 17 || rangeType == 19) {
            return new RowCache(sheet, store, rangeType);
        }
        return new LevelDataSource(sheet, store);
    }

    @Override
    void setSlot(int i, int s, byte ts) {
        ColumnCursor.writeByte(rows.get(i), 0, s, ts);
    }

    /** Entries hold no free space, so there is nothing to pack. */
    @Override
    void compact(int m, int min0, int min2, int max0) {
    }

    @Override
    void setListener(DataFormatTable f) {
        this.strings = f;
    }

    @Override
    void setReadOnly(boolean r) {
        this.readOnly = r;
    }

    @Override
    int lowerIndex(int s) {
        return find(s, 0);
    }

    @Override
    int searchFromIndex(int key, int xy0) {
        return searchFrom(key, xy0, -1);
    }

    @Override
    CacheEntry getValueInto(int i, CacheEntry s, int mask) {
        ColumnCursor.readInto(rows.get(i), 0, s, mask);
        return s;
    }

    @Override
    IndexIterator reverseCursor() {
        return rangeIter(-1, -1, false);
    }

    @Override
    int selectIndex(int i) {
        return i < rows.size() ? i : -1;
    }

    @Override
    void removeElements(int s, int i1) {
        int n = rows.size();
        int from;
        int to;
        if (i1 < 0) {
            to = s < 0 ? n - 1 : Math.min(s, n - 1);
            from = Math.max(0, to + i1 + 1);
        } else {
            from = s < 0 ? 0 : s;
            to = Math.min(n - 1, from + i1 - 1);
        }
        if (from <= to) {
            rows.subList(from, to + 1).clear();
        }
    }

    @Override
    void writeValue(int i, CacheEntry entry, int min) {
        getCursor(i).writeValue(entry, min);
    }

    @Override
    int countBefore(int i) {
        return i;
    }

    @Override
    int countRange(int x0, int x1) {
        int n = rows.size();
        int from = x0 < 0 ? 0 : x0;
        int to = x1 < 0 ? n - 1 : Math.min(x1, n - 1);
        if (from > to) {
            return 0;
        }
        rows.subList(from, to + 1).clear();
        return to - from + 1;
    }

    @Override
    void reset(int i) {
        rows.clear();
        rows.ensureCapacity(Math.max(i, 0));
    }

    @Override
    void deleteRange(int x0, int min) {
        if (min == 0) {
            return;
        }
        for (int i = Math.max(x0, 0); i < rows.size(); i++) {
            byte[] entry = rows.get(i);
            int growth = ColumnCursor.sizeDelta(entry, 0, min);
            byte[] moved = growth > 0 ? java.util.Arrays.copyOf(entry, entry.length + growth) : entry;
            ColumnCursor.applyDelta(moved, 0, entry.length, moved.length, min, growth);
            rows.set(i, growth < 0 ? java.util.Arrays.copyOf(moved, entry.length + growth) : moved);
        }
    }

    @Override
    FrameView getCursor(int i) {
        return new ColumnCursor(this, i, strings, formulas);
    }

    @Override
    boolean reserveBlocks(int reserve, int remaining) {
        rows.trimToSize();
        return false;
    }

    @Override
    int getRawValue(int i) {
        return ColumnCursor.readCount(rows.get(i), 0);
    }

    @Override
    void init(int maxSize, int bucketSize) {
        this.maxSize = maxSize;
        this.bucketSize = bucketSize;
    }

    @Override
    byte getByte(int i, int s) {
        return ColumnCursor.readByte(rows.get(i), 0, s);
    }

    @Override
    void setValueAt(int i, int min) {
        getCursor(i).setValue(min);
    }

    @Override
    byte[] getBlock(int i) {
        return rows.get(i);
    }

    @Override
    int getOffset(int i) {
        return 0;
    }

    @Override
    int getLength(int i) {
        return rows.get(i).length;
    }
}
