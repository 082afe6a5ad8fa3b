/*
 * Draws a figure made of five path parts, whose layout is picked by element.scaleFactor and whose
 * size comes from a radius taken from the first pattern entry. paintAll asks buildCornerPath for
 * parts 0 to 4 over the element's bounds and makes a fill painter for each from the child helper.
 * It fills the parts when that helper is not empty, strokes them with one brush from the spacing
 * helper when it is not none, and then paints the text. Parts 2 and 4 get their painter from
 * fillPaintAt with 0.8 and 0, the rest from fillPaint.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;

// Shape renderer drawing five path parts in one of four orientations (element.scaleFactor 1-4)
class RoundedCornerShape extends ShapeRenderer {

    RoundedCornerShape(Canvas canvas, float offsetX, float offsetY, ShapeNode2 node) {
        super(canvas, offsetX, offsetY, node);
    }

    // Builds path part 0-4 (parts above 3 are built like part 4); any other orientation gives an empty path
    private PathBuilder buildCornerPath(float x, float y, float width, float height, int corner) {
        PathBuilder pb = new PathBuilder();
        // 2761 is the value used when the pattern holds no entries; otherwise the first entry is
        // cast to PathEntry and its integer value is converted through NumberParser.parse.
        float radiusTwips = 2761.0f;
        if (element.pattern.items.size() > 0) {
            int adj0 = ((PathEntry) element.pattern.items.get(0)).getValue();
            radiusTwips = NumberParser.parse(Integer.valueOf(adj0));
        }
        // r scales that value by the element's smaller side over 21600, reading the side from
        // element rather than from the width and height arguments, which paintAll passes from the
        // same element. Example: 2761 on a 300 by 216 element takes 216 and gives r = 2761 * 216 /
        // 21600 = 27.61.
        float minDim = element.getWidth();
        if (minDim > element.getHeight()) minDim = element.getHeight();
        float r = radiusTwips * minDim / 21600.0f;
        // scaleFactor selects where the figure sits: cases 1 and 2 keep the curled pieces against
        // the left edge x and cases 3 and 4 against the right edge, while part 0 starts at the top
        // edge y in cases 1 and 4 and at the bottom edge in cases 2 and 3.
        int shapeId = element.scaleFactor;
        float right = x + width;
        float bottom = y + height;
        switch (shapeId) {
            case 1: {
                switch (corner) {
                    // Part 0 is the main outline: a size-r arc at the top left, a line down at x +
                    // r and an arc at the bottom left, then a second figure along the bottom to
                    // right - 1.5r, up at right - r to y + r and into a half-size curl at x +
                    // 1.25r. With x = 0, width = 400 and r = 20, the bottom line runs from 10 to
                    // 370 and the rising line sits at 380.
                    case 0: {
                        pb.addArc(x + r, y, r, r, 0f, -180f);
                        pb.addLine(x + r, y + r / 2f, x + r, bottom - r / 2f);
                        pb.addArc(x, bottom - r, r, r, 0f, 90f);
                        pb.startFigure();
                        pb.addLine(x + r / 2f, bottom, right - 1.5f * r, bottom);
                        pb.addArc(right - 2f * r, bottom - r, r, r, 90f, -90f);
                        pb.addLine(right - r, bottom - r / 2f, right - r, y + r);
                        pb.addArc(x + r * 1.25f, y + r / 2f, r / 2f, r / 2f, 90f, 180f);
                        pb.addLine(x + 1.5f * r, y + r / 2f, x + 2f * r, y + r / 2f);
                        break;
                    }
                    // Part 1 is the band under the top edge: after the left arc, a separate figure
                    // runs along y + r from x + 1.5r to right - r/2, turns through the right-end
                    // arc and returns along y.
                    case 1: {
                        pb.addArc(x + r, y, r, r, -90f, 180f);
                        pb.startFigure();
                        pb.addLine(x + 1.5f * r, y + r, right - r / 2f, y + r);
                        pb.addArc(right - r, y, r, r, 90f, -180f);
                        pb.addLine(right - r / 2f, y, x + 1.5f * r, y);
                        break;
                    }
                    // Part 2 joins a size-r arc and the half-size curl and closes them into one
                    // small region; paintAll fills it with its fillPaintAt painter after parts 0,
                    // 1 and 3, so it lands on top of them.
                    case 2: {
                        pb.addArc(x + r, y, r, r, 0f, 90f);
                        pb.addArc(x + r * 1.25f, y + r / 2f, r / 2f, r / 2f, 90f, 180f);
                        pb.closeFigure();
                        break;
                    }
                    // Part 3 is the small curl at the bottom left: a half-size arc at x + 0.25r
                    // followed by three lines tracing three sides of an r/2 square between x + r/2
                    // and x + r.
                    case 3: {
                        pb.addArc(x + 0.25f * r, bottom - r, r / 2f, r / 2f, -90f, 180f);
                        pb.startFigure();
                        pb.addLine(x + r / 2f, bottom - r / 2f, x + r, bottom - r / 2f);
                        pb.addLine(x + r, bottom - r / 2f, x + r, bottom - r);
                        pb.addLine(x + r, bottom - r, x + r / 2f, bottom - r);
                        break;
                    }
                    // Part 4, and any corner number above 3, pairs the same half-size arc turned
                    // the other way with a size-r arc at the bottom left and a short closing line.
                    default: {
                        pb.addArc(x + 0.25f * r, bottom - r, r / 2f, r / 2f, 90f, -180f);
                        pb.startFigure();
                        pb.addArc(x, bottom - r, r, r, -90f, -270f);
                        pb.addLine(x + r, bottom - r / 2f, x + r / 2f, bottom - r / 2f);
                        break;
                    }
                }
                break;
            }
            // Case 2 repeats case 1 with the roles of y and bottom swapped, so each piece hangs
            // from the bottom edge and the arc angles change sign or move to 270 degrees.
            case 2: {
                switch (corner) {
                    case 0: {
                        pb.addArc(x + r, bottom - r, r, r, 0f, 180f);
                        pb.addLine(x + r, bottom - r / 2f, x + r, y + r / 2f);
                        pb.addArc(x, y, r, r, 0f, -90f);
                        pb.startFigure();
                        pb.addLine(x + r / 2f, y, right - 1.5f * r, y);
                        pb.addArc(right - 2f * r, y, r, r, 270f, 90f);
                        pb.addLine(right - r, y + r / 2f, right - r, bottom - r);
                        pb.addArc(x + r * 1.25f, bottom - r, r / 2f, r / 2f, 270f, -180f);
                        pb.addLine(x + 1.5f * r, bottom - r / 2f, x + 2f * r, bottom - r / 2f);
                        break;
                    }
                    case 1: {
                        pb.addArc(x + r, bottom - r, r, r, 270f, 180f);
                        pb.startFigure();
                        pb.addLine(x + 1.5f * r, bottom, right - r / 2f, bottom);
                        pb.addArc(right - r, bottom - r, r, r, 90f, -180f);
                        pb.addLine(right - r / 2f, bottom - r, x + 1.5f * r, bottom - r);
                        break;
                    }
                    case 2: {
                        pb.addArc(x + r, bottom - r, r, r, 0f, -90f);
                        pb.addArc(x + r * 1.25f, bottom - r, r / 2f, r / 2f, 270f, -180f);
                        pb.closeFigure();
                        break;
                    }
                    case 3: {
                        pb.addArc(x + 0.25f * r, y + r / 2f, r / 2f, r / 2f, 270f, 180f);
                        pb.startFigure();
                        pb.addLine(x + r / 2f, y + r, x + r, y + r);
                        pb.addLine(x + r, y + r, x + r, y + r / 2f);
                        pb.addLine(x + r, y + r / 2f, x + r / 2f, y + r / 2f);
                        break;
                    }
                    default: {
                        pb.addArc(x + 0.25f * r, y + r / 2f, r / 2f, r / 2f, 270f, 180f);
                        pb.startFigure();
                        pb.addArc(x, y, r, r, 90f, 270f);
                        pb.addLine(x + r, y + r / 2f, x + r / 2f, y + r / 2f);
                        break;
                    }
                }
                break;
            }
            // Case 3 mirrors case 2 across the width: positions are measured back from right using
            // 2r, 1.5r and 1.75r where case 2 uses r, 1.5r and 1.25r from x, and part 0 adds a
            // line along bottom - r before its half-size curl.
            case 3: {
                switch (corner) {
                    case 0: {
                        pb.addArc(right - 2f * r, bottom - r, r, r, 180f, -180f);
                        pb.addLine(right - r, bottom - r / 2f, right - r, y + r / 2f);
                        pb.addArc(right - r, y, r, r, 180f, 90f);
                        pb.startFigure();
                        pb.addLine(right - r / 2f, y, x + 1.5f * r, y);
                        pb.addArc(x + r, y, r, r, 270f, -90f);
                        pb.addLine(x + r, y + r / 2f, x + r, bottom - r);
                        pb.addLine(x + r, bottom - r, right - 1.5f * r, bottom - r);
                        pb.addArc(right - 1.75f * r, bottom - r, r / 2f, r / 2f, 270f, 180f);
                        pb.addLine(right - 1.5f * r, bottom - r / 2f, right - 2f * r, bottom - r / 2f);
                        break;
                    }
                    // Here part 1 starts with a line rather than an arc, and its arc at right - 2r
                    // is drawn as a separate figure after the band.
                    case 1: {
                        pb.addLine(right - 1.5f * r, bottom - r, x + r / 2f, bottom - r);
                        pb.addArc(x, bottom - r, r, r, 270f, -180f);
                        pb.addLine(x + r / 2f, bottom, right - 1.5f * r, bottom);
                        pb.startFigure();
                        pb.addArc(right - 2f * r, bottom - r, r, r, 90f, 180f);
                        break;
                    }
                    case 2: {
                        pb.addArc(right - 2f * r, bottom - r, r, r, 270f, -90f);
                        pb.addArc(right - 1.75f * r, bottom - r, r / 2f, r / 2f, 90f, -180f);
                        pb.closeFigure();
                        break;
                    }
                    case 3: {
                        pb.addArc(right - 0.75f * r, y + r / 2f, r / 2f, r / 2f, 270f, -180f);
                        pb.startFigure();
                        pb.addLine(right - r / 2f, y + r, right - r, y + r);
                        pb.addLine(right - r, y + r, right - r, y + r / 2f);
                        pb.addLine(right - r, y + r / 2f, right - r / 2f, y + r / 2f);
                        break;
                    }
                    default: {
                        pb.addArc(right - 0.75f * r, y + r / 2f, r / 2f, r / 2f, 270f, -180f);
                        pb.addArc(right - r, y, r, r, 90f, -270f);
                        pb.addLine(right - r, y + r / 2f, right - r / 2f, y + r / 2f);
                        pb.startFigure();
                        break;
                    }
                }
                break;
            }
            case 4: {
                // Case 4 repeats case 3 with y and bottom swapped, so part 0 starts at the top
                // edge and the small curls sit near the bottom right.
                switch (corner) {
                    case 0: {
                        pb.addArc(right - 2f * r, y, r, r, 180f, 180f);
                        pb.addLine(right - r, y + r / 2f, right - r, bottom - r / 2f);
                        pb.addArc(right - r, bottom - r, r, r, 180f, -90f);
                        pb.startFigure();
                        pb.addLine(right - r / 2f, bottom, x + 1.5f * r, bottom);
                        pb.addArc(x + r, bottom - r, r, r, 90f, 90f);
                        pb.addLine(x + r, bottom - r / 2f, x + r, y + r);
                        pb.addArc(right - 1.75f * r, y + r / 2f, r / 2f, r / 2f, 90f, -180f);
                        pb.addLine(right - 1.5f * r, y + r / 2f, right - 2f * r, y + r / 2f);
                        break;
                    }
                    case 1: {
                        pb.addLine(right - 1.5f * r, y, x + r / 2f, y);
                        pb.addArc(x, y, r, r, 270f, -180f);
                        pb.addLine(x + r / 2f, y + r, right - 1.5f * r, y + r);
                        pb.startFigure();
                        pb.addArc(right - 2f * r, y, r, r, 90f, 180f);
                        break;
                    }
                    case 2: {
                        pb.addArc(right - 2f * r, y, r, r, 180f, -90f);
                        pb.addArc(right - 1.75f * r, y + r / 2f, r / 2f, r / 2f, 90f, -180f);
                        pb.closeFigure();
                        break;
                    }
                    case 3: {
                        // Part 3 in this case follows its half-size arc with two horizontal lines,
                        // at bottom - r and bottom - r/2, between right - r/2 and right - r.
                        pb.addArc(right - 0.75f * r, bottom - r, r / 2f, r / 2f, 90f, 180f);
                        pb.startFigure();
                        pb.addLine(right - r / 2f, bottom - r, right - r, bottom - r);
                        pb.addLine(right - r, bottom - r / 2f, right - r / 2f, bottom - r / 2f);
                        break;
                    }
                    default: {
                        pb.addArc(right - 0.75f * r, bottom - r, r / 2f, r / 2f, 90f, 180f);
                        pb.addArc(right - r, bottom - r, r, r, 270f, 270f);
                        pb.startFigure();
                        pb.addLine(right - r, bottom - r / 2f, right - r / 2f, bottom - r / 2f);
                        break;
                    }
                }
                break;
            }
            default:
                break;
        }
        // A scaleFactor outside 1 to 4 matches no case, so paintAll receives five empty paths.
        return pb;
    }

    @Override
    void paintAll() {
        float x = element.getPosX();
        float y = element.getPosY();
        float width = element.getWidth();
        float height = element.getHeight();
        new Rect(x, y, width, height);
        // One brush built from the spacing helper outlines all five parts.
        Brush brush = ShapeFactory.buildStroke(element.getSpacingHelper());
        // All five painters are created before the emptiness check below, so they are built even
        // when no fill happens.
        PathBuilder path0 = buildCornerPath(x, y, width, height, 0);
        ClipPainter clipPainter1 = ShapeFactory.fillPaint(element.getChildHelper(), path0);
        PathBuilder path1 = buildCornerPath(x, y, width, height, 1);
        ClipPainter clipPainter2 = ShapeFactory.fillPaint(element.getChildHelper(), path1);
        PathBuilder path2 = buildCornerPath(x, y, width, height, 2);
        ClipPainter clipPainter3 = ShapeFactory.fillPaintAt(element.getChildHelper(), path2, 0.8f, 0.0f);
        PathBuilder path3 = buildCornerPath(x, y, width, height, 3);
        ClipPainter clipPainter4 = ShapeFactory.fillPaint(element.getChildHelper(), path3);
        PathBuilder path4 = buildCornerPath(x, y, width, height, 4);
        ClipPainter clipPainter5 = ShapeFactory.fillPaintAt(element.getChildHelper(), path4, 0.8f, 0.0f);
        // Fills run in the order 0, 1, 3, 2, 4, so the two fillPaintAt parts are painted last and
        // cover the others where they overlap; outlines follow so strokes stay above every fill.
        if (!element.getChildHelper().isEmpty()) {
            canvas.fillPath(clipPainter1, path0);
            canvas.fillPath(clipPainter2, path1);
            canvas.fillPath(clipPainter4, path3);
            canvas.fillPath(clipPainter3, path2);
            canvas.fillPath(clipPainter5, path4);
        }
        if (!element.getSpacingHelper().isNone()) {
            canvas.drawPath(brush, path0);
            canvas.drawPath(brush, path1);
            canvas.drawPath(brush, path2);
            canvas.drawPath(brush, path3);
            canvas.drawPath(brush, path4);
        }
        // Text is painted after fills and outlines, so it stays on top.
        super.paintText();
    }

}
