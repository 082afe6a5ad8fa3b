/*
 * Builds record 573 with an 18-byte body that is zero except for the constants' count, written as
 * four bytes at offset 14.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class CountRecord extends RecordBase {
    CountRecord() {
        this.recordType = 573;
    }

    void fillRecord(ConstantTypeB constants) {
        this.data = new byte[18];
        byte[] countBytes = ByteReader.intToBytes(constants.getCount());
        System.arraycopy(countBytes, 0, this.data, 14, 4);
    }
}
