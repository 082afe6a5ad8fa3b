package app.chart;

/** The sparklines of one sparkline group. */
class ChartSeries extends BaseTokenList<DataRange> {
    private final SparklineGroup group;

    ChartSeries(SparklineGroup group) {
        this.group = group;
    }

    SparklineGroup getChart() {
        return group;
    }

    Workbook4 getWorkbook() {
        return group.getOwner().getOwner().getWorkbook();
    }

    void remove(DataRange sparkline) {
        items.remove(sparkline);
    }
}
