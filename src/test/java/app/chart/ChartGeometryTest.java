package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import app.image.codec.Brush;
import app.image.codec.PathBatch;
import app.image.codec.PathShape;
import app.image.codec.PolylineItem;
import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;

public class ChartGeometryTest {

    /** A chart of type on a recording canvas with one series of the values 1 to 4. */
    private static ScaleMapper render(int type) {
        return render(type, 1);
    }

    /** A chart of type on a recording canvas with the given number of series of the values 1 to 4. */
    private static ScaleMapper render(int type, int seriesCount) {
        return render(type, seriesCount, null);
    }

    /** The same, with each series handed to the setup before the chart is rendered. */
    private static ScaleMapper render(int type, int seriesCount, java.util.function.Consumer<RenderOptions> setup) {
        ChartModel chart = chart(type);
        for (int s = 0; s < seriesCount; s++) {
            RenderOptions series = series(chart, type, 1, 2, 3, 4);
            if (setup != null) {
                setup.accept(series);
            }
        }
        chart.render();
        return (ScaleMapper) chart.getGraphics();
    }

    /** A chart of type on a 480 x 288 recording canvas (its graphics), on a sheet of a new book. */
    static ChartModel chart(int type) {
        ScaleMapper canvas = AbstractGraphicsCanvasTest.canvasInPoints(480, 288);
        ChartModel chart = new ChartModel();
        chart.setChartType(type);
        chart.setGraphics(canvas);
        Sheet sheet = FormulaCellsTest.sheet(new Workbook3());
        chart.setWorkbook(new Workbook2(sheet));
        return chart;
    }

    /** A series of type with a point for each value, added to the chart. */
    static RenderOptions series(ChartModel chart, int type, double... values) {
        RenderOptions series = new RenderOptions(chart, chart.getBorderBar(), type);
        chart.getBorderBar().add(series);
        for (double value : values) {
            CellGraphics point = new CellGraphics(chart);
            point.setNumericValue(value);
            point.setValue(Double.valueOf(value));
            series.getItems().add(point);
        }
        return series;
    }

    /** Every path drawn, in order, as its corner coordinates. */
    private static void paths(List<RenderItem> items, List<float[]> out, List<String> texts) {
        for (RenderItem item : items) {
            if (item instanceof PathShape) {
                RenderItem first = ((PathShape) item).getChildren().get(0);
                RenderItem part = ((PathBatch) first).getChildren().get(0);
                if (part instanceof PolylineItem) {
                    out.add(((PolylineItem) part).getCoordinates());
                }
            } else if (item instanceof ScaleMapper.Text) {
                texts.add(((ScaleMapper.Text) item).text);
            } else if (item instanceof ShapeGroup) {
                paths(((ShapeGroup) item).getChildren(), out, texts);
            }
        }
    }

    /**
     * A column chart lays out its axes, draws one
     * column a value with heights in proportion on an axis from 0 to 4, the category labels and
     * the legend entry.
     */
    @Test
    public void rendersAColumnChartWithAxesColumnsAndLegend() {
        List<float[]> shapes = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        paths(render(14).getShapeGroup().getChildren(), shapes, texts);

        List<float[]> columns = new ArrayList<>();
        for (float[] xy : shapes) {
            // A column: a closed 4-corner path standing on the plot's bottom edge.
            if (xy.length == 8 && xy[5] == xy[7] && xy[1] == xy[3] && xy[0] == xy[6] && xy[5] < 288 && xy[1] < xy[5]
                    && xy[2] - xy[0] > 10 && xy[2] - xy[0] < 100) {
                columns.add(xy);
            }
        }
        assertEquals(8, columns.size()); // four fills and their four outlines
        float base = columns.get(0)[5];
        float unit = base - columns.get(0)[1];
        for (int i = 0; i < 4; i++) {
            float[] column = columns.get(2 * i);
            assertEquals(base, column[5], 1e-3f);
            assertEquals((i + 1) * unit, base - column[1], 1e-3f);
        }
        assertTrue(texts.contains("4"));
        assertTrue(texts.contains("Series1"));
    }

