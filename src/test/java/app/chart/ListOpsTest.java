package app.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.image.codec.PolylineItem;
import app.image.codec.ShapeGroup;

/** The flat chart kinds drawn through AutoFitTextItem.render (ListOps.layout). */
public class ListOpsTest {

    private ScaleMapper canvas;

    /** A 533 x 400 chart of the type without legend, one series of the values on the primary axes. */
    private AutoFitTextItem chart(int type, double... values) {
        canvas = AbstractGraphicsCanvasTest.canvasInPoints(533, 400);
        AutoFitTextItem chart = new AutoFitTextItem();
        chart.setCanvas(canvas);
        chart.setShapeType(type);
        chart.setGridVisible(false);
        List<DataPoint> points = new ArrayList<>();
        PlotSeries series = new PlotSeries(chart, 1, 0, type, new CellGroup(points));
        chart.getAxisModel().getCells().add(series);
        // The formats a reader would set: the series fill, each point's fill, label and marker.
        series.fill = new FillStyle(new ChartModel(), null, 0);
        for (int i = 0; i < values.length; i++) {
            DataPoint point = new DataPoint(series, i, values[i]);
            point.setChartStyle(new FillStyle(new ChartModel(), null, 0));
            point.setLabel(new Node3());
            point.setMarker(new MarkerFormat(new ChartModel(), point));
            points.add(point);
        }
        return chart;
    }

    /** A bubble chart (type 12) of bubbles sized 3, 1, 4 at x 0, 1, 2 and y 10, 20, 30, rendered. */
    private AutoFitTextItem renderedBubbles() {
        AutoFitTextItem chart = chart(12, 3, 1, 4);
        CellGroup points = chart.getChildList().get(0).getPoints();
        for (int i = 0; i < 3; i++) {
            points.getPoint(i).position = 10 * (i + 1);
        }
        chart.render();
        return chart;
    }

    /** The coordinates of every polyline drawn, in drawing order. */
    private static void polylines(Object item, List<float[]> out) {
        if (item instanceof PolylineItem) {
            out.add(((PolylineItem) item).getCoordinates());
        }
        if (item instanceof ShapeGroup) {
            for (Object child : ((ShapeGroup) item).getChildren()) {
                polylines(child, out);
            }
        }
    }

    private List<float[]> drawn() {
        List<float[]> out = new ArrayList<>();
        polylines(canvas.getShapeGroup(), out);
        return out;
    }

    /**
     * A clustered column chart draws one bar a value, as high as the value on the fitted
     * value axis, gapWidth percent of a bar left free in each category slot.
     */
    @Test
    public void columnChartDrawsItsBars() {
        AutoFitTextItem chart = chart(14, 3, 1, 4);
        chart.getChildList().get(0).setGapWidth(50);

        chart.render();

        // The frame's fill and border, then each bar's fill and border.
        List<float[]> bars = new ArrayList<>();
        for (float[] c : drawn()) {
            if (c.length == 8 && c[2] - c[0] < 533 && (bars.isEmpty() || bars.get(bars.size() - 1)[0] != c[0])) {
                bars.add(c);
            }
        }
        assertEquals(3, bars.size());
        float slot = bars.get(1)[0] - bars.get(0)[0];
        assertEquals(slot, bars.get(2)[0] - bars.get(1)[0], 1e-3f);
        for (float[] bar : bars) {
            assertEquals(slot / 1.5f, bar[2] - bar[0], 1e-3f);
        }
        float baseline = bars.get(0)[5];
        float unit = (baseline - bars.get(2)[1]) / 4;
        assertEquals(3 * unit, baseline - bars.get(0)[1], 1f);
        assertEquals(unit, baseline - bars.get(1)[1], 1f);
    }

    /**
     * A column chart draws its value axis left of the plot, a label a major unit centred on its
     * tick (0..4 by 0.5), and its categories (1, 2, 3) below, each centred under its bar.
     */
    @Test
    public void columnChartDrawsItsAxesWithTheirLabels() {
        assertAxisLabels(chart(14, 3, 1, 4), false);
    }

