package app.chart;

/**
 * Whether a sheet, book or table name must be written in quotes in formula text. A name can stand
 * bare when it is made of letters, digits, '_', '.' and '\\', starts with a letter, '_' or '\\', is
 * not TRUE or FALSE and cannot be read as a cell reference (A1 or R1C1) within the sheet bounds.
 */
final class IdentifierUtil {

    private IdentifierUtil() {
    }

    /** The rule for sheet names, with the bounds and reference style of ctx. */
    static boolean needsQuoting(String name, FormulaFormatContext ctx) {
        return needsQuoting(name, ctx.lastRow, ctx.lastColumn);
    }

    /** The rule of the older file format, whose sheets end at row 65536 and column IV. */
    static boolean needsQuotingLegacy(String name) {
        return needsQuoting(name, 65535, 255);
    }

    /** The rule for a book's file name written bare in front of the '!'. */
    static boolean needsNameQuoting(String name, FormulaFormatContext ctx) {
        return needsQuoting(name, ctx);
    }

    /** The rule for a book name written in brackets: only its characters count. */
    static boolean needsBookQuoting(String name, FormulaFormatContext ctx) {
        return !isPlainName(name);
    }

    /** The rule for table and column names of a structured reference. */
    static boolean needsQuotes(String name) {
        return !isPlainName(name);
    }

    private static boolean needsQuoting(String name, int lastRow, int lastColumn) {
        if (!isPlainName(name) || Character.isDigit(name.charAt(0))) {
            return true;
        }
        String upper = name.toUpperCase();
        return upper.equals("TRUE") || upper.equals("FALSE") || isA1(upper, lastRow, lastColumn) || isR1C1(upper);
    }

    private static boolean isPlainName(String name) {
        if (name == null || name.isEmpty()) {
            return true;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '.' && c != '\\') {
                return false;
            }
        }
        return true;
    }

    /** Letters then digits naming a cell inside the bounds, such as "AB12". */
    private static boolean isA1(String name, int lastRow, int lastColumn) {
        int i = 0;
        long column = 0;
        while (i < name.length() && name.charAt(i) >= 'A' && name.charAt(i) <= 'Z' && i < 4) {
            column = column * 26 + (name.charAt(i) - 'A' + 1);
            i++;
        }
        if (i == 0 || i == name.length() || column - 1 > lastColumn) {
            return false;
        }
        long row = 0;
        for (int j = i; j < name.length(); j++) {
            char c = name.charAt(j);
            if (c < '0' || c > '9' || j - i > 8) {
                return false;
            }
            row = row * 10 + (c - '0');
        }
        return row >= 1 && row - 1 <= lastRow;
    }

    /** "R", "C", "R1", "C1", "RC", "R1C1" and the like. */
    private static boolean isR1C1(String name) {
        int i = 0;
        if (i < name.length() && name.charAt(i) == 'R') {
            i = skipDigits(name, i + 1);
        }
        if (i < name.length() && name.charAt(i) == 'C') {
            i = skipDigits(name, i + 1);
        }
        return i > 0 && i == name.length();
    }

    private static int skipDigits(String s, int i) {
        while (i < s.length() && Character.isDigit(s.charAt(i))) {
            i++;
        }
        return i;
    }
}
