package app.chart;

import app.chart.core.common.geom.Size;

/**
 * The frame of a ChartModel legend: a text box (kind 10) that ChartLayoutHelper places at
 * originalBounds and draws in bounds. The helper reads the text box under the names below.
 */
class LegendFrame extends TextBoxLayout {

    LegendFrame(ChartModel chart, Object owner, int kind, int lineKind) {
        super(chart, owner, kind, lineKind);
    }

    ChartModel getPage() { return getParent(); }
    /** The legend is sized by the layout (no size of its own was given). */
    boolean isCached() { return isVisible(); }
    int getRelativeX() { return getX(); }
    int getRelativeY() { return getY(); }
    int getManualX() { return getScaledX(); }
    int getManualY() { return getScaledY(); }
    /** The size given to the legend, scaled to the chart. */
    Size getCachedSize() { return getScaledPoint(); }
    void refresh() { updateBounds(); }
    /** Hands the laid-out box to the frame's fill and border. */
    void prepare() { applyLayout(); }
}
