package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.CollectionUtils;
import app.chart.common.util.Guid;
import c.b.a.ac.util.ByteConverter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the binary record stream of one worksheet part into the sheet model.
 */
class RecordParser {
    private ParseContext2 context;
    private Workbook3 codeContext;
    private ReaderIndexMaps classFile;
    private RecordStream reader;
    private byte[] buffer;
    private Worksheet layer;
    private DataFormatTable table;
    private boolean flag;
    private Sheet target;
    private int opcode;
    private int opcodePos;
    private SheetContext source;

    RecordParser(ParseContext2 context) {
        this.context = context;
        this.codeContext = context.codeContext;
        this.classFile = context.classFile;
        this.table = this.codeContext.getWorkbook().sharedPool;
    }

    private Cell2 readEntry(byte[] data, int offset, int row) {
        int column = ByteReader.readInt(data, offset);
        int style = classFile.mapStyle(ByteReader.readInt(data, offset + 4) & 16777215);
        Cell2 cell = layer.getCellStore().getCell(row, column, false, false, false);
        cell.setStyle(style);
        return cell;
    }

    private Cell2 readEntryAfter(byte[] data, int offset, Cell2 previous) {
        int style = classFile.mapStyle(ByteReader.readInt(data, offset) & 16777215);
        Cell2 cell = layer.getCellStore().getCell(previous.getRow(), previous.getColumn() + 1, false, false, false);
        cell.setStyle(style);
        return cell;
    }

    // Applies the packed validation flags found at the given offset.
    private void decodeFlags(int offset, ExtendedRecord record) {
        switch (buffer[offset] & 0xff & 0xf) {
            case 0:
                record.setValidationType(0);
                break;
            case 1:
                record.setValidationType(1);
                break;
            case 2:
                record.setValidationType(2);
                break;
            case 3:
                record.setValidationType(3);
                break;
            case 4:
                record.setValidationType(4);
                break;
            case 5:
                record.setValidationType(5);
                break;
            case 6:
                record.setValidationType(6);
                break;
            case 7:
                record.setValidationType(7);
                break;
            default:
                break;
        }

        switch (buffer[offset] & 0xff & 0x70) {
            case 0:
                record.setErrorStyle(1);
                break;
            case 16:
                record.setErrorStyle(2);
                break;
            case 32:
                record.setErrorStyle(0);
                break;
            default:
                break;
        }

        int second = offset + 1;
        if ((buffer[second] & 0xff & 1) != 0) {
            record.setHidden(true);
        } else {
            record.setHidden(false);
        }

        if ((buffer[second] & 0xff & 2) == 0) {
            record.setShowDropDown(true);
        } else {
            record.setShowDropDown(false);
        }

        int third = offset + 2;
        switch (((buffer[third] & 0xff & 3) << 6) + ((buffer[second] & 0xff & 0xfc) >> 2)) {
            case 1:
                record.setImeMode(1);
                break;
            case 2:
                record.setImeMode(2);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                break;
            default:
                record.setImeMode(0);
                break;
        }

        if ((buffer[third] & 0xff & 4) == 0) {
            record.setShowInputMessage(false);
        } else {
            record.setShowInputMessage(true);
        }

        if ((buffer[third] & 0xff & 8) == 0) {
            record.setShowErrorMessage(false);
        } else {
            record.setShowErrorMessage(true);
        }

        switch (buffer[third] & 0xff & 0xf0) {
            case 0:
                record.setOperator(0);
                break;
            case 16:
                record.setOperator(7);
                break;
            case 32:
                record.setOperator(1);
                break;
            case 48:
                record.setOperator(8);
                break;
            case 64:
                record.setOperator(2);
                break;
            case 80:
                record.setOperator(4);
                break;
            case 96:
                record.setOperator(3);
                break;
            case 112:
                record.setOperator(5);
                break;
            default:
                break;
        }
    }

    private void readRecords(PageBreakList breaks) {
        ByteReader.readInt(this.buffer = reader.readByteArray(), 0);

        while (true) {
            int type = reader.readVarInt();
            this.opcode = type;
            if (type == 393) {
                break;
            }
            if (type != 396) {
                int length = this.opcodePos = reader.readInt();
                reader.skip(length);
                continue;
            }
            this.readRange(false, null, breaks);
        }

        reader.skip(1L);
    }

    private void readHeader(SelectionList view) {
        byte[] data = this.buffer = reader.readByteArray();
        HeaderSpec selection = new HeaderSpec(ByteReader.readInt(data, 0));
        selection.setActiveRow(ByteReader.readInt(this.buffer, 4));
        selection.setActiveColumn(ByteReader.readInt(this.buffer, 8));
        selection.setActiveCellIndex(ByteReader.readInt(this.buffer, 12));
        selection.setAreas(CryptoHelper.readBoundsList(this.buffer, 16));
        CollectionUtils.ListUtil.add(view, selection);
    }

    static void readBlock(ConstantTypeA filter, RecordStream reader) {
        byte[] data = reader.readByteArray();
        filter.setRange(ByteReader.readInt(data, 0), ByteReader.readInt(data, 8), ByteReader.readInt(data, 4), ByteReader.readInt(data, 12));

        while (true) {
            int type = reader.readVarInt();
            if (type == 162) {
                break;
            }
            if (type != 163) {
                reader.skip(reader.readInt());
                continue;
            }
            readGroups(filter, reader);
        }

        reader.skip(1L);
    }

    /** Reads a pane record into pane; returns whether its panes are frozen (the sheet's or a custom view's). */
    private boolean readStats(SpanTracker pane) {
        pane.setSplitX((int) ByteReader.readDouble(this.buffer = reader.readByteArray(), 0));
        pane.setSplitY((int) ByteReader.readDouble(this.buffer, 8));
        pane.setTopRow(ByteReader.readInt(this.buffer, 16));
        pane.setLeftColumn(ByteReader.readInt(this.buffer, 20));
        pane.setActivePane((byte) ByteReader.readInt(this.buffer, 24));
        if ((this.buffer[28] & 0xff & 2) != 0) {
            this.target.setSplit(false);
        }
        return (this.buffer[28] & 0xff & 1) != 0;
    }

    private void readRangeRecords(PageBreakList breaks) {
        ByteReader.readInt(this.buffer = reader.readByteArray(), 0);

        while (true) {
            int type = reader.readVarInt();
            this.opcode = type;
            if (type == 395) {
                break;
            }
            if (type != 396) {
                int length = this.opcodePos = reader.readInt();
                reader.skip(length);
                continue;
            }
            this.readRange(true, breaks, null);
        }

        reader.skip(1L);
    }

    private void readItem(Request rule) {
        NumberingFormat iconSet = new NumberingFormat(rule);
        iconSet.setLevel(AlignmentMap.lookup(ByteReader.readInt(this.buffer = reader.readByteArray(), 0)));
        if ((this.buffer[4] & 0xff & 2) == 0) {
            iconSet.setEnabled(true);
        } else {
            iconSet.setEnabled(false);
        }
        if ((this.buffer[4] & 0xff & 4) != 0) {
            iconSet.readOnly = true;
        }
        rule.setIconSet(iconSet);

        while (true) {
            int type = reader.readVarInt();
            this.opcode = type;
            if (type == 466) {
                break;
            }
            if (type != 471) {
                int length = this.opcodePos = reader.readInt();
                reader.skip(length);
                continue;
            }
            ValueItem value = this.readNode(rule);
            iconSet.getItems().add(value);
        }

        reader.skip(1L);
    }

    private static void readValues(RuleGroup filters, RecordStream reader) {
        filters.setMatchAll(reader.readByteArray()[0] == 1);

        while (true) {
            int type = reader.readVarInt();
            if (type == 173) {
                break;
            }
            if (type != 174) {
                continue;
            }
            byte[] data = reader.readByteArray();
            byte valueType = data[0];
            byte operator = data[1];
            Rule entry = new Rule();
            filters.add(entry);
            if (valueType == 6) {
                entry.set(TypeCodes.filterOperator(operator & 0xff), 4, CryptoHelper.readLongString(data, 10));
                continue;
            }
            entry.set(TypeCodes.filterOperator(operator & 0xff), 1, ByteReader.readDouble(data, 2));
        }

        reader.skip(1L);
    }

    private static void readMatrix(RecordList filters, RecordStream reader) {
        byte[] data = reader.readByteArray();
        filters.setBlank(data[0] == 1);
        filters.calendarType = ByteReader.readInt(data, 4);

        while (true) {
            int type = reader.readVarInt();
            if (type == 166) {
                break;
            }
            switch (type) {
                case 167:
                    filters.addValue(CryptoHelper.readLongString(reader.readByteArray(), 0));
                    continue;
                case 175:
                    byte[] item = reader.readByteArray();
                    DateFilter dateFilter = new DateFilter();
                    filters.addDateGroup(dateFilter);
                    dateFilter.setYear(ByteReader.readShort(item, 0));
                    dateFilter.setMonth(ByteReader.readShort(item, 2));
                    dateFilter.setDay(ByteReader.readInt(item, 4));
                    dateFilter.setHour(ByteReader.readShort(item, 8));
                    dateFilter.setMinute(ByteReader.readShort(item, 10));
                    dateFilter.setSecond(ByteReader.readShort(item, 12));
                    dateFilter.setKind(TypeCodes.dateGrouping(ByteReader.readInt(item, 20)));
                    continue;
                default:
                    reader.skip(reader.readInt());
            }
        }

        reader.skip(1L);
    }

