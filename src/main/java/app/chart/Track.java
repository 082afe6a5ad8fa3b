package app.chart;

import app.chart.core.base.Renderer;

/** A trendline of a chart series, as its TrackList holds it; disposing releases its formats. */
interface Track extends Renderer {
}
