package app.chart;

import app.chart.common.util.config.ConfigSource;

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

    /**
     * The settings a file is read with: the book's date system and the culture of the load
     * options (the system's when they name none).
     */
    WorkbookSettings(Workbook3 document, TextStyle options, ConfigSource culture) {
        this(document);
        if (culture != null) {
            formatContext.setSource(culture);
        }
    }

    FormatContext getFormatContext() {
        return formatContext;
    }

    boolean isStringLengthLimited() {
        return stringLengthLimited;
    }

}
