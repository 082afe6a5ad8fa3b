package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Axis and data label text and colour from a number format code. */
public class LabelFormatterTest {

    private static String format(Object value, String code) {
        return LabelFormatter.format(new StyleSettings(), value, code, false, false);
    }

    @Test
    public void generalShowsTenSignificantDigitsAndAnExponentPastElevenCharacters() {
        assertEquals("2.5", format(2.5, "General"));
        assertEquals("0.3333333333", format(1.0 / 3.0, ""));
        assertEquals("1200", format(1200.0, "General"));
        // an eleven-digit whole number stays whole (it was cut to ten digits); more go to an exponent
        assertEquals("12345678901", format(12345678901.0, "General"));
        assertEquals("1.23457E+12", format(1234567890123.0, "General"));
    }

    @Test
    public void numberCodesPickTheSectionOfTheSign() {
        assertEquals("1,234.50", format(1234.5, "#,##0.00"));
        assertEquals("(1.50)", format(-1.5, "0.00;(0.00)"));
        assertEquals("-1.5", format(-1.5, "0.0"));
        assertEquals("zero", format(0.0, "0;-0;\"zero\""));
        assertEquals("25%", format(0.25, "0%"));
        assertEquals("1.2E+03", format(1234.5, "0.0E+00"));
        assertEquals("12.0", format(12.0, "[Red]0.0"));
        // a currency bracket shows its symbol
        assertEquals("\u20ac 1,234.50", format(1234.5, "[$\u20ac-2] #,##0.00"));
        assertEquals("1 1/4", format(1.25, "# ?/?"));
    }

    @Test
    public void dateCodesReadTheValueAsASerial() {
        assertEquals("2023-03-15", format(45000.0, "yyyy-mm-dd"));
        assertEquals("15 Mar", format(45000.0, "d mmm"));
        assertEquals("12:30", format(45000.5 + 30.0 / 1440.0, "hh:mm"));
        // The 1904 system counts from 1904-01-01.
        assertEquals("1904-01-01", LabelFormatter.format(new StyleSettings(), 0.0, "yyyy-mm-dd", false, true));
    }

    @Test
    public void textAndCaptions() {
        assertEquals("North", format("North", "0.00"));
        assertEquals("Q1", LabelFormatter.formatCategory(new StyleSettings(), 1.0, "Q1", false, false));
        assertEquals("3/15/2023", LabelFormatter.formatCategory(new StyleSettings(), 45000.0, "", true, false));
        assertEquals("7", LabelFormatter.formatCategory(new StyleSettings(), 7.0, null, false, false));
    }

    @Test
    public void colourOfTheSection() {
        Color base = Color.black();
        assertEquals(Color.fromRgb(255, 0, 0), LabelFormatter.resolveColor(-2.0, "0;[Red]-0", base));
        assertEquals(base, LabelFormatter.resolveColor(2.0, "0;[Red]-0", base));
    }
}
