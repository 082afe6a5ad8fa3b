package app.chart;

/** The marker of a chart series, as the series hands it out. */
interface PainterRef {
}
