package app.chart;

/** The legend of a chart, as the chart hands it out. */
interface LegendAccess {
}
