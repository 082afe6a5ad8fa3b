package app.chart;

/**
 * The marker of a series or data point. Mode 1 draws no marker; a new marker is automatic (mode
 * 0) with size 0, which the legend draws at its default radius. setBounds places the marker for
 * drawing: centre and radius.
 */
class MarkerFormat implements PainterRef {

    private final ChartModel chart;
    private final Object owner;
    private int mode;
    private int size;
    private float centerX;
    private float centerY;
    private float radius;

    MarkerFormat(ChartModel chart, Object owner) {
        this.chart = chart;
        this.owner = owner;
    }

    int getMode() {
        return mode;
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    void setStyle(int mode) {
        setMode(mode);
    }

    /** Whether a marker is drawn. */
    boolean isEnabled() {
        return mode != 1;
    }

    /** The marker size in points; 0 for the default. */
    int getValue() {
        return size;
    }

    boolean sameAs(MarkerFormat other) {
        return other != null && mode == other.mode && size == other.size;
    }

    void setBounds(float centerX, float centerY, float radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
    }

    // The names the bar and legend layouts use: the mode is the marker's shape (1 none, 2 diamond,
    // 3 square, 4 triangle, ...) and the value its size.
    boolean isVisible() { return isEnabled(); }
    int getKind() { return getMode(); }
    int getType() { return getMode(); }
    int getSize() { return getValue(); }
    void setSize(int size) { this.size = size; }

    // The marker's colours: filled in fillColor, outlined in lineColor (black unless set).
    private Color fillColor = Color.black();
    private Color lineColor = Color.black();

    Color getFillColor() { return fillColor; }
    void setFillColor(Color color) { fillColor = color; }
    Color getLineColor() { return lineColor; }
    void setLineColor(Color color) { lineColor = color; }
}
