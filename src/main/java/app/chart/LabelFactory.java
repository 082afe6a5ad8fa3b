package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.core.gfx.draw.SolidBrush;
import app.viewer.core.document.model.shape.Dash;

import java.math.BigDecimal;

/**
 * Measures and draws the data labels of chart points: a point's label shows its value, in the
 * chart's text font and colour.
 */
final class LabelFactory {

    /** The gap kept between a label and the bar it belongs to. */
    static final float PADDING = 5.0F;

    private LabelFactory() {
    }

    /** The text of the label of the point of the series: the value, without a trailing ".0". */
    static String labelText(AxisModel seriesList, int series, int point) {
        DataPoint p = seriesList.getSeriesAt(series).getPoints().getPoint(point);
        if (p == null || p.isEmpty()) {
            return "";
        }
        double value = p.getValue();
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /** The size of the point's label, wrapped to maxWidth. */
    static Size2 measureLabel(Canvas canvas, Axis axis, AxisModel seriesList, int series, int point, int maxWidth) {
        Dash font = axis.getWorkbook().getFrameView().getTextFont();
        return canvas.measureString(labelText(seriesList, series, point), font, maxWidth, null);
    }

    /** Draws the point's label in the box. */
    static void drawLabel(Canvas canvas, Axis axis, AxisModel seriesList, int series, int point, Rect box) {
        ElementLayout2 frame = axis.getWorkbook().getFrameView();
        canvas.drawText(labelText(seriesList, series, point), frame.getTextFont(),
                new SolidBrush(frame.getLineStyle()), box);
    }

    /**
     * The label position a series group's type gives when a label asks for the default (9):
     * stacked and 100% stacked bars (types 7 and 8) centre it on the bar (1), other bars put it
     * outside the end (0).
     */
    static int positionForType(int type) {
        return type == 7 || type == 8 ? 1 : 0;
    }
}
