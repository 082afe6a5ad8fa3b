package app.chart;

/** The series list of a chart, as the chart hands it out. */
interface CellListAccess {
}
