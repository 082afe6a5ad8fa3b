package app.chart;

/**
 * Record 1161: the head of a pivot area in the extension block, as SheetRecordParser2 reads it:
 * JumpHeaderRecord's area head four bytes on (type 4, kind 8, flags 9, level 10, offsets 12-24).
 */
class AreaHeaderRecord extends RecordBase {

    AreaHeaderRecord(CodingUnit area) {
        recordType = 1161;
        data = JumpHeaderRecord.head(area, 4);
    }
}
