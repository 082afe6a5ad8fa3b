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

    /**
     * Reads the sheet part in front of a name's '!' ("Sheet1", "'My sheet'", "[2]Sheet1", "[2]")
     * into {extern sheet entry, book index, sheet index}; the sheet index is -1 for the book as a
     * whole. The entry is added when missing and add is set. Null when the book, the sheet or the
     * entry is not found.
     */
    static int[] parseReference(Workbook4 book, String prefix, boolean add) {
        String sheetName = prefix;
        if (sheetName.length() > 1 && sheetName.charAt(0) == '\'' && sheetName.endsWith("'")) {
            sheetName = sheetName.substring(1, sheetName.length() - 1).replace("''", "'");
        }
        int bookIndex = book.getOwnBookIndex();
        if (sheetName.startsWith("[")) {
            int close = sheetName.indexOf(']');
            if (close < 0) {
                return null;
            }
            try {
                bookIndex = Integer.parseInt(sheetName.substring(1, close));
            } catch (NumberFormatException e) {
                return null;
            }
            if (bookIndex < 0 || bookIndex >= book.getExternalBooks().getCount()) {
                return null;
            }
            sheetName = sheetName.substring(close + 1);
        }
        int sheetIndex = -1;
        if (!sheetName.isEmpty()) {
            if (bookIndex == book.getOwnBookIndex()) {
                Sheet sheet = book.findSheet(sheetName);
                if (sheet == null) {
                    return null;
                }
                sheetIndex = sheet.getIndex();
            } else {
                String[] names = book.getExternalBooks().get(bookIndex).getSheetNames();
                for (int i = 0; names != null && i < names.length; i++) {
                    if (names[i].equalsIgnoreCase(sheetName)) {
                        sheetIndex = i;
                        break;
                    }
                }
                if (sheetIndex < 0) {
                    return null;
                }
            }
        }
        int sheet = sheetIndex < 0 ? RefTable.WHOLE_BOOK : sheetIndex;
        int ref = book.getExternSheets().find(bookIndex, sheet, sheet, add);
        return ref < 0 ? null : new int[] {ref, bookIndex, sheetIndex};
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
