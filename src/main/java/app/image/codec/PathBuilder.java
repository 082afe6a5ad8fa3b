/*
 * Builds PathShape figures from ellipse arcs, rounded rectangles and point lists, making a fresh
 * shape on each call and keeping no state between calls. Arc figures get their angles from
 * buildArrowSegment, which measures the direction of two points from the centre of the ellipse
 * inscribed in the bounds. cornerArc adds a full turn to that sweep for the rounded corners. Of
 * the batches built directly here, only createFilledArrow's is marked closed.
 */
package app.image.codec;

import app.chart.common.util.collections.ListUtil;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;

/**
 * Creates shape paths.
 */
public class PathBuilder
{
    /**
     * Both offsets are the same empty point, so the two angles match and buildArrowSegment's
     * zero-sweep case yields the whole 360-degree ellipse inscribed in bounds.
     */
    public static PathShape createLinePath(Rect bounds)
    {
        PathShape shape = new PathShape();
        PathBatch p1 = new PathBatch();
        shape.add((PathItem) p1);
        SegmentList seg = buildArrowSegment(
                bounds, 
                Point.getEmpty(), 
                Point.getEmpty());
        p1.setStartPoint(seg.getStartPoint());
        p1.addSegment(seg);
                
        return shape;
    }

    /**
     * Gives the open arc between the directions of offset1 and offset2 from the ellipse centre.
     * Only direction matters, so any point along the same ray gives the same arc.
     */
    public static PathShape createArrowPath(
            Rect bounds,
            Point offset1,
            Point offset2)
    {
                
        PathShape shape = new PathShape();
        PathBatch p1 = new PathBatch();
        shape.add((PathItem) p1);
        SegmentList seg = buildArrowSegment(
                bounds, 
                offset1, 
                offset2);
        p1.setStartPoint(seg.getStartPoint());
        p1.addSegment(seg);
                
        return shape;
    }

