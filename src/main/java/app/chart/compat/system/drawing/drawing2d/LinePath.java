package app.chart.compat.system.drawing.drawing2d;

import app.chart.Color;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;

/**
 * A linear gradient paint over a rectangle: its start and end colours, along an angle in degrees,
 * with an optional multi-colour blend.
 */
public class LinePath extends ClipPainter {

    private final Rect bounds;
    private Color[] linearColors;
    private final float angle;
    private PaintSpec interpolationColors;

    public LinePath(Rect bounds, Color start, Color end, float angle) {
        this.bounds = bounds;
        this.linearColors = new Color[] {start, end};
        this.angle = angle;
    }

    public Rect getBounds() {
        return bounds;
    }

    public float getAngle() {
        return angle;
    }

    /** The start and end colours. */
    public Color[] getLinearColors() {
        return linearColors;
    }

    public void setLinearColors(Color[] linearColors) {
        this.linearColors = linearColors;
    }

    /** The multi-colour blend, or null for a two-colour one. */
    public PaintSpec getInterpolationColors() {
        return interpolationColors;
    }

    public void setInterpolationColors(PaintSpec interpolationColors) {
        this.interpolationColors = interpolationColors;
    }

    @Override
    public Object copy() {
        LinePath p = new LinePath(bounds, linearColors[0], linearColors[1], angle);
        p.interpolationColors = interpolationColors;
        return p;
    }
}