    /**
     * A column chart's value axis with minor tick marks (0: across the line) draws one a minor
     * unit (0.1 of 0..4) up the axis from the bottom: the axis drawer ended on an end tick at the
     * top instead of its minor tick walk (drawRepeatedTicks), so none was drawn.
     */
    @Test
    public void columnChartDrawsItsValueAxisMinorTicks() {
        AutoFitTextItem chart = chart(14, 3, 1, 4);
        chart.getValueAxis().setMinorTickMark(0);

        chart.render();

        app.chart.common.util.geom.Bounds plot = chart.getSecondaryFrame().bounds;
        int length = chart.getValueAxis().getMinorTickLength();
        List<Float> ticks = new ArrayList<>();
        for (float[] c : drawn()) {
            if (c.length == 4 && c[1] == c[3] && c[2] - c[0] == length && c[2] == plot.getX()) {
                ticks.add(c[1]);
            }
        }
        assertEquals(41, ticks.size());
        for (int i = 0; i < ticks.size(); i++) {
            assertEquals(plot.getBottom() - i * plot.getHeight() / 40f, ticks.get(i), 0.05f);
        }
    }

    /**
     * A reversed value axis (setInverted) runs its labels 0..4 down from the plot's top, hangs the
     * columns from the top, each as long as its value, and has the categories above the plot. The layouts read the reversal under two
     * names kept apart (the column layouts and the axis drawer one, the bar and area layouts the
     * other): the columns were drawn as 1-px slivers, the axis upright and labelled in percent.
     */
    @Test
    public void reversedValueAxisHangsTheColumnsFromTheTop() {
        AutoFitTextItem chart = chart(14, 3, 1, 4);
        chart.getValueAxis().setInverted(true);

        chart.render();

        app.chart.common.util.geom.Bounds plot = chart.getSecondaryFrame().bounds;
        List<ScaleMapper.Text> labels = texts(canvas.getShapeGroup());
        int values = 0;
        int categories = 0;
        for (ScaleMapper.Text label : labels) {
            if (label.box.getRight() <= plot.getX()) {
                float y = plot.getY() + (float) (Double.parseDouble(label.text) / 4 * plot.getHeight());
                assertEquals(y, label.box.getY() + label.box.getHeight() / 2, 1f);
                values++;
            } else if (label.box.getBottom() <= plot.getY()) {
                categories++;
            }
        }
        assertEquals(9, values);
        // the categories stand above the plot, where the reversed axis crosses them
        assertEquals(3, categories);
        List<float[]> bars = new ArrayList<>();
        for (float[] c : drawn()) {
            if (c.length == 8 && c[2] - c[0] < 533 && c[0] > plot.getX()) {
                bars.add(c);
            }
        }
        float unit = plot.getHeight() / 4f;
        double[] heights = {3, 1, 4};
        for (int i = 0; i < 3; i++) {
            float[] bar = bars.get(2 * i);
            assertEquals(plot.getY(), bar[1], 1f);
            assertEquals(heights[i] * unit, bar[5] - bar[1], 1f);
        }
    }

    /**
     * A 100%-stacked column chart (type 16) labels its value axis 0% to 100% (only the horizontal
     * bars (8) were taken as percent: the columns read 0 to 100).
     */
    @Test
    public void percentStackedColumnsLabelTheirValueAxisInPercent() {
        AutoFitTextItem chart = chart(16, 3, 1, 4);
        chart.getChildList().get(0).overlap = 100;

        chart.render();

        app.chart.common.util.geom.Bounds plot = chart.getSecondaryFrame().bounds;
        List<ScaleMapper.Text> labels = texts(canvas.getShapeGroup());
        List<String> values = new ArrayList<>();
        for (ScaleMapper.Text label : labels) {
            if (label.box.getRight() <= plot.getX()) {
                values.add(label.text);
            }
        }
        assertEquals(java.util.Arrays.asList("0%", "10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%"), values);
    }

    /** A hidden value axis takes no room and draws no labels; the categories stay. */
    @Test
    public void columnChartWithAHiddenValueAxisDrawsOnlyItsCategories() {
        AutoFitTextItem chart = chart(14, 3, 1, 4);
        chart.getValueAxis().setVisible(false);

        chart.render();

        assertEquals(ListOps.padding, chart.getSecondaryFrame().bounds.getX());
        // three categories and the three bars' value labels
        assertEquals(6, count(canvas.getShapeGroup(), ScaleMapper.Text.class));
    }

    /**
     * A horizontal bar chart draws its value axis below the plot, a label a major unit centred on
     * its tick (0..4 by 0.5), and its categories (1, 2, 3) left of it, each level with its bar.
     */
    @Test
    public void barChartDrawsItsAxesWithTheirLabels() {
        assertAxisLabels(chart(6, 3, 1, 4), true);
    }

