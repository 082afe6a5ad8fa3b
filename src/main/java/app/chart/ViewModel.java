package app.chart;

/** The 3-D view of a chart, owned and disposed by it. */
class ViewModel implements ViewAccess {
    private final ChartModel chart;
    private boolean disposed;

    ViewModel(ChartModel chart) {
        this.chart = chart;
    }

    void dispose() {
        disposed = true;
    }
}
