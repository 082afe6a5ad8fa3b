/*
 * Reads one sheet's pivot table definition from a record stream into a new PivotTable registered
 * in the sheet's reports. parseSheet reads record ids as variable-length ints and hands each known
 * id to a private reader; any other record is passed over by its int length, and id 315 ends the
 * table. Several readers run their own nested loop with the same skip rule and their own end id.
 * Later records depend on earlier ones: field records fill the source cache that row, column, page
 * and data references index into, and layout arrays are sized from fields already added.
 */
package app.chart;

import app.chart.ByteArrays;
import app.chart.common.util.CollectionUtils;
import java.util.ArrayList;

class SheetRecordParser2 {

	/**
	 * Set from the sheet in parseSheet; supplies number formats for field and data-item records.
	 */
	private Workbook4 book;
	private RecordStream reader;
	private PivotTable table;
	/**
	 * Scratch values shared by every reader: each read overwrites them, so a value holds only
	 * until the next record is read, including reads made by a nested reader.
	 */
	private int recordId;
	private byte[] recordData;
	private int recordSize;
	/**
	 * Holds the sheet being parsed, set from input.sheet in parseSheet; gives the sheet index for
	 * name lookup and owns each new DocumentInfo.
	 */
	private Sheet workbook;
	private ParseContext2 context;
	/**
	 * Reset at the start of each parseSheet and used to reach the workbook's defined names.
	 */
	private Workbook3 app;
	private ReaderIndexMaps settings;

	SheetRecordParser2(ParseContext2 context) {
		this.context = context;
		this.app = context.app;
		this.settings = context.settings;
		new ArrayList();
	}

	/**
	 * Fills header from the records that follow an item-format record, until id 1162. A 1165
	 * record opens a new GroupEntry in header.references and each 1167 record adds an index to the
	 * entry opened last, so a 1165 must come before any 1167; a 1161 record fills header's own
	 * fields.
	 */
	private void readColumnRecords(CodingUnit header) {
		GroupEntry tracker = null;
		while (true) {
			recordId = reader.readVarInt();
			switch (recordId) {
			case 1167:
				recordData = reader.readByteArray();
				// The index list is created on the first index, so an entry with no 1167 records
				// keeps a null list.
				if (tracker.indexes == null)
					tracker.indexes = new ArrayList<Integer>();
				CollectionUtils.ListUtil.add(tracker.indexes,
						ByteArrays.readIntAt(recordData, 4));
				break;
			case 1165:
				recordData = reader.readByteArray();
				tracker = new GroupEntry();
				CollectionUtils.ListUtil.add(header.references, tracker);
				tracker.setIndex(ByteArrays.readIntAt(recordData, 4));
				// Bit 0 is inverted: the entry is visible when it is clear. For flags 0x0021,
				// visible is false and bold is true, with every other flag false.
				int flags = ByteArrays.readShortAt(recordData, 12);
				tracker.visible = (flags & 0x0001) == 0;
				tracker.outlined = (flags & 0x0002) != 0;
				tracker.collapsed = (flags & 0x0004) != 0;
				tracker.hidden = (flags & 0x0008) != 0;
				tracker.thick = (flags & 0x0010) != 0;
				tracker.bold = (flags & 0x0020) != 0;
				tracker.italic = (flags & 0x0040) != 0;
				tracker.underline = (flags & 0x0080) != 0;
				tracker.strike = (flags & 0x0100) != 0;
				tracker.wrap = (flags & 0x0200) != 0;
				tracker.shrink = (flags & 0x0400) != 0;
				tracker.locked = (flags & 0x0800) != 0;
				tracker.merged = (flags & 0x1000) != 0;
				tracker.setEnabled((recordData[14] & 0xff & 1) != 0);
				break;
			case 1161:
				recordData = reader.readByteArray();
				// setKind takes the lone byte at offset 8, where the int flags3 also starts; bits
				// 8 to 15 of that int give the eight boolean header flags.
				header.type = recordData[4];
				int flags3 = ByteArrays.readIntAt(recordData, 8);
				header.setKind(recordData[8]);
				header.setShown((flags3 & 0x0100) != 0);
				header.setLocked((flags3 & 0x0200) != 0);
				header.setPrinted((flags3 & 0x0400) != 0);
				header.setSelectable((flags3 & 0x0800) != 0);
				header.setMovable((flags3 & 0x1000) != 0);
				header.setResizable((flags3 & 0x2000) != 0);
				header.setVisibleOnly((flags3 & 0x4000) != 0);
				header.setFlagged((flags3 & 0x8000) != 0);
				// The low nibble of byte 10 goes to setScope, then header.scope is built from the
				// high nibble of byte 10 plus the low nibble of byte 11 moved up four bits. For
				// bytes 0x3A and 0x05, setScope gets 10 and scope becomes 3 + 80 = 83.
				header.setScope((byte) (recordData[10] & 0xff & 0xff & 0xf));
				header.scope = (byte) (((recordData[10] & 0xff & 0xf0) >> 4) + ((recordData[11] & 0xff & 15) << 4));
				// The range is read only for extended headers whose record is exactly 28 bytes;
				// each bound is the single byte at the start of a 4-byte slot.
				if (header.isExtended() && recordData.length == 28) {
					header.columnStart = recordData[12];
					header.rowStart = recordData[16];
					header.columnEnd = recordData[20];
					header.rowEnd = recordData[24];
				}
				break;
			case 1162:
				// End of the group: one byte is skipped instead of a length, then control returns
				// to the caller's loop.
				reader.skip(1L);
				return;
			default:
				// Any other record is passed over by its int length, which leaves the stream on
				// the next record id.
				recordSize = reader.readInt();
				reader.skip(recordSize);
			}
		}
	}

