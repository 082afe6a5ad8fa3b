package app.chart;

/** The child charts of a chart, counted. */
interface ChartListAccess {

    int getCount();
}
