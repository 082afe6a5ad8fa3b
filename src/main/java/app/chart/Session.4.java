package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.collections.ListUtil;

class Session {

    int flags;

    Sheet sheet;
    Workbook4 workbook;
    private SheetBuilder constantPool;
    private CellCollector collector;
    private Workbook3 book;
    private Worksheet context;
    private CellDimension cellStyleTable;

    private boolean dirty2;
    private byte[] recordData;
    private int recordLength;
    private byte[] scratch;
    private int lastRecordId;
    private IntValueHolder cellCache;
    private int cacheIndex;
    private boolean compressed;

    static app.chart.core.util.io.BufferedByteStream findWorkbook(CellDimension storage) {
        String name = "Workbook";
        app.chart.core.util.io.BufferedByteStream stream = storage.getRoot().openStream("Workbook");
        if (stream == null) {
            name = "WORKBOOK";
            stream = storage.getRoot().openStream("WORKBOOK");
        }
        storage.getRoot().markUsed(name);
        if (stream == null) {
            stream = storage.getRoot().openStream("Book");
            if (stream != null) {
                // a "Book" stream is only taken when it starts with the expected BOF header
                byte[] signature = new byte[6];
                stream.read(signature, 0, 6);
                if (signature[0] == 9 && signature[1] == 8 && signature[2] == 16 && signature[3] == 0 && signature[4] == 0 && signature[5] == 6) {
                    storage.getRoot().markUsed("Book");
                    stream.seek(-6L, 1);
                } else {
                    return null;
                }
            }
        }
        return stream;
    }

    private String readString(byte[] data, int offset) {
        if ((ByteReader.readShort(recordData, offset) & 0xffff) == 0) {
            return null;
        }
        String s = StringCodec.readString(recordData, offset);
        if (s.charAt(0) == 2) {
            s = s.substring(1);
        }
        return ChartData3.unescape(s);
    }

    private void skipRecordsUntil(int recordType, RecordStream records) {
        while ((lastRecordId = records.readShort(scratch)) != recordType) {
            records.skip((recordLength = records.readShort(scratch)) & 0xffff);
        }
    }

    private void readFrame(TableStyle tableStyle, RecordStream records) {
        readRecordBody(records);
        int type = ByteReader.readInt(recordData, 12);
        int size = ByteReader.readInt(recordData, 16);
        int index = ByteReader.readInt(recordData, 20);
        try {
            StyleEntry styleEntry = new StyleEntry(tableStyle.getElements(), StyleMappings.mapTableStyleElementType(type));
            styleEntry.setSize(size);
            styleEntry.formatIndex = index;
            tableStyle.getElements().add(styleEntry);
        } catch (Exception exception) {
        }
    }

    private void copyDbCursors(app.chart.core.util.io.ArchiveInput input, CellDimension storage, ConnectionInfo connection) {
        RecordCopier copier = new RecordCopier();
        long position = input.getPosition();
        copier.copy(input, connection);
        input.setPosition(position);
        app.chart.core.util.collect.EntryList streams = storage.getRoot().openStreams("_SX_DB_CUR");
        if (streams == null) return;
        for (int i = 0; i < streams.size(); i++) {
            app.chart.core.util.io.BufferedByteStream stream = (app.chart.core.util.io.BufferedByteStream) streams.get(i);
            copier.copy(stream, connection);
            stream.setPosition(0L);
        }
    }

    private void copyDbCursors(app.chart.core.util.io.ArchiveInput input, CellDimension storage, StringCodec2 codec) {
        RecordCopier copier = new RecordCopier();
        long position = input.getPosition();
        copier.copy(input, codec);
        input.setPosition(position);
        app.chart.core.util.collect.EntryList streams = storage.getRoot().openStreams("_SX_DB_CUR");
        if (streams == null) return;
        for (int i = 0; i < streams.size(); i++) {
            app.chart.core.util.io.BufferedByteStream stream = (app.chart.core.util.io.BufferedByteStream) streams.get(i);
            copier.copy(stream, codec);
            stream.setPosition(0L);
        }
    }

