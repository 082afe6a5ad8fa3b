/*
 * Renders a string as a path repeated along a stepped offset, stroking each copy twice, and
 * measures how far that path reaches.
 */
package app.chart;

import app.chart.common.util.geom.ArcPoint;
import app.image.codec.Brush;
import app.chart.common.util.geom.ClipPainter;
import app.viewer.core.document.model.shape.FontProportions;
import app.chart.core.common.drawing.TextStyle;
import app.chart.common.util.geom.path.PathBuilder;

class LineRenderer implements Renderable {

	protected Color start;
	protected Color end;
	protected int width = 2;
	protected int deltaX, deltaY;
	protected ClipPainter brush = null;
	protected boolean useStartBrush = true;

	public LineRenderer() {

	}

	public void setup(Color start, Color end, int width, int deltaX, int deltaY) {
		this.start = start;
		this.useStartBrush = true;
		this.end = end;
		this.width = width;
		this.deltaX = deltaX;
		this.deltaY = deltaY;
	}

	@Override
	public boolean draw(Canvas canvas, FontProportions diagram, int left, int top, String beginArc, ArcPoint startPaths, TextStyle style) {

		int steps = 0;

		// All three branches yield the smaller of |deltaX| and |deltaY|, so a zero delta draws
		// nothing while true is still returned.
		if (Math.abs(deltaX) == Math.abs(deltaY))
			steps = Math.abs(deltaX);
		else if (Math.abs(deltaX) > Math.abs(deltaY))
			steps = Math.abs(deltaY);
		else if (Math.abs(deltaX) < Math.abs(deltaY))
			steps = Math.abs(deltaX);
		
		for (int i = 0; i < steps; i++) {
			PathBuilder p = new PathBuilder();
			// Copy i is shifted back by i/steps of the delta; e.g. deltaX 4 and deltaY 2 give
			// steps 2 and shifts of (0,0) then (-2,-1).
			p.addString(beginArc, diagram, left, top, new ArcPoint(startPaths.getX() + (-deltaX * i / steps), startPaths.getY()
					+ (-deltaY * i / steps)), style);

			// Each copy is stroked first with the end colour at the set width, then with the start
			// colour or the brush field on top.
			Brush brush = new Brush(this.end, this.width);
			brush.setStyle(2);
			canvas.draw(brush, p);
			canvas.draw(useStartBrush ? new Brush(start) : this.brush, p);
		}

		return true;
	}

	@Override
	public boolean measure(Canvas canvas, FontProportions diagram, int left, int top, String beginArc, ArcPoint startPaths, TextStyle style, float[] x, float[] y) {
		PathBuilder p = new PathBuilder();
		p.addString(beginArc, diagram, left, top, startPaths, style);
		x[0] = startPaths.getX();
		y[0] = startPaths.getY();

		boolean result = Measurer.fitsPath(canvas, p, x, y);

		if (result) {
			float[] xPos = { 0 };
			float[] yPos = { 0 };
			// Once the path fits, the width's measured x offset is added to both coordinates.
			result = Measurer.measureOffset(canvas, this.width, 0, xPos, yPos);
			float len = xPos[0];

			if (result) {
				x[0] += len;
				y[0] += len;
			}
		}
		return result;
	}
}
