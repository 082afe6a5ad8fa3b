package app.chart.canvas.core.shape.impl;

import app.chart.Color;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;

/**
 * A paint that blends linearly from a start colour to an end colour across a rectangle, along a
 * direction given in degrees (0 runs left to right, 90 top to bottom).
 */
public class GradientBrush extends ClipPainter {
    private final Rect bounds;
    private final Color startColor;
    private final Color endColor;
    private final float angle;

    public GradientBrush(Rect bounds, Color startColor, Color endColor, float angle) {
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
        return new GradientBrush(bounds, startColor, endColor, angle);
    }
}
