package app.chart;

/**
 * Record 644: one control of the sheet, as RecordParser.readLink reads it: the shape id (4 bytes),
 * then the relationship id of its properties part and its name (each a 4-byte count and UTF-16LE
 * characters, -1 for none).
 */
class SortStateRecord extends RecordBase {

    SortStateRecord(SortStateEntry control) {
        recordType = 644;
        data = new byte[12 + TableRecord.length(control.relationshipId) + TableRecord.length(control.name)];
        putInt(data, 0, control.shapeId);
        int pos = CryptoHelper.writeString(data, 4, control.relationshipId);
        CryptoHelper.writeString(data, pos, control.name);
    }
}
