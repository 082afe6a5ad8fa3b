package app.chart;

/**
 * The data a contents list (Worksheet3) shows: its rows, and the contents lists of the sheet that
 * show it (getRowList).
 */
class ContentsBlock {
    private final ContentsRows rows = new ContentsRows();
    private final ObjectList rowList;

    ContentsBlock(ObjectList rowList) {
        this.rowList = rowList;
    }

    ContentsRows getRows() {
        return rows;
    }

    ObjectList getRowList() {
        return rowList;
    }
}
