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

    public static String formatInteger(int value) {
        return Integer.toString(value);
    }

    /**
     * Exponent form with up to 15 significant digits: 1E+21, -2.5E-22; zero is "0".
     */
    public static String formatExponent(double value) {
        if (value == 0) {
            return "0";
        }
        BigDecimal digits = new BigDecimal(value).round(new MathContext(15)).stripTrailingZeros();
        int exponent = digits.precision() - digits.scale() - 1;
        String mantissa = digits.movePointLeft(exponent).stripTrailingZeros().toPlainString();
        return mantissa + (exponent < 0 ? "E-" : "E+") + Math.abs(exponent);
    }

    public static String format(double value) {
        return toDigits(value);
    }
}
