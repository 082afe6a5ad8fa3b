package app.chart;

/**
 * Record 552: the relationship id of the sheet's header and footer drawing, a 4-byte character
 * count and UTF-16LE characters (RecordParser reads it with CryptoHelper.readLongString).
 */
class LegacyDrawingHeaderFooterRecord extends RecordBase {

    LegacyDrawingHeaderFooterRecord(String id) {
        recordType = 552;
        data = new byte[4 + id.length() * 2];
        CryptoHelper.writeString(data, 0, id);
    }
}
