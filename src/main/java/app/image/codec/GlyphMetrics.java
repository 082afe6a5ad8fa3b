package app.image.codec;

/** The glyph a font gives a character and its advance in font units (0 when it has none). */
public class GlyphMetrics {
    private final int glyphId;
    private final int size;

    public GlyphMetrics(int glyphId, int size) {
        this.glyphId = glyphId;
        this.size = size;
    }

    public int getGlyphId() {
        return glyphId;
    }

    public int getSize() {
        return size;
    }
}
