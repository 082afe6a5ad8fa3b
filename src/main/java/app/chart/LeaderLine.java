package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

/**
 * The line format of one element of a ChartModel chart (an axis line, gridlines, ticks, a series'
 * line or outline, drop or high-low lines, a border), and the pen that strokes the element's lines
 * on the chart's canvas. Mode 0 turns the line off; a new format is on, an opaque solid black line
 * one unit wide. The chart files ask for the same pen operation under several names; each of
 * those is one line that calls the one doing the work.
 */
class LeaderLine implements ConfigHandle, LineFormat, AnchorRef {

    /** A number of the format that callers set in place: the line width or the opacity. */
    static final class Amount {
        private double value;

        Amount(double value) {
            this.value = value;
        }

        double getValue() {
            return value;
        }

        void setValue(double value) {
            this.value = value;
        }
    }

    /** The dash and join style of the line, codes as the pen takes them. */
    static final class Style {
        private int dashStyle;
        private int joinStyle;

        void setDashStyle(int dashStyle) {
            this.dashStyle = dashStyle;
        }

        void setJoinStyle(int joinStyle) {
            this.joinStyle = joinStyle;
        }
    }

    /** The marker symbol settings of a series' line: shape and size codes. */
    static final class Marker {
        private int shape;
        private int size;

        int getShape() {
            return shape;
        }

        void setShape(int shape) {
            this.shape = shape;
        }

        int getSize() {
            return size;
        }

        void setSize(int size) {
            this.size = size;
        }
    }

    private final ChartModel context;
    private int mode = 1;
    private Color color = Color.black();
    private final Amount width = new Amount(1.0);
    private final Amount opacity = new Amount(1.0);
    private final Style lineStyle = new Style();
    private final Marker marker = new Marker();

    /** A format of the given chart; kind names the element it outlines and keeps the defaults. */
    LeaderLine(ChartModel context, int kind) {
        this.context = context;
    }

    /** Whether the other format draws the same line: mode, colour, width, opacity and dash. */
    boolean sameAs(LeaderLine other) {
        return other != null && mode == other.mode && color.equals(other.color)
                && width.getValue() == other.width.getValue() && opacity.getValue() == other.opacity.getValue()
                && lineStyle.dashStyle == other.lineStyle.dashStyle && lineStyle.joinStyle == other.lineStyle.joinStyle;
    }

    /** Sets the line mode; 0 means no line. */
    void setMode(int mode) {
        this.mode = mode;
    }

    void setStyle(int mode) { setMode(mode); }

    /** Whether the line is drawn. */
    @Override
    public boolean isVisible() {
        return mode != 0;
    }

    @Override
    public boolean isEnabled() {
        return isVisible();
    }

    /** The line colour. */
    void setFill(Color color) {
        this.color = color;
    }

    /**
     * Brings the format up to date before it is measured or drawn. The pen is built from the
     * current settings on each draw, so there is nothing cached to renew.
     */
    void refresh() {
    }

    double getLineWidth() {
        return width.getValue();
    }

    double getWidth() { return getLineWidth(); }
    void setWidth(double value) { width.setValue(value); }

    /** The width, to be set in place. */
    Amount getStroke() {
        return width;
    }

    /** The opacity from 0 (clear) to 1 (opaque), to be set in place. */
    Amount getOpacity() {
        return opacity;
    }

    LeaderLine getOutline() { return this; }

    Style getLineFormat() {
        return lineStyle;
    }

    Marker getMarker() {
        return marker;
    }

    LeaderLine getRenderer() { return this; }

    /** A pen in the line's colour, opacity, width, dash and join style. */
    Brush getPen() {
        int alpha = (int) Math.round(Math.max(0.0, Math.min(1.0, opacity.getValue())) * 255);
        Brush pen = new Brush(alpha == 255 ? color : Color.withAlpha(alpha, color), (float) width.getValue());
        pen.setDashStyle(lineStyle.dashStyle);
        pen.setLineJoin(lineStyle.joinStyle);
        return pen;
    }

    /** Strokes the path on the chart's canvas; nothing when the line is off. */
    void drawPath(PathBuilder path) {
        if (isVisible() && path != null) {
            context.getGraphics().drawPath(getPen(), path);
        }
    }

    void addPath(PathBuilder path) { drawPath(path); }
    void add(PathBuilder path) { drawPath(path); }
    void stroke(PathBuilder path) { drawPath(path); }
    void paint(PathBuilder path) { drawPath(path); }

    /** Strokes the rectangle's outline on the chart's canvas; nothing when the line is off. */
    void drawRect(Rect rect) {
        if (isVisible() && rect != null) {
            context.getGraphics().drawRect(getPen(), rect);
        }
    }

    void add(Rect rect) { drawRect(rect); }
    void stroke(Rect rect) { drawRect(rect); }

    /** Strokes a line on the chart's canvas; nothing when the line is off. */
    void drawLine(float x1, float y1, float x2, float y2) {
        if (isVisible()) {
            context.getGraphics().drawLine(getPen(), x1, y1, x2, y2);
        }
    }

    void drawLine(Point a, Point b) { drawLine(a.getX(), a.getY(), b.getX(), b.getY()); }
    @Override
    public void addLine(Point a, Point b) { drawLine(a, b); }
    void drawSegment(float x1, float y1, float x2, float y2) { drawLine(x1, y1, x2, y2); }
    void addLine(float x1, float y1, float x2, float y2) { drawLine(x1, y1, x2, y2); }

    /** The box the border is laid out in (TextBoxLayout.applyLayout sets it). */
    private app.chart.common.util.geom.Bounds layoutBounds;

    void setBounds(app.chart.common.util.geom.Bounds bounds) { this.layoutBounds = bounds; }

    app.chart.common.util.geom.Bounds getBounds() { return layoutBounds; }
}
