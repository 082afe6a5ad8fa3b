/*
 * Builds the outline of a shape made of a triangular head and a narrower rectangular stem inside a
 * rectangle, placed at the inherited startX and startY. Stem width and length come from adjustment
 * values in element.pattern.items, given as fractions of 21600, or from fixed default fractions.
 * element.scaleFactor chooses whether the tip points up (1 and 4) or down (2 and 3). Two
 * degenerate cases draw simpler line shapes instead.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class ShapeBuilder4 extends ShapeRenderer {

    ShapeBuilder4(Canvas canvas, float f, float f2, ShapeNode2 shapeNode2) {
        super(canvas, f, f2, shapeNode2);
    }

    @Override
    PathBuilder createPathBuilder(Rect rect)
    {
        // Seven points: the tip, the two head corners and four stem corners, joined in order.
        Point[] pointArr = new Point[7];
        PathBuilder pathBuilder = new PathBuilder();
        int size = element.pattern.items.size();
        float stemLength;
        float stemWidth;
        // One item of type 327 sets the stem length and leaves the width at its default, and one
        // item of any other type sets the width; with two items, item 0 gives the length and item
        // 1 the width. E.g. width 100 and value 5400 give stemWidth = 100 - 5400 / 21600 * 2 * 100
        // = 50, and height 200 with value 5400 gives stemLength = 200 - 0.25 * 200 = 150.
        if (size == 1) {
            if (((PathEntry) element.pattern.items.get(0)).getType() != 327) {
                stemWidth = rect.getWidth() - NumberParser.toFloat(Integer.valueOf(((PathEntry) element.pattern.items.get(0)).getValue())) / 21600.0f * 2.0f * rect.getWidth();
                stemLength = rect.getHeight() - rect.getHeight() * 0.24615741f;
            } else {
                stemLength = rect.getHeight() - NumberParser.toFloat(Integer.valueOf(((PathEntry) element.pattern.items.get(0)).getValue())) / 21600.0f * rect.getHeight();
                stemWidth = rect.getWidth() - rect.getWidth() * 0.24685185f * 2.0f;
            }
        } else if (size == 2) {
            stemWidth = rect.getWidth() - NumberParser.toFloat(Integer.valueOf(((PathEntry) element.pattern.items.get(1)).getValue())) / 21600.0f * 2.0f * rect.getWidth();
            stemLength = rect.getHeight() - NumberParser.toFloat(Integer.valueOf(((PathEntry) element.pattern.items.get(0)).getValue())) / 21600.0f * rect.getHeight();
        } else {
            stemLength = rect.getHeight() - rect.getHeight() * 0.24615741f;
            stemWidth = rect.getWidth() - rect.getWidth() * 0.24685185f * 2.0f;
        }
        // With no stem width and a full-height stem, draws three open segments: the top edge
        // through its midpoint, and a line from that midpoint down to the bottom middle.
        if (stemWidth <= 0.0f && stemLength == rect.getHeight()) {
            pointArr[0] = new Point(startX, startY);
            pointArr[1] = new Point(startX + rect.getWidth() / 2.0f, startY);
            pointArr[2] = new Point(startX + rect.getWidth(), startY);
            pointArr[3] = new Point(startX + rect.getWidth() / 2.0f, rect.getHeight() + startY);
            pathBuilder.addSegment(pointArr[0], pointArr[1]);
            pathBuilder.addSegment(pointArr[1], pointArr[2]);
            pathBuilder.addSegment(pointArr[1], pointArr[3]);
            return pathBuilder;
        }
        // With no width and no length, draws a triangle with its apex at the top middle as three
        // segments; neither degenerate case depends on scaleFactor.
        if (stemWidth <= 0.0f && stemLength <= 0.0f) {
            pointArr[0] = new Point(startX + rect.getWidth() / 2.0f, startY);
            pointArr[1] = new Point(startX + rect.getWidth(), rect.getHeight() + startY);
            pointArr[2] = new Point(startX, rect.getHeight() + startY);
            pathBuilder.addSegment(pointArr[0], pointArr[1]);
            pathBuilder.addSegment(pointArr[1], pointArr[2]);
            pathBuilder.addSegment(pointArr[2], pointArr[0]);
            return pathBuilder;
        }
        int i = element.scaleFactor;
        // Up-pointing layout, traced with width 100, height 200, stemWidth 50 and stemLength 150:
        // tip (50, 0), head corners (0, 50) and (100, 50), and a stem from x 25 to 75 between y 50
        // and 200, all offset by startX and startY.
        if (i == 1) {
            pointArr[0] = new Point(startX, rect.getHeight() - stemLength + startY);
            pointArr[1] = new Point(rect.getWidth() / 2.0f + startX, startY);
            pointArr[2] = new Point(rect.getWidth() + startX, rect.getHeight() - stemLength + startY);
            pointArr[3] = new Point((rect.getWidth() - stemWidth) / 2.0f + stemWidth + startX, rect.getHeight() - stemLength + startY);
            pointArr[4] = new Point((rect.getWidth() - stemWidth) / 2.0f + stemWidth + startX, rect.getHeight() + startY);
            pointArr[5] = new Point((rect.getWidth() - stemWidth) / 2.0f + startX, rect.getHeight() + startY);
            pointArr[6] = new Point((rect.getWidth() - stemWidth) / 2.0f + startX, rect.getHeight() - stemLength + startY);
        } else if (i == 2) {
            pointArr[0] = new Point(startX + (rect.getWidth() - stemWidth) / 2.0f, startY);
            pointArr[1] = new Point(startX + (rect.getWidth() - stemWidth) / 2.0f + stemWidth, startY);
            pointArr[2] = new Point(startX + (rect.getWidth() - stemWidth) / 2.0f + stemWidth, startY + stemLength);
            pointArr[3] = new Point(startX + rect.getWidth(), startY + stemLength);
            pointArr[4] = new Point(startX + rect.getWidth() / 2.0f, rect.getHeight() + startY);
            pointArr[5] = new Point(startX, startY + stemLength);
            pointArr[6] = new Point(startX + (rect.getWidth() - stemWidth) / 2.0f, stemLength + startY);
        } else if (i == 3) {
            pointArr[0] = new Point(startX + (rect.getWidth() - stemWidth) / 2.0f, startY);
            pointArr[1] = new Point(startX + (rect.getWidth() - stemWidth) / 2.0f + stemWidth, startY);
            pointArr[2] = new Point(startX + (rect.getWidth() - stemWidth) / 2.0f + stemWidth, startY + stemLength);
            pointArr[3] = new Point(startX + rect.getWidth(), startY + stemLength);
            pointArr[4] = new Point(startX + rect.getWidth() / 2.0f, rect.getHeight() + startY);
            pointArr[5] = new Point(startX, startY + stemLength);
            pointArr[6] = new Point(startX + (rect.getWidth() - stemWidth) / 2.0f, stemLength + startY);
        } else if (i == 4) {
            pointArr[0] = new Point(startX, rect.getHeight() - stemLength + startY);
            pointArr[1] = new Point(startX + rect.getWidth() / 2.0f, startY);
            pointArr[2] = new Point(startX + rect.getWidth(), rect.getHeight() - stemLength + startY);
            pointArr[3] = new Point(startX + (rect.getWidth() - stemWidth) / 2.0f + stemWidth, rect.getHeight() - stemLength + startY);
            pointArr[4] = new Point(startX + (rect.getWidth() - stemWidth) / 2.0f + stemWidth, rect.getHeight() + startY);
            pointArr[5] = new Point(startX + (rect.getWidth() - stemWidth) / 2.0f, rect.getHeight() + startY);
            pointArr[6] = new Point(startX + (rect.getWidth() - stemWidth) / 2.0f, rect.getHeight() - stemLength + startY);
        }
        // Joins the seven points in order and back to the first, closing the outline.
        pathBuilder.addSegment(pointArr[0], pointArr[1]);
        pathBuilder.addSegment(pointArr[1], pointArr[2]);
        pathBuilder.addSegment(pointArr[2], pointArr[3]);
        pathBuilder.addSegment(pointArr[3], pointArr[4]);
        pathBuilder.addSegment(pointArr[4], pointArr[5]);
        pathBuilder.addSegment(pointArr[5], pointArr[6]);
        pathBuilder.addSegment(pointArr[6], pointArr[0]);
        pathBuilder.close();
        pathBuilder.close();
        return pathBuilder;
    }
}
