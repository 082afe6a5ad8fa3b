package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A one-letter date token field writes its part of the date, in the code's language digits. */
public class DateTokenFieldTest {

    private static final CalendarDate DATE = new CalendarDate(2024, 3, 17, 10, 20, 30);

    @Test
    public void tokenWritesItsPartInTheLanguagesDigits() {
        EncoderState plain = new EncoderState(new FormatContext(), "yy");
        assertEquals("24", new DateTokenField(plain, "Year").resolveWithOffset(new StyleConfig(), DATE, 0, false).getText());
        assertEquals("17", new DateTokenField(plain, "d").resolveWithOffset(new StyleConfig(), DATE, 0, false).getText());

        // [$-401] names Arabic (Saudi Arabia), whose digits are the Arabic-Indic ones
        EncoderState arabic = new EncoderState(new FormatContext(), "[$-401]yy");
        arabic.parseBracket("[$-401]".toCharArray(), 0, 7, null, true);
        assertEquals("\u0662\u0664", new DateTokenField(arabic, "y").resolveWithOffset(new StyleConfig(), DATE, 0, false).getText());
    }
}
