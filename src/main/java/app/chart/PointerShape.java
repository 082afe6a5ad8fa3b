/*
 * Draws a box-like shape with a slanted depth of pointerLength, made of one main quadrilateral and
 * two slanted faces whose sides depend on element.scaleFactor (1 to 4), then draws an outline and
 * the label. paintAll first works out the depth from the first pattern entry or from 24% of the
 * height. When getChildHelper is not empty, it paints the three faces through ShapeFactory with
 * different shading arguments. When getSpacingHelper is not empty, it puts all face edges in one
 * path and paints it with the brush from ShapeFactory.buildStroke. With a depth of zero, both
 * passes fall back to plain rectangles. paintText runs last, inside the canvas state saved at the
 * start, and uses the stored depth to narrow and move the label rectangle.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.core.gfx.draw.SolidBrush;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

/**
 * Overrides both paint hooks of ShapeRenderer and uses the inherited canvas, element, startX and
 * startY.
 */
class PointerShape extends ShapeRenderer {
    /**
     * Depth of the slanted faces in canvas units. paintAll sets it before it calls paintText,
     * which reads it, so calling paintText by itself uses the depth from the previous paintAll, or
     * 0 if paintAll has not run.
     */
    private float pointerLength = 0.0f;

    /**
     * Only passes its arguments to ShapeRenderer; the depth stays 0 until paintAll runs.
     */
    PointerShape(Canvas canvasVar, float start_x,
                 float start_y, ShapeNode2 node) {
        super(canvasVar, start_x, start_y, node);
    }

