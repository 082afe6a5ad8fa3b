package app.chart;

/**
 * A drawing shape of the kind its type number names (4); it adds no state of its own.
 */
class CurveShape extends DrawingShape {
    CurveShape(ShapeList shapes) {
        super(shapes, 4, shapes);
    }
}
