package app.chart;

/** An axis of a chart, as the chart hands it out. */
interface AxisAccess {
}
