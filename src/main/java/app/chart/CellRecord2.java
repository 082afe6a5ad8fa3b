package app.chart;

import app.chart.common.util.ByteReader;

class CellRecord2 extends RecordBase2 {
	/**
	 * Bytes 0-19 are the cell header, and data is copied after it.
	 */
	CellRecord2(byte[] data) {
		setType(6);
		// 20 header size.
		setSize((short) (20 + data.length));
		this.data = new byte[getSize()];
		this.data[19] = -1;
		System.arraycopy(data, 0, this.data, 20, data.length);
	}
	
	/**
	 * The formula cell of row and column with its format, result and option bits (flagged adds
	 * bit 8), as RowBlockWriter gives them. A result of the calculation (a formula value) is
	 * written by its kind: a number, text (its text follows in a STRING record), a truth value or
	 * an error code.
	 */
	void set(int row, byte column, int xf, int type, Object value, int options, boolean flagged) {
		if (value instanceof NodeView) {
			NodeView result = (NodeView) value;
			switch (result.getDepth()) {
			case 3:
				type = 1;
				value = ((NumberValue) result).getValue();
				break;
			case 2:
				type = 4;
				break;
			case 1:
				type = 2;
				value = ((BoolExpression) result).getValue();
				break;
			case 0:
				type = 3;
				value = ((ErrorValue) result).code();
				break;
			default:
				type = 0;
			}
		}
		setCell(row, column, xf, type, value, flagged, (byte) options);
	}

	/**
	 * Writes row and column into the header. Flag bits in byte 14 are ORed in and never cleared,
	 * so a repeated call keeps earlier bits.
	 */
	void setCell(int row, byte ptg0, int col, int type, Object value, boolean flagged, byte ptg1) {
		// row low-high
		System.arraycopy(ByteReader.toBytes(row), 0, this.data, 0, 2);
		this.data[2] = ptg0;
		
		// col low-high
		System.arraycopy(ByteReader.toBytes(col), 0, this.data, 4, 2);
		this.data[14] |= ptg1;
		
		if (flagged) {
			this.data[14] |= 8;
		}
		
		// Only types 1 and 6 fill bytes 6-13 with a double. Every other type sets bytes 12-13 to
		// 0xFF and puts a code in byte 6.
		switch (type) {
		case 1:
			System.arraycopy(ByteReader.toBytes(((Double) value).doubleValue()), 0, this.data, 6, 8);
			break;
		
		case 4:
			this.data[6] = 0;
			this.data[12] = (byte) 255;
			this.data[13] = (byte) 255;
			break;
		
		case 3:
			this.data[12] = (byte) 255;
			this.data[13] = (byte) 255;
			// A value of -2 writes code 3 with no payload byte, the same as the default branch.
			if (-2 == ((Byte) value).byteValue()) {
				this.data[6] = 3;
			} else {
				this.data[6] = 2;
				this.data[8] = ((Byte) value).byteValue();
			}
			break;
		
		case 2:
			this.data[6] = 1;
			this.data[8] = ((Boolean) value).booleanValue() ? (byte) 1 : (byte) 0;
			this.data[12] = (byte) 255;
			this.data[13] = (byte) 255;
			break;
		
		case 6:
			System.arraycopy(ByteReader.toBytes(NumberCodec.decodeDouble(((Integer) value).intValue())), 0, this.data, 6, 8);
			break;
		
		default:
			this.data[6] = 3;
			this.data[12] = (byte) 255;
			this.data[13] = (byte) 255;
			break;
		}
	}
}