	/**
	 * Attaches the sheet-scoped _FILTERDATABASE name when the workbook has one, then lets
	 * RecordParser.readBlock consume the filter records that follow from the same stream.
	 */
	private void applyAutoFilter(ConstantTypeA filters) {
		DefinedName ref = app.getWorkbook().getNames().find("_FILTERDATABASE", workbook.getSheetIndex());
		if (ref != null)
			filters.setDatabase(ref);
		RecordParser.readBlock(filters, reader);
	}

	/**
	 * Adds one item to the field's item list from a single record. A byte 0 other than 0 or 1
	 * becomes a flag bit through StyleMappings.toBitMask; the item's flags are the short at offset
	 * 1, its index the int at offset 3 and its name the string starting at offset 7.
	 */
	private void readObjectRecord(Attributes attrs) {
		recordData = reader.readByteArray();
		byte b = recordData[0];
		if (b != 0 && b != 1)
			attrs.setFlag(StyleMappings.toBitMask(b), true);
		ColumnEntry item = new ColumnEntry(attrs.getColumns());
		attrs.getColumns().addItem(item);
		short flags = ByteArrays.readShortAt(recordData, 1);
		item.setVisibleFlag((flags & 0x0001) != 0);
		item.setWrapped((flags & 0x0002) != 0);
		item.setSelected((flags & 0x0004) != 0);
		item.setExpanded((flags & 0x0008) != 0);
		item.locked = (flags & 0x0020) != 0;
		item.hidden = (flags & 0x0040) != 0;
		item.marked = (flags & 0x0100) != 0;
		item.setIndex(ByteArrays.readIntAt(recordData, 3));
		int[] pos = { 7 };
		item.name = CryptoHelper.readStringAt(recordData, pos);
	}

	/**
	 * Adds an item-format entry with scope, type and priority at offsets 20, 24 and 28, then reads
	 * the group of records after it, up to id 1162, into one CodingUnit.
	 */
	private void readXfRecord(RowDescriptorList xfs) {
		recordData = reader.readByteArray();
		RowDescriptor info = xfs.add();
		info.scope = StyleMappings.mapBinaryFlag(ByteArrays.readIntAt(recordData, 20));
		info.type = StyleMappings.toOneTwoThree(ByteArrays.readIntAt(recordData, 24));
		info.priority = ByteArrays.readIntAt(recordData, 28);
		CodingUnit header = new CodingUnit();
		CollectionUtils.ListUtil.add(info.records, header);
		readColumnRecords(header);
	}

	/**
	 * Fills index from 4-byte values in 388 records until a 389 or 298 record. index[0] holds the
	 * count of leading entries the caller already copied, so values go from position 4 + index[0]
	 * on; a value whose target is outside the array is dropped but still counted. On 389, index[2]
	 * gets that leading count plus all values read. For index[0] = 2 and one 8-byte record, values
	 * land in index[6] and index[7], and a following 389 sets index[2] to 4.
	 */
	private void readArrayRecords(int[] index, int size) {
		int i0 = index[0];
		int count = 0;
		int offset = 4;
		int j = 0;
		while (true) {
			recordId = reader.readVarInt();
			switch (recordId) {
			case 388:
				recordData = reader.readByteArray();
				int count2 = recordData.length / 4;
				int j0 = 0;
				for (j = 0; j < count2; j++) {
					int target = offset + i0;
					if (target >= 0 && target < index.length)
						index[target] = ByteArrays.readIntAt(recordData, j0);
					j0 += 4;
					offset++;
					count++;
				}
				break;
			case 389:
				index[2] = count + i0;
				reader.skip(1);
				return;
			case 298:
				reader.skip(1);
				return;
			default:
				recordSize = reader.readInt();
				reader.skip(recordSize);
			}
		}
	}

