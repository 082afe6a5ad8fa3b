package app.chart.common.util.geom;

/**
 * A mutable rectangle in floats: the top-left corner (x, y) and a width and height.
 */
public class Rect {

    private float x;
    private float y;
    private float width;
    private float height;

    public Rect() {
    }

    public Rect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Rect(Point location, Size2 size) {
        this(location.getX(), location.getY(), size.getWidth(), size.getHeight());
    }

    public static Rect empty() {
        return new Rect();
    }

    public static Rect create() {
        return new Rect();
    }

    /** The rectangle spanning the edges left, top, right and bottom. */
    public static Rect fromBounds(float left, float top, float right, float bottom) {
        return new Rect(left, top, right - left, bottom - top);
    }

    /** The smallest rectangle that holds both. */
    public static Rect union(Rect a, Rect b) {
        float left = Math.min(a.getLeft(), b.getLeft());
        float top = Math.min(a.getTop(), b.getTop());
        return fromBounds(left, top, Math.max(a.getRight(), b.getRight()), Math.max(a.getBottom(), b.getBottom()));
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getLeft() {
        return x;
    }

    public float getTop() {
        return y;
    }

    public float getRight() {
        return x + width;
    }

    public float getBottom() {
        return y + height;
    }

    /** Moves the left edge and keeps the right edge. */
    public void setLeft(float left) {
        width += x - left;
        x = left;
    }

    /** Moves the top edge and keeps the bottom edge. */
    public void setTop(float top) {
        height += y - top;
        y = top;
    }

    public float getMinX() {
        return Math.min(x, x + width);
    }

    public float getMaxX() {
        return Math.max(x, x + width);
    }

    public float getMinY() {
        return Math.min(y, y + height);
    }

    public float getMaxY() {
        return Math.max(y, y + height);
    }

    public Point getLocation() {
        return new Point(x, y);
    }

    public Point getPosition() {
        return getLocation();
    }

    public Point getOrigin() {
        return getLocation();
    }

    public void setLocation(Point p) {
        x = p.getX();
        y = p.getY();
    }

    public Size2 getSize() {
        return new Size2(width, height);
    }

    public void setSize(Size2 size) {
        width = size.getWidth();
        height = size.getHeight();
    }

    public boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    /** Moves the rectangle by dx and dy. */
    public void offset(float dx, float dy) {
        x += dx;
        y += dy;
    }

    public void translate(float dx, float dy) {
        offset(dx, dy);
    }

    /** Grows the rectangle by dx on the left and right and by dy on the top and bottom. */
    public void grow(float dx, float dy) {
        x -= dx;
        y -= dy;
        width += 2 * dx;
        height += 2 * dy;
    }

    /** The width of a bar drawn upright. */
    public float getThickness() {
        return width;
    }

    public void setThickness(int thickness) {
        width = thickness;
    }

    /** The height of a bar drawn upright. */
    public void setLength(float length) {
        height = length;
    }

    public void inflate(float dx, float dy) {
        grow(dx, dy);
    }

    /** Moves each side in by dx and dy; negative values grow the rect. */
    public void inset(float dx, float dy) {
        grow(-dx, -dy);
    }


    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Rect)) {
            return false;
        }
        Rect r = (Rect) o;
        return r.x == x && r.y == y && r.width == width && r.height == height;
    }

    @Override
    public int hashCode() {
        return ((Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y)) * 31
                + Float.floatToIntBits(width)) * 31 + Float.floatToIntBits(height);
    }

    @Override
    public String toString() {
        return "{X=" + x + ", Y=" + y + ", Width=" + width + ", Height=" + height + "}";
    }
}
