/*
 * Turns a shape description into drawable pieces: the path of one outline, pens with dashes, stops
 * and arrow caps built from a LineSpec, and fill brushes built from a FillSpec. It also computes
 * axis-aligned bounds for connectors, arrows, callouts and cell-anchored shapes, and draws text
 * horizontally, rotated or in vertical columns. Most bounds helpers collect corner and arrow-head
 * points, rotate them about a centre through boundsRotated or an AffineTransform, and reduce them
 * with boundsOfPoints. drawText and drawLabel choose between laid-out text runs,
 * drawHorizontalText and drawVerticalText; measureVerticalText follows the same column rules as
 * drawVerticalText.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.NumberParser;
import app.chart.common.util.collections.ListUtil;
import app.image.codec.Brush;
import app.chart.common.util.geom.ClipPainter;
import app.viewer.core.document.model.shape.Dash;
import app.chart.common.util.geom.ArcPoint;
import app.chart.core.common.geom.Size;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.drawing.TextStyle;
import app.chart.core.system.drawing.shapes.ArrowCap;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.core.system.drawing.shapes.LineCap;
import app.chart.common.util.geom.path.GraphicsState;
import text.regex.MatchList;
import text.regex.RegexMatcher;
import app.image.codec.ArrowedLine;
import java.util.ArrayList;

/**
 * Draws one of four eleven-point outlines. Variants 2 to 4 are mirror images of variant 1, flipped
 * vertically, both ways, or horizontally, with the point order shifted to match. Also holds the
 * static stroke, fill, bounds and text helpers that the shape renderers share.
 */
class ShapeFactory extends ShapeRenderer {

    ShapeFactory(Canvas canvas, float countX, float countY, ShapeNode2 element) {
        super(canvas, countX, countY, element);
    }

    /**
     * Only the width and height of bounds are used; the origin comes from the inherited startX and
     * startY. element.scaleFactor picks the variant, and only values 1 to 4 fill the array, so any
     * other value leaves all eleven entries null. For variant 1 with w = 100 and h = 50, points[3]
     * is (x + 51, y + 16).
     */
    @Override
    PathBuilder createPathBuilder(Rect bounds) {
        PathBuilder path = new PathBuilder();
        float x = startX,
            y = startY,
            w = bounds.getWidth(),
            h = bounds.getHeight();
        Point[] points = new Point[11];
        switch (element.scaleFactor) {
            case 1 :
                points[0] = new Point(x, y + .18f * h);
                points[1] = new Point(x + .4f * w, y);
                points[2] = new Point(x + .6f * w, y + .28f * h);
                points[3] = new Point(x + .51f * w, y + .32f * h);
                points[4] = new Point(x + .77f * w, y + .56f * h);
                points[5] = new Point(x + .7f * w, y + .6f * h);
                points[6] = new Point(x + w, y + h);
                points[7] = new Point(x + .47f * w, y + .7f * h);
                points[8] = new Point(x + .59f * w, y + .65f * h);
                points[9] = new Point(x + .24f * w, y + .46f * h);
                points[10] = new Point(x + .35f * w, y + .4f * h);
                break;
            case 2 :
                points[0] = new Point(x + w, y);
                points[1] = new Point(x + .7f * w, y + .4f * h);
                points[2] = new Point(x + .77f * w, y + .44f * h);
                points[3] = new Point(x + .51f * w, y + .68f * h);
                points[4] = new Point(x + .6f * w, y + .72f * h);
                points[5] = new Point(x + .4f * w, y + h);
                points[6] = new Point(x, y + .82f * h);
                points[7] = new Point(x + .35f * w, y + .6f * h);
                points[8] = new Point(x + .24f * w, y + .54f * h);
                points[9] = new Point(x + .59f * w, y + .35f * h);
                points[10] = new Point(x + .47f * w, y + .3f * h);
                break;
            case 3 :
                points[0] = new Point(x, y);
                points[1] = new Point(x + .3f * w, y + .4f * h);
                points[2] = new Point(x + .23f * w, y + .44f * h);
                points[3] = new Point(x + .49f * w, y + .68f * h);
                points[4] = new Point(x + .4f * w, y + .72f * h);
                points[5] = new Point(x + .6f * w, y + h);
                points[6] = new Point(x + w, y + .82f * h);
                points[7] = new Point(x + .65f * w, y + .6f * h);
                points[8] = new Point(x + .76f * w, y + .54f * h);
                points[9] = new Point(x + .41f * w, y + .35f * h);
                points[10] = new Point(x + .53f * w, y + .3f * h);
                break;
            case 4 :
                points[0] = new Point(x + w, y + .18f * h);
                points[1] = new Point(x + .6f * w, y);
                points[2] = new Point(x + .4f * w, y + .28f * h);
                points[3] = new Point(x + .49f * w, y + .32f * h);
                points[4] = new Point(x + .23f * w, y + .56f * h);
                points[5] = new Point(x + .3f * w, y + .6f * h);
                points[6] = new Point(x, y + h);
                points[7] = new Point(x + .53f * w, y + .7f * h);
                points[8] = new Point(x + .41f * w, y + .65f * h);
                points[9] = new Point(x + .76f * w, y + .46f * h);
                points[10] = new Point(x + .65f * w, y + .4f * h);
                break;
        }
        path.addPoints(points);
        path.close();
        return path;
    }

    /**
     * Shared fallback font, Arial at size 8, held in one static Dash instance.
     */
    static Dash defaultFont = new Dash("Arial", 8.0f);

    static float quarter(float value) {
        return value / 4.0f;
    }

    /**
     * Rounds up; the text code uses it so that a character cell is never smaller than the measured
     * glyph, e.g. 7.2 becomes 8.
     */
    static int ceilToInt(double value) {
        return (int) Math.ceil(value);
    }

    /**
     * Maps anchor codes to the alignment values handed to TextAlignment and TextStyle: 1 gives 1;
     * 0 and 8 give 2; 7, 9 and every other code give 0. The inner switch adds only the 0 and 8
     * cases, because 7 and 9 have already returned 0.
     */
    public static int mapAnchor(int anchor) {
        switch (anchor) {
            case 1:
                return 1;
            case 7:
            case 9:
                return 0;
            default:
                switch (anchor) {
                    case 0:
                    case 8:
                        return 2;
                    default:
                        return 0;
                }
        }
    }

    /**
     * Builds the pen for an outline from a LineSpec. An empty spec yields a brush with an empty
     * colour. Otherwise the pen starts from the spec's colour and width. It gets a dash setup only
     * when the line type is 0, then a stop array chosen by gradient type, and last any start and
     * end arrow caps through addLineDecor.
     */
    static Brush buildStroke(LineSpec line) {
        if (line.isEmpty()) {
            return new Brush(Color.createEmpty());
        }
        Brush pen = new Brush(line.getColor(), line.getWidth());
        if (line.getLineType() == 0) {
            // Dash styles 0 and 1 use custom patterns (4 on, 4 off; and 4, 3, 1, 3). Styles 2, 3,
            // 4 and 7 map to brush style 2, style 5 also sets join 2, and style 6 maps to brush
            // style 0. Other values leave the pen's defaults.
            switch (line.getDashStyle()) {
                case 0:
                    pen.setDashStyle(5);
                    pen.setDashes(new float[]{4.0f, 4.0f});
                    break;
                case 1:
                    pen.setDashStyle(5);
                    pen.setDashes(new float[]{4.0f, 3.0f, 1.0f, 3.0f});
                    break;
                case 2:
                case 3:
                case 4:
                case 7:
                    pen.setDashStyle(2);
                    break;
                case 5:
                    pen.setDashStyle(2);
                    pen.setJoin(2);
                    break;
                case 6:
                    pen.setDashStyle(0);
                    break;
                default:
                    break;
            }
        }
        // Gradient types 1 to 4 each set a fixed ascending array of positions from 0 to 1: six
        // values for type 1 and four for the others. Any other type sets no stops.
        switch (line.getGradientType()) {
            case 1:
                pen.setStops(new float[]{0.0f, 0.16666667f, 0.33333334f, 0.6666667f, 0.8333333f, 1.0f});
                break;
            case 2:
                pen.setStops(new float[]{0.0f, 0.2f, 0.4f, 1.0f});
                break;
            case 3:
                pen.setStops(new float[]{0.0f, 0.6f, 0.8f, 1.0f});
                break;
            case 4:
                pen.setStops(new float[]{0.0f, 0.33333334f, 0.6666667f, 1.0f});
                break;
            default:
                break;
        }
        addLineDecor(pen, line);
        return pen;
    }

    /**
     * The four fill helpers share one rule: an empty spec gives a brush with an empty colour, a
     * pattern spec asks its pattern to paint, and anything else gives a solid brush in the spec's
     * colour. They differ in what the pattern receives; here it is the path, with null, false and
     * factor 1.
     */
    static ClipPainter fillPaint(FillSpec fill, PathBuilder path) {
        if (fill.isEmpty()) {
            return new Brush(Color.createEmpty());
        }
        return fill.isPattern() ? fill.getPattern().paint(path, null, false, 1.0f) : new Brush(fill.getColor());
    }

    /**
     * Same rule as fillPaint, but the pattern also receives the spec itself and the x/y position.
     */
    static ClipPainter fillPaintAt(FillSpec fill, PathBuilder path, float x, float y) {
        if (fill.isEmpty()) {
            return new Brush(Color.createEmpty());
        }
        return fill.isPattern() ? fill.getPattern().paint(fill, path, x, y) : new Brush(fill.getColor());
    }

    /**
     * Rectangle form of the same rule: the pattern paints against rect.
     */
    static ClipPainter fillShape(FillSpec fill, Rect rect) {
        if (fill.isEmpty()) {
            return new Brush(Color.createEmpty());
        }
        return fill.isPattern() ? fill.getPattern().paint(rect) : new Brush(fill.getColor());
    }

    /**
     * Unlike fillShape, the solid case goes through tintColor, where x scales each channel and y
     * is added to it before clamping; x and y are not passed to the pattern.
     */
    static ClipPainter fillShapeAt(FillSpec fill, Rect rect, float x, float y) {
        if (fill.isEmpty()) {
            return new Brush(Color.createEmpty());
        }
        if (fill.isPattern()) {
            return fill.getPattern().paint(rect);
        }
        return new Brush(tintColor(fill, x, y));
    }

    /**
     * Integer overload; the rotation is widened to double and handed to rotateBounds.
     */
    static Rect rotatedBounds(Rect bounds, int rotation) {
        return rotateBounds(rotation, bounds);
    }

    // Swaps width and height of the bounds when the rotation is close to a quarter turn.
    static Rect rotateBounds(double rotation, Rect bounds) {
        // Worked case: bounds (0, 0, 100, 40) at rotation 90 give diff 60, so the copy moves to
        // (30, -30) and becomes 40 × 100, keeping its centre at (50, 20). Only rotations in [45,
        // 135) or [225, 315) swap, so values below 0 or at 360 and above return an unchanged copy.
        // When width equals height, diff is 0 and the swap changes nothing.
        float diff = Math.abs(bounds.getWidth() - bounds.getHeight());
        // A copy is worked on and returned, so the caller's bounds object is not changed here.
        Rect rect = new Rect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        if (bounds.getWidth() > bounds.getHeight()) {
            if ((rotation >= 45.0d && rotation < 135.0d) || (rotation >= 225.0d && rotation < 315.0d)) {
                rect.setX(rect.getX() + (diff / 2.0f));
                rect.setY(rect.getY() - (diff / 2.0f));
            } else {
                return rect;
            }
        } else {
            if ((rotation >= 45.0d && rotation < 135.0d) || (rotation >= 225.0d && rotation < 315.0d)) {
                rect.setX(rect.getX() - (diff / 2.0f));
                rect.setY(rect.getY() + (diff / 2.0f));
            } else {
                return rect;
            }
        }
        rect.setWidth(bounds.getHeight());
        rect.setHeight(bounds.getWidth());
        return rect;
    }

