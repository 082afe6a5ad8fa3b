/*
 * Draws a rounded-rectangle callout whose tail tip is placed by two adjustment values, and lays
 * out its label. Both createPaint and updateBounds turn the adjustments into a tip offset (x, y)
 * from the bounds origin. They derive a direction angle from the adjustment signs and pick one of
 * eight sectors by comparing that angle with the bounds' diagonal angle. createPaint builds the
 * outline for that sector, shifting the body when the tip lies beyond the width or height.
 * updateBounds shifts the label rectangle the same way, insets it with insetByRadius and passes it
 * to drawLabel, after the canvas transform has been set from element.columnSpan.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * The geometry in createPaint and updateBounds must stay in step, so a change to a sector rule or
 * shift in one needs the same change in the other or the label will no longer follow the body.
 */
class CalloutShape4 extends ElementRenderer {

	CalloutShape4(Canvas canvas, float option, float target, PageLayoutOptions pageLayoutOptions) {
		super(canvas, option, target, pageLayoutOptions);

		// flip the canvas to match the page orientation
		AffineTransform imageTransform;
		// columnSpan selects the flip: 2 mirrors top to bottom across the border height, 4 mirrors
		// left to right across the border width, and 3 does both; each translation term keeps the
		// mirrored drawing inside the border box.
		switch (element.columnSpan) {
		case 2:
			imageTransform = new AffineTransform(1, 0, 0, -1, 0, element.getBorderBounds().getHeight());
			break;
		case 4:
			imageTransform = new AffineTransform(-1, 0, 0, 1, element.getBorderBounds().getWidth(), 0);
			break;
		case 3:
			imageTransform = new AffineTransform(-1, 0, 0, -1, element.getBorderBounds().getWidth(), element.getBorderBounds().getHeight());
			break;
		default:
			// Any other columnSpan returns before the reset, so this constructor leaves the canvas
			// transform as it was.
			return;
		}
		this.canvas.resetTransform();
		this.canvas.transform(imageTransform);
	}

	/**
	 * Shrinks bounds[0] in place by the same amount on every side, so its corners land where the
	 * callout's corner arcs cross their 45-degree diagonal. The arcs sit in r-by-r boxes, so their
	 * radius is r/2 and the inset is r/2 - sqrt(r*r/8), about 0.146 r. Example: a 200 by 100 rect
	 * gives r = 30 and an inset of about 4.39, leaving about 191.2 by 91.2. The Rect object itself
	 * is changed; the array only carries it.
	 */
	public static void insetByRadius(Rect[] bounds) {
		final float limitWidthHeight = Math.min(bounds[0].getWidth(), bounds[0].getHeight());
		// r is 30% of the shorter side, the same corner box size createPaint uses, so the inset
		// follows the drawn arcs.
		final float r = (2 * limitWidthHeight) * .15f;

		double r1 = (r * r) / 8;
		float k1 = (bounds[0].getX() + (r / 2)) - (float) Math.sqrt(r1);
		float k = (bounds[0].getX() + (r / 2)) + (float) Math.sqrt(r1);
		// Since the square root is never negative, k is never smaller than k1, so this keeps the
		// left-hand crossing point.
		k1 = Math.min(k1, k);
		// Y moves by the same inset as X, keeping the shrink symmetric.
		float y = bounds[0].getY() + k1 - bounds[0].getX();

		float chordLen = k1 - bounds[0].getX();
		bounds[0].setX(k1);
		bounds[0].setY(y);
		bounds[0].setWidth(bounds[0].getWidth() - 2 * chordLen);
		bounds[0].setHeight(bounds[0].getHeight() - 2 * chordLen);

	}

