/*
 * Builds the outline path for a shape element inside the given bounds. It first derives an inner
 * width and height from the element's pattern items, or from fixed fractions of the bounds when
 * the items don't supply them, and then picks one of three figures. A width of zero or less with
 * full height gives an open T of three segments, and a width and height both zero or less give a
 * triangle. Otherwise a closed seven-point polygon is laid out, pointing down or up depending on
 * the element's scaleFactor.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class OutlineBuilder	extends ShapeRenderer
{

	OutlineBuilder(Canvas canvas, float scale, float rotation, ShapeNode2 element)
	{
		super(canvas, scale, rotation, element);
	}

	@Override
	PathBuilder createPathBuilder(Rect bounds){
        // Both start at zero and are reassigned by every branch of the switch below; points holds
        // up to seven vertices, of which the T uses four and the triangle three.
        float height = 0.0F;
        float width = 0.0F;
        Point[] points = new Point[7];
        
        PathBuilder path = new PathBuilder();

        int i = this.element.pattern.items.size();

        switch (i) {
	        case 1:
	            if (((PathEntry)this.element.pattern.items.get(0)).getKind() != 327){
	            	// With one item whose kind is not 327, its value sets the width, taking
	            	// value/21600 of the bounds width off each side, e.g. width 200 and value 5400
	            	// give 200 - 2 * 0.25 * 200 = 100; the height stays at its fixed fraction.
	            	width = bounds.getWidth() - 2.0F * (NumberParser.parseFloat(Integer.valueOf(((PathEntry)this.element.pattern.items.get(0)).getValue()))/21600.0F) * bounds.getWidth();
	            	height = 0.74819446F * bounds.getHeight();
	            } else {
	            	// A single item of kind 327 instead sets the height, trimmed from the full
	            	// bounds height by value/21600 of it, while the width keeps its fixed side
	            	// margins.
	            	height = bounds.getHeight() - (NumberParser.parseFloat(Integer.valueOf(((PathEntry)this.element.pattern.items.get(0)).getValue()))/21600.0F) * bounds.getHeight();
	            	width = bounds.getWidth() - 2.0F * 0.24842593F * bounds.getWidth();
	            }
	            break;
	        case 2:
	            // With two items, the second sets the width as in the one-item case and the first
	            // sets the height directly as a fraction of the bounds height, e.g. 10800 gives
	            // half of it.
	            width = bounds.getWidth() - 2.0F * (NumberParser.parseFloat(Integer.valueOf(((PathEntry)this.element.pattern.items.get(1)).getValue()))/21600.0F) * bounds.getWidth();
	            height = (NumberParser.parseFloat(Integer.valueOf(((PathEntry)this.element.pattern.items.get(0)).getValue()))/21600.0F) * bounds.getHeight();
	            break;
	        default:
	            // No items, or three or more, fall back to both fixed fractions.
	            height = 0.74819446F * bounds.getHeight();
	            width = bounds.getWidth() - 2.0F * 0.24842593F * bounds.getWidth();
        }

        // A width of zero or less with a height equal to the full bounds height draws an open T:
        // top-left to top-centre, top-centre to top-right, and a stem from top-centre to
        // bottom-centre; no close() is issued.
        if (width <= 0.0F && height == bounds.getHeight())
        {
	        points[0] = new Point(bounds.getX(), bounds.getY());
	        points[1] = new Point(bounds.getX() + bounds.getWidth() / 2.0F, bounds.getY());
	        points[2] = new Point(bounds.getWidth() + bounds.getX(), bounds.getY());
	        points[3] = new Point(bounds.getWidth() / 2.0F + bounds.getX(), bounds.getHeight() + bounds.getY());
	        path.addLine(points[0], points[1]);
	        path.addLine(points[1], points[2]);
	        path.addLine(points[1], points[3]);
        } else {
	        // Both dimensions at zero or below give a triangle from top-centre to bottom-right to
	        // bottom-left, closed by an explicit third line back to the apex rather than by
	        // close().
	        if ((width <= 0.0F) && (height <= 0.0F)) {
	        	points[0] = new Point(bounds.getWidth() / 2.0F + bounds.getX(), bounds.getY());
	        	points[1] = new Point(bounds.getWidth() + bounds.getX(), bounds.getHeight() + bounds.getY());
	        	points[2] = new Point(bounds.getX(), bounds.getHeight() + bounds.getY());
	        	path.addLine(points[0], points[1]);
	        	path.addLine(points[1], points[2]);
	        	path.addLine(points[2], points[0]);
	        } else {
	        	// For scaleFactor 1 and 4 the figure points down: a column of the inner width runs
	        	// from the top to y + height, shoulders reach the full width there, and the tip is
	        	// at bottom-centre. With bounds (0,0,100,100), width 50 and height 74.8, the
	        	// vertices are (25,0), (75,0), (75,74.8), (100,74.8), (50,100), (0,74.8),
	        	// (25,74.8).
	        	switch (this.element.scaleFactor){
	        	case 1:
	        		points[0] = new Point((bounds.getWidth() - width) / 2.0F + bounds.getX(), bounds.getY());
	        		points[1] = new Point((bounds.getWidth() - width) / 2.0F + width + bounds.getX(), bounds.getY());
	        		points[2] = new Point((bounds.getWidth() - width) / 2.0F + width + bounds.getX(), bounds.getY() + height);
	        		points[3] = new Point(bounds.getWidth() + bounds.getX(), bounds.getY() + height);
	        		points[4] = new Point(bounds.getWidth() / 2.0F + bounds.getX(), bounds.getHeight() + bounds.getY());
	        		points[5] = new Point(bounds.getX(), bounds.getY() + height);
	        		points[6] = new Point((bounds.getWidth() - width) / 2.0F + bounds.getX(), height + bounds.getY());
	        		break;
	        	// For scaleFactor 2 and 3 the figure points up: the tip is at top-centre, the
	        	// shoulders sit at the bottom minus height, and the column of the inner width runs
	        	// down to the bottom edge, so here height is measured upward from the bottom.
	        	case 2:
	        		points[0] = new Point(bounds.getX(), bounds.getHeight() - height + bounds.getY());
	        		points[1] = new Point(bounds.getWidth() / 2.0F + bounds.getX(), bounds.getY());
	        		points[2] = new Point(bounds.getWidth() + bounds.getX(), bounds.getHeight() - height + bounds.getY());
	        		points[3] = new Point((bounds.getWidth() - width) / 2.0F + width + bounds.getX(), bounds.getHeight() - height + bounds.getY());
	        		points[4] = new Point((bounds.getWidth() - width) / 2.0F + width + bounds.getX(), bounds.getHeight() + bounds.getY());
	        		points[5] = new Point((bounds.getWidth() - width) / 2.0F + bounds.getX(), bounds.getHeight() + bounds.getY());
	        		points[6] = new Point((bounds.getWidth() - width) / 2.0F + bounds.getX(), bounds.getHeight() - height + bounds.getY());
	        		break;
	        	case 3:
		        	points[0] = new Point(bounds.getX(), bounds.getHeight() - height + bounds.getY());
		        	points[1] = new Point(bounds.getWidth() / 2.0F + bounds.getX(), bounds.getY());
		        	points[2] = new Point(bounds.getWidth() + bounds.getX(), bounds.getHeight() - height + bounds.getY());
		        	points[3] = new Point((bounds.getWidth() - width) / 2.0F + width + bounds.getX(), bounds.getHeight() - height + bounds.getY());
		        	points[4] = new Point((bounds.getWidth() - width) / 2.0F + width + bounds.getX(), bounds.getHeight() + bounds.getY());
		        	points[5] = new Point((bounds.getWidth() - width) / 2.0F + bounds.getX(), bounds.getHeight() + bounds.getY());
		        	points[6] = new Point((bounds.getWidth() - width) / 2.0F + bounds.getX(), bounds.getHeight() - height + bounds.getY());
		        	break;
	        	case 4:
	        		points[0] = new Point((bounds.getWidth() - width) / 2.0F + bounds.getX(), bounds.getY());
	        		points[1] = new Point((bounds.getWidth() - width) / 2.0F + width + bounds.getX(), bounds.getY());
	        		points[2] = new Point((bounds.getWidth() - width) / 2.0F + width + bounds.getX(), bounds.getY() + height);
	        		points[3] = new Point(bounds.getWidth() + bounds.getX(), bounds.getY() + height);
	        		points[4] = new Point(bounds.getWidth() / 2.0F + bounds.getX(), bounds.getHeight() + bounds.getY());
	        		points[5] = new Point(bounds.getX(), bounds.getY() + height);
	        		points[6] = new Point((bounds.getWidth() - width) / 2.0F + bounds.getX(), height + bounds.getY());
	            }
	            // The seven vertices are joined in index order, the last back to the first, before
	            // close(), so each branch above must list them in order around the outline.
	            path.addLine(points[0], points[1]);
	            path.addLine(points[1], points[2]);
	            path.addLine(points[2], points[3]);
	            path.addLine(points[3], points[4]);
	            path.addLine(points[4], points[5]);
	            path.addLine(points[5], points[6]);
	            path.addLine(points[6], points[0]);
	            path.close();
	        }
		}

		return path;
	}


}
