package app.chart;

/**
 * The pivot item record of the binary workbook format (type 1083, closed by 1084): the item type
 * (0 a data item, 1 the default subtotal, 2 to 14 the subtotal functions), its flags (1 hidden,
 * 2 details hidden, 0x20 a display name follows), its index in the field's cache (65535 for
 * none) and its display name.
 */
class ItemRecord extends RecordBase {

    ItemRecord() {
        super(1083);
    }

    ItemRecord(ColumnEntry item) {
        this();
        setItem(item);
    }

    /** A data item: the item's position in the cache, its hidden flag and its own name. */
    void setItem(ColumnEntry item) {
        setValues((short) 0, item.isHidden() ? 1 : 0, item.getIndex(), item.name);
    }

    void setValues(short type, int flags, int cacheIndex, String name) {
        if (name != null) {
            flags |= 0x20;
        }
        data = new byte[8 + (name == null ? 0 : 4 + 2 * name.length())];
        data[0] = (byte) type;
        data[1] = (byte) (type >> 8);
        data[2] = (byte) flags;
        data[3] = (byte) (flags >> 8);
        int offset = 4;
        for (int i = 0; i < 4; i++) {
            data[offset++] = (byte) (cacheIndex >> (8 * i));
        }
        if (name != null) {
            writeString(name, offset);
        }
    }

    void writeTo(RecordVisitor output) {
        write(output);
    }
}
