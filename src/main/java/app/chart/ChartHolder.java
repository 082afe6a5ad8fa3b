package app.chart;

import app.chart.common.util.io.BufferedByteStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the data as raw bytes and parses them into data only when it is first needed.
 */
abstract class ChartHolder
{


    int codePage;
    String formatVersion;
    String name;
    String title;
    String subject;
    String vendor;
    double scale;
    boolean loaded;
    int type;
    /** The cache collection that holds this cache. */
    WorkbookHost host;
    /** Where the cache takes its data from (a range, a consolidation...). */
    PivotSource source;
    CalendarDate extra;
    int offset;
    ArrayList pending;
    boolean modified;
    boolean dirty;
    int recordCount;
    /** The cache records, once built or parsed. */
    ArrayRecordWriter writer;
    byte[] rawBytes;
    int rawLength;
    ColumnInfo cellRange;
    ArrayList children;
    ObjectList3 header;
    FieldIndex fieldIndex;
    HashMap attributes;

    int lastIndex;
    /** The number of the cache's records stream (_SX_DB_CUR/hex id). */
    int streamId;

    int version_count;
    boolean hidden;
    boolean ready;
    ArrayList items;
    /** The cache fields (ColumnInfo), in cache order. */
    ArrayList fields;
    /** The fields before the last reload, matched by name when fields are rebuilt. */
    ArrayList previousFields;
    /** The calculated field whose formula is being evaluated, with its group level and records. */
    ColumnInfo currentField;
    /** The cache's calculated items, and the levels of the grouping being evaluated. */
    CalculatedItemList calculatedItems;
    /** Refresh the cache when the book opens (the table's auto-calculate setting). */
    boolean autoRefresh;
    /** The id links to this cache use (slicers, pivot charts); -1 while it has none. */
    int cacheId = -1;
    CalculatedItemList groupLevels;
    int groupLevelIndex;
    ArrayList currentRecords;
    CalendarDate styles;
    boolean hasCache;
    byte[] payload;
    /** Record data of the cache collected as read (a record's body after its 4-byte header). */
    final ByteVector buffer = new ByteVector();

    ChartHolder() {
        this.ready = true;
        // A value of -1 in these fields marks them as not set yet.
        this.type = -1;
        this.version_count = -1;
        this.name = null;
        this.scale = -1.0d;
        this.vendor = "Acme";
        this.formatVersion = "3";
        this.title = null;
        this.subject = null;
        this.codePage = 2730;
        this.lastIndex = -1;
        this.hidden = false;
        this.extra = null;
        this.offset = -1;
        this.pending = null;
    }

    /**
     * A first byte of 193 selects the binary records reader; any other value selects the pivot
     * cache reader. rawBytes is only cleared after a read succeeds. On an exception it stays set,
     * so a later call parses again.
     */
    private void parseRawData() {
        try {
            if (this.isEmpty()) {
                return;
            }
            // The first byte decides which reader handles the raw data
            if ((rawBytes[0] & 0xff) == 193) {
                new BinaryRecordsReader(this).read(new ByteReader(this.rawBytes), this.rawLength);
            } else {
                BufferedByteStream stream = new BufferedByteStream(this.rawBytes);
                try {
                    PivotCacheRecordsReader cacheReader = new PivotCacheRecordsReader(this);
                    cacheReader.read(new XmlReader(stream, true), this.rawLength);
                } finally {
                    // Closed even when the read throws.
                    stream.close();
                }
            }
            this.rawBytes = null;
        } catch (Exception ex) {
        }

    }

    /** The cache's name. */
    String getLabel() {
        return name;
    }

    abstract void reload();

    abstract void relinkGroups();

    abstract boolean isEditable();

    abstract boolean isCompact();

    /** Same as isCompact: the holder keeps no parsed data of its own. */
    boolean isEmpty() {
        return isCompact();
    }

    abstract int countVisibleFields();

    abstract int getRowCount();

    abstract String[] getHeaders();

    abstract int indexInOwner();

    abstract boolean hasFlag(int flag);

    abstract byte getSourceKind();

    PivotSource getSource() {
        return source;
    }

    /** Same as getSourceKind. */
    byte getKind() {
        return getSourceKind();
    }

    abstract int indexOfField(String value);

    abstract void applyCell(int index, int count, Sheet sheet);

    abstract void applyVisitor(CellVisitor visitor);

    abstract void appendFieldName(StringBuilder builder, int indent);

    abstract void collectFields(ArrayList list);

    abstract void setPivotFlag(boolean value);

    abstract void setFlag(boolean value, int flag);

    /**
     * Can still return null when the holder is empty or parsing failed.
     */
    ArrayRecordWriter getData() {
        if (this.writer == null) {
            if (!this.isEmpty()) {
                if (this.rawBytes != null) {
                    this.parseRawData();
                }
            }
        }
        return this.writer;
    }

    abstract boolean isSharedWith(PivotTable table);

    /**
     * Code 5 always parses. Code 6 parses only the 193 form and returns true otherwise. Code 0x10
     * does the opposite. Other codes do not parse. Empty holders only report whether raw bytes
     * remain.
     */
    boolean ensureLoaded(int param) {
        if (this.isEmpty()) {
            return this.rawBytes == null ? false : true;
        }
        if (this.rawBytes == null) {
            // The raw bytes were already consumed, so only the parsed rows decide.
            return writer == null || writer.rows == null ? false : true;
        }
        switch (param) {
            case 0x05: {
                this.parseRawData();
                break;
            }
            case 0x06: {
                if ((rawBytes[0] & 0xff) != 193) {
                    return true;
                } else {
                    this.parseRawData();
                }
                break;
            }
            case 0x10: {
                if ((rawBytes[0] & 0xff) == 193) {
                    return true;
                } else {
                    this.parseRawData();
                    break;
                }
            }
        }
        return writer == null || writer.rows == null ? false : true;
    }

    abstract String formatFieldLabel(int index);

    abstract void clearCell(int index, int count, Sheet sheet);

}
