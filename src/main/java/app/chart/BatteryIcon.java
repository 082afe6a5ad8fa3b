/*
 * Draws a shape scaled to the element's bounds: an arrow pointing left along the top, an arrow
 * pointing right along the bottom, and a band between them that bends through small arcs at the
 * horizontal centre. drawElement builds the closed outline and fills it with a paint made from the
 * element's event handler. It then paints that fill into an image, copies the pixels under a small
 * curl region at 85% brightness, and fills the curl path with the darker copy. When the element's
 * sizer is not none, the outline, the curl and a vertical line are stroked. The canvas state is
 * saved first and restored at the end.
 */
package app.chart;

import app.chart.common.util.CastUtils;
import app.chart.common.util.geom.ClipPainter;
import app.chart.core.graphics.ColorGrid;
import app.chart.Painter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.graphics.core.draw.TextMeasurer;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;
import app.image.codec.GeometrySource;
import c.b.a.ac.util.PathUtil;

/**
 * Draws two opposite arrowheads joined by a stepped band; the curl in the middle is filled with a darker copy of the fill.
 */
class BatteryIcon extends ElementRenderer {
    /**
     * Only the origin and options are passed in here; the shape's width and height are read later
     * in drawElement from this.element's bounds.
     */
    BatteryIcon(Canvas canvas, float originX, float originY, PageLayoutOptions options) {
        super(canvas, originX, originY, options);
    }

