package app.chart;

/**
 * A cursor over index entries iStart to iLast. Positions are reported relative to iStart, and
 * bounds are loaded lazily on first use.
 */
class RangeCursor2 extends StyleMatcher {
    private Index table;
    private short offset, maxIndex;
    private EntryScan cursor3;
    private int current = -1;
    private boolean loaded = false;
    private int startIndex = -1;
    private int lastIndex = -1;
    private FrameEntry entry;
    private Node cachedValue;

    public RangeCursor2(CellCalc sess, Index idx, int iStart, int iLast, boolean extr) {
        super(sess, extr);
        table = idx;
        // Both bounds are narrowed to short, so the range has to fit in that type.
        offset = (short) iStart;
        maxIndex = (short) iLast;
        cursor3 = idx.openScan(iStart, iLast);
    }

    /**
     * If no entry is found at or after the offset, both bounds become -1. Otherwise both end up
     * relative to the offset.
     */
    private void loadPosition() {
        loaded = true;
        cursor.index = offset;
        var idx = table.find(cursor, -1, (short) -1, true, false);
        if (idx < 0) {
            startIndex = -1;
            lastIndex = -1;
        } else {
            startIndex = cursor.index;
            cursor.index = maxIndex;
            idx = table.find(cursor, idx, (short)startIndex, true, true);
            if (startIndex == lastIndex) {
                entry = new FrameEntry();
                table.read(idx, entry);
                cachedValue = ValuesEqual.resolve(entry, book);
            }
            lastIndex = cursor.index-offset;
            startIndex -= offset;
        }
    }

    /**
     * The copy opens its own scan so it iterates independently, but it shares the loaded bounds
     * and cached entry. A null session falls back to the source's book.
     */
    private RangeCursor2(CellCalc sess, RangeCursor2 cb) {
        super(sess == null ? cb.book : sess, cb.style);
        table = cb.table;
        offset = cb.offset;
        maxIndex = cb.maxIndex;
        cursor3 = table.openScan(offset, maxIndex);
        if (cb.loaded) {
            loaded = true;
            startIndex = cb.startIndex;
            lastIndex = cb.lastIndex;
        }
        entry = cb.entry;
        cachedValue = cb.cachedValue;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public int getCurrentIndex() {
        return current;
    }

    @Override
    public int getLastIndex() {
        if (!loaded) loadPosition();
        return lastIndex;
    }

    @Override
    public int getStartOffset() {
        if (!loaded) loadPosition();
        return startIndex;
    }

    @Override
    public int getFirstIndex() {
        if (!loaded) loadPosition();
        return startIndex;
    }

    @Override
    public boolean isRoot() {
        return true;
    }

    @Override
    public int getMinBound() {
        if (!loaded) loadPosition();
        return startIndex < 0 ? -1 : 0;
    }

    @Override
    public int getMaxBound() {
        if (!loaded) loadPosition();
        return startIndex < 0 ? -1 : 0;
    }

    @Override
    public boolean isExhausted() {
        return false;
    }

    @Override
    public int getEnd() {
        if (!loaded) loadPosition();
        return lastIndex;
    }

    @Override
    public int getRank() {
        return 1;
    }

    @Override
    public int getCount() {
        return countEntries();
    }

    /**
     * This counts the whole inclusive span, blank or not, so the range 5-9 gives 5.
     */
    @Override
    public int countEntries() {
        return maxIndex-offset+1;
    }

    @Override
    public int getCurrent() {
        return current;
    }

    @Override
    public Node getCachedValue() {
        if (cachedValue == null)
            cachedValue = ValuesEqual.resolve(entry, book);
        return cachedValue;
    }

    /**
     * Once loaded, positions outside the bounds return the default style, and a single-entry range
     * returns the cached value.
     */
    @Override
    public Node getValueAt(int offset, int iRel) {
        if (loaded) {
            if (iRel < startIndex) return style;
            if (iRel > lastIndex) return style;
            if (startIndex == lastIndex) return cachedValue;
        }
        return lookupStyle(table, iRel+this.offset);
    }

    /**
     * A position at or before the start restarts at the first non-blank entry. A position past the
     * end returns false. Otherwise the cursor seeks and then skips blanks forward, and returns
     * true without moving if it is already there.
     */
    @Override
    public boolean seekTo(int iPos) {
        int seek_abs;
        if (loaded) {
            if (startIndex < 0) return false;
            if (iPos <= startIndex) {
                if (startIndex >= lastIndex) {
                    cursor.index = 0;
                    return true;
                } else {
                    cursor3.rewind();
                    return advance();
                }
            } else if (iPos > lastIndex) {
                return false;
            }
            seek_abs = iPos+offset;
        } else {
            if (iPos <= 0) {
                cursor3.rewind();
                return advance();
            }
            seek_abs = iPos+offset;
            if (seek_abs > maxIndex) return false;
        }
        if (current == seek_abs) {
            return true;
        }
        if (!cursor3.seek(seek_abs)) return false;
        entry = cursor3.next();
        if (!isBlankCell(entry)) {
            current = entry.index-offset;
            cachedValue = null;
            return true;
        }
        while (cursor3.hasNext()) {
            entry = cursor3.next();
            if (!isBlankCell(entry)) {
                current = entry.index-offset;
                cachedValue = null;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsPoint(int offset, int iRel) {
        return seekTo(iRel);
    }

    /**
     * A loaded single-entry range uses cursor.index as a one-shot flag: the first call returns
     * true and sets it to -1. skip and seekTo reset it to 0 so the entry can be returned again.
     */
    @Override
    public boolean advance() {
        if (loaded) {
            if (startIndex < 0) return false;
            if (startIndex == lastIndex) {
                if (cursor.index < 0) return false;
                cursor.index = -1;
                return true;
            }
        }
        while (cursor3.hasNext()) {
            entry = cursor3.next();
            if (!isBlankCell(entry)) {
                current = entry.index - offset;
                cachedValue = null;
                return true;
            }
            while (cursor3.hasNext()) {
                entry = cursor3.next();
                if (!isBlankCell(entry)) {
                    current = entry.index - offset;
                    cachedValue = null;
                    return true;
                }
            }
            break;
        }
        return false;
    }

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public void skip() {
        if (loaded) {
            if (startIndex < lastIndex) {
                cursor3.rewind();
            } else if (startIndex > -1) cursor.index = 0;
        } else
            cursor3.rewind();
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public ViewConfig withIndex(int idx) {
        return this;
    }

    /**
     * Returns a constant iterator over the style at the absolute position.
     */
    @Override
    public ViewConfig withOffset(int offset) {
        return new ConstantIterator(lookupStyle(table, offset+this.offset));
    }

    @Override
    public ViewConfig withSource(CellCalc idx) {
        return new RangeCursor2(idx, this);
    }
}
