package app.chart;

/**
 * Record 1062: a pivot table's extension options, as SheetRecordParser2.readPageSetup reads them:
 * the flags byte at 4 (0x10 labels not merged, 0x04 outline) and the label and title texts from 9
 * (-1 for none).
 */
class PivotStyleRecord extends RecordBase {

    PivotStyleRecord(PivotTable table) {
        recordType = 1062;
        data = new byte[17 + TableRecord.length(table.labelText) + TableRecord.length(table.titleText)];
        data[4] = (byte) ((table.isMergeLabels() ? 0 : 0x10) | (table.isOutline() ? 0x04 : 0));
        int pos = CryptoHelper.writeString(data, 9, table.labelText);
        CryptoHelper.writeString(data, pos, table.titleText);
    }
}