    private void copyDbCursors(app.chart.core.util.io.ArchiveInput input, CellDimension storage, RecordData data) {
        RecordCopier copier = new RecordCopier();
        long position = input.getPosition();
        copier.copy(input, data);
        input.setPosition(position);
        app.chart.core.util.collect.EntryList streams = storage.getRoot().openStreams("_SX_DB_CUR");
        if (streams != null) {
            for (int i = 0; i < streams.size(); i++) {
                app.chart.core.util.io.BufferedByteStream stream = (app.chart.core.util.io.BufferedByteStream) streams.get(i);
                copier.copy(stream, data);
                stream.setPosition(0L);
            }
        }
        app.chart.core.util.io.BufferedByteStream encryption = storage.getRoot().openStream("encryption");
        if (encryption != null) {
            EncryptionSupport.process(encryption, storage, data);
            storage.getRoot().markUsed("encryption");
        }
    }

    private void readCellRecords(Header header, RecordStream records) {
        header.setColumnSort((recordData[12] & 0xff & 1) != 0);
        header.setCaseSensitive((recordData[12] & 0xff & 2) != 0);
        if ((recordData[12] & 0xff & 4) != 0)
            header.method = 1;
        RangeBounds2 range = new RangeBounds2();
        range.firstRow = ByteReader.readInt(recordData, 14);
        range.lastRow = ByteReader.readShort(recordData, 18) & 0xffff;
        range.firstColumn = ByteReader.readShort(recordData, 22) & 0xffff;
        range.lastColumn = ByteReader.readShort(recordData, 26) & 0xffff;
        header.setRange(range);
        int remaining = ByteReader.readInt(recordData, 30);
        while (remaining > 0) {
            remaining--;
            lastRecordId = records.readShort(scratch);
            if ((lastRecordId & 0xffff) != 2175) {
                // not one of this block's entries: step back over the record type
                records.skip(-2);
                break;
            }
            readRecordBody(records);
            int raw = ByteReader.readShort(recordData, 12);

            Cell cell = new Cell(header);
            int options = raw & 0xffff;
            int kind = options >> 1 & 0xf;
            switch (kind) {
                case 0: // '\0'
                    String text = null;
                    int length = ByteReader.readInt(recordData, 38);
                    if (length > 0)
                        if (recordData[42] == 0)
                            text = TextCodec.singleByte().decode(recordData, 43, length);
                        else
                            text = TextCodec.utf16().decode(recordData, 43, length * 2);
                    cell.text = text;
                    break;

                case 3: // '\003'
                    cell.setIcon(AlignmentMap.lookup(ByteReader.readInt(recordData, 30)), ByteReader.readInt(recordData, 34));
                    break;

                case 1: // '\001'
                    int color = ByteReader.readInt(recordData, 30);
                    cell.setColor(color);
                    break;

                case 2: // '\002'
                    int fontColor = ByteReader.readInt(recordData, 30);
                    cell.setColor(fontColor);
                    break;

                default:
                    continue;
            }
            if ((options & 1) != 0)
                cell.order = 1;
            header.addCell(cell);
            int first;
            int last;
            if (header.isColumnSort()) {
                first = ByteReader.readInt(recordData, 14);
                last = ByteReader.readInt(recordData, 18);
                if (last > range.lastRow)
                    last = range.lastRow;
            } else {
                first = ByteReader.readInt(recordData, 22);
                last = ByteReader.readInt(recordData, 26);
                if (last > range.lastColumn)
                    last = range.lastColumn;
            }
            cell.index = first;
            for (; first < last; ) {
                first++;
                Cell next = new Cell(header);
                next.copyFrom(cell);
                next.index = first;
                header.addCell(next);
            }

        }
    }

    private static void detachPart(ConstantTypeA part, CellRecord record) {
        Node2 node = record.resolve(part.target);
        part.target.link(node);
        part.pending = false;
    }

