/*
 * Draws a shape element whose edges curl over, built from five separate paths laid over the
 * element's box. buildCornerPath works out a curl size from the element's first adjustment or its
 * shorter side. It then uses the element's columnSpan (1 to 4) to pick one of four mirrored
 * layouts, and the part number to pick which path to trace. drawElement builds all five parts,
 * fills them if a fill is set and strokes them if a line is set. It then places the label in the
 * rectangle that the part 0 call left in the rect field, so part 0 must be built before drawLabel
 * runs.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class CornerShapeDrawable extends ElementRenderer {
    /**
     * Label area handed to drawLabel. Only a part 0 call with columnSpan 1 to 4 replaces it, so
     * for any other columnSpan it keeps the initial empty Rect or whatever an earlier call set.
     */
    private Rect rect = new Rect();

    CornerShapeDrawable(Canvas canvas, float x, float y, PageLayoutOptions box) {
        super(canvas, x, y, box);
    }

    /**
     * Returns one part of the shape inside the box (x, y, width, height). Part 0 is the outline
     * and also sets rect. Parts 1 and 2 trace the small curl, part 3 traces a strip one size wide
     * along a side edge, and any other part, such as the 4 drawElement passes, traces a small
     * closed figure of two arcs. Any columnSpan outside 1 to 4 gives an empty path.
     */
    private PathBuilder buildCornerPath(float x, float y, float width, float height, int part) {
        PathBuilder path = new PathBuilder();
        ItemList14 adjustList = this.element.getAdjustments();
        // Used only when there is no adjustment; the shorter side is then the value, so a 200 by
        // 100 box gets size 100 * 13630 / 100000 = 13.63.
        float scale = 13630;
        float value;
        // A null list and an empty list fall back the same way, to the shorter side. When the
        // sides are equal the width is picked, which is the same number.
        if (adjustList != null) {
            if (this.element.getAdjustments().items.size() > 0) {
                value = NumberParser.parse(this.element.getAdjustments().items.get(0));
                // With an adjustment the roles swap: the parsed number is the fraction per 100000
                // and the shorter side is the scale. An adjustment of 25000 on a 200 by 100 box
                // gives size 25, and an adjustment of 0 gives size 0, which collapses every arc.
                scale = this.element.getWidth() > this.element.getHeight() ? this.element.getHeight() : this.element.getWidth();
            } else if (this.element.getWidth() > this.element.getHeight()) {
                value = this.element.getHeight();
            } else {
                value = this.element.getWidth();
            }
        } else if (this.element.getWidth() > this.element.getHeight()) {
            value = this.element.getHeight();
        } else {
            value = this.element.getWidth();
        }

        // the shorter side scaled by the adjust value, given in units of 1/100000
        float size = value * scale / 100000.0F;
        // Picks the layout by where the curl of parts 1 and 2 sits: top right for 1, bottom right
        // for 2, bottom left for 3 and top left for 4. The part 3 strip runs along the left edge
        // for 1 and 2 and along the right edge for 3 and 4.
        int columnSpan = this.element.columnSpan;
        if (columnSpan == 1) {
            if (part == 0) {
                float right = x + width;
                float arcX = right - size;
                // The outline's top line runs one size below y and its bottom line one size above
                // the box bottom, leaving room for the rolled ends.
                path.arcTo(arcX, y, size, size, 0.0F, 90.0F);
                float half = size / 2.0F;
                float innerRight = right - half;
                float top = y + size;
                float innerLeft = x + half;
                path.addLine(innerRight, top, innerLeft, top);
                path.arcTo(x, top, size, size, 270.0F, -180.0F);
                float twice = 2.0F * size;
                float oneAndHalf = 1.5F * size;
                path.addLine(innerLeft, y + twice, innerLeft, y + oneAndHalf);
                // Half-size arc for the inner turn of the curl; with x = 0, y = 0 and size 13.63
                // its box is 6.815 square at (6.815, 17.04).
                path.arcTo(x + 0.5F * size, y + 1.25F * size, half, half, 180.0F, 180.0F);
                float bottom = y + height;
                float lower = bottom - size;
                path.addLine(x + size, lower, innerRight, lower);
                path.arcTo(arcX, bottom - twice, size, size, 90.0F, -90.0F);
                path.addLine(right, bottom - oneAndHalf, right, y + half);
                // For a 200 by 100 box at the origin with size 13.63 this gives (6.815, 13.63,
                // 186.37, 72.74). That is an inset of half a size on the left and one size at the
                // top and bottom.
                this.rect = new Rect(innerLeft, top, width - size, height - twice);
                return path;
            }
            if (part == 1) {
                float right = x + width;
                float arcX = right - size;
                float half = size / 2.0F;
                path.arcTo(arcX, y + 0.25F * size, half, half, 180.0F, -180.0F);
                // startFigure keeps the three lines below from being joined to the end of the
                // small arc.
                path.startFigure();
                float innerRight = right - half;
                float upper = y + half;
                float lower = y + size;
                // The three lines trace three sides of a box half a size square, spanning arcX to
                // right - half and y + half to y + size.
                path.addLine(innerRight, upper, innerRight, lower);
                path.addLine(innerRight, lower, arcX, lower);
                path.addLine(arcX, lower, arcX, upper);
                return path;
            }
            if (part == 2) {
                float right = x + width;
                float half = size / 2.0F;
                float arcX = right - size;
                path.arcTo(arcX, y + 0.25F * size, half, half, 0.0F, 180.0F);
                // Joins the small inner arc to a 270 degree sweep of the full-size corner arc,
                // then adds the short line at right - half as its own figure.
                path.arcTo(arcX, y, size, size, 180.0F, 270.0F);
                path.startFigure();
                float innerRight = right - half;
                path.addLine(innerRight, y + size, innerRight, y + half);
                return path;
            }
            // Every part other than 0 to 3, including 4, takes this branch.
            if (part != 3) {
                float half = size / 2.0F;
                path.arcTo(x + size * 0.5F, y + size * 1.25F, half, half, 180.0F, 180.0F);
                path.arcTo(x, y + size, size, size, 0.0F, 90.0F);
                path.closeFigure();
                return path;
            }
            // Part 3 in this layout is the left strip: two vertical edges joined by a bottom arc,
            // then the separate arc at (x, y + size) added after the layout branches.
            float inner = x + size;
            float upper = y + 1.5F * size;
            float bottom = y + height;
            float lower = bottom - size / 2.0F;
            path.addLine(inner, upper, inner, lower);
            path.arcTo(x, bottom - size, size, size, 0.0F, 180.0F);
            path.addLine(x, lower, x, upper);
        } else if (columnSpan == 2) {
            if (part == 0) {
                float right = x + width;
                float arcX = right - size;
                float bottom = y + height;
                float lower = bottom - size;
                // Layout 1 flipped top to bottom: the curl detail sits at the bottom, and the
                // outline starts from the bottom-right corner arc.
                path.arcTo(arcX, lower, size, size, 0.0F, -90.0F);
                float half = size / 2.0F;
                float innerRight = right - half;
                float innerLeft = x + half;
                path.addLine(innerRight, lower, innerLeft, lower);
                float twice = 2.0F * size;
                float curlTop = bottom - twice;
                path.arcTo(x, curlTop, size, size, 90.0F, 180.0F);
                float oneAndHalf = 1.5F * size;
                path.addLine(innerLeft, curlTop, innerLeft, bottom - oneAndHalf);
                path.arcTo(x + size * 0.5F, bottom - 1.75F * size, half, half, 180.0F, -180.0F);
                float left = x + size;
                float top = y + size;
                path.addLine(left, top, innerRight, top);
                path.arcTo(arcX, top, size, size, 270.0F, 90.0F);
                path.addLine(right, y + oneAndHalf, right, bottom - half);
                // Unlike layout 1, the label area starts a full size in from x rather than half a
                // size.
                this.rect = new Rect(left, top, width - size, height - twice);
                return path;
            }
            if (part == 1) {
                float right = x + width;
                float arcX = right - size;
                float bottom = y + height;
                float half = size / 2.0F;
                path.arcTo(arcX, bottom - 0.75F * size, half, half, 180.0F, 180.0F);
                path.startFigure();
                float innerRight = right - half;
                float lower = bottom - half;
                float upper = bottom - size;
                path.addLine(innerRight, lower, innerRight, upper);
                path.addLine(innerRight, upper, arcX, upper);
                path.addLine(arcX, upper, arcX, lower);
                return path;
            }
            if (part == 2) {
                float right = x + width;
                float bottom = y + height;
                float half = size / 2.0F;
                float arcX = right - size;
                path.arcTo(arcX, bottom - 0.75F * size, half, half, 0.0F, -180.0F);
                float upper = bottom - size;
                path.arcTo(arcX, upper, size, size, 180.0F, -270.0F);
                float innerRight = right - half;
                path.addLine(innerRight, upper, innerRight, bottom - half);
                return path;
            }
            // Left strip with its closing arc at the top. startFigure puts the arc at bottom - 2 *
            // size in its own figure, so this layout needs no shared tail.
            if (part == 3) {
                float bottom = y + height;
                float lower = bottom - 1.5F * size;
                float upper = y + size / 2.0F;
                path.addLine(x, lower, x, upper);
                path.arcTo(x, y, size, size, 180.0F, 180.0F);
                float inner = x + size;
                path.addLine(inner, upper, inner, lower);
                path.startFigure();
                path.arcTo(x, bottom - 2.0F * size, size, size, 0.0F, -180.0F);
                return path;
            }
            // Part 4 and any other value end up here.
            float bottom = y + height;
            float half = size / 2.0F;
            path.arcTo(x + size * 0.5F, bottom - size * 1.75F, half, half, 180.0F, -180.0F);
            path.arcTo(x, bottom - 2.0F * size, size, size, 0.0F, -90.0F);
            path.closeFigure();
            return path;
        } else if (columnSpan == 3) {
            if (part == 0) {
                float bottom = y + height;
                float lower = bottom - size;
                // The outline starts from the bottom-left corner arc, mirroring layout 2 left to
                // right.
                path.arcTo(x, lower, size, size, 180.0F, 90.0F);
                float half = size / 2.0F;
                float innerLeft = x + half;
                float right = x + width;
                float innerRight = right - half;
                path.addLine(innerLeft, lower, innerRight, lower);
                float arcX = right - size;
                float twice = 2.0F * size;
                float curlTop = bottom - twice;
                path.arcTo(arcX, curlTop, size, size, 90.0F, -180.0F);
                float oneAndHalf = 1.5F * size;
                path.addLine(innerRight, curlTop, innerRight, bottom - oneAndHalf);
                path.arcTo(arcX, bottom - size * 1.75F, half, half, 0.0F, 180.0F);
                float top = y + size;
                path.addLine(arcX, top, innerLeft, top);
                path.arcTo(x, top, size, size, 270.0F, -90.0F);
                path.addLine(x, y + oneAndHalf, x, bottom - half);
                // Here the label area starts at x itself, as it does in layout 4.
                this.rect = new Rect(x, top, width - size, height - twice);
                return path;
            }
            if (part == 1) {
                float bottom = y + height;
                float half = size / 2.0F;
                path.arcTo(x + 0.5F * size, bottom - 0.75F * size, half, half, 180.0F, 180.0F);
                path.startFigure();
                float inner = x + size;
                float lower = bottom - half;
                float upper = bottom - size;
                path.addLine(inner, lower, inner, upper);
                float innerLeft = x + half;
                path.addLine(inner, upper, innerLeft, upper);
                path.addLine(innerLeft, upper, innerLeft, lower);
                return path;
            }
            if (part == 2) {
                float half = size / 2.0F;
                float bottom = y + height;
                path.arcTo(x + half, bottom - 0.75F * size, half, half, 180.0F, 180.0F);
                path.arcTo(x, bottom - size, size, size, 0.0F, 270.0F);
                return path;
            }
            // Right-edge strip: the vertical lines sit at right and arcX, joined by an arc over
            // the top, with a separate arc at the bottom.
            if (part == 3) {
                float right = x + width;
                float bottom = y + height;
                float lower = bottom - 1.5F * size;
                float upper = y + size / 2.0F;
                path.addLine(right, lower, right, upper);
                float arcX = right - size;
                path.arcTo(arcX, y, size, size, 0.0F, -180.0F);
                path.addLine(arcX, upper, arcX, lower);
                path.startFigure();
                path.arcTo(arcX, bottom - 2.0F * size, size, size, 180.0F, 180.0F);
                return path;
            }
            float bottom = y + height;
            float half = size / 2.0F;
            // arcX places this closed figure against the right edge, opposite the layout 3 curl on
            // the left.
            float arcX = x + width - size;
            path.arcTo(arcX, bottom - size * 1.75F, half, half, 0.0F, 180.0F);
            path.arcTo(arcX, bottom - 2.0F * size, size, size, 180.0F, 90.0F);
            path.closeFigure();
            return path;
        } else if (columnSpan == 4) {
            if (part == 0) {
                path.arcTo(x, y, size, size, 180.0F, -90.0F);
                float half = size / 2.0F;
                float innerLeft = x + half;
                float top = y + size;
                float right = x + width;
                float innerRight = right - half;
                path.addLine(innerLeft, top, innerRight, top);
                float arcX = right - size;
                path.arcTo(arcX, top, size, size, 270.0F, 180.0F);
                float twice = 2.0F * size;
                float oneAndHalf = 1.5F * size;
                path.addLine(innerRight, y + twice, innerRight, y + oneAndHalf);
                path.arcTo(arcX, y + size * 1.25F, half, half, 0.0F, -180.0F);
                float bottom = y + height;
                float lower = bottom - size;
                path.addLine(arcX, lower, innerLeft, lower);
                path.arcTo(x, bottom - twice, size, size, 90.0F, 90.0F);
                path.addLine(x, bottom - oneAndHalf, x, y + half);
                // The label area has the same size as in the other layouts: width - size by height
                // - 2 * size.
                this.rect = new Rect(x, top, width - size, height - twice);
                return path;
            }
            if (part == 1) {
                float half = size / 2.0F;
                path.arcTo(x + 0.5F * size, y + 0.25F * size, half, half, 180.0F, -180.0F);
                path.startFigure();
                float inner = x + size;
                float upper = y + half;
                float lower = y + size;
                path.addLine(inner, upper, inner, lower);
                float innerLeft = x + half;
                path.addLine(inner, lower, innerLeft, lower);
                path.addLine(innerLeft, lower, innerLeft, upper);
                return path;
            }
            if (part == 2) {
                float half = size / 2.0F;
                path.arcTo(x + half, y + 0.25F * size, half, half, 180.0F, -180.0F);
                path.arcTo(x, y, size, size, 0.0F, -270.0F);
                return path;
            }
            // As in layout 1, every part other than 0 to 3 is drawn here.
            if (part != 3) {
                float half = size / 2.0F;
                float arcX = x + width - size;
                path.arcTo(arcX, y + size * 1.25F, half, half, 0.0F, -180.0F);
                path.arcTo(arcX, y + size, size, size, 180.0F, -90.0F);
                path.closeFigure();
                return path;
            }
            float right = x + width;
            float upper = y + 1.5F * size;
            float bottom = y + height;
            float lower = bottom - size / 2.0F;
            path.addLine(right, upper, right, lower);
            // Moving x to the strip's inner edge anchors the bottom arc. It also makes the shared
            // arc after the branches land at the right edge instead of the left.
            x = right - size;
            path.arcTo(x, bottom - size, size, size, 0.0F, 180.0F);
            path.addLine(x, lower, x, upper);
        } else {
            // Returns at once, leaving rect as it was.
            return path;
        }

        // part 3 of orientations 1 and 4 ends with a separate half circle
        path.startFigure();
        path.arcTo(x, y + size, size, size, 180.0F, -180.0F);
        return path;
    }

    @Override
    void drawElement() {
        // The element's box; the same four values feed every buildCornerPath call.
        float left = this.element.getLeft();
        float top = this.element.getTop();
        float width = this.element.getWidth();
        float height = this.element.getHeight();
        Rect bounds = new Rect(left, top, width, height);
        PathBuilder boundsPath = new PathBuilder();
        boundsPath.addRect(bounds);
        // The fill paint is created for the bounding rectangle path rather than the outline, and
        // one paint serves all five parts.
        ClipPainter fillPainter = TextLayoutUtil.createFillPaint(this.element.getEventHandler(), boundsPath);
        Brush lineBrush = TextLayoutUtil.createBrush(this.element.getSizer());
        // All five parts are built even when nothing is filled or stroked, because this part 0
        // call is what sets rect for drawLabel; no other part touches rect.
        PathBuilder outline = this.buildCornerPath(left, top, width, height, 0);
        PathBuilder firstFold = this.buildCornerPath(left, top, width, height, 1);
        PathBuilder secondFold = this.buildCornerPath(left, top, width, height, 2);
        PathBuilder thirdFold = this.buildCornerPath(left, top, width, height, 3);
        PathBuilder curl = this.buildCornerPath(left, top, width, height, 4);
        // Fill order is 0, 1, 3, 2, 4, unlike the stroke order below. Where parts overlap, the
        // later fill lands on top, so reordering these calls changes what shows.
        if (!this.element.getEventHandler().isNone()) {
            this.canvas.fillPath(fillPainter, outline);
            this.canvas.fillPath(fillPainter, firstFold);
            this.canvas.fillPath(fillPainter, thirdFold);
            this.canvas.fillPath(fillPainter, secondFold);
            this.canvas.fillPath(fillPainter, curl);
        }

        // Strokes use the brush from getSizer and run in part order 0 to 4 after every fill, so
        // the lines are not covered by a fill.
        if (!this.element.getSizer().isNone()) {
            this.canvas.drawPath(lineBrush, outline);
            this.canvas.drawPath(lineBrush, firstFold);
            this.canvas.drawPath(lineBrush, secondFold);
            this.canvas.drawPath(lineBrush, thirdFold);
            this.canvas.drawPath(lineBrush, curl);
        }

        // For an unknown columnSpan the label gets whatever rect held before this call.
        super.drawLabel(this.rect);
    }
}
