package app.chart;

/** The plot area formats of a chart item: the fill inside and the line around it. */
interface PlotAreaFormat {

    FillTarget getInnerPaint();

    ChartLineFormat getOuterPaint();
}