	/**
	 * Returns the closed outline for bounds1: four quarter arcs in r-by-r corner boxes traced from
	 * top-left round to bottom-left, with a two-line tail spliced in after the arc that precedes
	 * the edge the tail leaves from. Branches that shift the body draw all four arcs and return
	 * themselves; the rest fall through to the shared bottom-left arc at the end.
	 */
	@Override
	PathBuilder createPaint(Rect bounds1) {
		final PathBuilder path = new PathBuilder();
		Point points[] = new Point[7];
		float adj1 = -20473f;
		float adj2 = 61957f;
		float x = 0, y = 0;
		final float limitWidthHeight = Math.min(bounds1.getWidth(), bounds1.getHeight());
		// Same radius formula as insetByRadius; the label inset depends on both staying equal.
		final float r = (2 * limitWidthHeight) * .15f;
		// without adjustment values the callout point defaults to -20473 and 61957
		ItemList14 adjustments = element.getAdjustments();
		// The inside-the-bounds test below runs only when an adjustment list exists; with no list,
		// the defaults go straight to the sector logic.
		if (adjustments != null) {
			if (element.getAdjustments().items.size() > 0) {
				adj1 = NumberParser.parse(element.getAdjustments().items.get(0));
				// A single adjustment keeps the default second value.
				adj2 = element.getAdjustments().items.size() > 1 ? NumberParser.parse(element.getAdjustments().items.get(1)) : 61957f;
				// Only the magnitude of each adjustment sets the tail length, so x is at least
				// half the width and y at least half the height.
				x = bounds1.getWidth() / 2 + (bounds1.getWidth() * Math.abs(NumberParser.parse(element.getAdjustments().items.get(0)) / 100000f));
				y = bounds1.getHeight() / 2 + (bounds1.getHeight() * Math.abs(adj2 / 100000f));
			} else {
				adj1 = -20473f;
				adj2 = 61957f;
				// With the defaults on a 200 by 100 box, x = 100 + 200 * 0.20473 ≈ 140.9 and y =
				// 50 + 100 * 0.61957 ≈ 112.0, so y exceeds the height and a tail is drawn.
				x = bounds1.getWidth() / 2 + (bounds1.getWidth() * Math.abs(adj1 / 100000f));
				y = bounds1.getHeight() / 2 + (bounds1.getHeight() * Math.abs(adj2 / 100000f));
			}
			// callout point inside the bounds: plain rounded rectangle without a tail
			if ((x <= bounds1.getWidth()) && (y <= bounds1.getHeight())) {
				// One r-by-r corner box is moved from corner to corner, and a quarter arc is added
				// at each stop.
				final Size2 corners = new Size2(r, r);
				Rect corner = new Rect(bounds1.getOrigin(), corners);
				path.addArc(corner, 180, 90);
				corner.setX(bounds1.getRight() - r);
				path.addArc(corner, 270, 90);
				corner.setY(bounds1.getBottom() - r);
				path.addArc(corner, 0, 90);
				corner.setX(bounds1.getLeft());
				path.addArc(corner, 90, 90);
				path.close();
				return path;
			}
		} else {
			adj1 = -20473f;
			adj2 = 61957f;
			x = bounds1.getWidth() / 2 + (bounds1.getWidth() * Math.abs(adj1 / 100000f));
			y = bounds1.getHeight() / 2 + (bounds1.getHeight() * Math.abs(adj2 / 100000f));
		}
		// angle1 is the bounds' diagonal measured from the vertical, and the sector limits below
		// are 90 - angle1, 90, 90 + angle1, 180 and so on round to 360. For 200 by 100, angle1 =
		// atan(2) ≈ 63.4 degrees.
		float angle1 = (float) (Math.atan(bounds1.getWidth() / bounds1.getHeight()) * 180 / Math.PI);
		float angle2 = 0;
		// For non-negative width and height, atan(y/x) lies from 0 to 90 and the adjustment signs
		// choose the quadrant. Both positive keeps it, negative adj1 alone gives 180 minus it, and
		// both negative adds 180. Every other case, including a zero, gives 360 minus it.
		// Defaults: atan(112.0 / 140.9) ≈ 38.5, so 180 - 38.5 ≈ 141.5.
		if (adj1 > 0 && adj2 > 0) {
			angle2 = (float) (Math.atan(y / x) * 180 / Math.PI);
		} else if (adj1 < 0 && adj2 > 0) {
			angle2 = 180 - ((float) (Math.atan(y / x) * 180 / Math.PI));
		} else if (adj1 < 0 && adj2 < 0) {
			angle2 = 180 + ((float) (Math.atan(y / x) * 180 / Math.PI));
		} else {
			angle2 = 360 - ((float) (Math.atan(y / x) * 180 / Math.PI));
		}
		Rect corner1;
		// Sectors are tested in order, so an angle on a shared limit goes to the earlier branch.
		// Here the tail leaves the right edge, its base from 0.58 to 0.83 of the height, between
		// the top-right and bottom-right arcs.
		if (angle2 >= 0 && angle2 <= (90 - angle1)) {
			final Size2 corners = new Size2(r, r);
			corner1 = new Rect(bounds1.getOrigin(), corners);
			points[0] = new Point(bounds1.getX() + bounds1.getWidth(), bounds1.getY() + (0.58f * bounds1.getHeight()));
			points[1] = new Point(bounds1.getX() + x, bounds1.getY() + y);
			points[2] = new Point(bounds1.getX() + bounds1.getWidth(), bounds1.getY() + (0.83f * bounds1.getHeight()));
			path.addArc(corner1, 180, 90);
			corner1.setX(bounds1.getRight() - r);
			path.addArc(corner1, 270, 90);
			path.addLine(points[0], points[1]);
			path.addLine(points[1], points[2]);
			corner1.setY(bounds1.getBottom() - r);
			path.addArc(corner1, 0, 90);
		} else if (angle2 >= (90 - angle1) && angle2 <= 90) {
			final Size2 corners = new Size2(r, r);
			corner1 = new Rect(bounds1.getOrigin(), corners);
			points[0] = new Point(bounds1.getX() + (0.83f * bounds1.getWidth()), bounds1.getY() + bounds1.getHeight());
			points[1] = new Point(bounds1.getX() + x, bounds1.getY() + y);
			points[2] = new Point(bounds1.getX() + (0.58f * bounds1.getWidth()), bounds1.getY() + bounds1.getHeight());
			path.addArc(corner1, 180, 90);
			corner1.setX(bounds1.getRight() - r);
			path.addArc(corner1, 270, 90);
			corner1.setY(bounds1.getBottom() - r);
			path.addArc(corner1, 0, 90);
			path.addLine(points[0], points[1]);
			path.addLine(points[1], points[2]);
		} else if (angle2 > 90 && angle2 <= (angle1 + 90)) {
			// When the tip is past the width, the whole body shifts right by x - width, so the tip
			// sits on the original left edge and the tail leaves the shifted bottom edge.
			if (x > bounds1.getWidth()) {
				final Size2 corners = new Size2(r, r);
				float addToX = x - bounds1.getWidth();
				corner1 = new Rect(bounds1.getOrigin(), corners);
				points[0] = new Point(bounds1.getX() + ((0.42f * bounds1.getWidth()) + addToX), bounds1.getY() + bounds1.getHeight());
				points[1] = new Point(bounds1.getX(), bounds1.getY() + y);
				points[2] = new Point(bounds1.getX() + ((0.17f * bounds1.getWidth()) + addToX), bounds1.getY() + bounds1.getHeight());
				float x1 = corner1.getX() + addToX;
				corner1.setX(x1);
				path.addArc(corner1, 180, 90);
				float x2 = (bounds1.getRight()) - r + addToX;
				corner1.setX(x2);
				path.addArc(corner1, 270, 90);
				corner1.setY(bounds1.getBottom() - r);
				path.addArc(corner1, 0, 90);
				path.addLine(points[0], points[1]);
				path.addLine(points[1], points[2]);
				x2 = (bounds1.getLeft()) + addToX;
				corner1.setX(x2);
				path.addArc(corner1, 90, 90);
				// Returns early because the shifted bottom-left arc is already drawn; the shared
				// ending would add an unshifted one.
				path.close();
				return path;
			} else {
				final Size2 corners = new Size2(r, r);
				corner1 = new Rect(bounds1.getOrigin(), corners);
				points[0] = new Point(bounds1.getX() + (0.42f * bounds1.getWidth()), bounds1.getY() + bounds1.getHeight());
				points[1] = new Point(bounds1.getX() + bounds1.getWidth() - x, bounds1.getY() + y);
				points[2] = new Point(bounds1.getX() + (0.17f * bounds1.getWidth()), bounds1.getY() + bounds1.getHeight());
				path.addArc(corner1, 180, 90);
				corner1.setX(bounds1.getRight() - r);
				path.addArc(corner1, 270, 90);
				corner1.setY(bounds1.getBottom() - r);
				path.addArc(corner1, 0, 90);
				path.addLine(points[0], points[1]);
				path.addLine(points[1], points[2]);
			}
		} else if (angle2 >= (angle1 + 90) && angle2 <= 180) {
			final Size2 corners = new Size2(r, r);
			corner1 = new Rect(bounds1.getOrigin(), corners);

			float addToX = x - bounds1.getWidth();
			points[0] = new Point(bounds1.getX() + addToX, bounds1.getY() + (0.83f * bounds1.getHeight()));
			points[1] = new Point(bounds1.getX(), bounds1.getY() + y);
			points[2] = new Point(bounds1.getX() + addToX, bounds1.getY() + (0.58f * bounds1.getHeight()));
			float x1 = corner1.getX() + addToX;
			corner1.setX(x1);
			path.addArc(corner1, 180, 90);
			float x2 = (bounds1.getRight()) - r + addToX;
			corner1.setX(x2);
			path.addArc(corner1, 270, 90);
			corner1.setY(bounds1.getBottom() - r);
			path.addArc(corner1, 0, 90);
			x2 = (bounds1.getLeft()) + addToX;
			corner1.setX(x2);
			path.addArc(corner1, 90, 90);
			path.addLine(points[0], points[1]);
			path.addLine(points[1], points[2]);
			path.close();
			return path;

		} else if (angle2 > 180 && angle2 <= (90 - angle1 + 180)) {
			if (y > bounds1.getHeight()) {
				final Size2 corners = new Size2(r, r);
				float addToX = x - bounds1.getWidth();
				float addToY = y - bounds1.getHeight();
				corner1 = new Rect(bounds1.getOrigin(), corners);
				points[0] = new Point(bounds1.getX() + addToX, bounds1.getY() + ((0.42f * bounds1.getHeight()) + addToY));
				points[1] = new Point(bounds1.getX(), bounds1.getY());
				points[2] = new Point(bounds1.getX() + addToX, bounds1.getY() + ((0.17f * bounds1.getHeight()) + addToY));
				float x1 = corner1.getX() + addToX;
				corner1.setX(x1);
				float y1 = corner1.getY() + addToY;
				corner1.setY(y1);
				path.addArc(corner1, 180, 90);
				float x2 = (bounds1.getRight()) - r + addToX;
				corner1.setX(x2);
				path.addArc(corner1, 270, 90);
				float y2 = (bounds1.getBottom()) - r + addToY;
				corner1.setY(y2);
				path.addArc(corner1, 0, 90);
				x2 = (bounds1.getLeft()) + addToX;
				corner1.setX(x2);
				path.addArc(corner1, 90, 90);
				path.addLine(points[0], points[1]);
				path.addLine(points[1], points[2]);
				path.close();
				return path;
			} else {
				final Size2 corners = new Size2(r, r);
				corner1 = new Rect(bounds1.getOrigin(), corners);
				float addToX = x - bounds1.getWidth();
				points[0] = new Point(bounds1.getX() + addToX, bounds1.getY() + (0.42f * bounds1.getHeight()));
				points[1] = new Point(bounds1.getX(), bounds1.getY() + (bounds1.getHeight() - y));
				points[2] = new Point(bounds1.getX() + addToX, bounds1.getY() + (0.17f * bounds1.getHeight()));
				float x1 = corner1.getX() + addToX;
				corner1.setX(x1);
				path.addArc(corner1, 180, 90);
				float x2 = (bounds1.getRight()) - r + addToX;
				corner1.setX(x2);
				path.addArc(corner1, 270, 90);
				corner1.setY(bounds1.getBottom() - r);
				path.addArc(corner1, 0, 90);
				x2 = (bounds1.getLeft()) + addToX;
				corner1.setX(x2);
				path.addArc(corner1, 90, 90);
				path.addLine(points[0], points[1]);
				path.addLine(points[1], points[2]);
				path.close();
				return path;
			}
		} else if (angle2 >= (90 - angle1 + 180) && angle2 <= 270) {
			if (x > bounds1.getWidth()) {
				final Size2 corners = new Size2(r, r);
				float addToX = x - bounds1.getWidth();
				float addToY = y - bounds1.getHeight();
				corner1 = new Rect(bounds1.getOrigin(), corners);
				points[0] = new Point(bounds1.getX() + ((0.17f * bounds1.getWidth()) + addToX), bounds1.getY() + addToY);
				points[1] = new Point(bounds1.getX(), bounds1.getY());
				points[2] = new Point(bounds1.getX() + ((0.42f * bounds1.getWidth()) + addToX), bounds1.getY() + addToY);
				float x1 = corner1.getX() + addToX;
				corner1.setX(x1);
				float y1 = corner1.getY() + addToY;
				corner1.setY(y1);
				path.addArc(corner1, 180, 90);
				path.addLine(points[0], points[1]);
				path.addLine(points[1], points[2]);
				float x2 = (bounds1.getRight()) - r + addToX;
				corner1.setX(x2);
				path.addArc(corner1, 270, 90);
				float y2 = (bounds1.getBottom()) - r + addToY;
				corner1.setY(y2);
				path.addArc(corner1, 0, 90);
				x2 = (bounds1.getLeft()) + addToX;
				corner1.setX(x2);
				path.addArc(corner1, 90, 90);
				path.close();
				return path;
			} else {
				final Size2 corners = new Size2(r, r);
				corner1 = new Rect(bounds1.getOrigin(), corners);
				float addToY = y - bounds1.getHeight();
				points[0] = new Point(bounds1.getX() + (0.17f * bounds1.getWidth()), bounds1.getY() + addToY);
				points[1] = new Point(bounds1.getX() + bounds1.getWidth() - x, bounds1.getY());
				points[2] = new Point(bounds1.getX() + (0.42f * bounds1.getWidth()), bounds1.getY() + addToY);
				float y1 = corner1.getY() + addToY;
				corner1.setY(y1);
				path.addArc(corner1, 180, 90);
				path.addLine(points[0], points[1]);
				path.addLine(points[1], points[2]);
				float x2 = bounds1.getRight() - r;
				corner1.setX(x2);
				path.addArc(corner1, 270, 90);
				float y2 = bounds1.getBottom() - r + addToY;
				corner1.setY(y2);
				path.addArc(corner1, 0, 90);
			}
		} else if (angle2 > 270 && angle2 <= (angle1 + 270)) {
			final Size2 corners = new Size2(r, r);
			corner1 = new Rect(bounds1.getOrigin(), corners);
			float addToY = y - bounds1.getHeight();
			points[0] = new Point(bounds1.getX() + (0.58f * bounds1.getWidth()), bounds1.getY() + addToY);
			points[1] = new Point(bounds1.getX() + x, bounds1.getY());
			points[2] = new Point(bounds1.getX() + (0.83f * bounds1.getWidth()), bounds1.getY() + addToY);
			float y1 = corner1.getY() + addToY;
			corner1.setY(y1);
			path.addArc(corner1, 180, 90);
			path.addLine(points[0], points[1]);
			path.addLine(points[1], points[2]);
			float x2 = bounds1.getRight() - r;
			corner1.setX(x2);
			path.addArc(corner1, 270, 90);
			float y2 = bounds1.getBottom() - r + addToY;
			corner1.setY(y2);
			path.addArc(corner1, 0, 90);
		} else if (angle2 >= (angle1 + 270) && angle2 <= 360) {
			if (y > bounds1.getHeight()) {
				final Size2 corners = new Size2(r, r);
				corner1 = new Rect(bounds1.getOrigin(), corners);
				float addToX = bounds1.getWidth();
				float addToY = y - bounds1.getHeight();
				points[0] = new Point(bounds1.getX() + bounds1.getWidth(), bounds1.getY() + ((0.17f * bounds1.getHeight()) + addToY));
				points[1] = new Point(bounds1.getX() + x, bounds1.getY());
				points[2] = new Point(bounds1.getX() + bounds1.getWidth(), bounds1.getY() + ((0.42f * bounds1.getHeight()) + addToY));
				float y1 = corner1.getY() + addToY;
				corner1.setY(y1);
				path.addArc(corner1, 180, 90);
				corner1.setX(bounds1.getRight() - r);
				path.addArc(corner1, 270, 90);
				path.addLine(points[0], points[1]);
				path.addLine(points[1], points[2]);

				float y2 = bounds1.getBottom() - r + addToY;
				corner1.setY(y2);
				path.addArc(corner1, 0, 90);
			} else {
				final Size2 corners = new Size2(r, r);
				corner1 = new Rect(bounds1.getOrigin(), corners);
				float addToX = bounds1.getWidth();
				points[0] = new Point(bounds1.getX() + bounds1.getWidth(), bounds1.getY() + (0.17f * bounds1.getHeight()));
				points[1] = new Point(bounds1.getX() + x, bounds1.getY() + bounds1.getHeight() - y);
				points[2] = new Point(bounds1.getX() + bounds1.getWidth(), bounds1.getY() + (0.42f * bounds1.getHeight()));
				path.addArc(corner1, 180, 90);
				corner1.setX(bounds1.getRight() - r);
				path.addArc(corner1, 270, 90);
				path.addLine(points[0], points[1]);
				path.addLine(points[1], points[2]);
				corner1.setY(bounds1.getBottom() - r);
				path.addArc(corner1, 0, 90);
			}
		} else {
			path.close();
			return path;
		}
		// Shared ending for branches that did not return: the corner box moves back to the
		// unshifted left edge, keeping the Y set for the previous arc, and the bottom-left arc
		// closes the shape.
		corner1.setX(bounds1.getLeft());
		path.addArc(corner1, 90, 90);
		path.close();
		return path;
	}

