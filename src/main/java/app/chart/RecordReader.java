/*
 * Reads a section of tagged records into the workbook's record list. parse reads a variable-length
 * id, dispatches known ids to a reader for their payload and skips unknown ones by reading an int
 * length and skipping that many bytes, until id 430 ends the section. A 201 record creates a new
 * record and makes it current; sheet info, header, extra, value-run, format and font records then
 * attach data to that current record, so a 201 must come first. Sheet info, fonts and value runs
 * run their own inner loops until a closing id. The current record, the last payload and the last
 * skip length are shared fields.
 */
package app.chart;

class RecordReader {

    private ParseContext2 context;
    private RecordStream stream;
    private Workbook3 workbook;
    /**
     * Id of the record being handled; readSheetInfo passes it on to readTextRecord.
     */
    private int recordId;
    /**
     * Current record, set by readBaseRecord; later record kinds attach their data to it.
     */
    private BaseRecord record;
    private ReaderIndexMaps styles;
    /**
     * Payload last read; every readByteArray call overwrites it.
     */
    private byte[] data;
    private int nextOffset;

    RecordReader(ParseContext2 parseContext) {
        this.context = parseContext;
        this.workbook = parseContext.workbook;
        this.styles = parseContext.classFile;
    }

    private void readFormat() {
        data = stream.readByteArray();
        
        TypedValue celValueEx = new TypedValue(this.record);
        if (this.record.listener == null) {
            this.record.listener = new ItemList5(this.record);
        }
        this.record.listener.add(celValueEx);
        // The low three bits of byte 0 give the kind and bit 3 the visibility; kind 0 maps to
        // state 1, 1 to 2 and 2 to 0, and any other kind leaves the state unchanged.
        int kind = data[0] & 255 & 7;
        switch (kind) {
            case 0:
                celValueEx.setState(1);
                break;
            case 1:
                celValueEx.setState(2);
                break;
            case 2:
                celValueEx.setState(0);
                break;
        }
        celValueEx.setVisible((data[0] & 255 & 8) != 0);
        celValueEx.offset = EnumCodec.decode(data[2] & 255);
        int valueType = app.chart.common.util.ByteReader.readShort(data, 4) & 0xFFFF;
        celValueEx.label = CryptoHelper.readLongString(data, 8);
        // Each string takes 4 bytes plus 2 per character, so the next field follows at 8 + 4 + 2 ×
        // label length.
        int pos = 8 + (4 + celValueEx.label.length() * 2);

        // Kind 0 with value type 1 and kind 1 with type 2 hold strings; kind 1 with type 32768 or
        // 1 holds an 8-byte number, and type 4 a single byte where 1 means true.
        if (kind == 0 && valueType == 1) {
            celValueEx.value = CryptoHelper.readLongString(data, pos);
            pos += ((String) celValueEx.value).length() * 2 + 4;
        }

        if (kind == 1) {
            if (valueType == 2) {
                celValueEx.value = CryptoHelper.readLongString(data, pos);
                pos += ((String) celValueEx.value).length() * 2 + 4;
            } else if (valueType == 32768 || valueType == 1) {
                celValueEx.value = app.chart.common.util.ByteReader.readNumber(data, pos);
                pos += 8;
            } else if (valueType == 4) {
                celValueEx.value = data[pos++] == 1 ? DateConstants.trueValue : DateConstants.falseValue;
            }
        }
        if (kind == 2) {
            // Kind 2 keeps two blocks raw, each led by a 4-byte int length, j at pos and k right
            // after the first block; the copy includes both length fields, so j 3 and k 2 give 13
            // bytes.
            int j = app.chart.common.util.ByteReader.readInt(data, pos);
            int k = app.chart.common.util.ByteReader.readInt(data, pos + j + 4);
            byte[] arrayOfByte = new byte[j + k + 4 + 4];
            System.arraycopy(data, pos, arrayOfByte, 0, arrayOfByte.length);
            celValueEx.value = arrayOfByte;
        }
    }

    private void readTextRecord(int paramInt) {
        ChartInfo localChartInfo;
        // readSheetInfo sets record.info before any text record reaches here; the ChartInfo is
        // created once and filled by several records.
        if (this.record.info.detail != null) {
            localChartInfo = (ChartInfo) this.record.info.detail;
        } else {
            localChartInfo = new ChartInfo();
            this.record.info.detail = localChartInfo;
        }
        // 2111 and 2113 set the main text with type 0 or 1; 2117 and 2120 fill the second and
        // third texts.
        switch (paramInt) {
            case 2111:
                localChartInfo.type = 0;
                localChartInfo.text = readString();
                break;
            case 2113:
                localChartInfo.type = 1;
                localChartInfo.text = readString();
                break;
            case 2117:
                localChartInfo.secondText = readString();
                break;
            case 2120:
                localChartInfo.thirdText = readString();
                break;
        }
    }