    private void readHeaderNames(Spec spec, RecordStream records, byte expected[]) {
        readRecordBody(records);
        int i = 12;
        // a leading 16-byte block that is all zero (or equals the given bytes) moves the data 16 bytes further
        if (28 < (recordLength & 0xffff)) {
            boolean matches = false;
            if (expected == null) {
                for (int j = 0; j < 16; j++) {
                    if (recordData[12 + j] != 0)
                        break;
                    if (j == 15)
                        matches = true;
                }

            } else {
                for (int k = 0; k < 16; k++) {
                    if (recordData[12 + k] != expected[k])
                        break;
                    if (k == 15)
                        matches = true;
                }

            }
            if (matches)
                i = 28;
        }
        spec.setFlags(recordData[i]);
        i += 2;
        int evenHeaderChars = ByteReader.readShort(recordData, i) & 0xffff;
        int evenFooterChars = ByteReader.readShort(recordData, i + 2) & 0xffff;
        int firstHeaderChars = ByteReader.readShort(recordData, i + 4) & 0xffff;
        int firstFooterChars = ByteReader.readShort(recordData, i + 6) & 0xffff;
        i += 8;
        if (evenHeaderChars != 0) {
            int length = ByteReader.readShort(recordData, i) & 0xffff;
            i += 2;
            String text;
            if (recordData[i] == 0)
                text = TextCodec.singleByte().decode(recordData, i + 1, length);
            else {
                length *= 2;
                text = TextCodec.utf16().decode(recordData, i + 1, length);
            }
            i += length + 1;
            Spec.splitSections(text, spec.evenHeader = new String[3]);
        }
        if (evenFooterChars != 0) {
            int length = ByteReader.readShort(recordData, i) & 0xffff;
            i += 2;
            String text;
            if (recordData[i] == 0)
                text = TextCodec.singleByte().decode(recordData, i + 1, length);
            else {
                length *= 2;
                text = TextCodec.utf16().decode(recordData, i + 1, length);
            }
            i += length + 1;
            Spec.splitSections(text, spec.evenFooter = new String[3]);
        }
        if (firstHeaderChars != 0) {
            int length = ByteReader.readShort(recordData, i) & 0xffff;
            i += 2;
            String text;
            if (recordData[i] == 0)
                text = TextCodec.singleByte().decode(recordData, i + 1, length);
            else {
                length *= 2;
                text = TextCodec.utf16().decode(recordData, i + 1, length);
            }
            i += length + 1;
            Spec.splitSections(text, spec.firstHeader = new String[3]);
        }
        if (firstFooterChars != 0) {
            int length = ByteReader.readShort(recordData, i) & 0xffff;
            i += 2;
            String text;
            if (recordData[i] == 0)
                text = TextCodec.singleByte().decode(recordData, i + 1, length);
            else
                text = TextCodec.utf16().decode(recordData, i + 1, 2 * length);
            Spec.splitSections(text, spec.firstFooter = new String[3]);
        }
    }

