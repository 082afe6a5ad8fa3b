package app.chart.core.system.drawing.shapes;

/**
 * An arrow-head cap of a width across the line and a height along it, filled unless set
 * otherwise. A middle inset above 0 pulls the middle of the base towards the tip.
 */
public class ArrowCap extends LineCap {

    private final float width;
    private final float height;
    private final boolean filled;
    private float middleInset;

    public ArrowCap(float width, float height) {
        this(width, height, true);
    }

    public ArrowCap(float width, float height, boolean filled) {
        super(null, null);
        this.width = width;
        this.height = height;
        this.filled = filled;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public boolean isFilled() {
        return filled;
    }

    public float getMiddleInset() {
        return middleInset;
    }

    public void setMiddleInset(float middleInset) {
        this.middleInset = middleInset;
    }
}
