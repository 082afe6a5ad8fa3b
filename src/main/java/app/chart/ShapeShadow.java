package app.chart;

/**
 * A shape's drop shadow as the box painters use it: distance (the offset along each axis), the
 * direction in degrees, the blur and the colour.
 */
class ShapeShadow {

    private final double distance;
    private final double direction;
    private final double blur;
    private final Color color;

    ShapeShadow(double distance, double direction, double blur, Color color) {
        this.distance = distance;
        this.direction = direction;
        this.blur = blur;
        this.color = color;
    }

    double getDistance() {
        return distance;
    }

    double getDirection() {
        return direction;
    }

    double getBlur() {
        return blur;
    }

    Color getColor() {
        return color;
    }
}
