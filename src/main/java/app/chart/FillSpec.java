package app.chart;

/**
 * The fill of a drawable shape node: whether its area is filled and in which colour. Starts
 * filled in white.
 */
class FillSpec {

    private boolean none;
    private Color color = Color.white();
    private ColorFormat2 target = new ColorFormat2();

    FillSpec(ShapeNode2 owner) {
    }

    /** True when the area is left unfilled. */
    boolean isEmpty() {
        return none;
    }

    /** True when no fill colour is set (the colour is empty); preset shapes then paint white. */
    boolean isUnset() {
        return color == null || color.isEmpty();
    }

    boolean isNone() {
        return none;
    }

    void setNone(boolean none) {
        this.none = none;
    }

    Color getColor() {
        return color;
    }

    void setColor(Color color) {
        this.color = color;
    }

    /** A pattern fill, or null. */
    private FillPattern pattern;

    boolean isPattern() {
        return pattern != null;
    }

    FillPattern getPattern() {
        return pattern;
    }

    void setPattern(FillPattern pattern) {
        this.pattern = pattern;
    }

    /** The gradient, picture or pattern settings of the fill (fill type -1 for a plain colour). */
    ColorFormat2 getTarget() {
        return target;
    }

    /** Sets the fill format; null resets it to a plain-colour format. */
    void setTarget(ColorFormat2 target) {
        this.target = target != null ? target : new ColorFormat2();
    }
}
