package app.chart;

/**
 * The display texts a formatter asks of a style configuration's brush: the words for TRUE and
 * FALSE and the text of an error value. The width measurers handed over as brushes derive from
 * it.
 */
class BrushStyle {
    /** TRUE or FALSE. */
    String formatBoolean(boolean value) {
        return value ? "TRUE" : "FALSE";
    }

    /** The text shown for an error value such as #DIV/0!: the value itself. */
    String applyTo(String errorText) {
        return errorText;
    }
}
