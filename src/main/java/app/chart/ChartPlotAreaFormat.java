package app.chart;

/**
 * The plot area formats of a chart item: the fill inside the plot area and the line around it.
 */
class ChartPlotAreaFormat implements PlotAreaFormat {
    private final FillTarget innerPaint;
    private final ChartLineFormat outerPaint;

    ChartPlotAreaFormat(AutoFitTextItem item) {
        this.innerPaint = new AxisFillTarget(item);
        this.outerPaint = new ChartLineFormat(item);
    }

    @Override
    public FillTarget getInnerPaint() {
        return innerPaint;
    }

    @Override
    public ChartLineFormat getOuterPaint() {
        return outerPaint;
    }

    void dispose() {
        innerPaint.dispose();
    }
}
