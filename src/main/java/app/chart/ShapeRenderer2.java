/*
 * Draws a shape from its geometry rules. isRotatedText turns each contour into its own
 * PathBuilder, scaled from the contour's size to the element bounds. drawElement fills and strokes
 * every path within a saved canvas state, then draws the label. Segment types 0, 1, 2, 3 and 5 add
 * a line, a cubic curve, a figure start, a figure close and an elliptical arc; computeOffsetPoint
 * places each arc's ellipse relative to the current point. drawLabel mirrors the canvas about the
 * box centre when flipped and applies any text warp.
 */
package app.chart;

import java.util.ArrayList;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.image.codec.Brush;

class ShapeRenderer2 extends ElementRenderer {
    ShapeRenderer2(Canvas canvas, float initialX, float initialY,PageLayoutOptions info) {
        super(canvas,initialX,initialY,info);
    }

    private float multiply(float a,float b)
    {
        return a*b;
    }

    // Top-left corner of the bounding box of an ellipse with radii a and b
    // on which (x, y) lies at the given angle.
   private Point computeOffsetPoint(float x,float y, float a,float b,float angle)
    {
        double	A	;
        double	B	;
        double	C	;
        double t;
        double T;
        double r;
        double bbar;
        double dsqr;
        double dist;
        double diff;
        // Finds the ellipse centre (B, C), then returns the centre minus the radii. Multiples of
        // 90 are handled directly: at 0 or 360 the centre is a to the left, at 180 a to the right,
        // at 90 (or -270) b lower in y, and at 270 (or -90) b higher. With point (10, 20), a 5, b
        // 3 and angle 0, the centre is (5, 20) and the result is (0, 17).
        if ( ( 0.0 ==        ( angle%180.0F ) ))
        {
            if ( ( 0.0 ==        ( angle%360.0F ) ))
            {
                B	=	x-	a;
            }
            else
            {
                B	=	x+	a;
            }
            C	=	y;
        }
        else
        {
            if ( ( ( 90.0 ==        ( angle%360.0F ) ) || ( - 270.0 ==        ( angle%360.0F ) ) ))
            {
                B	=	x;
                C	=	y-	b;
            }
            else
            {
                if ( ( ( - 90.0 ==        ( angle%360.0F ) ) || ( 270.0 ==        ( angle%360.0F ) ) ))
                {
                    B	=	x;
                    C	=	y+	b;
                }
                else
                {
                    // For other angles, bbar = a*b / sqrt(b^2 + a^2 tan^2) is the x-offset between
                    // the point and the centre along slope tan(angle). The centre at A + bbar
                    // gives (A - B) / dist = -|cos|, so that centre is kept only when cos(angle)
                    // is negative; otherwise A - bbar is used.
                    double alpha = angle/180.0F*Math.PI;
                    A	=	x;
                    t=	Math.tan(alpha);
                    T=	b*a;
                    r=	Math.sqrt( ( (b*b)+ (a*a)*t*t ));
                    bbar	=	T/	r;
                    B	=	A- (bbar);
                    C	=	y-	( (t* (A-	B)) );
                    B	=	A+ (bbar);
                    C	=	y-	( (t* (A-	B)) );
                    dsqr= (A-B)* (A-B)+ ( (y-C)* (y-C)) ;
                    dist=	Math.sqrt( (dsqr) );
                    diff=	Math.cos(alpha)-	( (A-B)/	dist);
                    if ( ! (	( (diff<0.0000000001) ) &&	( (diff>-0.0000000001) ) ))
                    {
                        B	=	A- (bbar);
                        C	=	y-	( (t* (A-	B)) );
                    }
                }
            }
        }
        Point p = new Point();
        p.setX((float)(B-a));
        p.setY((float)(C-b));
        return p;
    }

