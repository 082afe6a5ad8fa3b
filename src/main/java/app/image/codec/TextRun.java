package app.image.codec;

import app.chart.Color;
import app.chart.common.util.geom.Point;

/**
 * A text node of a drawing tree: the text drawn in a font and colour with its baseline origin at
 * a point of the group it is in.
 */
public class TextRun extends RenderItem {

    private FontSpec font;
    private final Color color;
    private Point position;
    private final String text;
    private final boolean superscript;
    private final boolean subscript;
    /** The underline style (0 none). */
    public int underline;
    /** How the glyphs are painted: 0 filled, 1 by the font's own codes (a symbol font). */
    public int renderMode;
    /** The angle of the text line in tenths of a degree. */
    private int escapement;

    public TextRun(FontSpec font, Color color, Point position, String text, boolean superscript, boolean subscript) {
        this.font = font;
        this.color = color;
        this.position = position;
        this.text = text;
        this.superscript = superscript;
        this.subscript = subscript;
    }

    /** A run of metafile text at its baseline origin, its line turned by escapement tenths of a degree. */
    public TextRun(FontSpec font, Color color, Point origin, int escapement, String text) {
        this(font, color, origin, text, false, false);
        this.escapement = escapement;
    }

    public int getEscapement() {
        return escapement;
    }

    public void setFont(FontSpec font) {
        this.font = font;
    }

    public Point getOrigin() {
        return position;
    }

    private java.awt.Font awtFont() {
        return new java.awt.Font(font.getName(), font.getStyle() & 3, 1).deriveFont(font.getSize());
    }

    private static final java.awt.font.FontRenderContext CONTEXT = new java.awt.font.FontRenderContext(null, true, true);

    /** The ascent, descent and leading of the font at its size. */
    public java.awt.font.LineMetrics getFontMetrics() {
        return awtFont().getLineMetrics(text.isEmpty() ? " " : text, CONTEXT);
    }

    /** The width of the text and the height of its line (ascent plus descent) in the font. */
    public app.chart.common.util.geom.Size2 getSize() {
        java.awt.font.LineMetrics m = getFontMetrics();
        float width = (float) awtFont().getStringBounds(text, CONTEXT).getWidth();
        return new app.chart.common.util.geom.Size2(width, m.getAscent() + m.getDescent());
    }

    public FontSpec getFont() {
        return font;
    }

    public Color getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public Point getPosition() {
        return position;
    }

    /** Moves the run's origin. */
    public void setOrigin(Point origin) {
        this.position = origin;
    }

    public boolean isSuperscript() {
        return superscript;
    }

    public boolean isSubscript() {
        return subscript;
    }
}
