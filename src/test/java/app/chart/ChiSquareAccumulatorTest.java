package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The chi-square test's accumulator: sum of (actual - expected)^2 / expected, then the upper tail. */
public class ChiSquareAccumulatorTest {

    private static double value(NodeView node) {
        return ((NumberValue) node).getValue();
    }

    @Test
    public void pairsGiveTheUpperTailProbability() {
        ChiSquareAccumulator chi = new ChiSquareAccumulator(2);
        assertNull(chi.combine(6, 4));
        assertNull(chi.combineRepeated(2, 4, 1));
        // statistic 2 with 2 degrees of freedom: exp(-1)
        assertEquals(Math.exp(-1), value(chi.neutralResult()), 1e-12);
        // The 5% point of one degree of freedom; a statistic of 12 with 10 degrees.
        assertEquals(0.05, value(StatFunctions.chiSquareResult(3.841458820694124, 1)), 1e-9);
        assertEquals(0.2850565, value(StatFunctions.chiSquareResult(12, 10)), 1e-6);
    }

    @Test
    public void zeroExpectedValueIsDivisionByZero() {
        ChiSquareAccumulator chi = new ChiSquareAccumulator(1);
        assertSame(ErrorValue.DIV_ZERO, chi.combine(1, 0));
        assertSame(ErrorValue.DIV_ZERO, chi.combineRepeated(1, 0, 3));
        assertSame(ErrorValue.NUM, StatFunctions.chiSquareResult(1, 0));
    }
}