    /**
     * The value labels at the axis ends stand centred on them, so the plot keeps room for their
     * halves inside the frame's box: a bar chart's "4" ran past the box's right edge, a column
     * chart's "4" past the top of the chart.
     */
    @Test
    public void endValueLabelsStayInsideThePlotFramesBox() {
        for (int type : new int[] {6, 14}) {
            AutoFitTextItem chart = chart(type, 3, 1, 4);

            chart.render();

            app.chart.common.util.geom.Bounds box = chart.getSecondaryFrame().startBounds;
            app.chart.common.util.geom.Bounds plot = chart.getSecondaryFrame().bounds;
            List<ScaleMapper.Text> labels = texts(canvas.getShapeGroup());
            int values = 0;
            for (ScaleMapper.Text label : labels) {
                app.chart.common.util.geom.Size2 text = canvas.measureText(label.text, label.font);
                if (type == 6 && label.box.getY() >= plot.getBottom()) {
                    float middle = label.box.getX() + label.box.getWidth() / 2;
                    assertTrue(middle - text.getWidth() / 2f >= box.getX() - 1 && middle + text.getWidth() / 2f <= box.getRight() + 1);
                    values++;
                } else if (type == 14 && label.box.getRight() <= plot.getX()) {
                    float middle = label.box.getY() + label.box.getHeight() / 2;
                    assertTrue(middle - text.getHeight() / 2f >= box.getY() - 1 && middle + text.getHeight() / 2f <= box.getBottom() + 1);
                    values++;
                }
            }
            assertEquals(9, values);
        }
    }

    /**
     * Renders a chart of 3, 1, 4 and checks its nine value labels (0..4 by 0.5), each centred on
     * its tick, and its categories 1, 2, 3, each centred on its bar: values left of the plot and
     * categories below for columns; values below and categories left for horizontal bars.
     */
    private void assertAxisLabels(AutoFitTextItem chart, boolean horizontal) {
        chart.render();

        app.chart.common.util.geom.Bounds plot = chart.getSecondaryFrame().bounds;
        List<ScaleMapper.Text> labels = texts(canvas.getShapeGroup());
        List<float[]> bars = new ArrayList<>();
        for (float[] c : drawn()) {
            if (c.length == 8 && c[0] >= plot.getX() && (horizontal ? c[5] - c[1] < plot.getHeight() : c[2] - c[0] < 533)) {
                bars.add(c);
            }
        }
        int values = 0;
        int categories = 0;
        for (ScaleMapper.Text label : labels) {
            float middleX = label.box.getX() + label.box.getWidth() / 2;
            float middleY = label.box.getY() + label.box.getHeight() / 2;
            boolean left = label.box.getRight() <= plot.getX();
            boolean below = label.box.getY() >= plot.getBottom();
            if (horizontal ? below : left) {
                float share = (float) (Double.parseDouble(label.text) / 4);
                assertEquals(horizontal ? plot.getX() + share * plot.getWidth() : plot.getBottom() - share * plot.getHeight(),
                        horizontal ? middleX : middleY, 1f);
                values++;
            } else if (horizontal ? left : below) {
                float[] bar = bars.get(2 * (Integer.parseInt(label.text) - 1));
                assertEquals(horizontal ? (bar[1] + bar[5]) / 2 : (bar[0] + bar[2]) / 2, horizontal ? middleY : middleX, 1f);
                categories++;
            }
        }
        assertEquals(9, values);
        assertEquals(3, categories);
    }

    /**
     * A radar chart (type 57) is drawn in the square its category labels leave: its points, line
     * and labels stay inside the chart, the categories 1, 2, 3 around it.
     */
    @Test
    public void radarChartDrawsInsideTheChartWithItsCategoriesAround() {
        AutoFitTextItem chart = chart(57, 3, 1, 4);

        chart.render();

        for (float[] c : drawn()) {
            for (int i = 0; i < c.length; i += 2) {
                assertTrue(c[i] >= 0 && c[i] <= 533 && c[i + 1] >= 0 && c[i + 1] <= 400);
            }
        }
        List<ScaleMapper.Text> labels = texts(canvas.getShapeGroup());
        List<String> categories = new ArrayList<>();
        for (ScaleMapper.Text label : labels) {
            assertTrue(label.box.getX() >= 0 && label.box.getRight() <= 533 && label.box.getY() >= 0
                    && label.box.getBottom() <= 400);
            categories.add(label.text);
        }
        assertTrue(categories.containsAll(java.util.Arrays.asList("1", "2", "3")));
        // three categories, nine value labels, three point labels
        assertEquals(15, labels.size());

        // a hidden category axis draws none: the value and point labels stay
        AutoFitTextItem hidden = chart(57, 3, 1, 4);
        hidden.getCategoryAxis().setVisible(false);
        hidden.render();
        assertEquals(12, count(canvas.getShapeGroup(), ScaleMapper.Text.class));
    }