	/**
	 * Decodes the table's main record: three ints at offsets 0, 4 and 8 hold flag bits taken a
	 * nibble at a time, some inverted, and the local has flags pick which optional strings follow
	 * from offset 32.
	 */
	private boolean readSheetFormat() {
		recordData = reader.readByteArray();
		int wn1 = ByteArrays.readIntAt(recordData, 0);
		int wn2 = ByteArrays.readIntAt(recordData, 4);
		int wn3 = ByteArrays.readIntAt(recordData, 8);
		boolean hasAltText = false, hasXformsState = false;
		boolean hasXformsXmlData = false, hasXformsXmlMap = false, hasExtraGuid = false;
		boolean hasMapName = false;

		int wk = (wn1 & 0xf00) >> 8;
		table.setVisibleRows((wk & 0x01) != 0);
		table.showTotalsOnly = (wk & 0x02) != 0;
		table.setAutoFitFlag((wk & 0x04) == 0);

		wk = (wn1 & 0xf00000) >> 20;
		table.setShowDataRowsFlag((wk & 1) == 0);
		table.setNoAutoFit((wk & 2) != 0);
		table.showDataRows = (wk & 4) != 0;
		table.setRowGrandTotals((wk & 8) == 0);

		// Bits 24 to 30 give an outline level from 0 to 127; the sign bit is read on its own
		// through a long mask and sets defaultGrid only when clear.
		table.outlineLevel = (wn1 & 0x7f000000) >> 24 & 0xff;
		table.setDefaultGrid((((wn1 & 0x80000000L) >> 31) & 1) == 0);

		wk = wn2 & 0xf;
		table.setEditableFlag((wk & 4) != 0);
		table.setShowRowLabels((wk & 8) != 0);

		wk = (wn2 & 0xf0) >> 4;
		table.setEnableDrilldown((wk & 1) != 0);
		table.setCollapsedFlag((wk & 2) != 0);
		table.setCompactFlag((wk & 4) != 0);
		table.setCellFlag((wk & 8) != 0);

		wk = (wn2 & 0xf00) >> 8;
		table.setShowGrandTotals((wk & 1) != 0);
		table.showDataColumns = (wk & 2) != 0;
		table.mergeItems = (wk & 4) != 0;
		table.setLayoutFlags((wk & 8) != 0 ? 1 : 0);

		wk = (wn2 & 0xf000) >> 12;
		table.setCompactMode((wk & 1) != 0);
		table.setShowRowHeaders((wk & 2) != 0);
		table.setRowFlag((wk & 4) != 0);
		table.setCompact((wk & 8) != 0);

		wk = (wn2 & 0xf0000) >> 16;
		table.setSortEnabled((wk & 2) != 0);
		table.setEditable((wk & 4) != 0);
		hasExtraGuid = (wk & 8) != 0;

		wk = (wn2 & 0xf00000) >> 20;
		hasMapName = (wk & 1) != 0;
		hasXformsXmlData = (wk & 2) != 0;
		hasXformsXmlMap = (wk & 4) != 0;
		hasXformsState = (wk & 8) != 0;

		// Only bit 30 of wn2 survives the shift and mask, and it alone marks alt text as present.
		wk = (int) (((wn2 & 0xf0000000L) >> 28) & 4);
		hasAltText = (wk & 4) != 0;

		table.showRows = (wn3 & 0x01) != 0;
		table.readOnly = (wn3 & 0x02) != 0;
		table.hasFilter = (wn3 & 0x04) != 0;
		table.showColumns = (wn3 & 0x08) != 0;

		wk = (wn3 & 0xf0) >> 4;
		// From bits 4 to 7 of wn3: stale when bit 4 is clear; the filter-criteria and source-info
		// strings are present when bits 6 and 7 are clear, the reverse of the other has flags.
		table.stale = (wk & 0x01) == 0;
		boolean hasFilterCriteria = (wk & 4) == 0;
		boolean hasSourceInfo = (wk & 8) == 0;
		boolean hasSourceName = false, hasFilterInfo = false;

		// Bits 8 to 11 of wn3: bits 10 and 11 mark the source-name and filter-info strings, and
		// fixedColumns is true when bit 9 is clear.
		wk = (wn3 & 0xf00) >> 8;
		hasSourceName = (wk & 0x04) != 0;
		hasFilterInfo = (wk & 8) != 0;

		table.setFixedColumns((wk & 2) == 0);
		table.setSubtotalsFlag(((wn3 & 0x1000) >> 12 & 1) != 0);
		// Bit 14 of wn3 is tested after a shift of 12; showColumnHeaders is true when it is clear.
		table.setShowColumnHeaders(((wn3 & 0x4000) >> 12) == 0);

		// rowOffset and collapsed both take the unsigned value of byte 14; visible and dirty are
		// forced on for every table read here.
		table.setOutlineFlags(recordData[13]);
		table.visible = true;
		table.dirty = true;
		table.rowOffset = (recordData[14] & 0xff);
		table.collapsed = (recordData[14] & 0xff);

		short code = ByteArrays.readShortAt(recordData, 20);
		table.fieldType = code;
		table.groupCount = ByteArrays.readIntAt(recordData, 28);

		// optional strings follow in a fixed order, each present only when its flag is set
		int[] pos = { 32 };
		// The caption label is always read, first, whatever the flags say.
		table.captionText.label = CryptoHelper.readStringAt(recordData, pos);
		if (hasExtraGuid)
			table.secondaryName = CryptoHelper.readStringAt(recordData, pos);
		// The map name, XML data and state strings are read and discarded so that each later
		// string is taken from past them.
		if (hasMapName)
			CryptoHelper.readStringAt(recordData, pos);
		if (hasFilterCriteria)
			table.setRowGuid(CryptoHelper.readStringAt(recordData, pos));
		if (hasSourceInfo)
			table.setCaptionText(CryptoHelper.readStringAt(recordData, pos));
		if (hasXformsXmlData)
			CryptoHelper.readStringAt(recordData, pos);
		if (hasXformsXmlMap)
			table.setCaptionFormat(CryptoHelper.readStringAt(recordData, pos));
		if (hasXformsState)
			CryptoHelper.readStringAt(recordData, pos);
		if (hasAltText)
			table.setAltText(CryptoHelper.readStringAt(recordData, pos));
		if (hasFilterInfo)
			table.setFieldCaption(CryptoHelper.readStringAt(recordData, pos));
		if (hasSourceName)
			table.setSourceName(CryptoHelper.readStringAt(recordData, pos));
		// Always returns true; parseSheet ignores the result.
		return true;
	}

