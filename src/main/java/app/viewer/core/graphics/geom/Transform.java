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

    /** Maps count points (x, y pairs) of src from srcOffset into dst from dstOffset. */
    public void transform(float[] src, int srcOffset, double[] dst, int dstOffset, int count) {
        float[] m = getMatrix();
        for (int i = 0; i < count; i++) {
            float x = src[srcOffset + 2 * i];
            float y = src[srcOffset + 2 * i + 1];
            dst[dstOffset + 2 * i] = x * m[0] + y * m[2] + m[4];
            dst[dstOffset + 2 * i + 1] = x * m[1] + y * m[3] + m[5];
        }
    }

    public void transform(float[] src, int srcOffset, float[] dst, int dstOffset, int count) {
        double[] mapped = new double[2 * count];
        transform(src, srcOffset, mapped, 0, count);
        for (int i = 0; i < mapped.length; i++) {
            dst[dstOffset + i] = (float) mapped[i];
        }
    }
}
