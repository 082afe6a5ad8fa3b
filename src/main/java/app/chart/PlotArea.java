package app.chart;

import app.chart.common.util.geom.Point;
import java.util.ArrayList;

/**
 * The plot box of a chart: the front face (left, bottom, width, height) and the depth that the
 * layout gives it, in pixels, plus the projected corners drawn for it. The depth shows sideways by
 * the sine of the Y rotation and upward by the sine of the X rotation.
 */
class PlotArea {
    private final ChartModel chart;
    private float left;
    private float bottom;
    private float width;
    private float height;
    private float depth;
    /** Corners of the box as drawn, four of the front face then four of the back. */
    final ArrayList<Point> points = new ArrayList<>();

    PlotArea(ChartModel chart) {
        this.chart = chart;
    }

    float getLeft() {
        return left;
    }

    void setLeft(float left) {
        this.left = left;
    }

    float getBottom() {
        return bottom;
    }

    void setBottom(float bottom) {
        this.bottom = bottom;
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

    float getDepth() {
        return depth;
    }

    void setDepth(float depth) {
        this.depth = depth;
    }

    float getTop() {
        return bottom - height;
    }

    float getCenterX() {
        return left + width / 2.0f;
    }

    /** Sideways share of the depth: depth * sin(rotationY mod 180). */
    float getDepthX() {
        return depth * (float) Math.sin((chart.getPaddingY() % 180) * Math.PI / 180.0);
    }

    /** Upward share of the depth: depth * sin(rotationX). */
    float getDepthY() {
        return depth * (float) Math.sin(chart.getBorderWidth() * Math.PI / 180.0);
    }

    /**
     * Width of one bar when `bars` bars share each of `categories` slots along the width (or the
     * height when horizontal). Each slot also holds a gap of gapWidth percent of a bar. Example:
     * width 300, 3 categories, 2 bars and gap 150 give 100 / 3.5 = 28.57.
     */
    float getBarWidth(boolean horizontal, int categories, int bars) {
        float slot = (horizontal ? height : width) / categories;
        return slot / (bars + chart.getGapWidth() / 100.0f);
    }
}
