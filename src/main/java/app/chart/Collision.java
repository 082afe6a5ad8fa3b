package app.chart;

import java.util.ArrayList;
import java.util.List;

import app.chart.common.util.geom.Point;

/**
 * Totals and segments of 100% stacked series, and the point lists of the line layouts.
 */
final class Collision {

    private Collision() {
    }

    /** The base colour with the modifier (a tint or shade) applied, as a fill recolours its ends. */
    static Color applyModifiers(Workbook2 chart, Color color, Band modifier) {
        return modifier.applyTint(color);
    }

    static void addPoint(Point point, ArrayList points, ArrayList indexes, int index) {
        ScaleCalc.record(point, points, indexes, index);
    }

    /** The sum of the absolute values of all series at one category: 100% of a percent stack. */
    static double absoluteTotal(double[] column) {
        double total = 0.0;
        for (double v : column) {
            if (!Double.isNaN(v)) {
                total += Math.abs(v);
            }
        }
        return total;
    }

    static double computeTotal(List<PlotSeries> series, int item) {
        return absoluteTotal(ScaleCalc.valuesAt(series, item));
    }

    /**
     * The segment of series s in a 100% stack: start[0] and end[0] get its start and end in
     * values, after clamping to the axis range, which is read in percent of the total. False when
     * the segment lies wholly outside the range.
     */
    static boolean percentRange(double[] start, double[] end, double[] column, int s, double maxPercent,
            double minPercent, double total) {
        double[] value = {end[0]};
        double[] base = {0.0};
        double scale = Math.abs(total) / 100.0;
        if (!ScaleCalc.stack(value, base, column, s, maxPercent * scale, minPercent * scale)) {
            return false;
        }
        start[0] = base[0];
        end[0] = value[0];
        return true;
    }

    static boolean computeRange(double[] start, double[] end, List<PlotSeries> series, int s, int item,
            Axis valueAxis, double total) {
        return percentRange(start, end, ScaleCalc.valuesAt(series, item), s, valueAxis.getMax(),
                valueAxis.getMin(), total);
    }

    /**
     * The stacked segment of series s at item as the horizontal bars draw it: value[0] (the point's
     * value on entry) gets the segment's length and end[0] the stack end, both clamped to
     * [min, max]. False when the segment lies wholly outside the range.
     */
    static boolean stackRange(double[] value, double[] end, List<PlotSeries> series, int s, int item,
            double max, double min) {
        double[] start = {0.0};
        double[] top = {value[0]};
        if (!ScaleCalc.computeStack(top, start, series, s, item, max, min)) {
            return false;
        }
        value[0] = top[0] - start[0];
        end[0] = top[0];
        return true;
    }

    /** As stackRange, for a 100% stack (see computeRange; end[0] holds the value on entry). */
    static boolean percentStackRange(double[] value, double[] end, List<PlotSeries> series, int s, int item,
            Axis valueAxis, double total) {
        double[] start = {0.0};
        if (!computeRange(start, end, series, s, item, valueAxis, total)) {
            return false;
        }
        value[0] = end[0] - start[0];
        return true;
    }

    // The same stacking for a ChartModel chart, whose series are RenderOptions.

    /** The value of each series at one category, NaN where a series has no shown value there. */
    static double[] seriesValuesAt(List series, int item) {
        double[] column = new double[series.size()];
        for (int s = 0; s < column.length; s++) {
            CellGraphics p = ((RenderOptions) series.get(s)).getItems().getPointAt(item);
            column[s] = p != null && p.hasValue() && !p.isHidden() ? p.getNumericValue() : Double.NaN;
        }
        return column;
    }

    /** Sum of the magnitudes of all series' values at one category. */
    static double totalAt(List series, int item) {
        return absoluteTotal(seriesValuesAt(series, item));
    }

    /**
     * The stacked segment of series s at one category, clamped to [min, max]: length[0] (which
     * holds the value on entry) gets the segment's length, end[0] its end (the stack end), as
     * SeriesLayout's stacked bars read them. False when it lies wholly outside.
     */
    static boolean clampRange(double[] length, double[] end, List series, int s, int item, double max, double min) {
        double[] value = {length[0]};
        double[] base = {0.0};
        if (!ScaleCalc.stack(value, base, seriesValuesAt(series, item), s, max, min)) {
            return false;
        }
        length[0] = value[0] - base[0];
        end[0] = value[0];
        return true;
    }

