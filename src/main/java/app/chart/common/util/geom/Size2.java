package app.chart.common.util.geom;

/**
 * A mutable width and height in floats.
 */
public class Size2 {

    private float width;
    private float height;

    public Size2() {
    }

    public Size2(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static Size2 zero() {
        return new Size2();
    }

    public static Size2 empty() {
        return new Size2();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public boolean isEmpty() {
        return width == 0 && height == 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Size2 && ((Size2) o).width == width && ((Size2) o).height == height;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(width) * 31 + Float.floatToIntBits(height);
    }

    @Override
    public String toString() {
        return "{Width=" + width + ", Height=" + height + "}";
    }
}
