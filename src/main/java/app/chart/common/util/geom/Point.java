package app.chart.common.util.geom;

/**
 * A mutable point with float coordinates.
 */
public class Point {

    private float x;
    private float y;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Point(double x, double y) {
        this((float) x, (float) y);
    }

    /** A new point at the origin. */
    public static Point empty() {
        return new Point();
    }

    public static Point zero() {
        return empty();
    }

    public static Point create() {
        return empty();
    }

    public static Point origin() {
        return empty();
    }

    public static Point getEmpty() {
        return empty();
    }

    public static Point reset() {
        return empty();
    }

    public static Point initialize() {
        return empty();
    }

    public static Point clearCache() {
        return empty();
    }

    /** Whether both points are present and have the same coordinates. */
    public static boolean isSame(Point a, Point b) {
        return a != null && b != null && a.x == b.x && a.y == b.y;
    }

    public static boolean areEqual(Point a, Point b) {
        return isSame(a, b);
    }

    public static boolean sameAs(Point a, Point b) {
        return isSame(a, b);
    }

    public static boolean isEqual(Point a, Point b) {
        return isSame(a, b);
    }

    public float getX() {
        return x;
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public boolean isEmpty() {
        return x == 0 && y == 0;
    }

    /** Whether this is the origin, which the layouts use to mark a removed point. */
    public boolean isNull() {
        return isEmpty();
    }

    /** The offset along y, where the bar layouts shift a point along its bar. */
    public float getOffset() {
        return y;
    }

    public void setOffset(float offset) {
        this.y = offset;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Point && isSame(this, (Point) o);
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y);
    }

    @Override
    public String toString() {
        return "{X=" + x + ", Y=" + y + "}";
    }
}
