package app.chart;

import app.chart.common.text.lookup.ChunkIdTable;
import app.chart.common.util.ByteReader;
import c.b.a.ac.util.StringUtils;
import app.chart.common.util.io.ArchiveInput;
import java.io.IOException;

class Session {
    private WorkbookModel model;
    private int lastRecordId;
    private int recordLength;

    private ReaderState readerState;
    private byte[] recordData;
    Sheet sheet;

    private boolean rowBlocksRequired;

    private int lastFontIndex = 15;
    int[] stringOffsets;

    Workbook4 workbook;
    private byte[] headerBuffer;
    int flags;
    private boolean inheritStyleFlags;
    private boolean auxFlag;
    private boolean spareFlag;
    boolean collectingContinue;
    private boolean reserveFlag;

    int readRowRecord(TableStyleElement cfRule, byte[] bytes) {
        int i2 = parseRecordHeader(cfRule, bytes);
        if (((bytes[7] & 255) > 90 || (bytes[7] & 255) == 255) && (bytes[7] & 255) != 255) {
            cfRule.rotation = 90 - (bytes[7] & 255);
        } else {
            cfRule.rotation = bytes[7] & 255;
        }
        int i3 = bytes[8] & 255;
        cfRule.indent = (byte) (i3 & 15);
        if ((i3 & 16) == 0) {
            cfRule.setShrinkToFit(false);
        } else {
            cfRule.setShrinkToFit(true);
        }
        cfRule.textFlags = (byte) ((i3 & 192) | cfRule.textFlags);
        setCellBorders(cfRule, bytes[10] & 255 & 15, 1);
        setCellBorders(cfRule, (bytes[10] & 255 & 240) >> 4, 2);
        setCellBorders(cfRule, bytes[11] & 255 & 15, 4);
        setCellBorders(cfRule, (bytes[11] & 255 & 240) >> 4, 8);
        int i4 = bytes[12] & 255 & 127;
        if (i4 < 0 || i4 >= 64) {
            cfRule.getLeft().get(1).color.set(1, i4);
        } else {
            cfRule.getLeft().get(1).color.set(3, i4);
        }
        int i5 = ((bytes[12] & 255) & 128) >> 7;
        int i6 = ((bytes[13] & 255) & 63) << 1;
        int i7 = i5 + i6;
        if (i7 < 0 || i7 >= 64) {
            cfRule.getLeft().get(2).color.set(1, i7);
        } else {
            cfRule.getLeft().get(2).color.set(3, i7);
        }
        int i8 = (bytes[13] & 255 & 192) >> 6;
        int i9 = bytes[14] & 255 & 127;
        if (i9 < 0 || i9 >= 64) {
            cfRule.getLeft().get(4).color.set(1, i9);
        } else {
            cfRule.getLeft().get(4).color.set(3, i9);
        }
        int i10 = ((bytes[14] & 255) & 128) >> 7;
        int i11 = ((bytes[15] & 255) & 63) << 1;
        int i12 = i10 + i11;
        if (i12 < 0 || i12 >= 64) {
            cfRule.getLeft().get(8).color.set(1, i12);
        } else {
            cfRule.getLeft().get(8).color.set(3, i12);
        }
        int i13 = ((bytes[15] & 255) & 192) >> 6;
        int i14 = ((bytes[16] & 255) & 31) << 2;
        int i15 = i13 + i14;
        Band region = new Band(false);
        if (i15 < 0 || i15 >= 64) {
            region.set(1, i15);
        } else {
            region.set(3, i15);
        }
        int i16 = ((bytes[16] & 255) & 224) >> 5;
        int i17 = ((bytes[17] & 255) & 1) << 3;
        int i18 = i16 + i17;
        // the diagonal flags select border slot 16, 32 or both
        if (i8 == 1) {
            cfRule.getLeft().get(16).color = region;
            setCellBorders(cfRule, i18, 16);
        } else if (i8 == 2) {
            cfRule.getLeft().get(32).color = region;
            setCellBorders(cfRule, i18, 32);
        } else if (i8 == 3) {
            cfRule.getLeft().get(16).color = region;
            setCellBorders(cfRule, i18, 16);
            cfRule.getLeft().get(32).color = region;
            setCellBorders(cfRule, i18, 32);
        }
        int i19 = ((bytes[17] & 255) & 252) >> 2;
        cfRule.patternType = i19;
        setBorderStyle(cfRule, ByteReader.readShort(bytes, 18));
        if ((bytes[19] & 255 & 64) != 0) {
            cfRule.setExtendedFlag(true);
        }
        readCellFlags(cfRule, bytes, 9);
        return i2;
    }

