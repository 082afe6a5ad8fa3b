package app.chart;

/**
 * A drawing shape of the kind its type number names (2); it adds no state of its own.
 */
class EllipseShape extends DrawingShape {
    EllipseShape(ShapeList shapes) {
        super(shapes, 2, shapes);
    }
}
