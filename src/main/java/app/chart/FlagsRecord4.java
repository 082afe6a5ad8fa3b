package app.chart;

class FlagsRecord4 extends RecordBase {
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
