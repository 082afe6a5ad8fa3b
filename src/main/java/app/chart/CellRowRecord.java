package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 289: one data field of a pivot table, as SheetRecordParser2.readCellValue reads it: the
 * source field's index, the base item (0x1000FE for none), the options (4 bytes each), the flags
 * byte (1 a caption follows, 2 a title follows) and the caption and title from 13.
 */
class CellRowRecord extends RecordBase {

    CellRowRecord(Attributes field) {
        recordType = 289;
        LinkInfo link = field.linkInfo;
        String caption = link == null ? null : link.caption;
        String title = link == null ? null : link.title;
        data = new byte[13 + (caption == null ? 0 : 4 + caption.length() * 2)
                + (title == null ? 0 : 4 + title.length() * 2)];
        System.arraycopy(ByteReader.toBytes(field.index), 0, data, 0, 4);
        System.arraycopy(ByteReader.toBytes(link == null || link.itemIndex == 32765 ? 0x1000FE : link.itemIndex), 0, data, 4, 4);
        System.arraycopy(ByteReader.toBytes(link == null ? 0 : link.options), 0, data, 8, 4);
        data[12] = (byte) ((caption != null ? 1 : 0) | (title != null ? 2 : 0));
        int pos = 13;
        if (caption != null) {
            pos = CryptoHelper.writeString(data, pos, caption);
        }
        if (title != null) {
            CryptoHelper.writeString(data, pos, title);
        }
    }
}
