package app.chart;

/**
 * The format of a layout box's fill beyond a plain colour: fill type 0 is a gradient, 1 a picture
 * and 2 a pattern; -1 (the start) is a plain colour.
 */
class ColorFormat2 {

    private int fillType = -1;
    private final ShadingSource gradient = new ShadingSource();
    private final DisplayStyle picture = new DisplayStyle();
    private int foregroundIndex;
    private int backgroundIndex;
    private int patternStyle;

    int getKind() {
        return fillType;
    }

    int getType() {
        return fillType;
    }

    int getFillType() {
        return fillType;
    }

    void setFillType(int fillType) {
        this.fillType = fillType;
    }

    ShadingSource getGradient() {
        return gradient;
    }

    ShadingSource getGradientStyle() {
        return gradient;
    }

    DisplayStyle getPictureStyle() {
        return picture;
    }

    /** A pattern fill: foreground and background colour slots and the pattern style. */
    void setPattern(int foregroundIndex, int backgroundIndex, int patternStyle) {
        this.foregroundIndex = foregroundIndex;
        this.backgroundIndex = backgroundIndex;
        this.patternStyle = patternStyle;
    }

    /** A pattern fill given by its colours (NodeConverter) rather than colour slots. */
    private Color foregroundColor;
    private Color backgroundColor;

    void setPattern(Color foreground, Color background, int patternStyle) {
        this.foregroundColor = foreground;
        this.backgroundColor = background;
        this.patternStyle = patternStyle;
    }

    Color getForegroundColor() {
        return foregroundColor;
    }

    Color getBackgroundColor() {
        return backgroundColor;
    }

    int getForegroundIndex() {
        return foregroundIndex;
    }

    int getBackgroundIndex() {
        return backgroundIndex;
    }

    int getPatternStyle() {
        return patternStyle;
    }
}