    private void readRange(boolean columns, PageBreakList columnBreaks, PageBreakList rowBreaks) {
        int id = ByteReader.readInt(this.buffer = reader.readByteArray(), 0);
        int start = ByteReader.readInt(this.buffer, 4);
        int end = ByteReader.readInt(this.buffer, 8);
        if (end < start) {
            int swap = end;
            end = start;
            start = swap;
        }

        if (columns) {
            columnBreaks.addBreakRange(id, start, end);
        } else {
            rowBreaks.addBreakRange(id, start, end);
        }
    }

    private static void readGroups(ConstantTypeA filter, RecordStream reader) {
        byte[] data = reader.readByteArray();
        int columnId = ByteReader.readInt(data, 0);
        boolean hiddenButton = (data[4] & 0xff & 1) == 1;
        boolean showButton = (data[4] & 0xff & 2) == 0;
        FilterColumn column = null;

        while (true) {
            switch (reader.readVarInt()) {
                case 164:
                    reader.skip(1L);
                    if (column != null) {
                        filter.columns.add(column);
                    }
                    return;
                case 165: {
                    column = new FilterColumn(filter.columns, columnId, hiddenButton, showButton);
                    column.setFilterType(3);
                    RecordList values = new RecordList();
                    column.setFilter(values);
                    readMatrix(values, reader);
                    continue;
                }
                case 168: {
                    byte[] item = reader.readByteArray();
                    column = new FilterColumn(filter.columns, columnId, hiddenButton, showButton);
                    column.setFilterType(0);
                    ColorCriteria colorFilter = new ColorCriteria();
                    column.setFilter(colorFilter);
                    colorFilter.setCellColor(item[4] == 1);
                    colorFilter.setDxfIndex(ByteReader.readInt(item, 0));
                    continue;
                }
                case 169: {
                    byte[] item = reader.readByteArray();
                    int iconSetType = ByteReader.readInt(item, 0);
                    int iconIndex = ByteReader.readInt(item, 4);
                    column = new FilterColumn(filter.columns, columnId, hiddenButton, showButton);
                    column.setFilterType(4);
                    Extent iconFilter = new Extent(column);
                    column.setFilter(iconFilter);
                    iconFilter.setFirst(AlignmentMap.lookup(iconSetType));
                    iconFilter.setLast(iconIndex);
                    break;
                }
                case 170: {
                    byte[] item = reader.readByteArray();
                    column = new FilterColumn(filter.columns, columnId, hiddenButton, showButton);
                    column.setFilterType(5);
                    boolean top = (item[0] & 0xff & 1) != 0;
                    boolean percent = (item[0] & 0xff & 2) != 0;
                    boolean hasValue = (item[0] & 0xff & 4) != 0;
                    double value = ByteReader.readDouble(item, 1);
                    double filterValue = ByteReader.readDouble(item, 9);
                    int count = (int) value;
                    CellValue4 topFilter = new CellValue4(top, percent, count);
                    column.setFilter(topFilter);
                    if (hasValue) topFilter.setValue(filterValue);
                    break;
                }
                case 171: {
                    byte[] item = reader.readByteArray();
                    column = new FilterColumn(filter.columns, columnId, hiddenButton, showButton);
                    column.setFilterType(2);
                    UrlResolver dynamicFilter = new UrlResolver();
                    column.setFilter(dynamicFilter);
                    dynamicFilter.setType(StyleMappings.mapFormatOperatorCode(ByteReader.readInt(item, 0)));
                    boolean hasMax = item[4] == 1;
                    double value = ByteReader.readDouble(item, 5);
                    double maxValue = ByteReader.readDouble(item, 13);
                    if (hasMax) {
                        dynamicFilter.setMaxValue(maxValue);
                    }
                    dynamicFilter.setMinValue(value);
                    break;
                }
                case 172: {
                    column = new FilterColumn(filter.columns, columnId, hiddenButton, showButton);
                    column.setFilterType(1);
                    RuleGroup customFilters = new RuleGroup();
                    column.setFilter(customFilters);
                    readValues(customFilters, reader);
                    continue;
                }
                default:
                    reader.skip(reader.readInt());
                    continue;
            }
        }
    }

    private void readSubItem(Request rule) {
        NumberingFormat iconSet = new NumberingFormat(rule);
        iconSet.setLevel(AlignmentMap.lookup(ByteReader.readInt(this.buffer = reader.readByteArray(), 4)));
        int hideValue = this.buffer[8] & 0xff & 2;
        int iconIndex = 0;
        if (hideValue == 0) {
            iconSet.setEnabled(true);
        } else {
            iconSet.setEnabled(false);
        }
        if ((this.buffer[8] & 0xff & 4) != 0) {
            iconSet.readOnly = true;
        }
        rule.setIconSet(iconSet);

        while (true) {
            int type = reader.readVarInt();
            this.opcode = type;
            if (type != 1050) {
                if (type != 1112) {
                    if (type != 1155) {
                        int length = this.opcodePos = reader.readInt();
                        reader.skip(length);
                        continue;
                    }

                    reader.skip(1L);
                    return;
                }

                int iconType = ByteReader.readInt(this.buffer = reader.readByteArray(), 4);
                LevelOverride icon = iconSet.getListLevels().get(iconIndex);
                icon.setIconSet(AlignmentMap.lookup(iconType));
                icon.setIndex(ByteReader.readInt(this.buffer, 8));
                ++iconIndex;
                continue;
            }

            ValueItem value = this.readLeaf(rule);
            iconSet.getItems().add(value);
        }
    }

    private ValueItem readNode(Request rule) {
        ValueItem value = new ValueItem(rule);
        value.setType(TypeCodes.valueObjectType(ByteReader.readInt(this.buffer = reader.readByteArray(), 0)));
        value.setValue(ByteReader.readDouble(this.buffer, 4));
        if (this.buffer[12] == 1) {
            if (this.buffer[16] == 1) {
                value.setGreaterOrEqual(true);
            } else {
                value.setGreaterOrEqual(false);
            }
        }

        if (ByteReader.readInt(this.buffer, 20) > 0) {
            int length = this.buffer.length - 24;
            byte[] formula = new byte[length];
            System.arraycopy(this.buffer, 24, formula, 0, length);
            value.setFormula(formula);
        }

        return value;
    }

    private void readStrings(Spec setup) {
        byte[] data = this.buffer = reader.readByteArray();
        setup.setHeaderFooterFlags(data[0]);
        int[] position = new int[]{2};

        String text = CryptoHelper.readStringAt(this.buffer, position);
        if (text != null && !"".equals(text)) {
            String[] sections = ColorUtil.parseFormatting(text);
            for (int i = 0; i < sections.length; ++i) {
                if (sections[i] != null) {
                    setup.setOddHeader(i, sections[i]);
                }
            }
        }

        text = CryptoHelper.readStringAt(this.buffer, position);
        if (text != null && !"".equals(text)) {
            String[] sections = ColorUtil.parseFormatting(text);
            for (int i = 0; i < sections.length; ++i) {
                if (sections[i] != null) {
                    setup.setOddFooter(i, sections[i]);
                }
            }
        }

        text = CryptoHelper.readStringAt(this.buffer, position);
        if (text != null && !"".equals(text)) {
            String[] sections = ColorUtil.parseFormatting(text);
            for (int i = 0; i < sections.length; ++i) {
                if (sections[i] != null) {
                    setup.setEvenHeader(i, sections[i]);
                }
            }
        }

        text = CryptoHelper.readStringAt(this.buffer, position);
        if (text != null && !"".equals(text)) {
            String[] sections = ColorUtil.parseFormatting(text);
            for (int i = 0; i < sections.length; ++i) {
                if (sections[i] != null) {
                    setup.setEvenFooter(i, sections[i]);
                }
            }
        }

        text = CryptoHelper.readStringAt(this.buffer, position);
        if (text != null && !"".equals(text)) {
            String[] sections = ColorUtil.parseFormatting(text);
            for (int i = 0; i < sections.length; ++i) {
                if (sections[i] != null) {
                    setup.setFirstHeader(i, sections[i]);
                }
            }
        }

        text = CryptoHelper.readStringAt(this.buffer, position);
        if (text != null && !"".equals(text)) {
            String[] sections = ColorUtil.parseFormatting(text);
            for (int i = 0; i < sections.length; ++i) {
                if (sections[i] != null) {
                    setup.setFirstFooter(i, sections[i]);
                }
            }
        }
    }

    private ValueItem readLeaf(Request rule) {
        ValueItem value = new ValueItem(rule);
        this.buffer = reader.readByteArray();
        BinaryBlock block = new BinaryBlock();
        int start = block.readFrom(this.buffer, 0);
        value.setType(TypeCodes.valueObjectType(ByteReader.readInt(this.buffer, start + 0)));
        int offset = start + 4;
        value.setValue(ByteReader.readDouble(this.buffer, offset));
        offset += 8;
        if (this.buffer[offset] == 1) {
            if (this.buffer[offset + 4] == 1) {
                value.setGreaterOrEqual(true);
            } else {
                value.setGreaterOrEqual(false);
            }
        }

        offset += 8;
        if (ByteReader.readInt(this.buffer, offset) > 0) {
            value.setFormula(block.blobs[0]);
        }

        return value;
    }

