package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * Builds a closed ten-sided path.
 */
class ShapeBuilder3 extends ElementRenderer {

    ShapeBuilder3(Canvas canvas2, float xbb, float ybb, PageLayoutOptions asl) {
        super(canvas2, xbb, ybb, asl);
    }

    /**
     * Makes a closed path through ten points on the box.
     *
     * @param r the bounding box
     * @return the path for the shape
     */
    @Override
    PathBuilder createPaint(Rect r) {
        PathBuilder fp = new PathBuilder();

        // Position comes from initialX and initialY; r supplies only width and height.
        float xbb2 = this.initialX;
        float ybb2 = this.initialY;
        float myw = r.getWidth();
        float myh = r.getHeight();

        // Points run from the top edge round the right side. The 0.1 and 0.19 margins match the
        // inset in clampToBox.
        Point[] cmap = new Point[] { 
                new Point(xbb2 + 0.34F * myw, ybb2),
                new Point(xbb2 + 0.66F * myw, ybb2),
                new Point(xbb2 + 0.9F * myw, ybb2 + 0.19F * myh),
                new Point(xbb2 + myw, ybb2 + 0.5F * myh),
                new Point(xbb2 + 0.9F * myw, ybb2 + 0.81F * myh),
                new Point(xbb2 + 0.66F * myw, ybb2 + myh),
                new Point(xbb2 + 0.34F * myw, ybb2 + myh),
                new Point(xbb2 + 0.1F * myw, ybb2 + 0.81F * myh),
                new Point(xbb2, ybb2 + 0.5F * myh),
                new Point(xbb2 + 0.1F * myw, ybb2 + 0.19F * myh) 
        };

        fp.addSegment(cmap[0], cmap[1]);
        fp.addSegment(cmap[1], cmap[2]);
        fp.addSegment(cmap[2], cmap[3]);
        fp.addSegment(cmap[3], cmap[4]);
        fp.addSegment(cmap[4], cmap[5]);
        fp.addSegment(cmap[5], cmap[6]);
        fp.addSegment(cmap[6], cmap[7]);
        fp.addSegment(cmap[7], cmap[8]);
        fp.addSegment(cmap[8], cmap[9]);
        fp.addSegment(cmap[9], cmap[0]);

        fp.closeFigure();
        return fp;
    }

    /**
     * Shrinks the box by 10% of its width and 19% of its height on each side.
     *
     * @param myr the bounding box, changed in place
     * @return the clamped box
     */
    @Override
    Rect clampToBox(Rect myr) {
        // A 100 by 100 box becomes x + 10, y + 19, 80 by 62. That is the rectangle spanned by the
        // vertices at 0.1/0.9 and 0.19/0.81.
        float xmar = 0.1F * myr.getWidth();
        float ymar = 0.19F * myr.getHeight();
        myr.setX(myr.getX() + xmar);
        myr.setY(myr.getY() + ymar);
        myr.setWidth(myr.getWidth() - 2.0F * xmar);
        myr.setHeight(myr.getHeight() - 2.0F * ymar);
        return super.clampToBox(myr);
    }    
}
