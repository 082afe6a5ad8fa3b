package app.chart;

/**
 * Parses cell text into a value, recording the number format the text implies.
 */
interface TimeParser {
    /** The value, or null when the text is not understood. */
    Object parse(String text);

    /** The number format pattern of the latest parse. */
    String getPattern();

    default String getFormat() {
        return getPattern();
    }
}
