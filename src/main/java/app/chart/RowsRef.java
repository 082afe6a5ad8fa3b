package app.chart;

/** The data points of a chart series, as the series hands them out. */
interface RowsRef {
}