    // Reads a sparkline group together with its sparklines.
    private void readConfig() {
        this.buffer = reader.readByteArray();
        SparklineGroup group = new SparklineGroup(this.target.getSparklineGroups());
        this.target.getSparklineGroups().add(group);
        group.setType(0);
        group.setDisplayMode(1);
        BinaryBlock block = new BinaryBlock();
        int start = block.readFrom(this.buffer, 0);
        short flags = (group.flags = ByteReader.readShort(this.buffer, start));
        int offset = start + 2;
        if ((flags & 1) != 0) {
            byte[][] blocks = block.blobs;
            if (blocks != null && blocks.length > 0) {
                group.payload = blocks[0];
            }
        }

        boolean[] seriesFailed = new boolean[]{false};
        Band seriesColor = FontStreamParser.readOperand(this.buffer, offset, seriesFailed);
        offset += 8;
        if (!seriesFailed[0]) {
            group.setSeriesColor(seriesColor);
        }

        boolean[] negativeFailed = new boolean[]{false};
        Band negativeColor = FontStreamParser.readOperand(this.buffer, offset, negativeFailed);
        offset += 8;
        if (!negativeFailed[0]) {
            group.setNegativeColor(negativeColor);
        }

        boolean[] axisFailed = new boolean[]{false};
        Band axisColor = FontStreamParser.readOperand(this.buffer, offset, axisFailed);
        offset += 8;
        if (!axisFailed[0]) {
            group.setAxisColor(axisColor);
        }

        boolean[] markersFailed = new boolean[]{false};
        Band markersColor = FontStreamParser.readOperand(this.buffer, offset, markersFailed);
        offset += 8;
        if (!markersFailed[0]) {
            group.setMarkersColor(markersColor);
        }

        boolean[] firstFailed = new boolean[]{false};
        Band firstColor = FontStreamParser.readOperand(this.buffer, offset, firstFailed);
        offset += 8;
        if (!firstFailed[0]) {
            group.setFirstColor(firstColor);
        }

        boolean[] lastFailed = new boolean[]{false};
        Band lastColor = FontStreamParser.readOperand(this.buffer, offset, lastFailed);
        offset += 8;
        if (!lastFailed[0]) {
            group.setLastColor(lastColor);
        }

        boolean[] highFailed = new boolean[]{false};
        Band highColor = FontStreamParser.readOperand(this.buffer, offset, highFailed);
        offset += 8;
        if (!highFailed[0]) {
            group.setHighColor(highColor);
        }

        boolean[] lowFailed = new boolean[]{false};
        Band lowColor = FontStreamParser.readOperand(this.buffer, offset, lowFailed);
        offset += 8;
        if (!lowFailed[0]) {
            group.setLowColor(lowColor);
        }

        if (group.getMinAxisType() == 2) {
            group.manualMin = ByteReader.readDouble(this.buffer, offset);
        }

        offset += 8;
        if (group.getMaxAxisType() == 2) {
            group.manualMax = ByteReader.readDouble(this.buffer, offset);
        }

        offset += 8;
        group.setLineWeight(ByteReader.readDouble(this.buffer, offset));
        switch (this.buffer[offset + 8]) {
            case 0:
                group.setType(0);
                break;
            case 1:
                group.setType(1);
                break;
            case 2:
                group.setType(2);
                break;
            default:
                break;
        }

        while (true) {
            int type = reader.readVarInt();
            this.opcode = type;
            if (type != 1043) {
                // a group ends at its 1042 (the next group's 1041 is read by its own call)
                if (type != 1059 && type != 1042) {
                    int length = this.opcodePos = reader.readInt();
                    reader.skip(length);
                    continue;
                }
                int length = this.opcodePos = reader.readInt();
                reader.skip(length);
                return;
            }

            this.buffer = reader.readByteArray();
            DataRange sparkline = new DataRange(group.getSparklines());
            group.getSparklines().add(sparkline);
            BinaryBlock sparklineBlock = new BinaryBlock();
            sparklineBlock.readFrom(this.buffer, 0);
            RangeBounds2 area = (RangeBounds2) sparklineBlock.collectItems().get(0);
            sparkline.setRowIndex(area.firstRow);
            sparkline.setColumn(area.firstColumn);
            sparkline.formulaBytes = sparklineBlock.blobs[0];
        }
    }

    private void readFilter() {
        this.buffer = reader.readByteArray();
        EmbeddedObject object = new EmbeddedObject(false);
        object.iconic = ByteReader.readInt(this.buffer, 0) != 1;
        object.autoUpdate = (this.buffer[4] & 0xff & 1) == 1;
        object.shapeId = UnitConverter.toShapeId(ByteReader.readInt(this.buffer, 8));
        object.linked = (this.buffer[12] & 0xff & 1) == 1;
        object.autoLoad = (this.buffer[12] & 0xff & 2) == 2;
        int[] position = new int[]{14};
        object.progId = CryptoHelper.readStringAt(this.buffer, position);
        int offset = position[0];
        if (object.linked) {
            byte[] link = new byte[ByteReader.readInt(this.buffer, offset) + 8];
            object.linkData = link;
            System.arraycopy(this.buffer, offset, link, 0, link.length);
        } else {
            int[] relationPosition = new int[]{offset};
            String relationshipId = CryptoHelper.readStringAt(this.buffer, relationPosition);
            Relationship relationship = this.source.getRelationship(relationshipId);
            if (relationship != null) {
                object.target = relationship.target;
            }
        }

        this.source.embeddedObjects.put("\u0000s" + object.shapeId, object);
    }

    private void readEntryItem(Request rule) {
        DataBar dataBar = new DataBar(this.codeContext, rule);
        dataBar.setMinLength((this.buffer = reader.readByteArray())[0]);
        dataBar.setMaxLength(this.buffer[1]);
        dataBar.setShowValue(this.buffer[2] == 1);

        while (true) {
            int type = reader.readVarInt();
            this.opcode = type;
            if (type == 468) {
                break;
            }
            switch (type) {
                case 471:
                    ValueItem value = this.readNode(rule);
                    if (dataBar.minValue == null) {
                        dataBar.minValue = value;
                        continue;
                    }
                    dataBar.maxValue = value;
                    continue;
                case 564:
                    byte[] data = this.buffer = reader.readByteArray();
                    boolean[] failed = new boolean[]{false};
                    dataBar.setColor(FontStreamParser.readOperand(data, 0, failed));
                    continue;
                default:
                    int length = this.opcodePos = reader.readInt();
                    reader.skip(length);
                    continue;
            }
        }

        reader.skip(1L);
        rule.setDataBar(dataBar);
    }

    private void readLink() {
        ControlProperties control = new ControlProperties(false);
        control.shapeId = UnitConverter.toShapeId(ByteReader.readInt(this.buffer = reader.readByteArray(), 0));
        int[] position = new int[]{4};
        String relationshipId = CryptoHelper.readStringAt(this.buffer, position);
        control.target = this.source.getRelationshipTarget(relationshipId);
        control.name = CryptoHelper.readStringAt(this.buffer, position);
        this.source.embeddedObjects.put("\u0000s" + control.shapeId, control);
    }

    private void readLabel(Request rule) {
        DataBar dataBar = rule.getDataBar();
        dataBar.setMinLength((this.buffer = reader.readByteArray())[4]);
        dataBar.setMaxLength(this.buffer[5]);
        dataBar.setShowValue(this.buffer[6] == 1);
        dataBar.setAxisPosition(this.buffer[7] & 0xff);
        dataBar.setDirection(this.buffer[8] & 0xff);
        int flags = this.buffer[9] & 0xff;
        if ((flags & 1) != 0) {
            dataBar.getBorder().setMode(1);
        } else {
            dataBar.getBorder().setMode(0);
        }

        if ((flags & 2) != 0) {
            dataBar.setGradient(1);
        } else {
            dataBar.setGradient(0);
        }

        if ((flags & 4) != 0) {
            dataBar.getNegativeBar().setFillMode(0);
        }

        if ((flags & 8) != 0) {
            dataBar.getNegativeBar().setBorderMode(0);
        }

        // Colors that follow in the stream, in the order they are expected.
        ArrayList colors = new ArrayList();
        if (dataBar.getBorder().getMode() == 1) {
            CollectionUtils.ListUtil.add(colors, dataBar.getBorder().getColor());
        }

        if (dataBar.getNegativeBar().getFillMode() == 0) {
            CollectionUtils.ListUtil.add(colors, dataBar.getNegativeBar().getFillColor());
        }

        if (dataBar.getNegativeBar().getBorderMode() == 0) {
            CollectionUtils.ListUtil.add(colors, dataBar.getNegativeBar().getBorderColor());
        }

        if (dataBar.getAxisPosition() != 2) {
            CollectionUtils.ListUtil.add(colors, dataBar.getAxisColor());
        }

        int colorIndex = 0;
        while (true) {
            int type = reader.readVarInt();
            this.opcode = type;
            if (type != 1050) {
                switch (type) {
                    case 1055:
                        byte[] data = this.buffer = reader.readByteArray();
                        boolean[] failed = new boolean[]{false};
                        Band color = FontStreamParser.readOperand(data, 4, failed);
                        if (colorIndex < colors.size()) {
                            ((Band) colors.get(colorIndex)).assign(color);
                        }

                        ++colorIndex;
                        break;
                    case 1156:
                        reader.skip(1L);
                        rule.setDataBar(dataBar);
                        return;
                    default:
                        int length = this.opcodePos = reader.readInt();
                        reader.skip(length);
                }
            } else {
                ValueItem value = this.readLeaf(rule);
                if (dataBar.minValue == null) {
                    dataBar.minValue = value;
                } else {
                    dataBar.maxValue = value;
                }
            }
        }
    }

    private void readTree() {
        ConstantTypeA filter = this.target.getAutoFilter();
        DefinedName name = this.codeContext.getWorkbook().getNames().find("_FILTERDATABASE", this.target.getSheetIndex());
        if (name != null) {
            filter.setDatabase(name);
        }

        readBlock(filter, this.reader);
    }

