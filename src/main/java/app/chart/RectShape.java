/*
 * Paints a rectangle shape at the renderer's origin. It draws a fill when the child helper is not
 * none, then a stroked outline with a horizontal and a vertical line through the centre when the
 * spacing helper is not none, then the text. The canvas state is saved first and restored last, so
 * flag 4 and any other canvas changes stay local to this shape.
 */
package app.chart;

import app.image.codec.Brush;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;

class RectShape extends ShapeRenderer {
    RectShape(Canvas canvas, float x, float y, ShapeNode2 node) {
        super(canvas, x, y, node);
    }

    @Override
    void paintAll() {
        GraphicsState state = this.canvas.save();
        this.canvas.setFlag(4, true);
        Brush brush = ShapeFactory.buildStroke(this.element.getSpacingHelper());
        Rect rect = new Rect(this.originX, this.originY, this.element.getWidth(), this.element.getHeight());
        if (!this.element.getChildHelper().isNone()) {
            PathBuilder pathBuilder = new PathBuilder();
            pathBuilder.addRect(rect);
            ClipPainter painter = ShapeFactory.fillPaint(this.element.getChildHelper(), pathBuilder);
            this.canvas.fill(painter, rect);
        }
        if (!this.element.getSpacingHelper().isNone()) {
            // outline plus a horizontal and a vertical line through the middle
            Point[] points = {new Point(rect.getX(), (rect.getY() + rect.getBottom()) / 2.0f), new Point((rect.getX() + rect.getRight()) / 2.0f, rect.getY()), new Point(rect.getRight(), (rect.getY() + rect.getBottom()) / 2.0f), new Point((rect.getX() + rect.getRight()) / 2.0f, rect.getBottom())};
            this.canvas.drawRect(brush, rect);
            // Example: for a rect at (0, 0) sized 10 by 20, the points are (0, 10), (5, 0), (10,
            // 10) and (5, 20), so the two lines cross at (5, 10).
            this.canvas.drawLine(brush, points[0], points[2]);
            this.canvas.drawLine(brush, points[1], points[3]);
        }
        super.paintText();
        this.canvas.restore(state);
    }

    @Override
    void paintTextIn(Rect rect) {
        // Text is laid out inside the rectangle after InsetCalculator shrinks it.
        super.paintTextIn(InsetCalculator.inset(rect));
    }
}
