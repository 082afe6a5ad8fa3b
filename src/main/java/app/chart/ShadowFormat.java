package app.chart;

/**
 * A shape's shadow format: shown or not, colour, offsets in points, blur radius, transparency
 * (0 opaque to 1 clear), shadow style and the alignment it is scaled from.
 */
class ShadowFormat {
    boolean visible;
    Color color;
    double offsetX;
    double offsetY;
    double blur;
    double transparency;
    int style;
    int alignment;

    boolean isVisible() {
        return visible;
    }

    Color getColor() {
        return color;
    }

    double getOffsetX() {
        return offsetX;
    }

    double getOffsetY() {
        return offsetY;
    }

    double getBlur() {
        return blur;
    }

    double getTransparency() {
        return transparency;
    }

    int getStyle() {
        return style;
    }

    int getAlignment() {
        return alignment;
    }
}
