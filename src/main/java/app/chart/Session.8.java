package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.CollectionUtils;
import app.chart.common.util.config.ConfigSource;
import c.b.a.ac.util.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;

class Session {
	private CacheEntry boundsBuffer;

	private ColorPalette colorPalette;

	private StreamPage currentPage;

	private PageFactory pageFactory;

	private StreamPage bits;

	private LinesEvent cursor;

	private Level formatTable;

	private String sheetName;

	private String alternateFontName;

	// Indicates the last record read
	private int lastRecordId;

	private int recordLength;

	private byte[] recordData;

	private ArrayList pendingRecords;

	private ArrayList recordList;

	private Layout context;

	Sheet sheet;

	private int savedIndex;

	private int savedOffset;

	private int savedCount;

	DrawingData drawingData;

	private boolean holdDirty;

	private int cacheSize;

	private int cacheIndex;

	private int currentIndex2;

	private boolean dirty2;

	private int keySize = 15;

	private CacheEntry defaultFormat = new CacheEntry();

	private int currentIndex = -1;

	private int[] sheetStates = null;

	private int selectedState;

	private HashMap sheetIndexMap;

	int[] stringOffsets;

	private int savedLength;

	private DrawingData sheetDrawingData;

	private Document document;

	Workbook4 workbook;

	private byte[] scratch;

	private RecordSource source;

	int flags;

	private boolean skipEmpty;

	private boolean parsed;

	private boolean hasContinue;

	private boolean finished;

	boolean collectingContinue;

	private FormatOptions formatOptions;

	private void openSheetStream() {
		this.pageFactory.setCurrent(-1);

		// Find the page that holds the current stream
		final int index = this.colorPalette.findPage(this.currentIndex2, this.currentIndex);

		this.currentIndex = index;

		if (this.currentIndex <= -1) {
			this.bits = this.pageFactory.getPage(this.pageFactory.allocate(-1, this.boundsBuffer, 32));
		} else {
			this.currentPage = this.colorPalette.getPage(this.currentIndex);

			if (this.boundsBuffer == this.defaultFormat) {
				this.boundsBuffer = this.currentPage.readKey(new CacheEntry(), 15);
			}

			final int length = this.currentPage.getLength();
			if (length <= 0) {
				// Nothing to copy, so just allocate 32 bytes
				this.bits = this.pageFactory.getPage(this.pageFactory.allocate(-1, this.boundsBuffer, 32));
			} else {
				// Allocate the buffer and copy the existing page into it
				this.bits = this.pageFactory
						.getPage(this.pageFactory.allocate(-1, this.boundsBuffer, Math.max(32, length)));

				this.bits.copyFrom(-1, this.currentPage, -1, length, false);
			}
		}

		this.cursor = new LinesEvent(this.context, this.formatTable, this.bits, false);
	}

