package app.chart;

/**
 * The 3-D view of a chart (record 0x103A, 14 bytes): rotation, elevation, perspective, height
 * (percent of the width), depth (percent), the gap between series (percent) and flags (12-13:
 * 1 perspective, 2 clustered, 4 automatic height, 0x20 2-D walls). PLAINEST: the chart model
 * keeps no 3-D view, so every chart is written with the default view (20, 15, 30, 100, 100, 150).
 */
class ChartOptionsRecord extends RecordBase2 {

    ChartOptionsRecord() {
        setRecordType(0x103A);
        setDataLength(14);
        data = new byte[14];
        int[] values = {20, 15, 30, 100, 100, 150};
        for (int i = 0; i < values.length; i++) {
            data[2 * i] = (byte) values[i];
            data[2 * i + 1] = (byte) (values[i] >> 8);
        }
        data[12] = 5;
    }

    /** Charts that are not 3-D (the surface types) take the 3-D view without perspective. */
    void setChart(Workbook2 chart) {
        if (!ChartTypes.is3D(chart.getChartType())) {
            data[12] &= ~1;
        }
    }
}
