package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 1165: one reference of an extension pivot area, as SheetRecordParser2 reads it: the field
 * index (4 bytes at 4), the flags (2 bytes at 12) and the selection bit (byte 14).
 */
class LookupCellRecord extends RecordBase {

    LookupCellRecord(GroupEntry reference) {
        recordType = 1165;
        data = new byte[16];
        System.arraycopy(ByteReader.toBytes(reference.getIndex()), 0, data, 4, 4);
        System.arraycopy(ByteReader.toBytes((short) reference.getFlags()), 0, data, 12, 2);
        data[14] = (byte) (reference.isSelected() ? 1 : 0);
    }
}
