package app.chart;

/** A filled radar chart group (record 0x1040, 4 bytes: flags (1 category labels shown), reserved). */
class MarkerSpecRecord extends RecordBase2 {

    MarkerSpecRecord(ChartPart group) {
        setRecordType(0x1040);
        setDataLength(4);
        data = new byte[4];
        if (group.isRadarAxisLabels()) {
            data[0] = 1;
        }
    }
}
