/*
 * Builds an outline of two horizontal bands crossed by a slanted band, sized from the fill
 * rectangle and three adjust values, on a canvas that the constructor may first flip. createPaint
 * computes the points, returns them as a path and stores the rectangle spanning both bands in
 * textBox. clampToBox returns that box, so it is useful only after createPaint has run; before
 * that it returns the empty Rect set in the constructor.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.common.util.geom.path.PathBuilder;

class ShapePage extends ElementRenderer {
    private Rect textBox;

    ShapePage(Canvas canvas, float initialX, float initialY, PageLayoutOptions element) {
        super(canvas, initialX, initialY, element);
        textBox = new Rect();

        // Flip vertically (2), both ways (3) or horizontally (4); other modes draw as is
        int mode = this.element.columnSpan;
        // Each matrix maps back into the border bounds: in mode 2, with height 100, y 30 becomes
        // -30 + 100 = 70.
        AffineTransform t = null;
        if (mode == 2) {
            t = new AffineTransform(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, this.element.getBorderBounds().getHeight());
        } else if (mode == 3) {
            t = new AffineTransform(-1.0f, 0.0f, 0.0f, -1.0f, this.element.getBorderBounds().getWidth(), this.element.getBorderBounds().getHeight());
        } else if (mode == 4) {
            t = new AffineTransform(-1.0f, 0.0f, 0.0f, 1.0f, this.element.getBorderBounds().getWidth(), 0.0f);
        } else {
            return;
        }

        // Only the three flip modes get here; any other mode returns above and leaves the canvas
        // untouched.
        this.canvas.reset();
        this.canvas.applyTransform(t);
    }

    @Override
    PathBuilder createPaint(Rect fillRect) {
        PathBuilder p = new PathBuilder();

        float adjustment;
        float secondaryAdjustment;
        float rotation;
        float scaleFactor;

        // Adjust values come from the style, otherwise the defaults apply
        if (this.element.getStyleRef() != null && this.element.getStyleRef().values.size() > 0) {
            // A missing value takes its default. Lengths are in 1/100000 of the content height and
            // the angle in 1/60000 degree, so 6600000 gives 110 degrees.
            adjustment = (NumberParser.parseFloat(this.element.getStyleRef().values.get(0)) * this.element.getContentHeight()) / 100000.0f;
            rotation = this.element.getStyleRef().values.size() > 1 ? NumberParser.parseFloat(this.element.getStyleRef().values.get(1)) / 60000.0f : 110.0f;
            scaleFactor = ((this.element.getStyleRef().values.size() > 2 ? NumberParser.parseFloat(this.element.getStyleRef().values.get(2)) : 11759.0f) * this.element.getContentHeight()) / 100000.0f;
        } else {
            // With content height 1000 the defaults give an adjustment of 235.2 and a scaleFactor
            // of 117.59.
            adjustment = (23520.0f * this.element.getContentHeight()) / 100000.0f;
            rotation = 110.0f;
            scaleFactor = (11759.0f * this.element.getContentHeight()) / 100000.0f;
        }

        float theta;

        // The angle is folded to at most 90 degrees, so the default of 110 gives a theta of 70
        // degrees; the later branches on rotation pick which way the band leans.
        if (rotation < 90.0f)
            theta = (float)AngleMath.toRadians(rotation);
        else
            theta = (float)AngleMath.toRadians(180.0f - rotation);

        // The horizontal bands run from 13.5% of the width in from the left to the same distance
        // from the right: a width of 200 gives 27 to 173.
        float h1 = 0.135f * fillRect.getWidth();
        float w1 = fillRect.getWidth() - h1;

        // y1 is the top of the upper band, with the leftover height split equally above and below,
        // and y2 works out to y1 + 2 * adjustment + scaleFactor. With height 1000, adjustment
        // 235.2 and scaleFactor 117.59, y1 = 206.005 and y2 = 793.995.
        float y1 = (fillRect.getHeight() - 2.0f * adjustment - scaleFactor) / 2.0f;
        float y2 = fillRect.getHeight() - y1;
        // These are components of the band thickness along the slant; in the points below dx1 is
        // applied as a vertical offset and dy1 as a horizontal one.
        float dx1 = (float)(adjustment * Math.cos(theta));
        float dy1 = (float)(adjustment * Math.sin(theta));

        float topInset = y1 - dx1;
        // Dividing a rise by tan(theta) gives the horizontal run of the slanted band over that
        // rise: at 70 degrees (tan about 2.747) a rise of 100 runs about 36.4.
        float x1 = (float)(((y1 - dx1) / Math.tan(theta)));
        float x2 = (float)(((fillRect.getHeight() - y1) / Math.tan(theta)));
        // y3 is the left margin that centres the slanted band, splitting equally the width not
        // taken by dy1 and x2.
        float y3 = (fillRect.getWidth() - dy1 - x2) / 2.0f;

        float cx1,cx2, cx3, cx4, cx5, cx6, cx7, cx8;

        // cx1 to cx5 are measured back from the right margin at width - y3, and cx6 to cx8 forward
        // from the left margin y3, each at the height of a band edge.
        if (rotation < 90.0f) {
            cx1 = (fillRect.getWidth() - y3 - ((2.0f * adjustment + scaleFactor + topInset)/ (float)Math.tan(theta)));
            cx2 = (fillRect.getWidth() - y3 - ((adjustment + topInset + scaleFactor)/ (float)Math.tan(theta)));
            cx3 = (fillRect.getWidth() - y3 - ((adjustment + topInset)/ (float)Math.tan(theta)));
            cx4 = (fillRect.getWidth() - y3 - ((topInset)/ (float)Math.tan(theta)));
            cx5 = (fillRect.getWidth() - y3);
            cx6 = y3 + ((2.0f * adjustment + topInset + scaleFactor)/ (float)Math.tan(theta));
            cx7 = y3 + (adjustment + topInset + scaleFactor)/ (float)Math.tan(theta);
            cx8 = y3 + (adjustment + topInset)/ (float)Math.tan(theta);
        } else {
            cx1 = (fillRect.getWidth() - y3 - x1);
            cx2 = (fillRect.getWidth() - y3 - ((adjustment + topInset)/ (float)Math.tan(theta)));
            cx3 = (fillRect.getWidth() - y3 - ((adjustment + topInset +scaleFactor)/ (float)Math.tan(theta)));
            cx4 = (fillRect.getWidth() - y3 - ((2.0f * adjustment + topInset + scaleFactor)/ (float)Math.tan(theta)));
            cx5 = (fillRect.getWidth() - y3 - ((2.0f * adjustment + topInset + scaleFactor + y1)/ (float)Math.tan(theta)));
            cx6 = y3 + ((2.0f * adjustment + topInset + scaleFactor)/  (float)Math.tan(theta));
            cx7 = y3 + ((adjustment + topInset +scaleFactor)/ (float)Math.tan(theta));
            cx8 = y3 + ((adjustment + topInset)/ (float)Math.tan(theta));
        }

        // Only the width and height come from fillRect; the points are placed relative to the
        // renderer's initialX and initialY.
        Point[] points = new Point[20];

        // With zero or negative band thickness no outline is added, so the returned path stays
        // empty and textBox becomes an empty Rect.
        if (!(adjustment <= 0.0f)) {
            // Points 0, 5, 6, 9, 10, 15, 16 and 19 are band corners at x = h1 or w1; the others
            // trace where the slanted band crosses or caps each band edge.
            if (rotation < 90.0f) {
                points[0] = new Point(initialX + h1, initialY + y1);
                points[1] = new Point(initialX + y3 + x1, initialY + y1);
                points[2] = new Point(initialX + y3, initialY + dx1);
                points[3] = new Point(initialX + y3 + dy1, initialY);
                points[4] = new Point(initialX + cx1 + x1, initialY + y1);
                points[5] = new Point(initialX + w1, initialY + y1);
                points[6] = new Point(initialX + w1, initialY + y1 + adjustment);
                points[7] = new Point(initialX + cx2 + x1, initialY + y1 + adjustment);
                points[8] = new Point(initialX + cx3 + x1, initialY + y1 + adjustment + scaleFactor);
                points[9] = new Point(initialX + w1, initialY + y1 + adjustment + scaleFactor);
                points[10] = new Point(initialX + w1, initialY + y1 + 2.0f * adjustment + scaleFactor);
                points[11] = new Point(initialX + cx4 + x1, initialY + y1 + 2.0f * adjustment + scaleFactor);
                points[12] = new Point(initialX + cx5 + x1, initialY + fillRect.getHeight() - dx1);
                points[13] = new Point(initialX + fillRect.getWidth() - y3 - dy1 + x1, initialY + fillRect.getHeight());
                points[14] = new Point(initialX + cx6, initialY + y2);
                points[15] = new Point(initialX + h1, initialY + y2);
                points[16] = new Point(initialX + h1, initialY + y1 + adjustment + scaleFactor);
                points[17] = new Point(initialX + cx7, initialY + y1 + adjustment + scaleFactor);
                points[18] = new Point(initialX + cx8, initialY + y1 + adjustment);
                points[19] = new Point(initialX + h1, initialY + y1 + adjustment);
            } else {
                points[0] = new Point(initialX + h1, initialY + y1);
                points[1] = new Point(initialX + cx6 - x1, initialY + y1);
                points[2] = new Point(initialX + y3 + x2, initialY);
                points[3] = new Point(initialX + y3 + x2 + dy1, initialY + dx1);
                points[4] = new Point(initialX + cx1, initialY + y1);
                points[5] = new Point(initialX + w1, initialY + y1);
                points[6] = new Point(initialX + w1, initialY + y1 + adjustment);
                points[7] = new Point(initialX + cx2, initialY + y1 + adjustment);
                points[8] = new Point(initialX + cx3, initialY + y1 + adjustment + scaleFactor);
                points[9] = new Point(initialX + w1, initialY + y1 + adjustment + scaleFactor);
                points[10] = new Point(initialX + w1, initialY + y1 + 2.0f * adjustment + scaleFactor);
                points[11] = new Point(initialX + cx4, initialY + y1 + 2.0f * adjustment + scaleFactor);
                points[12] = new Point(initialX + cx5, initialY + fillRect.getHeight());
                points[13] = new Point(initialX + y3 - x1, initialY + fillRect.getHeight() - dx1);
                points[14] = new Point(initialX + y3, initialY + y2);
                points[15] = new Point(initialX + h1, initialY + y2);
                points[16] = new Point(initialX + h1, initialY + y1 + adjustment + scaleFactor);
                points[17] = new Point(initialX + cx8 - x1, initialY + y1 + adjustment + scaleFactor);
                points[18] = new Point(initialX + cx7 - x1, initialY + y1 + adjustment);
                points[19] = new Point(initialX + h1, initialY + y1 + adjustment);
            }

            // The outline stays open between points 14 and 15
            p.addLine(points[0], points[1]);
            p.addLine(points[1], points[2]);
            p.addLine(points[2], points[3]);
            p.addLine(points[3], points[4]);
            p.addLine(points[4], points[5]);
            p.addLine(points[5], points[6]);
            p.addLine(points[6], points[7]);
            p.addLine(points[7], points[8]);
            p.addLine(points[8], points[9]);
            p.addLine(points[9], points[10]);
            p.addLine(points[10], points[11]);
            p.addLine(points[11], points[12]);
            p.addLine(points[12], points[13]);
            p.addLine(points[13], points[14]);

            p.addLine(points[15], points[16]);
            p.addLine(points[16], points[17]);
            p.addLine(points[17], points[18]);
            p.addLine(points[18], points[19]);
            p.addLine(points[19], points[0]);
            p.close();
            // The text box spans both bands, from point 0 to point 5 across and from y1 to y2
            // down, so the example above gives a box of 146 by 587.99.
            textBox = new Rect(points[0].getX(), points[0].getY(), points[5].getX() - points[0].getX(), points[15].getY() - points[0].getY());
        } else {
            textBox = new Rect();
        }

        return p;
    }

    @Override
    Rect clampToBox(Rect fillRectIn) {
        return textBox;
    }
}
