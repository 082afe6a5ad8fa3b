package app.chart;

/** The layout of a chart, as the chart hands it out. */
interface LayoutAccess {
}
