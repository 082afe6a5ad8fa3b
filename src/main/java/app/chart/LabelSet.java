package app.chart;

/** The tick labels of an axis, as the axis hands them out. */
interface LabelSet {
}
