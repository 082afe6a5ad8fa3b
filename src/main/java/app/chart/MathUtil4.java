package app.chart;

import java.math.BigDecimal;
import java.math.MathContext;

/** Rounding of calculated results. */
class MathUtil4 {

    /** The value rounded to 15 significant digits, so the noise of binary arithmetic drops out (0.1 + 0.2 gives 0.3). */
    static double roundValue(double value) {
        if (value == 0 || Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(value).round(new MathContext(15)).doubleValue();
    }
}
