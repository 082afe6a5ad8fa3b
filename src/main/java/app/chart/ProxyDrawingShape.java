package app.chart;

/**
 * A shape (type 35) that stands for another shape: it is laid out as a box of display type 26,
 * and PageLayoutOptions paints it with the shape it links to.
 */
class ProxyDrawingShape extends DrawingShape {
    private final DrawingShape target;

    ProxyDrawingShape(ShapeList shapes, DrawingShape target) {
        super(shapes, 35, shapes);
        this.target = target;
    }

    /** The shape this one links to. */
    DrawingShape getTarget() {
        return target;
    }
}
