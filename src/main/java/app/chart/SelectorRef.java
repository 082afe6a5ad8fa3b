package app.chart;

/** The error bars of a chart series, as the series hands them out. */
interface SelectorRef {
}