    /**
     * A radar's value axis (IndexUtil.drawRadialLabels2) draws a spoke from the centre to each
     * category and its labels 0..4 by 0.5 up the top spoke, left of it, each as far from the centre
     * as its value on the radius (the point 3 three quarters of the way out).
     */
    @Test
    public void radarChartDrawsItsValueAxisUpItsTopSpoke() {
        AutoFitTextItem chart = chart(57, 3, 1, 4);

        chart.render();

        app.chart.common.util.geom.Bounds plot = chart.getSecondaryFrame().bounds;
        float centreX = plot.getX() + plot.getWidth() / 2f;
        float centreY = plot.getY() + plot.getHeight() / 2f;
        float radius = plot.getWidth() / 2f;
        int spokes = 0;
        for (float[] c : drawn()) {
            if (c.length == 4 && c[2] == centreX && c[3] == centreY) {
                spokes++;
            }
        }
        assertEquals(3, spokes);
        List<ScaleMapper.Text> labels = texts(canvas.getShapeGroup());
        List<String> values = new ArrayList<>();
        for (ScaleMapper.Text label : labels) {
            if (label.box.getRight() <= centreX && label.box.getRight() > centreX - 20) {
                float middle = label.box.getY() + label.box.getHeight() / 2;
                assertEquals(centreY - Double.parseDouble(label.text) / 4 * radius, middle, 1);
                values.add(label.text);
            }
        }
        assertEquals(java.util.Arrays.asList("0", "0.5", "1", "1.5", "2", "2.5", "3", "3.5", "4"), values);
    }

    /** On a log value axis (1 to 100) a radar's point 10 lies half way up its spoke, its point 1 at the centre. */
    @Test
    public void radarChartPlacesItsPointsOnALogValueAxis() {
        AutoFitTextItem chart = chart(57, 10, 1, 100);
        chart.getPrimaryValueAxis().setAutoScale(true);

        chart.render();

        app.chart.common.util.geom.Bounds plot = chart.getSecondaryFrame().bounds;
        float centreY = plot.getY() + plot.getHeight() / 2f;
        CellGroup points = chart.getChildList().get(0).getPoints();
        assertEquals(centreY - plot.getWidth() / 4f, points.getPoint(0).getBounds().getY(), 0.5);
        assertEquals(centreY, points.getPoint(1).getBounds().getY(), 0.5);
    }

    /**
     * A horizontal bar chart (type 6) draws one bar a value from the value axis' start,
     * as long as the value, the first category at the bottom.
     */
    @Test
    public void barChartDrawsItsBarsAcrossFromTheLeft() {
        AutoFitTextItem chart = chart(6, 3, 1, 4);
        chart.getChildList().get(0).fill = new FillStyle(new ChartModel(), null, 0);

        chart.render();

        List<float[]> bars = new ArrayList<>();
        for (float[] c : drawn()) {
            if (c.length == 8 && c[2] - c[0] < 533) {
                bars.add(c);
            }
        }
        // Fill and outline a bar.
        assertEquals(6, bars.size());
        float unit = (bars.get(4)[2] - bars.get(4)[0]) / 4;
        assertEquals(3 * unit, bars.get(0)[2] - bars.get(0)[0], 1e-3f);
        assertEquals(unit, bars.get(2)[2] - bars.get(2)[0], 1e-3f);
        assertEquals(bars.get(0)[0], bars.get(2)[0], 0f);
        assertTrue(bars.get(0)[1] > bars.get(2)[1] && bars.get(2)[1] > bars.get(4)[1]);
    }

