package app.chart;

/**
 * One category of a chart's category range: its value (which doubles as the key that axis values
 * are matched against) and the number format the source cell carries. When the label is linked to
 * the source, the source's format is used instead of the axis's own.
 */
class CategoryLabel {

    private final Object value;
    private final String format;
    private final boolean linked;

    CategoryLabel(Object value, String format, boolean linked) {
        this.value = value;
        this.format = format == null ? "" : format;
        this.linked = linked;
    }

    Object getValue() {
        return value;
    }

    Object getKey() {
        return value;
    }

    /** The source cell's number format code; empty when it has none. */
    String getFormat() {
        return format;
    }

    String getFormatCode() {
        return format;
    }

    String getNumberFormat() {
        return format;
    }

    /** Whether the format follows the source cell. */
    boolean isLinked() {
        return linked;
    }

    boolean isSourceLinked() {
        return linked;
    }
}
