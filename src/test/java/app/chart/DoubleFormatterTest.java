package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Doubles to plain text and the number-text checks. */
public class DoubleFormatterTest {

    private static String appended(double d, char sep) {
        StringBuilder sb = new StringBuilder();
        DoubleFormatter.appendFormatted(d, sb, sep);
        return sb.toString();
    }

    @Test
    public void formatsWithoutExponent() {
        assertEquals("123.45", DoubleFormatter.format(123.45));
        assertEquals("0.00456", DoubleFormatter.format(0.00456));
        assertEquals("1200000000000000000000", DoubleFormatter.format(1.2e21));
        assertEquals("0", DoubleFormatter.format(-0.0));
    }

    @Test
    public void signsSeparatorsAndWholeNumbers() {
        assertEquals("-123,45", DoubleFormatter.formatWithSeparator(-123.45, ','));
        assertEquals("-0,5", DoubleFormatter.formatWithSeparator(-0.5, ','));
        assertEquals("7", DoubleFormatter.format(7));
        assertEquals("-45", DoubleFormatter.format(-45));
        assertEquals("-3000", DoubleFormatter.format(-3000));
        assertEquals("12", DoubleFormatter.format(12));
        for (double d : new double[] {123.45, -123.45, 0.00456, -0.5, 7, -45, 3000, -3000, 12, 1.5e-7}) {
            assertEquals(DoubleFormatter.formatWithSeparator(d, ','), appended(d, ','));
        }
    }

    @Test
    public void decimalStringRules() {
        assertTrue(DoubleFormatter.isDecimalString("-1,234"));
        assertTrue(DoubleFormatter.isDecimalString("12.5e+3"));
        assertTrue(DoubleFormatter.isDecimalString("1,234.5"));
        assertFalse(DoubleFormatter.isDecimalString("1,23"));
        assertFalse(DoubleFormatter.isDecimalString("1.2.3"));
        assertFalse(DoubleFormatter.isDecimalString("e5"));
        assertFalse(DoubleFormatter.isDecimalString("1+2"));
        assertFalse(DoubleFormatter.isDecimalString(""));
    }

    @Test
    public void hexChecks() {
        assertTrue(DoubleFormatter.isHexString("09afAF"));
        assertFalse(DoubleFormatter.isHexString("0g"));
        assertEquals(11, DoubleFormatter.hexDigitValue('B'));
        assertEquals(15, DoubleFormatter.hexDigitValue('f'));
        assertEquals(-1, DoubleFormatter.hexDigitValue('x'));
    }

    @Test
    public void numericText() {
        assertTrue(DoubleFormatter.isNumericText(" -12.5e-3 "));
        assertTrue(DoubleFormatter.isNumericText("1,234.5"));
        assertFalse(DoubleFormatter.isNumericText("1.2.3"));
        assertFalse(DoubleFormatter.isNumericText("1e"));
        assertFalse(DoubleFormatter.isNumericText("abc"));
        assertFalse(DoubleFormatter.isNumericText("   "));
    }
}