    /**
     * isPOV shifts every offset by 4; readSheetInfo passes true for a font nested under id 2129,
     * parse passes false for id 538.
     */
    private void readFont(boolean isPOV) {
        int i;
        this.data = this.stream.readByteArray();
        if (isPOV) {
            i = 4;
        } else {
            i = 0;
        }
        // start keeps the base offset, and the pair records inside the loop are read at that same
        // base.
        int start = i;
        CodePageTable localObject = getOrCreateFont();
        localObject.flags3 = app.chart.common.util.ByteReader.readInt(this.data, i);
        // Bits 2 to 11 hold a code page index: flags3 0x14 gives (0x14 & 0xffc) >> 2 = 5.
        localObject.codePage = CodePageTable.indexToCodePage((localObject.flags3 & 0xffc) >> 2);
        i += 4;
        if (localObject.isItalic()) {
            localObject.delimiter = ((char) app.chart.common.util.ByteReader.readShort(this.data, i));
        }
        // The 2-byte field is stepped over whether or not it was read.
        i += 2;
        localObject.version = app.chart.common.util.ByteReader.readInt(this.data, i);
        i += 4;
        localObject.decimalSeparator = ((char) (this.data[i] & 255));
        i++;
        localObject.groupSeparator = ((char) (this.data[i] & 255));
        i++;
        localObject.prefix = CryptoHelper.readLongString(this.data, i);
        localObject.extras = new SeriesList();
        // Reads nested records until 539 or 2130; 542 and 2133 each add one pair to extras, and
        // other ids are skipped by their length.
        fontLoop:
        while (true) {
            this.recordId = this.stream.readVarInt();
            switch (this.recordId) {
                case 539:
                case 2130:
                    break fontLoop;
                case 542:
                case 2133:
                    this.data = this.stream.readByteArray();
                    localObject.extras.add(app.chart.common.util.ByteReader.readInt(this.data, start + 4), app.chart.common.util.ByteReader.readInt(this.data, start));
                    break;
                default:
                    // skip records not handled here
                    nextOffset = this.stream.readInt();
                    this.stream.skip(nextOffset);
            }
        }
        // Skips the payload of the closing record.
        nextOffset = this.stream.readInt();
        this.stream.skip(nextOffset);
    }

    private void readValueRuns() {
        this.data = this.stream.readByteArray();
        // The current record must be a FormulaEntry or the cast throws.
        FormulaEntry formulaEntry = (FormulaEntry) this.record;
        switch (this.data[0]) {
            case 0:
                formulaEntry.setState(1);
                break;
            case 1:
                formulaEntry.setState(2);
                break;
            case 2:
                formulaEntry.setState(0);
                break;
        }
        formulaEntry.code = app.chart.common.util.ByteReader.readShort(this.data, 1);
        int k = 5;
        // Byte 4 flags the optional strings, read in this order from offset 5: bit 4 text, bit 1
        // secondary, bit 2 tertiary.
        int typeFlags = this.data[4] & 255;
        if ((typeFlags & 4) != 0) {
            formulaEntry.text = CryptoHelper.readLongString(this.data, k);
            k += 4 + (formulaEntry.text == null ? 0 : 2 * formulaEntry.text.length());
        }
        if ((typeFlags & 1) != 0) {
            formulaEntry.secondaryText = CryptoHelper.readLongString(this.data, k);
            k += 4 + (formulaEntry.secondaryText == null ? 0 : 2 * formulaEntry.secondaryText.length());
        }
        if ((typeFlags & 2) != 0) {
            formulaEntry.tertiaryText = CryptoHelper.readLongString(this.data, k);
        }
        // Nested value records until 262: 20 adds a blank entry and reads its payload only to
        // advance the stream, 24 adds a string value and 26 an int value.
        recordLoop:
        while (true) {
            this.recordId = this.stream.readVarInt();
            ValueEntry valueEntry;
            switch (this.recordId) {
                case 262:
                    break recordLoop;
                case 20:
                    this.data = this.stream.readByteArray();
                    valueEntry = new ValueEntry();
                    valueEntry.blank = true;
                    formulaEntry.getValues().add(valueEntry);
                    break;
                case 24:
                    this.data = this.stream.readByteArray();
                    valueEntry = new ValueEntry();
                    valueEntry.value = CryptoHelper.readLongString(this.data, 0);
                    formulaEntry.getValues().add(valueEntry);
                    break;
                case 26:
                    this.data = this.stream.readByteArray();
                    valueEntry = new ValueEntry();
                    valueEntry.value = app.chart.common.util.ByteReader.readInt(this.data, 0);
                    formulaEntry.getValues().add(valueEntry);
                    break;
                default:
                    nextOffset = this.stream.readInt();
                    this.stream.skip(nextOffset);
            }
        }
        // Skips the payload of the closing 262 record.
        nextOffset = this.stream.readInt();
        this.stream.skip(nextOffset);
    }

