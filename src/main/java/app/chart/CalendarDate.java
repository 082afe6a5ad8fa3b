package app.chart;

import app.lib.core.DataRange;

import c.b.a.ac.util.DateMath;
import java.time.LocalDateTime;

/**
 * A calendar date with a time of day, to the millisecond.
 */
public class CalendarDate extends DataRange implements Comparable<CalendarDate> {
    /** The latest date, 9999-12-31 23:59:59 (serial 2958465 on the 1900 scale). */
    public static final CalendarDate MAX_DATE = new CalendarDate(9999, 12, 31, 23, 59, 59);
    /** The empty date, 0001-01-01 00:00:00, the earliest there is. */
    public static final CalendarDate EMPTY = new CalendarDate(1, 1, 1);
    private static final LocalDateTime DAY_ZERO = LocalDateTime.of(1899, 12, 30, 0, 0);
    public static final CalendarDate MAX_VALUE = MAX_DATE;
    /** The first date, from which dates are built by adding years, months and days. */
    public static final CalendarDate ORIGIN = EMPTY;
    /** Day 0 of the serial date numbers, 1899-12-30. */
    public static final CalendarDate EPOCH = new CalendarDate(1899, 12, 30);

    public CalendarDate(int year, int month, int day) {
        this(year, month, day, 0, 0, 0);
    }

    public CalendarDate(int year, int month, int day, int hour, int minute, int second) {
        super(LocalDateTime.of(year, month, day, hour, minute, second));
    }

    public static CalendarDate now() {
        LocalDateTime t = LocalDateTime.now();
        return new CalendarDate(t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond());
    }

    /** The current date, at midnight. */
    public static CalendarDate today() {
        LocalDateTime t = LocalDateTime.now();
        return new CalendarDate(t.getYear(), t.getMonthValue(), t.getDayOfMonth());
    }

    /** The 1900-system serial day number of this date (the time of day as a fraction). */
    public double getSerial() {
        return SerialDates.toSerial(this, false);
    }

    public int getYear() {
        return this.value.getYear();
    }

    public int getMonth() {
        return this.value.getMonthValue();
    }

    public int getDay() {
        return this.value.getDayOfMonth();
    }

    public int getHour() {
        return this.value.getHour();
    }

    public int getMinute() {
        return this.value.getMinute();
    }

    public int getSecond() {
        return this.value.getSecond();
    }

    private CalendarDate(LocalDateTime value) {
        super(value);
    }

    public static CalendarDate empty() {
        return EMPTY;
    }

    /**
     * The date that lies days (with the time of day as a fraction) after 1899-12-30, to the
     * millisecond.
     */
    public static CalendarDate fromDays(double days) {
        return new CalendarDate(plusMillis(DAY_ZERO, Math.round(days * 86400000.0)));
    }

    private static LocalDateTime plusMillis(LocalDateTime t, long millis) {
        return t.plusSeconds(Math.floorDiv(millis, 1000L)).plusNanos(Math.floorMod(millis, 1000L) * 1000000L);
    }

    /** This date moved by days, with the time of day as a fraction; to the millisecond. */
    public CalendarDate plusDays(double days) {
        return new CalendarDate(plusMillis(this.value, Math.round(days * 86400000.0)));
    }

    /** This date moved by whole months; a day past the new month's end becomes its last day. */
    public CalendarDate plusMonths(int months) {
        return new CalendarDate(this.value.plusMonths(months));
    }

    /** The span from other to this date. */
    public DateMath.Span minus(CalendarDate other) {
        return DateMath.between(this, other);
    }

    /** This date moved by milliseconds, as a format rounds to the second or a part of it. */
    public CalendarDate plus(double milliseconds) {
        return new CalendarDate(this.value.plusNanos(Math.round(milliseconds * 1e6)));
    }

    /** The milliseconds of the second (0 to 999). */
    public int getMilliseconds() {
        return this.value.getNano() / 1000000;
    }

    /** Same as plus. */
    public CalendarDate addMilliseconds(double milliseconds) {
        return plus(milliseconds);
    }

    /** The time since 0001-01-01 00:00 in ticks of 100 nanoseconds. */
    public long getTicks() {
        return java.time.Duration.between(EMPTY.value, this.value).getSeconds() * 10000000L + this.value.getNano() / 100;
    }

    public CalendarDate shift(double days) {
        return plusDays(days);
    }

    public CalendarDate addDays(double days) {
        return plusDays(days);
    }

    public CalendarDate addMonths(int months) {
        return plusMonths(months);
    }

    /** This date moved by whole years; 29 February becomes the 28th in a common year. */
    public CalendarDate addYears(int years) {
        return new CalendarDate(this.value.plusYears(years));
    }

    /** The day of the week, 0 for Sunday to 6 for Saturday. */
    public int getWeekday() {
        return this.value.getDayOfWeek().getValue() % 7;
    }

    public int weekday() {
        return getWeekday();
    }

    public int compare(CalendarDate other) {
        return compareTo(other);
    }

    @Override
    public int compareTo(CalendarDate other) {
        return this.value.compareTo(other.value);
    }
}
