package app.chart;

import app.chart.common.util.BuilderStrings;
import c.b.a.ac.util.StringUtils;

/**
 * Writes the worksheet records as nested groups, each group opened by one record id and closed by
 * a paired id.
 */
class RecordWriter extends EntryWriter
{
	private Workbook3 worksheet = null;

	RecordWriter(Workbook3 b)
	{
		worksheet = b;
	}

	/**
	 * Writes a shape record with its data.
	 * @param an The shape record to be written.
	 */
	private void writeShapeRecord(BaseRecord an)
	{
		// The header goes first, then the type-specific body, then the properties, and record 202
		// closes the shape.
		FileHeaderRecord fr = new FileHeaderRecord(an);
		fr.write(target);

		// Only the first matching type gets a body; records of any other type get just the header
		// and properties.
		if (an instanceof FormulaEntry)
			writeNoteRecord((FormulaEntry)an);
		else if (an instanceof CellEntry)
			writeCellRecord((CellEntry)an);
		else if (an instanceof CodePageTable)
			writeChartRecord((CodePageTable)an);

		writeShapeProperties(an);

		RecordBase.writeRecord(202, target);
	}

	private void writeChartRecord(CodePageTable chart)
	{
		ChartSeriesRecord cr = new ChartSeriesRecord(chart);
		cr.write(target);

		if (chart.extras != null && chart.extras.getCount() > 0)
		{
			// The item count (4 bytes) precedes the points and 541 closes the list; with no extras
			// the list is left out, but 539 always closes the chart.
			RecordBase.writeIntRecord(540, chart.extras.getCount(), 4, target);
			for (RowInfo item : (Iterable<RowInfo>) chart.extras)
			{
				ChartPointRecord pnt = new ChartPointRecord(item);
				pnt.write(target);
			}
			RecordBase.writeRecord(541, target);
		}
		RecordBase.writeRecord(539, target);
	}

	/**
	 * Writes a list of values.
	 * @param items The list to be written.
	 */
	private void writeListRecord(ItemList5 items)
	{
		// Unlike the chart and note lists, this list is written even when empty, with a count of
		// 0.
		RecordBase.writeIntRecord(265, items.getCount(), 4, target);
		for (TypedValue val : (Iterable<TypedValue>) items)
		{
			CellValueRecord vr = new CellValueRecord(val);
			vr.write(target);
			RecordBase.writeRecord(268, target);
		}
		RecordBase.writeRecord(266, target);
	}

	/**
	 * Writes a cell record and its value list.
	 * @param a The cell record to be written.
	 */
	private void writeCellRecord(CellEntry a)
	{
		// The property record is written only when the text is non-empty; 204 follows in either
		// case.
		if (!StringUtils.isNullOrEmpty(a.text))
		{
			PropertyRecord pr = new PropertyRecord(a);
			pr.write(target);
		}

		RecordBase.writeRecord(204, target);

		if (a.extra != null)
		{
			StringMessagePacket cr = new StringMessagePacket(a.extra);
			cr.write(target);

			RecordBase.writeRecord(206, target);
		}

		if (a.listener != null)
			writeListRecord(a.listener);
	}

	/**
	 * Writes a name record and its value entries.
	 * @param note The name record to be written.
	 */
	private void writeNoteRecord(FormulaEntry note)
	{
		NameRecord2 nr = new NameRecord2(note);
		nr.write(target);
		if (note.entries != null && note.entries.getCount() > 0)
		{
			RecordBase.writeIntRecord(263, note.entries.getCount(), 4, target);
			for (ValueEntry item : (Iterable<ValueEntry>) note.entries)
			{
				// Blank entries become a bare 20 record, Integer values a 4-byte 26 record, and
				// anything else is formatted as a 24 string record.
				if (item.blank)
					RecordBase.writeRecord(20, target);
				else if (item.value instanceof Integer)
					RecordBase.writeIntRecord(26, ((Integer)item.value).intValue(), 4, target);
				else
					RecordBase.writeStringRecord(24, BuilderStrings.format(item.value), target);
			}
			RecordBase.writeRecord(264, target);
		}
		RecordBase.writeRecord(262, target);
	}

	private void writeString(int recid, String text)
	{
		// record id and length in 7-bit groups (up to 2 and 4 bytes), 4 bytes left empty,
		// then the text: n x 2 bytes

		int datalen = 8 + (text == null ? 0 : text.length() * 2);
		// The buffer has room for an 8-byte header plus datalen; only the bytes up to the position
		// returned by writeString are written. A 2-character text gives datalen 12 and a 20-byte
		// buffer.
		byte[] buf = new byte[datalen + 8];
		int pos = RecordBase.putGroups(buf, 0, recid, 2);
		pos = RecordBase.putGroups(buf, pos, datalen, 4);
		// Skipping 4 bytes leaves the empty field as zeros from the new array.
		pos = CryptoHelper.writeString(buf, pos + 4, text);

		target.write(buf, 0, pos);
	}

	private void writeShapeProperties(BaseRecord d)
	{
		HeaderRecord5 key = d.header;
		SheetInfo val = d.info;

		// With neither header nor sheet info, nothing is written, not even the 35/36 pair.
		if (key == null && val == null)
			return;

		// The value 3843 marks that sheet info is present, and 3586 marks a header only.
		RecordBase.writeIntRecord(35, (val != null ? 3843 : 3586), 4, target);

		if (key != null)
		{
			NameValueRecord pr = new NameValueRecord(key);
			pr.write(target);

			RecordBase.writeRecord(1069, target);
		}

		if (val != null)
		{

			SheetInfoRecord dr = new SheetInfoRecord(val);
			dr.write(target);

			SizeProvider rec = val.detail;
			if (rec != null)
			{
				// A size of 3 must be a ChartRecord and a size of 0 must be a ChartInfo, or the
				// cast throws; other sizes add nothing, and 2110 still closes.
				if (rec.size() == 3)
				{
					StringRecord hr = new StringRecord((ChartRecord)rec);
					hr.write(target);
				}
				else if (rec.size() == 0)
				{
					ChartInfo info = (ChartInfo)rec;
					writeString(2111, info.text);
					RecordBase.writeRecord(2112, target);
				}
			}

			RecordBase.writeRecord(2110, target);
		}

		RecordBase.writeRecord(36, target);
	}

	@Override
	void writeContent()
	{
		Iterable<BaseRecord> records = worksheet.getRecords();
		// 429 and 430 bracket all the shape records of the worksheet.
		RecordBase.writeRecord(429, target);

		for (BaseRecord record : records)
		{
			writeShapeRecord(record);
		}

		RecordBase.writeRecord(430, target);
	}
}
