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

    /** The table as its cells' ports link to it (the calculation's form): row input, column input. */
    Linkable links() {
        boolean both = hasStartAndEnd();
        boolean rowOnly = hasEndOnly();
        return new Linkable(range, both ? startRow : rowOnly ? endRow : -1, both ? startColumn : rowOnly ? endColumn : -1,
                both ? endRow : rowOnly ? -1 : startRow, both ? endColumn : rowOnly ? -1 : startColumn);
    }
}