    /**
     * The float is passed on as the rotation for boundsRotated, so the result is the axis-aligned
     * box of rect turned about its own centre; drawTextRuns calls this with the shape's rotation.
     */
    static Rect expandBounds(Rect rect, float scale) {
        return expandBoundsAround(rect, scale, rect);
    }

    /**
     * The pivot is the centre of rect, while the four corners come from area, so one box can be
     * turned about another box's centre. boundsOfPoints does not depend on the order of the
     * corners.
     */
    static Rect expandBoundsAround(Rect rect, float amount, Rect area) {
        Point center = new Point(rect.getX() + (rect.getWidth() / 2.0f), rect.getY() + (rect.getHeight() / 2.0f));
        Point[] p = {new Point(area.getX(), area.getY()), new Point(area.getRight(), area.getY()), new Point(area.getX(), area.getBottom()), new Point(area.getRight(), area.getBottom())};
        return boundsRotated(p, center, amount);
    }

    /**
     * Builds an arrow outline inside rect: a shaft of thickness height reaching to width, then a
     * pointed head. The outline is rotated about the centre of rect by zIndex and its bounds are
     * returned. Adjust values in factors are in 1/21600 of the rect size. With one item of type
     * 327 and value 10800 on a 200 × 100 rect, width is 100 and, from the built-in inset
     * 0.2336574, height is 100 − 46.73 ≈ 53.27.
     */
    static Rect rotatedPatternBounds(Rect rect, ItemList12 factors, int anchor, int zIndex) {
        ArrayList<Point> points = new ArrayList<>();
        float width;
        float height;
        // The item count picks the rule. One item of type 327 sets the reach, and one item of
        // another type sets the shaft inset from top and bottom. Two items set both (the first the
        // reach, the second the inset). Zero or more than two items use the built-in reach
        // 0.74703705 and inset 0.2336574.
        switch (factors.items.size()) {
            case 1:
                if (((PathEntry) factors.items.get(0)).getType() == 327) {
                    float factor = NumberParser.toFloat(Integer.valueOf(((PathEntry) factors.items.get(0)).getValue())) / 21600.0f;
                    width = rect.getWidth() * factor;
                    height = rect.getHeight() - rect.getHeight() * 0.2336574f * 2.0f;
                    break;
                } else {
                    float factor2 = NumberParser.toFloat(Integer.valueOf(((PathEntry) factors.items.get(0)).getValue())) / 21600.0f;
                    width = rect.getWidth() * 0.74703705f;
                    height = rect.getHeight() - factor2 * rect.getHeight() * 2.0f;
                    break;
                }
            case 2:
                float factor3 = NumberParser.toFloat(Integer.valueOf(((PathEntry) factors.items.get(0)).getValue()));
                width = (factor3 / 21600.0f) * rect.getWidth();
                float pivotY = NumberParser.toFloat(Integer.valueOf(((PathEntry) factors.items.get(1)).getValue())) / 21600.0f;
                height = rect.getHeight() - pivotY * rect.getHeight() * 2.0f;
                break;
            default:
                width = rect.getWidth() * 0.74703705f;
                height = rect.getHeight() - rect.getHeight() * 0.2336574f * 2.0f;
                break;
        }
        // Degenerate outlines: a shaft with no thickness at full reach collapses to four points,
        // and no thickness with no reach gives a triangle of three points. These branches ignore
        // the anchor.
        if (height <= 0.0f && width == rect.getWidth()) {
            float halfHeight = rect.getHeight() / 2.0f;
            ListUtil.add(points, new Point(rect.getX(), halfHeight + rect.getY()));
            ListUtil.add(points, new Point(rect.getWidth() + rect.getX(), rect.getY()));
            ListUtil.add(points, new Point(rect.getWidth() + rect.getX(), halfHeight + rect.getY()));
            ListUtil.add(points, new Point(rect.getWidth() + rect.getX(), rect.getHeight() + rect.getY()));
        } else if (height <= 0.0f && width <= 0.0f) {
            ListUtil.add(points, new Point(rect.getX(), rect.getY()));
            ListUtil.add(points, new Point(rect.getWidth() + rect.getX(), rect.getHeight() / 2.0f + rect.getY()));
            ListUtil.add(points, new Point(rect.getX(), rect.getHeight() + rect.getY()));
        } else {
            // Anchors 1 and 2 produce the same outline with the head on the right. Anchors 3 and 4
            // mirror it with the head on the left, where the shaft starts at rect.getWidth() −
            // width. Any other anchor adds no points, so the result is (0, 0, 1, 1).
            switch (anchor) {
                case 1:
                    ListUtil.add(points, new Point(rect.getX(), ((rect.getHeight() - height) / 2.0f) + rect.getY()));
                    ListUtil.add(points, new Point(rect.getX() + width, ((rect.getHeight() - height) / 2.0f) + rect.getY()));
                    ListUtil.add(points, new Point(rect.getX() + width, rect.getY()));
                    ListUtil.add(points, new Point(rect.getWidth() + rect.getX(), (rect.getHeight() / 2.0f) + rect.getY()));
                    ListUtil.add(points, new Point(rect.getX() + width, rect.getHeight() + rect.getY()));
                    ListUtil.add(points, new Point(width + rect.getX(), rect.getHeight() - ((rect.getHeight() - height) / 2.0f) + rect.getY()));
                    ListUtil.add(points, new Point(rect.getX(), rect.getHeight() - ((rect.getHeight() - height) / 2.0f) + rect.getY()));
                    break;
                case 2:
                    ListUtil.add(points, new Point(rect.getX(), ((rect.getHeight() - height) / 2.0f) + rect.getY()));
                    ListUtil.add(points, new Point(rect.getX() + width, ((rect.getHeight() - height) / 2.0f) + rect.getY()));
                    ListUtil.add(points, new Point(rect.getX() + width, rect.getY()));
                    ListUtil.add(points, new Point(rect.getWidth() + rect.getX(), (rect.getHeight() / 2.0f) + rect.getY()));
                    ListUtil.add(points, new Point(rect.getX() + width, rect.getHeight() + rect.getY()));
                    ListUtil.add(points, new Point(width + rect.getX(), rect.getHeight() - ((rect.getHeight() - height) / 2.0f) + rect.getY()));
                    ListUtil.add(points, new Point(rect.getX(), rect.getHeight() - ((rect.getHeight() - height) / 2.0f) + rect.getY()));
                    break;
                case 3:
                    ListUtil.add(points, new Point(rect.getX(), (rect.getHeight() / 2.0f) + rect.getY()));
                    ListUtil.add(points, new Point(rect.getWidth() - width + rect.getX(), rect.getY()));
                    ListUtil.add(points, new Point(rect.getWidth() - width + rect.getX(), ((rect.getHeight() - height) / 2.0f) + rect.getY()));
                    ListUtil.add(points, new Point(rect.getWidth() + rect.getX(), ((rect.getHeight() - height) / 2.0f) + rect.getY()));
                    ListUtil.add(points, new Point(rect.getWidth() + rect.getX(), ((rect.getHeight() - height) / 2.0f) + height + rect.getY()));
                    ListUtil.add(points, new Point(rect.getWidth() - width + rect.getX(), rect.getHeight() - ((rect.getHeight() - height) / 2.0f) + rect.getY()));
                    ListUtil.add(points, new Point(rect.getWidth() - width + rect.getX(), rect.getHeight() + rect.getY()));
                    break;
                case 4:
                    ListUtil.add(points, new Point(rect.getX(), (rect.getHeight() / 2.0f) + rect.getY()));
                    ListUtil.add(points, new Point(rect.getWidth() - width + rect.getX(), rect.getY()));
                    ListUtil.add(points, new Point(rect.getWidth() - width + rect.getX(), ((rect.getHeight() - height) / 2.0f) + rect.getY()));
                    ListUtil.add(points, new Point(rect.getWidth() + rect.getX(), ((rect.getHeight() - height) / 2.0f) + rect.getY()));
                    ListUtil.add(points, new Point(rect.getWidth() + rect.getX(), ((rect.getHeight() - height) / 2.0f) + height + rect.getY()));
                    ListUtil.add(points, new Point(rect.getWidth() - width + rect.getX(), rect.getHeight() - ((rect.getHeight() - height) / 2.0f) + rect.getY()));
                    ListUtil.add(points, new Point(rect.getWidth() - width + rect.getX(), rect.getHeight() + rect.getY()));
                    break;
                default:
                    break;
            }
        }
        Point[] p = toPointArray(points);
        // zIndex is passed as the rotation angle, and the pivot is the centre of rect.
        return boundsRotated(p, new Point(rect.getX() + (rect.getWidth() / 2.0f), rect.getY() + (rect.getHeight() / 2.0f)), zIndex);
    }

