package app.chart;

/** A line format of a chart series (leader lines, drop lines, panels), as the series hands it out. */
interface AnchorRef {
}
