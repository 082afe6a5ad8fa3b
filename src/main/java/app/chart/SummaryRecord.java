package app.chart;

/**
 * The chart's sheet properties (record 0x1044), written after the series: the flags (2: only
 * visible cells are plotted) and how empty cells are plotted (0: as gaps), then a reserved byte.
 * offset is where the record starts in the output. Plainest form: the chart holds no other
 * setting for them.
 */
class SummaryRecord extends RecordBase2 {
    final Workbook2 chart;
    long offset;

    SummaryRecord(Workbook2 chart) {
        this.chart = chart;
        setRecordType(0x1044);
        data = new byte[] {2, 0, 0, 0};
        setLength(4);
    }

    /** Takes the chart's plot area as sized automatically again (clears flag 8, manual plot area). */
    void bind(Workbook2 chart) {
        data[0] &= ~8;
    }
}
