package app.chart;

/**
 * A label's text and the number format it is shown in: a built-in format (its id as text, resolved
 * through FormatCodes) or a code of its own.
 */
class LabelText {
    private final String text;
    private final String formatCode;
    private final boolean builtIn;

    LabelText(String text, String formatCode, boolean builtIn) {
        this.text = text == null ? "" : text;
        this.formatCode = formatCode == null ? "" : formatCode;
        this.builtIn = builtIn;
    }

    String getText() {
        return text;
    }

    String getFormatCode() {
        return formatCode;
    }

    boolean isBuiltIn() {
        return builtIn;
    }
}