    /** A line chart draws one line through its values, each point with its label. */
    @Test
    public void lineChartDrawsItsLineAndLabels() {
        AutoFitTextItem chart = chart(37, 3, 1, 4);

        chart.render();

        List<float[]> lines = drawn();
        float[] line = lines.get(lines.size() - 1);
        assertEquals(6, line.length);
        // 3, 1, 4 over evenly spaced categories: the second point lies 2 units below the first
        // and 3 below the third.
        float unit = (line[3] - line[1]) / 2;
        assertEquals(3 * unit, line[3] - line[5], 1e-3f);
        assertEquals(line[2] - line[0], line[4] - line[2], 1e-3f);
        // Three point labels, nine value axis labels (0..4 by 0.5) and three categories.
        assertEquals(15, count(canvas.getShapeGroup(), ScaleMapper.Text.class));
    }

    /**
     * Stacked columns (type 15, overlap 100 as a stacked chart is stored): the value axis is fitted
     * to the stack totals (3+1, 1+2, 4+1 need 0..5) and each second segment starts on the first.
     */
    @Test
    public void stackedColumnsFitTheAxisToTheStackTotals() {
        AutoFitTextItem chart = chart(15, 3, 1, 4);
        List<DataPoint> points = new ArrayList<>();
        PlotSeries second = new PlotSeries(chart, 1, 1, 15, new CellGroup(points));
        chart.getAxisModel().getCells().add(second);
        second.fill = new FillStyle(new ChartModel(), null, 0);
        double[] values = {1, 2, 1};
        for (int i = 0; i < values.length; i++) {
            DataPoint point = new DataPoint(second, i, values[i]);
            point.setChartStyle(new FillStyle(new ChartModel(), null, 0));
            point.setLabel(new Node3());
            points.add(point);
        }
        for (PlotSeries series : chart.getChildList()) {
            series.overlap = 100;
        }

        chart.render();

        assertEquals(5, chart.getValueAxis().getMaximum(), 0);
        // Fill and outline a segment: the first series' three, then the second's.
        List<float[]> segments = new ArrayList<>();
        for (float[] c : drawn()) {
            if (c.length == 8 && c[2] - c[0] < 533) {
                segments.add(c);
            }
        }
        assertEquals(12, segments.size());
        app.chart.common.util.geom.Bounds plot = chart.getSecondaryFrame().bounds;
        for (int i = 0; i < 3; i++) {
            float[] lower = segments.get(2 * i);
            float[] upper = segments.get(6 + 2 * i);
            assertEquals(lower[0], upper[0], 1e-3f);
            assertEquals(lower[1], upper[5], 1e-3f);
        }
        assertEquals(plot.getY(), segments.get(10)[1], 1f);
    }

    /**
     * Stacked columns (type 15) whose every value is 0 get the axis a chart of zeros gets, 0..1:
     * the stack totals were never taken, so the axis ends stayed infinite and the ticks failed.
     */
    @Test
    public void stackedColumnsOfZerosFitTheAxisFromZeroToOne() {
        AutoFitTextItem chart = chart(15, 0, 0, 0);

        chart.render();

        assertEquals(1, chart.getValueAxis().getMaximum(), 0);
    }

    /**
     * An area chart spans the fitted value axis, from its minimum at the plot bottom to
     * its maximum at the top. The fitted axis runs 0..4 by 0.5: a layout that read the major unit
     * as the minimum (Axis.getMinimum) stretched the area above the plot.
     */
    @Test
    public void areaChartSpansTheValueAxisFromItsMinimum() {
        AutoFitTextItem chart = chart(0, 3, 1, 4);

        chart.render();

        Axis values = chart.getValueAxis();
        assertEquals(0, values.getMinimum(), 0);
        assertEquals(0.5, values.getMajorUnit(), 0);
        assertEquals(4, values.getMaximum(), 0);
        app.chart.common.util.geom.Bounds plot = chart.getSecondaryFrame().bounds;
        float unit = plot.getHeight() / 4f;
        float[] area = null;
        for (float[] c : drawn()) {
            if (c.length == 12) {
                area = c;
            }
        }
        // The outline runs along the three values, then back along the bottom.
        assertArrayEquals(new float[] {plot.getBottom() - 3 * unit, plot.getBottom() - unit, plot.getY(),
                plot.getBottom(), plot.getBottom(), plot.getBottom()},
                new float[] {area[1], area[3], area[5], area[7], area[9], area[11]}, 1e-3f);
    }

