/*
 * Builds a type 449 record with a 10-byte payload. The payload holds packedBits in bytes 0-1,
 * sortKey in 2-5, counter in 6-7 and count in 8-9, each taken from the leading bytes of
 * ByteReader.toBytes.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class PositionRecord extends RecordBase
{
    PositionRecord(final SheetObject sheetObject) {
        this.recordType = 449;
        System.arraycopy(ByteReader.toBytes(sheetObject.packedBits), 0, this.data = new byte[10], 0, 2);
        System.arraycopy(ByteReader.toBytes(sheetObject.sortKey), 0, this.data, 2, 4);
        System.arraycopy(ByteReader.toBytes(sheetObject.counter), 0, this.data, 6, 2);
        System.arraycopy(ByteReader.toBytes(sheetObject.count), 0, this.data, 8, 2);
    }
}
