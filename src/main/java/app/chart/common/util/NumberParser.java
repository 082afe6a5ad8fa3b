package app.chart.common.util;

import java.util.Base64;

/**
 * Reads numbers and binary values from their text forms.
 */
public final class NumberParser {

    private NumberParser() {
    }

    /** The bytes of Base64 text (line breaks and spaces allowed); null for null text. */
    public static byte[] fromBase64(String text) {
        return text == null ? null : Base64.getMimeDecoder().decode(text);
    }

    /** Bytes [offset, offset + length) as Base64 text (the form an image takes in a page). */
    public static String decodeString(byte[] bytes, int offset, int length) {
        return Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(bytes, offset, offset + length));
    }

    /** The value as a float: a number's own value, or text read as a decimal number. */
    public static float toFloat(Object value) {
        return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString().trim());
    }

    public static float parse(Object value) {
        return toFloat(value);
    }

    /** Digits in the given radix read as an int ("0000011" in base 2 is 3). */
    public static int parse(String text, int radix) {
        return Integer.parseInt(text, radix);
    }

    public static float parseFloat(Object value) {
        return toFloat(value);
    }

    /** Decimal text read as a double. */
    public static double parseDouble(String text) {
        return Double.parseDouble(text.trim());
    }

    /** The value as a double: a number's own value, or text read as a decimal number. */
    public static double toDouble(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : parseDouble(value.toString());
    }

    /** -1, 0 or 1 by the sign of the value (a number, or text read as a decimal number). */
    public static int signum(Object value) {
        return (int) Math.signum(toDouble(value));
    }

    /** The value as an int, cut toward zero (text is read as a decimal number first). */
    public static int toInt(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : (int) toDouble(value);
    }

    public static int parseInt(Object value) {
        return toInt(value);
    }

    /** The value rounded to the nearest whole number (halves up). */
    public static long round(double value) {
        return Math.round(value);
    }

    /** The value as a long, cut toward zero (text is read as a decimal number first). */
    public static long parseLong(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : (long) toDouble(value);
    }

    /** The whole-number key of a label value (a category index or date serial). */
    public static int toKey(Object value) {
        return toInt(value);
    }

    /** A date and time in ISO 8601 form ("2019-03-01T08:30:00"; the time part may be left out). */
    public static app.chart.CalendarDate parseDateTime(String text) {
        java.time.LocalDateTime t = text.indexOf('T') < 0 ? java.time.LocalDate.parse(text.trim()).atStartOfDay()
                : java.time.LocalDateTime.parse(text.trim());
        return new app.chart.CalendarDate(t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(),
                t.getMinute(), t.getSecond());
    }
}
