package app.chart;

/** The title of an axis, as the axis hands it out. */
interface Title {
}
