package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 478: a page setup as RecordParser.readDetails reads it: paper size, scale (100 when none
 * is set), horizontal and vertical resolution, first page number and fit width and height (4
 * bytes each at 0, 4, 8, 12, 20, 24 and 28), two flag bytes and the printer settings
 * relationship id.
 */
class DimensionRecord extends RecordBase {

    DimensionRecord(Spec setup) {
        this(setup, null);
    }

    /** The page setup with the relationship id of its printer settings part (null for none). */
    DimensionRecord(Spec setup, String printerSettingsId) {
        recordType = 478;
        data = new byte[38 + TableRecord.length(printerSettingsId)];
        System.arraycopy(ByteReader.toBytes(setup.getPaperSize()), 0, data, 0, 4);
        // An unset zoom is written as 100 percent (the reader keeps scales within 10 to 400).
        System.arraycopy(ByteReader.toBytes(setup.isZoomSet() ? setup.getZoom() : 100), 0, data, 4, 4);
        System.arraycopy(ByteReader.toBytes(setup.getHorizontalDpi()), 0, data, 8, 4);
        System.arraycopy(ByteReader.toBytes(setup.getVerticalDpi()), 0, data, 12, 4);
        System.arraycopy(ByteReader.toBytes(setup.getFirstPageNumber()), 0, data, 20, 4);
        System.arraycopy(ByteReader.toBytes(setup.getFitWidth()), 0, data, 24, 4);
        System.arraycopy(ByteReader.toBytes(setup.getFitHeight()), 0, data, 28, 4);
        int flags = (setup.getPageOrder() == 1 ? 1 : 0) | (setup.getOrientation() == 0 ? 2 : 0)
                | (setup.isBlackAndWhite() ? 8 : 0) | (setup.isDraft() ? 0x10 : 0)
                | (setup.getCommentsMode() == 0 ? 0x20 : 0) | (setup.isAutoFirstPageNumber() ? 0 : 0x80);
        data[32] = (byte) flags;
        // Errors printed: mode 2 is code 0, 0 is 1, 1 is 2 and 3 is 3.
        int errors = setup.getErrorsMode() == 2 ? 0 : setup.getErrorsMode() == 0 ? 1
                : setup.getErrorsMode() == 1 ? 2 : 3;
        data[33] = (byte) ((setup.getCommentsMode() == 2 ? 1 : 0) | (errors << 1));
        CryptoHelper.writeString(data, 34, printerSettingsId);
    }
}
