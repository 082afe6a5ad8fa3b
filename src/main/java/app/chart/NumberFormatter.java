package app.chart;

import c.b.a.ac.format.DateTimePattern;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Writes the digits of a number for a rewritten format code, in which every digit placeholder is
 * '#', ',' groups thousands, '.' is the decimal point and 'E' starts the exponent. It gives the
 * shortest digits, so a whole part of zero has none: the format laying them out pads them to the
 * placeholders. The point is always written when the code has one. Halves round away from zero;
 * the separators are those of the settings' locale.
 */
class NumberFormatter {
    /** Null when the code has no digit placeholder: then only a minus sign is written. */
    private final DecimalFormat format;

    NumberFormatter(EncoderState state, String pattern) {
        if (pattern.indexOf('#') < 0 && pattern.indexOf('0') < 0) {
            this.format = null;
            return;
        }
        DateTimePattern symbols = state.getSymbols().getSymbols();
        DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance(Locale.ROOT);
        dfs.setDecimalSeparator(symbols.getDecimalSeparator());
        dfs.setGroupingSeparator(symbols.getGroupSeparator());
        dfs.setExponentSeparator("E");
        this.format = new DecimalFormat(pattern, dfs);
        this.format.setRoundingMode(RoundingMode.HALF_UP);
        this.format.setDecimalSeparatorAlwaysShown(pattern.indexOf('.') >= 0);
    }

    /**
     * The shortest text that reads back as value: plain digits from 1E-5 up to 1E15 ("150",
     * "0.0125"), else with an exponent ("1.5E-6", "1E+20" as "1E20").
     */
    static String format(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return Double.toString(value);
        }
        if (value == 0) {
            return "0";
        }
        double a = Math.abs(value);
        if (a >= 1e-5 && a < 1e15) {
            return new java.math.BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
        }
        return Double.toString(value).replace(".0E", "E");
    }

    /** Puts the digits of value into result, as a number (type 2). */
    void format(StyleConfig style, double value, CellValue2 result) {
        String text = this.format == null ? (value < 0 ? "-" : "") : this.format.format(value);
        // a whole part of zero has no digit: the placeholders add the '0' a code asks for
        int digit = text.startsWith("-") ? 1 : 0;
        if (digit < text.length() && text.charAt(digit) == '0'
                && (digit + 1 == text.length() || !Character.isDigit(text.charAt(digit + 1)))) {
            text = text.substring(0, digit) + text.substring(digit + 1);
        }
        result.setResult(2, text.toCharArray());
    }
}
