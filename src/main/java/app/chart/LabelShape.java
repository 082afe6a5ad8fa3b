package app.chart;

/**
 * A drawing shape of the kind its type number names (14); it adds no state of its own.
 */
class LabelShape extends DrawingShape {
    LabelShape(ShapeList shapes) {
        super(shapes, 14, shapes);
    }
}
