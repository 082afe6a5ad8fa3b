/*
 * Builds a type 449 record of length 8. Bytes 0 and 1 are fixed, and bytes 4 to 7 hold the four
 * bytes of ByteReader.toBytes(n).
 */
package app.chart;

import app.chart.common.util.ByteReader;

class SizeRecord extends RecordBase2
{
    SizeRecord(final int n) {
        this.setRecordType(449);
        this.setLength(8);
        (this.data = new byte[8])[0] = -63;
        this.data[1] = 1;
        this.data[4] = 34;
        this.data[5] = -66;
        this.data[6] = 1;
        System.arraycopy(ByteReader.toBytes(n), 0, this.data, 4, 4);
    }
}
