/*
 * Holds a list of unsigned 32-bit values stored as Long, read from or written to a byte stream as
 * consecutive UInt32 entries.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;
import app.chart.common.io.BinaryReader;
import java.util.ArrayList;

class ValueTable {
	private ArrayList values;
	ValueTable() {
		this.values = new ArrayList();
	}
	ValueTable(ArchiveInput archive) {
		this.values = new ArrayList();
		archive.seek(0L);
		// Reads length/4 values from the start, so trailing bytes are dropped: a 10-byte archive
		// gives two values.
		readValues(archive, (int)archive.length()/4);
	}
	BufferedByteStream buildTable() {
		BufferedByteStream buff = new BufferedByteStream();
		
		long index = 0;
		long valueLong;
		BinaryWriter writer = new BinaryWriter(buff, TextCodec.defaultCharset());
		
		while ((index&0xFFFFFFFFL) < values.size()) {
			valueLong = getValue(index);
			// Only the low 32 bits of each value are written, so a value added above that range
			// loses its high bits.
			writer.writeUInt32(valueLong&0xFFFFFFFFL);
			index ++;
		}
		return buff;
	}
	void addValue(long value) {
		ListUtil.add(values, Long.valueOf(value));
	}
	void readValues(ArchiveInput archive, int numValues) {
		BinaryReader reader = new BinaryReader(archive, TextCodec.defaultCharset());
		int index;
		long valueLong;
		for (index = 0; index < numValues; index ++) {
			valueLong = reader.readUInt32();
			ListUtil.add(values, Long.valueOf(valueLong));
		}
	}
	int getCount() {
		return values.size();
	}
	long getValue(long index) {
		return ((Long)values.get((int)(index&0xFFFFFFFFL)));
	}
}
