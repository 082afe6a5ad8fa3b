/*
 * Copies a range's column and row limits into left, right, top and bottom; padding is not set
 * here.
 */
package app.chart;

class MarginSnapshot {
    int left;
    int right;
    int top;
    int bottom;
    int padding;

    MarginSnapshot(RangeBounds2 bounds) {
        this.left = bounds.firstColumn;
        this.right = bounds.lastColumn;
        this.top = bounds.firstRow;
        this.bottom = bounds.lastRow;
    }
}
