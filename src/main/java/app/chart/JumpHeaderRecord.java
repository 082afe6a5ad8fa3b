package app.chart;

/**
 * Record 247: the head of a pivot area, as SheetRecordParser2 reads it: the area type (byte 0),
 * then the kind (byte 4), the flags (byte 5) and the level (byte 6).
 */
class JumpHeaderRecord extends RecordBase {

    JumpHeaderRecord(RecordHeader area) {
        recordType = 247;
        data = new byte[8];
        data[0] = area.getMode();
        data[4] = area.getKindValue();
        data[5] = area.getFlags();
        data[6] = area.getLevel();
    }
}
