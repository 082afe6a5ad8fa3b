package app.chart;

/** The counts of a book's drawing group record: the highest shape id, shapes and drawings saved. */
class DrawingGroupHeader {

    int maxShapeId;
    int savedShapes;
    int savedDrawings;
}
