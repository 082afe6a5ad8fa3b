/*
 * Walks the stored rows of a CellStore between two absolute rows and reports those whose looked-up
 * style differs from the cursor's own style; other rows read as that style. Positions are
 * relative, meaning a row number minus origin. With several candidate rows the constructor keeps
 * provisional bounds and leaves resolved false, and the bound getters then call resolve to narrow
 * minimum and maximum to real matches. isVisible and hasIndex step index through the table,
 * updating position and current, and reset rewinds that walk.
 */
package app.chart;

class RangeCursor extends StyleMatcher {

    private boolean resolved;
    private NodeView current;
    private RangeCursor(RangeCursor source, CellCalc context)  {
        super(
          ((context == null) ? source.book : context),
          source.style
        );
        table = source.table;
        origin = source.origin;
        last = source.last;
        mutable = source.mutable;
        position = source.position;
        resolved = source.resolved;
        start = source.start;
        limit = source.limit;
        minimum = source.minimum;
        maximum = source.maximum;
        current = source.current;
    }

    public RangeCursor(CellCalc context, CellStore table, int flags, int start, int limit)  {
        super(context, false);
        this.table = table;
        origin = start;
        last = limit;
        mutable = (short)flags;
        position = -1;
        // A negative indexOfRow result is read as minus the insertion point minus one. So start
        // becomes the first stored row at or after the requested start, and limit the last stored
        // row at or before the requested limit. E.g. stored rows 2, 5, 9 with range 3 to 8 give
        // start -2 → 1 and limit -3 → 1, both row 5.
        this.start = table.indexOfRow(start);
        if (this.start < 0) this.start = -this.start - 1;
        this.limit = table.indexOfRow(limit);
        if (this.limit < 0) this.limit = -this.limit - 2;
        // No stored row in the range leaves limit below start, which falls through to the empty
        // state.
        if (this.limit < this.start)
            resolved = true;
        else if (this.limit != this.start) {
            // These bounds come from the first and last candidates without checking their styles,
            // and index waits just before start.
            minimum = table.rowAt(this.start, false).getRowNumber() - origin;
            maximum = table.rowAt(this.limit, false).getRowNumber() - origin;
            index = this.start - 1;
            return ;
        } else {
            resolved = true;
            // A single candidate is checked at once. If it matches, minimum, maximum and position
            // all become its relative row.
            Index entry = table.rowAt(this.start, false);
            if ((this.current = lookupStyle(entry, flags)) !=
                this.style) {
                minimum = entry.getRowNumber() - origin;
                maximum = minimum;
                position = minimum;
                return ;
            }
        }
        // no matching entry: the range is empty
        this.start = -1;
        this.limit = -1;
        minimum = -1;
        maximum = -1;
    }

    // narrows start/limit to the first and last entries that match the style
    private void resolve()  {
        // Scans forward from start for the first match, then back from limit down to just above it
        // for the last. When only one row matches, limit, maximum and position collapse onto it.
        // With no match all four bounds become -1.
        resolved = true;
        for (index = start;
             index <= limit;
             index++) {
            Index entry = table.rowAt(index, false);
            if ((current = lookupStyle(entry, mutable)) !=
                style) {
                start = index;
                minimum = entry.getRowNumber() - origin;
                if (index < limit) {
                    index = limit;
                    while (index > start) {
                        Index lastEntry =
                          table.rowAt(index, false);
                        NodeView lastView =
                                lookupStyle(lastEntry, mutable);
                        if (lastView != style) {
                            current = lastView;
                            limit = index;
                            maximum =
                              lastEntry.getRowNumber() - origin;
                            return ;
                        }
                        index = index - 1;
                    }
                }
                limit = start;
                maximum = minimum;
                position = maximum;
                return ;
            }
        }
        start = -1;
        limit = -1;
        minimum = -1;
        maximum = -1;
    }

    @Override
    public int getFlags()  {
        if (!resolved) 
            resolve();
        return maximum;
    }

