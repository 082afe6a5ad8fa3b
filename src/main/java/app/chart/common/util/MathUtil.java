package app.chart.common.util;

/**
 * Numeric helpers shared by the formula and drawing code.
 */
public final class MathUtil {
    private MathUtil() {
    }

    /** The logarithm of x to the given base. */
    public static double log(double x, double base) {
        return Math.log(x) / Math.log(base);
    }
}