	private void readFormattedRecord(StreamReader in) {
		if ((this.flags & 0x2000) == 0 && (this.flags & 0x4000) == 0 && (this.flags & 0x800) == 0) {
			this.skipRecord(in);
			return;
		}
		this.readRecordBody(in);

		final Pair pair = new Pair(this.workbook);

		final int len = 0xffff & this.recordLength;

		int pos = 18;
		if (len > 18) {
			pair.extended = ((this.recordData[12] & 0xff & 0x02) != 0);

			final short ls = ByteReader.readShort(this.recordData, 16);
			int merge = -1;
			boolean sizes = false;
			boolean inverse = false;
			boolean flag = false;

			// Each property: type (2 bytes), size (2 bytes), data
			for (int rel = 0; rel < ls; rel++) {
				final short rec = ByteReader.readShort(this.recordData, pos);
				final short recType = ByteReader.readShort(this.recordData, pos + 2);
				switch (rec) {
				case 0:
					pair.format.setHorizontalAlignment(
							IndexConverter.toHorizontalAlignment(this.recordData[pos + 4] & 0xff));
					break;
				case 1: {
					final boolean[] holder = { inverse };
					pair.format.foregroundColor = this.decodeNumber(this.recordData, pos + 4, holder);
					inverse = holder[0];
					pair.format.markChanged(34);
					break;
				}
				case 2: {
					final boolean[] holder = { inverse };
					pair.format.backgroundColor = this.decodeNumber(this.recordData, pos + 4, holder);
					inverse = holder[0];
					pair.format.markChanged(35);
					break;
				}
				case 5: {
					final boolean[] holder = { inverse };
					pair.getFont().setColor(this.decodeNumber(this.recordData, pos + 4, holder));
					inverse = holder[0];
					pair.format.markChanged(16);
					break;
				}
				case 6:
					this.readCellFlags(pair.format.getBorders().getBorder(4), this.recordData, pos + 4);
					break;
				case 7:
					this.readCellFlags(pair.format.getBorders().getBorder(8), this.recordData, pos + 4);
					break;
				case 8:
					this.readCellFlags(pair.format.getBorders().getBorder(1), this.recordData, pos + 4);
					break;
				case 9:
					this.readCellFlags(pair.format.getBorders().getBorder(2), this.recordData, pos + 4);
					break;
				case 10:
					merge = pos;
					break;
				case 11:
					this.readCellFlags(pair.format.getBorders().getBorder(64), this.recordData, pos + 4);
					break;
				case 12:
					this.readCellFlags(pair.format.getBorders().getBorder(128), this.recordData, pos + 4);
					break;
				case 13:
					sizes = this.recordData[pos + 4] == 1;
					break;
				case 14:
					flag = this.recordData[pos + 4] == 1;
					break;
				case 15:
					pair.format.setVerticalAlignment(IndexConverter.toVerticalAlignment(this.recordData[pos + 4]&0xff));
					break;
				case 16:
					pair.format.setTextDirection(IndexConverter.toTextDirection(this.recordData[pos + 4]&0xff));
					break;
				case 17:
					pair.format.setReadingOrder(this.recordData[pos + 4]);
					break;
				case 18:
					pair.format.setRotation(ByteReader.readShort(this.recordData, pos + 4));
					break;
				case 19:
					switch(this.recordData[pos+4]) {
					case 1:
						pair.format.setDiagonalStyle(1);
						break;
					case 2:	
						pair.format.setDiagonalStyle(2);
						break;
					default:
						pair.format.setDiagonalStyle(0);
					}
					break;
				case 20:
					pair.format.setWrapText((this.recordData[pos + 4] != 0));
					break;
				case 22:
					pair.format.setShrinkToFit((this.recordData[pos + 4] != 0));
					break;
				case 24:
					pair.getFont()
							.setName(CryptoHelper
									.readText(this.recordData, pos + 4),
									true, 0);
					break;
				case 25:
					pair.getFont().setHeight(ByteReader.readShort(this.recordData, pos + 4));
					break;
				case 26:
					pair.getFont().setWeight(
							IndexConverter.toWeight(ByteReader
									.readShort(this.recordData, pos + 4)));
					break;
				case 27:
					switch (this.recordData[pos + 4]) {
					case 1:
						pair.getFont().setSuperscript(true);
						break;
					case 2:
						pair.getFont().setSubscript(true);
						break;
					default:
						break;
					}
					break;
				case 28:
					pair.getFont().setItalic(this.recordData[pos + 4] != 0);
					break;
				case 29:
					pair.getFont().setStrikeout(this.recordData[pos + 4] != 0);
					break;
				case 34:
					pair.getFont().setCharset(
							this.recordData[pos + 4]);
					break;
				case 35:
					pair.getFont().setFamily(
							this.recordData[pos + 4]);
					break;
				case 36:
					pair.getFont().setScheme(
							ByteReader.readShort(this.recordData,
									pos + 4));
					break;
				case 37:
					pair.getFont().setUnderline(
							IndexConverter.toUnderline(this.recordData[pos + 4]));
					break;
				case 38:
					pair.format.setNumberFormat(CryptoHelper
							.readText(this.recordData, pos + 4));
					break;
				case 41:
					pair.format.setIndent(ByteReader.readShort(this.recordData, pos + 4));
					break;
				case 43:
					pair.format.setLocked(this.recordData[pos + 4] != 0);
					break;
				case 44:
					pair.format.setHidden(this.recordData[pos + 4] != 0);
					break;
				}
				pos += recType;
			}

			if (merge != -1) {
				if (sizes && pos + 4 < this.recordData.length) {
					this.readCellFlags(
							pair.format.getBorders().getBorder(32),
							this.recordData, pos + 4);
				}
				if (flag && pos + 4 < this.recordData.length) {
					this.readCellFlags(
							pair.format.getBorders().getBorder(16),
							this.recordData, pos + 4);
				}
			}
		}
		this.workbook.getExtendedFormats().add(pair.format);
	}

