package app.chart;

import app.chart.common.util.Registry;

/** The floor, side wall or back wall of a 3-D ChartModel chart, as the chart hands it out. */
class Wall implements PlotAreaAccess {
    private final FillStyle fill;
    private final LeaderLine edge;

    /** The face's fill is of the wall kind (3) and its outline a line format of the chart. */
    Wall(ChartModel chart) {
        this.fill = new FillStyle(chart, this, 3);
        this.edge = new LeaderLine(chart, 3);
    }

    /** The fill of the face. */
    FillStyle getFillPaint() {
        return fill;
    }

    /** The line the face is outlined with. */
    LeaderLine getEdgePaint() {
        return edge;
    }

    LeaderLine getOutlinePaint() { return getEdgePaint(); }

    void dispose() {
        fill.dispose();
        Registry.unregister(this);
    }
}
