package app.chart;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.geom.Size;
import app.image.codec.Brush;
import app.viewer.core.document.model.shape.Dash;
import java.util.List;

/**
 * Measures and draws the axes of a ChartModel chart: the label entries that the layout stores on
 * each axis (ChartAxis.labelItems, one text per tick or category), placed along the plot box. Also
 * the date-axis period arithmetic, shared with AxisLabelLayout.
 */
final class AxisRenderer {
    /** Room between the plot edge and a label, in pixels. */
    private static final int LABEL_GAP = 3;

    private AxisRenderer() {
    }

    /** How many units (1 days, 2 months, else years) lie from serial d2 to serial d1. */
    static int diffUnits(int unit, int d1, int d2, boolean date1904) {
        return AxisLabelLayout.dateDifference(unit, d1, d2, date1904);
    }

    /** The serial of the first day of the period (day, month or year) that holds serial. */
    static int startOfPeriod(int unit, int serial, boolean date1904) {
        return AxisLabelLayout.startOfPeriod(unit, serial, date1904);
    }

    /** The serial `step` major units after serial, the base unit choosing how a unit is counted. */
    static int resolveUnit(int baseUnit, int majorUnit, int step, int serial, boolean date1904) {
        return AxisLabelLayout.alignToUnit(baseUnit, majorUnit, step, serial, date1904);
    }

    /** The font tick labels are drawn in: the axis's own, else the chart frame's. */
    private static Dash labelFont(ChartAxis axis) {
        Dash font = axis.getTickModel2().getFont();
        return font != null ? font : axis.getOwner().chartFrame().getTextFont();
    }

    private static String text(Object entry) {
        return entry == null ? "" : String.valueOf(entry);
    }

    /** Width of the widest and height of the tallest label entry of the axis. */
    static Size measureAxis(Canvas canvas, ChartAxis axis, Bounds bounds) {
        float width = 0.0f;
        float height = 0.0f;
        Dash font = labelFont(axis);
        for (Object entry : (List<?>) axis.labelItems) {
            Size2 extent = canvas.measureText(text(entry), font);
            width = Math.max(width, extent.getWidth());
            height = Math.max(height, extent.getHeight());
        }
        return new Size((int) Math.ceil(width), (int) Math.ceil(height));
    }

    /**
     * Measures the category labels and keeps the size on the axis (labelWidth, labelHeight), so
     * the layout can reserve the room. count is the number of category slots; a label wider than
     * its slot is still measured at its full width.
     */
    static Size layoutLabels(Canvas canvas, ChartAxis axis, Bounds plot, Bounds outer, int count,
            boolean flat, RenderOptions series) {
        Size size = measureAxis(canvas, axis, plot);
        axis.labelWidth = axis.isVertical() ? size.getWidth() : 0.0f;
        axis.labelHeight = axis.isVertical() ? 0.0f : size.getHeight();
        axis.labelsMeasured = true;
        return size;
    }

    /** Size of the value labels of the axis. */
    static Size measureSeriesLabels(Canvas canvas, ChartAxis axis, RenderOptions series, boolean flat) {
        return measureAxis(canvas, axis, null);
    }

    /**
     * Labels are centred on their ticks, so the first and last ones reach half their width past
     * the ends of the axis: that overhang becomes the axis's leading and trailing space.
     */
    static void measureSpacing(Canvas canvas, ChartAxis axis, RenderOptions series, boolean flat) {
        List<?> entries = axis.labelItems;
        axis.leadingSpace = 0.0f;
        axis.trailingSpace = 0.0f;
        if (entries.isEmpty()) {
            return;
        }
        Dash font = labelFont(axis);
        axis.leadingSpace = canvas.measureText(text(entries.get(0)), font).getWidth() / 2.0f;
        axis.trailingSpace = canvas.measureText(text(entries.get(entries.size() - 1)), font).getWidth() / 2.0f;
    }

