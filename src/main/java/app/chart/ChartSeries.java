package app.chart;

/** The sparklines of one sparkline group. */
class ChartSeries extends BaseTokenList<DataRange> {
    private final Entry2 group;

    ChartSeries(Entry2 group) {
        this.group = group;
    }

    Entry2 getChart() {
        return group;
    }

    Workbook4 getWorkbook() {
        return group.getOwner().getOwner().getWorkbook();
    }

    void remove(DataRange sparkline) {
        items.remove(sparkline);
    }
}
