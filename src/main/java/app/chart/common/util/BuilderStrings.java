package app.chart.common.util;

/**
 * Text of string builders.
 */
public final class BuilderStrings {
    private BuilderStrings() {
    }

    /** The builder's current content. */
    public static String toText(CharSequence builder) {
        return builder.toString();
    }

    /** The builder's current content. */
    public static String build(CharSequence builder) {
        return builder.toString();
    }

    /** A value as a number: a Number's own value, else its text parsed (NaN when it is none). */
    public static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    public static double valueOf(Object value) {
        return toDouble(value);
    }

    /** The text of any value: its toString, or "null". */
    public static String toText(Object value) {
        return String.valueOf(value);
    }

    public static String format(Object value) {
        return toText(value);
    }

    public static String asText(Object value) {
        return toText(value);
    }

    public static String stringOf(Object value) {
        return String.valueOf(value);
    }

    /** The builder's current content. */
    public static String asString(CharSequence builder) {
        return builder.toString();
    }

    /** The text of a value held as an Object (a builder or a string). */
    public static String asString(Object value) {
        return value.toString();
    }

    /** The builder's current content. */
    public static String snapshot(CharSequence builder) {
        return builder.toString();
    }
}
