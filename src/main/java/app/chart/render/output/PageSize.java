package app.chart.render.output;

import app.image.codec.RenderItem;
import app.image.codec.RenderVisitor;

/**
 * Stand-in for the page-output back-end: an empty page of the given size in points, drawn where
 * there is nothing to output.
 */
public class PageSize extends RenderItem {
    private final float width;
    private final float height;

    public PageSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public void accept(RenderVisitor visitor) {
    }
}
