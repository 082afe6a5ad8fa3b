package app.chart;

/**
 * A1 reference text of zero-based rows and columns: column 0 is "A", 25 "Z", 26 "AA"; row 0 is
 * "1". Nothing is made absolute.
 */
final class CellRefParser {
    private CellRefParser() {
    }

    static void appendColumn(StringBuilder sb, int column) {
        int start = sb.length();
        int n = column + 1;
        while (n > 0) {
            int digit = (n - 1) % 26;
            sb.insert(start, (char) ('A' + digit));
            n = (n - 1) / 26;
        }
    }

    static void appendRef(StringBuilder sb, int row, int column) {
        appendColumn(sb, column);
        sb.append(row + 1);
    }

    static String formatRef(int row, int column) {
        StringBuilder sb = new StringBuilder();
        appendRef(sb, row, column);
        return sb.toString();
    }

    static String toReference(int row, int column) {
        return formatRef(row, column);
    }

    static void appendArea(StringBuilder sb, int firstRow, int firstColumn, int lastRow, int lastColumn) {
        appendRef(sb, firstRow, firstColumn);
        sb.append(':');
        appendRef(sb, lastRow, lastColumn);
    }

    static String formatArea(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        StringBuilder sb = new StringBuilder();
        appendArea(sb, firstRow, firstColumn, lastRow, lastColumn);
        return sb.toString();
    }
}
