package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RootFinderTest {
    /** f(x) = 100 / (1 + x): decreasing, as bracketAndBisect expects. */
    private static final class Decreasing extends RootFinder {
        @Override
        protected double evaluate(double x) {
            return 100.0D / (1.0D + x);
        }
    }

    /** f(x) = x^2 - 2 with its slope, for the Newton loops. */
    private static final class Square extends RootFinder {
        @Override
        protected double evaluate(double x) {
            return x * x - 2.0D;
        }

        @Override
        protected void evaluateWithDerivative(double x, double[] result) {
            result[0] = x * x - 2.0D;
            result[1] = 2.0D * x;
        }
    }

    @Test
    public void solvesForARoot() {
        RootFinder finder = new Square();
        assertTrue(finder.findRoot(1.0D, 1.0E-7D, 20));
        assertEquals(Math.sqrt(2.0D), finder.getRoot(), 1.0E-9D);

        assertTrue(finder.newtonRefine(1.0D, 50, 1.0E-12D));
        assertEquals(Math.sqrt(2.0D), finder.getRoot(), 1.0E-12D);
    }

    @Test
    public void bisectionShiftsTheBracketForward() {
        // f(x) = 20 at x = 4; the bracket [0, 1] lies wholly above 20 and moves right.
        RootFinder finder = new Decreasing();
        assertTrue(finder.bracketAndBisect(0.5D, 20.0D, 0.0D, 1.0D));
        assertEquals(4.0D, finder.getRoot(), 1.0E-9D);
    }

    @Test
    public void bisectionShiftsTheBracketBackNeverBelowZero() {
        // f = 60 at x = 2/3. [5, 20] lies below 60; one step back would start at -10, so the
        // bracket becomes [0, 5] and halves to the root.
        RootFinder finder = new Decreasing();
        assertTrue(finder.bracketAndBisect(5.0D, 60.0D, 5.0D, 20.0D));
        assertEquals(2.0D / 3.0D, finder.getRoot(), 1.0E-9D);
    }

    @Test
    public void bisectionReportsTheExhaustedBudget() {
        // Never reaches a value below 1e-6 within 300 forward shifts of width 1.
        RootFinder finder = new Decreasing();
        assertFalse(finder.bracketAndBisect(0.5D, 1.0E-6D, 0.0D, 1.0D));
    }

    @Test
    public void newtonRefineKeepsIteratesPositive() {
        // From -3 the first step lands below zero and is reset to 0.1, so the positive root is found.
        RootFinder finder = new Square();
        finder.newtonRefine(-3.0D, 50, 1.0E-12D);
        assertEquals(Math.sqrt(2.0D), finder.getRoot(), 1.0E-12D);
    }

    @Test
    public void findRootFailsOnAFlatSlopeAndOnABudget() {
        RootFinder finder = new Square();
        assertFalse(finder.findRoot(0.0D, 1.0E-7D, 20));
        assertFalse(finder.findRoot(1000.0D, 1.0E-7D, 2));
    }
}
