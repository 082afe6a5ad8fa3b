package app.chart;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Rect;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PieLabelLayoutTest {

    static PlotSeries pie(AutoFitTextItem chart, int type, double... values) {
        List<DataPoint> points = new ArrayList<>();
        PlotSeries series = new PlotSeries(chart, 1, 0, type, new CellGroup(points));
        chart.getAxisModel().getCells().add(series);
        for (int i = 0; i < values.length; i++) {
            DataPoint point = new DataPoint(series, i, values[i]);
            point.setLabel(new Node3());
            point.setChartStyle(new FillStyle(new ChartModel(), null, 0));
            points.add(point);
        }
        // the series' default point stands for the combined 'other' slice of a pie-of-pie
        series.getDefaultDataPoint().setLabel(new Node3());
        series.getDefaultDataPoint().setChartStyle(new FillStyle(new ChartModel(), null, 0));
        return series;
    }

    static AutoFitTextItem chart() {
        ScaleMapper canvas = AbstractGraphicsCanvasTest.canvasInPoints(533, 400);
        AutoFitTextItem chart = new AutoFitTextItem();
        chart.setCanvas(canvas);
        return chart;
    }

    /** A pie's slices run clockwise from the top, each sized by its share. */
    @Test
    public void drawsSlicesClockwiseFromTheTop() {
        AutoFitTextItem chart = chart();
        PlotSeries series = pie(chart, 44, 1, 3);

        PieLabelLayout.drawPie(chart.getCanvas(), new Bounds(0, 0, 200, 200), series);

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

    /** A quarter wedge starting on an axis is bounded by one quarter of its ellipse. */
    @Test
    public void boundsAQuarterWedgeByItsQuarter() {
        app.chart.common.util.geom.Rect box = PieLabelLayout.pathBounds(
                new app.chart.common.util.geom.Rect(0, 0, 100, 100), 0, 90);
        assertEquals(50f, box.getX(), 0.5f);
        assertEquals(50f, box.getY(), 0.5f);
        assertEquals(50f, box.getWidth(), 0.5f);
        assertEquals(50f, box.getHeight(), 0.5f);
    }

    /** Pie-of-pie split types: 1 sends the last n points to the second pie, 2 the values below n. */
    @Test
    public void splitsPointsToTheSecondPie() {
        AutoFitTextItem chart = chart();
        PlotSeries byCount = pie(chart, 46, 5, 4, 3, 2, 1);
        byCount.splitType = 1;
        byCount.splitValue = 2;
        PieLabelLayout.drawPie(chart.getCanvas(), new Bounds(0, 0, 300, 200), byCount);
        boolean[] second = new boolean[5];
        for (int i = 0; i < 5; i++) {
            second[i] = byCount.getDataPoints().getPoint(i).inSecondPlot;
        }
        org.junit.Assert.assertArrayEquals(new boolean[] {false, false, false, true, true}, second);

        AutoFitTextItem other = chart();
        PlotSeries byValue = pie(other, 46, 1, 9, 2, 8);
        byValue.splitType = 2;
        byValue.splitValue = 5;
        PieLabelLayout.drawPie(other.getCanvas(), new Bounds(0, 0, 300, 200), byValue);
        boolean[] below = new boolean[4];
        for (int i = 0; i < 4; i++) {
            below[i] = byValue.getDataPoints().getPoint(i).inSecondPlot;
        }
        org.junit.Assert.assertArrayEquals(new boolean[] {true, false, true, false}, below);
    }

    /**
     * A label is measured from the parts it shows; adding the percent widens it, and
     * custom empty text takes no room at all.
     */
    @Test
    public void measuresSliceLabelsFromTheirParts() {
        AutoFitTextItem chart = chart();
        PlotSeries series = pie(chart, 44, 1, 3);
        Node3 label = series.getDataPoints().getPoint(0).getDataLabel();

        app.chart.common.util.geom.Size2 value = PieLabelLayout.measureSliceLabel(chart.getCanvas(),
                chart.getSeries(), 0, 0, 0.25, 200, 200, 0);
        label.showPercent = true;
        app.chart.common.util.geom.Size2 both = PieLabelLayout.measureSliceLabel(chart.getCanvas(),
                chart.getSeries(), 0, 0, 0.25, 200, 200, 0);
        label.text = "";
        app.chart.common.util.geom.Size2 none = PieLabelLayout.measureSliceLabel(chart.getCanvas(),
                chart.getSeries(), 0, 0, 0.25, 200, 200, 0);

        org.junit.Assert.assertTrue(value.getWidth() > 0);
        org.junit.Assert.assertTrue(both.getWidth() > value.getWidth());
        assertEquals(0f, none.getWidth(), 0f);
        assertEquals(0f, none.getHeight(), 0f);
    }

    /**
     * Doughnut (type 35): each series fills one ring between the hole and the outer edge; a plot
     * 200 wide with a 50% hole gives rings 50-75 and 75-100.
     */
    @Test
    public void stacksDoughnutRingsOutwardFromTheHole() {
        AutoFitTextItem chart = chart();
        PlotSeries inner = pie(chart, 35, 1, 1);
        inner.holeSize = 50;
        List<DataPoint> outerPoints = new ArrayList<>();
        PlotSeries outer = new PlotSeries(chart, 1, 1, 35, new CellGroup(outerPoints));
        chart.getAxisModel().getCells().add(outer);
        for (int i = 0; i < 2; i++) {
            DataPoint point = new DataPoint(outer, i, 1);
            point.setLabel(new Node3());
            point.setChartStyle(new FillStyle(new ChartModel(), null, 0));
            outerPoints.add(point);
        }

        PieLabelLayout.drawPie(chart.getCanvas(), new Bounds(0, 0, 200, 200), inner);

        DataPoint innerPoint = inner.getDataPoints().getPoint(0);
        DataPoint outerPoint = outer.getDataPoints().getPoint(0);
        assertEquals(50f, innerPoint.radius, 1e-3f);
        assertEquals(75f, innerPoint.arcBounds.getWidth(), 1e-3f);
        assertEquals(75f, outerPoint.radius, 1e-3f);
        assertEquals(100f, outerPoint.arcBounds.getWidth(), 1e-3f);
    }

    /** Labels placed outside the pie shrink an automatic plot area so they fit. */
    @Test
    public void shrinksTheAutomaticPlotForOutsideLabels() {
        AutoFitTextItem chart = chart();
        PlotSeries series = pie(chart, 44, 1, 1, 1, 1);
        for (int i = 0; i < 4; i++) {
            Node3 label = series.getDataPoints().getPoint(i).getDataLabel();
            label.alignment = 4;
            label.text = "a label wide enough to stick out";
        }
        Bounds[] plot = {new Bounds(0, 0, 200, 200)};

        PieLabelLayout.fitLabelsToPlot(chart.getCanvas(), chart, plot, series);

        org.junit.Assert.assertTrue(plot[0].getWidth() < 200);
        // never below 40% of the width
        org.junit.Assert.assertTrue(plot[0].getWidth() >= 80);
    }

    /** Crowded outside labels of small slices are spread side by side inside the chart. */
    @Test
    public void renderingSpreadsCrowdedLabelsInsideTheChart() {
        AutoFitTextItem chart = chart();
        chart.setShapeType(44);
        chart.setGridVisible(false);
        PlotSeries series = pie(chart, 44, 1, 2, 3, 0.1, 0.1, 0.1, 0.1, 5);
        for (int i = 0; i < 8; i++) {
            series.getDataPoints().getPoint(i).getDataLabel().alignment = 0;
            series.getDataPoints().getPoint(i).getDataLabel().text = "label " + i;
        }

        chart.render();

        // the four small slices near the bottom: their labels step left along the bottom edge
        for (int i = 3; i < 6; i++) {
            Rect label = series.getDataPoints().getPoint(i).getDataLabel().bounds;
            Rect next = series.getDataPoints().getPoint(i + 1).getDataLabel().bounds;
            org.junit.Assert.assertTrue(next.getRight() <= label.getX());
            org.junit.Assert.assertTrue(label.getY() > 300 && label.getBottom() <= 400);
        }
    }

    /** A pie chart's render draws its series through drawPie. */
    @Test
    public void renderingAPieChartDrawsItsSlices() {
        AutoFitTextItem chart = chart();
        chart.setShapeType(44);
        // no legend: the legend entries' border format is not set up by anything in the slice
        chart.setGridVisible(false);
        PlotSeries series = pie(chart, 44, 1, 3);

        chart.render();

        assertEquals(270f, series.getDataPoints().getPoint(1).endAngle, 1e-3f);
    }
}
