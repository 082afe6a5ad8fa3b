package app.chart;

import java.util.ArrayList;

import app.chart.canvas.core.shape.impl.GradientBrush;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.core.gfx.draw.path.GradientStops;

/**
 * A gradient fill of a layout box: angle in degrees, gradient and path type, whether it turns
 * with the shape, and its colour stops (positions 0 to 1). Paints as a linear blend through the
 * stops across the bounds.
 */
class ShadingSource {

    private double angle;
    private boolean rotateWithShape;
    private int gradientType;
    private int pathType;
    private final Stops stops = new Stops();

    /** The colour stops in the order added. */
    static final class Stops {
        private final ArrayList<Color> colors = new ArrayList<>();
        private final ArrayList<Float> positions = new ArrayList<>();

        void add(Color color, float position) {
            colors.add(color);
            positions.add(position);
        }

        int getCount() {
            return colors.size();
        }

        Color getColor(int i) {
            return colors.get(i);
        }

        float getPosition(int i) {
            return positions.get(i);
        }
    }

    double getAngle() {
        return angle;
    }

    void setAngle(double angle) {
        this.angle = angle;
    }

    /** True when the gradient keeps its angle when the shape turns. */
    boolean isFixed() {
        return !rotateWithShape;
    }

    void setRotateWithShape(boolean rotateWithShape) {
        this.rotateWithShape = rotateWithShape;
    }

    int getGradientType() {
        return gradientType;
    }

    void setGradientType(int gradientType) {
        this.gradientType = gradientType;
    }

    void setPathType(int pathType) {
        this.pathType = pathType;
    }

    Stops getStops() {
        return stops;
    }

    /** The blend across the bounds of the geometry's points. */
    ClipPainter createBrush(PathBuilder geometry, Object transform, boolean mirrored, float alpha) {
        Point[] pts = geometry.getPathPoints();
        if (pts.length == 0)
            return createBoundsBrush(new Rect(0.0F, 0.0F, 0.0F, 0.0F));
        float minX = pts[0].getX(), minY = pts[0].getY(), maxX = minX, maxY = minY;
        for (Point p : pts) {
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            maxX = Math.max(maxX, p.getX());
            maxY = Math.max(maxY, p.getY());
        }
        return createBoundsBrush(new Rect(minX, minY, maxX - minX, maxY - minY));
    }

    /** The blend through the stops across bounds, along the angle. */
    ClipPainter createBoundsBrush(Rect bounds) {
        int n = stops.getCount();
        Color start = n > 0 ? stops.getColor(0) : Color.white();
        Color end = n > 0 ? stops.getColor(n - 1) : Color.white();
        GradientBrush brush = new GradientBrush(bounds, start, end, (float) angle);
        if (n > 0) {
            Color[] colors = new Color[n];
            float[] positions = new float[n];
            for (int i = 0; i < n; i++) {
                colors[i] = stops.getColor(i);
                positions[i] = stops.getPosition(i);
            }
            GradientStops gs = new GradientStops();
            gs.setColors(colors);
            gs.setPositions(positions);
            brush.setStops(gs);
        }
        return brush;
    }
}
