package app.chart;

/**
 * Options a recording canvas is created with.
 */
class RenderSettings {
}