    @Override
    void drawElement() {

        // A null rule set draws nothing; an empty one gives no paths and likewise draws nothing,
        // not even the label.
        PathBuilder[] path = isRotatedText();

        if (path == null)
            return;

        int pathCount = path.length;

        if (pathCount > 0)
        {
            float x = element.getBounds().getX();
            float y = element.getBounds().getY();
            float width = element.getBounds().getWidth();
            float height = element.getBounds().getHeight();

            Rect rect = new Rect(x, y, width, height);

            // saveState here and restoreState at the end bracket the flag change and all drawing
            // of this shape.
            GraphicsState savedState = canvas.saveState();

            canvas.setFlag(4, true);

            PathBuilder clipPath = new PathBuilder();
            clipPath.addRectangle(rect);
            ClipPainter paint = TextLayoutUtil.createFillPaint(element.getEventHandler(),clipPath);
            Brush outlinePen =   TextLayoutUtil.buildPath( element.getSizer());
            //draw all paths for the shape
            for (int i = 0; i < pathCount; i++) {
                // Each path is filled before it is stroked, so its outline lies over its fill;
                // either step is skipped when its source reports isNone.
                if (!element.getEventHandler().isNone() )
                canvas.fillPath(paint,path[i]);

                if ((!element.getSizer().isNone()))
                    canvas.drawPath(outlinePen, path[i]);
            }
            drawLabel(element.getBounds());
            canvas.restoreState(savedState);

        }
    }

