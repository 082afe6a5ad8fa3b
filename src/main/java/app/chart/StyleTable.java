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
    private final Workbook4 owner;

    StyleTable(Workbook4 owner) {
        this.owner = owner;
    }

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

    /**
     * The stored style of that name; else the built-in table or pivot style of that name, built
     * and stored on first use; else null.
     */
    TableStyle findByName(String name) {
        int i = indexOf(name);
        if (i >= 0) {
            return styles.get(i);
        }
        if (name == null) {
            return null;
        }
        TableStyle style = TableStyleFactory.create(owner, name);
        if (style == null) {
            style = PivotStyleFactory.create(owner, name);
        }
        if (style != null) {
            styles.add(style);
        }
        return style;
    }

    TableStyle findStyle(String name) {
        return findByName(name);
    }

    /**
     * The built-in table style by its id: 1 to 21 light, 22 to 49 medium, 50 to 60 dark (30 is
     * "TableStyleMedium9"); null for any other id.
     */
    TableStyle findById(Integer id) {
        return findByName(builtinName("TableStyle", id, 21, 28, 11));
    }

    /**
     * The built-in pivot style by its id: 0 "None", 1 to 28 light, 29 to 56 medium, 57 to 84 dark;
     * null for any other id.
     */
    TableStyle getStyle(int id) {
        return findByName(id == 0 ? "None" : builtinName("PivotStyle", id, 28, 28, 28));
    }

    private static String builtinName(String prefix, int id, int light, int medium, int dark) {
        if (id < 1) {
            return null;
        }
        if (id <= light) {
            return prefix + "Light" + id;
        }
        if (id <= light + medium) {
            return prefix + "Medium" + (id - light);
        }
        if (id <= light + medium + dark) {
            return prefix + "Dark" + (id - light - medium);
        }
        return null;
    }

    /** The index of the style called name, added when there is none. */
    int findOrAdd(String name) {
        int index = indexOf(name);
        return index >= 0 ? index : addStyle(name);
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