    private void applyCellType(Request request, int type, int offset, boolean extended, int extendedType) {
        int bandIndex = 0;
        switch (type) {
            case 0: // '\0'
                if (request.kind != 1)
                    request.kind = 0;
                break;

            case 1: // '\001'
                request.kind = 1;
                break;

            case 15: // '\017'
                request.kind = 16;
                request.setOperator(0);
                break;

            case 26: // '\032'
                request.kind = 17;
                request.getAverageRule().setAbove(false);
                request.getAverageRule().setEqualAverage(false);
                request.getAverageRule().setStdDev(ByteReader.readShort(recordData, offset + 1));
                break;

            case 25: // '\031'
                request.kind = 17;
                request.getAverageRule().setAbove(true);
                request.getAverageRule().setEqualAverage(false);
                request.getAverageRule().setStdDev(ByteReader.readShort(recordData, offset + 1));
                break;

            case 30: // '\036'
                request.kind = 17;
                request.getAverageRule().setAbove(false);
                request.getAverageRule().setEqualAverage(true);
                request.getAverageRule().setStdDev(ByteReader.readShort(recordData, offset + 1));
                break;

            case 29: // '\035'
                request.kind = 17;
                request.getAverageRule().setAbove(true);
                request.getAverageRule().setEqualAverage(true);
                request.getAverageRule().setStdDev(ByteReader.readShort(recordData, offset + 1));
                break;

            case 16: // '\020'
                request.kind = 16;
                request.setOperator(2);
                break;

            case 17: // '\021'
                request.kind = 16;
                request.setOperator(1);
                break;

            case 18: // '\022'
                request.kind = 16;
                request.setOperator(3);
                break;

            case 19: // '\023'
                request.kind = 16;
                request.setOperator(5);
                break;

            case 20: // '\024'
                request.kind = 16;
                request.setOperator(6);
                break;

            case 21: // '\025'
                request.kind = 16;
                request.setOperator(7);
                break;

            case 23: // '\027'
                request.kind = 16;
                request.setOperator(8);
                break;

            case 22: // '\026'
                request.kind = 16;
                request.setOperator(9);
                break;

            case 24: // '\030'
                request.kind = 16;
                request.setOperator(4);
                break;

            case 27: // '\033'
                request.kind = 7;
                break;

            case 3: // '\003'
                request.kind = 3;
                request.setRule(new RangeRef(book, request));
                break;

            case 5: // '\005'
                request.kind = 5;
                ChartDataValue chartdatavalue = new ChartDataValue();
                request.setRule(chartdatavalue);
                chartdatavalue.setTop((recordData[offset + 1] & 0xff & 1) == 0);
                chartdatavalue.setPercent((recordData[offset + 1] & 0xff & 2) != 0);
                chartdatavalue.setRank(ByteReader.readShort(recordData, offset + 2));
                break;

            case 8: // '\b'
                switch (recordData[offset + 1]) {
                    case 2: // '\002'
                    case 3: // '\003'
                        String suffix = null;
                        if (request.getFormula() != null) {
                            String formulaText = request.getFormulaText();
                            if (formulaText != null) {
                                int equalsIndex = formulaText.lastIndexOf("=");
                                if (equalsIndex > 1)
                                    suffix = formulaText.substring(equalsIndex);
                            }
                        }
                        if (suffix != null) {
                            request.setText(suffix);
                            switch (recordData[offset + 1]) {
                                case 2: // '\002'
                                    request.kind = 10;
                                    break;

                                case 3: // '\003'
                                    request.kind = 11;
                                    break;
                            }
                        }
                        break;

                    case 0: // '\0'
                    case 1: // '\001'
                        String formula = parseFormulaString(request.getFormula());
                        if (formula != null) {
                            request.setText(formula);
                            switch (recordData[offset + 1]) {
                                case 0: // '\0'
                                    request.kind = 8;
                                    break;

                                case 1: // '\001'
                                    request.kind = 9;
                                    break;
                            }
                        }
                        break;
                }
                break;

            case 9: // '\t'
                request.kind = 12;
                break;

            case 10: // '\n'
                request.kind = 13;
                break;

            case 11: // '\013'
                request.kind = 14;
                break;

            case 12: // '\f'
                request.kind = 15;
                break;

            case 2: // '\002'
                request.kind = 2;
                request.setRule(new AreaOwner(book, request));
                break;

            case 4: // '\004'
                request.kind = 4;
                request.setRule(new ThresholdList(request));
                break;

            case 7: // '\007'
                request.kind = 6;
                break;
        }
        // the extended rule data follows the 16 bytes after the type byte
        offset += 16;
        if (extended)
            switch (extendedType) {
                default:
                    break;

                case 5: // '\005'
                    if (request.getKind() != 5) {
                        request.kind = 5;
                        request.setRule(new ChartDataValue());
                    }
                    offset += 3;
                    request.getChartDataValue().setTop((recordData[offset + 1] & 0xff & 1) == 0);
                    request.getChartDataValue().setPercent((recordData[offset + 1] & 0xff & 2) != 0);
                    request.getChartDataValue().setRank(ByteReader.readShort(recordData, offset + 2));
                    break;

                case 4: // '\004'
                    RangeRef rangeRef;
                    if (request.getKind() != 3) {
                        request.kind = 3;
                        rangeRef = new RangeRef(book, request);
                        request.setRule(rangeRef);
                    } else {
                        rangeRef = request.getRangeRef();
                    }
                    offset += 3;
                    rangeRef.setShowValue((recordData[offset + 1] & 0xff & 2) == 0);
                    offset++;
                    rangeRef.setMinLength(recordData[offset + 1]);
                    rangeRef.setMaxLength(recordData[offset + 2]);
                    offset++;
                    rangeRef.setBand(readValue(recordData, offset + 2));
                    TokenSinkB minimum = new TokenSinkB(request);
                    offset = skipPtgOperand(offset + 18, minimum);
                    TokenSinkB maximum = new TokenSinkB(request);
                    skipPtgOperand(offset, maximum);
                    rangeRef.setMaximum(maximum);
                    rangeRef.setMinimum(minimum);
                    break;

                case 3: // '\003'
                    AreaOwner areaOwner;
                    if (request.getKind() != 2) {
                        request.kind = 2;
                        areaOwner = new AreaOwner(book, request);
                        request.setRule(areaOwner);
                    } else {
                        areaOwner = request.getAreaOwner();
                    }
                    int colorCount = recordData[offset + 4] & 0xff;
                    offset += 7;
                    for (int item = 0; item < colorCount; item++) {
                        TokenSinkB token = new TokenSinkB(request);
                        int next = skipPtgOperand(offset, token);
                        if (item == 0) {
                            areaOwner.low = token;
                        } else {
                            if (item == 2 || colorCount == 2)
                                areaOwner.high = token;
                            else
                                areaOwner.mid = token;
                        }
                        offset = next + 8;
                    }
                    while (bandIndex < colorCount) {
                        Band band = readValue(recordData, offset + 8);
                        offset = offset + 8 + 16;
                        if (bandIndex == 0)
                            areaOwner.lowBand = band;
                        else if (bandIndex == 2 || colorCount == 2)
                            areaOwner.highBand = band;
                        else
                            areaOwner.midBand = band;
                        bandIndex++;
                    }
                    break;

                case 6: // '\006'
                    if (request.getKind() != 4) {
                        request.kind = 4;
                        request.setRule(new ThresholdList(request));
                    }
                    offset += 4;
                    int thresholdCount = recordData[offset] & 0xff;
                    offset++;
                    request.getThresholdList().setStyle(AlignmentMap.lookup(recordData[offset] & 0xff));
                    offset++;
                    request.getThresholdList().setShowValue((recordData[offset] & 0xff & 1) == 0);
                    request.getThresholdList().reversed = (recordData[offset] & 0xff & 4) != 0;
                    for (int item = 0; item < thresholdCount; item++) {
                        TokenSinkB threshold = new TokenSinkB(request);
                        request.getThresholdList().getItems().add(threshold);
                        offset = skipPtgOperand(offset + 1, threshold);
                        threshold.setInclusive(recordData[offset] == 1);
                        offset += 4;
                    }
                    break;
            }
    }

