package app.chart;

import app.chart.common.util.geom.Point;

import java.util.ArrayList;

/**
 * The 3-D frame of a chart item: its floor, walls and their corners, laid out from the item.
 * SymbolPlacer.placeLabel sizes the box (x is its left edge, y its bottom edge, span its depth)
 * and drawFeatureOutline reads those values back and records the eight corners in points.
 */
class AxisMetrics implements Frame3D {
    private final AutoFitTextItem item;
    private final FillTarget fill;
    private final ChartLineFormat stroke;
    private boolean disposed;
    private float x;
    private float y;
    private float width;
    private float height;
    private float span;
    /** The corners of the drawn box: floor 0-3, then top 4-7. */
    final ArrayList points = new ArrayList();

    AxisMetrics(AutoFitTextItem item) {
        this.item = item;
        this.fill = new AxisFillTarget(item);
        this.stroke = new ChartLineFormat(item);
    }

    void dispose() {
        disposed = true;
    }

    float getX() {
        return x;
    }

    void setX(float x) {
        this.x = x;
    }

    float getY() {
        return y;
    }

    void setY(float y) {
        this.y = y;
    }

    float getWidth() {
        return width;
    }

    void setWidth(float width) {
        this.width = width;
    }

    float getHeight() {
        return height;
    }

    void setHeight(float height) {
        this.height = height;
    }

    float getSpan() {
        return span;
    }

    void setSpan(float span) {
        this.span = span;
    }

    /** True when the box has no area, so nothing is drawn in it. */
    boolean isCollapsed() {
        return width <= 0 || height <= 0;
    }

    float getDepth() { return getSpan(); }
    float getLeft() { return getX(); }
    float getBottom() { return getY(); }

    float getCenterX() {
        return x + width / 2.0f;
    }

    /**
     * The size of one bar along the category direction (the height for horizontal bars, the width
     * otherwise): the box split into count slots, each holding cluster bars and a gap of the chart's
     * gap depth percent of one bar. Example: height 300, 6 slots, 1 bar, gap 150 give 20.
     */
    float getBarSize(boolean horizontal, int count, int cluster) {
        float extent = horizontal ? height : width;
        return extent / count / (cluster + item.getHeightLimit() / 100.0f);
    }

    /** The fill of the floor and side walls. */
    FillTarget getFillColor() {
        return fill;
    }

    /** The line around the floor and walls. */
    ChartLineFormat getStrokeStyle() {
        return stroke;
    }
}