    /**
     * Works out the depth, runs the fill pass, then the outline pass, then paintText, all between
     * saveState and restoreState. Each pass builds its own seven points, so either pass can be
     * skipped without affecting the other.
     */
    @Override
    void paintAll() {
        float x = startX, y = startY;
        float width = element.getOuterRect().getWidth(),
                height = element.getOuterRect().getHeight();

        // Set from element.scaleFactor once in each pass and used to choose which pair of sides
        // gets the slanted faces.
        int style_ordinal;
        Rect rect = new Rect(x, y, width, height);
        // The state saved here is restored only after paintText, so the render hint set below and
        // any canvas changes made while painting or drawing the label are undone together.
        GraphicsState gst = canvas.saveState();
        canvas.setRenderHint(4, true);
        // Built before either pass, even when getSpacingHelper is empty and the brush is never
        // used.
        Brush sb = ShapeFactory.buildStroke(element.getSpacingHelper());
        // Each scaleFactor branch overwrites all seven points before using them, so values left
        // from the fill pass never reach the outline pass.
        Point[] pts = new Point[7];
        // the first pattern value is given in 1/21600 of the height
        if (element.pattern.items.size() > 0) {
            // The entry must be a PathEntry, or the cast throws. For example, a height of 100 and
            // a parsed value of 5400 give 100 * 5400 / 21600 = 25.
            pointerLength = rect.getHeight() * NumberParser.parse(
                    Integer.valueOf(((PathEntry) element.pattern.items.get(0)).getValue())) / 21600f;
        } else {
            // Default depth when there are no pattern entries: a height of 50 gives 12.
            pointerLength = rect.getHeight() * 0.24f;
        }
        // The fill pass depends only on getChildHelper; the outline pass below checks
        // getSpacingHelper separately, so a shape can have either, both or neither.
        if (!element.getChildHelper().isEmpty()) {
            // With no depth there are no side faces, so the whole rectangle is painted in the
            // fill colour instead.
            if (pointerLength == 0.0f) {
                canvas.paintRect(new SolidBrush(element.getChildHelper().getColor()), rect);
            } else {
                // Values 1 to 4 each put the two slanted faces on different sides. Any other value
                // paints nothing in this pass.
                style_ordinal = element.scaleFactor;
                if (style_ordinal != 1) {
                    if (style_ordinal != 2) {
                        if (style_ordinal != 3) {
                            if (style_ordinal == 4) {
                                // Style 4 puts the slanted faces on the top and left, with the
                                // main face running from (x+d, y+d) to the bottom-right corner.
                                // With x=y=0, w=200, h=100, d=24: pts[1]=(176,0), pts[2]=(200,24),
                                // pts[3]=(24,24), pts[6]=(0,76).
                                pts[0] = new Point(startX, startY);
                                pts[1] = new Point(startX + (rect.getWidth() - pointerLength), startY);
                                pts[2] = new Point(startX + rect.getWidth(), startY + pointerLength);
                                pts[3] = new Point(startX + pointerLength, startY + pointerLength);
                                pts[4] = new Point(startX + rect.getWidth(), startY + rect.getHeight());
                                pts[5] = new Point(startX + pointerLength, startY + rect.getHeight());
                                pts[6] = new Point(startX, startY + (rect.getHeight() - pointerLength));
                                PathBuilder gp3 = new PathBuilder();
                                gp3.addLine(pts[0], pts[1]);
                                gp3.addLine(pts[1], pts[2]);
                                gp3.addLine(pts[2], pts[3]);
                                gp3.addLine(pts[3], pts[0]);
                                gp3.close();
                                // In every style, the top or bottom face is painted with the
                                // arguments 1.0 and 20.0, the left or right face with 0.8 and 0.0,
                                // and the main face with plain fillPaint.
                                ClipPainter painter = ShapeFactory.fillPaintAt(element.getChildHelper(), gp3, 1.0f, 20.0f);
                                canvas.paintPath(painter, gp3);
                                // A new builder is used for each face because each path is painted
                                // as soon as it is closed.
                                gp3 = new PathBuilder();
                                gp3.addLine(pts[3], pts[0]);
                                gp3.addLine(pts[0], pts[6]);
                                gp3.addLine(pts[6], pts[5]);
                                gp3.addLine(pts[5], pts[3]);
                                gp3.close();
                                // Left face: from the top-left corner down to pts[6], then across
                                // to pts[5] on the bottom edge.
                                painter = ShapeFactory.fillPaintAt(element.getChildHelper(), gp3, 0.8f, 0.0f);
                                canvas.paintPath(painter, gp3);
                                PathBuilder gp2 = new PathBuilder();
                                gp2.addLine(pts[3], pts[2]);
                                gp2.addLine(pts[2], pts[4]);
                                gp2.addLine(pts[4], pts[5]);
                                gp2.addLine(pts[5], pts[3]);
                                gp2.close();
                                // In this style the main face is painted last, so it lies over the
                                // edges it shares with both slanted faces.
                                painter = ShapeFactory.fillPaint(element.getChildHelper(), gp2);
                                canvas.paintPath(painter, gp2);
                            }
                        } else {
                            // Style 3 keeps the main face at the top right, from (x+d, y) to (x+w,
                            // y+h-d), with slanted faces on the left and bottom. With w=200,
                            // h=100, d=24: pts[4]=(24,76), pts[6]=(176,100).
                            pts[0] = new Point(startX, startY + pointerLength);
                            pts[1] = new Point(startX + pointerLength, startY);
                            pts[2] = new Point(startX + rect.getWidth(), startY);
                            pts[3] = new Point(startX + rect.getWidth(),
                                    startY + (rect.getHeight() - pointerLength));
                            pts[4] = new Point(startX + pointerLength,
                                    startY + (rect.getHeight() - pointerLength));
                            pts[5] = new Point(startX, startY + rect.getHeight());
                            pts[6] = new Point(startX + (rect.getWidth() - pointerLength),
                                    startY + rect.getHeight());
                            PathBuilder gp2 = new PathBuilder();
                            gp2.addLine(pts[1], pts[2]);
                            gp2.addLine(pts[2], pts[3]);
                            gp2.addLine(pts[3], pts[4]);
                            gp2.addLine(pts[4], pts[1]);
                            gp2.close();
                            // Unlike style 4, the main face is painted first here, so the slanted
                            // faces painted next cover its shared edges.
                            ClipPainter painter = ShapeFactory.fillPaint(element.getChildHelper(), gp2);
                            canvas.paintPath(painter, gp2);
                            gp2 = new PathBuilder();
                            gp2.addLine(pts[1], pts[4]);
                            gp2.addLine(pts[4], pts[5]);
                            gp2.addLine(pts[5], pts[0]);
                            gp2.addLine(pts[0], pts[1]);
                            gp2.close();
                            painter = ShapeFactory.fillPaintAt(element.getChildHelper(), gp2, 0.8f, 0.0f);
                            canvas.paintPath(painter, gp2);
                            PathBuilder gp1 = new PathBuilder();
                            gp1.addLine(pts[4], pts[5]);
                            gp1.addLine(pts[5], pts[6]);
                            gp1.addLine(pts[6], pts[3]);
                            gp1.addLine(pts[3], pts[4]);
                            gp1.close();
                            // Bottom face: from the main face's lower edge (pts[4] to pts[3]) down
                            // to the bottom edge between pts[5] and pts[6].
                            painter = ShapeFactory.fillPaintAt(element.getChildHelper(), gp1, 1.0f, 20.0f);
                            canvas.paintPath(painter, gp1);
                        }
                    } else {
                        // Style 2 keeps the main face at the top left, from (x, y) to (x+w-d,
                        // y+h-d), with slanted faces on the right and bottom. With w=200, h=100,
                        // d=24: pts[3]=(176,76), pts[4]=(200,24), pts[6]=(24,100).
                        pts[0] = new Point(startX,
                                startY + (rect.getHeight() - pointerLength));
                        pts[1] = new Point(startX, startY);
                        pts[2] = new Point(startX + (rect.getWidth() - pointerLength), startY);
                        pts[3] = new Point(startX + (rect.getWidth() - pointerLength),
                                startY + (rect.getHeight() - pointerLength));
                        pts[4] = new Point(startX + rect.getWidth(), startY + pointerLength);
                        pts[5] = new Point(startX + rect.getWidth(), startY + rect.getHeight());
                        pts[6] = new Point(startX + pointerLength, startY + rect.getHeight());
                        PathBuilder gp2 = new PathBuilder();
                        gp2.addLine(pts[0], pts[1]);
                        gp2.addLine(pts[1], pts[2]);
                        gp2.addLine(pts[2], pts[3]);
                        gp2.addLine(pts[3], pts[0]);
                        gp2.close();
                        ClipPainter painter = ShapeFactory.fillPaint(element.getChildHelper(), gp2);
                        canvas.paintPath(painter, gp2);
                        gp2 = new PathBuilder();
                        gp2.addLine(pts[3], pts[2]);
                        gp2.addLine(pts[2], pts[4]);
                        gp2.addLine(pts[4], pts[5]);
                        gp2.addLine(pts[5], pts[3]);
                        gp2.close();
                        painter = ShapeFactory.fillPaintAt(element.getChildHelper(), gp2, 0.8f, 0.0f);
                        canvas.paintPath(painter, gp2);
                        PathBuilder gp1 = new PathBuilder();
                        gp1.addLine(pts[0], pts[3]);
                        gp1.addLine(pts[3], pts[5]);
                        gp1.addLine(pts[5], pts[6]);
                        gp1.addLine(pts[6], pts[0]);
                        gp1.close();
                        painter = ShapeFactory.fillPaintAt(element.getChildHelper(), gp1, 1.0f,
                                20.0f);
                        canvas.paintPath(painter, gp1);
                    }
                } else {
                    // Style 1 keeps the main face at the bottom left, from (x, y+d) to (x+w-d,
                    // y+h), with slanted faces on the top and right. With w=200, h=100, d=24:
                    // pts[1]=(24,0), pts[3]=(176,24), pts[4]=(200,76).
                    pts[0] = new Point(startX, startY + pointerLength);
                    pts[1] = new Point(startX + pointerLength, startY);
                    pts[2] = new Point(startX + rect.getWidth(), startY);
                    pts[3] = new Point(startX + (rect.getWidth() - pointerLength), startY
                            + pointerLength);
                    pts[4] = new Point(startX + rect.getWidth(), startY + (rect.getHeight()
                            - pointerLength));
                    pts[5] = new Point(startX + (rect.getWidth() - pointerLength), startY
                            + rect.getHeight());
                    pts[6] = new Point(startX, startY + rect.getHeight());
                    PathBuilder gp2 = new PathBuilder();
                    gp2.addLine(pts[0], pts[1]);
                    gp2.addLine(pts[1], pts[2]);
                    gp2.addLine(pts[2], pts[3]);
                    gp2.addLine(pts[3], pts[0]);
                    gp2.close();
                    // Top face: from the main face's upper edge up to the shape's top edge, which
                    // runs from pts[1] to pts[2].
                    ClipPainter painter = ShapeFactory.fillPaintAt(element.getChildHelper(), gp2, 1.0f, 20.0f);
                    canvas.paintPath(painter, gp2);
                    gp2 = new PathBuilder();
                    gp2.addLine(pts[0], pts[3]);
                    gp2.addLine(pts[3], pts[5]);
                    gp2.addLine(pts[5], pts[6]);
                    gp2.addLine(pts[6], pts[0]);
                    gp2.close();
                    painter = ShapeFactory.fillPaint(element.getChildHelper(), gp2);
                    canvas.paintPath(painter, gp2);
                    gp2 = new PathBuilder();
                    gp2.addLine(pts[3], pts[2]);
                    gp2.addLine(pts[2], pts[4]);
                    gp2.addLine(pts[4], pts[5]);
                    gp2.addLine(pts[5], pts[3]);
                    gp2.close();
                    // Right face: from the main face's right edge (pts[3] to pts[5]) out to the
                    // shape's right edge.
                    painter = ShapeFactory.fillPaintAt(element.getChildHelper(), gp2, 0.8f, 0.0f);
                    canvas.paintPath(painter, gp2);
                }
            }
        }
        // The outline pass runs even when the fill pass was skipped, which is why it recomputes
        // every point instead of reusing them.
        if (!element.getSpacingHelper().isEmpty()) {
            if (pointerLength == 0.0f) {
                // The int casts truncate, so x = 10.7 and width = 99.9 become 10 and 99, unlike
                // the float rectangle used by the fill pass.
                canvas.fillRect(sb, (int) x, (int) y, (int) width, (int) height);
            } else {
                // Same scaleFactor dispatch and point layout as the fill pass; values outside 1 to
                // 4 draw no outline.
                style_ordinal = element.scaleFactor;
                if (style_ordinal != 1) {
                    if (style_ordinal == 2) {
                        // All three faces' edges go into one path, one quadrilateral after
                        // another, so shared edges appear twice. The whole path is then handed to
                        // a single fillPath call.
                        PathBuilder gp1 = new PathBuilder();
                        pts[0] = new Point(startX,
                                startY + (rect.getHeight() - pointerLength));
                        pts[1] = new Point(startX, startY);
                        pts[2] = new Point(startX + (rect.getWidth() - pointerLength), startY);
                        pts[3] = new Point(startX + (rect.getWidth() - pointerLength),
                                startY + (rect.getHeight() - pointerLength));
                        pts[4] = new Point(startX + rect.getWidth(), startY + pointerLength);
                        pts[5] = new Point(startX + rect.getWidth(), startY + rect.getHeight());
                        pts[6] = new Point(startX + pointerLength, startY + rect.getHeight());
                        gp1.addLine(pts[0], pts[1]);
                        gp1.addLine(pts[1], pts[2]);
                        gp1.addLine(pts[2], pts[3]);
                        gp1.addLine(pts[3], pts[0]);
                        gp1.addLine(pts[3], pts[2]);
                        gp1.addLine(pts[2], pts[4]);
                        gp1.addLine(pts[4], pts[5]);
                        gp1.addLine(pts[5], pts[3]);
                        gp1.addLine(pts[0], pts[3]);
                        gp1.addLine(pts[3], pts[5]);
                        gp1.addLine(pts[5], pts[6]);
                        gp1.addLine(pts[6], pts[0]);
                        gp1.close();
                        // The brush is the one made by buildStroke at the start of paintAll.
                        canvas.fillPath(sb, gp1);
                    } else if (style_ordinal != 3) {
                        if (style_ordinal == 4) {
                            // Style 4 outline: top face, then left face, then main face, with the
                            // same points as the fill pass.
                            PathBuilder gp1 = new PathBuilder();
                            pts[0] = new Point(startX, startY);
                            pts[1] = new Point(startX + (rect.getWidth() - pointerLength), startY);
                            pts[2] = new Point(startX + rect.getWidth(), startY + pointerLength);
                            pts[3] = new Point(startX + pointerLength, startY + pointerLength);
                            pts[4] = new Point(startX + rect.getWidth(), startY + rect.getHeight());
                            pts[5] = new Point(startX + pointerLength, startY + rect.getHeight());
                            pts[6] = new Point(startX, startY + (rect.getHeight() - pointerLength));
                            gp1.addLine(pts[0], pts[1]);
                            gp1.addLine(pts[1], pts[2]);
                            gp1.addLine(pts[2], pts[3]);
                            gp1.addLine(pts[3], pts[0]);
                            gp1.addLine(pts[3], pts[0]);
                            gp1.addLine(pts[0], pts[6]);
                            gp1.addLine(pts[6], pts[5]);
                            gp1.addLine(pts[5], pts[3]);
                            gp1.addLine(pts[3], pts[2]);
                            gp1.addLine(pts[2], pts[4]);
                            gp1.addLine(pts[4], pts[5]);
                            gp1.addLine(pts[5], pts[3]);
                            gp1.close();
                            canvas.fillPath(sb, gp1);
                        }
                    } else {
                        // Style 3 outline: main face, then left face, then bottom face.
                        PathBuilder gp1 = new PathBuilder();
                        pts[0] = new Point(startX, startY + pointerLength);
                        pts[1] = new Point(startX + pointerLength, startY);
                        pts[2] = new Point(startX + rect.getWidth(), startY);
                        pts[3] = new Point(startX + rect.getWidth(),
                                startY + (rect.getHeight() - pointerLength));
                        pts[4] = new Point(startX + pointerLength,
                                startY + (rect.getHeight() - pointerLength));
                        pts[5] = new Point(startX, startY + rect.getHeight());
                        pts[6] = new Point(startX + (rect.getWidth() - pointerLength),
                                startY + rect.getHeight());
                        gp1.addLine(pts[1], pts[2]);
                        gp1.addLine(pts[2], pts[3]);
                        gp1.addLine(pts[3], pts[4]);
                        gp1.addLine(pts[4], pts[1]);
                        gp1.addLine(pts[1], pts[4]);
                        gp1.addLine(pts[4], pts[5]);
                        gp1.addLine(pts[5], pts[0]);
                        gp1.addLine(pts[0], pts[1]);
                        gp1.addLine(pts[4], pts[5]);
                        gp1.addLine(pts[5], pts[6]);
                        gp1.addLine(pts[6], pts[3]);
                        gp1.addLine(pts[3], pts[4]);
                        gp1.close();
                        canvas.fillPath(sb, gp1);
                    }
                } else {
                    // Style 1 outline: top face, then main face, then right face.
                    PathBuilder gp1 = new PathBuilder();
                    pts[0] = new Point(startX, startY + pointerLength);
                    pts[1] = new Point(startX + pointerLength, startY);
                    pts[2] = new Point(startX + rect.getWidth(), startY);
                    pts[3] = new Point(startX + (rect.getWidth() - pointerLength), startY
                            + pointerLength);
                    pts[4] = new Point(startX + rect.getWidth(), startY + (rect.getHeight()
                            - pointerLength));
                    pts[5] = new Point(startX + (rect.getWidth() - pointerLength), startY
                            + rect.getHeight());
                    pts[6] = new Point(startX, startY + rect.getHeight());
                    gp1.addLine(pts[0], pts[1]);
                    gp1.addLine(pts[1], pts[2]);
                    gp1.addLine(pts[2], pts[3]);
                    gp1.addLine(pts[3], pts[0]);
                    gp1.addLine(pts[0], pts[3]);
                    gp1.addLine(pts[3], pts[5]);
                    gp1.addLine(pts[5], pts[6]);
                    gp1.addLine(pts[6], pts[0]);
                    gp1.addLine(pts[3], pts[2]);
                    gp1.addLine(pts[2], pts[4]);
                    gp1.addLine(pts[4], pts[5]);
                    gp1.addLine(pts[5], pts[3]);
                    gp1.close();
                    canvas.fillPath(sb, gp1);
                }
            }
        }
        // The label is drawn before restoreState, so it uses the render hint set at the start.
        paintText();
        canvas.restoreState(gst);
    }