	/**
	 * Same group reading as readColumnRecords with another layout: the header record is 247 with
	 * each field 4 bytes earlier and a 24-byte extended length, entries are 251 records added to
	 * header.cellRecords, indexes come from 382 records at offset 0, and 248 ends the group. A 382
	 * record adds to the entry opened by the latest 251.
	 */
	private void readColumnInfoBiff5(CodingUnit header) {
		GroupEntry tracker = null;
		while (true) {
			recordId = reader.readVarInt();
			switch (recordId) {
			case 247:
				recordData = reader.readByteArray();
				header.type = recordData[0];
				int flags3 = ByteArrays.readIntAt(recordData, 4);
				header.setKind(recordData[4]);
				header.setShown((flags3 & 0x0100) != 0);
				header.setLocked((flags3 & 0x0200) != 0);
				header.setPrinted((flags3 & 0x0400) != 0);
				header.setSelectable((flags3 & 0x0800) != 0);
				header.setMovable((flags3 & 0x1000) != 0);
				header.setResizable((flags3 & 0x2000) != 0);
				header.setVisibleOnly((flags3 & 0x4000) != 0);
				header.setFlagged((flags3 & 0x8000) != 0);
				header.setScope((byte) (recordData[6] & 0xff & 0xff & 0xf));
				header.scope = (byte) (((recordData[6] & 0xff & 0xf0) >> 4) + ((recordData[7] & 0xff & 15) << 4));
				if (header.isExtended() && recordData.length == 24) {
					header.columnStart = recordData[8];
					header.rowStart = recordData[12];
					header.columnEnd = recordData[16];
					header.rowEnd = recordData[20];
				}
				break;
			case 248:
				reader.skip(1L);
				return;
			case 251:
				recordData = reader.readByteArray();
				tracker = new GroupEntry();
				CollectionUtils.ListUtil.add(header.cellRecords, tracker);
				tracker.setIndex(ByteArrays.readIntAt(recordData, 0));
				int flags = ByteArrays.readShortAt(recordData, 8);
				tracker.visible = (flags & 0x0001) == 0;
				tracker.outlined = (flags & 0x0002) != 0;
				tracker.collapsed = (flags & 0x0004) != 0;
				tracker.hidden = (flags & 0x0008) != 0;
				tracker.thick = (flags & 0x0010) != 0;
				tracker.bold = (flags & 0x0020) != 0;
				tracker.italic = (flags & 0x0040) != 0;
				tracker.underline = (flags & 0x0080) != 0;
				tracker.strike = (flags & 0x0100) != 0;
				tracker.wrap = (flags & 0x0200) != 0;
				tracker.shrink = (flags & 0x0400) != 0;
				tracker.locked = (flags & 0x0800) != 0;
				tracker.merged = (flags & 0x1000) != 0;
				tracker.setEnabled((recordData[10] & 0xff & 1) != 0);

				break;
			case 382:
				recordData = reader.readByteArray();
				if (tracker.indexes == null)
					tracker.indexes = new ArrayList<Integer>();
				CollectionUtils.ListUtil.add(tracker.indexes, ByteArrays.readIntAt(recordData, 0));
				break;
			default:
				recordSize = reader.readInt();
				reader.skip(recordSize);
			}
		}
	}

	/**
	 * Sets the field's hidden state from bit 0 of byte 4.
	 */
	private void readHiddenFlag(Attributes attrs) {
		recordData = reader.readByteArray();
		boolean flag = (recordData[4] & 0xff & 1) != 0;
		attrs.setHidden(flag);
	}

	/**
	 * Same as readXfRecord with scope, type and priority at offsets 0, 4 and 8 and the group read
	 * by readColumnInfoBiff5.
	 */
	private void readXfRecordBiff5(RowDescriptorList xfs) {
		recordData = reader.readByteArray();
		RowDescriptor info = xfs.add();
		info.scope = StyleMappings.mapBinaryFlag(ByteArrays.readIntAt(recordData, 0));
		info.type = StyleMappings.toOneTwoThree(ByteArrays.readIntAt(recordData, 4));
		info.priority = ByteArrays.readIntAt(recordData, 8);
		CodingUnit header = new CodingUnit();
		CollectionUtils.ListUtil.add(info.records, header);
		readColumnInfoBiff5(header);
	}

