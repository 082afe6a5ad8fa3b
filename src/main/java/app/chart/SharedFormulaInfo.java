package app.chart;

/**
 * The range that one shared formula covers; every cell of the range refers to it.
 */
class SharedFormulaInfo {
    RangeBounds2 range;

    /** Takes other's range moved by rowOffset rows and columnOffset columns. */
    void copyOffset(SharedFormulaInfo other, int rowOffset, int columnOffset) {
        if (other.range == null) {
            this.range = null;
            return;
        }
        RangeBounds2 moved = new RangeBounds2();
        moved.firstRow = other.range.firstRow + rowOffset;
        moved.firstColumn = other.range.firstColumn + columnOffset;
        moved.lastRow = other.range.lastRow + rowOffset;
        moved.lastColumn = other.range.lastColumn + columnOffset;
        this.range = moved;
    }
}
