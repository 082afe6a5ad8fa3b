package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.image.codec.Brush;
import app.image.codec.PathBatch;
import app.image.codec.PathShape;
import app.image.codec.PolylineItem;
import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;

public class ChartLayoutTest {

    /**
     * A 3-D column chart (type 17, one series of four points, default
     * rotation 15/20, gap depth and gap width 150 %) gets a box that fits the frame, and the slot
     * geometry picks the box's floor corners.
     */
    @Test
    public void sizesThe3dBoxAndPicksItsCorners() {
        ChartModel chart = new ChartModel();
        chart.setChartType(17);
        RenderOptions series = new RenderOptions(chart, chart.getBorderBar(), 17);
        chart.getBorderBar().getElements().add(series);
        for (int i = 0; i < 4; i++) {
            series.getItems().add(new CellGraphics(chart));
        }

        ChartLayout.layoutBar(chart, new Bounds(0, 0, 300, 200), false);

        PlotArea box = chart.getDragHandler();
        // Four slots a series: depth is a quarter of the width. The top-face fit wins:
        // 200 * 300 / (300 * sin 15 / 4 + 200); a lone type-17 series shrinks the height to 0.67.
        double width = 60000 / (300 * Math.sin(Math.toRadians(15)) / 4 + 200);
        assertEquals(width, box.getWidth(), 1e-3);
        assertEquals(width / 4, box.getDepth(), 1e-3);
        assertEquals(200 * width / 300 * 0.67, box.getHeight(), 1e-3);
        assertEquals((300 - width) / 2, box.getLeft(), 1e-3);
        assertEquals(200 - (200 - box.getHeight()) / 2, box.getBottom(), 1e-3);

        Point[] corners = ChartLayout2.computeShapeRects(chart);
        // The floor's front edge and its back edge, moved by the depth seen at 20 and 15 degrees.
        double side = box.getDepth() * Math.sin(Math.toRadians(20));
        assertEquals(150 - (width + side) / 2, corners[0].getX(), 1e-3);
        assertEquals(corners[0].getX() + width, corners[1].getX(), 1e-3);
        assertEquals(corners[1].getX() + side, corners[2].getX(), 1e-3);
        assertEquals(corners[0].getY() - box.getDepth() * Math.sin(Math.toRadians(15)), corners[2].getY(), 1e-3);
        assertEquals(corners[0].getY() - box.getHeight(), corners[4].getY(), 1e-3);

        Point[] sorted = ChartGeometry.sortedSlots(chart);
        assertAt(corners[3], sorted[2]);
        assertAt(corners[2], sorted[3]);
        Point[] ends = ChartGeometry.visibleSlots(chart);
        assertAt(corners[1], ends[0]);
        assertAt(corners[2], ends[1]);
    }

    private static void assertAt(Point expected, Point actual) {
        assertEquals(expected.getX(), actual.getX(), 0f);
        assertEquals(expected.getY(), actual.getY(), 0f);
    }

