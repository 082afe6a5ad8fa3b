package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 303: a pivot table format, its state (byte 0) and its differential format index (4 bytes
 * at 2), as SheetRecordParser2.readNameRecord reads it; its area follows.
 */
class RecordRefRecord extends RecordBase {

    RecordRefRecord(PivotFormat format) {
        recordType = 303;
        data = new byte[6];
        data[0] = format.state;
        System.arraycopy(ByteReader.toBytes(format.index), 0, data, 2, 4);
    }
}