    /**
     * A horizontal bar chart (type 6) draws one bar a value from the value axis to the
     * right, the first category at the bottom, with lengths in proportion.
     */
    @Test
    public void rendersABarChartWithBarsGrowingRightFromTheBottom() {
        List<float[]> shapes = new ArrayList<>();
        paths(render(6).getShapeGroup().getChildren(), shapes, new ArrayList<>());
        List<float[]> bars = new ArrayList<>();
        for (float[] xy : shapes) {
            // A bar: a closed 4-corner path, upright edges, thinner than the plot, longer than a legend key.
            if (xy.length == 8 && xy[0] == xy[6] && xy[2] == xy[4] && xy[1] == xy[3] && xy[5] - xy[1] < 100
                    && xy[2] - xy[0] > 10) {
                bars.add(xy);
            }
        }
        assertEquals(8, bars.size()); // four fills and their four outlines
        float left = bars.get(0)[0];
        float unit = bars.get(0)[2] - left;
        assertTrue(unit > 10);
        for (int i = 1; i < 4; i++) {
            float[] bar = bars.get(2 * i);
            assertEquals(left, bar[0], 1e-3f);
            assertEquals((i + 1) * unit, bar[2] - bar[0], 1e-3f);
            assertTrue(bar[1] < bars.get(2 * i - 2)[1]);
        }
    }

    /** Each series' columns are filled with its automatic colour, accent1, accent2, ... */
    @Test
    public void seriesColumnsTakeTheThemeAccentsInTurn() {
        Set<Integer> fills = new LinkedHashSet<>();
        fills(render(14, 2).getShapeGroup().getChildren(), fills);
        ColorScheme scheme = new ChartModel().getTheme().getColorScheme();
        assertTrue(fills.contains(scheme.getColor("accent1").toArgb()));
        assertTrue(fills.contains(scheme.getColor("accent2").toArgb()));
    }

    private static void fills(List<RenderItem> items, Set<Integer> out) {
        for (RenderItem item : items) {
            if (item instanceof PathShape && ((PathShape) item).getFill() instanceof Brush
                    && ((Brush) ((PathShape) item).getFill()).getColor() != null) {
                out.add(((Brush) ((PathShape) item).getFill()).getColor().toArgb());
            }
            if (item instanceof ShapeGroup) {
                fills(((ShapeGroup) item).getChildren(), out);
            }
        }
    }

    /** A 3-D column chart (type 17) draws its box and a front face a value, rising evenly. */
    @Test
    public void renders3dColumnsRisingEvenly() {
        List<float[]> shapes = new ArrayList<>();
        paths(render(17).getShapeGroup().getChildren(), shapes, new ArrayList<>());
        List<Float> tops = new ArrayList<>();
        for (float[] xy : shapes) {
            // A front face: corners bottom-left, top-left, top-right, bottom-right, upright.
            if (xy.length == 8 && xy[0] == xy[2] && xy[4] == xy[6] && xy[3] == xy[5] && xy[1] == xy[7] && xy[3] < xy[1]) {
                tops.add(xy[1] - xy[3]);
            }
        }
        // Fill and outline of four faces.
        assertEquals(8, tops.size());
        float step = tops.get(0);
        for (int i = 0; i < 4; i++) {
            assertEquals((i + 1) * step, tops.get(2 * i), 1e-3f);
        }
    }

    /**
     * A 3-D column chart draws the major gridlines of its automatic value axis across the back
     * wall, one a major unit: the axis fitted to 0..4 by 0.5 gives nine, evenly spaced. The fitted
     * unit was kept apart from the one the grid steps by (ChartAxis.rangeMax), so none was drawn.
     */
    @Test
    public void draws3dValueGridlinesOneAMajorUnit() {
        List<float[]> shapes = new ArrayList<>();
        paths(render(17).getShapeGroup().getChildren(), shapes, new ArrayList<>());
        List<Float> heights = new ArrayList<>();
        for (float[] xy : shapes) {
            if (xy.length == 4 && xy[1] == xy[3]) {
                heights.add(xy[1]);
            }
        }
        assertEquals(9, heights.size());
        float gap = heights.get(0) - heights.get(1);
        for (int i = 1; i < heights.size(); i++) {
            assertEquals(gap, heights.get(i - 1) - heights.get(i), 1e-3f);
        }
    }

