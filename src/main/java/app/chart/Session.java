/*
 * Decodes single records of a sheet's record stream into cells, column widths, code pages, format
 * entries and hyperlinks. Each reader calls readRecordBody and then takes fields from fixed
 * offsets in recordData. The cell readers share one path: the row goes to seekTo, the column is
 * set on cellFormatBuffer and checked by advanceCursor, the style index is clamped to maxLevel,
 * and type and value are set on cellFormat before commitCurrent. A false result from seekTo or
 * advanceCursor drops the record. Some readers peek at the next record id and step back two bytes
 * when it is not the id they pair with.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.text.lookup.ChunkIdTable;
import c.b.a.ac.util.ByteConverter;
import java.util.ArrayList;
import java.util.HashMap;
import app.chart.common.util.collections.ListUtil;
import java.io.IOException;
import app.chart.common.util.CollectionUtils;
import c.b.a.ac.util.StringUtils;
import java.io.ByteArrayOutputStream;
import app.chart.imaging.util.DigestUtil;
import c.b.a.ac.util.PathUtil;
import lombok.SneakyThrows;
import app.chart.common.util.BuilderStrings;
import app.chart.common.util.Guid;
import app.chart.common.util.Memory;
import app.chart.common.util.io.ArchiveInput;
import app.chart.format.text.PaddedNumber;
import java.util.Iterator;
import app.chart.common.util.config.ConfigSource;
import java.util.Arrays;
import app.chart.ErrorValue;

/**
 * Reads the row and cell records of one sheet substream.
 */
class Session {

    /** Font names known to the reader. */
    private static final ChunkIdTable FONT_FALLBACKS = new ChunkIdTable(
            "Berlin Sans FB Demi", "Aharoni",
            "Brush Script MT", "Monotype Corsiva");

    private CacheEntry activeEntry;
    private PageInfo pageInfo;
    private RangeList primaryRanges;
    private RangeList secondaryRanges;
    private ColumnBuffer columnStore;

    /** Cell currently being filled. */
    private CellAddress cellFormat;
    private OutlineBuilder outlineState;
    private MergedRegionList mergeList;
    private RangeList noteList;
    private HashMap formulaMap;
    private String sheetName;
    private String sheetTitle;
    private int lastRecordId;
    private int recordLength;
    private byte[] recordData;
    private ArrayList pendingCells;
    Sheet sheetModel;
    private ArrayList pendingNotes;
    private Worksheet contextSheetContext;
    Sheet sheetData;
    private ArrayList pendingRanges;
    private int firstRow;
    private int lastColumn;
    PartContent partContent;
    private boolean started;
    private boolean needsFlush;
    private boolean hasDimensions;
    private int cacheSize;
    private int currentColumn;
    private boolean sheetProtected;

    /** Highest style index accepted; larger ones fall back to 15. */
    private int maxLevel = 15;

    /** Buffered entries; flushed when full. */
    private CacheEntry[] cacheList = new CacheEntry[32];

    private HashMap namedRanges = new HashMap<>();

    private CacheEntry defaultFormat = new CacheEntry();

    /** Cell position, reused across cells. */
    private CellAddress cellFormatBuffer = new CellAddress();

    private int currentIndex = -1;

    private int defaultRowHeight = -1;

    private int lastIndex = -1;

    private int[] rowIndexes = null;

    private int fieldCount = 1;
    private HashMap cellsByRef = new HashMap<>();
    private boolean hasErrors = false;
    /**
     * One-element array holding the start offset handed to readString; readLabelCell sets it to 6
     * before each use.
     */
    int[] stringOffsets = new int[1];
    private boolean hasNotes = false;
    int dataOffset = 4;
    private int currentPos = 0;

    private PartContent cellStyleTablePartContent = null;

    boolean hasSelection = false;
    private HashMap styleCache = new HashMap<>();

    private Workbook3 book;
    Workbook4 workbook;
    /**
     * Two-byte buffer given to nextShort when a reader peeks at the next record id.
     */
    private byte[] scratch;
    private IntValueHolder cellCache;
    int flags;
    private ValueTest filterCellFilter;
    private boolean filtered;
    private boolean hasMergedCells;
    private boolean hasContinue;
    private boolean dirty;
    private boolean isWrapped;
    private boolean hasCharts;
    boolean collectingContinue;
    private boolean hasRows;
    /**
     * String table that label and shared-string cells resolve against; it is chosen in the
     * constructor.
     */
    private DataFormatTable contextInfoSharedStringTable;
    private boolean finished;

    // ── Constructor ──────────────────────────────────────────────────────────

    Session(Workbook3 owner, TextStyle options) {
        book = owner;
        workbook = owner.getWorkbook();
        scratch = new byte[2];
        bookDocument = document = doc = owner;
        bookWorkbook4 = workbook;
        // Without options every cell kind is kept, the limit is 0x7FFFFFFF and the workbook's own
        // shared-string table is used.
        if (options == null) {
            cellCache = new IntValueHolder(0x7FFFFFFF);
            flags = 0x7FFFFFFF;
            filterCellFilter = null;
            filtered = false;
            hasMergedCells = true;
            hasContinue = true;
            dirty = true;
            isWrapped = true;
            hasCharts = true;
            collectingContinue = true;
            hasRows = true;
            contextInfoSharedStringTable = workbook.sharedPool;
        } else {
            // The limit value doubles as a bit set; readBoolErrCell shows that bit 0x10 gates
            // boolean cells and bit 0x08 gates error cells.
            cellCache = options.getFormat();
            flags = cellCache.getValue();
            filter = filterCellFilter = options.getShadow();

            if (filterCellFilter != null) {
                filtered = true;
                // A filtered read installs a fresh LocalStringTable on the workbook as well, so
                // this session and the workbook share the new table.
                DataFormatTable jp = new ComputationGraph();
                contextInfoSharedStringTable = jp;
                workbook.sharedPool = jp;
            } else {
                filtered = false;
                contextInfoSharedStringTable = workbook.sharedPool;
            }

            collectingContinue = (flags & 0x20) != 0;
            hasRows = (flags & 0x40) != 0;
            hasMergedCells = (flags & 1) != 0;
            hasContinue = (flags & 2) != 0;
            dirty = (flags & 4) != 0;
            isWrapped = (flags & 0x10) != 0;
            hasCharts = (flags & 8) != 0;
            // finished is set only on this path; it is true when any of the low five bits is set,
            // so a limit value of 0x40 gives false.
            finished = (flags & 0x1F) != 0;
        }
        // the pieces of this reader know the same objects under other names
        lastWorkbook = workbook;
        sheetFilter = cellCache;
        contextInfo = contextInfoSharedStringTable;
        ourBuffer = recordHeader = headerBuffer = buffer = scratch;
        fonts = formatExtensions = new HashMap();
        format_flags = featureFlags = flags;
        // FONT and STYLE records are kept for later under the same setting as the XF records
        deferFormats = collectingContinue;
        // formula cells are read with their formulas under the setting kept as dirty
        formulasEnabled = parseFormulas = dirty;
    }

    
    /**
     * Byte 7 picks the kind: 0 makes byte 6 a boolean (type 2, kept only when isWrapped), and any
     * other value makes byte 6 an error code boxed through ByteConverter.boxByte (type 3, kept
     * only when hasCharts).
     */
    private void readBoolErrCell(RecordStream reader) {
        readRecordBody(reader);
        int row = (ByteReader.readShort(recordData, 0) & 0xFFFF);
        if (!seekTo(row)) return;
        
        cellFormatBuffer.column = (short) (recordData[2] & 0xFF);
        if (!advanceCursor()) return;
        
        cellFormat.xfIndex = (ByteReader.readShort(recordData, 4) & 0xFFFF);
        // With the default maxLevel of 15, a style index of 20 becomes 15 while 9 stays 9.
        if (cellFormat.xfIndex > maxLevel) cellFormat.xfIndex = 15;
        
        Object val;
        if (recordData[7] == 0) {
            if (!isWrapped) return;
            cellFormat.type = 2;
            val = (recordData[6] != 0) ? Boolean.TRUE : Boolean.FALSE;
        } else {
            if (!hasCharts) return;
            cellFormat.type = 3;
            val = ByteConverter.boxByte(recordData[6]);
        }
        cellFormat.value = val;
        commitCurrent();
    }

    /**
     * Same header as the other cell readers, but no type or value is set, so only the position and
     * style reach commitCurrent.
     */
    private void readBlankCell(RecordStream reader) {
        readRecordBody(reader);
        int row = (ByteReader.readShort(recordData, 0) & 0xFFFF);
        if (!seekTo(row)) return;
        
        cellFormatBuffer.column = (short) (recordData[2] & 0xFF);
        if (!advanceCursor()) return;
        
        cellFormat.xfIndex = (ByteReader.readShort(recordData, 4) & 0xFFFF);
        if (cellFormat.xfIndex > maxLevel) cellFormat.xfIndex = 15;
        
        commitCurrent();
    }

    /**
     * Bytes 0-1 always replace the primary code page; bytes 2-3 are used only while the secondary
     * code page is still 0, so the first record that sets it wins.
     */
    private void readColumnOffsets(RecordStream reader) {
        readRecordBody(reader);
        int codePage = mapCodePage(ByteReader.readShort(recordData, 0) & 0xFFFF);
        book.getSettings().setPrimaryCodePage(codePage);
        
        if (book.getSettings().getSecondaryCodePage() == 0) {
            codePage = mapCodePage(ByteReader.readShort(recordData, 2) & 0xFFFF);
            book.getSettings().setSecondaryCodePage(codePage);
        }
    }

    private void readDimension(RecordStream reader) {
        readRecordBody(reader);
        byte flags = recordData[0];
        // The default height is read as a signed short, without the 0xFFFF mask that the other
        // fields use.
        int defaultHeight = (ByteReader.readShort(recordData, 2));
        // peek at the next record id, then step back
        int ahead = reader.nextShort(scratch) & 0xFFFF;
        // The flag byte and the default height reach the context only when the peeked id is not
        // 0x80.
        if (ahead != 0x80) {
            contextSheetContext.setFlags(flags);
            contextSheetContext.setDefaultRowHeight(defaultHeight);
        }
        // Both paths step back over the peeked id, so the next record is still read whole.
        reader.skip(-2);
    }

    
    private void readRowHeight(RecordStream reader) {
        readRecordBody(reader);
        int rawHeight = (ByteReader.readShort(recordData, 0) & 0xFFFF);
        if (rawHeight != 8) {
            // The raw value is scaled by 8 before choosing a divisor: a raw 2 gives 16, which is
            // at least 12, so 11 / 7 ≈ 1.571; a raw 1 gives 8, so 8 / 12 ≈ 0.667. A raw 8 leaves
            // the widths untouched.
            if ((rawHeight * 8) >= 12) {
                rawHeight = rawHeight * 8 - 5;
                double avgW = rawHeight / 7.0;
                contextSheetContext.getColumns().lastValue = avgW;
                contextSheetContext.getColumns().defaultValue = avgW;
            } else {
                rawHeight = rawHeight * 8;
                double avgW = rawHeight / 12.0;
                contextSheetContext.getColumns().lastValue = avgW;
                contextSheetContext.getColumns().defaultValue = avgW;
            }
        }
        // When the peeked id is 0x200, that record's body is read here as well; lastRecordId keeps
        // the peeked value either way.
        lastRecordId = reader.nextShort(scratch);
        if ((lastRecordId & 0xFFFF) != 0x200)
        {
            reader.skip(-2);
            return;
        }
        readRecordBody(reader);
    }
    
    
    private void readXfRecord(RecordStream reader) {
        // Both a pending flush and a full cacheList (32 slots) lead to the same finish, advance
        // and reset steps before the new entry takes slot cacheSize.
        if (needsFlush) {
            needsFlush = false;
            flushSheetStream();
            advanceTo(0x7FFFFFFF);
            resetState();
        } else if (cacheSize >= cacheList.length) {
            flushSheetStream();
            advanceTo(0x7FFFFFFF);
            resetState();
        }

        CacheEntry entry = new CacheEntry();
        cacheList[cacheSize++] = entry;

        readRecordBody(reader);
        entry.row = ByteReader.readShort(recordData, 0) & 0xFFFF;

        int formatCode = ByteReader.readShort(recordData, 6);
        // When the top bit of byte 7 is set, the value is masked with 0x7FFF; any result above
        // 0x1FFE is then capped at 0x1FFE.
        if ((((int) recordData[7]) & 0xFF & 0x80) != 0) {
            formatCode &= 0x7FFF;
        }
        
        if (formatCode > 0x1FFE) {
            formatCode = 0x1FFE;
        }
        entry.height = (short) formatCode;
        entry.options = recordData[12];
        entry.formatFlags = recordData[15];
        // The low nibble of byte 15 supplies the high bits and byte 14 the low ones: 0x23 and 0x05
        // give 0x305, which is above maxLevel and so becomes 15.
        entry.xfIndex = (entry.formatFlags & 0xFF & 0x0F) << 8 | ((int) recordData[14]) & 0xFF;
        if (entry.xfIndex < 15 || entry.xfIndex > maxLevel) {
            entry.xfIndex = 15;
        }
        // Once its low nibble has gone into xfIndex, only the high nibble of byte 15 stays in
        // formatFlags.
        entry.formatFlags = (byte) (entry.formatFlags & 0xF0);
        byte printFlags = entry.getLevel();
        // The context keeps the largest level seen across entries; the comparison is unsigned, so
        // 0x90 beats 0x10.
        if ((printFlags & 0xFF) > (contextSheetContext.getPrintFlags() & 0xFF)) {
            contextSheetContext.setPrintFlags(printFlags);
        }
    }
    
    
    private void readLabelCell(RecordStream reader) {
        readRecordBody(reader);
        int row = (ByteReader.readShort(recordData, 0) & 0xFFFF);
        if (!seekTo(row)) return;
        
        cellFormatBuffer.column = (short) (recordData[2] & 0xFF);
        if (!advanceCursor()) return;
        
        cellFormat.xfIndex = (ByteReader.readShort(recordData, 4) & 0xFFFF);
        if (cellFormat.xfIndex > maxLevel) cellFormat.xfIndex = 15;
        
        // The string starts at offset 6, after the row, column and style fields.
        stringOffsets[0] = 6;
        String str = readString(recordData, stringOffsets);
        if (str == null) str = "";
        
        cellFormat.type = 4;
        int stringIndex = contextInfoSharedStringTable.intern(str);
        cellFormat.value = stringIndex;
        
        // When the cell is not stored, the string-table entry taken for it is passed to release.
        if (!commitCurrent()) {
            contextInfoSharedStringTable.release(stringIndex);
        }
    }

    private void readNumberCell(RecordStream reader) {
        readRecordBody(reader);
        int ref = (ByteReader.readShort(recordData, 0) & 0xFFFF);
        if (!seekTo(ref)) return;
        
        cellFormatBuffer.column = (short) (recordData[2] & 0xFF);
        if (!advanceCursor()) return;
        
        cellFormat.xfIndex = (ByteReader.readShort(recordData, 4) & 0xFFFF);
        if (cellFormat.xfIndex > maxLevel) cellFormat.xfIndex = 15;
        
        cellFormat.type = 1;
        // An 8-byte double at offset 6, stored as type 1.
        cellFormat.value = ByteReader.readDouble(recordData, 6);
        commitCurrent();
    }

    private void readIntCell(RecordStream reader) {
        readRecordBody(reader);
        int ref = (ByteReader.readShort(recordData, 0) & 0xFFFF);
        if (!seekTo(ref)) return;
        
        cellFormatBuffer.column = (short) (recordData[2] & 0xFF);
        if (!advanceCursor()) return;
        
        cellFormat.xfIndex = (ByteReader.readShort(recordData, 4) & 0xFFFF);
        if (cellFormat.xfIndex > maxLevel) cellFormat.xfIndex = 15;
        
        cellFormat.type = 6;
        // A 4-byte int at offset 6, stored as type 6.
        cellFormat.value = ByteReader.readInt(recordData, 6);
        commitCurrent();
    }

    private void readMultiCells(RecordStream reader) {
        readRecordBody(reader);
        int ref = (ByteReader.readShort(recordData, 0) & 0xFFFF);
        if (!seekTo(ref)) return;
        
        // The first column is read as a short from bytes 2-3, unlike the one-byte column used by
        // the other readers.
        cellFormatBuffer.column = ByteReader.readShort(recordData, 2);
        // Each entry keeps its style at pos-2 and its int at pos; with recordLength 18, cells are
        // read at pos 6 and 12, and the loop stops at 18.
        int pos = 6;
        // one 6-byte entry per column; skipped columns still advance the position
        while (pos < (recordLength & 0xFFFF)) {
            if (advanceCursor()) {
                cellFormat.type = 6;
                cellFormat.xfIndex = (ByteReader.readShort(recordData, pos - 2) & 0xFFFF);
                if (cellFormat.xfIndex > maxLevel) cellFormat.xfIndex = 15;
                
                cellFormat.value = ByteReader.readInt(recordData, pos);
                commitCurrent();
            }
            cellFormatBuffer.column++;
            pos += 6;
        }
    }

    private void readSharedStringCell(RecordStream reader) {
        readRecordBody(reader);
        int ref = (ByteReader.readShort(recordData, 0) & 0xFFFF);
        if (!seekTo(ref)) return;
        
        cellFormatBuffer.column = (short) (recordData[2] & 0xFF);
        if (!advanceCursor()) return;
        
        cellFormat.xfIndex = (ByteReader.readShort(recordData, 4) & 0xFFFF);
        if (cellFormat.xfIndex > maxLevel) cellFormat.xfIndex = 15;
        
        // The index is checked against the table size before it is used, so an out-of-range or
        // negative index sets no string value.
        int idx = ByteReader.readInt(recordData, 6);
        if (idx >= 0 && idx < contextInfoSharedStringTable.size()) {
            cellFormat.type = 4;
            int stringIndex = contextInfoSharedStringTable.intern(idx);
            
            // The cell holds one more reference to the shared entry, so its count goes up instead
            // of a new entry being made.
            
            cellFormat.value = stringIndex;
        }
        commitCurrent();
    }

    
    private void readHyperlink(RecordStream reader) {
        readRecordBody(reader);
        // The record body is added to the hyperlink list as is, before any paired record is looked
        // for.
        sheetData.getHyperlinks().addRecord(recordData);

        lastRecordId = reader.nextShort(scratch);
        // Any id other than 0x800 is given back, and the hyperlink is left without a target.
        if ((lastRecordId & 0xFFFF) != 0x800) {

            reader.skip(-2);
            return;
        }
        readRecordBody(reader);
        
        if (sheetData.getHyperlinks().getCount() != 0) {
            Hyperlink w0 = sheetData.getHyperlinks().get(sheetData.getHyperlinks().getCount()-1);
            // The target is decoded from offset 10 over recordData.length - 12 bytes and is set on
            // the most recently added hyperlink.
            w0.setTarget(TextCodec.getInstance().decode(recordData, 10, recordData.length-12));
        }
    }

    private ColorPalette colorPalette;
    private FrameView currentPage;
    private WorkbookReader2 pageFactory;
    private FrameView bits;
    private CellStyle cellFormatCellStyle;
    private CellAddress cellAddress;
    private LinesEvent cursor;
    private CellCollector collector;
    private SheetBuilder constantPool;
    private HashMap fontIndexMap;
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
    private int cacheIndex;
    private int currentIndex2;
    private boolean active;
    private int[] colorIndexes = null;
    private int columnWidth;
    private HashMap styleMap;
    private boolean hasDefaultRow;
    private Workbook4 bookWorkbook4;
    private byte[] recordHeader;
    private ValueTest filter;
    private boolean formulasEnabled;
    private DataFormatTable contextInfo;

    /** The sheet's protection settings, created on the first protection record. */
    private CellFormatFlags sheetProtection() {
        if (this.sheet.getProtection() == null) {
            this.sheet.setProtection(new CellFormatFlags());
        }
        return this.sheet.getProtection();
    }

