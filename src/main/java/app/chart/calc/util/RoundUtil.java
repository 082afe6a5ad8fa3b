package app.chart.calc.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Decimal rounding of the ROUND family: digits may be negative (tens, hundreds...). */
public final class RoundUtil {
    private RoundUtil() {
    }

    /** Rounded to digits decimals, halves away from zero (ROUND). */
    public static double round(double value, int digits) {
        return scale(value, digits, RoundingMode.HALF_UP);
    }

    /** Rounded away from zero (up, ROUNDUP) or toward zero (ROUNDDOWN) to digits decimals. */
    public static double roundDirected(double value, int digits, boolean up) {
        return scale(value, digits, up ? RoundingMode.UP : RoundingMode.DOWN);
    }

    private static double scale(double value, int digits, RoundingMode mode) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(digits, mode).doubleValue();
    }
}
