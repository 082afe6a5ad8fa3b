package app.chart;

import app.chart.common.util.ByteReader;

/** A query table's extended header (record 2077): start and end at 4 and 8, flags at 12. */
class ExtendedDataRecord extends RecordBase {

    ExtendedDataRecord(PageBreakSet table) {
        recordType = 2077;
        data = new byte[13];
        System.arraycopy(ByteReader.toBytes(table.headerStart), 0, data, 4, 4);
        System.arraycopy(ByteReader.toBytes(table.headerEnd), 0, data, 8, 4);
        data[12] = table.getFlags();
    }
}
