package app.chart;

/**
 * The settings of save type 20: the whole book rendered through WorkbookRenderer with these
 * output options.
 */
class BookRenderConfig extends BaseSettings {
    OutputOptions options = new OutputOptions();

    BookRenderConfig() {
        level = 20;
    }

    /** The settings themselves, or plain settings with their common settings taken over. */
    static BookRenderConfig from(BaseSettings settings) {
        return as(settings, BookRenderConfig.class, BookRenderConfig::new);
    }

    OutputOptions getOptions() {
        return options;
    }
}
