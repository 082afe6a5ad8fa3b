package app.chart;

/**
 * Record 1062: a pivot table's extension options, as SheetRecordParser2.readPageSetup reads them:
 * the flags byte at 4 (0x10 labels not merged, 0x04 outline) and two texts from 9, which the
 * table does not keep (written as none).
 */
class PivotStyleRecord extends RecordBase {

    PivotStyleRecord(PivotTable table) {
        recordType = 1062;
        data = new byte[17];
        data[4] = (byte) ((table.isMergeLabels() ? 0 : 0x10) | (table.isOutline() ? 0x04 : 0));
        int pos = CryptoHelper.writeString(data, 9, null);
        CryptoHelper.writeString(data, pos, null);
    }
}
