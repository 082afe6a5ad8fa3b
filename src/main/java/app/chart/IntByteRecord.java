/*
 * Builds record type 370, whose five bytes are an int followed by one byte.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class IntByteRecord extends RecordBase {
	IntByteRecord() {
		super.recordType = 370;
	}

	void fillFrom(int first, byte second) {
		super.data = new byte[5];
		System.arraycopy(ByteReader.toBytes(first), 0, super.data, 0, 4);
		super.data[4] = second;
	}

}
