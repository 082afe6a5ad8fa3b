package app.chart;

/** The ids of a series' data points, in point order. */
class PointIdList extends BaseTokenList<Integer> {
}
