package app.chart;

import app.chart.common.util.ByteReader;

/**
 * One entry of a contents list (record 1083), as ObjectRecordReader reads it back: flag bits
 * (1 visible, 2 label present, 4 value present, 8 locked), the row, column count, column and
 * column width at offsets 1, 5, 9 and 13, then the sheet name, the header text, the label and
 * the value text.
 */
class ContentsRecord extends RecordBase {

    ContentsRecord(Worksheet3 entry) {
        recordType = 1083;
        String value = entry.getValueText();
        String[] texts = {entry.sheetName, entry.headerText, entry.label, value};
        int size = 17;
        for (String text : texts) {
            size += 4 + (text == null ? 0 : text.length() * 2);
        }
        data = new byte[size];
        data[0] = (byte) ((entry.visible ? 1 : 0) | (entry.label != null ? 2 : 0) | (value != null ? 4 : 0)
                | (entry.locked ? 8 : 0));
        System.arraycopy(ByteReader.toBytes(entry.row), 0, data, 1, 4);
        System.arraycopy(ByteReader.toBytes(entry.columnCount), 0, data, 5, 4);
        System.arraycopy(ByteReader.toBytes(entry.column), 0, data, 9, 4);
        System.arraycopy(ByteReader.toBytes(entry.columnWidth), 0, data, 13, 4);
        int offset = CryptoHelper.writeString(data, 17, entry.sheetName);
        offset = CryptoHelper.writeString(data, offset, entry.headerText);
        if (entry.label != null) {
            offset = CryptoHelper.writeString(data, offset, entry.label);
        }
        if (value != null) {
            offset = CryptoHelper.writeString(data, offset, value);
        }
        data = java.util.Arrays.copyOf(data, offset);
    }
}
