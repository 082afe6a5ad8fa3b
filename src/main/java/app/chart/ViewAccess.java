package app.chart;

/** The 3-D view settings of a chart, as the chart hands them out. */
interface ViewAccess {
}
