package app.chart;

/**
 * The outline of a drawable shape node: whether it is drawn, its width, colour, dash and join
 * style, compound (gradient) line type and the arrow heads at either end. Starts as a solid black
 * line one unit wide with no arrows.
 */
class LineSpec {

    private boolean none;
    private float width = 1.0F;
    private Color color = Color.black();
    private int lineType;
    private int dashStyle = 6;
    private int joinStyle;
    private int gradientType;
    private int startArrowType;
    private int startArrowWidth;
    private int startArrowLength;
    private int endArrowType;
    private int endArrowWidth;
    private int endArrowLength;

    LineSpec(ShapeNode2 owner) {
    }

    /** True when no outline is drawn. */
    boolean isEmpty() {
        return none;
    }

    boolean isNone() {
        return none;
    }

    void setNone(boolean none) {
        this.none = none;
    }

    float getWidth() {
        return width;
    }

    float getStrokeWidth() {
        return width;
    }

    void setWidth(float width) {
        this.width = width;
    }

    Color getColor() {
        return color;
    }

    void setColor(Color color) {
        this.color = color;
    }

    /** 0 draws the dash style; other line types keep the pen's solid style. */
    int getLineType() {
        return lineType;
    }

    int getDashStyle() {
        return dashStyle;
    }

    void setDashStyle(int dashStyle) {
        this.dashStyle = dashStyle;
    }

    void setJoinStyle(int joinStyle) {
        this.joinStyle = joinStyle;
    }

    int getGradientType() {
        return gradientType;
    }

    void setGradientType(int gradientType) {
        this.gradientType = gradientType;
    }

    /** 0 for no arrow head at the start. */
    int getStartArrowType() {
        return startArrowType;
    }

    void setStartArrowType(int startArrowType) {
        this.startArrowType = startArrowType;
    }

    int getStartArrowWidth() {
        return startArrowWidth;
    }

    void setStartArrowWidth(int startArrowWidth) {
        this.startArrowWidth = startArrowWidth;
    }

    int getStartArrowLength() {
        return startArrowLength;
    }

    void setStartArrowLength(int startArrowLength) {
        this.startArrowLength = startArrowLength;
    }

    /** 0 for no arrow head at the end. */
    int getEndArrowType() {
        return endArrowType;
    }

    void setEndArrowType(int endArrowType) {
        this.endArrowType = endArrowType;
    }

    int getEndArrowWidth() {
        return endArrowWidth;
    }

    void setEndArrowWidth(int endArrowWidth) {
        this.endArrowWidth = endArrowWidth;
    }

    int getEndArrowLength() {
        return endArrowLength;
    }

    void setEndArrowLength(int endArrowLength) {
        this.endArrowLength = endArrowLength;
    }
}
