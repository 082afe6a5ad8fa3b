package app.chart;

import java.util.ArrayList;

public class ColumnInfo {
    ArrayList columns;
    boolean computed;
    ArrayList fieldRefs = new ArrayList();
    Object filter;
    int flags;
    Object format;
    /** A calculated field's formula tokens, and the references they use. */
    byte[] formula;
    TermList terms = new TermList();
    String grandTotalName;
    Object groupData;
    Object groupInfo;
    boolean hidden;
    boolean isEmpty;
    FieldLink link;
    String name;
    /** A field whose values, where set, stand before this field's own (same positions). */
    ColumnInfo override;
    String splitFirst;
    String splitSecond;
    boolean truncated;
    /** The field's shared items (CellValues), in item-index order. */
    ArrayList values;
    private boolean calculated;
    private boolean date;
    private boolean dateFlag;
    private boolean doubleFlag;
    private boolean external;
    private boolean formatted;
    private int index;
    private boolean indexed;
    private boolean integer;
    private boolean linked;
    private int styleIndex;
    private boolean text;
    private boolean time;

    /**
     * A field of the cache with its name, placed after the cache's current fields; an indexed field
     * keeps its values as shared items.
     */
    ColumnInfo(PivotTable2 cache, String fieldName, boolean indexedField) {
        name = fieldName;
        indexed = indexedField;
        index = cache.fields == null ? 0 : cache.fields.size();
    }

    ColumnInfo() {
    }

    int getIndex() {
        return index;
    }

    /** The cache field whose values this one is built from (a grouped field's base), else this one. */
    int getSourceIndex() {
        return link != null && link.sourceIndex >= 0 ? link.sourceIndex : index;
    }

    /** A calculated field: its values come from its formula. */
    boolean isFormula() {
        return formula != null;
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

    /** The field holds dates (the store hasDate reads). */
    boolean hasFraction() {
        return date;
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

    /** The field's link (to the field it is built from) was carried over and follows it. */
    boolean isLinked() {
        return linked;
    }

    void setDateFlag(boolean on) {
        dateFlag = on;
    }

    void setDouble(boolean on) {
        doubleFlag = on;
    }

    /**
     * Marks the field as holding dates: the date branch of PivotTable2's value typing sets it
     * once, as `if (!hasText()) setText(true)` does for text, so it is hasDate's store.
     */
    void setFraction(boolean on) {
        date = on;
    }

    void setIntegerFlag(boolean on) {
        integer = on;
    }

    void setLinkFlag(boolean on) {
        linked = on;
    }

    void setText(boolean on) {
        text = on;
    }

    String[] splitName() {
        return null;
    }

    void write(RecordVisitor visitor) {
        
    }

    /*
     * The cache value records of a row: a 2-byte record type and 2-byte length, then the value
     * (boolean 0x00CA, empty 0x00CF, number 0x00C9, string 0x00CD, date 0x00CE). Each writer
     * returns the bytes written.
     */
    private static void writeValueHeader(byte[] bytes, int offset, int type, int length) {
        bytes[offset] = (byte) type;
        bytes[offset + 1] = (byte) (type >> 8);
        bytes[offset + 2] = (byte) length;
        bytes[offset + 3] = (byte) (length >> 8);
    }

    static int writeBoolean(byte[] bytes, int offset, boolean value) {
        writeValueHeader(bytes, offset, 0x00CA, 2);
        bytes[offset + 4] = (byte) (value ? 1 : 0);
        bytes[offset + 5] = 0;
        return 6;
    }

    static int writeEmpty(byte[] bytes, int offset) {
        writeValueHeader(bytes, offset, 0x00CF, 0);
        return 4;
    }

    /** A name record (0x00CD, as a string value): the same bytes as writeString. */
    static int writeName(byte[] bytes, int offset, String name) {
        return writeString(bytes, offset, name);
    }

    static int writeNumber(byte[] bytes, int offset, double value) {
        writeValueHeader(bytes, offset, 0x00C9, 8);
        long bits = Double.doubleToLongBits(value);
        for (int i = 0; i < 8; i++) {
            bytes[offset + 4 + i] = (byte) (bits >>> (i * 8));
        }
        return 12;
    }

    /** Year and month as 2 bytes each, then day, hour, minute and second as one byte each. */
    static int writeDateTime(byte[] bytes, int offset, CalendarDate date) {
        writeValueHeader(bytes, offset, 0x00CE, 8);
        bytes[offset + 4] = (byte) date.getYear();
        bytes[offset + 5] = (byte) (date.getYear() >> 8);
        bytes[offset + 6] = (byte) date.getMonth();
        bytes[offset + 7] = 0;
        bytes[offset + 8] = (byte) date.getDay();
        bytes[offset + 9] = (byte) date.getHour();
        bytes[offset + 10] = (byte) date.getMinute();
        bytes[offset + 11] = (byte) date.getSecond();
        return 12;
    }

    static int writeString(byte[] bytes, int offset, String value) {
        int length = StringCodec.writeString(bytes, offset + 4, value);
        writeValueHeader(bytes, offset, 0x00CD, length);
        return length + 4;
    }

    boolean hasNoOrder() {
        return false;
    }

    /** How this field groups the values of its base field, or null when it is not grouped. */
    FieldInfo fieldInfo;
}
