package app.chart;

/**
 * The box the chart creates with kind 8, the kind TextBoxLayout sizes as the chart title (bold,
 * 1.2 times the chart font). ChartGeometry lays it out and draws it as the title at the top.
 */
class LegendModel extends ChartTitle implements LegendAccess {

    LegendModel(ChartModel chart, Object owner, int kind, int position) {
        super(chart, owner, kind, position);
    }

    /** An overlay title lies over the plot, which then keeps the room under it. */
    private boolean overlay;

    boolean isOverlay() {
        return overlay;
    }

}
