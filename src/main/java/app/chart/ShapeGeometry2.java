/*
 * Builds a four-point slanted outline and insets its label, both from INSET_RATIO, so changing
 * that shared static value moves the slant and the label margins together.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class ShapeGeometry2 extends ElementRenderer
{
	static float INSET_RATIO = 0.2F;

	ShapeGeometry2(Canvas tmpCanvas, float tmpX, float tmpY, PageLayoutOptions paintContext)
	{
		super(tmpCanvas, tmpX, tmpY, paintContext);
	}

	private Rect shrink(Rect rect)
	{
		// Trims INSET_RATIO of the width from each side and keeps the height, so x 0 and width 100
		// become x 20 and width 60.
		float insetX = rect.getWidth() * INSET_RATIO;
		return new Rect(rect.getX() + insetX, rect.getY(), rect.getWidth() - 2.0F * insetX, rect.getHeight());
	}

	@Override
	PathBuilder createPaint(Rect rect)
	{
		rect.getX();
		rect.getY();
		float width = rect.getWidth();
		float height = rect.getHeight();
		Point[] points = new Point[4];
		// With width 100 the inset is 20: for spans 2 and 4 the top edge runs 0 to 80 and the
		// bottom 20 to 100, for spans 1 and 3 the reverse, all offset by initialX and initialY.
		float rectCurveW = width * INSET_RATIO;
		// four-point outline slanted one way or the other depending on the orientation
		switch (element.columnSpan)
		{
			case 2:
			case 4:
				points[0] = new Point(initialX, initialY);
				points[1] = new Point(width - rectCurveW + initialX, initialY);
				points[2] = new Point(width + initialX, height + initialY);
				points[3] = new Point(rectCurveW + initialX, height + initialY);
				break;
			case 1:
			case 3:
				points[0] = new Point(initialX + rectCurveW, initialY);
				points[1] = new Point(width + initialX, initialY);
				points[2] = new Point(width - rectCurveW + initialX, height + initialY);
				points[3] = new Point(initialX, height + initialY);
				break;
		}
		PathBuilder gp = new PathBuilder();
		gp.setPoints(points);
		return gp;
	}

	@Override
	void drawLabel(Rect rect)
	{
		super.drawLabel(shrink(rect));
	}
}
