/*
 * Computes the eight corner points of chart bar segments, draws the faces that join neighbouring
 * segments, and places queued text labels. prepareSegment turns the series type and axis totals
 * into an upper and lower scale pair, then hands them to buildRects or buildBarShapes. It writes
 * the upper scale back into offsetsRef[0], so a later segment with zero offset continues from it.
 * buildRects and buildOffsetRects fill an eight-point array, append copies to the cell style's
 * sharedLowerPoints and sharedUpperPoints lists, and then call renderContours. connectSegments
 * walks a list of [CellStyle, Point[]] entries and calls fillSegment for each adjacent non-null
 * pair, while renderAll draws the entries of a label buffer.
 */
package app.chart;

import app.chart.common.util.collections.ListUtil;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;
import c.b.a.ac.util.PathUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and no instance state; every method works on the arguments it is
 * passed or on lists owned by the CellStyle.
 */
final class BarLayout {

    /**
     * Fills and outlines the quadrilateral between two neighbouring segments. Whether the
     * shaded clip is used depends on the item's rotation and on which side the segment faces.
     */
    private static void fillSegment(Canvas canvas, AutoFitTextItem item, CellStyle cellStyle, Point[] anchorPoints, Point[] cornerPoints) {
        // Returns without drawing when either point array or the style is null; connectSegments
        // relies on this to draw nothing after a null entry. Both arrays must hold at least two
        // points, since indices 0 and 1 are read.
        if (anchorPoints != null && cornerPoints != null && cellStyle != null) {
            ChartStyle chartStyle = cellStyle.getChartStyle();
            PathBuilder pathBuilder = new PathBuilder();
            // The vertex order anchor0, corner0, corner1, anchor1 traces a closed quadrilateral,
            // and the four drawLine calls below follow the same loop.
            pathBuilder.addPoints(new Point[]{anchorPoints[0], cornerPoints[0], cornerPoints[1], anchorPoints[1]});
            ClipPainter clipPainter = null;
            // The brush is created before the try block so the finally block disposes it even when
            // clipping or drawing throws.
            Brush brush = LineDrawer.createLineBrush(cellStyle.getLineStyle());
            try {
                Rect rect;
                // Rotations of 0, 180 and 360 go to the last two branches and 90 or 270 to the
                // middle one. Any other angle uses the slope test, which decides between the
                // two-argument createClip and the 0.6666667f variant.
                if (item.getRotationDegrees() != 0 && item.getRotationDegrees() != 360 && item.getRotationDegrees() != 180) {
                    if (item.getRotationDegrees() != 90 && item.getRotationDegrees() != 270) {
                        // When the edge from anchor1 to corner1 is vertical or horizontal, the
                        // slope test is skipped, no clip is chosen here, and the fallback after
                        // the branches applies.
                        if (anchorPoints[1].getX() != cornerPoints[1].getX() && anchorPoints[1].getY() != cornerPoints[1].getY()) {
                            // The y values are negated to work in y-up coordinates. Example:
                            // anchor1 (10, 20) and corner1 (0, 0) give slope (-20 - 0) / (10 - 0)
                            // = -2 and intercept 0. For corner0 (5, 4), leftBaseY = -4 and
                            // leftLineY = -10, so corner0 lies above the line.
                            float leftSlope = ((0.0f - anchorPoints[1].getY()) - (0.0f - cornerPoints[1].getY())) / (anchorPoints[1].getX() - cornerPoints[1].getX());
                            float leftBaseLine = (0.0f - cornerPoints[1].getY()) - cornerPoints[1].getX() * leftSlope;
                            float leftBaseY = 0.0f - cornerPoints[0].getY();
                            float leftLineY = leftSlope * cornerPoints[0].getX() + leftBaseLine;
                            // Angles strictly inside 0–90 or 270–360 take this branch and angles
                            // strictly inside 90–270 the next. For example, at 45 degrees the
                            // previous example (-4 > -10) selects the 0.6666667f clip. Angles
                            // outside 0–360 match neither branch and fall to the fallback.
                            if (item.getRotationDegrees() > 0 && item.getRotationDegrees() < 90 || item.getRotationDegrees() > 270 && item.getRotationDegrees() < 360) {
                                if (!(leftBaseY > leftLineY)) {
                                    rect = PathUtil.toRect(pathBuilder);
                                    clipPainter = GeometryFactory.createClip(chartStyle, rect);
                                } else {
                                    rect = PathUtil.toRect(pathBuilder);
                                    clipPainter = GeometryFactory.createClip(chartStyle, rect, 0.6666667f);
                                }
                            } else if (item.getRotationDegrees() > 90 && item.getRotationDegrees() < 270) {
                                // The comparison is reversed here, so at 135 degrees the same
                                // points (-4 not less than -10) get the two-argument clip.
                                if (!(leftBaseY < leftLineY)) {
                                    rect = PathUtil.toRect(pathBuilder);
                                    clipPainter = GeometryFactory.createClip(chartStyle, rect);
                                } else {
                                    rect = PathUtil.toRect(pathBuilder);
                                    clipPainter = GeometryFactory.createClip(chartStyle, rect, 0.6666667f);
                                }
                            }
                        }
                    } else if (cornerPoints[0].getY() > anchorPoints[0].getY()) {
                        rect = PathUtil.toRect(pathBuilder);
                        clipPainter = GeometryFactory.createClip(chartStyle, rect);
                    } else {
                        rect = PathUtil.toRect(pathBuilder);
                        clipPainter = GeometryFactory.createClip(chartStyle, rect, 0.6666667f);
                    }
                } else if (cornerPoints[1].getY() > cornerPoints[0].getY()) {
                    if (item.getRotationDegrees() != 0 && item.getRotationDegrees() != 360) {
                        rect = PathUtil.toRect(pathBuilder);
                        clipPainter = GeometryFactory.createClip(chartStyle, rect);
                    } else {
                        rect = PathUtil.toRect(pathBuilder);
                        clipPainter = GeometryFactory.createClip(chartStyle, rect, 0.6666667f);
                    }
                } else if (item.getRotationDegrees() == 0 || item.getRotationDegrees() == 360) {
                    rect = PathUtil.toRect(pathBuilder);
                    clipPainter = GeometryFactory.createClip(chartStyle, rect);
                } else {
                    rect = PathUtil.toRect(pathBuilder);
                    clipPainter = GeometryFactory.createClip(chartStyle, rect, 0.6666667f);
                }
                // Fallback for the axis-aligned-edge and out-of-range-angle cases above, so
                // applyClip always receives a painter.
                if (clipPainter == null) {
                    clipPainter = GeometryFactory.createClip(chartStyle, PathUtil.toRect(pathBuilder));
                }
                // applyClip receives the same quadrilateral path. The four edges are drawn after
                // it, so the outline is drawn after the clip step.
                canvas.applyClip(clipPainter, pathBuilder);
                canvas.drawLine(brush, anchorPoints[0], cornerPoints[0]);
                canvas.drawLine(brush, cornerPoints[0], cornerPoints[1]);
                canvas.drawLine(brush, cornerPoints[1], anchorPoints[1]);
                canvas.drawLine(brush, anchorPoints[1], anchorPoints[0]);
                if (clipPainter != null) {
                    clipPainter.release();
                }
            } finally {
                if (brush != null) {
                    brush.dispose();
                }
            }
            return;
        }
    }

