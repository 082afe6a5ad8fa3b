package app.chart;

/** A block of shape ids given to one drawing: the drawing's id and the last shape id used in it. */
class IdCluster {

    int drawingId;
    int currentShapeId;
}
