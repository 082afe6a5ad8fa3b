package app.chart;

/**
 * The settings of save type 22: the first page of one sheet (sheetIndex; -1 the active sheet)
 * rendered through PageRenderer2.
 */
class WorksheetRendererConfig extends BaseSettings {
    OutputOptions options = new OutputOptions();

    WorksheetRendererConfig() {
        level = 22;
    }

    /** The settings themselves, or plain settings with their common settings taken over. */
    static WorksheetRendererConfig from(BaseSettings settings) {
        return as(settings, WorksheetRendererConfig.class, WorksheetRendererConfig::new);
    }

    /** The sheet to render; -1 the active sheet. */
    int sheetIndex = -1;

    int getSheetIndex() {
        return sheetIndex;
    }

    OutputOptions getOptions() {
        return options;
    }
}
