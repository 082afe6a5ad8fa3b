package app.chart;

/** The event settings of a chart, owned and disposed by it. */
class EventInfoModel {
    private final ChartModel chart;
    private boolean disposed;

    EventInfoModel(ChartModel chart) {
        this.chart = chart;
    }

    void dispose() {
        disposed = true;
    }
}
