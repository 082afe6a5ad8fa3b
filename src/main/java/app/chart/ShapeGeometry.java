/*
 * Builds the outline of a horizontal double-headed arrow inside a box, offset by initialX and
 * initialY. Two size values come from the element's style reference, in 1/100000 units, or from
 * defaults. x is the height of the central band, and y is the distance from the left edge to where
 * the right head begins. Two degenerate cases return early: an open three-line path and a
 * triangle. Only the full ten-point outline updates bounds, the Rect that clampToBox returns.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class ShapeGeometry extends ElementRenderer
{
	ShapeGeometry(Canvas canvas, float initialX, float initialY, PageLayoutOptions info) {
		super(canvas,initialX,initialY,info);
	}

	@Override
	PathBuilder	createPaint( Rect	box	){
		PathBuilder	path	=	new	PathBuilder();

        // number of points for this shape


        Point[] points = new Point[10];

		// Size values from the style reference, or the defaults.
		float x,y;
		// A missing second value falls back to the default. Values are in 1/100000 units:
		// height 200 and 50000 give x=100. With width 400, aspect 2 and 50000, y=300.
		if((	element.getStyleRef()) !=	null	&&	( ((	element	.getStyleRef().items.size()) )>0	)	)	{

			x	=	(	box.getHeight()	*	(	NumberParser.toFloat(	element	.getStyleRef().items.get(0)))/100000.0F);
			// For a box of width 100 and height 200, aspect is 1 and the default gives y = 100 *
			// (1 - 0.5) = 50, so each head is 50 long and the band between them has no length.
			float	aspect	=	(	box.getWidth()	>	box.getHeight()	)	?	box.getWidth()	/	box.getHeight()	:	1.0F;
			y	=	(	box.getWidth()	*	(	1.0F	-	(	element	.getStyleRef().items.size()	>	1	?	NumberParser.toFloat(	element	.getStyleRef().items.get(1))	:	50000.0F	)	/	(	aspect	*	100000.0F)	)	);

		}	else	{
			x	=	(	(	box.getHeight()	*	(0.5f)	)	);

			// As in the styled branch, aspect is clamped to 1, so y = width - height/2
			// only when width > height.
			float	aspect	=	(	box.getWidth()	>	box.getHeight()	)	?	box.getWidth()	/	box.getHeight()	:	1.0F;
			y	=	(	box.getWidth()	*	(	1.0F	-	50000.0f	/	(	aspect	*	100000.0F)	)	);

		}
		// Reached when the first value is 0 or less and the second is 0, which makes y exactly the
		// width. The path is a line from the left midpoint to the right midpoint plus the whole
		// right edge, and it is not closed.
		if(	(	x	<=	0	)	&&	(	y	==	box.getWidth()	)	)	{
			points[0] = new Point(initialX, box.getHeight()/2 + initialY);
			points[1] = new Point(box.getWidth() +initialX, initialY);
			points[2] = new Point(box.getWidth()+initialX, box.getHeight()/2 + initialY);
			points[3] = new Point(box.getWidth()+initialX, box.getHeight()+initialY);
			path.addLine(points[0], points[2]);
			path.addLine(points[1], points[2]);
			path.addLine(points[2], points[3]);
			return path;

		}	else	if(	(	x	<=	0	)	&&	(	y	<=	0	)	)	{
			points[0] = new Point(initialX, initialY);
			points[1] = new Point(box.getWidth() + initialX,box.getHeight()/2 +initialY);
			points[2] = new Point(initialX,box.getHeight() + initialY);


			// draw the single polygon
			path.addLine(points[0], points[1]);
			path.addLine(points[1], points[2]);
			path.addLine(points[2], points[0]);
			return path;



		}	else	{
			// All four spans compute identical points. Any other value uses the same points.
			switch	(element. columnSpan) {
				case	(1	):
					// For a 400 by 200 box at origin 0, 0 with x 100 and y 300, the outline runs
					// (0,100), (100,0), (100,50), (300,50), (300,0), (400,100), (300,200),
					// (300,150), (100,150), (100,200) and back.
					points[0]	=	new	Point(initialX,	box.getHeight()	/	2	+	initialY);
					points[1]	=	new	Point(box.getWidth()	-	y	+	initialX,	initialY);
					points[2]	=	new	Point(box.getWidth()	-	y	+	initialX,	(box.getHeight()	-	x)	/	2	+	initialY);
					points[3]	=	new	Point(initialX	+	y,	(box.getHeight()	-	x)	/	2	+	initialY);
					points[4]	=	new	Point(initialX	+	y,	initialY);
					points[5]	=	new	Point(box.getWidth()	+	initialX,	box.getHeight()	/	2	+	initialY);
					points[6]	=	new	Point(initialX	+	y,	box.getHeight()	+	initialY);
					points[7]	=	new	Point(initialX	+	y,	(box.getHeight()	-	x)	/	2	+	x+initialY);
					points[8]	=	new	Point(box.getWidth()	-	y	+	initialX,	(box.getHeight()	-	x)	/	2	+	x+initialY);
					points[9]	=	new	Point(box.getWidth()	-	y	+	initialX,	box.getHeight()+initialY);
					break;
				case	(2	):
					points[0]	=	new	Point(initialX,	box.getHeight()	/	2	+	initialY);
					points[1]	=	new	Point(box.getWidth()	-	y	+	initialX,	initialY);
					points[2]	=	new	Point(box.getWidth()	-	y	+	initialX,	(box.getHeight()	-	x)	/	2	+	initialY);
					points[3]	=	new	Point(initialX	+	y,	(box.getHeight()	-	x)	/	2	+	initialY);
					points[4]	=	new	Point(initialX	+	y,	initialY);
					points[5]	=	new	Point(box.getWidth()	+	initialX,	box.getHeight()	/	2	+	initialY);
					points[6]	=	new	Point(initialX	+	y,	box.getHeight()	+	initialY);
					points[7]	=	new	Point(initialX	+	y,	(box.getHeight()	-	x)	/	2	+	x+initialY);
					points[8]	=	new	Point(box.getWidth()	-	y	+	initialX,	(box.getHeight()	-	x)	/	2	+	x+initialY);
					points[9]	=	new	Point(box.getWidth()	-	y	+	initialX,	box.getHeight()+initialY);
					break;

				case	(3	):
					points[0]	=	new	Point(initialX,	box.getHeight()	/	2	+	initialY);
					points[1]	=	new	Point(box.getWidth()	-	y	+	initialX,	initialY);
					points[2]	=	new	Point(box.getWidth()	-	y	+	initialX,	(box.getHeight()	-	x)	/	2	+	initialY);
					points[3]	=	new	Point(initialX	+	y,	(box.getHeight()	-	x)	/	2	+	initialY);
					points[4]	=	new	Point(initialX	+	y,	initialY);
					points[5]	=	new	Point(box.getWidth()	+	initialX,	box.getHeight()	/	2	+	initialY);
					points[6]	=	new	Point(initialX	+	y,	box.getHeight()	+	initialY);
					points[7]	=	new	Point(initialX	+	y,	(box.getHeight()	-	x)	/	2	+	x+initialY);
					points[8]	=	new	Point(box.getWidth()	-	y	+	initialX,	(box.getHeight()	-	x)	/	2	+	x+initialY);
					points[9]	=	new	Point(box.getWidth()	-	y	+	initialX,	box.getHeight()+initialY);
					break;

				default:
				case	(4	):
					points[0]	=	new	Point(initialX,	box.getHeight()	/	2	+	initialY);
					points[1]	=	new	Point(box.getWidth()	-	y	+	initialX,	initialY);
					points[2]	=	new	Point(box.getWidth()	-	y	+	initialX,	(box.getHeight()	-	x)	/	2	+	initialY);
					points[3]	=	new	Point(initialX	+	y,	(box.getHeight()	-	x)	/	2	+	initialY);
					points[4]	=	new	Point(initialX	+	y,	initialY);
					points[5]	=	new	Point(box.getWidth()	+	initialX,	box.getHeight()	/	2	+	initialY);
					points[6]	=	new	Point(initialX	+	y,	box.getHeight()	+	initialY);
					points[7]	=	new	Point(initialX	+	y,	(box.getHeight()	-	x)	/	2	+	x+initialY);
					points[8]	=	new	Point(box.getWidth()	-	y	+	initialX,	(box.getHeight()	-	x)	/	2	+	x+initialY);
					points[9]	=	new	Point(box.getWidth()	-	y	+	initialX,	box.getHeight()+initialY);
					break;
			}



			// draw the single polygon
			path.addLine(points[0], points[1]);
			path.addLine(points[1], points[2]);
			path.addLine(points[2], points[3]);
			path.addLine(points[3], points[4]);
			path.addLine(points[4], points[5]);
			path.addLine(points[5], points[6]);
			path.addLine(points[6], points[7]);
			path.addLine(points[7], points[8]);
			path.addLine(points[8], points[9]);
			path.addLine(points[9], points[0]);
			// closeFigure is called only for this outline; the triangle is closed by its third
			// line instead.
			path.closeFigure();
        }
			// z is how far the left head's upper edge, from points[1] to points[0], extends in x
			// at the band's top edge, measured back from points[2]. In the example above, z =
			// 50/100 * 100 = 50.
			float z=(points[2].getY()-points[1].getY())/(points[0].getY()-points[1].getY())*(points[1].getX()-points[0].getX());

			// bounds is the band widened by z into each head: in the example, x 50, y 50, width
			// 2*300 - 400 + 100 = 300 and height 100.
			bounds	= new Rect((points[2].getX()-z), points[2].getY(), (2*y-box.getWidth()+2*z), x);


		return path;
	}

	@Override
	Rect	clampToBox(Rect box){
		return bounds;
	}

	private Rect bounds = new Rect();
}
