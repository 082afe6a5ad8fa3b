package app.chart;

import static org.junit.Assert.assertEquals;

import app.chart.common.util.config.ConfigSource;
import c.b.a.ac.format.DateTimePattern;
import java.util.Locale;
import org.junit.Test;

/** Number formats: a value and a format code give the display text. */
public class WrappedTextLayoutTest {

    private static final FormatContext SETTINGS = new FormatContext();
    private static final DateTimePattern SYMBOLS = SETTINGS.getSymbols();

    /** Writes '.' and ',' of an expected text in the separators of the settings' locale. */
    private static String local(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(c == '.' ? SYMBOLS.getDecimalSeparator() : c == ',' ? SYMBOLS.getGroupSeparator() : c);
        }
        return sb.toString();
    }

    private static String number(String code, double value) {
        return new WrappedTextLayout(new EncoderState(SETTINGS, code), null).format(new StyleConfig(), 14, value).getText();
    }

    @Test
    public void groupedTwoDecimals() {
        assertEquals(local("1,234.50"), number("#,##0.00", 1234.5));
    }

    @Test
    public void placeholdersPadAndRound() {
        assertEquals(local("0.50"), number("#,##0.00", 0.5));
        assertEquals(local("-12,345.68"), number("#,##0.00", -12345.678));
        assertEquals("007", number("000", 7));
        assertEquals("1235", number("0", 1234.5));
        assertEquals(local("1.00"), number("0.00", 0.999));
    }

    @Test
    public void percentAndThousandsScaling() {
        assertEquals(local("12.5%"), number("0.0%", 0.125));
        assertEquals(local("1,235"), number("#,##0,", 1234567));
    }

    /** A short value (type 7) is a number like any other. */
    @Test
    public void shortValuesAreNumbers() {
        assertEquals(local("1,200.0%"), new WrappedTextLayout(new EncoderState(SETTINGS, "#,##0.0%"), null)
                .create(new StyleConfig(), Short.valueOf((short) 12)).getText());
    }

    @Test
    public void literalTextAroundTheDigits() {
        assertEquals(local("$1,234.50"), number("\"$\"#,##0.00", 1234.5));
        assertEquals(local("1.50 kg"), number("0.00 \"kg\"", 1.5));
        // a currency part gives its symbol, a colour part nothing
        assertEquals(local("\u20ac 1,234.50"), number("[$\u20ac-407] #,##0.00", 1234.5));
        assertEquals(local("-1,234.50"), number("[Red]#,##0.00", -1234.5));
    }

    @Test
    public void scientific() {
        ScientificFormatter f = new ScientificFormatter(new EncoderState(SETTINGS, "0.00E+00"), null);
        assertEquals(local("1.23E+04"), f.format(new StyleConfig(), 14, 12345.0).getText());
        assertEquals(local("5.00E-01"), f.format(new StyleConfig(), 14, 0.5).getText());
    }

    @Test
    public void textSectionsAndOtherValues() {
        PatternFormat text = new PatternFormat(new EncoderState(SETTINGS, "\"Name: \"@"), null);
        assertEquals("Name: Bob", text.format(new StyleConfig(), 18, "Bob").getText());
        assertEquals("Name: TRUE", text.format(new StyleConfig(), 3, Boolean.TRUE).getText());
        // a number given to a text section shows alone, in General
        assertEquals(local("0.333333333"), text.format(new StyleConfig(), 14, 1.0 / 3).getText());
        assertEquals("1.23457E+11", text.format(new StyleConfig(), 14, 123456789012.0).getText().replace(SYMBOLS.getDecimalSeparator(), '.'));
        // error values and text given to a number format show as they are
        WrappedTextLayout fixed = new WrappedTextLayout(new EncoderState(SETTINGS, "0.00"), null);
        assertEquals("#N/A", fixed.format(new StyleConfig(), 18, "#N/A").getText());
        assertEquals("abc", fixed.format(new StyleConfig(), 18, "abc").getText());
    }

    @Test
    public void localeSetAfterFirstUse() {
        FormatContext settings = new FormatContext();
        settings.setSource(new ConfigSource(Locale.US));
        settings.getSymbols();
        settings.setSource(new ConfigSource(Locale.GERMANY));
        assertEquals("1.234,50", new WrappedTextLayout(new EncoderState(settings, "#,##0.00"), null).format(new StyleConfig(), 14, 1234.5).getText());
    }
}
