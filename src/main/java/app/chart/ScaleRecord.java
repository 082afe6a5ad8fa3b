/*
 * Builds record 515 with a 14-byte body: the first two bytes of each of three ints at offsets 0, 2
 * and 4, then an 8-byte double at offset 6.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class ScaleRecord extends RecordBase2 {
    ScaleRecord() {
        super.setRecordType(515);
        super.setDataLength(14);
    }

    void setValues(int first, int second, int third, double value) {
        super.data = new byte[14];
        System.arraycopy(ByteReader.intToBytes(first), 0, this.data, 0, 2);
        System.arraycopy(ByteReader.intToBytes(second), 0, this.data, 2, 2);
        System.arraycopy(ByteReader.intToBytes(third), 0, this.data, 4, 2);
        System.arraycopy(ByteReader.doubleToBytes(value), 0, this.data, 6, 8);
    }
}
