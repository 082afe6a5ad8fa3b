package app.chart;

import java.util.ArrayList;

/**
 * A pivot area: the part of a pivot table a format or rule applies to. It has an area type
 * (6 the top right cells), an axis, flag bits, an optional offset range (0xFF in a start field
 * means the whole axis) and the field references (GroupEntry items) that narrow it.
 */
class CodingUnit {

    byte type;
    byte scope;
    /** The position of the data field the area stands for, when it selects one. */
    byte index;
    byte rowStart = (byte) 0xFF;
    byte rowEnd = (byte) 0xFF;
    byte columnStart = (byte) 0xFF;
    byte columnEnd = (byte) 0xFF;
    boolean dataOnly;
    final ArrayList references = new ArrayList();
    /** The same list of field references, under the names the readers and writers use. */
    final ArrayList groups = references;
    final ArrayList records = references;
    final ArrayList items = references;
    final ArrayList entries = references;
    final ArrayList cellRecords = references;
    private byte axis;
    private boolean labelOnly;
    private boolean grandRow;
    private boolean grandColumn;
    private boolean cacheBased;
    private boolean outline;
    private boolean fuzzy;
    private boolean hasOffset;

    int getAreaType() {
        return type;
    }

    void setKind(byte axis) {
        this.axis = axis;
    }

    int getAxis() {
        return axis;
    }

    void setShown(boolean dataOnly) {
        this.dataOnly = dataOnly;
    }

    void setLocked(boolean labelOnly) {
        this.labelOnly = labelOnly;
    }

    void setPrinted(boolean grandRow) {
        this.grandRow = grandRow;
    }

    void setSelectable(boolean grandColumn) {
        this.grandColumn = grandColumn;
    }

    void setMovable(boolean cacheBased) {
        this.cacheBased = cacheBased;
    }

    void setResizable(boolean outline) {
        this.outline = outline;
    }

    void setVisibleOnly(boolean fuzzy) {
        this.fuzzy = fuzzy;
    }

    void setFlagged(boolean hasOffset) {
        this.hasOffset = hasOffset;
    }

    void setScope(byte scope) {
        this.scope = scope;
    }

    /** The area carries an offset range. */
    boolean isExtended() {
        return hasOffset;
    }

    boolean isRangeSet() {
        return hasOffset;
    }

    boolean includesGrandTotalRow() {
        return grandRow;
    }

    boolean includesGrandTotalColumn() {
        return grandColumn;
    }

    /** The area covers data cells unless it is labels only. */
    boolean hasData() {
        return !labelOnly;
    }

    /** The area covers labels unless it is data only. */
    boolean hasLabels() {
        return !dataOnly;
    }

    boolean isCacheBased() {
        return cacheBased;
    }

    boolean isOutline() {
        return outline;
    }

    boolean isFuzzy() {
        return fuzzy;
    }

    /**
     * The area as the pivot table keeps it (Attributes.header, Record2.tracker): the option word
     * CrosstabStyler.areaOf reads back (axis in bits 0-3, area type in 4-7, data only 0x200,
     * labels only 0x400, grand row 0x800, grand column 0x1000, cache based 0x4000, offset range
     * 0x8000), the head values the area record's writer (JumpHeaderRecord) writes (type, axis,
     * the eight flag bits as read, scope), the range, and each reference as a CellRecord (its
     * field, item indexes and flag word as JumpCellRecord writes them).
     */
    RecordHeader toRecordHeader() {
        RecordHeader header = new RecordHeader();
        header.options = (axis & 0xF) | (type & 0xF) << 4 | (dataOnly ? 0x200 : 0) | (labelOnly ? 0x400 : 0)
                | (grandRow ? 0x800 : 0) | (grandColumn ? 0x1000 : 0) | (cacheBased ? 0x4000 : 0)
                | (hasOffset ? 0x8000 : 0);
        header.setMode(type);
        header.setKind(axis);
        header.setFlags((byte) ((dataOnly ? 0x01 : 0) | (labelOnly ? 0x02 : 0) | (grandRow ? 0x04 : 0)
                | (grandColumn ? 0x08 : 0) | (cacheBased ? 0x10 : 0) | (outline ? 0x20 : 0)
                | (fuzzy ? 0x40 : 0) | (hasOffset ? 0x80 : 0)));
        header.setLevel(scope);
        header.header = index;
        header.rowFirst = rowStart;
        header.rowLast = rowEnd;
        header.colFirst = columnStart;
        header.colLast = columnEnd;
        for (Object item : references) {
            header.cells.add(toCellRecord((GroupEntry) item));
        }
        return header;
    }

    /** A reference of the area as a CellRecord: its field, item indexes and flag word. */
    static CellRecord toCellRecord(GroupEntry reference) {
        CellRecord record = new CellRecord();
        record.fieldIndex = reference.getIndex();
        record.flags = (reference.visible ? 0 : 0x0001) | (reference.outlined ? 0x0002 : 0)
                | (reference.collapsed ? 0x0004 : 0) | (reference.hidden ? 0x0008 : 0)
                | (reference.thick ? 0x0010 : 0) | (reference.bold ? 0x0020 : 0)
                | (reference.italic ? 0x0040 : 0) | (reference.underline ? 0x0080 : 0)
                | (reference.strike ? 0x0100 : 0) | (reference.wrap ? 0x0200 : 0)
                | (reference.shrink ? 0x0400 : 0) | (reference.locked ? 0x0800 : 0)
                | (reference.merged ? 0x1000 : 0);
        if (reference.indexes != null) {
            record.indexes = new java.util.ArrayList(reference.indexes);
            record.indices.addAll(reference.indexes);
        }
        return record;
    }
}
