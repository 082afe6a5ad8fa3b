package app.chart.common.util.geom;

import app.chart.core.common.geom.Size;

/**
 * A mutable rectangle in whole pixels: the top-left corner (x, y) and a width and height. Right
 * and bottom are x + width and y + height.
 */
public class Bounds {

    private int x;
    private int y;
    private int width;
    private int height;

    public Bounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** A new rectangle at the origin with no size. */
    public static Bounds empty() {
        return new Bounds(0, 0, 0, 0);
    }

    /** The whole-pixel rectangle of a float one, each value cut toward zero. */
    public static Bounds fromRect(Rect rect) {
        return new Bounds((int) rect.getX(), (int) rect.getY(), (int) rect.getWidth(), (int) rect.getHeight());
    }

    /** True when the rectangle has no area (width or height not above zero). */
    public boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMinX() {
        return x;
    }

    public int getMinY() {
        return y;
    }

    public int getLeft() {
        return x;
    }

    public int getTop() {
        return y;
    }

    public int getRight() {
        return x + width;
    }

    public int getBottom() {
        return y + height;
    }

    public int getOffset() {
        return getLeft();
    }

    public int getStart() {
        return getTop();
    }

    public int getSize() {
        return getWidth();
    }

    public int getExtent() {
        return getWidth();
    }

    public int getRange() {
        return getHeight();
    }

    public int getScale() {
        return getHeight();
    }

    public int getLimit() {
        return getRight();
    }

    public int getMaxX() {
        return getRight();
    }

    public int getEnd() {
        return getBottom();
    }

    public int getMaxY() {
        return getBottom();
    }

    /** Takes the width and height of the size; the corner stays. */
    public void setSize(Size size) {
        width = size.getWidth();
        height = size.getHeight();
    }

    /** Widens each side by dx and each of top and bottom by dy, so the centre stays put. */
    public void grow(int dx, int dy) {
        x -= dx;
        y -= dy;
        width += 2 * dx;
        height += 2 * dy;
    }
}
