/*
 * Draws lines and paths with decorated end caps. For each end it builds the cap's filled shape or
 * stroked outline, finds the direction the line leaves that end, and paints the cap rotated at the
 * endpoint. It then pulls the endpoint back so the line body stops under the cap. Endpoints travel
 * as one-element Point arrays so paintCapEnd can move or replace them. The brush's width, caps and
 * join are changed while painting and restored afterwards.
 */
package app.chart;

import app.image.codec.ArrowedLine;
import app.image.codec.Brush;
import app.chart.common.util.geom.Point;
import app.chart.core.gfx.draw.SolidBrush;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.core.system.drawing.shapes.ArrowCap;
import app.chart.core.system.drawing.shapes.LineCap;
import app.chart.common.util.geom.path.PathBuilder;

class LineEndPainter implements LineEndRenderer {

    /**
     * Returns a cap's fill shape: for a filled ArrowCap, a polygon with its tip at the origin and
     * its base at y = -height; for an ArrowedLine, its own fill path. Returns null for no cap or
     * for an unfilled ArrowCap, whose V comes from buildOutline instead. Any other cap type
     * throws.
     */
    private PathBuilder buildCapShape(LineCap cap, Brush brush) {
        if (cap == null) {
            return null;
        }
        if (cap instanceof ArrowCap) {
            ArrowCap b = (ArrowCap) cap;
            if (b.isFilled()) {
                PathBuilder path = new PathBuilder();
                if (b.getMiddleInset() == 0) {
                    path.addPolygon(new Point[]{
                            new Point(-b.getWidth() / 2, -b.getHeight()),
                            new Point( b.getWidth() / 2, -b.getHeight()),
                            new Point( 0, 0)});
                } else {
                    Point[] points = new Point[5];
                    // angle is the half-angle at the tip, and dd moves the two notch points toward
                    // the tip in proportion to the inset. With width 4, height 4 and inset 2,
                    // tan(angle) is 0.5 and dd is 1.5/0.5 × 2/4 = 1.5, so the notch sits at y =
                    // -2.5.
                    double angle = Math.atan2(b.getWidth() / 2, b.getHeight());
                    double dd = (b.getWidth() / 2 - 0.5) / Math.tan(angle) * b.getMiddleInset() / b.getHeight();

                    points[0] = new Point(-b.getWidth() / 2, -b.getHeight());
                    points[1] = new Point(-0.5f, (float) (-b.getHeight() + dd));
                    points[2] = new Point( 0.5f, (float) (-b.getHeight() + dd));
                    points[3] = new Point( b.getWidth() / 2, -b.getHeight());
                    points[4] = new Point( 0, 0);
                    path.addPolygon(points);
                }
                // Brushes one unit wide or thinner get the shape doubled, here and in
                // buildOutline.
                if (brush.getWidth() <= 1) {
                    path.transform(new AffineTransform(2, 0, 0, 2, 0, 0));
                }
                return path;
            }
        } else if (cap instanceof ArrowedLine) {
            return ((ArrowedLine) cap).getFillPath();
        } else {
            throw new IllegalArgumentException("You should use ApsCustomLineCap instead of CustomLineCap");
        }
        return null;
    }
    
    /**
     * Picks the direction at one end of a path of three or more points from end minus pre, and
     * reports through type how paintCapEnd must shorten that end. Cases that set neither keep the
     * caller's values. Here diam counts the arrow height twice, plus the brush width.
     */
    private void computeAngle(Brush brush, Point end, Point pre, Point pre2, 
            LineCap cap, double[] angle, int[] type) {
        double x = end.getX() - pre.getX();
        double y = end.getY() - pre.getY();

        float diam = 0;
        if (cap instanceof ArrowCap) {
            diam = ((ArrowCap) cap).getHeight() * 2 + brush.getWidth();
        } else if (cap instanceof ArrowedLine) {
            diam = brush.getWidth();
        }

        // When the last two points coincide, the direction runs from pre2 to pre, but only if they
        // share an x or a y; otherwise angle stays as passed.
        if (0 == x && 0 == y) { // duplicated point
            if (pre.getX() == pre2.getX() && pre.getY() < pre2.getY()) {
                angle[0] = -Math.PI/2;
            } else if (pre.getX() == pre2.getX() && pre.getY() > pre2.getY()) {
                angle[0] = Math.PI/2;
            } else if (pre.getY() == pre2.getY() && pre.getX() < pre2.getX()) {
                angle[0] = Math.PI;
            } else if (pre.getY() == pre2.getY() && pre.getX() > pre2.getX()) {
                angle[0] = 0;
            }
            type[0] = 3;
        } else {
            // duplicated x
            if (0 == x && 0 != y && Math.abs(y) < diam) {
                angle[0] = Math.asin(y / diam);
                type[0] = 1;
                return;
            }
            
            // duplicated y
            if (0 == y && Math.abs(x) < diam) {
                angle[0] = Math.acos(x / diam);
                type[0] = 2;
                return;
            }
            
            angle[0] = Math.atan2(y, x);
        }
    }
    
