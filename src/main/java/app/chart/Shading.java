package app.chart;

/**
 * A chart text element (a title or a label): the text nodes of its runs take their default font
 * from it (TextNode). Only the font is written here; the layout and frame members its other users
 * call (ChartWriter, StyleWriter2, NodeConverter) belong to their part.
 */
class Shading {
    private Annotation2 font;

    /** The element's font, or null for the book's default. */
    Annotation2 getFont() {
        return font;
    }

    void setFont(Annotation2 font) {
        this.font = font;
    }
}
