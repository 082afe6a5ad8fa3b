/*
 * Cursor over absolute positions offset..maxIndex of an Index that reports positions relative to
 * offset. On first need, loadPosition finds the first and last matching positions in the range
 * once. Stepping then uses the EntryScan cursor3, skipping blank cells, and records the current
 * relative position. When the range holds a single entry, the inherited cursor.index acts as a
 * one-shot flag instead: hasIndex or reset arm it to 0, and isVisible consumes it to -1. The value
 * at the current entry is evaluated lazily and cached until the cursor moves.
 */
package app.chart;

class RangeCursor2 extends StyleMatcher {
    private Index table;
    private short offset, maxIndex;
    private EntryScan cursor3;
    private int current = -1;
    private boolean loaded = false;
    private int startIndex = -1;
    private int lastIndex = -1;
    private CellAddress entry;
    private NodeView cachedValue;

    /**
     * Both bounds are narrowed to short, so values outside the short range wrap on the cast. The
     * scan iterator is created over the same absolute bounds.
     */
    public RangeCursor2(CellCalc sess, Index idx, int iStart, int iLast, boolean extr) {
        super(sess, extr);
        table = idx;
        offset = (short) iStart;
        maxIndex = (short) iLast;
        cursor3 = idx.iterator(iStart, iLast);
    }

    /**
     * Each search leaves its position in the inherited cursor.index. A negative first result marks
     * the range empty, with both bounds set to -1. The second search starts from maxIndex and is
     * bounded by startIndex. If both searches land on the same position, that single entry is
     * loaded and evaluated once. Both bounds are then made relative; for example, offset 10 with
     * hits at 12 and 15 gives 2 and 5.
     */
    private void loadPosition() {
        loaded = true;
        cursor.index = offset;
        var idx = table.find(cursor, -1, maxIndex, true, false);
        if (idx < 0) {
            startIndex = -1;
            lastIndex = -1;
        } else {
            startIndex = cursor.index;
            cursor.index = maxIndex;
            idx = table.find(cursor, idx, (short)startIndex, true, true);
            if (startIndex == cursor.index) {
                entry = new CellAddress();
                table.load(idx, entry);
                cachedValue = ArgEvaluator.evaluate(entry, book);
            }
            lastIndex = cursor.index-offset;
            startIndex -= offset;
        }
    }

    /**
     * Copy used by withSource. It shares the table and the loaded bounds but gets a fresh
     * iterator, so its scan position starts independently of cb's. It falls back to cb's book when
     * no session is given.
     */
    private RangeCursor2(CellCalc sess, RangeCursor2 cb) {
        super(sess == null ? cb.book : sess, cb.style);
        table = cb.table;
        offset = cb.offset;
        maxIndex = cb.maxIndex;
        cursor3 = table.iterator(offset, maxIndex);
        if (cb.loaded) {
            loaded = true;
            startIndex = cb.startIndex;
            lastIndex = cb.lastIndex;
        }
        entry = cb.entry;
        cachedValue = cb.cachedValue;
    }

    @Override
    public boolean isDirty() {
        return loaded;
    }

    @Override
    public int getAnchor() {
        return current;
    }

    @Override
    public int getFlags() {
        if (!loaded) loadPosition();
        return lastIndex;
    }

    @Override
    public int getWeight() {
        if (!loaded) loadPosition();
        return startIndex;
    }

    @Override
    public int getMargin() {
        if (!loaded) loadPosition();
        return startIndex;
    }

    @Override
    public boolean isPinned() {
        return true;
    }

    @Override
    public int getTotal() {
        if (!loaded) loadPosition();
        return startIndex < 0 ? -1 : 0;
    }

