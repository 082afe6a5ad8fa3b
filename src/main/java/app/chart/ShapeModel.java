package app.chart;

/**
 * A shape of a diagram's drawing part: the data model point it draws (name, written as its
 * modelId), its display name and z-order, its bounds in EMU, its preset geometry, whether it is a
 * connector, and its text with the text box bounds (chartHolder, null for a shape without text).
 */
class ShapeModel {
    /** A diagram shape's text and the bounds of its text box (x, y, cx, cy in EMU), or null. */
    static final class TextBody {
        String text;
        double[] textBounds;
    }

    String name;
    String displayName;
    int zOrder;
    boolean connector;
    String preset = "rect";
    double x;
    double y;
    double cx;
    double cy;
    TextBody chartHolder;

    int getZOrder() {
        return zOrder;
    }

    String getDisplayName() {
        return displayName;
    }
}
