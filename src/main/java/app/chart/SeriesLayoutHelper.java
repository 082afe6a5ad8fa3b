package app.chart;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.path.PathBuilder;
import java.util.ArrayList;
import java.util.List;

/**
 * The pie kinds of a ChartModel chart. The 3-D pies (types 45 and 48, 48 exploded): the plot is
 * fitted to the pie, and the first series is drawn tilted with a side wall (PieSeries); the tilt
 * is the chart's rotation X (1..90 degrees) and the wall height follows heightPercent.
 * Margins.layout draws the flat pies and doughnuts with drawPie too (PieChart). The slice geometry
 * (center, sector, wall) serves the AutoFitTextItem twin, Pie3DLayout.
 */
final class SeriesLayoutHelper {
    /** Degrees between the points that outline an arc. */
    private static final int ARC_STEP = 2;

    private SeriesLayoutHelper() {
    }

    /**
     * Fits the plot bounds to a pie: the pie kinds take the centred square of the bounds (the pie
     * is tilted inside it); other kinds keep the bounds.
     */
    static void layoutSeries(ChartModel chart, Bounds[] bounds, RenderOptions series) {
        if (chart.getChartType() != 45 && chart.getChartType() != 48) {
            return;
        }
        Bounds b = bounds[0];
        int side = Math.max(0, Math.min(b.getWidth(), b.getHeight()));
        bounds[0] = new Bounds(b.getX() + (b.getWidth() - side) / 2, b.getY() + (b.getHeight() - side) / 2, side, side);
    }

    /** Draws the first series as a 3-D pie in the plot box (the secondary content's bounds). */
    static void drawPriceSeries(Canvas canvas, ChartModel chart) {
        RenderOptions series = chart.getBorderBar().getItem(0);
        Bounds plot = chart.getSecondaryContent().bounds;
        double tilt = Math.max(1, Math.min(90, chart.getBorderWidth()));
        drawPie(canvas, chart, series, plot, tilt, 0.2 * chart.getStyleCode() / 100.0, 0.0F);
    }

    /**
     * Draws a series as a pie in plot with the pie renderers: tilt degrees from the side (90 is
     * seen from straight above) and a wall as high as wallShare of the radius (times cos tilt)
     * through PieSeries, the flat pie (tilt 90) with a hole of holeShare of the radius (doughnuts)
     * through PieChart; each takes the points' values, fills, explosions and labels and the
     * series' rotation, in the widest box of the pie's shape centred in plot.
     */
    static void drawPie(Canvas canvas, ChartModel chart, RenderOptions series, Bounds plot, double tilt,
            double wallShare, float holeShare) {
        PointSet items = series.getItems();
        if (items.getCount() == 0 || plot.getWidth() <= 0 || plot.getHeight() <= 0) {
            return;
        }
        double[] values = new double[items.getCount()];
        Color[] palette = new Color[values.length];
        String[] names = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            CellGraphics point = items.getPointAt(i);
            values[i] = point.getNumericValue();
            palette[i] = point.getErrorBars().getPrimaryColor();
            names[i] = point.getName() == null ? "" : point.getName();
        }
        double radians = Math.toRadians(tilt);
        double shape = Math.sin(radians) + wallShare * Math.cos(radians) / 2.0;
        float w = (float) Math.min(plot.getWidth(), plot.getHeight() / shape);
        float h = (float) (w * shape);
        float x = plot.getX() + (plot.getWidth() - w) / 2.0F;
        float y = plot.getY() + (plot.getHeight() - h) / 2.0F;
        if (tilt >= 90.0) {
            PieChart pie = new PieChart(x, y, w, h, values, palette, holeShare, names, items);
            pie.applyModel(series);
            pie.draw(canvas);
            pie.drawSlices(canvas, series);
        } else {
            PieSeries pie = new PieSeries(x, y, w, h, values, palette, (float) (1.0 - Math.sin(radians) / shape), names, items);
            pie.applyModel(series);
            pie.draw(canvas);
            pie.drawLabels(canvas, series);
        }
    }

    /** The slice's centre: the pie centre, moved out along the slice's middle by explosion of the radius. */
    static Point center(float cx, float cy, float rx, float ry, double middle, float explosion) {
        if (explosion <= 0.0F) {
            return new Point(cx, cy);
        }
        return onEllipse(cx, cy, rx * explosion, ry * explosion, middle);
    }

    /** The point at angle degrees clockwise from twelve o'clock on the ellipse. */
    private static Point onEllipse(float cx, float cy, float rx, float ry, double degrees) {
        double a = Math.toRadians(degrees);
        return new Point(cx + (float) (rx * Math.sin(a)), cy - (float) (ry * Math.cos(a)));
    }

    /** The top of a slice: its arc and the centre, or the inner arc back when the pie has a hole. */
    static Point[] sector(float cx, float cy, float rx, float ry, double start, double sweep, float hole) {
        List<Point> outline = new ArrayList<>(arc(cx, cy, rx, ry, start, sweep));
        if (hole > 0.0F) {
            List<Point> inner = arc(cx, cy, rx * hole, ry * hole, start, sweep);
            for (int i = inner.size() - 1; i >= 0; i--) {
                outline.add(inner.get(i));
            }
        } else {
            outline.add(new Point(cx, cy));
        }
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
    static PathBuilder wall(float cx, float cy, float rx, float ry, float depth, double start, double sweep) {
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