    @Override
    public int getRadius() {
        if (!loaded) loadPosition();
        return startIndex < 0 ? -1 : 0;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public int getStride() {
        if (!loaded) loadPosition();
        return lastIndex;
    }

    @Override
    public int getOffset() {
        return 1;
    }

    @Override
    public int getDepth() {
        return getSpan();
    }

    @Override
    public int getSpan() {
        // Count of absolute positions in the range, inclusive; for example, 5..9 gives 5.
        return maxIndex-offset+1;
    }

    @Override
    public int getHeight() {
        return current;
    }

    @Override
    public NodeView getCurrent() {
        // Evaluated only after hasIndex or isVisible has moved to a new entry and cleared the
        // cache, so repeated calls reuse one evaluation.
        if (cachedValue == null)
            cachedValue = ArgEvaluator.evaluate(entry, book);
        return cachedValue;
    }

    @Override
    public NodeView getCellAt(int offset, int iRel) {
        // After loading, relative positions outside startIndex..lastIndex answer the inherited
        // style without a table lookup, and a single-entry range answers its cached value.
        // Otherwise the style is looked up at the absolute position.
        if (loaded) {
            if (iRel < startIndex) return style;
            if (iRel > lastIndex) return style;
            if (startIndex == lastIndex) return cachedValue;
        }
        return lookupStyle(table, iRel+this.offset);
    }

    @Override
    public boolean hasIndex(int iPos) {
        int seek_abs;
        if (loaded) {
            if (startIndex < 0) return false;
            // A target at or before the first hit restarts from the beginning. For a single entry
            // this means arming the one-shot flag; otherwise it means rescanning from the start
            // via isVisible.
            if (iPos <= startIndex) {
                if (startIndex >= lastIndex) {
                    cursor.index = 0;
                    return true;
                } else {
                    cursor3.reset();
                    return isVisible();
                }
            } else if (iPos > lastIndex) {
                return false;
            }
            seek_abs = iPos+offset;
        } else {
            if (iPos <= 0) {
                cursor3.reset();
                return isVisible();
            }
            seek_abs = iPos+offset;
            if (seek_abs > maxIndex) return false;
        }
        // Asking again for the current position succeeds without moving the iterator.
        if (current == iPos) {
            return true;
        }
        // Seeks to the absolute position and, when that cell is blank, walks forward to the next
        // non-blank one. The result is therefore the first non-blank position at or after the
        // target, not necessarily the target itself.
        if (!cursor3.seek(seek_abs)) return false;
        entry = cursor3.current();
        if (!isBlankCell(entry)) {
            current = entry.index-offset;
            cachedValue = null;
            return true;
        }
        while (cursor3.moveNext()) {
            entry = cursor3.current();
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
        return hasIndex(iRel);
    }

    @Override
    public boolean isVisible() {
        if (loaded) {
            if (startIndex < 0) return false;
            // For a single entry, the first call returns true and sets the flag to -1, and later
            // calls return false until hasIndex or reset sets it to 0 again.
            if (startIndex == lastIndex) {
                if (cursor.index < 0) return false;
                cursor.index = -1;
                return true;
            }
        }
        // Advances to the next non-blank cell, updating current and dropping the cached value, and
        // returns false once the iterator is exhausted.
        while (cursor3.moveNext()) {
            entry = cursor3.current();
            if (!isBlankCell(entry)) {
                current = entry.index - offset;
                cachedValue = null;
                return true;
            }
            while (cursor3.moveNext()) {
                entry = cursor3.current();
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
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void reset() {
        current = -1;
        if (loaded) {
            // A multi-entry range rewinds the iterator, while a single entry re-arms the one-shot
            // flag. An empty loaded range needs neither.
            if (startIndex < lastIndex) {
                cursor3.reset();
            } else if (startIndex > -1) cursor.index = 0;
        } else
            cursor3.reset();
    }

    @Override
    public int getPadding() {
        return 0;
    }

    @Override
    public ViewConfig withIndex(int idx) {
        return this;
    }

    @Override
    public ViewConfig withOffset(int offset) {
        // Freezes the style found at that relative position into a constant view, independent of
        // this cursor's scan state.
        return new ConstantIterator(lookupStyle(table, offset+this.offset));
    }

    @Override
    public ViewConfig withSource(CellCalc idx) {
        return new RangeCursor2(idx, this);
    }
}
