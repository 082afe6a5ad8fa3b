package app.chart;

/**
 * The direction of a linear gradient: its angle in 60000ths of a degree and whether it turns
 * with the shape.
 */
class AngleSpec {
    int angle;
    boolean rotateWithShape;

    void copyFrom(AngleSpec other) {
        this.angle = other.angle;
        this.rotateWithShape = other.rotateWithShape;
    }

    /** True when both give the same direction the same way. */
    boolean equalsAngle(AngleSpec other) {
        return this.angle == other.angle && this.rotateWithShape == other.rotateWithShape;
    }
}
