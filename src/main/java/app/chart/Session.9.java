package app.chart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

class Session {
    private static final app.chart.common.text.fonts.ChunkIdTable FONT_FALLBACKS = new app.chart.common.text.fonts.ChunkIdTable("Berlin Sans FB Demi", "Aharoni", "Brush Script MT", "Monotype Corsiva");
    private String sheetName;
    private String alternateFontName;
    private int lastRecordId;
    private int recordLength;
    private byte[] recordData;
    private ArrayList pendingRecords;
    ContinuedRecordReader recordReader;
    private ArrayList pendingStyles;
    private ResourceIdMapper context;
    private ArrayList pendingFonts;
    private boolean inChartStream;
    private boolean inMacroStream;
    private boolean inDialogStream;
    private int substreamDepth;
    private boolean reachedEnd;
    private int defaultFormatIndex = 15;
    private boolean hasDefaultRow;
    int formulaOffset;
    private int sheetIndex;
    private CompoundFile document;
    boolean uses1904Dates;
    private HashMap formatExtensions;
    private Workbook4 book;
    Workbook4 workbook;
    private byte[] scratch;
    int flags;
    private boolean needsReindex;
    private boolean hasVbaProject;
    private boolean hasPivotTables;
    boolean deferFormats;
    private boolean hasExternalLinks;
    private boolean hasCustomXml;

    private void loadEmbeddedObjects() {
        for (int i = 0; i < this.workbook.getCount(); i++) {
            if (this.workbook.get(i).getDrawing() != null && this.workbook.get(i).getOleObjects().getCount() != 0) {
                for (OleObject object : (Iterable<OleObject>) this.workbook.get(i).getOleObjects()) {
                    int objectId = object.getObjectId();
                    Workbook4 workbook = this.workbook;
                    if (objectId > workbook.maxObjectId) {
                        workbook.maxObjectId = object.getObjectId();
                    }
                    if (!object.isEmbedded() || object.isLoaded()) {
                        continue;
                    }
                    // embedded objects live in storages named "MBD" + hex id
                    String storageName = "MBD" + app.chart.support.text.Hex.format(object.getObjectId());
                    Storage storage = this.document.getRoot().getStorage(storageName);
                    object.setClassId(storage.getClassId());
                    app.chart.common.util.stream.BufferedByteStream stream;
                    if (OleTypes.hasNativeStream(storage)) {
                        stream = storage.readStream("\u0001Ole10Native");
                        object.setNativeData(true);
                    } else if (OleTypes.isOleStorage(storage)) {
                        stream = null;
                        object.setObjectType(OleTypes.detect(null, null, storage, null).getType());
                        boolean extractable;
                        if (object.getObjectType() == 33) {
                            if (storage.getStorage("MAPIMessage") != null) {
                                app.chart.common.util.ClassId classId = storage.getClassId();
                                storage = storage.getStorage("MAPIMessage");
                                storage.setClassId(classId);
                            }
                            extractable = false;
                        } else if (object.getObjectType() == 255 && storage.readStream("Package") != null) {
                            storage.getClassId();
                            stream = storage.readStream("Package");
                            int type = OleTypes.detectPackage(stream).getType();
                            object.setObjectType(type);
                            extractable = OleTypes.isExtractable(type);
                        } else {
                            extractable = false;
                        }
                        if (!extractable) {
                            // keep the whole storage as a compound file
                            CompoundFile file = new CompoundFile(storage);
                            stream = new app.chart.common.util.stream.BufferedByteStream();
                            file.save(stream);
                        }
                    } else {
                        stream = storage.readStream("CONTENTS");
                        storage.removeEntry("CONTENTS");
                    }
                    if (stream == null) {
                        continue;
                    }
                    this.document.getRoot().removeEntry(storageName);
                    object.setModified(false);
                    if (object.isStreamed()) {
                        object.setData(stream);
                        continue;
                    }
                    object.setContent(stream.toByteArray());
                }
            }
        }
    }

