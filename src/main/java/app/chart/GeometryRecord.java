package app.chart;

import app.chart.common.util.ByteReader;

class GeometryRecord extends RecordBase {
	GeometryRecord() {
		super.recordType = 151;
	}

	/**
	 * The 29-byte layout is span size and count as doubles at 0 and 8, start and length at 16 and
	 * 20, mode at 24, and date flags at 28. Bit 0 marks a date; bit 1 means no day is selected.
	 */
	void fillFrom(SpanTracker position, boolean isDate, boolean daySelected) {
		data = new byte[29];
		System.arraycopy(ByteReader.toBytes((double) position.getSpanSize()), 0, data, 0, 8);
		System.arraycopy(ByteReader.toBytes((double) position.getSpanCount()), 0, data, 8, 8);
		System.arraycopy(ByteReader.toBytes(position.getStart()), 0, data, 16, 4);
		System.arraycopy(ByteReader.toBytes(position.getLength()), 0, data, 20, 4);
		data[24] = position.getMode();
		if (isDate) {
			int flags = 0x1;
			if (!daySelected)
				flags |= 0x2;
			data[28] = (byte) (data[28] | flags);
		}
	}
}
