package app.chart;

import app.chart.common.util.ByteReader;

class SheetCountRecord extends RecordBase {
    /**
     * The payload is only the entry count, as 4 bytes from ByteReader.toBytes.
     */
    SheetCountRecord(CodingUnit codingUnit) {
        recordType = 249;
        data = new byte[4];
        System.arraycopy(ByteReader.toBytes(codingUnit.entries.size()), 0, data, 0, 4);
    }
}
