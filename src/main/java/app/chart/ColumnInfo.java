package app.chart;

import java.util.ArrayList;

public class ColumnInfo {
    ArrayList cellValues;
    ArrayList columns;
    boolean computed;
    ArrayList fieldRefs;
    Object filter;
    int flags;
    Object format;
    Object formula;
    String grandTotalName;
    Object groupData;
    Object groupInfo;
    boolean hidden;
    boolean isEmpty;
    ArrayList items;
    FieldLink link;
    String name;
    Object override;
    ArrayList sharedItems;
    String splitFirst;
    String splitSecond;
    boolean truncated;
    ArrayList valueList;
    ArrayList values;
    private boolean calculated;
    private boolean date;
    private boolean dateFlag;
    private boolean doubleFlag;
    private boolean external;
    private boolean formatted;
    private boolean fraction;
    private int index;
    private boolean indexed;
    private boolean integer;
    private boolean integerFlag;
    private boolean linkFlag;
    private boolean linked;
    private int styleIndex;
    private boolean text;
    private boolean time;

    ColumnInfo(PivotTable2 a0, String a1, boolean a2) {
    }

    ColumnInfo() {
    }

    int getIndex() {
        return index;
    }

    int getStyleIndex() {
        return styleIndex;
    }

    boolean hasDate() {
        return date;
    }

    boolean hasDouble() {
        return doubleFlag;
    }

    boolean hasFraction() {
        return fraction;
    }

    boolean hasInteger() {
        return integer;
    }

    boolean hasText() {
        return text;
    }

    boolean hasTime() {
        return time;
    }

    boolean isCalculated() {
        return calculated;
    }

    boolean isDate() {
        return date;
    }

    boolean isExternal() {
        return external;
    }

    boolean isFormatted() {
        return formatted;
    }

    boolean isHidden() {
        return hidden;
    }

    boolean isIndexed() {
        return indexed;
    }

    boolean isLinked() {
        return false;
    }

    void setDateFlag(boolean a0) {
        dateFlag = a0;
    }

    void setDouble(boolean a0) {
        doubleFlag = a0;
    }

    void setFraction(boolean a0) {
        fraction = a0;
    }

    void setIntegerFlag(boolean a0) {
        integerFlag = a0;
    }

    void setLinkFlag(boolean a0) {
        
    }

    void setText(boolean a0) {
        text = a0;
    }

    String[] splitName() {
        return null;
    }

    void write(RecordVisitor a0) {
        
    }

    static int writeBoolean(byte[] a0, int a1, boolean a2) {
        return 0;
    }

    static int writeEmpty(byte[] a0, int a1) {
        return 0;
    }

    static int writeName(byte[] a0, int a1, String a2) {
        return 0;
    }

    static int writeNumber(byte[] a0, int a1, double a2) {
        return 0;
    }

    static int writeString(byte[] a0, int a1, String a2) {
        return 0;
    }

    boolean hasNoOrder() {
        return false;
    }

    Object fieldInfo;
}
