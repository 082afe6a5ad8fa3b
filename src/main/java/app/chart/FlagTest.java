package app.chart;

import app.chart.common.util.ByteReader;

/** Puts formulas into sheet cells. */
final class FlagTest {

    private FlagTest() {
    }

    /**
     * Sets the formula tokens on the cells from (row, column) to (lastRow, lastColumn), -1 for
     * the one cell; the offsets shift the start. An array formula (array) is set the same way on
     * each cell of its range.
     */
    static void drawPicture(Sheet sheet, boolean array, int row, int column, int rowOffset, int columnOffset, int lastRow, int lastColumn, byte[] tokens) {
        int firstRow = row + rowOffset;
        int firstColumn = column + columnOffset;
        int endRow = lastRow < 0 ? firstRow : lastRow;
        int endColumn = lastColumn < 0 ? firstColumn : lastColumn;
        Worksheet cells = sheet.getWorksheet();
        for (int r = firstRow; r <= endRow; r++) {
            for (int c = firstColumn; c <= endColumn; c++) {
                cells.getOrCreateCell(r, c).setFormula(tokens);
            }
        }
    }

    /**
     * The plain value a formula cell keeps when its formula is dropped: its cached result, or
     * for an array result the element at (row, column) (-1: the first).
     */
    static Object evaluate(Object value, int row, int column, Sheet sheet) {
        if (value instanceof Object[][]) {
            Object[][] rows = (Object[][]) value;
            int r = Math.max(row, 0);
            if (r >= rows.length || rows[r] == null)
                return null;
            int c = Math.max(column, 0);
            return c < rows[r].length ? rows[r][c] : null;
        }
        if (value instanceof Object[]) {
            Object[] items = (Object[]) value;
            int c = Math.max(column, 0);
            return c < items.length ? items[c] : null;
        }
        return value;
    }

    /**
     * Whether a name's formula depends on what the copy cannot carry: a 3D reference through an
     * extern sheet ref that refIds maps to -1, or a name that names already marked true (names
     * by 0-based index). A start of -1 means the tokens begin with their 4-byte length; an end of
     * -1 is the end of the array. A token the walk does not know ends it.
     */
    static boolean test(byte[] tokens, int start, int end, Workbook4 book, java.util.HashMap refIds,
            java.util.HashMap names) {
        if (tokens == null)
            return false;
        if (start == -1) {
            end = ByteReader.readInt(tokens, 0) + 4;
            start = 4;
        } else if (end == -1) {
            end = tokens.length;
        }
        end = Math.min(end, tokens.length);
        while (start < end) {
            int code = tokens[start] & 0xFF;
            switch (code) {
                case 57: case 89: case 121:
                case 58: case 90: case 122:
                case 59: case 91: case 123:
                case 60: case 92: case 124:
                case 61: case 93: case 125: {
                    int ref = ByteReader.readUnsignedShort(tokens, start + 1) & 0xFFFF;
                    if (DateConstants.minusOneValue.equals(refIds.get(ref)))
                        return true;
                    break;
                }
                case 35: case 67: case 99: {
                    int name = (ByteReader.readUnsignedShort(tokens, start + 1) & 0xFFFF) - 1;
                    if (names != null && DateConstants.trueValue.equals(names.get(name)))
                        return true;
                    break;
                }
                default:
                    break;
            }
            int size = tokenSize(tokens, start);
            if (size <= 0)
                return false;
            start += size;
        }
        return false;
    }

    /** The byte length of the token at pos (the sizes CodeWalker walks by), 0 for an unknown code. */
    private static int tokenSize(byte[] b, int pos) {
        switch (b[pos]) {
            case 1: case 2: case 36: case 68: case 100: case 44: case 76: case 108:
            case 38: case 39: case 40: case 42: case 57: case 70: case 71: case 72: case 74: case 89:
            case 102: case 103: case 104: case 106: case 121:
                return 7;
            case 23:
                return (ByteReader.readShort(b, pos + 1) & 0xFFFF) * 2 + 3;
            case 24:
                return b[pos + 1] == 25 ? 14 : b[pos + 1] == 29 ? 6 : 1;
            case 25:
                return b[pos + 1] == 4 ? (ByteReader.readShort(b, pos + 4) & 0xFFFF) + 4 : 4;
            case 28: case 29:
                return 2;
            case 30: case 33: case 41: case 65: case 73: case 97: case 105:
                return 3;
            case 31: case 58: case 60: case 90: case 92: case 122: case 124:
                return 9;
            case 32: case 59: case 61: case 64: case 91: case 93: case 96: case 123: case 125:
                return 15;
            case 34: case 66: case 98:
                return 4;
            case 35: case 67: case 99:
                return 5;
            case 37: case 69: case 101: case 43: case 75: case 107: case 45: case 77: case 109:
                return 13;
            default:
                return b[pos] >= 3 && b[pos] <= 22 ? 1 : 0;
        }
    }
}
