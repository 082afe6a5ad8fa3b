/*
 * Builds the body of record 174. It starts with four 2-byte header values (the count, firstIndex,
 * lastIndex and the number of ranges), followed by 8 bytes per range.
 */
package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Record 174: a count, two index values and a list of 8-byte ranges.
 */
class SubtableRecord extends RecordBase2 {

    SubtableRecord(ScenarioManager myinfo) {

        this.setRecordType(174);
        this.setLength(8);

        int cnt = 0;
        if (myinfo.rangeList != null && myinfo.rangeList.size() > 0) {
            cnt = myinfo.rangeList.size();
            // Example: three ranges give a length of 8 + 3 * 8 = 32 bytes. A null or empty list
            // keeps the length at 8 and writes no ranges.
            this.setLength(this.getLength() + (short) (cnt * 8));
        }

        int siz = this.getLength();
        this.data = new byte[siz];
        System.arraycopy(ByteReader.toBytes(myinfo.getCount()), 0, this.data, 0, 2);
        System.arraycopy(ByteReader.toBytes(myinfo.firstIndex), 0, this.data, 2, 2);
        System.arraycopy(ByteReader.toBytes(myinfo.lastIndex), 0, this.data, 4, 2);
        System.arraycopy(ByteReader.toBytes(cnt), 0, this.data, 6, 2);
        if (cnt != 0) {
            // Range data starts right after the 8-byte header, and each range advances pos by 8.
            int pos = 8;
            for (int i = 0; i < cnt; ++i) {
                RangeBounds2 ba = (RangeBounds2) myinfo.rangeList.get(i);
                // Each field takes 2 bytes, in the order firstRow, lastRow, firstColumn,
                // lastColumn.
                System.arraycopy(ByteReader.toBytes(ba.firstRow), 0, this.data, pos + 0, 2);
                System.arraycopy(ByteReader.toBytes(ba.lastRow), 0, this.data, pos + 2, 2);
                System.arraycopy(ByteReader.toBytes(ba.firstColumn), 0, this.data, pos + 4, 2);
                System.arraycopy(ByteReader.toBytes(ba.lastColumn), 0, this.data, pos + 6, 2);
                pos += 8;
            }
        }
    }
}
