package app.chart;

import app.chart.common.util.ByteReader;

class GeometryRecord extends RecordBase {
	GeometryRecord() {
		super.recordType = 151;
	}

	/**
	 * The 29-byte pane layout RecordParser.readStats reads: the x and y split as doubles at 0 and 8,
	 * the far pane's top row and left column at 16 and 20, the active pane at 24, and flags at 28.
	 * Bit 0 marks a frozen pane; bit 1 means it is not split.
	 */
	void fillFrom(SpanTracker position, boolean isDate, boolean daySelected) {
		data = new byte[29];
		System.arraycopy(ByteReader.toBytes((double) position.getSplitX()), 0, data, 0, 8);
		System.arraycopy(ByteReader.toBytes((double) position.getSplitY()), 0, data, 8, 8);
		System.arraycopy(ByteReader.toBytes(position.getTopRow()), 0, data, 16, 4);
		System.arraycopy(ByteReader.toBytes(position.getLeftColumn()), 0, data, 20, 4);
		data[24] = position.getMode();
		if (isDate) {
			int flags = 0x1;
			if (!daySelected)
				flags |= 0x2;
			data[28] = (byte) (data[28] | flags);
		}
	}
}
