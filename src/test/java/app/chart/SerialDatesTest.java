package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Serial numbers to dates and back, and error text. */
public class SerialDatesTest {

    private static void assertDate(CalendarDate d, int y, int mo, int day, int h, int mi) {
        assertEquals(y, d.getYear());
        assertEquals(mo, d.getMonth());
        assertEquals(day, d.getDay());
        assertEquals(h, d.getHour());
        assertEquals(mi, d.getMinute());
    }

    @Test
    public void serialRoundTripWithTimeOfDay() {
        CalendarDate noon = new CalendarDate(2024, 1, 1, 12, 0, 0);
        double serial = SerialDates.toSerial(noon, false);
        assertEquals(45292.5, serial, 1e-9);
        assertDate(SerialDates.fromSerial(serial, false), 2024, 1, 1, 12, 0);
        assertTrue(SerialDates.isErrorCode("#DIV/0!"));
    }

    @Test
    public void the1900ScaleSkipsTheMissingLeapDay() {
        assertEquals(1, SerialDates.toSerial(new CalendarDate(1900, 1, 1), false), 0);
        assertEquals(59, SerialDates.toSerial(new CalendarDate(1900, 2, 28), false), 0);
        assertEquals(61, SerialDates.toSerial(new CalendarDate(1900, 3, 1), false), 0);
        assertDate(SerialDates.fromSerial(59, false), 1900, 2, 28, 0, 0);
        assertDate(SerialDates.fromSerial(61, false), 1900, 3, 1, 0, 0);
        assertDate(SerialDates.fromSerial(1, false), 1900, 1, 1, 0, 0);
    }

    @Test
    public void the1904ScaleAndOutOfRangeDates() {
        assertEquals(1, SerialDates.toSerial(new CalendarDate(1904, 1, 2), true), 0);
        assertEquals(-1, SerialDates.toSerial(new CalendarDate(1903, 12, 31), true), 0);
        assertDate(SerialDates.fromSerial(1, true), 1904, 1, 2, 0, 0);
        assertEquals(-1, SerialDates.toSerial(new CalendarDate(1899, 12, 1), false), 0);
        assertSame(CalendarDate.MAX_DATE, SerialDates.fromSerial(3000000, false));
    }

    @Test
    public void errorTexts() {
        for (String s : new String[] {"#DIV/0!", "#N/A", "#NAME?", "#NULL!", "#NUM!", "#REF!", "#VALUE!"}) {
            assertTrue(s, SerialDates.isErrorCode(s));
        }
        assertFalse(SerialDates.isErrorCode("#VALUE"));
        assertFalse(SerialDates.isErrorCode("N/A"));
        assertFalse(SerialDates.isErrorCode(""));
        assertFalse(SerialDates.isErrorCode(null));
    }
}
