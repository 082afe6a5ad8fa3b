package app.chart;

/**
 * A sort state: the range it sorts, whether it sorts by columns (left to right, each key a row)
 * and case-sensitively, the sort method (1 by strokes, else by default order), the source
 * that owns it (an autofilter, ConstantTypeA, or a sheet) and its sort conditions in key order.
 */
class Header {

    int method;
    /** The custom sort order that the keys follow, by its index (bits 5 to 9 of the options). */
    int level;
    private boolean columnSort;
    private boolean caseSensitive;
    private RangeBounds2 range;
    private Object source;
    private final BaseTokenList entries = new BaseTokenList();

    Header() {
    }

    Header(Object source) {
        this.source = source;
    }

    void setColumnSort(boolean columnSort) {
        this.columnSort = columnSort;
    }

    void setEnabled(boolean columnSort) {
        setColumnSort(columnSort);
    }

    boolean isColumnSort() {
        return columnSort;
    }

    /** Each condition sorts by one row of the range. */
    boolean isRowOriented() {
        return columnSort;
    }

    boolean isHidden() {
        return isColumnSort();
    }

    void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    void setLinked(boolean caseSensitive) {
        setCaseSensitive(caseSensitive);
    }

    boolean isCaseSensitive() {
        return caseSensitive;
    }

    boolean isLocked() {
        return isCaseSensitive();
    }

    void setRange(RangeBounds2 range) {
        this.range = range;
    }

    RangeBounds2 getRange() {
        return range;
    }

    void setSource(Object source) {
        this.source = source;
    }

    Object getSource() {
        return source;
    }

    /** Adds a sort condition after the others. */
    void addCell(Object condition) {
        entries.items.add(condition);
    }

    BaseTokenList getEntries() {
        return entries;
    }

    BaseTokenList getItems() {
        return getEntries();
    }
}
