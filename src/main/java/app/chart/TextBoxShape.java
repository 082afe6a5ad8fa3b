package app.chart;

/**
 * A drawing shape of the kind its type number names (6); it adds no state of its own.
 */
class TextBoxShape extends DrawingShape {
    TextBoxShape(ShapeList shapes) {
        super(shapes, 6, shapes);
    }
}
