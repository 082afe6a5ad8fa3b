package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Size2;
import app.image.codec.Brush;
import app.viewer.core.document.model.shape.Dash;

/**
 * Text of the data labels of a ChartModel chart: a point's label shows its own text, else the
 * point's value. Labels are measured and drawn in the chart frame's font and text color.
 */
final class TextFormatter {
    /** Room between a bar edge and a label beside it, in pixels. */
    static final float labelMargin = 2.0f;

    private TextFormatter() {
    }

    private static CellGraphics pointOf(CellList2 series, int parentIndex, int pointIndex) {
        return series.getElementAt(parentIndex).getItems().getPointAt(pointIndex);
    }

    /** The label text of a point: the label's own text, else the value. */
    static String textOf(CellGraphics point) {
        String text = point.getCalloutRenderer().getText();
        if (text != null) {
            return text;
        }
        String value = point.getText();
        return value != null && !value.isEmpty() ? value : BuilderStrings.toText(point.getNumericValue());
    }

    private static Dash font(ChartAxis axis) {
        return axis.getOwner().chartFrame().getTextFont();
    }

    /** Size of a point's label text, no wider than maxWidth. */
    static Size2 measure(Canvas canvas, ChartAxis axis, CellList2 series, int parentIndex, int pointIndex,
            int maxWidth) {
        CellGraphics point = pointOf(series, parentIndex, pointIndex);
        Size2 extent = canvas.measureText(textOf(point), font(axis));
        return new Size2(Math.min(extent.getWidth(), maxWidth), extent.getHeight());
    }

    /** The name the radar layout (PieLayout) calls measure by. */
    static Size2 measureLabel(Canvas canvas, ChartAxis axis, CellList2 series, int parentIndex, int pointIndex,
            int maxWidth) {
        return measure(canvas, axis, series, parentIndex, pointIndex, maxWidth);
    }

    /** Draws a point's label text at the top left of bounds. */
    static void placeLabel(Canvas canvas, ChartAxis axis, CellList2 series, int parentIndex, int pointIndex,
            Bounds bounds) {
        CellGraphics point = pointOf(series, parentIndex, pointIndex);
        Brush brush = new Brush(axis.getOwner().chartFrame().getLineStyle());
        try {
            canvas.drawText(textOf(point), font(axis), brush, bounds.getX(), bounds.getY());
        } finally {
            brush.release();
        }
    }

    /**
     * Draws the leader from the label to the point: from the middle of the label's nearer side,
     * gap pixels out, to the point.
     */
    static void drawLeaderLine(Canvas canvas, LeaderLine line, Bounds bounds, Point end, float gap) {
        float y = bounds.getY() + bounds.getHeight() / 2.0f;
        float x = end.getX() < bounds.getX() ? bounds.getX() - gap : bounds.getRight() + gap;
        line.drawLine(x, y, end.getX(), end.getY());
    }

    /** The position code of a point label that follows its series: the series' own code. */
    static int resolvePosition(int seriesPosition) {
        return seriesPosition;
    }
}