    private void applySheetItems(ShapeList shapes) {
        if (shapes != null && shapes.getCount() > 0) {
            if (collector == null)
                collector = new MetricsAdapter(context, 255);
            else
                context.collector = collector;
            if (constantPool == null) {
                context.getLayout().begin(0);
                constantPool = context.getLayout().builder;
            } else {
                context.getLayout().builder = constantPool;
            }
            for (int i = 0; i < shapes.getCount(); i++) {
                DrawingShape drawingshape = shapes.get(i);
                if (drawingshape.getShapeType() == 8)
                    drawingshape.getPictureData().prepare();
                if (drawingshape.getProperties().getAnchorInfo().getScale() != null) {
                    int anchorType = drawingshape.getProperties().getAnchorInfo().getAnchorType();
                    double scaleX = 0.0D;
                    double scaleY = 0.0D;
                    if (drawingshape.isScaled() && !drawingshape.isLocked()) {
                        scaleX = drawingshape.getProperties().getAnchorInfo().getScale().scaleX;
                        scaleY = drawingshape.getProperties().getAnchorInfo().getScale().scaleY;
                    }
                    if (!drawingshape.isPositioned() && !drawingshape.isLocked())
                        drawingshape.setAnchor(anchorType, 0, 0, 0, 0, 0, 0, 0, 0);
                    if (scaleX != 0.0D && scaleY != 0.0D) {
                        drawingshape.setWidth((int) (0.5D + scaleX * (double) drawingshape.getWidth()));
                        drawingshape.setHeight((int) (0.5D + scaleY * (double) drawingshape.getHeight()));
                    }
                    if (anchorType != 2)
                        drawingshape.setAnchorType(anchorType);
                    if (drawingshape.getShapeType() == 5) {
                        // a group shape: its children are handled the same way
                        ShapeList children = ((GroupShape) drawingshape).getGroup().getChildren();
                        applySheetItems(children);
                    }
                }
            }

            context.refresh();
            context.getLayout().end();
        }
    }

