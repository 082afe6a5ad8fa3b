package app.chart;

/**
 * One entry of a chart's category labels: the category value, the text shown for it, the number
 * format of its source cell, whether the value is a date, and, for multi-level categories, the
 * entries of the next level under it. The axis code reads each of these under several names.
 */
class CategoryEntry {

    private final Object value;
    private final String name;
    private final String format;
    private final boolean date;
    private final BaseTokenList<CategoryEntry> children = new BaseTokenList<>();

    CategoryEntry(Object value, String name, String format, boolean date) {
        this.value = value;
        this.name = name == null ? "" : name;
        this.format = format == null ? "" : format;
        this.date = date;
    }

    /** The category value (a number, a date serial or text). */
    Object getValue() {
        return value;
    }

    Object getKey() { return getValue(); }
    Object getText() { return getValue(); }

    /** The text shown for the category. */
    String getName() {
        return name;
    }

    String getCaption() { return getName(); }
    String getLabel() { return getName(); }

    /** The number format code of the source cell; empty when it has none. */
    String getFormat() {
        return format;
    }

    /** Whether the value is a date serial. */
    boolean isDate() {
        return date;
    }

    boolean isFlag() { return isDate(); }
    boolean isFlagged() { return isDate(); }
    boolean isBold() { return isDate(); }

    /** The entries of the next level, empty for a leaf. */
    BaseTokenList<CategoryEntry> getChildren() {
        return children;
    }
}
