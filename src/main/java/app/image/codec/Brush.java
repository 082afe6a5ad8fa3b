package app.image.codec;

import app.chart.Color;
import app.chart.common.util.geom.ClipPainter;
import app.chart.core.gfx.draw.SolidBrush;

/**
 * A pen: the paint, width, dash style and line caps used to stroke lines and outlines. It is
 * also a paint itself, so text and fills may be given a pen and use its paint.
 * A cap value of 255 marks a custom cap, which the canvas draws separately.
 */
public class Brush extends ClipPainter {

    private ClipPainter fill;
    private float width;
    private int style;
    private int dashStyle;
    private int capStyle;
    private int startCap;
    private int endCap;

    public Brush(Color color) {
        this(color, 1.0f);
    }

    public Brush(Color color, float width) {
        this(new SolidBrush(color), width);
    }

    public Brush(ClipPainter fill) {
        this(fill, 1.0f);
    }

    public Brush(ClipPainter fill, float width) {
        this.fill = fill;
        this.width = width;
    }

    /** The paint the pen draws with. */
    public ClipPainter getFill() {
        return fill;
    }

    /** The pen's color, or null when it paints with something other than one color. */
    public Color getColor() {
        return fill instanceof SolidBrush ? ((SolidBrush) fill).getColor() : null;
    }

    public void setColor(Color color) {
        fill = new SolidBrush(color);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setStrokeWidth(float width) {
        setWidth(width);
    }

    /** The pen alignment: 0 centres the stroke on the line, other values move it inside or out. */
    public void setStyle(int style) {
        this.style = style;
    }

    public void setDashStyle(int dashStyle) {
        this.dashStyle = dashStyle;
    }

    /** Sets the cap at both ends of a line and of each dash. */
    public void setCapStyle(int capStyle) {
        this.capStyle = capStyle;
        this.startCap = capStyle;
        this.endCap = capStyle;
    }

    /** The cap at the start of a line. */
    public int getFillAlpha() {
        return startCap;
    }

    public void setFillAlpha(int startCap) {
        this.startCap = startCap;
    }

    /** The cap at the end of a line. */
    public int getStrokeAlpha() {
        return endCap;
    }

    public void setStrokeAlpha(int endCap) {
        this.endCap = endCap;
    }

    @Override
    public Object copy() {
        Brush copy = new Brush(fill == null ? null : (ClipPainter) fill.copy(), width);
        copy.style = style;
        copy.dashStyle = dashStyle;
        copy.capStyle = capStyle;
        copy.startCap = startCap;
        copy.endCap = endCap;
        return copy;
    }

    public Object duplicate() {
        return copy();
    }
}
