package app.chart.compat.system.drawing.drawing2d;

import app.chart.common.util.geom.Point;

/**
 * A 2D affine matrix [m11 m12; m21 m22; dx dy] that maps (x, y) to
 * (x * m11 + y * m21 + dx, x * m12 + y * m22 + dy). translate, scale and rotate apply the new
 * operation before the existing transform (prepend order).
 */
public class AffineTransform {

    private float m11 = 1;
    private float m12;
    private float m21;
    private float m22 = 1;
    private float dx;
    private float dy;
    private float width;
    private float height;

    public AffineTransform() {
    }

    public AffineTransform(float m11, float m12, float m21, float m22, float dx, float dy) {
        this.m11 = m11;
        this.m12 = m12;
        this.m21 = m21;
        this.m22 = m22;
        this.dx = dx;
        this.dy = dy;
    }

    /** The six elements m11, m12, m21, m22, dx, dy. */
    public float[] getMatrix() {
        return new float[] {m11, m12, m21, m22, dx, dy};
    }

    /** Applies [a b; c d; e f] before this transform. */
    private void prepend(float a, float b, float c, float d, float e, float f) {
        setElements(a * m11 + b * m21, a * m12 + b * m22, c * m11 + d * m21, c * m12 + d * m22,
                e * m11 + f * m21 + dx, e * m12 + f * m22 + dy);
    }

    private void setElements(float n11, float n12, float n21, float n22, float ndx, float ndy) {
        m11 = n11;
        m12 = n12;
        m21 = n21;
        m22 = n22;
        dx = ndx;
        dy = ndy;
    }

    public void translate(float x, float y) {
        prepend(1, 0, 0, 1, x, y);
    }

    public void scale(float sx, float sy) {
        prepend(sx, 0, 0, sy, 0, 0);
    }

    /** Translates before (order 0) or after (any other order) this transform. */
    public void translate(float x, float y, int order) {
        multiply(new AffineTransform(1, 0, 0, 1, x, y), order);
    }

    /** Scales before (order 0) or after (any other order) this transform. */
    public void scale(float sx, float sy, int order) {
        multiply(new AffineTransform(sx, 0, 0, sy, 0, 0), order);
    }

    /** Rotates by angle degrees, clockwise on a y-down surface. */
    public void rotate(float angle) {
        double rad = Math.toRadians(angle);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        prepend(cos, sin, -sin, cos, 0, 0);
    }

    /** Rotates by angle degrees about the point center. */
    public void rotate(float angle, Point center) {
        translate(center.getX(), center.getY());
        rotate(angle);
        translate(-center.getX(), -center.getY());
    }

    public void rotateAt(float angle, Point center) {
        rotate(angle, center);
    }

    public void rotateAround(float angle, Point center) {
        rotate(angle, center);
    }

    /** Applies the matrix before this transform. */
    public void multiply(AffineTransform matrix) {
        multiply(matrix, 0);
    }

    /** Applies the matrix before (order 0) or after (any other order) this transform. */
    public void multiply(AffineTransform matrix, int order) {
        if (order == 0) {
            prepend(matrix.m11, matrix.m12, matrix.m21, matrix.m22, matrix.dx, matrix.dy);
            return;
        }
        // this transform applied before the matrix: the matrix with this one prepended
        AffineTransform product = matrix.copy();
        product.prepend(m11, m12, m21, m22, dx, dy);
        setElements(product.m11, product.m12, product.m21, product.m22, product.dx, product.dy);
    }

    public void concatenate(AffineTransform matrix, int order) {
        multiply(matrix, order);
    }

    public AffineTransform copy() {
        return new AffineTransform(m11, m12, m21, m22, dx, dy);
    }

    /** Sets the translation elements. */
    public void setOffset(float x, float y) {
        dx = x;
        dy = y;
    }

    /** Sets the scale elements. */
    public void setScale(float sx, float sy) {
        m11 = sx;
        m22 = sy;
    }

    /** Records the size of the box the transform maps into; the mapping itself is unchanged. */
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** Replaces this transform by its inverse; a singular matrix is left unchanged. */
    public void invert() {
        float det = m11 * m22 - m12 * m21;
        if (det == 0) {
            return;
        }
        float n11 = m22 / det;
        float n12 = -m12 / det;
        float n21 = -m21 / det;
        float n22 = m11 / det;
        setElements(n11, n12, n21, n22, -(dx * n11 + dy * n21), -(dx * n12 + dy * n22));
    }

    /** Maps each point in place. */
    public void transform(Point[] points) {
        for (Point p : points) {
            float x = p.getX();
            float y = p.getY();
            p.setX(x * m11 + y * m21 + dx);
            p.setY(x * m12 + y * m22 + dy);
        }
    }

    public void transformPoints(Point[] points) {
        transform(points);
    }
}