	/**
	 * Lays out the label by recomputing the tip and sector from the element's own width and height
	 * instead of a passed rectangle. Then it picks the label rectangle with the same shift
	 * createPaint gives the body, insets it with insetByRadius and hands it to drawLabel.
	 */
	@Override
	void updateBounds() {
		// Runs first, so drawLabel works under the flip this sets.
		isRotatedText();
		Rect bounds1 = new Rect();
		float x = 0, y = 0, adj1 = -20473f;
		float adj2 = 61957f;
		// without adjustment values the callout point defaults to -20473 and 61957
		if (element.getAdjustments() != null && element.getAdjustments().items.size() > 0) {
			adj1 = NumberParser.parse(element.getAdjustments().items.get(0));
			adj2 = element.getAdjustments().items.size() > 1 ? NumberParser.parse(element.getAdjustments().items.get(1)) : 61957f;
			x = element.getWidth() / 2 + (element.getWidth() * Math.abs(NumberParser.parse(element.getAdjustments().items.get(0)) / 100000f));
			y = element.getHeight() / 2 + (element.getHeight() * Math.abs(adj2 / 100000f));
		} else {
			adj1 = -20473f;
			adj2 = 61957f;
			x = element.getWidth() / 2 + (element.getWidth() * Math.abs(adj1 / 100000f));
			y = element.getHeight() / 2 + (element.getHeight() * Math.abs(adj2 / 100000f));
		}

		float angle1 = (float) (Math.atan(element.getWidth() / element.getHeight()) * 180 / Math.PI);
		float angle2 = 0;
		if (adj1 > 0 && adj2 > 0) {
			angle2 = (float) (Math.atan(y / x) * 180 / Math.PI);
		} else if (adj1 < 0 && adj2 > 0) {
			angle2 = 180 - ((float) (Math.atan(y / x) * 180 / Math.PI));
		} else if (adj1 < 0 && adj2 < 0) {
			angle2 = 180 + ((float) (Math.atan(y / x) * 180 / Math.PI));
		} else {
			angle2 = 360 - ((float) (Math.atan(y / x) * 180 / Math.PI));
		}
		// Unlike createPaint, the inside test here applies even with no adjustment list, and it
		// shares a branch with the first sector, since both keep the unshifted bounds.
		if ((x <= element.getWidth() && y <= element.getHeight()) || (angle2 >= 0 && angle2 <= (90 - angle1))) {
			bounds1 = element.getBounds();
		} else if (angle2 >= (90 - angle1) && angle2 <= 90) {
			bounds1 = element.getBounds();
		} else if (angle2 > 90 && angle2 <= (angle1 + 90)) {
			if (x > element.getWidth()) {
				float addToX = x - element.getWidth();
				bounds1 = new Rect(element.getLeft() + addToX, element.getTop(), element.getBounds().getWidth(), element.getBounds().getHeight());
			} else {
				bounds1 = element.getBounds();
			}
		} else if (angle2 >= (angle1 + 90) && angle2 <= 180) {
			float addToX = x - element.getWidth();
			bounds1 = new Rect(element.getLeft() + addToX, element.getTop(), element.getBounds().getWidth(), element.getBounds().getHeight());
		} else if (angle2 > 180 && angle2 <= (90 - angle1 + 180)) {
			if (y > element.getHeight()) {
				float addToX = x - element.getWidth();
				float addToY = y - element.getHeight();
				bounds1 = new Rect(element.getLeft() + addToX, element.getTop() + addToY, element.getBounds().getWidth(), element.getBounds().getHeight());
			} else {
				float addToX = x - element.getWidth();
				bounds1 = new Rect(element.getLeft() + addToX, element.getTop(), element.getBounds().getWidth(), element.getBounds().getHeight());
			}
		} else if (angle2 >= (90 - angle1 + 180) && angle2 <= 270) {
			if (x > element.getWidth()) {
				float addToX = x - element.getWidth();
				float addToY = y - element.getHeight();
				bounds1 = new Rect(element.getLeft() + addToX, element.getTop() + addToY, element.getBounds().getWidth(), element.getBounds().getHeight());
			} else {
				float addToY = y - element.getHeight();
				bounds1 = new Rect(element.getLeft(), element.getTop() + addToY, element.getBounds().getWidth(), element.getBounds().getHeight());
			}
		} else if (angle2 > 270 && angle2 <= (angle1 + 270)) {
			float addToY = y - element.getHeight();
			bounds1 = new Rect(element.getLeft(), element.getTop() + addToY, element.getBounds().getWidth(), element.getBounds().getHeight());
		} else if (angle2 >= (angle1 + 270) && angle2 <= 360) {
			if (y > element.getHeight()) {
				float addToX = element.getWidth();
				float addToY = y - element.getHeight();
				bounds1 = new Rect(element.getLeft(), element.getTop() + addToY, element.getBounds().getWidth(), element.getBounds().getHeight());
			} else {
				float addToX = element.getWidth();
				bounds1 = element.getBounds();
			}
		}
		// Wrapped to fit insetByRadius, which changes the Rect it holds. If no sector matched,
		// bounds1 is still the Rect built at the start.
		final Rect[] bounds = { bounds1 };
		insetByRadius(bounds);
		drawLabel(bounds[0]);
	}

	/**
	 * Mirrors left to right across the border width for columnSpan 2 and 4, while any other value
	 * leaves the canvas alone. For columnSpan 2 this is a different flip from the top-to-bottom
	 * one the constructor applies.
	 */
	void isRotatedText() {
		AffineTransform imageTransform;
		switch (element.columnSpan) {
		case 2:
			imageTransform = new AffineTransform(-1, 0, 0, 1, element.getBorderBounds().getWidth(), 0);
			break;
		case 4:
			imageTransform = new AffineTransform(-1, 0, 0, 1, element.getBorderBounds().getWidth(), 0);
			break;
		default:
			return;
		}
		canvas.resetTransform();
		canvas.transform(imageTransform);
	}

}
