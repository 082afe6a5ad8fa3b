/*
 * Builds a box outline whose four corners are replaced by quarter-circle arcs of a single radius,
 * and shrinks the box handed to the base clamp by an amount tied to that radius. createPaint and
 * clampToBox both obtain the radius from computeRadius, so they always agree on it.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.geom.path.PathBuilder;

class RoundedRectShape extends ElementRenderer
{
    RoundedRectShape(Canvas canvas, float f, float f1, PageLayoutOptions pageelement)
    {
        super(canvas, f, f1, pageelement);
    }

    private float computeRadius(Rect rect)
    {
        // Without style items the radius is 13% of the height; otherwise item 0 is read in
        // 1/100000 of the shorter side, so a 200 by 100 box with 16667 gives 16.667.
        return element.getStyleRef() == null || element.getStyleRef().items.size() <= 0 ? rect.getHeight() * 0.13F : Math.min(rect.getWidth(), rect.getHeight()) * NumberParser.parse(element.getStyleRef().items.get(0)) / 100000F;
    }

    @Override
    PathBuilder createPaint(Rect rect)
    {
        PathBuilder pathbuilder = new PathBuilder();
        Point apoint[] = new Point[8];
        float f = computeRadius(rect);
        // A zero or negative radius gives the plain rectangle instead.
        if(f <= 0.0F)
        {
            pathbuilder.addRect(rect);
            pathbuilder.closeFigure();
            return pathbuilder;
        }
        Size2 size2 = new Size2(2.0F * f, 2.0F * f);
        // This overwrites the caller's rect x and y but leaves its width and height. rect1 becomes
        // the 2f square centred on the corner (initialX, initialY), so its arc joins the two
        // points f away from that corner along each edge.
        rect.setX(initialX + -f);
        rect.setY(initialY + -f);
        Rect rect1 = new Rect(rect.getLocation(), size2);
        apoint[0] = new Point(initialX + f, initialY);
        apoint[1] = new Point(rect.getWidth() - f + initialX, initialY);
        apoint[2] = new Point(rect.getWidth() + initialX, initialY + f);
        apoint[3] = new Point(rect.getWidth() + initialX, rect.getHeight() - f + initialY);
        apoint[4] = new Point(rect.getWidth() - f + initialX, rect.getHeight() + initialY);
        apoint[5] = new Point(initialX + f, rect.getHeight() + initialY);
        apoint[6] = new Point(initialX, rect.getHeight() - f + initialY);
        apoint[7] = new Point(initialX, f + initialY);
        pathbuilder.addLine(apoint[6], apoint[7]);
        pathbuilder.addArc(rect1, 90F, -90F);
        pathbuilder.addLine(apoint[0], apoint[1]);
        // Moving rect1 to maxX, then maxY, then minX centres it on the top-right, bottom-right and
        // bottom-left corners in turn, in step with the order of the lines.
        rect1.setX(rect.getMaxX());
        pathbuilder.addArc(rect1, 180F, -90F);
        pathbuilder.addLine(apoint[2], apoint[3]);
        rect1.setY(rect.getMaxY());
        pathbuilder.addArc(rect1, 270F, -90F);
        pathbuilder.addLine(apoint[4], apoint[5]);
        rect1.setX(rect.getMinX());
        pathbuilder.addArc(rect1, 360F, -90F);
        pathbuilder.addLine(apoint[6], apoint[7]);
        return pathbuilder;
    }

    @Override
    Rect clampToBox(Rect rect)
    {
        float f = computeRadius(rect);
        // Each side is inset by f times sqrt 2 over 2; a radius of 13 insets each side by about
        // 9.19, so width and height each shrink by about 18.38.
        float f1 = (float)Math.sqrt(2D) * f / 2.0F;
        rect.setX(rect.getX() + f1);
        rect.setY(rect.getY() + f1);
        rect.setWidth(rect.getWidth() - 2.0F * f1);
        rect.setHeight(rect.getHeight() - 2.0F * f1);
        return super.clampToBox(rect);
    }
}
