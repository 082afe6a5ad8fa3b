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

    /** The value rounded to a whole number, a midpoint going to the even neighbour. */
    public static double round(double value) {
        return round(value, 0);
    }

    /**
     * The value rounded to the given number of decimal places, a midpoint going to the even
     * neighbour: 2.345 gives 2.34, 2.355 gives 2.36.
     */
    public static double round(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return java.math.BigDecimal.valueOf(value).setScale(digits, java.math.RoundingMode.HALF_EVEN).doubleValue();
    }
}
