package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * How far a text effect (LineRenderer, PinRenderer) reaches: the extent of the text's path and
 * what its strokes add to it. Each writes into x[0] and y[0] and returns false when there is
 * nothing to measure.
 */
final class Measurer {

    private Measurer() {
    }

    /** The right and bottom edge of the path's points; false for a path without points. */
    static boolean measurePath(Canvas canvas, PathBuilder path, float[] x, float[] y) {
        Point[] points = path.getPathPoints();
        if (points == null || points.length == 0)
            return false;
        float right = points[0].getX();
        float bottom = points[0].getY();
        for (Point p : points) {
            right = Math.max(right, p.getX());
            bottom = Math.max(bottom, p.getY());
        }
        x[0] = right;
        y[0] = bottom;
        return true;
    }

    /** Same as measurePath. */
    static boolean fitsPath(Canvas canvas, PathBuilder path, float[] x, float[] y) {
        return measurePath(canvas, path, x, y);
    }

    /** What a stroke of the width adds beyond the path on each side: half the width, from base. */
    static boolean measureOffset(Canvas canvas, float width, float base, float[] x, float[] y) {
        x[0] = base + width / 2.0F;
        y[0] = base + width / 2.0F;
        return true;
    }

    /**
     * What copies drawn with widths 1 to copies add beyond the path: half the widest, from base.
     */
    static boolean measureLayers(Canvas canvas, int copies, float base, float[] x, float[] y) {
        x[0] = base + Math.max(copies, 0) / 2.0F;
        y[0] = base + Math.max(copies, 0) / 2.0F;
        return true;
    }
}