    /** Gives every axis of the chart the box of the plot as its own. */
    static void configureAxis(ChartModel chart) {
        PlotArea plot = chart.getDragHandler();
        ChartAxis[] axes = { chart.getFooterHeader(), chart.getSideBar(), chart.getOverlayBarAlt() };
        for (ChartAxis axis : axes) {
            axis.left = plot.getLeft();
            axis.top = plot.getTop();
            axis.width = plot.getWidth();
            axis.height = plot.getHeight();
        }
    }

    /**
     * Value labels of the horizontal bar kinds, whose values run across: under the plot, from the
     * left (first entry) to the right.
     */
    static void drawValueLabels(Canvas canvas, ChartAxis axis) {
        drawLabels(canvas, axis, 0, true, false);
    }

    /** Value labels of a 3-D chart, drawn like the flat ones against the front face. */
    static void drawAxisLabels(Canvas canvas, ChartAxis axis) {
        drawLabels(canvas, axis, 0, true, true);
    }

    /**
     * Category labels of the horizontal bar kinds, whose categories run up the plot: left of it,
     * centred in their slots from the bottom (an inverted axis from the top).
     */
    static void drawAxis(Canvas canvas, ChartAxis axis, int count, Bounds bounds) {
        drawLabels(canvas, axis, count, false, true);
    }

    /** Category labels of a 3-D chart, centred in their slots under the front face. */
    static void drawTicks(Canvas canvas, ChartAxis axis, int count, Bounds bounds, boolean flat) {
        drawLabels(canvas, axis, count, false, false);
    }

    /**
     * Series labels along the depth of the box: entry i sits at the middle of series slot i,
     * projected from the front bottom corner.
     */
    static void drawSeriesLabels(Canvas canvas, ChartAxis axis) {
        ChartModel chart = axis.getOwner();
        PlotArea plot = chart.getDragHandler();
        List<?> entries = axis.labelItems;
        int n = entries.size();
        if (n == 0) {
            return;
        }
        Dash font = labelFont(axis);
        Brush brush = new Brush(chart.chartFrame().getLineStyle());
        try {
            for (int i = 0; i < n; i++) {
                float share = (i + 0.5f) / n;
                float x = plot.getLeft() + plot.getWidth() + plot.getDepthX() * share + LABEL_GAP;
                float y = plot.getBottom() - plot.getDepthY() * share;
                canvas.drawText(text(entries.get(i)), font, brush, x, y);
            }
        } finally {
            brush.release();
        }
    }

    /**
     * Draws the label entries of the axis left of the plot (up: from the bottom) or under it (from
     * the left): value labels (ticks) one a tick, from end to end; category labels centred in
     * their count slots (count 0: one a label), an inverted axis from the other end.
     */
    private static void drawLabels(Canvas canvas, ChartAxis axis, int count, boolean ticks, boolean up) {
        ChartModel chart = axis.getOwner();
        PlotArea plot = chart.getDragHandler();
        List<?> entries = axis.labelItems;
        int n = entries.size();
        int slots = ticks || count <= 0 ? n : count;
        if (slots == 0) {
            return;
        }
        Dash font = labelFont(axis);
        Brush brush = new Brush(chart.chartFrame().getLineStyle());
        try {
            float length = up ? plot.getHeight() : plot.getWidth();
            for (int i = 0; i < n && i < slots; i++) {
                String label = text(entries.get(i));
                Size2 extent = canvas.measureText(label, font);
                float at = ticks ? (n > 1 ? length / (n - 1) : 0.0f) * i
                        : length / slots * ((axis.isInverted() ? slots - 1 - i : i) + 0.5f);
                if (up) {
                    canvas.drawText(label, font, brush, plot.getLeft() - extent.getWidth() - LABEL_GAP,
                            plot.getBottom() - at - extent.getHeight() / 2.0f);
                } else {
                    canvas.drawText(label, font, brush, plot.getLeft() + at - extent.getWidth() / 2.0f,
                            plot.getBottom() + LABEL_GAP);
                }
            }
        } finally {
            brush.release();
        }
    }
}
