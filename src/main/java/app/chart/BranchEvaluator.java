package app.chart;

/**
 * Calculates the cells of a data table (what-if analysis). Each cell of the table's range is a
 * formula calculated with the table's input cells set: the row input cell (primary) to the value
 * at the top of the cell's column, the column input cell (secondary) to the value at the start of
 * the cell's row. With both inputs the formula is the one at the table's top-left corner; with the
 * column input only, the formulas stand in the row above the range, one for each column; with the
 * row input only, in the column left of it, one for each row. The set values are the slots of the
 * calculation's state (EvalState.setSlot), which cell reads take while the table is calculated.
 */
abstract class BranchEvaluator {
    CellCalc context;
    /** The table's cells (without the row and column of inputs and formulas). */
    final RangeBounds2 range;
    /** The row of the values and formulas above the range, the column of those left of it. */
    final int startRow;
    final int startColumn;
    /** Where a scan that was stopped stands (-1: none). */
    int stopRow = -1;
    int stopColumn = -1;
    /** The table has a row input cell (primary) and a column input cell (secondary). */
    final boolean trackPrimary;
    final boolean trackSecondary;
    /** Both inputs: every cell is the corner formula, evaluated ahead once. */
    final boolean evaluateAhead;
    /** The corner value is a constant: every cell takes it. */
    boolean skipRemaining;
    /** The table's cells are still to be walked from the start. */
    boolean resumePending = true;
    /** A branch is being calculated (a table cell read while another one is calculated). */
    boolean visiting;
    /** The table's cells not calculated yet. */
    int pendingCount;
    /** The slot keys of the row input cell and of the column input cell (Cell2.of). */
    final long inputSlot;
    final long outputSlot;

    BranchEvaluator(PortKey key, CellCalc ctx) {
        context = ctx;
        Linkable table = key.links();
        range = table.range;
        startRow = range.firstRow - 1;
        startColumn = range.firstColumn - 1;
        trackPrimary = table.primaryRow >= 0;
        trackSecondary = table.secondaryRow >= 0;
        evaluateAhead = trackPrimary && trackSecondary;
        inputSlot = trackPrimary ? Cell2.of(ctx.cellIndex, table.primaryRow, table.primaryColumn) : -1;
        outputSlot = trackSecondary ? Cell2.of(ctx.cellIndex, table.secondaryRow, table.secondaryColumn) : -1;
        pendingCount = range.getRowCount() * range.getColumnCount();
    }

    /** Calculates the table cell of key (the first call walks and calculates the whole table). */
    abstract void execute(PortKey key);

    /**
     * Hands the stored cells of area on the calculation's sheet to listener, row by row from
     * (row, column), until it hits. The flags are not read (a resumed walk starts after the stop
     * cell through the listener's own test).
     */
    void scan(RangeBounds2 area, int row, int column, Hittable listener, boolean resume, boolean inclusive) {
        ColorPalette rows = context.cells.getCellTable();
        IndexIterator positions = rows.rangeIterator(Math.max(row, area.firstRow), area.lastRow, false);
        for (int p = positions.nextIndex(); p >= 0; p = positions.nextIndex()) {
            FrameView view = rows.rowAt(p);
            int first = view.getRowIndex() == row ? Math.max(column, area.firstColumn) : area.firstColumn;
            for (int c = 0, n = view.count(); c < n; c++) {
                int cellColumn = view.valueAt(c);
                if (cellColumn >= first && cellColumn <= area.lastColumn && listener.test(view, c)) {
                    return;
                }
            }
        }
    }
}
