package app.chart;

/** The owner of a chart series (RenderOptions), as the series hands it out. */
interface OwnerRef {
}
