package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 251: one reference of a pivot area, as SheetRecordParser2 reads it: the field index (4
 * bytes) and the flags (2 bytes at 8).
 */
class JumpCellRecord extends RecordBase {

    JumpCellRecord(CellRecord reference) {
        recordType = 251;
        data = new byte[12];
        System.arraycopy(ByteReader.toBytes(reference.fieldIndex), 0, data, 0, 4);
        System.arraycopy(ByteReader.toBytes((short) reference.flags), 0, data, 8, 2);
    }
}
