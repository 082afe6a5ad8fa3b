package app.chart;

/**
 * Walks the cells of the rows firstRow to lastRow (-1: open) from column firstColumn on, row by
 * row. CompositeIterator takes it for a one-row or one-column range and drops the cells outside
 * its rectangles.
 */
class RowBlockIterator extends CellIterator {

    RowBlockIterator(Worksheet worksheet, int firstRow, int firstColumn, int lastRow, boolean reuseCell,
            int flags, boolean ranged) {
        super(worksheet, firstRow, (short) firstColumn, lastRow, (short) -1, reuseCell, flags, ranged);
    }
}