    private void writeWorkbookBlock(RecordStream records, SelectionList selections) {
        if ((flags & 0xfffff) == 0) {
            skipRecord(records);
            return;
        }
        readRecordBody(records);
        HeaderSpec selection = new HeaderSpec(recordData[0] & 0xff);
        selection.setPane(recordData[0]);
        selection.setActiveRow(ByteReader.readShort(recordData, 1));
        selection.setActiveColumn(ByteReader.readUnsignedShort(recordData, 3));
        selection.setActiveIndex(ByteReader.readShort(recordData, 5));
        int i = 9;
        while (i + 6 <= recordData.length) {
            RangeBounds2 range = new RangeBounds2();
            range.firstRow = ByteReader.readShort(recordData, i) & 0xffff;
            range.lastRow = ByteReader.readShort(recordData, i + 2) & 0xffff;
            range.firstColumn = recordData[i + 4] & 0xff;
            range.lastColumn = recordData[i + 5] & 0xff;
            ListUtil.add(selection.getRanges(), range);
            i += 6;
        }
        ListUtil.add(selections, selection);
    }

    private void readDimensions(RecordStream records, SpanTracker span) {
        readRecordBody(records);
        span.setSplitY(ByteReader.readShort(recordData, 2));
        span.setSplitX(ByteReader.readShort(recordData, 0));
        span.setTopRow(ByteReader.readShort(recordData, 4));
        span.setLeftColumn(ByteReader.readShort(recordData, 6));
        span.setActivePane(recordData[8]);
    }

    private void readContinuation(RecordStream records, RawBlock block) {
        app.chart.core.util.io.BufferedByteStream buffer = new app.chart.core.util.io.BufferedByteStream();
        while (checkRecord(records, true)) {
            appendRecord(records, lastRecordId & 0xffff);
            buffer.write(recordData, 0, recordData.length);
        }
        buffer.flush();
        block.data = buffer.toByteArray();
    }

    private void readFormatInfo(RecordStream records, Worksheet2 worksheet) {
        readRecordBody(records);
        if (worksheet == null) {
            if (ByteReader.readInt(recordData, 16) <= 65)
                sheet.setTabColorIndex(ByteReader.readInt(recordData, 16));
            if ((recordLength & 0xffff) == 40)
                sheet.tabColor = readValue(recordData, 24);
        } else {
            if (ByteReader.readInt(recordData, 16) <= 65)
                worksheet.setTabColorIndex(ByteReader.readInt(recordData, 16));
            if ((recordLength & 0xffff) == 40)
                worksheet.tabColor = readValue(recordData, 24);
        }
    }

    private void readBlob(RecordStream records, ChartHolder statement) {
        readRecordBody(records);
        byte payload[] = new byte[recordData.length - 4];
        System.arraycopy(recordData, 4, payload, 0, payload.length);
        statement.buffer.append(payload);
    }
}
