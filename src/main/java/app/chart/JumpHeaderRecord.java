package app.chart;

/**
 * Record 247: the head of a pivot area, as SheetRecordParser2 reads it: the area type (byte 0),
 * then the kind (byte 4), the flags (byte 5) and the level (byte 6); with the offset flag (0x80)
 * the offset range follows: first column, first row, last column, last row at 8, 12, 16, 20.
 */
class JumpHeaderRecord extends RecordBase {

    JumpHeaderRecord(RecordHeader area) {
        recordType = 247;
        data = new byte[(area.getFlags() & 0x80) != 0 ? 24 : 8];
        if (data.length == 24) {
            data[8] = area.colFirst;
            data[12] = area.rowFirst;
            data[16] = area.colLast;
            data[20] = area.rowLast;
        }
        data[0] = area.getMode();
        data[4] = area.getKindValue();
        data[5] = area.getFlags();
        data[6] = area.getLevel();
    }
}
