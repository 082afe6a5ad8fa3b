package app.chart;

import java.util.ArrayList;

public class GroupEntry {
    boolean allItems;
    boolean bold;
    int code;
    boolean collapsed;
    boolean hidden;
    ArrayList<Integer> indexes;
    ArrayList indices;
    boolean italic;
    Object itemIndexes;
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
    private char fieldIndex;
    private int index;
    private int itemCount;
    private byte kind;
    private int selectionType;
    private int state;
    private int value;

    char getFieldIndex() {
        return fieldIndex;
    }

    int getIndex() {
        return index;
    }

    /** The number of items the reference names: its item indexes where it has them. */
    int getItemCount() {
        return indices != null ? indices.size() : itemCount;
    }

    void setFieldIndex(int index) {
        fieldIndex = (char) index;
    }

    /** The reference selects its items (the flag setEnabled reads). */
    boolean isSelected() {
        return enabled;
    }

    int getSelectionType() {
        return selectionType;
    }

    void setIndex(int a0) {
        index = a0;
    }

    void setEnabled(boolean a0) {
        enabled = a0;
    }

    void setKind(byte a0) {
        kind = a0;
    }

    void setState(int a0) {
        state = a0;
    }

    void setValue(int a0) {
        value = a0;
    }
}
