package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 285: the head of one pivot field, as SheetRecordParser2.readCellRecord reads it: the axis
 * (1 row, 2 column, 4 page, 8 data), bit 0x0001 of the word at 1 (set: no default subtotal), the
 * flags byte at 3 (0x10 locked, 0x20 a header text follows, 0x40 a caption follows), the number
 * format (4 bytes at 4), then from 20 the header text and the caption.
 */
class ShapeRecord extends RecordBase {

    ShapeRecord(Attributes field) {
        recordType = 285;
        String header = field.getTitle();
        String caption = field.label instanceof String ? (String) field.label : null;
        data = new byte[20 + (header == null ? 0 : 4 + header.length() * 2)
                + (caption == null ? 0 : 4 + caption.length() * 2)];
        data[0] = (byte) (field.axis & 15);
        data[1] = (byte) (field.isSet(0) ? 0 : 1);
        data[3] = (byte) ((field.isLocked() ? 0x10 : 0) | (header != null ? 0x20 : 0)
                | (caption != null ? 0x40 : 0) | (field.collapsed ? 0x80 : 0));
        putInt(data, 4, field.format.formatIndex);
        int pos = 20;
        if (header != null) {
            pos = CryptoHelper.writeString(data, pos, header);
        }
        if (caption != null) {
            CryptoHelper.writeString(data, pos, caption);
        }
    }
}
