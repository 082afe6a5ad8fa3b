package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Criteria against a boolean operand ("=TRUE", "<>TRUE", ">FALSE"): FALSE below TRUE, other types apart. */
public class CompareBooleansTest {

    @Test
    public void comparisonWithBooleanOperand() {
        CellCalc calc = new CellCalc(new Workbook3(), 0, null);
        CompareBooleans equalsTrue = new CompareBooleans(Expression.equal(), true);
        assertTrue(equalsTrue.matchesIn(BoolExpression.TRUE, calc));
        assertFalse(equalsTrue.matchesIn(BoolExpression.FALSE, calc));
        // A number is no boolean: never equal, always unequal.
        assertFalse(equalsTrue.matchesIn(new NumberValue(1), calc));
        assertTrue(new CompareBooleans(Expression.notEqual(), true).matchesIn(new NumberValue(1), calc));
        assertSame(BoolExpression.TRUE, equalsTrue.getValue());

        CompareBooleans aboveFalse = new CompareBooleans(Expression.greaterThan(), false);
        assertTrue(aboveFalse.matches(BoolExpression.TRUE));
        assertFalse(aboveFalse.matches(BoolExpression.FALSE));
        assertTrue(aboveFalse.compareValue(2, Boolean.TRUE));
        assertFalse(aboveFalse.compareValue(3, Boolean.TRUE));

        // Ordering: FALSE below TRUE, a blank as FALSE, numbers and text below both.
        assertEquals(-1, CompareBooleans.compareNode(BoolExpression.FALSE, true, calc));
        assertEquals(0, CompareBooleans.compareNode(EmptyCell.INSTANCE, false, calc));
        assertEquals(-1, CompareBooleans.compareNode(new NumberValue(5), false, calc));
        assertTrue(CompareBooleans.matchNode(EmptyCell.INSTANCE, false, calc));
    }

    /** A lookup value's matcher: equality and order by the comparison operators' rules. */
    @Test
    public void lookupMatchersForNumbersAndText() {
        CellCalc calc = new CellCalc(new Workbook3(), 0, null);
        NodeMatcher number = ValuesEqual.createMatcher(new NumberValue(5), calc, true);
        assertTrue(number.matches(new NumberValue(5)));
        assertEquals(-1, Integer.signum(number.orderOf(new NumberValue(2))));
        assertFalse(number.matchesIn(new TextValue("5"), calc));
        NodeMatcher text = ValuesEqual.createMatcher(new TextValue("pear"), calc, true);
        assertTrue(text.matches(new TextValue("PEAR")));
        assertEquals(1, Integer.signum(text.orderOf(new TextValue("plum"))));
        assertTrue(ValuesEqual.createMatcher(BoolExpression.TRUE, calc, true).matches(BoolExpression.TRUE));
    }
}
