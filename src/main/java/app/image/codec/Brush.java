package app.image.codec;

import app.chart.Color;
import app.chart.common.util.geom.ClipPainter;
import app.chart.core.system.drawing.shapes.LineCap;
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
    private int lineJoin;
    private float[] dashes;
    private float[] stops;
    private LineCap customStartCap;
    private LineCap customEndCap;
    private float miterLimit = 10f;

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

    /** The colours the brush paints with: its colour, none when it has no colour. */
    public java.util.List<Color> getColorStops() {
        return getColor() == null ? java.util.List.of() : java.util.List.of(getColor());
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

    public int getStartCap() {
        return startCap;
    }

    public void setStartCap(int startCap) {
        this.startCap = startCap;
    }

    public int getEndCap() {
        return endCap;
    }

    public void setEndCap(int endCap) {
        this.endCap = endCap;
    }

    public int getLineJoin() {
        return lineJoin;
    }

    public void setLineJoin(int lineJoin) {
        this.lineJoin = lineJoin;
    }

    public void setJoin(int lineJoin) {
        setLineJoin(lineJoin);
    }

    /** The dash pattern (dash, gap, ...) in pen widths, used with the custom dash style. */
    public float[] getDashes() {
        return dashes;
    }

    public void setDashes(float[] dashes) {
        this.dashes = dashes;
    }

    /**
     * Splits the stroke into parallel lines: pairs of positions from 0 to 1 across the width,
     * each pair the start and end of one line.
     */
    public float[] getStops() {
        return stops;
    }

    public void setStops(float[] stops) {
        this.stops = stops;
    }

    /** Puts a custom cap on the line's start, which marks the start cap as custom (255). */
    public void setCustomStartCap(LineCap cap) {
        this.customStartCap = cap;
        this.startCap = 255;
    }

    public LineCap getCustomStartCap() {
        return customStartCap;
    }

    /** Puts a custom cap on the line's end, which marks the end cap as custom (255). */
    public void setCustomEndCap(LineCap cap) {
        this.customEndCap = cap;
        this.endCap = 255;
    }

    public LineCap getCustomEndCap() {
        return customEndCap;
    }

    @Override
    public Object copy() {
        Brush copy = new Brush(fill == null ? null : (ClipPainter) fill.copy(), width);
        copy.style = style;
        copy.dashStyle = dashStyle;
        copy.capStyle = capStyle;
        copy.startCap = startCap;
        copy.endCap = endCap;
        copy.lineJoin = lineJoin;
        copy.dashes = dashes;
        copy.stops = stops;
        copy.customStartCap = customStartCap;
        copy.customEndCap = customEndCap;
        return copy;
    }

    public Object duplicate() {
        return copy();
    }

    // ---- the names RunStyle reads and writes a pen by

    public float getFontSize() {
        return width;
    }

    public void setFontSize(float width) {
        this.width = width;
    }

    /** 0 for a pen of one color, 1 for a pen that paints with another paint. */
    public int getFontType() {
        return fill instanceof SolidBrush ? 0 : 1;
    }

    public Color getFontSource() {
        return getColor();
    }

    public ClipPainter getShape() {
        return fill;
    }

    /** The paint of a pen that does not paint with one color, else null. */
    public ClipPainter getGeometry() {
        return getFontType() == 0 ? null : fill;
    }

    public int getRed() {
        return startCap;
    }

    public void setRed(int startCap) {
        this.startCap = startCap;
    }

    public int getGreen() {
        return endCap;
    }

    public void setGreen(int endCap) {
        this.endCap = endCap;
    }

    public int getBlue() {
        return lineJoin;
    }

    public void setBlue(int lineJoin) {
        this.lineJoin = lineJoin;
    }

    public float getSpacing() {
        return style;
    }

    public void setSpacing(float style) {
        this.style = (int) style;
    }

    public int getLineStyle() {
        return dashStyle;
    }

    public void setLineStyle(int dashStyle) {
        this.dashStyle = dashStyle;
    }

    public int getKerning() {
        return capStyle;
    }

    /** The miter limit of joins. */
    public float getScale() {
        return miterLimit;
    }

    public float[] getDashPattern() {
        return stops;
    }

    public void setDashPattern(float[] stops) {
        this.stops = stops;
    }
}
