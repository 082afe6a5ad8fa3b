/*
 * Builds the outline path of an L-shaped figure inside the layout box, offset by initialX and
 * initialY. Two thickness values come from the element's adjustments, each scaled against the
 * shorter box side. element.columnSpan picks which corner is left empty, and the resulting six
 * corner points are linked by lines before the path is closed.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class ShapePathBuilder extends ElementRenderer {
	
	ShapePathBuilder(Canvas canvas, float x, float y, PageLayoutOptions box) {
		super(canvas, x, y, box);
	}
	
	@Override
	PathBuilder createPaint(Rect box) {
		PathBuilder shape = new PathBuilder();
		Point[] p = new Point[6];
		float x1 = 0;
		float x2 = 0;
		if (element.getAdjustments() != null && element.getAdjustments().values.size() > 0) {
			// Adjustments are in units of 1/100000 of the shorter side: with a 200 by 100 box and
			// a value of 25000, x1 = 100 * 25000 / 100000 = 25. A missing second value defaults x2
			// to half the shorter side.
			x1 = Math.min(box.getWidth(), box.getHeight()) * NumberParser.parse(element.getAdjustments().values.get(0)) / 100000.0F;
			x2 = element.getAdjustments().values.size() > 1 ? Math.min(box.getWidth(), box.getHeight()) * NumberParser.parse(element.getAdjustments().values.get(1)) / 100000.0F : Math.min(box.getWidth(), box.getHeight()) * 0.5f;
		} else {
			x1 = Math.min(box.getWidth(), box.getHeight()) * 0.5f;
			x2 = Math.min(box.getWidth(), box.getHeight()) * 0.5f;
		}
		
		// With both thicknesses zero or negative, only the left and bottom edges are drawn, as an
		// open path returned before close.
		if (x1 <= 0 && x2 <= 0) {
			p[0] = new Point(initialX, initialY);
			p[1] = new Point(initialX, initialY + box.getHeight());
			p[2] = new Point(initialX + box.getWidth(), initialY + box.getHeight());
			shape.addLine(p[0], p[1]);
			shape.addLine(p[1], p[2]);
			return shape;
			
		} else {
			// Each case joins a horizontal bar of height x1 with a vertical bar of width x2: case
			// 4 uses the bottom and right edges, case 3 the top and right, case 1 the left and
			// bottom, and case 2 the top and left, leaving the opposite corner of the box empty.
			switch (element.columnSpan) {
			case 4:
				p[0] = new Point(box.getWidth() - x2 + initialX, initialY);
				p[1] = new Point(initialX + box.getWidth(), initialY);
				p[2] = new Point(initialX + box.getWidth(), initialY + box.getHeight());
				p[3] = new Point(initialX, initialY + box.getHeight());
				p[4] = new Point(initialX, box.getHeight() - x1 + initialY);
				p[5] = new Point(box.getWidth() - x2 + initialX, box.getHeight() - x1 + initialY);
				
				break;
			case 3:
				p[0] = new Point(initialX, initialY);
				p[1] = new Point(initialX + box.getWidth(), initialY);
				p[2] = new Point(initialX + box.getWidth(), initialY + box.getHeight());
				p[3] = new Point(box.getWidth() - x2 + initialX, initialY + box.getHeight());
				p[4] = new Point(box.getWidth() - x2 + initialX, initialY + x1);
				p[5] = new Point(initialX, initialY + x1);
				
				break;
			case 1:
				p[0] = new Point(initialX, initialY);
				p[1] = new Point(initialX + x2, initialY);
				p[2] = new Point(initialX + x2, box.getHeight() - x1 + initialY);
				p[3] = new Point(initialX + box.getWidth(), box.getHeight() - x1 + initialY);
				p[4] = new Point(initialX + box.getWidth(), initialY + box.getHeight());
				p[5] = new Point(initialX, initialY + box.getHeight());
				
				break;
			case 2:
				p[0] = new Point(initialX, initialY);
				p[1] = new Point(initialX + box.getWidth(), initialY);
				p[2] = new Point(initialX + box.getWidth(), initialY + x1);
				p[3] = new Point(initialX + x2, initialY + x1);
				p[4] = new Point(initialX + x2, initialY + box.getHeight());
				p[5] = new Point(initialX, initialY + box.getHeight());
				
				break;
			}
			
			shape.addLine(p[0], p[1]);
			shape.addLine(p[1], p[2]);
			shape.addLine(p[2], p[3]);
			shape.addLine(p[3], p[4]);
			
			shape.addLine(p[5], p[0]);
		}
		
		shape.close();
		return shape;
	}
}
