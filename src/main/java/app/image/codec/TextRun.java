package app.image.codec;

import app.chart.Color;
import app.chart.common.util.geom.Point;

/**
 * A text node of a drawing tree: the text drawn in a font and colour with its baseline origin at
 * a point of the group it is in.
 */
public class TextRun extends RenderItem {

    private final FontSpec font;
    private final Color color;
    private Point position;
    private final String text;
    private final boolean superscript;
    private final boolean subscript;
    /** The underline style (0 none). */
    public int underline;

    public TextRun(FontSpec font, Color color, Point position, String text, boolean superscript, boolean subscript) {
        this.font = font;
        this.color = color;
        this.position = position;
        this.text = text;
        this.superscript = superscript;
        this.subscript = subscript;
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
