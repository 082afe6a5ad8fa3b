package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DateParserTest {
    private static Locale saved;

    @BeforeClass
    public static void useUsLocale() {
        saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @AfterClass
    public static void restoreLocale() {
        Locale.setDefault(saved);
    }

    private static DateParser parser() {
        ExtensionHolder holder = new ExtensionHolder();
        holder.setParent(new FormatContext());
        return new DateParser(holder);
    }

    private static String text(Object value) {
        CalendarDate d = (CalendarDate) value;
        return d.getYear() + "-" + d.getMonth() + "-" + d.getDay() + " " + d.getHour() + ":" + d.getMinute() + ":" + d.getSecond();
    }

    @Test
    public void parsesDateTextAndInfersItsFormat() {
        DateParser parser = parser();
        assertEquals("2024-1-15 13:45:10", text(parser.parse("1/15/2024 13:45:10")));
        assertEquals("m/d/yyyy h:m:s", parser.getPattern());
        assertEquals(1, parser.getResult().getType());
    }

    @Test
    public void readsMonthNamesOrdersAndMarkers() {
        DateParser parser = parser();
        assertEquals("2024-1-15 0:0:0", text(parser.parse("2024-01-15")));
        assertEquals("yyyy-mm-dd", parser.getPattern());
        assertEquals("2024-1-15 0:0:0", text(parser.parse("15 January 2024")));
        assertEquals("d mmmm yyyy", parser.getPattern());
        assertEquals("2024-1-15 0:0:0", text(parser.parse("Jan 15, 2024")));
        assertEquals("mmm d, yyyy", parser.getPattern());
        assertEquals(18, ((CalendarDate) parser.parse("6:30 PM")).getHour());
        assertEquals("h:m AM/PM", parser.getPattern());
    }

    @Test
    public void keepsTheFictitiousLeapDayAndHoursPastADay() {
        DateParser parser = parser();
        assertEquals(60.0, parser.parse("29-Feb-1900"));
        assertEquals(4, parser.getResult().getType());
        assertEquals(60.5, parser.parse("2/29/1900 12:00"));
        assertEquals("2024-1-16 6:0:0", text(parser.parse("1/15/2024 30:00")));
        assertEquals("m/d/yyyy [h]:mm", parser.getPattern());
    }

    @Test
    public void rejectsTextThatIsNoDate() {
        DateParser parser = parser();
        assertNull(parser.parse("hello"));
        assertNull(parser.parse("13/13/2024"));
        assertNull(parser.parse(" 1/15/2024"));
        assertNull(parser.getPattern());
        assertNull(parser.parse(""));
    }
}
