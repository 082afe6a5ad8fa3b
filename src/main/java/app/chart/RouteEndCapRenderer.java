/*
 * Paints a brace-like outline inside the element's outer rectangle: a top arc, a straight run, two
 * arcs meeting at a middle point, another straight run and a bottom arc. dx1 is half the height of
 * each arc's box and dy1 is the middle point's offset from the top; both default from the height
 * and can be overridden by the element's adjust values. scaleFactor picks the side on which the
 * middle point sits, and the fill and the stroke are each drawn only when their format is set.
 * Text is painted last, before the saved canvas state is restored.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class RouteEndCapRenderer extends ShapeRenderer {
    RouteEndCapRenderer(Canvas g, float x, float y, ShapeNode2 sp) {
        super(g, x, y, sp);
    }

    @Override
    void paintAll() {
        float x = this.originX;
        float y = this.originY;
        float w = this.element.getOuterRect().getWidth();
        float l = this.element.getOuterRect().getHeight();
        // r is the element width; each arc box is r wide, and the vertical runs sit at x + r/2.
        float r = w;
        // By default dx1 is a tenth of the height and dy1 half of it, so a shape 120 high gets 12
        // and 60.
        float dx1 = l / 10.0f;
        float dy1 = 3.0f * l / 6.0f;
        GraphicsState old = this.canvas.saveState();
        this.canvas.setHint(4, true);
        Rect r2 = new Rect(this.originX, this.originY, w, l);
        ClipPainter cp = ShapeFactory.fillShape(this.element.getChildHelper(), r2);
        Brush stroke = ShapeFactory.buildStroke(this.element.getSpacingHelper());

        // Adjust values are given in 1/21600 of the shape height.
        PathBuilder gp;
        // Two adjust values set dx1 and then dy1 in order; a single value sets dx1 when its type
        // is 327 or dy1 when it is 328. With l = 200, a value of 5400 gives 50.
        if (this.element.pattern.items.size() == 2) {
            dx1 = (NumberParser.toFloat(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) * l) / 21600.0f;
            dy1 = (NumberParser.toFloat(Integer.valueOf(((PathEntry) this.element.pattern.items.get(1)).getValue())) * l) / 21600.0f;
        } else if (this.element.pattern.items.size() == 1) {
            if (((PathEntry) this.element.pattern.items.get(0)).getType() == 327) {
                dx1 = (NumberParser.toFloat(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) * l) / 21600.0f;
            }
            if (((PathEntry) this.element.pattern.items.get(0)).getType() == 328) {
                dy1 = (NumberParser.toFloat(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) * l) / 21600.0f;
            }
        }
        // Any scaleFactor other than 1 to 4 draws no shape, only the text.
        switch (this.element.scaleFactor) {
            case 1:
            case 2:
                // The closed path is filled only when the fill format is not none.
                if (!this.element.getChildHelper().isNone()) {
                    gp = new PathBuilder();
                    gp.arcTo((x + (r / 2.0f)), y, r, 2.0f * dx1, 270.0f, -90.0f);
                    gp.lineTo((x + (r / 2.0f)), y + dx1, (x + (r / 2.0f)), y + dy1 - dx1);
                    gp.arcTo((x - (r / 2.0f)), (y + dy1) - (2.0f * dx1), r, 2.0f * dx1, 0.0f, 90.0f);
                    gp.arcTo((x - (r / 2.0f)), y + dy1, r, 2.0f * dx1, 270.0f, 90.0f);
                    gp.lineTo((x + (r / 2.0f)), y + dy1 + dx1, (x + (r / 2.0f)), (y + l) - dx1);
                    gp.arcTo((x + (r / 2.0f)), (y + l) - (2.0f * dx1), r, 2.0f * dx1, 180.0f, -90.0f);
                    gp.closePath();
                    this.canvas.fillPath(cp, gp);
                }
                // The outline is stroked as four separate arcs and two lines, so unlike the filled
                // path, no closing segment from the bottom back to the top is stroked.
                if (!this.element.getSpacingHelper().isNone()) {
                    this.canvas.drawArc(stroke, x + (r / 2.0f), y, r, 2.0f * dx1, 270.0f, -90.0f);
                    this.canvas.drawArc(stroke, x - (r / 2.0f), y + dy1 - (2.0f * dx1), r, 2.0f * dx1, 0.0f, 90.0f);
                    this.canvas.drawArc(stroke, x - (r / 2.0f), y + dy1, r, 2.0f * dx1, 270.0f, 90.0f);
                    this.canvas.drawArc(stroke, x + (r / 2.0f), (y + l) - (2.0f * dx1), r, 2.0f * dx1, 180.0f, -90.0f);
                    this.canvas.drawLine(stroke, x + (r / 2.0f), y + dx1, (x + (r / 2.0f)), y + dy1 - dx1);
                    this.canvas.drawLine(stroke, x + (r / 2.0f), y + dy1 + dx1, (x + (r / 2.0f)), (y + l) - dx1);
                    break;
                }
                break;
            // The same construction, mirrored: the top and bottom arc boxes are centred on x and
            // the middle ones on x + r, so the middle point lands to the right of the runs.
            case 3:
            case 4:
                if (!this.element.getChildHelper().isNone()) {
                    gp = new PathBuilder();
                    gp.arcTo(x - (r / 2.0f), y, r, 2.0f * dx1, 270.0f, 90.0f);
                    gp.lineTo(x + (r / 2.0f), y + dx1, x + (r / 2.0f), y + dy1 - dx1);
                    gp.arcTo(x + (r / 2.0f), (y + dy1) - (2.0f * dx1), r, 2.0f * dx1, 180.0f, -90.0f);
                    gp.arcTo(x + (r / 2.0f), y + dy1, r, 2.0f * dx1, 270.0f, -90.0f);
                    gp.lineTo(x + (r / 2.0f), y + dy1 + dx1, x + (r / 2.0f), (y + l) - dx1);
                    gp.arcTo(x - (r / 2.0f), (y + l) - (2.0f * dx1), r, 2.0f * dx1, 0.0f, 90.0f);
                    gp.closePath();
                    this.canvas.fillPath(cp, gp);
                }
                if (!this.element.getSpacingHelper().isNone()) {
                    this.canvas.drawArc(stroke, x - (r / 2.0f), y, r, 2.0f * dx1, 270.0f, 90.0f);
                    this.canvas.drawArc(stroke, x + (r / 2.0f), y + dy1 - (2.0f * dx1), r, 2.0f * dx1, 180.0f, -90.0f);
                    this.canvas.drawArc(stroke, x + (r / 2.0f), y + dy1, r, 2.0f * dx1, 270.0f, -90.0f);
                    this.canvas.drawArc(stroke, x - (r / 2.0f), (y + l) - (2.0f * dx1), r, 2.0f * dx1, 0.0f, 90.0f);
                    this.canvas.drawLine(stroke, x + (r / 2.0f), y + dx1, (x + (r / 2.0f)), y + dy1 - dx1);
                    this.canvas.drawLine(stroke, x + (r / 2.0f), y + dy1 + dx1, (x + (r / 2.0f)), (y + l) - dx1);
                    break;
                }
                break;
        }
        // Text is painted before restoreState, so it is drawn with the hint set above still in
        // effect.
        super.paintText();
        this.canvas.restoreState(old);
    }
}
