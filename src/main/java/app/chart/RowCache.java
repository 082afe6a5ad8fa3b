/*
 * Caches a growing set of a ColorPalette's rows as key arrays ordered by key. The constructor
 * loads some or all of them, and missing rows are inserted later when a lookup or an enumeration
 * reaches them. Positions are located with SearchUtil.searchFromIndex over keyAt, and a rowCount
 * equal to the array length means no more rows fit. getCell puts a three-slot least-recently-used
 * cache of LinesEvent wrappers in front of loadCell, while obtainCell saves each row's cell-store
 * offset for later wrappers. The inner enumerators walk a key range over cached positions, merge
 * in palette rows as they go, and watch rowCount to follow inserts.
 */
package app.chart;

import c.b.a.ac.util.Log;

class RowCache implements DataSource, Countable {

    private Worksheet context;
    private CellStore store;
    private ColorPalette rowIndex;

    /**
     * Holds one key array per cached position. keyAt reads the second-to-last entry and getRowId
     * the last, so every array needs at least two entries. The length is the palette's row count,
     * or rowCount after the eager load trims it.
     */
    private int[][] rowKeys;
    private int rowCount;
    private int firstIndex;
    private int lastIndex;

    /**
     * Holds a cell-store offset per position, -1 until obtainCell records one. insertRow shifts it
     * in step with rowKeys so each offset stays with its row.
     */
    private int[] rowOffsets;

    /**
     * Start point for the palette search in loadCell, kept as the last result or insertion point.
     */
    private int rowHint;
    /**
     * Zero means nothing is cached yet; getCell describes the other values.
     */
    private int cacheState;
    private LinesEvent recentCell;
    private LinesEvent secondCell;
    private LinesEvent thirdCell;
    /**
     * Last position found, or the last insertion point, reused to start the next search over
     * cached positions.
     */
    private int searchHint = 0;

