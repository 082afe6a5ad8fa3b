/*
 * Builds an 8-byte header whose setters each write one field at a fixed offset: the two words at 0
 * and 2, the flag byte at 4 and the code byte at 6.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class PacketHeader2 extends RecordBase2 {
	PacketHeader2() {
		this.setCapacity(128);
		this.setLength(8);
		this.data = new byte[8];
	}

	void setCodeByte(byte value) {
		this.data[6] = value;
	}

	void setFlagByte(byte value) {
		this.data[4] = value;
	}

	void setWordHigh(int value) {
		System.arraycopy(ByteReader.intToBytes(value), 0, this.data, 2, 2);
	}

	void setWordLow(int value) {
		System.arraycopy(ByteReader.intToBytes(value), 0, this.data, 0, 2);
	}
}
