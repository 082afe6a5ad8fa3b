package app.image.codec;

/** One glyph of a text: its code point. */
public class GlyphRun {

    public final int codePoint;

    public GlyphRun(int codePoint) {
        this.codePoint = codePoint;
    }
}
