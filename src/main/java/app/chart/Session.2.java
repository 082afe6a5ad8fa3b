package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.collections.ListUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

class Session {
    private ColorPalette colorPalette;
    private ColumnIndex currentPage;
    private WorkbookReader2 pageFactory;
    private ColumnIndex bits;
    private CellStyle cellFormat;
    private CellAddress cellAddress;
    private LinesEvent cursor;
    private CellCollector collector;
    private SheetBuilder constantPool;
    private HashMap fontIndexMap;
    private String sheetName;
    private int lastRecordId;
    private int recordLength;
    private byte[] recordData;
    private ArrayList pendingRecords;
    private ArrayList pending;
    private Worksheet context;
    Sheet sheet;
    private ArrayList tables;
    private int readerPosition;
    private int bofFlags;
    private boolean dirty2;
    private boolean isProtected;
    private boolean compressed;
    private int cacheSize;
    private int cacheIndex;
    private int currentIndex2;
    private boolean active;
    private int maxLevel = 15;
    private HashMap cellsByRef = new HashMap<>();
    private CacheEntry defaultFormat = new CacheEntry();
    private CellAddress cellFormatBuffer = new CellAddress();
    private int currentIndex = -1;
    private int defaultRowHeight = -1;
    private int lastIndex = -1;
    private int[] colorIndexes = null;
    private int columnWidth;
    private HashMap styleMap;
    private boolean hasDefaultRow;
    private int currentPos;
    private Workbook4 book;
    Workbook4 workbook;
    private byte[] recordHeader;
    int flags;
    private ValueTest filter;
    private boolean filtered;
    private boolean hasMergedCells;
    private boolean hasContinue;
    private boolean hasRows;
    private boolean isWrapped;
    private boolean hasCharts;
    private boolean formulasEnabled;
    private DataFormatTable contextInfo;
    private boolean finished;

