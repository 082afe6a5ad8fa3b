package app.image.codec;

import app.chart.compat.system.drawing.drawing2d.AffineTransform;

/**
 * The drawing state of a metafile being played: the current world transform to the target.
 */
public class DeviceContext {
    private final AffineTransform transform = new AffineTransform();

    /** The current transform; callers change it in place. */
    public AffineTransform getTransform() {
        return transform;
    }
}