    /**
     * The 3-D bar layout (type 9) queues a value label a bar, and drawPendingLabels
     * puts it 4 px right of the bar's end, centred on the bar.
     */
    @Test
    public void valueLabelsOf3dBarsStandRightOfTheirEnds() {
        ScaleMapper canvas = render(9);
        List<float[]> shapes = new ArrayList<>();
        paths(canvas.getShapeGroup().getChildren(), shapes, new ArrayList<>());
        List<ScaleMapper.Text> labels = ListOpsTest.texts(canvas.getShapeGroup());
        List<float[]> fronts = new ArrayList<>();
        for (float[] xy : shapes) {
            // A bar's front: an upright rectangle from the plot's left edge (x 33), lower than the plot.
            if (xy.length == 8 && xy[0] == xy[6] && xy[2] == xy[4] && xy[1] == xy[3] && xy[5] == xy[7]
                    && xy[0] < xy[2] && xy[1] - xy[5] < 100 && xy[0] > 30 && xy[0] < 40
                    && (fronts.isEmpty() || fronts.get(fronts.size() - 1)[1] != xy[1])) {
                fronts.add(xy);
            }
        }
        assertEquals(4, fronts.size());
        for (int i = 0; i < 4; i++) {
            float[] bar = fronts.get(i);
            int found = 0;
            for (ScaleMapper.Text label : labels) {
                if (Math.abs(label.box.getX() - (bar[2] + 4)) <= 1 && label.box.getY() >= bar[5] - 1
                        && label.box.getY() <= (bar[1] + bar[5]) / 2) {
                    assertEquals(i + 1, Double.parseDouble(label.text), 1e-9);
                    found++;
                }
            }
            assertEquals(1, found);
        }
    }

    /**
     * A stacked 3-D bar chart (type 10) centres each value label on its segment
     * (drawLeaderLabels); a label that is not shown gets the series' leader line from its side,
     * 4 px out, to the segment.
     */
    @Test
    public void hiddenLabelsOfStacked3dBarsGetALeaderLine() {
        Label[] first = new Label[1];
        ScaleMapper canvas = render(10, 1, series -> {
            series.getLeftPanel().setMode(1);
            first[0] = series.getItems().getPointAt(0).getCalloutRenderer();
            first[0].setShown(false);
        });
        List<float[]> shapes = new ArrayList<>();
        paths(canvas.getShapeGroup().getChildren(), shapes, new ArrayList<>());
        app.chart.common.util.geom.Bounds box = first[0].getState().bounds;
        float middle = box.getY() + box.getHeight() / 2f;
        int leaders = 0;
        for (float[] xy : shapes) {
            if (xy.length == 4 && Math.abs(xy[1] - middle) < 1e-3f
                    && (Math.abs(xy[0] - (box.getRight() + 4)) < 1e-3f || Math.abs(xy[0] - (box.getX() - 4)) < 1e-3f)) {
                leaders++;
            }
        }
        assertEquals(1, leaders);
    }
    /**
     * A stacked bar chart (type 7) is stacked: a label inside the end of a bar narrower than the
     * label ends 1 px inside the bar's end, where an unstacked bar's label would be pushed
     * right to start labelMargin inside the bar.
     */
    @Test
    public void insideEndLabelsOfStackedBarsEndAtTheBarsEnd() {
        ChartModel chart = chart(7);
        Label label = series(chart, 7, 1, 100).getItems().getPointAt(0).getCalloutRenderer();
        label.setType(3);
        chart.render();
        // The anchor is the bar's end less the label's width; the bounds are whole pixels.
        assertEquals(label.anchor.getX() - 1, label.getState().bounds.getX(), 1f);
    }
}
