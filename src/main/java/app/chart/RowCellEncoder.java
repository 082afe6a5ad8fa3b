package app.chart;

import app.chart.common.util.ByteReader;
import java.util.HashMap;

/**
 * Writes one value cell of a sheet row as the record RecordParser.readVersions reads back, by the
 * cell's type in the row store (FrameView.read: 0 blank, 1 number, 2 boolean, 3 error code,
 * 4 shared string index, 6 packed number): blank 1, packed number 2, error 3, boolean 4, number 5,
 * shared string 7 with the column, or 12, 13, 14, 15, 16, 18 without it (the cell right of the one
 * before). The body starts with the column (full form only) and the cell format (4 bytes each).
 */
class RowCellEncoder {

    /**
     * Writes the record (type, length, body) into buffer and returns its length; full writes the
     * column, styles maps the book's format slots to the written format indexes.
     */
    static int encode(byte[] buffer, boolean full, Cell2 cell, HashMap styles) {
        CellAddress value = cell.value;
        int type;
        byte[] payload;
        switch (value.type) {
            case 1:
            case 6: {
                CellAddress packed = new CellAddress();
                if (value.type == 6) {
                    packed.type = 6;
                    packed.value = value.value;
                } else {
                    NumberCodec.encodeDouble(((Number) value.value).doubleValue(), packed);
                }
                if (packed.type == 6) {
                    type = full ? 2 : 13;
                    payload = ByteReader.toBytes(((Number) packed.value).intValue());
                } else {
                    type = full ? 5 : 16;
                    payload = ByteReader.toBytes(((Number) value.value).doubleValue());
                }
                break;
            }
            case 2:
                type = full ? 4 : 15;
                payload = new byte[] {(byte) (Boolean.TRUE.equals(value.value) ? 1 : 0)};
                break;
            case 3:
                type = full ? 3 : 14;
                payload = new byte[] {((Number) value.value).byteValue()};
                break;
            case 4:
                type = full ? 7 : 18;
                payload = ByteReader.toBytes(((Number) value.value).intValue());
                break;
            default:
                type = full ? 1 : 12;
                payload = new byte[0];
        }
        Integer xf = (Integer) styles.get(Integer.valueOf(value.xfIndex));
        int length = (full ? 8 : 4) + payload.length;
        int pos = RecordBase.putGroups(buffer, 0, type, 2);
        pos = RecordBase.putGroups(buffer, pos, length, 4);
        if (full) {
            System.arraycopy(ByteReader.toBytes(cell.getColumn()), 0, buffer, pos, 4);
            pos += 4;
        }
        System.arraycopy(ByteReader.toBytes(xf == null ? 0 : xf.intValue()), 0, buffer, pos, 4);
        pos += 4;
        System.arraycopy(payload, 0, buffer, pos, payload.length);
        return pos + payload.length;
    }
}
