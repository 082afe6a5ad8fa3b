package app.chart;

/**
 * Record 1161: the head of a pivot area in the extension block, as SheetRecordParser2 reads it:
 * the area type (byte 4), the kind (byte 8), the flags (byte 9) and the level (byte 10); with the
 * offset flag (0x80) the offset range follows at 12, 16, 20, 24 (as JumpHeaderRecord's).
 */
class AreaHeaderRecord extends RecordBase {

    AreaHeaderRecord(CodingUnit area) {
        recordType = 1161;
        data = new byte[(area.getFlags() & 0x80) != 0 ? 28 : 12];
        if (data.length == 28) {
            data[12] = area.columnStart;
            data[16] = area.rowStart;
            data[20] = area.columnEnd;
            data[24] = area.rowEnd;
        }
        data[4] = area.type;
        data[8] = (byte) area.getAxis();
        data[9] = area.getFlags();
        data[10] = area.scope;
    }
}