    private void readText(Request rule) {
        ColorScale colorScale = new ColorScale(this.codeContext, rule);
        ListHolder values = new ListHolder(rule);
        ArrayList colors = new ArrayList(3);
        this.buffer = reader.readByteArray();

        while (true) {
            int type = reader.readVarInt();
            this.opcode = type;
            if (type == 470) {
                break;
            }
            switch (type) {
                case 471:
                    values.add(this.readNode(rule));
                    continue;
                case 564:
                    byte[] data = this.buffer = reader.readByteArray();
                    boolean[] failed = new boolean[]{false};
                    Band color = FontStreamParser.readOperand(data, 0, failed);
                    CollectionUtils.ListUtil.add(colors, color);
                    continue;
                default:
                    int length = this.opcodePos = reader.readInt();
                    reader.skip(length);
                    continue;
            }
        }

        reader.skip(1L);
        if (values.getCount() == 2) {
            colorScale.minValue = values.get(0);
            colorScale.maxValue = values.get(1);
            colorScale.minColor = (Band) colors.get(0);
            colorScale.setMaxColor((Band) colors.get(1));
        } else if (values.getCount() == 3) {
            colorScale.minValue = values.get(0);
            colorScale.midValue = values.get(1);
            colorScale.maxValue = values.get(2);
            colorScale.setMinColor((Band) colors.get(0));
            colorScale.setMidColor((Band) colors.get(1));
            colorScale.setMaxColor((Band) colors.get(2));
        }

        rule.setColorScale(colorScale);
    }

    private void readLoop() {
        formats:
        while (true) {
            reader.skip(1L);
            Request rule = null;
            ConditionalRule format = null;

            while (true) {
                int type = reader.readVarInt();
                this.opcode = type;
                switch (type) {
                    case 507:
                        rule.setFormula1(java.util.Arrays.copyOfRange(this.buffer = reader.readByteArray(), 4, this.buffer.length));
                        continue;
                    case 1136:
                        reader.skip(1L);
                        return;
                    case 1157:
                        this.readLabelItem(rule);
                        continue;
                    case 1171:
                        rule.setFormula1(java.util.Arrays.copyOfRange(this.buffer = reader.readByteArray(), 4, this.buffer.length));
                        continue;
                    case 1051:
                        this.readLabel(rule);
                        continue;
                    case 1052:
                        this.readSubItem(rule);
                        continue;
                    case 1046: {
                        this.buffer = reader.readByteArray();
                        format = new ConditionalRule(this.target.getConditionalFormats());
                        BinaryBlock block = new BinaryBlock();
                        int offset = block.readFrom(this.buffer, 0);
                        format.active = this.buffer[offset + 4] == 1;
                        // The areas list is added to, not replaced: ranges and cellRefs are the same list.
                        format.areas.addAll(block.collectItems());
                        continue;
                    }
                    case 1047:
                        if (format.getRuleCount() > 0) {
                            this.target.getConditionalFormats().add(format);
                        }
                        continue formats;
                    case 1048: {
                        this.buffer = reader.readByteArray();
                        BinaryBlock block = new BinaryBlock();
                        int offset = block.readFrom(this.buffer, 0);
                        int idOffset = offset + 46;
                        boolean hasId = this.buffer[idOffset + 16] == 1;
                        boolean isNew;
                        if (hasId) {
                            byte[] idBytes = new byte[16];
                            System.arraycopy(this.buffer, idOffset, idBytes, 0, 16);
                            Guid id = new Guid(idBytes);
                            int count = this.target.getConditionalFormats().getCount();
                            if (count > 0 && hasId) {
                                rule = null;
                                isNew = true;
                                // Reuse a rule with the same id from an earlier block.
                                for (int i = 0; i < count; ++i) {
                                    ConditionalRule part = this.target.getConditionalFormats().get(i);
                                    for (int j = 0; j < part.getRuleCount(); ++j) {
                                        Request candidate = part.getRule(j);
                                        if (id.toString().equals(candidate.getId())) {
                                            rule = candidate;
                                            isNew = false;
                                            break;
                                        }
                                    }
                                    if (rule != null) {
                                        break;
                                    }
                                }
                            } else {
                                rule = null;
                                isNew = true;
                            }
                        } else {
                            rule = null;
                            isNew = true;
                        }

                        if (rule == null) {
                            rule = new Request(format);
                        }

                        int ruleType = this.buffer[offset] & 0xff;
                        int template = ByteReader.readInt(this.buffer, offset + 4);
                        int dxfIndex = ByteReader.readInt(this.buffer, offset + 8);
                        short priority = ByteReader.readShort(this.buffer, offset + 12);
                        if (priority != -1) {
                            rule.setPriority(priority);
                        }

                        int parameter = ByteReader.readInt(this.buffer, offset + 16);
                        // The operator first: a time period rule's type sets its period as the operator.
                        rule.setOperator(TypeCodes.ruleOperator(parameter));
                        TypeCodes.applyRuleType(this.buffer, ruleType, template, parameter, rule);
                        if (dxfIndex >= 0 && dxfIndex < this.codeContext.getWorkbook().getDifferentialFormats().getCount()) {
                            rule.getStyle().copyFrom(this.codeContext.getWorkbook().getDifferentialFormats().get(dxfIndex));
                        }

                        rule.setStopIfTrue((this.buffer[offset + 28] & 0xff & 2) != 0);
                        ByteReader.readInt(this.buffer, offset + 30);
                        ByteReader.readInt(this.buffer, offset + 34);
                        ByteReader.readInt(this.buffer, offset + 38);
                        if (block.blobs != null) {
                            for (int i = 0; i < block.blobs.length; ++i) {
                                if (i == 0) {
                                    rule.setFormula1(block.blobs[0]);
                                } else {
                                    rule.setFormula2(block.blobs[i]);
                                }
                            }
                        }

                        idOffset += 20;
                        if (idOffset + 4 <= this.buffer.length) {
                            rule.setText(CryptoHelper.readStringChecked(this.buffer, idOffset, true));
                        }

                        if (isNew) {
                            format.add(rule);
                        }
                        continue;
                    }
                    case 1049:
                        reader.skip(1L);
                        rule = null;
                        continue;
                    default:
                        int length = this.opcodePos = reader.readInt();
                        reader.skip(length);
                        continue;
                }
            }
        }
    }

    private void readLabelItem(Request rule) {
        ColorScale colorScale = new ColorScale(this.codeContext, rule);
        ListHolder values = new ListHolder(rule);
        ArrayList colors = new ArrayList(3);
        this.buffer = reader.readByteArray();

        while (true) {
            int type = reader.readVarInt();
            this.opcode = type;
            if (type != 1050) {
                switch (type) {
                    case 1055:
                        byte[] data = this.buffer = reader.readByteArray();
                        boolean[] failed = new boolean[]{false};
                        Band color = FontStreamParser.readOperand(data, 4, failed);
                        CollectionUtils.ListUtil.add(colors, color);
                        break;
                    case 1158:
                        reader.skip(1L);
                        if (values.getCount() == 2) {
                            colorScale.minValue = values.get(0);
                            colorScale.maxValue = values.get(1);
                            colorScale.minColor = (Band) colors.get(0);
                            colorScale.setMaxColor((Band) colors.get(1));
                        } else if (values.getCount() == 3) {
                            colorScale.minValue = values.get(0);
                            colorScale.midValue = values.get(1);
                            colorScale.maxValue = values.get(2);
                            colorScale.setMinColor((Band) colors.get(0));
                            colorScale.setMidColor((Band) colors.get(1));
                            colorScale.setMaxColor((Band) colors.get(2));
                        }

                        rule.setColorScale(colorScale);
                        return;
                    default:
                        int length = this.opcodePos = reader.readInt();
                        reader.skip(length);
                }
            } else {
                values.add(this.readLeaf(rule));
            }
        }
    }

    private void readTiles() {
        this.buffer = reader.readByteArray();
        int index = this.target.getConditionalFormats().nextIndex();
        ConditionalRule format = this.target.getConditionalFormats().get(index);
        format.active = this.buffer[4] == 1;
        Request rule = null;
        format.areas.addAll(CryptoHelper.readBoundsList(this.buffer, 8));

        while (true) {
            int type = reader.readVarInt();
            this.opcode = type;
            if (type == 462) {
                break;
            }
            switch (type) {
                case 463: {
                    this.buffer = reader.readByteArray();
                    rule = new Request(format);
                    format.add(rule);
                    int ruleType = this.buffer[0] & 0xff;
                    int template = ByteReader.readInt(this.buffer, 4);
                    int parameter = ByteReader.readInt(this.buffer, 16);
                    rule.setOperator(TypeCodes.ruleOperator(ByteReader.readInt(this.buffer, 16)));
                    TypeCodes.applyRuleType(this.buffer, ruleType, template, parameter, rule);
                    int dxfIndex = ByteReader.readInt(this.buffer, 8);
                    if (dxfIndex != -1 && dxfIndex < this.codeContext.getWorkbook().getDifferentialFormats().getCount()) {
                        rule.getStyle().copyFrom(this.codeContext.getWorkbook().getDifferentialFormats().get(dxfIndex));
                    }

                    rule.setStopIfTrue((this.buffer[28] & 0xff & 2) != 0);
                    rule.setPriority(ByteReader.readShort(this.buffer, 12));
                    int formula1Length = ByteReader.readInt(this.buffer, 30);
                    int formula2Length = ByteReader.readInt(this.buffer, 34);
                    ByteReader.readInt(this.buffer, 38);
                    rule.setText(CryptoHelper.readLongString(this.buffer, 42));
                    if (rule.getText() != null) {
                        continue;
                    }

                    int offset = 46;
                    if (formula1Length != 0) {
                        rule.setFormula1(new byte[ByteReader.readInt(this.buffer, 46) + 8]);
                        System.arraycopy(this.buffer, 46, rule.getFormula1(), 0, rule.getFormula1().length);
                        offset = 46 + rule.getFormula1().length;
                    }

                    if (formula2Length != 0) {
                        rule.setFormula2(new byte[ByteReader.readInt(this.buffer, offset) + 8]);
                        System.arraycopy(this.buffer, offset, rule.getFormula2(), 0, rule.getFormula2().length);
                    }
                    continue;
                }
                case 465:
                    this.readItem(rule);
                    continue;
                case 467:
                    this.readEntryItem(rule);
                    continue;
                case 469:
                    this.readText(rule);
                    continue;
                case 1146: {
                    byte[] data = this.buffer = reader.readByteArray();
                    byte[] idBytes = new byte[16];
                    System.arraycopy(data, 4, idBytes, 0, 16);
                    rule.setId(new Guid(idBytes).toString());
                    continue;
                }
                default:
                    int length = this.opcodePos = reader.readInt();
                    reader.skip(length);
                    continue;
            }
        }

        reader.skip(1L);
    }

