package app.chart;

/**
 * A rectangular cell range: first and last row and column, 0-based and inclusive.
 */
class RangeBounds2 {

    /** Last row and column index of a sheet (A1 style limits). */
    static final int MAX_ROW = 0xFFFFF;
    static final int MAX_COLUMN = 0x3FFF;

    /** The range that holds no cell (first after last). */
    static final RangeBounds2 NONE = of(0, 0, -1, -1);
    static final RangeBounds2 EMPTY = NONE;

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

    static RangeBounds2 copy(RangeBounds2 other) {
        return other == null ? null : of(other.firstRow, other.firstColumn, other.lastRow, other.lastColumn);
    }

    static RangeBounds2 copyOf(RangeBounds2 other) {
        return copy(other);
    }

    int getRowCount() {
        return lastRow - firstRow + 1;
    }

    int getColumnCount() {
        return lastColumn - firstColumn + 1;
    }

    boolean containsRow(int row) {
        return row >= firstRow && row <= lastRow;
    }

    boolean containsColumn(int column) {
        return column >= firstColumn && column <= lastColumn;
    }

    /** Whether the other range lies wholly inside this one. */
    boolean contains(RangeBounds2 other) {
        return other.firstRow >= firstRow && other.lastRow <= lastRow
                && other.firstColumn >= firstColumn && other.lastColumn <= lastColumn;
    }

    boolean contains(int row, int column) {
        return containsRow(row) && containsColumn(column);
    }

    /** A copy of this range. */
    RangeBounds2 toRange() {
        return copy(this);
    }

    boolean isEmpty() {
        return lastRow < firstRow || lastColumn < firstColumn;
    }

    boolean isSingleCell() {
        return firstRow == lastRow && firstColumn == lastColumn;
    }

    boolean isPoint() {
        return isSingleCell();
    }

    boolean isSingle() {
        return isSingleCell();
    }

    boolean isSingleKey() {
        return isSingleCell();
    }

    boolean isSingleRow() {
        return firstRow == lastRow;
    }

    boolean isSingleColumn() {
        return firstColumn == lastColumn;
    }

    boolean isMultiRow() {
        return lastRow > firstRow;
    }

    boolean isMultiColumn() {
        return lastColumn > firstColumn;
    }

    /** Whole columns: the range runs over every row. */
    boolean isColumnBased() {
        return firstRow == 0 && lastRow >= MAX_ROW;
    }

    /** Whole rows: the range runs over every column. */
    boolean isRowBased() {
        return firstColumn == 0 && lastColumn >= MAX_COLUMN;
    }

    boolean isColumnSpan() {
        return isColumnBased();
    }

    boolean isRowSpan() {
        return isRowBased();
    }

    boolean isUnbounded() {
        return isColumnBased() || isRowBased();
    }

    /** One row or one column: a range that a single index walks. */
    boolean isCompact() {
        return isSingleRow() || isSingleColumn();
    }

    /**
     * A1 text of the range ("B2", "A1:C4", "A:C" for whole columns, "2:5" for whole rows).
     * maxRow and maxColumn are the sheet's last indexes; absolute puts '$' before each part.
     */
    String format(int maxRow, int maxColumn, boolean absolute) {
        String d = absolute ? "$" : "";
        if (firstRow == 0 && lastRow >= maxRow) {
            return d + columnName(firstColumn) + ":" + d + columnName(lastColumn);
        }
        if (firstColumn == 0 && lastColumn >= maxColumn) {
            return d + (firstRow + 1) + ":" + d + (lastRow + 1);
        }
        String first = d + columnName(firstColumn) + d + (firstRow + 1);
        if (isSingleCell()) {
            return first;
        }
        return first + ":" + d + columnName(lastColumn) + d + (lastRow + 1);
    }

    /**
     * The range's A1 text as seen from the cell at (row, column): absolute when asked, else
     * relative; the position only matters to callers that offset the result.
     */
    String toAddress(int row, int column, boolean absolute) {
        return format(MAX_ROW, MAX_COLUMN, absolute);
    }

    static RangeBounds2 parse(String text) {
        return parse(text, true);
    }

    /**
     * Parses "A1", "A1:C4", "$A$1:$C$4", "A:C" or "2:5" (a sheet prefix "Sheet1!" is skipped).
     * Returns null when the text is no range; row digits are 1-based (as written in A1 text) when
     * oneBasedRows, else 0-based.
     */
    static RangeBounds2 parse(String text, boolean oneBasedRows) {
        if (text == null) {
            return null;
        }
        int bang = text.lastIndexOf('!');
        if (bang >= 0) {
            text = text.substring(bang + 1);
        }
        text = text.replace("$", "").trim().toUpperCase();
        if (text.isEmpty()) {
            return null;
        }
        int colon = text.indexOf(':');
        String a = colon < 0 ? text : text.substring(0, colon);
        String b = colon < 0 ? text : text.substring(colon + 1);
        int[] p = parsePart(a, oneBasedRows);
        int[] q = parsePart(b, oneBasedRows);
        if (p == null || q == null) {
            return null;
        }
        int r1 = p[0] < 0 ? 0 : p[0];
        int r2 = q[0] < 0 ? MAX_ROW : q[0];
        int c1 = p[1] < 0 ? 0 : p[1];
        int c2 = q[1] < 0 ? MAX_COLUMN : q[1];
        return of(Math.min(r1, r2), Math.min(c1, c2), Math.max(r1, r2), Math.max(c1, c2));
    }

    /** {row, column}; -1 for a part that is missing ("A" or "5"). */
    private static int[] parsePart(String s, boolean oneBasedRows) {
        int i = 0;
        int col = 0;
        while (i < s.length() && s.charAt(i) >= 'A' && s.charAt(i) <= 'Z') {
            col = col * 26 + (s.charAt(i) - 'A' + 1);
            i++;
        }
        String digits = s.substring(i);
        if (i == 0 && digits.isEmpty()) {
            return null;
        }
        int row = -1;
        if (!digits.isEmpty()) {
            for (int k = 0; k < digits.length(); k++) {
                if (!Character.isDigit(digits.charAt(k))) {
                    return null;
                }
            }
            row = Integer.parseInt(digits) - (oneBasedRows ? 1 : 0);
        }
        return new int[] {row, i == 0 ? -1 : col - 1};
    }

    /** Column letters of a 0-based column index (0 -> "A", 26 -> "AA"). */
    static String columnName(int column) {
        StringBuilder sb = new StringBuilder();
        for (int c = column + 1; c > 0; c = (c - 1) / 26) {
            sb.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RangeBounds2)) {
            return false;
        }
        RangeBounds2 r = (RangeBounds2) o;
        return r.firstRow == firstRow && r.firstColumn == firstColumn && r.lastRow == lastRow && r.lastColumn == lastColumn;
    }

    @Override
    public int hashCode() {
        return ((firstRow * 31 + firstColumn) * 31 + lastRow) * 31 + lastColumn;
    }

    @Override
    public String toString() {
        return format(MAX_ROW, MAX_COLUMN, false);
    }
}
