/*
 * Wraps one chart record at a time inside a 0x851 record: each add method builds an inner record
 * and append rebuilds this record's whole buffer around it, so only the most recent inner record
 * is held. addFill also writes the result out at once; the other add methods leave writing to the
 * caller. begin and end instead load fixed 12-byte buffers carrying types 0x1033 and 0x1034 with a
 * zero length.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class CommandBuilder extends RecordBase2 {
	CommandBuilder() {
		setType(0x851);
	}

	/**
	 * Layout: bytes 0-1 hold 0x851 little-endian, 4-5 the inner type, 6-7 its length, then its
	 * data from byte 8. An inner record shorter than 4 bytes still gets a 12-byte buffer, e.g. a
	 * 2-byte record fills bytes 8-9 and leaves 10-11 zero.
	 */
	private void append(RecordBase2 record) {
		if (record.getLength() < 4) {
			setLength((short) 12);
		} else {
			setLength((short) (8 + record.getLength()));
		}
		data = new byte[getLength()];
		data[0] = 0x51;
		data[1] = 0x08;
		System.arraycopy(ByteReader.toBytes(record
				.getType()), 0, data, 4, 2);
		System.arraycopy(ByteReader.toBytes(record
				.getLength()), 0, data, 6, 2);
		System.arraycopy(record.getData(), 0, data, 8, record.getLength());
	}

	void addDrawing(Font pr, IndexedPalette r) {
		FontWriter p = new FontWriter(r);
		p.setFont(pr, false);
		append(p);
	}

	void addFrame(Frame picture2, IndexedPalette r) {
		ObjectRecord l = new ObjectRecord(r);
		l.setSource(picture2);
		append(l);
	}
	
	/**
	 * Does nothing for a null frame, an unfilled one or a fill of kind 1.
	 */
	void addFill(Frame style, IndexedPalette r, RecordVisitor parameter) {
		if (style==null)
			return;
		if (!(style.isFilled())||style.getFill().getKind()==1)
			return;
		StreamObject fr = new StreamObject();
		fr.setFrame(style.getFill());
		append(fr);
		write(parameter);
	}

	void addRange(Annotation2 range) {
		WidthTable record = new WidthTable();
		record.setStyle(range);
		append(record);
	}

	void addListener(BaseNode pr) {
		WidthTable t = new WidthTable();
		t.measureText(pr);
		append(t);
	}

	void addSource(ObjectInfo source) {
		PositionPacket p = new PositionPacket(false);
		p.writeObjectPosition(source);
		append(p);
	}

	void addPlacement(ChartPlacement pos) {
		WidthTable record = new WidthTable();
		record.setLayout(pos);
		append(record);
	}

	void addText(String text) {
		SeriesTextRecord o = new SeriesTextRecord(text);
		append(o);
	}

	/**
	 * bold selects flag byte 3, otherwise 2.
	 */
	void addStyleFlags(boolean bold, BaseNode weight) {
		StyleFlagsRecord s;
		if (bold) {
			s = new StyleFlagsRecord((byte) 3);
		} else {
			s = new StyleFlagsRecord((byte) 2);
		}
		s.setShading(weight);
		append(s);
	}

	/**
	 * A given range's id replaces parameter; returns true only when an id other than -1 was
	 * wrapped.
	 */
	boolean addRangeId(Annotation2 range, int parameter) {
		if (range == null && parameter==-1)
			return false;
		if (range != null)
			parameter = range.getId();
		if (parameter != -1) {
			DestinationRef record = new DestinationRef(parameter);
			append(record);
			return true;
		}
		return false;
	}

	void addObjectRef(byte[] text) {
		ObjectRef aa = new ObjectRef();
		aa.configure(null, null, text);
		append(aa);
	}

	void begin() {
		this.setLength((short) 12);
		this.data = new byte[] { 0x51, 0x08, 0, 0x0, 0x33, 0x10, 0, 0x0, 0, 0, 0,
				0 };
	}

	void addHeader() {
		StreamHeader header = new StreamHeader();
		header.configure((byte) 12, 0, 0);
		append(header);
	}

	void end() {
		this.setLength((short) 12);
		this.data = new byte[] { 0x51, 0x08, 0, 0x0, 0x34, 0x10, 0, 0x0, 0, 0, 0,
				0 };
	}
}
