package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 161: the start of an auto filter, its range as RecordParser.readBlock reads it: first
 * row, last row, first column and last column, 4 bytes each.
 */
class FilterRangeRecord extends RecordBase {

    FilterRangeRecord(RangeBounds2 range) {
        recordType = 161;
        data = new byte[16];
        System.arraycopy(ByteReader.toBytes(range.firstRow), 0, data, 0, 4);
        System.arraycopy(ByteReader.toBytes(range.lastRow), 0, data, 4, 4);
        System.arraycopy(ByteReader.toBytes(range.firstColumn), 0, data, 8, 4);
        System.arraycopy(ByteReader.toBytes(range.lastColumn), 0, data, 12, 4);
    }
}
