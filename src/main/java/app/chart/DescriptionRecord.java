package app.chart;

/**
 * Record 628: a table's alternative text, its display name then its description (each a 4-byte
 * count and UTF-16LE characters; -1 for none), between the future records 35 and 36.
 */
class DescriptionRecord extends RecordBase {

    DescriptionRecord(Table2 table) {
        recordType = 628;
        String title = table.getDisplayName();
        String description = table.getDescription();
        data = new byte[8 + TableRecord.length(title) + TableRecord.length(description)];
        int pos = CryptoHelper.writeString(data, 0, title);
        CryptoHelper.writeString(data, pos, description);
    }
}
