package app.chart;

/** The fill between an axis's gridlines, as the axis hands it out. */
interface GridFormat {
}
