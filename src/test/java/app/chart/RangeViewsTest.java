package app.chart;

import static app.chart.FormulaFunctionsTest.number;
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

    @Test
    public void smallerRangeSpreadOverALargerAreaReadsNotAvailable() {
        // a 2-row column spread over 3 rows by 2 columns
        ViewConfig spread = new SpanCursor(column(new NumberValue(4), new NumberValue(6)), 3, 2);
        assertEquals(6, spread.getDepth());
        assertEquals(6.0, number(spread.getCellAt(1, 0)), 0);
        assertSame(ErrorValue.NA, spread.getCellAt(2, 0));
        assertSame(ErrorValue.NA, spread.getCellAt(0, 1));
        // a walk hands out the source's values where it has them
        spread.reset();
        double sum = 0;
        int visited = 0;
        while (spread.isVisible()) {
            visited++;
            NodeView value = spread.getCurrent();
            assertTrue(spread.getPadding() >= 0 && spread.getHeight() >= 0 && spread.getHeight() < 2);
            if (value instanceof NumberValue) {
                sum += number(value);
                // the walk stands where the value is: 4 at row 0, 6 at row 1, both in column 0
                assertEquals(number(value), number(spread.getCellAt(spread.getPadding(), spread.getHeight())), 0);
                assertEquals(spread.getPadding() * 2, spread.getAnchor());
            } else {
                // a cell the source lacks reads as the lookup gives it: #N/A
                assertSame(spread.getCellAt(spread.getPadding(), spread.getHeight()), value);
            }
        }
        assertEquals(10.0, sum, 0);
        // every cell is walked once, those of the row below the source from column 0 on
        assertEquals(6, visited);
    }

    @Test
    public void aRangeCutToASmallerAreaWalksOnlyItsCells() {
        ViewConfig numbers = column(new NumberValue(2), new NumberValue(3), new NumberValue(4));
        ViewConfig across = new SliceCursor(new NodeView[] {new NumberValue(2), new NumberValue(3),
            new NumberValue(4)}, false, 0, 3, 3, NumberValue.ONE, 0, false);
        // a 3-row column cut to 2 rows, and a 3-cell row cut to 2 columns
        for (ViewConfig cut : new ViewConfig[] {new SpanCursor(numbers, 2, 1), new SpanCursor(across, 1, 2)}) {
            cut.reset();
            double sum = 0;
            while (cut.isVisible()) {
                assertTrue(cut.getPadding() < cut.getOffset() && cut.getHeight() < cut.getSpan());
                if (cut.getCurrent() instanceof NumberValue) {
                    sum += number(cut.getCurrent());
                }
            }
            assertEquals(5.0, sum, 0);
        }
    }

    @Test
    public void areasCombineCellByCell() {
        // PRODUCT over two 2 by 3 areas: one holding 2 everywhere, one holding 5 at (1, 2)
        ViewConfig twos = new FixedSizeMatrix(new NumberValue(2), 2, 3);
        ViewConfig single = new SingleNodeMatrix(new NumberValue(5), NumberValue.ONE, 3, 2, 3, 1, 2, 0, 0, false, false);
        TiledRange product = new TiledRange(new ViewConfig[] {twos, single}, new NumericAccumulator(calc), calc);
        assertEquals(2.0, number(product.getCellAt(0, 0)), 0);
        assertEquals(10.0, number(product.getCellAt(1, 2)), 0);
        // a cell no view holds is the product of the defaults
        assertEquals(2.0, number(product.getFocus()), 0);
        // the walk stops on the cells a view holds
        product.reset();
        assertTrue(product.isVisible());
        assertEquals(5, product.getAnchor());
        assertEquals(10.0, number(product.getCurrent()), 0);
        assertFalse(product.isVisible());
        // two areas holding cells at different places: the walk visits each in row order
        TiledRange two = new TiledRange(new ViewConfig[] {single,
            new SingleNodeMatrix(new NumberValue(3), NumberValue.ONE, 3, 2, 3, 0, 1, 0, 0, false, false)},
            new NumericAccumulator(calc), calc);
        two.reset();
        assertTrue(two.isVisible());
        assertEquals(1, two.getAnchor());
        assertEquals(3.0, number(two.getCurrent()), 0);
        assertTrue(two.isVisible());
        assertEquals(5, two.getAnchor());
        assertEquals(5.0, number(two.getCurrent()), 0);
        assertFalse(two.isVisible());
        // bound to the calculation, the same cells come through the cache
        ViewConfig bound = product.rebind(calc);
        assertEquals(10.0, number(bound.getCellAt(1, 2)), 0);
        assertEquals(10.0, number(bound.getCellAt(1, 2)), 0);
        assertEquals(2.0, number(bound.getCellAt(0, 1)), 0);
    }

    @Test
    public void gridWalksTheCellsItsViewsHold() {
        ViewConfig twos = new FixedSizeMatrix(new NumberValue(2), 2, 3);
        ViewConfig single = new SingleNodeMatrix(new NumberValue(5), NumberValue.ONE, 3, 2, 3, 1, 2, 0, 0, false, false);
        GridCursor grid = new GridCursor(new ViewConfig[] {twos, single}, new NumericAccumulator(calc), calc, 2, 3, 2, 2);
        grid.reset();
        assertTrue(grid.isVisible());
        assertEquals(5, grid.getAnchor());
        assertEquals(10.0, number(grid.getCurrent()), 0);
        assertFalse(grid.isVisible());
        // row 1 of the grid, walked through the grid
        ViewConfig row = grid.withIndex(1);
        row.reset();
        assertTrue(row.isVisible());
        assertEquals(2, row.getAnchor());
        assertEquals(10.0, number(row.getCurrent()), 0);
    }

    @Test
    public void unionOfTwoColumnsVisitsEachHeldCellOnce() {
        // PRODUCT of two 4-row columns held at rows 0 and 2 (first) and 2 and 3 (second)
        ViewConfig a = column(new NumberValue(2), null, new NumberValue(3), null);
        ViewConfig b = column(null, null, new NumberValue(5), new NumberValue(7));
        RangeUnion union = new RangeUnion(a, b, new NumericAccumulator(calc), calc);
        union.reset();
        double[] seen = new double[4];
        int steps = 0;
        while (union.isVisible()) {
            seen[union.getAnchor()] = number(union.getCurrent());
            steps++;
        }
        assertEquals(3, steps);
        assertEquals(2.0, seen[0], 0);
        assertEquals(15.0, seen[2], 0);
        assertEquals(7.0, seen[3], 0);
    }

    @Test
    public void twoViewsWalkAGridTogether() {
        // a 2 by 2 grid over a column held at row 1 and a row held at column 0
        ViewConfig down = column(null, new NumberValue(3));
        ViewConfig across = new SliceCursor(new NodeView[] {new NumberValue(4)}, false, 0, 2, 3, NumberValue.ONE, 0, false);
        GridIterator grid = new GridIterator(down, across, new NumericAccumulator(calc), calc, 2, 2);
        assertEquals(4, grid.getDepth());
        assertEquals(12.0, number(grid.getCellAt(1, 0)), 0);
        // row 1 of the grid (its column source holds one cell a row)
        ViewConfig row = grid.withIndex(1);
        assertEquals(12.0, number(row.getCellAt(0, 0)), 0);
        assertEquals(number(grid.getCellAt(1, 1)), number(row.getCellAt(0, 1)), 0);
        // a 3 by 2 grid: index 4 is row 2, column 0 (rows of 2 cells)
        GridIterator tall = new GridIterator(column(null, null, new NumberValue(3)), across,
            new NumericAccumulator(calc), calc, 3, 2);
        assertTrue(tall.hasIndex(4));
        assertEquals(4, tall.getAnchor());
        assertEquals(12.0, number(tall.getCurrent()), 0);
    }

    @Test
    public void pairedViewsCombineThroughAnEvaluator() {
        // values where the condition holds (a FALSE condition selects a blank)
        ViewConfig condition = new SliceCursor(new NodeView[] {BoolExpression.TRUE, BoolExpression.FALSE,
            BoolExpression.TRUE}, true, 0, 3, 1, EmptyCell.INSTANCE, 0, false);
        ViewConfig values = column(new NumberValue(4), new NumberValue(5), new NumberValue(6));
        RangeUnion selected = new RangeUnion(condition, values, new SelectionState(calc), calc);
        assertEquals(4.0, number(selected.getCellAt(0, 0)), 0);
        assertSame(EmptyCell.INSTANCE, selected.getCellAt(1, 0));
        // a cell-by-cell product of two columns
        RangeUnion product = new RangeUnion(column(new NumberValue(2), new NumberValue(3)),
            column(new NumberValue(5), new NumberValue(7)), new ProductTerm(calc), calc);
        product.reset();
        assertTrue(product.isVisible());
        assertEquals(10.0, number(product.getCurrent()), 0);
        assertTrue(product.isVisible());
        assertEquals(21.0, number(product.getCurrent()), 0);
    }

    @Test
    public void partsJoinedByRowsFollowTheCurrentCellOnlyWhenEveryPartDoes() {
        ViewConfig both = new SingleNodeMatrix(new NumberValue(5), NumberValue.ONE, 3, 2, 3, 1, 2, 0, 0, true, true);
        ViewConfig neither = new SingleNodeMatrix(new NumberValue(3), NumberValue.ONE, 3, 2, 3, 0, 1, 0, 0, false, false);
        CompositeRunIterator following = new CompositeRunIterator(new ViewConfig[] {both, both}, 2, 3);
        assertTrue(following.isLocked());
        assertTrue(following.isActive());
        CompositeRunIterator mixed = new CompositeRunIterator(new ViewConfig[] {both, neither}, 2, 3);
        assertFalse(mixed.isLocked());
        assertFalse(mixed.isActive());
    }
}
