package app.chart;

/**
 * A sheet's window (574), as the legacy reader reads it: the window option bits (0x800 page break
 * preview), the top row and the left column of the view, the grid line colour index, then the
 * page break preview zoom and the normal zoom (0 for the default).
 */
class SheetViewRecord extends RecordBase2 {
    SheetViewRecord() {
        setRecordType(574);
        setLength(18);
        data = new byte[18];
    }

    void fill(Sheet sheet) {
        int options = sheet.getWindowOptions() & 1023;
        if (sheet.viewMode == 1) {
            options |= 0x800;
        }
        putShort(0, options);
        putShort(2, sheet.topRow);
        putShort(4, sheet.leftColumn);
        putShort(6, sheet.getGridColor());
        int[] zoom = sheet.getZoom();
        if (zoom != null && zoom.length > 1) {
            putShort(10, zoom[1]);
            putShort(12, zoom[0]);
        }
    }
}