    // Bounds of a connector line including its start and end arrow heads.
    static Rect lineBounds(ShapeNode2 shape) {
        // The four corners of the shape box are always included; arrow-head points are added only
        // when the line is not empty.
        LineSpec line = shape.getSpacingHelper();
        ArrayList<Point> points = new ArrayList<>();
        ListUtil.add(points, new Point(shape.getPosX(), shape.getPosY()));
        ListUtil.add(points, new Point(shape.getPosX(), shape.getOuterRect().getBottom()));
        ListUtil.add(points, new Point(shape.getOuterRect().getRight(), shape.getPosY()));
        ListUtil.add(points, new Point(shape.getOuterRect().getRight(), shape.getOuterRect().getBottom()));
        if (!line.isEmpty()) {
            float width = line.getWidth();
            // For the size tables below, a line width under 3 is treated as 3.
            if (width < 3.0f) {
                width = 3.0f;
            }
            float startLength;
            // Length and width indices 0, 1 and 2 give 2, 3 and 5 times that width; any other
            // index gives 0. Type 5 adds another 2 × width to both, so width 4 at index 1 gives 12
            // + 8 = 20.
            switch (line.getStartArrowLength()) {
                case 0:
                    startLength = width * 2.0f;
                    break;
                case 1:
                    startLength = width * 3.0f;
                    break;
                case 2:
                    startLength = width * 5.0f;
                    break;
                default:
                    startLength = 0.0f;
                    break;
            }
            float startWidth;
            switch (line.getStartArrowWidth()) {
                case 0:
                    startWidth = width * 2.0f;
                    break;
                case 1:
                    startWidth = width * 3.0f;
                    break;
                case 2:
                    startWidth = width * 5.0f;
                    break;
                default:
                    startWidth = 0.0f;
                    break;
            }
            if (line.getStartArrowType() == 5) {
                float extra = width * 2.0f;
                startWidth += extra;
                startLength += extra;
            }
            double lineLength = Math.sqrt(Math.pow(shape.getWidth(), 2.0d) + Math.pow(shape.getHeight(), 2.0d));
            int startType = line.getStartArrowType();
            double startOffsetX;
            double startOffsetY;
            // Only types 1, 2 and 5 pull the base of the head back along the line by startLength.
            // The offset is split between x and y in proportion to the shape's width and height
            // over its diagonal. A 30 × 40 shape has diagonal 50, so startLength 10 gives an
            // offset of (6, 8).
            if (startType != 1 && startType != 2 && startType != 5) {
                startOffsetY = 0.0d;
                startOffsetX = 0.0d;
            } else {
                startOffsetX = shape.getWidth() * startLength / lineLength;
                startOffsetY = shape.getHeight() * startLength / lineLength;
            }
            // scaleFactor sets the direction. For 1 and 2 the start is at the left edge and x
            // moves right; otherwise it is at the right edge and x moves left. For 1 and 4 the
            // start is at the top and y moves down; otherwise it is at the bottom and y moves up.
            double startTipX = shape.scaleFactor != 1 && shape.scaleFactor != 2 ? shape.getOuterRect().getRight() - startOffsetX : shape.getPosX() + startOffsetX;
            double startTipY = shape.scaleFactor != 1 && shape.scaleFactor != 4 ? shape.getOuterRect().getBottom() - startOffsetY : shape.getPosY() + startOffsetY;
            double startX;
            double startY;
            double otherX;
            double otherY;
            // The corner table matches these directions. 1 runs from top-left to bottom-right, 2
            // from bottom-left to top-right, 3 from bottom-right to top-left and 4 from top-right
            // to bottom-left; other values behave like 1. (otherX, otherY) is the far end and
            // serves only to give the line's direction.
            switch (shape.scaleFactor) {
                case 1:
                    startX = shape.getOuterRect().getX();
                    startY = shape.getOuterRect().getY();
                    otherX = shape.getOuterRect().getRight();
                    otherY = shape.getOuterRect().getBottom();
                    break;
                case 2:
                    startX = shape.getOuterRect().getX();
                    startY = shape.getOuterRect().getBottom();
                    otherX = shape.getOuterRect().getRight();
                    otherY = shape.getOuterRect().getY();
                    break;
                case 3:
                    startX = shape.getOuterRect().getRight();
                    startY = shape.getOuterRect().getBottom();
                    otherX = shape.getOuterRect().getX();
                    otherY = shape.getOuterRect().getY();
                    break;
                case 4:
                    startX = shape.getOuterRect().getRight();
                    startY = shape.getOuterRect().getY();
                    otherX = shape.getOuterRect().getX();
                    otherY = shape.getOuterRect().getBottom();
                    break;
                default:
                    startX = shape.getOuterRect().getX();
                    startY = shape.getOuterRect().getY();
                    otherX = shape.getOuterRect().getRight();
                    otherY = shape.getOuterRect().getBottom();
                    break;
            }
            double startArrowWidth = startWidth;
            // Adds the two ends of a segment laid across the line. With no arrow, the segment is
            // centred on the start corner and is as long as the real line width. Otherwise it is
            // centred on the pulled-back tip and is as wide as the arrow head.
            ListUtil.addAll(points, line.getStartArrowType() == 0
                    ? intersectionPoints(startX, startY, startX, startY, line.getWidth(), otherX, otherY)
                    : intersectionPoints(startX, startY, startTipX, startTipY, startArrowWidth, otherX, otherY));
            // Types 3 and 4 are centred on the line end, so half their length sticks out past the
            // corner. That outward point, offset as above but with startLength / 2, is added as
            // well.
            if (line.getStartArrowType() == 3) {
                double startSize = startLength / 2.0f;
                double offsetX = shape.getWidth() * startSize / lineLength;
                double offsetY = shape.getHeight() * startSize / lineLength;
                double pointX = shape.scaleFactor != 1 && shape.scaleFactor != 2 ? shape.getOuterRect().getRight() + offsetX : shape.getPosX() - offsetX;
                double pointY = shape.scaleFactor != 1 && shape.scaleFactor != 4 ? shape.getOuterRect().getBottom() + offsetY : shape.getPosY() - offsetY;
                ListUtil.add(points, new Point((float) pointX, (float) pointY));
            } else if (line.getStartArrowType() == 4) {
                double startSize2 = startLength / 2.0f;
                double offsetX = shape.getWidth() * startSize2 / lineLength;
                double offsetY = shape.getHeight() * startSize2 / lineLength;
                double pointX = shape.scaleFactor != 1 && shape.scaleFactor != 2 ? shape.getOuterRect().getRight() + offsetX : shape.getPosX() - offsetX;
                double pointY = shape.scaleFactor != 1 && shape.scaleFactor != 4 ? shape.getOuterRect().getBottom() + offsetY : shape.getPosY() - offsetY;
                ListUtil.add(points, new Point((float) pointX, (float) pointY));
            }
            // The end arrow repeats the start rules with the end's own indices and type and with
            // directions reversed. The end tip is at the right for scaleFactor 1, 2 and other
            // values, and at the bottom for 1, 4 and other values.
            float endLength;
            switch (line.getEndArrowLength()) {
                case 0:
                    endLength = width * 2.0f;
                    break;
                case 1:
                    endLength = width * 3.0f;
                    break;
                case 2:
                    endLength = width * 5.0f;
                    break;
                default:
                    endLength = 0.0f;
                    break;
            }
            float endWidth;
            switch (line.getEndArrowWidth()) {
                case 0:
                    endWidth = width * 2.0f;
                    break;
                case 1:
                    endWidth = width * 3.0f;
                    break;
                case 2:
                    endWidth = width * 5.0f;
                    break;
                default:
                    endWidth = 0.0f;
                    break;
            }
            if (line.getEndArrowType() == 5) {
                float extra = width * 2.0f;
                endWidth += extra;
                endLength += extra;
            }
            double lineLength2 = Math.sqrt(Math.pow(shape.getWidth(), 2.0d) + Math.pow(shape.getHeight(), 2.0d));
            int endType = line.getEndArrowType();
            double endOffsetY;
            double endOffsetX;
            if (endType != 1 && endType != 2 && endType != 5) {
                endOffsetY = 0.0d;
                endOffsetX = 0.0d;
            } else {
                endOffsetX = shape.getWidth() * endLength / lineLength2;
                endOffsetY = shape.getHeight() * endLength / lineLength2;
            }
            double endTipX;
            if (shape.scaleFactor != 3 && shape.scaleFactor != 4) {
                endTipX = shape.getOuterRect().getRight() - endOffsetX;
            } else {
                endTipX = shape.getPosX() + endOffsetX;
            }
            double endTipY;
            if (shape.scaleFactor != 3 && shape.scaleFactor != 2) {
                endTipY = shape.getOuterRect().getBottom() - endOffsetY;
            } else {
                endTipY = shape.getPosY() + endOffsetY;
            }
            double endX;
            double endY;
            double farX;
            double farY;
            // End corner and far point for each scaleFactor; this is the start table with the two
            // ends swapped.
            switch (shape.scaleFactor) {
                case 1:
                    endX = shape.getOuterRect().getRight();
                    endY = shape.getOuterRect().getBottom();
                    farX = shape.getPosX();
                    farY = shape.getPosY();
                    break;
                case 2:
                    endX = shape.getOuterRect().getRight();
                    endY = shape.getPosY();
                    farX = shape.getPosX();
                    farY = shape.getOuterRect().getBottom();
                    break;
                case 3:
                    endX = shape.getPosX();
                    endY = shape.getPosY();
                    farX = shape.getOuterRect().getRight();
                    farY = shape.getOuterRect().getBottom();
                    break;
                case 4:
                    endX = shape.getPosX();
                    endY = shape.getOuterRect().getBottom();
                    farX = shape.getOuterRect().getRight();
                    farY = shape.getPosY();
                    break;
                default:
                    endX = shape.getPosX();
                    endY = shape.getPosY();
                    farX = shape.getOuterRect().getRight();
                    farY = shape.getOuterRect().getBottom();
                    break;
            }
            double endArrowWidth = endWidth;
            intersectionPoints(endX, endY, endTipX, endTipY, endArrowWidth, farX, farY);
            ListUtil.addAll(points, line.getEndArrowType() == 0
                    ? intersectionPoints(endX, endY, endX, endY, line.getWidth(), farX, farY)
                    : intersectionPoints(endX, endY, endTipX, endTipY, endArrowWidth, farX, farY));
            if (line.getEndArrowType() == 3) {
                double endSize = endLength / 2.0f;
                double offsetX = shape.getWidth() * endSize / lineLength2;
                double offsetY = shape.getHeight() * endSize / lineLength2;
                double pointX = shape.scaleFactor != 3 && shape.scaleFactor != 4 ? shape.getOuterRect().getRight() + offsetX : shape.getPosX() - offsetX;
                double pointY = shape.scaleFactor != 3 && shape.scaleFactor != 2 ? shape.getOuterRect().getBottom() + offsetY : shape.getPosY() - offsetY;
                ListUtil.add(points, new Point((float) pointX, (float) pointY));
            } else if (line.getEndArrowType() == 4) {
                // Type 4 at the end also adds four points around the end corner, at ± endLength /
                // 2 horizontally and ± endWidth / 2 vertically.
                double lineShadow = endLength / 2.0f;
                double offsetX = shape.getWidth() * lineShadow / lineLength2;
                double offsetY = shape.getHeight() * lineShadow / lineLength2;
                double pointX;
                if (shape.scaleFactor != 3 && shape.scaleFactor != 4) {
                    pointX = shape.getOuterRect().getRight() + offsetX;
                } else {
                    pointX = shape.getPosX() - offsetX;
                }
                double pointY = shape.scaleFactor != 3 && shape.scaleFactor != 2 ? shape.getOuterRect().getBottom() + offsetY : shape.getPosY() - offsetY;
                ListUtil.add(points, new Point((float) pointX, (float) pointY));
                float endYf = (float) endY;
                ListUtil.add(points, new Point((float) (endX - lineShadow), endYf));
                ListUtil.add(points, new Point((float) (lineShadow + endX), endYf));
                float endXf = (float) endX;
                double halfWidth = endWidth / 2.0f;
                ListUtil.add(points, new Point(endXf, (float) (endY - halfWidth)));
                ListUtil.add(points, new Point(endXf, (float) (endY + halfWidth)));
            }
        }
        Point[] p = toPointArray(points);
        // Rotation about the centre of the outer rect happens only when clipEnabled is false and
        // the rotation is nonzero. The arrow points turn with the corners, so the returned box is
        // axis-aligned around the rotated line.
        if (!shape.clipEnabled && shape.getRotation() != 0) {
            AffineTransform transform = new AffineTransform();
            Point pivot = new Point(shape.getOuterRect().getX() + (shape.getOuterRect().getWidth() / 2.0f), shape.getOuterRect().getY() + (shape.getOuterRect().getHeight() / 2.0f));
            transform.rotate(shape.getRotation(), pivot);
            transform.transform(p);
        }
        return boundsOfPoints(p);
    }

