package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Financial maths kernels of the formula engine. */
public class FinanceMathTest {

    private static final double EPS = 1e-6;

    @Test
    public void loanPaymentAndCumulativeInterestAndPrincipal() {
        // 10,000 over 10 months at 8% a year
        assertEquals(-1037.032089, FinanceMath.payment(0.08 / 12, 10, 10000, 0, 0), EPS);
        // 125,000 over 30 years at 9%: interest and principal paid in the second year
        double interest = FinanceMath.interestSum(0.09 / 12, 360, 125000, 13, 24, 0);
        double principal = FinanceMath.interestRange(0.09 / 12, 360, 125000, 13, 24, 0);
        assertEquals(-11135.232130, interest, EPS);
        assertEquals(-934.107123, principal, EPS);
        // payments due at the start of each period skip the first period's interest
        assertEquals(0.0, FinanceMath.interestSum(0.01, 12, 1000, 1, 1, 1), EPS);
    }

    @Test
    public void zeroRateAndOverflowBranches() {
        assertEquals(-100.0, FinanceMath.payment(0, 10, 1000, 0, 0), EPS);
        // (1 + rate)^nper overflows: only the interest-only payment is left
        assertEquals(-100.0, FinanceMath.payment(0.1, 1e6, 1000, 0, 0), EPS);
        assertEquals(-1500.0, FinanceMath.presentValueAnnuity(0, 10, 100, 500, 0), EPS);
    }

    @Test
    public void couponBondPriceYieldAndDuration() {
        CalendarDate settlement = new CalendarDate(2008, 2, 15);
        CalendarDate maturity = new CalendarDate(2017, 11, 15);
        assertEquals(94.634362, FinanceMath.couponBondPrice(settlement, maturity, 0.0575, 0.065, 100, 2, 0), EPS);

        // the yield solver prices the bond at each trial rate
        NodeView yield = FinanceMath.rateBasedReturn(settlement, new CalendarDate(2016, 11, 15), 0.0575, 95.04287, 100, 2, 0);
        assertEquals(0.065, ((NumberValue) yield).getValue(), 1e-6);

        CalendarDate start = new CalendarDate(2008, 1, 1);
        CalendarDate end = new CalendarDate(2016, 1, 1);
        assertEquals(5.993775, FinanceMath.weightedDuration(start, end, 0.08, 0.09, 2, 1, false), EPS);
        assertEquals(5.735670, FinanceMath.weightedDuration(start, end, 0.08, 0.09, 2, 1, true), EPS);
    }

    /** Over several periods the yield is solved with a fractional redemption kept whole. */
    @Test
    public void yieldKeepsAFractionalRedemption() {
        CalendarDate settlement = new CalendarDate(2008, 2, 15);
        CalendarDate maturity = new CalendarDate(2016, 11, 15);
        double price = FinanceMath.couponBondPrice(settlement, maturity, 0.0575, 0.065, 100.5, 2, 0);
        NodeView yield = FinanceMath.rateBasedReturn(settlement, maturity, 0.0575, price, 100.5, 2, 0);
        assertEquals(0.065, ((NumberValue) yield).getValue(), 1e-6);
    }

    @Test
    public void errorResults() {
        assertSame(ErrorValue.NUM, FinanceMath.solveRate(0, -100, 1000, 0, 0, 0.1));
        assertEquals(0.0, ((NumberValue) FinanceMath.solveRate(10, -100, 1000, 0, 0, 0.1)).getValue(), 0.0);
        assertSame(ErrorValue.DIV_ZERO, FinanceMath.irrFromFlows(new double[] {100, 200}, 0, 2, 0.1, 0.1));
        assertTrue(FinanceMath.irrFromFlows(new double[] {-1000, 300, 400, 500}, 0, 4, 0.1, 0.12) instanceof NumberValue);
    }

    /** MIRR discounts and compounds each flow from its own period, also when signs alternate. */
    @Test
    public void modifiedRateOfReturnKeepsEachFlowsPeriod() {
        NodeView mirr = FinanceMath.irrFromFlows(new double[] {-1000, 500, -200, 900}, 0, 4, 0.1, 0.12);
        assertEquals(0.094344, ((NumberValue) mirr).getValue(), 1e-6);
    }
}
