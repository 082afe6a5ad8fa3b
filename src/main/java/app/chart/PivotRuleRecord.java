package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 558: a conditional format of a pivot table, its priority, scope and type (4 bytes each);
 * its areas follow.
 */
class PivotRuleRecord extends RecordBase {

    PivotRuleRecord(RowDescriptor format) {
        recordType = 558;
        data = new byte[12];
        System.arraycopy(ByteReader.toBytes(format.priority), 0, data, 0, 4);
        System.arraycopy(ByteReader.toBytes(format.scope), 0, data, 4, 4);
        System.arraycopy(ByteReader.toBytes(format.type), 0, data, 8, 4);
    }
}
