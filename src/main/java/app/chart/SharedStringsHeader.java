package app.chart;

import app.chart.common.util.ByteReader;

/**
 * The header of the shared string part (record 159): the number of string cells, then the
 * number of distinct strings.
 */
class SharedStringsHeader extends RecordBase {

    SharedStringsHeader() {
        recordType = 159;
    }

    void setRange(int total, int unique) {
        data = new byte[8];
        System.arraycopy(ByteReader.toBytes(total), 0, data, 0, 4);
        System.arraycopy(ByteReader.toBytes(unique), 0, data, 4, 4);
    }
}