    private void readCells() {
        this.buffer = reader.readByteArray();
        ValidationList validations = this.target.getValidations();

        while (true) {
            int type = reader.readVarInt();
            this.opcode = type;
            if (type != 64) {
                switch (type) {
                    case 574:
                        reader.skip(1L);
                        return;
                    default:
                        int length = this.opcodePos = reader.readInt();
                        reader.skip(length);
                        continue;
                }
            }

            this.buffer = reader.readByteArray();
            ExtendedRecord validation = new ExtendedRecord(validations);
            validations.add(validation);
            switch (this.buffer[0] & 0xff & 0xf) {
                case 0:
                    validation.setValidationType(0);
                    break;
                case 1:
                    validation.setValidationType(1);
                    break;
                case 2:
                    validation.setValidationType(2);
                    break;
                case 3:
                    validation.setValidationType(3);
                    break;
                case 4:
                    validation.setValidationType(4);
                    break;
                case 5:
                    validation.setValidationType(5);
                    break;
                case 6:
                    validation.setValidationType(6);
                    break;
                case 7:
                    validation.setValidationType(7);
                    break;
                default:
                    break;
            }

            switch (this.buffer[0] & 0xff & 0x70) {
                case 0:
                    validation.setErrorStyle(1);
                    break;
                case 16:
                    validation.setErrorStyle(2);
                    break;
                case 32:
                    validation.setErrorStyle(0);
                    break;
                default:
                    break;
            }

            int second = this.buffer[1] & 0xff;
            validation.setHidden((second & 1) != 0);
            validation.setShowDropDown((second & 2) == 0);
            switch (((this.buffer[2] & 0xff & 3) << 6) + ((this.buffer[1] & 0xff & 0xfc) >> 2)) {
                case 1:
                    validation.setImeMode(1);
                    break;
                case 2:
                    validation.setImeMode(2);
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    break;
                default:
                    validation.setImeMode(0);
                    break;
            }

            int third = this.buffer[2] & 0xff;
            validation.setShowInputMessage((third & 4) != 0);
            validation.setShowErrorMessage((third & 8) != 0);
            switch (this.buffer[2] & 0xff & 0xf0) {
                case 0:
                    validation.setOperator(0);
                    break;
                case 16:
                    validation.setOperator(7);
                    break;
                case 32:
                    validation.setOperator(1);
                    break;
                case 48:
                    validation.setOperator(8);
                    break;
                case 64:
                    validation.setOperator(2);
                    break;
                case 80:
                    validation.setOperator(4);
                    break;
                case 96:
                    validation.setOperator(3);
                    break;
                case 112:
                    validation.setOperator(5);
                    break;
                default:
                    break;
            }

            int offset = 8;
            int areaCount = ByteReader.readInt(this.buffer, 4);
            for (int i = 0; i < areaCount; ++i) {
                RangeBounds2 area = new RangeBounds2();
                area.firstRow = ByteReader.readInt(this.buffer, offset);
                area.lastRow = ByteReader.readInt(this.buffer, offset + 4);
                area.firstColumn = ByteReader.readInt(this.buffer, offset + 8);
                area.lastColumn = ByteReader.readInt(this.buffer, offset + 12);
                CollectionUtils.ListUtil.add(validation.areas, area);
                offset += 16;
            }

            int[] position = new int[]{offset};
            validation.setErrorTitle(CryptoHelper.readStringAt(this.buffer, position));
            validation.setError(CryptoHelper.readStringAt(this.buffer, position));
            validation.setPromptTitle(CryptoHelper.readStringAt(this.buffer, position));
            validation.setPrompt(CryptoHelper.readStringAt(this.buffer, position));
            offset = position[0];
            int length = ByteReader.readInt(this.buffer, offset);
            if (length > 0) {
                length += 8;
                byte[] formula = new byte[length];
                validation.formula1 = formula;
                System.arraycopy(this.buffer, offset, formula, 0, formula.length);
                offset += validation.formula1.length;
            }

            length = ByteReader.readInt(this.buffer, offset);
            if (length > 0) {
                length += 8;
                byte[] formula = new byte[length];
                validation.formula2 = formula;
                System.arraycopy(this.buffer, offset, formula, 0, formula.length);
            }
        }
    }

    private void readCellGrid() {
        this.buffer = reader.readByteArray();
        ValidationList validations = this.target.getValidations();

        while (true) {
            int type = reader.readVarInt();
            this.opcode = type;
            if (type != 1053) {
                switch (type) {
                    case 1154:
                        reader.skip(1L);
                        return;
                    default:
                        int length = this.opcodePos = reader.readInt();
                        reader.skip(length);
                        continue;
                }
            }

            this.buffer = reader.readByteArray();
            ExtendedRecord validation = new ExtendedRecord(validations);
            validations.add(validation);
            int flags = this.buffer[0] & 0xff;
            boolean hasFormulas = (flags & 4) != 0;
            ByteReader.readInt(this.buffer, 4);
            int areaCount = ByteReader.readInt(this.buffer, 12);
            int offset = 16;
            if (areaCount > 0) {
                for (int i = 0; i < areaCount; ++i) {
                    RangeBounds2 area = new RangeBounds2();
                    area.firstRow = ByteReader.readInt(this.buffer, offset);
                    area.lastRow = ByteReader.readInt(this.buffer, offset + 4);
                    area.firstColumn = ByteReader.readInt(this.buffer, offset + 8);
                    area.lastColumn = ByteReader.readInt(this.buffer, offset + 12);
                    CollectionUtils.ListUtil.add(validation.areas, area);
                    offset += 16;
                }
            }

            if (hasFormulas) {
                offset += 4;
                int position = offset + 4;
                int formula1Length = ByteReader.readInt(this.buffer, position);
                position += 4;
                int formula2Length = ByteReader.readInt(this.buffer, position);
                position += 4;
                ByteConverter.writeInt(validation.formula1 = new byte[formula1Length + 8], 0, formula1Length);
                System.arraycopy(this.buffer, position, validation.formula1, 4, formula1Length);
                position += formula1Length;
                ByteConverter.writeInt(validation.formula2 = new byte[formula2Length + 8], 0, formula2Length);
                System.arraycopy(this.buffer, position, validation.formula2, 4, formula2Length);
                offset = position + formula2Length;
                int minRow = 1048575;

                for (int i = validation.areas.size() - 1; i >= 0; --i) {
                    RangeBounds2 area = (RangeBounds2) validation.areas.get(i);
                    int row = area.firstRow;
                    if (row < minRow) {
                        minRow = row;
                    }
                }
            }

            this.decodeFlags(offset, validation);
        }
    }

    private void readFilterDb() {
        RangeBounds2 area = CryptoHelper.readBounds(this.buffer = this.reader.readByteArray(), 0);
        int[] position = new int[]{16};
        String relationshipId = CryptoHelper.readStringAt(this.buffer, position);
        String location = CryptoHelper.readStringAt(this.buffer, position);
        String tooltip = CryptoHelper.readStringAt(this.buffer, position);
        CryptoHelper.readStringAt(this.buffer, position);
        if (relationshipId != null) {
            HashMap relationships = this.source.relationships;
            if (relationships != null && relationships.containsKey(relationshipId)) {
                Relationship relationship = (Relationship) relationships.get(relationshipId);
                if (location == null || "".equals(location)) {
                    location = relationship.target;
                }
            }
        }

        HyperlinkList hyperlinks = this.target.getHyperlinks();
        int firstRow = area.firstRow;
        int firstColumn = area.firstColumn;
        int index = hyperlinks.add(firstRow, firstColumn, area.lastRow - firstRow + 1, area.lastColumn - firstColumn + 1, location);
        Hyperlink hyperlink = this.target.getHyperlinks().get(index);
        if (tooltip != null && tooltip.length() != 0) {
            hyperlink.setTooltip(tooltip);
        }
    }

    private void readRoutes() {
        this.buffer = reader.readByteArray();
        ProtectedRange range = new ProtectedRange(this.target.getProtectedRanges());
        this.target.getProtectedRanges().add(range);
        range.setPassword(ByteReader.readUShort(this.buffer, 0));
        int offset = 2 + ((range.areas = CryptoHelper.readBoundsList(this.buffer, 2)).size() * 16 + 4);
        range.setName(CryptoHelper.readLongString(this.buffer, offset));
    }

