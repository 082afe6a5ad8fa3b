package app.chart;

/**
 * The start of the format of a series or point (record 0x1006, 8 bytes): the point index (0xFFFF
 * for the whole series), the series index, the series' plot order, and a reserved word.
 */
class CountWriter extends RecordBase2 {

    CountWriter() {
        setRecordType(0x1006);
        setDataLength(8);
        data = new byte[8];
        data[0] = -1;
        data[1] = -1;
    }

    void setIndex(int seriesIndex) {
        setIndices(seriesIndex, seriesIndex);
    }

    void setIndices(int seriesIndex, int order) {
        data[2] = (byte) seriesIndex;
        data[3] = (byte) (seriesIndex >> 8);
        data[4] = (byte) order;
        data[5] = (byte) (order >> 8);
    }
}
