package app.chart;

/**
 * A pie or doughnut chart group (record 0x1019, 6 bytes): the angle of the first slice, the size
 * of the doughnut hole (percent; 0 for a pie) and flags (4-5: 1 shadow, 2 leader lines).
 */
class AxisSpecRecord extends RecordBase2 {

    AxisSpecRecord(ChartPart group) {
        setRecordType(0x1019);
        setDataLength(6);
        data = new byte[6];
        if (ChartTypes.isNestedType(group.getChartType())) {
            data[2] = 50;
        }
        if (group.hasShadow()) {
            data[4] = 1;
        }
    }
}
