package app.chart;

/**
 * Appends numbers and dates in the fixed, culture-free forms used in stored values
 * ("2024-03-05", "2024-03-05T08:04:09").
 */
class FormatUtil {

    /** Appends value with at least digits digits, padded with leading zeros. */
    static void appendPair(int value, int digits, StringBuilder str) {
        String s = Integer.toString(value);
        for (int i = s.length(); i < digits; i++) {
            str.append('0');
        }
        str.append(s);
    }

    /** Appends the date part: yyyy-MM-dd. */
    static void appendNode(CalendarDate date, StringBuilder builder) {
        appendPair(date.getYear(), 4, builder);
        builder.append('-');
        appendPair(date.getMonth(), 2, builder);
        builder.append('-');
        appendPair(date.getDay(), 2, builder);
    }

    /** Appends the date and the time of day: yyyy-MM-ddTHH:mm:ss. */
    static void appendNodeName(CalendarDate date, StringBuilder builder) {
        appendNode(date, builder);
        builder.append('T');
        appendPair(date.getHour(), 2, builder);
        builder.append(':');
        appendPair(date.getMinute(), 2, builder);
        builder.append(':');
        appendPair(date.getSecond(), 2, builder);
    }

    /**
     * A format code given as text (TEXT's second argument) in the letter set the format engine
     * reads: the book's codes already are in it, so the text is kept.
     */
    static String formatString(String code, Workbook4 book, boolean fromText) {
        return code;
    }
}
