package app.chart;

/**
 * A data table (what-if table): the cells it fills, its option bits, and its input cells (a row
 * input, a column input, or both for a two-input table).
 */
class RangeAnchor {
    RangeBounds2 range;
    int options;
    int startRow;
    int startColumn;
    int endRow;
    int endColumn;

    void setOptions(int options) {
        this.options = options;
    }

    /** A two-input table: both input cells are given. */
    boolean hasStartAndEnd() {
        return (options & 8) != 0;
    }

    /** A one-input table whose input is a row input cell (read into endRow/endColumn). */
    boolean hasEndOnly() {
        return (options & 4) != 0;
    }
}
