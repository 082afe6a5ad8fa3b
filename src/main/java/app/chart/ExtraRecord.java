package app.chart;

/**
 * A pie of pie or bar of pie chart group (record 0x1061, 22 bytes): the second plot's kind (byte
 * 0: 1 pie, 2 bar), automatic split (1), the split kind (2-3: 0 by position), the number of
 * points in the second plot (4-5), the split percent (6-7), the second plot's size (8-9), the
 * gap (10-11), the split value (12-19) and flags (20-21: 1 shadow, 2 leader lines). Type 46 is
 * the pie of pie, 49 the bar of pie.
 */
class ExtraRecord extends RecordBase2 {

    ExtraRecord(ChartPart group) {
        setRecordType(0x1061);
        setDataLength(22);
        data = new byte[22];
        data[0] = (byte) (group.getChartType() == 49 ? 2 : 1);
        data[1] = 1;
        int[] points = group.getPointIndices();
        int count = points == null ? 0 : points.length;
        data[4] = (byte) count;
        data[5] = (byte) (count >> 8);
        data[8] = 75;
        data[10] = (byte) 150;
        if (group.hasShadow()) {
            data[20] = 1;
        }
    }
}
