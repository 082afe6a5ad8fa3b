package app.chart;

/**
 * Number text in the invariant form used in package XML.
 */
final class Checksum {
    private Checksum() {
    }

    static String formatInt(int value) {
        return Integer.toString(value);
    }

    /** Formats a shape or part id. */
    static String formatId(int id) {
        return Integer.toString(id);
    }
}
