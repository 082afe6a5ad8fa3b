/*
 * Encodes a RevisionList as a 46-byte record of type 398: a flag byte that starts at 13, two
 * 16-byte identifier slots, the start row, the constant 2, a second flag byte, and the first two
 * bytes of maxDepth.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class ZipHeaderField extends RecordBase {
	ZipHeaderField(RevisionList report) {
		this.recordType = 398;
		this.data = new byte[46];
		this.data[0] = 13;
		if (report.showGrid) {
			byte[] bArr = this.data;
			bArr[0] = (byte) (bArr[0] | 2);
		}
		// docBytes must hold at least 16 bytes, or arraycopy throws.
		System.arraycopy(report.docBytes, 0, this.data, 2, 16);
		byte[] secondaryId = report.thumbBytes;
		if (secondaryId == null) {
			// Without thumbBytes, the second 16-byte slot repeats docBytes.
			secondaryId = report.docBytes;
		}
		System.arraycopy(secondaryId, 0, this.data, 18, 16);
		System.arraycopy(ByteReader.toBytes(report.startRow), 0, this.data, 34, 4);
		System.arraycopy(ByteReader.toBytes(2), 0, this.data, 38, 4);
		int flags = 0;
		// Bit 1 is set when fitToPage is off, and bit 2 when autoSave is on.
		if (!report.fitToPage) {
			flags = 1;
		}
		if (report.autoSave) {
			flags |= 2;
		}
		this.data[42] = (byte) flags;
		System.arraycopy(ByteReader.toBytes(report.maxDepth), 0, this.data, 44, 2);
	}
}