    /**
     * Builds the label rectangle from the outer rectangle: narrows it by the depth and half the
     * stroke width, adjusts for the stroke style's inset and the path helper's offsets, and makes
     * it at least one line tall. Draws nothing when the text is a single newline.
     */
    @Override
    void paintText() {
        canvas.reset();
        Rect rect = element.getOuterRect();
        // The width shrinks by the depth: 200 wide with d=24 leaves 176.
        rect.setWidth(rect.getWidth() - pointerLength);
        if (!element.getSpacingHelper().isEmpty()) {
            // grow is given minus half the stroke width on both axes, so a stroke 4 wide passes -2
            // and -2.
            rect.grow(-(element.getSpacingHelper().getWidth() / 2f),
                    -(element.getSpacingHelper().getWidth() / 2f));
        }

        // Extra room taken by the stroke style's inset (a quarter of it, as ShapeRenderer takes).
        // It is applied on at most one side, chosen by the line join style below.
        float shift = ShapeFactory.quarter(element
                .getStrokeStyle().getInset());

        // The inset is applied only for join styles 7 or 9 (left side) and 0 or 8 (right side),
        // and only when the matching offset truncates to 0; for example, 0.9 becomes 0 and counts.
        // Any other join style ignores the inset.
        if (element.getLineJoinStyle() == 7 || element.getLineJoinStyle() == 9) {
            if ((int) element.getPathHelper().getLeft() == 0) {
                rect.setX(rect.getX() + shift);
            }
        } else if (element.getLineJoinStyle() == 0 || element.getLineJoinStyle() == 8) {
            if ((int) element.getPathHelper().getRight() == 0) {
                rect.setWidth(rect.getWidth() - shift);
            }
        }

        // The path helper's left and top offsets are added after the inset. The top is also moved
        // down by the depth, while the height stays the same.
        rect.setX(rect.getX()
                + (float) element.getPathHelper().getLeft());
        rect.setY(rect.getY()
                + (float) element.getPathHelper().getTop()
                + pointerLength);
        // If the rectangle is shorter than one line, it is replaced by one exactly one line tall
        // with the same vertical centre: a height of 10 and a line height of 16 give e = 3, so y
        // moves up 3 and the height becomes 16.
        int i = element.getStrokeStyle().getLineHeight();
        if (rect.getHeight() < i) {
            float e = (i - rect.getHeight()) / 2f;
            rect = new Rect(rect.getX(), rect.getY() - e,
                    rect.getWidth(), i);
        }

        // getText must not be null, since equals is called on it. Text that is only a newline
        // draws no label.
        if (!element.getText().equals("\n")) {
            ShapeFactory.drawLabel(
                    canvas,
                    element, rect, element.getText(), element.getOpacityLevel(),
                    element.getStrokeStyle(), element.getFillStyle(), element.getLineJoinStyle(),
                    element.getLineCapStyle());
        }
    }
}
