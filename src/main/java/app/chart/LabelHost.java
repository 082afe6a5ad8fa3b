package app.chart;

/** The data labels of an axis, as the axis hands them out. */
interface LabelHost {
}
