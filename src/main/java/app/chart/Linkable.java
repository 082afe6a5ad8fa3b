package app.chart;

/**
 * A data table (what-if analysis) as its cells' ports link to it: the table's cells (range; the
 * row above them holds the row input values or the formulas, the column left of them the column
 * input values), the offsets of the table's columns from the column left of the range, and its
 * input cells on the table's sheet: the row input cell (primary) and the column input cell
 * (secondary), -1 when the table has none.
 */
class Linkable {
    final RangeBounds2 range;
    final IntList columns = new IntList();
    final int primaryRow;
    final int primaryColumn;
    final int secondaryRow;
    final int secondaryColumn;

    Linkable(RangeBounds2 range, int primaryRow, int primaryColumn, int secondaryRow, int secondaryColumn) {
        this.range = range;
        this.primaryRow = primaryRow;
        this.primaryColumn = primaryColumn;
        this.secondaryRow = secondaryRow;
        this.secondaryColumn = secondaryColumn;
        for (int c = 1; c <= range.lastColumn - range.firstColumn + 1; c++) {
            columns.add(c);
        }
    }
}
