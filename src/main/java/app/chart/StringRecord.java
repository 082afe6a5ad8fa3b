/*
 * Builds a type 2116 record holding the chart record's text, written from offset 4.
 */
package app.chart;

class StringRecord extends RecordBase {
    StringRecord(ChartRecord record) {
        recordType = 2116;
        data = new byte[8 + record.text.length() * 2];
        CryptoHelper.writeString(data, 4, record.text);
    }
}