    /*
     * The sheet protection record, into the protection model the record's writer (FlagsRecord)
     * writes it from: the password hash (setCode), content (setItalic, set when the byte is 0),
     * then one flag every four bytes, each into the field FlagsRecord writes there.
     */
    private void readAreas() {
        this.buffer = reader.readByteArray();
        CellFormatFlags protection = this.target.getProtection();
        if (protection == null) {
            protection = new CellFormatFlags();
            this.target.setProtection(protection);
        }
        protection.setCode(ByteReader.readUShort(this.buffer, 0));
        protection.setItalic(this.buffer[2] == 0);
        protection.setUnderline(this.buffer[6] == 1);
        protection.setStrikeout(this.buffer[10] == 1);
        protection.setOutline(this.buffer[14] == 1);
        protection.setWrap(this.buffer[18] == 1);
        protection.setFillPattern(this.buffer[22] == 1);
        protection.setMerged(this.buffer[26] == 1);
        protection.setAutoSize(this.buffer[30] == 1);
        protection.setRotated(this.buffer[34] == 1);
        protection.setHidden(this.buffer[38] == 1);
        protection.setLocked(this.buffer[42] == 1);
        protection.setPrintable(this.buffer[46] == 1);
        protection.setShowGrid(this.buffer[50] == 1);
        protection.setShadow(this.buffer[54] == 1);
        protection.setTextRotated(this.buffer[58] == 1);
        protection.setVisible(this.buffer[62] == 1);
    }

    // Reads the rows and cells of the sheet data block.
    private void readVersions() {
        reader.skip(1L);
        Cell2 cell = null;
        int row = 0;

        while (true) {
            int type = reader.readVarInt();
            this.opcode = type;
            String sharedString;
            if (type != 62) {
                if (type == 146) {
                    reader.skip(1L);
                    return;
                }
                if (type == 426) {
                    RangeBounds2 area = CryptoHelper.readBounds(this.buffer = reader.readByteArray(), 0);
                    int length = this.buffer.length - 17;
                    byte[] formula = new byte[length];
                    System.arraycopy(this.buffer, 17, formula, 0, length);
                    cell.setFormulaBlock(new SharedFormulaInfo(area, formula), true);
                    continue;
                }
                if (type == 427) {
                    RangeBounds2 area = CryptoHelper.readBounds(this.buffer = reader.readByteArray(), 0);
                    int length = this.buffer.length - 16;
                    byte[] formula = new byte[length];
                    System.arraycopy(this.buffer, 16, formula, 0, length);
                    cell.setFormulaBlock(new SharedFormulaInfo(area, formula), false);
                    continue;
                }

                switch (type) {
                    case 0:
                        row = this.parseRow();
                        continue;
                    case 1:
                        cell = this.readEntry(this.buffer = reader.readByteArray(), 0, row);
                        continue;
                    case 2:
                        cell = this.readEntry(this.buffer = reader.readByteArray(), 0, row);
                        cell.setValue(6, ByteReader.readInt(this.buffer, 8));
                        continue;
                    case 3:
                        cell = this.readEntry(this.buffer = reader.readByteArray(), 0, row);
                        cell.setValue(3, this.buffer[8]);
                        continue;
                    case 4:
                        cell = this.readEntry(this.buffer = reader.readByteArray(), 0, row);
                        if (this.buffer[8] != 0) {
                            cell.setValue(2, BoolExpression.TRUE);
                            continue;
                        }
                        cell.setValue(2, BoolExpression.FALSE);
                        continue;
                    case 5:
                        cell = this.readEntry(this.buffer = reader.readByteArray(), 0, row);
                        cell.setValue(1, ByteReader.readDouble(this.buffer, 8));
                        continue;
                    case 6:
                        cell = this.readEntry(this.buffer = reader.readByteArray(), 0, row);
                        cell.setStringValue(CryptoHelper.readLongString(this.buffer, 8));
                        continue;
                    case 7: {
                        cell = this.readEntry(this.buffer = reader.readByteArray(), 0, row);
                        int index = ByteReader.readInt(this.buffer, 8);
                        if (index < this.table.size()) {
                            sharedString = this.table.get(index);
                            break;
                        }
                        continue;
                    }
                    case 8: {
                        cell = this.readEntry(this.buffer = reader.readByteArray(), 0, row);
                        int[] position = new int[]{8};
                        String value = CryptoHelper.readStringAt(this.buffer, position);
                        int start = position[0] + 2;
                        int length = this.buffer.length - 10 - 4 - value.length() * 2;
                        byte[] formula = new byte[length];
                        System.arraycopy(this.buffer, start, formula, 0, length);
                        cell.setFormula(formula);
                        cell.setValue(4, value);
                        continue;
                    }
                    case 9: {
                        cell = this.readEntry(this.buffer = reader.readByteArray(), 0, row);
                        byte[] formula = new byte[this.buffer.length - 18];
                        System.arraycopy(this.buffer, 18, formula, 0, this.buffer.length - 18);
                        cell.setFormula(formula);
                        cell.setValue(1, ByteReader.readDouble(this.buffer, 8));
                        continue;
                    }
                    case 10: {
                        cell = this.readEntry(this.buffer = reader.readByteArray(), 0, row);
                        byte[] formula = new byte[this.buffer.length - 11];
                        System.arraycopy(this.buffer, 11, formula, 0, this.buffer.length - 11);
                        cell.setFormula(formula);
                        if (this.buffer[8] == 1) {
                            cell.setValue(2, BoolExpression.TRUE);
                            continue;
                        }
                        cell.setValue(2, BoolExpression.FALSE);
                        continue;
                    }
                    case 11: {
                        cell = this.readEntry(this.buffer = reader.readByteArray(), 0, row);
                        byte[] formula = new byte[this.buffer.length - 11];
                        System.arraycopy(this.buffer, 11, formula, 0, this.buffer.length - 11);
                        cell.setFormula(formula);
                        cell.setValue(3, this.buffer[8]);
                        continue;
                    }
                    case 12:
                        cell = this.readEntryAfter(this.buffer = reader.readByteArray(), 0, cell);
                        continue;
                    case 13:
                        cell = this.readEntryAfter(this.buffer = reader.readByteArray(), 0, cell);
                        cell.setValue(6, ByteReader.readInt(this.buffer, 4));
                        continue;
                    case 14:
                        cell = this.readEntryAfter(this.buffer = reader.readByteArray(), 0, cell);
                        cell.setValue(3, this.buffer[4]);
                        continue;
                    case 15:
                        cell = this.readEntryAfter(this.buffer = reader.readByteArray(), 0, cell);
                        if (this.buffer[4] != 0) {
                            cell.setValue(2, BoolExpression.TRUE);
                            continue;
                        }
                        cell.setValue(2, BoolExpression.FALSE);
                        continue;
                    case 16:
                        cell = this.readEntryAfter(this.buffer = reader.readByteArray(), 0, cell);
                        cell.setValue(1, ByteReader.readDouble(this.buffer, 4));
                        continue;
                    case 17:
                        cell = this.readEntryAfter(this.buffer = reader.readByteArray(), 0, cell);
                        cell.setStringValue(CryptoHelper.readLongString(this.buffer, 4));
                        continue;
                    case 18: {
                        cell = this.readEntryAfter(this.buffer = reader.readByteArray(), 0, cell);
                        int index = ByteReader.readInt(this.buffer, 4);
                        if (index < this.table.size()) {
                            sharedString = this.table.get(index);
                            break;
                        }
                        continue;
                    }
                    default:
                        int length = this.opcodePos = reader.readInt();
                        reader.skip(length);
                        continue;
                }
            } else {
                cell = this.readEntry(this.buffer = reader.readByteArray(), 0, row);
                // A rich string cell: its text (the cell store keeps plain strings; it counts the
                // uses of each string of the shared table).
                sharedString = ByteRecordParser.parseRecord(this.buffer, 8, this.classFile).label;
            }

            cell.setStringValue(sharedString);
        }
    }

    private int parseRow() {
        int row = ByteReader.readInt(this.buffer = reader.readByteArray(), 0);
        LinesEvent rowRecord = this.layer.getCellStore().getRow(row, false, false, false);
        rowRecord.setHeightTwips(ByteReader.readUShort(this.buffer, 8));
        rowRecord.setOutlineLevel((byte) (this.buffer[11] & 0xff & 7));
        rowRecord.setCollapsed((this.buffer[11] & 0xff & 8) != 0);
        rowRecord.setHiddenRow((this.buffer[11] & 0xff & 0x10) != 0);
        rowRecord.setCustomHeight((this.buffer[11] & 0xff & 0x20) >> 5 == 1);
        rowRecord.setLocked((this.buffer[11] & 0xff & 0x40) != 0);
        if (rowRecord.isLockedState()) {
            rowRecord.view.setStyleIndex(this.classFile.mapStyle(ByteReader.readInt(this.buffer, 4)));
        }

        return row;
    }

