package app.chart;

/** The plot-area part that an axis draws on, as the axis hands it out. */
interface Overlay {
}
