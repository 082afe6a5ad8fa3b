/*
 * Builds a record of type 4199 from the first series whose chart group is the given part. The
 * first two bytes hold that series' point count and the bitmap of the part's point indices follows
 * from offset 2. The bitmap is filled from its last byte backwards, so the last point sets the
 * lowest bit of the last byte.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

class BitmapPlexWriter extends RecordBase2 {
    BitmapPlexWriter(ChartPart source) {
        Series targetSeries;
        setTypeId(4199);
        Iterator<Series> it = source.getChart().getSheets().iterator();
        while (true) {
            if (it.hasNext()) {
                Series series = it.next();
                if (series.getChartGroup() != source) {
                    continue;
                } else {
                    targetSeries = series;
                    break;
                }
            } else {
                targetSeries = null;
                break;
            }
        }
        int dataPointsNum = targetSeries.getPointFormat().size();
        // One bit per point, rounded up: 10 points give 2 bytes and a record size of 8.
        int dataPointsByteNum = (int) Math.ceil(dataPointsNum / 8.0d);
        setSize((short) (dataPointsByteNum + 6));
        this.data = new byte[getSize()];
        System.arraycopy(ByteReader.toBytes(dataPointsNum), 0, this.data, 0, 2);
        int idx = source.getPointIndices().length - 1;
        int high = 8;
        // Point indices are read from the end, so they must be ascending; with 10 points, index 9
        // sets bit 0 of byte 3 and index 0 sets bit 1 of byte 2.
        for (int i = (dataPointsByteNum + 2) - 1; i > 1; i--) {
            ArrayList<Integer> ar = new ArrayList<>();
            while (idx >= 0) {
                int value = (dataPointsNum - source.getPointIndices()[idx]) - 1;
                if (value >= high) {
                    break;
                }
                ListUtil.add(ar, Integer.valueOf((int) Math.pow(2.0d, value % 8)));
                idx--;
            }
            int bitValue = 0;
            for (int j = 0; j < ar.size(); j++) {
                bitValue |= ar.get(j).intValue();
            }
            System.arraycopy(ByteReader.toBytes(bitValue), 0, this.data, i, 1);
            high += 8;
        }
    }
}