    Band decodeNumber(byte[] bytes, int i, boolean[] outFlag) {
        outFlag[0] = false;
        int i2 = (bytes[i] & 255 & 254) >> 1;
        Band region = new Band(false);
        region.setTint(ByteReader.readShort(bytes, i + 2) / 32767.0d);
        if (i2 != 0) {
            if (i2 != 1) {
                if (i2 == 2) {
                    int i3 = i + 4;
                    region.set(2, ((bytes[i3] & 255) << 16) + ((bytes[i3 + 1] & 255) << 8) + (bytes[i3 + 2] & 255));
                    return region;
                } else if (i2 != 3) {
                    if (i2 == 4) {
                        outFlag[0] = true;
                        return region;
                    }
                    region.setAuto(true);
                    return region;
                } else if ((bytes[i + 1] & 255) < 64) {
                    region.set(4, bytes[i + 1] & 255);
                    return region;
                } else {
                    region.setAuto(true);
                    return region;
                }
            } else if ((bytes[i + 1] & 255) < 64) {
                region.set(3, bytes[i + 1] & 255);
                return region;
            } else {
                region.setAuto(true);
                return region;
            }
        } else {
            region.setAuto(true);
            return region;
        }
    }

    private static final ChunkIdTable FONT_STYLE_TABLE = new ChunkIdTable("Berlin Sans FB Demi", "Aharoni",
            "Brush Script MT", "Monotype Corsiva");

    String getString(int i) {
        return StringCodec.readPaddedString(this.recordData, this.stringOffsets, i);
    }

    String quoteName(String str, String str2) {
        StringBuilder builder;
        if (str != null && !"".equals(str)) {
            if (NameUtil.needsQuotes(str)) {
                builder = new StringBuilder();
                builder.append("'");
                builder.append(StringUtils.replace(str, "'", "''"));
                builder.append("'!");
            } else {
                builder = new StringBuilder();
                builder.append(str);
                builder.append("!");
            }
            str = builder.toString();
            return str + str2;
        }
        return str2;
    }

    String readStringRecord(byte[] data) {
        this.stringOffsets[0] = 2;
        return readString(data, this.stringOffsets);
    }

    String readUnicodeString(byte[] data, int[] offsets) {
        int i = offsets[0];
        int i2 = data[i] & 255;
        int i3 = i + 1;
        byte b = data[i3];
        boolean z = true;
        int i4 = i3;
        if (b == 0) {
            i4 = i + 2;
        } else if (b == 1) {
            i4 = i + 2;
            z = false;
        }
        // two bytes per character when the string is not compressed
        offsets[0] = i4 + i2 + (z ? 0 : i2);
        return StringCodec.decodeString(data, i4, z, i2);
    }

    String readStringAt(byte[] data, int[] offsets, int i) {
        return StringCodec.readPaddedString(data, offsets, i);
    }

    void setCompressed(int i, boolean z) {
    }

    private int existingCount;
    CellDimension currentDimension;

    private CellDimension cellStyleTable;


