package app.chart;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import org.junit.Test;

/** Date and time codes: a date or serial number and a code give the display text. */
public class PatternFormatter2Test {

    private static final FormatContext SETTINGS = new FormatContext();

    private static String date(String code, Object value) {
        PatternFormatter2 f = new PatternFormatter2(new EncoderState(SETTINGS, code), null);
        return f.format(new StyleConfig(), value instanceof Double ? 14 : 16, value).getText();
    }

    private static char dec() {
        return SETTINGS.getSymbols().getDecimalSeparator();
    }

    @Test
    public void dateAndTimeOfADate() {
        assertEquals("2024-03-17 10:20", date("yyyy-mm-dd hh:mm", new CalendarDate(2024, 3, 17, 10, 20, 30)));
    }

    @Test
    public void serialNumbersAndMinutesAfterHours() {
        // 45368.5 is 2024-03-17 12:00; m after h is minutes, m alone a month
        assertEquals("17/3/24 12:00", date("d/m/yy h:mm", 45368.5));
        assertEquals("3/2024", date("m/yyyy", 45368.5));
        assertEquals("12:00:00", date("hh:mm:ss", 45368.5));
    }

    @Test
    public void twelveHourClockAndNames() {
        CalendarDate evening = new CalendarDate(2024, 3, 17, 18, 5, 0);
        assertEquals("6:05 PM", date("h:mm AM/PM", evening));
        assertEquals("6:05 p", date("h:mm a/p", evening));
        Locale names = SETTINGS.getSource().getLocale();
        String month = java.time.format.DateTimeFormatter.ofPattern("MMM", names).format(evening.toLocalDateTime());
        assertEquals("17 " + month + " 2024", date("d mmm yyyy", evening));
        String day = java.time.format.DateTimeFormatter.ofPattern("EEEE", names).format(evening.toLocalDateTime());
        assertEquals(day, date("dddd", evening));
        assertEquals(date("aaaa", evening), date("aaaaa", evening));
        assertEquals(date("aaaa", evening) + "17", date("aaaad", evening));
    }

    @Test
    public void elapsedTimeAndFractionsOfSeconds() {
        // 1.5 days is 36 hours; the seconds round at the shown precision
        assertEquals("36:00", date("[h]:mm", 1.5));
        assertEquals("00:01" + dec() + "50", date("mm:ss.00", 1.5 / 86400));
        assertEquals("00:02", date("mm:ss", 1.5 / 86400));
    }

    @Test
    public void outOfRangeValues() {
        // a negative serial has no date: the cell is filled with the overflow marker
        CellValue2 negative = new PatternFormatter2(new EncoderState(SETTINGS, "yyyy"), null)
                .format(new StyleConfig(), 14, -1.0);
        assertEquals(1, negative.getMarkerCount());
        assertEquals("", negative.getText());
        // so is a serial past 9999-12-31
        CellValue2 late = new PatternFormatter2(new EncoderState(SETTINGS, "yyyy"), null)
                .format(new StyleConfig(), 14, 2958466.0);
        assertEquals(1, late.getMarkerCount());
        assertEquals("9999", date("yyyy", 2958465.5));
    }
}
