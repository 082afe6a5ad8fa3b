package app.chart;

/**
 * One page of a laid-out workbook: the sheet it shows and the print area of that sheet it comes
 * from (-1 when the sheet has no print areas).
 */
class PageEntry {
    int sheetIndex;
    int areaIndex = -1;

    PageEntry(int sheetIndex, int areaIndex) {
        this.sheetIndex = sheetIndex;
        this.areaIndex = areaIndex;
    }
}
