package app.chart;

/**
 * Number text in the invariant form used in package XML.
 */
final class Checksum {
    private Checksum() {
    }

    /** A printed formula as a data range keeps it: without a leading '='. */
    static String normalizeFormula(String formula) {
        return formula != null && formula.startsWith("=") ? formula.substring(1) : formula;
    }

    static String formatInt(int value) {
        return Integer.toString(value);
    }

    /** Reads an int written in invariant form ("1024"). */
    static int parseInt(String text) {
        return Integer.parseInt(text.trim());
    }

    /** Formats a shape or part id. */
    static String formatId(int id) {
        return Integer.toString(id);
    }

    /** Reads a colour written as eight hexadecimal digits, alpha first ("FF63BE7B"). */
    static int parseArgb(String hex) {
        return (int) Long.parseLong(hex, 16);
    }
}
