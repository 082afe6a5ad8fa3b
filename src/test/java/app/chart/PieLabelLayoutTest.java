package app.chart;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PieLabelLayoutTest {

    private static PlotSeries pie(AutoFitTextItem chart, int type, double... values) {
        List<DataPoint> points = new ArrayList<>();
        PlotSeries series = new PlotSeries(chart, 1, 0, type, new CellGroup(points));
        chart.getAxisModel().getCells().add(series);
        for (int i = 0; i < values.length; i++) {
            DataPoint point = new DataPoint(series, i, values[i]);
            point.setLabel(new Node3());
            point.setChartStyle(new FillStyle(new ChartModel(), null, 0));
            points.add(point);
        }
        return series;
    }

    private static AutoFitTextItem chart() {
        ScaleMapper canvas = (ScaleMapper) RendererFactory.create(RendererFactory.apsType, 533, 400,
                ChartType.getDefault(), null, null, null, null);
        canvas.setPageUnit(3);
        AutoFitTextItem chart = new AutoFitTextItem();
        chart.setCanvas(canvas);
        return chart;
    }

    /** Part 16 J1: a pie's slices run clockwise from the top, each sized by its share. */
    @Test
    public void drawsSlicesClockwiseFromTheTop() {
        AutoFitTextItem chart = chart();
        PlotSeries series = pie(chart, 44, 1, 3);

        PieLabelLayout.drawPie(chart.getCanvas(), new IntRect(0, 0, 200, 200), series);

        DataPoint first = series.getDataPoints().getPoint(0);
        DataPoint second = series.getDataPoints().getPoint(1);
        assertEquals(-90f, first.startAngle, 1e-3f);
        assertEquals(0f, first.endAngle, 1e-3f);
        assertEquals(0f, second.startAngle, 1e-3f);
        assertEquals(270f, second.endAngle, 1e-3f);
    }

    /** Shown whole percents are nudged to add up to 100: three thirds show 34, 33, 33. */
    @Test
    public void balancesRoundedPercents() {
        PlotSeries series = pie(chart(), 44, 1, 1, 1);

        PieLabelLayout.normalizePercentages(series.getDataPoints());

        assertEquals((1 - 1 / 3.0) / 100, series.getDataPoints().getPoint(0).getDataLabel().percentAdjustment, 1e-9);
        assertEquals(0.0, series.getDataPoints().getPoint(1).getDataLabel().percentAdjustment, 0);
    }

    /** Six sixths show 17 each (102): the first two are lowered to 16. */
    @Test
    public void lowersPercentsThatRoundUpPastOneHundred() {
        PlotSeries series = pie(chart(), 44, 1, 1, 1, 1, 1, 1);

        PieLabelLayout.normalizePercentages(series.getDataPoints());

        double lowered = (2 / 3.0 - 1) / 100;
        assertEquals(lowered, series.getDataPoints().getPoint(0).getDataLabel().percentAdjustment, 1e-9);
        assertEquals(lowered, series.getDataPoints().getPoint(1).getDataLabel().percentAdjustment, 1e-9);
        assertEquals(0.0, series.getDataPoints().getPoint(2).getDataLabel().percentAdjustment, 0);
    }
}