    @Override
    void drawElement() {
        float left = this.originX;
        float top = this.originY;
        float width = this.element.getBounds().getWidth();
        float height = this.element.getBounds().getHeight();
        // centerX is an absolute x, because left is already added to half the width.
        float centerX = width / 2.0F + left;
        // Every vertical measure comes from arrowHeight. At height 50 it is 42, which gives step
        // 8.4 and arrowLength 25.2; at width 100, barWidth is 6.
        float arrowHeight = 0.84F * height;
        float step = 0.2F * arrowHeight;
        float arrowLength = 0.6F * arrowHeight;
        float barWidth = 0.06F * width;
        // The left arrow covers the top arrowHeight of the bounds and the right arrow covers the
        // bottom arrowHeight, so at height 50 they span 0..42 and 8..50 below top and overlap in
        // the middle.
        Point leftTip = new Point(left, top + arrowHeight / 2.0F);
        Point leftArrowTop = new Point(left + arrowLength, top);
        Point leftArrowShoulder = new Point(left + arrowLength, top + step);
        // The upper edge of the band runs from the left arrow's shoulder at top+step to the
        // centre, arcs over half the bar width, and drops to top+2*step before reaching the right
        // arrow.
        Point upperCenter = new Point(centerX, top + step);
        Point upperCurveEnd = new Point(centerX + barWidth / 2.0F, top + 1.25F * step);
        Point upperBarEnd = new Point(centerX + barWidth / 2.0F, top + step * 2.0F);
        Point rightArrowShoulder = new Point(left + width - arrowLength, top + step * 2.0F);
        Point rightArrowTop = new Point(left + width - arrowLength, height + top - arrowHeight);
        Point rightTip = new Point(left + width, height + top - arrowHeight / 2.0F);
        Point rightArrowBottom = new Point(left + width - arrowLength, height + top);
        // The lower edge of the band mirrors the upper one, measured up from the bottom with the
        // same step, and arcs to the left of centre.
        Point rightArrowInner = new Point(left + width - arrowLength, height + top - step);
        Point lowerCenter = new Point(centerX, height + top - step);
        Point lowerCurveStart = new Point(centerX - barWidth / 2.0F, height + top - 1.5F * step);
        Point lowerBarEnd = new Point(centerX - barWidth / 2.0F, top + arrowHeight - step);
        Point leftArrowInner = new Point(left + arrowLength, top + arrowHeight - step);
        Point leftArrowBottom = new Point(left + arrowLength, top + arrowHeight);
        // The three arc boxes are barWidth wide and step/2 tall, centred on centerX: one at
        // top+step, one directly below it, and one at height+top-1.5*step.
        Rect upperArc = new Rect(centerX - barWidth / 2.0F, top + step, barWidth, step / 2.0F);
        Rect middleArc = new Rect(centerX - barWidth / 2.0F, top + step + step / 2.0F, barWidth, step / 2.0F);
        Rect lowerArc = new Rect(centerX - barWidth / 2.0F, height + top - 1.5F * step, barWidth, step / 2.0F);
        // The state is saved before the option change, so restoreState at the end undoes it
        // together with the path and fill calls.
        GraphicsState savedState = this.canvas.saveState();
        this.canvas.setOption(4, true);
        // The outline is one closed figure: the left tip, the upper band with its arc, the whole
        // right arrow, the lower band with its arc, then back along the lower half of the left
        // arrow.
        PathBuilder outline = new PathBuilder();
        outline.addLines(new Point[]{leftTip, leftArrowTop, leftArrowShoulder, upperCenter});
        outline.addArc(upperArc, -90.0F, 90.0F);
        outline.addLines(new Point[]{upperCurveEnd, upperBarEnd, rightArrowShoulder, rightArrowTop, rightTip, rightArrowBottom, rightArrowInner, lowerCenter});
        outline.addArc(lowerArc, 90.0F, 90.0F);
        outline.addLines(new Point[]{lowerCurveStart, lowerBarEnd, leftArrowInner, leftArrowBottom});
        outline.closeFigure();
        // The same paint fills the outline and is also rasterized below as the source pixels for
        // the curl.
        ClipPainter fillPaint = TextLayoutUtil.createFillPaint(this.element.getEventHandler(), outline);
        this.canvas.fillPath(fillPaint, outline);
        // The curl is a quarter of upperArc, then a half of middleArc swept backwards, then a
        // straight line back to upperBarEnd, closed into a figure.
        PathBuilder curl = new PathBuilder();
        curl.addArc(upperArc, 0.0F, 90.0F);
        curl.addArc(middleArc, -90.0F, -180.0F);
        curl.addLine(centerX, upperBarEnd.getY(), upperBarEnd.getX(), upperBarEnd.getY());
        curl.closeFigure();
        Rect outlineBounds = PathUtil.getBounds(outline);
        Rect curlBounds = PathUtil.getBounds(curl);
        // The image is sized to the outline's right and bottom edges, not its width and height, so
        // pixel (x, y) matches canvas coordinate (x, y). The +0.5 rounds the size to the nearest
        // pixel.
        ColorGrid outlineImage = new ColorGrid((int) (outlineBounds.getRight() + 0.5), (int) (outlineBounds.getBottom() + 0.5));
        try {
            // The curl image only covers the curl's bounds; the copy loop below maps each of its
            // pixels back to the outline image by adding the curl's rounded offset.
            ColorGrid curlImage = new ColorGrid((int) (curlBounds.getWidth() + 0.5), (int) (curlBounds.getHeight() + 0.5));
            try {
                TextMeasurer graphics = TextMeasurer.create(outlineImage);
                try {
                    GeometrySource source = CastUtils.tryCast(fillPaint, GeometrySource.class);
                    // When the paint is a GeometrySource, its geometry is painted instead of the
                    // paint itself; in both cases the outline's bounding box is filled in the
                    // image.
                    graphics.fillRect(source != null ? source.getGeometry() : fillPaint, outlineBounds);
                } finally {
                    if (graphics != null) {
                        graphics.dispose();
                    }
                }

                // The curl bounds' top-left corner, rounded, is where the curl image's pixel (0,
                // 0) lies inside outlineImage.
                int offsetX = (int) (curlBounds.getX() + 0.5);
                int offsetY = (int) (curlBounds.getY() + 0.5);

                // copy the fill under the curl at 85 % brightness
                for (int x = offsetX; x < curlImage.getWidth() + offsetX; ++x) {
                    for (int y = offsetY; y < curlImage.getHeight() + offsetY; ++y) {
                        Color pixel = outlineImage.getPixel(x, y);
                        // Alpha is kept, and each colour channel is scaled by 0.85 and truncated.
                        // For example, red 200 becomes 170 and red 1 becomes 0.
                        curlImage.setPixel(x - offsetX, y - offsetY, Color.create(pixel.getAlpha() & 255, (int) ((pixel.getRed() & 255) * 0.85), (int) ((pixel.getGreen() & 255) * 0.85), (int) ((pixel.getBlue() & 255) * 0.85)));
                    }
                }

                // The darkened image is used as a paint, so the curl shows a shaded copy of
                // exactly the fill beneath it.
                Painter curlPaint = new Painter(curlImage);
                this.canvas.fillPath(curlPaint, curl);
            } finally {
                // Both images are released in finally blocks, the curl image before the outline
                // image, even when drawing throws.
                curlImage.dispose();
            }
        } finally {
            outlineImage.dispose();
        }

        // Stroking is skipped when the sizer is none, and the fills above are left as drawn.
        if (!this.element.getSizer().isNone()) {
            Brush stroke = TextLayoutUtil.createBrush(this.element.getSizer());
            this.canvas.drawPath(stroke, outline);
            this.canvas.drawPath(stroke, curl);
            // The vertical line runs along the bar's left edge, from a quarter step above
            // upperBarEnd's y down to lowerBarEnd's y.
            this.canvas.drawLine(stroke, lowerBarEnd.getX(), upperBarEnd.getY() - step / 4.0F, lowerBarEnd.getX(), lowerBarEnd.getY());
        }

        // Restoring here undoes the option set after saving, for whatever the element draws next.
        this.canvas.restoreState(savedState);
    }
}
