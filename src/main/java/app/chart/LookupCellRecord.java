package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 1165: one reference of an extension pivot area, as SheetRecordParser2 reads it: the field
 * index (4 bytes at 4) and the flags (2 bytes at 12).
 */
class LookupCellRecord extends RecordBase {

    LookupCellRecord(CellRecord reference) {
        recordType = 1165;
        data = new byte[16];
        System.arraycopy(ByteReader.toBytes(reference.fieldIndex), 0, data, 4, 4);
        System.arraycopy(ByteReader.toBytes((short) reference.flags), 0, data, 12, 2);
    }
}
