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

    TableStyleElement getAt(int index) {
        return styles.get(index);
    }
}
