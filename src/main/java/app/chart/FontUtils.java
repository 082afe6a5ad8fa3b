package app.chart;

/**
 * Applies the style words of a header/footer font code (&amp;"Arial,Bold Italic") to a font.
 */
class FontUtils {

    private FontUtils() {
    }

    /** "Bold" and "Italic" (any case) set those styles; other words ("Regular") change nothing. */
    static void applyStyle(Annotation2 font, String word) {
        if ("bold".equalsIgnoreCase(word)) {
            font.setBold(true);
        } else if ("italic".equalsIgnoreCase(word)) {
            font.setItalic(true);
        }
    }
}
