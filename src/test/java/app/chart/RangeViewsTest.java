package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job: argument ranges are walked as value views, several views combined cell by cell. */
public class RangeViewsTest {

    private final CellCalc calc = new CellCalc(new Workbook3(), 0, null);

    private static SliceCursor column(NodeView... values) {
        return new SliceCursor(values, true, 0, values.length, 3, NumberValue.ONE, 0, false);
    }

    private static double number(NodeView value) {
        return ((NumberValue) value).getValue();
    }

    @Test
    public void combinedViewsWalkTheCellsAnyViewHolds() {
        // PRODUCT over two columns: a cell that one column lacks counts as that column's default 1
        SequenceView product = new SequenceView(new ViewConfig[] {
            column(new NumberValue(2), new NumberValue(3), null),
            column(new NumberValue(5), null, new NumberValue(7))}, new NumericAccumulator(calc), calc);
        product.reset();
        double[] seen = new double[3];
        int steps = 0;
        while (product.isVisible()) {
            seen[product.getAnchor()] = number(product.getCurrent());
            steps++;
        }
        assertEquals(3, steps);
        assertEquals(10.0, seen[0], 0);
        assertEquals(3.0, seen[1], 0);
        assertEquals(7.0, seen[2], 0);
        // a row of a column-shaped view is one value
        assertEquals(10.0, number(product.withIndex(0).getCellAt(0, 0)), 0);
    }

    @Test
    public void boundViewAnswersThroughItsCache() {
        SequenceView product = new SequenceView(new ViewConfig[] {
            column(new NumberValue(2), new NumberValue(3), null),
            column(new NumberValue(5), null, new NumberValue(7))}, new NumericAccumulator(calc), calc);
        ViewConfig bound = product.rebind(calc);
        assertTrue(bound instanceof FilteredCursor);
        bound.reset();
        double[] seen = new double[3];
        while (bound.isVisible()) {
            seen[bound.getPadding()] = number(bound.getCurrent());
        }
        assertEquals(10.0, seen[0], 0);
        assertEquals(3.0, seen[1], 0);
        assertEquals(7.0, seen[2], 0);
        // a second walk is served by the cache
        bound.reset();
        assertTrue(bound.isVisible());
        assertEquals(10.0, number(bound.getCurrent()), 0);
    }

    @Test
    public void fixedMatrixHoldsOneValueEverywhere() {
        FixedSizeMatrix matrix = new FixedSizeMatrix(new NumberValue(9), 3, 4);
        assertEquals(12, matrix.getDepth());
        assertEquals(9.0, number(matrix.getCellAt(2, 3)), 0);
        ViewConfig row = matrix.withIndex(1);
        assertTrue(row.isPinned());
        assertSame(row, row.withIndex(0));
    }
}
