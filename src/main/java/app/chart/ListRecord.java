/*
 * Builds a fixed 60-byte record describing a filtered range, plus one child record per list entry.
 * writeRecords must run before visit for children to exist. It fills the header from the context's
 * range, counts the entries, and creates child writers in a set order: non-date entries first,
 * then an optional terminator, then date entries. visit hands the visitor to this record and then
 * to each child in that same order.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class ListRecord extends RecordBase2 {
	ListRecord() {
		setType(2174);
	}
	
	private RecordBase2[] children;
	
	private int writeHeader(FilterColumn connection) {
		byte bytes[] = this.data;
		bytes[0] = 126;
		bytes[1] = 8;
		bytes[2] = 1;
		
		RangeBounds2 area = connection.getContext().getHeader().getRange();
		// Each bound is written as its low two bytes: row bounds at offsets 4 and 6, column bounds
		// at 8 and 10.
		System.arraycopy(ByteReader.toBytes(area.firstRow), 0, this.data, 4, 2);
		System.arraycopy(ByteReader.toBytes(area.lastRow), 0, this.data, 6, 2);
		System.arraycopy(ByteReader.toBytes(area.firstColumn), 0, this.data, 8, 2);
		System.arraycopy(ByteReader.toBytes(area.lastColumn), 0, this.data, 10, 2);
		
		return 12;
	}
	
	void writeRecords(FilterColumn connection) {
		children = null;
		RecordList list = (RecordList) connection.getItems();
		setSize(60);
		this.data = new byte[getSize()];
		// header
		int abs = writeHeader(connection);
		this.data[abs] = (byte) connection.getSortType();
		abs += 2;
		if (connection.hasHeader()) {
			this.data[abs] = 1;
		}
		abs += 4;
		// Header reserved.
		abs += 8;
		// List Size
		int size = list.getCount();
		int itemCount = 0;
		for (Object filter : list) {
			if (filter instanceof DateFilter) {
				itemCount++;
			}
		}
		// The stored size counts non-date entries plus the terminator, e.g. 5 entries with 2 date
		// filters and a terminator give 5 - 2 + 1 = 4.
		size -= itemCount;
		if (list.hasTerminator()) {
			size++;
		}
		System.arraycopy(ByteReader.toBytes(size), 0, this.data, abs, 4);
		abs += 4;
		
		// Filter Count
		System.arraycopy(ByteReader.toBytes(itemCount), 0, this.data, abs, 4);
		abs += 4;
		ConstantTypeA header = connection.getContext().getHeader();
		if (header.source == null || header.source instanceof Sheet) {
			this.data[abs] = 8;
		}
		abs++;
		abs += 5;
		
		int tableIndex = -1;
		if (header.source != null && header.source instanceof Table2) {
			tableIndex = ((Table2) header.source).getIndex();
		}
		
		System.arraycopy(ByteReader.toBytes(tableIndex), 0, this.data, abs, 4);
		abs += 4;
		
		// The array length equals all entries plus the terminator, so the three loops below fill
		// it exactly; itemCount is reused as the fill index.
		children = new RecordBase2[size + itemCount];
		itemCount = 0;
		for (Object filter : list) {
			if (filter instanceof DateFilter) {
				continue;
			}
			
			PacketWriter tw = new PacketWriter();
			tw.writeText(connection, filter);
			children[itemCount++] = tw;
		}
		
		if (list.hasTerminator()) {
			PacketWriter tw = new PacketWriter();
			tw.writeTerminator(connection);
			children[itemCount++] = tw;
		}
		
		for (Object filter : list) {
			if (filter instanceof DateFilter) {
				PacketWriter tw = new PacketWriter();
				tw.writeItem(connection, (DateFilter) filter);
				children[itemCount++] = tw;
			}
		}
	}
	
	@Override
	void visit(RecordVisitor visitor) {
		super.visit(visitor);
		
		if (null != children) {
			for (RecordBase2 kid : children) {
				kid.visit(visitor);
			}
		}
	}
}
