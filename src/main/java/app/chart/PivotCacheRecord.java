package app.chart;

/**
 * Record 513: a pivot table's style options, as SheetRecordParser2.readProtectionFlags reads them:
 * the flags byte (2 fit columns, 4 hidden, 8 totals only, 0x10 sort items, 0x20 valid) and the
 * style name from 2.
 */
class PivotCacheRecord extends RecordBase {

    PivotCacheRecord(PivotTable table) {
        recordType = 513;
        String style = table.getCaptionString();
        data = new byte[6 + TableRecord.length(style)];
        data[0] = (byte) ((table.isAutoFitColumns() ? 2 : 0) | (table.isHidden() ? 4 : 0)
                | (table.isTotalsOnly() ? 8 : 0) | (table.isSortItems() ? 0x10 : 0)
                | (table.valid ? 0x20 : 0));
        CryptoHelper.writeString(data, 2, style);
    }
}
