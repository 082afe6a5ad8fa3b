package app.chart;

/**
 * The legend of a chart: the chart it belongs to, the element that owns it, its kind code and
 * its position code.
 */
class LegendModel implements LegendAccess {
    private final ChartModel chart;
    private final Object owner;
    private final int kind;
    private final int position;
    private boolean disposed;

    LegendModel(ChartModel chart, Object owner, int kind, int position) {
        this.chart = chart;
        this.owner = owner;
        this.kind = kind;
        this.position = position;
    }

    void dispose() {
        disposed = true;
    }
}
