package app.image.codec;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Rect;

/**
 * An area that drawing is clipped to.
 */
public class ClipRegion {

    private final Rect bounds;

    public static ClipRegion fromRect(Rect bounds) {
        return new ClipRegion(bounds);
    }

    public ClipRegion(Rect bounds) {
        this.bounds = bounds;
    }

    public ClipRegion(Bounds area) {
        this(new Rect(area.getX(), area.getY(), area.getWidth(), area.getHeight()));
    }

    public Rect getBounds() {
        return bounds;
    }

    /** True when the area has no width or no height. */
    public boolean isEmpty() {
        return bounds.getWidth() <= 0 || bounds.getHeight() <= 0;
    }
}
