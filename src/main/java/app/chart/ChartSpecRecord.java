package app.chart;

/**
 * A scatter or bubble chart group (record 0x101B, 6 bytes): the bubble scale (percent), what the
 * bubble size shows (1 the area) and flags (4-5: 1 bubbles, 2 negative bubbles shown, 4 shadow).
 */
class ChartSpecRecord extends RecordBase2 {

    ChartSpecRecord(ChartPart group) {
        setRecordType(0x101B);
        setDataLength(6);
        data = new byte[6];
        int scale = (int) group.getBubbleScale();
        data[0] = (byte) scale;
        data[1] = (byte) (scale >> 8);
        data[2] = 1;
        int type = group.getChartType();
        if (ChartTypes.isIndexedType(type) || ChartTypes.isIndexedVariant(type)) {
            data[4] = 1;
        }
        if (group.hasShadow()) {
            data[4] |= 4;
        }
    }
}
