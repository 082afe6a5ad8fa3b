package app.chart;

import app.chart.common.util.geom.Bounds;

/**
 * Lays out a plot frame that the user has placed by hand: its box is its stored position and size
 * (in 1/4000 of the chart) scaled to the chart, kept inside the chart.
 */
final class PlotFrameLayout {

    private PlotFrameLayout() {
    }

    static void layout(Canvas canvas, ElementLayout2 frame) {
        AutoFitTextItem chart = frame.getOwner();
        int width = Math.min(frame.getScaledWidth(), chart.getWidth());
        int height = Math.min(frame.getScaledHeight(), chart.getHeight());
        int x = Math.max(0, Math.min(frame.scaledOffsetX(), chart.getWidth() - width));
        int y = Math.max(0, Math.min(frame.scaledOffsetY(), chart.getHeight() - height));
        frame.bounds = new Bounds(x, y, width, height);
    }
}
