package app.chart.common.util;

import app.chart.common.util.config.ConfigSource;

/** Reads decimal text as a double. */
public final class DoubleParser {

    private DoubleParser() {
    }

    /**
     * The double of text ("1.5", "-2E-3"); the culture's decimal separator is read as the point.
     * NumberFormatException when the text is no number.
     */
    public static double parse(String text, ConfigSource culture) {
        String s = text.trim();
        String separator = culture.getNumberFormat().getDecimalSeparator();
        if (!".".equals(separator) && s.indexOf('.') < 0) {
            s = s.replace(separator, ".");
        }
        return Double.parseDouble(s);
    }
}
