package app.chart;

/** A wall, floor or plot area of a chart, as the chart hands it out. */
interface PlotAreaAccess {
}
