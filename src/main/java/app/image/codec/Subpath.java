package app.image.codec;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;

/**
 * A rectangle with rounded corners inside a path batch: origin, size and the width and height of
 * the corner arcs (0 for square corners).
 */
public class Subpath extends RenderItem {

    private Point origin = new Point(0f, 0f);
    private Size2 size = new Size2(0f, 0f);
    private float arcWidth;
    private float arcHeight;

    public void addPoint(Point origin) {
        this.origin = origin;
    }

    public void addSize(Size2 size) {
        this.size = size;
    }

    public void setArcWidth(float arcWidth) {
        this.arcWidth = arcWidth;
    }

    public void setArcHeight(float arcHeight) {
        this.arcHeight = arcHeight;
    }

    /** The rectangle the rounded rectangle fills. */
    public Rect getBounds() {
        return new Rect(origin, size);
    }
}
