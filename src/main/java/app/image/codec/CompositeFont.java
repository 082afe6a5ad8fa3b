package app.image.codec;

/** A Type 0 font whose TrueType glyphs are embedded and addressed by two-byte glyph ids. */
public class CompositeFont extends TextMetrics {
    public CompositeFont(PdfDocument document, String fontName, int style) {
        super(document, fontName, style, true);
    }

    @Override
    protected void resolveName() {
        cachedName = encodedName();
    }

    @Override
    public boolean isEmbedded() {
        return true;
    }
}
