package app.chart;

import java.util.ArrayList;

/**
 * Cell formats kept once each: intern gives the index of an equal format already kept (isSameAs),
 * or keeps the given one. A table's style resolver keeps the formats its cells combine here.
 */
class FontRegistry2 {
    private final Workbook4 workbook;
    private final ArrayList<TableStyleElement> styles = new ArrayList<>();

    FontRegistry2(Workbook4 workbook) {
        this.workbook = workbook;
    }

    int intern(TableStyleElement style) {
        for (int i = 0; i < styles.size(); i++) {
            if (styles.get(i) == style || styles.get(i).isSameAs(style)) {
                return i;
            }
        }
        styles.add(style);
        return styles.size() - 1;
    }

    /**
     * The index in the book's cell formats of format style (the default format when negative)
     * with a number format: the built-in one at formatIndex when that is not negative, and the
     * code format when given. An equal format already in the book is reused, else it is added.
     */
    int resolve(int formatIndex, String format, int style) {
        TableStyleElement base = style >= 0 && style < workbook.formats.size() ? workbook.formats.get(style)
                : workbook.getDefaultCellStyle();
        TableStyleElement result = new TableStyleElement(workbook);
        if (base != null) {
            result.copyFrom(base);
        }
        if (formatIndex >= 0) {
            result.setFormatIndex(formatIndex);
        }
        if (format != null) {
            result.setFormatString(format);
        }
        result.setApplyNumberFormat(true);
        int index = workbook.indexOfStyle(result);
        return index >= 0 ? index : workbook.addFormat(result);
    }

    /** The book has cell formats (a save's pre-pass reads them). */
    boolean isAvailable() {
        return !workbook.formats.isEmpty();
    }

    /** The book's cell format at index (the default format for an index it lacks). */
    TableStyleElement getStyle(int index) {
        return index >= 0 && index < workbook.formats.size() ? workbook.formats.get(index) : workbook.getDefaultCellStyle();
    }

    /** The first 16 cell formats are the fixed ones (styles and the default cell format 15). */
    static final int FIXED = 15;

    /**
     * Where a save moves each cell format: entry 0 is the last fixed index (15); a later format
     * equal to an earlier one (past the fixed ones) moves to it; the others stay. Covers every
     * 16-bit index. Null when no format moves.
     */
    int[] getIndexMap() {
        int n = workbook.formats.size();
        int[] map = new int[Math.max(n, 0x10000)];
        boolean moves = false;
        for (int i = 0; i < map.length; i++) {
            map[i] = i;
        }
        for (int i = FIXED + 2; i < n; i++) {
            for (int j = FIXED + 1; j < i; j++) {
                if (map[j] == j && workbook.formats.get(j).isSameAs(workbook.formats.get(i))) {
                    map[i] = j;
                    moves = true;
                    break;
                }
            }
        }
        map[0] = FIXED;
        return moves ? map : null;
    }

    /** The number of cell formats a save merges into an equal one (target and mode are not read). */
    int countMatches(Object target, int mode) {
        int[] map = getIndexMap();
        int count = 0;
        for (int i = FIXED + 1; map != null && i < workbook.formats.size(); i++) {
            if (map[i] != i) {
                count++;
            }
        }
        return count;
    }

    /**
     * A flag byte for each cell format (every 16-bit index), two bits for each side of a row that
     * needs extra space for a thick or double border: a bottom border 2 (below this row) and 1
     * (above the next), a top border 4 (above this row) and 8 (below the previous).
     */
    byte[] getFlagBytes() {
        int n = workbook.formats.size();
        byte[] flags = new byte[Math.max(n, 0x10000)];
        for (int i = 0; i < n; i++) {
            BorderSet borders = workbook.formats.get(i).getBorders();
            flags[i] = (byte) ((isHeavy(borders.get(4).getStyle()) ? 12 : 0) | (isHeavy(borders.get(8).getStyle()) ? 3 : 0));
        }
        return flags;
    }

    private static boolean isHeavy(int lineStyle) {
        return lineStyle == 5 || lineStyle == 6;
    }

    TableStyleElement getAt(int index) {
        return styles.get(index);
    }
}
