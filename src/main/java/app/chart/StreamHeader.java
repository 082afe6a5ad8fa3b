package app.chart;

/**
 * What a chart text is attached to (record 0x1027, 6 bytes): the kind (1 chart title, 2 value
 * axis, 3 category axis, 4 series or point, 7 series axis), the series index and the point index
 * (0xFFFF for the whole series).
 */
class StreamHeader extends RecordBase2 {

    StreamHeader() {
        setRecordType(0x1027);
        setDataLength(6);
        data = new byte[6];
    }

    void configure(byte kind, int seriesIndex, int pointIndex) {
        data[0] = kind;
        data[2] = (byte) seriesIndex;
        data[3] = (byte) (seriesIndex >> 8);
        data[4] = (byte) pointIndex;
        data[5] = (byte) (pointIndex >> 8);
    }
}
