package app.chart;

/**
 * One border line of a text run: line style, width in points and colour.
 */
class BorderLine {

    private int style;
    private double width;
    private Color color = Color.black();

    int getStyle() {
        return style;
    }

    void setStyle(int style) {
        this.style = style;
    }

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

    void copyFrom(BorderLine other) {
        style = other.style;
        width = other.width;
        color = other.color;
    }
}
