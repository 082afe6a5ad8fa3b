package app.chart;

/**
 * A sheet's page layout view settings (2187), as the legacy reader reads them: the record type
 * again, the view's zoom at 12 and at 14 the flags (1 the page layout view is shown, 2 its rulers).
 */
class PageOptionsRecord extends RecordBase2 {
    PageOptionsRecord() {
        setRecordType(2187);
        setLength(16);
        data = new byte[16];
        data[0] = (byte) 2187;
        data[1] = (byte) (2187 >> 8);
    }

    /** A macro sheet's settings: as a worksheet's. */
    void setFormat(Sheet sheet) {
        setDefault(sheet);
    }

    void setDefault(Sheet sheet) {
        int[] zoom = sheet.getZoomValues();
        int scale = zoom != null && zoom.length > 2 ? zoom[2] : 0;
        data[12] = (byte) scale;
        data[13] = (byte) (scale >> 8);
        data[14] = (byte) ((sheet.viewMode == 2 ? 1 : 0) | (sheet.getDisplayFlag() ? 2 : 0));
    }
}
