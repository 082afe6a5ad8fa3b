package app.chart;

/** The trendlines of a chart series, as the series hands them out. */
interface AnimatorRef {
}
