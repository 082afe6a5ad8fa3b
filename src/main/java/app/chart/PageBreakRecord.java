package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 396: one page break, as RecordParser.readRange reads it: the row or column it comes after
 * and the first and last cell it spans (4 bytes each).
 */
class PageBreakRecord extends RecordBase {

    PageBreakRecord() {
        recordType = 396;
    }

    /** Takes a break of a PageBreakList (a Bounds). */
    void init(Object entry) {
        Bounds pageBreak = (Bounds) entry;
        data = new byte[12];
        System.arraycopy(ByteReader.toBytes(pageBreak.getSize()), 0, data, 0, 4);
        System.arraycopy(ByteReader.toBytes(pageBreak.getMinimum()), 0, data, 4, 4);
        System.arraycopy(ByteReader.toBytes(pageBreak.getMaximum()), 0, data, 8, 4);
    }
}