    /**
     * Bounds of a shape that reaches out to a distant point. ext0 (item type 327) and ext1 (item
     * type 328) place that point in 1/21600 of the width and height. The built-in factors for an
     * empty list equal the defaults: 1111 / 21600 ≈ 0.0514 and 26041 / 21600 ≈ 1.2056. An empty
     * list therefore gives the same point as items that lack both types.
     */
    static Rect boundsForCodes61To63(ShapeNode2 shape, boolean ltFixMode) {
        ArrayList items = shape.pattern.items;
        int size = items.size();
        float ext1 = 26041.0f;
        float ext0 = 1111.0f;
        float maxX;
        float maxY;
        if (size > 0) {
            for (PathEntry item : (ArrayList<PathEntry>) items) {
                if (item.getType() == 327) {
                    ext0 = NumberParser.toFloat(Integer.valueOf(item.getValue()));
                }
                if (item.getType() == 328) {
                    ext1 = NumberParser.toFloat(Integer.valueOf(item.getValue()));
                }
            }
            maxX = Math.abs(shape.getWidth() * (ext0 / 21600.0f));
            maxY = Math.abs(shape.getHeight() * (ext1 / 21600.0f));
        } else {
            maxX = Math.abs(shape.getWidth() * 0.051435184f);
            maxY = Math.abs(shape.getHeight() * 1.2056018f);
        }
        Rect area = new Rect();
        // The signs of ext0 and ext1, and whether the point lies beyond the width or height, pick
        // the branch that stretches the box to reach it. Example: a 100 × 50 shape with no items
        // gives maxX ≈ 5.14 and maxY ≈ 60.28. The area then keeps width 100 and takes height 60.28
        // before inflation.
        if (ext0 > 0.0f && ext1 > 0.0f) {
            if (maxX > shape.getWidth() && maxY > shape.getHeight()) {
                area = new Rect(shape.getPosX(), shape.getPosY(), maxX, maxY);
            } else if (maxX > shape.getWidth() && maxY < shape.getHeight()) {
                area = new Rect(shape.getPosX(), shape.getPosY(), maxX, shape.getOuterRect().getHeight());
            } else if (maxX < shape.getWidth() && maxY > shape.getHeight()) {
                area = new Rect(shape.getPosX(), shape.getPosY(), shape.getOuterRect().getWidth(), maxY);
            } else if (maxX < shape.getWidth() && maxY < shape.getHeight()) {
                area = new Rect(shape.getPosX(), shape.getPosY(), shape.getOuterRect().getWidth(), shape.getOuterRect().getHeight());
            }
        } else if (ext0 < 0.0f && ext1 > 0.0f) {
            if (maxY > shape.getHeight()) {
                area = new Rect(shape.getPosX(), shape.getPosY(), shape.getOuterRect().getWidth() + maxX + 1.0f, maxY);
            } else {
                area = new Rect(shape.getPosX(), shape.getPosY(), shape.getOuterRect().getWidth() + maxX + 1.0f, shape.getOuterRect().getHeight());
            }
        } else if (ext0 < 0.0f && ext1 < 0.0f) {
            area = new Rect(shape.getPosX(), shape.getPosY(), shape.getOuterRect().getWidth() + maxX + 1.0f, shape.getOuterRect().getHeight() + maxY);
        } else if (maxX > shape.getWidth()) {
            area = new Rect(shape.getPosX(), shape.getPosY(), maxX, shape.getOuterRect().getHeight() + maxY + 1.0f);
        } else {
            area = new Rect(shape.getPosX(), shape.getPosY(), shape.getOuterRect().getWidth(), shape.getOuterRect().getHeight() + maxY + 1.0f);
        }
        // With ltFixMode, a negative value also moves the origin back by the same distance, so the
        // box covers the point on the left or top side.
        if (ltFixMode && ext0 < 0.0f) {
            area.setX(area.getX() - maxX);
        }
        if (ltFixMode && ext1 < 0.0f) {
            area.setY(area.getY() - maxY);
        }
        area.inflate(shape.getSpacingHelper().getWidth(), shape.getSpacingHelper().getWidth());
        return area;
    }

    /**
     * Returns the smallest box holding the points. The first point seeds the extremes. Later
     * points equal to Point.zero() are skipped, though a first point at the origin still counts.
     * Width and height are rounded up after subtracting 1e-5, so 10.000001 stays 10 while 10.3
     * becomes 11. A zero extent becomes 1, and an empty array gives (0, 0, 1, 1). The origin is
     * not rounded.
     */
    static Rect boundsOfPoints(Point[] pts) {
        float x1 = 0.0f;
        float x2 = 0.0f;
        float y1 = 0.0f;
        float y2 = 0.0f;
        if (pts.length > 0) {
            x1 = pts[0].getX();
            x2 = pts[0].getX();
            y1 = pts[0].getY();
            y2 = pts[0].getY();
        }
        for (int i = 1; i < pts.length; i++) {
            Point point = pts[i];
            if (!Point.isEqual(point, Point.zero())) {
                if (point.getX() < x1) {
                    x1 = point.getX();
                }
                if (point.getX() > x2) {
                    x2 = point.getX();
                }
                if (point.getY() < y1) {
                    y1 = point.getY();
                }
                if (point.getY() > y2) {
                    y2 = point.getY();
                }
            }
        }
        float deltaX = (float) Math.ceil((x2 - x1) - 1.0E-5f);
        if (deltaX == 0.0f) {
            deltaX = 1.0f;
        }
        float deltaY = (float) Math.ceil((y2 - y1) - 1.0E-5f);
        if (deltaY == 0.0f) {
            deltaY = 1.0f;
        }
        return new Rect(x1, y1, deltaX, deltaY);
    }

    /**
     * Rotates the points about rotationPoint through an AffineTransform, with the angle passed to
     * AffineTransform.rotate unchanged, and returns boundsOfPoints of the result.
     */
    static Rect boundsRotated(Point[] shape, Point rotationPoint, float rotation) {
        AffineTransform transform = new AffineTransform();
        transform.rotate(rotation, rotationPoint);
        transform.transform(shape);
        return boundsOfPoints(shape);
    }

    // Measures text laid out in vertical columns of single characters.
    private static Size measureVerticalText(Canvas graphics, String text, Dash font, Size2 layoutSize) {
        // A character cell is one "H" wide, rounded up, and half the "H" height plus half the font
        // size tall, rounded up; drawVerticalText computes the same cell.
        Size2 charSize = graphics.measureString("H", font);
        charSize.setWidth(ceilToInt((double) charSize.getWidth()));
        charSize.setHeight(ceilToInt((double) (charSize.getHeight() / 2.0f + font.getSize() / 2)));
        int index = 0;
        // Null or empty text measures 0 × 0. Otherwise the width starts at one column and each new
        // column adds one cell width.
        if (text != null && text.length() != 0) {
            float totalWidth = charSize.getWidth();
            float maxHeight = charSize.getHeight();
            // Runs of whitespace split the text into words. A column is full when one more cell
            // would pass layoutSize.getHeight(). A word that would overflow a non-empty column
            // moves whole to the next column.
            MatchList matches = new RegexMatcher("(\\s){1,}").findAll(text);
            boolean wrapped;
            float wrappedHeight;
            if (matches.getCount() > 0) {
                wrapped = false;
                wrappedHeight = 0.0f;
                float columnHeight = 0.0f;
                for (int m = 0; m < matches.getCount(); m++) {
                    String word;
                    if (m == 0) {
                        if (matches.get(m).getIndex() != 0) {
                            word = text.substring(0, matches.get(m).getIndex());
                        } else {
                            word = "";
                        }
                    } else {
                        int prev = m - 1;
                        word = text.substring(matches.get(prev).getIndex() + matches.get(prev).getLength(), matches.get(m).getIndex());
                    }
                    if (columnHeight != 0.0f && charSize.getHeight() * word.length() + columnHeight > layoutSize.getHeight()) {
                        totalWidth += charSize.getWidth();
                        columnHeight = 0.0f;
                    }
                    // On overflow the index steps back, so the same character is retried in the
                    // fresh column. The retry always places it, because a column of height 0 never
                    // counts as full; a cell taller than the layout therefore still ends the loop.
                    for (int c = 0; c < word.length(); c++) {
                        word.substring(c, c + 1);
                        if (charSize.getHeight() + columnHeight > layoutSize.getHeight() && columnHeight != 0.0f) {
                            totalWidth += charSize.getWidth();
                            c--;
                            wrappedHeight = columnHeight;
                            wrapped = true;
                            columnHeight = 0.0f;
                        } else {
                            columnHeight += charSize.getHeight();
                        }
                    }
                    if (columnHeight > maxHeight) {
                        maxHeight = columnHeight;
                    }
                    // Whitespace takes cells too. If the run holds a newline, the characters
                    // before it fill the current column, the newline starts a new column, and the
                    // rest of the run continues there. A run without a newline only fills cells.
                    // An overflow inside the run starts a new column afterwards.
                    int newline = matches.get(m).getValue().indexOf("\n");
                    boolean overflow = false;
                    if (newline >= 0) {
                        for (int c = 0; c < newline; c++) {
                            if (charSize.getHeight() + columnHeight > layoutSize.getHeight() && columnHeight != 0.0f) {
                                totalWidth += charSize.getWidth();
                                break;
                            }
                            columnHeight += charSize.getHeight();
                        }
                        totalWidth += charSize.getWidth();
                        newline++;
                        columnHeight = 0.0f;
                        for (; newline < matches.get(m).getLength(); newline++) {
                            if (charSize.getHeight() + columnHeight > layoutSize.getHeight() && columnHeight != 0.0f) {
                                overflow = true;
                                break;
                            }
                            columnHeight += charSize.getHeight();
                        }
                    } else {
                        for (int c = 0; c < matches.get(m).getLength(); c++) {
                            if (charSize.getHeight() + columnHeight > layoutSize.getHeight() && columnHeight != 0.0f) {
                                overflow = true;
                                break;
                            }
                            columnHeight += charSize.getHeight();
                        }
                    }
                    if (overflow) {
                        totalWidth += charSize.getWidth();
                        columnHeight = 0.0f;
                    }
                    // After the last whitespace run, the remaining tail is laid out by the same
                    // word and character rules.
                    if (m == matches.getCount() - 1) {
                        String tail = text.substring(matches.get(m).getIndex() + matches.get(m).getLength());
                        if (columnHeight != 0.0f && charSize.getHeight() * tail.length() + columnHeight > layoutSize.getHeight()) {
                            totalWidth += charSize.getWidth();
                            columnHeight = 0.0f;
                        }
                        for (int c = 0; c < tail.length(); c++) {
                            tail.substring(c, c + 1);
                            if (charSize.getHeight() + columnHeight > layoutSize.getHeight() && columnHeight != 0.0f) {
                                totalWidth += charSize.getWidth();
                                c--;
                                wrappedHeight = columnHeight;
                                wrapped = true;
                                columnHeight = 0.0f;
                            } else {
                                columnHeight += charSize.getHeight();
                            }
                        }
                        if (columnHeight > maxHeight) {
                            maxHeight = columnHeight;
                        }
                    }
                }
            } else {
                wrapped = false;
                float columnHeight = 0.0f;
                wrappedHeight = 0.0f;
                // Text without whitespace is laid out one character at a time. Example: with a 10
                // × 12 cell, layout height 30 and text ABCDE, A and B fill 24. C wraps (width 20,
                // wrapped height 24), then C and D fill 24. E wraps (width 30) and fills 12,
                // giving (30, 24).
                for (; index < text.length(); index++) {
                    text.substring(index, index + 1);
                    if (charSize.getHeight() + columnHeight > layoutSize.getHeight() && columnHeight != 0.0f) {
                        totalWidth += charSize.getWidth();
                        index--;
                        wrappedHeight = columnHeight;
                        wrapped = true;
                        columnHeight = 0.0f;
                    } else {
                        columnHeight += charSize.getHeight();
                    }
                }
                if (columnHeight > maxHeight) {
                    maxHeight = columnHeight;
                }
            }
            // Once any character-level wrap has happened, the height reported is the column height
            // at the latest such wrap. Otherwise it is the tallest column, never less than one
            // cell. Whole-word moves do not count as wraps. Both sides are rounded half up.
            float height = wrapped ? wrappedHeight : maxHeight;
            return new Size((int) (totalWidth + 0.5f), (int) (height + 0.5f));
        }
        return new Size(0, 0);
    }

    /**
     * Alpha is kept. Each colour channel gets offset added and is clamped to 0..255, then
     * multiplied by factor and truncated. For example, red 200 with offset 100 and factor 0.5
     * gives min(300, 255) × 0.5 = 127.
     */
    private static Color tintColor(FillSpec fill, float factor, float offset) {
        Color color = fill.getColor();
        float alpha = color.getAlpha() & 0xff;
        int red = color.getRed() & 0xff;
        int delta = (int) offset;
        return Color.create((int) alpha, (int) (Math.max(0.0f, Math.min(red + delta, 255.0f)) * factor),
                (int) (Math.max(0.0f, Math.min((color.getGreen() & 0xff) + delta, 255.0f)) * factor),
                (int) (Math.max(0.0f, Math.min((color.getBlue() & 0xff) + delta, 255.0f)) * factor));
    }