	/**
	 * Reads one cache field and its sub-records. The field's index is the cache size before it is
	 * added, so fields are numbered 0, 1, 2 in arrival order, and columnInfo is copied from the
	 * data source field at that same position when there is one.
	 */
	private void readCellRecord() {
		Attributes attrs = new Attributes(table.getSourceCache());
		attrs.model = table;
		attrs.index = table.getSourceCache().size();
		if (table.dataSource != null && table.dataSource.fields != null
				&& attrs.index < table.dataSource.fields.size())
			attrs.columnInfo = (ColumnInfo) table.dataSource.fields.get(table.getSourceCache().size());
		table.getSourceCache().addItem(attrs);
		attrs.setHeaderShown(true);
		attrs.setLocked(true);
		attrs.setEditable(true);
		attrs.setDirty(true);
		recordData = reader.readByteArray();
		// The axis is the lowest set bit of byte 0's low nibble: 0x06 gives axis 2, 0x0C gives 4;
		// with none set the axis keeps its prior value. Bit 3 also sets active.
		int wn1 = recordData[0] & 0xff & 15;
		attrs.setActive((recordData[0] & 0xff & 8) != 0);
		if ((wn1 & 1) != 0)
			attrs.axis = 1;
		else if ((wn1 & 2) != 0)
			attrs.axis = 2;
		else if ((wn1 & 4) != 0)
			attrs.axis = 4;
		else if ((wn1 & 8) != 0)
			attrs.axis = 8;
		// The full int goes to getNumberFormat while formatIndex keeps only its low 16 bits.
		int code = ByteArrays.readIntAt(recordData, 4);
		attrs.format.formatIndex = (short) code;
		attrs.format.format = book.getNumberFormat(code);
		int flags = ByteArrays.readShortAt(recordData, 1);
		// Flag 1 is set unless bit 0 of the short at offset 1 is set, or the field is ready and on
		// axis 8.
		if ((flags & 0x0001) != 0 || (attrs.isReady() && attrs.axis == 8))
			;
		else
			attrs.setFlag(1, true);
		// In byte 3, bit 4 sets locked, bit 7 collapsed, and bits 5 and 6 mark the header text and
		// label strings that follow from offset 20, header text first.
		int wn3 = recordData[3] & 0xff;
		attrs.setLocked((wn3 & 0x10) != 0);
		attrs.collapsed = (wn3 & 0x80) != 0;
		int wn2 = ByteArrays.readShortAt(recordData, 8);
		attrs.setAutoHeight((wn2 & 0x0001) != 0);
		attrs.setWrapText((wn2 & 0x0002) != 0);
		attrs.setThickTop((wn2 & 0x0004) != 0);
		attrs.setThickBottom((wn2 & 0x0008) != 0);
		attrs.setShrink((wn2 & 0x0010) != 0);
		attrs.setDirty((wn2 & 0x0020) != 0);
		attrs.setHeaderShown((wn2 & 0x0040) != 0);
		attrs.setMerged((wn2 & 0x0080) != 0);
		attrs.setEditable((wn2 & 0x0100) != 0);
		attrs.setFilled((wn2 & 0x0800) != 0);
		attrs.setBordered((wn2 & 0x1000) != 0);
		attrs.setStriped((wn2 & 0x2000) != 0);
		attrs.setSelected((wn2 & 0x4000) != 0);
		attrs.setBanded((wn2 & 0x8000) != 0);
		int wn4 = ByteArrays.readShortAt(recordData, 10);
		// frozen is true when bit 2 of the short at offset 10 is clear.
		attrs.setFrozen((wn4 & 0x0004) == 0);
		attrs.setOutlineCollapsed((wn4 & 0x0008) != 0);

		boolean hasCaption = (wn3 & 0x40) != 0;
		boolean hasHeader = (wn3 & 0x20) != 0;
		int[] pos = { 20 };
		if (hasHeader)
			attrs.setHeaderText(CryptoHelper.readStringAt(recordData, pos));
		if (hasCaption)
			attrs.label = CryptoHelper.readStringAt(recordData, pos);

		// Sub-records of the field until id 286: 282 adds an item, 1061 sets hidden, and 459 is
		// followed by an area group.
		while (true) {
			recordId = reader.readVarInt();
			switch (recordId) {
			case 282:
				readObjectRecord(attrs);
				break;
			case 1061:
				readHiddenFlag(attrs);
				break;
			case 286:
				reader.skip(1);
				return;
			case 459:
				// The 459 record's own bytes are read only to move past them; the area is the
				// group read next by readColumnInfoBiff5, up to its 248 record.
				recordData = reader.readByteArray();
				CodingUnit header = new CodingUnit();
				readColumnInfoBiff5(header);
				if (header.cellRecords.size() > 0) {
					GroupEntry info = (GroupEntry) header.cellRecords.get(0);
					// When the area's first entry has 0xfffe in its low 16 bits, that entry's kind
					// becomes 8 and its first index becomes the field's outline index.
					if ((info.getIndex() & 0xffff) == 0xfffe) {
						info.setKind((byte) 8);
						if (info.indexes.size() > 0) {
							attrs.setOutlineIndex(info.indexes.get(0));
						}
					}
				}
				// The field keeps its area.
				attrs.header = header;
				break;
			default:
				recordSize = reader.readInt();
				reader.skip(recordSize);
			}
		}
	}

	/**
	 * Reads the row field list: an int count at offset 0, then count ints from offset 4, so the
	 * record holds 4 + 4 × count bytes. Each value is a source cache index except -2, which makes
	 * a new formula field over the column grid on axis 1, replacing any earlier one, and adds
	 * getFormulaFieldRef() in its place. For count 3 and values 0, -2, 2, the rows get cache field
	 * 0, the formula field reference and cache field 2.
	 */
	private void readLeadingSheetRefs() {
		recordData = reader.readByteArray();
		int i = 0;
		int count = ByteArrays.readIntAt(recordData, i);
		i += 4;
		ItemList8 rows = table.getRowFields();
		for (int j = 0; j < count; j++) {
			int wn1 = ByteArrays.readIntAt(recordData, i);
			i += 4;
			Attributes attrs;
			if (wn1 == -2) {
				table.formulaField = new Attributes(table, table.getColumnGrid());
				attrs = table.formulaField;
				attrs.index = wn1;
				attrs.axis = 1;
				attrs = table.getFormulaFieldRef();
				rows.addItem(attrs);
			} else {
				// Any value other than -2 must index a field already read by readCellRecord.
				attrs = table.getSourceCache().getItem(wn1);
				attrs.index = wn1;
				rows.addItem(attrs);
			}
		}
	}

	/**
	 * Same as readLeadingSheetRefs for the column field list, with the formula field on axis 2.
	 */
	private void readTrailingSheetRefs() {
		recordData = reader.readByteArray();
		int i = 0;
		int count = ByteArrays.readIntAt(recordData, i);
		i += 4;
		ItemList8 columns = table.getColumnFields();
		for (int j = 0; j < count; j++) {
			int wn1 = ByteArrays.readIntAt(recordData, i);
			i += 4;
			Attributes attrs;
			if (wn1 == -2) {
				table.formulaField = new Attributes(table, table.getColumnGrid());
				attrs = table.formulaField;
				attrs.index = wn1;
				attrs.axis = 2;
				attrs = table.getFormulaFieldRef();
				columns.addItem(attrs);
			} else {
				attrs = table.getSourceCache().getItem(wn1);
				attrs.index = wn1;
				columns.addItem(attrs);
			}
		}
	}

	/**
	 * Makes a cache field a page field: the int at offset 0 picks the field, and a new CellFormula
	 * and LinkInfo replace any it had.
	 */
	private void readCellValue() {
		recordData = reader.readByteArray();
		int wn1 = ByteArrays.readIntAt(recordData, 0);
		Attributes attrs = table.getSourceCache().getItem(wn1);
		table.getPageFields().addItem(attrs);
		attrs.cellFormula = new CellFormula();
		attrs.linkInfo = new LinkInfo(attrs);
		attrs.index = wn1;
		int wn2 = ByteArrays.readIntAt(recordData, 4);
		// The value 0x1000fe leaves itemIndex and target unset; any other value names an item of
		// the field, whose own index becomes the target.
		if (wn2 == 0x1000fe)
			;
		else {
			attrs.linkInfo.itemIndex = (short) wn2;
			attrs.linkInfo.target = attrs.getColumns().getItem(wn2).getIndex();
		}
		attrs.linkInfo.options = ByteArrays.readIntAt(recordData, 8);
		// Byte 12 bit 0 marks a caption and bit 1 a title; they follow from offset 13 in that
		// order.
		int flags = recordData[12] & 0xff;
		int[] pos = { 13 };
		if ((flags & 1) == 1)
			attrs.linkInfo.caption = CryptoHelper.readStringAt(recordData, pos);
		if ((flags & 2) != 0)
			attrs.linkInfo.title = CryptoHelper.readStringAt(recordData, pos);
	}