    /**
     * On a log value axis (1 to 100, crossed at 1) an area's point 10 lies half way up the plot,
     * its point 100 at the top.
     */
    @Test
    public void areaChartPlacesItsPointsOnALogValueAxis() {
        AutoFitTextItem chart = chart(0, 10, 1, 100);
        chart.getPrimaryValueAxis().setAutoScale(true);
        chart.getPrimaryValueAxis().setRawValue(1);

        chart.render();

        app.chart.common.util.geom.Bounds plot = chart.getSecondaryFrame().bounds;
        float[] area = null;
        for (float[] c : drawn()) {
            if (c.length == 12) {
                area = c;
            }
        }
        assertArrayEquals(new float[] {plot.getBottom() - plot.getHeight() / 2f, plot.getBottom(), plot.getY()},
                new float[] {area[1], area[3], area[5]}, 0.5f);
    }

    /**
     * A pie-of-pie (type 46) splits off its last third (5, 1) into the second pie and draws it in
     * the first as one "other" slice labelled with their total, ahead of the rest. That slice's
     * point is the series' default point, which had no fill or label: the chart threw.
     */
    @Test
    public void pieOfPieDrawsTheSecondPiesTotalAsItsOtherSlice() {
        AutoFitTextItem chart = chart(46, 3, 1, 4, 2, 5, 1);

        chart.render();

        List<ScaleMapper.Text> labels = texts(canvas.getShapeGroup());
        List<String> texts = new ArrayList<>();
        for (ScaleMapper.Text label : labels) {
            texts.add(label.text);
        }
        assertEquals(java.util.Arrays.asList("6", "3", "1", "4", "2", "5", "1"), texts);
    }

    /**
     * A 3-D pie (type 45, laid out by AxisGeometry) draws each slice's front wall and
     * then its top, each filled and outlined; the tops follow the values clockwise, one outline
     * point each 2 degrees: 3, 1, 4 sweep 135, 45 and 180 degrees.
     */
    @Test
    public void threeDPieDrawsASliceForEachValue() {
        AutoFitTextItem chart = chart(45, 3, 1, 4);

        chart.render();

        List<float[]> drawn = drawn();
        int[] points = new int[6];
        for (int i = 0; i < 6; i++) {
            points[i] = drawn.get(drawn.size() - 6 + i).length / 2;
        }
        // Each top is its arc (a point each 2 degrees, both ends) and the pie centre.
        assertArrayEquals(new int[] {70, 70, 25, 25, 92, 92}, points);
    }

    /**
     * A 3-D column chart (type 18, AxisGeometry) draws its box, gridlines and columns
     * inside the chart: the box was drawn around its left edge as if that were its centre, half
     * its width off the chart's left side, away from the columns.
     */
    @Test
    public void threeDColumnChartDrawsItsBoxInsideTheChart() {
        AutoFitTextItem chart = chart(18, 3, 1, 4);

        chart.render();

        List<float[]> drawn = drawn();
        assertEquals(8, drawn.get(2).length);
        for (float[] c : drawn) {
            for (int i = 0; i < c.length; i += 2) {
                assertTrue(c[i] >= 0 && c[i] <= 533);
            }
        }
    }

    /**
     * A bubble chart (type 12) fits its x (category) and y (value) axes to the points
     * and draws a bubble a point, centred at its x and y; sized 3, 1, 4 at x 0, 1, 2 and y 10, 20, 30.
     */
    @Test
    public void bubbleChartDrawsABubbleAtEachPointsXAndY() {
        AutoFitTextItem chart = renderedBubbles();

        Axis x = chart.getCategoryAxis();
        Axis y = chart.getValueAxis();
        app.chart.common.util.geom.Bounds plot = chart.getSecondaryFrame().bounds;
        List<float[]> bubbles = new ArrayList<>();
        for (float[] c : drawn()) {
            if (c.length == 8 && c[2] - c[0] < 533) {
                bubbles.add(c);
            }
        }
        // Fill and outline a bubble.
        assertEquals(6, bubbles.size());
        for (int i = 0; i < 3; i++) {
            float[] box = bubbles.get(2 * i);
            float cx = plot.getX() + (float) ((i - x.getMinimum()) / (x.getMaximum() - x.getMinimum())) * plot.getWidth();
            float cy = plot.getBottom() - (float) ((10 * (i + 1) - y.getMinimum()) / (y.getMaximum() - y.getMinimum()))
                    * plot.getHeight();
            assertEquals(cx, (box[0] + box[2]) / 2, 1e-2f);
            assertEquals(cy, (box[1] + box[5]) / 2, 1e-2f);
        }
    }