	// Writes the current page back unless the flush is suppressed
	private void flushSheetStream() {
		if (this.dirty2 && !this.holdDirty) {
			this.dirty2 = false;
		} else if (this.currentIndex2 > -1 && (!this.skipEmpty || this.bits.getLength() > 0)) {
			final StreamPage page;
			if (this.currentIndex < 0) {
				this.currentIndex = this.colorPalette.addPage(-this.currentIndex - 1, this.bits, false);
				page = this.colorPalette.getPage(this.currentIndex);
			} else {
				this.currentPage.writeKey(this.boundsBuffer, 13);
				this.currentPage.setContents(this.bits, false);
				page = this.currentPage;
			}
			page.setPosition(0, 0);
		}
	}

	private void readChartRecords(final StreamReader in) {
		do {
			if (this.collectingContinue) {
				final NamedRange n = this.readDrawingRecord2(in);
				CollectionUtils.ListUtil.add(this.workbook.getFormats(), n);
				final int row = ByteReader.readWord(this.recordData, 0);
				if ((row & 0xffff) > (this.workbook.getMaxFormatIndex() & 0xffff)) {
					this.workbook.setMaxFormatIndex(row);
				}
			} else {
				this.skipRecord(in);
			}
		} while (((lastRecordId = in.nextRecord(scratch)) & 0xffff) == 0x41e);

		in.seek(-2);
	}

	private void loadDefaultFonts() {
		int locale = 0;

		if (this.document.getSettings().getCountryCode() == 0) {
			locale = ConfigSource.instance.getDefaults().getLocaleId();
		} else {
			locale = LocaleMapper.toLocaleId(this.document.getSettings().getCountryCode());
		}

		final FontCache fontCache = this.document.getFontCache();

		this.sheetName = fontCache.names.getDefault(locale, true);
		this.alternateFontName = fontCache.names.getDefault(locale, false);
	}

	private void readRowRecords(final StreamReader in) {
		if (collectingContinue && pendingRecords == null) {
			pendingRecords = new ArrayList();
		}
		do {
			if (this.collectingContinue) {
				this.readRecordBody(in);
				// Add to list of records that will be processed at the end
				CollectionUtils.ListUtil.add(this.pendingRecords, this.recordData);
			} else {
				this.skipRecord(in);
			}
		} while (((lastRecordId = in.nextRecord(scratch)) & 0xffff) == 0xE0);

		in.seek(-2);
	}

	private void readColumnDefinition() {
		final CharCodec cci = new CharCodec(this.workbook);
		cci.detail.id = ByteReader.readWord(this.recordData, 0);
		cci.setShortcut(this.recordData[2]);
		cci.detail.flags = ByteReader.readWord(this.recordData, 8) & 0xffff;
		final int nameLength = this.recordData[3];
		int sourcePos = 14;

		if (cci.getNameType() == 0) {
			sourcePos = 14 + getVersion();
			cci.code = this.recordData[sourcePos - 1];
			cci.detail.name = CharCodec.nameForCode(this.recordData[sourcePos - 1]);
		} else {
			this.stringOffsets[0] = 14;
			String name = this.getString(nameLength & 0xFF);
			sourcePos = this.stringOffsets[0];

			// check for spaces
			if (name != null && name.indexOf(' ') != -1) {
				name = StringUtils.replace(name, " ", "");
			}
			cci.detail.name = name;

			if (cci.detail.name != null) {
				final int in = CharCodec.codeForName(cci.detail.name);
				if (in != -1) {
					cci.code = (byte) in;
					cci.detail.name = CharCodec.nameForCode(cci.code);
					cci.setNameType(0);
				}
			}
		}

		// If we have some formatting information, copy it across

		final int xfIndex = ByteReader.readWord(this.recordData, 4) & 0xffff;
		final int i = (this.recordData[10] & 0xff) + (this.recordData[11] & 0xff) + (this.recordData[12] & 0xff)
				+ (this.recordData[13] & 0xff);

		if (i == 0) {
			if (xfIndex != 0) {
				cci.detail.data = new byte[this.recordData.length - sourcePos + 2];

				System.arraycopy(this.recordData, 4, cci.detail.data, 0, 2);
				System.arraycopy(this.recordData, sourcePos, cci.detail.data, 2, cci.detail.data.length - 2);
				cci.detail.data = this.asBytes(cci.detail.data);
			}
		} else {
			if (xfIndex != 0) {
				cci.detail.data = new byte[xfIndex + 2];

				System.arraycopy(this.recordData, 4, cci.detail.data, 0, 2);

				System.arraycopy(this.recordData, sourcePos, cci.detail.data, 2, cci.detail.data.length - 2);
				sourcePos += cci.detail.data.length - 2;
				cci.detail.data = this.asBytes(cci.detail.data);
			}

			this.stringOffsets[0] = sourcePos;

			if (this.recordData[10] != 0) {
				cci.setMenuText(this.getString(this.recordData[10] & 0xFF));
			}

			if (this.recordData[11] != 0) {
				cci.setDescription(this.getString(this.recordData[11] & 0xFF));
			}

			if (this.recordData[12] != 0) {
				cci.setHelpText(this.getString(this.recordData[12] & 0xFF));
			}

			if (this.recordData[13] != 0) {
				cci.setStatusText(this.getString(this.recordData[13] & 0xFF));
			}
		}

		this.workbook.getNames().add(cci, false);
	}

