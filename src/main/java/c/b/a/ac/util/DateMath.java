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
        return new Span((d.getSeconds() + d.getNano() / 1e9) / 86400.0);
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

    /** The code of a month's abbreviated name, as it stands alone. */
    public static String shortMonthName() {
        return "LLL";
    }

    /** The code of a month's abbreviated name next to a day. */
    public static String shortMonthNameWithDay() {
        return "MMM";
    }

    /** The code of a month's full name, as it stands alone. */
    public static String longMonthName() {
        return "LLLL";
    }

    /** The code of a month's full name next to a day. */
    public static String longMonthNameWithDay() {
        return "MMMM";
    }

    /** The code of a weekday's abbreviated name. */
    public static String shortDayName() {
        return "EEE";
    }

    /** The code of a weekday's full name. */
    public static String longDayName() {
        return "EEEE";
    }

    private static final String[] MARKERS = {"AM/PM", "A/P", "\u4e0a\u5348/\u4e0b\u5348"};

    /**
     * The index after the AM/PM marker (AM/PM, A/P in either case, or the Chinese pair) that
     * starts at chars[start], or start when none does.
     */
    public static int literalEnd(char[] chars, int start, int end) {
        for (String marker : MARKERS) {
            int n = marker.length();
            if (start + n <= end && marker.equalsIgnoreCase(new String(chars, start, n))) {
                return start + n;
            }
        }
        return start;
    }

    /**
     * The index after the code token at chars[index]: a quoted text, a bracketed part, an escaped
     * or fill character with its code, or one character.
     */
    public static int nextIndex(char[] chars, int index, int end) {
        char c = chars[index];
        if (c == '"' || c == '[') {
            char close = c == '"' ? '"' : ']';
            do {
                index++;
            } while (index < end && chars[index] != close);
            return Math.min(end, index + 1);
        }
        if (c == '\\' || c == '_' || c == '*') {
            return Math.min(end, index + 2);
        }
        return index + 1;
    }
}
