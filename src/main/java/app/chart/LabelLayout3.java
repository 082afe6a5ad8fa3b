/*
 * Builds a slanted four-sided outline for a shape and places its label text inside it.
 * createPathBuilder turns the first pattern item into a horizontal offset and, according to
 * scaleFactor, insets the top edge from one side and the bottom edge from the other. paintText
 * then narrows the outer rectangle for the label on the left or the right, depending on the line
 * join style, before drawing the text.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class LabelLayout3 extends ShapeRenderer {

    LabelLayout3(Canvas canvas, float offx, float offy, ShapeNode2 shapenode) {
        super(canvas, offx, offy, shapenode);
    }

    @Override
    PathBuilder createPathBuilder(Rect rectf) {
        PathBuilder path = new PathBuilder();
        float adj = 0.0f;
        if (this.element.pattern.items.size() > 0) {
            // The item value is scaled against the rectangle width: a value of 5400 on a width of
            // 200 gives 5400 * 200 / 21600 = 50.
            adj = NumberParser.toFloat(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue()));
            adj = adj * rectf.getWidth();
            adj /= 21600;
        } else {
            // With no items a fixed fraction of the width is used, so a width of 200 gives an
            // offset of about 50.9.
            adj = rectf.getWidth() * 0.25444445f;
        }
        // A zero or negative offset gives the plain rectangle instead of the slanted outline.
        if (adj <= 0.0f) {
            path.addRect(rectf);
        } else {
            Point[] pts = new Point[4];
            // Cases 1 and 3 build the same outline with the top edge shifted right, and cases 2
            // and 4 the mirror image with the bottom edge shifted right; points are placed from
            // startX and startY, not from the rectangle's own left and top.
            switch (this.element.scaleFactor) {
                case 1:
                    pts[0] = new Point(adj + this.startX, this.startY);
                    pts[1] = new Point(rectf.getWidth() + this.startX, this.startY);
                    pts[2] = new Point(rectf.getWidth() - adj + this.startX, (rectf.getHeight() + this.startY));
                    pts[3] = new Point(this.startX, rectf.getHeight() + this.startY);
                    break;
                case 2:
                    pts[0] = new Point(this.startX, this.startY);
                    pts[1] = new Point(rectf.getWidth() - adj + this.startX, this.startY);
                    pts[2] = new Point(rectf.getWidth() + this.startX, (rectf.getHeight() + this.startY));
                    pts[3] = new Point(adj + this.startX, rectf.getHeight() + this.startY);
                    break;
                case 3:
                    pts[0] = new Point(adj + this.startX, this.startY);
                    pts[1] = new Point(rectf.getWidth() + this.startX, this.startY);
                    pts[2] = new Point(rectf.getWidth() - adj + this.startX, (rectf.getHeight() + this.startY));
                    pts[3] = new Point(this.startX, rectf.getHeight() + this.startY);
                    break;
                case 4:
                    pts[0] = new Point(this.startX, this.startY);
                    pts[1] = new Point(rectf.getWidth() - adj + this.startX, this.startY);
                    pts[2] = new Point(rectf.getWidth() + this.startX, (rectf.getHeight() + this.startY));
                    pts[3] = new Point(adj + this.startX, rectf.getHeight() + this.startY);
                    break;
            }
            path.addLine(pts[0], pts[1]);
            path.addLine(pts[1], pts[2]);
            path.addLine(pts[2], pts[3]);
            path.addLine(pts[3], pts[0]);
        }
        path.finish();
        return path;
    }

    @Override
    void paintText() {
        this.canvas.reset();
        Rect rectf2 = this.element.getOuterRect();
        if (!this.element.getSpacingHelper().isNone()) {
            rectf2.inset(-(this.element.getSpacingHelper().getWidth() / 2f), -(this.element.getSpacingHelper().getWidth() / 2.0f));
        }

        // The text inset is a quarter of the outer width, 50 for a width of 200, independent of
        // the offset used by the outline.
        float val = this.element.getOuterRect().getWidth() / 4.0f;
        float quarter = ShapeFactory.quarter(this.element.getStrokeStyle().getSize());
        if (this.element.getLineJoinStyle() == 7 || this.element.getLineJoinStyle() == 9) {
            // The extra inset from ShapeFactory.quarter applies only when the path helper's left
            // margin truncates to zero; the right-side branch below checks the right margin the
            // same way.
            if ((int) this.element.getPathHelper().getLeft() == 0)
                rectf2.setLeft(rectf2.getLeft() + quarter);
            rectf2.setLeft(rectf2.getLeft() + val);
        } else if (this.element.getLineJoinStyle() == 0 || this.element.getLineJoinStyle() == 8) {
            if ((int) this.element.getPathHelper().getRight() == 0)
                rectf2.setWidth(rectf2.getWidth() - quarter);
            rectf2.setWidth(rectf2.getWidth() - val);
        }

        rectf2.setLeft(rectf2.getLeft() + (float) this.element.getPathHelper().getLeft());
        rectf2.setTop(rectf2.getTop() + (float) this.element.getPathHelper().getTop());

        if (!this.element.getText().equals("\n"))
            ShapeFactory.drawLabel(this.canvas, this.element, rectf2, this.element.getText(), this.element.getOpacityLevel(), this.element.getStrokeStyle(), this.element.getFillStyle(), this.element.getLineJoinStyle(), this.element.getLineCapStyle());
    }
}
