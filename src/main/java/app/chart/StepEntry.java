package app.chart;

/**
 * One gradient stop as a StepList stores it: its style and width, the colour it paints and the
 * colour modifier (tint, shade) that recolouring applies to a new base colour.
 */
class StepEntry implements Step {
    private TextStyle style;
    private float width;
    private Color color = Color.createEmpty();
    private Band modifier;

    @Override
    public TextStyle getStyle() {
        return style;
    }

    void setStyle(TextStyle style) {
        this.style = style;
    }

    @Override
    public float getWidth() {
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

    Band getModifier() {
        return modifier;
    }

    /** Same width, same style object and same colour. */
    boolean sameAs(StepEntry other) {
        return other != null && width == other.width && style == other.style && color.equals(other.color);
    }
}
