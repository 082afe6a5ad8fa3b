/*
 * Encodes a table style as a record of type 510. The flag byte sets 2 for pivot and 4 for table,
 * the element count takes four bytes at offset 2, and from offset 6 comes either the name written
 * by CryptoHelper.writeString or four 0xFF bytes.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class TableStyleRecord extends RecordBase {
	TableStyleRecord(TableStyle tableStyle) {
		int size;
		this.recordType = 510;
		if (tableStyle.getName() != null) {
			// Ten fixed bytes plus two per name character, so a 5-character name gives 20 bytes.
			size = 10 + (tableStyle.getName().length() * 2);
		} else {
			size = 10;
		}
		this.data = new byte[size];
		byte[] emptyName = {-1, -1, -1, -1};
		byte flags = tableStyle.isPivot() ? (byte) 2 : 0;
		if (tableStyle.isTable()) {
			flags = (byte) (flags | 4);
		}
		this.data[0] = flags;
		System.arraycopy(ByteReader.toBytes(tableStyle.getElements().getCount()), 0, this.data, 2, 4);
		if (tableStyle.getName() != null) {
			CryptoHelper.writeString(this.data, 6, tableStyle.getName());
		} else {
			System.arraycopy(emptyName, 0, this.data, 6, 4);
		}
	}
}
