/*
 * Lays out a text area whose box is a plain rectangle. The content rectangle shrinks by half the
 * sizer width on each side, and for sideways rotation the box is turned a quarter turn about its
 * center before the label is drawn into it.
 */
package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class RotatedTextLayout extends ElementRenderer
{
    RotatedTextLayout(final Canvas ca, final float top, final float bottom, final PageLayoutOptions elementData) {
        super(ca, top, bottom, elementData);
    }
    
    @Override
    PathBuilder createPaint(final Rect r) {
        final PathBuilder path = new PathBuilder();
        path.addRect(r);
        return path;
    }
    
    @Override
    void updateBounds() {
        Rect r = BoundsAdjuster.toRect(this.element.getContentRect());
        if (!this.element.getSizer().isEmpty()) {
            // A negative inflate pulls every edge in: a sizer width of 2 moves each side in by 1.
            r.inflate(-(this.element.getSizer().getWidth() / 2.0f), -(this.element.getSizer().getWidth() / 2.0f));
        }
        if (this.element.isSidewaysRotation()) {
            // rotate the box by a quarter turn around its center
            if (r.getWidth() > r.getHeight()) {
                // Width 100 and height 40 move x right by 30 and y up by 30; after the swap below,
                // the 40 by 100 box keeps the same center.
                r.setX(r.getX() + (r.getWidth() - r.getHeight()) / 2.0f);
                r.setY(r.getY() - (r.getWidth() - r.getHeight()) / 2.0f);
            }
            else {
                r.setX(r.getX() - (r.getHeight() - r.getWidth()) / 2.0f);
                r.setY(r.getY() + (r.getHeight() - r.getWidth()) / 2.0f);
            }
            final float temp = r.getWidth();
            r.setWidth(r.getHeight());
            r.setHeight(temp);
        }
        this.drawLabel(r);
    }
}
