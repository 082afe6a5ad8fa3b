/*
 * A drawing shape whose chart holder is styled text over the shape list's sheets; copying it
 * copies only the shared shape data.
 */
package app.chart;

public class DrawingPage extends DrawingShape {
	boolean visible2 = true;

	DrawingPage(ShapeList shapes) {
		super(shapes, 7, shapes);
		this.chartHolder = new StyledText(shapes.getSheets(), this);
	}

	void copyInto(DrawingPage target, ResourceIdMapper mapper) {
		super.copyShapeData(target, mapper);
	}
}
