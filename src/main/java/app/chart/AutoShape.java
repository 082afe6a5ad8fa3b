package app.chart;

/**
 * A preset-geometry shape (type 30); autoShapeType names its geometry.
 */
class AutoShape extends DrawingShape {
    AutoShape(ShapeList shapes) {
        super(shapes, 30, shapes);
    }

    AutoShape(ShapeList shapes, int autoShapeType) {
        this(shapes);
        setAutoShapeType(autoShapeType);
    }
}