	private void readSheetRecord(final StreamReader in) {
		try {
			this.stringOffsets[0] = 6;
			final String name = this.readString(this.recordData, this.stringOffsets);
			// Names of 32 characters or more are cut to 31
			final String trimmed = name.length() >= 32 ? name.substring(0, 31) : name;
			final int index = this.workbook.getSheetIndex(trimmed);
			final Sheet target = this.workbook.get(index);
			if (this.sheetStates != null && index < this.sheetStates.length) {
				target.state = this.sheetStates[index];
				this.workbook.selectedState = this.selectedState;
			}
			this.sheetIndexMap.put(ByteReader.readInt(this.recordData, 0), index);
			target.setVisibility(this.recordData[4]);
			switch (this.recordData[5]) {
			case 0:
				target.setSheetType(1);
				break;
			case 1:
				target.setSheetType(3);
				break;
			case 2:
				target.setSheetType(2);
				break;
			case 6:
				target.setSheetType(0);
				break;
			default:
				target.setSheetType(4);
				break;
			}
		} catch (final Exception e) {
			throw new ReaderException(6, "Invalid sheet name info");
		}
	}

	private void resetState() {
		this.cacheSize = 0;

		this.cacheIndex = 0;

		this.cursor = null;

		this.currentIndex2 = -1;

		this.dirty2 = false;
	}

	private void readCellComments(final StreamReader in) {
		if (!hasContinue) {
			// Skip all the continuation records
			do {
				skipRecord(in);

			} while (((lastRecordId = in.nextRecord(scratch)) & 0xffff) == 60);

			in.seek(-2);
			return;
		}

		final ArrayList drawings = new ArrayList();

		this.readRecordBody(in);
		CollectionUtils.ListUtil.add(drawings, this.recordData);

		// Read in all the subsequent continuation records
		while (((lastRecordId = in.nextRecord(scratch)) & 0xffff) == 60) {
			this.readRecordBody(in);
			CollectionUtils.ListUtil.add(drawings, this.recordData);
		}

		in.seek(-2);

		new ContinuationParser(drawings, this.workbook).parse();
	}

	private void readStyleRecords() {
		final ProtectedRange style = new ProtectedRange(this.sheet.getProtectedRanges());
		int ls = ByteReader.readWord(this.recordData, 19) & 0xFFFF;
		int rpos = 27;
		while (ls-- > 0) {
			final CellRange si = new CellRange();

			si.firstRow = ByteReader.readWord(this.recordData, rpos) & 0xFFFF;
			si.lastRow = ByteReader.readWord(this.recordData, rpos + 2) & 0xFFFF;
			si.firstColumn = ByteReader.readWord(this.recordData, rpos + 4) & 0xFFFF;
			si.lastColumn = ByteReader.readWord(this.recordData, rpos + 6) & 0xFFFF;

			style.addRange(si);

			rpos += 8;
		}
		final boolean hasSecurityDescriptor = (this.recordData[rpos] & 0xFF & 0x01) != 0;
		rpos += 4;
		if (rpos + 4 > (this.recordLength & 0xFFFF))
			return;

		final int xtiIndex = ByteReader.readWord(this.recordData, rpos);
		style.setPassword(xtiIndex);
		final int[] arr = { rpos + 4 };
		final String userStyleName = this.readCompressedString(this.recordData, arr);
		rpos = arr[0];
		style.setTitle(userStyleName);
		if (hasSecurityDescriptor) {
			final int len = ByteReader.readInt(this.recordData, rpos);
			if (len >= 0 && len <= this.recordData.length - rpos - 4) {
				style.securityDescriptor = new byte[len + 4];
				System.arraycopy(this.recordData, rpos, style.securityDescriptor, 0, style.securityDescriptor.length);
			}
		}
		this.sheet.getProtectedRanges().add(style);
	}

