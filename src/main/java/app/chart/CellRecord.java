package app.chart;

import java.util.ArrayList;

public class CellRecord {
    String altValue;
    int altValueType;
    int fieldIndex;
    int firstType;
    String firstValue;
    int flags;
    byte index;
    ArrayList indexes;
    /** The item indexes the reference selects. */
    ArrayList indices = new ArrayList();
    Object items;
    /** The data field names of the record's indices (PivotTable.resolveRecordFields), in order. */
    ArrayList names = new ArrayList();
    short row;
    int secondType;
    String secondValue;
    String value;
    int valueType;
    ArrayList values;
    private boolean empty;
    private int handler;
    private int subtotalFlags;

    CellRecord(int a0) {
    }

    CellRecord() {
    }

    /** The field the reference names (65534: the data field). */
    int getHandler() {
        return fieldIndex;
    }

    boolean isEmpty() {
        return empty;
    }

    int getSubtotalFlags() {
        return subtotalFlags;
    }

    void setSubtotalFlags(int a0) {
        subtotalFlags = a0;
    }
}
