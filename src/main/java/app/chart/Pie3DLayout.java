package app.chart;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;
import c.b.a.ac.util.PathUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * The 3-D pie kinds of an AutoFitTextItem chart (types 45 and 48, 48 exploded): the plot is fitted
 * to the pie, and the first series is drawn as tilted slices with a side wall. The tilt is the
 * chart's elevation (handle size, 1..90 degrees), the wall height follows the height percent
 * (opacity), and the first slice starts at the chart's rotation, clockwise from twelve o'clock.
 * It is the AutoFitTextItem twin of SeriesLayoutHelper.
 */
final class Pie3DLayout {
    /** Exploded slices (type 48) move out by this share of the radius. */
    private static final float EXPLOSION = 0.1F;
    /** Degrees between the points that outline an arc. */
    private static final int ARC_STEP = 2;

    private Pie3DLayout() {
    }

    private static boolean isPie(AutoFitTextItem chart) {
        return chart.getShapeType() == 45 || chart.getShapeType() == 48;
    }

    /**
     * Fits the plot bounds to a pie: the pie kinds take the centred square of the bounds (the pie
     * is tilted inside it); other kinds keep the bounds.
     */
    static void layoutPlot(AutoFitTextItem chart, Bounds[] bounds) {
        fitPlot(bounds, chart, 0);
    }

    /** As layoutPlot, with the square moved in by inset pixels on every side. */
    static void fitPlot(Bounds[] bounds, AutoFitTextItem chart, int inset) {
        if (!isPie(chart)) {
            return;
        }
        Bounds b = bounds[0];
        int side = Math.max(0, Math.min(b.getWidth(), b.getHeight()) - inset * 2);
        bounds[0] = new Bounds(b.getX() + (b.getWidth() - side) / 2, b.getY() + (b.getHeight() - side) / 2, side, side);
    }

    /** Draws the first series as a 3-D pie in the plot frame. */
    static void drawPlot(Canvas canvas, AutoFitTextItem chart) {
        PlotSeries series = chart.getChildList().get(0);
        Bounds plot = chart.getSecondaryFrame().bounds;
        double total = 0.0;
        List<DataPoint> points = new ArrayList<>();
        for (int i = 0; i < series.getPoints().getCount(); i++) {
            DataPoint point = series.getPoints().getPoint(i);
            if (point != null && !point.isEmpty() && !point.isHidden() && point.getValue() > 0.0) {
                total += point.getValue();
                points.add(point);
            }
        }
        if (total <= 0.0 || plot.getWidth() <= 0 || plot.getHeight() <= 0) {
            return;
        }
        boolean exploded = chart.getShapeType() == 48;
        double tilt = Math.toRadians(Math.max(1, Math.min(90, chart.getHandleSize())));
        float rx = plot.getWidth() / 2.0F / (exploded ? 1.0F + EXPLOSION : 1.0F);
        float ry = (float) (rx * Math.sin(tilt));
        float depth = (float) (rx * 0.2 * chart.getOpacity() / 100.0 * Math.cos(tilt));
        float cx = plot.getX() + plot.getWidth() / 2.0F;
        float cy = plot.getY() + (plot.getHeight() - depth) / 2.0F;

        double[] starts = new double[points.size()];
        double[] sweeps = new double[points.size()];
        double angle = chart.getRotationDegrees();
        for (int i = 0; i < points.size(); i++) {
            starts[i] = angle;
            sweeps[i] = points.get(i).getValue() / total * 360.0;
            angle += sweeps[i];
        }
        // Walls first, then the tops, so the tops cover the walls' upper edges.
        for (int i = 0; i < points.size(); i++) {
            Point c = center(cx, cy, rx, ry, starts[i] + sweeps[i] / 2.0, exploded);
            PathBuilder wall = wall(c.getX(), c.getY(), rx, ry, depth, starts[i], sweeps[i]);
            if (wall != null) {
                paint(canvas, points.get(i), wall, 0.8F);
            }
        }
        for (int i = 0; i < points.size(); i++) {
            Point c = center(cx, cy, rx, ry, starts[i] + sweeps[i] / 2.0, exploded);
            PathBuilder top = new PathBuilder();
            top.addPolygon(sector(c.getX(), c.getY(), rx, ry, starts[i], sweeps[i]));
            paint(canvas, points.get(i), top, 1.0F);
        }
    }

    /** Fills the path with the point's fill (shaded by shade) and outlines it with its line. */
    private static void paint(Canvas canvas, DataPoint point, PathBuilder path, float shade) {
        ClipPainter painter = GeometryFactory.createPainter(point.getChartStyle(), PathUtil.getBounds(path), shade);
        try {
            canvas.fillPath(painter, path);
        } finally {
            if (painter != null) {
                painter.dispose();
            }
        }
        Brush pen = LineDrawer.createBorderPen(point.getLineStyle());
        if (pen != null) {
            canvas.drawPath(pen, path);
        }
    }

    /** The slice's centre: the pie centre, moved out along the slice's middle for exploded pies. */
    private static Point center(float cx, float cy, float rx, float ry, double middle, boolean exploded) {
        return exploded ? onEllipse(cx, cy, rx * EXPLOSION, ry * EXPLOSION, middle) : new Point(cx, cy);
    }

    /** The point at angle degrees clockwise from twelve o'clock on the ellipse. */
    private static Point onEllipse(float cx, float cy, float rx, float ry, double degrees) {
        double a = Math.toRadians(degrees);
        return new Point(cx + (float) (rx * Math.sin(a)), cy - (float) (ry * Math.cos(a)));
    }

    /** The top of a slice: the centre and its arc. */
    private static Point[] sector(float cx, float cy, float rx, float ry, double start, double sweep) {
        List<Point> outline = new ArrayList<>();
        outline.add(new Point(cx, cy));
        outline.addAll(arc(cx, cy, rx, ry, start, sweep));
        return outline.toArray(new Point[0]);
    }

    private static List<Point> arc(float cx, float cy, float rx, float ry, double start, double sweep) {
        List<Point> points = new ArrayList<>();
        int steps = Math.max(1, (int) Math.ceil(sweep / ARC_STEP));
        for (int i = 0; i <= steps; i++) {
            points.add(onEllipse(cx, cy, rx, ry, start + sweep * i / steps));
        }
        return points;
    }

    /**
     * The visible side wall of a slice: the part of its arc on the front half of the pie (between
     * three and nine o'clock, through six), with the same arc depth lower; null when the slice has
     * no front part or the pie no depth.
     */
    private static PathBuilder wall(float cx, float cy, float rx, float ry, float depth, double start, double sweep) {
        if (depth <= 0.0F) {
            return null;
        }
        PathBuilder path = null;
        // The front half runs from 90 to 270 degrees; the slice may wrap past 360.
        for (int turn = 0; turn < 2; turn++) {
            double from = Math.max(start, 90.0 + 360.0 * turn);
            double to = Math.min(start + sweep, 270.0 + 360.0 * turn);
            if (to <= from) {
                continue;
            }
            List<Point> upper = arc(cx, cy, rx, ry, from, to - from);
            List<Point> outline = new ArrayList<>(upper);
            for (int i = upper.size() - 1; i >= 0; i--) {
                outline.add(new Point(upper.get(i).getX(), upper.get(i).getY() + depth));
            }
            if (path == null) {
                path = new PathBuilder();
            }
            path.addPolygon(outline.toArray(new Point[0]));
        }
        return path;
    }
}
