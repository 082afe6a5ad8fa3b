package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 282: one item of a pivot field, as SheetRecordParser2.readObjectRecord reads it: the item
 * type (0 a data item, else the subtotal function code), the flags (2 bytes: 0x20 locked, 0x40
 * hidden, 0x100 marked), the cache index (4 bytes at 3) and the name from 7 (-1 for none).
 */
class ViewItemRecord extends RecordBase {

    /** A data item. */
    ViewItemRecord(ColumnEntry item) {
        this((byte) 0, item.getIndex(), item.name);
        int flags = (item.locked ? 0x20 : 0) | (item.hidden ? 0x40 : 0) | (item.marked ? 0x100 : 0);
        System.arraycopy(ByteReader.toBytes((short) flags), 0, data, 1, 2);
    }

    /** The default subtotal item of an extended field. */
    ViewItemRecord(boolean extended) {
        this((byte) 1, -1, null);
    }

    /** A subtotal item of that function code. */
    ViewItemRecord(byte code) {
        this(code, -1, null);
    }

    private ViewItemRecord(byte type, int index, String name) {
        recordType = 282;
        data = new byte[11 + TableRecord.length(name)];
        data[0] = type;
        System.arraycopy(ByteReader.toBytes(index), 0, data, 3, 4);
        CryptoHelper.writeString(data, 7, name);
    }
}