    /**
     * A bubble chart's automatic axes are widened by a major unit where the bubbles at the ends
     * would cross the plot edge (AxisHelper.adjustAxisTicks): every bubble stays inside the plot
     * and the value axis still reaches the highest bubble.
     */
    @Test
    public void bubbleChartWidensItsAxesToHoldTheBubblesAtTheEnds() {
        AutoFitTextItem chart = renderedBubbles();

        app.chart.common.util.geom.Bounds plot = chart.getSecondaryFrame().bounds;
        for (float[] c : drawn()) {
            if (c.length == 8 && c[2] - c[0] < 533) {
                assertTrue(c[0] > plot.getX() && c[2] < plot.getRight());
            }
        }
        assertTrue(chart.getValueAxis().getMaximum() >= 30);
        assertTrue(chart.getValueAxis().isSmooth() && chart.getCategoryAxis().isAnimated());
    }

    /**
     * A bubble chart draws its y axis left and its x axis (a value axis too) below, each tick
     * labelled once; the y axis is raised a major unit past the bubble at its top (30 -> 35).
     */
    @Test
    public void bubbleChartDrawsBothValueAxesEachTickOnce() {
        AutoFitTextItem chart = renderedBubbles();

        app.chart.common.util.geom.Bounds plot = chart.getSecondaryFrame().bounds;
        List<ScaleMapper.Text> labels = texts(canvas.getShapeGroup());
        List<String> left = new ArrayList<>();
        List<String> below = new ArrayList<>();
        for (ScaleMapper.Text label : labels) {
            if (label.box.getRight() <= plot.getX()) {
                left.add(label.text);
            } else if (label.box.getY() >= plot.getBottom()) {
                below.add(label.text);
            }
        }
        assertEquals(java.util.Arrays.asList("0", "5", "10", "15", "20", "25", "30", "35"), left);
        assertEquals(new java.util.HashSet<>(below).size(), below.size());
        assertTrue(below.containsAll(java.util.Arrays.asList("0", "1", "2")));
    }

    /**
     * The value axis labels of a 3-D column chart (AxisLabelLayout) stand one a major unit from
     * the axis minimum at the floor's front edge: 0 by the floor, then every 0.5 up to 4.
     */
    @Test
    public void threeDValueLabelsRiseFromTheAxisMinimum() {
        AutoFitTextItem chart = chart(18, 3, 1, 4);

        chart.render();

        List<ScaleMapper.Text> labels = texts(canvas.getShapeGroup());
        float floor = drawn().get(2)[1];
        float zero = Float.NaN;
        float four = Float.NaN;
        for (ScaleMapper.Text label : labels) {
            float middle = label.box.getY() + label.box.getHeight() / 2;
            if (label.text.equals("0")) {
                zero = middle;
            } else if (label.text.equals("4") && label.box.getX() < 50) {
                four = middle;
            }
        }
        assertEquals(floor, zero, 1f);
        for (ScaleMapper.Text label : labels) {
            if (label.box.getX() < 50) {
                double value = Double.parseDouble(label.text);
                assertEquals(zero - value / 4 * (zero - four), label.box.getY() + label.box.getHeight() / 2, 1f);
            }
        }
    }

    /**
     * A 3-D clustered bar chart (type 9, AxisGeometry to ChartBarRenderer) draws each
     * value as a box lying on the floor from the value axis' start, its front face as long as the
     * value on the fitted axis (0..4 across the floor's front edge), the first category at the bottom.
     */
    @Test
    public void threeDBarChartDrawsItsBarsAcrossTheFloor() {
        AutoFitTextItem chart = chart(9, 3, 1, 4);

        chart.render();

        List<float[]> drawn = drawn();
        float[] floor = drawn.get(3);
        List<float[]> fronts = new ArrayList<>();
        for (float[] c : drawn) {
            // A front face: an upright rectangle drawn left to right, not the whole chart.
            if (c.length == 8 && c[0] == c[6] && c[2] == c[4] && c[1] == c[3] && c[5] == c[7]
                    && c[2] > c[0] && c[2] - c[0] < 533 && c[1] < floor[1]) {
                fronts.add(c);
            }
        }
        // Fill and outline a bar.
        assertEquals(6, fronts.size());
        float unit = (floor[2] - floor[0]) / 4;
        double[] values = {3, 1, 4};
        for (int i = 0; i < 3; i++) {
            float[] bar = fronts.get(2 * i);
            assertEquals(floor[0], bar[0], 1e-3f);
            assertEquals(values[i] * unit, bar[2] - bar[0], 1e-2f);
        }
        assertTrue(fronts.get(0)[1] > fronts.get(2)[1] && fronts.get(2)[1] > fronts.get(4)[1]);
    }

