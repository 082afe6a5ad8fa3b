package app.chart;

/**
 * Record 247: the head of a pivot area, as SheetRecordParser2 reads it: the area type (byte 0),
 * then the kind (byte 4), the flags (byte 5) and the level (byte 6); with the offset flag (0x80)
 * the offset range follows: first column, first row, last column, last row at 8, 12, 16, 20.
 */
class JumpHeaderRecord extends RecordBase {

    JumpHeaderRecord(CodingUnit area) {
        recordType = 247;
        data = new byte[(area.getFlags() & 0x80) != 0 ? 24 : 8];
        if (data.length == 24) {
            data[8] = area.columnStart;
            data[12] = area.rowStart;
            data[16] = area.columnEnd;
            data[20] = area.rowEnd;
        }
        data[0] = area.type;
        data[4] = (byte) area.getAxis();
        data[5] = area.getFlags();
        data[6] = area.scope;
    }
}
