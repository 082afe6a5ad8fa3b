package app.chart;

/**
 * The frame a shape takes from its style (DrawingShape.getFrame()): the default line width in EMU
 * that applies when the shape's own line width (property 459) is unset.
 */
class ShapeFrame {
    private int defaultWidth;

    ShapeFrame(int defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    int getDefaultWidth() {
        return defaultWidth;
    }
}
