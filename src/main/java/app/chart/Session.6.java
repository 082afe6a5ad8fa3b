package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.ByteReader;
import app.chart.common.util.Guid;
import app.chart.core.util.Memory;
import app.chart.common.util.io.ArchiveInput;
import app.chart.format.text.PaddedNumber;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class Session {
    private int columnWidth;
    private boolean isProtected;
    private boolean active;
    private byte[] scratch;
    private byte[] recordData;
    private int lastRecordId;
    private SheetContext context;
    Workbook4 workbook;
    private ColorPalette colorPalette;
    Sheet sheet;
    private ArrayList pending;
    private int formatIndex;
    ResourceReader cellListener;
    private HashMap fontIndexMap;
    private Document book;

    private int currentIndex = -1;
    private int cacheIndex;
    private int maxLevel = 15;
    private CacheEntry defaultFormat = new CacheEntry();

    private int defaultRowHeight = -1;
    private int cacheSize;
    private CacheEntry[] cacheList = new CacheEntry[32];
    private boolean filtered;
    private ValueTest filter;
    PartContent currentDimension;

    private int currentIndex2;
    private boolean compressed;
    private CacheEntry boundsBuffer;
    private int fontIndex;
    boolean collectingContinue;
    private boolean dirty2;

    private LinesEvent cursor;
    private boolean hasCharts;

    static void readDocumentProperties(PartContent part, Workbook4 book) {
        PropertySet summary = book.getSummaryInfo();
        CustomPropertySet custom = book.getCustomInfo();
        PropertyReader.read(part, summary, custom);
        if (summary.contains("Version")) {
            Property property = summary.get("Version");
            if (property.getType() == 3) {
                int version = property.getIntValue();
                property.setValue(PaddedNumber.format((~0xffff & version) >> 16, 2) + "."
                        + PaddedNumber.format(version & 0xffff, 4));
            }
        }
        if (book.getSignature() != null && summary.contains("DigSig")) {
            Property property = summary.get("DigSig");
            if (property.getType() == 5) {
                book.getSignature().setData((byte[]) property.getValue());
            }
            summary.remove("DigSig");
        }
        if (custom.contains("_PID_LINKBASE")) {
            Property property = custom.get("_PID_LINKBASE");
            String base;
            if (property.getValue() instanceof byte[]) {
                byte[] data = (byte[]) property.getValue();
                base = TextDecoder.getInstance().decode(data, 0, data.length - 2);
            } else {
                base = BuilderStrings.toText(property);
            }
            summary.setHyperlinkBase(base);
            custom.remove("_PID_LINKBASE");
        }
        if (custom.contains("_PID_HLINKS")) {
            Property property = custom.get("_PID_HLINKS");
            TextDecoder decoder = TextDecoder.getInstance();
            if (property.getValue() instanceof byte[]) {
                byte[] data = (byte[]) property.getValue();
                Iterator iterator = book.iterator();
                int offset = 4;
                while (iterator.hasNext()) {
                    Sheet current = (Sheet) iterator.next();
                    for (int link = 0; link < current.getHyperlinks().getCount(); link++) {
                        // Each entry holds a target and a location string, each padded to four bytes.
                        while (offset < data.length) {
                            offset += 16;
                            int info = ByteReader.readInt(data, offset + 4);
                            int header = offset + 8;
                            int kindOffset = header + 6;
                            short kind = ByteReader.readShort(data, kindOffset);
                            int targetLengthOffset = header + 8 + 4;
                            int targetLength = ByteReader.readInt(data, targetLengthOffset) * 2;
                            int targetOffset = targetLengthOffset + 4;
                            String target = decoder.decode(data, targetOffset, targetLength - 2);
                            if (targetLength % 4 != 0) {
                                targetLength = targetLength / 4 * 4 + 4;
                            }
                            int locationLengthOffset = targetOffset + targetLength + 4;
                            int locationLength = ByteReader.readInt(data, locationLengthOffset) * 2;
                            int locationOffset = locationLengthOffset + 4;
                            String location = decoder.decode(data, locationOffset, locationLength - 2);
                            offset = locationOffset
                                    + (locationLength % 4 != 0 ? locationLength / 4 * 4 + 4 : locationLength);
                            if (locationLength > 2) {
                                target = target + "#" + location;
                            }
                            if (info != 0) {
                                continue;
                            }
                            Hyperlink hyperlink = current.getHyperlinks().get(link);
                            if (kind == 1) {
                                hyperlink.address = target;
                                data[kindOffset] = 0;
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    private static void appendCountedString(StringBuilder builder, byte[] data, int[] pos) {
        int offset = pos[0];
        int remaining = ByteReader.readInt(data, offset);
        pos[0] = offset + 4;
        while (remaining > 0) {
            String chunk = StringCodec.readChunk(data, pos);
            remaining -= chunk.length();
            builder.append(chunk);
        }
    }

    private void finishPage(boolean flag) {
        if ((sheet.getItems() == null || sheet.getObjects().getCount() != 0) && columnWidth != 0) {
            workbook.getLayout().getColumnWidths().set(sheet.info.getOwner().getEntry().getId() & 0xFFFF, columnWidth);
        }
        columnWidth = 0;
        applySheetItems(sheet.getItems());
        if (!flag) {
            int viewType = sheet.getViewType();
            if (viewType == 0 || viewType == 1) {
                sheet.setZoom(100);
            }
        }
    }

    private boolean checkRecord(StreamReader reader, boolean flag) {
        lastRecordId = reader.readHeader(scratch);
        if (lastRecordId == 133 || lastRecordId == 352 || lastRecordId == 425
                || (flag && lastRecordId == 213)) {
            reader.skip(-2);
            return false;
        }
        return true;
    }

    private void runRecordTask(StreamReader reader) {
        new RecordTask(book, context.getWorkbook(), reader, context.getWorkbook(), (byte) fontIndex, formatIndex).run();
    }

    private int readBlob(int offset, TokenSink sink) {
        if ((ByteReader.readWord(recordData, offset) & 0xFFFF) != 0) {
            int length = (ByteReader.readWord(recordData, offset) & 0xFFFF) + 2;
            byte[] blob = new byte[length];
            System.arraycopy(recordData, offset, blob, 0, length);
            sink.addBytes(blob);
            return offset + length;
        }
        sink.addNumber(ByteReader.readDouble(recordData, offset + 2));
        return offset + 10;
    }

    private int applyFont(TableStyleElement element, int index) {
        if (index > 4) {
            index--;
        }
        if (index >= workbook.getFonts().getCount()) {
            index = 0;
        }
        element.getFontSlot().set(workbook.getFonts().at(index), null);
        return index;
    }

    private Band readValue(byte[] data, int offset) {
        Band band = new Band(false);
        switch (data[offset]) {
            case 1:
                band.setColor(3, ByteReader.readInt(data, offset + 4));
                break;
            case 2:
                band.setColor(2, Color.create(recordData[offset + 7] & 0xFF, recordData[offset + 4] & 0xFF,
                        recordData[offset + 5] & 0xFF, recordData[offset + 6] & 0xFF).toArgb());
                break;
            case 3:
                band.setColor(4, ByteReader.readInt(data, offset + 4));
                break;
            case 4:
                return band;
        }
        band.setTint(ByteReader.readDouble(data, offset + 8));
        return band;
    }

    private RunList readExtendedData(byte[] data, int[] pos, int count) {
        RunList list = new RunList();
        for (int k = 0; k < count && pos[0] < data.length; k++) {
            int type = data[pos[0]] & 0xFF;
            ExtProperty property = new ExtProperty();
            property.type = type;
            int size = ByteReader.readWord(data, pos[0] + 2) & 0xFFFF;
            switch (type) {
                case 0:
                case 1:
                    property.value = Color.fromRgb(data[pos[0] + 4] & 0xFF, data[pos[0] + 5] & 0xFF,
                            data[pos[0] + 6] & 0xFF);
                    break;
                case 4:
                case 5:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 13:
                    property.value = readNumber(data, pos[0] + 4);
                    break;
                case 6: {
                    int offset = pos[0] + 4;
                    GradientFill fill = new GradientFill(null, null);
                    property.value = fill;
                    int boundsOffset;
                    Bounds2 bounds;
                    if (data[offset] == 0) {
                        fill.shade = new LinearShade();
                        offset += 4;
                        fill.getAngleValue().angle = (int) (ByteReader.readDouble(data, offset) * 6000.0);
                        boundsOffset = offset + 8;
                        fill.getFallbackColor().left = (int) (ByteReader.readDouble(data, boundsOffset) * 100000.0);
                        fill.getFallbackColor().right = (int) (ByteReader.readDouble(data, boundsOffset + 8) * 100000.0);
                        fill.getFallbackColor().top = (int) (ByteReader.readDouble(data, boundsOffset + 16) * 100000.0);
                        bounds = fill.getFallbackColor();
                    } else {
                        offset += 4;
                        fill.shade = new Bounds2();
                        fill.getColorValue().type = 1;
                        boundsOffset = offset + 8;
                        fill.getColorValue().left = (int) (ByteReader.readDouble(data, boundsOffset) * 100000.0);
                        fill.getColorValue().right = (int) (ByteReader.readDouble(data, boundsOffset + 8) * 100000.0);
                        fill.getColorValue().top = (int) (ByteReader.readDouble(data, boundsOffset + 16) * 100000.0);
                        bounds = fill.getColorValue();
                    }
                    bounds.bottom = (int) (ByteReader.readDouble(data, boundsOffset + 24) * 100000.0);
                    boundsOffset += 32;
                    int stopCount = ByteReader.readInt(data, boundsOffset);
                    int stopOffset = boundsOffset + 4;
                    for (int stop = 0; stop < stopCount; stop++) {
                        ScaledAmount point = new ScaledAmount(fill.getPoints());
                        point.amount.setInherited(false);
                        fill.getPoints().add(point);
                        switch (data[stopOffset]) {
                            case 1:
                                point.amount.setColor(3, ByteReader.readInt(data, stopOffset + 2));
                                break;
                            case 2:
                                point.amount.setColor(2, ((data[stopOffset + 2] & 0xFF) << 16)
                                        + ((data[stopOffset + 3] & 0xFF) << 8)
                                        + (data[stopOffset + 4] & 0xFF));
                                break;
                            case 3:
                                point.amount.setColor(4, ByteReader.readInt(data, stopOffset + 2));
                                break;
                        }
                        stopOffset += 6;
                        point.setRate(ByteReader.readDouble(data, stopOffset) * 100.0);
                        stopOffset += 8;
                        point.amount.setTint(ByteReader.readDouble(data, stopOffset));
                        stopOffset += 8;
                    }
                    break;
                }
                case 14:
                    property.value = Integer.valueOf(data[pos[0] + 4] & 0xFF);
                    break;
                case 15:
                    property.value = Short.valueOf(ByteReader.readShort(data, pos[0] + 4));
                    break;
                default:
                    pos[0] = pos[0] + size;
                    continue;
            }
            pos[0] = pos[0] + size;
            list.add(property);
        }
        return list;
    }

    private void readWindowOptions(StreamReader reader, SheetView view) {
        readRecordBody(reader);
        if (view == null) {
            if (sheet.getZoomValues() != null) {
                int zoom = ByteReader.readWord(recordData, 12) & 0xFFFF;
                if (zoom >= 10 && zoom <= 400) {
                    sheet.getZoomValues()[2] = zoom;
                }
            }
            if ((recordData[14] & 0xFF & 1) != 0) {
                sheet.viewMode = 2;
            }
            sheet.setDisplayFlag((recordData[14] & 0xFF & 0x2) != 0);
        } else {
            if (view.getZoomValues() != null) {
                view.getZoomValues()[2] = 0xFFFF & ByteReader.readWord(recordData, 12);
            }
            if ((recordData[14] & 0xFF & 1) != 0) {
                view.setViewMode(2);
            }
            view.setDisplayFlag((recordData[14] & 0xFF & 0x2) != 0);
        }
    }

    private void readStringRecord(StreamReader reader, SourceRange range) {
        readRecordBody(reader);
        int[] pos = {0};
        String s = StringCodec.readStringAt(recordData, pos);
        int offset = pos[0];
        if (s.startsWith("=")) {
            s = s.substring(1);
        }
        range.reference = quoteName(readString(recordData, offset), s);
    }

    private void checkSignature(StreamReader reader, boolean flag) throws IOException {
        lastRecordId = reader.readHeader(scratch);
        if (flag) {
            if ((0xFFFF & lastRecordId) != 2150) {
                throw new IOException("File is corrupted");
            }
        } else {
            if (lastRecordId != 60 && lastRecordId != 235) {
                throw new IOException("File is corrupted");
            }
        }
        readRecordBody(reader);
    }

    private void readPalette(StreamReader reader, int[] widths) {
        if (!collectingContinue) {
            skipRecord(reader);
            return;
        }
        readRecordBody(reader);
        int first = ByteReader.readWord(recordData, 0);
        int last = ByteReader.readWord(recordData, 2) & 0xFFFF;
        if (last >= 256) {
            context.getColumns().getDefault().parse(recordData);
            ColumnInfo info = context.getColumns().getDefault();
            int column = first & 0xFFFF;
            info.setFirst(column);
            for (; column <= 255; column++) {
                widths[column] = context.getColumns().getDefault().getWidth();
            }
        } else {
            for (int column = first & 0xFFFF; column <= last && column <= 255; column++) {
                ColumnInfo info = context.getColumns().get(column);
                info.parse(recordData);
                if ((info.getLevel() & 0xFF) > (context.getMaxOutlineLevel() & 0xFF)) {
                    context.setMaxOutlineLevel(info.getLevel());
                }
                widths[column] = info.getWidth();
            }
        }
    }

    private void readDocument(PartContent part, ArchiveInput input) throws IOException {
        this.currentDimension = part;
        if (input == null) {
            input = findWorkbook(part);
        }
        if (input == null) {
            throw new FormulaException(18, "Corrupted file");
        }
        loadWorkbook(input);
        if (input.getLength() > 20000000L) {
            Memory.release();
            Memory.compact();
        }
        loadEmbeddedObjects();
        if (part.getRoot().getEntry("User Names") != null) {
            book.getSettings().setShared(true);
        }
        readXmlPart();
    }

    private boolean seekTo(int row) {
        this.isProtected = true;
        if (this.currentIndex2 == row) {
            return !this.active;
        }
        finishPendingRow();
        this.boundsBuffer = this.defaultFormat;
        if (this.cacheSize > 0) {
            boolean found;
            if (row > this.currentIndex2) {
                found = advanceTo(row);
            } else {
                if (this.cacheIndex >= this.cacheSize) {
                    this.cacheIndex = this.cacheSize - 1;
                }
                int index = this.cacheIndex;
                this.boundsBuffer = this.cacheList[index];
                if (this.boundsBuffer.row > row) {
                    // Walk back through the cache until an entry at or below the row is met.
                    found = true;
                    while (index > 0) {
                        index--;
                        this.cacheIndex = index;
                        this.boundsBuffer = this.cacheList[index];
                        int cachedRow = this.boundsBuffer.row;
                        if (cachedRow == row) {
                            break;
                        }
                        if (cachedRow < row) {
                            this.cacheIndex = index + 1;
                            found = false;
                            break;
                        }
                        if (index == 0) {
                            found = false;
                            break;
                        }
                    }
                } else if (this.boundsBuffer.row == row) {
                    found = true;
                } else {
                    this.cacheIndex = index + 1;
                    found = false;
                }
            }
            if (!found) {
                this.boundsBuffer = this.defaultFormat;
            }
        }
        this.currentIndex2 = row;
        if (this.filtered && !this.filter.acceptsRow(row)) {
            this.active = true;
            return false;
        }
        if (this.compressed) {
            this.defaultFormat.reset(0, this.context);
            this.compressed = false;
        }
        this.boundsBuffer.row = row;
        openSheetStream();
        this.defaultRowHeight = -1;
        if (this.filtered && !this.filter.accepts(this.cursor)) {
            this.active = true;
            if (this.currentIndex > -1) {
                this.colorPalette.adjust(this.currentIndex, 1);
            }
            return false;
        }
        return true;
    }

    private void readFileInfo(StreamReader reader) {
        readRecordBody(reader);
        PackageInfo info = new PackageInfo();
        this.workbook.getFileInfos().add(info);
        info.sheetId = ByteReader.readShort(recordData, 4);
        byte[] guid = new byte[16];
        System.arraycopy(recordData, 8, guid, 0, 16);
        info.guid = new Guid(guid);
        info.left = ByteReader.readInt(recordData, 24);
        info.top = ByteReader.readInt(recordData, 28);
        info.width = ByteReader.readInt(recordData, 32);
        info.height = ByteReader.readInt(recordData, 36);
        info.scale = ByteReader.readShort(recordData, 40);
        short flags = ByteReader.readShort(recordData, 42);
        info.setShowBreaks((flags & 0x1) != 0);
        info.setShowFormulas((flags & 0x2) != 0);
        switch (flags & 0xC) {
            case 0:
                info.setObjectMode(2);
                break;
            case 4:
                info.setObjectMode(1);
                break;
            case 8:
                info.setObjectMode(0);
                break;
        }
        info.setShowGridlines((flags & 0x10) != 0);
        info.setShowHeadings((flags & 0x20) != 0);
        info.setShowOutline((flags & 0x40) != 0);
        info.setShowZeros((flags & 0x80) != 0);
        switch (flags & 0x300) {
            case 0:
                info.setCommentMode(0);
                break;
            case 256:
                info.setCommentMode(2);
                break;
            case 512:
                info.setCommentMode(1);
                break;
        }
        info.setPrintGrid((flags & 0x400) != 0);
        info.setPrintHeadings((flags & 0x800) != 0);
        info.setFilterMode((flags & 0x1000) != 0);
        info.setAutoFilter((flags & 0x2000) != 0);
        info.setFrozen((flags & 0x4000) != 0);
        info.setFrozenNoSplit((flags & 0x8000) != 0);
        info.setSplitVertical((recordData[46] & 0xFF & 0x1) != 0);
        info.setSplitHorizontal((recordData[46] & 0xFF & 0x2) != 0);
        info.tabColor = ByteReader.readWord(recordData, 48) & 0xFFFF;
        info.name = StringCodec.readString(recordData, 50);
    }

    // Keeps the supported codes as they are; any other code maps to 0.
    private int mapCodePage(int code) {
        switch (code) {
            case 1:
            case 2:
            case 3:
            case 7:
            case 20:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 36:
            case 39:
            case 41:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 52:
            case 55:
            case 61:
            case 64:
            case 66:
            case 81:
            case 82:
            case 84:
            case 86:
            case 90:
            case 91:
            case 213:
            case 216:
            case 218:
            case 351:
            case 354:
            case 358:
            case 420:
            case 886:
            case 961:
            case 962:
            case 963:
            case 964:
            case 965:
            case 966:
            case 971:
            case 972:
            case 974:
            case 981:
                return code;
            default:
                return 0;
        }
    }

    private Band readNumber(byte[] data, int offset) {
        Band band = new Band(false);
        band.setTint(ByteReader.readShort(data, offset + 2) * 1.0 / 32767.0);
        switch (data[offset]) {
            case 0:
                band.setAuto(true);
                break;
            case 1: {
                int value = ByteReader.readInt(data, offset + 4);
                if (value >= 64) {
                    band.setColor(1, value);
                } else {
                    band.setColor(3, value);
                }
                break;
            }
            case 2:
                band.setColor(2, ((data[offset + 4] & 0xFF) << 16) + ((data[offset + 5] & 0xFF) << 8)
                        + (data[offset + 6] & 0xFF));
                break;
            case 3:
                band.setColor(4, ByteReader.readInt(data, offset + 4));
                break;
        }
        return band;
    }

    private static String readString2(byte[] data, int[] pos) {
        StringBuilder builder = new StringBuilder();
        appendCountedString(builder, data, pos);
        return BuilderStrings.build(builder);
    }

    private void readWideString(StreamReader reader, SourceRange range) {
        readRecordBody(reader);
        String s = Message.text(recordData[0]);
        range.reference = quoteName(readString(recordData, 2), s);
    }

    private void applyCellStyle(TableStyleElement element, int index) {
        for (int j = 0; j < workbook.getCellStyles().size(); j++) {
            NamedRange style = (NamedRange) workbook.getCellStyles().get(j);
            if (style.getIndex() == index) {
                int flags;
                if (style.getName() != null && !"".equals(style.getName())) {
                    element.styleName = style.getName();
                    if (StyleNames.matches(element.getName(), element.styleName)) {
                        flags = element.flags | 0x80;
                    } else {
                        flags = element.flags & ~0x80;
                    }
                } else {
                    element.styleName = "";
                    flags = element.flags & ~0x80;
                }
                element.flags = (short) flags;
            }
        }
        element.setStyleIndex(index);
    }
}