    /**
     * Paints one cap at end[0], then moves that end. The paths are transformed in place, so each
     * end needs its own path instance; callers get this by building the start and end shapes
     * separately.
     */
    private void paintCapEnd(Canvas g, Brush brush, PathBuilder path, PathBuilder outLine, 
            double angle, LineCap cap, int type, Point[] end, Point[] pre) {
        Point e = end[0];
        // Divides by π/180 to get degrees; here diam is the height plus the brush width, not the
        // doubled height used in computeAngle.
        double degrees = angle / 0.017453292519943295;
        
        float diam = 0;
        if (cap instanceof ArrowCap) {
            diam = ((ArrowCap) cap).getHeight() + brush.getWidth();
        } else if (cap instanceof ArrowedLine) {
            diam = brush.getWidth();
        }
        
        float lineWidth = brush.getWidth();
        if (brush.getWidth() <= 1) {
            lineWidth = 1;
        }
        
        if (path != null) {
            AffineTransform old = new AffineTransform();
            // The fill shape is scaled up by 1000 while the canvas is scaled down by 1000 and
            // moved to the endpoint, so the cap lands at normal size with its tip on e. The shape
            // is built along the y axis, hence the -90 offset on the rotation.
            old.scale(lineWidth * 1000, lineWidth * 1000);
            old.rotate((float) (degrees + -90));
            path.transform(old);
            
            g.scaleTransform(0.001f, 0.001f);
            g.translateTransform(e.getX() * 1000, e.getY() * 1000);
            
            float t = brush.getWidth();
            brush.setWidth(1);
            if (degrees == 0) {
                g.drawPath(brush, path);
            }
            g.fillPath(new SolidBrush(brush.getColor()), path);
            
            brush.setWidth(t);
            g.translateTransform(-e.getX() * 1000, -e.getY() * 1000);
            g.scaleTransform(1000, 1000);
        }

        if (outLine != null) {
            AffineTransform old = new AffineTransform();
            old.scale(lineWidth, lineWidth);
            old.rotate((float) (degrees + -90));
            outLine.transform(old);
            
            g.translateTransform(e.getX(), e.getY());
            int t = brush.getStartCap();
            int t1 = brush.getEndCap();
            int t2 = brush.getLineJoin();
            
            // The outline is stroked with the cap's own stroke caps and join; the brush's saved
            // settings are put back after drawing.
            if (cap != null) {
                int[] op = new int[]{0};
                int[] sp = new int[]{0};
                cap.getStrokeCaps(op, sp);

                brush.setStartCap(op[0]);
                brush.setEndCap(sp[0]);
                brush.setLineJoin(cap.getStrokeJoin());
            }

            g.drawPath(brush, outLine);

            brush.setStartCap(t);
            brush.setEndCap(t1);
            brush.setLineJoin(t2);
            
            g.translateTransform(-e.getX(), -e.getY());
        }

        // Types 0 and 3 pull the end back along the angle: end (10, 0) with angle 0 and diam 4
        // becomes (6, 0), and type 3 also makes pre the same point. Types 1 and 2 shift pre on one
        // axis, and the end collapses onto it.
        if (0 == type || 3 == type) {
            end[0].setX((float) (end[0].getX() - diam * Math.cos(angle)));
            end[0].setY((float) (end[0].getY() - diam * Math.sin(angle)));

            if (3 == type) {
                pre[0] = end[0];
            }
        } else if (1 == type) {
            pre[0].setX((float) (pre[0].getX() - diam * Math.cos(angle)));
            end[0] = pre[0];
        } else if (2 == type) {
            pre[0].setY((float) (pre[0].getY() - diam * Math.sin(angle)));
            end[0] = pre[0];
        }
    }

    /**
     * Runs the start cap on points[0] and points[1] and writes the possibly moved points back. It
     * then does the same for the end cap with the last two points, so the caller draws the changed
     * array.
     */
    private void paintBothEnds(Canvas g, Brush brush, PathBuilder p1, PathBuilder p2, 
            PathBuilder p3, PathBuilder p4, double a1, double a2, 
            LineCap startCap, LineCap endCap, int t1, int t2, Point[] points) {
        Point end = new Point();
        Point pre = new Point();
        
        end = points[0];
        pre = points[1];
        Point[] point1 = new Point[]{end};
        Point[] point2 = new Point[]{pre};
        paintCapEnd(g, brush, p1, p3, a1, startCap, t1, point1, point2);

        end = point1[0];
        pre = point2[0];
        points[0] = end;
        points[1] = pre;
        
        end = points[points.length - 1];
        pre = points[points.length - 2];
        point1[0] = end;
        point2[0] = pre;
        paintCapEnd(g, brush, p2, p4, a2, endCap, t2, point1, point2);

        end = point1[0];
        pre = point2[0];
        points[points.length - 1] = end;
        points[points.length - 2] = pre;
    }

    /**
     * Returns only the points after the last point whose type byte is 129, or the whole array when
     * no such point lies past index 0. With six points and 129 at index 2, this gives points 3 to
     * 5; 129 on the final point gives an empty array.
     */
    private Point[] extractPoints(PathBuilder path) {
        Point[] points = path.getPathPoints();
        // the points after the last point of type 129 form the final figure
        for (int i = path.getPointCount() - 1; i > 0; i--) {
            if (129 == (path.getPathTypes()[i] & 0xff)) {
                points = new Point[path.getPointCount() - 1 - i];
                System.arraycopy(path.getPathPoints(), i + 1, points, 0, points.length);
                break;
            }
        }
        return points;
    }
    
