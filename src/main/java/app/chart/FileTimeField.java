/*
 * An 8-byte record of type 1163: the first four bytes stay zero and the value's bytes fill the
 * last four.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class FileTimeField extends RecordBase {
	FileTimeField(int value) {
		this.recordType = 1163;
		this.data = new byte[8];
		System.arraycopy(ByteReader.toBytes(value), 0, this.data, 4, 4);
	}
}
