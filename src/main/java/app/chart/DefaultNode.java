/*
 * Drawing shape built over a shape list, passing that list twice with a fixed code.
 */
package app.chart;

class DefaultNode extends DrawingShape {
   DefaultNode(ShapeList shapes) {
      super(shapes, 9, shapes);
   }
}
