package app.chart;

/**
 * Record 1161: the head of a pivot area in the extension block, as SheetRecordParser2 reads it:
 * the area type (byte 4), the kind (byte 8), the flags (byte 9) and the level (byte 10); with the
 * offset flag (0x80) the offset range follows at 12, 16, 20, 24 (as JumpHeaderRecord's).
 */
class AreaHeaderRecord extends RecordBase {

    AreaHeaderRecord(RecordHeader area) {
        recordType = 1161;
        data = new byte[(area.getFlags() & 0x80) != 0 ? 28 : 12];
        if (data.length == 28) {
            data[12] = area.colFirst;
            data[16] = area.rowFirst;
            data[20] = area.colLast;
            data[24] = area.rowLast;
        }
        data[4] = area.getMode();
        data[8] = area.getKindValue();
        data[9] = area.getFlags();
        data[10] = area.getLevel();
    }
}
