package app.image.codec;

/**
 * A TrueType font referenced by name and not embedded; a style the face lacks is asked of the
 * reader by the ",Bold", ",Italic" or ",BoldItalic" suffix of the name.
 */
public class SimpleFont extends TextMetrics {
    public SimpleFont(PdfDocument document, String fontName, int style) {
        super(document, fontName, style, false);
    }

    @Override
    protected void resolveName() {
        boolean bold = isSyntheticBold();
        boolean italic = isSyntheticItalic();
        String suffix = bold || italic ? "," + (bold ? "Bold" : "") + (italic ? "Italic" : "") : "";
        cachedName = encodedName() + suffix;
    }

    @Override
    public boolean isEmbedded() {
        return false;
    }
}
