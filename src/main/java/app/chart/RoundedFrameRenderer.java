/*
 * Draws a frame made of five paths: a body plus left and right pieces that mirror each other.
 * buildPath derives a margin and a radius from the element's style entries, stores them in fields,
 * then traces the one piece chosen by type. drawElement builds all five pieces, fills them with
 * one paint and strokes them with one brush.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class RoundedFrameRenderer extends ElementRenderer {

	/**
	 * Both fields are overwritten at the start of every buildPath call and are only read within
	 * that call.
	 */
	private float cornerRadius = 0;
	private float topMargin = 0;

	RoundedFrameRenderer(Canvas g, float p1x, float p1y, PageLayoutOptions element) {
		super(g, p1x, p1y, element);
        // Rotation is 180 when the element is not flipped horizontally and 0 when it is.
        if (!this.element.isFlipX()) {
            this.element.setRotation(180);
        } else
            this.element.setRotation(0);

	}


	// type selects the part of the frame: 0 the body, 1 and 2 the side flaps,
	// 3 and 4 the folded corners
	public PathBuilder buildPath(
			float x,
			float y,
			float x1,
			float y1,
			int type)

	{
		PathBuilder path = new PathBuilder();
		
		ItemList14 pp = this.element.getStyleRef();

		// Style entries are fractions of 100000: the first scales the content height into the
		// margin, and the optional second scales half the content width into the radius.
		if ((pp != null)
				&& this.element.getStyleRef().items.size() > 0) {

			this.topMargin =
					(this.element.getContentHeight()
							* NumberParser.toFloat(
								this.element.getStyleRef().items.get(0))
							/ 100000);

			this.cornerRadius =
					(((this.element.getContentWidth()) / 2)
							* (this.element.getStyleRef().items.size() > 1 ? NumberParser.toFloat(
								this.element.getStyleRef().items.get(1)) : 50000) / 100000);
		} else {
			// Without entries, 300 by 200 content gives a margin of about 50 and a radius of 50.
			this.topMargin =
					((this.element.getContentHeight() * 16667) / 100000);
			this.cornerRadius =
					(((this.element.getContentWidth()) / 2) * 50000 / 100000);

		}
		
		// With x1 200 and radius 50, bx is 50; dy equals the margin, so y1 300 gives by about 250
		// and dy about 50.
		float bx = ((x1/2)-this.cornerRadius);
		float by = y1-this.topMargin;
		float dy = y1-by;

		// Line ends are offset by x1*.0277, which is half of the x1*.0555 passed as the arc size.
		if (type == 0) {
			path.addArc(
					 x+bx,
					 y+by,
					 x1*.0555f,
					 dy/2,
					180,
					90);

			path.addLine(
					x+bx+x1*.0277f,
					y+by,
					 (x+x1)-
									x1*.0277f-
									bx,
					y+by);

			path.addArc(
		       (x+x1)-
						x1*.0555f -
						 bx,
					 y+by,
					 x1*.0555f,
					 dy/2,
					 -90,
					 90);
			
			// A separate subpath keeps the next line from being joined to the end of the previous
			// arc.
			path.newSubpath();
			
	            
			path.addLine(
					(x+x1)-
							 bx,
					y+y1-
									3*dy/4,
					(x+x1)
							-bx,
					y+dy/4);
			
			path
					.addArc(
                             (x+x1)-x1*.0555f
							-bx,
							y,
							x1*.0555f,
							dy/2,
							0,
							-90);

			path.addLine(
					(x+x1)-
									bx-
									x1*.0277f,
					y,
					x+bx+x1*.0277f,
					y);

			path
					.addArc(
					        x+bx,
							y,
							x1*.0555f,
							dy/2,
							270,
							-90);

			path.addLine(
					x+bx,
					y+dy/4,
					x+bx,
					y+y1-
									3*dy/4);
		} else {

			
			// Types 1 and 2 mirror each other: offsets from x in one are offsets from x+x1 in the
			// other, and .125 pairs with .875.
			if (type == 1) {
				path.addLine(
						 x,
						y+dy,
						 x+bx,
						y+dy);

				path.addLine(
						 x+bx,
						y+dy,
						 x+bx,
						y+y1-3*dy/4);

				path.addArc(
						 x+bx,
						 y+by,
						x1*.0555f,
						dy/2,
						180,
						-90);

				path.addLine(
						 x+bx+x1*.0277f,
						y+y1-dy/2,
						 x+bx+x1*.1f,
						y+y1-dy/2);

				path.addArc(
						 x+bx+x1*.0722f,
						 y+by+dy/2,
						x1*.0555f,
						dy/2,
						270,
						180);

				path.addLine(
						 x,
						y+y1,
						 x+x1*.125f,
										y+dy+by/2);

				path.addLine(
						 x+x1*.125f,
						y+dy+by/2,
						 x,
						y+dy);

				// Only types 1 and 2 are closed; types 0, 3 and 4 are left open.
				path.closePath();
			} else if (type == 2) {
				path.addLine(
						(x+x1),
						y+dy,
						(x+x1)-bx,
						y+dy);

				path.addLine(
						(x+x1)-bx,
						y+dy,
						(x+x1)-bx,
						y+y1-
										3*dy/4);

				path.addArc(
						(x+x1)-x1*.0555f-
										bx,
						y+by,
						x1*.0555f,
						dy/2,
						0,
						90);

				path.addArc(
						(x+x1)-bx-
										x1*.1277f,
						y+by+dy/2,
						x1*.0555f,
						dy/2,
						270,
						-180);

				path.addLine(
						(x+x1),
						y+y1,
						x+x1*.875f,
						y+dy+by/2);

				path.addLine(
						x+x1*.875f,
						y+dy+by/2,
						(x+x1),
						y+dy);

				path.closePath();
				
				
			} else if (type == 3) {
				path.addArc(
						x+bx,
						y+by,
						x1*.0555f,
						dy/2,
						270,
						-180);

				path.addArc(
						x+bx+x1*.0722f,
						y+by+dy/2,
						x1*.0555f,
						dy/2,
						270,
						90);
				path.newSubpath();
				
				path.addLine(
						x+bx+
										x1*.1277f,
						y+y1-
										dy/4,
						x+bx+
										x1*.1277f,
						y+by);
				path.addLine(
						x+bx+
										x1*.1277f,
						y+by,
						x+bx+
										x1*.0277f,
						y+by);
				
			} else {
				
				// Any type above 3 or below 0 also reaches this branch and draws the type-4 piece.
				path.addArc(
						(x+x1)-
										x1*.0555f-
										bx,
						y+by,
						x1*.0555f,
						dy/2,
						270,
						180);

				path.addArc(
						(x+x1)-
										bx-x1*.1277f,
						y+by+dy/2,
						x1*.0555f,
						dy/2,
						270,
						-90);
				path.newSubpath();
				
				path.addLine(
						(x+x1)
										-bx-x1*.1277f,
						y+y1-
										dy/4,
						(x+x1)
										-bx-x1*.1277f,
						y+by);

				path.addLine(
						(x+x1)-
										bx-x1*.1277f,
						y+by,
						(x+x1)-
										bx-x1*.0277f,
						y+by);
			}

		}

		return path;

	}



	@Override
	void drawElement() {

		float x = this.element.getContentX();
		float y = this.element.getContentY();
		float x1 = this.element.getContentWidth();
		float y1 = this.element.getContentHeight();

		Rect pp =
				new Rect(
						x,
						y,
						x1,
						y1);

		PathBuilder path2 = new PathBuilder();
		path2.addRect(pp);

		ClipPainter sv =
				TextLayoutUtil
						.createFillPaint(
						   this.element.getEventHandler(),
								path2);

		Brush sk = TextLayoutUtil
				.buildPath(this.element.getSizer());

		PathBuilder path10 =
				this.buildPath(
						x,
						y,
						x1,
						y1,
						0);
		PathBuilder path11 =
				this.buildPath(
						x,
						y,
						x1,
						y1,
						1);
		PathBuilder path12 =
				this.buildPath(
						x,
						y,
						x1,
						y1,
						2);
		PathBuilder path13 =
				this.buildPath(
						x,
						y,
						x1,
						y1,
						3);
		PathBuilder path14 =
				this.buildPath(
						x,
						y,
						x1,
						y1,
						4);
		
		// Every fill runs before any stroke, so outlines are painted over all fills; either pass
		// is skipped when its source reports none.
		if(!this.element.getEventHandler().isNone()) {
		this.canvas.fill(sv, path10);
		this.canvas.fill(sv, path11);
		this.canvas.fill(sv, path12);
		this.canvas.fill(sv, path13);
		this.canvas.fill(sv, path14);}
		
		if(!this.element.getSizer().isNone()) {
		this.canvas.stroke(sk, path10);
		this.canvas.stroke(sk, path11);
		this.canvas.stroke(sk, path12);
		this.canvas.stroke(sk, path13);
		this.canvas.stroke(sk, path14);
		}

		// Bounds are updated after both passes, whether or not either pass ran.
		super.updateBounds();
	}
}
