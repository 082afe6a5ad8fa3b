package app.chart;

/**
 * Record 1161: the head of a pivot area in the extension block, as SheetRecordParser2 reads it:
 * the area type (byte 4), the kind (byte 8), the flags (byte 9) and the level (byte 10).
 */
class AreaHeaderRecord extends RecordBase {

    AreaHeaderRecord(RecordHeader area) {
        recordType = 1161;
        data = new byte[12];
        data[4] = area.getMode();
        data[8] = area.getKindValue();
        data[9] = area.getFlags();
        data[10] = area.getLevel();
    }
}
