package app.chart;

/**
 * Record 550: the relationship id of the sheet's drawing, a 4-byte character count and UTF-16LE
 * characters (RecordParser reads it with CryptoHelper.readLongString).
 */
class DrawingRecord extends RecordBase {

    DrawingRecord(String id) {
        recordType = 550;
        data = new byte[4 + id.length() * 2];
        CryptoHelper.writeString(data, 0, id);
    }
}
