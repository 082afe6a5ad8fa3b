package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 280: the head of a pivot table definition, as SheetRecordParser2.readSheetFormat reads
 * it: three flag words (the writer's flags first; in the third, 0x40 and 0x80 say that no row
 * GUID and no caption follow), the group count (4 bytes at 28) and the table's name from 32.
 */
class PivotInfoRecord extends RecordBase {

    PivotInfoRecord(PivotTable table, int flags) {
        recordType = 280;
        String name = table.getName();
        data = new byte[36 + TableRecord.length(name)];
        System.arraycopy(ByteReader.toBytes(flags), 0, data, 0, 4);
        System.arraycopy(ByteReader.toBytes(0xC0), 0, data, 8, 4);
        System.arraycopy(ByteReader.toBytes(table.groupCount), 0, data, 28, 4);
        CryptoHelper.writeString(data, 32, name);
    }
}
