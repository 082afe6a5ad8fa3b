package app.chart;

/**
 * Date label text of a chart item by a format code, written by the book's format engine (through
 * LabelFormatter): a date is turned into its serial day in the chart's date system first.
 */
final class DateFormatter {

    private DateFormatter() {
    }

    /** The date in the format code; the serial counts from 1904 when date1904 is set. */
    static String formatDate(StyleSettings settings, CalendarDate date, String format, boolean date1904) {
        return LabelFormatter.format(settings, Double.valueOf(SerialDates.toSerial(date, date1904)), format, false, date1904);
    }

    /** A value (a serial day in the 1900 system, or text) in the format code. */
    static String formatObject(StyleSettings settings, Object value, String format) {
        return LabelFormatter.format(settings, value, format, false, false);
    }
}
