package app.chart;

/**
 * The 3-D frame of a chart item: its floor, walls and their corners, laid out from the item.
 */
class AxisMetrics implements LayoutManager {
    private final AutoFitTextItem item;
    private boolean disposed;

    AxisMetrics(AutoFitTextItem item) {
        this.item = item;
    }

    void dispose() {
        disposed = true;
    }
}
