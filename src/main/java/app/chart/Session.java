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
    private RangeSet primaryRanges;
    private DrawingData drawingData;
    private RangeSet secondaryRanges;
    private ColumnStore columnStore;

    /** Cell currently being filled. */
    private CellAddress cellFormat;
    private OutlineState outlineState;
    private MergeList mergeList;
    private NoteList noteList;
    private HashMap formulaMap;
    private String sheetName;
    private String sheetTitle;
    private int lastRecordId;
    private int recordLength;
    private byte[] recordData;
    private ArrayList pendingCells;
    SheetModel sheetModel;
    private ArrayList pendingNotes;
    private SheetContext context;
    SheetData sheetData;
    private ArrayList pendingRanges;
    private int firstRow;
    private int lastRow;
    private int lastColumn;
    PartContent partContent;
    private boolean started;
    private boolean needsFlush;
    private boolean hasDimensions;
    private int cacheSize;
    private int currentRow;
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

    private PartContent cellStyleTable = null;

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
    private CellFilter filter;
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
    private SharedStringTable contextInfo;
    private boolean finished;

    // ── Constructor ──────────────────────────────────────────────────────────

    Session(Workbook3 owner, TextStyle options) {
        book = owner;
        workbook = owner.getWorkbook();
        scratch = new byte[2];
        // Without options every cell kind is kept, the limit is 0x7FFFFFFF and the workbook's own
        // shared-string table is used.
        if (options == null) {
            cellCache = new IntValueHolder(0x7FFFFFFF);
            flags = 0x7FFFFFFF;
            filter = null;
            filtered = false;
            hasMergedCells = true;
            hasContinue = true;
            dirty = true;
            isWrapped = true;
            hasCharts = true;
            collectingContinue = true;
            hasRows = true;
            contextInfo = workbook.sharedStrings;
        } else {
            // The limit value doubles as a bit set; readBoolErrCell shows that bit 0x10 gates
            // boolean cells and bit 0x08 gates error cells.
            cellCache = options.getLimit();
            flags = cellCache.getValue();
            filter = options.getFilter();

            if (filter != null) {
                filtered = true;
                // A filtered read installs a fresh LocalStringTable on the workbook as well, so
                // this session and the workbook share the new table.
                LocalStringTable jp = new LocalStringTable();
                contextInfo = jp;
                workbook.sharedStrings = jp;
            } else {
                filtered = false;
                contextInfo = workbook.sharedStrings;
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
    }

    
    /**
     * Byte 7 picks the kind: 0 makes byte 6 a boolean (type 2, kept only when isWrapped), and any
     * other value makes byte 6 an error code boxed through ByteConverter.boxByte (type 3, kept
     * only when hasCharts).
     */
    private void readBoolErrCell(StreamReader reader) {
        readRecordBody(reader);
        int row = (ByteReader.readShort(recordData, 0) & 0xFFFF);
        if (!seekTo(row)) return;
        
        cellFormatBuffer.column = (short) (recordData[2] & 0xFF);
        if (!advanceCursor()) return;
        
        cellFormat.styleIndex = (ByteReader.readShort(recordData, 4) & 0xFFFF);
        // With the default maxLevel of 15, a style index of 20 becomes 15 while 9 stays 9.
        if (cellFormat.styleIndex > maxLevel) cellFormat.styleIndex = 15;
        
        Object val;
        if (recordData[7] == 0) {
            if (!isWrapped) return;
            cellFormat.type = 2;
            val = (recordData[6] != 0) ? BoolValue.TRUE : BoolValue.FALSE;
        } else {
            if (!hasCharts) return;
            cellFormat.type = 3;
            val = ByteConverter.boxByte((byte) recordData[6]);
        }
        cellFormat.value = val;
        commitCurrent();
    }

    /**
     * Same header as the other cell readers, but no type or value is set, so only the position and
     * style reach commitCurrent.
     */
    private void readBlankCell(StreamReader reader) {
        readRecordBody(reader);
        int row = (ByteReader.readShort(recordData, 0) & 0xFFFF);
        if (!seekTo(row)) return;
        
        cellFormatBuffer.column = (short) (recordData[2] & 0xFF);
        if (!advanceCursor()) return;
        
        cellFormat.styleIndex = (ByteReader.readShort(recordData, 4) & 0xFFFF);
        if (cellFormat.styleIndex > maxLevel) cellFormat.styleIndex = 15;
        
        commitCurrent();
    }

    /**
     * Bytes 0-1 always replace the primary code page; bytes 2-3 are used only while the secondary
     * code page is still 0, so the first record that sets it wins.
     */
    private void readColumnOffsets(StreamReader reader) {
        readRecordBody(reader);
        int codePage = mapCodePage(ByteReader.readShort(recordData, 0) & 0xFFFF);
        book.getTextSettings().setPrimaryCodePage(codePage);
        
        if (book.getTextSettings().getSecondaryCodePage() == 0) {
            codePage = mapCodePage(ByteReader.readShort(recordData, 2) & 0xFFFF);
            book.getTextSettings().setSecondaryCodePage(codePage);
        }
    }

    private void readDimension(StreamReader reader) {
        readRecordBody(reader);
        byte flags = (byte) (recordData[0]);
        // The default height is read as a signed short, without the 0xFFFF mask that the other
        // fields use.
        int defaultHeight = (ByteReader.readShort(recordData, 2));
        // peek at the next record id, then step back
        int ahead = reader.nextShort(scratch) & 0xFFFF;
        // The flag byte and the default height reach the context only when the peeked id is not
        // 0x80.
        if (ahead != 0x80) {
            context.setFlags(flags);
            context.setDefaultRowHeight(defaultHeight);
        }
        // Both paths step back over the peeked id, so the next record is still read whole.
        reader.skip(-2);
    }

    
    private void readRowHeight(StreamReader reader) {
        readRecordBody(reader);
        int rawHeight = (ByteReader.readShort(recordData, 0) & 0xFFFF);
        if (rawHeight != 8) {
            // The raw value is scaled by 8 before choosing a divisor: a raw 2 gives 16, which is
            // at least 12, so 11 / 7 ≈ 1.571; a raw 1 gives 8, so 8 / 12 ≈ 0.667. A raw 8 leaves
            // the widths untouched.
            if ((rawHeight * 8) >= 12) {
                rawHeight = rawHeight * 8 - 5;
                double avgW = rawHeight / 7.0;
                context.getColumns().charWidth = avgW;
                context.getColumns().defaultWidth = avgW;
            } else {
                rawHeight = rawHeight * 8;
                double avgW = rawHeight / 12.0;
                context.getColumns().charWidth = avgW;
                context.getColumns().defaultWidth = avgW;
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
    
    
    private void readXfRecord(StreamReader reader) {
        // Both a pending flush and a full cacheList (32 slots) lead to the same finish, advance
        // and reset steps before the new entry takes slot cacheSize.
        if (needsFlush) {
            needsFlush = false;
            finishPendingRow();
            advanceTo(0x7FFFFFFF);
            resetState();
        } else if (cacheSize >= cacheList.length) {
            finishPendingRow();
            advanceTo(0x7FFFFFFF);
            resetState();
        }

        CacheEntry entry = new CacheEntry();
        cacheList[cacheSize++] = entry;

        readRecordBody(reader);
        entry.index = ByteReader.readShort(recordData, 0) & 0xFFFF;

        int formatCode = ByteReader.toShort(recordData, 6);
        // When the top bit of byte 7 is set, the value is masked with 0x7FFF; any result above
        // 0x1FFE is then capped at 0x1FFE.
        if ((((int) recordData[7]) & 0xFF & 0x80) != 0) {
            formatCode &= 0x7FFF;
        }
        
        if (formatCode > 0x1FFE) {
            formatCode = 0x1FFE;
        }
        entry.height = (short) formatCode;
        entry.options = (byte) (recordData[12]);
        entry.formatFlags = (byte) (recordData[15]);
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
        if ((printFlags & 0xFF) > (context.getPrintFlags() & 0xFF)) {
            context.setPrintFlags(printFlags);
        }
    }
    
    
    private void readLabelCell(StreamReader reader) {
        readRecordBody(reader);
        int row = (ByteReader.readShort(recordData, 0) & 0xFFFF);
        if (!seekTo(row)) return;
        
        cellFormatBuffer.column = (short) (recordData[2] & 0xFF);
        if (!advanceCursor()) return;
        
        cellFormat.styleIndex = (ByteReader.readShort(recordData, 4) & 0xFFFF);
        if (cellFormat.styleIndex > maxLevel) cellFormat.styleIndex = 15;
        
        // The string starts at offset 6, after the row, column and style fields.
        stringOffsets[0] = 6;
        String str = readString(recordData, stringOffsets);
        if (str == null) str = "";
        
        cellFormat.type = 4;
        Attribute2 a2 = contextInfo.getOrCreateEntry(str);
        cellFormat.value = a2;
        
        // When the cell is not stored, the string-table entry taken for it is passed to release.
        if (!commitCurrent()) {
            contextInfo.release(a2);
        }
    }

    private void readNumberCell(StreamReader reader) {
        readRecordBody(reader);
        int ref = (ByteReader.readShort(recordData, 0) & 0xFFFF);
        if (!seekTo(ref)) return;
        
        cellFormatBuffer.column = (short) (recordData[2] & 0xFF);
        if (!advanceCursor()) return;
        
        cellFormat.styleIndex = (ByteReader.readShort(recordData, 4) & 0xFFFF);
        if (cellFormat.styleIndex > maxLevel) cellFormat.styleIndex = 15;
        
        cellFormat.type = 1;
        // An 8-byte double at offset 6, stored as type 1.
        cellFormat.value = ByteReader.readDouble(recordData, 6);
        commitCurrent();
    }

    private void readIntCell(StreamReader reader) {
        readRecordBody(reader);
        int ref = (ByteReader.readShort(recordData, 0) & 0xFFFF);
        if (!seekTo(ref)) return;
        
        cellFormatBuffer.column = (short) (recordData[2] & 0xFF);
        if (!advanceCursor()) return;
        
        cellFormat.styleIndex = (ByteReader.readShort(recordData, 4) & 0xFFFF);
        if (cellFormat.styleIndex > maxLevel) cellFormat.styleIndex = 15;
        
        cellFormat.type = 6;
        // A 4-byte int at offset 6, stored as type 6.
        cellFormat.value = ByteReader.readInt(recordData, 6);
        commitCurrent();
    }

    private void readMultiCells(StreamReader reader) {
        readRecordBody(reader);
        int ref = (ByteReader.readShort(recordData, 0) & 0xFFFF);
        if (!seekTo(ref)) return;
        
        // The first column is read as a short from bytes 2-3, unlike the one-byte column used by
        // the other readers.
        cellFormatBuffer.column = ByteReader.toShort(recordData, 2);
        // Each entry keeps its style at pos-2 and its int at pos; with recordLength 18, cells are
        // read at pos 6 and 12, and the loop stops at 18.
        int pos = 6;
        // one 6-byte entry per column; skipped columns still advance the position
        while (pos < (recordLength & 0xFFFF)) {
            if (advanceCursor()) {
                cellFormat.type = 6;
                cellFormat.styleIndex = (ByteReader.readShort(recordData, pos - 2) & 0xFFFF);
                if (cellFormat.styleIndex > maxLevel) cellFormat.styleIndex = 15;
                
                cellFormat.value = ByteReader.readInt(recordData, pos);
                commitCurrent();
            }
            cellFormatBuffer.column++;
            pos += 6;
        }
    }

    private void readSharedStringCell(StreamReader reader) {
        readRecordBody(reader);
        int ref = (ByteReader.readShort(recordData, 0) & 0xFFFF);
        if (!seekTo(ref)) return;
        
        cellFormatBuffer.column = (short) (recordData[2] & 0xFF);
        if (!advanceCursor()) return;
        
        cellFormat.styleIndex = (ByteReader.readShort(recordData, 4) & 0xFFFF);
        if (cellFormat.styleIndex > maxLevel) cellFormat.styleIndex = 15;
        
        // The index is checked against the table size before it is used, so an out-of-range or
        // negative index sets no string value.
        int idx = ByteReader.readInt(recordData, 6);
        if (idx >= 0 && idx < contextInfo.size()) {
            cellFormat.type = 4;
            Attribute2 a2 = contextInfo.get(idx);
            
            // The cell holds one more reference to the shared entry, so its count goes up instead
            // of a new entry being made.
            a2.refCount++;
            cellFormat.value = a2;
        }
        commitCurrent();
    }

    
    private void readStringRecord(StreamReader reader) {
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
}
