package c.b.a.ac.util;

import app.chart.CalendarDate;
import java.time.Duration;

/**
 * Date differences and the character copying used when date patterns are rewritten.
 */
public final class DateMath {
    private DateMath() {
    }

    /** A signed time span, read in whole and fractional days. */
    public static final class Span {
        private final double days;

        Span(double days) {
            this.days = days;
        }

        /** The span in days, with the time of day as a fraction. */
        public double days() {
            return this.days;
        }

        public double getDays() {
            return this.days;
        }
    }

    /** The span from b to a: positive when a is later. */
    public static Span between(CalendarDate a, CalendarDate b) {
        Duration d = Duration.between(b.toLocalDateTime(), a.toLocalDateTime());
        return new Span(d.getSeconds() / 86400.0);
    }

    /** True when a is strictly earlier than b. */
    public static boolean isBefore(CalendarDate a, CalendarDate b) {
        return a.toLocalDateTime().isBefore(b.toLocalDateTime());
    }

    /** True when a start date is not before its end date. */
    public static boolean rangeInvalid(CalendarDate start, CalendarDate end) {
        return !isBefore(start, end);
    }

    /** True when the date lies after the limit. */
    public static boolean beyondLimit(CalendarDate limit, CalendarDate date) {
        return isBefore(limit, date);
    }

    public static void appendChar(StringBuilder sb, char c) {
        sb.append(c);
    }

    /** Appends chars[start, end). */
    public static void appendChars(StringBuilder sb, char[] chars, int start, int end) {
        sb.append(chars, start, end - start);
    }

    /** Appends chars[start, end). */
    public static void appendRange(StringBuilder sb, char[] chars, int start, int end) {
        sb.append(chars, start, end - start);
    }

    /** The text of chars[start, end). */
    public static String substring(char[] chars, int start, int end) {
        return new String(chars, start, end - start);
    }
}
