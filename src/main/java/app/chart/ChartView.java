package app.chart;

/**
 * The page and view settings of a chart (Workbook2.getPage/getSettings/getView): the page size
 * in pixels (a new chart is 480 by 288, 5 by 3 inches at 96 dpi: plainest default, the slice sets
 * none), how objects on the chart are anchored, the template the chart was made from (null for
 * none) and whether the view has changed since it was last drawn.
 */
class ChartView {
    private int pageWidth = 480;
    private int pageHeight = 288;
    private int anchorMode;
    private Object template;
    private boolean changed;

    int getPageWidth() {
        return pageWidth;
    }

    int getPageHeight() {
        return pageHeight;
    }

    void setPageSize(int width, int height) {
        pageWidth = width;
        pageHeight = height;
    }

    int getAnchorMode() {
        return anchorMode;
    }

    Object getTemplate() {
        return template;
    }

    /** The chart's metrics: units are pixels of the page. */
    ChartView getMetrics() {
        return this;
    }

    /** The grid positions are kept in: the whole chart is 4000 by 4000. */
    ChartView getGrid() {
        return this;
    }

    float getUnitWidth() {
        return pageWidth;
    }

    float getUnitHeight() {
        return pageHeight;
    }

    float getScaleX() {
        return pageWidth;
    }

    float getScaleY() {
        return pageHeight;
    }

    float getWidthValue() {
        return 4000;
    }

    float getHeightValue() {
        return 4000;
    }

    private Annotation2 style;

    /** The chart's default text format, made on first use. */
    Annotation2 getStyle() {
        if (style == null) {
            style = new Annotation2();
        }
        return style;
    }

    boolean isChanged() {
        return changed;
    }

    void setChanged(boolean changed) {
        this.changed = changed;
    }
}