    // Arrow head width and length for straight connectors.
    private static void straightArrowSize(int type, int widthIndex, int lengthIndex, LineSpec line, float[] width, float[] length) {
        // Results go out through one-element arrays. Lines of width 1 or less and wider lines use
        // separate tables. Types 1 to 4 share values and type 5 has its own, while any other type
        // leaves the array slot untouched, so callers preload 0. An index other than 0 or 1 takes
        // the largest values of its table.
        if (line.getWidth() <= 1.0f) {
            if (widthIndex == 0) {
                if (type == 1 || type == 2 || type == 3 || type == 4) {
                    width[0] = 4.5f;
                } else if (type == 5) {
                    width[0] = 6.5f;
                }
            } else if (widthIndex == 1) {
                if (type == 1 || type == 2 || type == 3 || type == 4) {
                    width[0] = 7.0f;
                } else if (type == 5) {
                    width[0] = 9.0f;
                }
            } else if (type == 1 || type == 2 || type == 3 || type == 4) {
                width[0] = 12.5f;
            } else if (type == 5) {
                width[0] = 13.5f;
            }
            if (lengthIndex == 0) {
                if (type == 1 || type == 2 || type == 3 || type == 4) {
                    length[0] = 4.5f;
                } else if (type == 5) {
                    length[0] = 6.0f;
                }
            } else if (lengthIndex == 1) {
                if (type == 1 || type == 2 || type == 3 || type == 4) {
                    length[0] = 7.0f;
                } else if (type == 5) {
                    length[0] = 8.5f;
                }
            } else if (type == 1 || type == 2 || type == 3 || type == 4 || type == 5) {
                length[0] = 12.5f;
            }
        } else {
            if (widthIndex == 0) {
                if (type == 1 || type == 2 || type == 3 || type == 4) {
                    width[0] = 4.0f;
                } else if (type == 5) {
                    width[0] = 10.0f;
                }
            } else if (widthIndex == 1) {
                if (type == 1 || type == 2 || type == 3 || type == 4) {
                    width[0] = 8.0f;
                } else if (type == 5) {
                    width[0] = 14.0f;
                }
            } else if (type == 1 || type == 2 || type == 3 || type == 4) {
                width[0] = 16.0f;
            } else if (type == 5) {
                width[0] = 20.0f;
            }
            if (lengthIndex == 0) {
                if (type == 1 || type == 2 || type == 3 || type == 4) {
                    length[0] = 4.0f;
                } else if (type == 5) {
                    length[0] = 10.0f;
                }
            } else if (lengthIndex == 1) {
                if (type == 1 || type == 2 || type == 3 || type == 4) {
                    length[0] = 8.0f;
                } else if (type == 5) {
                    length[0] = 14.0f;
                }
            } else if (type == 1 || type == 2 || type == 3 || type == 4) {
                length[0] = 16.0f;
            } else if (type == 5) {
                length[0] = 20.0f;
            }
        }
    }

    /**
     * Sets a custom start or end cap on pen for one arrow type. For a positive line width the cap
     * is 2 or 3 wide for width index 0 or 1 and 5 wide for any other index. It is 3 long for
     * length index 0 or 1 and 5 long otherwise.
     */
    private static void applyArrowCap(Brush pen, int type, int widthIndex, int lengthIndex, boolean start, LineSpec line) {
        float lineWidth = line.getWidth();
        float capLength = 3.0f;
        float capWidth;
        // A zero or negative line width uses fixed sizes instead. Types 1 to 5 are 4 wide. Length
        // is 4 at index 0. At other indices, type 1 gives 6, types 2 to 4 give 4 at index 1 and 6
        // beyond it, and type 5 gives 5. Types outside 1 to 5 get 0.
        if (lineWidth <= 0.0f) {
            if (type != 1 && type != 2 && type != 3 && type != 4 && type != 5) {
                capWidth = 0.0f;
            } else {
                capWidth = 4.0f;
            }
            if (lengthIndex == 0) {
                if (type != 1 && type != 2 && type != 3 && type != 4 && type != 5) {
                    capLength = 0.0f;
                } else {
                    capLength = 4.0f;
                }
            } else {
                capLength = 6.0f;
                if (lengthIndex != 1) {
                    if (type != 1 && type != 2 && type != 3 && type != 4) {
                        capLength = type != 5 ? 0.0f : 5.0f;
                    }
                } else if (type != 1) {
                    if (type != 2 && type != 3 && type != 4) {
                        capLength = type != 5 ? 0.0f : 5.0f;
                    } else {
                        capLength = 4.0f;
                    }
                }
            }
        } else {
            if (widthIndex == 0) {
                capWidth = 2.0f;
            } else if (widthIndex == 1) {
                capWidth = 3.0f;
            } else {
                capWidth = 5.0f;
            }
            if (lengthIndex != 0 && lengthIndex != 1) {
                capLength = 5.0f;
            }
        }
        LineCap cap;
        // Type 1 is a plain ArrowCap, and type 2 is the same with middle inset 0.9. Types 3 and 4
        // pass a closed diamond or rectangle, centred on the line end, as the first ArrowedLine
        // path. Type 5 passes two lines that meet at the end point, each half a unit wider and
        // longer than the cap, as the second path, and sets its own base cap, join and stroke
        // caps. Any other type returns without changing the pen.
        if (type == 1) {
            cap = new ArrowCap(capWidth, capLength);
        } else if (type == 2) {
            ArrowCap arrowCap = new ArrowCap(capWidth, capLength);
            arrowCap.setMiddleInset(0.9f);
            cap = arrowCap;
        } else if (type == 3) {
            PathBuilder path = new PathBuilder();
            path.addPolygon(new Point[]{new Point(-capWidth / 2.0f, 0.0f), new Point(0.0f, -capLength / 2.0f),
                    new Point(capWidth / 2.0f, 0.0f), new Point(0.0f, capLength / 2.0f)});
            cap = new ArrowedLine(path, null);
        } else if (type == 4) {
            PathBuilder path = new PathBuilder();
            path.addRectangle(new Rect(-capWidth / 2.0f, -capLength / 2.0f, capWidth, capLength));
            cap = new ArrowedLine(path, null);
        } else if (type == 5) {
            float openWidth = capWidth + 0.5f;
            float tipY = -(capLength + 0.5f);
            PathBuilder path = new PathBuilder();
            path.addLine(new Point(openWidth / 2.0f, tipY), new Point(0.0f, 0.0f));
            path.startFigure();
            path.addLine(new Point(-openWidth / 2.0f, tipY), new Point(0.0f, 0.0f));
            cap = new ArrowedLine(null, path);
            cap.setBaseCap(0);
            cap.setStrokeJoin(2);
            cap.setStrokeCaps(2, 2);
        } else {
            return;
        }
        if (start) {
            pen.setCustomStartCap(cap);
        } else {
            pen.setCustomEndCap(cap);
        }
    }

    private static void addLineDecor(Brush pen, LineSpec line) {
        // Arrow type 0 means no arrow at that end, so applyArrowCap runs only for ends that have
        // one.
        if (line.getStartArrowType() != 0) {
            applyArrowCap(pen, line.getStartArrowType(), line.getStartArrowWidth(), line.getStartArrowLength(), true, line);
        }
        if (line.getEndArrowType() != 0) {
            applyArrowCap(pen, line.getEndArrowType(), line.getEndArrowWidth(), line.getEndArrowLength(), false, line);
        }
    }

    /**
     * Alignment comes from mapAnchor. Unrotated text (angle 0) is laid out in the box of bounds
     * turned by the shape's rotation, and rotated text keeps bounds. LineLayout also receives the
     * shape's runs, its stroke style and its word-wrap flag.
     */
    private static void drawTextRuns(Canvas graphics, ShapeNode2 shape, Rect bounds, int angle, int hAnchor, int vAnchor) {
        TextAlignment options = new TextAlignment(mapAnchor(hAnchor), mapAnchor(vAnchor));
        Rect area = angle == 0 ? expandBounds(bounds, shape.getRotation()) : bounds;
        new LineLayout(area, options, shape.getTextRuns(), shape.getStrokeStyle()).layout(graphics, -angle, shape.isWordWrap());
    }

    static void drawText(Canvas graphics, ShapeNode2 shape, Rect bounds, String text, int orientation, Dash font,
            Color color, int hAnchor, int vAnchor) {
        drawLabel(graphics, shape, bounds, text, orientation, font, color, hAnchor, vAnchor);
    }

    /**
     * Entry point for a shape's label. Orientation 3 draws vertical columns right to left
     * (direction 2) in the rotated bounds, and draws nothing for null text. Orientations 0 and 1
     * reset the canvas transform and turn the text by −90 or 90 degrees. Any other orientation
     * keeps angle 0 and the anchors as given.
     */
    static void drawLabel(Canvas graphics, ShapeNode2 shape, Rect bounds, String text, int orientation, Dash font,
            Color color, int hAnchor, int vAnchor) {
        Rect original = bounds;
        if (orientation == 3) {
            Rect area = rotateBounds(shape.getRotation(), bounds);
            if (text != null) {
                drawVerticalText(graphics, text, font, color, area.getX(), area.getY(), area.getWidth(), area.getHeight(), hAnchor, vAnchor, 2);
            }
        } else {
            int angle = 0;
            int swap;
            // Rotated text swaps the roles of the horizontal and vertical anchors.
            if (orientation == 0) {
                graphics.resetTransform();
                // Worked case for orientation 0: hAnchor 1 with vAnchor 0 reaches the last branch,
                // giving vAnchor 1, hAnchor 8 and angle −90. Before that, hAnchor 7 and 8 are
                // remapped to 0 and 9. Orientation 1 uses the mirror mapping, 7 to 9 and 8 to 0.
                if (hAnchor == 7) {
                    hAnchor = 0;
                } else if (hAnchor == 8) {
                    hAnchor = 9;
                }
                if (vAnchor == 9) {
                    vAnchor = hAnchor;
                    hAnchor = 7;
                    angle = -90;
                } else if (vAnchor != 0) {
                    angle = -90;
                    swap = vAnchor;
                    vAnchor = hAnchor;
                    hAnchor = swap;
                } else {
                    vAnchor = hAnchor;
                    hAnchor = 8;
                    angle = -90;
                }
            } else if (orientation == 1) {
                graphics.resetTransform();
                if (hAnchor == 7) {
                    hAnchor = 9;
                } else if (hAnchor == 8) {
                    hAnchor = 0;
                }
                if (vAnchor == 9) {
                    vAnchor = hAnchor;
                    hAnchor = 8;
                    angle = 90;
                } else if (vAnchor != 0) {
                    angle = 90;
                    swap = vAnchor;
                    vAnchor = hAnchor;
                    hAnchor = swap;
                } else {
                    vAnchor = hAnchor;
                    hAnchor = 7;
                    angle = 90;
                }
            }
            // Existing text runs take priority and are laid out in the original bounds. Plain text
            // is skipped when it is null, empty or a single newline. Otherwise it is placed in the
            // original bounds only for shape type 6 at angle 0, and in rotateBounds of them in
            // every other case.
            if (shape.getTextRuns().size() > 0) {
                drawTextRuns(graphics, shape, bounds, angle, hAnchor, vAnchor);
            } else if (text != null && !"".equals(text) && !text.equals("\n")) {
                Rect area = shape.getShapeType() != 6 || angle != 0 ? rotateBounds(shape.getRotation(), bounds) : original;
                // Text starting with this fixed prefix becomes a run in the fill colour at full
                // alpha and is laid out like other runs. The run is appended to the shape's own
                // list, so it stays there after drawing.
                if (text.startsWith("UYGUN OLMAYAN")) {
                    TextRun run = new TextRun(text, font, Color.withAlpha(255, shape.getFillStyle()), 2);
                    ListUtil.add(shape.getTextRuns(), run);
                    drawTextRuns(graphics, shape, area, angle, hAnchor, vAnchor);
                } else {
                    drawHorizontalText(graphics, shape, area, text, angle, font, color, hAnchor, vAnchor);
                }
            }
        }
    }

