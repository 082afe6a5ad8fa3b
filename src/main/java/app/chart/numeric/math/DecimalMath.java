package app.chart.numeric.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal rounding of doubles.
 */
public final class DecimalMath {
    private DecimalMath() {
    }

    /** value rounded to digits decimals, halves away from zero, on its shortest decimal form. */
    public static double round(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }
}
