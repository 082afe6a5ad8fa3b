/*
 * Builds the outline of a four-way arrow as a 32-point polygon. It has one arrowhead at the middle
 * of each side of the rectangle, stems joining the heads to a central box, and the box corners
 * standing out between the arms. Stem width, head half-width and head length scale with the
 * shorter side, while the box scales with width and height separately. All lengths are read in
 * 1/100000 from the element's style items, with defaults of 18515 for the arrow parts and 48123
 * for the box.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.NumberParser;

class StarShape2 extends ElementRenderer {
	StarShape2(Canvas canvas, float x, float y, PageLayoutOptions options) {
		super(canvas, x, y, options);
	}

	@Override
	PathBuilder createPaint(Rect rect) {
		PathBuilder path = new PathBuilder();
		Point[] points = new Point[32];
		float min = Math.min(rect.getWidth(), rect.getHeight());
		float stemWidth;
		float headHalfWidth;
		float headLength;
		float boxHeight;
		float boxWidth;
		// With no style items, a 100 by 100 rect gets a stem width, head half-width and head
		// length of 18.515 each and a 48.123 by 48.123 box.
		if (this.element.getStyleRef() == null || this.element.getStyleRef().items.size() <= 0) {
			stemWidth = min * 0.18515F;
			headHalfWidth = min * 18515.0F / 100000.0F;
			boxHeight = rect.getHeight() * 48123.0F / 100000.0F;
			boxWidth = rect.getWidth() * 48123.0F / 100000.0F;
			headLength = headHalfWidth;
		} else {
			// Items 0 to 3 are read in 1/100000. The first three are stem width, head half-width
			// and head length, as shares of the shorter side. Item 3 is the box share of both
			// width and height. A missing item takes its default.
			stemWidth = NumberParser.parse(this.element.getStyleRef().items.get(0)) / 100000.0F * min;
			headHalfWidth = (this.element.getStyleRef().items.size() > 1 ? NumberParser.parse(this.element.getStyleRef().items.get(1)) : 18515.0F) * min / 100000.0F;
			headLength = min * (this.element.getStyleRef().items.size() > 2 ? NumberParser.parse(this.element.getStyleRef().items.get(2)) : 18515.0F) / 100000.0F;
			boxHeight = rect.getHeight() * (this.element.getStyleRef().items.size() > 3 ? NumberParser.parse(this.element.getStyleRef().items.get(3)) : 48123.0F) / 100000.0F;
			boxWidth = rect.getWidth() * (this.element.getStyleRef().items.size() > 3 ? NumberParser.parse(this.element.getStyleRef().items.get(3)) : 48123.0F) / 100000.0F;
		}

		// outline of the four-way arrow, clockwise from the left tip
		points[0] = new Point(rect.getX(), rect.getY() + rect.getHeight() / 2.0F);
		// With that 100 by 100 rect at the origin, points 0 to 8 run (0, 50), (18.515, 31.485),
		// (18.515, 40.7425), (25.9385, 40.7425), (25.9385, 25.9385), (40.7425, 25.9385), (40.7425,
		// 18.515), (31.485, 18.515) and (50, 0). That is the left head, the upper stem edge, the
		// top-left box corner and then the top head.
		points[1] = new Point(rect.getX() + headLength, rect.getY() + rect.getHeight() / 2.0F - headHalfWidth);
		float halfStem = stemWidth / 2.0F;
		points[2] = new Point(rect.getX() + headLength, rect.getY() + rect.getHeight() / 2.0F - halfStem);
		points[3] = new Point(rect.getX() + (rect.getWidth() - boxWidth) / 2.0F, rect.getY() + rect.getHeight() / 2.0F - halfStem);
		points[4] = new Point(rect.getX() + (rect.getWidth() - boxWidth) / 2.0F, rect.getY() + (rect.getHeight() - boxHeight) / 2.0F);
		points[5] = new Point(rect.getX() + rect.getWidth() / 2.0F - halfStem, rect.getY() + (rect.getHeight() - boxHeight) / 2.0F);
		points[6] = new Point(rect.getX() + rect.getWidth() / 2.0F - halfStem, rect.getY() + headLength);
		points[7] = new Point(rect.getX() + (rect.getWidth() - 2.0F * headHalfWidth) / 2.0F, rect.getY() + headLength);
		points[8] = new Point(rect.getX() + rect.getWidth() / 2.0F, rect.getY());
		points[9] = new Point(rect.getX() + rect.getWidth() / 2.0F + headHalfWidth, rect.getY() + headLength);
		points[10] = new Point(rect.getX() + rect.getWidth() / 2.0F + halfStem, rect.getY() + headLength);
		points[11] = new Point(rect.getX() + rect.getWidth() / 2.0F + halfStem, rect.getY() + (rect.getHeight() - boxHeight) / 2.0F);
		// The right half mirrors the left: x values measured from the left edge become measured
		// from the right, so rect.getWidth() - (rect.getWidth() - boxWidth) / 2 is the box's right
		// side.
		points[12] = new Point(rect.getX() + (rect.getWidth() - (rect.getWidth() - boxWidth) / 2.0F), rect.getY() + (rect.getHeight() - boxHeight) / 2.0F);
		points[13] = new Point(rect.getX() + (rect.getWidth() - (rect.getWidth() - boxWidth) / 2.0F), rect.getY() + rect.getHeight() / 2.0F - halfStem);
		points[14] = new Point(rect.getX() + rect.getWidth() - headLength, rect.getY() + rect.getHeight() / 2.0F - halfStem);
		points[15] = new Point(rect.getX() + rect.getWidth() - headLength, rect.getY() + rect.getHeight() / 2.0F - headHalfWidth);
		points[16] = new Point(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight() / 2.0F);
		points[17] = new Point(rect.getX() + rect.getWidth() - headLength, rect.getY() + rect.getHeight() / 2.0F + headHalfWidth);
		points[18] = new Point(rect.getX() + rect.getWidth() - headLength, rect.getY() + rect.getHeight() / 2.0F + halfStem);
		points[19] = new Point(rect.getX() + (rect.getWidth() - (rect.getWidth() - boxWidth) / 2.0F), rect.getY() + rect.getHeight() / 2.0F + halfStem);
		// Points 16 to 24 run from the right tip down to the bottom tip, and 24 to 31 run back up
		// to the left head. The last point, 31, mirrors point 1 across the horizontal centre line.
		points[20] = new Point(rect.getX() + (rect.getWidth() - (rect.getWidth() - boxWidth) / 2.0F),
				rect.getY() + (rect.getHeight() - boxHeight) / 2.0F + boxHeight);
		points[21] = new Point(rect.getX() + rect.getWidth() / 2.0F + halfStem, rect.getY() + (rect.getHeight() - boxHeight) / 2.0F + boxHeight);
		points[22] = new Point(rect.getX() + rect.getWidth() / 2.0F + halfStem, rect.getY() + rect.getHeight() - headLength);
		points[23] = new Point(rect.getX() + rect.getWidth() / 2.0F + headHalfWidth, rect.getY() + rect.getHeight() - headLength);
		points[24] = new Point(rect.getX() + rect.getWidth() / 2.0F,
				rect.getY() + rect.getHeight());
		points[25] = new Point(rect.getX() + (rect.getWidth() - 2.0F * headHalfWidth) / 2.0F,
				rect.getY() + rect.getHeight() - headLength);
		points[26] = new Point(rect.getX() + rect.getWidth() / 2.0F - halfStem, rect.getY() + rect.getHeight() - headLength);
		points[27] = new Point(rect.getX() + rect.getWidth() / 2.0F - halfStem,
				rect.getY() + (rect.getHeight() - boxHeight) / 2.0F + boxHeight);
		points[28] = new Point(rect.getX() + (rect.getWidth() - boxWidth) / 2.0F,
				rect.getY() + (rect.getHeight() - boxHeight) / 2.0F + boxHeight);
		points[29] = new Point(rect.getX() + (rect.getWidth() - boxWidth) / 2.0F, rect.getY() + rect.getHeight() / 2.0F + halfStem);
		points[30] = new Point(rect.getX() + headLength, rect.getY() + rect.getHeight() / 2.0F + halfStem);
		points[31] = new Point(rect.getX() + headLength, rect.getY() + rect.getHeight() / 2.0F + headHalfWidth);
		path.addPolygon(points);
		return path;
	}
}
