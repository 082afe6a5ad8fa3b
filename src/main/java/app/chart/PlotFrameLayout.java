package app.chart;

import app.chart.common.util.geom.Bounds;

/**
 * Lays out a plot frame that the user has placed by hand: its box is its stored position and size
 * (in 1/4000 of the chart) scaled to the chart, moved 5 pixels right and down and trimmed to leave
 * 5 pixels at the chart's right and bottom, as AxisGeometry.layoutLabels places a manual frame.
 */
final class PlotFrameLayout {

    private PlotFrameLayout() {
    }

    static void layout(Canvas canvas, ElementLayout2 frame) {
        AutoFitTextItem chart = frame.getOwner();
        Bounds box = new Bounds(frame.scaledOffsetX() + 5, frame.scaledOffsetY() + 5, frame.getScaledWidth(),
                frame.getScaledHeight());
        if (box.getRight() + 5 > chart.getWidth()) {
            box.setWidth(chart.getWidth() - 5 - box.getX());
        }
        if (box.getBottom() + 5 > chart.getHeight()) {
            box.setHeight(chart.getHeight() - 5 - box.getY());
        }
        frame.bounds = box;
    }
}
