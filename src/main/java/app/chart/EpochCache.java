package app.chart;

/** The date of serial number 0 in the date system of the book last read (1900 or 1904). */
class EpochCache {
    private static CalendarDate epoch;

    static void memoizeEpoch(Workbook3 document) {
        epoch = SerialDates.fromSerial(0.0, document.getLoadSettings().getFormatContext().isDate1904());
    }

}