    /**
     * The box edges are truncated to whole numbers, so a bound of 10.7 counts as 10.
     */
    PathBuilder[] isRotatedText()
    {


        Rect box = new Rect(element.getBounds().getX(), element.getBounds().getY(), element.getBounds().getWidth(), element.getBounds().getHeight());
           // Each contour is built in its own builder, which is stored in that contour's array slot.
           PathBuilder path = new PathBuilder();

        if (element.getShapeRules() == null)
            return null;


        ItemList6 geometry = element.getShapeRules();
        int contourCount = geometry.getItems().size();
        PathBuilder[] paths = new PathBuilder[contourCount];

        // coordinates of the current point
        float curx = 0;
        // curx and cury are not reset between contours. A contour that begins with a line instead
        // of a figure start therefore draws from the previous contour's last point, or from 0, 0
        // for the first contour.
        float cury = 0;
        // boundaries of the shape bounding box


        float x0 = (float) (int) box.getX();
		float y0 = (float) (int) box.getY();
		float wd = (float) (int) box.getWidth();
		float ht = (float) (int) box.getHeight();

        float factorx;
        float factory;
        // iterate through each path of the shape geometry
        for (int index = 0; index < contourCount; index++) {
            path = new PathBuilder();

            int x1 = (int) ((PathSet) geometry.getItems().get(index)).getWidth();
            int y1 = (int) ((PathSet) geometry.getItems().get(index)).getHeight();
            // Each axis scales from the contour's own size to the box: box width 200 over contour
            // width 100 gives factorx 2, so a point x of 30 lands at x0 + 60. A zero contour size
            // uses a fixed factor from the screen resolution.
            if (x1 == 0)
                factorx = (float) (ScreenResolution.getResolution() * 0.013888889f / DateConstants.emuPerPoint);
            else
                factorx = wd / (float) x1;
            if (y1 == 0)
                factory = (float) (ScreenResolution.getResolution() * 0.013888889f / DateConstants.emuPerPoint);
            else factory = ht / (float) y1;


            ArrayList<PathItem> segs = ((PathSet) geometry.getItems().get(index)).getItems();

            for (PathItem seg : segs) {
                Point point;
                // Only point lists of one to four entries are copied; longer lists leave every
                // slot null. Lines read points[1], curves points[1] to points[3], figure starts
                // points[0], and arcs points[1] and points[2].
                Point[] points = new Point[4];
                seg.getPoints().size();
                if (seg.getPoints().size() == 1) {
                    points[0] = (Point) seg.getPoints().get(0);
                } else if (seg.getPoints().size() == 2) {
                    points[0] = (Point) seg.getPoints().get(0);
                    points[1] = (Point) seg.getPoints().get(1);
                } else if (seg.getPoints().size() == 3) {
                    points[0] = (Point) seg.getPoints().get(0);
                    points[1] = (Point) seg.getPoints().get(1);
                    points[2] = (Point) seg.getPoints().get(2);
                } else if (seg.getPoints().size() == 4) {
                    points[0] = (Point) seg.getPoints().get(0);
                    points[1] = (Point) seg.getPoints().get(1);
                    points[2] = (Point) seg.getPoints().get(2);
                    points[3] = (Point) seg.getPoints().get(3);
                }
                // Segment types other than 0, 1, 2, 3 and 5 add nothing and leave the current
                // point unchanged.
                switch (seg.getType()) {
                    case 0://line
                    {
                        float x2 = multiply(points[1].getX(), factorx) + x0;
                        float y2 = multiply(points[1].getY(), factory) + y0;
                        path.addLineSegment(curx, cury, x2, y2);
                        curx = x2;
                        cury = y2;
                    }
                        break;
                    case 1: //cubic Bezier curve
                    {
                        float x2 = multiply(points[1].getX(), factorx) + x0;
                        float y2 = multiply(points[1].getY(), factory) + y0;
                        float c2 = multiply(points[2].getX(), factorx) + x0;
                        float d2 = multiply(points[2].getY(), factory) + y0;

                        float e2 = multiply(points[3].getX(), factorx) + x0;
                        float f2 = multiply(points[3].getY(), factory) + y0;

                        path.addBezier(curx, cury, x2, y2, c2, d2, e2, f2);
                        curx = e2;
                        cury = f2;
                    }
                    break;
                    case 2:		//start a new figure at the point
                        // A figure start only moves the current point; nothing is added until the
                        // next segment.
                        path.startFigure();
                    {
                        float x2 = multiply(points[0].getX(), factorx) + x0;
                        float y2 = multiply(points[0].getY(), factory) + y0;
                        curx = x2;
                        cury = y2;

                    }
                    break;
                    case 3://close figure
                        path.closeFigure();
                        break;
                    case 5:   //elliptical arc
                        // Radii are scaled like points, but the start angle p and sweep q are used
                        // unscaled, and a zero sweep becomes 0.1. The current point is then read
                        // back from the path, since the arc's end follows from the angles.
                        float radx = multiply(points[1].getX(), factorx);
                        float rady = multiply(points[1].getY(), factory);
                        float p = points[2].getX();
                        float q = points[2].getY();

                        float qvalue;
                        if (0.0 == q)
                            qvalue = 0.1f;
                        else
                            qvalue = q;
                        Point itr = computeOffsetPoint(curx,cury,radx,rady,p);
                        path.addArc(itr.getX(), itr.getY(), radx * 2, rady * 2, p, qvalue);
                        point = path.getLastPoint();

                        curx = point.getX();

                        cury = point.getY();
                        break;
                }
            }

            paths[index] = path;
        }
        return paths;

    }
    //-----------------------------------------------------------------------
    /**
     * Draws the shape label, with the shape's flip and the text warp of the
     * owner document applied around the centre of the given box.
     *
     * @param box bounding box of the shape label
     *
     */
    @Override
    void drawLabel(Rect box)
    {
        GraphicsState savedState= canvas.saveState();

        // the point of origin around that the shape would be rotated
        float xOri = box.getX() + box.getWidth() / 2;
        float yOri = box.getY() + box.getHeight() / 2;
        // the factor for a horizontal flip is -1 on active flip; the vertical
        // flip inverts it again, and the result is used as horizontal scale
        float xFlip=1;
        float flipFactor;
        // With both flips set, xFlip is -1 and flipFactor is 1, so the label is not mirrored;
        // either flip alone gives -1.
        if(flipped)
        {
            if (element.ownerDocument.isFlippedHorizontally())
                xFlip = -1;
            flipFactor = element.ownerDocument.isFlippedVertically() ? -xFlip : xFlip;
        }
        else
        {
            flipFactor = 1;
        }
        // calculate the current worldTransform, for using it in the drawing routine
        double radianAngle		=	((float) 0.0);
        AffineTransform worldMat = new AffineTransform();
        MathUtil3.snap(xOri);
        MathUtil3.snap(yOri);
        // The matrix moves the centre to the origin, turns by radianAngle (0, so no turn), scales
        // x by flipFactor and moves back. When flipFactor is -1, this mirrors the label across the
        // vertical line through the box centre.
        worldMat.translate(xOri, yOri);
        worldMat.rotate(		-	(float) radianAngle);
        worldMat.multiply(new AffineTransform(flipFactor,			0.0F,			0.0F,			1.0F,			0.0F,			0.0F),		0);
        MathUtil3.snap(xOri);
        MathUtil3.snap(yOri);
        worldMat.translate(-xOri,-yOri);
        canvas.transform(worldMat);
        // The warp transform is built around the same centre and applied after the flip matrix.
        if(element.ownerDocument.getTextProperties().getWarp().isEnabled())
        {
            AffineTransform at = WarpTransforms.create(element.ownerDocument.getTextProperties().getWarp().getRotation(), element.ownerDocument.getTextProperties().getWarp().getScaleX(),element.ownerDocument.getTextProperties().getWarp().getScaleY(),new Point(xOri, yOri));
            canvas.transform(at);

        }
        // The base class draws the label with both transforms in effect, and only after that is
        // the saved state restored.
        super.drawLabel(box);
        canvas.restoreState(savedState);

    }
}