    void loadWorkbook(ArchiveInput input) throws IOException {
        RecordStream stream = new RecordStream(input);
        this.workbook.prepareLoad();
        if (!this.collectingContinue) {
            ((FontRegistry) this.workbook.getFonts()).reset();
        }
        readRecord(stream);
        WorkbookModel documentModel = this.model;
        this.existingCount = documentModel.entries == null ? 0 : documentModel.entries.getCount();
        this.lastFontIndex = this.workbook.getFonts().size() - 1;
        int allocateSlot = allocateSlot();
        for (int i = 0; i < this.workbook.getCount(); i++) {
            this.workbook.getExternalSheets().insert(allocateSlot, i, i);
        }
        readSheets(stream);
        finishSheet();
        reset();
    }

    void readSheetView(FontEntry font, byte[] data) {
        int e = ByteReader.readUShort(data, 0);
        int i = e & 65535;
        if (i > 0) {
            font.height = e;
        }
        font.setDefaultSize(12);
        if ((data[2] & 255 & 1) == 1) {
            font.weight = 700;
        } else {
            font.weight = 400;
        }
        if ((data[2] & 255 & 2) != 0) {
            font.setItalic(true);
        } else {
            font.setItalic(false);
        }
        if ((data[2] & 255 & 8) != 0) {
            font.setStrikeout(true);
        } else {
            font.setStrikeout(false);
        }
        int e2 = ByteReader.readUShort(data, 4) & 65535;
        Band color = font.getColor();
        if (e2 >= 64 || e2 < 0) {
            color.setAuto(true);
        } else {
            color.set(3, e2);
        }
        font.setColor(color);
        font.setRawWeight(ByteReader.readUShort(data, 6));
        int i2 = data[8];
        if (i2 != 1) {
            if (i2 == 2) {
                font.setSubscript(true);
            }
        } else {
            font.setSuperscript(true);
        }
        int i3 = data[10];
        if (i3 != 1) {
            if (i3 != 2) {
                if (i3 != 33) {
                    if (i3 != 34) {
                        font.setUnderline(0);
                    } else {
                        font.setUnderline(4);
                    }
                } else {
                    font.setUnderline(3);
                }
            } else {
                font.setUnderline(2);
            }
        } else {
            font.setUnderline(1);
        }
        font.setFamily(data[11]);
        font.setCharset(data[12]);
        setCompressed(font.getCharset(), true);
        this.stringOffsets[0] = 14;
        font.setName(readUnicodeString(data, this.stringOffsets));
        // the first two listed fonts are shown bold, the last two italic
        int a = FONT_STYLE_TABLE.indexOf(font.name);
        if (a == 0 || a == 1) {
            font.weight = 700;
        } else if (a == 2 || a == 3) {
            font.setItalic(true);
        }
    }

    void readCellValue(BorderSide side, byte[] data, int i) {
        boolean[] outFlag = {false};
        side.color = decodeNumber(data, i, outFlag);
        boolean z = outFlag[0];
        side.setMappedStyle(StyleMappings.mapIdentityUpTo13(this.recordData[i + 8] & 255));
    }

    void readPageSetup(Request request) {
        byte b = this.recordData[0];
        if (b == 1) {
            request.setKind(0);
        } else if (b == 2) {
            request.setKind(1);
        }
        int b2 = this.recordData[1];
        if (b2 == 0) {
            request.operator = 6;
        } else if (b2 == 1) {
            request.operator = 0;
        } else if (b2 == 2) {
            request.operator = 7;
        } else if (b2 == 3) {
            request.operator = 1;
        } else if (b2 == 4) {
            request.operator = 8;
        } else if (b2 == 5) {
            request.operator = 2;
        } else if (b2 == 6) {
            request.operator = 4;
        } else if (b2 == 7) {
            request.operator = 3;
        } else if (b2 == 8) {
            request.operator = 5;
        }
        short b3 = ByteReader.readShort(this.recordData, 2);
        int parseFormatProperties = parseFormatProperties(this.recordData, 6, request.getStyle());
        byte[] data = new byte[b3 + 2];
        System.arraycopy(ByteReader.toShortBytes((int) b3), 0, data, 0, 2);
        System.arraycopy(this.recordData, parseFormatProperties, data, 2, b3);
        request.setFirstFormula(data);
        if (request.operator == 0 || request.operator == 7) {
            int i = parseFormatProperties + b3;
            short b4 = ByteReader.readShort(this.recordData, 4);
            byte[] data2 = new byte[b4 + 2];
            System.arraycopy(ByteReader.toShortBytes((int) b4), 0, data2, 0, 2);
            System.arraycopy(this.recordData, i, data2, 2, b4);
            request.setSecondFormula(data2);
        }
    }

