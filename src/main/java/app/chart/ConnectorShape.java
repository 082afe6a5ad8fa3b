package app.chart;

/**
 * A drawing shape of the kind its type number names (1); it adds no state of its own.
 */
class ConnectorShape extends DrawingShape {
    ConnectorShape(ShapeList shapes) {
        super(shapes, 1, shapes);
    }
}
