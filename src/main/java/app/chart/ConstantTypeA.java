package app.chart;

/**
 * An autofilter: the range it filters (0-based rows and columns) and its filter columns, kept by
 * column index in {@code columns}. It belongs to a sheet and is shown by a source (a table or
 * the sheet's filter database).
 */
class ConstantTypeA {

    final Object sheet;
    Object source;
    final RowList columns = new RowList(this);
    /** The same list of filter columns, under the name some readers use. */
    final RowList entries = columns;
    final RowList connection = columns;
    /** Set while a filter column is being read and not yet put into the columns. */
    boolean pending;
    private boolean hasRange;
    private int firstRow;
    private int firstColumn;
    private int lastRow;
    private int lastColumn;

    ConstantTypeA(Object sheet, Object source) {
        this.sheet = sheet;
        this.source = source;
    }

    /** Shows the filter through source (the sheet's filter database name, or a table). */
    void setDatabase(Object source) {
        this.source = source;
    }

    private Header sortState;

    /** The sort settings of the filtered range (made on first use; this filter is their source). */
    Header getExtensionTarget() {
        if (sortState == null) {
            sortState = new Header(this);
        }
        return sortState;
    }

    /** The filter columns, or null when no column is filtered. */
    RowList getCriteria() {
        return columns.getCount() == 0 ? null : columns;
    }

    void setRange(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        this.firstRow = firstRow;
        this.firstColumn = firstColumn;
        this.lastRow = lastRow;
        this.lastColumn = lastColumn;
        hasRange = true;
    }

    /**
     * Sets the range from its A1 text ("B2" or "B2:D10", "$" allowed); null clears it. Text
     * that is no cell reference throws IllegalArgumentException.
     */
    void setRange(String range) {
        if (range == null) {
            hasRange = false;
            return;
        }
        String[] ends = range.split(":", 2);
        int[] first = parseCell(ends[0]);
        int[] last = ends.length > 1 ? parseCell(ends[1]) : first;
        setRange(first[0], first[1], last[0], last[1]);
    }

    /** {row, column} of an A1 reference, both 0-based. */
    private static int[] parseCell(String text) {
        String cell = text.replace("$", "").trim().toUpperCase();
        int i = 0;
        int column = 0;
        while (i < cell.length() && cell.charAt(i) >= 'A' && cell.charAt(i) <= 'Z') {
            column = column * 26 + (cell.charAt(i) - 'A' + 1);
            i++;
        }
        if (i == 0 || i == cell.length()) {
            throw new IllegalArgumentException("not a cell reference: " + text);
        }
        int row = Integer.parseInt(cell.substring(i));
        if (row < 1) {
            throw new IllegalArgumentException("not a cell reference: " + text);
        }
        return new int[] {row - 1, column - 1};
    }

    boolean hasRange() {
        return hasRange;
    }

    /** The filtered range, or null when none is set. */
    RangeBounds2 getRange() {
        return hasRange ? RangeBounds2.of(firstRow, firstColumn, lastRow, lastColumn) : null;
    }

    int getFirstRow() {
        return firstRow;
    }

    int getFirstColumn() {
        return firstColumn;
    }

    int getLastRow() {
        return lastRow;
    }

    int getLastColumn() {
        return lastColumn;
    }

    /** The number of columns that have a filter. */
    int getFilterCount() {
        return columns.getCount();
    }

    /** Rows are filtered: some column has a filter (the legacy filter mode record). */
    boolean hasFlag() {
        return getFilterCount() > 0;
    }

    /** The number of columns of the filtered range, 0 without a range (the filter info record). */
    int getTotalCount() {
        return hasRange ? lastColumn - firstColumn + 1 : 0;
    }

    /** Ends the reading of a filter column: the column is in columns. */
    void refresh() {
        pending = false;
    }

    /** Takes the other filter's range and filter columns. */
    void copyFrom(ConstantTypeA other) {
        hasRange = other.hasRange;
        setRange(other.firstRow, other.firstColumn, other.lastRow, other.lastColumn);
        hasRange = other.hasRange;
        columns.mergeFrom(other.columns);
    }

    /** Moves the range for delta columns inserted (positive) or removed (negative) at index. */
    void shiftColumnIndex(int index, int delta) {
        if (firstColumn >= index) {
            firstColumn = Math.max(index, firstColumn + delta);
        }
        if (lastColumn >= index) {
            lastColumn = Math.max(firstColumn, lastColumn + delta);
        }
    }

    /** Moves the range for delta rows inserted (positive) or removed (negative) at index. */
    void shiftRowIndex(int index, int delta) {
        if (firstRow >= index) {
            firstRow = Math.max(index, firstRow + delta);
        }
        if (lastRow >= index) {
            lastRow = Math.max(firstRow, lastRow + delta);
        }
    }

    /**
     * Whether the filter rejects the value: a custom filter (RuleGroup) it does not match, or a
     * values filter (a collection) that does not list it. Other filter kinds reject nothing here.
     */
    boolean isEmptyValue(Object value) {
        for (int i = 0; i < columns.getCount(); i++) {
            Object filter = columns.get(i).getValue();
            if (filter instanceof RuleGroup && !((RuleGroup) filter).matchesValue(value, false)) {
                return true;
            }
            if (filter instanceof java.util.Collection) {
                boolean listed = false;
                for (Object item : (java.util.Collection) filter) {
                    if (item == null ? value == null : value != null && item.toString().equalsIgnoreCase(value.toString())) {
                        listed = true;
                        break;
                    }
                }
                if (!listed) {
                    return true;
                }
            }
        }
        return false;
    }
}