    private void readTextRuns() {
        byte[] data = this.buffer = reader.readByteArray();
        boolean collapsed = false;
        int first = ByteReader.readInt(data, 0);
        int last = ByteReader.readInt(this.buffer, 4);
        int width = ByteReader.readInt(this.buffer, 8);
        int styleRef = ByteReader.readInt(this.buffer, 12);
        int style = this.classFile.mapStyle(styleRef);
        if (style < 0) {
            style = 15;
        }

        boolean hidden = (this.buffer[16] & 0xff & 1) != 0;
        if ((0x10 & (this.buffer[17] & 0xff)) != 0) {
            collapsed = true;
        }

        int outlineLevel = this.buffer[17] & 0xff & 7;
        ValueCurve columns = this.target.getWorksheet().getColumns();
        for (; first <= last; ++first) {
            HorizontalMetric column;
            // A range reaching the last column describes the default column.
            if (last >= RangeBounds2.MAX_COLUMN) {
                column = columns.getOrCreateHead();
                column.setPosition(first);
            } else {
                column = columns.get(first);
            }

            column.setSegmentId(style);
            int padding = Rounding.getPadding(this.codeContext.getWorkbook());
            int limit = padding + 256;
            if (width < limit) {
                column.setWidth((double) width / limit);
            } else {
                column.setWidth((width - padding) / 256.0);
            }

            if (hidden) {
                column.setHidden(true);
            }

            column.setOutlineLevel((byte) outlineLevel);
            column.setCollapsed(collapsed);
            if (last >= RangeBounds2.MAX_COLUMN) {
                break;
            }
        }
    }

    private void readSettings() {
        this.buffer = reader.readByteArray();
        this.target.summaryBelow = (this.buffer[0] & 0xff & 0x40) != 0;
        this.target.summaryRight = (this.buffer[0] & 0xff & 0x80) != 0;
        this.flag = (this.buffer[1] & 0xff & 1) != 0;
        // fitted to pages: the page setup's store for it (HeaderRecord4 writes the bit from it)
        this.target.getPageSetup().setUseScale(!this.flag);
        this.target.setShowOutlineSymbols((this.buffer[1] & 0xff & 4) != 0);
        boolean[] failed = new boolean[]{false};
        Band tabColor = this.readValue(this.buffer, 3, failed);
        this.target.tabColor = tabColor;
        int topRow = ByteReader.readInt(this.buffer, 11);
        if (topRow != -1) {
            this.target.topRow = topRow;
        }

        int leftColumn = ByteReader.readInt(this.buffer, 15);
        if (leftColumn != -1) {
            this.target.leftColumn = leftColumn;
        }

        this.target.codeName = CryptoHelper.readLongString(this.buffer, 19);
    }

    private void readSheetData() {
        reader.skip(1L);
        SelectionList view = new SelectionList(this.target);
        this.target.setSelections(view);

        while (true) {
            int type = reader.readVarInt();
            this.opcode = type;
            if (type == 134) {
                break;
            }

            switch (type) {
                case 137:
                    byte[] data = this.buffer = reader.readByteArray();
                    this.target.setShowFormulas((data[0] & 0xff & 2) != 0);
                    this.target.setShowGridLines((this.buffer[0] & 0xff & 4) != 0);
                    this.target.setShowHeaders((this.buffer[0] & 0xff & 8) != 0);
                    this.target.setShowZeros((this.buffer[0] & 0xff & 0x10) != 0);
                    this.target.setRightToLeft((this.buffer[0] & 0xff & 0x20) != 0);
                    this.target.setSelected((this.buffer[0] & 0xff & 0x40) != 0);
                    this.target.setShowOutlineSymbols((this.buffer[1] & 0xff & 1) != 0);
                    switch (this.buffer[2]) {
                        case 1:
                            this.target.setViewType(1);
                            break;
                        case 2:
                            this.target.setViewType(2);
                            break;
                        default:
                            break;
                    }

                    this.target.topRow = ByteReader.readInt(this.buffer, 6);
                    this.target.leftColumn = ByteReader.readInt(this.buffer, 10);
                    this.target.setGridColor(ByteReader.readInt(this.buffer, 14));
                    this.target.setZoom(ByteReader.readShort(this.buffer, 18));
                    break;
                case 151:
                    this.target.setFrozen(this.readStats(this.target.getPane()));
                    break;
                case 152:
                    this.readHeader(this.target.getSelections());
                    break;
                default:
                    int length = this.opcodePos = reader.readInt();
                    reader.skip(length);
            }
        }

        reader.skip(1L);
    }

    private void readZoom() {
        byte[] data = this.buffer = this.reader.readByteArray();
        int baseWidth = ByteReader.readInt(data, 0);
        double width = 0.0;
        if (baseWidth == -1) {
            int chars = ByteReader.readUShort(this.buffer, 4);
            int digitWidth = this.codeContext.getWorkbook().getMaxDigitWidth();
            int charCount = chars & 0xffff;
            int padding = Rounding.defaultPadding;
            width = (double) (((digitWidth * charCount + padding) / charCount + 1) * charCount - padding) / this.codeContext.getWorkbook().getMaxDigitWidth();
        } else {
            double value;
            if (Rounding.getPadding(this.codeContext.getWorkbook()) + 256 > baseWidth) {
                value = baseWidth / (Rounding.getPadding(this.codeContext.getWorkbook()) + 256.0);
            } else {
                value = (baseWidth - Rounding.getPadding(this.codeContext.getWorkbook())) / 256.0;
            }

            if (!(value < 0.0)) {
                width = value;
            }
        }

        this.target.getWorksheet().getColumns().setDefaultValue(width);
        int height = ByteReader.readUShort(this.buffer, 6) & 0xffff;
        int rowHeight = (this.buffer[8] & 0xff & 2) == 0 ? height : 0;
        this.target.getWorksheet().setDefaultRowHeight(rowHeight);
        this.target.getWorksheet().setPrintFlags(this.buffer[10]);
        this.target.getWorksheet().setDefaultStyleFlags(this.buffer[11]);
    }

    // Reads a color; kinds other than auto, indexed, RGB and theme set failed[0].
    Band readValue(byte[] data, int offset, boolean[] failed) {
        failed[0] = false;
        Band color = new Band(false);
        int kind = (data[offset] & 0xff) >> 1;
        switch (kind) {
            case 0:
                break;
            case 1:
                int index = offset + 1;
                if ((data[index] & 0xff) < 64) {
                    color.set(Band.INDEXED, data[index] & 0xff);
                    return color;
                }
                break;
            case 2:
                int rgb = offset + 4;
                color.set(Band.ARGB, ((data[rgb] & 0xff) << 16) + ((data[rgb + 1] & 0xff) << 8) + (data[rgb + 2] & 0xff));
                return color;
            case 3:
                color.set(Band.THEME, data[offset + 1] & 0xff);
                color.setTint(ByteReader.readShort(data, offset + 2) / 32767.0);
                return color;
            default:
                failed[0] = true;
                break;
        }

        color.setAuto(true);
        return color;
    }

    void readScenarios() {
        this.buffer = reader.readByteArray();
        ScenarioManager scenarios = this.target.getSegment();
        scenarios.firstIndex = ByteReader.readShort(this.buffer, 0);
        scenarios.lastIndex = ByteReader.readShort(this.buffer, 2);
        scenarios.rangeList = CryptoHelper.readBoundsList(this.buffer, 4);

        scenarioList:
        while (true) {
            Scenario scenario = null;

            while (true) {
                switch (this.opcode = reader.readVarInt()) {
                    case 501:
                        reader.skip(1L);
                        return;
                    case 502: {
                        this.buffer = reader.readByteArray();
                        scenario = new Scenario();
                        scenarios.scenarios.add(scenario);
                        scenario.setLocked(this.buffer[2] == 1);
                        scenario.setHidden(this.buffer[6] == 1);
                        String name = CryptoHelper.readLongString(this.buffer, 10);
                        scenario.name = name;
                        int offset = 10 + ((name == null ? 0 : name.length() * 2) + 4);
                        scenario.comment = CryptoHelper.readLongString(this.buffer, offset);
                        int next = offset + ((scenario.getComment() == null ? 0 : scenario.getComment().length() * 2) + 4);
                        scenario.description = CryptoHelper.readLongString(this.buffer, next);
                        continue;
                    }
                    case 503:
                        reader.skip(1L);
                        continue scenarioList;
                    case 504: {
                        this.buffer = reader.readByteArray();
                        TextPosition inputCell = new TextPosition();
                        scenario.getPositions().add(inputCell);
                        inputCell.row = ByteReader.readInt(this.buffer, 0);
                        inputCell.column = ByteReader.readInt(this.buffer, 4);
                        inputCell.valueType = ByteReader.readShort(this.buffer, 16);
                        inputCell.text = CryptoHelper.readLongString(this.buffer, 18);
                        continue;
                    }
                    default:
                        int length = this.opcodePos = reader.readInt();
                        reader.skip(length);
                        continue;
                }
            }
        }
    }

    void readAttributes(Spec setup) {
        setup.setHorizontalCentered(((this.buffer = reader.readByteArray())[0] & 0xff & 1) != 0);
        setup.setVerticalCentered((this.buffer[0] & 0xff & 2) != 0);
        setup.setPrintHeadings((this.buffer[0] & 0xff & 4) != 0);
        setup.setPrintGridLines((this.buffer[0] & 0xff & 0x18) == 24);
    }

