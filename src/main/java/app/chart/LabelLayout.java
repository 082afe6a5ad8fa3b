package app.chart;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.image.codec.Brush;
import app.viewer.core.document.model.shape.Dash;

/**
 * The slice labels of the pies of a ChartModel chart (PieSeries, PieChart), measured and drawn as
 * TextFormatter does the other labels of that chart: the label's own text, else the point's
 * value, in the chart frame's font and text colour. The slice's share (percent) and the text
 * angle are passed along; this family's labels have no switch that shows the share (PLAIN).
 */
final class LabelLayout {

    private LabelLayout() {
    }

    /** Clears the drawn bounds of the points' labels before a new layout pass. */
    static void prepare(PointSet points) {
        for (int i = 0; i < points.getCount(); i++) {
            CellGraphics point = points.getPointAt(i);
            if (point != null) {
                point.getCalloutRenderer().bounds = Bounds.empty();
            }
        }
    }

    /** The size of a point's label text, no larger than maxWidth by maxHeight. */
    static Size2 measure(Canvas canvas, CellList2 series, int parentIndex, int pointIndex, double percent,
            float maxWidth, float maxHeight, double angle) {
        PointSet points = series.getElementAt(parentIndex).getItems();
        CellGraphics point = points.getPointAt(pointIndex);
        Size2 extent = canvas.measureText(TextFormatter.textOf(point), points.getPageView().chartFrame().getTextFont());
        return new Size2(Math.min(extent.getWidth(), maxWidth), Math.min(extent.getHeight(), maxHeight));
    }

    /** Draws a point's label text at the top left of box, and keeps box as the label's bounds. */
    static void draw(Canvas canvas, ChartModel chart, int parentIndex, int pointIndex, double percent, Rect box,
            double angle) {
        CellGraphics point = chart.getBorderBar().getElementAt(parentIndex).getItems().getPointAt(pointIndex);
        Label label = point.getCalloutRenderer();
        label.bounds = Bounds.fromRect(box);
        Dash font = chart.chartFrame().getTextFont();
        Brush brush = new Brush(chart.chartFrame().getLineStyle());
        try {
            canvas.drawText(TextFormatter.textOf(point), font, brush, box.getX(), box.getY());
        } finally {
            brush.release();
        }
    }
}