    /**
     * Draws the queued text labels in their computed bounds.
     *
     * @param canvas       the render sink
     * @param elementGroup the element group whose width limits the labels
     * @param buffer       entries of start x, start y, bounds, settings and a flag
     */
    static void renderAll(Canvas canvas, AutoFitTextItem elementGroup, ArrayList buffer) {
        // Each entry must be an Object[] of at least five items in the order Integer, Integer,
        // Rect, ChartSettings2, Boolean. A different type throws ClassCastException, and a null
        // Integer or Boolean throws NullPointerException on unboxing.
        for (int i = 0; i < buffer.size(); i++) {
            Object[] entry = (Object[]) buffer.get(i);
            int startX = (Integer) entry[0];
            int startY = (Integer) entry[1];
            Rect bounds = (Rect) entry[2];
            // The last argument is 20% of the element group width truncated to int; a width of 250
            // gives 50, and a width of 7 gives 1.
            placeLabelInBounds(canvas, (ChartSettings2) entry[3], startX, startY, bounds,
                    ((Boolean) entry[4]).booleanValue(), (int) (elementGroup.getWidth() * 0.2f));
        }
    }

    /**
     * Connects consecutive bar segments with filled quadrilaterals; a null entry breaks the chain.
     *
     * @param canvas         the render sink
     * @param elementGroup   the element group being rendered
     * @param cellStyleGroup entries of a {@link CellStyle} and its points, or null
     */
    private static void connectSegments(Canvas canvas, AutoFitTextItem elementGroup, List cellStyleGroup) {
        // Holds the points of the last non-null entry, which become the anchor side of the next
        // quadrilateral.
        Point[] previous = null;
        // With zero or one entry there is no pair to join, so nothing is drawn.
        if (cellStyleGroup.size() > 1) {
            int i = 0;
            // Skips leading nulls and seeds previous with the first non-null entry; i ends just
            // past that entry.
            while (true) {
                if (i >= cellStyleGroup.size()) {
                    break;
                }
                if (cellStyleGroup.get(i) != null) {
                    previous = (Point[]) ((Object[]) cellStyleGroup.get(i))[1];
                    i++;
                    break;
                }
                i++;
            }
            while (i < cellStyleGroup.size()) {
                Point[] points;
                if (cellStyleGroup.get(i) != null) {
                    Object[] entry = (Object[]) cellStyleGroup.get(i);
                    CellStyle cellStyle = (CellStyle) entry[0];
                    points = (Point[]) entry[1];
                    // The later entry's CellStyle styles the face. Example: entries [A, B, null,
                    // C, D] fill A–B. The null then resets previous, so C is passed with a null
                    // anchor and fillSegment draws nothing, and C–D is filled last.
                    BarLayout.fillSegment(canvas, elementGroup, cellStyle, previous, points);
                    previous = points;
                } else {
                    previous = null;
                }
                i++;
            }
        }
    }

