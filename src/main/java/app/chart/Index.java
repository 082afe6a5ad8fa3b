package app.chart;

/**
 * The cell index of one stored row as the range cursors read it (StyleMatcher and its cursors):
 * find moves the cursor's column (CellAddress.index) to a stored cell and gives that cell's
 * position in the row, load reads the entry at a position into the cursor.
 */
interface Index {
    /**
     * Finds the stored cell at or after the cursor's column (before it when forward is false),
     * from position from (-1: the whole row) up to column limit (-1: no limit); exact asks for
     * the cursor's column itself. Sets the cursor's column to the cell found and gives its
     * position, or a negative value when there is none.
     */
    int find(CellAddress cursor, int from, short limit, boolean forward, boolean exact);

    /** Reads the stored entry at position into the cursor. */
    void load(int position, CellAddress cursor);
}
