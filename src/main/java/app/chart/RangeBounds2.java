package app.chart;

/**
 * A rectangular cell range: first and last row and column, 0-based and inclusive.
 */
class RangeBounds2 {

    int firstRow;
    int firstColumn;
    int lastRow;
    int lastColumn;

    RangeBounds2() {
    }

    static RangeBounds2 of(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        RangeBounds2 range = new RangeBounds2();
        range.firstRow = firstRow;
        range.firstColumn = firstColumn;
        range.lastRow = lastRow;
        range.lastColumn = lastColumn;
        return range;
    }
}