    /**
     * Traces the outline as four straight edges and four quarter-ellipse corners, each corner
     * fitted in a cornerSize box at one corner of boundingBox; ellipseSize serves as the corner
     * radius.
     */
    public static PathShape createRoundedRectPath(
            Rect boundingBox,
            Size2 cornerSize)
    {
        PathShape shape = new PathShape();
        PathBatch p1 = new PathBatch();
        shape.add((PathItem) p1);
        Size2 ellipseSize = new Size2(
            cornerSize.getWidth() / 2, 
            cornerSize.getHeight() / 2);
                    
        // Begins on the top edge just right of the top-left corner; for a 100 by 50 box at the
        // origin with 20 by 20 corners, that is (10, 0).
        p1.setStartPoint(
            // Start point
            new Point(
                boundingBox.getLeft() + ellipseSize.getWidth(), 
                boundingBox.getTop()));
        
        // The top edge runs right to where the top-right corner starts. A cornerSize wider than
        // the box makes the horizontal edges run backwards.
        LinesEvent segLine1   = new LinesEvent();
        ListUtil.add(segLine1.getPoints(), new Point(  // C1' 
                        boundingBox.getRight() - ellipseSize.getWidth(), 
                        boundingBox.getTop()));        
        p1.addSegment(segLine1);
                    
        // With the example above, the corner box is (80, 0, 20, 20) and the arc runs from (90, 0)
        // to (100, 10).
        p1.addSegment(
            cornerArc(
                new Rect(
                    boundingBox.getRight() - cornerSize.getWidth(),
                    boundingBox.getTop(),
                    cornerSize.getWidth(),
                    cornerSize.getHeight()),
                new Point(  // C1' 
                    boundingBox.getRight() - ellipseSize.getWidth(), 
                    boundingBox.getTop()),
                new Point(  // C2' 
                    boundingBox.getRight(), 
                    boundingBox.getTop() + ellipseSize.getHeight())));
        LinesEvent segLine2 = new LinesEvent();
        ListUtil.add(segLine2.getPoints(), new Point( // C2
            boundingBox.getRight(), 
            boundingBox.getBottom() - ellipseSize.getHeight()));        
        p1.addSegment(segLine2);

        p1.addSegment(
            cornerArc(
                // Rect
                new Rect(
                    boundingBox.getRight() - cornerSize.getWidth(),
                    boundingBox.getBottom() - cornerSize.getHeight(),
                    cornerSize.getWidth(),
                    cornerSize.getHeight()),
                new Point ( // C2
                    boundingBox.getRight(), 
                    boundingBox.getBottom() - ellipseSize.getHeight()),
                new Point ( // C3 
                    boundingBox.getRight() - ellipseSize.getWidth(), 
                    boundingBox.getBottom())));
        
        LinesEvent segLine3   = new LinesEvent();
        ListUtil.add(segLine3.getPoints(), new Point( // C3 
            boundingBox.getLeft() + ellipseSize.getWidth(), 
            boundingBox.getBottom()));            
        p1.addSegment(segLine3);
        
        p1.addSegment(
            cornerArc(
                // Rect
                new Rect(
                    boundingBox.getLeft(),
                    boundingBox.getBottom() - cornerSize.getHeight(),
                    cornerSize.getWidth(),
                    cornerSize.getHeight()),
                new Point(  // C3 
                    boundingBox.getLeft() + ellipseSize.getWidth(), 
                    boundingBox.getBottom()),
                new Point(  // C4 
                    boundingBox.getLeft(), 
                    boundingBox.getBottom() - ellipseSize.getHeight())));
        
        LinesEvent segLine4   = new LinesEvent();
        ListUtil.add(segLine4.getPoints(), new Point( // C4 
            boundingBox.getLeft(), 
            boundingBox.getTop() + ellipseSize.getHeight()));            
        p1.addSegment(segLine4);
        
        // The last corner ends at the start point, so the outline meets itself even though the
        // batch is never marked closed.
        p1.addSegment(
            cornerArc(
                // Rect
                new Rect(
                    boundingBox.getLeft(),
                    boundingBox.getTop(),
                    cornerSize.getWidth(),
                    cornerSize.getHeight()),
                new Point(  // C4 
                    boundingBox.getLeft(), 
                    boundingBox.getTop() + ellipseSize.getHeight()),
                new Point(  // C1 
                    boundingBox.getLeft() + ellipseSize.getWidth(), 
                    boundingBox.getTop())));
                
        return shape;
    }
    
    public static PathShape createPolyline(Point[] points)
    {
        PathShape shape = new PathShape();
        shape.add((PathItem) PathBatch.fromPolyline(points));
        return shape;
    }
    /**
     * Same as createPolyline, but built through PathBatch.fromPoints, which also receives
     * fillArea.
     */
    public static PathShape createSmoothPolyline(Point[] points, boolean fillArea)
    {
        PathShape shape = new PathShape();
        shape.add((PathItem) PathBatch.fromPoints(points, fillArea));
        return shape;
    }
    
    /**
     * Adds one batch per inner array, all sharing fillAreas; an empty outer array yields a shape
     * with no batches.
     */
    public static PathShape createPolylines(
            Point[][] points, 
            boolean fillAreas)
    {
        PathShape shape = new PathShape();        
        for(int i = 0; i < points.length; i++)
        {            
            shape.add((PathItem) PathBatch.fromPoints(points[i], fillAreas));
        }
        return shape;
    }
    
    /**
     * Builds the same arc as createArrowPath, then joins its end back to its start and closes the
     * batch, giving the region between the arc and its chord.
     */
    public static PathShape createFilledArrow(
            Rect bounds,
            Point offset1,
            Point offset2)
    {
        PathShape shape = new PathShape();
        PathBatch p1 = new PathBatch();
        shape.add((PathItem) p1);
        SegmentList seg = buildArrowSegment(
                bounds, 
                offset1, 
                offset2);
        p1.setStartPoint(seg.getStartPoint());
        p1.addSegment(seg);

        // The second point is read from the batch after setStartPoint above, so the line ends at
        // the arc's start.
        LinesEvent l = new LinesEvent();
        ListUtil.add(l.getPoints(), seg.getEndPoint());
        ListUtil.add(l.getPoints(), p1.getStartPoint());
        p1.addSegment(l);
        p1.setClosed(true);
        
        return shape;
    }
    
