/*
 * Draws a rectangle with one corner cut off on a diagonal, plus a small triangle set into that
 * corner, at the renderer's initial position and the element's bounds size. The cut length comes
 * from the element's first adjustment value and the corner from its columnSpan. Both shapes are
 * built as point arrays, filled and then stroked, and all of this happens between saving and
 * restoring the canvas state.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class ArrowHeadRenderer extends ElementRenderer {
    ArrowHeadRenderer(Canvas canvas, float initialX, float initialY, PageLayoutOptions element) {
        super(canvas, initialX, initialY, element);
    }

    @Override
    void drawElement() {
        float x = this.initialX;
        float y = this.initialY;
        float width = this.element.getBounds().getWidth();
        float height = this.element.getBounds().getHeight();
        // The first adjustment is read as a fraction of 100000, so a value of 25000 gives 0.25;
        // with no adjustments the ratio is 0.17.
        float ratio = this.element.getAdjustments() != null && this.element.getAdjustments().items.size() > 0
            ? NumberParser.toFloat(this.element.getAdjustments().items.get(0)) / 100000.0F
            : 0.17F;
        Rect bounds = new Rect(x, y, width, height);
        Brush borderBrush = TextLayoutUtil.createBrush(this.element.getSizer());
        // The cut is scaled by the shorter side, so a 200 by 100 box with ratio 0.17 loses 17
        // units along each edge that meets the cut corner.
        float side = ratio * (width > height ? height : width);
        Point p0;
        Point p1;
        Point p2;
        Point p3;
        Point p4;
        Point p5;
        // The state saved here is restored as the method's last step, after drawing and the bounds
        // update.
        GraphicsState state = this.canvas.saveState();
        this.canvas.setRenderingOption(4, true);
        // The outline is the rectangle minus the cut corner, as five points. The head is the
        // triangle made of the two cut points and a third point set in from the missing corner by
        // 0.8 of the cut length on each axis.
        Point[] outline = new Point[5];
        Point[] head = new Point[3];
        // The cut-off corner and its folded part depend on the corner position
        switch (this.element.columnSpan) {
            // Value 1 cuts the bottom-right corner: for the 200 by 100 box with a cut of 17, the
            // cut points are (x+200, y+83) and (x+183, y+100) and the inner point is (x+186.4,
            // y+86.4).
            case 1 -> {
                p0 = new Point(x, y);
                p1 = new Point(x + width, y);
                p2 = new Point(x + width, y + height - side);
                p3 = new Point(x + width - side, y + height);
                p4 = new Point(x, y + height);
                p5 = new Point(x + width - side * 0.8F, y + height - side * 0.8F);
                outline[0] = p0;
                outline[1] = p1;
                outline[2] = p2;
                outline[3] = p3;
                outline[4] = p4;
                head[0] = p2;
                head[1] = p3;
                head[2] = p5;
            }
            // Value 2 cuts the top-right corner, between (x+width-side, y) and (x+width, y+side).
            case 2 -> {
                p0 = new Point(x, y);
                p1 = new Point(x + width - side, y);
                p2 = new Point(x + width, y + side);
                p3 = new Point(x + width, y + height);
                p4 = new Point(x, y + height);
                p5 = new Point(x + width - side * 0.8F, y + side * 0.8F);
                outline[0] = p0;
                outline[1] = p1;
                outline[2] = p2;
                outline[3] = p3;
                outline[4] = p4;
                head[0] = p1;
                head[1] = p2;
                head[2] = p5;
            }
            // Value 3 cuts the top-left corner; the outline starts at the cut point on the top
            // edge, so p0 and p4 bound the cut.
            case 3 -> {
                p0 = new Point(x + side, y);
                p1 = new Point(x + width, y);
                p2 = new Point(x + width, y + height);
                p3 = new Point(x, y + height);
                p4 = new Point(x, y + side);
                p5 = new Point(x + side * 0.8F, y + side * 0.8F);
                outline[0] = p0;
                outline[1] = p1;
                outline[2] = p2;
                outline[3] = p3;
                outline[4] = p4;
                head[0] = p0;
                head[1] = p4;
                head[2] = p5;
            }
            // Value 4 cuts the bottom-left corner, between the bottom-edge point p3 and the
            // left-edge point p4.
            case 4 -> {
                p0 = new Point(x, y);
                p1 = new Point(x + width, y);
                p2 = new Point(x + width, y + height);
                p3 = new Point(x + side, y + height);
                p4 = new Point(x, y + height - side);
                p5 = new Point(x + side * 0.8F, y + height - side * 0.8F);
                outline[0] = p0;
                outline[1] = p1;
                outline[2] = p2;
                outline[3] = p3;
                outline[4] = p4;
                head[0] = p3;
                head[1] = p4;
                head[2] = p5;
            }
        }

        if (!this.element.getEventHandler().isNone()) {
            // The fill paint is created from a path covering the full bounds rectangle, and that
            // one paint fills both the outline and the head.
            PathBuilder path = new PathBuilder();
            path.addRect(bounds);
            ClipPainter paint = TextLayoutUtil.createFillPaint(this.element.getEventHandler(), path);
            this.canvas.fillPolygon(paint, outline);
            this.canvas.fillPolygon(paint, head);
        }

        // The border is stroked after the fill so it lies on top; the outline and the head are
        // stroked separately, so their shared cut edge is drawn twice.
        if (!this.element.getSizer().isNone()) {
            this.canvas.strokePolygon(borderBrush, outline);
            this.canvas.strokePolygon(borderBrush, head);
        }

        super.updateBounds();
        this.canvas.restoreState(state);
    }
}
