package app.chart.render.core.draw;

/**
 * The width and height a text takes when drawn.
 */
public class TextExtent {
    private final float width;
    private final float height;

    public TextExtent(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
