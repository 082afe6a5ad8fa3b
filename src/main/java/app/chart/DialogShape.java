package app.chart;

/**
 * A drawing shape of the kind its type number names (15); it adds no state of its own.
 */
class DialogShape extends DrawingShape {
    DialogShape(ShapeList shapes) {
        super(shapes, 15, shapes);
    }
}
