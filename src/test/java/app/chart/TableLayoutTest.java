package app.chart;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.image.codec.ShapeGroup;

/** The legend of a chart drawn through TableLayout: a pie's legend keys get their border format. */
public class TableLayoutTest {

    private static int count(Object item, Class<?> type) {
        int n = type.isInstance(item) ? 1 : 0;
        if (item instanceof ShapeGroup) {
            for (Object child : ((ShapeGroup) item).getChildren()) {
                n += count(child, type);
            }
        }
        return n;
    }

    /** Renders a pie of 1 and 3, with or without its legend, and counts what is drawn. */
    private static int drawn(boolean legend) {
        ScaleMapper canvas = AbstractGraphicsCanvasTest.canvasInPoints(533, 400);
        AutoFitTextItem chart = new AutoFitTextItem();
        chart.setCanvas(canvas);
        chart.setShapeType(44);
        chart.setGridVisible(legend);
        List<DataPoint> points = new ArrayList<>();
        PlotSeries series = new PlotSeries(chart, 1, 0, 44, new CellGroup(points));
        chart.getAxisModel().getCells().add(series);
        double[] values = {1, 3};
        for (int i = 0; i < values.length; i++) {
            DataPoint point = new DataPoint(series, i, values[i]);
            point.setLabel(new Node3());
            point.setChartStyle(new FillStyle(new ChartModel(), null, 0));
            points.add(point);
        }
        series.getDefaultDataPoint().setLabel(new Node3());
        series.getDefaultDataPoint().setChartStyle(new FillStyle(new ChartModel(), null, 0));
        chart.render();
        return count(canvas.getShapeGroup(), app.image.codec.PathShape.class);
    }

    @Test
    public void pieWithItsLegendDrawsTheLegendKeys() {
        assertTrue(drawn(true) > drawn(false));
    }
}
