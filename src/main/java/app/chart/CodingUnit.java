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
    final ArrayList cells = references;
    /** The legacy rule record's first byte (its dimension), kept for writing it back. */
    byte dimension;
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

    boolean isOutline() {
        return outline;
    }

    /**
     * The legacy rule record's (0xF0) option word: the axis in bits 0-3, the area type in 4-7,
     * then data only 0x200, labels only 0x400, grand row 0x800, grand column 0x1000, cache based
     * 0x4000 and the offset range 0x8000.
     */
    int getOptions() {
        return (axis & 0xF) | (type & 0xF) << 4 | (dataOnly ? 0x200 : 0) | (labelOnly ? 0x400 : 0)
                | (grandRow ? 0x800 : 0) | (grandColumn ? 0x1000 : 0) | (cacheBased ? 0x4000 : 0)
                | (hasOffset ? 0x8000 : 0);
    }

    /** Takes the legacy option word (getOptions' layout). */
    void setOptions(int options) {
        axis = (byte) (options & 0xF);
        type = (byte) ((options >> 4) & 0xF);
        dataOnly = (options & 0x200) != 0;
        labelOnly = (options & 0x400) != 0;
        grandRow = (options & 0x800) != 0;
        grandColumn = (options & 0x1000) != 0;
        cacheBased = (options & 0x4000) != 0;
        hasOffset = (options & 0x8000) != 0;
    }

    /** The binary area head's flag byte (records 247 and 1161), as SheetRecordParser2 reads it. */
    byte getFlags() {
        return (byte) ((dataOnly ? 0x01 : 0) | (labelOnly ? 0x02 : 0) | (grandRow ? 0x04 : 0)
                | (grandColumn ? 0x08 : 0) | (cacheBased ? 0x10 : 0) | (outline ? 0x20 : 0)
                | (fuzzy ? 0x40 : 0) | (hasOffset ? 0x80 : 0));
    }
}
