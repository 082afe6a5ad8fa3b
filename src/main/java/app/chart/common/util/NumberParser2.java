package app.chart.common.util;

/**
 * Integer helpers for parsing, printing and ordering numbers.
 */
public final class NumberParser2 {
    private NumberParser2() {
    }

    /** Orders two ints: -1, 0 or 1. */
    public static int compareInts(int a, int b) {
        return Integer.compare(a, b);
    }

    public static int compare(int a, int b) {
        return compareInts(a, b);
    }

    /** The decimal text of an int. */
    public static String format(int value) {
        return Integer.toString(value);
    }

    /** The int that decimal text stands for; NumberFormatException when it stands for none. */
    public static int parseInt(String text) {
        return Integer.parseInt(text);
    }

    /**
     * The int of text read with number styles: 512 (hex digits, no prefix) reads base 16; 1 and 2
     * allow leading and trailing white space.
     */
    public static int parseInt(String text, int styles) {
        String s = (styles & 3) != 0 ? text.trim() : text;
        return Integer.parseInt(s, (styles & 512) != 0 ? 16 : 10);
    }

    public static int parse(String text) {
        return parseInt(text);
    }

    public static int toInt(String text) {
        return parseInt(text);
    }

    /** A number cut to its whole part. */
    public static int toInt(double value) {
        return (int) value;
    }

    public static int parseIndex(String text) {
        return parseInt(text);
    }
}