    void readRowBlocks(RecordStream stream) {
        if (!this.rowBlocksRequired && (this.flags & 1048575) == 0) {
            skipRecord(stream);
            return;
        }
        allocateSlot();
        readRecordBody(stream);
        int e = ByteReader.readUShort(this.recordData, 0);
        this.workbook.getExternalSheets().clear();
        int i = e & 65535;
        if (i * 6 + 2 > this.recordData.length) {
            int length = (this.recordData.length - 2) / 6;
            for (int i2 = 0; i2 < length; i2++) {
                int e2 = ByteReader.readUShort(this.recordData, (i2 * 6) + 2);
                int e3 = ByteReader.readUShort(this.recordData, (i2 * 6) + 4);
                int e4 = ByteReader.readUShort(this.recordData, (i2 * 6) + 6);
                this.workbook.getExternalSheets().add(e2 & 65535, e3 & 65535, e4 & 65535);
            }
            // the remaining entries follow in CONTINUE records
            while (true) {
                this.lastRecordId = stream.readRecordHeader(this.headerBuffer);
                if ((this.lastRecordId & 65535) == 60) {
                    readRecordBody(stream);
                    int length2 = this.recordData.length / 6;
                    for (int i3 = 0; i3 < length2; i3++) {
                        int e5 = ByteReader.readUShort(this.recordData, i3 * 6);
                        int e6 = ByteReader.readUShort(this.recordData, (i3 * 6) + 2);
                        int e7 = ByteReader.readUShort(this.recordData, (i3 * 6) + 4);
                        this.workbook.getExternalSheets().add(e5 & 65535, e6 & 65535, e7 & 65535);
                    }
                } else {
                    stream.moveBy(-2);
                    return;
                }
            }
        } else {
            for (int i4 = 0; i4 < i; i4++) {
                int e8 = ByteReader.readUShort(this.recordData, (i4 * 6) + 2);
                int e9 = ByteReader.readUShort(this.recordData, (i4 * 6) + 4);
                int e10 = ByteReader.readUShort(this.recordData, (i4 * 6) + 6);
                this.workbook.getExternalSheets().add(e8 & 65535, e9 & 65535, e10 & 65535);
            }
        }
    }

    void appendRecord(RecordStream stream, int i) {
        readRecordBody(stream);
        byte[] data = this.recordData;
        if (data == null || data.length == 0) {
            this.recordData = new byte[4];
            System.arraycopy(ByteReader.toShortBytes(i), 0, this.recordData, 0, 2);
            return;
        }
        byte[] combined = new byte[data.length + 4];
        System.arraycopy(ByteReader.toShortBytes(i), 0, combined, 0, 2);
        System.arraycopy(ByteReader.toShortBytes(this.recordData.length), 0, combined, 2, 2);
        System.arraycopy(this.recordData, 0, combined, 4, this.recordData.length);
        this.recordData = combined;
    }

    void readRanges(RecordStream stream, PageBreakList pageBreaks, RangeHandler rangeHandler) {
        readRecordBody(stream);
        int e = ByteReader.readUShort(this.recordData, 0);
        int i = e & 65535;
        for (int i2 = 0; i2 < i && i2 < 1024; i2++) {
            int e2 = (ByteReader.readUShort(this.recordData, (i2 * 6) + 2) & 65535) & 65535;
            int e3 = (ByteReader.readUShort(this.recordData, (i2 * 6) + 4) & 65535) & 65535;
            int e4 = (65535 & ByteReader.readUShort(this.recordData, (i2 * 6) + 6)) & 65535;
            if (e4 < e3) {
                int i3 = e4;
                e4 = e3;
                e3 = i3;
            }
            if (pageBreaks != null) {
                pageBreaks.add(e2, e3, e4);
            } else {
                rangeHandler.add(e3, e4, e2);
            }
        }
    }

