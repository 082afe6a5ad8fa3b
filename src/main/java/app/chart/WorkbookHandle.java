package app.chart;

/**
 * A workbook as its package writer hands it to the part writers: the document and whether cell
 * format indexes are written as direct ids (UnitConverter.encodeIndex) rather than list positions.
 */
class WorkbookHandle {
    Workbook3 context;
    boolean useDirectIds;
    /** The format lists collected for the styles part (its xfIndexMap maps cell formats). */
    StylesWriter formatInfo;
    SaveOptions saveOptions = new SaveOptions();

    WorkbookHandle(Workbook3 context) {
        this.context = context;
    }
}
