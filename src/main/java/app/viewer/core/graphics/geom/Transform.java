package app.viewer.core.graphics.geom;

import app.chart.compat.system.drawing.drawing2d.AffineTransform;

/**
 * An affine transform with factories for a plain rotation or translation.
 */
public class Transform extends AffineTransform {

    public Transform() {
    }

    public Transform(float m11, float m12, float m21, float m22, float dx, float dy) {
        super(m11, m12, m21, m22, dx, dy);
    }

    /** A rotation by the angle in radians. */
    public static Transform rotation(double radians) {
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        return new Transform(cos, sin, -sin, cos, 0, 0);
    }

    public static Transform translation(float dx, float dy) {
        return new Transform(1, 0, 0, 1, dx, dy);
    }
}