    /**
     * Bit 0x1 of mode loads every palette row up front, and bit 0x2 then drops rows whose count is
     * zero or less. Without 0x1, rows are loaded only up to the first one holding a non-zero-kind
     * cell, and the rest come in lazily.
     */
    RowCache(Worksheet context, CellStore store, int mode) {
        this.context = context;
        this.store = store;

        rowIndex = store.palette;
        rowKeys = new int[rowIndex.rowCount()][];
        rowCount = 0;

        int firstIndex, lastIndex;
        // An empty palette loads nothing and leaves both indices at -1.
        if (rowKeys.length > 0) {
            if ((mode & 0x1) != 0) {
                boolean newInclude = (mode & 0x2) == 0;
                IndexIterator rowIndices = rowIndex.iterator(-1, -1, false);
                FrameView columns = null;
                int next;
                while ((next = rowIndices.next()) >= 0) {
                    columns = rowIndex.rowAt(next);
                    if (!newInclude && columns.count() <= 0) continue;
                    rowKeys[rowCount++] = columns.keys();
                }
                // Trimming makes rowCount equal the capacity, so loadCell stops consulting the
                // palette for this cache.
                if (rowCount < rowKeys.length) {
                    // Trim.
                    int[][] trimmedKeys = new int[rowCount][];
                    System.arraycopy(rowKeys, 0, trimmedKeys, 0, rowCount);
                    rowKeys = trimmedKeys;
                }
                // columns still holds the last row the iterator gave, even if that row was
                // skipped. Only a row with cells is scanned here, and scanning it starts the
                // walk-back one position earlier.
                if (rowCount > 0) {
                    int rowIndex = rowCount - 1;
                    if (columns.count() > 0) {
                        rowIndex--;
                        firstIndex = columns.rowKey();
                        lastIndex = -1;
                        IndexIterator cellIndices = columns.iterator();
                        int cell;
                        while ((cell = cellIndices.next()) >= 0) {
                            if (columns.getKind(cell) != 0) {
                                lastIndex = columns.rowKey();
                                break;
                            }
                        }
                    } else {
                        firstIndex = lastIndex = -1;
                    }
                    // firstIndex is overwritten with the key at the walk-back's starting position
                    // and is not updated inside the loop. lastIndex becomes the key of the first
                    // row, going backwards, that holds a non-zero-kind cell, and stays -1 if no
                    // row does.
                    if (lastIndex < 0 && rowIndex > -1) {
                        // Walk back through earlier rows until one holds a value.
                        columns = this.rowIndex.rowFor(rowKeys[rowIndex]);
                        firstIndex = columns.rowKey();
                        while (true) {
                            IndexIterator cellIndices = columns.iterator();
                            int cell;
                            while ((cell = cellIndices.next()) >= 0) {
                                if (columns.getKind(cell) != 0) {
                                    lastIndex = columns.rowKey();
                                    break;
                                }
                            }
                            // Stops on the first hit or after position 0 has been checked.
                            if (lastIndex > -1 || --rowIndex < 0) {
                                break;
                            }
                            columns = this.rowIndex.rowFor(rowKeys[rowIndex]);
                        }
                    }
                } else {
                    firstIndex = lastIndex = -1;
                }
            } else {
                // Uses the iterator flag true, unlike the eager branch, and leaves capacity
                // untrimmed so lookups can insert the remaining rows later. firstIndex is the
                // first non-empty row's key, and lastIndex is the key of the row whose
                // non-zero-kind cell ends loading.
                IndexIterator rowIndices = rowIndex.iterator(-1, -1, true);
                FrameView columns;
                firstIndex = lastIndex = -1;
                int next;
                while ((next = rowIndices.next()) >= 0) {
                    columns = rowIndex.rowAt(next);
                    rowKeys[rowCount++] = columns.keys();
                    if (columns.count() > 0) {
                        if (firstIndex < 0) {
                            firstIndex = columns.rowKey();
                        }
                        IndexIterator cellIndices = columns.iterator();
                        int cell;
                        while ((cell = cellIndices.next()) >= 0) {
                            if (columns.getKind(cell) != 0) {
                                lastIndex = columns.rowKey();
                                break;
                            }
                        }
                        if (lastIndex > -1) {
                            break;
                        }
                    }
                }

                // Reverse the collected keys.
                int mid = (rowCount >> 1) - 1;
                int[] tmpBuffer;
                // mid is the last index of the first half. For example, rowCount 5 gives mid 1,
                // which swaps positions 1 and 3, then 0 and 4, and leaves 2 in place. rowCount 0
                // or 1 gives mid -1 and no swap.
                for (int i = mid; i > -1; i--) {
                    tmpBuffer = rowKeys[i];
                    rowKeys[i] = rowKeys[rowCount - 1 - i];
                    rowKeys[rowCount - 1 - i] = tmpBuffer;
                }
            }
        } else {
            firstIndex = lastIndex = -1;
        }

        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
        // Sized to the capacity rather than rowCount, so insertRow can shift offsets along with
        // keys.
        rowOffsets = new int[rowKeys.length];
        for (int i = 0; i < rowOffsets.length; i++) {
            rowOffsets[i] = -1;
        }
    }

    private LinesEvent wrapRow(FrameView row) {
        return new LinesEvent(context, store, row, false);
    }

    /**
     * Takes a palette index and a cached position, then shifts positions i to rowCount-1 right by
     * one in both arrays. The caller must keep rowCount below capacity and choose i so that key
     * order is preserved.
     */
    private FrameView insertRow(int rowIndex, int i) {
        FrameView row = this.rowIndex.rowAt(rowIndex);
        if (i < rowCount) {
            System.arraycopy(rowKeys, i, rowKeys, i + 1, rowCount - i);
            System.arraycopy(rowOffsets, i, rowOffsets, i + 1, rowCount - i);
        }
        rowKeys[i] = row.keys();
        rowOffsets[i] = -1;
        rowCount++;
        return row;
    }

    private FrameView rowData(int position) {
        return rowIndex.rowFor(rowKeys[position]);
    }