    /**
     * Returns a cap's stroked part: two lines from the base corners to the tip for an unfilled
     * ArrowCap, or the stroke path for an ArrowedLine. Returns null for no cap or a filled
     * ArrowCap; any other cap type throws.
     */
    private PathBuilder buildOutline(LineCap cap, Brush brush) {
        if (cap == null) {
            return null;
        } else if (cap instanceof ArrowCap) {
            ArrowCap b = (ArrowCap) cap;
            if (b.isFilled()) {
                return null;
            } else {
                PathBuilder path = new PathBuilder();
                path.addLine(new Point(b.getWidth() / 2, -b.getHeight()), new Point(0, 0));
                path.addLine(new Point(-b.getWidth() / 2, -b.getHeight()), new Point(0, 0));
                if (brush.getWidth() <= 1) {
                    path.transform(new AffineTransform(2, 0, 0, 2, 0, 0));
                }
                return path;
            }
        } else if (cap instanceof ArrowedLine) {
            return ((ArrowedLine) cap).getStrokePath();
        } else {
            throw new IllegalArgumentException("You should use ApsCustomLineCap instead of CustomLineCap");
        }
    }

    @Override
    public void drawLine(Canvas g, Brush brush, LineCap startCap, LineCap endCap,
            float x1, float y1, float x2, float y2) {
        PathBuilder p1 = buildCapShape(startCap, brush);
        PathBuilder p2 = buildCapShape(endCap, brush);
        PathBuilder p3 = buildOutline(startCap, brush);
        PathBuilder p4 = buildOutline(endCap, brush);

        // Each end's angle points away from the other end: for (0, 0) to (10, 0), the start gets π
        // and the end gets 0, so the two ends move to (diam, 0) and (10 - diam, 0).
        double angle1 = Math.atan2(y1 - y2, x1 - x2);
        double angle2 = Math.atan2(y2 - y1, x2 - x1);

        Point[] point = new Point[]{new Point( x1, y1), new Point( x2, y2)};
        paintBothEnds(g, brush, p1, p2, p3, p4, angle1, angle2, startCap, endCap, 0, 0, point);
        g.drawLine(brush, point[0], point[1]);
    }

    @Override
    public void drawCurve(Canvas g, Brush brush, LineCap startCap, LineCap endCap,
            float x1, float y1, float x2, float y2, float x3, float y3) {
        g.drawCurve(brush, x1, y1, x2, y2, x3, y3);
    }

    @Override
    public void drawPath(Canvas g, Brush brush, LineCap startCap, LineCap endCap, 
            PathBuilder path) {
        if (null == path || 0 == path.getPointCount()) {
            return;
        }
        
        // Caps apply only to the final figure; if it has fewer than two points, nothing at all is
        // drawn.
        Point[] points = extractPoints(path);
        if (null == points || points.length < 2) {
            return;
        }
        PathBuilder p1 = buildCapShape(startCap, brush);
        PathBuilder p2 = buildCapShape(endCap, brush);
        PathBuilder p3 = buildOutline(startCap, brush);
        PathBuilder p4 = buildOutline(endCap, brush);

        if (2 > points.length) {
            return;
        } else if (2 == points.length) {
            double angle1 = Math.atan2(points[0].getY() - points[1].getY(), points[0].getX() - points[1].getX());
            double angle2 = Math.atan2(points[1].getY() - points[0].getY(), points[1].getX() - points[0].getX());
            paintBothEnds(g, brush, p1, p2, p3, p4, angle1, angle2, startCap, endCap, 0, 0, points);
        } else {
            double[] angle1 = new double[]{0};
            int[] t1 = new int[]{0};
            computeAngle(brush, points[0], points[1], points[2], startCap, angle1, t1);
            double s1 = angle1[0];
            int t2 = t1[0];

            int p = points.length - 1;
            angle1 = new double[]{0};
            t1 = new int[]{0};
            computeAngle(brush, points[p], points[p - 1], points[p - 2], endCap, angle1, t1);
            double s2 = angle1[0];
            int t3 = t1[0];
            
            paintBothEnds(g, brush, p1, p2, p3, p4, s1, s2, startCap, endCap, t2, t3, points);
        }
        
        // The adjusted points overwrite the tail of the full point array and the original point
        // types are kept, so earlier figures are drawn unchanged beside the capped last one.
        Point[] ny = path.getPathPoints();
        System.arraycopy(points, 0, ny, ny.length - points.length, points.length);
        PathBuilder np = new PathBuilder(ny, path.getPathTypes());
        g.drawPath(brush, np);
    }

    @Override
    public void drawPoints(Canvas g, Brush brush, LineCap startCap, LineCap endCap, 
            Point[] points, int offset, int count, float tension) {
        g.drawCardinalCurve(brush, points, offset, count, tension);
    }
}
