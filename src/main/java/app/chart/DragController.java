package app.chart;

/**
 * The plot area formats of a chart item: the fill inside the plot area and the line around it.
 */
class DragController implements DragSource {
    private final FillTarget innerPaint;
    private final Paint2 outerPaint;

    DragController(AutoFitTextItem item) {
        this.innerPaint = new AxisFillTarget(item);
        this.outerPaint = new Paint2(item);
    }

    @Override
    public FillTarget getInnerPaint() {
        return innerPaint;
    }

    @Override
    public Paint2 getOuterPaint() {
        return outerPaint;
    }

    void dispose() {
        innerPaint.dispose();
    }
}