    /**
     * Works out the upper and lower scale of a segment from the series type and its bounds,
     * stores the upper scale in {@code offsetsRef[0]} and builds the segment.
     */
    private static void prepareSegment(Canvas canvas, CellStyle cellStyle, AutoFitTextItem elementGroup, float regionX, float regionY, float regionW, float regionH, float yPosition, double symbolOffset, double[] offsetsRef) {
        // Series types 0–2 build through buildRects and 3–5 through buildBarShapes. Any other type
        // returns without drawing and leaves offsetsRef unchanged.
        ChartModel model = cellStyle.getSeriesRef().getModel();
        int seriesType = model.getSeriesType();
        // The lower scale stays 1.0 whenever a branch does not set it, including when the relevant
        // minimum or maximum is zero.
        double lowerScale = 1.0;
        switch (seriesType) {
            case 0:
                // Type 0 uses full scale at both ends and does not write offsetsRef.
                BarLayout.buildRects(canvas, cellStyle, elementGroup, regionX, regionY, regionW, regionH, yPosition, 1.0f, 1.0f);
                break;
            case 1: {
                // Starts at 0.0, so type 1 with neither extreme nor total mode builds with upper
                // scale 0 and lower scale 1.
                double upperScale = 0.0;
                if (model.isExtremeMode() || model.isTotalMode()) {
                    double[] minValue = new double[]{0.0};
                    double[] maxValue = new double[]{0.0};
                    // minValue and maxValue are one-element arrays used as out-parameters filled
                    // by accumulateTotals.
                    accumulateTotals(model.getAxisModel(), cellStyle.getAxisIndex(), minValue, maxValue);
                    // A zero offset reuses the previous call's upper scale for both ends. Segments
                    // must therefore be prepared in order, with the same offsetsRef array passed
                    // along.
                    if (cellStyle.getOffset() == 0.0) {
                        upperScale = offsetsRef[0];
                        lowerScale = offsetsRef[0];
                    } else if (cellStyle.getOffset() > 0.0) {
                        // Example: min 100, symbolOffset 20, offset 5 give upper (100 - 20) / 100
                        // = 0.8 and lower (100 - 15) / 100 = 0.85. A zero min gives upper 1.0 and
                        // leaves lower at 1.0, avoiding division by zero.
                        upperScale = minValue[0] == 0.0 ? 1.0 : (minValue[0] - symbolOffset) / minValue[0];
                        if (minValue[0] != 0.0) {
                            lowerScale = (minValue[0] - (symbolOffset - cellStyle.getOffset())) / minValue[0];
                        }
                    } else {
                        // A negative offset uses the maximum. Example: max 50, symbolOffset 10,
                        // offset -5 give upper (50 - 10) / 50 = 0.8 and lower (50 - 15) / 50 =
                        // 0.7.
                        upperScale = maxValue[0] == 0.0 ? 1.0 : (maxValue[0] - symbolOffset) / maxValue[0];
                        if (maxValue[0] != 0.0) {
                            lowerScale = (maxValue[0] - (symbolOffset - cellStyle.getOffset())) / maxValue[0];
                        }
                    }
                }
                // Stored for the next segment, whose zero-offset case reads it back.
                offsetsRef[0] = upperScale;
                BarLayout.buildRects(canvas, cellStyle, elementGroup, regionX, regionY, regionW, regionH, yPosition, (float) upperScale, (float) lowerScale);
                break;
            }
            // Type 2 uses computeExtremes in extreme mode and accumulateTotals only in total mode.
            // With neither mode it takes a stack factor and keeps lower scale 1.0.
            case 2: {
                double upperScale;
                if (model.isExtremeMode()) {
                    double[] minValue = new double[]{0.0};
                    double[] maxValue = new double[]{0.0};
                    computeExtremes(model.getAxisModel(), cellStyle.getAxisIndex(), minValue, maxValue);
                    if (cellStyle.getOffset() == 0.0) {
                        upperScale = offsetsRef[0];
                        lowerScale = offsetsRef[0];
                    } else if (cellStyle.getOffset() > 0.0) {
                        upperScale = minValue[0] == 0.0 ? 1.0 : (minValue[0] - symbolOffset) / minValue[0];
                        if (minValue[0] != 0.0) {
                            lowerScale = (minValue[0] - (symbolOffset - cellStyle.getOffset())) / minValue[0];
                        }
                    } else {
                        upperScale = maxValue[0] == 0.0 ? 1.0 : (maxValue[0] - symbolOffset) / maxValue[0];
                        if (maxValue[0] != 0.0) {
                            lowerScale = (maxValue[0] - (symbolOffset - cellStyle.getOffset())) / maxValue[0];
                        }
                    }
                } else if (!model.isTotalMode()) {
                    // The result is narrowed to float before being stored as a double, so it
                    // carries only float precision.
                    upperScale = (float) computeStackFactor(cellStyle);
                } else {
                    double[] minValue = new double[]{0.0};
                    double[] maxValue = new double[]{0.0};
                    accumulateTotals(model.getAxisModel(), cellStyle.getAxisIndex(), minValue, maxValue);
                    if (cellStyle.getOffset() == 0.0) {
                        upperScale = offsetsRef[0];
                        lowerScale = offsetsRef[0];
                    } else if (cellStyle.getOffset() > 0.0) {
                        upperScale = minValue[0] == 0.0 ? 1.0 : (minValue[0] - symbolOffset) / minValue[0];
                        if (minValue[0] != 0.0) {
                            lowerScale = (minValue[0] - (symbolOffset - cellStyle.getOffset())) / minValue[0];
                        }
                    } else {
                        upperScale = maxValue[0] == 0.0 ? 1.0 : (maxValue[0] - symbolOffset) / maxValue[0];
                        if (maxValue[0] != 0.0) {
                            lowerScale = (maxValue[0] - (symbolOffset - cellStyle.getOffset())) / maxValue[0];
                        }
                    }
                }
                offsetsRef[0] = upperScale;
                BarLayout.buildRects(canvas, cellStyle, elementGroup, regionX, regionY, regionW, regionH, yPosition, (float) upperScale, (float) lowerScale);
                break;
            }
            case 3:
                // Type 3 resets the carried scale to 1.0, unlike type 0 which leaves it untouched.
                offsetsRef[0] = 1.0;
                buildBarShapes(canvas, cellStyle, elementGroup, regionX, regionY, regionW, regionH, yPosition, 1.0f, 1.0f);
                break;
            // Same scale rules as type 1, drawn through buildBarShapes.
            case 4: {
                double upperScale = 0.0;
                if (model.isExtremeMode() || model.isTotalMode()) {
                    double[] minValue = new double[]{0.0};
                    double[] maxValue = new double[]{0.0};
                    accumulateTotals(model.getAxisModel(), cellStyle.getAxisIndex(), minValue, maxValue);
                    if (cellStyle.getOffset() == 0.0) {
                        upperScale = offsetsRef[0];
                        lowerScale = offsetsRef[0];
                    } else if (cellStyle.getOffset() > 0.0) {
                        upperScale = minValue[0] == 0.0 ? 1.0 : (minValue[0] - symbolOffset) / minValue[0];
                        if (minValue[0] != 0.0) {
                            lowerScale = (minValue[0] - (symbolOffset - cellStyle.getOffset())) / minValue[0];
                        }
                    } else {
                        upperScale = maxValue[0] == 0.0 ? 1.0 : (maxValue[0] - symbolOffset) / maxValue[0];
                        if (maxValue[0] != 0.0) {
                            lowerScale = (maxValue[0] - (symbolOffset - cellStyle.getOffset())) / maxValue[0];
                        }
                    }
                }
                offsetsRef[0] = upperScale;
                buildBarShapes(canvas, cellStyle, elementGroup, regionX, regionY, regionW, regionH, yPosition, (float) upperScale, (float) lowerScale);
                break;
            }
            // Same scale rules as type 2, drawn through buildBarShapes.
            case 5: {
                double upperScale;
                if (model.isExtremeMode()) {
                    double[] minValue = new double[]{0.0};
                    double[] maxValue = new double[]{0.0};
                    computeExtremes(model.getAxisModel(), cellStyle.getAxisIndex(), minValue, maxValue);
                    if (cellStyle.getOffset() == 0.0) {
                        upperScale = offsetsRef[0];
                        lowerScale = offsetsRef[0];
                    } else if (cellStyle.getOffset() > 0.0) {
                        upperScale = minValue[0] == 0.0 ? 1.0 : (minValue[0] - symbolOffset) / minValue[0];
                        if (minValue[0] != 0.0) {
                            lowerScale = (minValue[0] - (symbolOffset - cellStyle.getOffset())) / minValue[0];
                        }
                    } else {
                        upperScale = maxValue[0] == 0.0 ? 1.0 : (maxValue[0] - symbolOffset) / maxValue[0];
                        if (maxValue[0] != 0.0) {
                            lowerScale = (maxValue[0] - (symbolOffset - cellStyle.getOffset())) / maxValue[0];
                        }
                    }
                } else if (!model.isTotalMode()) {
                    upperScale = (float) computeStackFactor(cellStyle);
                } else {
                    double[] minValue = new double[]{0.0};
                    double[] maxValue = new double[]{0.0};
                    accumulateTotals(model.getAxisModel(), cellStyle.getAxisIndex(), minValue, maxValue);
                    if (cellStyle.getOffset() == 0.0) {
                        upperScale = offsetsRef[0];
                        lowerScale = offsetsRef[0];
                    } else if (cellStyle.getOffset() > 0.0) {
                        upperScale = minValue[0] == 0.0 ? 1.0 : (minValue[0] - symbolOffset) / minValue[0];
                        if (minValue[0] != 0.0) {
                            lowerScale = (minValue[0] - (symbolOffset - cellStyle.getOffset())) / minValue[0];
                        }
                    } else {
                        upperScale = maxValue[0] == 0.0 ? 1.0 : (maxValue[0] - symbolOffset) / maxValue[0];
                        if (maxValue[0] != 0.0) {
                            lowerScale = (maxValue[0] - (symbolOffset - cellStyle.getOffset())) / maxValue[0];
                        }
                    }
                }
                offsetsRef[0] = upperScale;
                buildBarShapes(canvas, cellStyle, elementGroup, regionX, regionY, regionW, regionH, yPosition, (float) upperScale, (float) lowerScale);
                break;
            }
            default:
                return;
        }
    }

