package app.chart;

/**
 * The line (outline) format of a drawing shape: whether it is drawn, dash, cap, join and compound
 * types, width in points, colour and transparency (0 opaque to 1 clear), and the start (head) and
 * end (tail) arrow type, width and length. A new format draws a black solid line 0.75 pt wide.
 */
class ShapeLineFormat {

    private boolean line = true;
    private int dashStyle;
    private int capType;
    private int joinType;
    private int compoundType;
    private double width = 0.75;
    private Color color = Color.black();
    private double transparency;
    private int headType;
    private int headWidth;
    private int headLength;
    private int tailType;
    private int tailWidth;
    private int tailLength;

    boolean hasLine() {
        return line;
    }

    void setLine(boolean line) {
        this.line = line;
    }

    int getDashStyle() {
        return dashStyle;
    }

    void setDashStyle(int dashStyle) {
        this.dashStyle = dashStyle;
    }

    int getCapType() {
        return capType;
    }

    int getJoinType() {
        return joinType;
    }

    int getCompoundType() {
        return compoundType;
    }

    /** The width in points. */
    double getWidth() {
        return width;
    }

    void setWidth(double width) {
        this.width = width;
    }

    Color getColor() {
        return color;
    }

    void setColor(Color color) {
        this.color = color;
    }

    double getTransparency() {
        return transparency;
    }

    void setTransparency(double transparency) {
        this.transparency = transparency;
    }

    int getHeadType() {
        return headType;
    }

    int getHeadWidth() {
        return headWidth;
    }

    int getHeadLength() {
        return headLength;
    }

    int getTailType() {
        return tailType;
    }

    int getTailWidth() {
        return tailWidth;
    }

    int getTailLength() {
        return tailLength;
    }

    /** The end arrow: type, width and length codes. */
    void setTail(int type, int width, int length) {
        tailType = type;
        tailWidth = width;
        tailLength = length;
    }
}