    /**
     * Creates the record class chosen by the short at offset 10 and appends it to the workbook
     * before filling it. Layout: byte 0 orientation, byte 1 align, byte 2 visible when 1, short 4
     * index, short 6 flags, byte 8 string-presence bits, byte 14 layout, int 18 size, byte 22
     * depth.
     */
    private void readBaseRecord() {
        data = this.stream.readByteArray();
        final short encoding = app.chart.common.util.ByteReader.readShort(data, 10);
        this.record = EnumCodec.createRecord(encoding, this.workbook.getBook());
        this.workbook.getRecords().add(this.record);
        this.record.orientation = data[0];
        this.record.align = data[1];
        this.record.visible = data[2] == 1;
        this.record.index = app.chart.common.util.ByteReader.readShort(data, 4);
        this.record.flags = app.chart.common.util.ByteReader.readShort(data, 6);
        int l = data[8] & 0xFF;
        // Stored raw, in the coded form that BaseRecord.getEncoding decodes.
        this.record.encoding = encoding;
        // Only 1 to 3 are taken; any other byte keeps the layout the record had after creation.
        switch (data[14]) {
            case 1:
                this.record.layout = 1;
                break;
            case 2:
                this.record.layout = 2;
                break;
            case 3:
                this.record.layout = 3;
                break;
        }
        this.record.size = app.chart.common.util.ByteReader.readInt(data, 18);
        // Codes 2 and 3 are swapped, so 2 gives depth 3 and 3 gives depth 2; other values keep the
        // current depth.
        switch (data[22]) {
            case 0:
                this.record.depth = 0;
                break;
            case 1:
                this.record.depth = 1;
                break;
            case 2:
                this.record.depth = 3;
                break;
            case 3:
                this.record.depth = 2;
        }
        // optional strings, present according to the flag bits
        int k = 23;
        if ((l & 1) != 0) {
            this.record.title = CryptoHelper.readLongString(data, k);
            k += 4 + (this.record.title == null ? 0 : 2 * this.record.title.length());
        }
        if ((l & 2) != 0) {
            this.record.caption = CryptoHelper.readLongString(data, k);
            k += 4 + (this.record.caption == null ? 0 : 2 * this.record.caption.length());
        }
        if ((l & 4) != 0) {
            this.record.name = CryptoHelper.readLongString(data, k);
            k += 4 + (this.record.name == null ? 0 : 2 * this.record.name.length());
        }
        if ((l & 8) != 0) {
            this.record.label = CryptoHelper.readLongString(data, k);
            k += 4 + (this.record.label == null ? 0 : 2 * this.record.label.length());
        }
        if ((l & 16) != 0) {
            this.record.altText = CryptoHelper.readLongString(data, k);
        }
    }

    private void readExtendedRecord() {
        data = stream.readByteArray();
        // The payload is consumed even when the record is not a CellEntry, keeping the stream in
        // step.
        if (!(this.record instanceof CellEntry))
            return;
        CellEntry localObject = (CellEntry) this.record;
        localObject.setType(EnumCodec.decode(data[0] & 255));
        byte b = data[4];
        localObject.text = CryptoHelper.readLongString(data, 5);
        int i = 5 + (4 + 2 * localObject.text.length());
        // Here bit 2 marks the secondary string and bit 1 the tertiary one, unlike readValueRuns.
        if ((b & 2) != 0) {
            localObject.secondaryText = CryptoHelper.readLongString(data, i);
            i += 4 + (localObject.secondaryText == null ? 0 : 2 * localObject.secondaryText.length());
        }
        if ((b & 1) != 0) {
            localObject.tertiaryText = CryptoHelper.readLongString(data, i);
        }
    }

