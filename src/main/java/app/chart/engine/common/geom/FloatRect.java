package app.chart.engine.common.geom;

/**
 * A mutable rectangle in floats: the top-left corner (x, y) and a width and height.
 */
public class FloatRect {

    private float x;
    private float y;
    private float width;
    private float height;

    public FloatRect() {
    }

    public FloatRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static FloatRect createEmpty() {
        return new FloatRect();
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

    /** Grows the rectangle by dx on the left and right and by dy on the top and bottom. */
    public void inflate(float dx, float dy) {
        x -= dx;
        y -= dy;
        width += 2 * dx;
        height += 2 * dy;
    }

    @Override
    public String toString() {
        return "{X=" + x + ", Y=" + y + ", Width=" + width + ", Height=" + height + "}";
    }
}
