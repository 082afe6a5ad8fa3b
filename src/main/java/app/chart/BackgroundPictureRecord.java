package app.chart;

/**
 * Record 562: the relationship id of the sheet's background picture, a 4-byte character count
 * and UTF-16LE characters (RecordParser reads it with CryptoHelper.readLongString).
 */
class BackgroundPictureRecord extends RecordBase {

    BackgroundPictureRecord(String id) {
        recordType = 562;
        data = new byte[4 + id.length() * 2];
        CryptoHelper.writeString(data, 0, id);
    }
}
