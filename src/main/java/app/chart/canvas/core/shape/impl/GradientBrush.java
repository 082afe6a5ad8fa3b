package app.chart.canvas.core.shape.impl;

import app.chart.Color;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.core.gfx.draw.path.GradientStops;

/**
 * A paint that blends linearly from a start colour to an end colour across a rectangle, along a
 * direction given in degrees (0 runs left to right, 90 top to bottom).
 */
public class GradientBrush extends ClipPainter {
    private final Rect bounds;
    private final Color startColor;
    private final Color endColor;
    private final float angle;
    private GradientStops stops;

    public GradientBrush(Rect bounds, Color startColor, Color endColor, float angle) {
        this.bounds = bounds;
        this.startColor = startColor;
        this.endColor = endColor;
        this.angle = angle;
    }

    public Rect getBounds() {
        return bounds;
    }

    /** The start colour, or the first stop's when stops are set. */
    public Color getStartColor() {
        return stops != null && stops.getColors().length > 0 ? stops.getColors()[0] : startColor;
    }

    /** The end colour, or the last stop's when stops are set. */
    public Color getEndColor() {
        return stops != null && stops.getColors().length > 0 ? stops.getColors()[stops.getColors().length - 1] : endColor;
    }

    /** The stops between the ends; null for a plain two-colour blend. */
    public GradientStops getStops() {
        return stops;
    }

    public void setStops(GradientStops stops) {
        this.stops = stops;
    }

    public float getAngle() {
        return angle;
    }

    @Override
    public Object copy() {
        GradientBrush copy = new GradientBrush(bounds, startColor, endColor, angle);
        copy.setStops(stops);
        return copy;
    }
}