	/**
	 * Adds a data item to the column grid at the next position and ties it to the cache field
	 * named by the int at offset 0.
	 */
	private void readFormula() {
		recordData = reader.readByteArray();
		ItemList8 rows = table.getColumnGrid();
		Attributes attrs = new Attributes();
		attrs.list = rows;
		attrs.setIndex(rows.size());
		rows.addItem(attrs);
		int wn1 = ByteArrays.readIntAt(recordData, 0);
		attrs.anchorRow = table.getSourceCache().getItem(wn1);
		attrs.setActive(true);
		CellFormula recordv3 = new CellFormula();
		attrs.cellFormula = recordv3;
		recordv3.row = attrs;
		// Bytes 0 to 10 map to the same function number; any other value leaves function as the
		// new CellFormula set it.
		switch (recordData[4]) {
		case 0:
			recordv3.function = 0;
			break;
		case 1:
			recordv3.function = 1;
			break;
		case 2:
			recordv3.function = 2;
			break;
		case 3:
			recordv3.function = 3;
			break;
		case 4:
			recordv3.function = 4;
			break;
		case 5:
			recordv3.function = 5;
			break;
		case 6:
			recordv3.function = 6;
			break;
		case 7:
			recordv3.function = 7;
			break;
		case 8:
			recordv3.function = 8;
			break;
		case 9:
			recordv3.function = 9;
			break;
		case 10:
			recordv3.function = 10;
			break;
		}
		recordv3.displayFormat = recordData[8] & 0xff;
		// baseField keeps the low 16 bits of the int at offset 12.
		recordv3.baseField = (short) ByteArrays.readIntAt(recordData, 12);
		// the unsigned value 0xFFFFFFFD is read as a count of 0
		long count = ByteArrays.readLongAt(recordData, 16) & 0xffffffffL;
		recordv3.baseItem = (short) (count == 4294967293L ? 0L : count);
		recordv3.formatIndex = (short) ByteArrays.readIntAt(recordData, 20);
		recordv3.format = book.getNumberFormat(recordv3.formatIndex);
		// A name string is read from offset 25 only when byte 24 is exactly 1.
		if ((recordData[24] & 0xff) == 1) {
			int[] pos = { 25 };
			recordv3.name = CryptoHelper.readStringAt(recordData, pos);
		}
		// With a formula field in place, it gets a column entry whose index is this item's grid
		// position, size minus one after the add, linking back to the new item.
		if (table.getFormulaFieldRef() != null)
		{
			ColumnEntry item = new ColumnEntry(table.formulaField.getColumns());
			table.formulaField.getColumns().addItem(item);
			item.setIndex(table.getColumnGrid().size() - 1);
			item.link = attrs;
		}
	}

	/**
	 * Reads the row layouts. Each 297 record makes an int array of row field count + 4: slot 0 the
	 * number of leading entries copied, slot 1 the type, slot 2 set by readArrayRecords on 389,
	 * slot 3 flag bits, then one slot per row field. Row fields must already be read, since their
	 * count fixes the length. Marks the table valid and replaces any earlier row layouts.
	 */
	private void readVerticalBreaks() {
		table.valid = true;
		recordData = reader.readByteArray();
		int wn1 = 0, wn2 = 0, j = 0;
		int i = 0;
		int hCount = ByteArrays.readIntAt(recordData, i);
		i += 4;
		table.rowLayouts = new ArrayList<int[]>();
		ItemList8 rows = table.getRowFields();
		j = rows.size() + 4;
		while (true) {
			recordId = reader.readVarInt();
			switch (recordId) {
			case 297:
				// Field slots start at 32767 and are zeroed below for any type other than 1.
				int[] activeRows = new int[j];
				for (int k = 4; k < j; k++)
					activeRows[k] = 32767;
				int k = 4;
				CollectionUtils.ListUtil.add(table.rowLayouts, activeRows);
				// Bit 12 marks a formula field on the row axis; the record's int at offset 8 is
				// then ORed in, moved up one bit.
				if (table.getFormulaFieldRef() != null && table.getFormulaFieldRef().axis == 1)
					activeRows[3] |= 1 << 12;
				recordData = reader.readByteArray();
				wn1 = ByteArrays.readShortAt(recordData, 0);
				wn2 = ByteArrays.readShortAt(recordData, 2);
				int flags = ByteArrays.readIntAt(recordData, 8);
				activeRows[3] = activeRows[3] | (flags << 1);
				activeRows[1] = wn2;
				// Type 13 adds bits 9 and 11 and, with more than one visible cache field, bit 0;
				// type 14 replaces slot 3 with bit 13 alone, dropping bits set before; type 1 adds
				// bit 9.
				if (wn2 == 13) {
					activeRows[3] |= 0xa00;
					if (table.getSourceCache().countVisible() > 1)
						activeRows[3] |= 1;
				} else if (wn2 == 14) {
					activeRows[3] = 1 << 13;
				} else if (wn2 == 1) {
					activeRows[3] |= 1 << 9;
				}
				if (wn2 != 1) {
					for (k = 4; k < j; k++)
						activeRows[k] = 0;
				}
				activeRows[0] = wn1;
				// copy the leading entries from an earlier layout
				if (wn1 > 0) {
					int[] previousRows = null;
					// The new array is already in the list, so the earlier layout is at size - 2:
					// with three layouts, entries come from index 1. With only one layout the
					// array copies from itself and nothing changes. The copy stops at the shorter
					// array.
					k = table.rowLayouts.size();
					if (k > 1)
						previousRows = (int[]) table.rowLayouts.get(k - 2);
					else
						previousRows = (int[]) table.rowLayouts.get(k - 1);
					for (k = 0; k < wn1 && k + 4 < activeRows.length && k + 4 < previousRows.length; k++)
						activeRows[k + 4] = previousRows[k + 4];
				}
				// The remaining slots come from the 388 records after the leading entries.
				readArrayRecords(activeRows, wn1);
				break;
			case 300:
				reader.skip(1);
				return;
			default:
				recordSize = reader.readInt();
				reader.skip(recordSize);
			}
		}
	}

