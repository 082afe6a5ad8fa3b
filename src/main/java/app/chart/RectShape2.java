/*
 * Draws a parallelogram inside a bounding box and fits text within it. The slant inset is a share
 * of the shorter side, read in 1/100000 from the first style item or 0.23958 by default, and both
 * methods compute it the same way. element.columnSpan picks which way the sides lean. A zero or
 * negative inset falls back to a plain rectangle.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.NumberParser;

class RectShape2 extends ElementRenderer {
	RectShape2(Canvas canvas, float x, float y, PageLayoutOptions options) {
		super(canvas, x, y, options);
	}

	@Override
	PathBuilder createPaint(Rect bounds) {
		PathBuilder path = new PathBuilder();
		float inset;
		if (this.element.getStyleRef() == null || this.element.getStyleRef().items.size() <= 0) {
			// Example: bounds of 200 by 100 give an inset of 100 * 0.23958 = 23.958.
			inset = Math.min(bounds.getWidth(), bounds.getHeight()) * 0.23958F;
		} else {
			inset = Math.min(bounds.getWidth(), bounds.getHeight()) * NumberParser.parse(this.element.getStyleRef().items.get(0)) / 100000.0F;
		}

		if (inset <= 0.0F) {
			path.addRect(bounds);
		} else {
			Point[] points = new Point[4];
			// Cases 1 and 3 shift the top edge right by inset and the bottom edge left, and cases
			// 2 and 4 do the opposite. Points are placed from initialX and initialY, not from
			// bounds.getX and getY.
			switch (this.element.columnSpan) {
			case 1:
				points[0] = new Point(inset + this.initialX, this.initialY);
				points[1] = new Point(bounds.getWidth() + this.initialX, this.initialY);
				points[2] = new Point(bounds.getWidth() - inset + this.initialX, bounds.getHeight() + this.initialY);
				points[3] = new Point(this.initialX, bounds.getHeight() + this.initialY);
				break;
			case 2:
				points[0] = new Point(this.initialX, this.initialY);
				points[1] = new Point(bounds.getWidth() - inset + this.initialX, this.initialY);
				points[2] = new Point(bounds.getWidth() + this.initialX, bounds.getHeight() + this.initialY);
				points[3] = new Point(inset + this.initialX, bounds.getHeight() + this.initialY);
				break;
			case 3:
				points[0] = new Point(inset + this.initialX, this.initialY);
				points[1] = new Point(bounds.getWidth() + this.initialX, this.initialY);
				points[2] = new Point(bounds.getWidth() - inset + this.initialX, bounds.getHeight() + this.initialY);
				points[3] = new Point(this.initialX, bounds.getHeight() + this.initialY);
				break;
			case 4:
				points[0] = new Point(this.initialX, this.initialY);
				points[1] = new Point(bounds.getWidth() - inset + this.initialX, this.initialY);
				points[2] = new Point(bounds.getWidth() + this.initialX, bounds.getHeight() + this.initialY);
				points[3] = new Point(inset + this.initialX, bounds.getHeight() + this.initialY);
			}

			path.addLine(points[0], points[1]);
			path.addLine(points[1], points[2]);
			path.addLine(points[2], points[3]);
			path.addLine(points[3], points[0]);
		}

		path.close();
		return path;
	}

	@Override
	Rect clampToBox(Rect textRect) {
		// The text box is measured from originX and originY with the element's content size, not
		// from textRect.
		Rect box = new Rect(this.originX, this.originY, this.element.getContentRect().getWidth(),
				this.element.getContentRect().getHeight());
		float inset;
		if (this.element.getStyleRef() == null || this.element.getStyleRef().items.size() <= 0) {
			inset = Math.min(box.getWidth(), box.getHeight()) * 0.23958F;
		} else {
			inset = Math.min(box.getWidth(), box.getHeight()) * NumberParser.parse(this.element.getStyleRef().items.get(0)) / 100000.0F;
		}

		// Margins are 8% of the incoming text size. Without an inset, a new rectangle is returned,
		// shrunk by these margins on every side.
		float marginX = textRect.getWidth() * 0.08F;
		float marginY = textRect.getHeight() * 0.08F;
		if (inset <= 0.0F) {
			return new Rect(textRect.getX() + marginX, textRect.getY() + marginY, textRect.getWidth() - 2.0F * marginX, textRect.getHeight() - 2.0F * marginY);
		} else {
			// With an inset, textRect is changed in place and returned, and each side also moves
			// in by 0.84 of half the inset. Example: a box width of 200, an inset of 23.958 and a
			// text width of 200 give marginX 16 plus 10.062, so x = box x + 26.062 and width =
			// 147.876.
			textRect.setX(box.getX() + marginX + 0.84000003F * (inset / 2.0F));
			textRect.setY(box.getY() + marginY + 0.84000003F * (inset / 2.0F));
			textRect.setWidth(box.getWidth() - (marginX + 0.84000003F * (inset / 2.0F)) * 2.0F);
			textRect.setHeight(box.getHeight() - (marginY + 0.84000003F * (inset / 2.0F)) * 2.0F);
			return textRect;
		}
	}
}
