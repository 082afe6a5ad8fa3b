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
 * It is the AutoFitTextItem twin of SeriesLayoutHelper, whose slice geometry it draws with.
 */
final class Pie3DLayout {
    /** Exploded slices (type 48) move out by this share of the radius. */
    private static final float EXPLOSION = 0.1F;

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
            Point c = SeriesLayoutHelper.center(cx, cy, rx, ry, starts[i] + sweeps[i] / 2.0, exploded ? EXPLOSION : 0.0F);
            PathBuilder wall = SeriesLayoutHelper.wall(c.getX(), c.getY(), rx, ry, depth, starts[i], sweeps[i]);
            if (wall != null) {
                paint(canvas, points.get(i), wall, 0.8F);
            }
        }
        for (int i = 0; i < points.size(); i++) {
            Point c = SeriesLayoutHelper.center(cx, cy, rx, ry, starts[i] + sweeps[i] / 2.0, exploded ? EXPLOSION : 0.0F);
            PathBuilder top = new PathBuilder();
            top.addPolygon(SeriesLayoutHelper.sector(c.getX(), c.getY(), rx, ry, starts[i], sweeps[i], 0.0F));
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
}
