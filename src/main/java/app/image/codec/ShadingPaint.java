package app.image.codec;

import app.chart.Color;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;

/**
 * A fill painted by a shading operator ("sh") inside the clipped path rather than as a colour or
 * pattern: an axial blend from one colour to another across bounds at an angle in degrees.
 */
public class ShadingPaint extends ClipPainter {
    private final Rect bounds;
    private final Color startColor;
    private final Color endColor;
    private final float angle;

    public ShadingPaint(Rect bounds, Color startColor, Color endColor, float angle) {
        this.bounds = bounds;
        this.startColor = startColor;
        this.endColor = endColor;
        this.angle = angle;
    }

    public Rect getBounds() {
        return bounds;
    }

    public Color getStartColor() {
        return startColor;
    }

    public Color getEndColor() {
        return endColor;
    }

    public float getAngle() {
        return angle;
    }

    @Override
    public Object copy() {
        return new ShadingPaint(bounds, startColor, endColor, angle);
    }
}
