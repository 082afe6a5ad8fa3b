package app.chart;

/**
 * The range that one shared formula covers; every cell of the range refers to it.
 */
class SharedFormulaInfo {
    RangeBounds2 range;
    /** The formula's tokens as the shared (or array) formula record stores them. */
    byte[] tokens;

    SharedFormulaInfo() {
    }

    SharedFormulaInfo(RangeBounds2 range, byte[] tokens) {
        this.range = range;
        this.tokens = tokens;
    }

    RangeBounds2 getRange() {
        return range;
    }

    /** Takes other's range moved by rowOffset rows and columnOffset columns. */
    void copyOffset(SharedFormulaInfo other, int rowOffset, int columnOffset) {
        if (other.range == null) {
            this.range = null;
            return;
        }
        this.range = RangeBounds2.of(other.range.firstRow + rowOffset, other.range.firstColumn + columnOffset,
                other.range.lastRow + rowOffset, other.range.lastColumn + columnOffset);
    }
}
