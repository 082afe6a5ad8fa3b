/*
 * Draws a capsule-like outline: two half ellipses, each 0.3 of the box width wide, joined by top
 * and bottom lines, with the shape chosen by the element's scaleFactor. Text is painted in the
 * middle two thirds of the box, away from the curved ends.
 */
package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * Builds a path of two half arcs joined by lines.
 */
class ArcPathBuilder extends ShapeRenderer {

    ArcPathBuilder(Canvas canvas2, float x, float y, ShapeNode2 asl) {
        super(canvas2, x, y, asl);
    }

    /**
     * Narrows the box to its middle two thirds.
     * @param r rectangle
     * @return the adjusted rect
     */
    private Rect shrink(Rect r) {
        // Example: x 0 and width 90 give x 15 and width 60.
        float x2 = r.getX() + r.getWidth() / 6.0F;
        float y2 = r.getY();
        float w2 = 2.0F * r.getWidth() / 3.0F;
        float h2 = r.getHeight();
        return new Rect(x2, y2, w2, h2);
    }

    @Override
    PathBuilder createPathBuilder(Rect b) {

        float x = b.getX();
        float y = b.getY();
        float wid = b.getWidth();
        float ht = b.getHeight();

        PathBuilder fp = new PathBuilder();

        // Values 1 and 2 draw a left half arc and then a right one sweeping back, while 3 and 4
        // use other arc positions and sweeps. Any other value leaves the builder empty. Example: x
        // 0 and wid 100 give 30-wide ellipses and a top line from 15 to 85.
        switch (this.element.scaleFactor) {
            case 1:
            case 2:
                fp.addArc(x, y, 0.3F * wid, ht, 90.0F, 180.0F);

                float zz = x + 0.15F * wid;
                fp.addLine(zz, y, x + wid * 0.85F, y);

                fp.addArc(x + wid * 0.85F, y, 0.3F * wid, ht, 270.0F, -180.0F);
                fp.addLine(x + wid * 0.85F, y + ht, zz, y + ht);
                break;

            case 3:
            case 4:
                fp.addLine(x, y, x + 0.15F * wid, y);

                fp.addArc(x + wid * 0.7F, y, 0.3F * wid, ht, 270.0F, 180.0F);

                fp.addLine(x + wid * 0.85F, y + ht, x, y + ht);
                fp.addArc(x - 0.15F * wid, y, 0.3F * wid, ht, 90.0F, -180.0F);
                break;
        }

        return fp;
    }

    @Override
    void paintTextIn(Rect rect) {
        rect = this.shrink(rect);

        super.paintTextIn(rect);
    }
}