    // Draws text as vertical columns of characters; direction 2 lays the columns out right to left.
    public static void drawVerticalText(Canvas graphics, String text, Dash font, Color color, float x, float y,
            float width, float height, int hAlign, int vAlign, int direction) {
        // Positions the whole block first from its measured size: hAlign 1 centres it and 8
        // right-aligns it, while vAlign 1 centres it and 0 bottom-aligns it. Columns then wrap at
        // the measured height, not at the height passed in.
        Size textSize = measureVerticalText(graphics, text, font, new Size2(width, height));
        if (hAlign == 1) {
            x += (width - textSize.getWidth()) / 2.0f;
        }
        if (hAlign == 8) {
            x = x + width - textSize.getWidth();
        }
        if (vAlign == 1) {
            y += (height - textSize.getHeight()) / 2.0f;
        } else if (vAlign == 0) {
            y = y + height - textSize.getHeight();
        }
        float textWidth = textSize.getWidth();
        float textHeight = textSize.getHeight();
        Size2 charSize = graphics.measureString("H", font);
        charSize.setWidth(ceilToInt((double) charSize.getWidth()));
        charSize.setHeight(ceilToInt((double) (charSize.getHeight() / 2.0f + font.getSize() / 2)));
        Brush brush = new Brush(color);
        try {
            // Right to left starts the first column one cell in from the right edge of the block
            // and moves each new column left by one cell width; any other direction moves right.
            if (direction == 2) {
                x = x + textWidth - charSize.getWidth();
            }
            MatchList matches = new RegexMatcher("(\\s){1,}").findAll(text);
            // Without whitespace every character is drawn in turn. On overflow the column
            // advances, and for vAlign 1 the next column is centred on the characters still left.
            // With textHeight 36, cell 12 and two characters left, that column starts at y + 6.
            // The index then steps back, so the character is drawn in the new column.
            if (matches.getCount() <= 0) {
                float charY = y;
                for (int c = 0; c < text.length(); c++) {
                    String ch = text.substring(c, c + 1);
                    Size2 measured = graphics.measureString(ch, font);
                    if (charSize.getHeight() + charY > y + textHeight && charY != y) {
                        if (direction == 2) {
                            x -= charSize.getWidth();
                        } else {
                            x += charSize.getWidth();
                        }
                        if (vAlign == 1) {
                            float rest = 0.0f;
                            for (int r = c; r < text.length(); r++) {
                                rest += charSize.getHeight();
                            }
                            if (rest < textHeight) {
                                charY = (textHeight - rest) / 2.0f + y;
                            } else {
                                charY = y;
                            }
                        } else {
                            charY = y;
                        }
                        c--;
                    } else {
                        // Characters that CharClass.isRotatable accepts are drawn turned 90
                        // degrees about the centre of their cell; others are drawn upright and
                        // centred horizontally by their measured width.
                        if (CharClass.isRotatable(ch.charAt(0))) {
                            GraphicsState state = graphics.save();
                            graphics.translateTransform(x + charSize.getWidth() / 2.0f, charY + charSize.getHeight() / 2.0f);
                            graphics.rotateTransform(90.0f);
                            graphics.drawString(ch, font, brush, -charSize.getWidth() / 2.0f, -charSize.getHeight() / 2.0f);
                            graphics.restore(state);
                        } else {
                            graphics.drawString(ch, font, brush, x - (measured.getWidth() - charSize.getWidth()) / 2.0f, charY);
                        }
                        charY += charSize.getHeight();
                    }
                }
            } else {
                float columnY = y;
                // centeredUpTo holds the last word already counted in a centring pass, so a column
                // is centred once, when its first word is reached.
                int centeredUpTo = -1;
                for (int wordIndex = 0; wordIndex < matches.getCount(); wordIndex++) {
                    String word = "";
                    if (wordIndex == 0) {
                        if (matches.get(wordIndex).getIndex() != 0) {
                            word = text.substring(0, matches.get(wordIndex).getIndex());
                        }
                    } else {
                        int prev = wordIndex - 1;
                        word = text.substring(matches.get(prev).getIndex() + matches.get(prev).getLength(), matches.get(wordIndex).getIndex());
                    }
                    if (columnY != y && columnY + charSize.getHeight() * word.length() > textHeight + y) {
                        if (direction == 2) {
                            x -= charSize.getWidth();
                        } else {
                            x += charSize.getWidth();
                        }
                        columnY = y;
                    }
                    // Center the words that still fit into the current column.
                    if (vAlign == 1 && centeredUpTo < wordIndex) {
                        // The pass adds words from the current one onward while they still fit in
                        // textHeight. Each whitespace run after a counted word adds its cells
                        // unless it holds a newline. The column then starts (textHeight − used) /
                        // 2 below its current y.
                        String next = null;
                        float used = 0.0f;
                        for (int n = wordIndex; n < matches.getCount(); n++) {
                            if (n == 0) {
                                if (matches.get(n).getIndex() != 0) {
                                    next = text.substring(0, matches.get(n).getIndex());
                                }
                            } else {
                                int prev = n - 1;
                                next = text.substring(matches.get(prev).getIndex() + matches.get(prev).getLength(), matches.get(n).getIndex());
                            }
                            if (next == null || textHeight - used < next.length() * charSize.getHeight()) {
                                break;
                            }
                            used += next.length() * charSize.getHeight();
                            if (matches.get(n).getValue().indexOf("\n") == -1) {
                                used += matches.get(n).getValue().length() * charSize.getHeight();
                            }
                            centeredUpTo = n;
                        }
                        if (textHeight > used) {
                            columnY += (textHeight - used) / 2.0f;
                        }
                    }
                    for (int c = 0; c < word.length(); c++) {
                        String ch = word.substring(c, c + 1);
                        Size2 measured = graphics.measureString(ch, font);
                        // Characters inside a word wrap as in the no-whitespace case, and for
                        // vAlign 1 the new column is centred on the rest of the word.
                        if (columnY + charSize.getHeight() > y + textHeight && columnY != y) {
                            x = direction == 2 ? x - charSize.getWidth() : x + charSize.getWidth();
                            if (vAlign == 1) {
                                float rest = 0.0f;
                                for (int r = c; r < word.length(); r++) {
                                    rest += charSize.getHeight();
                                }
                                if (rest < textHeight) {
                                    columnY = (textHeight - rest) / 2.0f + y;
                                } else {
                                    columnY = y;
                                }
                            } else {
                                columnY = y;
                            }
                            c--;
                        } else {
                            if (CharClass.isRotatable(ch.charAt(0))) {
                                GraphicsState state = graphics.save();
                                graphics.translateTransform(x + charSize.getWidth() / 2.0f, columnY + charSize.getHeight() / 2.0f);
                                graphics.rotateTransform(90.0f);
                                graphics.drawString(ch, font, brush, -charSize.getWidth() / 2.0f, -charSize.getHeight() / 2.0f);
                                graphics.restore(state);
                            } else {
                                graphics.drawString(ch, font, brush, x - (measured.getWidth() - charSize.getWidth()) / 2.0f, columnY);
                            }
                            columnY += charSize.getHeight();
                        }
                    }
                    // Whitespace advances columnY without drawing anything, and a newline moves to
                    // a new column, following the same steps as measureVerticalText.
                    int newline = matches.get(wordIndex).getValue().indexOf("\n");
                    boolean overflow = false;
                    if (newline >= 0) {
                        for (int c = 0; c < newline; c++) {
                            if (columnY + charSize.getHeight() > y + textHeight && columnY != y) {
                                if (direction == 2) {
                                    x -= charSize.getWidth();
                                } else {
                                    x += charSize.getWidth();
                                }
                                break;
                            }
                            columnY += charSize.getHeight();
                        }
                        if (direction == 2) {
                            x -= charSize.getWidth();
                        } else {
                            x += charSize.getWidth();
                        }
                        newline++;
                        columnY = y;
                        for (; newline < matches.get(wordIndex).getLength(); newline++) {
                            if (charSize.getHeight() + columnY > y + textHeight && columnY != y) {
                                overflow = true;
                                break;
                            }
                            columnY += charSize.getHeight();
                        }
                    } else {
                        for (int c = 0; c < matches.get(wordIndex).getLength(); c++) {
                            if (columnY + charSize.getHeight() > y + textHeight && columnY != y) {
                                overflow = true;
                                break;
                            }
                            columnY += charSize.getHeight();
                        }
                    }
                    if (overflow) {
                        if (direction == 2) {
                            x -= charSize.getWidth();
                        } else {
                            x += charSize.getWidth();
                        }
                        columnY = y;
                    }
                    // The tail after the last whitespace run moves whole to a new column if it
                    // would overflow. For vAlign 1, a fresh column is centred on the tail's length
                    // before the tail is drawn.
                    if (wordIndex == matches.getCount() - 1) {
                        String tail = text.substring(matches.get(wordIndex).getIndex() + matches.get(wordIndex).getLength());
                        if (columnY != y && charSize.getHeight() * tail.length() + columnY > textHeight + y) {
                            if (direction == 2) {
                                x -= charSize.getWidth();
                            } else {
                                x += charSize.getWidth();
                            }
                            columnY = y;
                        }
                        if (columnY == y && tail.length() * charSize.getHeight() + columnY < y + textHeight && vAlign == 1) {
                            columnY += (textHeight - tail.length() * charSize.getHeight()) / 2.0f;
                        }
                        for (int c = 0; c < tail.length(); c++) {
                            String ch = tail.substring(c, c + 1);
                            Size2 measured = graphics.measureString(ch, font);
                            if (columnY + charSize.getHeight() > y + textHeight && columnY != y) {
                                if (direction == 2) {
                                    x -= charSize.getWidth();
                                } else {
                                    x += charSize.getWidth();
                                }
                                if (vAlign == 1) {
                                    float rest = 0.0f;
                                    for (int r = c; r < tail.length(); r++) {
                                        rest += charSize.getHeight();
                                    }
                                    if (rest < textHeight) {
                                        columnY = (textHeight - rest) / 2.0f + y;
                                    } else {
                                        columnY = y;
                                    }
                                } else {
                                    columnY = y;
                                }
                                c--;
                            } else {
                                if (CharClass.isRotatable(ch.charAt(0))) {
                                    GraphicsState state = graphics.save();
                                    graphics.translateTransform(x + charSize.getWidth() / 2.0f, columnY + charSize.getHeight() / 2.0f);
                                    graphics.rotateTransform(90.0f);
                                    graphics.drawString(ch, font, brush, -charSize.getWidth() / 2.0f, -charSize.getHeight() / 2.0f);
                                    graphics.restore(state);
                                } else {
                                    graphics.drawString(ch, font, brush, x - (measured.getWidth() - charSize.getWidth()) / 2.0f, columnY);
                                }
                                columnY += charSize.getHeight();
                            }
                        }
                    }
                }
            }
        } finally {
            // The brush is created inside this method and disposed in finally, even when drawing
            // throws.
            brush.dispose();
        }
    }

