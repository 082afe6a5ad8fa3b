/*
 * Draws an element's content box. The box is filled with paint built from the element's event
 * handler; then, when the sizer is non-empty, it is also filled with the sizer's brush, and a
 * horizontal and a vertical line are drawn through its centre.
 */
package app.chart;

import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class DiamondShape2
        extends ElementRenderer {
    DiamondShape2(Canvas canvas, float top, float right, PageLayoutOptions options) {
        super(canvas, top, right, options);
    }


    /**
     * Canvas state is saved first and restored last, so setOption(4, true) is meant to apply only
     * while this element is drawn; the bounds are updated before the restore.
     */
    @Override
    void drawElement() {
        GraphicsState state = this.canvas.saveState();
        this.canvas.setOption(4, true);
        Brush brush = TextLayoutUtil.createBrush(this.element.getSizer());
        Rect rect = new Rect(this.originX, this.originY, this.element.getContentWidth(), this.element.getContentHeight());
        if (!this.element.getEventHandler().isEmpty()) {
            PathBuilder path = new PathBuilder();
            path.addRect(rect);
            ClipPainter painter = TextLayoutUtil.createFillPaint(this.element.getEventHandler(), path);
            this.canvas.fill(painter, rect);
        }
        if (!this.element.getSizer().isEmpty()) {
            // The points are the midpoints of the left, top, right and bottom edges, and the lines
            // join 0 to 2 and 1 to 3; for example, a 10x6 box at (0,0) gives (0,3)-(10,3) and
            // (5,0)-(5,6).
            Point[] corners = {new Point(rect.getLeft(), (rect.getTop() + rect.getBottom()) / 2.0F), new Point((rect.getLeft() + rect.getRight()) / 2.0F, rect

                    .getTop()), new Point(rect.getRight(), (rect.getTop() + rect.getBottom()) / 2.0F), new Point((rect.getLeft() + rect.getRight()) / 2.0F, rect
                    .getBottom())};

            this.canvas.fillRect(brush, rect);
            this.canvas.drawLine(brush, corners[0], corners[2]);
            this.canvas.drawLine(brush, corners[1], corners[3]);
        }
        super.updateBounds();
        this.canvas.restoreState(state);
    }


    /**
     * The label rectangle passes through BoundsAdjuster before the base renderer draws it.
     */
    @Override
    void drawLabel(Rect rect) {
        rect = BoundsAdjuster.adjust(rect);
        super.drawLabel(rect);
    }
}
