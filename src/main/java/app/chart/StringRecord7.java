package app.chart;

import app.chart.common.util.ByteReader;

class StringRecord7 extends RecordBase {
	StringRecord7() {
		recordType = 19;
	}

	/**
	 * Linear search over the book's fonts. Returns -1 when no font has the id.
	 */
	private int findIndex(int rawIndex, Workbook4 book1) {
		for (int i = 0; i < book1.getFonts().getCount(); i++)
			if (rawIndex == book1.getFonts().get(i).getId())
				return i;
		return -1;
	}

	void write(FormattedString container, Workbook3 book) {
		byte[] raw = container.getData();
		int rawLen = raw.length;
		// Each 4-byte raw pair becomes two 2-byte fields. Example: 8 raw bytes give a count of 2
		// and 8 output bytes.
		data = new byte[5 + container.name.length() * 2 + 4 + rawLen];
		data[0] = 1;
		int offset = CryptoHelper.writeString(data, 1, container.name);
		System.arraycopy(ByteReader.toBytes(raw.length / 4), 0, data, offset,
				4);
		offset += 4;
		for (int i = 0; i < rawLen; i += 4) {
			int value1 = ByteReader.readShort(raw, i);
			// The font id is replaced by the font's position in the book, which is -1 when
			// absent.
			int rawIndex = ByteReader.readShort(raw, i + 2);
			int index = findIndex(rawIndex, book.getBook());
			System.arraycopy(ByteReader.toBytes(value1), 0, data,
					offset, 2);
			offset += 2;
			System.arraycopy(ByteReader.toBytes(index), 0, data,
					offset, 2);
			offset += 2;
		}
	}

	void setText(String text) {
		// Sized like the name part of write, without the pair table. Byte 0 is left at 0.
		data = new byte[5 + text.length() * 2];
		CryptoHelper.writeString(data, 1, text);
	}

}