    /**
     * Builds the eight corner points of a segment, the lower four scaled by {@code lowerScale}
     * and the upper four by {@code upperScale} and raised by {@code yPosition}, records them on
     * the cell style and draws the contours.
     */
    private static void buildRects(Canvas canvas, CellStyle cellStyle, AutoFitTextItem elementGroup, float regionX, float regionY, float regionW, float regionH, float yPosition, float upperScale, float lowerScale) {
        // Indices 0–3 form the lower ring and 4–7 the upper ring. Elements 4–7 are updated in
        // place with setX and setY, so they must be non-null after fillPoints.
        Point[] mapPoints = new Point[8];
        MathUtil3.fillPoints(mapPoints);
        // Each column is measured against this midpoint. Columns at or before it use corner
        // selectors 0 and 3, and columns after it use 1 and 2.
        float axisCrossing = elementGroup.getAlignmentManager().getMidY();
        Point.reset();
        // Shifts the start by half the width lost to scaling, keeping the segment centred.
        // Example: regionX 10, regionY 40, scale 0.5 give 10 + 0.5 * 40 / 2 = 20, so the width 20
        // spans 20–40 around the same centre 30 as the unscaled 10–50.
        float upperPos = regionX + (1.0f - upperScale) * regionY / 2.0f;
        float lowerPos = regionX + (1.0f - lowerScale) * regionY / 2.0f;
        int column = 0;
        // farOffset is 3 for column 0 and 1 for column 1. Column 0 therefore writes indices 0 and
        // 3 and column 1 writes 1 and 2, and the upper ring likewise writes 4, 7, 5, 6. Each ring
        // is ordered near0, near1, far1, far0 around its loop.
        int farOffset = 3;
        while (column < 2) {
            if (lowerPos <= axisCrossing) {
                // The distance from the midpoint is doubled before being passed on, so a position
                // 5 left of the axis gives 10.
                float distanceFromAxis = (axisCrossing - lowerPos) * 2.0f;
                // The height is scaled by the same factor as the width, so a lower scale of 0.85
                // shrinks both by 15%.
                float scaledHeight = regionW * lowerScale;
                mapPoints[column] = getCornerPoint(elementGroup, regionH, distanceFromAxis, scaledHeight, 0);
                mapPoints[column + farOffset] = getCornerPoint(elementGroup, regionH, distanceFromAxis, scaledHeight, 3);
            } else {
                float distanceFromAxis = (lowerPos - axisCrossing) * 2.0f;
                float scaledHeight = regionW * lowerScale;
                mapPoints[column] = getCornerPoint(elementGroup, regionH, distanceFromAxis, scaledHeight, 1);
                mapPoints[column + farOffset] = getCornerPoint(elementGroup, regionH, distanceFromAxis, scaledHeight, 2);
            }
            Point farCorner;
            Point farTarget;
            // The upper ring uses the same selector rule, but every y is raised by yPosition; for
            // the far corner this is done after the branch.
            if (upperPos <= axisCrossing) {
                float distanceFromAxis = (axisCrossing - upperPos) * 2.0f;
                float scaledHeight = regionW * upperScale;
                Point nearCorner = getCornerPoint(elementGroup, regionH, distanceFromAxis, scaledHeight, 0);
                int nearIndex = column + 4;
                mapPoints[nearIndex].setX(nearCorner.getX());
                mapPoints[nearIndex].setY(nearCorner.getY() + yPosition);
                farCorner = getCornerPoint(elementGroup, regionH, distanceFromAxis, scaledHeight, 3);
                int farIndex = farOffset + column + 4;
                mapPoints[farIndex].setX(farCorner.getX());
                farTarget = mapPoints[farIndex];
            } else {
                float distanceFromAxis = (upperPos - axisCrossing) * 2.0f;
                float scaledHeight = regionW * upperScale;
                Point nearCorner = getCornerPoint(elementGroup, regionH, distanceFromAxis, scaledHeight, 1);
                int nearIndex = column + 4;
                mapPoints[nearIndex].setX(nearCorner.getX());
                mapPoints[nearIndex].setY(nearCorner.getY() + yPosition);
                farCorner = getCornerPoint(elementGroup, regionH, distanceFromAxis, scaledHeight, 2);
                int farIndex = farOffset + column + 4;
                mapPoints[farIndex].setX(farCorner.getX());
                farTarget = mapPoints[farIndex];
            }
            farTarget.setY(farCorner.getY() + yPosition);
            // Moves to the second column by the scaled width. Continuing the example, 20 + 40 *
            // 0.5 = 40.
            lowerPos += regionY * lowerScale;
            upperPos += regionY * upperScale;
            column++;
            farOffset = 1;
        }
        // New Point copies are appended, so the lists hold separate objects from mapPoints. Every
        // call adds four points to each list.
        ListUtil.add(cellStyle.sharedLowerPoints, new Point((mapPoints[0]).getX(), (mapPoints[0]).getY()));
        ListUtil.add(cellStyle.sharedLowerPoints, new Point((mapPoints[1]).getX(), (mapPoints[1]).getY()));
        ListUtil.add(cellStyle.sharedLowerPoints, new Point((mapPoints[2]).getX(), (mapPoints[2]).getY()));
        ListUtil.add(cellStyle.sharedLowerPoints, new Point((mapPoints[3]).getX(), (mapPoints[3]).getY()));
        ListUtil.add(cellStyle.sharedUpperPoints, new Point((mapPoints[4]).getX(), (mapPoints[4]).getY()));
        ListUtil.add(cellStyle.sharedUpperPoints, new Point((mapPoints[5]).getX(), (mapPoints[5]).getY()));
        ListUtil.add(cellStyle.sharedUpperPoints, new Point((mapPoints[6]).getX(), (mapPoints[6]).getY()));
        ListUtil.add(cellStyle.sharedUpperPoints, new Point((mapPoints[7]).getX(), (mapPoints[7]).getY()));
        // The mapPoints array passed on still holds both rings in loop order.
        renderContours(canvas, elementGroup, cellStyle, mapPoints, yPosition);
    }

