package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Fraction codes: the whole part, the best or a fixed denominator, and their rounding. */
public class FractionFormatTest {

    private static CellValue2 fraction(String code, double value) {
        return new FractionFormat(new EncoderState(new FormatContext(), code), null).format(new StyleConfig(), 14, value);
    }

    @Test
    public void wholePartAndBestDenominator() {
        assertEquals("1 1/4", fraction("# ?/?", 1.25).getText());
        assertEquals("-2 1/3", fraction("# ?/?", -2.3333).getText());
        assertEquals("3", fraction("# ?/?", 3.0).getText().trim());
    }

    @Test
    public void improperAndFixedDenominators() {
        assertEquals("5/2", fraction("?/?", 2.5).getText());
        assertEquals("2/4", fraction("# ?/4", 0.5).getText().trim());
        // a rest that rounds to a whole denominator shows the next whole number
        assertEquals("3", fraction("# ?/4", 2.9).getText().trim());
        assertEquals("22/7", fraction("??/??", 3.142857).getText());
    }

    @Test
    public void tooLargeNumeratorOverflows() {
        CellValue2 result = fraction("?/2", 20000.0);
        assertEquals("", result.getText());
        assertEquals(1, result.getMarkerCount());
    }
}
