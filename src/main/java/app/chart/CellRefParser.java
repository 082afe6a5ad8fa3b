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

    /** The row's number as A1 text shows it (row 0 is "1"). */
    static String rowLabel(int row) {
        return Integer.toString(row + 1);
    }

    /** A1 text of the cell, with '$' before each absolute part ("$B3"). */
    static String formatCell(int row, int column, boolean rowAbsolute, boolean columnAbsolute) {
        StringBuilder sb = new StringBuilder();
        if (columnAbsolute) {
            sb.append('$');
        }
        appendColumn(sb, column);
        if (rowAbsolute) {
            sb.append('$');
        }
        return sb.append(row + 1).toString();
    }

    static String columnName(int column) {
        StringBuilder sb = new StringBuilder();
        appendColumn(sb, column);
        return sb.toString();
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

    static String format(int row, int column) {
        return formatRef(row, column);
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

    /**
     * The area text of a range whose rows run to maxRow and columns to maxColumn at most: a range
     * over all rows is written "A:C", one over all columns "1:5", else "A1:C5".
     */
    static String pack(int firstRow, int firstColumn, int lastRow, int lastColumn, int maxRow, int maxColumn) {
        StringBuilder sb = new StringBuilder();
        if (firstRow == 0 && lastRow >= maxRow) {
            appendColumn(sb, firstColumn);
            sb.append(':');
            appendColumn(sb, lastColumn);
        } else if (firstColumn == 0 && lastColumn >= maxColumn) {
            sb.append(firstRow + 1).append(':').append(lastRow + 1);
        } else {
            appendArea(sb, firstRow, firstColumn, lastRow, lastColumn);
        }
        return sb.toString();
    }

    /** The zero-based column of letters such as "C" (2); case is ignored. */
    static int parseColumn(String letters) {
        int column = 0;
        for (int i = 0; i < letters.length(); i++) {
            char c = Character.toUpperCase(letters.charAt(i));
            if (c < 'A' || c > 'Z') {
                throw new FormulaException(6, "Invalid column name: " + letters);
            }
            column = column * 26 + c - 'A' + 1;
        }
        if (column == 0) {
            throw new FormulaException(6, "Invalid column name: " + letters);
        }
        return column - 1;
    }

    static void parse(String ref, int[] row, int[] column) {
        parseRef(ref, row, column);
    }

    /** Splits a reference such as "B3" into its zero-based row (2) and column (1). */
    static void parseRef(String ref, int[] row, int[] column) {
        int i = 0;
        while (i < ref.length() && Character.isLetter(ref.charAt(i))) {
            i++;
        }
        column[0] = parseColumn(ref.substring(0, i));
        try {
            row[0] = Integer.parseInt(ref.substring(i)) - 1;
        } catch (NumberFormatException e) {
            throw new FormulaException(6, "Invalid cell name: " + ref);
        }
        if (row[0] < 0 || ref.charAt(i) == '+') {
            throw new FormulaException(6, "Invalid cell name: " + ref);
        }
    }

    /** A refresh stamp: the date and time as text (year-month-day hour:minute:second). */
    static String create(CalendarDate date, Object format) {
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", date.getYear(), date.getMonth(), date.getDay(),
                date.getHour(), date.getMinute(), date.getSecond());
    }
}
