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

    TableStyleElement getAt(int index) {
        return styles.get(index);
    }
}