    private void readTheme(RecordStream recordStream) {
        if ((this.flags & 0x100000) == 0) {
            skipRecord(recordStream);
            return;
        }
        readRecordBody(recordStream);
        int i = 0;
        if ((this.recordLength & 0xFFFF) >= 16) {
            i = app.chart.common.util.ByteReader.readInt(this.recordData, 12);
            this.book.getThemeSettings().themeVersion = i;
        }
        app.chart.common.util.stream.BufferedByteStream byteArrayOutputStream = new app.chart.common.util.stream.BufferedByteStream();
        if ((this.recordLength & 0xFFFF) > 16) {
            byteArrayOutputStream.write(this.recordData, 16, (this.recordLength & 0xFFFF) - 16);
        }
        while (((this.lastRecordId = recordStream.nextRecord(this.scratch)) & 0xFFFF) == 2175) {
            readRecordBody(recordStream);
            if ((this.recordLength & 0xFFFF) > 12) {
                byteArrayOutputStream.write(this.recordData, 12, (this.recordLength & 0xFFFF) - 12);
            }
        }
        recordStream.seekRelative(-2);
        try {
            WorkbookBase workbookBase = null;
            boolean z = false;
            if (byteArrayOutputStream.length() != 0) {
                byteArrayOutputStream.seek(0L);
                app.archive.zip.ZipArchive of = app.archive.zip.ZipArchive.of(byteArrayOutputStream);
                if (of.contains("theme/theme/theme1.xml", true) != -1) {
                    app.chart.common.util.stream.ArchiveInput entryAt = of.getEntryAt(of.findEntry("theme/theme/theme1.xml"));
                    workbookBase = ThemeReader.parse(entryAt, null, true);
                    entryAt.close();
                    z = true;
                }
                of.close();
            } else if (i == 124226) {
                workbookBase = ThemeReader.fromTemplate(BuiltinThemes.defaultTheme());
            }
            if (workbookBase == null) {
                return;
            }
            new ThemeApplier(this.book).apply(workbookBase, z);
            if (this.pendingRecords == null) {
                resolveThemeFonts();
                if (this.sheetName == null && this.alternateFontName == null) {
                    return;
                }
                java.util.Iterator it = ((FormatList) this.workbook.getFormats()).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        return;
                    }
                    Object next = it.next();
                    if (next != null) {
                        Annotation2 n = ((TableStyleElement) next).getFont();
                        if (n != null) {
                            if (n.getSchemeType() == 1) {
                                String str = this.sheetName;
                                if (str == null) {
                                    continue;
                                } else {
                                    n.setName(str);
                                }
                            } else if (n.getSchemeType() != 2 || this.alternateFontName == null) {
                                continue;
                            } else {
                                n.setName(this.alternateFontName);
                            }
                        }
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    private void loadCustomXml() {
        try {
            if ((this.flags & 0x200000) != 0) {
                app.chart.common.util.stream.BufferedByteStream stream = this.document.getRoot().readStream("XML");
                if (stream != null) {
                    this.document.getRoot().removeEntry("XML");
                    TextCodec.forXml().detectEncoding(stream.getBuffer());
                    XmlDocument xml = null;
                    XmlPartHandler handler = null;
                    try {
                        xml = XmlParser.parse(stream);
                        handler = new XmlPartHandler(this.book);
                        new XmlWalker(handler, true).walk(xml);
                    } finally {
                        if (xml != null) {
                            xml.close();
                        }
                        if (handler != null) {
                            handler.finish();
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void readPivotCaches(RecordStream recordStream) {
        recordStream.seekRelative(-2);
        if ((this.flags & 0x2000) != 0) {
            PivotCache cache = null;
            while (checkRecord(recordStream, false)) {
                int id = this.lastRecordId;
                if (id == 213) {
                    readRecordBody(recordStream);
                    cache = new BinaryPivotCache(this.workbook.getPivotCaches());
                    this.workbook.getPivotCaches().add(cache);
                    if ((cache.streamId = app.chart.common.util.ByteReader.readShort(this.recordData, 0) & 0xffff) > this.workbook.getPivotCaches().maxStreamId) {
                        this.workbook.getPivotCaches().maxStreamId = cache.streamId;
                    }
                } else if (id == 227) {
                    readRecordBody(recordStream);
                    byte type = PivotSourceTypes.fromValue(app.chart.common.util.ByteReader.readShort(this.recordData, 0) & 0xffff);
                    PivotCacheSource source = PivotCacheSource.create(cache, type);
                    cache.source = source;
                    if (type == 1) {
                        readWorksheetSource(recordStream, (WorksheetSource) source);
                    } else if (type == 2 || type == 8) {
                        readExternalSource(recordStream, (ExternalSource) cache.source);
                    } else if (type == 4) {
                        readConsolidationSource(recordStream, (ConsolidationSource) source);
                    }
                }
            }
        } else {
            while (checkRecord(recordStream, false)) {
                skipRecord(recordStream);
            }
        }
    }

    private void finishWorkbook() {
        if (this.needsReindex) {
            this.workbook.reindexSheets();
        }
        this.workbook.getPivotCaches().resolve();
        boolean noCharts = true;
        for (Sheet sheet : (Iterable<Sheet>) this.workbook) {
            if (sheet.getSheetType() == 2 || sheet.getChartData() != null) {
                noCharts = false;
                break;
            }
        }
        if (noCharts) {
            this.workbook.setChartSettings((ChartSettings) null);
        }
    }

    private void readStyleRecords(RecordStream recordStream) {
        if (this.deferFormats && this.pendingStyles == null) {
            this.pendingStyles = new ArrayList<>();
        }
        do {
            if (this.deferFormats) {
                readRecordBody(recordStream);
                app.chart.common.util.lists.Lists.append(this.pendingStyles, this.recordData);
            } else {
                skipRecord(recordStream);
            }
        } while (((this.lastRecordId = recordStream.nextRecord(this.scratch)) & 0xffff) == 659);
        recordStream.seekRelative(-2);
    }

    private void readSupportingLink(RecordStream recordStream) {
        this.recordReader.begin();
        if (this.workbook.getExternalLinks() == null) {
            this.workbook.setExternalLinks(new ExternalLinks());
        }
        ExternalBook externalBook = new ExternalBook();
        ContinuedRecordReader reader = this.recordReader;
        if ((reader.length & 0xffff) == 4) {
            byte[] data = reader.data;
            if (data[2] == 1 && data[3] == 4) {
                // reference to this workbook
                externalBook.setKind(1);
                Workbook4 workbook = this.workbook;
                workbook.setSelfLinkIndex(workbook.getExternalLinks().getCount());
            } else {
                byte[] data2 = this.recordReader.data;
                if (data2[2] == 1 && data2[3] == 58) {
                    // add-in functions
                    externalBook.setKind(2);
                }
            }
        } else {
            int sheetCount = reader.readShort() & 0xffff;
            externalBook.setKind(sheetCount == 0 ? 3 : 0);
            externalBook.setPath(this.recordReader.readString(true));
            int pathLength = externalBook.getPath() == null ? 0 : externalBook.getPath().length();
            if (sheetCount == 0 && (pathLength > 1 && externalBook.getPath().charAt(0) == '\u0001' || externalBook.getPath().indexOf(3) == -1)) {
                externalBook.setKind(0);
            }
            ExternalBook.checkPath(externalBook.getPath());
            if (sheetCount != 0) {
                String[] names = new String[sheetCount];
                for (int i = 0; i < sheetCount; i++) {
                    String name = this.recordReader.readSheetName();
                    if (name == null) {
                        name = "";
                    }
                    names[i] = name;
                }
                externalBook.setSheetNames(names);
            }
            if (sheetCount == 0) {
                if ("\0".equals(externalBook.getPath())) {
                    externalBook.setKind(5);
                }
            } else if (externalBook.isPathMissing()) {
                externalBook.relationshipType = "http://schemas.microsoft.com/office/2006/relationships/xlExternalLinkPath/xlPathMissing";
            }
        }
        while (((this.lastRecordId = this.recordReader.nextRecordId()) & 0xffff) == 35) {
            this.recordReader.readRecord();
            ExternalName externalName = new ExternalName(externalBook);
            externalName.setOptions(this.recordReader.readShort());
            externalName.setSheetIndex(this.recordReader.readInt());
            String s;
            if (externalName.isBuiltIn()) {
                this.recordReader.skip(2);
                switch (externalName.builtInCode = this.recordReader.readByte() & 0xff) {
                    case 0:
                        s = "CONSOLIDATE_AREA";
                        externalName.setName(s);
                        break;
                    case 1:
                        s = "AUTO_OPEN";
                        externalName.setName(s);
                        break;
                    case 2:
                        s = "AUTO_CLOSE";
                        externalName.setName(s);
                        break;
                    case 3:
                        s = "EXTRACT";
                        externalName.setName(s);
                        break;
                    case 4:
                        s = "DATABASE";
                        externalName.setName(s);
                        break;
                    case 5:
                        s = "CRITERIA";
                        externalName.setName(s);
                        break;
                    case 6:
                        s = "PRINT_AREA";
                        externalName.setName(s);
                        break;
                    case 7:
                        s = "PRINT_TITLES";
                        externalName.setName(s);
                        break;
                    case 8:
                        s = "RECORDER";
                        externalName.setName(s);
                        break;
                    case 9:
                        s = "DATA_FORM";
                        externalName.setName(s);
                        break;
                    case 10:
                        s = "AUTO_ACTIVATE";
                        externalName.setName(s);
                        break;
                    case 11:
                        s = "AUTO_DEACTIVATE";
                        externalName.setName(s);
                        break;
                    case 12:
                        s = "SHEET_TITLE";
                        externalName.setName(s);
                        break;
                    case 13:
                        s = "_FILTERDATABASE";
                        externalName.setName(s);
                        break;
                    default:
                        break;
                }
            } else {
                s = this.recordReader.readString(false);
                externalName.setName(s);
            }
            externalName.setFormula(this.recordReader.readFormula());
            if (externalBook.getKind() == 3 && externalBook.getNames().size() == 0 && (this.recordReader.length & 0xffff) == 9) {
                externalBook.setKind(4);
            }
            app.chart.common.util.lists.Lists.append(externalBook.getNames(), externalName);
        }
        this.recordReader.end();
        this.workbook.getExternalLinks().add(externalBook);
        while (((this.lastRecordId = recordStream.nextRecord(this.scratch)) & 0xffff) == 89) {
            readCrossReferenceCache(recordStream, externalBook);
        }
        recordStream.seekRelative(-2);
    }

    private void readTableStyles(RecordStream recordStream) {
        int flags = this.flags;
        if ((flags & 0x2000) == 0 && (flags & 0x4000) == 0) {
            skipRecord(recordStream);
            if (((this.lastRecordId = recordStream.nextRecord(this.scratch)) & 0xffff) == 2191) {
                do {
                    skipRecord(recordStream);
                } while (((this.lastRecordId = recordStream.nextRecord(this.scratch)) & 0xffff) == 2191);
                recordStream.seekRelative(-2);
                return;
            }
            recordStream.seekRelative(-2);
            return;
        }
        readRecordBody(recordStream);
        TableStyles tableStyles = this.workbook.getTableStyles();
        int tableStyleLength = app.chart.common.util.ByteReader.readShort(this.recordData, 16) & 0xffff;
        int pivotStyleLength = app.chart.common.util.ByteReader.readShort(this.recordData, 18) & 0xffff;
        TextCodec codec = TextCodec.utf16();
        byte[] data = this.recordData;
        int tableStyleBytes = tableStyleLength * 2;
        tableStyles.setDefaultTableStyle(codec.decode(data, 20, tableStyleBytes));
        int offset = tableStyles.getDefaultTableStyle() != null ? 20 + tableStyleBytes : 20;
        tableStyles.setDefaultPivotStyle(TextCodec.utf16().decode(this.recordData, offset, pivotStyleLength * 2));
        while (((this.lastRecordId = recordStream.nextRecord(this.scratch)) & 0xffff) == 2191) {
            readTableStyle(recordStream);
        }
        recordStream.seekRelative(-2);
    }

    private void readPalette(RecordStream recordStream) {
        if ((this.flags & 0x20) == 0) {
            skipRecord(recordStream);
            return;
        }
        readRecordBody(recordStream);
        int count = app.chart.common.util.ByteReader.readShort(this.recordData, 0);
        for (int i = 0; i < (0xffff & count); i++) {
            int color = app.chart.common.util.ByteReader.readInt(this.recordData, i * 4 + 2);
            // custom palette entries start at index 8
            this.workbook.getPalette().setColor(color, i + 8);
        }
    }

    private void readTableStyle(RecordStream recordStream) {
        readRecordBody(recordStream);
        int nameLength = app.chart.common.util.ByteReader.readShort(this.recordData, 18) & 0xffff;
        String name = TextCodec.utf16().decode(this.recordData, 20, nameLength * 2);
        int index = this.workbook.getTableStyles().findOrAdd(name);
        TableStyleDefinition style = this.workbook.getTableStyles().get(index);
        style.setPivot((this.recordData[12] & 0xff & 2) != 0);
        style.setTable((this.recordData[12] & 0xff & 4) != 0);
        style.setElements(new StyleElementList(style));
        while ((this.lastRecordId = recordStream.nextRecord(this.scratch)) == 2192) {
            readTableStyleElement(style, recordStream);
        }
        recordStream.seekRelative(-2);
    }

    private void flushFormats(RecordStream recordStream) {
        resolveThemeFonts();
        if (this.pendingFonts != null || this.pendingRecords != null) {
            FormatList formats = (FormatList) this.workbook.getFormats();
            ArrayList pendingFonts = this.pendingFonts;
            int i1 = 0;
            if (pendingFonts != null) {
                for (int i = 0; i < this.pendingFonts.size(); i++) {
                    applyFont((byte[]) this.pendingFonts.get(i));
                }
            } else {
                formats.resetDefaults();
            }
            this.pendingFonts = null;
            for (int i = 0; i < this.pendingRecords.size(); i++) {
                byte[] data = (byte[]) this.pendingRecords.get(i);
                TableStyleElement format = new TableStyleElement(this.workbook);
                readCellFormat(format, data);
                formats.add(format);
                HashMap formatExtensions = this.formatExtensions;
                if (formatExtensions != null && formatExtensions.get(i) != null && ((FormatExtension) this.formatExtensions.get(i)).applyTo(format, this.sheetName, this.alternateFontName) && i == 15) {
                    this.workbook.getDefaultStyles().set(0, format.getFormatId());
                }
            }
            if (this.pendingStyles != null) {
                for (; i1 < this.pendingStyles.size(); i1++) {
                    applyStyle((byte[]) this.pendingStyles.get(i1));
                }
            }
            this.workbook.finishFormats();
            this.pendingRecords = null;
        }
        readRecordBody(recordStream);
        dispatchRecord(recordStream);
    }

    private void readFontRecords(RecordStream recordStream) {
        if (this.deferFormats && this.pendingFonts == null) {
            this.pendingFonts = new ArrayList<>();
        }
        do {
            if (this.deferFormats) {
                readRecordBody(recordStream);
                app.chart.common.util.lists.Lists.append(this.pendingFonts, this.recordData);
            } else {
                skipRecord(recordStream);
            }
        } while (((this.lastRecordId = recordStream.nextRecord(this.scratch)) & 0xffff) == 49);
        recordStream.seekRelative(-2);
    }

    private void readWindow(RecordStream recordStream) {
        if ((this.flags & 0x100000) == 0) {
            skipRecord(recordStream);
            return;
        }
        if (this.hasDefaultRow) {
            skipRecord(recordStream);
            return;
        }
        this.hasDefaultRow = true;
        readRecordBody(recordStream);
        this.book.getWindowBounds().setLeft(app.chart.common.util.ByteReader.readShort(this.recordData, 0));
        this.book.getWindowBounds().setTop(app.chart.common.util.ByteReader.readShort(this.recordData, 2));
        this.book.getWindowBounds().setWidth(app.chart.common.util.ByteReader.readShort(this.recordData, 4));
        this.book.getWindowBounds().setHeight(app.chart.common.util.ByteReader.readShort(this.recordData, 6));
        int options = this.recordData[8] & 0xff;
        this.workbook.getView().getWindowOptions().setHidden((byte) (options & 1) != 0);
        this.workbook.getView().getWindowOptions().setMinimized((byte) (options & 2) != 0);
        if ((byte) (options & 8) == 0) {
            this.workbook.getView().getWindowOptions().setShowHorizontalScroll(false);
        } else {
            this.workbook.getView().getWindowOptions().setShowHorizontalScroll(true);
        }
        if ((byte) (options & 0x10) == 0) {
            this.workbook.getView().getWindowOptions().setShowVerticalScroll(false);
        } else {
            this.workbook.getView().getWindowOptions().setShowVerticalScroll(true);
        }
        if ((byte) (options & 0x20) == 0) {
            this.workbook.getView().getWindowOptions().setShowTabs(false);
        } else {
            this.workbook.getView().getWindowOptions().setShowTabs(true);
        }
        this.workbook.setActiveSheet(app.chart.common.util.ByteReader.readShort(this.recordData, 10) & 0xffff);
        this.workbook.setFirstVisibleTab(app.chart.common.util.ByteReader.readShort(this.recordData, 12));
        this.workbook.getView().getWindowOptions().setTabRatio(app.chart.common.util.ByteReader.readShort(this.recordData, 16));
    }

    private void readSheetLabel(RecordStream recordStream) {
        if ((this.flags & 0x1000000) == 0) {
            skipRecord(recordStream);
            return;
        }
        readRecordBody(recordStream);
        if (this.workbook.getSheetEntries().getCount() > 0) {
            SheetEntry entry = this.workbook.getSheetEntries().get(this.workbook.getSheetEntries().getCount() - 1);
            int offset = app.chart.common.util.ByteReader.readShort(this.recordData, 12) & 0xffff;
            int length = 0xffff & app.chart.common.util.ByteReader.readShort(this.recordData, 14);
            if (length == 0) {
                return;
            }
            if (this.recordData[16] != 0) {
                offset *= 2;
            }
            offset += 17;
            String label;
            // a zero flag byte means single-byte characters
            if (this.recordData[offset] == 0) {
                TextCodec codec = TextCodec.singleByte();
                byte[] data = this.recordData;
                offset++;
                label = codec.decode(data, offset, length);
            } else {
                TextCodec codec = TextCodec.utf16();
                byte[] data = this.recordData;
                offset++;
                label = codec.decode(data, offset, length * 2);
            }
            entry.setLabel(label);
        }
    }

    private void readDefinedNames(RecordStream recordStream) {
        do {
            if ((this.flags & 0x1000000) != 0) {
                readRecordBody(recordStream);
                readDefinedName();
            } else {
                skipRecord(recordStream);
            }
        } while (((this.lastRecordId = recordStream.nextRecord(this.scratch)) & 0xffff) == 24);
        recordStream.seekRelative(-2);
    }

    private RangeFormula readRangeFormula(RecordStream recordStream) {
        readRecordBody(recordStream);
        CellRange range = new CellRange();
        range.firstRow = app.chart.common.util.ByteReader.readShort(this.recordData, 0) & 0xffff;
        range.lastRow = app.chart.common.util.ByteReader.readShort(this.recordData, 2) & 0xffff;
        byte[] data = this.recordData;
        range.firstColumn = data[4] & 0xff;
        range.lastColumn = data[5] & 0xff;
        int total = 0xffff & this.recordLength;
        int formulaOffset = this.formulaOffset;
        byte[] formula = copyRange(data, formulaOffset + 8, total);
        byte[] bytes = asBytes(formula);
        return new RangeFormula(range, bytes);
    }

    private static byte[] copyRange(byte[] data, int start, int end) {
        int from = Math.max(0, Math.min(start, data.length));
        int to = Math.max(from, Math.min(end, data.length));
        return Arrays.copyOfRange(data, from, to);
    }

    private RangeAnchor readRangeAnchor(RecordStream recordStream) {
        readRecordBody(recordStream);
        RangeAnchor anchor = new RangeAnchor();
        CellRange range = new CellRange();
        range.firstRow = app.chart.common.util.ByteReader.readShort(this.recordData, 0) & 0xffff;
        range.lastRow = app.chart.common.util.ByteReader.readShort(this.recordData, 2) & 0xffff;
        byte[] data = this.recordData;
        range.firstColumn = data[4] & 0xff;
        range.lastColumn = data[5] & 0xff;
        anchor.range = range;
        anchor.setOptions(data[6]);
        int value;
        if (anchor.hasStartAndEnd()) {
            anchor.startRow = app.chart.common.util.ByteReader.readShort(this.recordData, 8) & 0xffff;
            anchor.startColumn = app.chart.common.util.ByteReader.readShort(this.recordData, 10) & 0xffff;
            anchor.endRow = app.chart.common.util.ByteReader.readShort(this.recordData, 12) & 0xffff;
            value = app.chart.common.util.ByteReader.readShort(this.recordData, 14);
        } else {
            if (!anchor.hasEndOnly()) {
                anchor.startRow = app.chart.common.util.ByteReader.readShort(this.recordData, 8) & 0xffff;
                anchor.startColumn = app.chart.common.util.ByteReader.readShort(this.recordData, 10) & 0xffff;
                return anchor;
            }
            anchor.endRow = app.chart.common.util.ByteReader.readShort(this.recordData, 8) & 0xffff;
            value = app.chart.common.util.ByteReader.readShort(this.recordData, 10);
        }
        anchor.endColumn = value & 0xffff;
        return anchor;
    }

    private RangeFormula readPlainRangeFormula(RecordStream recordStream) {
        readRecordBody(recordStream);
        CellRange range = new CellRange();
        range.firstRow = app.chart.common.util.ByteReader.readShort(this.recordData, 0) & 0xffff;
        range.lastRow = app.chart.common.util.ByteReader.readShort(this.recordData, 2) & 0xffff;
        byte[] data = this.recordData;
        range.firstColumn = data[4] & 0xff;
        range.lastColumn = data[5] & 0xff;
        byte[] formula = copyRange(data, 8, 0xffff & this.recordLength);
        byte[] bytes = asBytes(formula);
        return new RangeFormula(range, bytes);
    }

    int getVersion() {
        return 2;
    }
}
