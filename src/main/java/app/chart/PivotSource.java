package app.chart;

/**
 * Where a pivot cache takes its data from. The kind says which: 1 a worksheet range
 * (SourceRange), 4 a consolidation of several ranges (FieldDescriptor).
 */
abstract class PivotSource {
    /** The cache that this source feeds. */
    final ChartHolder source;
    /** Extension records of the source (SXADDL bodies), kept as read. */
    final java.util.ArrayList<byte[]> details = new java.util.ArrayList<>();

    /** A source of the kind (1 range, 4 consolidation, else external data) for the cache. */
    static PivotSource create(ChartHolder cache, byte kind) {
        switch (kind) {
            case 1:
                return new SourceRange(cache);
            case 4:
                return new FieldDescriptor(cache);
            default:
                return new ExternalSource(cache, kind);
        }
    }

    PivotSource(ChartHolder source) {
        this.source = source;
    }

    abstract byte getKind();

    /** The name of the cache this source feeds. */
    String getLabel() {
        return source == null ? null : source.getLabel();
    }

    /** The number of ranges the source reads; a cache refresh supports one. */
    abstract int getFieldCount();

    /** The names of the source's columns (the first row of its range), or null. */
    abstract String[] getHeaders();

    /** True when the source has a range to read from. */
    abstract boolean isEditable();

    /** True when the cell lies in a range the source reads. */
    abstract boolean contains(int row, int column, Sheet sheet);

    /** A cell was set: a cell inside the source makes the cache out of date. */
    void applyCell(int row, int column, Sheet sheet) {
        if (source != null && contains(row, column, sheet)) {
            source.dirty = true;
        }
    }

    /** A cell was cleared: same as applyCell. */
    void clearCell(int row, int column, Sheet sheet) {
        applyCell(row, column, sheet);
    }

    /** Called before the cache is rebuilt from the source. */
    void reset() {
    }
}
