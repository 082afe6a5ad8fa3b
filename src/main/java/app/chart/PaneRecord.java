package app.chart;

/**
 * A sheet's panes (65), as the legacy reader reads them: the vertical and horizontal split, the
 * top row and left column of the lower right pane and the active pane.
 */
class PaneRecord extends RecordBase2 {
    PaneRecord() {
        setRecordType(65);
        setLength(10);
        data = new byte[10];
    }

    void fill(Sheet sheet) {
        SpanTracker pane = sheet.getPane();
        putShort(0, pane.getSplitX());
        putShort(2, pane.getSplitY());
        putShort(4, pane.getTopRow());
        putShort(6, pane.getLeftColumn());
        data[8] = pane.getActivePane();
    }
}
