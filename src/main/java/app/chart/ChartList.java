package app.chart;

import java.util.ArrayList;

/**
 * The child charts of a chart, drawn over it in order.
 */
class ChartList implements ChartListAccess {
    private final ArrayList<ChartModel> charts = new ArrayList<>();

    @Override
    public int getCount() {
        return charts.size();
    }

    ChartModel getChart(int index) {
        return charts.get(index);
    }
}