    private void readOpcodes(StreamReader rm) throws IOException {
        this.currentPos = 0;
        int[] styleIndexes = new int[256];
        for (int i = 0; i < 256; i++) {
            styleIndexes[i] = 15;
        }
        this.hasMergedCells = (this.flags & 1) != 0;
        this.hasContinue = (this.flags & 2) != 0;
        this.hasRows = (this.flags & 4) != 0;
        this.isWrapped = (this.flags & 16) != 0;
        this.hasCharts = (this.flags & 8) != 0;
        this.finished = (this.flags & 31) != 0;
        this.dirty2 = false;
        this.fontIndexMap = new HashMap();
        this.cursor = this.context.getCellStore();
        this.colorPalette = this.context.getCellTable();
        DataFormatTable dataFormatTable = this.contextInfo;
        ObjectRegistry objectRegistry = this.context.drawings;
        this.pageFactory = new WorkbookReader2(1, 32, dataFormatTable, objectRegistry);
        this.bits = null;
        this.cellFormat = null;
        this.currentPage = null;
        this.cacheSize = -1;
        this.cacheIndex = 0;
        this.currentIndex2 = -1;
        this.active = false;
        this.isProtected = false;
        this.compressed = true;
        this.cellsByRef.clear();
        boolean zoomRead = false;
        while (true) {
            int recordId = rm.readRecordId(this.recordHeader);
            this.lastRecordId = recordId;
            switch (recordId) {
                case 6:
                case 1030:
                    if (this.dirty2 || (!this.formulasEnabled && !this.finished)) {
                        skipRecord(rm);
                        break;
                    }
                    readFormulaRecord2(rm);
                    break;
                case 10:
                    rm.skip(2);
                    finishPendingRow();
                    advanceTo(Integer.MAX_VALUE);
                    finishPage(zoomRead);
                    return;
                case 12:
                    readRecordBody(rm);
                    this.book.getChartTypes().setCount(ByteReader.readShort(this.recordData, 0));
                    break;
                case 13: {
                    readRecordBody(rm);
                    int mode = ByteReader.readShort(this.recordData, 0);
                    if (mode != 0) {
                        if (mode != 1) {
                            this.book.getChartTypes().setMode(1);
                        } else {
                            this.book.getChartTypes().setMode(0);
                        }
                    } else {
                        this.book.getChartTypes().setMode(2);
                    }
                    break;
                }
                case 15:
                    readRecordBody(rm);
                    this.book.getChartTypes().setReferenceStyle((ByteReader.readShort(this.recordData, 0) & 65535) == 0);
                    break;
                case 16:
                    readRecordBody(rm);
                    this.book.getChartTypes().setDelta(ByteReader.readDouble(this.recordData, 0));
                    break;
                case 17:
                    readRecordBody(rm);
                    this.book.getChartTypes().setIterative(this.recordData[0] == 1);
                    break;
                case 18:
                    readRecordBody(rm);
                    this.sheet.getViewSettings().setContentsEditable(this.recordData[0] == 0);
                    break;
                case 19:
                    readRecordBody(rm);
                    this.sheet.getViewSettings().setPasswordHash(ByteReader.readShort(this.recordData, 0));
                    break;
                case 20:
                    readCalcEntries(rm, this.context.getCalcChain(), true);
                    break;
                case 21:
                    readCalcEntries(rm, this.context.getCalcChain(), false);
                    break;
                case 26:
                    readPageBreaks(rm, null, this.sheet.getDefaultRange());
                    break;
                case 27:
                    readPageBreaks(rm, this.sheet.getHorizontalBreaks(), null);
                    break;
                case 28:
                    readObjectRecord(rm);
                    break;
                case 29:
                    if (this.currentPos > 1) {
                        skipRecord(rm);
                        break;
                    }
                    if (this.sheet.getSelection() == null) {
                        this.sheet.setSelection(new Selection(this.sheet));
                    }
                    readSelection(rm, this.sheet.getSelection());
                    break;
                case 38: {
                    readRecordBody(rm);
                    double readDouble = ByteReader.readDouble(this.recordData, 0);
                    if (readDouble < 0.0d || readDouble > 49.0d) {
                        readDouble = 0.0d;
                    }
                    this.context.getCalcChain().setLeftMargin(readDouble);
                    break;
                }
                case 39: {
                    readRecordBody(rm);
                    double readDouble2 = ByteReader.readDouble(this.recordData, 0);
                    if (readDouble2 < 0.0d || readDouble2 > 49.0d) {
                        readDouble2 = 0.0d;
                    }
                    this.context.getCalcChain().setRightMargin(readDouble2);
                    break;
                }
                case 40: {
                    readRecordBody(rm);
                    double readDouble3 = ByteReader.readDouble(this.recordData, 0);
                    if (readDouble3 < 0.0d || readDouble3 > 49.0d) {
                        readDouble3 = 0.0d;
                    }
                    this.context.getCalcChain().setTopMargin(readDouble3);
                    break;
                }
                case 41: {
                    readRecordBody(rm);
                    double readDouble4 = ByteReader.readDouble(this.recordData, 0);
                    if (readDouble4 < 0.0d || readDouble4 > 49.0d) {
                        readDouble4 = 0.0d;
                    }
                    this.context.getCalcChain().setBottomMargin(readDouble4);
                    break;
                }
                case 42:
                    readRecordBody(rm);
                    if (this.recordData[0] == (byte) 0 && this.recordData[1] == (byte) 0) {
                        this.context.getCalcChain().setPrintHeadings(false);
                        break;
                    }
                    this.context.getCalcChain().setPrintHeadings(true);
                    break;
                case 43:
                    readRecordBody(rm);
                    if (this.recordData[0] == (byte) 0 && this.recordData[1] == (byte) 0) {
                        this.context.getCalcChain().setPrintGridlines(false);
                        break;
                    }
                    this.context.getCalcChain().setPrintGridlines(true);
                    break;
                case 60:
                    skipRecord(rm);
                    break;
                case 65:
                    readPane(rm, this.sheet.getPane());
                    break;
                case 77:
                    readPrinterSettings(rm);
                    break;
                case 85:
                    this.collector = null;
                    readRowHeight(rm);
                    break;
                case 95:
                    readRecordBody(rm);
                    this.book.getChartTypes().setRecalcOnSave(this.recordData[0] == 1);
                    break;
                case 99:
                    readRecordBody(rm);
                    this.sheet.getViewSettings().setObjectsEditable(this.recordData[0] == 0);
                    break;
                case 125:
                    this.collector = null;
                    readPalette(rm, styleIndexes);
                    break;
                case 129:
                    readRecordBody(rm);
                    this.sheet.flagsValue = ByteReader.readInt(this.recordData, 0);
                    if ((this.sheet.flagsValue & 16) != 0) {
                        this.sheet.setSheetType(5);
                    }
                    if ((this.sheet.flagsValue & 256) == 0) {
                        this.context.getCalcChain().setUseScale(true);
                    } else {
                        this.context.getCalcChain().setUseScale(false);
                    }
                    if ((this.sheet.flagsValue & 64) == 0) {
                        this.sheet.getWindowFlags().summaryBelow = false;
                    }
                    if ((this.sheet.flagsValue & 128) == 0) {
                        this.sheet.getWindowFlags().summaryRight = false;
                    }
                    break;
                case 131:
                    readRecordBody(rm);
                    if (this.recordData[0] == (byte) 0 && this.recordData[1] == (byte) 0) {
                        this.context.getCalcChain().setCenterHorizontally(false);
                        break;
                    }
                    this.context.getCalcChain().setCenterHorizontally(true);
                    break;
                case 132:
                    readRecordBody(rm);
                    if (this.recordData[0] == (byte) 0 && this.recordData[1] == (byte) 0) {
                        this.context.getCalcChain().setCenterVertically(false);
                        break;
                    }
                    this.context.getCalcChain().setCenterVertically(true);
                    break;
                case 144:
                    readDefinedNames(rm);
                    break;
                case 153: {
                    this.collector = null;
                    readRecordBody(rm);
                    int value = ByteReader.readShort(this.recordData, 0);
                    int limit = Rounding.scaleOf(this.workbook) + 256;
                    int width = value & 65535;
                    double standardWidth;
                    if (limit > width) {
                        standardWidth = width / (Rounding.scaleOf(this.workbook) + 256.0d);
                    } else {
                        standardWidth = (width - Rounding.scaleOf(this.workbook)) / 256.0d;
                    }
                    if (standardWidth < 0.0d) {
                        standardWidth = 0.0d;
                    }
                    this.context.getRowMetrics().setStandardWidth(standardWidth);
                    break;
                }
                case 155:
                    rm.skip(2);
                    break;
                case 157: {
                    readRecordBody(rm);
                    NameEntry filterName = this.workbook.getNames().find("_FILTERDATABASE", this.sheet.getIndex());
                    if (filterName != null) {
                        this.sheet.getAutoFilter().setDatabase(filterName);
                    }
                    break;
                }
                case 158:
                    readRecordBody(rm);
                    applyFilter(0, this.sheet.getAutoFilter());
                    break;
                case 160: {
                    readRecordBody(rm);
                    int numerator = ByteReader.readShort(this.recordData, 0);
                    int denominator = ByteReader.readShort(this.recordData, 2);
                    this.sheet.setZoom((numerator & 65535) * 100 / (denominator & 65535));
                    zoomRead = true;
                    break;
                }
                case 161:
                    if ((this.flags & 65536) != 0) {
                        readRecordBody(rm);
                        this.context.getCalcChain().setSetupData(this.recordData);
                        this.lastRecordId = rm.readRecordId(this.recordHeader);
                        if ((65535 & this.lastRecordId) == 2204) {
                            readHeaderRecord(this.context.getCalcChain(), rm, null);
                            break;
                        }
                        rm.skip(-2);
                        break;
                    }
                    skipRecord(rm);
                    break;
                case 174:
                    readCodeBlocks(rm);
                    break;
                case 176:
                    readDrawingRecord(rm);
                    break;
                case 189:
                    if (this.hasRows) {
                        readMulRkCells(rm);
                        break;
                    }
                    skipRecord(rm);
                    break;
                case 190:
                    if (this.hasMergedCells) {
                        readMulBlank(rm, styleIndexes);
                        break;
                    }
                    skipRecord(rm);
                    break;
                case 215:
                    this.book.close();
                    finishPendingRow();
                    advanceTo(Integer.MAX_VALUE);
                    completeRows();
                    skipRecord(rm);
                    break;
                case 221:
                    readRecordBody(rm);
                    this.sheet.getViewSettings().setScenariosEditable(this.recordData[0] == 0);
                    break;
                case 229:
                    readColumnWidths(rm);
                    break;
                case 233:
                    readContinuedRecords(rm);
                    break;
                case 236:
                    if ((this.flags & 512) != 0) {
                        if (this.collector == null) {
                            this.collector = new MetricsAdapter(this.context, 255);
                        } else {
                            this.context.cellCollector = this.collector;
                        }
                        if (this.constantPool == null) {
                            this.context.getCellStore().start(0);
                            this.constantPool = this.context.getCellStore().sheetBuilder;
                        } else {
                            this.context.getCellStore().sheetBuilder = this.constantPool;
                        }
                        PageReader lu = new PageReader(this, rm, this.workbook, this.sheet, this.sheet);
                        lu.read();
                        this.readerPosition = lu.position;
                        this.context.update();
                        this.context.getCellStore().finish();
                    } else {
                        readCellRecordsRaw(rm);
                    }
                    break;
                case 239:
                    markRangeFlags(rm);
                    break;
                case 253:
                    if (this.hasContinue) {
                        readLabelSstCell(rm);
                        break;
                    }
                    skipRecord(rm);
                    break;
                case 426:
                    readUserViewBegin(rm);
                    break;
                case 429:
                    readQueryTable(rm);
                    break;
                case 432:
                    readSheetRows(rm);
                    break;
                case 434: {
                    boolean readValidations;
                    if ((this.flags & 4096) != 0) {
                        readValidations = true;
                    } else {
                        readValidations = false;
                    }
                    readRecordBody(rm);
                    if (readValidations) {
                        this.sheet.getCellDictionary().setHeader(this.recordData);
                    }
                    int count = ByteReader.readUnsignedShort(this.recordData, 14);
                    for (int index = 0; index < count; index++) {
                        rm.skip(2);
                        if (readValidations) {
                            readRecordBody(rm);
                            Sheet sheet = this.sheet;
                            ExtendedRecord record = new ChunkCodec(sheet).decode(this.recordData);
                            if (record != null) {
                                this.sheet.getCellDictionary().add(record);
                            }
                        } else {
                            skipRecord(rm);
                        }
                    }
                    break;
                }
                case 440:
                    readHyperlink(rm);
                    break;
                case 442:
                    readCodeName(rm);
                    break;
                case 513:
                    if (this.hasMergedCells) {
                        readBlankCell(rm);
                        break;
                    }
                    skipRecord(rm);
                    break;
                case 515:
                    if (this.hasRows) {
                        readBoolErrCell(rm);
                        break;
                    }
                    skipRecord(rm);
                    break;
                case 516:
                    if (this.hasContinue) {
                        readLabelCell(rm);
                        break;
                    }
                    skipRecord(rm);
                    break;
                case 517:
                    if (!(this.isWrapped || this.hasCharts)) {
                        skipRecord(rm);
                        break;
                    }
                    readSharedStringCell(rm);
                    break;
                case 520:
                    this.constantPool = null;
                    if (this.finished && this.cacheSize < 0) {
                        if (this.filtered && !this.filter.accepts(this.sheet)) {
                            this.hasMergedCells = false;
                            this.hasContinue = false;
                            this.hasRows = false;
                            this.isWrapped = false;
                            this.hasCharts = false;
                            this.finished = false;
                            this.dirty2 = true;
                        }
                        this.cacheSize = 0;
                    }
                    if (this.finished) {
                        readIntCell(rm);
                        break;
                    }
                    skipRecord(rm);
                    break;
                case 549:
                    this.collector = null;
                    readDimension(rm);
                    break;
                case 574:
                    readDefaultFormat(rm);
                    break;
                case 638:
                    if (this.hasRows) {
                        readNumberCell(rm);
                        break;
                    }
                    skipRecord(rm);
                    break;
                case 1048:
                    readNameEntry(rm);
                    break;
                case 2057: {
                    readRecordBody(rm);
                    byte[] data = this.recordData;
                    this.bofFlags = data.length > 13 ? data[13] & 255 : 0;
                    break;
                }
                case 2146:
                    readFormatInfo(rm, (FormatInfo) null);
                    break;
                case 2150:
                    readRanges(rm, this.sheet.getProtectedRanges());
                    break;
                case 2151:
                    readRecordBody(rm);
                    if (this.recordData[12] == (byte) 2) {
                        this.sheet.getViewSettings().applyProtectionHeader(this.recordData);
                    }
                    break;
                case 2152:
                    readRecordBody(rm);
                    if (this.recordData[12] == (byte) 2) {
                        readStyleRecords();
                    } else if (this.recordData[12] == (byte) 3) {
                        readMultiCells(rm);
                    }
                    break;
                case 2161: {
                    readRecordBody(rm);
                    byte[] data = this.recordData;
                    if (data[12] == (byte) 5) {
                        int tableId = ByteReader.readUnsignedShort(data, 23);
                        Workbook4 target = this.workbook;
                        if (tableId > target.maxTableId) {
                            target.maxTableId = tableId;
                        }
                        readFeatureHeader(rm);
                        break;
                    }
                    if (this.sheet.getFutureRecords() == null) {
                        this.sheet.setFutureRecords(new ArrayList());
                    }
                    // Keep the whole record: 2 bytes id, 2 bytes length, then the body.
                    byte[] raw = new byte[(this.recordLength & 65535) + 4];
                    System.arraycopy(ByteReader.toBytes(this.lastRecordId), 0, raw, 0, 2);
                    System.arraycopy(ByteReader.toBytes(this.recordLength), 0, raw, 2, 2);
                    byte[] body = this.recordData;
                    System.arraycopy(body, 0, raw, 4, body.length);
                    ListUtil.INSTANCE.add(this.sheet.getFutureRecords(), raw);
                    break;
                }
                case 2162:
                case 2168:
                    readFeature(rm);
                    break;
                case 2165:
                    if ((this.flags & 16384) != 0) {
                        if (this.sheet.getFutureRecords() == null) {
                            this.sheet.setFutureRecords(new ArrayList());
                        }
                        readRawRecord(rm, this.lastRecordId & 65535);
                        ListUtil.INSTANCE.add(this.sheet.getFutureRecords(), this.recordData);
                        break;
                    }
                    skipRecord(rm);
                    break;
                case 2167:
                    readListObject(rm);
                    break;
                case 2169:
                    readConditionalFormat12(rm);
                    break;
                case 2171:
                    readConditionalFormatExt(rm);
                    break;
                case 2174:
                    readStyleExtension(rm);
                    break;
                case 2187:
                    if (this.currentPos > 1) {
                        skipRecord(rm);
                        break;
                    }
                    readFormatExtension(rm, (FormatInfo) null);
                    break;
                case 2197: {
                    readRecordBody(rm);
                    int kind = (this.recordData[12] & 255) >> 3 & 7;
                    ExtensionTarget target;
                    if (kind != 0) {
                        if (kind != 2) {
                            target = null;
                        } else {
                            target = this.sheet.getAutoFilter().getExtensionTarget();
                        }
                    } else {
                        target = this.sheet.getExtensionTarget();
                    }
                    if (target != null) {
                        readExtension(target, rm);
                    }
                    break;
                }
                default:
                    // Unhandled record: read its length and jump over the body.
                    this.recordLength = rm.readRecordId(this.recordHeader);
                    rm.skip(this.recordLength & 65535);
                    break;
            }
        }
    }

