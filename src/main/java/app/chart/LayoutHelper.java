package app.chart;

/**
 * The resizer of a chart item, run by render after the layout pass.
 */
class LayoutHelper {
    private final AutoFitTextItem item;
    private final ChartModel chart;

    LayoutHelper(AutoFitTextItem item) {
        this.item = item;
        this.chart = null;
    }

    /** The resizer of a chart (ChartModel's render runs it after the border). */
    LayoutHelper(ChartModel chart) {
        this.item = null;
        this.chart = chart;
    }

    /**
     * Runs after the layout pass, before the children are laid out. What it draws is not in the
     * slice: it draws nothing (plainest form).
     */
    void update(Canvas canvas) {
    }
}
