package app.chart;

/**
 * Writes the ASCII digits of a formatted text in a locale's own digits (for example the
 * Arabic-Indic digits of an Arabic language code), from the locale's zero digit.
 */
class TextTransformer {
    private final char zeroDigit;

    TextTransformer(char zeroDigit) {
        this.zeroDigit = zeroDigit;
    }

    String transform(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(c >= '0' && c <= '9' ? (char) (zeroDigit + (c - '0')) : c);
        }
        return sb.toString();
    }
}
