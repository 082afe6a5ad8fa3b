package app.chart;

/** The frame point of a chart series (RenderOptions.getCellGraphics), as the series hands it out. */
interface GraphicsRef {
}
