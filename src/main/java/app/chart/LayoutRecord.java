package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 297: the head of a row or column line of a pivot table, as SheetRecordParser2 reads it:
 * how many leading item indexes repeat the line before (2 bytes), the item type (2 bytes at 2)
 * and the flags (4 bytes at 8; the reader keeps them shifted left by one).
 */
class LayoutRecord extends RecordBase {

    LayoutRecord(int[] line) {
        recordType = 297;
        data = new byte[12];
        System.arraycopy(ByteReader.toBytes((short) line[0]), 0, data, 0, 2);
        System.arraycopy(ByteReader.toBytes((short) line[1]), 0, data, 2, 2);
        System.arraycopy(ByteReader.toBytes(line[3] >> 1), 0, data, 8, 4);
    }
}