    void readDrawing(RecordStream stream, Spec spec) {
        int i;
        PictureCollection pictures;
        if ((this.flags & 512) == 0) {
            skipRecord(stream);
            return;
        }
        readRecordBody(stream);
        if (this.recordData[16] != 2 || (this.recordData[17] & 255) != 240) {
            pictures = null;
            i = 14;
        } else {
            int b = ByteReader.readShort(this.recordData, 22) >> 4;
            pictures = new PictureCollection(this.workbook, this.sheet, this.workbook.getDrawingManager(), spec, b);
            spec.setPictures(pictures);
            pictures.getDrawing().getGroupInfo().setMaxShapeId(ByteReader.readInt(this.recordData, 30));
            pictures.getDrawing().getGroupInfo().setShapeCount(ByteReader.readInt(this.recordData, 34));
            i = 46 + (ByteReader.readInt(this.recordData, 50) + 8);
        }
        if (pictures == null) {
            pictures = spec.getPictures();
        }
        int i2 = 1;
        DrawingShape shape = null;
        // drawing records: shape container, shape, property table, client anchor
        while (i < (this.recordLength & 65535)) {
            switch (ByteReader.readUShort(this.recordData, i + 2)) {
                case 61444:
                    shape = new NamedTag(pictures);
                    shape.setCodeBlock((ByteCodeBlock) null);
                    shape.setIndex(i2);
                    pictures.addShape(shape);
                    i += 8;
                    i2++;
                    continue;
                case 61450:
                    shape.getShapeData().getShapeInfo().setShapeType((short) ((ByteReader.readUShort(this.recordData, i) & 65535) >> 4));
                    i += 8;
                    shape.getShapeData().getShapeInfo().setShapeId(ByteReader.readInt(this.recordData, i));
                    shape.getShapeData().getShapeInfo().setShapeFlags(ByteReader.readInt(this.recordData, i + 4));
                    break;
                case 61451:
                    shape.getShapeData().getProperties().clear();
                    int b2 = ByteReader.readShort(this.recordData, i) >> 4;
                    i += 8;
                    int i5 = i;
                    // complex property data follows the fixed-size property entries
                    i = i + (b2 * 6);
                    for (int i7 = 0; i7 < b2; i7++) {
                        int e = ByteReader.readUShort(this.recordData, i5);
                        int a = ByteReader.readInt(this.recordData, i5 + 2);
                        if ((e & 65535 & 32768) != 0) {
                            if (a != 0) {
                                if (a < 0 || i < 0 || a > this.recordData.length - i) {
                                    return;
                                }
                                byte[] data = new byte[a];
                                System.arraycopy(this.recordData, i, data, 0, a);
                                shape.getShapeData().getProperties().put(e, 4, data);
                                i += a;
                            }
                        } else {
                            shape.getShapeData().getProperties().put(e, 0, Integer.valueOf(a));
                        }
                        i5 += 6;
                    }
                    continue;
                case 61456:
                    i += 8;
                    shape.setAnchor(0, false, 0.0d, 0.0d, ByteReader.readInt(this.recordData, i), ByteReader.readInt(this.recordData, i + 4));
                    break;
                default:
                    i = i + 8 + ByteReader.readInt(this.recordData, i + 4);
                    continue;
            }
            i += 8;
        }
    }

