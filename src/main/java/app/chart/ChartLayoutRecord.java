package app.chart;

/**
 * The start of a chart group (record 0x1014, 20 bytes): 16 reserved bytes, flags (16-17: 1 the
 * points of a one-series group vary in colour) and the group's drawing order (18-19).
 */
class ChartLayoutRecord extends RecordBase2 {

    ChartLayoutRecord() {
        setRecordType(0x1014);
        setDataLength(20);
        data = new byte[20];
    }

    void setLayoutValue(int order) {
        data[18] = (byte) order;
        data[19] = (byte) (order >> 8);
    }

    void enableLayout() {
        data[16] |= 1;
    }
}