    private void readExtra() {
        data = stream.readByteArray();
        // The current record must be a CellEntry or the cast throws.
        final ExtraInfo extra = ((CellEntry) this.record).getExtra();
        extra.kind = this.data[0] & 255;
        extra.value = app.chart.common.util.ByteReader.readInt(this.data, 1);
        boolean flag = (this.data[5] & 255 & 1) != 0;
        if (flag) {
            extra.text = CryptoHelper.readLongString(this.data, 6);
        }
    }

    private void readHeaderRecord() {
        this.data = this.stream.readByteArray();
        HeaderRecord5 localHeaderInfo = new HeaderRecord5();
        localHeaderInfo.name = CryptoHelper.readLongString(this.data, 4);
        // The value follows the name and 4 further bytes: name ab puts it at 2 × 2 + 4 + 4 = 12.
        localHeaderInfo.value = CryptoHelper.readLongString(this.data,
                (localHeaderInfo.name == null ? 0 : 2 * localHeaderInfo.name.length()) + 4 + 4);
        // Replaces any header already on the record.
        this.record.header = localHeaderInfo;
    }

    private void readSheetInfo() {
        this.data = this.stream.readByteArray();
        SheetInfo localSheetView = new SheetInfo();
        // A new SheetInfo replaces any earlier one, together with its detail.
        this.record.info = localSheetView;
        localSheetView.kind = this.data[4];
        localSheetView.name = CryptoHelper.readLongString(this.data, 5);
        // Nested records until 2110: 2115 sets the font's flagged bit from byte 0, 2116 stores its
        // text in a ChartRecord as detail, and 2129 reads a nested font with the 4-byte shift.
        sheetLoop:
        while (true) {
            this.recordId = this.stream.readVarInt();
            switch (recordId) {
                case 2110:
                    break sheetLoop;
                case 2113:
                case 2120:
                    readTextRecord(this.recordId);
                    break;
                case 2111:
                    readTextRecord(this.recordId);
                    break;
                case 2117:
                    readTextRecord(this.recordId);
                    break;
                case 2115:
                    this.data = this.stream.readByteArray();
                    CodePageTable localObject = getOrCreateFont();
                    localObject.flagged = ((this.data[0] & 255 & 1) != 0);
                    break;
                case 2116:
                    ChartRecord localObject1 = new ChartRecord();
                    localObject1.text = readString();
                    this.record.info.detail = localObject1;
                    break;
                case 2129:
                    readFont(true);
                    break;
                default:
                    nextOffset = this.stream.readInt();
                    this.stream.skip(nextOffset);
            }
        }
        // Skips the payload of the closing 2110 record.
        nextOffset = this.stream.readInt();
        this.stream.skip(nextOffset);
    }

    private String readString() {
        this.data = this.stream.readByteArray();
        // The text starts at offset 4 of the next payload.
        return CryptoHelper.readLongString(this.data, 4);
    }

    private CodePageTable getOrCreateFont() {
        CodePageTable font;
        if ((this.record instanceof CodePageTable)) {
            font = (CodePageTable) this.record;
        } else {
            // replace the last added record by a font record copied from it
            font = new CodePageTable(this.workbook.getBook());
            this.workbook.getRecords().removeAt(this.workbook.getRecords().getCount() - 1);
            font.copyFrom(this.record);
            this.workbook.getRecords().add(font);
        }
        return font;
    }

    void parse(RecordStream sectionReader) {
        RecordStream byteReader = sectionReader;

        this.stream = byteReader;

        while (true) {
            // Id 430 returns without reading a payload, unlike the inner loops, which skip their
            // closing record's payload.
            this.recordId = this.stream.readVarInt();
            switch (this.recordId) {
                case 201:
                    readBaseRecord();
                    break;
                case 2109:
                    readSheetInfo();
                    break;
                case 1068:
                    readHeaderRecord();
                    break;
                case 205:
                    readExtra();
                    break;
                case 261:
                    readValueRuns();
                    break;
                case 203:
                    readExtendedRecord();
                    break;
                case 267:
                    readFormat();
                    break;
                case 538:
                    readFont(false);
                    break;
                case 430:
                    return;
                default:
                    // skip records not handled here
                    nextOffset = this.stream.readInt();
                    this.stream.skip(nextOffset);
            }
        }
    }

    /** The next row of a cell range in the stream (a {@link RecordStream#readInt} value). */
    int readRow() {
        // Row and column both read the next int, so callers must read them in the order the stream
        // stores them.
        return this.stream.readInt();
    }

    /** The next column of a cell range in the stream (a {@link RecordStream#readInt} value). */
    int readColumn() {
        return this.stream.readInt();
    }
}
