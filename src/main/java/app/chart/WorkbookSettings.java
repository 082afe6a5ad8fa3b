package app.chart;

/**
 * The settings a book is read with: the number and date text settings in the book's date system,
 * and whether cell text longer than 32767 characters is refused.
 */
class WorkbookSettings {
    private final FormatContext formatContext = new FormatContext();
    private boolean stringLengthLimited;

    WorkbookSettings(Workbook3 document) {
        formatContext.setDate1904(document.getWorkbook().getChartTypes().isDate1904());
    }

    FormatContext getFormatContext() {
        return formatContext;
    }

    boolean isStringLengthLimited() {
        return stringLengthLimited;
    }

    void setStringLengthLimited(boolean limited) {
        this.stringLengthLimited = limited;
    }
}
