package app.chart;

import static app.chart.FormulaFunctionsTest.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Job: aggregates are fed the cells of argument ranges one value at a time. */
public class AccumulatorsTest {

    private final CellCalc calc = new CellCalc(new Workbook3(), 0, null);

    private static ViewConfig column(NodeView... values) {
        return new SliceCursor(values, true, 0, values.length, 3, EmptyCell.INSTANCE, 0, false);
    }

    private NodeView feed(Resolver aggregate, ViewConfig range) {
        NodeView stop = NodeEvaluator.evaluate(range, aggregate, calc, true, true);
        return stop != null ? stop : aggregate.getResult();
    }

    @Test
    public void averageAndVarianceSkipBlanksAndText() {
        ViewConfig range = column(new NumberValue(2), null, new TextValue("x"), new NumberValue(4), BoolExpression.TRUE);
        assertEquals(3.0, number(feed(new MeanAccumulator(false, false), range)), 0);
        assertEquals(2.0, number(feed(new VarianceAggregator(false, false, false), range)), 1e-12);
        assertEquals(1.0, number(feed(new VarianceAggregator(true, false, false), range)), 1e-12);
        // counting text and truth values (AVERAGEA): 2, 0, 4, 1 over four entries
        assertEquals(7.0 / 4, number(feed(new MeanAccumulator(true, false), range)), 1e-12);
        assertSame(ErrorValue.DIV_ZERO, feed(new MeanAccumulator(false, false), column(new TextValue("x"))));
    }

    @Test
    public void aRangeOfOneValueCountsEveryCell() {
        // a 2 by 3 range that holds 5 everywhere is fed as one value standing for six cells
        ViewConfig range = new FixedSizeMatrix(new NumberValue(5), 2, 3);
        assertEquals(5.0, number(feed(new MeanAccumulator(false, false), range)), 0);
        assertEquals(0.0, number(feed(new VarianceAggregator(false, false, false), range)), 1e-12);
        assertEquals(150.0, number(feed(new SumSquaresAggregator(), range)), 0);
        assertEquals(15625.0, number(feed(new ProductAccumulator(false), range)), 0);
    }

    @Test
    public void errorsAndZerosEndTheFeeding() {
        ViewConfig withError = column(new NumberValue(1), ErrorValue.NA, new NumberValue(3));
        assertSame(ErrorValue.NA, feed(new MeanAccumulator(false, false), withError));
        ProductAccumulator product = new ProductAccumulator(false);
        assertSame(BoolExpression.ZERO, NodeEvaluator.evaluate(column(new NumberValue(2), new NumberValue(0),
            ErrorValue.NA), product, calc, true, true));
        assertEquals(0.0, number(product.getResult()), 0);
        // a value given directly: text must hold a number
        assertSame(ErrorValue.VALUE, new MeanAccumulator(false, false).resolve(new TextValue("x"), calc, false));
    }

    @Test
    public void sparseRangesCountTheirDefaultCells() {
        // keys 2, 5 and 9 of a 10-row window hold 4; the other seven rows hold 1
        ViewConfig keyed = new SortedIndexCursor(NumberValue.ONE, new NumberValue(4), 3, new int[] {2, 5, 9},
            0, 10, true, 0, false);
        assertEquals(19.0 / 10, number(feed(new MeanAccumulator(false, false), keyed)), 1e-12);
        // rows 1 to 3 and 6 of an 8-row window hold 2 (intervals [1,4) and [6,7)), the rest 0
        ViewConfig intervals = new IntervalCursor(NumberValue.ZERO, new NumberValue(2), 3, new int[] {1, 6},
            new int[] {4, 7}, 0, 8, true, 0, false);
        assertEquals(1.0, number(feed(new MeanAccumulator(false, false), intervals)), 1e-12);
        assertEquals(0.0, number(feed(new ProductAccumulator(false), intervals)), 0);
    }
}