    private void readOpcodes(RecordStream rm) throws IOException {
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
        this.formatTable = this.context.getCellStore();
        this.colorPalette = this.context.getCellTable();
        DataFormatTable dataFormatTable = this.contextInfo;
        ObjectRegistry objectRegistry = this.context.drawings;
        this.pageFactory = new WorkbookReader2(1, 32, dataFormatTable, objectRegistry);
        this.pageFactoryPageFactory = this.pageFactory;
        this.bits = null;
        this.cellFormatCellStyle = null;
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
                    readFormula(rm);
                    break;
                case 10:
                    rm.skip(2);
                    flushSheetStream();
                    advanceTo(Integer.MAX_VALUE);
                    finishPage(zoomRead);
                    return;
                case 12:
                    readRecordBody(rm);
                    this.bookWorkbook4.getChartTypes().setCount(ByteReader.readShort(this.recordData, 0));
                    break;
                case 13: {
                    readRecordBody(rm);
                    int mode = ByteReader.readShort(this.recordData, 0);
                    if (mode != 0) {
                        if (mode != 1) {
                            this.bookWorkbook4.getChartTypes().setMode(1);
                        } else {
                            this.bookWorkbook4.getChartTypes().setMode(0);
                        }
                    } else {
                        this.bookWorkbook4.getChartTypes().setMode(2);
                    }
                    break;
                }
                case 15:
                    readRecordBody(rm);
                    this.bookWorkbook4.getChartTypes().setReferenceStyle((ByteReader.readShort(this.recordData, 0) & 65535) == 0);
                    break;
                case 16:
                    readRecordBody(rm);
                    this.bookWorkbook4.getChartTypes().setDelta(ByteReader.readDouble(this.recordData, 0));
                    break;
                case 17:
                    readRecordBody(rm);
                    this.bookWorkbook4.getChartTypes().setIterative(this.recordData[0] == 1);
                    break;
                case 18:
                    readRecordBody(rm);
                    sheetProtection().setItalic(this.recordData[0] == 0);
                    break;
                case 19:
                    readRecordBody(rm);
                    sheetProtection().setCode(ByteReader.readShort(this.recordData, 0));
                    break;
                case 20:
                    readSheetNames(rm, this.context.getCalcChain(), false);
                    break;
                case 21:
                    readSheetNames(rm, this.context.getCalcChain(), true);
                    break;
                case 26:
                    readRanges(rm, this.sheet.getVerticalBreaks(), null);
                    break;
                case 27:
                    readRanges(rm, this.sheet.getHorizontalBreaks(), null);
                    break;
                case 28:
                    readObjectRecord(rm);
                    break;
                case 29:
                    if (this.currentPos > 1) {
                        skipRecord(rm);
                        break;
                    }
                    if (this.sheet.getSelections() == null) {
                        this.sheet.setSelections(new SelectionList(this.sheet));
                    }
                    writeWorkbookBlock(rm, this.sheet.getSelections());
                    break;
                case 38: {
                    readRecordBody(rm);
                    double leftMargin = ByteReader.readDouble(this.recordData, 0);
                    if (leftMargin < 0.0d || leftMargin > 49.0d) {
                        leftMargin = 0.0d;
                    }
                    this.context.getCalcChain().setLeftMargin(leftMargin);
                    break;
                }
                case 39: {
                    readRecordBody(rm);
                    double rightMargin = ByteReader.readDouble(this.recordData, 0);
                    if (rightMargin < 0.0d || rightMargin > 49.0d) {
                        rightMargin = 0.0d;
                    }
                    this.context.getCalcChain().setRightMargin(rightMargin);
                    break;
                }
                case 40: {
                    readRecordBody(rm);
                    double topMargin = ByteReader.readDouble(this.recordData, 0);
                    if (topMargin < 0.0d || topMargin > 49.0d) {
                        topMargin = 0.0d;
                    }
                    this.context.getCalcChain().setTopMargin(topMargin);
                    break;
                }
                case 41: {
                    readRecordBody(rm);
                    double bottomMargin = ByteReader.readDouble(this.recordData, 0);
                    if (bottomMargin < 0.0d || bottomMargin > 49.0d) {
                        bottomMargin = 0.0d;
                    }
                    this.context.getCalcChain().setBottomMargin(bottomMargin);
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
                    readDimensions(rm, this.sheet.getPane());
                    break;
                case 77:
                    readContinuedRecord(rm);
                    break;
                case 85:
                    this.collector = null;
                    readRowHeight(rm);
                    break;
                case 95:
                    readRecordBody(rm);
                    this.bookWorkbook4.getChartTypes().setRecalcOnSave(this.recordData[0] == 1);
                    break;
                case 99:
                    readRecordBody(rm);
                    // objects: the field FlagsRecord writes at byte 6 (setUnderline; parseFlags keeps
                    // the cell selection bits in the others)
                    sheetProtection().setUnderline(this.recordData[0] != 0);
                    break;
                case 125:
                    this.collector = null;
                    readPalette(rm, styleIndexes);
                    break;
                case 129:
                    readRecordBody(rm);
                    // WSBOOL holds 2 bytes of option bits
                    this.sheet.flagsValue = ByteReader.readShort(this.recordData, 0) & 0xFFFF;
                    if ((this.sheet.flagsValue & 16) != 0) {
                        this.sheet.setSheetType(5);
                    }
                    if ((this.sheet.flagsValue & 256) == 0) {
                        this.context.getCalcChain().setUseScale(true);
                    } else {
                        this.context.getCalcChain().setUseScale(false);
                    }
                    if ((this.sheet.flagsValue & 64) == 0) {
                        this.sheet.summaryBelow = false;
                    }
                    if ((this.sheet.flagsValue & 128) == 0) {
                        this.sheet.summaryRight = false;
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
                    this.context.getColumns().setDefaultValue(standardWidth);
                    break;
                }
                case 155:
                    rm.skip(2);
                    break;
                case 157: {
                    readRecordBody(rm);
                    DefinedName filterName = this.workbook.getNames().find("_FILTERDATABASE", this.sheet.getIndex());
                    if (filterName != null) {
                        this.sheet.getAutoFilter().setDatabase(filterName);
                        // the name's formula (its 2-byte length, then the tokens) is the filtered
                        // area (one 3-D area token)
                        byte[] area = filterName.formula;
                        if (area != null && area.length >= 13 && (area[2] & 0x1F) == 0x1B) {
                            this.sheet.getAutoFilter().setRange(ByteReader.readShort(area, 5) & 0xFFFF, area[9] & 0xFF,
                                    ByteReader.readShort(area, 7) & 0xFFFF, area[11] & 0xFF);
                        }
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
                            readHeaderNames(this.context.getCalcChain(), rm, null);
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
                        readMultiCells(rm);
                        break;
                    }
                    skipRecord(rm);
                    break;
                case 190:
                    if (this.hasMergedCells) {
                        readCodeMap(rm, styleIndexes);
                        break;
                    }
                    skipRecord(rm);
                    break;
                case 215:
                    this.bookWorkbook4.clearCache();
                    flushSheetStream();
                    advanceTo(Integer.MAX_VALUE);
                    resetState();
                    skipRecord(rm);
                    break;
                case 221:
                    readRecordBody(rm);
                    // scenarios: the field FlagsRecord writes at byte 10
                    sheetProtection().setStrikeout(this.recordData[0] != 0);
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
                            this.context.rowMetrics = this.collector;
                        }
                        if (this.constantPool == null) {
                            this.context.getCellStore().start(0);
                            this.constantPool = this.context.getCellStore().builder;
                        } else {
                            this.context.getCellStore().builder = this.constantPool;
                        }
                        PageReader lu = new PageReader(this, rm, this.workbook, this.sheet, this.sheet);
                        lu.read();
                        this.readerPosition = lu.position;
                        this.context.initRowMetrics();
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
                        readSharedStringCell(rm);
                        break;
                    }
                    skipRecord(rm);
                    break;
                case 426:
                    readCellBlock(rm);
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
                        this.sheet.getValidations().setHeader(this.recordData);
                    }
                    int count = ByteReader.readUnsignedShort(this.recordData, 14);
                    for (int index = 0; index < count; index++) {
                        rm.skip(2);
                        if (readValidations) {
                            readRecordBody(rm);
                            ExtendedRecord record = new ChunkCodec(this.sheet).decode(this.recordData);
                            if (record != null) {
                                this.sheet.getValidations().add(record);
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
                        readNumberCell(rm);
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
                    readBoolErrCell(rm);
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
                        readXfRecord(rm);
                        break;
                    }
                    skipRecord(rm);
                    break;
                case 549:
                    this.collector = null;
                    readDimension(rm);
                    break;
                case 574:
                    readWindow2(rm);
                    break;
                case 638:
                    if (this.hasRows) {
                        readIntCell(rm);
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
                    readFormatInfo(rm, (Worksheet2) null);
                    break;
                case 2150:
                    readDrawing(rm, this.sheet.getPageSetup());
                    break;
                case 2151:
                    readRecordBody(rm);
                    if (this.recordData[12] == (byte) 2) {
                        sheetProtection().parseFlags(this.recordData);
                    }
                    break;
                case 2152:
                    readRecordBody(rm);
                    if (this.recordData[12] == (byte) 2) {
                        readStyleRecords();
                    } else if (this.recordData[12] == (byte) 3) {
                        readRangeGroup(rm);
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
                    if (this.sheet.getRawChunks() == null) {
                        this.sheet.setRawChunks(new ArrayList());
                    }
                    // Keep the whole record: 2 bytes id, 2 bytes length, then the body.
                    byte[] raw = new byte[(this.recordLength & 65535) + 4];
                    System.arraycopy(ByteReader.toBytes(this.lastRecordId), 0, raw, 0, 2);
                    System.arraycopy(ByteReader.toBytes(this.recordLength), 0, raw, 2, 2);
                    byte[] body = this.recordData;
                    System.arraycopy(body, 0, raw, 4, body.length);
                    ListUtil.add(this.sheet.getRawChunks(), raw);
                    break;
                }
                case 2162:
                case 2168:
                    readFeature(rm);
                    break;
                case 2165:
                    if ((this.flags & 16384) != 0) {
                        if (this.sheet.getRawChunks() == null) {
                            this.sheet.setRawChunks(new ArrayList());
                        }
                        readRawRecord(rm, this.lastRecordId & 65535);
                        ListUtil.add(this.sheet.getRawChunks(), this.recordData);
                        break;
                    }
                    skipRecord(rm);
                    break;
                case 2167:
                    readListObject(rm);
                    break;
                case 2169:
                    readFormatRuns(rm);
                    break;
                case 2171:
                    readFormulaRecord(rm);
                    break;
                case 2174:
                    readGroupRecord(rm);
                    break;
                case 2187:
                    if (this.currentPos > 1) {
                        skipRecord(rm);
                        break;
                    }
                    readWindowOptions(rm, (Worksheet2) null);
                    break;
                case 2197: {
                    readRecordBody(rm);
                    int kind = (this.recordData[12] & 255) >> 3 & 7;
                    Header target;
                    if (kind != 0) {
                        if (kind != 2) {
                            target = null;
                        } else {
                            target = this.sheet.getAutoFilter().getExtensionTarget();
                        }
                    } else {
                        target = this.sheet.getHeader();
                    }
                    if (target != null) {
                        readCellRecords(target, rm);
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

    private void markRangeFlags(RecordStream rm) {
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
                        area.firstColumn = ByteReader.readUShort(split, 4);
                        area.lastColumn = ByteReader.readUShort(split, 6);
                        for (int row = area.firstRow; row <= area.lastRow; row++) {
                            for (int col = area.firstColumn; col <= area.lastColumn; col++) {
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
                area.firstColumn = ByteReader.readUShort(this.recordData, offset + 4);
                area.lastColumn = ByteReader.readUShort(this.recordData, offset + 6);
                for (int row = area.firstRow; row <= area.lastRow; row++) {
                    for (int col = area.firstColumn; col <= area.lastColumn; col++) {
                        this.context.getOrCreateCell(row, col).setLocked(true);
                    }
                }
                offset += 8;
            }
        }
    }

    // Readers for code block, range group, table and name records.
   private CellCollector reader;
   private SheetBuilder sheetBuilder;
   private HashMap valueMap;
   private String label;
   private int recordId;
   Sheet self;
   private boolean enabled;
   private int fitMaxY;
   private boolean fitOuterHeight;
   private int[] codeMap = null;
   private byte[] headerBuffer;
   int featureFlags;
   private boolean loaded;

   private void readCodeHeader(RecordStream stream) {
      stream.skip((this.recordLength = stream.readShort(this.headerBuffer)) & '\uffff');
      if(((this.recordId = stream.readShort(this.headerBuffer)) & '\uffff') != 93) {
         stream.skip(-2);
      } else {
         this.recordLength = stream.readShort(this.headerBuffer);
         stream.skip(4);
         stream.readFully(this.headerBuffer);
         stream.skip((this.recordLength & '\uffff') - 6);
         if(this.headerBuffer[0] != 5) {
            return;
         }

         this.skipSubstream(stream);
      }

   }

   private void readCodeBlocks(RecordStream stream) {
      this.readRecordBody(stream);
      int blockCount = ByteReader.readUShort(this.recordData, 0) & '\uffff';
      ScenarioManager segment = this.context.getWorkbook().getSegment();
      segment.firstIndex = ByteReader.readUShort(this.recordData, 2) & '\uffff';
      segment.lastIndex = ByteReader.readUShort(this.recordData, 4) & '\uffff';
      int rangeCount = ByteReader.readUShort(this.recordData, 6) & '\uffff';
      if(rangeCount > 0) {
         segment.rangeList = new ArrayList();
         int rangeOffset = 8;

         for(int r = 0; r < rangeCount; ++r) {
            RangeBounds2 range = new RangeBounds2();
            range.firstRow = ByteReader.readUShort(this.recordData, rangeOffset) & '\uffff';
            range.lastRow = ByteReader.readUShort(this.recordData, rangeOffset + 2) & '\uffff';
            range.firstColumn = ByteReader.readShort(this.recordData, rangeOffset + 4);
            range.lastColumn = ByteReader.readShort(this.recordData, rangeOffset + 6);
            rangeOffset += 8;
            CollectionUtils.ListUtil.add(segment.rangeList, range);
         }
      }

      while(blockCount > 0) {
         this.recordId = stream.readShort(this.headerBuffer);
         if(this.recordId != 60 && this.recordId != 175) {
            stream.skip(-2);
            return;
         }

         this.readRecordBody(stream);
         Scenario block = new Scenario();
         segment.scenarios.add(block);
         int cellCount = ByteReader.readUShort(this.recordData, 0) & '\uffff';
         block.setLocked(this.recordData[2] != 0);
         block.setHidden(this.recordData[3] != 0);
         int flagsA = this.recordData[4] & 255;
         int flagsB = this.recordData[5] & 255;
         int flagsC = this.recordData[6] & 255;
         boolean compact = this.recordData[7] == 0;
         int pos = 7 + (block.name = StringCodec.decodeString(this.recordData, 8, compact, flagsA)).length() + (compact?0:block.name.length()) + 1;
         int cellIndex;
         if(flagsC != 0) {
            cellIndex = this.recordData[pos + 2] == 0?1:0;
            block.description = StringCodec.readString(this.recordData, pos);
            pos += block.getDescription().length() + (cellIndex != 0?0:block.getDescription().length()) + 3;
         }

         if(flagsB != 0) {
            cellIndex = this.recordData[pos + 2] == 0?1:0;
            block.comment = StringCodec.readString(this.recordData, pos);
            pos += block.getComment().length() + (cellIndex != 0?0:block.getComment().length()) + 3;
         }

         TextPosition cell;
         for(cellIndex = 0; cellIndex < cellCount; ++cellIndex) {
            cell = new TextPosition();
            block.getPositions().add(cell);
            cell.row = ByteReader.readUShort(this.recordData, pos) & '\uffff';
            cell.column = ByteReader.readShort(this.recordData, pos + 2) & 16383;
            cell.rowFixed = (this.recordData[pos + 3] & 255 & 64) != 0;
            pos += 4;
         }

         for(cellIndex = 0; cellIndex < cellCount; ++cellIndex) {
            cell = block.getPositions().get(cellIndex);
            if(pos >= (this.recordLength & '\uffff')) {
               this.recordId = stream.readShort(this.headerBuffer);
               if((this.recordId & '\uffff') != 60 && (this.recordId & '\uffff') != 175) {
                  stream.skip(-2);
                  return;
               }

               this.readRecordBody(stream);
               pos = 0;
            }

            if(pos + 3 > (this.recordLength & '\uffff')) {
               // The label header is split across a continuation record.
               int partLength = (this.recordLength & '\uffff') - pos;
               byte[] head = new byte[3];
               System.arraycopy(this.recordData, pos, head, 0, partLength);
               this.recordId = stream.readShort(this.headerBuffer);
               if((this.recordId & '\uffff') != 60 && (this.recordId & '\uffff') != 175) {
                  stream.skip(-2);
                  return;
               }

               this.readRecordBody(stream);
               System.arraycopy(this.recordData, 0, head, partLength, 3 - partLength);
               int labelLength = ByteReader.readUShort(head, 0) & '\uffff';
               boolean plain = head[2] == 0;
               pos = 3 - partLength + (cell.text = StringCodec.decodeString(this.recordData, 3 - partLength, plain, labelLength)).length() + (plain?0:cell.text.length());
            } else {
               int labelLength = ByteReader.readUShort(this.recordData, pos) & '\uffff';
               boolean plain = this.recordData[pos + 2] == 0;
               int span = 3 + labelLength + (plain?0:labelLength);
               if(pos + span > (this.recordLength & '\uffff')) {
                  // The label text is split across a continuation record.
                  int partLength = (this.recordLength & '\uffff') - pos;
                  byte[] head = new byte[span];
                  System.arraycopy(this.recordData, pos, head, 0, partLength);
                  this.recordId = stream.readShort(this.headerBuffer);
                  if((this.recordId & '\uffff') != 60 && (this.recordId & '\uffff') != 175) {
                     stream.skip(-2);
                     return;
                  }

                  this.readRecordBody(stream);
                  pos = span - partLength;
                  System.arraycopy(this.recordData, 0, head, partLength, pos);
                  cell.text = StringCodec.decodeString(head, 3, plain, labelLength);
               } else {
                  cell.text = StringCodec.decodeString(this.recordData, pos + 3, plain, labelLength);
                  pos += span;
               }
            }
         }

         if(pos + cellCount * 2 >= (this.recordLength & '\uffff')) {
            --blockCount;
         } else {
            if((this.recordId & '\uffff') != 60 && (this.recordId & '\uffff') != 175) {
               stream.skip(-2);
               return;
            }

            this.readRecordBody(stream);
            --blockCount;
         }
      }

   }

   private void readRangeGroup(RecordStream stream) {
      int current = this.self.getRangeGroups().addNewItem();
      IgnoredErrors group = this.self.getRangeGroups().get(current);
      int count = ByteReader.readUShort(this.recordData, 19) & '\uffff';
      int offset = 27;

      for(int index = 0; index < count; ++index) {
         RangeBounds2 range = new RangeBounds2();
         range.firstRow = ByteReader.readUShort(this.recordData, offset) & '\uffff';
         offset += 2;
         range.lastRow = ByteReader.readUShort(this.recordData, offset) & '\uffff';
         offset += 2;
         byte[] data = this.recordData;
         if(offset == data.length - 1) {
            // The column value is split across a continuation record.
            int low = data[offset] & 255;
            this.recordId = stream.readShort(this.headerBuffer);
            this.readRecordBody(stream);
            range.firstColumn = low | (this.recordData[4] & 255) << 8;
            offset = 5;
         } else {
            range.firstColumn = ByteReader.readShort(data, offset);
            offset += 2;
         }

         range.lastColumn = ByteReader.readShort(this.recordData, offset);
         offset += 2;
         group.items.add(range);
      }

      group.flags = ByteReader.readInt(this.recordData, offset);
   }

   private void readStyleEntry(RecordStream stream) {
      if((this.featureFlags & 16384) == 0) {
         this.skipRecord(stream);
      } else {
         this.readRecordBody(stream);
         short kind = ByteReader.readShort(this.recordData, 12);
         int index = ByteReader.readInt(this.recordData, 14);
         Table2 table = this.self.getTables().findById(index);
         if(table == null) {
            return;
         }

         if(kind == 0) {
            int topLength = ByteReader.readInt(this.recordData, 18);
            ByteReader.readInt(this.recordData, 22);
            int bottomLength = ByteReader.readInt(this.recordData, 26);
            ByteReader.readInt(this.recordData, 30);
            int leftLength = ByteReader.readInt(this.recordData, 34);
            ByteReader.readInt(this.recordData, 38);
            ByteReader.readInt(this.recordData, 42);
            ByteReader.readInt(this.recordData, 46);
            ByteReader.readInt(this.recordData, 50);
            int cursor = 54;
            TableStyleElement style;
            if(topLength != 0) {
               style = new TableStyleElement(this.workbook);
               style.setKind((byte)0);
               cursor = this.parseFormulaAtLength(54, style, topLength);
               table.setTopStyle(style);
            }

            if(bottomLength != 0) {
               style = new TableStyleElement(this.workbook);
               style.setKind((byte)0);
               cursor = this.parseFormulaAtLength(cursor, style, bottomLength);
               table.setBottomStyle(style);
            }

            if(leftLength != 0) {
               style = new TableStyleElement(this.workbook);
               style.setKind((byte)0);
               this.parseFormulaAtLength(cursor, style, leftLength);
               table.setLeftStyle(style);
            }
         } else if(kind == 1) {
            int bits = this.recordData[18] & 255;
            table.setReadOnly((bits & 1) != 0);
            table.setVisible((bits & 2) != 0);
            table.setFrozen((bits & 4) != 0);
            table.setPrinted((bits & 8) != 0);
            int[] position = new int[]{20};
            String value = readCompressedString(this.recordData, position);
            int end = position[0];
            if(StringUtils.isEmpty(value)) {
               table.setDefaultValueIndex(0);
            } else {
               table.setDefaultValue(value);
            }
         } else if(kind == 2) {
            int[] position = new int[]{18};
            table.setName(readCompressedString(this.recordData, position));
            position[0] = position[0];
            table.setFormula(readCompressedString(this.recordData, position));
            int end = position[0];
         }

      }
   }

   private void readTableRecord(RecordStream stream) {
      if((this.featureFlags & 16384) == 0) {
         this.skipRecord(stream);
      } else {
         this.recordData = this.readContinuedData(stream);
         Table2 table = new Table2(this.self.getTables());
         table.setDefaultValueIndex(0);
         this.self.getTables().addTable(table);
         if(this.recordData[12] != 5) {
            table.blob = this.recordData;
         } else {
            int count = ByteReader.readUShort(this.recordData, 19) & '\uffff';
            ByteReader.readInt(this.recordData, 21);
            int offset = 27;
            ArrayList ranges = new ArrayList();

            for(int rangeIndex = 0; rangeIndex < count; ++rangeIndex) {
               RangeBounds2 range = new RangeBounds2();
               range.firstRow = ByteReader.readUShort(this.recordData, offset) & '\uffff';
               range.lastRow = ByteReader.readUShort(this.recordData, offset + 2) & '\uffff';
               range.firstColumn = ByteReader.readUShort(this.recordData, offset + 4) & '\uffff';
               range.lastColumn = ByteReader.readUShort(this.recordData, offset + 6) & '\uffff';
               offset += 8;
               CollectionUtils.ListUtil.add(ranges, range);
            }

            RangeBounds2 first = (RangeBounds2)ranges.get(0);
            table.setFirstRow(first.firstRow);
            table.setLastRow(first.lastRow);
            table.setFirstColumn(first.firstColumn);
            table.setLastColumn(first.lastColumn);
            int kind = this.recordData[offset];
            switch(kind) {
            case 1:
               table.kind = 1;
               table.blob = this.recordData;
               return;
            case 3:
               table.kind = 3;
               table.blob = this.recordData;
               return;
            case 2:
               table.kind = 2;
               break;
            default:
               table.kind = 0;
            }

            table.setIndexAndTrack(ByteReader.readInt(this.recordData, offset + 4));
            boolean grouped = this.recordData[offset + 8] == 1;
            table.setGrouped(grouped);
            boolean hidden = this.recordData[offset + 12] == 1;
            table.setFlags(ByteReader.readInt(this.recordData, offset + 28));
            if((table.getFlags() & 2) != 0) {
               table.getRenderer().setRange(table.describeRange());
            }

            table.setHidden(hidden);
            table.setOffset(ByteReader.readInt(this.recordData, offset + 32));
            table.setRowSpan(ByteReader.readInt(this.recordData, offset + 36));
            table.setColumnSpan(ByteReader.readInt(this.recordData, offset + 40));
            table.setExtent(ByteReader.readInt(this.recordData, offset + 44));
            table.setRawBytes(new byte[16]);
            System.arraycopy(this.recordData, offset + 48, table.getRawBytes(), 0, 16);
            offset += 64;
            int[] namePosition = new int[]{offset};
            table.setDefaultName(readCompressedString(this.recordData, namePosition));
            offset = namePosition[0];
            int columnCount = ByteReader.readUShort(this.recordData, offset) & '\uffff';
            offset += 2;
            if(table.isItalic()) {
               int[] sourcePosition = new int[]{offset};
               table.setSourceName(readCompressedString(this.recordData, sourcePosition));
               offset = sourcePosition[0];
            }

            if(table.isUnderlined()) {
               int[] commentPosition = new int[]{offset};
               table.setComment(readCompressedString(this.recordData, commentPosition));
               offset = commentPosition[0];
            }

            for(int column = 0; column < columnCount; ++column) {
               TextRunStyle run = new TextRunStyle(table.getColumns());
               table.getColumns().add(run);
               run.setOrder(ByteReader.readInt(this.recordData, offset));
               run.valueType = ByteReader.readInt(this.recordData, offset + 4);
               int unit = ByteReader.readInt(this.recordData, offset + 8);
               run.flags = this.recordData[offset + 12] & 255;
               int markerLength = ByteReader.readInt(this.recordData, offset + 16);
               ByteReader.readInt(this.recordData, offset + 20);
               long bits = ByteReader.readUInt(this.recordData, offset + 24);
               int lengthB = ByteReader.readInt(this.recordData, offset + 28);
               ByteReader.readInt(this.recordData, offset + 32);
               offset += 36;
               int[] textPosition = new int[]{offset};
               String text = readCompressedString(this.recordData, textPosition);
               offset = textPosition[0];
               run.setName(text);
               run.caption = text;
               if(!table.isWrapAll()) {
                  int[] altPosition = new int[]{offset};
                  String altText = readCompressedString(this.recordData, altPosition);
                  offset = altPosition[0];
                  run.setName(altText);
               }

               TableStyleElement style;
               if(markerLength > 0) {
                  style = new TableStyleElement(this.workbook);
                  offset = this.parseFormulaAtLength(offset, style, markerLength);
                  run.setStartIndex(style);
               }

               if(lengthB > 0) {
                  style = new TableStyleElement(this.workbook);
                  offset = this.parseFormulaAtLength(offset, style, lengthB);
                  run.setMarkerIndex(style);
               }

               long bitsLow = bits & 4294967295L;
               if((bitsLow & 1L) != 0L) {
                  int operandLength = ByteReader.readInt(this.recordData, offset);
                  if(operandLength != 0) {
                     this.applyFilter(offset + 6, table.ensureRenderer());
                  }

                  operandLength += 6;
                  offset += operandLength;
               }

               if((bitsLow & 4L) != 0L) {
                  int pageCount = ByteReader.readUShort(this.recordData, offset) & '\uffff';
                  offset += 2;
                  if(pageCount > 0) {
                     PageInfo page = new PageInfo();
                     page.setSize(unit);
                     page.visible = (this.recordData[offset] & 255 & 4) != 0;
                     offset += 4;
                     page.setIndex(ByteReader.readInt(this.recordData, offset));
                     int[] pageTextPosition = new int[]{offset + 4};
                     page.setLabel(StringCodec.readStringAt(this.recordData, pageTextPosition));
                     offset = pageTextPosition[0];
                     run.setColorScheme(page);
                  }
               }

               if((bitsLow & 8L) != 0L) {
                  int blockLength = (ByteReader.readUShort(this.recordData, offset) & '\uffff') + 2;
                  run.fontData = new byte[blockLength];
                  System.arraycopy(this.recordData, offset, run.fontData, 0, blockLength);
                  offset += blockLength;
               }

               if((bitsLow & 128L) != 0L) {
                  int blockLength = (ByteReader.readUShort(this.recordData, offset) & '\uffff') + 2;
                  run.fontDataBold = new byte[blockLength];
                  System.arraycopy(this.recordData, offset, run.fontDataBold, 0, blockLength);
                  run.typefaceBold = (bitsLow & 256L) != 0L;
                  offset += blockLength;
               }

               if((bitsLow & 1024L) != 0L) {
                  int[] notePosition = new int[]{offset};
                  run.setTooltip(readCompressedString(this.recordData, notePosition));
                  offset = notePosition[0];
               }

               if(this.recordData[12] == 1) {
                  ByteReader.readInt(this.recordData, offset);
                  offset += 4;
                  ByteReader.readInt(this.recordData, offset);
                  offset += 4;
                  ByteReader.readUInt(this.recordData, offset);
                  offset += 4;
                  long valueBits = ByteReader.readUInt(this.recordData, offset) & 4294967295L;
                  offset += 4;
                  if((valueBits & 16L) != 0L) {
                     // Skip the cached value, whose size depends on the value type.
                     switch(run.valueType) {
                     case 1:
                     case 8:
                     case 11:
                        int textLength = ByteReader.readUShort(this.recordData, offset) & '\uffff';
                        offset += 2;
                        if(this.recordData[offset + 2] == 0) {
                           textLength += 3;
                        } else {
                           textLength = textLength * 2 + 3;
                        }

                        offset += textLength;
                        break;
                     case 2:
                        offset += 8;
                        break;
                     case 3:
                        offset += 4;
                        break;
                     case 4:
                     case 6:
                        offset += 8;
                        break;
                     default:
                        break;
                     }
                  }

                  if((valueBits & 64L) != 0L) {
                     offset += (ByteReader.readUShort(this.recordData, offset) & '\uffff') + 2;
                  }

                  offset += 4;
               }

               if(this.recordData[12] == 3) {
                  offset += 4;
               }

               if(!grouped && !table.isWrapAll()) {
                  int styleLength = ByteReader.readInt(this.recordData, offset);
                  offset += 4;
                  if(styleLength != 0) {
                     style = new TableStyleElement(this.workbook);
                     offset = this.parseFormulaAtLength(offset, style, styleLength);
                     run.setEndIndex(style);
                  }

                  if((512L & bitsLow) != 0L) {
                     StringCodec.readString(this.recordData, offset);
                  }
               }
            }
         }

      }
   }

   private void readTableRecords(RecordStream stream) {
      while(true) {
         this.recordId = stream.readShort(this.headerBuffer);
         if((this.recordId & '\uffff') != 2162 && (this.recordId & '\uffff') != 2168) {
            stream.skip(-2);
            return;
         }

         this.readTableRecord(stream);
      }
   }

   private byte[] readContinuedData(RecordStream stream) {
      this.readRecordBody(stream);
      byte[] data = this.recordData;

      while(((this.recordId = stream.readShort(this.headerBuffer)) & '\uffff') == 2165) {
         this.readRecordBody(stream);
         byte[] merged = new byte[data.length + (this.recordLength & '\uffff') - 12];
         System.arraycopy(data, 0, merged, 0, data.length);
         System.arraycopy(this.recordData, 12, merged, data.length, (this.recordLength & '\uffff') - 12);
         data = merged;
      }

      stream.skip(-2);
      return data;
   }

   private void readNameEntry(RecordStream stream) {
      this.readRecordBody(stream);
      int aux = ByteReader.readInt(this.recordData, 2);
      int nameLength = this.recordData[6] & 255;
      if(aux < 0 || 7 + nameLength > (this.recordLength & '\uffff')) {
         return;
      }

      String name = TextCodec.forNames().decode(this.recordData, 7, nameLength);
      int remaining = (this.recordLength & '\uffff') - (nameLength + 7);
      String value;
      if(aux > remaining) {
         ByteArrayOutputStream buffer = new ByteArrayOutputStream(remaining);
         buffer.write(this.recordData, 7 + nameLength, remaining);

         while(remaining < aux) {
            this.recordId = stream.readShort(this.headerBuffer);
            if((this.recordId & '\uffff') != 1084 && (this.recordId & '\uffff') != 60) {
               break;
            }

            this.readRecordBody(stream);
            int part = Math.min(this.recordLength & '\uffff', aux - remaining);
            buffer.write(this.recordData, 0, part);
            remaining += part;
         }

         value = TextCodec.forValues().decode(buffer.toByteArray(), 0, buffer.size());
      } else {
         value = TextCodec.forValues().decode(this.recordData, 7 + nameLength, aux);
      }

      this.self.getDefinedNames().put(name, value);
   }

    private PartContent cellStyleTable;

    static app.chart.common.util.io.BufferedByteStream findWorkbook(PartContent storage) {
        String name = "Workbook";
        app.chart.common.util.io.BufferedByteStream stream = storage.getRoot().openStream("Workbook");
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

    private void copyDbCursors(app.chart.common.util.io.ArchiveInput input, PartContent storage, Rc4Decryptor connection) {
        RecordCopier copier = new RecordCopier();
        long position = input.getPosition();
        copier.copy(input, connection);
        input.setPosition(position);
        java.util.ArrayList streams = storage.getRoot().openStreams("_SX_DB_CUR");
        if (streams == null) return;
        for (int i = 0; i < streams.size(); i++) {
            app.chart.common.util.io.BufferedByteStream stream = (app.chart.common.util.io.BufferedByteStream) streams.get(i);
            copier.copy(stream, connection);
            stream.setPosition(0L);
        }
    }

    private void copyDbCursors(app.chart.common.util.io.ArchiveInput input, PartContent storage, RecordCopier.Decryptor codec) {
        RecordCopier copier = new RecordCopier();
        long position = input.getPosition();
        copier.copy(input, codec);
        input.setPosition(position);
        java.util.ArrayList streams = storage.getRoot().openStreams("_SX_DB_CUR");
        if (streams == null) return;
        for (int i = 0; i < streams.size(); i++) {
            app.chart.common.util.io.BufferedByteStream stream = (app.chart.common.util.io.BufferedByteStream) streams.get(i);
            copier.copy(stream, codec);
            stream.setPosition(0L);
        }
    }

    private void copyDbCursors(app.chart.common.util.io.ArchiveInput input, PartContent storage, RecordData data) {
        RecordCopier copier = new RecordCopier();
        long position = input.getPosition();
        copier.copy(input, data);
        input.setPosition(position);
        java.util.ArrayList streams = storage.getRoot().openStreams("_SX_DB_CUR");
        if (streams != null) {
            for (int i = 0; i < streams.size(); i++) {
                app.chart.common.util.io.BufferedByteStream stream = (app.chart.common.util.io.BufferedByteStream) streams.get(i);
                copier.copy(stream, data);
                stream.setPosition(0L);
            }
        }
        app.chart.common.util.io.BufferedByteStream encryption = storage.getRoot().openStream("encryption");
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
                    cell.setPosition(ByteReader.readInt(recordData, 30), ByteReader.readInt(recordData, 34));
                    break;

                case 1: // '\001'
                    int color = ByteReader.readInt(recordData, 30);
                    cell.kind = 1; cell.setColor(color);
                    break;

                case 2: // '\002'
                    int fontColor = ByteReader.readInt(recordData, 30);
                    cell.kind = 2; cell.setColor(fontColor);
                    break;

                default:
                    continue;
            }
            if ((options & 1) != 0)
                cell.count = 1;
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
            cell.setIndex(first);
            for (; first < last; ) {
                first++;
                Cell next = new Cell(header);
                next.copyFrom(cell);
                next.setIndex(first);
                header.addCell(next);
            }

        }
    }

    private static void detachPart(ConstantTypeA part, CellRecord record) {
        FilterColumn node = record.resolve(part.columns);
        part.columns.insertSorted(node);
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
                request.getTopRule().setAbove(false);
                request.getTopRule().setEqual(false);
                request.getTopRule().setValue(ByteReader.readShort(recordData, offset + 1));
                break;

            case 25: // '\031'
                request.kind = 17;
                request.getTopRule().setAbove(true);
                request.getTopRule().setEqual(false);
                request.getTopRule().setValue(ByteReader.readShort(recordData, offset + 1));
                break;

            case 30: // '\036'
                request.kind = 17;
                request.getTopRule().setAbove(false);
                request.getTopRule().setEqual(true);
                request.getTopRule().setValue(ByteReader.readShort(recordData, offset + 1));
                break;

            case 29: // '\035'
                request.kind = 17;
                request.getTopRule().setAbove(true);
                request.getTopRule().setEqual(true);
                request.getTopRule().setValue(ByteReader.readShort(recordData, offset + 1));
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
                request.setRule(new DataBar(book, request));
                break;

            case 5: // '\005'
                request.kind = 5;
                PrintSettings2 chartdatavalue = new PrintSettings2();
                request.setRule(chartdatavalue);
                chartdatavalue.setTop((recordData[offset + 1] & 0xff & 1) == 0);
                chartdatavalue.setPercent((recordData[offset + 1] & 0xff & 2) != 0);
                chartdatavalue.setValue(ByteReader.readShort(recordData, offset + 2));
                break;

            case 8: // '\b'
                switch (recordData[offset + 1]) {
                    case 2: // '\002'
                    case 3: // '\003'
                        String suffix = null;
                        if (request.getFormula() != null) {
                            String formulaText = parseFormulaString(request.getFormula());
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
                request.setRule(new ColorScale(book, request));
                break;

            case 4: // '\004'
                request.kind = 4;
                request.setRule(new NumberingFormat(request));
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
                        request.setRule(new PrintSettings2());
                    }
                    offset += 3;
                    request.getTopRule().setTop((recordData[offset + 1] & 0xff & 1) == 0);
                    request.getTopRule().setPercent((recordData[offset + 1] & 0xff & 2) != 0);
                    request.getTopRule().setValue(ByteReader.readShort(recordData, offset + 2));
                    break;

                case 4: // '\004'
                    DataBar rangeRef;
                    if (request.getKind() != 3) {
                        request.kind = 3;
                        rangeRef = new DataBar(book, request);
                        request.setRule(rangeRef);
                    } else {
                        rangeRef = request.getDataBar();
                    }
                    offset += 3;
                    rangeRef.setShowValue((recordData[offset + 1] & 0xff & 2) != 0);
                    offset++;
                    rangeRef.setMinLength(recordData[offset + 1]);
                    rangeRef.setMaxLength(recordData[offset + 2]);
                    offset++;
                    rangeRef.setBand(readValue(recordData, offset + 2));
                    ValueItem minimum = new ValueItem(request);
                    offset = skipPtgOperand(offset + 18, minimum);
                    ValueItem maximum = new ValueItem(request);
                    skipPtgOperand(offset, maximum);
                    rangeRef.setMaximum(maximum);
                    rangeRef.setMinimum(minimum);
                    break;

                case 3: // '\003'
                    ColorScale areaOwner;
                    if (request.getKind() != 2) {
                        request.kind = 2;
                        areaOwner = new ColorScale(book, request);
                        request.setRule(areaOwner);
                    } else {
                        areaOwner = request.getColorScale();
                    }
                    int colorCount = recordData[offset + 4] & 0xff;
                    offset += 7;
                    for (int item = 0; item < colorCount; item++) {
                        ValueItem token = new ValueItem(request);
                        int next = skipPtgOperand(offset, token);
                        if (item == 0) {
                            areaOwner.minValue = token;
                        } else {
                            if (item == 2 || colorCount == 2)
                                areaOwner.maxValue = token;
                            else
                                areaOwner.midValue = token;
                        }
                        offset = next + 8;
                    }
                    while (bandIndex < colorCount) {
                        Band band = readValue(recordData, offset + 8);
                        offset = offset + 8 + 16;
                        if (bandIndex == 0)
                            areaOwner.minColor = band;
                        else if (bandIndex == 2 || colorCount == 2)
                            areaOwner.maxColor = band;
                        else
                            areaOwner.midColor = band;
                        bandIndex++;
                    }
                    break;

                case 6: // '\006'
                    if (request.getKind() != 4) {
                        request.kind = 4;
                        request.setRule(new NumberingFormat(request));
                    }
                    offset += 4;
                    int thresholdCount = recordData[offset] & 0xff;
                    offset++;
                    request.getIconSet().setLevel(AlignmentMap.lookup(recordData[offset] & 0xff));
                    offset++;
                    request.getIconSet().setEnabled((recordData[offset] & 0xff & 1) == 0);
                    request.getIconSet().readOnly = (recordData[offset] & 0xff & 4) != 0;
                    for (int item = 0; item < thresholdCount; item++) {
                        ValueItem threshold = new ValueItem(request);
                        request.getIconSet().getItems().add(threshold);
                        offset = skipPtgOperand(offset + 1, threshold);
                        threshold.setInclusive(recordData[offset] == 1);
                        offset += 4;
                    }
                    break;
            }
    }

    /**
     * Reads a threshold of a colour scale, data bar or icon set at skipPosition into ptgs: its
     * type (1 byte: 1 number, 2 lowest, 3 highest, 4 percent, 5 percentile, 7 formula), then the
     * formula or number (readBlob) unless it is the lowest or highest. Returns the offset after it.
     */
    private int skipPtgOperand(int skipPosition, ValueItem ptgs) {
        byte type = this.recordData[skipPosition];
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type != 4) {
                        if (type != 5) {
                            if (type == 7) {
                                ptgs.setType(0);
                                skipPosition = readBlob(skipPosition + 1, ptgs);
                            }
                        } else {
                            ptgs.setType(5);
                            skipPosition = readBlob(skipPosition + 1, ptgs);
                        }
                    } else {
                        ptgs.setType(4);
                        skipPosition = readBlob(skipPosition + 1, ptgs);
                    }
                } else {
                    ptgs.setType(1);
                    skipPosition += 3;
                }
            } else {
                ptgs.setType(2);
                skipPosition += 3;
            }
        } else {
            ptgs.setType(3);
            skipPosition = readBlob(skipPosition + 1, ptgs);
        }
        return skipPosition;
    }