    /**
     * Builds a fresh wrapper on each call and restores the row's last recorded cell-store offset;
     * wrapRow does not set the offset.
     */
    private LinesEvent cellAt(int position) {
        LinesEvent row = new LinesEvent(context, store, rowData(position), false);
        row.cellStore.setOffset(rowOffsets[position]);
        return row;
    }

    /**
     * Returns null when the key is neither cached nor in the palette. A miss yields an insertion
     * point: cached keys 2, 5, 9 with key 7 give -3 and so position 2, where the palette row is
     * inserted if it exists.
     */
    private LinesEvent loadCell(int key) {
        LinesEvent rowCell;
        int index = SearchUtil.searchFromIndex(this, key, searchHint);
        searchHint = index;
        if (index > -1) {
            rowCell = cellAt(index);
        } else {
            index = -index - 1;
            searchHint = index;
            // A full cache holds every row it can, so a miss there means the key is absent.
            if (rowCount == rowKeys.length) {
                // An insertion point past the end is pulled back to the last valid position so the
                // next search starts inside the array.
                if (index == rowCount) {
                    searchHint = index - 1;
                }
                rowCell = null;
            } else {
                // Searches the palette rather than the cache. A found result is a palette index
                // handed to insertRow, and a negative one only updates rowHint.
                int key0 = rowIndex.find(key, rowHint);
                rowHint = key0;
                if (key0 < 0) {
                    rowHint = -key0 - 1;
                    rowCell = null;
                } else {
                    // Built directly instead of through cellAt, since a newly inserted position's
                    // offset is -1 anyway.
                    rowCell = new LinesEvent(context, store, insertRow(key0, searchHint), false);
                }
            }
        }
        return rowCell;
    }

    @Override
    public int getFirstIndex() {
        return firstIndex;
    }

    @Override
    public FrameView getRow(int rowStart) {
        LinesEvent row = getCell(rowStart);
        if (row == null) return null;
        return row.view;
    }

    @Override
    public CellAddress resolveAddress(int rowKey, CellAddress addr, int options) {
        // Returns null when the row is unknown. A cell already materialised in the row's store is
        // touched and its address returned. Otherwise, a key present only in the store's index is
        // resolved through the row view with the given options.
        LinesEvent row = getCell(rowKey);
        if (row == null) return null;
        int key;
        Cell2 cell = row.cellStore.lookup(addr.key);
        if (cell != null) {
            cell.touch();
            return cell.address;
        } else if ((key = row.cellStore.indexOf(addr.key)) >= 0) {
            return row.view.resolve(key, addr, options);
        }
        return null;
    }

    @Override
    public SheetViewport createViewport(int colStart, int colEnd, boolean reverse) {
        // reverse true gives the enumerator whose cursor moves from rangeEnd down to rangeStart;
        // false gives the one moving up from rangeStart.
        if (reverse) {
            return new AscendingEnumerator(this, colStart, colEnd);
        } else {
            return new DescendingEnumerator(this, colStart, colEnd);
        }
    }

