package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 1147: a conditional format of a pivot table in the extension block, its priority, scope
 * and type (4 bytes each at 20, 24 and 28); its areas follow.
 */
class GroupStartRecord extends RecordBase {

    GroupStartRecord(RowDescriptor format) {
        recordType = 1147;
        data = new byte[32];
        System.arraycopy(ByteReader.toBytes(format.priority), 0, data, 20, 4);
        System.arraycopy(ByteReader.toBytes(format.scope), 0, data, 24, 4);
        System.arraycopy(ByteReader.toBytes(format.type), 0, data, 28, 4);
    }
}
