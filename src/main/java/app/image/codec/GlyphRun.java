package app.image.codec;

/** One glyph of a text: its code point. */
public class GlyphRun {

    public final int code;
    /** The same code point, under the name the line layout reads. */
    public final int codePoint;

    public GlyphRun(int codePoint) {
        this.code = codePoint;
        this.codePoint = codePoint;
    }
}