	private void readChartObject(final StreamReader in) {
		this.readRecordBody(in);

		final int[] offset = { 4 };

		// Extract object details from record
		final short objId = ByteReader.readShort(this.recordData, offset[0]);
		offset[0] += 2;

		// Construct valid object
		final ChartObject object = ChartObjectFactory.create(objId, this.document);

		// Add to array of objects on sheet, set id
		this.document.getChartObjects().add(object);
		object.id = this.document.getChartObjects().getCount();

		final int objOpts = ByteReader.readShort(this.recordData, offset[0]);
		offset[0] += 2;

		object.setVisible((objOpts & 0x1) != 0);

		if (objId == 4) {
			((FormulaEntry) object).setUseFormula((objOpts & 0x2) != 0);
		}

		final boolean propSansFmla = objId == 4 ? (objOpts & 0x4) != 0 : false;

		object.setPrintable((objOpts & 0x8) != 0);
		object.setLocked((objOpts & 0x10) != 0);
		object.setDisabled((objOpts & 0x20) != 0);
		object.setAutoFill((objOpts & 0x40) != 0);
		object.setAutoLine((objOpts & 0x80) != 0);
		object.setMoveWithCells((objOpts & 0x100) != 0);

		final int numPoints = ByteReader.readShort(this.recordData, offset[0]);
		offset[0] += 2;

		offset[0] += 2;

		final int axesSetId = ByteReader.readShort(this.recordData, offset[0]);
		offset[0] += 2;

		object.setSizeWithCells((axesSetId & 0x1) != 0);
		object.setDefaultSize((axesSetId & 0x2) != 0);
		if (objId == 4) {
			final FormulaEntry gobj = (FormulaEntry) object;
			gobj.setShowRange((axesSetId & 0x4) != 0);
			gobj.setMultiSelect((axesSetId & 0x80) != 0);
		}
		object.hidden = (axesSetId & 0x10) != 0;

		final short dataLabelOpts = ByteReader.readShort(this.recordData, offset[0]);
		offset[0] += 2;

		switch (objId) {
		case 4:
			ChartObjectReader.applyListFlags(object, dataLabelOpts);
			break;
		case 5:
			ChartObjectReader.applyFlags(object, dataLabelOpts, false);
			break;
		case 7:
			ChartObjectReader.applyFlags(object, dataLabelOpts, true);
			break;
		}

		object.fillStyle = this.recordData[offset[0]];
		object.lineStyle = this.recordData[offset[0] + 1];
		object.lineWeight = this.recordData[offset[0] + 2];
		offset[0] += 3;

		object.fontIndex = ByteReader.readShort(this.recordData, offset[0]);
		offset[0] += 2;

		final int placement = ByteReader.readShort(this.recordData, offset[0]);
		if (objId == 4) {
			final FormulaEntry go = (FormulaEntry) object;
			switch (placement) {
			case 1:
				go.setSelectionMode(1);
				break;
			case 2:
				go.setSelectionMode(2);
				break;
			case 3:
				go.setSelectionMode(0);
				break;
			}
		}
		offset[0] += 2;

		final int xAlign = ByteReader.readShort(this.recordData, offset[0]);
		offset[0] += 4;

		switch (xAlign) {
		case 0:
			object.horizontalAlignment = 1;
			break;
		case 1:
			object.horizontalAlignment = 2;
			break;
		case 2:
			object.horizontalAlignment = 3;
			break;
		}

		final int yAlign = this.recordData[offset[0]];
		offset[0] += 2;
		switch (yAlign) {
		case 0:
			object.setVerticalAlignment(0);
			break;
		case 1:
			object.setVerticalAlignment(1);
			break;
		case 2:
			object.setVerticalAlignment(3);
			break;
		case 3:
			object.setVerticalAlignment(2);
			break;
		}

		object.name = this.readString2(this.recordData, offset);
		object.altText = this.readString2(this.recordData, offset);
		object.macro = this.readString2(this.recordData, offset);
		object.setFormula(this.readString2(this.recordData, offset));
		object.setLinkedCell(this.readString2(this.recordData, offset));
		if (propSansFmla) {
			final String fmla = this.readString2(this.recordData, offset);
			if (objId == 4) {
				((FormulaEntry) object).formula = fmla;
			}
		}

		// Get datapoints
		if (numPoints > 0 && object.supportsDataPoints()) {
			final DataPointList data = object.getDataPoints();
			for (int i = 0; i < Math.abs(numPoints); i++) {
				final DataPoint datapoint = new DataPoint(object);
				data.add(datapoint);
				datapoint.label = this.readString2(this.recordData, offset);
				int val = this.recordData[offset[0]] & 0xFF;
				offset[0] += 2;

				val &= 0x7;

				ByteReader.readShort(this.recordData, offset[0]);
				offset[0] += 2;

				datapoint.selected = (this.recordData[offset[0]] & 0xFF & 0x1) != 0;
				offset[0] += 2;

				switch (val) {
				case 0: // Text
					datapoint.type = 1;
					datapoint.setValue((Object) (this.readString2(this.recordData, offset)));
					break;
				case 1: // Value
					datapoint.type = 2;
					final int vt = ByteReader.readShort(this.recordData, offset[0]);

					switch (vt) {
					case 1: // Number
						datapoint.setValue(Double.valueOf(ByteReader.readDouble(this.recordData, offset[0])));
						offset[0] += 8;
						break;
					case 2: // Text
						offset[0] += 8;
						datapoint
								.setValue((Object) (this.readString2(this.recordData, offset)));
						break;
					case 4: // Boolean
						datapoint.setValue(
								Boolean.valueOf((this.recordData[offset[0]] & 0xFF & 0xF) != 0));
						offset[0] += 8;
						break;
					case 0x800: // Error
						datapoint.setValue(
								Integer.valueOf(ByteReader.readInt(this.recordData, offset[0])));
						offset[0] += 8;
						break;
					}

					break;
				}
			}
		}

		switch (objId) {
		case 1:
			((TextObject) object).text = this.readString2(this.recordData, offset);
			break;
		case 4: {
			final FormulaEntry go = (FormulaEntry) object;
			go.setListSource(this.readRichString(this.recordData, offset));
			go.setCellLink(this.readRichString(this.recordData, offset));
			break;
		}
		case 5: {
			final TextObject gpo = (TextObject) object;
			object.getState().value = ByteReader.readInt(this.recordData, offset[0]);
			offset[0] += 4;

			final short numPts = ByteReader.readShort(this.recordData, offset[0]);
			offset[0] += 2;

			final int[] idPts = new int[numPts];
			for (int j = 0; j < numPts; j++) {
				idPts[j] = ByteReader.readShort(this.recordData, offset[0]);
				offset[0] += 2;
			}

			// The id array always takes room for four entries
			offset[0] += (4 - numPts) * 2;

			offset[0] += 2;

			final String[] ls = new String[numPts];
			for (int j = 0; j < numPts; j++) {
				ls[j] = this.readString2(this.recordData, offset);

				if (idPts[j] == 0) {
					gpo.text = ls[j];
				}
			}
			break;
		}
		case 6:
			offset[0] = ChartObjectReader.readShape((ShapeObject) object, this.recordData, offset[0]);
			if (offset[0] == -1) {
				return;
			}
			break;
		}
		String tempStr = this.readRichString(this.recordData, offset);
		if (objId == 1 || objId == 5) {
			((TextObject) object).setCaption(tempStr);
		}

		tempStr = this.readRichString(this.recordData, offset);
		if (objId == 1) {
			((TextObject) object).text = tempStr;
		}

		tempStr = this.readRichString(this.recordData, offset);
		if (objId == 4) {
			((FormulaEntry) object).setSourceName(tempStr);
		}

		// Object content: 1 is a string, 2 is a short value
		final int flags = this.recordData[offset[0]];
		offset[0]++;
		switch (flags) {
		case 1:
			tempStr = this.readString2(this.recordData, offset);

			object.content = tempStr;
			break;
		case 2:
			final short imageIndex = ByteReader.readShort(this.recordData, offset[0]);
			object.content = imageIndex;
			break;
		}
	}
}
