package app.chart.compat.system.drawing.drawing2d;

import app.chart.Color;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;

/**
 * A path gradient paint: a centre colour blending out to the colours around the path's points,
 * with an optional multi-colour blend.
 */
public class ArcPath extends ClipPainter {

    private final Point[] path;
    private Color centerColor;
    private Color[] surroundColors;
    private PaintSpec interpolationColors;

    public ArcPath(Point[] path, Color centerColor, Color[] surroundColors) {
        this.path = path;
        this.centerColor = centerColor;
        this.surroundColors = surroundColors;
    }

    public Point[] getPath() {
        return path;
    }

    public Color getCenterColor() {
        return centerColor;
    }

    public void setCenterColor(Color centerColor) {
        this.centerColor = centerColor;
    }

    public Color[] getSurroundColors() {
        return surroundColors;
    }

    public void setSurroundColors(Color[] surroundColors) {
        this.surroundColors = surroundColors;
    }

    public PaintSpec getInterpolationColors() {
        return interpolationColors;
    }

    public void setInterpolationColors(PaintSpec interpolationColors) {
        this.interpolationColors = interpolationColors;
    }

    @Override
    public Object copy() {
        ArcPath p = new ArcPath(path, centerColor, surroundColors);
        p.interpolationColors = interpolationColors;
        return p;
    }
}
