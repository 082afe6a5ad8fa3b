package app.chart;

import java.util.ArrayList;

public class GroupEntry {
    boolean allItems;
    boolean bold;
    int code;
    boolean collapsed;
    boolean hidden;
    /** The item indexes the reference selects (indices: the same list). */
    ArrayList<Integer> indexes = new ArrayList<>();
    ArrayList indices = indexes;
    /** The data field names of the indices (PivotTable.resolveRecordFields), in order. */
    final ArrayList names = new ArrayList();
    boolean italic;
    boolean locked;
    boolean merged;
    boolean outlined;
    boolean showsSubtotal;
    boolean shrink;
    boolean strike;
    boolean thick;
    boolean underline;
    Object values;
    boolean visible;
    boolean wrap;
    private boolean enabled;
    private int index;
    private byte kind;
    private int selectionType;
    private int state;
    private int subtotalFlags;
    private int value;

    /** The field the reference names (65534: the data field). */
    char getFieldIndex() {
        return (char) index;
    }

    int getIndex() {
        return index;
    }

    /** The number of items the reference names: its item indexes where it has them. */
    int getItemCount() {
        return indices.size();
    }

    /** The reference selects its items (the flag setEnabled reads). */
    boolean isSelected() {
        return enabled;
    }

    int getSelectionType() {
        return selectionType;
    }

    void setIndex(int fieldIndex) {
        index = fieldIndex;
    }

    void setEnabled(boolean on) {
        enabled = on;
    }

    void setKind(byte newKind) {
        kind = newKind;
    }

    void setState(int newState) {
        state = newState;
    }

    void setValue(int newValue) {
        value = newValue;
    }

    int getSubtotalFlags() {
        return subtotalFlags;
    }

    void setSubtotalFlags(int flags) {
        subtotalFlags = flags;
    }

    /** The reference's flag word (records 251, 1165 and 0xF2): bit 0 set when not visible. */
    int getFlags() {
        return (visible ? 0 : 0x0001) | (outlined ? 0x0002 : 0) | (collapsed ? 0x0004 : 0) | (hidden ? 0x0008 : 0)
                | (thick ? 0x0010 : 0) | (bold ? 0x0020 : 0) | (italic ? 0x0040 : 0) | (underline ? 0x0080 : 0)
                | (strike ? 0x0100 : 0) | (wrap ? 0x0200 : 0) | (shrink ? 0x0400 : 0) | (locked ? 0x0800 : 0)
                | (merged ? 0x1000 : 0);
    }

    /** Takes the flag word (getFlags' layout). */
    void setFlags(int flags) {
        visible = (flags & 0x0001) == 0;
        outlined = (flags & 0x0002) != 0;
        collapsed = (flags & 0x0004) != 0;
        hidden = (flags & 0x0008) != 0;
        thick = (flags & 0x0010) != 0;
        bold = (flags & 0x0020) != 0;
        italic = (flags & 0x0040) != 0;
        underline = (flags & 0x0080) != 0;
        strike = (flags & 0x0100) != 0;
        wrap = (flags & 0x0200) != 0;
        shrink = (flags & 0x0400) != 0;
        locked = (flags & 0x0800) != 0;
        merged = (flags & 0x1000) != 0;
    }
}
