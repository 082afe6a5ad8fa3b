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
}
