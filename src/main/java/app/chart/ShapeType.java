package app.chart;

/**
 * The pattern fill of a shape's fill format: foreground and background colours (and their
 * palette indexes) and the foreground's alpha (0-255).
 */
class ShapeType {
    private Color foreground = Color.black();
    private Color background = Color.white();
    private int alpha = 255;
    /** Palette indexes of the colours (64 and 65: the system foreground and background). */
    private int foregroundIndex = 64;
    private int backgroundIndex = 65;

    Color getForeground() {
        return foreground;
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

    int getForegroundIndex() {
        return foregroundIndex;
    }

    int getBackgroundIndex() {
        return backgroundIndex;
    }

    void copyFrom(ShapeType other) {
        foregroundIndex = other.foregroundIndex;
        backgroundIndex = other.backgroundIndex;
        foreground = other.foreground;
        background = other.background;
        alpha = other.alpha;
    }
}
