package app.chart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Auto-filter number conditions. */
public class NumericConditionTest {

    @Test
    public void numericConditionOperators() {
        assertTrue(new NumericCondition(1, 5).test(5));
        assertTrue(new NumericCondition(2, 5).test(6));
        assertFalse(new NumericCondition(2, 5).test(5));
        assertTrue(new NumericCondition(3, 5).test(5));
        assertTrue(new NumericCondition(4, 5).test(4));
        assertTrue(new NumericCondition(5, 5).test(5));
        assertTrue(new NumericCondition(6, 5).test(Double.NaN));
        assertFalse(new NumericCondition(7, 5).test(5));
        assertTrue(new NumericCondition(8, 5).test(Double.NaN));
        assertFalse(new NumericCondition(2, 5).test(Double.NaN));
    }

    @Test
    public void numericConditionByValueType() {
        NumericCondition gt = new NumericCondition(2, 45000);
        assertTrue(gt.matchesValue(3, Boolean.TRUE, false));
        assertTrue(gt.matchesValue(18, "text", false));
        assertFalse(gt.matchesValue(9, Integer.valueOf(44999), false));
        assertTrue(gt.matchesValue(14, Double.valueOf(45000.5), false));
        // 2024-01-01 is serial 45292 on the 1900 scale and 43830 on the 1904 scale
        assertTrue(gt.matchesValue(16, new CalendarDate(2024, 1, 1), false));
        assertFalse(gt.matchesValue(16, new CalendarDate(2024, 1, 1), true));
        assertFalse(gt.matchesValue(1, Double.valueOf(50000), false));
    }
}
