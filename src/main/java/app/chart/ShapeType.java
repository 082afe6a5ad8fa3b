package app.chart;

/**
 * The pattern fill of a shape's fill format: foreground and background colours and the
 * foreground's alpha (0-255).
 */
class ShapeType {
    private Color foreground = Color.black();
    private Color background = Color.white();
    private int alpha = 255;

    Color getForeground() {
        return foreground;
    }

    void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    Color getBackground() {
        return background;
    }

    void setBackground(Color background) {
        this.background = background;
    }

    int getAlpha() {
        return alpha;
    }

    void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    void copyFrom(ShapeType other) {
        foreground = other.foreground;
        background = other.background;
        alpha = other.alpha;
    }
}