    void readSheetNames(RecordStream stream, Spec spec, boolean isFooter) {
        readRecordBody(stream);
        if ((this.recordLength & 65535) <= 2) {
            return;
        }
        this.stringOffsets[0] = 0;
        String text = getText();
        if (StringUtils.isEmpty(text)) {
            return;
        }
        if (!isFooter) {
            if (spec.header == null) {
                spec.header = new String[3];
            }
            Spec.splitSections(text, spec.header);
            return;
        }
        if (spec.footer == null) {
            spec.footer = new String[3];
        }
        Spec.splitSections(text, spec.footer);
    }

    void setBorderStyle(TableStyleElement cfRule, int i) {
        if (cfRule.patternType == 0) {
            cfRule.patternColor.setAuto(true);
            cfRule.backgroundColor.setAuto(true);
            return;
        }
        cfRule.addProperty(33);
        int i2 = i & 127;
        if (i2 < 0 || i2 >= 64) {
            cfRule.patternColor.setAuto(true);
        } else {
            cfRule.patternColor.set(3, i2);
            cfRule.addProperty(34);
        }
        int i3 = (i >> 7) & 127;
        if (i3 < 0 || i3 >= 64) {
            cfRule.backgroundColor.setAuto(true);
        } else {
            cfRule.backgroundColor.set(3, i3);
            cfRule.addProperty(35);
        }
    }

    void setCellBorders(TableStyleElement cfRule, int i, int i2) {
        BorderSide side;
        switch (i) {
            case 1:
                side = cfRule.getLeft().get(i2);
                break;
            case 2:
                side = cfRule.getLeft().get(i2);
                break;
            case 3:
                side = cfRule.getLeft().get(i2);
                break;
            case 4:
                side = cfRule.getLeft().get(i2);
                break;
            case 5:
                side = cfRule.getLeft().get(i2);
                break;
            case 6:
                side = cfRule.getLeft().get(i2);
                break;
            case 7:
                side = cfRule.getLeft().get(i2);
                break;
            case 8:
                side = cfRule.getLeft().get(i2);
                break;
            case 9:
                side = cfRule.getLeft().get(i2);
                break;
            case 10:
                side = cfRule.getLeft().get(i2);
                break;
            case 11:
                side = cfRule.getLeft().get(i2);
                break;
            case 12:
                side = cfRule.getLeft().get(i2);
                break;
            case 13:
                side = cfRule.getLeft().get(i2);
                break;
            default:
                cfRule.markInvalid();
                return;
        }
        side.setStyle(i);
    }

    void readCellFlags(TableStyleElement cfRule, byte[] data, int i) {
        if (cfRule.isCellFormat()) {
            cfRule.usedAttributes = (byte) (data[i] & 255 & 252);
            if (!cfRule.isApplied() && this.inheritStyleFlags && (cfRule.parentIndex <= 0 || cfRule.parentIndex >= cfRule.getOwner().getFormats().size() || !cfRule.getOwner().getFormats().get(cfRule.parentIndex).isApplied())) {
                cfRule.setStandalone(true);
            }
        } else {
            // style records store these flags inverted
            cfRule.usedAttributes = (byte) (252 & (~(data[i] & 255)));
        }
    }

    void openWorkbook(CellDimension document, ArchiveInput input) throws Exception {
        if (VbaProjectInfo.isPresent(document)) {
            this.model.getOptions().hasVbaProject = true;
            this.model.vbaProject = new VbaProjectInfo(document);
        }
        this.cellStyleTable = document;
        this.workbook.getSettings().getOptions().loading = true;
        readDocument(document, input);
        SettingsCache vbaEntry = document.getRoot().getEntry("_VBA_PROJECT_CUR");
        if (vbaEntry != null) {
            if (this.workbook.isMacroEnabled()) {
                this.workbook.setVbaLoader(new VbaLoader(this.model, vbaEntry, null));
            }
            document.getRoot().removeEntry("_VBA_PROJECT_CUR");
        }
        if ((this.flags & 8388608) != 0) {
            try {
                loadDocumentProps(this.currentDimension, this.workbook);
            } catch (Exception e) {
                // failures here do not stop loading
            }
        }
        this.workbook.getSettings().getOptions().loading = false;
    }


}
