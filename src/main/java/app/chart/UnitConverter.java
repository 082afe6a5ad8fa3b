package app.chart;

/**
 * Boxes and unboxes the numeric values that sort and style maps keep as objects.
 */
final class UnitConverter {
    private UnitConverter() {
    }

    /** Boxes an index or int value. */
    static Integer encodeIndex(int value) {
        return Integer.valueOf(value);
    }

    /** Boxes a long value. */
    static Long encodeLong(long value) {
        return Long.valueOf(value);
    }

    /** The double value of a boxed number. */
    static double decodeToDouble(Number value) {
        return value.doubleValue();
    }
}