	/**
	 * Same as readVerticalBreaks for the column layouts in table.items, sized from the column
	 * fields, with bit 12 for a formula field on axis 2 and 302 as the end record; it does not
	 * touch table.valid.
	 */
	private void readHorizontalBreaks() {
		recordData = reader.readByteArray();
		int wn1 = 0, wn2 = 0, j = 0;
		int i = 0;
		int hCount = ByteArrays.readIntAt(recordData, i);
		i += 4;
		table.items = new ArrayList<int[]>();
		ItemList8 rows = table.getColumnFields();
		j = rows.size() + 4;
		while (true) {
			recordId = reader.readVarInt();
			switch (recordId) {
			case 297:
				int[] activeRows = new int[j];
				int k = 4;
				for (k = 4; k < j; k++)
					activeRows[k] = 32767;
				CollectionUtils.ListUtil.add(table.items, activeRows);
				if (table.getFormulaFieldRef() != null && table.getFormulaFieldRef().axis == 2)
					activeRows[3] |= 1 << 12;
				recordData = reader.readByteArray();
				wn1 = ByteArrays.readShortAt(recordData, 0);
				wn2 = ByteArrays.readShortAt(recordData, 2);
				int flags = ByteArrays.readIntAt(recordData, 8);
				activeRows[3] = activeRows[3] | (flags << 1);
				activeRows[1] = wn2;
				if (wn2 == 13) {
					activeRows[3] |= 0xA00;
					if (table.getSourceCache().countVisible() > 1)
						activeRows[3] |= 1;
				} else if (wn2 == 14) {
					activeRows[3] = 1 << 13;
				} else if (wn2 == 1) {
					activeRows[3] |= 1 << 9;
				}
				if (wn2 != 1) {
					for (k = 4; k < j; k++)
						activeRows[k] = 0;
				}
				activeRows[0] = wn1;
				// copy the leading entries from an earlier layout
				if (wn1 > 0) {
					int[] previousRows = null;
					k = table.items.size();
					if (k > 1)
						previousRows = (int[]) table.items.get(k - 2);
					else
						previousRows = (int[]) table.items.get(k - 1);
					for (k = 0; k < wn1 && k + 4 < activeRows.length && k + 4 < previousRows.length; k++)
						activeRows[k + 4] = previousRows[k + 4];
				}
				readArrayRecords(activeRows, wn1);
				break;
			case 302:
				reader.skip(1);
				return;
			default:
				recordSize = reader.readInt();
				reader.skip(recordSize);
			}
		}
	}

	/**
	 * Byte 0 bits 1 to 5 set five table flags; the string at offset 2 replaces any caption format
	 * set by the main record, so whichever record comes later wins.
	 */
	private void readProtectionFlags() {
		recordData = reader.readByteArray();
		int wn1 = recordData[0] & 0xff;
		table.setAutoFitColumns((wn1 & 0x02) != 0);
		table.setHidden((wn1 & 0x04) != 0);
		table.setTotalsOnly((wn1 & 0x08) != 0);
		table.sortItems = (wn1 & 0x10) != 0;
		table.setValidFlag((wn1 & 0x20) != 0);
		int io[] = { 2 };
		table.setCaptionFormat(CryptoHelper.readStringAt(recordData, io));
	}

	/**
	 * Adds a DocumentInfo for the sheet to pivotFieldList, reads six ints from offsets 0 to 20 and
	 * up to three strings from offset 30 chosen by bits 0, 2 and 3 of byte 28, then reads
	 * sub-records until 602.
	 */
	private void readWindowInfo() {
		recordData = reader.readByteArray();
		DocumentInfo attrs = new DocumentInfo(workbook);
		table.pivotFieldList.add(attrs);
		attrs.pageCount = ByteArrays.readIntAt(recordData, 0);
		attrs.templateId = ByteArrays.readIntAt(recordData, 4);
		attrs.wordCount = StyleMappings.mapBuiltinFormatId(ByteArrays.readIntAt(recordData, 8));
		attrs.revision = ByteArrays.readIntAt(recordData, 12);
		attrs.charCount = ByteArrays.readIntAt(recordData, 16);
		attrs.lineCount = ByteArrays.readIntAt(recordData, 20);
		int wn1 = recordData[28] & 0xff;
		boolean hp = (wn1 & 4) != 0;
		boolean hs = (wn1 & 8) != 0;
		int[] pos = { 30 };
		if ((wn1 & 1) != 0)
			attrs.authorText = CryptoHelper.readStringAt(recordData, pos);
		if (hp)
			attrs.titleText = CryptoHelper.readStringAt(recordData, pos);
		if (hs)
			attrs.subjectText = CryptoHelper.readStringAt(recordData, pos);

		while (true) {
			recordId = reader.readVarInt();
			switch (recordId) {
			case 602:
				// On the end record, each filter entry of type 5 stores its value's level on the
				// cache field indexed by pageCount, so that field must already exist.
				for (int j = 0; j < attrs.fieldTable.entries.getCount(); j++) {
					FilterColumn item = attrs.fieldTable.entries.get(j);
					if (item.getType() == 5) {
						CellValue4 cy = (CellValue4) item.getValue();
						Attributes field = table.getSourceCache().getItem(attrs.pageCount);
						field.extraValue = cy.getLevel();
					}
				}
				reader.skip(1);
				return;
			case 161:
				// Filter records inside this loop are read into the entry's field table.
				applyAutoFilter(attrs.fieldTable);
				break;
			default:
				recordSize = reader.readInt();
				reader.skip(recordSize);
			}
		}
	}

