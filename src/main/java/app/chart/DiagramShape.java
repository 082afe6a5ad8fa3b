package app.chart;

/**
 * A drawing shape of the kind its type number names (31); it adds no state of its own.
 */
class DiagramShape extends DrawingShape {
    DiagramShape(ShapeList shapes) {
        super(shapes, 31, shapes);
    }
}
