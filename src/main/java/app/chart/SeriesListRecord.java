/*
 * Record of type 2152 built from an IgnoredErrors object: serialize writes a fixed header, the
 * item count, one 8-byte block of row and column bounds per RangeBounds2, then the flags. Bytes
 * beyond the 8224-byte limit go into a ContinuationRecord, which visit hands the visitor after
 * this record.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import java.util.ArrayList;
import java.util.Iterator;

class SeriesListRecord extends RecordBase2 {

	private byte[] buffer = null;
	private ArrayList continuation = null;

	SeriesListRecord() {
	    setType(2152);
	}
	
	@Override
	void visit(RecordVisitor v) {
		super.visit(v);
		if (continuation != null) {
			Iterator iter = continuation.iterator();
			while (iter.hasNext()) {
				((ContinuationRecord) iter.next()).visit(v);
			}
		}
	}

	void serialize(IgnoredErrors relationship) {
	    // Header plus 8 bytes per item, capped; e.g. 2 items give 47 bytes.
	    setLength((short) Math.min(31 + relationship.items.size()*8, 8224));
		if (getLength() > 8224) {
		    setLength((short) 8224);
		}
		data = new byte[getLength()];
		buffer = data;
		data[0] = 104;
		data[1] = 8;
		data[12] = 3;
		System.arraycopy(ByteReader.toBytes(relationship.items.size()), 0, data, 19, 2);
		data[21] = 4;
		int offset = 27;
		for (int i = 0; i < relationship.items.size(); i++) {
			RangeBounds2 area = (RangeBounds2) relationship.items.get(i);
			System.arraycopy(ByteReader.toBytes(area.firstRow), 0, data, offset, 2);
			offset += 2;
			System.arraycopy(ByteReader.toBytes(area.lastRow), 0, data, offset, 2);
			offset += 2;
			// Offset lands on 8223 only for the item at index 1024 (27 + 1024*8 + 4).
			if (offset == 8223) {
				// the value straddles the record end; its high byte goes into a continuation record
				data[offset] = (byte) area.firstColumn;
				buffer = data;
				RecordBase2 next = new ContinuationRecord();
				continuation = new ArrayList();
				continuation.add(next);
				int cont_len = 3 + 4 + (relationship.items.size() - i - 1)
						* 8 + 4;
				next.setLength((short) cont_len);
				byte[] continuation_buffer = new byte[cont_len];
				next.setData(continuation_buffer);
				// Later writes, flags included, go to the continuation buffer while buffer keeps
				// the main record for the restore at the end.
				data = continuation_buffer;
				data[0] = 18;
				data[1] = 8;
				data[4] = (byte) (area.firstColumn >> 8);
				offset = 5;
			} else {
				System.arraycopy(ByteReader.toBytes(area.firstColumn), 0, data, offset, 2);
				offset += 2;
			}
			System.arraycopy(ByteReader.toBytes(area.lastColumn), 0, data, offset, 2);
			offset += 2;
		}
		System.arraycopy(ByteReader.toBytes(relationship.flags), 0, data, offset, 2);
		data = buffer;
	}

}
