package app.chart;

import static app.chart.ShapeListTest.newShapeList;
import static org.junit.Assert.*;

import org.junit.Test;

public class SpanMathTest {

    /** Distances and positions across a shape's sheet columns follow the column pixel widths. */
    @Test
    public void measuresAndAdvancesAcrossColumns() {
        ShapeList shapes = newShapeList();
        DrawingShape shape = shapes.addShape(5, 0, 0, 2, 2, 0, 0);
        Worksheet cells = shape.getSheet().getChartLayout();
        assertEquals(64, cells.getDefaultColumnWidthPixels());
        // 64 - 5 of column A, all of B, 7 of C.
        assertEquals(130.0, SpanMath.spanDistanceNarrow(shape, 0, 5, 2, 7), 0);
        assertArrayEquals(new double[] {2, 27}, SpanMath.advancePositionNarrow(shape, 0, 5, 150), 0);
        assertEquals(0.0, SpanMath.spanDistanceNarrow(shape, 2, 0, 1, 0), 0);

        cells.setColumnWidth(1, 20);
        assertEquals(59 + 145 + 7, SpanMath.spanDistanceNarrow(shape, 0, 5, 2, 7), 0);
    }

    /** A fractional move that ends inside a row stays in that row, short of the row's end. */
    @Test
    public void fractionalMoveStaysInTheRowItEndsIn() {
        DrawingShape shape = newShapeList().addShape(5, 0, 0, 2, 2, 0, 0);
        int height = shape.getSheet().getChartLayout().getCellStore().rowMetrics.sizeAt(0);
        assertArrayEquals(new double[] {0, height - 0.5}, SpanMath.advancePositionWide(shape, 0, 0, height - 0.5), 1e-9);
    }
}