    private void applySheetItems(ShapeList shapes) {
        if (shapes != null && shapes.getCount() > 0) {
            if (collector == null)
                collector = new MetricsAdapter(context, 255);
            else
                context.rowMetrics = collector;
            if (constantPool == null) {
                context.getCellStore().start(0);
                constantPool = context.getCellStore().builder;
            } else {
                context.getCellStore().builder = constantPool;
            }
            for (int i = 0; i < shapes.getCount(); i++) {
                DrawingShape drawingshape = shapes.get(i);
                if (drawingshape.getShapeType() == 8)
                    ((NamedTag) drawingshape).loadRecord();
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
                        // a chart: the shapes drawn over it are handled the same way
                        ShapeList children = ((ChartObject) drawingshape).getChart().getUserShapes();
                        applySheetItems(children);
                    }
                }
            }

            context.initRowMetrics();
            context.getCellStore().finish();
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
        selection.setActiveCellIndex(ByteReader.readShort(recordData, 5));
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
        app.chart.common.util.io.BufferedByteStream buffer = new app.chart.common.util.io.BufferedByteStream();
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
        statement.buffer.putBytes(payload, 0, payload.length);
    }

    private FrameView frame;
    private LinesEvent sheetRow;
    private CellAddress current;
    private int dtype;
    private Worksheet worksheet;
    private boolean dread;
    private boolean dbackward;
    private boolean ridfirst;
    private CellAddress position = new CellAddress();
    private int currentRow = -1;
    private int filterHighCol = -1;
    private Workbook3 defWorkbook;
    private boolean dmatch;

    private void readEntry(RecordStream strm, Request fend)
    {
        readRecordBody(strm);

        fend.operator = comparisonOperator(recordData[13], fend.operator);
        int offset = parseFormulaAt(18, fend.getStyle());

        int len = ByteReader.readShort(recordData,14) & 0xffff;

        if(len!=0)
        {
            byte[] name = new byte[len+2];
            System.arraycopy(ByteReader.intToBytes(len),0,name,0,2);
            System.arraycopy(recordData,offset,name,2,len);
            fend.setFirstFormula(name);
        }

        offset += len;

        len = ByteReader.readShort(recordData,16) & 0xffff;

        if(len!=0)
        {
            byte[] name = new byte[len+2];
            System.arraycopy(ByteReader.intToBytes(len),0,name,0,2);
            System.arraycopy(recordData,offset,name,2,len);
            fend.setSecondFormula(name);
        }

        offset += len;

        // skip a length-prefixed block
        offset += (ByteReader.readShort(recordData,offset) & 0xffff) + 2;

        fend.setStopIfTrue((recordData[offset] & 0xff & 2)!=0);
        offset += 1;
        fend.setPriority(ByteReader.readShort(recordData,offset));
        offset += 2;

        if(fend.getPriority()>fend.owner.sheet.getMaxPriority())
            fend.owner.sheet.setMaxPriority(fend.getPriority()+1);

        switch(recordData[12])
        {
            case 0x01:
                fend.kind = 0;
                break;
            case 0x02:
                fend.kind = 1;
                break;
            default:
                break;
        }

        applyCellType(fend,ByteReader.readShort(recordData,offset) & 0xffff,offset+2,true,recordData[12] & 0xff);
    }

    /**
     * Copies len bytes of drawing data from recordPos into b at off. When the record body ends,
     * the next continue record is read (checkSignature; blob 14 means records with a header, as
     * readDrawing reads them) and copying goes on from blob. Returns the new position.
     */
    private int readBytesAcross(RecordStream pushbackStream, int blob, int recordPos, byte[] b, int off, int len) throws IOException {
        int wideLength = recordPos + len;
        if (wideLength <= (this.recordLength & 65535)) {
            System.arraycopy(this.recordData, recordPos, b, off, len);
            return wideLength;
        }
        int wideNewLength = len + off;
        while (true) {
            int bPos = off;
            int amount = wideNewLength - off;
            if (amount > (this.recordLength & 65535) - recordPos) {
                int space = (this.recordLength & 65535) - recordPos;
                System.arraycopy(this.recordData, recordPos, b, bPos, space);
                off = bPos + space;
                checkSignature(pushbackStream, blob != 0);
                recordPos = blob;
            } else {
                System.arraycopy(this.recordData, recordPos, b, bPos, amount);
                return recordPos + amount;
            }
        }
    }

    /**
     * <p>Reads the drawing records</p>
     * @param reader the data reader
     * @param dys receives the records
     */
    @SneakyThrows
    private void readDrawingGroup(final RecordStream reader, final DrawingGroup dys)
    {
        readRecordBody(reader);
        boolean expectContinue = dys.getType()==1;

        int dataStart = expectContinue ? 14 : 0;

        int dremain = ByteReader.readInt(recordData,dataStart+4);
        int pos;
        int afterHeader = pos = dataStart+8;

        while(dremain>0)
        {
            int limit = recordLength;
            byte version;
            int type;
            int length;
            short instance;
            if(pos<(limit&0xffff) && pos+8>(limit&0xffff))
            {
                // record header split across two records
                byte[] t = new byte[8];

                int i = (limit&0xffff)-pos;
                System.arraycopy(recordData,pos,t,0,i);

                checkSignature(reader, expectContinue);
                System.arraycopy(recordData,dataStart,t,i,8-i);

                instance = (short)((ByteReader.readShort(t,0) & 0xffff)>>4);
                version = (byte)(t[0] & 0xff & 0xf);
                type = ByteReader.readShort(t,2);
                length = ByteReader.readInt(t,4);
                pos = afterHeader-i;
            }
            else
            {
                if(pos==(recordLength&0xffff))
                {
                    checkSignature(reader, expectContinue);
                    pos = dataStart;
                }

                instance = (short)((ByteReader.readShort(recordData,pos) & 0xffff)>>4);
                version = (byte)(recordData[pos] & 0xff & 0xf);
                type = ByteReader.readShort(recordData,pos+2);
                length = ByteReader.readInt(recordData,pos+4);
                pos += 8;
            }

            int total = length+8;
            dremain -= total;

            if((type&0xffff)!=0xf001)
            {
                if((type&0xffff)!=0xf006)
                {
                    // keep the whole record as raw bytes
                    byte[] rec = new byte[total];
                    System.arraycopy(ByteReader.shortToBytes((short)(instance<<4 | version & 0xff)),0,rec,0,2);
                    System.arraycopy(ByteReader.intToBytes(type),0,rec,2,2);
                    System.arraycopy(ByteReader.intToBytes(length),0,rec,4,4);
                    pos = readBytesAcross(reader,dataStart,pos,rec,8,length);
                    CollectionUtils.instance.add(dys.getRecords(),rec);
                }
                else
                {
                    DrawingGroup group = dys.getDrawingGroup();
                    DrawingGroupHeader dgg = group.getHeader();
                    dgg.maxShapeId = ByteReader.readInt(recordData,pos);
                    int clusters = ByteReader.readInt(recordData,pos+4)-1;
                    dgg.savedShapes = ByteReader.readInt(recordData,pos+8);
                    dgg.savedDrawings = ByteReader.readInt(recordData,pos+12);
                    pos += 16;

                    for(int k=0;k<clusters;k++)
                    {
                        IdCluster cluster = new IdCluster();
                        CollectionUtils.instance.add(group.getClusters(),cluster);
                        int bound = recordLength;
                        if(pos<(bound&0xffff) && pos+8>(bound&0xffff))
                        {
                            byte[] t = new byte[8];

                            int i = (bound&0xffff)-pos;
                            System.arraycopy(recordData,pos,t,0,i);

                            checkSignature(reader, expectContinue);
                            int rest = 8-i;
                            System.arraycopy(recordData,dataStart,t,i,rest);

                            cluster.drawingId = ByteReader.readInt(t,0);
                            cluster.currentShapeId = ByteReader.readInt(t,4);
                            pos = rest+dataStart;
                        }
                        else
                        {
                            if(pos==(recordLength&0xffff))
                            {
                                checkSignature(reader, expectContinue);
                                pos = dataStart;
                            }
                            cluster.drawingId = ByteReader.readInt(recordData,pos);
                            cluster.currentShapeId = ByteReader.readInt(recordData,pos+4);
                            pos += 8;
                        }

                        if(cluster.drawingId>(group.getMaxDrawingId() & 0xffff))
                            group.setMaxDrawingId(cluster.drawingId);
                    }
                }
                continue;
            }

            boolean readHeader = true;
            int remaining = length;
            int pending = instance;

            while(remaining!=0)
            {
                int currentType;
                if(readHeader)
                {
                    int bound = recordLength;
                    if(pos<(bound&0xffff) && pos+8>(bound&0xffff))
                    {
                        byte[] t = new byte[8];

                        int i = (bound&0xffff)-pos;
                        System.arraycopy(recordData,pos,t,0,i);

                        checkSignature(reader, expectContinue);
                        int rest = 8-i;
                        System.arraycopy(recordData,dataStart,t,i,rest);

                        instance = (short)((ByteReader.readShort(t,0) & 0xffff)>>4);
                        currentType = ByteReader.readShort(t,2);
                        length = ByteReader.readInt(t,4);
                        pos = rest+dataStart;
                    }
                    else
                    {
                        if(pos==(recordLength&0xffff))
                        {
                            checkSignature(reader, expectContinue);
                            pos = dataStart;
                        }
                        instance = (short)((ByteReader.readShort(recordData,pos) & 0xffff)>>4);
                        type = ByteReader.readShort(recordData,pos+2);
                        length = ByteReader.readInt(recordData,pos+4);
                        pos += 8;
                        currentType = type;
                    }
                }
                else
                {
                    currentType = type;
                }

                if((currentType&0xffff)!=0xf007)
                {
                    if(pending>0)
                    {
                        throw new IOException("File is corrupted");
                    }

                    remaining -= length+8;

                    // skip the contents
                    if(length!=0)
                    {
                        pos = readBytesAcross(reader,dataStart,pos,new byte[length],0,length);
                    }
                    type = currentType;
                    continue;
                }

                pending--;
                if(length<=38)
                    length = 36;
                remaining -= length+8;

                PictureBlip blip = new PictureBlip();
                dys.getBlipStore().add(blip);
                blip.imageType = (byte)instance;

                byte[] indata = new byte[length];
                pos = readBytesAcross(reader,dataStart,pos,indata,0,length);

                BlipHeader bi = blip.getHeader();

                bi.winType = indata[0];
                bi.macType = indata[1];
                boolean isEmpty = true;

                for(int i=0;i<16;i++)
                    if(indata[i+2]!=0)
                    {
                        isEmpty = false;
                        break;
                    }

                bi.tag = ByteReader.readWord(indata,0x12);

                long size = ByteReader.readUInt(indata,0x14);

                bi.refCount = ByteReader.readInt(indata,0x18);

                bi.usage = indata[0x20];

                byte namelen = indata[0x21];
                bi.reserved1 = indata[0x22];
                bi.reserved2 = indata[0x23];
                int blipStart;
                if(namelen!=0)
                    blipStart = (namelen&0xff)+0x24;
                else
                    blipStart = 0x24;

                if(length==36)
                {
                    if(isEmpty || (0xffffffffL & size)<=8L)
                    {
                        blip.getHeader().uid = new byte[16];
                        type = currentType;
                        continue;
                    }

                    // header of the following record
                    indata = new byte[8];
                    pos = readBytesAcross(reader,dataStart,pos,indata,0,8);

                    type = ByteReader.readShort(indata,2);
                    if((type&0xffff)==0xf007)
                    {
                        instance = (short)((ByteReader.readShort(indata,0) & 0xffff)>>4);
                        length = ByteReader.readInt(indata,4);
                        blip.getHeader().uid = new byte[16];
                        readHeader = false;
                        continue;
                    }

                    remaining -= ByteReader.readInt(indata,4)+8;
                    blipStart = 0;
                }

                ImageRecord nextImg = blip.getSource();
                nextImg.setHeaderCode((short)((ByteReader.readShort(indata,blipStart) & 0xffff)>>4));
                nextImg.setTypeFlags(ByteReader.readShort(indata,blipStart+2));
                length = ByteReader.readInt(indata,blipStart+4);
                int offset = blipStart+8;
                if(indata.length==8)
                {
                    indata = new byte[length];
                    pos = readBytesAcross(reader,dataStart,pos,indata,0,length);
                    offset = 0;
                }

                int missing = length-(indata.length-offset);
                remaining -= missing;

                boolean isCompress;
                switch(blip.imageType)
                {
                    case 0x2:
                        isCompress = (nextImg.getHeaderCode()^0x3d4)==1;
                        break;
                    case 0x3:
                        isCompress = (nextImg.getHeaderCode()^0x216)==1;
                        break;
                    case 0x4:
                        isCompress = (nextImg.getHeaderCode()^0x542)==1;
                        break;
                    case 0x6:
                        isCompress = (nextImg.getHeaderCode()^0x6e0)==1;
                        break;
                    case 0x7:
                        isCompress = (nextImg.getHeaderCode()^0x7a8)==1;
                        break;
                    default:
                        isCompress = false;
                        break;
                }

                if(nextImg.isExtendedFormat())
                {
                    offset += 16;
                    if(isCompress)
                    {
                        nextImg.setPixelData(new byte[16]);
                        System.arraycopy(indata,offset,nextImg.getPixelData(),0,16);
                        offset += 16;
                    }

                    nextImg.dataLength = ByteReader.readInt(indata,offset);
                    int bounds = offset+4;
                    int boundsWidth = ByteReader.readInt(indata,bounds+8)-ByteReader.readInt(indata,bounds);
                    int sizePos = bounds+16;
                    blip.width = (int)(ByteReader.readInt(indata,sizePos)*ScreenResolution.resolution()/914400+0.5);
                    blip.height = (int)(ByteReader.readInt(indata,sizePos+4)*ScreenResolution.resolution()/914400+0.5);

                    if(blip.imageType==0x3)
                    {
                        int width = blip.width;
                        if(width!=0)
                            blip.dpi = boundsWidth*96/width;
                    }

                    sizePos += 8;
                    int flagsPos = sizePos+4;
                    nextImg.sizeCode = indata[flagsPos];
                    nextImg.marker = indata[flagsPos+1];
                    offset = flagsPos+2;
                }
                else
                {
                    if(isCompress)
                    {
                        nextImg.setPixelData(new byte[16]);
                        System.arraycopy(indata,offset,nextImg.getPixelData(),0,16);
                        offset += 16;
                    }
                    nextImg.defaultCode = indata[offset+16];
                    offset += 17;
                }

                int present = indata.length-offset;
                nextImg.setRawData(new byte[present+missing]);
                System.arraycopy(indata,offset,nextImg.getRawData(),0,present);

                if(missing!=0)
                {
                    pos = readBytesAcross(reader,dataStart,pos,nextImg.getRawData(),present,missing);
                }

                byte[] newd = DigestUtil.digest(nextImg.getRawData());
                blip.getHeader().uid = newd;

                readHeader = true;
                if(!blip.getSource().isExtendedFormat())
                {
                    byte kind = blip.imageType;
                    if(kind!=0x7)
                    {
                        // size taken from the image data
                        boolean isWMF = kind==0x40;
                        try {
                            int[] dim = PathUtil.getImageSize(isWMF,nextImg.getRawData(),ScreenResolution.resolution());
                            blip.width = dim[0];
                            blip.height = dim[1];
                        } catch(Exception e) {
                            // size stays unknown
                        }
                    }
                    else
                    {
                        blip.width = ByteReader.readInt(nextImg.getRawData(),4);
                        blip.height = ByteReader.readInt(nextImg.getRawData(),8);
                    }
                }
                type = currentType;
            }
        }
    }

    private void readTables(final RecordStream reader, final FieldDescriptor da)
    {
        String[] lnames = null;
        int counter=0;
        int ccount=0;
        int dcount=0;
        int ecount=0;

        while(checkRecord(reader, true))
        {
            switch(lastRecordId)
            {
                case 0x51:
                {
                    readSegment(reader, da.maps[counter].buffer);
                    counter++;
                    break;
                }
                case 0x52:
                {
                    readStringRecord(reader, da.maps[counter].buffer);
                    counter++;
                    break;
                }
                case 0x1B5:
                {
                    readWideString(reader, da.maps[counter].buffer);
                    counter++;
                    break;
                }
                case 0xCD:
                {
                    readRecordBody(reader);
                    lnames[ccount]=StringCodec.readString(recordData,0);
                    ccount++;
                    break;
                }
                case 0x864:
                {
                    readSourceExtension(reader, da.details);
                    break;
                }
                case 0xD0:
                {
                    readRecordBody(reader);
                    da.maps = new PixelMap[ByteReader.readWord(recordData, 0)];
                    da.textOnly = (recordData[5]&0xff&0x80)!=0;
                    if(!da.textOnly) da.labels = new String[ByteReader.readWord(recordData, 4)][];
                        else da.labels = new String[1][];
                    for(int j=0;j<da.maps.length;j++) {
                        da.maps[j] = new PixelMap(da,ByteReader.readWord(recordData, 2));
                    }
                    break;
                }
                case 0xD1:
                {
                    readRecordBody(reader);
                    lnames = new String[ByteReader.readShort(recordData, 0)];
                    da.labels[dcount] = lnames;
                    dcount++;
                    ccount=0;
                    break;
                }
                case 0xD2:
                {
                    readRecordBody(reader);

                    // unsigned 16-bit values
                    int count = recordData.length/2;
                    int[] bufHexValues = new int[count];

                    for(int i=0; i<count; i++)
                    {
                        bufHexValues[i] = ByteReader.readShort(recordData, i*2) & 0xffff;
                    }
                    da.maps[ecount].indices=bufHexValues;
                    ecount++;
                    break;
                }
                default:
                    skipRecord(reader);
                    break;
            }
        }
    }

    private void readSegment(final RecordStream strm, final SourceRange sr)
    {
        readRecordBody(strm);

        int colidx = ByteReader.readShort(recordData, 0) & 0xffff;
        int rowidx = ByteReader.readShort(recordData, 2) & 0xffff;

        int coloffs = recordData[4] & 0xff;
        int rowoffs = recordData[5] & 0xff;

        String name = readString(recordData, 6);
        String refmask = CellRefParser.pack(colidx, coloffs, rowidx, rowoffs,
                                         65535, 255);

        sr.reference = quoteName(name, refmask);
    }

    private void readGlyphs(final RecordStream strm, final ChartData3 datalist)
    {
        readRecordBody(strm);

        int recCount = ByteReader.readShort(recordData, 0) & 0xffff;
        int spanCount = ((recordLength & 0xffff) >= 4) ? ByteReader.readShort(recordData, 2) & 0xffff : 0;

        ExternalSheetCache bigg = datalist.getSheet(spanCount);

        if(recCount == 0) return;

        for(int n = 0; n < recCount; ++n)
        {
            dtype = strm.nextRecord(recordHeader);

            if((dtype & 0xffff) != 90 && (dtype & 0xffff) != 60)
            {
                strm.skip(-2);
                return;
            }

            readRecordBody(strm);

            int bstFont = recordData[1] & 0xff;
            int rem = recordData[0] & 0xff;

            ExternalRowCache smallg = bigg.getRow(ByteReader.readShort(recordData, 2) & 0xffff);
            int brkOffs = 4;
            int idx = -1;

            while(bstFont <= rem)
            {
                if(brkOffs >= recordData.length)
                {
                    dtype = strm.nextRecord(recordHeader);

                    if((dtype & 0xffff) != 60)
                    {
                        strm.skip(-2);
                        break;
                    }

                    readRecordBody(strm);

                    brkOffs = 0;
                }

                // an entry split across two records is joined first
                byte[] a = recordData;
                if(a[brkOffs] != 2 && brkOffs + 9 > a.length)
                {
                    dtype = strm.nextRecord(recordHeader);

                    if((dtype & 0xffff) != 60)
                    {
                        strm.skip(-2);
                        break;
                    }

                    readRecordBody(strm);

                    byte[] next = recordData;

                    recordData = new byte[next.length + a.length - brkOffs];

                    System.arraycopy(a, brkOffs, recordData, 0, a.length - brkOffs);
                    System.arraycopy(next, 0, recordData, a.length - brkOffs, next.length);

                    brkOffs = 0;
                }

                switch(recordData[brkOffs])
                {
                    case 0:
                        brkOffs += 9;
                        break;
                    case 1:
                        smallg.setValue(idx, bstFont, 1, recordData, brkOffs + 1);
                        brkOffs += 9;
                        break;
                    case 2:
                    {
                        int start = brkOffs + 1;
                        smallg.setValue(idx, bstFont, 2, recordData, start);
                        int chars = ByteReader.readShort(recordData, start) & 0xffff;
                        if(recordData[brkOffs + 3] != 0)
                            brkOffs += chars * 2 + 4;
                        else
                            brkOffs += chars + 4;
                        break;
                    }
                    case 4:
                        smallg.setValue(idx, bstFont, 4, recordData, brkOffs + 1);
                        brkOffs += 9;
                        break;
                    case 16:
                        smallg.setValue(idx, bstFont, 3, recordData, brkOffs + 1);
                        brkOffs += 9;
                        break;
                    default:
                        return;
                }

                idx = bstFont;
                bstFont++;
            }
        }
    }

    private void readCodeMap(final RecordStream strm, final int[] rows)
    {
        readRecordBody(strm);

        if(!seekTo(ByteReader.readShort(recordData, 0) & 0xffff)) return;
        cellFormatBuffer.column = (short) (recordData[2] & 0xff);

        int setrow = LinesEvent.getRowIndexIfSet(cellTable);

        for(int offset = 4; offset < recordData.length - 2; offset += 2)
        {
            if(advanceCursor())
            {
                cellFormat.xfIndex = ByteReader.readShort(recordData, offset) & 0xffff;
                if(cellFormat.xfIndex>maxLevel)
                    cellFormat.xfIndex = 15;
                boolean isdef = ((setrow < 0) ? (cellFormat.xfIndex == (rows[cellFormat.column] & 0xffff)) :
                                 (setrow == cellFormat.xfIndex));

                cellFormat.type=0;
                cellFormat.data = null;
                cellTable.write(cellIndex,cellFormat,6);

                if(filtered)
                {
                    Cell2 tangible =
                    new Cell2(cursor,cellIndex,cellFormat,cellFormat==cellFormatBuffer);

                    if(filter.accepts(tangible))
                    {
                        if(cellFormat.column > filterHighCol)
                            filterHighCol = cellFormat.column;
                    }
                    else //row does not match
                        cellTable.remove(cellIndex, 1);
                }
                else //no matching -- set rows explicitly
                    if(isdef) cellTable.remove(cellIndex, 1);
            }

            ++cellFormatBuffer.column;
        }

        if(!filtered && cellFormat.column > filterHighCol)
            filterHighCol = cellFormat.column;
    }

    private int formatIndex;
    ResourceReader cellListener;
    private Workbook3 bookDocument;
    PartContent currentDimension;
    private CacheEntry boundsBuffer;
    private int fontIndex;

    static void readDocumentProperties(PartContent part, Workbook4 bookDocument) {
        DocPropertySet summary = bookDocument.getSummaryInfo();
        DocPropertySet custom = bookDocument.getCustomInfo();
        PropertyReader.read(part, summary, custom);
        if (summary.contains("Version")) {
            DocProperty property = summary.get("Version");
            if (property.getType() == 3) {
                int version = property.getIntValue();
                property.setValue(PaddedNumber.format((~0xffff & version) >> 16, 2) + "."
                        + PaddedNumber.format(version & 0xffff, 4));
            }
        }
        if (bookDocument.getSignature() != null && summary.contains("DigSig")) {
            DocProperty property = summary.get("DigSig");
            if (property.getType() == 5) {
                bookDocument.getSignature().setData((byte[]) property.getValue());
            }
            summary.remove("DigSig");
        }
        if (custom.contains("_PID_LINKBASE")) {
            DocProperty property = custom.get("_PID_LINKBASE");
            String base;
            if (property.getValue() instanceof byte[]) {
                byte[] data = (byte[]) property.getValue();
                base = TextCodec.utf16().decode(data, 0, data.length - 2);
            } else {
                base = BuilderStrings.toText(property);
            }
            summary.setHyperlinkBase(base);
            custom.remove("_PID_LINKBASE");
        }
        if (custom.contains("_PID_HLINKS")) {
            DocProperty property = custom.get("_PID_HLINKS");
            TextCodec decoder = TextCodec.utf16();
            if (property.getValue() instanceof byte[]) {
                byte[] data = (byte[]) property.getValue();
                Iterator iterator = bookDocument.iterator();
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
            String chunk = StringCodec.readStringAdvance(data, pos);
            remaining -= chunk.length();
            builder.append(chunk);
        }
    }

    private void finishPage(boolean flag) {
        if ((sheet.getShapeList() == null || sheet.getObjects().getCount() != 0) && columnWidth != 0) {
            sheet.getWorksheet().setDefaultColumnWidthChars(columnWidth);
        }
        columnWidth = 0;
        applySheetItems(sheet.getShapeList());
        if (!flag) {
            int viewType = sheet.getViewType();
            if (viewType == 0 || viewType == 1) {
                sheet.setZoom(100);
            }
        }
    }

    private boolean checkRecord(RecordStream reader, boolean flag) {
        lastRecordId = reader.readHeader(scratch);
        if (lastRecordId == 133 || lastRecordId == 352 || lastRecordId == 425
                || (flag && lastRecordId == 213)) {
            reader.skip(-2);
            return false;
        }
        return true;
    }

    private void runRecordTask(RecordStream reader) {
        new RecordTask(bookDocument, contextSheetContext.getWorkbook(), reader, contextSheetContext.getWorkbook(), (byte) fontIndex, formatIndex).run();
    }

    private int readBlob(int offset, ValueItem sink) {
        if ((ByteReader.readWord(recordData, offset) & 0xFFFF) != 0) {
            int length = (ByteReader.readWord(recordData, offset) & 0xFFFF) + 2;
            byte[] blob = new byte[length];
            System.arraycopy(recordData, offset, blob, 0, length);
            sink.setFormula(blob);
            return offset + length;
        }
        sink.setValue(ByteReader.readDouble(recordData, offset + 2));
        return offset + 10;
    }

    private int applyFont(TableStyleElement element, int index) {
        if (index > 4) {
            index--;
        }
        if (index >= workbook.getSignTable().getCount()) {
            index = 0;
        }
        element.getFont().copyFrom(workbook.getSignTable().get(index), null);
        return index;
    }

    private Band readValue(byte[] data, int offset) {
        Band band = new Band(false);
        switch (data[offset]) {
            case 1:
                band.setColor(Band.INDEXED, ByteReader.readInt(data, offset + 4));
                break;
            case 2:
                band.setColor(Band.ARGB, Color.create(recordData[offset + 7] & 0xFF, recordData[offset + 4] & 0xFF,
                        recordData[offset + 5] & 0xFF, recordData[offset + 6] & 0xFF).toArgb());
                break;
            case 3:
                band.setColor(Band.THEME, ByteReader.readInt(data, offset + 4));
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
                    FillModel fill = new FillModel(null, null);
                    property.value = fill;
                    int boundsOffset;
                    Bounds2 bounds;
                    if (data[offset] == 0) {
                        fill.value = new AngleSpec();
                        offset += 4;
                        fill.getAngleValue().angle = (int) (ByteReader.readDouble(data, offset) * 60000.0);
                        boundsOffset = offset + 8;
                        fill.getFallbackColor().left = (int) (ByteReader.readDouble(data, boundsOffset) * 100000.0);
                        fill.getFallbackColor().right = (int) (ByteReader.readDouble(data, boundsOffset + 8) * 100000.0);
                        fill.getFallbackColor().top = (int) (ByteReader.readDouble(data, boundsOffset + 16) * 100000.0);
                        bounds = fill.getFallbackColor();
                    } else {
                        offset += 4;
                        fill.value = new Bounds2();
                        fill.getColorValue().kind = 1;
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
                        point.amount.setAuto(false);
                        fill.getPoints().add(point);
                        switch (data[stopOffset]) {
                            case 1:
                                point.amount.setColor(Band.INDEXED, ByteReader.readInt(data, stopOffset + 2));
                                break;
                            case 2:
                                point.amount.setColor(Band.ARGB, ((data[stopOffset + 2] & 0xFF) << 16)
                                        + ((data[stopOffset + 3] & 0xFF) << 8)
                                        + (data[stopOffset + 4] & 0xFF));
                                break;
                            case 3:
                                point.amount.setColor(Band.THEME, ByteReader.readInt(data, stopOffset + 2));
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

    private void readWindowOptions(RecordStream reader, Worksheet2 view) {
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

    private void readStringRecord(RecordStream reader, SourceRange range) {
        readRecordBody(reader);
        int[] pos = {0};
        String s = StringCodec.readStringAt(recordData, pos);
        int offset = pos[0];
        if (s.startsWith("=")) {
            s = s.substring(1);
        }
        range.reference = quoteName(readString(recordData, offset), s);
    }

    private void checkSignature(RecordStream reader, boolean flag) throws IOException {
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

    private void readPalette(RecordStream reader, int[] widths) {
        if (!collectingContinue) {
            skipRecord(reader);
            return;
        }
        readRecordBody(reader);
        int first = ByteReader.readWord(recordData, 0);
        int last = ByteReader.readWord(recordData, 2) & 0xFFFF;
        if (last >= 256) {
            contextSheetContext.getColumnFormats().getDefault().parse(recordData);
            ColumnFormat info = contextSheetContext.getColumnFormats().getDefault();
            int column = first & 0xFFFF;
            info.setFirst(column);
            // the sheet's open-ended column entry takes the record from the first column on
            HorizontalMetric head = contextSheetContext.getColumns().getOrCreateHead();
            head.setPosition(column);
            toColumn(info, head);
            for (; column <= 255; column++) {
                widths[column] = contextSheetContext.getColumnFormats().getDefault().xfIndex;
            }
        } else {
            for (int column = first & 0xFFFF; column <= last && column <= 255; column++) {
                ColumnFormat info = contextSheetContext.getColumnFormats().get(column);
                info.parse(recordData);
                if ((info.getLevel() & 0xFF) > (contextSheetContext.getDefaultStyleFlags() & 0xFF)) {
                    contextSheetContext.setDefaultStyleFlags(info.getLevel());
                }
                widths[column] = info.xfIndex;
                toColumn(info, contextSheetContext.getColumns().get(column));
            }
        }
    }

    /**
     * Hands a column-information record to the sheet's column entry as RecordParser's column reader
     * does: the format, the width (1/256 of a character, the cell padding included), the hidden
     * flag, the outline level and the collapsed flag.
     */
    private void toColumn(ColumnFormat info, HorizontalMetric column) {
        int padding = Rounding.getPadding(this.workbook);
        column.setSegmentId(info.xfIndex);
        column.setWidth(info.getWidth() < padding + 256 ? info.getWidth() / (padding + 256.0)
                : (info.getWidth() - padding) / 256.0);
        column.setHidden(info.isHidden());
        column.setOutlineLevel(info.getLevel());
        column.setCollapsed(info.isCollapsed());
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
            bookDocument.getSettings().setShared(true);
        }
        loadCustomXml();
    }

    /**
     * Moves the row-record cache forward to row. Cached rows before it that no cell has opened
     * are written as they stand (opened and flushed), so rows that carry only a height or a format
     * still reach the sheet. True when the cache holds row itself; boundsBuffer is then its record.
     */
    private boolean advanceTo(int row) {
        while (this.cacheIndex < this.cacheSize) {
            CacheEntry entry = this.cacheList[this.cacheIndex];
            if (entry.row >= row) {
                if (entry.row == row) {
                    this.boundsBuffer = entry;
                    return true;
                }
                return false;
            }
            if (entry.row > this.currentIndex2) {
                this.currentIndex2 = entry.row;
                this.boundsBuffer = entry;
                openSheetStream();
                flushSheetStream();
            }
            this.cacheIndex++;
        }
        return false;
    }

    private boolean seekTo(int row) {
        this.isProtected = true;
        if (this.currentIndex2 == row) {
            return !this.active;
        }
        flushSheetStream();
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
        if (this.filtered && !this.filter.accepts(row)) {
            this.active = true;
            return false;
        }
        if (this.compressed) {
            this.defaultFormat.reset(0);
            this.compressed = false;
        }
        this.boundsBuffer.row = row;
        openSheetStream();
        this.defaultRowHeight = -1;
        if (this.filtered && !this.filter.accepts(this.cursor)) {
            this.active = true;
            if (this.currentIndex > -1) {
                this.colorPalette.removeElements(this.currentIndex, 1);
            }
            return false;
        }
        return true;
    }

    private void readFileInfo(RecordStream reader) {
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
                    band.setColor(Band.SYSTEM, value);
                } else {
                    band.setColor(Band.INDEXED, value);
                }
                break;
            }
            case 2:
                band.setColor(Band.ARGB, ((data[offset + 4] & 0xFF) << 16) + ((data[offset + 5] & 0xFF) << 8)
                        + (data[offset + 6] & 0xFF));
                break;
            case 3:
                band.setColor(Band.THEME, ByteReader.readInt(data, offset + 4));
                break;
        }
        return band;
    }

    private static String readCountedString(byte[] data, int[] pos) {
        StringBuilder builder = new StringBuilder();
        appendCountedString(builder, data, pos);
        return BuilderStrings.build(builder);
    }

    private void readWideString(RecordStream reader, SourceRange range) {
        readRecordBody(reader);
        String s = NameDefinition.text(recordData[0]);
        range.reference = quoteName(readString(recordData, 2), s);
    }

    /**
     * The cell format's number format (the XF record's bytes 2-3): its id, and its code from the
     * book's FORMAT records when there is one (bit 0x80 of the flags: the code matches the name).
     */
    private void applyCellStyle(TableStyleElement element, int index) {
        for (int j = 0; j < workbook.getNumberFormats().size(); j++) {
            FormatEntry style = workbook.getNumberFormats().get(j);
            if (style.getIndex() == index) {
                int flags;
                if (style.getFormatString() != null && !"".equals(style.getFormatString())) {
                    element.styleName = style.getFormatString();
                    if (StyleNames.matches(element.getName(), element.styleName)) {
                        flags = element.styleFlags | 0x80;
                    } else {
                        flags = element.styleFlags & ~0x80;
                    }
                } else {
                    element.styleName = "";
                    flags = element.styleFlags & ~0x80;
                }
                element.styleFlags = (short) flags;
            }
        }
        element.setFormatIndex(index);
    }

    private CacheEntry currentEntry;
    private FrameView cellTable;
    private LinesEvent myRow;
    /** The sheet's conditional format rules by their file id (CF12/CFEX records refer to them). */
    private HashMap cf2rule = new HashMap();
    private ArrayList perSheetData;
    private Worksheet contextLayout;
    private ArrayList findFirst;
    private boolean initDone;
    private int N_new;
    private int B_range_col2;
    private boolean genRow;
    private CacheEntry[] cache = new CacheEntry[32];
    private int cellIndex = -1;
    private int fmap_size = -1;
    private boolean badflag1;
    int hyperlinks;
    private HashMap fonts;
    Workbook4 lastWorkbook;
    private byte[] ourBuffer;
    private FrameView ixmap;
    int format_flags;

    // Built-in styles carry an id instead of a name; user styles carry the name itself.
    private void readStyleName(byte[] data)
    {
        int flags = ByteReader.readUShort(data, 0) & 0xffff;
        int styleIndex = flags & 0xfff;
        String name;
        int builtinId;
        if ((0x8000 & flags) == 0)
        {
            name = StringCodec.readString(data, 2);
            builtinId = -1;
        } else
        {
            builtinId = data[2] & 0xff;
            switch (data[2])
            {
                case 0:
                    name = "Normal";
                    break;
                case 1:
                    name = "RowLevel_" + Byte.toString(data[3]);
                    break;
                case 2:
                    name = "ColLevel_" + Byte.toString(data[3]);
                    break;
                case 3:
                    name = "Comma";
                    break;
                case 4:
                    name = "Currency";
                    break;
                case 5:
                    name = "Percent";
                    break;
                case 6:
                    name = "Comma [0]";
                    break;
                case 7:
                    name = "Currency [0]";
                    break;
                case 8:
                    name = "Hyperlink";
                    break;
                case 9:
                    name = "Followed Hyperlink";
                    break;
                default:
                    name = "";
                    break;
            }
        }
        if (name != null && !"".equals(name) && styleIndex < lastWorkbook.getCellStyles().size())
        {
            TableStyleElement style = lastWorkbook.getCellStyles().get(styleIndex);
            lastWorkbook.getNamedStyles().add(style);
            style.setName(name);
            if (builtinId != -1)
                style.builtInId = builtinId;
        }
    }

    private void readCellBlock(RecordStream stream)
    {
        readRecordBody(stream);
        Worksheet2 cb = new Worksheet2(sheet);
        sheet.getCustomViews().add(cb);
        byte[] a = new byte[16];
        System.arraycopy(recordData, 0, a, 0, 16);
        cb.guid = new Guid(a);
        cb.tabId = ByteReader.readShort(recordData, 16);
        cb.setZoom(ByteReader.readShort(recordData, 20));
        cb.setGridColor(ByteReader.readShort(recordData, 24));
        cb.getPane().setActivePane(recordData[28]);
        int flags = ByteReader.readInt(recordData, 32);
        cb.setShowPageBreaks((flags & 1) != 0);
        cb.setShowFormulas((flags & 2) != 0);
        cb.setShowGridlines((flags & 4) != 0);
        cb.setShowHeadings((flags & 8) != 0);
        cb.setShowOutline((flags & 0x10) != 0);
        cb.setShowZeros((flags & 0x20) != 0);
        cb.getPageSetup().setHorizontallyCentered((flags & 0x40) != 0);
        cb.getPageSetup().setVerticallyCentered((flags & 0x80) != 0);
        cb.getPageSetup().setPrintHeadings((flags & 0x100) != 0);
        cb.getPageSetup().setPrintGridlines((flags & 0x200) != 0);
        cb.getPageSetup().setFitToPage((flags & 0x400) != 0);
        cb.setPrintArea((flags & 0x800) != 0);
        cb.setOnePrintArea((flags & 0x1000) != 0);
        cb.setFilterMode((flags & 0x2000) != 0);
        cb.setAutoFilter((flags & 0x4000) != 0);
        cb.setFrozen((flags & 0x08000) != 0);
        cb.setFrozenWithSplit((flags & 0x10000) == 0);
        cb.setSplitVertical((flags & 0x20000) != 0);
        cb.setSplitHorizontal((flags & 0x40000) != 0);
        cb.setHiddenRows((flags & 0x80000) != 0);
        cb.setHiddenColumns((flags & 0x200000) != 0);
        cb.setFilterUnique((flags & 0x2000000) != 0);
        cb.setObjectDisplay((flags & 0x4000000) == 0 ? 0 : 1);
        if ((flags & 0x8000000) != 0)
            cb.setObjectDisplay(2);
        cb.setShowRuler((flags & 0x20000000) != 0);
        cb.visibleRange.firstRow = ByteReader.readUShort(recordData, 36) & 0xffff;
        cb.visibleRange.lastRow = ByteReader.readUShort(recordData, 38) & 0xffff;
        cb.visibleRange.firstColumn = ByteReader.readShort(recordData, 40);
        cb.visibleRange.lastColumn = ByteReader.readShort(recordData, 42);
        cb.leftPosition = ByteReader.readDouble(recordData, 44);
        cb.topPosition = ByteReader.readDouble(recordData, 52);
        if (60 < recordData.length)
        {
            cb.hasPaneSplit = true;
            cb.getPane().setSplitColumn(ByteReader.readUShort(recordData, 60));
            cb.getPane().setSplitRow(ByteReader.readUShort(recordData, 62));
        }
        do
        {
            lastRow = stream.nextShort(ourBuffer);
            switch (lastRow)
            {
                case 20:
                    readSheetNames(stream, cb.getPageSetup(), false);
                    break;
                case 21:
                    readSheetNames(stream, cb.getPageSetup(), true);
                    break;
                case 26:
                    readRanges(stream, cb.getColumnBreaks(), null);
                    break;
                case 27:
                    readRanges(stream, cb.getRowBreaks(), null);
                    break;
                case 29:
                    writeWorkbookBlock(stream, cb.getSelection());
                    break;
                case 65:
                    readDimensions(stream, cb.getPane());
                    break;
                case 2146:
                    readFormatInfo(stream, cb);
                    break;
                case 2150:
                    readDrawing(stream, cb.getPageSetup());
                    break;
                case 2187:
                    readWindowOptions(stream, cb);
                    break;
                case 131:
                    readRecordBody(stream);
                    if ((recordData[0] == 0) && (recordData[1] == 0))
                        cb.getPageSetup().setHorizontallyCentered(false);
                    else
                        cb.getPageSetup().setHorizontallyCentered(true);
                    break;
                case 132:
                    readRecordBody(stream);
                    if ((recordData[0] == 0) && (recordData[1] == 0))
                        cb.getPageSetup().setVerticallyCentered(false);
                    else
                        cb.getPageSetup().setVerticallyCentered(true);
                    break;
                case 42:
                    readRecordBody(stream);
                    if ((recordData[0] == 0) && (recordData[1] == 0))
                        cb.getPageSetup().setPrintHeadings(false);
                    else
                        cb.getPageSetup().setPrintHeadings(true);
                    break;
                case 43:
                    readRecordBody(stream);
                    if ((recordData[0] == 0) && (recordData[1] == 0))
                        cb.getPageSetup().setPrintGridlines(false);
                    else
                        cb.getPageSetup().setPrintGridlines(true);
                    break;
                case 38:
                    readRecordBody(stream);
                    double rh = ByteReader.readDouble(recordData, 0);
                    if ((rh < 0) || (rh > 49))
                        rh = 0;
                    cb.getPageSetup().setLeftMargin(rh);
                    break;
                case 39:
                    readRecordBody(stream);
                    rh = ByteReader.readDouble(recordData, 0);
                    if ((rh < 0) || (rh > 49))
                        rh = 0;
                    cb.getPageSetup().setRightMargin(rh);
                    break;
                case 40:
                    readRecordBody(stream);
                    rh = ByteReader.readDouble(recordData, 0);
                    if ((rh < 0) || (rh > 49))
                        rh = 0;
                    cb.getPageSetup().setTopMargin(rh);
                    break;
                case 41:
                    readRecordBody(stream);
                    rh = ByteReader.readDouble(recordData, 0);
                    if ((rh < 0) || (rh > 49))
                        rh = 0;
                    cb.getPageSetup().setBottomMargin(rh);
                    break;
                case 157:
                {
                    readRecordBody(stream);
                    String name = "Z_" + StringUtils.replace(BuilderStrings.asString(cb.guid), "-", "_")
                            + "_.wvu.FilterData";
                    DefinedName filterData = lastWorkbook.getNames().find(name, sheet.getIndex());
                    if (filterData != null)
                        cb.getAutoFilter().setDatabase(filterData);
                    break;
                }
                case 158:
                    readRecordBody(stream);
                    applyFilter(0, cb.getAutoFilter());
                    break;
                case 160:
                    readRecordBody(stream);
                    cb.setZoom((ByteReader.readUShort(recordData, 0) & 0xffff) * 100 / (ByteReader.readUShort(recordData, 2) & 0xffff));
                    break;
                case 161:
                    if ((format_flags & 0x10000) == 0)
                    {
                        skipRecord(stream);
                        break;
                    }
                    readRecordBody(stream);
                    cb.getPageSetup().setSetupData(recordData);
                    lastRow = stream.nextShort(ourBuffer);
                    if ((lastRow & 0xffff) == 2204)
                        readHeaderNames(cb.getPageSetup(), stream, cb.guid.toBytes());
                    else
                        stream.skip(-2);
                    break;
                case 129:
                {
                    readRecordBody(stream);
                    short options = ByteReader.readShort(recordData, 0);
                    if ((options & 0x100) != 0)
                        cb.getPageSetup().setFitToPage(true);
                    else
                        cb.getPageSetup().setFitToPage(false);
                    if ((options & 0x40) == 0)
                        cb.getOutline().summaryBelow = false;
                    if ((options & 0x80) == 0)
                        cb.getOutline().summaryRight = false;
                    break;
                }
                case 427:
                    recordLength = stream.nextShort(ourBuffer);
                    stream.skip(recordLength & 0xffff);
                    return;
                case 77:
                    recordLength = stream.nextShort(ourBuffer);
                    if ((recordLength & 0xffff) < 2)
                    {
                        stream.skip(recordLength & 0xffff);
                        break;
                    }
                    if ((stream.nextShort(ourBuffer) & 0xffff) == 0)
                    {
                        // The data may go on in further records of the same id or in CONTINUE records.
                        int total = (recordLength & 0xffff) - 2;
                        byte abt[] = new byte[total];
                        stream.readFully(abt);
                        ArrayList arraylist = new ArrayList<>();
                        ListUtil.add(arraylist, abt);
                        while (true)
                        {
                            lastRow = stream.nextShort(ourBuffer);
                            int partLength;
                            if ((lastRow & 0xffff) == 77)
                            {
                                recordLength = stream.nextShort(ourBuffer);
                                if ((recordLength & 0xffff) < 2)
                                {
                                    stream.skip(recordLength & 0xffff);
                                    continue;
                                }
                                stream.nextShort(ourBuffer);
                                partLength = (recordLength & 0xffff) - 2;
                                byte abt1[] = new byte[partLength];
                                stream.readFully(abt1);
                                ListUtil.add(arraylist, abt1);
                            } else if ((lastRow & 0xffff) == 60)
                            {
                                readRecordBody(stream);
                                ListUtil.add(arraylist, recordData);
                                partLength = recordLength & 0xffff;
                            } else
                            {
                                stream.skip(-2);
                                break;
                            }
                            total += partLength;
                        }
                        abt = new byte[total];
                        int k = 0;
                        for (int l = 0; l < arraylist.size(); l++)
                        {
                            byte abt2[] = (byte[])arraylist.get(l);
                            System.arraycopy(abt2, 0, abt, k, abt2.length);
                            k += abt2.length;
                        }

                        cb.getPageSetup().setPrinterSettings(abt);
                    } else
                    {
                        stream.skip((recordLength & 0xffff) - 2);
                    }
                    break;
                default:
                    recordLength = stream.nextShort(ourBuffer);
                    stream.skip(recordLength & 0xffff);
                    break;
            }
        }
        while (true);
    }

    private static String readRichString(byte[] abyte0, int ai[])
    {
        int i = ai[0];
        short j = ByteReader.readShort(abyte0, i);
        ai[0] = i + 2;
        StringBuilder stringbuilder = new StringBuilder();
        for (int k = 0; k < j; k++)
            appendCountedString(stringbuilder, abyte0, ai);

        return BuilderStrings.asString(stringbuilder);
    }

    private void readRowRecords(RecordStream stream, SourceRange source)
    {
        while (checkRecord(stream, true))
            switch (lastRecordId)
            {
                case 81:
                    readSegment(stream, source);
                    break;

                case 82:
                    readStringRecord(stream, source);
                    break;

                case 437:
                    readWideString(stream, source);
                    break;

                case 2148:
                    readSourceExtension(stream, source.details);
                    break;

                default:
                    skipRecord(stream);
                    break;
            }
    }

    /** Keeps the body of an SXADDL record (the source's extension data). */
    private void readSourceExtension(RecordStream stream, ArrayList<byte[]> details)
    {
        readRecordBody(stream);
        byte[] body = new byte[recordLength & 0xffff];
        System.arraycopy(recordData, 0, body, 0, body.length);
        details.add(body);
    }

    /** Keeps the query records of an external source up to the next cache or sheet list. */
    private void readExternalSource(RecordStream stream, ExternalSource source)
    {
        while (checkRecord(stream, true))
        {
            int id = lastRecordId;
            readRecordBody(stream);
            source.addRecord(id, recordData, recordLength & 0xffff);
        }
    }

    private void addSheet(byte[] abyte0)
    {
        Annotation2 list = new Annotation2(lastWorkbook, null, false);
        readSheetView(list, abyte0);
        list.setPosition(lastWorkbook.getSignTable().getCount() <= 3 ? ((lastWorkbook.getSignTable().getCount())) : (lastWorkbook.getSignTable().getCount() + 1));
        lastWorkbook.getSignTable().addFont(list);
    }

    private boolean advanceToRow(int i)
    {
        if (cacheSize <= N_new)
            return false;
        currentEntry = cache[N_new];
        if (currentEntry.row == B_range_col2)
        {
            N_new++;
            if (N_new == cacheSize)
                return false;
            currentEntry = cache[N_new];
        }
        if (currentEntry.row == i)
            return true;
        if (currentEntry.row > i)
            return false;
        B_range_col2 = currentEntry.row;
        do
        {
            if (!filtered || filter.accepts(B_range_col2))
            {
                openSheetStream();
                if (filtered)
                    filter.accepts(cursor);
                else
                    flushSheetStream();
            }
            N_new++;
            if (N_new == cacheSize)
                return false;
            currentEntry = cache[N_new];
            B_range_col2 = currentEntry.row;
            if (B_range_col2 == i)
                return true;
        } while (B_range_col2 <= i);
        return false;
    }

    private void readFormatRuns(RecordStream stream)
    {
        if ((format_flags & 0x800) == 0)
        {
            skipRecord(stream);
            return;
        }
        readRecordBody(stream);
        SpanList formats = sheet.getConditionalFormats();
        int i = formats.newRow();
        ConditionalRule cf = formats.get(i);
        int k = ByteReader.readUShort(recordData, 12) & 0xffff;
        cf.needsRecalc = (recordData[14] & 0xff & 1) != 0;
        int l = (ByteReader.readUShort(recordData, 14) & 0xffff) >> 1;
        cf2rule.put(l, i);
        int rangeCount = ByteReader.readUShort(recordData, 24) & 0xffff;
        int i1 = ((recordLength & 0xffff) - 24 - 2) / 8;
        rangeCount = Math.min(rangeCount, i1);
        l = 26;
        for (i1 = 0; i1 < rangeCount; i1++)
        {
            RangeBounds2 ref = new RangeBounds2();
            ref.firstRow = ByteReader.readUShort(recordData, l) & 0xffff;
            ref.lastRow = ByteReader.readUShort(recordData, l + 2) & 0xffff;
            ref.firstColumn = ByteReader.readUShort(recordData, l + 4) & 0xffff;
            ref.lastColumn = ByteReader.readUShort(recordData, l + 6) & 0xffff;
            ListUtil.add(cf.ranges, ref);
            l += 8;
        }

        for (int j = 0; j < k; j++)
        {
            lastRow = stream.nextShort(ourBuffer);
            if ((lastRow & 0xffff) != 2170)
            {
                stream.skip(-2);
                return;
            }
            Request cfr = new Request(cf);
            cf.add(cfr);
            readEntry(stream, cfr);
        }

    }

    /** Request's operator for a comparison code of a CF record (the table readPageSetup uses). */
    private static int comparisonOperator(int code, int current)
    {
        int[] operators = {6, 0, 7, 1, 8, 2, 4, 3, 5};
        return code >= 0 && code < operators.length ? operators[code] : current;
    }

    private String parseFormulaString(byte[] abyte0)
    {
        if (abyte0 == null)
            return null;
        FormulaTokenReader fpr = new FormulaTokenReader();
        fpr.reset(abyte0, 0, -1);
        String s = fpr.readName();
        if ((s == null) || (!fpr.hasNext()))
            return null;
        if (!fpr.skipUnknown())
            return null;
        if (!fpr.hasNext())
            return null;
        byte byte0 = fpr.peekByte();
        if ((byte0 != 34) && (byte0 != 66) && (byte0 != 98))
            return null;
        int i = ByteReader.readUShort(abyte0, fpr.getPosition() + 2) & 0xffff;
        if (i != 82)
            return null;
        fpr.setPos(fpr.getPosition() + 4);
        if (!fpr.hasNext())
            return null;
        else
            return s;
    }

    // A zero flag byte means one byte per character, otherwise two.
    private static String readCompressedString(byte[] abyte0, int ai[])
    {
        int i = ByteReader.readUShort(abyte0, ai[0]) & 0xffff;
        String s;
        if (abyte0[ai[0] + 2] == 0)
        {
            s = TextCodec.compressed().decode(abyte0, ai[0] + 3, i);
            ai[0] += i + 3;
        } else
        {
            s = TextCodec.uncompressed().decode(abyte0, ai[0] + 3, i * 2);
            ai[0] += (i * 2) + 3;
        }
        return s;
    }

    private void readFormulaRecord(RecordStream stream)
    {
        if ((format_flags & 0x800) == 0)
        {
            skipRecord(stream);
            return;
        }
        readRecordBody(stream);
        int i = ByteReader.readUShort(recordData, 16) & 0xffff;
        if (cf2rule.get(i) == null)
            return;
        int k = (Integer)cf2rule.get(i);
        ConditionalRule cfe = sheet.getConditionalFormats().get(k);
        if (recordData[12] == 0)
        {
            i = ByteReader.readUShort(recordData, 18) & 0xffff;
            if ((i < 0) || (i >= cfe.getRuleCount()))
                return;
            Request cfr = cfe.getRule(i);
            cfr.operator = comparisonOperator(recordData[20], cfr.operator);
            k = recordData[21] & 0xff;
            cfr.setPriority(ByteReader.readUShort(recordData, 22));
            if (cfr.getPriority() > cfe.sheet.getMaxPriority())
                cfe.sheet.setMaxPriority(cfr.getPriority() + 1);
            if ((recordData[24] & 0xff & 1) == 0)
                return;
            cfr.setStopIfTrue((recordData[24] & 0xff & 2) != 0);
            applyCellType(cfr, k, recordData[25] != 0 ? parseFormulaAt(26, cfr.getStyle()) : 26, false, 0);
        } else
        {
            lastRow = stream.nextShort(ourBuffer);
            if ((lastRow & 0xffff) != 2170)
            {
                stream.skip(-2);
                return;
            }
            Request cfr = new Request(cfe);
            readEntry(stream, cfr);
            cfe.add(cfr);
        }
    }

    private void readSheetRows(RecordStream stream)
    {
        if ((format_flags & 0x800) == 0)
        {
            skipRecord(stream);
            return;
        }
        readRecordBody(stream);
        SpanList formats = sheet.getConditionalFormats();
        int i = formats.newRow();
        ConditionalRule cfe = formats.get(i);
        cfe.parse(recordData, recordLength & 0xffff);
        int k = ByteReader.readUShort(recordData, 2) & 0xffff;
        while (true)
        {
            cf2rule.put(k >> 1, i);
            while (true)
            {
                lastRow = stream.nextShort(ourBuffer);
                if (lastRow == 432)
                    break;
                if (lastRow != 433)
                {
                    stream.skip(-2);
                    return;
                }
                readRecordBody(stream);
                if (cfe == null)
                    cfe = formats.get(formats.getCount() - 1);
                Request cfr = new Request(cfe);
                readPageSetup(cfr);
                cfr.setPriority(cfe.sheet.getMaxPriority());
                Sheet owner = cfe.sheet;
                owner.setMaxPriority(owner.getMaxPriority() + 1);
                cfr.setStopIfTrue(true);
                cfe.add(cfr);
            }
            readRecordBody(stream);
            i = formats.newRow();
            cfe = formats.get(i);
            cfe.parse(recordData, recordLength & 0xffff);
            k = ByteReader.readUShort(recordData, 2) & 0xffff;
        }
    }

    private boolean advanceCursor()
    {
        if (filtered && !filter.accepts(cellFormatBuffer.column))
            return false;
        int i = cellTable.find(cellFormatBuffer.column, cellIndex);
        cellIndex = i;
        if (i < 0)
            cellIndex = cellTable.insert(-i - 1, cellFormatBuffer);
        cellFormat = cellTable.read(cellIndex, cellFormatBuffer, 6);
        return true;
    }

    private void readColumnWidths(RecordStream stream)
    {
        if ((format_flags & 0x400) == 0)
        {
            skipRecord(stream);
            return;
        }
        readRecordBody(stream);
        int i = ByteReader.readUShort(recordData, 0);
        MergedRegionList ls = contextLayout.mergedAreas;
        for (int j = 0; j < (i & 0xffff); j++)
        {
            RangeBounds2 ref = new RangeBounds2();
            ref.firstRow = ByteReader.readUShort(recordData, j * 8 + 2) & 0xffff;
            ref.lastRow = ByteReader.readUShort(recordData, j * 8 + 4) & 0xffff;
            ref.firstColumn = recordData[j * 8 + 6] & 0xff;
            ref.lastColumn = recordData[j * 8 + 8] & 0xff;
            ls.add(ref);
        }
    }

    private boolean commitCurrent()
    {
        cellTable.write(cellIndex, cellFormat, 6);
        if (filtered && !filter.accepts(new Cell2(cursor, cellIndex, cellFormat, (cellFormat == cellFormatBuffer))))
        {
            cellTable.remove(cellIndex, 1);
            return false;
        }
        short column = cellFormat.column;
        if (column > fmap_size)
            fmap_size = column;
        return true;
    }

    private void readStyleRecord(RecordStream stream)
    {
        if ((format_flags & 0x20) == 0)
        {
            skipRecord(stream);
            return;
        }
        readRecordBody(stream);
        int i = ByteReader.readUShort(recordData, 12) & 0xffff;
        if (i != 0)
            return;
        i = ByteReader.readUShort(recordData, 14) & 0xffff;
        int j = ByteReader.readUShort(recordData, 18) & 0xffff;
        int ai[] = new int[1];
        ai[0] = 20;
        RunList m = readExtendedData(recordData, ai, j);
        fonts.put(i, m);
    }

	private FrameView currentPageStreamPage;

	private WorkbookReader2 pageFactoryPageFactory;

	private FrameView bitsStreamPage;

	private CellStore formatTable;

	private String alternateFontName;

	private ArrayList recordList;

	private int savedIndex;

	private int savedOffset;

	private int savedCount;

	DrawingPage drawingData;

	private boolean holdDirty;

	private int keySize = 15;

	private int[] sheetStates = null;

	private int selectedState;

	private HashMap sheetIndexMap = new HashMap();

	private int savedLength;

	private DrawingPage sheetDrawingData;

	private Workbook3 document;

	private RecordStream source;

	private boolean skipEmpty;

	private boolean parsed;

	private TextStyle formatOptions;

	private void openSheetStream() {
		this.pageFactoryPageFactory.setCurrent(-1);

		// Find the page that holds the current stream
		final int index = this.colorPalette.find(this.currentIndex2, this.currentIndex);

		this.currentIndex = index;

		if (this.currentIndex <= -1) {
			this.bitsStreamPage = this.pageFactoryPageFactory.getPage(this.pageFactoryPageFactory.allocate(-1, this.boundsBuffer, 32));
		} else {
			this.currentPageStreamPage = this.colorPalette.rowAt(this.currentIndex);

			if (this.boundsBuffer == this.defaultFormat) {
				this.boundsBuffer = this.currentPageStreamPage.readRecord(new CacheEntry(), 15);
			}

			final int length = this.currentPageStreamPage.getLength();
			if (length <= 0) {
				// Nothing to copy, so just allocate 32 bytes
				this.bitsStreamPage = this.pageFactoryPageFactory.getPage(this.pageFactoryPageFactory.allocate(-1, this.boundsBuffer, 32));
			} else {
				// Allocate the buffer and copy the existing page into it
				this.bitsStreamPage = this.pageFactoryPageFactory
						.getPage(this.pageFactoryPageFactory.allocate(-1, this.boundsBuffer, Math.max(32, length)));

				this.bitsStreamPage.copyFrom(-1, this.currentPageStreamPage, -1, length, false);
			}
		}

		this.cursor = new LinesEvent(this.contextLayout, this.formatTable, this.bitsStreamPage, false);
		this.cellTable = this.bitsStreamPage;
	}

	private void readFormattedRecord(RecordStream in) {
		if ((this.flags & 0x2000) == 0 && (this.flags & 0x4000) == 0 && (this.flags & 0x800) == 0) {
			this.skipRecord(in);
			return;
		}
		this.readRecordBody(in);

		final DxfParseState pair = new DxfParseState(this.workbook);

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
					pair.format.setFillPattern(
							StyleMappings.mapElementIdUpTo18Copy(this.recordData[pos + 4] & 0xff));
					break;
				case 1: {
					final boolean[] holder = { inverse };
					pair.format.foregroundColor = this.decodeNumber(this.recordData, pos + 4, holder);
					inverse = holder[0];
					pair.format.markProperty(34);
					break;
				}
				case 2: {
					final boolean[] holder = { inverse };
					pair.format.backgroundColor = this.decodeNumber(this.recordData, pos + 4, holder);
					inverse = holder[0];
					pair.format.markProperty(35);
					break;
				}
				case 5: {
					final boolean[] holder = { inverse };
					pair.getFont().setColor(this.decodeNumber(this.recordData, pos + 4, holder));
					inverse = holder[0];
					pair.format.markProperty(16);
					break;
				}
				case 6:
					this.readCellValue(pair.format.getBorders().getBorder(4), this.recordData, pos + 4);
					break;
				case 7:
					this.readCellValue(pair.format.getBorders().getBorder(8), this.recordData, pos + 4);
					break;
				case 8:
					this.readCellValue(pair.format.getBorders().getBorder(1), this.recordData, pos + 4);
					break;
				case 9:
					this.readCellValue(pair.format.getBorders().getBorder(2), this.recordData, pos + 4);
					break;
				case 10:
					merge = pos;
					break;
				case 11:
					this.readCellValue(pair.format.getBorders().getBorder(64), this.recordData, pos + 4);
					break;
				case 12:
					this.readCellValue(pair.format.getBorders().getBorder(128), this.recordData, pos + 4);
					break;
				case 13:
					sizes = this.recordData[pos + 4] == 1;
					break;
				case 14:
					flag = this.recordData[pos + 4] == 1;
					break;
				case 15:
					pair.format.setHorizontalAlignment(StyleMappings.mapPatternCode(this.recordData[pos + 4]&0xff));
					break;
				case 16:
					pair.format.setVerticalAlignment(StyleMappings.mapRotationCode(this.recordData[pos + 4]&0xff));
					break;
				case 17:
					pair.format.setRotation(this.recordData[pos + 4]);
					break;
				case 18:
					pair.format.setIndent(ByteReader.readShort(this.recordData, pos + 4));
					break;
				case 19:
					switch(this.recordData[pos+4]) {
					case 1:
						pair.format.setReadingOrder(1);
						break;
					case 2:	
						pair.format.setReadingOrder(2);
						break;
					default:
						pair.format.setReadingOrder(0);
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
									.readShortString(this.recordData, pos + 4),
									true, 0);
					break;
				case 25:
					pair.getFont().setWeight(ByteReader.readShort(this.recordData, pos + 4));
					break;
				case 26:
					pair.getFont().setUnderline(
							StyleMappings.mapSpanCode(ByteReader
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
					pair.getFont().setHeight(
							ByteReader.readShort(this.recordData,
									pos + 4));
					break;
				case 37:
					pair.getFont().setScheme(
							StyleMappings.getVersionName(this.recordData[pos + 4]));
					break;
				case 38:
					pair.format.setFormatString(CryptoHelper
							.readShortString(this.recordData, pos + 4));
					break;
				case 41:
					pair.format.setNumberFormatId(ByteReader.readShort(this.recordData, pos + 4));
					break;
				case 43:
					pair.format.setLocked(this.recordData[pos + 4] != 0);
					break;
				case 44:
					pair.format.setHidden(this.recordData[pos + 4] != 0);
					break;
				}
				// the properties the type sets, as the binary reader marks them for the DXF writer
				FontStreamParser.markPacketProperties(pair.format, rec);
				pos += recType;
			}

			// the diagonal (property 10, at merge) once its direction flags (13 up, 14 down) are known
			if (merge != -1) {
				if (sizes && merge + 4 < this.recordData.length) {
					this.readCellValue(
							pair.format.getBorders().getBorder(32),
							this.recordData, merge + 4);
					pair.format.markProperty(1);
					pair.format.markProperty(10);
				}
				if (flag && merge + 4 < this.recordData.length) {
					this.readCellValue(
							pair.format.getBorders().getBorder(16),
							this.recordData, merge + 4);
					pair.format.markProperty(1);
					pair.format.markProperty(9);
				}
			}
		}
		this.workbook.getDifferentialFormats().add(pair.format);
	}

	// Writes the current page back unless the flush is suppressed
	private void flushSheetStream() {
		if (this.dirty2 && !this.holdDirty) {
			this.dirty2 = false;
		} else if (this.currentIndex2 > -1 && (!this.skipEmpty || this.bitsStreamPage.getLength() > 0)) {
			final FrameView page;
			if (this.currentIndex < 0) {
				this.currentIndex = this.colorPalette.insertEntry(-this.currentIndex - 1, this.bitsStreamPage, false);
				page = this.colorPalette.rowAt(this.currentIndex);
			} else {
				this.currentPageStreamPage.writeRecord(this.boundsBuffer, 13);
				this.currentPageStreamPage.setContents(this.bitsStreamPage, false);
				page = this.currentPageStreamPage;
			}
			page.setPosition(0);
		}
	}

	private void readChartRecords(final RecordStream in) {
		do {
			if (this.collectingContinue) {
				final FormatEntry n = this.readDrawingRecord2(in);
				CollectionUtils.ListUtil.add(this.workbook.getNumberFormats(), n);
				final int row = ByteReader.readWord(this.recordData, 0);
				if ((row & 0xffff) > (this.workbook.getMaxFormatIndex() & 0xffff)) {
					this.workbook.setMaxFormatIndex(row);
				}
			} else {
				this.skipRecord(in);
			}
		} while (((lastRecordId = in.nextRecord(scratch)) & 0xffff) == 0x41e);

		in.seekRelative(-2);
	}

	/** The heading and body font names: the theme's, else the locale's defaults. */
	private void resolveThemeFonts() {
		ColorScheme theme = this.workbook.getTheme();
		if (theme.majorFont != null || theme.minorFont != null) {
			this.sheetName = theme.majorFont;
			this.alternateFontName = theme.minorFont;
		} else {
			loadDefaultFonts();
		}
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

	private void readRowRecords(final RecordStream in) {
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

		in.seekRelative(-2);
	}

	private void readColumnDefinition() {
		final DefinedName cci = new DefinedName();
		cci.flags = ByteReader.readWord(this.recordData, 0);
		cci.setShortcut(this.recordData[2]);
		cci.sheetIndex = ByteReader.readWord(this.recordData, 8) & 0xffff;
		final int nameLength = this.recordData[3];
		int sourcePos = 14;

		if (cci.getNameType() == 0) {
			sourcePos = 14 + getVersion();
			cci.code = this.recordData[sourcePos - 1];
			cci.name = DefinedName.nameForCode(this.recordData[sourcePos - 1]);
		} else {
			this.stringOffsets[0] = 14;
			String name = this.getString(nameLength & 0xFF);
			sourcePos = this.stringOffsets[0];

			// check for spaces
			if (name != null && name.indexOf(' ') != -1) {
				name = StringUtils.replace(name, " ", "");
			}
			cci.name = name;

			if (cci.name != null) {
				final int in = DefinedName.builtinIndex(cci.name);
				if (in != -1) {
					cci.code = (byte) in;
					cci.name = DefinedName.nameForCode(cci.code);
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
				cci.formula = new byte[this.recordData.length - sourcePos + 2];

				System.arraycopy(this.recordData, 4, cci.formula, 0, 2);
				System.arraycopy(this.recordData, sourcePos, cci.formula, 2, cci.formula.length - 2);
				cci.formula = this.asBytes(cci.formula);
			}
		} else {
			if (xfIndex != 0) {
				cci.formula = new byte[xfIndex + 2];

				System.arraycopy(this.recordData, 4, cci.formula, 0, 2);

				System.arraycopy(this.recordData, sourcePos, cci.formula, 2, cci.formula.length - 2);
				sourcePos += cci.formula.length - 2;
				cci.formula = this.asBytes(cci.formula);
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

	private void readSheetRecord(final RecordStream in) {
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
			throw new FormulaException(6, "Invalid sheet name info");
		}
	}

	private void resetState() {
		this.cacheSize = 0;

		this.cacheIndex = 0;

		this.cursor = null;

		this.currentIndex2 = -1;

		this.dirty2 = false;
	}

	private void readCellComments(final RecordStream in) {
		if (!hasContinue) {
			// Skip all the continuation records
			do {
				skipRecord(in);

			} while (((lastRecordId = in.nextRecord(scratch)) & 0xffff) == 60);

			in.seekRelative(-2);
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

		in.seekRelative(-2);

		this.workbook.getDrawingGroup().getRecords().addAll(drawings);
	}

	private void readStyleRecords() {
		final ProtectedRange style = new ProtectedRange(this.sheet.getProtectedRanges());
		int ls = ByteReader.readWord(this.recordData, 19) & 0xFFFF;
		int rpos = 27;
		while (ls-- > 0) {
			final RangeBounds2 si = new RangeBounds2();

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

	private void readChartObject(final RecordStream in) {
		this.readRecordBody(in);

		final int[] offset = { 4 };

		// Extract object details from record
		final short objId = ByteReader.readShort(this.recordData, offset[0]);
		offset[0] += 2;

		// Construct valid object
		final FormObject object = ChartObjectFactory.create(objId, this.document);

		// Add to array of objects on sheet, set id
		this.document.getChartObjects().add(object);
		object.id = this.document.getChartObjects().getCount();

		final int objOpts = ByteReader.readShort(this.recordData, offset[0]);
		offset[0] += 2;

		object.setVisible((objOpts & 0x1) != 0);

		if (objId == 4) {
			((ListObject) object).setUseFormula((objOpts & 0x2) != 0);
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
			final ListObject gobj = (ListObject) object;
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
			final ListObject go = (ListObject) object;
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

		object.name = this.readCountedString(this.recordData, offset);
		object.altText = this.readCountedString(this.recordData, offset);
		object.macro = this.readCountedString(this.recordData, offset);
		object.setFormula(this.readCountedString(this.recordData, offset));
		object.setLinkedCell(this.readCountedString(this.recordData, offset));
		if (propSansFmla) {
			final String fmla = this.readCountedString(this.recordData, offset);
			if (objId == 4) {
				((ListObject) object).formula = fmla;
			}
		}

		// Get datapoints
		if (numPoints > 0 && object.supportsDataPoints()) {
			final DataPointList data = object.getDataPoints();
			for (int i = 0; i < Math.abs(numPoints); i++) {
				final FormItem datapoint = new FormItem(object);
				data.add(datapoint);
				datapoint.label = this.readCountedString(this.recordData, offset);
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
					datapoint.setValue((Object) (this.readCountedString(this.recordData, offset)));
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
								.setValue((Object) (this.readCountedString(this.recordData, offset)));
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
			((TextObject) object).text = this.readCountedString(this.recordData, offset);
			break;
		case 4: {
			final ListObject go = (ListObject) object;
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
				ls[j] = this.readCountedString(this.recordData, offset);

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
			((ListObject) object).setSourceName(tempStr);
		}

		// Object content: 1 is a string, 2 is a short value
		final int flags = this.recordData[offset[0]];
		offset[0]++;
		switch (flags) {
		case 1:
			tempStr = this.readCountedString(this.recordData, offset);

			object.content = tempStr;
			break;
		case 2:
			final short imageIndex = ByteReader.readShort(this.recordData, offset[0]);
			object.content = imageIndex;
			break;
		}
	}

    ContinuedRecordReader recordReader;
    private ArrayList pendingStyles;
    private ResourceIdMapper contextResourceIdMapper;
    private ArrayList pendingFonts;
    private boolean inChartStream;
    private boolean inMacroStream;
    private boolean inDialogStream;
    private int substreamDepth;
    private boolean reachedEnd;
    private int defaultFormatIndex = 15;
    int formulaOffset;
    private int sheetIndex;
    private PartContent documentCompoundFile;
    boolean uses1904Dates;
    private HashMap formatExtensions;
    private boolean needsReindex;
    private boolean hasVbaProject;
    private boolean hasPivotTables;
    boolean deferFormats;
    private boolean hasExternalLinks;
    private boolean hasCustomXml;

    private void loadEmbeddedObjects() {
        for (int i = 0; i < this.workbook.getCount(); i++) {
            if (this.workbook.get(i).getShapeList() != null && this.workbook.get(i).getOleObjects().getCount() != 0) {
                for (OleObject object : (Iterable<OleObject>) this.workbook.get(i).getOleObjects()) {
                    int objectId = object.getObjectIndex();
                    if (objectId > this.workbook.maxObjectId) {
                        this.workbook.maxObjectId = object.getObjectIndex();
                    }
                    if (object.isLinkedToFile() || object.isLoaded()) {
                        continue;
                    }
                    // embedded objects live in storages named "MBD" + hex id
                    String storageName = "MBD" + String.format("%08X", object.getObjectIndex());
                    SettingsCache storage = this.documentCompoundFile.getRoot().getStorage(storageName);
                    object.setAspect(storage.getClassId());
                    app.chart.common.util.io.BufferedByteStream stream;
                    if (storage.find("\u0001Ole10Native") != null) {
                        stream = storage.readStream("\u0001Ole10Native");
                        object.setPackage(true);
                    } else if (storage.find("\u0001Ole") != null) {
                        stream = null;
                        object.setFormatId(OleFormats.parseHeader(null, null, storage, null).getFormatId());
                        boolean extractable;
                        if (object.getFormatId() == 33) {
                            if (storage.getStorage("MAPIMessage") != null) {
                                app.chart.common.util.Guid classId = storage.getClassId();
                                storage = storage.getStorage("MAPIMessage");
                                storage.setClassId(classId);
                            }
                            extractable = false;
                        } else if (object.getFormatId() == 255 && storage.readStream("Package") != null) {
                            storage.getClassId();
                            stream = storage.readStream("Package");
                            int type = OleFormats.parseStream(stream).getFormatId();
                            object.setFormatId(type);
                            extractable = OleFormats.isExtractable(type);
                        } else {
                            extractable = false;
                        }
                        if (!extractable) {
                            // keep the whole storage as a compound file
                            PartContent file = new PartContent(storage);
                            stream = new app.chart.common.util.io.BufferedByteStream();
                            file.save(stream);
                        }
                    } else {
                        stream = storage.readStream("CONTENTS");
                        storage.removeEntry("CONTENTS");
                    }
                    if (stream == null) {
                        continue;
                    }
                    this.documentCompoundFile.getRoot().removeEntry(storageName);
                    object.setModified(false);
                    if (object.isPackageSet()) {
                        object.loadFromStream(stream);
                        continue;
                    }
                    object.setData(stream.toByteArray());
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
            this.bookWorkbook4.getTheme().themeVersion = i;
        }
        app.chart.common.util.io.BufferedByteStream byteArrayOutputStream = new app.chart.common.util.io.BufferedByteStream();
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
            ColorScheme workbookBase = null;
            boolean z = false;
            if (byteArrayOutputStream.length() != 0) {
                byteArrayOutputStream.seek(0L);
                app.archive.zip.ZipArchive of = app.archive.zip.ZipArchive.of(byteArrayOutputStream);
                if (of.contains("theme/theme/theme1.xml", true) != -1) {
                    app.chart.common.util.io.ArchiveInput entryAt = of.openEntry(of.findEntry("theme/theme/theme1.xml"));
                    try {
                        workbookBase = ThemeReader.parse(entryAt, null, true);
                    } finally {
                        entryAt.close();
                    }
                    z = true;
                }
                of.close();
            } else if (i == 124226) {
                workbookBase = ThemeReader.fromTemplate(BuiltinThemes.defaultTheme());
            }
            if (workbookBase == null) {
                return;
            }
            new ThemeApplier(this.bookWorkbook4).apply(workbookBase, z);
            if (this.pendingRecords == null) {
                resolveThemeFonts();
                if (this.sheetName == null && this.alternateFontName == null) {
                    return;
                }
                java.util.Iterator it = this.workbook.formats.iterator();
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
                app.chart.common.util.io.BufferedByteStream stream = this.documentCompoundFile.getRoot().readStream("XML");
                if (stream != null) {
                    this.documentCompoundFile.getRoot().removeEntry("XML");
                    TextCodec.forXml().detectEncoding(stream.getBuffer());
                    XmlDocument xml = null;
                    XmlPartHandler handler = null;
                    try {
                        xml = XmlParser.parse(stream);
                        handler = new XmlPartHandler(this.bookWorkbook4);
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
            ChartHolder cache = null;
            while (checkRecord(recordStream, false)) {
                int id = this.lastRecordId;
                if (id == 213) {
                    readRecordBody(recordStream);
                    cache = new PivotTable2(this.workbook.getPivotCaches());
                    this.workbook.getPivotCaches().add(cache);
                    if ((cache.streamId = app.chart.common.util.ByteReader.readShort(this.recordData, 0) & 0xffff) > this.workbook.getPivotCaches().maxStreamId) {
                        this.workbook.getPivotCaches().maxStreamId = cache.streamId;
                    }
                } else if (id == 227) {
                    readRecordBody(recordStream);
                    byte type = (byte) (app.chart.common.util.ByteReader.readShort(this.recordData, 0) & 0xffff);
                    PivotSource source = PivotSource.create(cache, type);
                    cache.source = source;
                    if (type == 1) {
                        readRowRecords(recordStream, (SourceRange) source);
                    } else if (type == 2 || type == 8) {
                        readExternalSource(recordStream, (ExternalSource) cache.source);
                    } else if (type == 4) {
                        readTables(recordStream, (FieldDescriptor) source);
                    }
                } else {
                    skipRecord(recordStream);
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
                ListUtil.append(this.pendingStyles, this.recordData);
            } else {
                skipRecord(recordStream);
            }
        } while (((this.lastRecordId = recordStream.nextRecord(this.scratch)) & 0xffff) == 659);
        recordStream.seekRelative(-2);
    }

    private void readSupportingLink(RecordStream recordStream) {
        (this.recordReader = new ContinuedRecordReader(recordStream)).begin();
        if (this.workbook.getExternalLinks() == null) {
            this.workbook.setExternalLinks(new ExternalSheetTable());
        }
        ChartData3 externalBook = new ChartData3();
        ContinuedRecordReader reader = this.recordReader;
        if ((reader.length & 0xffff) == 4) {
            byte[] data = reader.data;
            if (data[2] == 1 && data[3] == 4) {
                // reference to this workbook
                externalBook.setKind(1);
                this.workbook.setSelfLinkIndex(this.workbook.getExternalLinks().getCount());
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
            ChartData3.checkPath(externalBook.getPath());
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
            ExternName externalName = new ExternName(externalBook);
            externalName.setFlags(this.recordReader.readShort());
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
            ListUtil.append(externalBook.getNames(), externalName);
        }
        this.recordReader.end();
        this.workbook.getExternalLinks().add(externalBook);
        while (((this.lastRecordId = recordStream.nextRecord(this.scratch)) & 0xffff) == 89) {
            readGlyphs(recordStream, externalBook);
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
        StyleTable tableStyles = this.workbook.getTableStyles();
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
            this.workbook.getPalette().mapColorToIndex(color, i + 8);
        }
    }

    private void readTableStyle(RecordStream recordStream) {
        readRecordBody(recordStream);
        int nameLength = app.chart.common.util.ByteReader.readShort(this.recordData, 18) & 0xffff;
        String name = TextCodec.utf16().decode(this.recordData, 20, nameLength * 2);
        int index = this.workbook.getTableStyles().findOrAdd(name);
        TableStyle style = this.workbook.getTableStyles().get(index);
        style.setPivot((this.recordData[12] & 0xff & 2) != 0);
        style.setTable((this.recordData[12] & 0xff & 4) != 0);
        style.getElements().clear();
        while ((this.lastRecordId = recordStream.nextRecord(this.scratch)) == 2192) {
            readFrame(style, recordStream);
        }
        recordStream.seekRelative(-2);
    }

    private void flushFormats(RecordStream recordStream) {
        resolveThemeFonts();
        if (this.pendingFonts != null || this.pendingRecords != null) {
            java.util.ArrayList<TableStyleElement> formats = this.workbook.formats;
            int styleIndex = 0;
            if (this.pendingFonts != null) {
                for (int i = 0; i < this.pendingFonts.size(); i++) {
                    addSheet((byte[]) this.pendingFonts.get(i));
                }
            } else {
                formats.clear();
            }
            this.pendingFonts = null;
            for (int i = 0; i < this.pendingRecords.size(); i++) {
                byte[] data = (byte[]) this.pendingRecords.get(i);
                TableStyleElement format = new TableStyleElement(this.workbook);
                readRowRecord(format, data);
                formats.add(format);
                if (this.formatExtensions != null && this.formatExtensions.get(i) != null && ((RunList) this.formatExtensions.get(i)).applyTo(format, this.sheetName, this.alternateFontName) && i == 15) {
                    this.workbook.getDefaultStyles().set(0, format.getFormatId());
                }
            }
            if (this.pendingStyles != null) {
                for (; styleIndex < this.pendingStyles.size(); styleIndex++) {
                    readStyleName((byte[]) this.pendingStyles.get(styleIndex));
                }
            }
            this.workbook.finishFormats();
            // The cells' format indexes are clamped to the last cell format read (maxLevel).
            this.maxLevel = this.pendingRecords.size() - 1;
            this.pendingRecords = null;
        }
        readRecordBody(recordStream);
        dispatchRecord(recordStream);
    }

    /** Hands the record just read back to the record loop: the stream steps back to its header. */
    private void dispatchRecord(RecordStream recordStream) {
        recordStream.seekRelative(-((this.recordLength & 0xffff) + 4));
    }

    private void readFontRecords(RecordStream recordStream) {
        if (this.deferFormats && this.pendingFonts == null) {
            this.pendingFonts = new ArrayList<>();
        }
        do {
            if (this.deferFormats) {
                readRecordBody(recordStream);
                ListUtil.append(this.pendingFonts, this.recordData);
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
        this.bookWorkbook4.getWindowBounds().setLeft(app.chart.common.util.ByteReader.readShort(this.recordData, 0));
        this.bookWorkbook4.getWindowBounds().setTop(app.chart.common.util.ByteReader.readShort(this.recordData, 2));
        this.bookWorkbook4.getWindowBounds().setWidth(app.chart.common.util.ByteReader.readShort(this.recordData, 4));
        this.bookWorkbook4.getWindowBounds().setHeight(app.chart.common.util.ByteReader.readShort(this.recordData, 6));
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
        if (this.workbook.getNames().getCount() > 0) {
            DefinedName entry = this.workbook.getNames().get(this.workbook.getNames().getCount() - 1);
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
            entry.setComment(label);
        }
    }

    private void readNameRecords(RecordStream recordStream) {
        do {
            if ((this.flags & 0x1000000) != 0) {
                readRecordBody(recordStream);
                readColumnDefinition();
            } else {
                skipRecord(recordStream);
            }
        } while (((this.lastRecordId = recordStream.nextRecord(this.scratch)) & 0xffff) == 24);
        recordStream.seekRelative(-2);
    }

    private SharedFormulaInfo readRangeFormula(RecordStream recordStream) {
        readRecordBody(recordStream);
        RangeBounds2 range = new RangeBounds2();
        range.firstRow = app.chart.common.util.ByteReader.readShort(this.recordData, 0) & 0xffff;
        range.lastRow = app.chart.common.util.ByteReader.readShort(this.recordData, 2) & 0xffff;
        byte[] data = this.recordData;
        range.firstColumn = data[4] & 0xff;
        range.lastColumn = data[5] & 0xff;
        int total = 0xffff & this.recordLength;
        int formulaOffset = this.formulaOffset;
        byte[] formula = copyRange(data, formulaOffset + 8, total);
        byte[] bytes = asBytes(formula);
        return new SharedFormulaInfo(range, bytes);
    }

    private static byte[] copyRange(byte[] data, int start, int end) {
        int from = Math.max(0, Math.min(start, data.length));
        int to = Math.max(from, Math.min(end, data.length));
        return Arrays.copyOfRange(data, from, to);
    }

    private RangeAnchor readRangeAnchor(RecordStream recordStream) {
        readRecordBody(recordStream);
        RangeAnchor anchor = new RangeAnchor();
        RangeBounds2 range = new RangeBounds2();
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

    private SharedFormulaInfo readPlainRangeFormula(RecordStream recordStream) {
        readRecordBody(recordStream);
        RangeBounds2 range = new RangeBounds2();
        range.firstRow = app.chart.common.util.ByteReader.readShort(this.recordData, 0) & 0xffff;
        range.lastRow = app.chart.common.util.ByteReader.readShort(this.recordData, 2) & 0xffff;
        byte[] data = this.recordData;
        range.firstColumn = data[4] & 0xff;
        range.lastColumn = data[5] & 0xff;
        byte[] formula = copyRange(data, 8, 0xffff & this.recordLength);
        byte[] bytes = asBytes(formula);
        return new SharedFormulaInfo(range, bytes);
    }

    int getVersion() {
        return 2;
    }

    private Workbook4 model;

    private ReaderState readerState;

    private boolean rowBlocksRequired;

    private int lastFontIndex = 15;
    private boolean inheritStyleFlags;
    private boolean auxFlag;
    private boolean spareFlag;
    private boolean reserveFlag;

    int readRowRecord(TableStyleElement cfRule, byte[] bytes) {
        int fontNumber = parseRecordHeader(cfRule, bytes);
        if (((bytes[7] & 255) > 90 || (bytes[7] & 255) == 255) && (bytes[7] & 255) != 255) {
            cfRule.setRotation(90 - (bytes[7] & 255));
        } else {
            cfRule.setRotation(bytes[7] & 255);
        }
        int indentFlags = bytes[8] & 255;
        cfRule.indent = (byte) (indentFlags & 15);
        if ((indentFlags & 16) == 0) {
            cfRule.setShrinkToFit(false);
        } else {
            cfRule.setShrinkToFit(true);
        }
        cfRule.setReadingOrder((indentFlags & 192) >> 6);
        setCellBorders(cfRule, bytes[10] & 255 & 15, 1);
        setCellBorders(cfRule, (bytes[10] & 255 & 240) >> 4, 2);
        setCellBorders(cfRule, bytes[11] & 255 & 15, 4);
        setCellBorders(cfRule, (bytes[11] & 255 & 240) >> 4, 8);
        int leftColor = bytes[12] & 255 & 127;
        if (leftColor < 0 || leftColor >= 64) {
            cfRule.getBorders().get(1).color.set(Band.SYSTEM, leftColor);
        } else {
            cfRule.getBorders().get(1).color.set(Band.INDEXED, leftColor);
        }
        int rightColorLow = ((bytes[12] & 255) & 128) >> 7;
        int rightColorHigh = ((bytes[13] & 255) & 63) << 1;
        int rightColor = rightColorLow + rightColorHigh;
        if (rightColor < 0 || rightColor >= 64) {
            cfRule.getBorders().get(2).color.set(Band.SYSTEM, rightColor);
        } else {
            cfRule.getBorders().get(2).color.set(Band.INDEXED, rightColor);
        }
        int diagonalFlags = (bytes[13] & 255 & 192) >> 6;
        int topColor = bytes[14] & 255 & 127;
        if (topColor < 0 || topColor >= 64) {
            cfRule.getBorders().get(4).color.set(Band.SYSTEM, topColor);
        } else {
            cfRule.getBorders().get(4).color.set(Band.INDEXED, topColor);
        }
        int bottomColorLow = ((bytes[14] & 255) & 128) >> 7;
        int bottomColorHigh = ((bytes[15] & 255) & 63) << 1;
        int bottomColor = bottomColorLow + bottomColorHigh;
        if (bottomColor < 0 || bottomColor >= 64) {
            cfRule.getBorders().get(8).color.set(Band.SYSTEM, bottomColor);
        } else {
            cfRule.getBorders().get(8).color.set(Band.INDEXED, bottomColor);
        }
        int diagonalColorLow = ((bytes[15] & 255) & 192) >> 6;
        int diagonalColorHigh = ((bytes[16] & 255) & 31) << 2;
        int diagonalColor = diagonalColorLow + diagonalColorHigh;
        Band region = new Band(false);
        if (diagonalColor < 0 || diagonalColor >= 64) {
            region.set(Band.SYSTEM, diagonalColor);
        } else {
            region.set(Band.INDEXED, diagonalColor);
        }
        int diagonalStyleLow = ((bytes[16] & 255) & 224) >> 5;
        int diagonalStyleHigh = ((bytes[17] & 255) & 1) << 3;
        int diagonalStyle = diagonalStyleLow + diagonalStyleHigh;
        // the diagonal flags select border slot 16, 32 or both
        if (diagonalFlags == 1) {
            cfRule.getBorders().get(16).color = region;
            setCellBorders(cfRule, diagonalStyle, 16);
        } else if (diagonalFlags == 2) {
            cfRule.getBorders().get(32).color = region;
            setCellBorders(cfRule, diagonalStyle, 32);
        } else if (diagonalFlags == 3) {
            cfRule.getBorders().get(16).color = region;
            setCellBorders(cfRule, diagonalStyle, 16);
            cfRule.getBorders().get(32).color = region;
            setCellBorders(cfRule, diagonalStyle, 32);
        }
        int fillPattern = ((bytes[17] & 255) & 252) >> 2;
        cfRule.setFillPattern(fillPattern);
        setBorderStyle(cfRule, ByteReader.readShort(bytes, 18));
        if ((bytes[19] & 255 & 64) != 0) {
            cfRule.setExtendedFlag(true);
        }
        readCellFlags(cfRule, bytes, 9);
        return fontNumber;
    }

    Band decodeNumber(byte[] bytes, int i, boolean[] outFlag) {
        outFlag[0] = false;
        int colorType = (bytes[i] & 255 & 254) >> 1;
        Band region = new Band(false);
        region.setTint(ByteReader.readShort(bytes, i + 2) / 32767.0d);
        if (colorType != 0) {
            if (colorType != 1) {
                if (colorType == 2) {
                    int rgbOffset = i + 4;
                    region.set(Band.ARGB, ((bytes[rgbOffset] & 255) << 16) + ((bytes[rgbOffset + 1] & 255) << 8) + (bytes[rgbOffset + 2] & 255));
                    return region;
                } else if (colorType != 3) {
                    if (colorType == 4) {
                        outFlag[0] = true;
                        return region;
                    }
                    region.setAuto(true);
                    return region;
                } else if ((bytes[i + 1] & 255) < 64) {
                    region.set(Band.THEME, bytes[i + 1] & 255);
                    return region;
                } else {
                    region.setAuto(true);
                    return region;
                }
            } else if ((bytes[i + 1] & 255) < 64) {
                region.set(Band.INDEXED, bytes[i + 1] & 255);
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

    String quoteName(String prefix, String reference) {
        StringBuilder builder;
        if (prefix != null && !"".equals(prefix)) {
            if (NameUtil.needsQuotes(prefix)) {
                builder = new StringBuilder();
                builder.append("'");
                builder.append(StringUtils.replace(prefix, "'", "''"));
                builder.append("'!");
            } else {
                builder = new StringBuilder();
                builder.append(prefix);
                builder.append("!");
            }
            prefix = builder.toString();
            return prefix + reference;
        }
        return reference;
    }

    String readStringRecord(byte[] data) {
        this.stringOffsets[0] = 2;
        return readString(data, this.stringOffsets);
    }

    String readUnicodeString(byte[] data, int[] offsets) {
        int i = offsets[0];
        int charCount = data[i] & 255;
        int flagOffset = i + 1;
        byte encodingFlag = data[flagOffset];
        boolean singleByte = true;
        int textStart = flagOffset;
        if (encodingFlag == 0) {
            textStart = i + 2;
        } else if (encodingFlag == 1) {
            textStart = i + 2;
            singleByte = false;
        }
        // two bytes per character when the string is not compressed
        offsets[0] = textStart + charCount + (singleByte ? 0 : charCount);
        return StringCodec.decodeString(data, textStart, singleByte, charCount);
    }

    String readStringAt(byte[] data, int[] offsets, int i) {
        return StringCodec.readPaddedString(data, offsets, i);
    }

    void setCompressed(int i, boolean z) {
    }

    private int existingCount;
    PartContent currentDimensionCellDimension;


    void loadWorkbook(ArchiveInput input) throws IOException {
        RecordStream stream = new RecordStream(input);
        decode(stream);
        reset();
    }

    /** Reads the globals and then the sheets of the record stream into the book. */
    void decode(RecordStream stream) throws IOException {
        this.workbook.prepareLoad();
        if (!this.collectingContinue) {
            this.workbook.getSignTable().reset();
        }
        readGlobals(stream);
        Workbook4 documentModel = this.workbook;
        this.existingCount = documentModel.getCount();
        this.lastFontIndex = this.workbook.getSignTable().getCount() - 1;
        int allocateSlot = allocateSlot();
        for (int i = 0; i < this.workbook.getCount(); i++) {
            this.workbook.getRefTable().add(allocateSlot, i, i);
        }
        readSheets(stream);
        finishWorkbook();
    }

    void readSheetView(Annotation2 font, byte[] data) {
        int e = ByteReader.readUShort(data, 0);
        int i = e & 65535;
        if (i > 0) {
            font.setHeight(e);
        }
        font.setDefaultSize(12);
        if ((data[2] & 255 & 1) == 1) {
            font.setWeight(700);
        } else {
            font.setWeight(400);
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
        int colorIndex = ByteReader.readUShort(data, 4) & 65535;
        Band color = font.getColorSetting();
        if (colorIndex >= 64 || colorIndex < 0) {
            color.setAuto(true);
        } else {
            color.set(Band.INDEXED, colorIndex);
        }
        font.setColor(color);
        font.setWeight(ByteReader.readUShort(data, 6));
        int escapement = data[8];
        if (escapement != 1) {
            if (escapement == 2) {
                font.setSubscript(true);
            }
        } else {
            font.setSuperscript(true);
        }
        int underline = data[10];
        if (underline != 1) {
            if (underline != 2) {
                if (underline != 33) {
                    if (underline != 34) {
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
        int a = FONT_STYLE_TABLE.indexOf(font.getName());
        if (a == 0 || a == 1) {
            font.setWeight(700);
        } else if (a == 2 || a == 3) {
            font.setItalic(true);
        }
    }

    void readCellValue(BorderSide side, byte[] data, int i) {
        boolean[] outFlag = {false};
        side.color = decodeNumber(data, i, outFlag);
        boolean z = outFlag[0];
        side.setStyle(StyleMappings.mapIdentityUpTo13(this.recordData[i + 8] & 255));
    }

    void readPageSetup(Request request) {
        byte b = this.recordData[0];
        if (b == 1) {
            request.setKind(0);
        } else if (b == 2) {
            request.setKind(1);
        }
        int operatorCode = this.recordData[1];
        if (operatorCode == 0) {
            request.operator = 6;
        } else if (operatorCode == 1) {
            request.operator = 0;
        } else if (operatorCode == 2) {
            request.operator = 7;
        } else if (operatorCode == 3) {
            request.operator = 1;
        } else if (operatorCode == 4) {
            request.operator = 8;
        } else if (operatorCode == 5) {
            request.operator = 2;
        } else if (operatorCode == 6) {
            request.operator = 4;
        } else if (operatorCode == 7) {
            request.operator = 3;
        } else if (operatorCode == 8) {
            request.operator = 5;
        }
        short firstFormulaLength = ByteReader.readShort(this.recordData, 2);
        int parseFormatProperties = parseFormatProperties(this.recordData, 6, request.getStyle());
        byte[] data = new byte[firstFormulaLength + 2];
        System.arraycopy(ByteReader.toShortBytes((int) firstFormulaLength), 0, data, 0, 2);
        System.arraycopy(this.recordData, parseFormatProperties, data, 2, firstFormulaLength);
        request.setFirstFormula(data);
        if (request.operator == 0 || request.operator == 7) {
            int i = parseFormatProperties + firstFormulaLength;
            short secondFormulaLength = ByteReader.readShort(this.recordData, 4);
            byte[] secondFormula = new byte[secondFormulaLength + 2];
            System.arraycopy(ByteReader.toShortBytes((int) secondFormulaLength), 0, secondFormula, 0, 2);
            System.arraycopy(this.recordData, i, secondFormula, 2, secondFormulaLength);
            request.setSecondFormula(secondFormula);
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
        this.workbook.getRefTable().clear();
        int i = e & 65535;
        if (i * 6 + 2 > this.recordData.length) {
            int length = (this.recordData.length - 2) / 6;
            for (int j = 0; j < length; j++) {
                int bookIndex = ByteReader.readUShort(this.recordData, (j * 6) + 2);
                int firstSheet = ByteReader.readUShort(this.recordData, (j * 6) + 4);
                int lastSheet = ByteReader.readUShort(this.recordData, (j * 6) + 6);
                this.workbook.getRefTable().add(bookIndex & 65535, firstSheet & 65535, lastSheet & 65535);
            }
            // the remaining entries follow in CONTINUE records
            while (true) {
                this.lastRecordId = stream.readRecordHeader(this.headerBuffer);
                if ((this.lastRecordId & 65535) == 60) {
                    readRecordBody(stream);
                    int entryCount = this.recordData.length / 6;
                    for (int j = 0; j < entryCount; j++) {
                        int bookIndex = ByteReader.readUShort(this.recordData, j * 6);
                        int firstSheet = ByteReader.readUShort(this.recordData, (j * 6) + 2);
                        int lastSheet = ByteReader.readUShort(this.recordData, (j * 6) + 4);
                        this.workbook.getRefTable().add(bookIndex & 65535, firstSheet & 65535, lastSheet & 65535);
                    }
                } else {
                    stream.moveBy(-2);
                    return;
                }
            }
        } else {
            for (int j = 0; j < i; j++) {
                int bookIndex = ByteReader.readUShort(this.recordData, (j * 6) + 2);
                int firstSheet = ByteReader.readUShort(this.recordData, (j * 6) + 4);
                int lastSheet = ByteReader.readUShort(this.recordData, (j * 6) + 6);
                this.workbook.getRefTable().add(bookIndex & 65535, firstSheet & 65535, lastSheet & 65535);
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
        for (int j = 0; j < i && j < 1024; j++) {
            int breakAt = (ByteReader.readUShort(this.recordData, (j * 6) + 2) & 65535) & 65535;
            int first = (ByteReader.readUShort(this.recordData, (j * 6) + 4) & 65535) & 65535;
            int last = (65535 & ByteReader.readUShort(this.recordData, (j * 6) + 6)) & 65535;
            if (last < first) {
                int swap = last;
                last = first;
                first = swap;
            }
            if (pageBreaks != null) {
                pageBreaks.addBreakRange(breakAt, first, last);
            } else {
                rangeHandler.add(first, last, breakAt);
            }
        }
    }

    void readDrawing(RecordStream stream, Spec spec) {
        int i;
        ShapeList pictures;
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
            pictures = new ShapeList(this.workbook, this.sheet, this.workbook.getHeaderFooterDrawing(), spec, b);
            spec.setPictures(pictures);
            pictures.getIndexTree().getHeader().maxShapeId = ByteReader.readInt(this.recordData, 30);
            pictures.getIndexTree().getHeader().savedShapes = ByteReader.readInt(this.recordData, 34);
            i = 46 + (ByteReader.readInt(this.recordData, 50) + 8);
        }
        if (pictures == null) {
            pictures = spec.getPictures();
        }
        int shapeNumber = 1;
        NamedTag shape = null;
        // drawing records: shape container, shape, property table, client anchor
        while (i < (this.recordLength & 65535)) {
            switch (ByteReader.readUShort(this.recordData, i + 2)) {
                case 61444:
                    shape = new NamedTag(pictures);
                    shape.setData((byte[]) null);
                    shape.applyFormat(shapeNumber);
                    pictures.registerShape(shape);
                    i += 8;
                    shapeNumber++;
                    continue;
                case 61450:
                    shape.getShapeData().getShapeInfo().setShapeType((short) ((ByteReader.readUShort(this.recordData, i) & 65535) >> 4));
                    i += 8;
                    shape.getShapeData().getShapeInfo().setShapeId(ByteReader.readInt(this.recordData, i));
                    shape.getShapeData().getShapeInfo().setShapeFlags(ByteReader.readInt(this.recordData, i + 4));
                    break;
                case 61451:
                    shape.getShapeData().getProperties().clear();
                    int propertyCount = ByteReader.readShort(this.recordData, i) >> 4;
                    i += 8;
                    int entryOffset = i;
                    // complex property data follows the fixed-size property entries
                    i = i + (propertyCount * 6);
                    for (int j = 0; j < propertyCount; j++) {
                        int e = ByteReader.readUShort(this.recordData, entryOffset);
                        int a = ByteReader.readInt(this.recordData, entryOffset + 2);
                        if ((e & 65535 & 32768) != 0) {
                            if (a != 0) {
                                if (a < 0 || i < 0 || a > this.recordData.length - i) {
                                    return;
                                }
                                byte[] data = new byte[a];
                                System.arraycopy(this.recordData, i, data, 0, a);
                                shape.getShapeData().getProperties().setProperty(e, 4, data);
                                i += a;
                            }
                        } else {
                            shape.getShapeData().getProperties().setProperty(e, 0, Integer.valueOf(a));
                        }
                        entryOffset += 6;
                    }
                    continue;
                case 61456:
                    i += 8;
                    shape.setCoordinates(0, false, 0.0d, 0.0d, ByteReader.readInt(this.recordData, i), ByteReader.readInt(this.recordData, i + 4));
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
            if (spec.oddHeader == null) {
                spec.oddHeader = new String[3];
            }
            Spec.splitSections(text, spec.oddHeader);
            return;
        }
        if (spec.oddFooter == null) {
            spec.oddFooter = new String[3];
        }
        Spec.splitSections(text, spec.oddFooter);
    }

    void setBorderStyle(TableStyleElement cfRule, int i) {
        if (cfRule.getFillPattern() == 0) {
            cfRule.foregroundColor.setAuto(true);
            cfRule.backgroundColor.setAuto(true);
            return;
        }
        cfRule.markProperty(33);
        int foregroundIndex = i & 127;
        if (foregroundIndex < 0 || foregroundIndex >= 64) {
            cfRule.foregroundColor.setAuto(true);
        } else {
            cfRule.foregroundColor.set(Band.INDEXED, foregroundIndex);
            cfRule.markProperty(34);
        }
        int backgroundIndex = (i >> 7) & 127;
        if (backgroundIndex < 0 || backgroundIndex >= 64) {
            cfRule.backgroundColor.setAuto(true);
        } else {
            cfRule.backgroundColor.set(Band.INDEXED, backgroundIndex);
            cfRule.markProperty(35);
        }
    }

    void setCellBorders(TableStyleElement cfRule, int lineStyle, int sideBit) {
        BorderSide side;
        switch (lineStyle) {
            case 1:
                side = cfRule.getBorders().get(sideBit);
                break;
            case 2:
                side = cfRule.getBorders().get(sideBit);
                break;
            case 3:
                side = cfRule.getBorders().get(sideBit);
                break;
            case 4:
                side = cfRule.getBorders().get(sideBit);
                break;
            case 5:
                side = cfRule.getBorders().get(sideBit);
                break;
            case 6:
                side = cfRule.getBorders().get(sideBit);
                break;
            case 7:
                side = cfRule.getBorders().get(sideBit);
                break;
            case 8:
                side = cfRule.getBorders().get(sideBit);
                break;
            case 9:
                side = cfRule.getBorders().get(sideBit);
                break;
            case 10:
                side = cfRule.getBorders().get(sideBit);
                break;
            case 11:
                side = cfRule.getBorders().get(sideBit);
                break;
            case 12:
                side = cfRule.getBorders().get(sideBit);
                break;
            case 13:
                side = cfRule.getBorders().get(sideBit);
                break;
            default:
                cfRule.markInvalid();
                return;
        }
        side.setStyle(lineStyle);
    }

    void readCellFlags(TableStyleElement cfRule, byte[] data, int i) {
        if (cfRule.isCellFormat()) {
            cfRule.attributeFlags = (byte) (data[i] & 255 & 252);
            if (!cfRule.isApplied() && this.inheritStyleFlags && (cfRule.parentIndex <= 0 || cfRule.parentIndex >= cfRule.getOwner().getCellStyles().size() || !cfRule.getOwner().getCellStyles().get(cfRule.parentIndex).isApplied())) {
                cfRule.setStandalone(true);
            }
        } else {
            // style records store these flags inverted
            cfRule.attributeFlags = (byte) (252 & (~(data[i] & 255)));
        }
    }

    void openWorkbook(PartContent document, ArchiveInput input) throws Exception {
        if (VbaProjectInfo.isPresent(document)) {
            this.workbook.setHasVbaProject(true);
            this.workbook.setVbaProject(new VbaProjectInfo(document));
        }
        this.cellStyleTable = document;
        this.documentCompoundFile = this.currentDimensionCellDimension = this.cryptoStream = this.partContent = document;
        this.workbook.getSettings().getOptions().loading = true;
        readDocument(document, input);
        SettingsCache vbaEntry = document.getRoot().getCache("_VBA_PROJECT_CUR");
        if (vbaEntry != null) {
            if (this.workbook.isMacroEnabled()) {
                this.workbook.setVbaLoader(new VbaLoader(this.workbook, vbaEntry, null));
            }
            document.getRoot().removeEntry("_VBA_PROJECT_CUR");
        }
        if ((this.flags & 8388608) != 0) {
            try {
                readDocumentProperties(this.currentDimensionCellDimension, this.workbook);
            } catch (Exception e) {
                // failures here do not stop loading
            }
        }
        this.workbook.getSettings().getOptions().loading = false;
    }

    // The readers of spreadsheet records: headers, cells, shared strings, names, shapes and
    // continued data.
    /**
     * Reads the header record
     */
    int parseRecordHeader(TableStyleElement s, byte[] d)
    {
      int fi = applyFont(s, ByteReader.readShort(d, 0) & 0xffff);
      applyCellStyle(s, 0xffff & ByteReader.readShort(d, 2));

      s.setLocked((d[4] & 0xff & 0x01) != 0);
      s.setHidden((d[4] & 0xff & 0x02) != 0);

      if ((d[4] & 0xff & 0x08) != 0) {
    	  s.setQuotePrefix(true);
      }

      s.setCellFormat((d[4] & 0xff & 0x04) == 0);

      if (!s.isCellFormat()) {
    	  s.parentIndex = 0xfff;
      } else if ((d[5] & 0xff) == 0xff) {
        if ((d[4] & 0xff & 0xf0) == 0xf0) {
          // All twelve bits set
          s.parentIndex = 0x0;
        } else {
          s.parentIndex = ((d[4] & 0xff & 0xf0) >> 4) + ((d[5] & 0xff) << 4);
        }
      } else {
    	  s.parentIndex = ((d[4] & 0xff & 0xf0) >> 4) + ((d[5] & 0xff) << 4);
      }

      int excelVerticalAlignment = ((d[6] & 0xff & 0x07));
      hasErrors = false;
      s.setHorizontalAlignment(0);
      s.setHorizontalAlignment(StyleMappings.mapPatternCode(excelVerticalAlignment));
      if (s.getHorizontalAlignment() != 5) {
        s.markProperty(25);

        // Mark a non-default value
        hasErrors = true;
      }

      if (s.getIndent() != 0) {
        s.markProperty(26);

        // Mark a non-default value
        hasErrors = true;
      }

      if ((d[6] & 0xff & 0x08) == 0)
      {
    	  s.setWrapText(false);
      }
      else
      {
        s.setWrapText(true);

        // Mark a non-default value
        hasErrors = true;
      }
      
      // Bits 4-6 of the byte go to bits 3-5 of the alignment
      s.setVerticalAlignment(StyleMappings.mapRotationCode((d[6] & 0xff & 0x70) >> 4));

      return fi;
    }

    /**
     * Reads a string from the data at the given offset
     */
    String readString(byte[] d, int[] offset)
    {
      return StringCodec.readStringAdvance(d, offset);
    }

    void reset()
    {
    }

    /**
     * Reads and checks the beginning-of-file record
     */
    void readBof(RecordStream rs)
    {
      try
        {
          lastRecordId = rs.readShort(scratch);
          if ((lastRecordId & 0xffff) != 2057)
          {
            throw new Exception("Bad Workbook file format.");
          }
          recordData = new byte[recordLength = rs.readShort(scratch)];
          rs.readFully(recordData);

          if (recordData[1] == 6)
          {
            if ((recordData[0] & 0xff) == 128)
            {
              throw new FormulaException(19, "This Excel files contains Microsoft Graph Charts.");
            }
          }
          else if (recordData[1] == 5)
          {
            throw new FormulaException(19,
                "This Excel files contains (Excel95 or earlier file format) records.");
          }
          else
          {
            throw new FormulaException(19, "Bad Workbook file format.");
          }
        }
      catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the given data unchanged
     */
    byte[] asBytes(byte[] data)
    {
      return data;
    }

    /**
     * Accessor for the string reference
     */
    String getText()
    {
      return readString(recordData, stringOffsets);
    }

    /**
     * Reads the object record
     */
    void readObjectRecord(RecordStream rs)
    {
      // Only read the record if flag 0x200 is set
      if ((flags & 0x200) == 0)
      {
        skipRecord(rs);
        return;
      }

      readRecordBody(rs);
      int objid = ByteReader.readShort(recordData, 6) & 0xffff;

      // Find the drawing object with this id
      DrawingShape d = null;
      for (DrawingShape di : (Iterable<DrawingShape>) sheet.getShapeList())
      {
        if (di.getZOrder() == objid)
        {
          d = di;
          break;
        }
      }

      if (d != null && d instanceof ShapeNode)
      {
        ShapeNode sn = (ShapeNode) d;
        TextFrame c = sn.getTextFrame();
        c.setFlags(ByteReader.readShort(recordData, 0) & 0xffff);
        c.setType(recordData[2] & 0xff);
        sheet.getTextFrames().add(c);
        c.setActive(true);

        // Get the text
        int bl = 0xffff & ByteReader.readShort(recordData, 8);
        if (recordData.length > 10)
        {
          int blen = (recordData[10] == 0) ? bl : bl * 2;
          if (11 + blen <= recordData.length)
          {
            String txt;
            if (recordData[10] == 0)
            {
              txt = TextCodec.singleByte().decode(recordData, 11, bl);
            }
            else
            {
              txt = TextCodec.utf16().decode(recordData, 11, bl * 2);
            }

            c.setText(txt);
            // the note's cell and author go to the comment the drawing made for the shape
            CellComment comment = sn.getComment();
            comment.setRow(ByteReader.readShort(recordData, 0) & 0xffff);
            comment.setColumn(ByteReader.readShort(recordData, 2) & 0xffff);
            comment.setName(txt);
            sheet.getComments().add(comment);
          }
        }
      }
    }

    int allocateSlot()
    {
      // Scan the entries, see if any are empty
      ExternalSheetTable es = workbook.getExternalSheets();
      for (int i = 0 ; i < es.getCount() ; i++)
      {
        if (es.sheetAt(i).isEmpty())
        {
          // Found a match
          workbook.setCurrentIndex(i);
          return i;
        }
      }
      
      // If we get this far, then we need to add an entry of our own
      ChartData3 sb = new ChartData3(1);
      workbook.setCurrentIndex(es.getCount());
      es.add(sb);
      return workbook.getCurrentIndex();
    }
    
    /**
     * Reads the array record, putting it in a list
     */
    void readArrayRecord(RecordStream rs)
    {
      // Only read the record if flag 0x100000 is set
      if ((flags & 0x100000) == 0)
      {
        skipRecord(rs);
        return;
      }

      appendRecord(rs, lastRecordId & 0xffff);
      if (workbook.getFormulaStore().getRecords() == null)
      {
    	  workbook.getFormulaStore().setRecords(new ArrayList());
      }
      ListUtil.append(workbook.getFormulaStore().getRecords(), recordData);
    }

    /**
     * Reads a string record, appending the text of the following continue records
     */
    String readSharedString(RecordStream rs)
    {
      readRecordBody(rs);
      int until = ByteReader.readShort(recordData, 0) & 0xffff;
      boolean aa = (recordData[2] & 0xff & 0x01) == 0;  // ascii flag

      boolean opt = (recordData[2] & 0xff & 0x04) != 0;
      boolean ext = (recordData[2] & 0xff & 0x08) != 0;

      int lsu = (opt ? 4 : 0) + (ext ? 2 : 0) + 3;

      int until3 = (recordLength & 0xffff) - lsu;
      until3 = (aa) ? until3 : until3 / 2;

      String s = StringCodec.decodeString(recordData, lsu, aa, until3);
      until -= until3;

      while (until > 0)
      {
        int cont = rs.readShort(scratch);
        lastRecordId = cont;
        if (cont == 60 || cont == 519)
        {
          readRecordBody(rs);
          boolean ask = ((recordData[0] & 0xff & 0x01) == 0);
          int pis = (recordLength & 0xffff) - 1;
          pis = (ask) ? pis : pis / 2;
          s = s + StringCodec.decodeString(recordData, 1, ask, pis);
          until -= pis;
        }
        else
        {
          // Not a continue record: step back and stop
          rs.skip(-2);
          return s;
        }
      }
      return s;
    }

    /**
     *	Access method for the contents of this record
     *
     *	@return the raw record data
     */
    byte[] getData()
    {
      return recordData;
    }

    /**
     * Accessor for the size of this record
     *
     * @return the length of this record
     */
    int getSize()
    {
      return recordLength;
    }

    /**
     * Reads a record with up to three text parts into the sheet's header
     */
    void readDefinedNames(RecordStream rs)
    {
      readRecordBody(rs);

      Header nr = sheet.getHeader();
      byte[] data = getData();

      short options = ByteReader.readShort(data, 0);
      nr.setEnabled((options & 0x01) != 0);
      nr.setLinked((options & 0x10) != 0);
      nr.level = (byte)((options >> 5) & 0x1f);
      int nlen = recordData[2] & 0xff;
      int belen = recordData[3] & 0xff;
      int welen = recordData[4] & 0xff;

      int pos = 5;
      if (nlen > 0)
      {
        int blen = (recordData[5] == 0) ? nlen : nlen * 2;
        if (5 + blen <= recordData.length)
        {
          int[] val = {5};
          String s = StringCodec.readFixedString(recordData, val, nlen);
          pos = val[0];
          Cell nc = new Cell(nr);
          nc.span = 0;
          nc.count = (options & 0x02) != 0 ? 1 : 0;
          nc.text = s;
          nr.addCell(nc);
        }
      }
      if (belen > 0)
      {
        int blen = (recordData[pos] == 0) ? belen : belen * 2;
        if (pos + blen <= recordData.length)
        {
          int[] val = {pos};
          String s = StringCodec.readFixedString(recordData, val, belen);
          pos = val[0];
          Cell nc = new Cell(nr);
          nc.span = 1;
          nc.count = (options & 0x04) != 0 ? 1 : 0;
          nc.text = s;
          nr.addCell(nc);
        }
      }
      if (welen > 0)
      {
        int blen = (recordData[pos] == 0) ? welen : welen * 2;
        if (pos + blen <= recordData.length)
        {
          int[] val = {pos};
          String s = StringCodec.readFixedString(recordData, val, welen);
          pos = val[0];
          Cell nc = new Cell(nr);
          nc.span = 2;
          nc.count = (options & 0x08) != 0 ? 1 : 0;
          nc.text = s;
          nr.addCell(nc);
        }
      }
    }

    /**
     * Code to read and merge the continued records into an array
     */
    void readContinuedRecord(RecordStream rs)
    {
      recordLength = rs.readShort(scratch);

      // Only read the record if flag 0x10000 is set
      if ((flags & 0x10000) == 0)
      {
        rs.skip(0xffff & recordLength);
        return;
      }

      // Only data whose first value is 0 is collected
      int type = rs.readShort(scratch) & 0xffff;
      if (type != 0)
      {
        rs.skip((recordLength & 0xffff) - 2);
        return;
      }

      ArrayList bdr = new ArrayList();

      // Take a copy of the first block
      int bdl = (recordLength & 0xffff) - 2;
      byte[] header = new byte[bdl];
      rs.readFully(header);
      ListUtil.append(bdr, header);

      // Gather together the data of the following records
      while (true)
      {
        lastRecordId = rs.readShort(scratch);
        int len;

        if ((lastRecordId & 0xffff) == 77)
        {
          recordLength = rs.readShort(scratch);
          rs.readShort(scratch);
          len = (recordLength & 0xffff) - 2;
          byte[] data = new byte[len];
          rs.readFully(data);
          ListUtil.append(bdr, data);
        }
        else if ((lastRecordId & 0xffff) == 60)
        {
          readRecordBody(rs);
          ListUtil.append(bdr, recordData);
          len = recordLength & 0xffff;
        }
        else
        {
          // Another record follows: step back and join the collected data
          rs.skip(-2);
          byte[] bd = new byte[bdl];
          int newPos = 0;

          for (int i = 0; i < bdr.size(); i++)
          {
            byte[] arr = (byte[]) bdr.get(i);
            System.arraycopy(arr, 0, bd, newPos, arr.length);
            newPos += arr.length;
          }
          sheet.getPageSetup().setPrinterSettings(bd);

          return;
        }

        bdl += len;
      }
    }

    /**
     *	Reads the record data into a new FormatEntry.
     *
     *	@return the FormatEntry holding the record data
     */
    FormatEntry readDrawingRecord2(RecordStream rs)
    {
      readRecordBody(rs);
      
      FormatEntry dr = new FormatEntry();
    	
      dr.setData(recordData);
      return dr;
    }

    /**
     * Skips the body of the current record
     */
    void skipRecord(RecordStream rs)
    {
      recordLength = rs.readShort(scratch);
      rs.skip(recordLength & 0xffff);
    }

    /**
     * Reads in the record bytes
     *
     * @param rs the stream to read from
     * @return the length of the record
     */
    int readRecordBody(RecordStream rs)
    {
      recordLength = rs.readShort(scratch);
      if ((0xffff & recordLength) != 0)
      {
        // Resize the record data array
        recordData = new byte[recordLength];
        rs.readFully(recordData);
      }
      else
      {
        recordData = null;
      }

      return recordLength;
    }

    private CacheEntry cacheEntry;
    private ColorPalette palette;
    private FrameView columnIndex;
    private CellStore parent;
    private String pendingText;
    private ArrayList items;
    private int shrinkStart;
    private int shrinkEnd;
    private int shrinkNum;
    private boolean reorderConnections;
    private boolean lowGraphicsLevel;
    private int startIndex;
    private int lastRow = -1;
    private int startRow = -1;
    private int startCol = -1;
    private int[] columnGroupLevels = null;
    private int maxColumnGroupLevel;
    private HashMap sheetIndexByOffset;
    private boolean startRowObjPtrSpecified;
    /** Past the FORMULA record's 16 fixed bytes, the bytes before its token length (the 4-byte chn field). */
    int rowIndex = 4;
    private int numRecords;
    private PartContent cryptoStream;
    boolean encrypted;
    private HashMap parentStyle;
    private Workbook3 doc;
    private byte[] buffer;
    private IntValueHolder sheetFilter;
    private boolean compactMode;
    private boolean isRightToLeft;
    private boolean readFinished;
    private boolean isGat2Sheet;
    boolean hasAddRow;
    private boolean parseFormulas;

    void readGlobals(RecordStream rm) {
        readBof(rm);
        if (this.cellListener == null)
            this.cellListener = new ResourceReader(rm.source);
        while (true) {
            this.recordId = rm.readShort(this.buffer);
            switch (this.recordId) {
                case 10:    // 文件结束，按字符宽度计算默认列宽
                    {
                        if (this.pendingRecords != null || this.pendingFonts != null) {
                            // the deferred fonts and formats go in first; the end record comes back
                            flushFormats(rm);
                            continue;
                        }
                        rm.skip(2);
                        int widthBits = this.workbook.getCharWidth() * 8;
                        int padding = Rounding.padding;
                        double width = (double) (((widthBits + padding) / 8 + 1) * 8 - padding)
                                / this.workbook.getCharWidth();
                        for (int i = 0; i < this.workbook.getCount(); i++) {
                            this.workbook.get(i).getWorksheet().getColumns().defaultValue = width;
                        }
                        LayoutUpdater.update(this.doc);
                        return;
                    }
                case 14:
                    {
                        readRecordBody(rm);
                        if (this.recordData[0] == 0) {
                            this.doc.getSettings().setPrecisionAsDisplayed(true);
                        }
                        continue;
                    }
                case 18:    //保护
                    {
                        readRecordBody(rm);
                        if ((this.recordLength & 65535) != 0 && this.recordData[0] == 1) {
                            this.workbook.getProtection().structureLocked = true;
                        }
                        continue;
                    }
                case 19:    //工作簿密码
                    {
                        readRecordBody(rm);
                        int hash = ByteReader.readWord(this.recordData, 0);
                        if ((65535 & hash) != 0)
                            this.workbook.getProtection().setPasswordHash(hash);
                        continue;
                    }
                case 23:
                    readRowBlocks(rm);
                    continue;
                case 24:
                    readNameRecords(rm);
                    continue;
                case 25:
                    {
                        readRecordBody(rm);
                        if ((this.recordLength & 65535) != 0 && this.recordData[0] == 1) {
                            this.workbook.getProtection().windowsLocked = true;
                        }
                        continue;
                    }
                case 34:
                    {
                        readRecordBody(rm);
                        if (this.recordData != null && this.recordData[0] != 0) {
                            this.doc.getSettings().setDate1904(true);
                        }
                        continue;
                    }
                case 47:    //密码
                    {
                        rm.readFully(this.recordData = new byte[this.recordLength = rm.readShort(this.buffer)]);
                        this.encrypted = true;
                        String password = "VelvetSweatshop";
                        String invalidMessage = "Invalid password.";
                        // XOR 混淆
                        if (this.recordData[0] == 0 && this.recordData[1] == 0) {
                            String given = this.doc.getSettings().getPassword();
                            if (this.doc.getSettings().getPassword() != null
                                    && !"".equals(this.doc.getSettings().getPassword()))
                                password = given;
                            int key = ByteReader.readWord(this.recordData, 2);
                            if (!XorDecryptor.verify(password, ByteReader.readWord(this.recordData, 4), key)) {
                                throw new FormulaException(8, "Invalid password.");
                            }
                            this.doc.getSettings().setEncryptionType(0);
                            copyDbCursors(rm.source, this.cryptoStream, new XorDecryptor(password));
                            continue;
                        }
                        // RC4 加密
                        if (this.recordData[4] == 1) {
                            this.doc.getSettings().setEncryptionType(1);
                            byte[] salt = new byte[16];
                            byte[] verifier = new byte[16];
                            byte[] verifierHash = new byte[16];
                            System.arraycopy(this.recordData, 6, salt, 0, 16);
                            System.arraycopy(this.recordData, 22, verifier, 0, 16);
                            System.arraycopy(this.recordData, 38, verifierHash, 0, 16);
                            Rc4Decryptor rc4 = new Rc4Decryptor();
                            String given = this.doc.getSettings().getPassword();
                            if (!StringUtils.isEmpty(given))
                                password = given;
                            if (!rc4.verify(password, salt, verifier, verifierHash)) {
                                throw new FormulaException(8,
                                        StringUtils.isEmpty(this.doc.getSettings().getPassword())
                                                ? "Please provide password for the Workbook file."
                                                : invalidMessage);
                            }
                            copyDbCursors(rm.source, this.cryptoStream, rc4);
                            continue;
                        }
                        // CryptoAPI 加密
                        int headerSize = ByteReader.readInt(this.recordData, 10);
                        if (headerSize < 34 || headerSize > this.recordData.length - 18) {
                            throw new FormulaException(8, invalidMessage);
                        }
                        long algorithm = ByteReader.readUInt(this.recordData, 22);
                        long hashAlgorithm = ByteReader.readUInt(this.recordData, 26);
                        long keySize = ByteReader.readUInt(this.recordData, 30);
                        long providerType = ByteReader.readUInt(this.recordData, 34);
                        String provider = TextCodec.utf16().decode(this.recordData, 46, headerSize - 34);
                        this.doc.getSettings().setEncryptionType(3);
                        int keyBits = (int) (keySize & 0xffffffffL);
                        this.doc.getSettings().setKeySize(keyBits);
                        int offset = headerSize + 14;
                        int saltSize = ByteReader.readInt(this.recordData, offset);
                        offset += 4;
                        if (saltSize < 0 || saltSize > (this.recordData.length - offset - 4) / 2) {
                            throw new FormulaException(8, invalidMessage);
                        }
                        byte[] salt = new byte[saltSize];
                        byte[] verifier = new byte[saltSize];
                        System.arraycopy(this.recordData, offset, salt, 0, saltSize);
                        offset += saltSize;
                        System.arraycopy(this.recordData, offset, verifier, 0, saltSize);
                        offset += saltSize;
                        int hashSize = ByteReader.readInt(this.recordData, offset);
                        if (hashSize < 0 || hashSize > this.recordData.length - offset - 4) {
                            throw new FormulaException(8, invalidMessage);
                        }
                        byte[] verifierHash = new byte[hashSize];
                        System.arraycopy(this.recordData, offset + 4, verifierHash, 0, hashSize);
                        try {
                            RecordData cryptoApi;
                            if (this.doc.getSettings().getPassword() != null
                                    && !"".equals(this.doc.getSettings().getPassword())) {
                                cryptoApi = new RecordData(this.doc.getSettings().getPassword(), salt, provider,
                                        providerType, 0L, hashAlgorithm, algorithm, keySize);
                            } else {
                                cryptoApi = new RecordData("VelvetSweatshop", salt, provider,
                                        providerType, 0L, hashAlgorithm, algorithm, keySize);
                            }
                            if (!cryptoApi.verify(verifier, verifierHash)) {
                                throw new FormulaException(8, "Invalid password.");
                            }
                            copyDbCursors(rm.source, this.cryptoStream, cryptoApi);
                            this.doc.getSettings().setEncryptionType(3);
                            this.doc.getSettings().setKeySize(keyBits);
                            continue;
                        } catch (Exception e) {
                            if (this.doc.getSettings().getPassword() != null
                                    && !"".equals(this.doc.getSettings().getPassword())) {
                                throw new FormulaException(8, "Invalid password.");
                            }
                            throw new FormulaException(8, "Please provide password for the Workbook file.");
                        }
                    }
                case 49:
                    readFontRecords(rm);
                    continue;
                case 60:
                    break;
                case 61:
                    readWindow(rm);
                    continue;
                case 66:
                    {
                        readRecordBody(rm);
                        this.doc.getSettings().setPrimaryCodePage(ByteReader.readShort(this.recordData, 0) & 0xFFFF);
                        setCompressed(this.doc.getSettings().getPrimaryCodePage(), false);
                        continue;
                    }
                case 91:
                    {
                        readRecordBody(rm);
                        FileSharing sharing = this.doc.getSettings().getFileSharing();
                        sharing.setReadOnlyRecommended(this.recordData[0] == 1);
                        sharing.setReservationHash(ByteReader.readWord(this.recordData, 2));
                        continue;
                    }
                case 92:
                case 193:
                case 194:
                case 195:
                case 225:
                case 226:
                    readInterfaceRecord(rm);
                    continue;
                case 96:
                    {
                        this.doc.setFileFormat(52);
                        this.recordLength = rm.readShort(this.buffer);
                        rm.skip(this.recordLength & 65535);
                        continue;
                    }
                case 133:
                    readBoundSheet(rm);
                    continue;
                case 134:
                    {
                        readRecordBody(rm);
                        continue;
                    }
                case 140:
                    readColumnOffsets(rm);
                    continue;
                case 141:
                    {
                        readRecordBody(rm);
                        switch (this.recordData[0]) {
                            case 0:
                                this.doc.getSettings().setHideObjects(0);
                                continue;
                            case 1:
                                this.doc.getSettings().setHideObjects(1);
                                continue;
                            case 2:
                                this.doc.getSettings().setHideObjects(2);
                                continue;
                            default:
                                continue;
                        }
                    }
                case 146:
                    readPalette(rm);
                    continue;
                case 156:
                    readRecordBody(rm);
                    this.workbook.getBookInfo().setFunctionGroupCount(ByteReader.readWord(this.recordData, 0));
                    continue;
                case 211:
                    {
                        if ((65535 & (this.recordLength = rm.readShort(this.buffer))) != 0)
                            rm.skip(65535 & this.recordLength);
                        if ((this.flags & 33554432) != 0)
                            this.workbook.setHasVbaProject(true);
                        continue;
                    }
                case 213:
                    readPivotCaches(rm);
                    continue;
                case 218:
                    {
                        readRecordBody(rm);
                        this.doc.getSettings().setBookOptions(ByteReader.readShort(this.recordData, 0));
                        continue;
                    }
                case 222:
                    {
                        readRecordBody(rm);
                        int firstRow = ByteReader.readWord(this.recordData, 2) & 65535;
                        int lastRowIndex = ByteReader.readWord(this.recordData, 4) & 65535;
                        int firstColumn = this.recordData[6] & 255;
                        int lastColumn = this.recordData[7] & 255;
                        this.workbook.setOleSize(firstRow, lastRowIndex, firstColumn, lastColumn);
                        continue;
                    }
                case 224:  // 扩展格式
                    readRowRecords(rm);
                    continue;
                case 235:
                    if ((this.flags & 512) != 0) {
                        DrawingGroup group = this.workbook.getDrawingGroup();
                        readDrawingGroup(rm, group);
                        continue;
                    }
                    break;
                case 252:
                    readSharedStrings(rm);
                    continue;
                case 317:
                    {
                        readRecordBody(rm);
                        if ((this.recordLength & 65535) > 0) {
                            this.columnGroupLevels = new int[(this.recordLength & 65535) / 2];
                            for (int i = 0; i < this.columnGroupLevels.length; i++) {
                                this.columnGroupLevels[i] = ByteReader.readWord(this.recordData, i * 2) & 65535;
                                if (this.columnGroupLevels[i] == 0) {
                                    this.columnGroupLevels = null;
                                    this.maxColumnGroupLevel = 1;
                                    break;
                                }
                                if (this.columnGroupLevels[i] > this.maxColumnGroupLevel) {
                                    this.maxColumnGroupLevel = this.columnGroupLevels[i];
                                }
                            }
                        }
                        continue;
                    }
                case 352:
                    readRecordBody(rm);
                    if (this.recordData[0] != 0 || this.recordData[1] != 0)
                        this.workbook.setUseSelfs(true);
                    continue;
                case 425:
                    readFileInfo(rm);
                    continue;
                case 430:
                    readSupportingLink(rm);
                    continue;
                case 431:
                    readRecordBody(rm);
                    this.workbook.getBookInfo().setRevisionProtection(this.recordData);
                    continue;
                case 442:
                    {
                        readRecordBody(rm);
                        if (this.recordData[2] == 0) {
                            this.workbook.setCodeName(
                                    TextCodec.singleByte().decode(this.recordData, 3, this.recordData.length - 3));
                            continue;
                        }
                        this.workbook.setCodeName(TextCodec.utf16()
                                .decode(this.recordData, 3, this.recordData.length - 3));
                        continue;
                    }
                case 444:
                    readRecordBody(rm);
                    this.workbook.getBookInfo().setRevisionPassword(this.recordData);
                    continue;
                case 445:
                    {
                        if ((65535 & (this.recordLength = rm.readShort(this.buffer))) != 0)
                            rm.skip(65535 & this.recordLength);
                        this.workbook.setNoMacros(true);
                        continue;
                    }
                case 659:       //样式
                    readStyleRecords(rm);
                    continue;
                case 1054:
                    readChartRecords(rm);
                    continue;
                case 2147:
                    if ((this.flags & 1048576) != 0) {
                        readRecordBody(rm);
                        this.doc.getSettings().getBookExtension().load(this.recordData);
                        continue;
                    }
                    break;
                case 2148:
                    if ((this.flags & 1048576) != 0) {
                        readRecordBody(rm);
                        ListUtil.add(this.workbook.getBookInfo().getAdditions(), this.recordData);
                        continue;
                    }
                    break;
                case 2150:
                    if ((this.flags & 512) != 0) {
                        DrawingGroup group = this.workbook.getHeaderFooterDrawing();
                        readDrawingGroup(rm, group);
                        continue;
                    }
                    break;
                case 2166:
                    readDataConnection(rm);
                    continue;
                case 2173:
                    readStyleRecord(rm);
                    continue;
                case 2188:
                    {
                        readRecordBody(rm);
                        DocumentSettings settings = this.doc.getSettings();
                        boolean checkCompatibility = false;
                        if (this.recordData[12] == 0)
                            checkCompatibility = true;
                        settings.setCheckCompatibility(checkCompatibility);
                        continue;
                    }
                case 2189:
                    readFormattedRecord(rm);
                    continue;
                case 2190:
                    readTableStyles(rm);
                    continue;
                case 2196:
                    readSheetLabel(rm);
                    continue;
                case 2198:
                    readTheme(rm);
                    continue;
                default:
                    this.recordLength = rm.readShort(this.buffer);
                    rm.skip(this.recordLength & 65535);
                    continue;
            }
            skipRecord(rm);
        }
    }

    void readFormula(RecordStream rm) {
        readRecordBody(rm);
        int refKind = 0;

        if (!seekTo(65535 & ByteReader.readWord(this.recordData, 0)))
            return;

        this.cellFormatBuffer.column = ByteReader.readShort(this.recordData, 2);

        if (!advanceCursor())
            return;

        this.cellFormat.xfIndex = 65535 & ByteReader.readWord(this.recordData, 4);

        if (this.cellFormat.xfIndex > this.maxLevel)
            this.cellFormat.xfIndex = 15;

        PortKey formula = null;
        byte[] tokens = null;
        if (this.parseFormulas) {
            int length = (65535 & this.recordLength) - (this.rowIndex + 16);
            byte[] raw = new byte[length];
            System.arraycopy(this.recordData, this.rowIndex + 16, raw, 0, length);
            tokens = asBytes(raw);
        }

        // 公式结果：0xFFFF 标记表示非数值结果，否则为 double
        Object result;
        int resultType = 3;
        if ((this.recordData[12] & 255) == 255 && (this.recordData[13] & 255) == 255) {
            switch (this.recordData[6]) {
                case 0:
                    result = null;
                    resultType = 0;
                    break;
                case 1:
                    resultType = 2;
                    result = this.recordData[8] == 0 ? Boolean.FALSE : Boolean.TRUE;
                    break;
                case 2:
                    result = ErrorValue.fromCode(this.recordData[8]);
                    break;
                case 3:
                    result = null;
                    resultType = 0;
                    break;
                default:
                    result = ByteReader.readDouble(this.recordData, 6);
                    resultType = 1;
                    break;
            }
        } else {
            result = ByteReader.readDouble(this.recordData, 6);
            resultType = 1;
        }

        while (true) {
            this.recordId = rm.readShort(this.buffer);
            switch (this.recordId) {
                case 519:
                    result = readSharedString(rm);
                    resultType = 4;
                    continue;
                case 545:
                    if (this.parseFormulas) {
                        formula = new SharedFormulaCell(this.currentIndex2, this.cellFormat.column, readPlainRangeFormula(rm));
                        formula.setArray(true);
                    } else {
                        skipRecord(rm);
                    }
                    continue;
                case 566:
                    if (this.parseFormulas)
                        formula = new TableFormulaKey(this.currentIndex2, this.cellFormat.column, readRangeAnchor(rm));
                    else
                        skipRecord(rm);
                    continue;
                case 1212:
                    if (this.parseFormulas)
                        formula = new SharedFormulaCell(this.currentIndex2, this.cellFormat.column, readRangeFormula(rm));
                    else
                        skipRecord(rm);
                    continue;
                default:
                    rm.skip(-2);
                    break;
            }
            if (!this.parseFormulas) {
                Object value = resultType == 4 ? this.contextInfo.addString((String) result) : result;
                this.cellFormat.type = resultType;
                this.cellFormat.value = value;
                commitCurrent();
                return;
            }
            if (formula == null) {
                formula = new PortKey(this.currentIndex2, this.cellFormat.column);
            }

            formula.tokens = tokens;
            formula.resultType = resultType;
            formula.result = result;

            formula.id = this.sheet.getLayout().portTable.size();
            this.sheet.getLayout().portTable.add(formula);
            this.cellFormat.type = 5;
            this.cellFormat.value = formula;
            if (formula.getFormulaData() != null) {
                if (!formula.getFormulaData().getRange().isSingleCell() && (this.compactMode || formula.isArray()))
                    this.cellsByRef.put(this.currentIndex2 << 8 | this.cellFormat.column, formula);
            } else if (formula.getTable() == null) {
                // 单一引用公式：查找被引用的共享公式或数据表的首单元格
                if (tokens[0] == 5 && tokens[1] == 0 && (tokens[2] == 1 || (this.compactMode && tokens[2] == 2))) {
                    int[] rowRef = {0};
                    int[] columnRef = {0};
                    parseCellReference(tokens, rowRef, columnRef);

                    int refRow = rowRef[0];
                    int refColumn = columnRef[0];
                    Integer key = refRow << 8 | refColumn;
                    Object target = this.cellsByRef.get(key);
                    if (target == null) {
                        CellAddress probe = new CellAddress();
                        probe.column = (short) refColumn;
                        if (refRow == this.currentIndex2) {
                            int index = this.cellTable.find(refColumn, 0);
                            if (index > -1) {
                                CellAddress found = this.cellTable.read(index, probe, 6);
                                if (found.type == 5) {
                                    target = found.value;
                                }
                            }
                        } else {
                            CellAddress found = lookupCell(refRow, probe);
                            if (found != null && found.type == 5) {
                                target = found.value;
                            }
                        }
                    }
                    if (target != null) {
                        PortKey master = (PortKey) target;
                        if (master.getFormulaData() != null) {
                            SharedFormulaInfo shared = ((SharedFormulaCell) master).getFormulaData();
                            formula.setArray(master.isArray());
                            RangeBounds2 range = shared.getRange();
                            if (this.currentIndex2 == range.firstRow && this.cellFormat.column == range.firstColumn)
                                this.cellsByRef.remove(key);
                            refKind = 1;
                        } else if (master.getTable() != null) {
                            RangeBounds2 range = ((TableFormulaKey) master).getDataTable().range;
                            if (this.currentIndex2 == range.firstRow && this.cellFormat.column == range.firstColumn)
                                this.cellsByRef.remove(key);
                            refKind = 2;
                        }
                        if (this.compactMode && (refKind & 255) > 0) {
                            byte[] savedTokens = master.tokens;
                            int savedRow = master.row;
                            short savedColumn = master.column;
                            int savedType = master.resultType;
                            Object savedResult = master.result;
                            master.row = formula.row;
                            master.column = formula.column;
                            master.resultType = formula.resultType;
                            master.result = formula.result;
                            master.tokens = buildCellReference((byte) refKind, this.currentIndex2, this.cellFormat.column);
                            this.cellFormat.value = master;
                            if (commitCurrent()) {
                                CellAddress cell = this.cellFormat;
                                cell.value = formula;
                                this.cellTable.write(this.cellIndex, cell, 6);
                            } else {
                                this.sheet.getLayout().portTable.remove(formula.id);
                            }
                            master.tokens = savedTokens;
                            master.row = savedRow;
                            master.column = savedColumn;
                            master.resultType = savedType;
                            master.result = savedResult;
                            return;
                        }
                    }
                }
            } else if (this.compactMode && !((TableFormulaKey) formula).getDataTable().range.isSingleCell()) {
                this.cellsByRef.put(this.currentIndex2 << 8 | this.cellFormat.column, formula);
            }
            if (!commitCurrent())
                this.sheet.getLayout().portTable.remove(formula.id);
            return;
        }
    }

    void skipSubstream(RecordStream rm) {
        this.recordId = rm.readShort(this.buffer);
        if ((this.recordId & 65535) != 2057) {
            skipRecord(rm);
            return;
        }
        rm.skip(18);
        this.recordId = rm.readShort(this.buffer);
        while (this.recordId != 10) {
            skipRecord(rm);
            this.recordId = rm.readShort(this.buffer);
        }
        rm.skip(2);
    }

    void readWindow2(RecordStream rm) {
        this.numRecords++;
        if (this.numRecords <= 1) {
            readRecordBody(rm);
            this.sheet.setWindowOptions(ByteReader.readWord(this.recordData, 0) & 65535 & 1023);
            int options = this.recordData[1] & 255;
            if ((options & 8) != 0)
                this.sheet.viewMode = 1;
            this.sheet.topRow = ByteReader.readWord(this.recordData, 2) & 65535;
            this.sheet.leftColumn = this.recordData[4] & 255;
            if ((65535 & this.recordLength) > 10) {
                this.sheet.setGridColor(this.recordData[6]);
                int previewZoom = ByteReader.readWord(this.recordData, 10) & 65535;
                if (previewZoom != 0)
                    this.sheet.getZoom()[1] = previewZoom;
                int normalZoom = ByteReader.readWord(this.recordData, 12) & 65535;
                if (normalZoom != 0) {
                    this.sheet.getZoom()[0] = normalZoom;
                }
                return;
            }
            if (this.recordData[6] != 0 || this.recordData[7] != 0 || this.recordData[8] != 0) {
                int colorIndex = this.workbook.getPalette().indexOf(Color.create(0, this.recordData[6] & 255,
                        this.recordData[7] & 255, this.recordData[8] & 255));

                if (colorIndex > 0) {
                    this.sheet.setGridColor(colorIndex);
                }
            }
        } else
            skipRecord(rm);
    }

    /**
     * The row and column of a formula that only points at a shared formula or data table: the
     * length-prefixed tokens hold one ptgExp/ptgTbl token (id, row, column; 16 bits each).
     */
    private static void parseCellReference(byte[] tokens, int[] row, int[] column) {
        row[0] = ByteReader.readShort(tokens, 3) & 0xffff;
        column[0] = ByteReader.readShort(tokens, 5) & 0xffff;
    }

    /** The length-prefixed tokens of such a formula: kind 1 ptgExp (shared), 2 ptgTbl (data table). */
    private static byte[] buildCellReference(byte kind, int row, int column) {
        return new byte[] {5, 0, kind, (byte) row, (byte) (row >> 8), (byte) column, (byte) (column >> 8)};
    }

    /** The cell of row on probe.column in the sheet's row table, read into probe; null when there is none. */
    private CellAddress lookupCell(int row, CellAddress probe) {
        int position = this.colorPalette.find(row, 0);
        if (position < 0) {
            return null;
        }
        FrameView page = this.colorPalette.rowAt(position);
        int index = page.find(probe.column, 0);
        return index < 0 ? null : page.read(index, probe, 6);
    }

    /** Reads the next record whole into recordData: id, length, body. */
    void readNextRecord(RecordStream rm) {
        readRawRecord(rm, (this.recordId = rm.readShort(this.buffer)) & 65535);
    }

    void readSheets(RecordStream rm) throws IOException {
        for (int i = 0; i < this.workbook.getCount(); i++) {
            this.sheetBuilder = null;
            this.workbook.clearCache();
            Object index = this.sheetIndexByOffset.get((int) rm.getPosition());
            if (index != null)
                this.sheet = this.workbook.get(((Integer) index).intValue());
            else
                this.sheet = this.workbook.get(i);
            this.sheetFilter.applyTo(this.sheet);
            this.flags = this.sheetFilter.getValue();
            this.format_flags = this.flags;
            if ((this.flags & 1048575) != 0) {
                this.contextLayout = this.context = this.contextSheetContext = this.worksheet = this.sheet.getWorksheet();
                this.self = this.sheetData = this.sheet;
                this.lastRow = -1;
                this.startRow = -1;
                this.startCol = -1;
                this.numRecords = 0;
                this.fmap_size = -1;
                this.filterHighCol = -1;
                this.cellsByRef.clear();
                if (this.sheet.getSheetType() != 2) {
                    if (this.compactMode) {
                        this.contextLayout.setCellTable(128, 128, 16);
                    } else {
                        this.contextLayout.setCellTable(4096, 4096, 64);
                    }
                    readOpcodes(rm);
                    this.colorPalette.compact(-10, 0, 0, 0);

                    this.contextLayout.normalize();
                    this.contextLayout.maxColumnIndex = (short) Math.max(this.fmap_size, this.filterHighCol);
                    continue;
                }
                skipRecordsUntil(2057, rm);
                rm.skip(-2);
                if ((this.flags & 256) != 0) {
                    this.parent = this.contextLayout.getCellStore();
                    this.palette = this.contextLayout.getCellTable();
                    ChartSheet chartSheet = new ChartSheet(this.sheet);
                    this.sheet.getChartList().add(chartSheet);
                    new ChartReader(this, rm, this.workbook,
                            this.sheet).read(chartSheet);
                    continue;
                }
            }
            // skip the sheet substream whole, embedded substreams (charts) included
            int depth = 0;
            while (true) {
                this.lastRecordId = rm.readShort(this.scratch);
                this.recordLength = rm.readShort(this.scratch);
                rm.skip(this.recordLength & 0xffff);
                if ((this.lastRecordId & 0xffff) == 2057) {
                    depth++;
                } else if (this.lastRecordId == 10 && --depth <= 0) {
                    break;
                }
            }
        }
    }

    // ---- differential formats ----

    /**
     * Reads a differential format (the block of conditional-format, table-style and
     * differential-format records) at offset into fp and returns the offset after it. The block
     * starts with 6 bytes of flags; bits 25-30 of the first four say which parts follow, in this
     * order: number format, font (118 bytes), alignment (8), borders (8), pattern (4), protection
     * (2); the low bits mark the single values that are not set.
     */
    int parseFormatProperties(byte[] data, int offset, TableStyleElement fp) {
        Workbook4 lc = fp.getWorkbook();
        if (offset + 6 > data.length) {
            return offset;
        }
        long mask = ByteReader.readUInt(data, offset);
        int n = ByteReader.readWord(data, offset + 4);
        boolean useUnicode = (data[offset + 4] & 255 & 1) != 0;
        int offset2 = offset + 6;
        long mask2 = 4294967295L & mask;
        if (mask2 == 0) {
            return offset2;
        }
        // number format: its index, or (bit 0 of the second flags) its own code
        if ((33554432 & mask2) != 0) {
            if (offset2 + 2 > data.length) {
                return offset2;
            }
            if (!useUnicode) {
                int index = data[offset2 + 1] & 255;
                int index2 = 0;
                while (index2 < lc.getNumberFormats().size()) {
                    FormatEntry entry = lc.getNumberFormats().get(index2);
                    if (entry.getIndex() != index) {
                        index2++;
                        continue;
                    }
                    if (entry.getFormatString() != null && !"".equals(entry.getFormatString())) {
                        fp.setFormatString(entry.getFormatString());
                    }
                    break;
                }
                fp.setFormatIndex(index);
                fp.setFontFlags(24);
                offset2 += 2;
            } else {
                int len = ByteReader.readWord(data, offset2) & 65535;
                offset2 = offset2 + 2;
                if (len > 0) {
                    int[] pos = {offset2};
                    fp.setFormatString(readUnicodeString(data, pos));
                    offset2 = pos[0];
                }
            }
        }
        // font block
        if ((67108864 & mask2) != 0) {
            if (offset2 + 118 > data.length) {
                return offset2;
            }
            boolean scriptSet = ByteReader.readInt(data, offset2 + 92) == 0;
            boolean underlineSet = ByteReader.readInt(data, offset2 + 96) == 0;
            boolean weightSet = ByteReader.readInt(data, offset2 + 100) == 0;
            boolean italicSet = (data[offset2 + 88] & 255 & 2) == 0;
            boolean strikeoutSet = (data[offset2 + 88] & 255 & 128) == 0;
            int height = ByteReader.readInt(data, offset2 + 64);
            if (height != -1) {
                fp.getFont().setSize((short) (height / 20));
            }
            if (italicSet) {
                fp.getFont().setItalic((data[offset2 + 64 + 4] & 255 & 2) != 0);
            }
            if (weightSet) {
                fp.getFont().setWeight(ByteReader.readWord(data, offset2 + 64 + 8) & 65535);
            }
            if (strikeoutSet) {
                fp.getFont().setStrikeout((data[offset2 + 64 + 4] & 255 & 128) != 0);
            }
            if (scriptSet) {
                short valueInt7 = ByteReader.readShort(data, offset2 + 10 + 64);
                if (valueInt7 != 1) {
                    if (valueInt7 == 2) {
                        fp.getFont().setSubscript(true);
                    }
                } else {
                    fp.getFont().setSuperscript(true);
                }
            }
            if (underlineSet) {
                short valueInt8 = ByteReader.readShort(data, offset2 + 64 + 12);
                if (valueInt8 != 0) {
                    if (valueInt8 != 1) {
                        if (valueInt8 == 2) {
                            fp.getFont().setUnderline(2);
                        } else if (valueInt8 != 33) {
                            if (valueInt8 == 34) {
                                fp.getFont().setUnderline(4);
                            }
                        } else {
                            fp.getFont().setUnderline(3);
                        }
                    } else {
                        fp.getFont().setUnderline(1);
                    }
                } else {
                    fp.getFont().setUnderline(0);
                }
            }
            int fontIndex = ByteReader.readInt(data, offset2 + 64 + 16);
            if (fontIndex != -1) {
                fp.getFont().setColor(lc.getPalette().getColor(fontIndex));
            }
            offset2 += 118;
        }
        // alignment block
        if ((134217728 & mask2) != 0) {
            if (offset2 + 8 > data.length) {
                return offset2;
            }
            if ((mask2 & 1) == 0) {
                fp.setHorizontalAlignment(IndexConverter.toHorizontalAlignment(data[offset2] & 255 & 7));
            }
            if ((mask2 & 2) == 0) {
                fp.setVerticalAlignment(IndexConverter.toVerticalAlignment((data[offset2] & 255 & 112) >> 4));
            }
            if ((mask2 & 4) == 0) {
                fp.setWrapText((data[offset2] & 255 & 8) != 0);
            }
            if ((mask2 & 8) == 0) {
                byte rot = data[offset2 + 1];
                fp.setRotation(rot);
            }
            if ((mask2 & 16) == 0) {
                fp.setJustifyLast((data[offset2] & 255 & 128) != 0);
            }
            if ((mask2 & 32) == 0) {
                int valueInt9 = (data[offset2 + 2] & 255) & 15;
                int valueInt10 = data[offset2 + 4] & 255;
                if (valueInt10 != 255) {
                    fp.setIndent(valueInt10);
                } else {
                    fp.setIndent(valueInt9);
                }
            }
            if ((mask2 & 64) == 0) {
                fp.setShrinkToFit((data[offset2 + 2] & 255 & 16) != 0);
            }
            if ((mask2 & 128) == 0) {
                fp.setMergeCells((data[offset2 + 2] & 255 & 32) != 0);
            }
            if ((mask2 & 2147483648L) == 0) {
                int valueInt11 = (data[offset2 + 2] & 255 & 192) >> 6;
                if (valueInt11 != 0) {
                    if (valueInt11 != 1) {
                        if (valueInt11 == 2) {
                            fp.setReadingOrder(2);
                        }
                    } else {
                        fp.setReadingOrder(1);
                    }
                } else {
                    fp.setReadingOrder(0);
                }
            }
            offset2 += 8;
        }
        // border block
        if ((268435456 & mask2) != 0) {
            if (offset2 + 8 > data.length) {
                return offset2;
            }
            if ((n & 65535 & 4) != 0) {
                fp.getBorders().applied = true;
            }
            int ttb = ByteReader.readWord(data, offset2);
            long lrb = ByteReader.readWord(data, offset2 + 2) & 65535;
            if ((1024 & mask2) == 0) {
                fp.getBorders().getSide(1).setStyle(ttb & 65535 & 15);
                fp.getBorders().getSide(1).setColor(lc.getPalette().getColor((int) (63 & (4294967295L & lrb))));
            }
            if ((mask2 & 2048) == 0) {
                fp.getBorders().getSide(2).setStyle((ttb & 65535 & 240) >> 4);
                fp.getBorders().getSide(2).setColor(lc.getPalette().getColor((int) ((16256 & (4294967295L & lrb)) >> 7)));
            }
            boolean xDiagDown = ((4294967295L & lrb) & 16384) != 0;
            boolean xDiagUp = ((4294967295L & lrb) & 32768) != 0;
            long rt7f = ByteReader.readUInt(data, offset2 + 4);
            if ((mask2 & 4096) == 0) {
                fp.getBorders().getSide(4).setStyle((ttb & 65535 & 3840) >> 8);
                fp.getBorders().getSide(4).setColor(lc.getPalette().getColor((int) (63 & (4294967295L & rt7f))));
            }
            if ((mask2 & 8192) == 0) {
                fp.getBorders().getSide(8).setStyle((ttb & 65535 & 61440) >> 12);
                fp.getBorders().getSide(8).setColor(lc.getPalette().getColor((int) ((16256 & (4294967295L & rt7f)) >> 7)));
            }
            if ((mask2 & 16384) == 0 && xDiagDown) {
                BorderSide side = fp.getBorders().getSide(16);
                side.setStyle((int) (((4294967295L & rt7f) & 31457280) >> 21));
                fp.getBorders().getSide(16).setColor(lc.getPalette().getColor((int) (((4294967295L & rt7f) & 2080768) >> 14)));
            }
            if ((mask2 & 32768) == 0 && xDiagUp) {
                BorderSide side = fp.getBorders().getSide(32);
                side.setStyle((int) (((4294967295L & rt7f) & 31457280) >> 21));
                fp.getBorders().getSide(32).setColor(lc.getPalette().getColor((int) (((4294967295L & rt7f) & 2080768) >> 14)));
            }
            offset2 += 8;
        }
        // fill block
        if ((536870912 & mask2) != 0) {
            if (offset2 + 4 > data.length) {
                return offset2;
            }
            if ((65536 & mask2) == 0) {
                fp.setFillPattern((data[offset2 + 1] & 255) >> 2);
            }
            if ((mask2 & 131072) == 0) {
                fp.setForegroundColor(lc.getPalette().getColor((data[offset2 + 2] & 255 & 127)));
            }
            if ((mask2 & 262144) == 0) {
                fp.setBackgroundColor(lc.getPalette().getColor((((ByteReader.readWord(data, offset2 + 2) & 65535) & 16256) >> 7)));
            }
            offset2 += 4;
        }
        // protection block
        if ((1073741824 & mask2) != 0) {
            if (offset2 + 2 > data.length) {
                return offset2;
            }
            if ((mask2 & 256) == 0) {
                fp.setLocked((data[offset2] & 255 & 1) != 0);
            }
            if ((mask2 & 512) == 0) {
                fp.setHidden((data[offset2] & 255 & 2) != 0);
            }
            offset2 += 2;
        }
        return offset2;
    }

    // ---- records of the globals and sheet streams ----

    /** Reads the body of record id and makes recordData the whole record: id, length, body. */
    private void readRawRecord(RecordStream rm, int id) {
        readRecordBody(rm);
        int length = this.recordLength & 65535;
        byte[] raw = new byte[length + 4];
        System.arraycopy(ByteReader.toBytes((short) id), 0, raw, 0, 2);
        System.arraycopy(ByteReader.toBytes((short) length), 0, raw, 2, 2);
        System.arraycopy(this.recordData, 0, raw, 4, Math.min(length, this.recordData.length));
        this.recordData = raw;
    }

    /**
     * Keeps the current record whole among the sheet's raw chunks, which the writer puts back
     * unchanged (records whose contents this reader does not model).
     */
    private void keepSheetRecord(RecordStream rm) {
        readRawRecord(rm, this.lastRecordId & 65535);
        if (this.sheet.getRawChunks() == null) {
            this.sheet.setRawChunks(new ArrayList());
        }
        ListUtil.add(this.sheet.getRawChunks(), this.recordData);
    }

    /** A query table, kept as read. */
    private void readQueryTable(RecordStream rm) {
        keepSheetRecord(rm);
    }

    /** The header of a table (list) feature: the table records that follow it (readTableRecords). */
    private void readFeatureHeader(RecordStream rm) {
        readTableRecords(rm);
    }

    /** A table (list) feature: the table, its range and columns (readTableRecord). */
    private void readFeature(RecordStream rm) {
        readTableRecord(rm);
    }

    /** A table's list object settings: its styles, flags or name (readStyleEntry). */
    private void readListObject(RecordStream rm) {
        readStyleEntry(rm);
    }

    /** A pivot table of the sheet (its view record and what follows), read by ResponseDecoder. */
    private void readDrawingRecord(RecordStream stream) {
        if ((this.flags & 8192) == 0) {
            skipRecord(stream);
        } else {
            new ResponseDecoder().parse(this.workbook, this.sheet, this, stream);
        }
    }

    /** A drawing record when drawings are not read: kept as read. */
    private void readCellRecordsRaw(RecordStream rm) {
        keepSheetRecord(rm);
    }

    /**
     * A sheet entry of the globals: stream offset of the sheet (4 bytes), visibility (low two
     * bits), sheet type, then the name (count, flag byte, characters). The offset is kept so that
     * the sheet substream found there is given to this sheet.
     */
    private void readBoundSheet(RecordStream rm) {
        readRecordBody(rm);
        int offset = ByteReader.readInt(this.recordData, 0);
        // the name through the version's string reader (a count byte, then the flag byte and
        // characters in this version; the older one has no flag byte)
        this.stringOffsets[0] = 6;
        String name = readUnicodeString(this.recordData, this.stringOffsets);
        Sheet sheet = new Sheet(this.workbook, name);
        sheet.setVisibility((byte) (this.recordData[4] & 3));
        // the model's sheet types, as readSheetRecord maps them (a worksheet is 1)
        sheet.setSheetType(switch (this.recordData[5]) { case 0 -> 1; case 1 -> 3; case 2 -> 2; case 6 -> 0; default -> 4; });
        if (this.sheetIndexByOffset == null) {
            this.sheetIndexByOffset = new HashMap();
        }
        this.sheetIndexByOffset.put(offset, this.workbook.sheets.size());
        this.workbook.sheets.add(sheet);
    }

    /**
     * The shared string table: total and unique counts, then the strings. A string may run on
     * into the next continue record, which then starts with a new flag byte for its characters;
     * formatting runs and the extension block after the characters are skipped.
     */
    private void readSharedStrings(RecordStream rm) {
        readRecordBody(rm);
        ArrayList<byte[]> blocks = new ArrayList<>();
        blocks.add(this.recordData);
        while (((this.lastRecordId = rm.readRecordId(this.recordHeader)) & 65535) == 60) {
            readRecordBody(rm);
            blocks.add(this.recordData);
        }
        rm.skip(-2);
        int unique = ByteReader.readInt(blocks.get(0), 4);
        int block = 0;
        int pos = 8;
        byte[] data = blocks.get(0);
        for (int n = 0; n < unique; n++) {
            if (pos >= data.length) {
                if (++block >= blocks.size()) {
                    break;
                }
                data = blocks.get(block);
                pos = 0;
            }
            int count = ByteReader.readShort(data, pos) & 0xFFFF;
            int options = data[pos + 2];
            pos += 3;
            int runs = 0;
            int extension = 0;
            if ((options & 8) != 0) {
                runs = ByteReader.readShort(data, pos) & 0xFFFF;
                pos += 2;
            }
            if ((options & 4) != 0) {
                extension = ByteReader.readInt(data, pos);
                pos += 4;
            }
            boolean wide = (options & 1) != 0;
            StringBuilder text = new StringBuilder(count);
            while (text.length() < count) {
                if (pos >= data.length) {
                    if (++block >= blocks.size()) {
                        break;
                    }
                    data = blocks.get(block);
                    wide = (data[0] & 1) != 0;
                    pos = 1;
                }
                int available = wide ? (data.length - pos) / 2 : data.length - pos;
                int take = Math.min(available, count - text.length());
                text.append(wide ? TextCodec.utf16().decode(data, pos, take * 2)
                        : TextCodec.singleByte().decode(data, pos, take));
                pos += wide ? take * 2 : take;
            }
            int skip = runs * 4 + extension;
            while (skip > 0) {
                if (pos >= data.length) {
                    if (++block >= blocks.size()) {
                        break;
                    }
                    data = blocks.get(block);
                    pos = 0;
                }
                int step = Math.min(skip, data.length - pos);
                pos += step;
                skip -= step;
            }
            this.contextInfoSharedStringTable.addString(text.toString());
        }
    }

    /** The globals' interface header (the code page of the user interface); nothing is kept. */
    private void readInterfaceRecord(RecordStream rm) {
        skipRecord(rm);
    }


    /** A data connection; connections are not kept by this reader. */
    private void readDataConnection(RecordStream rm) {
        skipRecord(rm);
    }

    /** Rethrows t without declaring it (what the reader's callers expect of any failure). */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * An auto filter column (body in recordData from offset): the column, option bits, then two
     * conditions of 10 bytes (value type: 0 none, 2 RK number, 4 number, 6 text, 8 boolean or
     * error, 12 blanks, 14 non-blanks; the comparison; the value) and the texts of the text
     * conditions. The column is read into a CellRecord and put into the filter (detachPart).
     * Returns the offset after the texts.
     */
    private int applyFilter(int offset, ConstantTypeA macro) {
        boolean hasFormula;
        int offset2 = offset + 24;
        CellRecord cr = null;
        try {
            int valueInt = ByteReader.readWord(this.recordData, offset + 0) & 65535;
            cr = new CellRecord(valueInt);
            cr.row = ByteReader.readWord(this.recordData, offset + 2);
            int offset3 = offset + 4;
            boolean isBlank = this.recordData[offset3] == 0;
            hasFormula = false;
            if (!isBlank) {
                boolean isDecimal = this.recordData[offset3] == 2;
                if (isDecimal) {
                    cr.value = NumberCodec.readDouble(this.recordData, offset3 + 2);
                } else {
                    boolean isDouble = this.recordData[offset3] == 4;
                    if (isDouble) {
                        cr.value = ByteReader.readDouble(this.recordData, offset3 + 2);
                    } else {
                        boolean isError = this.recordData[offset3] == 8;
                        if (isError) {
                            if (this.recordData[offset3 + 3] != 1) {
                                cr.value = Boolean.valueOf(this.recordData[offset3 + 2] == 1);
                            } else {
                                switch (this.recordData[offset3 + 2]) {
                                    case 0:
                                        cr.value = "#NULL!";
                                        break;
                                    case 7:
                                        cr.value = "#DIV/0!";
                                        break;
                                    case 15:
                                        cr.value = "#VALUE!";
                                        break;
                                    case 23:
                                        cr.value = "#REF!";
                                        break;
                                    case 29:
                                        cr.value = "#NAME?";
                                        break;
                                    case 36:
                                        cr.value = "#NUM!";
                                        break;
                                    case 42:
                                        cr.value = "#N/A";
                                        break;
                                }
                            }
                        } else {
                            boolean isString = this.recordData[offset3] == 6;
                            if (isString) {
                                this.stringOffsets[0] = offset2;
                                int origLen = this.recordData[offset3 + 6] & 255;
                                cr.value = readStringAt(this.recordData, this.stringOffsets, origLen);
                                offset2 = this.stringOffsets[0];
                            } else {
                                boolean isFormula = this.recordData[offset3] == 12;
                                if (isFormula) {
                                    cr.valueType = 2;
                                    hasFormula = true;
                                } else {
                                    hasFormula = this.recordData[offset3] == 14;
                                    if (hasFormula) {
                                        cr.valueType = 4;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (!isBlank && !hasFormula) {
                switch (this.recordData[offset3 + 1]) {
                    case 0:
                        cr.valueType = 6;
                        break;
                    case 1:
                        cr.valueType = 1;
                        break;
                    case 2:
                        cr.valueType = 2;
                        break;
                    case 3:
                        cr.valueType = 0;
                        break;
                    case 4:
                        cr.valueType = 3;
                        break;
                    case 5:
                        cr.valueType = 4;
                        break;
                    case 6:
                        cr.valueType = 5;
                        break;
                }
            }
            int offset4 = offset3 + 10;
            boolean isBlank2 = this.recordData[offset4] == 0;
            hasFormula = false;
            if (!isBlank2) {
                boolean isDecimal2 = this.recordData[offset4] == 2;
                if (isDecimal2) {
                    cr.altValue = NumberCodec.readDouble(this.recordData, offset4 + 2);
                } else {
                    boolean isDouble2 = this.recordData[offset4] == 4;
                    if (isDouble2) {
                        cr.altValue = ByteReader.readDouble(this.recordData, offset4 + 2);
                    } else {
                        boolean isError2 = this.recordData[offset4] == 8;
                        if (isError2) {
                            if (this.recordData[offset4 + 3] != 1) {
                                cr.altValue = Boolean.valueOf(this.recordData[offset4 + 2] == 1);
                            } else {
                                switch (this.recordData[offset4 + 2]) {
                                    case 0:
                                        cr.altValue = "#NULL!";
                                        break;
                                    case 7:
                                        cr.altValue = "#DIV/0!";
                                        break;
                                    case 15:
                                        cr.altValue = "#VALUE!";
                                        break;
                                    case 23:
                                        cr.altValue = "#REF!";
                                        break;
                                    case 29:
                                        cr.altValue = "#NAME?";
                                        break;
                                    case 36:
                                        cr.altValue = "#NUM!";
                                        break;
                                    case 42:
                                        cr.altValue = "#N/A";
                                        break;
                                }
                            }
                        } else {
                            boolean isString2 = this.recordData[offset4] == 6;
                            if (isString2) {
                                this.stringOffsets[0] = offset2;
                                int origLen2 = this.recordData[offset4 + 6] & 255;
                                cr.altValue = readStringAt(this.recordData, this.stringOffsets, origLen2);
                                offset2 = this.stringOffsets[0];
                            } else {
                                boolean isFormula2 = this.recordData[offset4] == 12;
                                if (isFormula2) {
                                    cr.altValueType = 2;
                                    hasFormula = true;
                                } else {
                                    hasFormula = this.recordData[offset4] == 14;
                                    if (hasFormula) {
                                        cr.altValueType = 4;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (!isBlank2 && !hasFormula) {
                switch (this.recordData[offset4 + 1]) {
                    case 0:
                        cr.altValueType = 6;
                        break;
                    case 1:
                        cr.altValueType = 1;
                        break;
                    case 2:
                        cr.altValueType = 2;
                        break;
                    case 3:
                        cr.altValueType = 0;
                        break;
                    case 4:
                        cr.altValueType = 3;
                        break;
                    case 5:
                        cr.altValueType = 4;
                        break;
                    case 6:
                        cr.altValueType = 5;
                        break;
                }
            }
            return offset2;
        } finally {
            detachPart(macro, cr);
        }
    }

    /**
     * A differential format of the given length at pos (table styles): the format block, then,
     * when the length runs past it, the extension block (colours, theme fonts) after a 6-byte
     * header. Returns the offset after it.
     */
    private int parseFormulaAtLength(int pos, TableStyleElement fp, int length) {
        if (pos >= this.recordData.length) {
            return pos;
        }
        int absPos = parseFormatProperties(this.recordData, pos, fp);
        if (length == absPos - pos) {
            return absPos;
        }
        int absPos2 = absPos + 4 + 2;
        int newFlags = ByteReader.readWord(this.recordData, absPos2) & 65535;
        int[] exdPos = {absPos2 + 2};
        RunList rl = readExtendedData(this.recordData, exdPos, newFlags);
        int absPos3 = exdPos[0];
        rl.apply(fp, this.sheetName, this.alternateFontName);
        return absPos3;
    }

    /**
     * A size-prefixed differential format at pos (conditional-format rules): the size (4 bytes;
     * 0 means none, 2 more bytes follow), the format block and the extension block the size
     * covers. Returns the offset after it.
     */
    private int parseFormulaAt(int pos, TableStyleElement fp) {
        int valueInt = ByteReader.readWord(this.recordData, pos) & 65535;
        int absPos = pos + 4;
        if (valueInt == 0) {
            return absPos + 2;
        }
        int afterFormat = parseFormatProperties(this.recordData, absPos, fp);
        if (valueInt - (afterFormat - absPos) == 0) {
            return afterFormat;
        }
        int newFlags = ByteReader.readWord(this.recordData, afterFormat + 4 + 2) & 65535;
        int[] exdPos = {afterFormat + 4 + 2 + 2};
        RunList rl = readExtendedData(this.recordData, exdPos, newFlags);
        int pos2 = exdPos[0];
        rl.apply(fp, this.sheetName, this.alternateFontName);
        if (absPos + valueInt != pos2) {
            return pos + 4 + 2 + valueInt;
        }
        return pos2;
    }

    /**
     * The sheet's background picture: its record and the continue records that carry the rest
     * of the picture data (whole records, header included), kept on the sheet.
     */
    private void readContinuedRecords(RecordStream stream) throws IOException {
        ArrayList newRecords = new ArrayList<>();
        stream.skip(-2);
        readNextRecord(stream);
        CollectionUtils.ListUtil.add(newRecords, this.recordData);
        byte[] data = this.recordData;
        int count = data.length - 12;
        int n = ByteReader.readInt(data, 8);
        while (true) {
            n -= count;
            if (n <= 0) {
                break;
            }
            readNextRecord(stream);
            short cs = ByteReader.readShort(this.recordData, 0);
            if (cs != 233 && cs != 60) {
                throw new IOException("File is corrupted");
            }
            CollectionUtils.ListUtil.add(newRecords, this.recordData);
            count = this.recordData.length - 4;
        }
        this.sheet.setRecords(newRecords);
    }

    /**
     * A filter column's extension record (0x87E) followed by its 0x87F sub-records: the column,
     * the hidden-button flag, the filter kinds and, for a values filter, the counts of the value
     * texts and date groups that follow one a sub-record. The filter is the sheet's auto filter,
     * or that of the table whose id the record names.
     */
    private void readGroupRecord(RecordStream stream) {
        readRecordBody(stream);
        int groupId = ByteReader.readWord(this.recordData, 12) & 0xffff;
        int objectId = ByteReader.readInt(this.recordData, 40);
        ConstantTypeA part;
        if (this.recordData[34] != 8 && objectId != -1) {
            Table2 entry = this.sheet.getTables().findById(objectId);
            if (entry == null) {
                return;
            }
            part = entry.ensureRenderer();
        } else {
            part = this.sheet.getAutoFilter();
        }
        FilterColumn group = new FilterColumn(part.columns, groupId);
        group.setHiddenButton(ByteReader.readInt(this.recordData, 14) == 1);
        int first = ByteReader.readInt(this.recordData, 18);
        int second = ByteReader.readInt(this.recordData, 22);
        if (first == 0 && second == 0) {
            int nameCount = ByteReader.readInt(this.recordData, 26);
            int itemCount = ByteReader.readInt(this.recordData, 30);
            RecordList groupData = new RecordList();
            for (int index = 0; index < nameCount; index++) {
                if (((this.lastRecordId = stream.readRecordId(this.scratch)) & 0xffff) != 2175) {
                    stream.skip(-2);
                    return;
                }
                readRecordBody(stream);
                byte[] body = this.recordData;
                byte kind = body[12];
                if (kind != 6) {
                    if (kind == 12) {
                        groupData.setBlank(true);
                    }
                } else if (body[13] == 2) {
                    String name;
                    if (body[22] == 0) {
                        TextCodec codec = TextCodec.compressed();
                        byte[] text = this.recordData;
                        name = codec.decode(text, 23, Math.min(text[14] & 0xff, text.length - 23));
                    } else {
                        TextCodec codec = TextCodec.unicode();
                        byte[] text = this.recordData;
                        name = codec.decode(text, 23, Math.min((text[14] & 0xff) * 2, (text.length - 23) & ~1));
                    }
                    groupData.addValue(name);
                }
            }
            for (int index = 0; index < itemCount; index++) {
                if (((this.lastRecordId = stream.readRecordId(this.scratch)) & 0xffff) != 2175) {
                    stream.skip(-2);
                    return;
                }
                readRecordBody(stream);
                DateFilter item = new DateFilter();
                item.setYear(ByteReader.readShort(this.recordData, 12));
                item.setMonth(ByteReader.readShort(this.recordData, 14));
                item.setDay(ByteReader.readInt(this.recordData, 16));
                item.setHour(ByteReader.readShort(this.recordData, 20));
                item.setMinute(ByteReader.readShort(this.recordData, 22));
                item.setSecond(ByteReader.readShort(this.recordData, 24));
                byte kind = this.recordData[32];
                if (kind != 1) {
                    if (kind != 2) {
                        if (kind != 3) {
                            if (kind != 4) {
                                if (kind != 5) {
                                    item.setKind(5);
                                } else {
                                    item.setKind(4);
                                }
                            } else {
                                item.setKind(2);
                            }
                        } else {
                            item.setKind(1);
                        }
                    } else {
                        item.setKind(0);
                    }
                } else {
                    item.setKind(3);
                }
                groupData.addDateGroup(item);
            }
            group.setFilter(groupData);
            group.setFilterType(3);
            part.columns.insertSorted(group);
        }
    }

    /** The sheet's code name: a string (count, flag byte, characters). */
    private void readCodeName(RecordStream stream) {
        readRecordBody(stream);
        if (this.recordData[2] == 0) {
            this.sheet.codeName = TextCodec.compressed().decode(this.recordData, 2 + 1, this.recordData.length - 3);
        } else {
            this.sheet.codeName = TextCodec.unicode().decode(this.recordData, 2 + 1, this.recordData.length - 3);
        }
    }

}
