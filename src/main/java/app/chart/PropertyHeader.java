/*
 * Builds a 12-byte record of type 2137 whose byte 4 starts at 1; setEnabled(false) clears it and
 * true leaves it as it is.
 */
package app.chart;

class PropertyHeader extends RecordBase2 {
	void setEnabled(boolean enabled) {
		if (!enabled)
			super.data[4] = 0;
	}

	PropertyHeader() {
		setRecordType(2137);
		setDataSize(12);
		super.data = new byte[getDataSize()];
		super.data[0] = 89;
		super.data[1] = 8;
		super.data[4] = 1;
	}
}