    /**
     * Types 0 and 1 go to buildOffsetRects and types 3 and 4 to buildOffsetBarShapes, with factor
     * 1 or 0 respectively. Types 2, 5 and any others draw nothing. The parameters come in the
     * order regionH, yPosition, regionX, regionY, unlike prepareSegment.
     */
    private static void dispatchByType(Canvas canvas, CellStyle cellStyle, AutoFitTextItem elementGroup, float regionH, float yPosition, float regionX, float regionY, float gap, int index, int count) {
        switch (cellStyle.getSeriesRef().getModel().getSeriesType()) {
            case 0:
                BarLayout.buildOffsetRects(canvas, cellStyle, elementGroup, regionH, yPosition, regionX, regionY, gap, index, count, 1.0f);
                break;
            case 1:
                BarLayout.buildOffsetRects(canvas, cellStyle, elementGroup, regionH, yPosition, regionX, regionY, gap, index, count, 0.0f);
                break;
            case 3:
                buildOffsetBarShapes(canvas, cellStyle, elementGroup, regionH, yPosition, regionX, regionY, gap, index, count, 1.0f);
                break;
            case 4:
                buildOffsetBarShapes(canvas, cellStyle, elementGroup, regionH, yPosition, regionX, regionY, gap, index, count, 0.0f);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the eight corner points of the segment at {@code index} of {@code count}, shifted
     * sideways by its slot and mirrored for the first half of the slots unless selected, records
     * them on the cell style and draws the contours.
     */
    private static void buildOffsetRects(Canvas canvas, CellStyle cellStyle, AutoFitTextItem elementGroup, float regionH, float yPosition, float regionX, float regionY, float gap, int index, int count, float factor) {
        // gap is a percentage of the element spacing; spacing 30 with gap 10 gives 3.
        float spacing = elementGroup.getSpacing() * gap / 100.0f;
        Point[] mapPoints = new Point[8];
        MathUtil3.fillPoints(mapPoints);
        float axisCrossing = elementGroup.getAlignmentManager().getMidY();
        ChartSettings2 graphics2 = elementGroup.getRotationHandle();
        float upperPos = regionX + (1.0f - factor) * regionY / 2.0f;
        float extent = elementGroup.getAlignmentManager().getExtent();
        float countValue = count;
        // The extent is split evenly over count slots. A count of zero makes this float division
        // produce infinity rather than throw.
        float extentPerRegion = extent / countValue;
        float halfCount = countValue / 2.0f;
        // Selection reverses the slot order; index 1 of 4 becomes slot 4.
        float slot = graphics2.isSelected() ? count + 1 - index : index;
        boolean mirrored;
        // Only unselected slots in the first half are mirrored; with count 4, index 2 gives slot 2
        // ≤ 2, so it is mirrored.
        if (slot <= halfCount && !graphics2.isSelected()) {
            mirrored = true;
        } else {
            mirrored = false;
        }
        // Example: count 4, extent 80, slot 1, spacing 3, gap 10 give 20 per slot, (1 - 2) * 20 -
        // 1.5 - 10 = -31.5, doubled to -63. A mirrored slot then uses cornerY 63 with selectors 1
        // and 0; otherwise it uses -63 with 2 and 3.
        float offsetY = ((slot - halfCount) * extentPerRegion - spacing / 2.0f - gap) * 2.0f;
        float cornerY;
        int rightCorner;
        int leftCorner;
        if (mirrored) {
            cornerY = -offsetY;
            rightCorner = 1;
            leftCorner = 0;
        } else {
            cornerY = offsetY;
            rightCorner = 2;
            leftCorner = 3;
        }
        Point.reset();
        int column = 0;
        int farOffset = 3;
        while (column < 2) {
            if (regionX <= axisCrossing) {
                float distanceFromAxis = (axisCrossing - regionX) * 2.0f;
                mapPoints[column] = getCornerPoint(elementGroup, regionH, distanceFromAxis, cornerY, leftCorner);
                float doubleGap = gap * 2.0f;
                // The far lower corner sits twice the gap further out, subtracted when mirrored
                // and added otherwise; with gap 10 that moves 63 to 43.
                mapPoints[column + farOffset] = getCornerPoint(elementGroup, regionH, distanceFromAxis, mirrored ? cornerY - doubleGap : cornerY + doubleGap, leftCorner);
            } else {
                float distanceFromAxis = (regionX - axisCrossing) * 2.0f;
                mapPoints[column] = getCornerPoint(elementGroup, regionH, distanceFromAxis, cornerY, rightCorner);
                float doubleGap = gap * 2.0f;
                mapPoints[column + farOffset] = getCornerPoint(elementGroup, regionH, distanceFromAxis, mirrored ? cornerY - doubleGap : cornerY + doubleGap, rightCorner);
            }
            float upperY;
            if (mirrored) {
                upperY = -offsetY;
            } else {
                upperY = offsetY;
            }
            if (upperPos <= axisCrossing) {
                float distanceFromAxis = (axisCrossing - upperPos) * 2.0f;
                // Resetting cornerY here, and re-negating it at the end of the loop, gives column
                // 1 the same lateral offset as column 0.
                cornerY = offsetY;
                Point nearCorner = getCornerPoint(elementGroup, regionH, distanceFromAxis, shiftCoordinate(upperY, mirrored, gap, factor), leftCorner);
                int nearIndex = column + 4;
                mapPoints[nearIndex].setX(nearCorner.getX());
                mapPoints[nearIndex].setY(nearCorner.getY() + yPosition);
                // The double-gap step is applied only at factor 1, so at factor 0 the near and far
                // upper corners are computed from the same upperY.
                if (factor == 1.0f) {
                    float doubleGap = gap * 2.0f;
                    if (mirrored) {
                        upperY -= doubleGap;
                    } else {
                        upperY += doubleGap;
                    }
                }
                Point farCorner = getCornerPoint(elementGroup, regionH, distanceFromAxis, shiftCoordinate(upperY, mirrored, gap, factor), leftCorner);
                int farIndex = column + farOffset + 4;
                mapPoints[farIndex].setX(farCorner.getX());
                mapPoints[farIndex].setY(farCorner.getY() + yPosition);
            } else {
                cornerY = offsetY;
                float distanceFromAxis = (upperPos - axisCrossing) * 2.0f;
                Point nearCorner = getCornerPoint(elementGroup, regionH, distanceFromAxis, shiftCoordinate(upperY, mirrored, gap, factor), rightCorner);
                int nearIndex = column + 4;
                mapPoints[nearIndex].setX(nearCorner.getX());
                mapPoints[nearIndex].setY(nearCorner.getY() + yPosition);
                if (factor == 1.0f) {
                    float doubleGap = gap * 2.0f;
                    if (mirrored) {
                        upperY -= doubleGap;
                    } else {
                        upperY += doubleGap;
                    }
                }
                Point farCorner = getCornerPoint(elementGroup, regionH, distanceFromAxis, shiftCoordinate(upperY, mirrored, gap, factor), rightCorner);
                int farIndex = column + farOffset + 4;
                mapPoints[farIndex].setX(farCorner.getX());
                mapPoints[farIndex].setY(farCorner.getY() + yPosition);
            }
            // Advances the lower ring by the full column width and the upper ring by width times
            // factor.
            regionX += regionY;
            upperPos += regionY * factor;
            offsetY = cornerY;
            if (mirrored) {
                cornerY = -offsetY;
            }
            column++;
            farOffset = 1;
        }

        // Same recording as buildRects: copies of the four lower points and then the four upper
        // points are appended to the cell style's lists, which grow with every call.
        ListUtil.add(cellStyle.sharedLowerPoints, new Point((mapPoints[0]).getX(), (mapPoints[0]).getY()));
        ListUtil.add(cellStyle.sharedLowerPoints, new Point((mapPoints[1]).getX(), (mapPoints[1]).getY()));
        ListUtil.add(cellStyle.sharedLowerPoints, new Point((mapPoints[2]).getX(), (mapPoints[2]).getY()));
        ListUtil.add(cellStyle.sharedLowerPoints, new Point((mapPoints[3]).getX(), (mapPoints[3]).getY()));
        ListUtil.add(cellStyle.sharedUpperPoints, new Point((mapPoints[4]).getX(), (mapPoints[4]).getY()));
        ListUtil.add(cellStyle.sharedUpperPoints, new Point((mapPoints[5]).getX(), (mapPoints[5]).getY()));
        ListUtil.add(cellStyle.sharedUpperPoints, new Point((mapPoints[6]).getX(), (mapPoints[6]).getY()));
        ListUtil.add(cellStyle.sharedUpperPoints, new Point((mapPoints[7]).getX(), (mapPoints[7]).getY()));

        renderContours(canvas, elementGroup, cellStyle, mapPoints, yPosition);
    }

}