    /** A sheet chart of the chart type, 480 by 288, a series each of the first rows of the cells. */
    private static Workbook2 sheetChart(int type, int series, double[]... rows) {
        Workbook4 book = new Workbook3().getBook();
        Sheet sheet = new Sheet(book, "Data");
        book.sheets.add(sheet);
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length; c++) {
                sheet.getWorksheet().getOrCreateCell(r, c).setValue(rows[r][c]);
            }
        }
        ChartObject shape = (ChartObject) sheet.getShapeList().createShape(5, 0);
        shape.setWidth(480);
        shape.setHeight(288);
        Workbook2 chart = shape.getChart();
        chart.series.addSeriesFromText("Data!A1:D" + series, false);
        chart.chartGroups.getGroupAt(0).setChartType(type);
        return chart;
    }

    /** A recording canvas of the chart's size, in pixels (ChartModelBuilder.draw's, unscaled). */
    private static ScaleMapper canvas(ChartModel chart) {
        return AbstractGraphicsCanvasTest.canvasInPoints(chart.getWidth(), chart.getHeight());
    }

    /** The chart rendered on a recording canvas of its size (set as its graphics). */
    private static ScaleMapper rendered(ChartModel chart) {
        ScaleMapper canvas = canvas(chart);
        chart.setGraphics(canvas);
        chart.render();
        return canvas;
    }

    private static final Color RED = Color.create(255, 255, 0, 0);

    /** Gives the series red error bars of a fixed amount on both sides. */
    private static void errorBars(Series series, double amount) {
        SeriesFormat2 bars = series.getSecondaryLabels();
        bars.setStyleIndex(0);
        bars.setIndex(1);
        bars.setErrorBarValue(amount);
        bars.applyColor(RED);
    }

    /** The lines drawn in the colour, each as {x1, y1, x2, y2}. */
    private static List<float[]> lines(List<RenderItem> items, Color color, List<float[]> out) {
        for (RenderItem item : items) {
            if (item instanceof PathShape && ((PathShape) item).getStroke() != null
                    && color.equals(((PathShape) item).getStroke().fontSource)) {
                RenderItem part = ((PathBatch) ((PathShape) item).getChildren().get(0)).getChildren().get(0);
                float[] xy = ((PolylineItem) part).getCoordinates();
                if (xy.length == 4) {
                    out.add(xy);
                }
            } else if (item instanceof ShapeGroup) {
                lines(((ShapeGroup) item).getChildren(), color, out);
            }
        }
        return out;
    }

    /**
     * Error bars, axis-range point filtering and style colours: a column chart drawn
     * from a sheet chart whose first series has error bars of 1 (both sides, end caps, in the
     * red of its line format) and whose second has none, on a date axis fixed to start at the
     * second date. The first date's columns are not drawn; each other column of the first series
     * gets a red bar one axis unit up and down from its top, with a cap at each end inside the
     * plot; the second series gets none.
     */
    @Test
    public void errorBarsAxisRangeFilteringAndStyleColors() {
        Workbook2 source = sheetChart(14, 2, new double[] {1, 2, 3, 4}, new double[] {2, 2, 2, 2},
                new double[] {45000, 45001, 45002, 45003});
        source.series.get(0).setCategoryFormula("Data!A3:D3");
        errorBars(source.series.get(0), 1);
        ChartModel chart = ChartModelBuilder.build(source);
        chart.getCategoryAxis().setGroupIndex(2);
        chart.getCategoryAxis().setSpacing(45001);
        ScaleMapper canvas = rendered(chart);

        assertEquals(List.of(45001.0, 45002.0, 45003.0), chart.getBorderBar().getCategories());
        List<float[]> columns = new ArrayList<>();
        fills(canvas.getShapeGroup().getChildren(), columns);
        assertEquals(6, columns.size()); // three categories of two series
        PlotArea plot = chart.getDragHandler();
        float slot = plot.getWidth() / 3;
        List<float[]> bars = lines(canvas.getShapeGroup().getChildren(), RED, new ArrayList<>());
        List<float[]> stems = new ArrayList<>();
        List<float[]> caps = new ArrayList<>();
        for (float[] xy : bars) {
            (xy[0] == xy[2] ? stems : caps).add(xy);
        }
        assertEquals(6, stems.size()); // up and down from each of three columns
        float unit = Math.abs(stems.get(0)[3] - stems.get(0)[1]);
        for (int i = 0; i < 3; i++) {
            float[] up = stems.get(2 * i);
            float[] down = stems.get(2 * i + 1);
            // The first series' column stands in the left half of its slot.
            assertTrue(up[0] > plot.getLeft() + i * slot && up[0] < plot.getLeft() + (i + 0.5f) * slot);
            assertEquals(up[1], down[1], 0f);
            assertEquals(plot.getBottom() - (i + 2) * unit, up[1], 1e-3f);
            assertEquals(Math.max(plot.getBottom() - plot.getHeight(), up[1] - unit), up[3], 1e-3f);
            assertEquals(up[1] + unit, down[3], 1e-3f);
        }
        // The top bar of the last column reaches past the axis: cut at the plot, without a cap.
        assertEquals(5, caps.size());
    }

    /**
     * A date axis fixed to end at the third date drops the last category and the last point of
     * each series: three columns are drawn, not four.
     */
    @Test
    public void aFixedDateAxisEndDropsTheLastCategoryWithItsPoints() {
        Workbook2 source = sheetChart(14, 1, new double[] {1, 2, 3, 4}, new double[] {45000, 45001, 45002, 45003});
        source.series.get(0).setCategoryFormula("Data!A2:D2");
        ChartModel chart = ChartModelBuilder.build(source);
        chart.getCategoryAxis().setGroupIndex(2);
        chart.getCategoryAxis().setRangeMin(45002);
        ScaleMapper canvas = rendered(chart);

        assertEquals(List.of(45000.0, 45001.0, 45002.0), chart.getBorderBar().getCategories());
        List<float[]> columns = new ArrayList<>();
        fills(canvas.getShapeGroup().getChildren(), columns);
        assertEquals(3, columns.size());
    }

    /**
     * 3-D columns (type 18) of 1, 2, 3, 4 on four days, on a reversed date axis, run from the
     * latest day on the left: their tops fall from left to right, as the reversed labels run.
     */
    @Test
    public void threeDColumnsOnAReversedDateAxisRunFromTheLatestDay() {
        Workbook2 source = sheetChart(18, 1, new double[] {1, 2, 3, 4}, new double[] {45000, 45001, 45002, 45003});
        source.series.get(0).setCategoryFormula("Data!A2:D2");
        ChartModel chart = ChartModelBuilder.build(source);
        chart.getCategoryAxis().setGroupIndex(2);
        chart.getCategoryAxis().setInverted(true);
        List<float[]> faces = new ArrayList<>();
        faces(rendered(chart).getShapeGroup().getChildren(), chart.getTheme().getColorScheme().getColor("accent1"), faces);
        faces.sort((a, b) -> Float.compare(a[0], b[0]));
        assertEquals(4, faces.size());
        for (int i = 1; i < 4; i++) {
            assertTrue(faces.get(i)[1] > faces.get(i - 1)[1]);
        }
    }

    /**
     * A horizontal bar chart (type 6) draws its error bars across, from the end of
     * each bar one axis unit each way, however often it is laid out.
     */
    @Test
    public void barChartErrorBarsRunAcrossFromEachBarsEnd() {
        Workbook2 source = sheetChart(6, 1, new double[] {1, 2, 3, 4});
        errorBars(source.series.get(0), 1);
        ChartModel chart = ChartModelBuilder.build(source);
        chart.setGraphics(canvas(chart));
        chart.updateLayout();
        ScaleMapper canvas = rendered(chart);

        PlotArea plot = chart.getDragHandler();
        float unit = plot.getWidth() / 4;
        assertEquals(4, chart.getBorderBar().getItem(0).getDefaultSelector().anchors.size());
        List<float[]> stems = stems(canvas, false);
        assertEquals(8, stems.size());
        for (int i = 0; i < 4; i++) {
            float end = plot.getLeft() + (i + 1) * unit;
            float[] right = stems.get(2 * i);
            float[] left = stems.get(2 * i + 1);
            assertEquals(end, right[0], 1e-3f);
            assertEquals(Math.min(plot.getLeft() + plot.getWidth(), end + unit), right[2], 1e-3f);
            assertEquals(end - unit, left[2], 1e-3f);
        }
    }

    /**
     * A stacked bar chart (type 7) draws its bars: each series' bar starts where the one below it
     * in the stack ends (the layout looked for its series by category code, 6 for every bar type,
     * and found none of type 7).
     */
    @Test
    public void stackedBarsStartWhereTheSeriesBeforeEnds() {
        ChartModel chart = ChartModelBuilder.build(sheetChart(7, 2, new double[] {1, 2, 3, 4},
                new double[] {2, 3, 4, 5}));
        ScaleMapper canvas = rendered(chart);

        List<float[]> bars = new ArrayList<>();
        fills(canvas.getShapeGroup().getChildren(), bars);
        assertEquals(8, bars.size());
        float unit = (bars.get(0)[2] - bars.get(0)[0]);
        for (int i = 0; i < 4; i++) {
            float[] first = bars.get(i);
            float[] second = bars.get(4 + i);
            assertEquals((i + 1) * unit, first[2] - first[0], 1e-3f);
            assertEquals(first[2], second[0], 1e-3f);
            assertEquals((i + 2) * unit, second[2] - second[0], 1e-3f);
            assertEquals(first[1], second[1], 1e-3f);
        }
    }

    /**
     * A 100% stacked bar chart (type 8) fills the plot's width in every category: the 100%
     * layouts measure each bar as its share of 1 of the category's total, so the axis runs from
     * 0 to 1, labelled 0% to 100%, not to 100 with bars a hundredth as long.
     */
    @Test
    public void hundredPercentBarsFillThePlotAcross() {
        ChartModel chart = ChartModelBuilder.build(sheetChart(8, 2, new double[] {1, 2, 3, 4},
                new double[] {3, 2, 1, 4}));
        ScaleMapper canvas = rendered(chart);

        PlotArea plot = chart.getDragHandler();
        List<float[]> bars = new ArrayList<>();
        fills(canvas.getShapeGroup().getChildren(), bars);
        assertEquals(8, bars.size());
        double[] shares = {0.25, 0.5, 0.75, 0.5};
        for (int i = 0; i < 4; i++) {
            float[] first = bars.get(i);
            float[] second = bars.get(4 + i);
            assertEquals(plot.getLeft(), first[0], 1e-3f);
            assertEquals(shares[i] * plot.getWidth(), first[2] - first[0], 1e-3f);
            assertEquals(first[2], second[0], 1e-3f);
            assertEquals(plot.getLeft() + plot.getWidth(), second[2], 1e-3f);
        }
        assertEquals("100%", chart.getSideBar().labelItems.get(chart.getSideBar().labelItems.size() - 1));
    }

    /**
     * A 100% stacked area chart (type 2) stacks its series' shares up to the plot's top in every
     * category, and an error bar of 0.4 on a category totalling 4 spans a tenth of the plot (the
     * layout asked for the series of type 2 by layer code and found none, and took the error
     * amounts in percent of the total on an axis of shares).
     */
    @Test
    public void hundredPercentAreasStackTheirSharesToTheTop() {
        Workbook2 source = sheetChart(2, 2, new double[] {1, 2, 3, 1}, new double[] {3, 2, 1, 3});
        errorBars(source.series.get(0), 0.4);
        ChartModel chart = ChartModelBuilder.build(source);
        ScaleMapper canvas = rendered(chart);

        PlotArea plot = chart.getDragHandler();
        List<float[]> areas = new ArrayList<>();
        areas(canvas.getShapeGroup().getChildren(), areas);
        assertEquals(2, areas.size());
        double[] shares = {0.25, 0.5, 0.75, 0.25};
        for (int i = 0; i < 4; i++) {
            assertEquals(plot.getBottom() - shares[i] * plot.getHeight(), areas.get(0)[2 * i + 1], 1e-3f);
            assertEquals(plot.getBottom() - plot.getHeight(), areas.get(1)[2 * i + 1], 1e-3f);
        }
        assertTenthOfThePlotStems(canvas, plot);
    }

    /**
     * 100% stacked columns (type 16) reach the plot's top in every category, and their error bars
     * are shares of the category total too: 0.4 on a total of 4 spans a tenth of the plot.
     */
    @Test
    public void hundredPercentColumnsTakeTheirErrorBarsAsShares() {
        Workbook2 source = sheetChart(16, 2, new double[] {1, 2, 3, 1}, new double[] {3, 2, 1, 3});
        errorBars(source.series.get(0), 0.4);
        ChartModel chart = ChartModelBuilder.build(source);
        ScaleMapper canvas = rendered(chart);

        PlotArea plot = chart.getDragHandler();
        List<float[]> columns = new ArrayList<>();
        fills(canvas.getShapeGroup().getChildren(), columns);
        assertEquals(8, columns.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(plot.getBottom() - plot.getHeight(), columns.get(4 + i)[1], 1e-3f);
        }
        assertTenthOfThePlotStems(canvas, plot);
    }

    /** The filled paths of eight corners or more (the areas). */
    private static void areas(List<RenderItem> items, List<float[]> out) {
        for (RenderItem item : items) {
            if (item instanceof PathShape && ((PathShape) item).getFill() != null) {
                RenderItem part = ((PathBatch) ((PathShape) item).getChildren().get(0)).getChildren().get(0);
                if (part instanceof PolylineItem && ((PolylineItem) part).getCoordinates().length >= 16) {
                    out.add(((PolylineItem) part).getCoordinates());
                }
            } else if (item instanceof ShapeGroup) {
                areas(((ShapeGroup) item).getChildren(), out);
            }
        }
    }

    /**
     * 3-D 100% stacked columns (type 20) stack their series' shares to the top of the box in every
     * category: the front faces, in the series' accents, split each column by the shares.
     */
    @Test
    public void threeDHundredPercentColumnsStackTheirSharesToTheTop() {
        List<List<float[]>> series = twoSeriesFaces(20);
        List<float[]> lower = series.get(0);
        List<float[]> upper = series.get(1);
        double[] shares = {0.25, 0.5, 0.75, 0.25};
        float bottom = lower.get(0)[3];
        float top = upper.get(0)[1];
        for (int i = 0; i < 4; i++) {
            assertEquals(bottom, lower.get(i)[3], 1e-3f);
            assertEquals(lower.get(i)[1], upper.get(i)[3], 1e-3f);
            assertEquals(top, upper.get(i)[1], 1e-3f);
            assertEquals(shares[i] * (bottom - top), lower.get(i)[3] - lower.get(i)[1], 1e-3f);
        }
    }

    /** A 3-D chart of the type over {1, 2, 3, 1} and {3, 2, 1, 3}, drawn: each series' four front faces. */
    private static List<List<float[]>> twoSeriesFaces(int type) {
        ChartModel chart = ChartModelBuilder.build(sheetChart(type, 2, new double[] {1, 2, 3, 1},
                new double[] {3, 2, 1, 3}));
        ScaleMapper canvas = rendered(chart);
        ColorScheme scheme = chart.getTheme().getColorScheme();
        List<List<float[]>> series = new ArrayList<>();
        for (String accent : new String[] {"accent1", "accent2"}) {
            List<float[]> out = new ArrayList<>();
            faces(canvas.getShapeGroup().getChildren(), scheme.getColor(accent), out);
            assertEquals(4, out.size());
            series.add(out);
        }
        return series;
    }

    /** The upright rectangles filled in the colour, larger than a legend key, as {left, top, right, bottom}. */
    private static void faces(List<RenderItem> items, Color color, List<float[]> out) {
        for (RenderItem item : items) {
            if (item instanceof PathShape && ((PathShape) item).getFill() instanceof Brush
                    && color.equals(((Brush) ((PathShape) item).getFill()).getColor())) {
                RenderItem part = ((PathBatch) ((PathShape) item).getChildren().get(0)).getChildren().get(0);
                float[] xy = ((PolylineItem) part).getCoordinates();
                boolean upFirst = xy.length == 8 && xy[0] == xy[2] && xy[4] == xy[6] && xy[3] == xy[5] && xy[1] == xy[7];
                boolean acrossFirst = xy.length == 8 && xy[1] == xy[3] && xy[5] == xy[7] && xy[0] == xy[6] && xy[2] == xy[4];
                if ((upFirst || acrossFirst) && Math.abs(xy[4] - xy[0]) > 5) {
                    out.add(new float[] {Math.min(xy[0], xy[4]), Math.min(xy[1], xy[3]), Math.max(xy[0], xy[4]),
                        Math.max(xy[1], xy[3])});
                }
            } else if (item instanceof ShapeGroup) {
                faces(((ShapeGroup) item).getChildren(), color, out);
            }
        }
    }

    /**
     * 3-D stacked bars (type 10) stack each series from the end of the one before, from the value
     * axis across: the front faces, in the series' accents, are as long as the values.
     */
    @Test
    public void threeDStackedBarsStartWhereTheSeriesBeforeEnds() {
        List<List<float[]>> series = twoSeriesFaces(10);
        List<float[]> first = series.get(0);
        List<float[]> second = series.get(1);
        float unit = first.get(0)[2] - first.get(0)[0];
        double[] values = {1, 2, 3, 1};
        for (int i = 0; i < 4; i++) {
            assertEquals(first.get(0)[0], first.get(i)[0], 1e-3f);
            assertEquals(values[i] * unit, first.get(i)[2] - first.get(i)[0], 1e-3f);
            assertEquals(first.get(i)[2], second.get(i)[0], 1e-3f);
            assertEquals((4 - values[i]) * unit, second.get(i)[2] - second.get(i)[0], 1e-3f);
        }
    }

    /** A line chart (type 37) draws its error bars upright through its points, one axis unit each way. */
    @Test
    public void lineChartErrorBarsStandOnItsPoints() {
        Workbook2 source = sheetChart(37, 1, new double[] {1, 2, 3, 2});
        errorBars(source.series.get(0), 1);
        ChartModel chart = ChartModelBuilder.build(source);
        ScaleMapper canvas = rendered(chart);

        List<float[]> stems = stems(canvas, true);
        assertEquals(8, stems.size());
        PlotArea plot = chart.getDragHandler();
        float unit = stems.get(1)[3] - stems.get(1)[1];
        double[] values = {1, 2, 3, 2};
        for (int i = 0; i < 4; i++) {
            float[] up = stems.get(2 * i);
            float[] down = stems.get(2 * i + 1);
            assertEquals(plot.getBottom() - values[i] * unit, up[1], 1e-3f);
            // The top bar of the highest point is cut at the plot's top edge.
            assertEquals(Math.max(plot.getBottom() - plot.getHeight(), up[1] - unit), up[3], 1e-3f);
            assertEquals(up[1] + unit, down[3], 1e-3f);
        }
    }

    /**
     * The amounts computed from the series (value types 3 and 4): a line of 1, 3, 1, 3 (standard
     * deviation 1 over four values) gets bars of one axis unit each way as its standard deviation
     * and of half a unit as its standard error.
     */
    @Test
    public void deviationAndStandardErrorBarsTakeTheirAmounts() {
        for (int valueType = 3; valueType <= 4; valueType++) {
            Workbook2 source = sheetChart(37, 1, new double[] {1, 3, 1, 3});
            errorBars(source.series.get(0), 1);
            source.series.get(0).getSecondaryLabels().setIndex(valueType);
            ScaleMapper canvas = rendered(ChartModelBuilder.build(source));

            List<float[]> stems = stems(canvas, true);
            assertEquals(8, stems.size());
            float unit = (stems.get(0)[1] - stems.get(2)[1]) / 2; // the points of 1 and 3
            for (int i = 1; i < 8; i += 2) {
                assertEquals(valueType == 3 ? 1 : 0.5, (stems.get(i)[3] - stems.get(i)[1]) / unit, 1e-3);
            }
        }
    }

    /** Eight upright error-bar stems, each a tenth of the plot high (0.4 on a category totalling 4). */
    private static void assertTenthOfThePlotStems(ScaleMapper canvas, PlotArea plot) {
        List<float[]> stems = stems(canvas, true);
        assertEquals(8, stems.size());
        for (float[] xy : stems) {
            assertEquals(plot.getHeight() / 10, Math.abs(xy[3] - xy[1]), 1e-3f);
        }
    }

    /**
     * A sheet chart's bar shape reaches the model: 3-D bars (type 9) of {2, 6, 4} set to cylinder,
     * then cone, are drawn from their start ellipse to their end one as long as their values; a
     * cylinder ends as wide as it starts, a cone in a point.
     */
    @Test
    public void cylinderAndConeBarsTakeTheSheetChartsShape() {
        for (int shape : new int[] {1, 0x101}) {
            Workbook2 source = sheetChart(9, 1, new double[] {2, 6, 4});
            source.series.get(0).setBarShape((short) shape);
            ChartModel chart = ChartModelBuilder.build(source);
            rendered(chart);
            float unit = 0;
            for (int i = 0; i < 3; i++) {
                CellGraphics point = chart.getBorderBar().getItem(0).getItems().getPointAt(i);
                float[] start = extent(point.getOrCreateLabels());
                float[] end = extent(point.getLeaders());
                float length = (end[0] + end[1] - start[0] - start[1]) / 2;
                unit = i == 0 ? length / 2 : unit;
                assertEquals(point.getNumericValue() * unit, length, 0.01);
                assertEquals(shape == 1 ? start[3] - start[2] : 0, end[3] - end[2], 0.01);
            }
        }
    }

    /** The least and greatest x, then y, of the points. */
    private static float[] extent(List points) {
        float[] e = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (Object o : points) {
            Point p = (Point) o;
            e[0] = Math.min(e[0], p.getX());
            e[1] = Math.max(e[1], p.getX());
            e[2] = Math.min(e[2], p.getY());
            e[3] = Math.max(e[3], p.getY());
        }
        return e;
    }

    /** The red error bar stems drawn: upright (x the same at both ends) or across (y the same). */
    private static List<float[]> stems(ScaleMapper canvas, boolean upright) {
        List<float[]> stems = new ArrayList<>();
        for (float[] xy : lines(canvas.getShapeGroup().getChildren(), RED, new ArrayList<>())) {
            if (upright ? xy[0] == xy[2] : xy[1] == xy[3]) {
                stems.add(xy);
            }
        }
        return stems;
    }

    /** The filled bars and columns: closed 4-corner paths, larger than a legend key, smaller than the plot. */
    private static void fills(List<RenderItem> items, List<float[]> out) {
        for (RenderItem item : items) {
            if (item instanceof PathShape && ((PathShape) item).getFill() != null) {
                RenderItem part = ((PathBatch) ((PathShape) item).getChildren().get(0)).getChildren().get(0);
                float[] xy = ((PolylineItem) part).getCoordinates();
                float width = xy[2] - xy[0];
                float height = xy[5] - xy[1];
                if (xy.length == 8 && xy[1] == xy[3] && xy[5] == xy[7] && width > 5 && height > 5
                        && (width < 100 || height < 100)) {
                    out.add(xy);
                }
            } else if (item instanceof ShapeGroup) {
                fills(((ShapeGroup) item).getChildren(), out);
            }
        }
    }
}
