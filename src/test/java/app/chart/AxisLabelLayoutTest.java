package app.chart;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The value-axis labels of a rounded (3-D) chart are drawn inside the chart's own layout
 * pass; their request to refresh the chart does not start the pass again.
 */
public class AxisLabelLayoutTest {

    @Test
    public void roundedChartDrawsItsAxisLabelsOnce() {
        ScaleMapper canvas = AbstractGraphicsCanvasTest.canvasInPoints(533, 400);
        AutoFitTextItem chart = new AutoFitTextItem();
        chart.setCanvas(canvas);
        chart.setShapeType(3);
        chart.setGridVisible(false);
        List<DataPoint> points = new ArrayList<>();
        PlotSeries series = new PlotSeries(chart, 1, 0, 3, new CellGroup(points));
        series.fill = new FillStyle(new ChartModel(), null, 0);
        chart.getAxisModel().getCells().add(series);
        double[] values = {1, 3, 2};
        for (int i = 0; i < values.length; i++) {
            DataPoint point = new DataPoint(series, i, values[i]);
            point.setLabel(new Node3());
            point.setChartStyle(new FillStyle(new ChartModel(), null, 0));
            points.add(point);
        }

        chart.render();

        assertTrue(ListOpsTest.count(canvas.getShapeGroup(), Object.class) > 100);
    }
}