	/**
	 * mergeLabels is true when bit 4 of byte 4 is clear; two strings, label then title, follow
	 * from offset 9.
	 */
	private void readPageSetup() {
		recordData = reader.readByteArray();
		table.mergeLabels = (recordData[4] & 0xff & 0x10) == 0;
		table.setOutline((recordData[4] & 0xff & 0x04) != 0);
		int[] pos = { 9 };
		table.setLabelText(CryptoHelper.readStringAt(recordData, pos));
		table.setTitleText(CryptoHelper.readStringAt(recordData, pos));
	}

	/**
	 * Adds a format entry to cacheFields with state from byte 0 and index from the int at offset
	 * 2, then reads the records after it, up to 248, as its area.
	 */
	private void readNameRecord() {
		recordData = reader.readByteArray();
		PivotFormat item = new PivotFormat(table.cacheFields);
		table.cacheFields.add(item);
		item.state = recordData[0];
		int wn2 = ByteArrays.readIntAt(recordData, 2);
		item.index = wn2;
		// The cache field's area.
		CodingUnit area = new CodingUnit();
		readColumnInfoBiff5(area);
		item.tracker = area;
	}

	/**
	 * Entry point: prepares shared state, then dispatches records until 315. The table starts
	 * invalid and is marked valid only when row layouts are read.
	 */
	void parseSheet(SheetContext input, RecordStream bytes) {
		app.reset();
		reader = bytes;
		workbook = input.sheet;
		book = workbook.getBook();
		table = new PivotTable(workbook.getReports());
		table.valid = false;
		// The table is added to the sheet's reports before any record is read.
		workbook.getReports().add(table);

		while (true) {
			recordId = reader.readVarInt();
			switch (recordId) {
			case 280:
				readSheetFormat();
				break;
			case 285:
				readCellRecord();
				break;
			case 289:
				readCellValue();
				break;
			case 293:
				readFormula();
				break;
			case 299:
				readVerticalBreaks();
				break;
			case 301:
				readHorizontalBreaks();
				break;
			case 303:
				readNameRecord();
				break;
			case 309:
				readLeadingSheetRefs();
				break;
			case 311:
				readTrailingSheetRefs();
				break;
			case 314:
				readSheetDimensions();
				break;
			case 315:
				// End of the table: one byte is skipped and parsing stops.
				reader.skip(1);
				return;
			// Records 316 to 323 are kept raw: each becomes a RecordBase holding its id and bytes,
			// in one of three lists created on first use.
			case 316:
			case 317:
			case 318:
			case 319:
				if (table.sourceItems == null)
					table.sourceItems = new ArrayList<RecordBase>();
				recordData = reader.readByteArray();
				RecordBase rec = new RecordBase(recordId);
				rec.data = recordData;
				CollectionUtils.ListUtil.add(table.sourceItems, rec);
				break;
			case 320:
			case 321:
				if (table.rowFields == null)
					table.rowFields = new ArrayList<RecordBase>();
				recordData = reader.readByteArray();
				rec = new RecordBase(recordId);
				rec.data = recordData;
				CollectionUtils.ListUtil.add(table.rowFields, rec);
				break;
			case 322:
			case 323:
				if (table.columnFields == null)
					table.columnFields = new ArrayList<RecordBase>();
				recordData = reader.readByteArray();
				rec = new RecordBase(recordId);
				rec.data = recordData;
				CollectionUtils.ListUtil.add(table.columnFields, rec);
				break;
			case 513:
				readProtectionFlags();
				break;
			// Two item-format layouts feed the same descriptor list: 558 with fields from offset
			// 0, 1147 with fields from offset 20.
			case 558:
				readXfRecordBiff5(table.getRowDescriptors());
				break;
			case 601:
				readWindowInfo();
				break;
			case 1062:
				readPageSetup();
				break;
			case 1147:
				readXfRecord(table.getRowDescriptors());
				break;
			default:
				recordSize = reader.readInt();
				reader.skip(recordSize);
			}
		}
	}

	/**
	 * Seven ints at offsets 0 to 24, so the record holds at least 28 bytes.
	 */
	private void readSheetDimensions() {
		recordData = reader.readByteArray();
		// The table's range (first/last row, first/last column), its first header row and its
		// body's first row and column, under the names the pivot layout reads them by.
		table.firstRow = ByteArrays.readIntAt(recordData, 0);
		table.lastRow = ByteArrays.readIntAt(recordData, 4);
		table.firstColumn = ByteArrays.readIntAt(recordData, 8);
		table.lastColumn = ByteArrays.readIntAt(recordData, 12);
		table.headerRow = ByteArrays.readIntAt(recordData, 16);
		table.bodyRow = ByteArrays.readIntAt(recordData, 20);
		table.bodyColumn = ByteArrays.readIntAt(recordData, 24);
	}

}
