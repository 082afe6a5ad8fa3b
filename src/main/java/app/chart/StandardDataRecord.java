package app.chart;

import app.chart.common.util.ByteReader;

/** A query table's data header (record 1100): an unsigned value at 4, flags at 8. */
class StandardDataRecord extends RecordBase {

    StandardDataRecord(PageBreakSet table) {
        recordType = 1100;
        data = new byte[9];
        System.arraycopy(ByteReader.toBytes((int) table.dataValue), 0, data, 4, 4);
        data[8] = table.getFlags();
    }
}
