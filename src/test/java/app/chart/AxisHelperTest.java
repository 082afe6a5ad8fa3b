package app.chart;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;

public class AxisHelperTest {

    private static AutoFitTextItem chart() {
        ScaleMapper canvas = AbstractGraphicsCanvasTest.canvasInPoints(533, 400);
        AutoFitTextItem chart = new AutoFitTextItem();
        chart.setCanvas(canvas);
        // x runs 0..10 over the category axis, y 0..100 over the value axis (min is the tick value)
        chart.getCategoryAxis().setMaximum(10);
        chart.getCategoryAxis().setTickValue(0);
        chart.getValueAxis().setMaximum(100);
        chart.getValueAxis().setTickValue(0);
        return chart;
    }

    private static DataPoint point(PlotSeries series, int x, double y, double size) {
        DataPoint point = new DataPoint(series, x, size);
        point.position = y;
        FillStyle noFill = new FillStyle(null, null, 0);
        noFill.setMode(0);
        point.setChartStyle(noFill);
        return point;
    }

    /**
     * Bubbles are placed by x and y in the plot box and sized by area against the
     * largest bubble; zero, negative and out-of-range points get no entry.
     */
    @Test
    public void placesAndSizesBubbles() {
        AutoFitTextItem chart = chart();
        List<DataPoint> points = new ArrayList<>();
        PlotSeries series = new PlotSeries(chart, 1, 0, 13, new CellGroup(points));
        chart.getAxisModel().getCells().add(series);
        DataPoint small = point(series, 2, 25, 25);
        DataPoint large = point(series, 5, 50, 100);
        points.add(small);
        points.add(large);
        points.add(point(series, 8, 40, -10));
        points.add(point(series, 6, 150, 10));

        // 200 x 300 box: stroke length 25 (an eighth of the shorter side)
        ArrayList result = AxisHelper.buildSeriesPoints(chart.getCanvas(), series,
                new Bounds(0, 0, 200, 300), 300f, 0, 4);

        assertEquals(2, result.size());
        Object[] first = (Object[]) result.get(0);
        assertEquals(0, first[1]);
        Point at = (Point) first[2];
        assertEquals(40f, at.getX(), 1e-4f);
        assertEquals(225f, at.getY(), 1e-4f);
        // area scaling: sqrt(25 / 100) of the full length 25 is 12.5, the box twice that
        assertEquals(12.5f, small.getBounds().getWidth(), 1e-4f);
        assertEquals(25f, small.labelOffset, 1e-4f);
        Object[] second = (Object[]) result.get(1);
        assertEquals(1, second[1]);
        assertEquals(150f, ((Point) second[2]).getY(), 1e-4f);
        assertEquals(50f, large.labelOffset, 1e-4f);
    }

    /** Width scaling (kind 1) grows linearly with the value, and magnitudes count when absolute. */
    @Test
    public void scalesLinearlyAndDrawsNegativesWhenAbsolute() {
        AutoFitTextItem chart = chart();
        List<DataPoint> points = new ArrayList<>();
        PlotSeries series = new PlotSeries(chart, 1, 0, 13, new CellGroup(points));
        series.bubbleSizeKind = 1;
        series.showNegativeBubbles = true;
        chart.getAxisModel().getCells().add(series);
        DataPoint negative = point(series, 2, 25, -25);
        points.add(negative);
        points.add(point(series, 5, 50, 100));

        ArrayList result = AxisHelper.buildSeriesPoints(chart.getCanvas(), series,
                new Bounds(0, 0, 200, 300), 300f, 0, 2);

        assertEquals(2, result.size());
        // linear: 25 * 25 / 100 = 6.25
        assertEquals(6.25f, negative.getBounds().getWidth(), 1e-4f);
    }

    /**
     * Bubbles near the value axis ends widen it to whole major units: with the axis at 10..90,
     * major unit 20, the top goes to 100 and the bottom to 0.
     */
    @Test
    public void widensTheValueAxisToWholeUnitsAroundTheBubbles() {
        AutoFitTextItem chart = chart();
        Axis values = chart.getValueAxis();
        values.setMaximum(90);
        values.setTickValue(10);
        values.setMajorUnit(20);
        List<DataPoint> points = new ArrayList<>();
        PlotSeries series = new PlotSeries(chart, 1, 0, 13, new CellGroup(points));
        chart.getAxisModel().getCells().add(series);
        points.add(point(series, 2, 11, 5));
        points.add(point(series, 5, 89, 5));

        AxisHelper.adjustAxisTicks(chart.getCanvas(), chart.getAxisModel(), new Bounds(0, 0, 200, 300), 2,
                false, false, false, false, false, false, true, true);

        assertEquals(100, values.getMax(), 1e-9);
        assertEquals(0, values.getMin(), 1e-9);
    }

    /**
     * Error bars of a bubble: x bars in category units become pixels through the category range and
     * width, y bars through the value range and height.
     */
    @Test
    public void convertsErrorBarsToPixels() {
        AutoFitTextItem chart = chart();
        List<DataPoint> points = new ArrayList<>();
        PlotSeries series = new PlotSeries(chart, 1, 0, 13, new CellGroup(points));
        chart.getAxisModel().getCells().add(series);
        // x: a fixed 1 category unit; y: 10 percent of the point's y value
        series.xErrorBars = new LabelConfig(0, 1, 1, new ArrayList<>(), new ArrayList<>());
        series.labels = new LabelConfig(0, 2, 10, new ArrayList<>(), new ArrayList<>());
        points.add(point(series, 2, 50, 25));

        AxisHelper.buildSeriesPoints(chart.getCanvas(), series, new Bounds(0, 0, 200, 300), 300f, 0, 1);

        Object[] x = series.getXErrorBars().getPlacements().get(0);
        assertEquals(20.0, (Double) x[1], 1e-4);
        Object[] y = series.getErrorBars().getPlacements().get(0);
        // 10% of 50 is 5 value units: 5 / 100 * 300 px
        assertEquals(15.0, (Double) y[1], 1e-4);
    }

    /** Y error bars without x error bars still sit at the point, not on the axis line. */
    @Test
    public void placesYErrorBarsAtThePointWithoutXErrorBars() {
        AutoFitTextItem chart = chart();
        List<DataPoint> points = new ArrayList<>();
        PlotSeries series = new PlotSeries(chart, 1, 0, 13, new CellGroup(points));
        chart.getAxisModel().getCells().add(series);
        series.labels = new LabelConfig(0, 1, 10, new ArrayList<>(), new ArrayList<>());
        points.add(point(series, 2, 50, 25));

        AxisHelper.buildSeriesPoints(chart.getCanvas(), series, new Bounds(0, 0, 200, 300), 300f, 0, 1);

        // y 50 of 100 over 300 px is 150 px above the axis line at 300
        Point at = (Point) series.getErrorBars().getPlacements().get(0)[0];
        assertEquals(150f, at.getY(), 1e-4f);
    }
}
