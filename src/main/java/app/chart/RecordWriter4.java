/*
 * Serialises a FeatureHeader into this record's data array, under record type 2152 (1940 + 212). A
 * ProtectedRange is first converted to a FeatureHeader: its title and password build the header,
 * and its areas and security descriptor are copied across. The layout is a 27-byte fixed header,
 * then 8 bytes per range, then the flags and name fields, then the optional extra bytes.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class RecordWriter4 extends RecordBase2 {
	public RecordWriter4() {
		setType(1940 + 212);
	}

	/**
	 * An allow-edit range as the legacy reader reads it back: its title is the name, its password
	 * hash the flags, its security descriptor the extra bytes.
	 */
	void writeRecord(ProtectedRange range) {
		FeatureHeader header = new FeatureHeader(range.getTitle(), range.getPassword());
		header.ranges.addAll(range.areas);
		header.extra = range.securityDescriptor;
		writeRecord(header);
	}

	void writeRecord(FeatureHeader pRecord) {
		int headerSize = 27;
		// For example, one range and the name "ab" give 27 + 8 + 8 + 3 + 4 = 50 bytes, plus the
		// length of extra when it is present.
		short recordSize = (short) (headerSize + (pRecord.ranges.size() * 8) + 8 + 3 + (pRecord.getName().length() * 2));
		setSize(recordSize);
		if (pRecord.extra != null)
			setSize(getSize() + (short) (pRecord.extra.length));

		byte[] data = new byte[getSize()];
		int index = 0;

		this.data = data;
		data[index++] = (byte) (0x68);
		data[index++] = (byte) (0x08);

		// Bytes 2 to 11 stay zero and byte 12 is 0x02; skipping 6 more bytes leaves index at 19.
		index += 10;
		data[index++] = (byte) (0x02);

		// range count sits at offset 19, the ranges start right after the fixed header
		index += 6;
		System.arraycopy(ByteReader.toBytes(pRecord.ranges.size()), 0, data, index, 2);
		index = headerSize;

		for (int i = 0; i < (pRecord.ranges.size()); i++) {
			RangeBounds2 structAddress = (RangeBounds2) pRecord.ranges.get(i);
			System.arraycopy(ByteReader.toBytes(structAddress.firstRow), 0, data, index, 2);
			System.arraycopy(ByteReader.toBytes(structAddress.lastRow), 0, data, index + 2, 2);
			System.arraycopy(ByteReader.toBytes(structAddress.firstColumn), 0, data, index + 4, 2);
			System.arraycopy(ByteReader.toBytes(structAddress.lastColumn), 0, data, index + 6, 2);
			index += 8;
		}

		// After the ranges come one byte set to 1 only when extra exists, 4 bytes of skip, the
		// flags in 2 bytes and 4 bytes of skip, then the name length, a byte of 1, and the encoded
		// name.
		if (pRecord.extra != null)
			data[index] = 1;
		index += 4;
		System.arraycopy(ByteReader.toBytes(pRecord.getFlags()), 0, data, index, 2);
		index += 4;
		System.arraycopy(ByteReader.toBytes(pRecord.getName().length()), 0, data, index, 2);
		index += 2;

		data[index++] = (byte) (1);
		// Copies exactly two bytes per name character, so the encoder must return at least that
		// many bytes.
		System.arraycopy(TextCodec.getInstance().encode(pRecord.getName()), 0, data, index, (pRecord.getName().length() * 2));
		index += (pRecord.getName().length() * 2);

		if (pRecord.extra != null)
			System.arraycopy(pRecord.extra, 0, data, index, pRecord.extra.length);
	}
}
