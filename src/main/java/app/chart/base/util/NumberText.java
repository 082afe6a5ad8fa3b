package app.chart.base.util;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Plain decimal text of numbers: 15 significant digits at most (which drops binary noise such as
 * 1.2345000000000002), never in exponent notation, no trailing zeros (1.0 gives "1").
 */
public final class NumberText {
    private NumberText() {
    }

    public static String toDigits(double value) {
        if (value == 0) {
            return "0";
        }
        return new BigDecimal(value).round(new MathContext(15)).stripTrailingZeros().toPlainString();
    }

    public static String format(double value) {
        return toDigits(value);
    }
}
