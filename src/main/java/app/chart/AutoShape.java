package app.chart;

/**
 * A preset-geometry shape (type 30); autoShapeType names its geometry.
 */
class AutoShape extends DrawingShape {
    int autoShapeType;

    AutoShape(ShapeList shapes) {
        super(shapes, 30, shapes);
    }

    AutoShape(ShapeList shapes, int autoShapeType) {
        this(shapes);
        this.autoShapeType = autoShapeType;
    }
}
