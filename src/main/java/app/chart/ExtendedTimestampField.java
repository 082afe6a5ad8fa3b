/*
 * Builds a 36-byte record of type 635. The value's four bytes go at offset 0, followed from offset
 * 4 by a cell range read from the reader in the order first row, last row, first column, last
 * column.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class ExtendedTimestampField extends RecordBase {
	ExtendedTimestampField(int value, RecordReader reader) {
		this.recordType = 635;
		this.data = new byte[36];
		RangeBounds2 range = new RangeBounds2();
		range.firstRow = reader.readRow();
		range.lastRow = reader.readRow();
		range.firstColumn = reader.readColumn();
		range.lastColumn = reader.readColumn();
		System.arraycopy(ByteReader.toBytes(value), 0, this.data, 0, 4);
		CryptoHelper.writeBounds(range, this.data, 4);
	}
}