    private void markRangeFlags(StreamReader rm) {
        readRecordBody(rm);
        int count = ByteReader.readShort(this.recordData, 4) & 65535;
        RangeBounds2 area = new RangeBounds2();
        if (count != 0) {
            int offset = 6;
            for (int i = 0; i < count; i++) {
                int length = this.recordLength;
                if (offset + 8 > (length & 65535)) {
                    if (offset != (length & 65535)) {
                        // The range is split between this record and the following CONTINUE record.
                        byte[] split = new byte[8];
                        int head = (length & 65535) - offset;
                        System.arraycopy(this.recordData, offset, split, 0, head);
                        this.lastRecordId = rm.readRecordId(this.recordHeader);
                        if ((this.lastRecordId & 65535) != 60) {
                            rm.skip(-2);
                            return;
                        }
                        readRecordBody(rm);
                        byte[] continued = this.recordData;
                        offset = 8 - head;
                        System.arraycopy(continued, 0, split, head, offset);
                        area.firstRow = ByteReader.readShort(split, 0) & 65535;
                        area.lastRow = ByteReader.readShort(split, 2) & 65535;
                        area.firstCol = ByteReader.readInt(split, 4);
                        area.lastCol = ByteReader.readInt(split, 6);
                        for (int row = area.firstRow; row <= area.lastRow; row++) {
                            for (int col = area.firstCol; col <= area.lastCol; col++) {
                                this.context.getOrCreateCell(row, col).setLocked(true);
                            }
                        }
                        continue;
                    }
                    this.lastRecordId = rm.readRecordId(this.recordHeader);
                    if ((this.lastRecordId & 65535) != 60) {
                        rm.skip(-2);
                        return;
                    }
                    readRecordBody(rm);
                    offset = 0;
                }
                area.firstRow = ByteReader.readShort(this.recordData, offset) & 65535;
                area.lastRow = ByteReader.readShort(this.recordData, offset + 2) & 65535;
                area.firstCol = ByteReader.readInt(this.recordData, offset + 4);
                area.lastCol = ByteReader.readInt(this.recordData, offset + 6);
                for (int row = area.firstRow; row <= area.lastRow; row++) {
                    for (int col = area.firstCol; col <= area.lastCol; col++) {
                        this.context.getOrCreateCell(row, col).setLocked(true);
                    }
                }
                offset += 8;
            }
        }
    }
}
