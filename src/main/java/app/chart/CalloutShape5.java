/*
 * Builds the outline of a left- or right-pointing block arrow inside the given rectangle as a path
 * of seven points. createPathBuilder first derives the shaft thickness and the shaft's horizontal
 * length. These come from zero, one or two adjustment entries in the element's pattern, or from
 * fixed fractions of the rectangle when entries are absent. It then places the outline points from
 * startX and startY, with the element's scaleFactor acting as the direction code. Two sizes with a
 * shaft of no thickness are drawn instead as three line segments or as a triangle.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class CalloutShape5 extends ShapeRenderer {
    CalloutShape5(Canvas canvas, float x, float y, ShapeNode2 node) {
        super(canvas, x, y, node);
    }

    @Override
    PathBuilder createPathBuilder(Rect rect) {
        // Shaft thickness measured across the rectangle's height; a value of zero or below means
        // the shape has no shaft.
        float shaftWidth;
        // Horizontal extent of the shaft; the head takes the rest of the width.
        float shaftLength;
        // Seven slots hold the full arrow outline, and the two degenerate shapes fill only the
        // first three or four.
        Point[] points = new Point[7];
        PathBuilder path = new PathBuilder();
        // adjustment values are given in 1/21600 of the shape size
        switch (this.element.pattern.items.size()) {
            case 1: {
                // With a single entry, id 327 marks its value as the fraction of the width left to
                // the head; any other id makes it the shaft-inset fraction.
                if (((PathEntry)this.element.pattern.items.get(0)).getId() == 327) {
                    float lengthRatio = NumberParser.toFloat(((PathEntry)this.element.pattern.items.get(0)).getValue()) / 21600.0f;
                    // The default keeps 0.2336574 of the height free above and below the shaft, so
                    // a height of 100 gives 100 - 46.73 = 53.27.
                    shaftWidth = rect.getHeight() - 0.2336574f * rect.getHeight() * 2.0f;
                    shaftLength = rect.getWidth() - lengthRatio * rect.getWidth();
                    break;
                }
                float widthRatio = NumberParser.toFloat(((PathEntry)this.element.pattern.items.get(0)).getValue()) / 21600.0f;
                // The default shaft length is 0.74703705 of the width, for example 149.41 when the
                // width is 200.
                shaftLength = 0.74703705f * rect.getWidth();
                // A value of 10800 gives 10800 / 21600 = 0.5, which leaves a thickness of zero;
                // larger values make it negative.
                shaftWidth = rect.getHeight() - widthRatio * rect.getHeight() * 2.0f;
                break;
            }
            case 2: {
                // Entry 0 is the head fraction and entry 1 the inset fraction, both out of 21600.
                // For example, 5400 on a width of 200 gives a head of 50 and a shaftLength of 150.
                float lengthRatio = NumberParser.toFloat(((PathEntry)this.element.pattern.items.get(0)).getValue()) / 21600.0f;
                float widthRatio = NumberParser.toFloat(((PathEntry)this.element.pattern.items.get(1)).getValue()) / 21600.0f;
                shaftWidth = rect.getHeight() - widthRatio * rect.getHeight() * 2.0f;
                shaftLength = rect.getWidth() - lengthRatio * rect.getWidth();
                break;
            }
            // No entries, or more than two, fall back to both default fractions.
            default: {
                shaftWidth = rect.getHeight() - 0.2336574f * rect.getHeight() * 2.0f;
                shaftLength = 0.74703705f * rect.getWidth();
            }
        }
        // A zero-thickness shaft with a head fraction of 0, so that shaftLength equals the width,
        // is drawn as three unclosed segments that meet at the middle of the right edge.
        if (shaftWidth <= 0.0f && shaftLength == rect.getWidth()) {
            points[0] = new Point(this.startX, this.startY + rect.getHeight() / 2.0f);
            points[1] = new Point(this.startX + rect.getWidth(), this.startY);
            points[2] = new Point(this.startX + rect.getWidth(), this.startY + rect.getHeight() / 2.0f);
            points[3] = new Point(this.startX + rect.getWidth(), this.startY + rect.getHeight());
            path.addLine(points[0], points[2]);
            path.addLine(points[1], points[2]);
            path.addLine(points[2], points[3]);
            return path;
        }
        // With no shaft at all, the shape is a triangle with its tip at the middle of the left
        // edge for directions 1 and 2, and of the right edge otherwise.
        if (shaftWidth <= 0.0f && shaftLength <= 0.0f) {
            boolean pointsLeft = this.element.scaleFactor == 1 || this.element.scaleFactor == 2;
            points[0] = new Point(pointsLeft ? this.startX + rect.getWidth() : this.startX, this.startY);
            points[1] = new Point(pointsLeft ? this.startX : this.startX + rect.getWidth(), this.startY + rect.getHeight() / 2.0f);
            points[2] = new Point(pointsLeft ? this.startX + rect.getWidth() : this.startX, this.startY + rect.getHeight());
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            path.addLine(points[2], points[0]);
            return path;
        }
        // Directions 1 and 2 build the same left-pointing outline, and 3 and 4 the same
        // right-pointing one. The shaft is centred vertically, with its edges (h - shaftWidth) / 2
        // from the top and the bottom.
        switch (this.element.scaleFactor) {
            case 1: {
                // The outline starts at the tip on the left middle. It goes up to the head's top
                // corner at x = w - shaftLength and in to the shaft's top edge. It runs along that
                // edge to the right edge, down, and back along the bottom edge to the head's
                // bottom corner.
                points[0] = new Point(this.startX, this.startY + rect.getHeight() / 2.0f);
                points[1] = new Point(this.startX + (rect.getWidth() - shaftLength), this.startY);
                points[2] = new Point(this.startX + (rect.getWidth() - shaftLength), this.startY + (rect.getHeight() - shaftWidth) / 2.0f);
                points[3] = new Point(this.startX + rect.getWidth(), this.startY + (rect.getHeight() - shaftWidth) / 2.0f);
                points[4] = new Point(this.startX + rect.getWidth(), this.startY + ((rect.getHeight() - shaftWidth) / 2.0f + shaftWidth));
                points[5] = new Point(this.startX + (rect.getWidth() - shaftLength), this.startY + (rect.getHeight() - (rect.getHeight() - shaftWidth) / 2.0f));
                points[6] = new Point(this.startX + (rect.getWidth() - shaftLength), this.startY + rect.getHeight());
                break;
            }
            case 2: {
                points[0] = new Point(this.startX, this.startY + rect.getHeight() / 2.0f);
                points[1] = new Point(this.startX + (rect.getWidth() - shaftLength), this.startY);
                points[2] = new Point(this.startX + (rect.getWidth() - shaftLength), this.startY + (rect.getHeight() - shaftWidth) / 2.0f);
                points[3] = new Point(this.startX + rect.getWidth(), this.startY + (rect.getHeight() - shaftWidth) / 2.0f);
                points[4] = new Point(this.startX + rect.getWidth(), this.startY + ((rect.getHeight() - shaftWidth) / 2.0f + shaftWidth));
                points[5] = new Point(this.startX + (rect.getWidth() - shaftLength), this.startY + (rect.getHeight() - (rect.getHeight() - shaftWidth) / 2.0f));
                points[6] = new Point(this.startX + (rect.getWidth() - shaftLength), this.startY + rect.getHeight());
                break;
            }
            case 3: {
                // This is the mirror image: the shaft runs from the left edge to x = shaftLength,
                // the head's corners sit at the top and bottom there, and the tip is at the right
                // middle.
                points[0] = new Point(this.startX, this.startY + (rect.getHeight() - shaftWidth) / 2.0f);
                points[1] = new Point(this.startX + shaftLength, this.startY + (rect.getHeight() - shaftWidth) / 2.0f);
                points[2] = new Point(this.startX + shaftLength, this.startY);
                points[3] = new Point(this.startX + rect.getWidth(), this.startY + rect.getHeight() / 2.0f);
                points[4] = new Point(this.startX + shaftLength, this.startY + rect.getHeight());
                points[5] = new Point(this.startX + shaftLength, this.startY + (rect.getHeight() - (rect.getHeight() - shaftWidth) / 2.0f));
                points[6] = new Point(this.startX, this.startY + (rect.getHeight() - (rect.getHeight() - shaftWidth) / 2.0f));
                break;
            }
            case 4: {
                points[0] = new Point(this.startX, this.startY + (rect.getHeight() - shaftWidth) / 2.0f);
                points[1] = new Point(this.startX + shaftLength, this.startY + (rect.getHeight() - shaftWidth) / 2.0f);
                points[2] = new Point(this.startX + shaftLength, this.startY);
                points[3] = new Point(this.startX + rect.getWidth(), this.startY + rect.getHeight() / 2.0f);
                points[4] = new Point(this.startX + shaftLength, this.startY + rect.getHeight());
                points[5] = new Point(this.startX + shaftLength, this.startY + (rect.getHeight() - (rect.getHeight() - shaftWidth) / 2.0f));
                points[6] = new Point(this.startX, this.startY + (rect.getHeight() - (rect.getHeight() - shaftWidth) / 2.0f));
            }
        }
        // The seven segments join the points in order, and the last one returns to the tip before
        // close() finishes the outline.
        path.addLine(points[0], points[1]);
        path.addLine(points[1], points[2]);
        path.addLine(points[2], points[3]);
        path.addLine(points[3], points[4]);
        path.addLine(points[4], points[5]);
        path.addLine(points[5], points[6]);
        path.addLine(points[6], points[0]);
        path.close();
        return path;
    }
}
