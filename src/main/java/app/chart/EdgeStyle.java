package app.chart;

/**
 * Kinds (32, 64 or 96) of the center, of each edge and side by index, and the top and bottom edge
 * weights of a style.
 */
interface EdgeStyle {

    int getCenterKind();

    int getEdgeKind(int index);

    int getSideKind(int index);

    int getTopEdge();

    int getBottomEdge();

    boolean isClosed();
}
