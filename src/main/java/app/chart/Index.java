package app.chart;

/**
 * The cell index of one stored row as the range cursors read it (StyleMatcher and its cursors):
 * find moves the cursor's column (CellAddress.index) to a stored cell and gives that cell's
 * position in the row, load reads the entry at a position into the cursor. The sheet's rows
 * (LinesEvent) implement it.
 */
interface Index {
    /**
     * Finds the stored cell at or after the cursor's column (at or before it when before is set),
     * from position from on (-1: the whole row) and not past column limit (-1: no limit; the
     * lowest column when before is set); inclusive lets the cursor's column itself count (every
     * caller asks for it). Sets the cursor's column to the cell found and gives its position, or
     * -1 when there is none.
     */
    int find(CellAddress cursor, int from, short limit, boolean inclusive, boolean before);

    /** Reads the stored entry at position into the cursor (column, kind and value). */
    void load(int position, CellAddress cursor);

    /** The row's number in the sheet. */
    int getRowNumber();

    /** The row's key in its table (its number). */
    default int getKey() {
        return getRowNumber();
    }

    /** Whether the row takes part in a walk (RangeIterator skips the others). */
    default boolean isActive() {
        return true;
    }

    /** A walk over the row's stored cells from column min to max. */
    default EntryScan iterator(int min, int max) {
        return new EntryScan(this, min, max);
    }
}
