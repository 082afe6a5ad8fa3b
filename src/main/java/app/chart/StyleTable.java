package app.chart;

import java.util.ArrayList;

/**
 * The table styles of a book, by name, with the names of the default table style and the default
 * pivot table style.
 */
public class StyleTable {
    private final ArrayList<TableStyle> styles = new ArrayList<>();
    private String defaultTableStyle;
    private String defaultPivotStyle;

    int getCount() {
        return styles.size();
    }

    int size() {
        return styles.size();
    }

    TableStyle get(int index) {
        return styles.get(index);
    }

    /** The index of the style with that name (without regard to case), or -1. */
    int indexOf(String name) {
        for (int i = 0; i < styles.size(); i++) {
            if (styles.get(i).getName() != null && styles.get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    TableStyle findByName(String name) {
        int i = indexOf(name);
        return i < 0 ? null : styles.get(i);
    }

    /** Adds an empty style under the name and returns its index. */
    int addStyle(String name) {
        styles.add(new TableStyle(this, name));
        return styles.size() - 1;
    }

    void add(TableStyle style) {
        styles.add(style);
    }

    String getDefaultTableStyle() {
        return defaultTableStyle;
    }

    void setDefaultTableStyle(String name) {
        defaultTableStyle = name;
    }

    String getDefaultPivotStyle() {
        return defaultPivotStyle;
    }

    void setDefaultPivotStyle(String name) {
        defaultPivotStyle = name;
    }

    /** Same as getDefaultTableStyle: the first of the two names the style records carry. */
    String getFirstText() {
        return defaultTableStyle;
    }

    /** Same as getDefaultPivotStyle. */
    String getSecondText() {
        return defaultPivotStyle;
    }
}
