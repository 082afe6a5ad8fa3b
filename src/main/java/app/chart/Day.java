package app.chart;

import java.time.LocalDateTime;
import java.time.Year;

/**
 * A calendar date with a time to the millisecond.
 */
class Day extends CalendarDate {
    private final LocalDateTime time;

    Day(int year, int month, int day, int hour, int minute, int second, int millisecond) {
        this(LocalDateTime.of(year, month, day, hour, minute, second, millisecond * 1_000_000));
    }

    private Day(LocalDateTime time) {
        super(time.getYear(), time.getMonthValue(), time.getDayOfMonth(), time.getHour(), time.getMinute(), time.getSecond());
        this.time = time;
    }

    static boolean isLeapYear(int year) {
        return Year.isLeap(year);
    }

    /** This time moved by a number of hours, which may be fractional. */
    Day plusHours(double hours) {
        return new Day(time.plusNanos(Math.round(hours * 3_600_000_000_000.0)));
    }
}