    @Override
    public NodeView getCellAt(int j, int i) {
        // j is a relative position. Outside the bounds, and at a position with no entry, the
        // result is style (as in the other cursors). j is reused as the table index.
        return (j >= minimum && j <= maximum) ?
               ((minimum == maximum) ? current  :
                (((j = table.indexOfRow(origin + j)) < 0) ? style :
                 lookupStyle(table.rowAt(j, false), mutable))) :
               style;
    }

    @Override
    public boolean hasIndex(int item)  {
        // Reports whether a matching row exists at or after item, not only at it, and position
        // (read by getAnchor) then holds that row. With a single match, any item up to maximum
        // gives true and resets index to 0, re-arming isVisible's one-shot flag. A later item
        // continues from index + 1, and an earlier one restarts at start.
        if (item > maximum) return false;
        if (minimum == maximum) {
            index = 0;
            return true;
        }
        if (position == item) return true;
        index = position > item ? start : index + 1;
        int min = item + origin;
        for (;
             index <= limit;
             index++) {
            Index entry = table.rowAt(index, false);
            if (entry.getRowNumber() < min) continue ;
            if ((current = lookupStyle(entry, mutable)) !=
                style) {
                position = entry.getRowNumber() - origin;
                return true;
            }
        }
        return false;
    }

    @Override
    public ViewConfig withIndex(int index) {
        // index + origin turns the relative position back into a row. A row that is not stored
        // yields a constant of the cursor's own style.
        return (index = table.indexOfRow(index + origin)) < 0 ? new ConstantIterator(style) : new ConstantIterator(
          lookupStyle(table.rowAt(index, false), mutable));
    }

    @Override
    public ViewConfig withSource(CellCalc context) {
        // The copy keeps the table, bounds, walk state and resolved flag, and takes the new
        // context unless it is null.
        return new RangeCursor(this, context);
    }

    @Override
    public boolean containsPoint(int latitude, int longitude)  {
        return hasIndex(latitude);
    }

    @Override
    public int getOffset() {
        // Counts every row in the requested range, stored or not; rows 10 to 14 give 5.
        return last - origin + 1;
    }

    @Override
    public ViewConfig withOffset(int offset) {
        return this;
    }

    @Override
    public int getSpan() {
        return 1;
    }

    @Override
    public void reset() {
        // start - 1 makes the next isVisible land on start; an empty range uses 0. With one hit,
        // index is isVisible's one-shot flag, set again here.
        index = minimum == maximum ? 0 : start > -1 ? start - 1 : 0;
    }

    @Override
    public int getDepth() {
        return getOffset();
    }

    @Override
    public boolean isVisible()  {
        // A negative minimum means no row matches. With several candidates, each call advances
        // index to the next matching row and sets position and current; it returns false once
        // index reaches limit.
        if (minimum < 0) return false;
        if (minimum == maximum) {
            if (index < 0) return false;
            index = -1;
            return true;
        }
        if (index >= limit) return false;
        Index entry;
        for (index++;
             index <= limit;
             index++) {
            entry = table.rowAt(index, false);
            if ((current = lookupStyle(entry, mutable)) !=
                style) {
                position = entry.getRowNumber() - origin;
                return true;
            }
        }
        return false;
    }

    @Override
    public NodeView getCurrent() {
        return current;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getAnchor() {
        return position;
    }

    @Override
    public boolean isDirty()  {
        return resolved;
    }

    @Override
    public int getPadding() {
        return position;
    }

    @Override
    public int getMargin()  {
        // Gives 0 when any row matches and -1 when none does.
        if (!resolved) resolve();
        return minimum >= 0 ? 0 : -1;
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return true;
    }

    @Override
    public int getRadius()  {
        if (!resolved) resolve();
        return maximum;
    }

    @Override
    public int getStride()  {
        if (!resolved) resolve();
        return minimum >= 0 ? 0 : -1;
    }

    @Override
    public int getTotal()  {
        if (!resolved) resolve();
        return minimum;
    }

    @Override
    public int getWeight()  {
        if (!resolved) resolve();
        return minimum;
    }

    private int last;
    private short mutable;
    private int position;
    private int minimum;
    private int maximum;
    private int origin;
    private CellStore table;
    private int start;
    private int limit;
    private int index;
}
