/*
 * A drawing shape built with code 3, passing the shape list twice.
 */
package app.chart;

public class FixedSource extends DrawingShape {
    FixedSource(ShapeList shapes) {
        super(shapes, 3, shapes);
    }
}
