package app.chart.util.core;

/**
 * Array copies and reversal.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** A copy of the whole array. */
    public static int[] copyOf(int[] values) {
        return values.clone();
    }

    /** Reverses the array in place. */
    public static void reverse(Object[] values) {
        for (int i = 0, j = values.length - 1; i < j; i++, j--) {
            Object swap = values[i];
            values[i] = values[j];
            values[j] = swap;
        }
    }
}