    public static PathShape createOpenArrow(
            Rect bounds,
            Point offset1,
            Point offset2)
    {
        PathShape shape = new PathShape();
        PathBatch p1 = new PathBatch();
        shape.add((PathItem) p1);
        SegmentList seg = buildArrowSegment(
                bounds, 
                offset1, 
                offset2);
        p1.setStartPoint(seg.getStartPoint());
        p1.addSegment(seg);

        // A pie wedge (the metafile Pie record): the lines run from the arc's end to the centre of
        // bounds and back to where the arc began; the batch is not marked closed.
        LinesEvent l = new LinesEvent();
        // This midpoint equals the ellipse centre that buildArrowSegment derives from the same
        // bounds, so the wedge's two straight sides are radii.
        ListUtil.add(l.getPoints(), new Point(bounds.getX() + bounds.getWidth() / 2, bounds.getY() + bounds.getHeight() / 2));
        ListUtil.add(l.getPoints(), p1.getStartPoint());
        p1.addSegment(l);
                        
        return shape;
    }
    
    /**
     * A rounded corner: the quarter of the ellipse from one edge's end to the next edge's start,
     * turning clockwise as the rectangle's outline runs (buildArrowSegment turns counterclockwise,
     * the long way round such a corner).
     */
    private static SegmentList cornerArc(Rect bounds, Point from, Point to)
    {
        // For a 100 by 50 box with 20 by 20 corners, the top-right corner comes back with start
        // -90 and sweep -270, and adding 360 turns the sweep into 90.
        SegmentList seg = buildArrowSegment(bounds, from, to);
        seg.setSweepAngle(seg.getSweepAngle() + 360);
        return seg;
    }

    private static SegmentList buildArrowSegment(
            Rect bounds,
            Point offset1,
            Point offset2)
    {
        Size2 ellipseSize = new Size2(
            bounds.getWidth() / 2, 
            bounds.getHeight() / 2);
        
        Point ellipseCenter = new Point(
                bounds.getX() + ellipseSize.getWidth(), 
                bounds.getY() + ellipseSize.getHeight());
        
        // The y difference is taken as centre minus point, so angles grow counterclockwise on a
        // y-down surface: a point straight above the centre gives pi/2.
        float startAngle = (float)Math.atan2(
                ellipseCenter.getY() - offset1.getY(), 
                offset1.getX() - ellipseCenter.getX());
        
        float endAngle = (float)Math.atan2(
                ellipseCenter.getY() - offset2.getY(), 
                offset2.getX() - ellipseCenter.getX());
                
        SegmentList seg = new SegmentList();
        seg.setLocation(bounds.getLocation());
        seg.setSize(bounds.getSize());
        
        //    Start angle in degrees.
        seg.setStartAngle(    
            (float)AngleUtil.toDegrees(-startAngle));
        
        // Lifting endAngle by a full turn when it is smaller keeps the radian difference between 0
        // and 2 pi. For bounds (0, 0, 100, 100), offset1 (50, 0) gives pi/2 and offset2 (100, 50)
        // gives 0, which is raised to 2 pi.
        if (endAngle < startAngle)
            endAngle += (float)(Math.PI*2);
        
        // Continuing that example, the sweep is 3 pi/2, which becomes -270 degrees; with the
        // offsets swapped, start is 0 and sweep is -90.
        float sweep = endAngle - startAngle;
        // Equal angles, as when both offsets lie on one ray, mean a full ellipse rather than an
        // empty arc.
        if (sweep == 0)
            sweep = 360;
        else
            sweep = (float)AngleUtil.toDegrees(-sweep);

        // Partial sweeps are negated like the start angle, so they fall between -360 and 0.
        seg.setSweepAngle(sweep);

        return seg;
    }
        
}
