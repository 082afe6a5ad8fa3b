package app.chart;

/**
 * Record 513: the table style options of a table or of a pivot table: a flags byte and the style
 * name from 2.
 */
class FlagsRecord4 extends RecordBase {
	/**
	 * A pivot table's, as SheetRecordParser2.readProtectionFlags reads them: 2 fit columns, 4
	 * hidden, 8 totals only, 0x10 sort items, 0x20 valid.
	 */
	FlagsRecord4(PivotTable table) {
		recordType = 513;
		String style = table.getCaptionString();
		data = new byte[6 + TableRecord.length(style)];
		data[0] = (byte) ((table.isAutoFitColumns() ? 2 : 0) | (table.isHidden() ? 4 : 0)
				| (table.isTotalsOnly() ? 8 : 0) | (table.isSortItems() ? 0x10 : 0)
				| (table.validFlag ? 0x20 : 0));
		CryptoHelper.writeString(data, 2, style);
	}

	FlagsRecord4(Table2 dv) {
		recordType = 513;
		// The size is 6 bytes plus 2 per text character, so with no text it is 6.
		data = new byte[6
				+ (dv.getDisplayText() != null ? dv.getDisplayText().length()
						* 2 : 0)];
		byte flags = 0;
		if (dv.isReadOnly())
			flags |= 1;
		if (dv.hasBorder())
			flags |= 2;
		if (dv.isFrozen())
			flags |= 4;
		if (dv.isPrinted()) {
			flags |= 8;
		}
		// Byte 0 holds the bits: 1 read-only, 2 border, 4 frozen, 8 printed.
		data[0] = flags;
		if (dv.getDisplayText() != null)
			CryptoHelper.writeString(data, 2, dv
					.getDisplayText());
	}
}
