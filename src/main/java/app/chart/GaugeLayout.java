/*
 * Paints a shape made of five sub-paths, plus an optional mirroring transform that the constructor
 * picks from the element's scale factor. paintAll asks buildArcPath for each sub-path by index
 * over the element's position and size. It fills all five when the element has a fill, outlines
 * them with one shared brush, then paints the element's text. buildArcPath derives its proportions
 * from up to two pattern items and stores them in sweepOffset and sweepFraction; every call
 * overwrites both before using them, so the order of calls does not matter.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

class GaugeLayout extends ShapeRenderer {

    /**
     * Half the width of the central body, scaledWidth divided by 21600; for width 300 and the
     * default 18753 it is 100 * 18753 / 21600, about 86.82.
     */
    private float sweepFraction;

    /**
     * Height of each band of the body, the element height times the first adjust value over 21600;
     * for height 216 and the default 5452 it is 216 * 5452 / 21600 = 54.52.
     */
    private float sweepOffset;

    /**
     * For flip codes 2, 3 and 4 this opens a canvas transform that mirrors the drawing. Any
     * other code (1, no flip) returns before beginTransform, so nothing is mirrored.
     */
    GaugeLayout(Canvas canvas, float x, float y, ShapeNode2 shapeNode2) {
        super(canvas, x, y, shapeNode2);
        this.sweepFraction = 0.0f;
        this.sweepOffset = 0.0f;
        AffineTransform transform;
        int scaleFactor = this.element.scaleFactor;
        if (scaleFactor != 2) {
            if (scaleFactor != 3) {
                if (scaleFactor != 4) {
                    return;
                }
                transform = new AffineTransform(-1.0f, 0.0f, 0.0f, 1.0f, this.element.getInnerBounds().getX(), 0.0f);
            } else {
                // Code 3 negates both axes and translates by the inner bounds X and Y, which
                // combines the horizontal mirror of code 4 with the vertical mirror of code 2.
                transform = new AffineTransform(-1.0f, 0.0f, 0.0f, -1.0f, this.element.getInnerBounds().getX(), this.element.getInnerBounds().getY());
            }
        } else {
            // Factor 2 mirrors vertically, shifted by the inner bounds Y.
            transform = new AffineTransform(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, this.element.getInnerBounds().getY());
        }
        this.canvas.beginTransform();
        this.canvas.applyTransform(transform);
    }

    /**
     * Returns one sub-path of the shape in the given box: 0 the body, 1 and 2 the left and right
     * end pieces with pointed tips, 3 and 4 the small arc pieces at the body's left and right. Any
     * index other than 0 to 3 yields the piece built for 4.
     */
    PathBuilder buildArcPath(float x, float y, float width, float height, int arcIndex) {
        float elementHeight;
        float scaledWidth;
        PathBuilder pathBuilder = new PathBuilder();
        // True only when there is exactly one item and its type is 327; only then does that item's
        // value replace the default 5452.
        boolean hasFirstAdjust = false;
        // without matching items the defaults 5452 and 18753 are used
        if (this.element.pattern.items.size() != 2) {
            if (this.element.pattern.items.size() == 1) {
                if (((PathEntry) this.element.pattern.items.get(0)).getType() == 327) {
                    elementHeight = this.element.getHeight();
                    hasFirstAdjust = true;
                } else {
                    elementHeight = this.element.getHeight();
                }
                this.sweepOffset = (elementHeight * (hasFirstAdjust ? NumberParser.toFloat(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue())) : 5452.0f)) / 21600.0f;
                // The width adjust comes from this item only if its type is 328, as 21600 minus
                // its value, so a single item can set only one of the two values and the other
                // keeps its default.
                if (((PathEntry) this.element.pattern.items.get(0)).getType() == 328) {
                    scaledWidth = (this.element.getWidth() / 3.0f) * NumberParser.toFloat(Float.valueOf(21600.0f - ((PathEntry) this.element.pattern.items.get(0)).getValue()));
                } else {
                    scaledWidth = (this.element.getWidth() / 3.0f) * 18753.0f;
                }
            } else {
                this.sweepOffset = (this.element.getHeight() * 5452.0f) / 21600.0f;
                scaledWidth = (this.element.getWidth() / 3.0f) * 18753.0f;
            }
        } else {
            // With two items the first always sets the offset and the second the width, whatever
            // their types.
            this.sweepOffset = (this.element.getHeight() * NumberParser.toFloat(Integer.valueOf(((PathEntry) this.element.pattern.items.get(0)).getValue()))) / 21600.0f;
            scaledWidth = (this.element.getWidth() / 3.0f) * NumberParser.toFloat(Float.valueOf(21600.0f - ((PathEntry) this.element.pattern.items.get(1)).getValue()));
        }
        this.sweepFraction = scaledWidth / 21600.0f;
        float halfWidth = width / 2.0f;
        // Distance from each side of the box to the body; with width 300 and the default it is 150
        // - 86.82 = 63.18, so the body spans x + 63.18 to x + 236.82.
        float inset = halfWidth - this.sweepFraction;
        // bandHeight ends up equal to sweepOffset; with height 216 and the default, bodyTop is
        // 161.48 and bandHeight 54.52.
        float bodyTop = height - this.sweepOffset;
        float bandHeight = height - bodyTop;
        // Index 0 is two figures: the top edge of the lower band between two corner arcs, then,
        // after startFigure, the right edge, the top edge at y and the left edge, closed at the
        // end of the method.
        if (arcIndex == 0) {
            float left = x + inset;
            float top = y + bodyTop;
            // Corner arcs are 5.55% of the width wide and half a band tall; tabWidth is half the
            // arc width, the x where a quarter arc starting at 180 degrees ends, so each straight
            // line starts where its arc stops.
            float arcWidth = 0.0555f * width;
            float arcHeight = bandHeight / 2.0f;
            pathBuilder.addArc(left, top, arcWidth, arcHeight, 180.0f, 90.0f);
            float tabWidth = width * 0.0277f;
            float innerLeft = left + tabWidth;
            float outerRight = x + width;
            pathBuilder.addLine(innerLeft, top, (outerRight - tabWidth) - inset, top);
            float arcRight = (outerRight - arcWidth) - inset;
            pathBuilder.addArc(arcRight, top, arcWidth, arcHeight, -90.0f, 90.0f);
            pathBuilder.startFigure();
            float right = outerRight - inset;
            float bottom = y + height;
            pathBuilder.addLine(right, bottom - ((bandHeight * 3.0f) / 4.0f), right, y + (bandHeight / 4.0f));
            pathBuilder.addArc(arcRight, y, arcWidth, arcHeight, 0.0f, -90.0f);
            pathBuilder.addLine(right - tabWidth, y, innerLeft, y);
            pathBuilder.addArc(left, y, arcWidth, arcHeight, 270.0f, -90.0f);
            float upperY = y + (bandHeight / 4.0f);
            pathBuilder.addLine(left, upperY, left, bottom - ((bandHeight * 3.0f) / 4.0f));
        } else {
            if (arcIndex != 1) {
                if (arcIndex == 2) {
                    // Index 2 mirrors index 1 on the right: in from the box edge at the band
                    // bottom, down the body edge, two arcs, then a tip at 0.875 of the width; with
                    // height 216 and the default the tip sits at y + 54.52 + 80.74 = y + 135.26.
                    float right = x + width;
                    float bandBottom = y + bandHeight;
                    float innerRight = right - inset;
                    pathBuilder.addLine(right, bandBottom, innerRight, bandBottom);
                    float bottom = y + height;
                    pathBuilder.addLine(innerRight, bandBottom, innerRight, bottom - ((bandHeight * 3.0f) / 4.0f));
                    float top = y + bodyTop;
                    float arcHeight = bandHeight / 2.0f;
                    float arcWidth = 0.0555f * width;
                    pathBuilder.addArc((right - arcWidth) - inset, top, arcWidth, arcHeight, 0.0f, 90.0f);
                    pathBuilder.addArc(innerRight - (0.1277f * width), top + arcHeight, arcWidth, arcHeight, 270.0f, -180.0f);
                    float tipOffset = 0.875f * width;
                    float tipX = x + tipOffset;
                    float halfBodyTop = bodyTop / 2.0f;
                    float tipY = y + bandHeight + halfBodyTop;
                    pathBuilder.addLine(right, bottom, tipX, tipY);
                    pathBuilder.addLine(tipX, tipY, right, bandBottom);
                } else {
                    if (arcIndex != 3) {
                        // Any index other than 0 to 3 builds the right-hand small piece: a half
                        // arc at the body corner, a quarter arc at foldX, then a separate figure
                        // of two lines, returned without closeFigure so those lines stay open.
                        float right = x + width;
                        float arcWidth = width * 0.0555f;
                        float top = y + bodyTop;
                        float arcHeight = bandHeight / 2.0f;
                        pathBuilder.addArc((right - arcWidth) - inset, top, arcWidth, arcHeight, 270.0f, 180.0f);
                        float innerRight = right - inset;
                        float foldX = innerRight - (width * 0.1277f);
                        float tabWidth = width * 0.0277f;
                        pathBuilder.addArc(foldX, top + arcHeight, arcWidth, arcHeight, 270.0f, -90.0f);
                        pathBuilder.startFigure();
                        pathBuilder.addLine(foldX, (y + height) - (bandHeight / 4.0f), foldX, top);
                        pathBuilder.addLine(foldX, top, innerRight - tabWidth, top);
                        return pathBuilder;
                    }
                    // Index 3 is the left-hand counterpart, built from left instead of the right
                    // edge, and also returned without closing its last figure.
                    float left = x + inset;
                    float top = y + bodyTop;
                    float arcWidth = 0.0555f * width;
                    float arcHeight = bandHeight / 2.0f;
                    pathBuilder.addArc(left, top, arcWidth, arcHeight, 270.0f, -180.0f);
                    float foldOffset = width * 0.0722f;
                    float foldLeft = left + foldOffset;
                    pathBuilder.addArc(foldLeft, top + arcHeight, arcWidth, arcHeight, 270.0f, 90.0f);
                    pathBuilder.startFigure();
                    float foldX = (width * 0.1277f) + left;
                    float bottom = y + height;
                    pathBuilder.addLine(foldX, bottom - (bandHeight / 4.0f), foldX, top);
                    pathBuilder.addLine(foldX, top, left + (width * 0.0277f), top);
                    return pathBuilder;
                }
                pathBuilder.closeFigure();
                return pathBuilder;
            }
            // Index 1, the left end piece: in from the box edge at the band bottom, down the body
            // edge, around an arc, across a tab, around a second arc and out to a tip at 0.125 of
            // the width.
            float bandBottom = y + bandHeight;
            float left = x + inset;
            pathBuilder.addLine(x, bandBottom, left, bandBottom);
            float bottom = y + height;
            pathBuilder.addLine(left, bandBottom, left, bottom - ((bandHeight * 3.0f) / 4.0f));
            float top = y + bodyTop;
            float arcHeight = bandHeight / 2.0f;
            float arcWidth = 0.0555f * width;
            pathBuilder.addArc(left, top, arcWidth, arcHeight, 180.0f, -90.0f);
            float tabY = bottom - arcHeight;
            pathBuilder.addLine((width * 0.0277f) + left, tabY, left + (0.1f * width), tabY);
            pathBuilder.addArc(left + (width * 0.0722f), top + arcHeight, arcWidth, arcHeight, 270.0f, 180.0f);
            float tipX = x + (0.125f * width);
            float halfBodyTop = bodyTop / 2.0f;
            float tipY = bandBottom + halfBodyTop;
            pathBuilder.addLine(x, bottom, tipX, tipY);
            pathBuilder.addLine(tipX, tipY, x, bandBottom);
        }
        pathBuilder.closeFigure();
        return pathBuilder;
    }

    /**
     * All five paths are built first. They are filled only when the fill is not empty, and
     * outlined with one brush only when the line is not empty.
     */
    @Override
    void paintAll() {
        float posX = this.element.getPosX();
        float posY = this.element.getPosY();
        float width = this.element.getWidth();
        float height = this.element.getHeight();
        Rect rect = new Rect(posX, posY, width, height);
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.addRect(rect);
        ShapeFactory.fillPaint(this.element.getChildHelper(), pathBuilder);
        Brush createBrush = ShapeFactory.buildStroke(this.element.getSpacingHelper());
        // Each path is built and immediately paired with a painter made from that same path; the
        // repeated buildArcPath calls recompute identical proportions from the same element.
        PathBuilder buildArcPath = buildArcPath(posX, posY, width, height, 0);
        ClipPainter fillPaint2 = ShapeFactory.fillPaint(this.element.getChildHelper(), buildArcPath);
        PathBuilder buildArcPath2 = buildArcPath(posX, posY, width, height, 1);
        ClipPainter fillPaint3 = ShapeFactory.fillPaint(this.element.getChildHelper(), buildArcPath2);
        PathBuilder buildArcPath3 = buildArcPath(posX, posY, width, height, 2);
        ClipPainter fillPaint4 = ShapeFactory.fillPaint(this.element.getChildHelper(), buildArcPath3);
        PathBuilder buildArcPath4 = buildArcPath(posX, posY, width, height, 3);
        // The two small pieces use fillPaintAt with 0.8 and 0.0 instead of fillPaint, so their
        // fill is made differently from that of the body and end pieces.
        ClipPainter fillPaintAt = ShapeFactory.fillPaintAt(this.element.getChildHelper(), buildArcPath4, 0.8f, 0.0f);
        PathBuilder buildArcPath5 = buildArcPath(posX, posY, width, height, 4);
        ClipPainter fillPaintAt2 = ShapeFactory.fillPaintAt(this.element.getChildHelper(), buildArcPath5, 0.8f, 0.0f);
        if (!this.element.getChildHelper().isEmpty()) {
            // The body is filled first and the small pieces last, so later pieces are painted over
            // earlier ones where they overlap; every outline follows every fill.
            this.canvas.fill(fillPaint2, buildArcPath);
            this.canvas.fill(fillPaint3, buildArcPath2);
            this.canvas.fill(fillPaint4, buildArcPath3);
            this.canvas.fill(fillPaintAt, buildArcPath4);
            this.canvas.fill(fillPaintAt2, buildArcPath5);
        }
        if (!this.element.getSpacingHelper().isEmpty()) {
            this.canvas.paintBrush(createBrush, buildArcPath);
            this.canvas.paintBrush(createBrush, buildArcPath2);
            this.canvas.paintBrush(createBrush, buildArcPath3);
            this.canvas.paintBrush(createBrush, buildArcPath4);
            this.canvas.paintBrush(createBrush, buildArcPath5);
        }
        super.paintText();
    }
}