    /**
     * The 100% stacked segment of series s at one category (see percentRange), as clampRange gives
     * it: its length and its end; the chart model's 100% axis reads shares of 1
     * (Margins.computeRange).
     */
    static boolean clampShare(double[] length, double[] end, List series, int s, int item, ChartAxis valueAxis,
            double total) {
        if (!percentRange(length, end, seriesValuesAt(series, item), s, valueAxis.getRangeMin() * 100.0,
                valueAxis.getSpacing() * 100.0, total)) {
            return false;
        }
        length[0] = end[0] - length[0];
        return true;
    }

    /**
     * Whether a leader line along route (a list of Points) keeps clear of every pie slice in
     * slices (their PathBuilder outlines): each leg is tested at 20 steps against each slice's
     * outline (its curves, not their control points). The pen for lineStyle is made on the first
     * call and kept as the first entry of pens, which the caller draws with and releases.
     */
    static boolean tryRoute(Canvas canvas, ArrayList route, ChartLineFormat lineStyle, ArrayList slices, ArrayList pens) {
        if (pens.isEmpty()) {
            pens.add(LineDrawer.createBrush(lineStyle));
        }
        return routeClear(route, slices);
    }

    /** tryRoute for the 3-D pie (PieSeries): its slices' outlines, the pen from the leader-line format. */
    static boolean tryRoute(Canvas canvas, ArrayList route, LeaderLine lineStyle, PieSlice[] slices, ArrayList pens) {
        if (pens.isEmpty()) {
            pens.add(lineStyle.getPen());
        }
        ArrayList outlines = new ArrayList();
        for (PieSlice slice : slices) {
            outlines.add(sliceOutline(slice.getBounds(), slice.getStartAngle(), slice.getSweepAngle()));
        }
        return routeClear(route, outlines);
    }

    /** tryRoute for the pie of arc shapes (PieChart): its slices' outlines, the pen from the leader-line format. */
    static boolean tryRoute(Canvas canvas, ArrayList route, LeaderLine lineStyle, ArcShape[] slices, ArrayList pens) {
        if (pens.isEmpty()) {
            pens.add(lineStyle.getPen());
        }
        ArrayList outlines = new ArrayList();
        for (ArcShape slice : slices) {
            outlines.add(sliceOutline(slice.getOval(), slice.getStartAngle(), slice.getSweepAngle()));
        }
        return routeClear(route, outlines);
    }

    private static app.chart.common.util.geom.path.PathBuilder sliceOutline(app.chart.common.util.geom.Rect oval,
            float start, float sweep) {
        app.chart.common.util.geom.path.PathBuilder path = new app.chart.common.util.geom.path.PathBuilder();
        path.addPie(oval.getX(), oval.getY(), oval.getWidth(), oval.getHeight(), start, sweep);
        return path;
    }

    /** Whether no leg of route (tested at 20 steps) enters one of the outlines (PathBuilders). */
    private static boolean routeClear(ArrayList route, ArrayList slices) {
        for (Object slice : slices) {
            Point[] outline = ((app.chart.common.util.geom.path.PathBuilder) slice).getPathPoints();
            if (outline.length < 3) {
                continue;
            }
            java.awt.geom.Path2D.Float polygon = new java.awt.geom.Path2D.Float();
            polygon.moveTo(outline[0].getX(), outline[0].getY());
            byte[] types = ((app.chart.common.util.geom.path.PathBuilder) slice).getPathTypes();
            for (int i = 1; i < outline.length; i++) {
                if ((types[i] & 0x07) == app.chart.common.util.geom.path.PathBuilder.TYPE_BEZIER && i + 2 < outline.length) {
                    polygon.curveTo(outline[i].getX(), outline[i].getY(), outline[i + 1].getX(), outline[i + 1].getY(),
                            outline[i + 2].getX(), outline[i + 2].getY());
                    i += 2;
                } else {
                    polygon.lineTo(outline[i].getX(), outline[i].getY());
                }
            }
            polygon.closePath();
            for (int i = 0; i + 1 < route.size(); i++) {
                Point a = (Point) route.get(i);
                Point b = (Point) route.get(i + 1);
                for (int step = 0; step <= 20; step++) {
                    float t = step / 20f;
                    if (polygon.contains(a.getX() + (b.getX() - a.getX()) * t, a.getY() + (b.getY() - a.getY()) * t)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
