package app.chart;

/**
 * The shadow of a layout box, copied from the shape's ShadowFormat by ElementLayout (style and
 * alignment remapped) for the renderers.
 */
class LineSettings {
    private boolean visible;
    private Color color;
    private double offsetX;
    private double offsetY;
    private double blur;
    private double transparency;
    private int style;
    private int alignment;

    boolean isVisible() {
        return visible;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }

    Color getColor() {
        return color;
    }

    void setColor(Color color) {
        this.color = color;
    }

    double getOffsetX() {
        return offsetX;
    }

    void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    double getOffsetY() {
        return offsetY;
    }

    void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }

    double getBlur() {
        return blur;
    }

    void setBlur(double blur) {
        this.blur = blur;
    }

    double getTransparency() {
        return transparency;
    }

    void setTransparency(double transparency) {
        this.transparency = transparency;
    }

    int getStyle() {
        return style;
    }

    void setStyle(int style) {
        this.style = style;
    }

    int getAlignment() {
        return alignment;
    }

    void setAlignment(int alignment) {
        this.alignment = alignment;
    }
}
