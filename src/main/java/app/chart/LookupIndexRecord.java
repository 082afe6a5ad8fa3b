package app.chart;

import app.chart.common.util.ByteReader;

/** Record 1167: one item index of an extension pivot area reference (4 bytes at 4). */
class LookupIndexRecord extends RecordBase {

    LookupIndexRecord(Integer index) {
        recordType = 1167;
        data = new byte[8];
        System.arraycopy(ByteReader.toBytes(index.intValue()), 0, data, 4, 4);
    }
}
