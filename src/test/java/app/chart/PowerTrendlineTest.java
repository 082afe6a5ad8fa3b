package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Job: the interest rate of an annuity (periods, payment, present and future value, type). */
public class PowerTrendlineTest {

    @Test
    public void rateOfALoan() {
        // 48 monthly payments of 200 repay a loan of 8000
        NodeView rate = PowerTrendline.create(48, -200, 8000, 0, 0, 0.1);
        assertEquals(0.0077014725, ((NumberValue) rate).getValue(), 1e-9);
        // payments at the start of each period
        NodeView early = PowerTrendline.create(48, -200, 8000, 0, 1, 0.1);
        assertEquals(0.0080529, ((NumberValue) early).getValue(), 1e-6);
    }

    @Test
    public void noRateRepaysIsAnError() {
        // payments that add to the loan never repay it
        assertSame(ErrorValue.CALC_ERROR, PowerTrendline.create(48, 200, 8000, 0, 0, 0.1));
    }
}
