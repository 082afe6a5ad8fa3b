package app.chart;

/** The child items of a chart item, counted. */
interface ChildrenSource {

    int getCount();
}
