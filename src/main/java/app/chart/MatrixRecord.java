/*
 * Builds record 476 as a 48-byte payload of six 8-byte values from the spec: m11, m12, m21 and m22
 * from offset 0, then dx at 32 and dy at 40.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class MatrixRecord extends RecordBase {
	MatrixRecord(Spec spec) {
		recordType = 476;
		data = new byte[48];
		System.arraycopy(ByteReader.toBytes(spec.getM11()), 0,
				data, 0, 8);
		System.arraycopy(ByteReader.toBytes(spec.getM12()), 0,
				data, 8, 8);
		System.arraycopy(ByteReader.toBytes(spec.getM21()), 0,
				data, 16, 8);
		System.arraycopy(ByteReader.toBytes(spec.getM22()), 0,
				data, 24, 8);
		System.arraycopy(ByteReader.toBytes(spec.getDx()), 0,
				data, 32, 8);
		System.arraycopy(ByteReader.toBytes(spec.getDy()), 0,
				data, 40, 8);
	}

}
