package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.image.codec.PathBatch;
import app.image.codec.PathShape;
import app.image.codec.PolylineItem;
import app.image.codec.RenderItem;
import app.image.codec.ShapeGroup;

public class ChartModelBuilderTest {

    private final Sheet sheet;

    public ChartModelBuilderTest() {
        Workbook4 book = new Workbook3().getBook();
        sheet = new Sheet(book, "Data");
        book.sheets.add(sheet);
    }

    private void put(int row, int column, Object value) {
        sheet.getWorksheet().getOrCreateCell(row, column).setValue(value);
    }

    /** A chart shape made on the sheet's drawing layer, 480 by 288, over the given series range. */
    private ChartObject chartOver(String range) {
        ChartObject shape = (ChartObject) sheet.getShapeList().createShape(5, 0);
        shape.setWidth(480);
        shape.setHeight(288);
        shape.getChart().series.addSeriesFromText(range, false);
        return shape;
    }

    /** The closed 4-corner paths standing on one bottom edge (the columns' fills and outlines). */
    private static List<float[]> columns(ScaleMapper canvas) {
        List<float[]> out = new ArrayList<>();
        paths(canvas.getShapeGroup().getChildren(), out);
        List<float[]> columns = new ArrayList<>();
        for (float[] xy : out) {
            if (xy.length == 8 && xy[5] == xy[7] && xy[1] == xy[3] && xy[0] == xy[6] && xy[1] < xy[5]
                    && xy[2] - xy[0] > 5 && xy[2] - xy[0] < 100) {
                columns.add(xy);
            }
        }
        return columns;
    }

    private static void paths(List<RenderItem> items, List<float[]> out) {
        for (RenderItem item : items) {
            if (item instanceof PathShape) {
                RenderItem part = ((PathBatch) ((PathShape) item).getChildren().get(0)).getChildren().get(0);
                if (part instanceof PolylineItem) {
                    out.add(((PolylineItem) part).getCoordinates());
                }
            } else if (item instanceof ShapeGroup) {
                paths(((ShapeGroup) item).getChildren(), out);
            }
        }
    }

    /**
     * The job: a chart over a row of numbers on a sheet, drawn as a sheet shape
     * (ElementLayout.buildSize) in its bounds (buildBounds), has a column a cell with heights in
     * proportion to the values.
     */
    @Test
    public void drawsASheetChartWithColumnsInProportionToTheCells() {
        double[] values = {3, 1, 4, 2};
        for (int c = 0; c < values.length; c++) {
            put(0, c, values[c]);
        }
        ChartObject shape = chartOver("Data!A1:D1");
        assertEquals(288f, ElementLayout.buildBounds(shape).getHeight(), 0f);
        List<float[]> columns = columns(ElementLayout.buildSize(shape));

        assertEquals(8, columns.size()); // four fills and their four outlines
        float base = columns.get(0)[5];
        float unit = (base - columns.get(0)[1]) / 3;
        for (int i = 0; i < 4; i++) {
            float[] column = columns.get(2 * i);
            assertEquals(base, column[5], 1e-3f);
            assertEquals(values[i] * unit, base - column[1], 1e-3f);
        }
    }

    /**
     * A series moved to the secondary axis group (here a line over columns) is scaled by the
     * secondary value axis: the line 5, 15, 25 spans the plot as the columns 1, 2, 3 do.
     */
    @Test
    public void drawsASecondaryAxisSeriesOnItsOwnScale() {
        for (int c = 0; c < 3; c++) {
            put(0, c, c + 1.0);
            put(1, c, 10.0 * c + 5);
        }
        ChartObject shape = chartOver("Data!A1:C2");
        shape.getChart().series.get(1).setChartGroupMode(true);
        shape.getChart().series.get(1).getChartGroup().setChartType(37);
        ScaleMapper canvas = ElementLayout.buildSize(shape);

        List<float[]> columns = columns(canvas);
        float base = columns.get(0)[5];
        float top = columns.get(4)[1];
        assertEquals(3 * (base - columns.get(0)[1]), base - top, 1e-3f);
        List<float[]> out = new ArrayList<>();
        paths(canvas.getShapeGroup().getChildren(), out);
        float[] line = null;
        for (float[] xy : out) {
            if (xy.length == 6) {
                line = xy;
            }
        }
        for (int i = 0; i < 3; i++) {
            assertEquals((10.0 * i + 5) / 25 * (base - top), base - line[2 * i + 1], 1e-3);
        }
    }

    /**
     * Rows of a range become series in order, each with its own values; a blank or text cell keeps
     * its category as a point without a value; names and categories come from their references;
     * a series moved to the secondary axis group is on the secondary axes.
     */
    @Test
    public void convertsEachSeriesWithItsValuesNameAndCategories() {
        put(0, 0, 1.0);
        put(0, 1, "n/a");
        put(0, 2, 3.0);
        put(1, 0, 4.0);
        put(1, 2, 6.0);
        put(2, 0, "North");
        put(3, 0, "Jan");
        put(3, 1, "Feb");
        put(3, 2, "Mar");
        Workbook2 chart = chartOver("Data!A1:C2").getChart();
        chart.series.get(1).setValueText("=Data!A3");
        chart.series.get(0).setValueText("Total");
        chart.series.get(0).setCategoryFormula("Data!A4:C4");
        chart.chartGroups.getGroupAt(0).setChartType(6);
        chart.chartGroups.getGroupAt(0).setGapWidth(50);
        chart.series.get(1).setChartGroupMode(true);

        ChartModel model = ChartModelBuilder.build(chart);
        assertEquals(6, model.getChartType());
        CellList2 list = model.getBorderBar();
        assertEquals(50, list.getItem(0).getMaxHeight());
        assertEquals(2, list.getCount());
        assertEquals("Total", list.getItem(0).getDisplayName());
        assertEquals("North", list.getItem(1).getDisplayName());
        assertEquals(3, list.getLabelCount());
        PointSet first = list.getItem(0).getItems();
        assertEquals(1.0, first.getPointAt(0).getNumericValue(), 0);
        assertFalse(first.getPointAt(1).hasValue());
        assertEquals(3.0, first.getPointAt(2).getNumericValue(), 0);
        PointSet second = list.getItem(1).getItems();
        assertEquals(4.0, second.getPointAt(0).getNumericValue(), 0);
        assertFalse(second.getPointAt(1).hasValue());
        assertTrue(second.getPointAt(2).hasValue());
        assertEquals(List.of("Jan", "Feb", "Mar"), list.getCategories());
        assertEquals(List.of(list.getItem(1)), list.getSecondaryElements());
    }
}
