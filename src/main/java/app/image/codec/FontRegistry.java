package app.image.codec;

/** Splits text into glyph runs and gives a run's text back, for the writers of this package. */
public class FontRegistry {
    private static final FontRegistry INSTANCE = new FontRegistry();

    public static FontRegistry getInstance() {
        return INSTANCE;
    }

    /** One run per code point of the text (a surrogate pair is one run). */
    public GlyphRun[] splitRuns(String text) {
        return text.codePoints().mapToObj(GlyphRun::new).toArray(GlyphRun[]::new);
    }

    /** The text of one glyph's code point. */
    public String encode(int code) {
        return Character.toString(code);
    }

    /** The fonts installed on the system, in the order the platform lists them. */
    public app.chart.FontInfo[] getFonts() {
        java.awt.Font[] fonts = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
        app.chart.FontInfo[] result = new app.chart.FontInfo[fonts.length];
        for (int i = 0; i < fonts.length; i++) {
            result[i] = new app.chart.FontInfo(fonts[i].getFamily(), fonts[i].getStyle(), fonts[i].getFontName());
        }
        return result;
    }
}
