package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 251: one reference of a pivot area, as SheetRecordParser2 reads it: the field index (4
 * bytes), the flags (2 bytes at 8) and the selection bit (byte 10).
 */
class JumpCellRecord extends RecordBase {

    JumpCellRecord(GroupEntry reference) {
        recordType = 251;
        data = new byte[12];
        System.arraycopy(ByteReader.toBytes(reference.getIndex()), 0, data, 0, 4);
        System.arraycopy(ByteReader.toBytes((short) reference.getFlags()), 0, data, 8, 2);
        data[10] = (byte) (reference.isSelected() ? 1 : 0);
    }
}