    void readDetails(Spec setup, Worksheet2 view) {
        byte[] data = reader.readByteArray();
        this.buffer = data;
        if ((data[32] & 0xff & 4) == 0) {
            setup.setPaperSize(ByteReader.readInt(data, 0));
            // fitted to pages: the sheet's (readSettings) or the custom view's own (record 423)
            if (!setup.isUseScale()) {
                setup.setFitWidth(ByteReader.readInt(this.buffer, 24));
                setup.setFitHeight(ByteReader.readInt(this.buffer, 28));
            } else {
                int scale = ByteReader.readInt(this.buffer, 4);
                if (scale < 10) {
                    scale = 10;
                } else if (scale > 400) {
                    scale = 400;
                }

                setup.setScale(scale);
            }

            setup.setHorizontalDpi(ByteReader.readInt(this.buffer, 8));
            setup.setVerticalDpi(ByteReader.readInt(this.buffer, 12));
            if ((this.buffer[32] & 0xff & 0x40) == 0) {
                setup.setOrientation((this.buffer[32] & 0xff & 2) != 0 ? 0 : 1);
            }
        }

        if ((this.buffer[32] & 0xff & 0x80) != 0) {
            setup.setFirstPageNumber(ByteReader.readInt(this.buffer, 20));
            setup.setAutoFirstPageNumber(false);
        }

        setup.setPageOrder((this.buffer[32] & 0xff & 1) != 0 ? 1 : 0);
        setup.setBlackAndWhite((this.buffer[32] & 0xff & 8) != 0);
        setup.setDraft((this.buffer[32] & 0xff & 0x10) != 0);
        if ((this.buffer[32] & 0xff & 0x20) != 0) {
            setup.setCommentsMode(0);
        }

        if ((this.buffer[33] & 0xff & 1) != 0) {
            setup.setCommentsMode(2);
        }

        switch ((this.buffer[33] & 0xff & 6) >> 1) {
            case 0:
                setup.setErrorsMode(2);
                break;
            case 1:
                setup.setErrorsMode(0);
                break;
            case 2:
                setup.setErrorsMode(1);
                break;
            case 3:
                setup.setErrorsMode(3);
                break;
            default:
                break;
        }

        int[] position = new int[]{34};
        String relationshipId = CryptoHelper.readStringAt(this.buffer, position);
        if (view == null) {
            this.source.pageSetupRelId = relationshipId;
        } else {
            view.pageSetupRelId = relationshipId;
        }
    }

    void parse(SheetContext source, RecordStream reader) {
        FontStreamParser parser = (FontStreamParser) this.context.operandParser;
        if (parser != null) {
            parser.reader = reader;
        }

        this.source = source;
        this.layer = (this.target = source.sheet).getWorksheet();
        this.reader = reader;

        while (true) {
            switch (this.opcode = this.reader.readVarInt()) {
                case 60:
                    this.readTextRuns();
                    continue;
                case 130:
                    this.reader.skip(1L);
                    return;
                case 133:
                    this.readSheetData();
                    continue;
                case 145:
                    this.readVersions();
                    continue;
                case 147:
                    this.readSettings();
                    continue;
                case 161:
                    this.readTree();
                    continue;
                case 177:
                    this.readMergeCells();
                    continue;
                case 392:
                    this.readRecords(this.target.getRowBreaks());
                    continue;
                case 394:
                    this.readRangeRecords(this.target.getColumnBreaks());
                    continue;
                case 422:
                    this.readCustomViews();
                    continue;
                case 461:
                    this.readTiles();
                    continue;
                case 476:
                    this.readBounds(this.target.getPageSetup());
                    continue;
                case 477:
                    this.readAttributes(this.target.getPageSetup());
                    continue;
                case 478:
                    this.readDetails(this.target.getPageSetup(), null);
                    continue;
                case 479:
                    this.readStrings(this.target.getPageSetup());
                    continue;
                case 485:
                    this.readZoom();
                    continue;
                case 494:
                    this.readFilterDb();
                    continue;
                case 500:
                    this.readScenarios();
                    continue;
                case 535:
                    this.readAreas();
                    continue;
                case 536:
                    this.readRoutes();
                    continue;
                case 550:
                    source.legacyDrawingRelId = CryptoHelper.readLongString(this.buffer = this.reader.readByteArray(), 0);
                    continue;
                case 551:
                    source.legacyDrawingHeaderFooterRelId = CryptoHelper.readLongString(this.buffer = this.reader.readByteArray(), 0);
                    continue;
                case 552:
                    source.backgroundImageRelId = CryptoHelper.readLongString(this.buffer = this.reader.readByteArray(), 0);
                    continue;
                case 562:
                    source.drawingRelId = CryptoHelper.readLongString(this.buffer = this.reader.readByteArray(), 0);
                    continue;
                case 573:
                    this.readCells();
                    continue;
                case 639:
                    this.readFilter();
                    continue;
                case 644:
                    this.readLink();
                    continue;
                case 1041:
                    this.readConfig();
                    continue;
                case 1054:
                    this.readCellGrid();
                    continue;
                case 1135:
                    this.readLoop();
                    continue;
                default:
                    int length = this.opcodePos = this.reader.readInt();
                    this.reader.skip(length);
                    continue;
            }
        }
    }

    void readCustomViews() {
        reader.skip(1L);

        views:
        while (true) {
            Worksheet2 view = null;

            while (true) {
                int type = reader.readVarInt();
                this.opcode = type;
                switch (type) {
                    case 151:
                        view.setFrozen(this.readStats(view.getPane()));
                        continue;
                    case 152:
                        this.readHeader(view.getSelection());
                        continue;
                    case 392:
                        this.readRecords(view.getRowBreaks());
                        continue;
                    case 394:
                        this.readRangeRecords(view.getColumnBreaks());
                        continue;
                    case 423: {
                        view = new Worksheet2(this.target);
                        this.target.getCustomViews().add(view);
                        byte[] data = this.buffer = reader.readByteArray();
                        byte[] idBytes = new byte[16];
                        System.arraycopy(data, 0, idBytes, 0, 16);
                        view.guid = new Guid(idBytes);
                        view.tabId = ByteReader.readInt(this.buffer, 16);
                        view.setZoom(ByteReader.readInt(this.buffer, 20));
                        view.setGridColor(ByteReader.readInt(this.buffer, 24));
                        int flags = ByteReader.readInt(this.buffer, 28);
                        view.setShowPageBreaks((flags & 1) != 0);
                        view.setShowFormulas((flags & 2) != 0);
                        view.setShowGridlines((flags & 4) != 0);
                        view.setShowHeadings((flags & 8) != 0);
                        view.setShowOutline((flags & 0x10) != 0);
                        view.setShowZeros((flags & 0x20) != 0);
                        view.getPageSetup().setHorizontalCentered((flags & 0x40) != 0);
                        view.getPageSetup().setVerticalCentered((flags & 0x80) != 0);
                        view.getPageSetup().setPrintHeadings((flags & 0x100) != 0);
                        view.getPageSetup().setPrintGridLines((flags & 0x200) != 0);
                        view.getPageSetup().setFitToPage((flags & 0x400) != 0);
                        view.setPrintArea((flags & 0x800) != 0);
                        view.setOnlySync((flags & 0x1000) != 0);
                        view.setFilterMode((flags & 0x2000) != 0);
                        view.setFilterUnique((flags & 0x4000) != 0);
                        view.setShowRuler((0x20000 & flags) != 0);
                        view.setShowWhitespace((0x40000 & flags) != 0);
                        view.setSheetHidden((0x80000 & flags) != 0);
                        view.setRightToLeft((0x200000 & flags) != 0);
                        switch (0xc00000 & flags) {
                            case 0:
                                view.setObjectDisplay(0);
                                break;
                            case 4194304:
                                view.setObjectDisplay(1);
                                break;
                            case 8388608:
                                view.setObjectDisplay(2);
                                break;
                            default:
                                break;
                        }

                        view.setAutoFilter((0x2000000 & flags) != 0);
                        switch (0xc000000 & flags) {
                            case 0:
                                view.setCommentDisplay(0);
                                break;
                            case 67108864:
                                view.setCommentDisplay(1);
                                break;
                            case 134217728:
                                view.setCommentDisplay(2);
                                break;
                            default:
                                break;
                        }

                        view.setTabSelected((flags & 0x20000000) != 0);
                        RangeBounds2 area = CryptoHelper.readBounds(this.buffer, 32);
                        view.setTopRow(area.firstRow);
                        view.setLeftColumn(area.firstColumn);
                        continue;
                    }
                    case 424:
                        reader.skip(1L);
                        continue views;
                    case 425:
                        reader.skip(1L);
                        return;
                    case 476:
                        this.readBounds(view.getPageSetup());
                        continue;
                    case 477:
                        this.readAttributes(view.getPageSetup());
                        continue;
                    case 478:
                        this.readDetails(view.getPageSetup(), view);
                        continue;
                    case 479:
                        this.readStrings(view.getPageSetup());
                        continue;
                    default:
                        int length = this.opcodePos = reader.readInt();
                        reader.skip(length);
                        continue;
                }
            }
        }
    }

    void readBounds(Spec setup) {
        setup.setLeftMargin(ByteReader.readDouble(this.buffer = reader.readByteArray(), 0));
        setup.setRightMargin(ByteReader.readDouble(this.buffer, 8));
        setup.setTopMargin(ByteReader.readDouble(this.buffer, 16));
        setup.setBottomMargin(ByteReader.readDouble(this.buffer, 24));
        setup.setHeaderMargin(ByteReader.readDouble(this.buffer, 32));
        setup.setFooterMargin(ByteReader.readDouble(this.buffer, 40));
    }

    void readMergeCells() {
        int count = ByteReader.readInt(this.buffer = this.reader.readByteArray(), 0);
        MergedRegionList mergedCells = this.target.getWorksheet().mergedAreas;

        for (int i = 0; i < count; ++i) {
            int type = this.reader.readVarInt();
            this.opcode = type;
            if (type != 176) {
                RecordStream current;
                long offset;
                if (type == 178) {
                    current = this.reader;
                    offset = 1L;
                } else {
                    current = this.reader;
                    offset = -2L;
                }

                current.skip(offset);
                return;
            }

            mergedCells.add(CryptoHelper.readBounds(this.buffer = this.reader.readByteArray(), 0));
        }
    }
}
