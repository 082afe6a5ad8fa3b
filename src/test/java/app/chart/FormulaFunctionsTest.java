package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Job: worksheet functions evaluated by function number (text, maths, statistics, complex, TEXT). */
public class FormulaFunctionsTest {

    private final CellCalc calc = new CellCalc(new Workbook3(), 0, null);

    private static NodeView[] args(Object... values) {
        NodeView[] nodes = new NodeView[values.length];
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            nodes[i] = v instanceof String ? new TextValue((String) v)
                : v instanceof Boolean ? BoolExpression.of((Boolean) v) : new NumberValue(((Number) v).doubleValue());
        }
        return nodes;
    }

    /** The value of a number result. */
    static double number(NodeView value) {
        return ((NumberValue) value).getValue();
    }

    private static String text(NodeView value) {
        return ((TextValue) value).getText();
    }

    @Test
    public void textFunctions() {
        assertEquals("a b", text(FormulaFunctions.evalTextFunc(0x76, args("  a   b "), calc, 1)));
        assertEquals("Hello World", text(FormulaFunctions.evalTextFunc(0x72, args("hELLO wORLD"), calc, 1)));
        assertEquals(255.0, number(FormulaFunctions.evalTextFunc(0x181, args("ff"), calc, 1)), 0);
        assertEquals(-1.0, number(FormulaFunctions.evalTextFunc(0x181, args("FFFFFFFFFF"), calc, 1)), 0);
        assertSame(ErrorValue.NUM, FormulaFunctions.evalTextFunc(0x181, args("FG"), calc, 1));
        assertEquals(5.0, number(FormulaFunctions.evalTextFunc(0x189, args("101"), calc, 1)), 0);
    }

    @Test
    public void roundingAndFactorials() {
        assertEquals(3.2, number(FormulaFunctions.evalMathFunc(212, args(3.14159, 1), calc, 7, 2)), 0);
        assertEquals(-3.1, number(FormulaFunctions.evalMathFunc(213, args(-3.14159, 1), calc, 7, 2)), 0);
        assertEquals(2.35, number(FormulaFunctions.evalMathFunc(27, args(2.345, 2), calc, 7, 2)), 0);
        assertEquals(120.0, number(FormulaFunctions.evalMathFunc(184, args(5.9), calc, 7, 1)), 0);
        assertSame(ErrorValue.NUM, FormulaFunctions.evalMathFunc(184, args(-1), calc, 7, 1));
        assertEquals(Math.log(24), number(FormulaFunctions.evalMathFunc(271, args(5), calc, 7, 1)), 1e-12);
        // BITLSHIFT: a result past 2^48 - 1 is #NUM!
        assertSame(ErrorValue.NUM, FormulaFunctions.evalBitShift(args(1099511627776.0, 20), calc, true));
    }

    @Test
    public void distributions() {
        assertEquals(0.205078125, number(FormulaFunctions.evalStatFunc(273, args(6, 10, 0.5, false), calc, 7, 3)), 1e-12);
        assertEquals(0.068094, number(FormulaFunctions.evalStatFunc(286, args(10.00001131, 9, 2, true), calc, 7, 3)), 1e-6);
        assertEquals(0.929581, number(FormulaFunctions.evalStatFunc(302, args(105, 20, 100, true), calc, 7, 3)), 1e-6);
        assertEquals(0.054645, number(FormulaFunctions.evalMathFunc(301, args(1.96, 60, 2), calc, 7, 3)), 1e-5);
        assertSame(ErrorValue.NUM, FormulaFunctions.evalMathFunc(301, args(1.96, 60, 3), calc, 7, 3));
        // FDIST is the upper tail, F.DIST with TRUE the lower one
        assertEquals(0.01, number(FormulaFunctions.evalMathFunc(281, args(15.2068649, 6, 4), calc, 7, 3)), 1e-7);
        assertEquals(0.99, number(FormulaFunctions.evalStatFunc(516, args(15.2068649, 6, 4, true), calc, 7, 3)), 1e-7);
        assertEquals(0.0012238, number(FormulaFunctions.evalStatFunc(516, args(15.2068649, 6, 4, false), calc, 7, 3)), 1e-7);
    }

    @Test
    public void complexNumbersAndFormatText() {
        assertEquals(5.0, number(FormulaFunctions.evalComplexFunc(0x197, args("3+4i"), calc, 1)), 0);
        assertEquals(4.0, number(FormulaFunctions.evalComplexFunc(0x19A, args("3+4i"), calc, 1)), 0);
        assertSame(ErrorValue.NUM, FormulaFunctions.evalComplexFunc(0x197, args("3+4k"), calc, 1));
        assertEquals("1,234.50", text(FormulaFunctions.evalFormatText(new NumberValue(1234.5), new TextValue("#,##0.00"), calc)));
        // commas after the last placeholder scale by 1000 each, after the decimals too
        assertEquals("1.2M", text(FormulaFunctions.evalFormatText(new NumberValue(1234567.891), new TextValue("#,##0.0,,\"M\""), calc)));
        // elapsed hours are part of the code, not a colour or condition to drop
        assertEquals("29629:37:38", text(FormulaFunctions.evalFormatText(new NumberValue(1234.5678), new TextValue("[h]:mm:ss"), calc)));
        // 10.6 elapsed seconds show rounded, as ss does
        assertEquals("11", text(FormulaFunctions.evalFormatText(new NumberValue(0.000123), new TextValue("[ss]"), calc)));
        // a negative date cannot be shown: #VALUE!
        assertSame(ErrorValue.VALUE, FormulaFunctions.evalFormatText(new NumberValue(-1), new TextValue("yyyy-mm-dd"), calc));
    }

    @Test
    public void dateTextToSerial() {
        NodeView day = FormulaFunctions.evalIntegerPart(0x8C, new TextValue("2024-03-05 18:00"), calc);
        assertEquals(calc.toNumber(new CalendarDate(2024, 3, 5)), number(day), 0);
        assertEquals(0.75, number(FormulaFunctions.evalIntegerPart(0x8D, new TextValue("2024-03-05 18:00"), calc)), 1e-9);
        assertSame(ErrorValue.VALUE, FormulaFunctions.evalIntegerPart(0x8C, new TextValue("no date"), calc));
    }

    @Test(timeout = 5000)
    public void besselFarOutEnds() {
        assertEquals(0.0, number(FormulaFunctions.evalMathFunc(427, args(750, 1), calc, 7, 2)), 0);
        assertEquals(2.105e-310, number(FormulaFunctions.evalMathFunc(427, args(710, 0), calc, 7, 2)), 1e-313);
        assertEquals(0.0, number(FormulaFunctions.evalMathFunc(428, args(1e6, 1), calc, 7, 2)), 0.1);
    }
}
