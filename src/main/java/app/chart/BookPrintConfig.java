package app.chart;

/**
 * The settings of save type 21: the whole book rendered through WorkbookRenderer as output type
 * 21.
 */
class BookPrintConfig extends BaseSettings {
    OutputOptions options = new OutputOptions();

    BookPrintConfig() {
        level = 21;
        options.setOutputType(21);
    }

    /** The settings themselves, or plain settings with their common settings taken over. */
    static BookPrintConfig from(BaseSettings settings) {
        return as(settings, BookPrintConfig.class, BookPrintConfig::new);
    }

    OutputOptions getOptions() {
        return options;
    }
}
