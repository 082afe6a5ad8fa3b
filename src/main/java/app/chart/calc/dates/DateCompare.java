package app.chart.calc.dates;

import app.chart.CalendarDate;

/**
 * Order tests between two dates, by date and time of day.
 */
public final class DateCompare {
    private DateCompare() {
    }

    /** True when a is strictly earlier than b. */
    public static boolean isBefore(CalendarDate a, CalendarDate b) {
        return a.compareTo(b) < 0;
    }

    /** True when a is strictly later than b. */
    public static boolean isAfter(CalendarDate a, CalendarDate b) {
        return a.compareTo(b) > 0;
    }

    /** True when a is later than or the same as b. */
    public static boolean isOnOrAfter(CalendarDate a, CalendarDate b) {
        return a.compareTo(b) >= 0;
    }

    /** True when a is earlier than or the same as b. */
    public static boolean isOnOrBefore(CalendarDate a, CalendarDate b) {
        return a.compareTo(b) <= 0;
    }
}
