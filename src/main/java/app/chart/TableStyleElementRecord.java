package app.chart;

/**
 * Record 504: one changing cell of a scenario, as RecordParser.readScenarios reads it: its row and
 * column (4 bytes each), the value type (2 bytes at 16) and the value's text from 18.
 */
class TableStyleElementRecord extends RecordBase {

    TableStyleElementRecord(TextPosition cell) {
        recordType = 504;
        data = new byte[22 + TableRecord.length(cell.text)];
        putInt(data, 0, cell.row);
        putInt(data, 4, cell.column);
        data[16] = (byte) cell.valueType;
        data[17] = (byte) (cell.valueType >> 8);
        CryptoHelper.writeString(data, 18, cell.text);
    }
}
