package app.chart;

import app.chart.common.util.ByteReader;

/** One field of a text connection (record 542): its type, then where its column starts. */
class ChartPointRecord extends RecordBase {

    ChartPointRecord(RowInfo field) {
        recordType = 542;
        data = new byte[8];
        System.arraycopy(ByteReader.toBytes(field.type), 0, data, 0, 4);
        System.arraycopy(ByteReader.toBytes(field.position), 0, data, 4, 4);
    }
}
