package app.chart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The dynamic (current-date) filter of an auto-filter column. */
public class UrlResolverTest {

    @Test
    public void weekFiltersMatchTheDaysOfTheirWeek() {
        CalendarDate today = CalendarDate.today();
        UrlResolver thisWeek = new UrlResolver();
        thisWeek.setType(29);
        thisWeek.computeBounds(null, 0, 0, 0);
        assertTrue(thisWeek.matchesValue(today, false));
        assertFalse(thisWeek.matchesValue(today.shift(7.0), false));
        // a plain number is not a date
        assertFalse(thisWeek.matchesValue(today.getSerial(), false));

        UrlResolver lastWeek = new UrlResolver();
        lastWeek.setType(4);
        lastWeek.computeBounds(null, 0, 0, 0);
        assertTrue(lastWeek.matchesValue(today.shift(-7.0), false));
        assertFalse(lastWeek.matchesValue(today, false));
    }

    /** A 1904 book's dates match the week they fall in (the window was taken 1462 days early). */
    @Test
    public void weekFiltersMatchInA1904Book() {
        UrlResolver thisWeek = new UrlResolver();
        thisWeek.setType(29);
        thisWeek.computeBounds(null, 0, 0, 0);
        assertTrue(thisWeek.matchesValue(CalendarDate.today(), true));
    }
}
