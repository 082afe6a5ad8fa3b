/*
 * Builds a closed seven-point outline for an element and narrows its text box. createPaint picks
 * one of two vertex layouts from the element's columnSpan. It places each vertex as a fraction of
 * the rectangle's width and height, measured from initialX and initialY rather than from the
 * rectangle's own position. clampToBox insets the rectangle before the base class clamps it.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class HeptagonShape extends ElementRenderer {
	HeptagonShape(Canvas canvas, float x, float y,
			PageLayoutOptions layoutBox) {
		super(canvas, x, y, layoutBox);
	}

	@Override
	PathBuilder createPaint(Rect rect) {
		PathBuilder path = new PathBuilder();
		float left = this.initialX;
		float top = this.initialY;
		float width = rect.getWidth();
		float height = rect.getHeight();
		Point[] points = new Point[7];

		// Spans 1 and 4 put a single vertex at top centre, while spans 2 and 3 put a flat edge on
		// top and a single vertex at bottom centre. With width 100, height 50 and origin 0,0, the
		// first layout gives (50,0), (90,10), (100,32), (72,50), (28,50), (0,32) and (10,10).
		switch (this.element.columnSpan) {
		case 1:
		case 4: {
			float upperY = 0.2F * height + top;
			float middleY = top + 0.64F * height;
			float bottomY = top + height;
			points[0] = new Point(left + 0.5F * width, top);
			points[1] = new Point(0.9F * width + left, upperY);
			points[2] = new Point(left + width, middleY);
			points[3] = new Point(0.72F * width + left, bottomY);
			points[4] = new Point(0.28F * width + left, bottomY);
			points[5] = new Point(left, middleY);
			points[6] = new Point(left + width * 0.1F, upperY);
			break;
		}
		case 2:
		case 3: {
			float middleY = 0.36F * height + top;
			float lowerY = 0.8F * height + top;
			points[0] = new Point(0.28F * width + left, top);
			points[1] = new Point(0.72F * width + left, top);
			points[2] = new Point(left + width, middleY);
			points[3] = new Point(0.9F * width + left, lowerY);
			points[4] = new Point(0.5F * width + left, top + height);
			points[5] = new Point(width * 0.1F + left, lowerY);
			points[6] = new Point(left, middleY);

			break;
		}
		}

		// The seven edges join the points in index order, and the last edge returns to points[0]
		// before the path is closed.
		path.addLine(points[0], points[1]);
		path.addLine(points[1], points[2]);
		path.addLine(points[2], points[3]);
		path.addLine(points[3], points[4]);
		path.addLine(points[4], points[5]);
		path.addLine(points[5], points[6]);
		path.addLine(points[6], points[0]);

		path.close();
		return path;
	}

	@Override
	Rect clampToBox(Rect rect) {
		// Both insets are taken from the original size before the rectangle is changed in place,
		// so a 100 by 50 rect at 0,0 becomes 80 by 30 at 10,10.
		float insetX = rect.getWidth() * 0.1F;
		float insetY = rect.getHeight() * 0.2F;

		rect.setX(rect.getX() + insetX);
		rect.setY(rect.getY() + insetY);
		rect.setWidth(rect.getWidth() - insetX * 2.0F);
		rect.setHeight(rect.getHeight() - insetY * 2.0F);

		return super.clampToBox(rect);
	}
}
