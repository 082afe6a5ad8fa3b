package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 347: the start of one table column: its order, value type, level and flags (4 bytes
 * each), then its name and caption (each a 4-byte count and UTF-16LE characters; -1 for none).
 */
class TextRunRecord extends RecordBase {

    TextRunRecord(TextRunStyle column) {
        recordType = 347;
        data = new byte[24 + TableRecord.length(column.getName()) + TableRecord.length(column.caption)];
        System.arraycopy(ByteReader.toBytes(column.getOrder()), 0, data, 0, 4);
        System.arraycopy(ByteReader.toBytes(column.valueType), 0, data, 4, 4);
        System.arraycopy(ByteReader.toBytes(column.level), 0, data, 8, 4);
        System.arraycopy(ByteReader.toBytes(column.flags), 0, data, 12, 4);
        int pos = CryptoHelper.writeString(data, 16, column.getName());
        CryptoHelper.writeString(data, pos, column.caption);
    }
}
