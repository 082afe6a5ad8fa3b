package app.chart;

/**
 * A drawing shape of the kind its type number names (33); it adds no state of its own.
 */
class RoundRectShape extends DrawingShape {
    RoundRectShape(ShapeList shapes) {
        super(shapes, 33, shapes);
    }
}