    @Override
    public Cell2 obtainCell(int rowStart, int colKey) {
        LinesEvent row = getCell(rowStart);
        if (row == null) return null;
        Cell2 cell = row.cellStore.obtain(colKey, true, false);
        // getCell may have inserted this row and shifted positions, so its position is searched
        // again before the store offset is saved for later cellAt calls.
        searchHint = SearchUtil.searchFromIndex(this, rowStart, searchHint);
        rowOffsets[searchHint] = row.cellStore.offset();
        return cell;
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public int size() {
        return rowCount;
    }

    // Keeps the three most recently used rows; cacheState tracks which of them was used last.
    @Override
    public LinesEvent getCell(int key) {
        // The states record which slots are filled and their use order, most recent first. 1 is
        // recent only; 2 is recent, second; 3 is second, recent; 4 is recent, second, third; 5 is
        // recent, third, second; 6 is second, recent, third; 7 is second, third, recent; 8 is
        // third, recent, second; 9 is third, second, recent. A miss overwrites the least recent
        // slot, and a null load leaves the state unchanged.
        switch (cacheState) {
            // Covers state 0 and any other value, starting a fresh cache.
            default:
                LinesEvent resultRecentRow = loadCell(key);
                if (resultRecentRow != null) {
                    recentCell = resultRecentRow;
                    cacheState = 1;
                }
                return resultRecentRow;
            case 1:
                if (recentCell.view.rowKey() == key) {
                    return recentCell;
                }
                LinesEvent resultSecondRow0 = loadCell(key);
                if (resultSecondRow0 != null) {
                    secondCell = resultSecondRow0;
                    cacheState = 3;
                }
                return resultSecondRow0;
            case 2:
                if (recentCell.view.rowKey() == key) {
                    return recentCell;
                }
                if (secondCell.view.rowKey() == key) {
                    cacheState = 3;
                    return secondCell;
                }
                LinesEvent resultThirdRow = loadCell(key);
                if (resultThirdRow != null) {
                    thirdCell = resultThirdRow;
                    cacheState = 8;
                }
                return resultThirdRow;
            case 3:
                if (secondCell.view.rowKey() == key) {
                    return secondCell;
                }
                if (recentCell.view.rowKey() == key) {
                    cacheState = 2;
                    return recentCell;
                }
                LinesEvent resultIdleRow0 = loadCell(key);
                if (resultIdleRow0 != null) {
                    thirdCell = resultIdleRow0;
                    cacheState = 9;
                }
                return resultIdleRow0;
            case 4:
                if (recentCell.view.rowKey() == key) {
                    return recentCell;
                }
                if (secondCell.view.rowKey() == key) {
                    cacheState = 6;
                    return secondCell;
                }
                if (thirdCell.view.rowKey() == key) {
                    cacheState = 8;
                    return thirdCell;
                }
                LinesEvent resultIdleRow1 = loadCell(key);
                if (resultIdleRow1 != null) {
                    thirdCell = resultIdleRow1;
                    cacheState = 8;
                }
                return resultIdleRow1;
            case 5:
                if (recentCell.view.rowKey() == key) {
                    return recentCell;
                }
                if (thirdCell.view.rowKey() == key) {
                    cacheState = 8;
                    return thirdCell;
                }
                if (secondCell.view.rowKey() == key) {
                    cacheState = 6;
                    return secondCell;
                }
                LinesEvent resultIdleRow2 = loadCell(key);
                if (resultIdleRow2 != null) {
                    secondCell = resultIdleRow2;
                    cacheState = 6;
                }
                return resultIdleRow2;
            case 6:
                if (secondCell.view.rowKey() == key) {
                    return secondCell;
                }
                if (recentCell.view.rowKey() == key) {
                    cacheState = 4;
                    return recentCell;
                }
                if (thirdCell.view.rowKey() == key) {
                    cacheState = 9;
                    return thirdCell;
                }
                LinesEvent resultIdleRow3 = loadCell(key);
                if (resultIdleRow3 != null) {
                    thirdCell = resultIdleRow3;
                    cacheState = 9;
                }
                return resultIdleRow3;
            case 7:
                if (secondCell.view.rowKey() == key) {
                    return secondCell;
                }
                if (thirdCell.view.rowKey() == key) {
                    cacheState = 9;
                    return thirdCell;
                }
                if (recentCell.view.rowKey() == key) {
                    cacheState = 4;
                    return recentCell;
                }
                LinesEvent resultIdleRow4 = loadCell(key);
                if (resultIdleRow4 != null) {
                    recentCell = resultIdleRow4;
                    cacheState = 4;
                }
                return resultIdleRow4;
            // Example: state 8 is third, recent, second. A miss replaces second, which becomes
            // most recent ahead of third and recent, giving state 7.
            case 8:
                if (thirdCell.view.rowKey() == key) {
                    return thirdCell;
                }
                if (recentCell.view.rowKey() == key) {
                    cacheState = 5;
                    return recentCell;
                }
                if (secondCell.view.rowKey() == key) {
                    cacheState = 7;
                    return secondCell;
                }
                LinesEvent resultIdleRow5 = loadCell(key);
                if (resultIdleRow5 != null) {
                    secondCell = resultIdleRow5;
                    cacheState = 7;
                }
                return resultIdleRow5;
            case 9:
                if (thirdCell.view.rowKey() == key) {
                    return thirdCell;
                }
                if (secondCell.view.rowKey() == key) {
                    cacheState = 7;
                    return secondCell;
                }
                if (recentCell.view.rowKey() == key) {
                    cacheState = 5;
                    return recentCell;
                }
                LinesEvent resultIdleRow6 = loadCell(key);
                if (resultIdleRow6 != null) {
                    recentCell = resultIdleRow6;
                    cacheState = 5;
                }
                return resultIdleRow6;
        }
    }

    @Override
    public int getLastIndex() {
        return lastIndex;
    }

    @Override
    public int keyAt(int position) {
        // The second-to-last entry is the key used for ordering and searches; getRowId reads the
        // last entry.
        int[] indices = rowKeys[position];
        return indices[indices.length - 2];
    }

    public int getRowId(int position) {
        int[] indices = rowKeys[position];
        return indices[indices.length - 1];
    }

    /**
     * Walks cached positions from rangeStart up to, but not including, rangeEnd. While not
     * exhausted, it also merges in palette rows from rowIterator that are not cached yet,
     * inserting them into the owner. expectedCount is how many palette rows the range holds, so
     * merging ends once the position range reaches that size.
     */
    private abstract class RowEnumerator extends SheetViewport {

        protected RowCache owner;
        protected int startKey;
        protected int endKey;
        private int ownerVersion;
        protected FrameView cachedRow;
        protected LinesEvent cachedCell;
        protected IndexIterator rowIterator;

        private boolean exhausted;  // True when every row of the range is already cached.
        protected int rangeStart;
        protected int rangeEnd;
        protected int expectedCount;

        protected int nextIndex;  // Next index from the row iterator, or -1.
        protected int cursor;  // The current position.
        protected int pendingIndex = -1;

        RowEnumerator(RowCache owner, int startKey, int endKey, boolean ascending) {
            int i = 0;

            this.owner = owner;
            // Snapshot of the owner's rowCount, which refresh compares against to notice inserts,
            // including this enumerator's own.
            this.ownerVersion = owner.rowCount;

            // Both keys negative means the whole palette: expectedCount is the owner's capacity,
            // and every cached position is in range.
            if (startKey < 0 && endKey < 0) {
                exhausted = false;
                int rowCount = expectedCount = this.owner.rowKeys.length;
                rangeStart = i;
                rangeEnd = ownerVersion;
                if (rangeEnd < rowCount) {
                    this.rowIterator = this.owner.rowIndex.iterator(-1, -1, ascending);
                    this.nextIndex = this.rowIterator.next();
                    // startKey and endKey become the palette's boundary keys. They come from the
                    // first iterated row and from indexFrom(-1, ...) with the flag opposite to the
                    // iteration direction.
                    startKey = this.owner.rowIndex.keyAt(nextIndex);
                    if (ascending) {
                        this.startKey = this.owner.rowIndex.keyAt(this.owner.rowIndex.indexFrom(-1, false));
                        this.endKey = startKey;
                    } else {
                        this.startKey = startKey;
                        this.endKey = this.owner.rowIndex.keyAt(this.owner.rowIndex.indexFrom(-1, true));
                    }
                } else {
                    exhausted = true;
                    rowIterator = null;
                    this.nextIndex = -1;
                    this.startKey = startKey;
                    this.endKey = endKey;
                }
            } else {
                int relaxationCount;
                int startKey_, endKey_;
                this.nextIndex = -1;

                // With rows still uncached, a full pass over the palette range counts its rows
                // into relaxationCount. It also records the keys of the first and last rows it
                // yields, placed into startKey_ and endKey_ according to direction.
                if (ownerVersion < this.owner.rowKeys.length) {
                    rowIterator = this.owner.rowIndex.rangeIterator(startKey, endKey, ascending);
                    if (rowIterator == null || (nextIndex = rowIterator.next()) < 0) {
                        startKey_ = startKey;
                        endKey_ = endKey;
                        relaxationCount = 0;
                    } else {
                        startKey_ = this.owner.rowIndex.keyAt(nextIndex);
                        if (ascending) {
                            endKey_ = startKey_;
                            startKey_ = startKey;
                        } else {
                            endKey_ = endKey;
                        }
                        relaxationCount = 1;
                        int next;
                        while ((next = rowIterator.next()) >= 0) {
                            relaxationCount++;
                            nextIndex = next;
                        }
                        if (ascending) {
                            startKey_ = this.owner.rowIndex.keyAt(nextIndex);
                        } else {
                            endKey_ = this.owner.rowIndex.keyAt(nextIndex);
                        }
                    }
                } else {
                    // -1 marks a fully cached owner, whose count is taken from positions further
                    // down.
                    exhausted = true;
                    rowIterator = null;
                    startKey_ = startKey;
                    endKey_ = endKey;
                    relaxationCount = -1;
                }

                // No palette row lies in the range, so there is nothing to enumerate.
                if (relaxationCount == 0) {
                    // Empty.
                    this.startKey = startKey;
                    this.endKey = endKey;

                    rangeStart = -1;
                    rangeEnd = -1;
                    expectedCount = 0;
                    exhausted = true;
                } else {
                    // Initialize range.
                    rangeEnd = -1;
                    // Positions form a half-open range, and a missing key becomes its insertion
                    // point. Example: cached keys 2, 5, 9 with startKey 3 and endKey 9 give
                    // rangeStart 1 and rangeEnd 3, covering keys 5 and 9.
                    if (startKey < 0) {
                        rangeStart = i;
                    } else {
                        rangeStart = SearchUtil.searchFromIndex(owner, startKey, -1);
                        if (rangeStart < 0) {
                            i = -rangeStart - 1;
                            rangeStart = i;
                            // A single missing key leaves an empty position range at its insertion
                            // point, which only merging can fill.
                            if (endKey == startKey) rangeEnd = i;
                        } else if (endKey == startKey) {
                            i = rangeStart + 1;
                            rangeEnd = i;
                        }
                    }

                    if (endKey < 0) {
                        i = ownerVersion;
                        rangeEnd = i;
                    } else if (rangeEnd < 0) {
                        i = SearchUtil.searchFromIndex(owner, endKey, -1);
                        rangeEnd = i;
                        if (i < 0) {
                            i = -rangeEnd - 1;
                        } else {
                            i = rangeEnd + 1;
                        }
                        rangeEnd = i;
                    }

                    // Set values.
                    expectedCount = relaxationCount;
                    int cursor;
                    // Fully cached: the position range supplies the count and boundary keys. With
                    // zero rows, the requested keys stay.
                    if (relaxationCount < 0) {
                        relaxationCount = rangeEnd - rangeStart;
                        expectedCount = relaxationCount;
                        if (relaxationCount > 1) {
                            startKey_ = this.owner.keyAt(rangeStart);
                            endKey_ = this.owner.keyAt(rangeEnd - 1);
                        } else if (relaxationCount == 1) {
                            startKey_ = this.owner.keyAt(rangeStart);
                            endKey_ = startKey_;
                        }
                        cursor = -1;
                    } else if (rangeEnd - rangeStart < relaxationCount) {
                        // Initialize rows.
                        exhausted = false;
                        // Fewer rows are cached than the palette holds in range, so the counting
                        // pass's iterator is rewound to merge from the first palette row again.
                        rowIterator.reset();
                        cursor = rowIterator.next();
                    } else {
                        // Every palette row in range is already cached, so the iterator is
                        // dropped.
                        exhausted = true;
                        rowIterator = null;
                        cursor = -1;
                    }
                    // This local cursor only seeds nextIndex; the field cursor is set by the
                    // subclass constructor from rangeStart or rangeEnd.
                    nextIndex = cursor;
                    this.startKey = startKey_;
                    this.endKey = endKey_;
                }
            }
        }

        @Override
        public void seek(int colKey) {
            // Clearing pendingIndex first makes refresh restart the cursor instead of chasing the
            // old row; subclasses then search the cursor for colKey.
            pendingIndex = -1;
            refresh();
            if (!exhausted) {
                rowIterator.seek(colKey);
                nextIndex = rowIterator.next();
            }
            cachedRow = null;
            cachedCell = null;
        }

        @Override
        public void reportUnsafeUse(int expectedVersion, int actualVersion) {
            // Only logs a warning; it neither throws nor changes any state.
            Log.warn("Check the logic of using CellsAccessorImmutableCache.RowEnumerator, it should not be synchronized.");
        }

        @Override
        public Object currentCell() {
            return currentCellWrapper();
        }

        @Override
        public void reset() {
            super.reset();
            pendingIndex = -1;
            cachedRow = null;
            cachedCell = null;
            // refresh runs before resetIndex so the start position uses a range shifted for any
            // rows inserted since the last call.
            refresh();
            resetIndex();
            if (!exhausted) {
                rowIterator.reset();
                nextIndex = rowIterator.next();
            }
        }

        @Override
        public int currentIndex() {
            // Returns the id from the last entry of the key array, not the ordering key.
            return owner.getRowId(cursor);
        }

        @Override
        public FrameView currentRow() {
            // Looked up once per position, because moveNext and seek clear it.
            if (cachedRow == null) cachedRow = owner.rowData(cursor);
            return cachedRow;
        }

        @Override
        public LinesEvent currentCellWrapper() {
            if (cachedCell == null) {
                if (cachedRow == null) cachedRow = owner.rowData(cursor);
                cachedCell = owner.wrapRow(cachedRow);
            }
            return owner.cellAt(cursor);
        }

        protected abstract void resetIndex();

        @Override
        public void refresh() {
            // Acts only when rowCount changed since the snapshot, meaning rows were inserted by
            // the owner or by an enumerator.
            if (owner.rowCount == ownerVersion) return;
            ownerVersion = owner.rowCount;
            if (exhausted) {
                // An exhausted range only shifts when rows are inserted before it. For example,
                // rangeStart 3 with two rows inserted ahead gives index 5 and delta 2, moving
                // rangeStart, rangeEnd and cursor by 2. A zero or negative result leaves them
                // unchanged.
                int index = SearchUtil.searchFromIndex(owner, startKey, rangeStart);
                int delta = index - rangeStart;
                if (delta > 0) {
                    rangeStart += delta;
                    rangeEnd += delta;
                    cursor += delta;
                }
            } else {
                // A merging range is searched afresh because inserts may fall inside it; rangeEnd
                // turns a found endKey into the exclusive position after it.
                rangeStart = SearchUtil.searchFromIndex(owner, startKey, rangeStart);
                if (rangeStart < 0) rangeStart = -rangeStart - 1;
                rangeEnd = SearchUtil.searchFromIndex(owner, endKey, rangeEnd);
                rangeEnd = rangeEnd < 0 ? -rangeEnd - 1 : rangeEnd + 1;
                // Reaching expectedCount means every palette row in the range is now cached, so
                // merging stops.
                if (rangeEnd - rangeStart == expectedCount) {
                    exhausted = true;
                    rowIterator = null;
                    nextIndex = -1;
                }
                // pendingIndex holds the key last returned by moveNext, so the cursor is found
                // again on that row after inserts moved it. Without such a key, the cursor
                // restarts.
                if (pendingIndex > -1) cursor = SearchUtil.searchFromIndex(owner, pendingIndex, cursor);
                else resetIndex();
            }
        }

        @Override
        public boolean isReady() {
            return true;
        }
    }

    private class AscendingEnumerator extends RowEnumerator {

        AscendingEnumerator(RowCache owner, int startKey, int endKey) {
            super(owner, startKey, endKey, true);
            // Starts one past the last position, since moveNext decrements before reading.
            this.cursor = rangeEnd;
        }

        @Override
        public void seek(int colKey) {
            super.seek(colKey);
            // A found key gives the position after it, and a missing key gives its insertion
            // point. Either way, the next decrement lands on the last position whose key is at
            // most colKey.
            cursor = SearchUtil.searchFromIndex(owner, colKey, cursor);
            if (cursor < 0) cursor = -cursor - 1;
            else cursor = cursor + 1;
        }

        @Override
        public boolean moveNext() {
            cachedRow = null;
            cachedCell = null;
            refresh();
            cursor--;
            int index;
            if (nextIndex < 0) {
                if (cursor < rangeStart) return false;
                index = owner.keyAt(cursor);
            } else {
                // While positions remain, a pending palette row whose key exceeds the current
                // row's belongs just above it, so it is inserted at cursor+1 and returned now.
                // Example: cached keys 2, 9 with the cursor on 9 and pending key 12 insert 12 at
                // position 2 and return it, and rangeEnd becomes 3.
                if (cursor >= rangeStart) {
                    if (owner.rowIndex.keyAt(nextIndex) > owner.keyAt(cursor)) {
                        owner.insertRow(nextIndex, ++cursor);
                        rangeEnd++;
                    }
                } else {
                    // Below rangeStart only palette rows remain; each is inserted at rangeStart,
                    // and the cursor moves back onto it.
                    owner.insertRow(nextIndex, rangeStart);
                    cursor++;
                    rangeEnd++;
                }
                nextIndex = rowIterator.next();
                index = owner.keyAt(cursor);
            }
            // Recording the key lets refresh relocate the cursor after an insert made here bumps
            // rowCount.
            pendingIndex = index;
            return true;
        }

        @Override
        protected void resetIndex() {
            cursor = rangeEnd;
        }
    }

    private class DescendingEnumerator extends RowEnumerator {

        DescendingEnumerator(RowCache owner, int startKey, int endKey) {
            super(owner, startKey, endKey, false);
            // Starts one before rangeStart, since moveNext increments before reading.
            this.cursor = rangeStart - 1;
        }

        @Override
        public void seek(int colKey) {
            super.seek(colKey);
            // A found key gives the position before it, and a missing key gives one before its
            // insertion point. Either way, the next increment lands on colKey or the first larger
            // key.
            cursor = SearchUtil.searchFromIndex(owner, colKey, cursor);
            if (cursor < 0) cursor = -cursor - 2;
            else cursor = cursor - 1;
        }

        @Override
        public boolean moveNext() {
            cachedRow = null;
            cachedCell = null;
            refresh();
            cursor++;
            int index;
            if (nextIndex < 0) {
                if (cursor >= rangeEnd) return false;
                index = owner.keyAt(cursor);
            } else {
                // A pending palette row whose key is below the current row's is inserted at the
                // cursor, pushing the current row up, and is returned first. Example: cached keys
                // 5, 9 with the cursor at 0 and pending key 3 insert 3 at position 0 and return
                // it.
                if (cursor < rangeEnd) {
                    if (owner.rowIndex.keyAt(nextIndex) < owner.keyAt(cursor)) {
                        owner.insertRow(nextIndex, cursor);
                        rangeEnd++;
                    }
                } else {
                    // Past the last cached position, the pending palette row is appended at the
                    // cursor.
                    owner.insertRow(nextIndex, cursor);
                    rangeEnd++;
                }
                nextIndex = rowIterator.next();
                index = owner.keyAt(cursor);
            }
            pendingIndex = index;
            return true;
        }

        @Override
        protected void resetIndex() {
            cursor = rangeStart - 1;
        }
    }
}
