package app.chart;

/** The limits formula text must keep to. */
final class TextLimits {

    /** The longest text value a formula may hold. */
    static final int MAX_TEXT = 255;

    private TextLimits() {
    }

    /** Error 5 when the text value is longer than a formula may hold. */
    static void check(String text) {
        if (text != null && text.length() > MAX_TEXT) {
            throw new FormulaException(5, "Text values in formulas cannot be longer than " + MAX_TEXT + " characters");
        }
    }
}
