package app.chart;

/**
 * One item of a pivot field (record 0xB2): the item type (2 bytes: 0 a cache value, 1 the
 * default subtotal, 2 to 13 the subtotal functions), its flags (2 bytes: 1 hidden, 2 details
 * hidden, 8 calculated, 16 missing), the index of its cache value (2 bytes, 0xFFFF for none),
 * the length of its own caption (0xFFFF for none) and the caption (a flag byte 1 and two bytes a
 * character).
 */
class PivotItemRecord extends RecordBase2 {

    PivotItemRecord() {
        setRecordType(0xB2);
    }

    /** A cache item: its flags, cache position and caption. */
    void setItem(ColumnEntry item) {
        setValues((short) 0, item.flags & 0xFFFF, item.getPosition(), item.name);
    }

    void setValues(short type, int flags, int cacheIndex, String caption) {
        int n = caption == null ? 0 : 1 + 2 * caption.length();
        data = new byte[8 + n];
        putShort(0, type);
        putShort(2, flags);
        putShort(4, cacheIndex);
        putShort(6, caption == null ? 0xFFFF : caption.length());
        if (caption != null) {
            data[8] = 1;
            for (int i = 0; i < caption.length(); i++) {
                putShort(9 + 2 * i, caption.charAt(i));
            }
        }
        setLength(data.length);
    }
}
