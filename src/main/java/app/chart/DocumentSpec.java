package app.chart;

/**
 * The settings of a workbook rendered to a paged document (DocumentRenderer.renderWith): the
 * output options, the document information written with it (subject, author, properties),
 * whether formula HYPERLINK calls become links, paging, the print settings and layout mode to
 * use, and the settings handed to the content writer.
 */
public class DocumentSpec extends BaseSettings {
    OutputOptions options = new OutputOptions();
    OutputInfo properties = new OutputInfo();
    String subject;
    String author;
    private boolean formulaLinks;
    private boolean paged = true;
    private PrintSettings printSettings;
    /** 2 asks for the alternate layout (OutputOptions.alternateLayout). */
    private int layoutMode;
    private Object renderSettings;

    DocumentSpec() {
    }

    /** Plain settings: their common settings are taken over, the rest keeps its defaults. */
    DocumentSpec(BaseSettings settings) {
        copyFrom(settings);
    }

    /** Fails when there are no output options or the page range is negative. */
    void validate() {
        if (options == null)
            throw new FormulaException(4, "No output options.");
        if (options.getStartPage() < 0 || options.getPageCount() < 0)
            throw new FormulaException(4, "Invalid page range.");
    }

    boolean hasFormulaLinks() { return formulaLinks; }
    boolean isPaged() { return paged; }
    void setPaged(boolean paged) { this.paged = paged; }
    PrintSettings getPrintSettings() { return printSettings; }
    int getLayoutMode() { return layoutMode; }
    Object getRenderSettings() { return renderSettings; }
}
