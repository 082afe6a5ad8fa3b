package app.chart.util.core;

/**
 * Array copies.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** A copy of the whole array. */
    public static int[] copyOf(int[] values) {
        return values.clone();
    }
}
