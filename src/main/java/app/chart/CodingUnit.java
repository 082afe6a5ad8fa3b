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
}