    /**
     * A 3-D area chart (type 3, AxisGeometry to SeriesLayout2) draws its band's front
     * face through the values, one category step apart, each top as far
     * above the band's bottom as its value on the fitted axis 0..4 of the plot's height.
     */
    @Test
    public void threeDAreaChartDrawsItsBandThroughTheValues() {
        AutoFitTextItem chart = chart(3, 3, 1, 4);

        chart.render();

        float[] front = null;
        for (float[] c : drawn()) {
            if (c.length == 12) {
                front = c;
            }
        }
        // Along the bottom left to right, then back along the tops.
        float step = chart.getPlotArea().getWidth() / 3;
        float unit = chart.getPlotArea().getHeight() / 4;
        float bottom = front[1];
        assertArrayEquals(new float[] {bottom, bottom, bottom - 4 * unit, bottom - unit, bottom - 3 * unit},
                new float[] {front[3], front[5], front[7], front[9], front[11]}, 1e-2f);
        assertArrayEquals(new float[] {front[0] + step, front[0] + 2 * step, front[0] + 2 * step, front[0] + step, front[0]},
                new float[] {front[2], front[4], front[6], front[8], front[10]}, 1e-2f);
    }

    /**
     * A 3-D line chart (type 43) gets a front and a back end point a value
     * (computeEndpoints); a ribbon joins each two neighbours' pairs, and each value label sits
     * on its point's front end.
     */
    @Test
    public void threeDLineChartJoinsItsPointsWithRibbonsLabelledAtTheirFrontEnds() {
        AutoFitTextItem chart = chart(43, 3, 1, 4);

        chart.render();

        List<float[]> quads = new ArrayList<>();
        for (float[] line : drawn()) {
            if (line.length == 8) {
                quads.add(line);
            }
        }
        float[] first = quads.get(quads.size() - 2);
        float[] second = quads.get(quads.size() - 1);
        // Each ribbon runs front a, front b, back b, back a; the second starts on the first's end.
        assertArrayEquals(new float[] {first[2], first[3], first[4], first[5]},
                new float[] {second[0], second[1], second[6], second[7]}, 1e-3f);
        // Every back end lies the same depth behind its front end.
        assertEquals(first[6] - first[0], second[4] - second[2], 1e-3f);
        assertEquals(first[7] - first[1], second[5] - second[3], 1e-3f);
        // 3, 1, 4: the middle front end lies 2 units below the first and 3 below the last.
        float unit = (first[3] - first[1]) / 2;
        assertEquals(3 * unit, second[1] - second[3], 1e-3f);
        List<ScaleMapper.Text> labels = texts(canvas.getShapeGroup());
        float[][] fronts = {{first[0], first[1]}, {second[0], second[1]}, {second[2], second[3]}};
        for (int i = 0; i < 3; i++) {
            ScaleMapper.Text label = labels.get(i);
            assertEquals(new String[] {"3", "1", "4"}[i], label.text);
            assertEquals(fronts[i][0], label.box.getX() + label.box.getWidth() / 2, 1f);
            assertEquals(fronts[i][1], label.box.getY() + label.box.getHeight() / 2, 1f);
        }
    }

    /** The texts drawn in the tree under item, in drawing order. */
    static List<ScaleMapper.Text> texts(Object item) {
        List<ScaleMapper.Text> out = new ArrayList<>();
        if (item instanceof ScaleMapper.Text) {
            out.add((ScaleMapper.Text) item);
        }
        if (item instanceof ShapeGroup) {
            for (Object child : ((ShapeGroup) item).getChildren()) {
                out.addAll(texts(child));
            }
        }
        return out;
    }

    /** The items of the type in the tree under item (item too). */
    static int count(Object item, Class<?> type) {
        int n = type.isInstance(item) ? 1 : 0;
        if (item instanceof ShapeGroup) {
            for (Object child : ((ShapeGroup) item).getChildren()) {
                n += count(child, type);
            }
        }
        return n;
    }
}
