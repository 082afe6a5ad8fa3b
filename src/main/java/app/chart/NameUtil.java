package app.chart;

/**
 * Argument checks for sheet rows (0 to 1048575) and columns (0 to 16383), and the tests for sheet
 * names and A1 references that formula text needs. A failed check throws FormulaException code 6.
 */
final class NameUtil {
    static final int MAX_ROW = 1048575;
    static final int MAX_COLUMN = 16383;

    private NameUtil() {
    }

    /** Checks a row index. */
    static void checkIndex(int row) {
        if (row < 0 || row > MAX_ROW) {
            throw new FormulaException(6, "Invalid row index: " + row);
        }
    }

    /** Checks a column index. */
    static void checkLimit(int column) {
        if (column < 0 || column > MAX_COLUMN) {
            throw new FormulaException(6, "Invalid column index: " + column);
        }
    }

    static void checkColumn(int column) {
        checkLimit(column);
    }

    /** Checks a row and a column. */
    static void checkIndices(int row, int column) {
        checkIndex(row);
        checkLimit(column);
    }

    /** Checks the column and row of a shape's top-left cell. */
    static void checkCell(int column, int row) {
        checkIndices(row, column);
    }

    /** Checks both corners of a range. */
    static void checkRange(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        checkIndices(firstRow, firstColumn);
        checkIndices(lastRow, lastColumn);
    }

    /**
     * Whether text is one A1 cell reference (letters, then a row number, each optionally after
     * $) inside the sheet's limits.
     */
    static boolean isCellReference(String text) {
        int n = text.length();
        int i = 0;
        if (i < n && text.charAt(i) == '$') {
            i++;
        }
        int column = 0;
        int letters = 0;
        for (; i < n && Character.isLetter(text.charAt(i)) && text.charAt(i) < 128; i++, letters++) {
            column = column * 26 + Character.toUpperCase(text.charAt(i)) - 'A' + 1;
            if (letters > 3) {
                return false;
            }
        }
        if (letters == 0 || column - 1 > MAX_COLUMN) {
            return false;
        }
        if (i < n && text.charAt(i) == '$') {
            i++;
        }
        if (i == n || text.charAt(i) == '0') {
            return false;
        }
        long row = 0;
        for (; i < n; i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9' || (row = row * 10 + c - '0') > MAX_ROW + 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether a sheet name must be put in single quotes in a formula: it holds a character other
     * than a letter, digit, underscore or period, starts with a digit or period, or reads as a
     * cell reference.
     */
    static boolean needsQuotes(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        char first = name.charAt(0);
        if (Character.isDigit(first) || first == '.') {
            return true;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '.') {
                return true;
            }
        }
        return isCellReference(name);
    }
}
