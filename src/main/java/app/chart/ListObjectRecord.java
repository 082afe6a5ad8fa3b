package app.chart;

import app.chart.common.util.ByteReader;

/**
 * A table's settings in the legacy sheet stream (2167), after the table's feature record: the
 * record type again, the kind of data at 12 (0 the formats of its parts, 1 its style, 2 its name
 * and comment), the table's id at 14, then the data: for the formats no format of its own (all
 * sizes 0, styles -1); for the style no flags and the style name; for the name the table's name
 * and its comment. Strings are a character count, a flag byte 1 and UTF-16 characters. The
 * legacy reader keeps these records as read.
 */
class ListObjectRecord extends RecordBase2 {
    ListObjectRecord() {
        setRecordType(2167);
    }

    /** The style (kind 1): style flags and the style's name. */
    void fill(Table2 table) {
        String style = table.getDisplayText();
        begin(table, 1, 2 + size(style));
        put(20, style);
    }

    /** The name (kind 2): the table's name and its comment. */
    void fillCaption(Table2 table) {
        String name = table.getTableName();
        begin(table, 2, size(name) + size(table.getDescription()));
        put(put(18, name), table.getDescription());
    }

    /** The part formats (kind 0): none of the table's own. */
    void fillTotals(Table2 table) {
        begin(table, 0, 36);
        for (int pos = 22; pos < 54; pos += 8) {
            System.arraycopy(ByteReader.toBytes(-1), 0, data, pos, 4);
        }
    }

    private void begin(Table2 table, int kind, int size) {
        setLength(18 + size);
        data = new byte[18 + size];
        data[0] = (byte) 2167;
        data[1] = (byte) (2167 >> 8);
        data[12] = (byte) kind;
        System.arraycopy(ByteReader.toBytes(table.getIndex()), 0, data, 14, 4);
    }

    private static int size(String text) {
        return text == null ? 2 : 3 + text.length() * 2;
    }

    /** Writes text at pos as a count, a flag byte 1 and UTF-16 characters; returns the end. */
    private int put(int pos, String text) {
        if (text == null) {
            return pos + 2;
        }
        System.arraycopy(ByteReader.toBytes((short) text.length()), 0, data, pos, 2);
        data[pos + 2] = 1;
        byte[] chars = TextCodec.utf16().encode(text);
        System.arraycopy(chars, 0, data, pos + 3, chars.length);
        return pos + 3 + chars.length;
    }
}
