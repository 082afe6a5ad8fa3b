package app.chart.common;

/**
 * Comparison helpers for double values.
 */
public final class DoubleUtil {
    private DoubleUtil() {
    }

    /**
     * Orders two doubles numerically: negative when a is smaller, positive when larger, 0 when
     * equal. NaN sorts after every other value.
     */
    public static int compare(double a, double b) {
        return Double.compare(a, b);
    }
}
