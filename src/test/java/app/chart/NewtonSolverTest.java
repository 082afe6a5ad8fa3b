package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Job: solve for the yield at which a coupon bond has a given price. */
public class NewtonSolverTest {

    private final CalendarDate settlement = new CalendarDate(2024, 2, 15);
    private final CalendarDate maturity = new CalendarDate(2031, 11, 15);

    @Test
    public void yieldOfAPriceIsFoundAgain() {
        // semiannual 5.75% coupon, redemption 100, 30/360
        double price = FinanceMath.couponBondPrice(settlement, maturity, 0.0575, 0.065, 100, 2, 0);
        NodeView yield = NewtonSolver.solve(settlement, maturity, 0.0575, price, 100, 2, 0, 1e-6, 0.1);
        assertEquals(0.065, ((NumberValue) yield).getValue(), 1e-7);
    }

    @Test
    public void priceNoYieldReachesIsNum() {
        // no positive yield makes a bond worth many times its redemption
        assertSame(ErrorValue.NUM, NewtonSolver.solve(settlement, maturity, 0.0575, 1e6, 100, 2, 0, 1e-6, 0.1));
    }
}
