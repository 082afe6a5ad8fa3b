package app.chart;

import app.chart.common.util.Registry;

/** The floor, side wall or back wall of a 3-D ChartModel chart, as the chart hands it out. */
class Wall implements PlotAreaAccess {

    Wall(ChartModel chart) {
    }

    void dispose() {
        Registry.unregister(this);
    }
}
