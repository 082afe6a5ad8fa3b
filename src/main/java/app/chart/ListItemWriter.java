package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 44: one number format, its id (2 bytes) and its format code (a 4-byte character count
 * and UTF-16LE characters), as FontStreamParser.readStringRecord reads it.
 */
class ListItemWriter extends RecordBase {

    ListItemWriter() {
        recordType = 44;
    }

    void setEntry(int id, String code) {
        String text = code == null ? "" : code;
        data = new byte[6 + text.length() * 2];
        System.arraycopy(ByteReader.toBytes((short) id), 0, data, 0, 2);
        CryptoHelper.writeString(data, 2, text);
    }
}
