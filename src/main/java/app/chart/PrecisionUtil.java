package app.chart;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * A double cut to the 15 significant digits a cell shows, so binary noise (0.1 + 0.2) does not
 * move a rounding or a ceiling step.
 */
final class PrecisionUtil {
    private PrecisionUtil() {
    }

    static double forRound(double value) {
        return significant(value);
    }

    static double forCeiling(double value) {
        return significant(value);
    }

    private static double significant(double value) {
        if (value == 0 || Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(value).round(new MathContext(15)).doubleValue();
    }
}
