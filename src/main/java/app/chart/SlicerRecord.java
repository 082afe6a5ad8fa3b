package app.chart;

/**
 * Record 1081: one slicer part of the sheet, its relationship id (a 4-byte character count and
 * UTF-16LE characters); 1082 ends it, between 1079 and 1080.
 */
class SlicerRecord extends RecordBase {

    SlicerRecord(String id) {
        recordType = 1081;
        data = new byte[4 + TableRecord.length(id)];
        CryptoHelper.writeString(data, 0, id);
    }
}
