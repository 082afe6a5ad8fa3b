package app.chart;

/**
 * Record 187 (188 ends it): a range source, its reference ("Sheet1!A1:C9" or a defined name) and
 * the relationship id of the book it is in, each a 4-byte count and UTF-16LE characters (-1 for
 * none).
 */
class RangeSourceRecord extends RecordBase {
    RangeSourceRecord(SourceRange source, String relationshipId) {
        recordType = 187;
        String reference = source.reference;
        if (reference == null && source.range != null) {
            String sheet = source.range.getSheetName();
            if (NameUtil.needsQuotes(sheet)) {
                sheet = "'" + sheet.replace("'", "''") + "'";
            }
            reference = sheet + "!" + source.range.getAddress();
        }
        data = new byte[8 + TableRecord.length(reference) + TableRecord.length(relationshipId)];
        CryptoHelper.writeString(data, CryptoHelper.writeString(data, 0, reference), relationshipId);
    }
}