    // Endpoints of a segment of the given size, centred on (centerX, centerY) and perpendicular to the line.
    private static Point[] intersectionPoints(double x1, double y1, double centerX, double centerY, double size, double x2, double y2) {
        // A horizontal line (equal y) gets a vertical segment, and a vertical line gets a
        // horizontal one. The two end points serve only to give the direction. If both coordinates
        // are equal, the first check wins.
        if (y2 == y1) {
            float pointX = (float) centerX;
            double half = size / 2.0d;
            return new Point[]{new Point(pointX, (float) (centerY - half)), new Point(pointX, (float) (centerY + half))};
        }
        if (x2 == x1) {
            double half = size / 2.0d;
            float pointY = (float) centerY;
            return new Point[]{new Point((float) (centerX - half), pointY), new Point((float) (centerX + half), pointY)};
        }
        // Otherwise the points solve the perpendicular line y = slope·x + intercept against the
        // circle of radius size / 2 around the centre. Example: a line from (0, 0) to (10, 10)
        // with centre (0, 0) and size 2 gives slope −1, quadA 2, quadB 0 and discriminant 8. So x
        // = ±0.707, and the points are (−0.707, 0.707) and (0.707, −0.707).
        double slope = -1.0d / ((y2 - y1) / (x2 - x1));
        double intercept = centerY - slope * centerX;
        double quadA = slope * slope + 1.0d;
        double doubleY = centerY * 2.0d;
        double quadB = slope * 2.0d * intercept - centerX * 2.0d - doubleY * slope;
        double negB = -quadB;
        double discriminant = quadB * quadB - 4.0d * quadA * (centerX * centerX + centerY * centerY + intercept * intercept - size / 2.0d * size / 2.0d - doubleY * intercept);
        double lower = negB - Math.sqrt(discriminant);
        double denominator = quadA * 2.0d;
        double first = lower / denominator;
        double second = (negB + Math.sqrt(discriminant)) / denominator;
        return new Point[]{new Point((float) first, (float) (slope * first + intercept)),
                new Point((float) second, (float) (slope * second + intercept))};
    }

    /**
     * Removes null entries from the list itself, stepping j back after each removal so the element
     * shifted into that slot is checked too. It then copies the remaining points in order.
     */
    static Point[] toPointArray(ArrayList<Point> list) {
        int i = 0;
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j) == null) {
                list.remove(j);
                j--;
            }
        }
        Point[] result = new Point[list.size()];
        for (; i < list.size(); i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    /**
     * Bounds of a line shape with arrow heads whose middle can be offset. adjust is max(w, h) ×
     * (value − 10800) / 21600, so 10800 means no offset. A 200 × 100 shape with value 16200 gives
     * 200 × 5400 / 21600 = 50. Without a first item of type 327, the offset is 0.
     */
    static Rect boundsForCodes33To36(ShapeNode2 shape) {
        float adjust;
        if (shape.pattern.items.size() > 0 && ((PathEntry) shape.pattern.items.get(0)).getType() == 327) {
            adjust = (shape.getWidth() > shape.getHeight() ? shape.getWidth() : shape.getHeight())
                    * (NumberParser.toFloat(Integer.valueOf(((PathEntry) shape.pattern.items.get(0)).getValue())) - 10800.0f) / 21600.0f;
        } else {
            adjust = 0.0f;
        }
        float startWidth;
        float startLength;
        // Arrow sizes come from the straight-connector table; an end with no arrow keeps width and
        // length 0.
        if (shape.getSpacingHelper().getStartArrowType() != 0) {
            float[] widths = {0.0f};
            float[] lengths = {0.0f};
            straightArrowSize(shape.getSpacingHelper().getStartArrowType(), shape.getSpacingHelper().getStartArrowWidth(),
                    shape.getSpacingHelper().getStartArrowLength(), shape.getSpacingHelper(), widths, lengths);
            startWidth = widths[0];
            startLength = lengths[0];
        } else {
            startWidth = 0.0f;
            startLength = 0.0f;
        }
        float endWidth;
        float endLength;
        if (shape.getSpacingHelper().getEndArrowType() != 0) {
            float[] widths = {0.0f};
            float[] lengths = {0.0f};
            straightArrowSize(shape.getSpacingHelper().getEndArrowType(), shape.getSpacingHelper().getEndArrowWidth(),
                    shape.getSpacingHelper().getEndArrowLength(), shape.getSpacingHelper(), widths, lengths);
            endWidth = widths[0];
            endLength = lengths[0];
        } else {
            endLength = 0.0f;
            endWidth = 0.0f;
        }
        float lineWidth = shape.getSpacingHelper().getWidth();
        float extraHeight;
        float extraWidth;
        // For a wide shape, the arrow lengths extend the height: both lengths plus line width plus
        // 1. If the shape is shorter than either arrow, it is twice the larger length plus line
        // width instead. The width grows by the arrow widths while the offset stays within half
        // the width, and beyond that by the overhang |adjust| − w/2 plus half the line width. A
        // tall shape swaps these roles, and also adds the line width to the arrow widths when an
        // arrow width is positive or the width is 0 or less.
        if (shape.getWidth() > shape.getHeight()) {
            if (!(shape.getHeight() < startLength) && !(shape.getHeight() < endLength)) {
                extraHeight = startLength + endLength + lineWidth + 1.0f;
            } else {
                extraHeight = (startLength > endLength ? startLength : endLength) * 2.0f + lineWidth + 0.0f;
            }
            if (!(adjust > shape.getWidth() / 2.0f) && !(adjust < -shape.getWidth() / 2.0f)) {
                extraWidth = startWidth + endWidth + 0.0f;
            } else {
                extraWidth = Math.abs(adjust) - shape.getWidth() / 2.0f + lineWidth / 2.0f + 0.0f;
            }
        } else {
            float arrowsWidth = startWidth + endWidth + 0.0f;
            extraWidth = startWidth > 0.0f || endWidth > 0.0f || shape.getWidth() <= 0.0f ? arrowsWidth + lineWidth : arrowsWidth;
            extraHeight = !(adjust > shape.getHeight() / 2.0f) && !(adjust < -shape.getHeight() / 2.0f)
                    ? startLength + endLength + lineWidth + 1.0f
                    : Math.abs(adjust) - shape.getHeight() / 2.0f + lineWidth / 2.0f + 0.0f;
        }
        // The origin moves back by half the head size of one arrow. At rotation 180 with an end
        // arrow it uses the end arrow, but only if a start arrow also exists. Otherwise it uses
        // the start arrow when there is one. Width and height are the outer size plus the extras
        // in every case.
        if (shape.getRotation() == 180 && (endLength > 0.0f || endWidth > 0.0f)) {
            if (startLength == 0.0f && startWidth == 0.0f) {
                return new Rect(shape.getPosX(), shape.getPosY(), shape.getOuterRect().getWidth() + extraWidth, shape.getOuterRect().getHeight() + extraHeight);
            }
            return new Rect(shape.getPosX() - endWidth / 2.0f, shape.getPosY() - endLength / 2.0f,
                    shape.getOuterRect().getWidth() + extraWidth, shape.getOuterRect().getHeight() + extraHeight);
        }
        if (!(startLength > 0.0f) && !(startWidth > 0.0f)) {
            return new Rect(shape.getPosX(), shape.getPosY(), shape.getOuterRect().getWidth() + extraWidth, shape.getOuterRect().getHeight() + extraHeight);
        }
        return new Rect(shape.getPosX() - startWidth / 2.0f, shape.getPosY() - startLength / 2.0f,
                shape.getOuterRect().getWidth() + extraWidth, shape.getOuterRect().getHeight() + extraHeight);
    }

    // Bounds of a shape anchored to cells, spanning from its first to its last column and row.
    static Rect boundsForType25(ShapeNode2 shape, boolean shiftToStart) {
        // When the last column lies past the first, the width is the outer width plus the span
        // from the column after the first to the last column's offset, measured by
        // clampedSpanNarrow. Otherwise the span is measured backwards, and the width is the larger
        // of that span and the outer width. Rows work the same way with clampedSpanWide, but start
        // from the first row itself. Both sides get 5 added.
        int firstColumn = shape.getFirstColumn();
        int firstRow = shape.getFirstRow();
        int lastColumn = shape.getLastColumn();
        int lastRow = shape.getLastRow();
        int nextColumn = firstColumn + 1;
        int lastColumnOffset = shape.getLastColumnOffset();
        float columnsWidth;
        float boundsWidth;
        if (nextColumn <= lastColumn) {
            columnsWidth = shape.clampedSpanNarrow(nextColumn, 0, lastColumn, lastColumnOffset);
            float right = shape.getOuterRect().getWidth() + columnsWidth;
            boundsWidth = right + 5.0f;
        } else {
            columnsWidth = shape.clampedSpanNarrow(lastColumn, lastColumnOffset, nextColumn, 0);
            boundsWidth = columnsWidth + 5.0f;
            if (shape.getOuterRect().getWidth() > columnsWidth) {
                float right = shape.getOuterRect().getWidth();
                boundsWidth = right + 5.0f;
            }
        }
        int lastRowOffset = shape.getLastRowOffset();
        float rowsHeight;
        float boundsHeight;
        if (firstRow <= lastRow) {
            rowsHeight = shape.clampedSpanWide(firstRow, 0, lastRow, lastRowOffset);
            float bottom = shape.getOuterRect().getHeight() + rowsHeight;
            boundsHeight = bottom + 5.0f;
        } else {
            rowsHeight = shape.clampedSpanWide(lastRow, lastRowOffset, firstRow, 0);
            boundsHeight = rowsHeight + 5.0f;
            if (shape.getOuterRect().getHeight() > rowsHeight) {
                float bottom = shape.getOuterRect().getHeight();
                boundsHeight = bottom + 5.0f;
            }
        }
        // The spans are written back as the shape's width and height, so calling this changes the
        // shape.
        shape.setWidth(columnsWidth);
        shape.setHeight(rowsHeight);
        Rect bounds = new Rect(shape.getOuterRect().getX(), shape.getOuterRect().getY(), boundsWidth, boundsHeight);
        // shiftToStart moves the box back by the first-cell offset on each axis that runs forward.
        // Both axes forward shift X and Y, only rows forward shifts Y, and only columns forward
        // shifts X. When both axes run backwards there is no shift.
        if (shiftToStart) {
            int currentFirstRow = shape.getFirstRow();
            int currentLastRow = shape.getLastRow();
            float shiftX = 0.0f;
            float shiftY;
            if (currentFirstRow <= currentLastRow || shape.getFirstColumn() + 1 > shape.getLastColumn()) {
                if (shape.getFirstColumn() + 1 <= shape.getLastColumn() || shape.getFirstRow() > shape.getLastRow()) {
                    if (shape.getFirstColumn() + 1 > shape.getLastColumn() && shape.getFirstRow() > shape.getLastRow()) {
                        shiftY = 0.0f;
                    } else {
                        shiftX = -shape.getFirstColumnOffset();
                        shiftY = -shape.getFirstRowOffset();
                    }
                } else {
                    shiftY = -shape.getFirstRowOffset();
                }
            } else {
                shiftX = -shape.getFirstColumnOffset();
                shiftY = 0.0f;
            }
            bounds.setX(bounds.getX() + shiftX);
            bounds.setY(bounds.getY() + shiftY);
        }
        return bounds;
    }

    // Arrow head width and length for curved connectors.
    private static void curvedArrowSize(int type, int widthIndex, int lengthIndex, LineSpec line, float[] width, float[] length) {
        // Lines of width 1 or less use per-type values: at index 0, types 1 to 4 get 4 and type 5
        // gets 8. Longer length indices raise type 1 to 6 and type 5 to 10.
        if (line.getWidth() <= 1.0f) {
            if (widthIndex == 0) {
                if (type == 1 || type == 2 || type == 3 || type == 4) {
                    width[0] = 4.0f;
                } else if (type == 5) {
                    width[0] = 8.0f;
                }
            } else if (widthIndex == 1) {
                if (type == 1 || type == 2 || type == 3 || type == 4) {
                    width[0] = 4.0f;
                } else if (type == 5) {
                    width[0] = 8.0f;
                }
            } else if (type == 1 || type == 2 || type == 3 || type == 4) {
                length[0] = 4.0f;
            } else if (type == 5) {
                length[0] = 8.0f;
            }
            if (lengthIndex == 0) {
                if (type == 1 || type == 2 || type == 3 || type == 4) {
                    length[0] = 4.0f;
                } else if (type == 5) {
                    length[0] = 8.0f;
                }
            } else if (lengthIndex == 1) {
                if (type == 1) {
                    length[0] = 6.0f;
                } else if (type == 2 || type == 3 || type == 4) {
                    length[0] = 4.0f;
                } else if (type == 5) {
                    length[0] = 10.0f;
                }
            } else if (type == 1 || type == 2 || type == 3 || type == 4) {
                length[0] = 6.0f;
            } else if (type == 5) {
                length[0] = 10.0f;
            }
        } else {
            // For lines wider than 1 the sizes ignore the arrow type: index 0 or 1 gives 3 and any
            // other index gives 5, for width and length alike.
            if (widthIndex == 0) {
                width[0] = 3.0f;
            } else if (widthIndex == 1) {
                width[0] = 3.0f;
            } else {
                width[0] = 5.0f;
            }
            if (lengthIndex == 0) {
                length[0] = 3.0f;
            } else if (lengthIndex == 1) {
                length[0] = 3.0f;
            } else {
                length[0] = 5.0f;
            }
        }
    }

    /**
     * Draws plain text with alignment from mapAnchor. Angles other than 0 and ±90 measure the text
     * unwrapped within the diagonal of bounds. The canvas is then rotated about the centre of
     * bounds, and the text is drawn into a box of the measured size centred on that point. For ±90
     * the centre is truncated to whole units, and the box is bounds with width and height swapped.
     * The canvas state is saved before either rotation and restored after it.
     */
    private static void drawHorizontalText(Canvas graphics, ShapeNode2 shape, Rect bounds, String text, int angle, Dash font,
            Color color, int hAnchor, int vAnchor) {
        TextStyle format = new TextStyle(TextStyle.getGenericDefault());
        format.setAlignment(mapAnchor(hAnchor));
        format.setLineAlignment(mapAnchor(vAnchor));
        int absAngle = Math.abs(angle);
        if (absAngle != 0) {
            GraphicsState state;
            Brush brush;
            Rect area;
            if (absAngle != 90) {
                state = graphics.save();
                double diagonal = Math.sqrt(Math.pow(bounds.getWidth(), 2.0d) + Math.pow(bounds.getHeight(), 2.0d));
                format.setFormatFlags(TextStyle.NO_WRAP);
                Size2 textSize = graphics.measureString(text, font, (int) diagonal, format);
                graphics.translateTransform(bounds.getLeft() + bounds.getWidth() / 2.0f, bounds.getTop() + bounds.getHeight() / 2.0f);
                graphics.rotateTransform(-angle);
                area = new Rect(-textSize.getWidth() / 2.0f, -textSize.getHeight() / 2.0f, textSize.getWidth(), textSize.getHeight());
                brush = new Brush(color);
            } else {
                state = graphics.save();
                ArcPoint center = new ArcPoint((int) (bounds.getLeft() + bounds.getWidth() / 2.0f), (int) (bounds.getTop() + bounds.getHeight() / 2.0f));
                graphics.translateTransform(center.getX(), center.getY());
                graphics.rotateTransform(-angle);
                area = new Rect(-(bounds.getHeight() / 2.0f), -(bounds.getWidth() / 2.0f), bounds.getHeight(), bounds.getWidth());
                brush = new Brush(color);
            }
            graphics.drawString(text, font, brush, area, format);
            graphics.restore(state);
        } else if (shape.isWordWrap() && text.length() > 20) {
            // Unrotated word-wrapped text longer than 20 characters goes through run layout. The
            // shape's runs are replaced by this single run and cleared afterwards, so runs the
            // shape held before are gone. The shape's rotation, line join style and line cap style
            // are passed as the angle and the two anchors.
            TextRun run = new TextRun(text, font, color, 2);
            shape.getTextRuns().clear();
            ListUtil.add(shape.getTextRuns(), run);
            drawTextRuns(graphics, shape, bounds, shape.getRotation(), shape.getLineJoinStyle(), shape.getLineCapStyle());
            shape.getTextRuns().clear();
        } else {
            // Any remaining text is drawn directly into bounds, with no rotation.
            graphics.drawString(text, font, new Brush(color), bounds, format);
        }
    }

    /**
     * Size of a w × h box turned by the shape's rotation: width |w·cos θ| + |h·sin θ| and height
     * |w·sin θ| + |h·cos θ|, since cos(90° − θ) = sin θ. A 100 × 50 shape at 30 degrees gives
     * 111.6 × 93.3. The box keeps the shape position as its origin and is inflated by the line
     * width.
     */
    static Rect rotatedShapeBounds(ShapeNode2 shape) {
        new Rect();
        double angle = AngleUtil.toRadians(shape.getRotation());
        double complement = AngleUtil.toRadians(90 - shape.getRotation());
        float widthSin = (float) (shape.getWidth() * Math.sin(angle));
        float widthCos = (float) (shape.getWidth() * Math.cos(angle));
        float heightCos = (float) (shape.getHeight() * Math.cos(complement));
        float heightSin = (float) (shape.getHeight() * Math.sin(complement));
        float boundsWidth = Math.abs(widthCos) + Math.abs(heightCos);
        float boundsHeight = Math.abs(widthSin) + Math.abs(heightSin);
        Rect bounds = new Rect(shape.getPosX(), shape.getPosY(), boundsWidth, boundsHeight);
        bounds.inflate(shape.getSpacingHelper().getWidth(), shape.getSpacingHelper().getWidth());
        return bounds;
    }

    /**
     * Bounds of a curved line shape whose middle can be offset. adjust is max(w, h) × (value −
     * 10800) / 21600, using the first item of any type; with no items it is half the larger side.
     * A 200 × 100 shape with no items gives adjust 100. That reaches w/2, so the extra width is
     * half the line width.
     */
    static Rect boundsForCodes37To40(ShapeNode2 shape) {
        float lineWidth = shape.getSpacingHelper().getWidth();
        ItemList12 adjustments = shape.pattern;
        float adjust = (adjustments != null && adjustments.items.size() > 0
                ? (shape.getWidth() > shape.getHeight() ? shape.getWidth() : shape.getHeight())
                * (NumberParser.toFloat(Integer.valueOf(((PathEntry) shape.pattern.items.get(0)).getValue())) - 10800.0f)
                : (shape.getWidth() > shape.getHeight() ? shape.getWidth() : shape.getHeight()) * 10800.0f) / 21600.0f;
        int startType = shape.getSpacingHelper().getStartArrowType();
        float extraWidth = 0.0f;
        float startWidth;
        float startLength;
        if (startType != 0) {
            float[] widths = {0.0f};
            float[] lengths = {0.0f};
            curvedArrowSize(shape.getSpacingHelper().getStartArrowType(), shape.getSpacingHelper().getStartArrowWidth(),
                    shape.getSpacingHelper().getStartArrowLength(), shape.getSpacingHelper(), widths, lengths);
            startWidth = widths[0];
            startLength = lengths[0];
        } else {
            startWidth = 0.0f;
            startLength = 0.0f;
        }
        float endLength;
        // Arrow lengths come from the curved-connector table, and an end without an arrow
        // contributes 0.
        if (shape.getSpacingHelper().getEndArrowType() != 0) {
            float[] widths = {startWidth};
            float[] lengths = {0.0f};
            curvedArrowSize(shape.getSpacingHelper().getEndArrowType(), shape.getSpacingHelper().getEndArrowWidth(),
                    shape.getSpacingHelper().getEndArrowLength(), shape.getSpacingHelper(), widths, lengths);
            float endWidth = widths[0];
            endLength = lengths[0];
        } else {
            endLength = 0.0f;
        }
        float width = shape.getWidth();
        float height = shape.getHeight();
        float arrowsExtent = startLength + lineWidth + endLength;
        float extraHeight;
        // Wide shapes add both arrow lengths plus the line width to the height, and add the
        // overhang to the width once |adjust| reaches half the width. Tall shapes add that same
        // extent to the width, and add the overhang to the height only when |adjust| reaches half
        // the height; otherwise the height gets nothing extra.
        if (width > height) {
            extraHeight = arrowsExtent + 0.0f;
            if (Math.abs(adjust) >= shape.getWidth() / 2.0f) {
                extraWidth = 0.0f + (lineWidth / 2.0f + Math.abs(adjust) - shape.getWidth() / 2.0f);
            }
        } else if (Math.abs(adjust) >= shape.getHeight() / 2.0f) {
            extraHeight = 0.0f + (lineWidth / 2.0f + Math.abs(adjust) - shape.getHeight() / 2.0f);
            extraWidth = arrowsExtent;
        } else {
            extraWidth = arrowsExtent;
            extraHeight = 0.0f;
        }
        return new Rect(shape.getPosX(), shape.getPosY(), shape.getOuterRect().getWidth() + extraWidth, shape.getOuterRect().getHeight() + extraHeight);
    }

    /**
     * Bounds of a shape with four adjust values: items 0 and 2 scale the width, and items 1 and 3
     * the height, each in 1/21600. The box grows only when all four are positive and both height
     * values exceed the height. Then the width gains the line width and the height becomes adjust2
     * plus the line width. With height 100 and value 32400 for items 1 and 3, the height becomes
     * 150 + line width; otherwise the result is the plain position and size.
     */
    static Rect boundsForCode180(ShapeNode2 shape) {
        shape.getPosX();
        shape.getPosY();
        float width = shape.getWidth();
        float height = shape.getHeight();
        float lineWidth = shape.getSpacingHelper().getWidth();
        float adjust1;
        float adjust2;
        float adjust3;
        float adjust4;
        // A missing adjust item counts as 0.
        if (shape.pattern.items.size() > 0) {
            adjust1 = ((PathEntry) shape.pattern.items.get(0)).getValue() / 21600.0f * width;
            adjust2 = shape.pattern.items.size() > 1 ? ((PathEntry) shape.pattern.items.get(1)).getValue() / 21600.0f * height : 0.0f;
            adjust3 = shape.pattern.items.size() > 2 ? ((PathEntry) shape.pattern.items.get(2)).getValue() / 21600.0f * width : 0.0f;
            adjust4 = shape.pattern.items.size() > 3 ? ((PathEntry) shape.pattern.items.get(3)).getValue() / 21600.0f * height : 0.0f;
        } else {
            adjust1 = 0.0f;
            adjust2 = 0.0f;
            adjust3 = 0.0f;
            adjust4 = 0.0f;
        }
        shape.getEndX();
        shape.getEndY();
        if (adjust1 > 0.0f && adjust2 > 0.0f && adjust3 > 0.0f && adjust4 > 0.0f && adjust2 > height && adjust4 > height) {
            width += lineWidth;
            height = adjust2 + lineWidth;
        }
        return new Rect(shape.getPosX(), shape.getPosY(), width, height);
    }
}
