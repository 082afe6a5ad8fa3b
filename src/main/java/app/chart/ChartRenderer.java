/*
 * Draws a shape described by a list of packed segment commands and a vertex table onto a canvas.
 * The constructor stores colours, line width, the offsets later used as width and height for guide
 * formulas, and the shape's adjustment values. draw maps the shape's guide-sized coordinate space
 * onto the target bounds and resolves vertex coordinates, some through guide formulas. It then
 * calls buildPath repeatedly; each call returns the next figure and advances a shared IndexPair
 * until null comes back. Collected figures are painted fills first, then strokes, inside a saved
 * graphics state that is always restored.
 */
package app.chart;

import app.chart.util.core.ArrayUtils;
import app.chart.common.util.geom.ArcPoint;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.core.gfx.draw.SolidBrush;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.graphics.core.util.ListUtils;
import app.image.codec.Brush;
import java.util.ArrayList;

/**
 * Holds one shape's drawing parameters. getWidthGuide, getHeightGuide and getPoints all read
 * shapeData and adjustValues, so both must be in place before draw runs.
 */
class ChartRenderer {
    /**
     * offsetX and offsetY are passed to resolveGuide as the width and height that decide the
     * aspect-ratio scaling of guide values.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Type 19 makes draw rescale the points with normalizePoints before transforming them.
     */
    private int shapeType;
    private Color lineColor;
    private float lineWidth;
    private Color fillColor;
    private ChartModel2 shapeData;
    /**
     * Passed to evaluateGuide for every guide lookup; while it is null, getIndexTable returns
     * null.
     */
    int[] adjustValues;

    /**
     * Takes the atan2 angle of the vector and adds 360 to negative results, so a value of -90
     * becomes 270 and results lie in [0, 360).
     */
    private static float angleDegrees(float dx, float dy) {
        float deg = (float) AngleMath.toDegrees(Math.atan2(dy, dx));
        return deg < 0.0f ? deg + 360.0f : deg;
    }

    /**
     * Evaluates a guide, then rescales it by the shape's aspect ratio as the flag bits direct.
     * Bits 1 and 2 apply when width exceeds height, bits 4 and 8 otherwise. Example: width 200,
     * height 100 gives scale 0.5. A value of 8000 becomes 4000 with bit 1 alone, and 9400 with
     * bits 1 and 2. With bit 2 alone and a width guide of 21600 it becomes 21600 - 0.5 * 13600 =
     * 14800.
     */
    private float resolveGuide(short guideIndex, float width, float height) {
        // One-element array used as an out parameter so evaluateGuide can report its flag bits
        // next to the returned value.
        byte[] flags = new byte[1];
        float guideValue = this.getShapeData().evaluateGuide(guideIndex, this.adjustValues, flags);
        byte flagBits = flags[0];
        // Equal sides take the second branch with scale 1, which leaves the value unchanged under
        // every flag combination.
        if (width > height) {
            float scale = height / width;
            if ((flagBits & 1) == 0) {
                if ((flagBits & 2) != 0) {
                    // Bit 2 without bit 1 scales the distance from the far edge, getWidthGuide,
                    // rather than from zero. If the width guide is itself a guide reference, this
                    // calls resolveGuide again.
                    guideValue = this.getWidthGuide() - scale * (((float) this.getWidthGuide()) - guideValue);
                }
                return guideValue;
            }
            if ((flagBits & 2) == 0) {
                return scale * guideValue;
            }
            // With both bits set, the value is scaled about the centre 10800 instead of about
            // zero.
            return 10800.0f + (guideValue - 10800.0f) * scale;
        }
        float scale = width / height;
        if ((flagBits & 4) == 0) {
            if ((flagBits & 8) != 0) {
                // Same far-edge scaling as the width branch, measured from getHeightGuide.
                guideValue = this.getHeightGuide() - scale * (((float) this.getHeightGuide()) - guideValue);
            }
            return guideValue;
        }
        if ((flagBits & 8) == 0) {
            return scale * guideValue;
        }
        return 10800.0f + (scale * (guideValue - 10800.0f));
    }

    /**
     * left and top are not stored. adjustValues is filled from shapeData.adjustments only when
     * both shapeData and its adjustments are non-null; otherwise it stays null.
     */
    ChartRenderer(int shapeType, int left, int top, int offsetX, int offsetY, Color lineColor, float lineWidth, Color fillColor, ChartModel2 shapeData) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.shapeType = shapeType;
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        this.fillColor = fillColor;
        this.shapeData = shapeData;
        if (shapeData == null) return;
        if (shapeData.adjustments == null) return;
        this.adjustValues = ArrayUtils.copyOf(shapeData.adjustments);
    }

    public void setScale(float scale) {
    }

    public void setRotation(float rotation) {
        setScale(rotation);
    }

    /**
     * Builds every figure first and paints afterwards, so an exception part-way through leaves
     * nothing painted. The finally block restores the canvas state saved here in every case.
     */
    void draw(Canvas canvas, ShapeNode2 fillStyle, Rect bounds) {
        GraphicsState state = canvas.save();
        canvas.setFlag(2 , true);
        new Brush(this.lineColor, this.lineWidth);
        // Line brush with dash style 0 and cap style 0. It is chosen for a figure whose stroke
        // kind is 2.
        Brush solidLineBrush = new Brush(this.lineColor, this.lineWidth);
        solidLineBrush.setDashStyle(0);
        solidLineBrush.setCapStyle(0);
        new SolidBrush(this.fillColor);
        int shade80Red = (int) ((this.fillColor.getRed() & 0xff) * 0.8 + 0.5);
        int shade80Green = (int) ((this.fillColor.getGreen() & 0xff) * 0.8 + 0.5);
        int shade80Blue = (int) ((this.fillColor.getBlue() & 0xff) * 0.8 + 0.5);
        int lightShade80Red = 255 - (int) ((255 - (this.fillColor.getRed() & 0xff)) * 0.8 + 0.5);
        int lightShade80Green = 255 - (int) ((255 - (this.fillColor.getGreen() & 0xff)) * 0.8 + 0.5);
        int lightShade80Blue = 255 - (int) ((255 - (this.fillColor.getBlue() & 0xff)) * 0.8 + 0.5);
        int shade60Red = (int) ((this.fillColor.getRed() & 0xff) * 0.6 + 0.5);
        int shade60Green = (int) ((this.fillColor.getGreen() & 0xff) * 0.6 + 0.5);
        int shade60Blue = (int) ((this.fillColor.getBlue() & 0xff) * 0.6 + 0.5);
        int lightShade60Red = 255 - (int) ((255 - (this.fillColor.getRed() & 0xff)) * 0.6 + 0.5);
        int lightShade60Green = 255 - (int) ((255 - (this.fillColor.getGreen() & 0xff)) * 0.6 + 0.5);
        int lightShade60Blue = 255 - (int) ((255 - (this.fillColor.getBlue() & 0xff)) * 0.6 + 0.5);
        new SolidBrush(Color.create(this.fillColor.getAlpha() & 0xff, shade80Red, shade80Green, shade80Blue));
        new SolidBrush(Color.create(this.fillColor.getAlpha() & 0xff, lightShade80Red, lightShade80Green, lightShade80Blue));
        new SolidBrush(Color.create(this.fillColor.getAlpha() & 0xff, shade60Red, shade60Green, shade60Blue));
        new SolidBrush(Color.create(this.fillColor.getAlpha() & 0xff, lightShade60Red, lightShade60Green, lightShade60Blue));
        try {
            int[] segmentTypes = this.shapeData.segments;
            // The guide width and height define the shape's coordinate space. Their ratio to the
            // bounds size maps that space onto the target rectangle.
            float widthGuide = this.getWidthGuide();
            float heightGuide = this.getHeightGuide();
            AffineTransform transform = new AffineTransform();
            transform.translate(bounds.getLeft(), bounds.getTop(), 0);
            // Example: a width guide of 21600 and bounds width 216 give a factor of 0.01, so
            // vertex x 10800 lands at left + 108.
            transform.scale(bounds.getWidth() / widthGuide, bounds.getHeight() / heightGuide, 0);
            // Points are resolved in guide units. normalizePoints compares them with 10800 in
            // those units, so it must run before the transform.
            Point[] points = this.getPoints();
            if (this.getShapeType() == 19) {
                this.normalizePoints(points);
            }
            transform.transform(points);
            ArrayList<PendingDraw> pendingDraws = new ArrayList<>();
            // A single IndexPair carries the segment and point positions across buildPath calls;
            // buildPath writes the next start position back into it.
            IndexPair pair = new IndexPair(0);
            while (true) {
                IndexPair[] segmentOut = new IndexPair[]{pair};
                int[] typeOut = new int[]{0};
                int[] fillOut = new int[]{0};
                boolean[] closeOut = new boolean[]{false};
                boolean[] strokeOut = new boolean[]{false};
                // Argument order matters: typeOut receives buildPath's fill kind (0 to 5) and
                // fillOut its stroke kind (0 to 2).
                PathBuilder path = this.buildPath(segmentOut, segmentTypes, points, typeOut, fillOut, closeOut, strokeOut);
                pair = segmentOut[0];
                int segmentType = typeOut[0];
                int segmentFill = fillOut[0];
                boolean segmentStroke = strokeOut[0];
                // A null path means every figure has been built. All fills go out before any
                // stroke, each pass in build order, so a later fill cannot cover an earlier
                // outline.
                if (path == null) {
                    // fills are painted before all strokes
                    for (PendingDraw pending : pendingDraws) {
                        if (pending.fill != null) {
                            canvas.fillPath(pending.fill, pending.path);
                        }
                    }
                    for (PendingDraw pending : pendingDraws) {
                        if (pending.stroke != null) {
                            canvas.strokePath(pending.stroke, pending.path);
                        }
                    }
                    return;
                }
                Brush strokePaint = null;
                // A fill is created only when fillColor is non-empty and the fill kind is
                // non-zero. Every branch passes fillStyle.getChildHelper(), so the kind only
                // decides whether there is a fill.
                ClipPainter complexShape4 = !this.fillColor.isEmpty() && segmentType != 0
                        ? ShapeFactory.fillPaint(segmentType == 1 ? fillStyle.getChildHelper() : (segmentType == 2 ? fillStyle.getChildHelper() : (segmentType == 4 ? fillStyle.getChildHelper() : (segmentType == 5 ? fillStyle.getChildHelper() : fillStyle.getChildHelper()))), path)
                        : null;
                // Stroke kind 2 uses the solid line brush and kind 1 a stroke built from the
                // spacing helper. Kind 0, or an empty line colour, leaves the figure unstroked.
                if (!this.lineColor.isEmpty() && segmentFill != 0) {
                    strokePaint = segmentFill == 2 ? solidLineBrush : ShapeFactory.buildStroke(fillStyle.getSpacingHelper());
                }
                ListUtils.add(pendingDraws, new PendingDraw(path, complexShape4, strokePaint, segmentStroke));
            }
        }
        catch (Exception ex) {
        }
        finally {
            canvas.restore(state);
        }
    }

    /**
     * Builds the next figure of the shape path, starting at the segment and point indices held in
     * indexPairRef, and advances those indices. Returns null when no segments are left.
     */
    private PathBuilder buildPath(IndexPair[] indexPairRef, int[] segmentTypes, Point[] segmentPoints, int[] fillTypeRef, int[] strokeTypeRef, boolean[] closeFlag, boolean[] strokeFlag) {
        // Defaults used when the loop ends without an end-of-figure segment, or when there is no
        // segment list at all. Case 8 overwrites them.
        fillTypeRef[0] = 3;
        strokeTypeRef[0] = 1;
        closeFlag[0] = false;
        strokeFlag[0] = true;
        // Without a segment list, all points form one closed polyline, returned only while
        // segmentIndex is 0. Setting segmentIndex to 1 makes the next call return null. Example:
        // four points give one closed quadrilateral, then null.
        if (segmentTypes == null || segmentTypes.length == 0) {
            if (segmentPoints == null || segmentPoints.length == 0 || indexPairRef[0].segmentIndex != 0) {
                return null;
            }
            PathBuilder path = new PathBuilder();
            path.addLines(segmentPoints);
            path.closeFigure();
            indexPairRef[0].segmentIndex = 1;
            indexPairRef[0].pointIndex = segmentPoints.length;
            return path;
        }
        PathBuilder path = new PathBuilder();
        int currentSegment = indexPairRef[0].segmentIndex;
        // pointOffset is the read position inside the current segment. nextPointOffset is where
        // the next segment starts reading. figureStart is the vertex index of the current figure's
        // move-to, used for the auto-close test.
        int pointOffset = indexPairRef[0].pointIndex;
        int nextPointOffset = indexPairRef[0].pointIndex;
        int figureStart = indexPairRef[0].pointIndex;
        boolean hasClosedFigure = false;
        boolean pendingMove = false;
        boolean figureClosed = false;
        boolean noFill = false;
        boolean noStroke = false;
        while (currentSegment < segmentTypes.length) {
            int nextSegment = currentSegment + 1;
            int segment = segmentTypes[currentSegment];
            // Only the low 16 bits matter, and the command is their top nibble. Example: 0x2003 is
            // command 2 with count 3; 0x6001 is command 6.
            int info = segment & 0xFFFF;
            byte command = (byte) (info >> 12);
            // The index advances before the switch, so every break moves on to the following
            // segment.
            currentSegment = nextSegment;
            // a malformed segment is skipped; its points are still consumed
            switch (command) {
                case 0: {
                    // line to
                    int count = info & 0xFFF;
                    try {
                        // After a move, or on an empty path, the read position steps past the
                        // start vertex so each line runs from pointOffset - 1. Example: at offset
                        // 0 with count 2, lines run 0→1 and 1→2, and the next segment starts at 3.
                        if (pendingMove || path.getPointCount() == 0) {
                            ++pointOffset;
                        }
                    } catch (Exception ex) {
                        break;
                    }
                    // Computed before drawing, so a failure inside the loop still leaves the next
                    // segment at its intended start.
                    nextPointOffset = pointOffset + count;
                    try {
                        for (int i = 0; i < count; ++i) {
                            path.addLine(segmentPoints[pointOffset - 1], segmentPoints[pointOffset]);
                            ++pointOffset;
                        }
                    } catch (Exception ex) {
                        // the remaining lines of this segment are dropped
                    }
                    pendingMove = false;
                    break;
                }
                case 2: {
                    // curve to
                    int count = info & 0xFFF;
                    try {
                        if (pendingMove || path.getPointCount() == 0) {
                            ++pointOffset;
                        }
                    } catch (Exception ex) {
                        break;
                    }
                    // Each curve consumes three points after its start. Example: after a move at 0
                    // with count 1, the curve uses vertices 0 to 3 and the next segment starts at
                    // 4.
                    nextPointOffset = pointOffset + count * 3;
                    try {
                        for (int i = 0; i < count; ++i) {
                            path.addCubic(segmentPoints[pointOffset - 1], segmentPoints[pointOffset], segmentPoints[pointOffset + 1], segmentPoints[pointOffset + 2]);
                            pointOffset += 3;
                        }
                    } catch (Exception ex) {
                        // the remaining curves of this segment are dropped
                    }
                    pendingMove = false;
                    break;
                }
                case 4: {
                    // move to; a preceding move without drawing is skipped
                    if (pendingMove) {
                        // A move still pending means the earlier move-to vertex was never
                        // consumed, so the next read position steps past it.
                        ++nextPointOffset;
                    }
                    try {
                        path.startFigure();
                    } catch (Exception ex) {
                        break;
                    }
                    // A figure closed before this move still counts toward hasClosedFigure, which
                    // later sets the fill kind when no end segment is reached.
                    hasClosedFigure |= figureClosed;
                    pendingMove = true;
                    figureClosed = false;
                    // Records the move-to vertex, which end-of-figure compares with the last path
                    // point.
                    figureStart = nextPointOffset;
                    break;
                }
                case 6: {
                    // close
                    try {
                        path.closeFigure();
                    } catch (Exception ex) {
                        break;
                    }
                    try {
                        if (path.getPointCount() > 0) {
                            hasClosedFigure = true;
                        }
                    } catch (Exception ex) {
                        // the figure still counts as closed
                    }
                    figureClosed = true;
                    break;
                }
                case 8: {
                    // end of figure
                    boolean closeBeforeEnd;
                    try {
                        Point[] pathPoints = path.getPoints();
                        int count = path.getPointCount();
                        if (count == 0) {
                            break;
                        }
                        // Auto-close applies only to an unclosed figure with at least two points
                        // whose last point matches its starting vertex. An out-of-range
                        // figureStart throws here and the end segment is skipped.
                        closeBeforeEnd = !figureClosed && count > 1 && Point.isSame(pathPoints[count - 1], segmentPoints[figureStart]);
                    } catch (Exception ex) {
                        break;
                    }
                    if (closeBeforeEnd) {
                        try {
                            path.closeFigure();
                        } catch (Exception ex) {
                            figureClosed = true;
                            break;
                        }
                        figureClosed = true;
                    }
                    hasClosedFigure |= figureClosed;
                    if (!noFill) {
                        // The low nibble selects the fill kind: 1→2, 2→4, 3→0, 4→3 with the close
                        // flag set, 5→1, 6→5, anything else→3. An earlier escape of kind 10 forces
                        // 0.
                        switch (info & 0xF) {
                            case 1: {
                                fillTypeRef[0] = 2;
                                break;
                            }
                            case 2: {
                                fillTypeRef[0] = 4;
                                break;
                            }
                            case 3: {
                                fillTypeRef[0] = 0;
                                break;
                            }
                            case 4: {
                                fillTypeRef[0] = 3;
                                closeFlag[0] = true;
                                break;
                            }
                            case 5: {
                                fillTypeRef[0] = 1;
                                break;
                            }
                            case 6: {
                                fillTypeRef[0] = 5;
                                break;
                            }
                            default: {
                                fillTypeRef[0] = 3;
                            }
                        }
                    } else {
                        fillTypeRef[0] = 0;
                    }
                    // Bit 0x10, or an earlier escape of kind 11, disables the stroke. Otherwise
                    // bit 0x20 picks kind 2, the solid line brush in draw. Example: 0x8020 gives
                    // stroke kind 2.
                    if ((info & 0x10) == 0 && !noStroke) {
                        strokeTypeRef[0] = (info & 0x20) != 0 ? 2 : 1;
                    } else {
                        strokeTypeRef[0] = 0;
                    }
                    strokeFlag[0] = (info & 0x100) == 0;
                    // Stores the resume position so the next call continues with the segment after
                    // this end-of-figure.
                    indexPairRef[0].pointIndex = nextPointOffset;
                    indexPairRef[0].segmentIndex = nextSegment;
                    return path;
                }
                case 10:
                case 11: {
                    // escape segment
                    int totalCount = info & 0xFF;
                    byte angParam = (byte) ((info & 0xF00) >> 8);
                    // Kinds 3 to 5 take either two points (bounding-box corners of a full ellipse)
                    // or groups of four (box corners, start point, end point) per arc.
                    if (angParam == 3 || angParam == 4 || angParam == 5) {
                        if (totalCount == 0) {
                            break;
                        }
                        nextPointOffset = pointOffset + totalCount;
                        try {
                            if (totalCount != 2 && totalCount % 4 != 0) {
                                throw new Exception("Invalid data autoshape segment" + Integer.toString(segment));
                            }
                            // A pending move is turned into a zero-length line at the move-to
                            // vertex so the path contains it. Both read positions step past that
                            // vertex.
                            if (pendingMove) {
                                ++pointOffset;
                                ++nextPointOffset;
                                path.addLine(segmentPoints[pointOffset - 1], segmentPoints[pointOffset - 1]);
                            }
                        } catch (Exception ex) {
                            break;
                        }
                        pendingMove = false;
                        try {
                            if (totalCount == 2) {
                                float ellipseX = segmentPoints[pointOffset].getX();
                                float ellipseY = segmentPoints[pointOffset].getY();
                                path.addEllipse(ellipseX, ellipseY, segmentPoints[pointOffset + 1].getX() - segmentPoints[pointOffset].getX(), segmentPoints[pointOffset + 1].getY() - segmentPoints[pointOffset].getY());
                                figureClosed = true;
                            } else {
                                int remaining = totalCount;
                                while (remaining > 0) {
                                    float comboX = segmentPoints[pointOffset].getX();
                                    float comboY = segmentPoints[pointOffset].getY();
                                    float comboW = segmentPoints[pointOffset + 1].getX() - segmentPoints[pointOffset].getX();
                                    float comboH = segmentPoints[pointOffset + 1].getY() - segmentPoints[pointOffset].getY();
                                    Rect ellipseRect = new Rect(comboX, comboY, comboW, comboH);
                                    Point startPoint = segmentPoints[pointOffset + 2];
                                    Point endPoint = segmentPoints[pointOffset + 3];
                                    float centerX = ellipseRect.getX() + ellipseRect.getWidth() / 2.0f;
                                    float centerY = ellipseRect.getY() + ellipseRect.getHeight() / 2.0f;
                                    Point centerPoint = new Point(centerX, centerY);
                                    float startDeg = ChartRenderer.angleDegrees(startPoint.getX() - centerPoint.getX(), startPoint.getY() - centerPoint.getY());
                                    // The sweep runs counter to increasing angle unless kind is 5.
                                    // Example: start at 0° and end at 90° give a sweep of 90.
                                    // Kinds 3 and 4 turn it into -270, so they go the long way
                                    // round.
                                    float sweep = ChartRenderer.angleDegrees(endPoint.getX() - centerPoint.getX(), endPoint.getY() - centerPoint.getY()) - startDeg;
                                    if (sweep < 0.0f) {
                                        sweep += 360.0f;
                                    }
                                    // only kind 5 runs clockwise
                                    if (angParam != 5) {
                                        sweep -= 360.0f;
                                    }
                                    path.addArc(ellipseRect, startDeg, sweep);
                                    pointOffset += 4;
                                    remaining -= 4;
                                }
                            }
                        } catch (Exception ex) {
                            // the remaining arcs of this segment are dropped
                        }
                    } else if (angParam == 10) {
                        // noFill and noStroke are locals, so they affect only the figure being
                        // built in this call, at its end segment.
                        noFill = true;
                    } else if (angParam == 11) {
                        noStroke = true;
                    } else if (totalCount != 0) {
                        // elliptical quadrants drawn as cubic curves
                        try {
                            if (pendingMove || path.getPointCount() == 0) {
                                ++pointOffset;
                            }
                        } catch (Exception ex) {
                            break;
                        }
                        nextPointOffset = pointOffset + totalCount;
                        pendingMove = false;
                        try {
                            boolean firstDiagonal = Math.signum(segmentPoints[pointOffset].getX() - segmentPoints[pointOffset - 1].getX()) == Math.signum(segmentPoints[pointOffset].getY() - segmentPoints[pointOffset - 1].getY());
                            for (int i = 0; i < totalCount; ++i) {
                                Point startPt = segmentPoints[pointOffset - 1];
                                Point endPt = segmentPoints[pointOffset];
                                float dx = endPt.getX() - startPt.getX();
                                float dy = endPt.getY() - startPt.getY();
                                boolean diagonal = Math.signum(dx) == Math.signum(dy);
                                // The first step goes vertical first unless the kind is 7. Later
                                // steps switch direction when their diagonal sign differs from the
                                // first step's. Example: (0,0)→(100,100) gives controls (0,50) and
                                // (50,100), or (50,0) and (100,50) for kind 7.
                                boolean horizontalFirst = firstDiagonal != diagonal;
                                if (angParam == 7) {
                                    horizontalFirst = !horizontalFirst;
                                }
                                Point control1;
                                Point control2;
                                if (horizontalFirst) {
                                    control1 = new Point(startPt.getX() + dx / 2.0f, startPt.getY());
                                    control2 = new Point(endPt.getX(), endPt.getY() - dy / 2.0f);
                                } else {
                                    control1 = new Point(startPt.getX(), startPt.getY() + dy / 2.0f);
                                    control2 = new Point(endPt.getX() - dx / 2.0f, endPt.getY());
                                }
                                path.addCubic(startPt, control1, control2, endPt);
                                ++pointOffset;
                            }
                        } catch (Exception ex) {
                            // the remaining quadrants of this segment are dropped
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            // Every segment, including skipped or failed ones, resumes from nextPointOffset, so
            // that value alone decides how many vertices a segment consumes.
            pointOffset = nextPointOffset;
        }
        // The segment list ran out without an end-of-figure. The remaining path is filled with
        // kind 3 only if some figure was closed. Indices jump to the end so the next call returns
        // null.
        if (path.getPointCount() > 0) {
            fillTypeRef[0] = hasClosedFigure ? 3 : 0;
            indexPairRef[0].pointIndex = segmentPoints.length;
            indexPairRef[0].segmentIndex = segmentTypes.length;
            return path;
        }
        return null;
    }

    /**
     * For type 19, two adjustment values divided by 65536 and taken mod 360 give a start and an
     * end angle. Example: 5898240 gives 90. From these it finds the region covered by the arc and
     * the centre, then rescales every point so that region spans 0 to points[1] in each direction.
     */
    private void normalizePoints(Point[] points) {
        float rectY2;
        float rectX2;
        float rectY1;
        float rectX1;
        float swAdj = this.getIndexTable().valueAt(0) / 65536 % 360;
        float ehAdj = this.getIndexTable().valueAt(1) / 65536 % 360;
        swAdj = swAdj < 0.0f ? swAdj + 360.0f : swAdj;
        ehAdj = ehAdj < 0.0f ? ehAdj + 360.0f : ehAdj;
        // A start angle below the end angle means the range does not wrap through 0°. In that case
        // the right edge comes from vertices 2 and 3; a wrapping range takes it from points[1].
        if (swAdj < ehAdj) {
            // If 270° lies inside the range, the top edge comes from points[0]; otherwise it is
            // the smaller y of the two end vertices. The left and bottom edges test 180° and 90°
            // the same way.
            rectY1 = swAdj < 270.0f && ehAdj > 270.0f ? points[0].getY() : Math.min(points[2].getY(), points[3].getY());
            rectX1 = swAdj < 180.0f && ehAdj > 180.0f ? points[0].getX() : Math.min(points[2].getX(), points[3].getX());
            rectY2 = swAdj < 90.0f && ehAdj > 90.0f ? points[1].getY() : Math.max(points[2].getY(), points[3].getY());
            rectX2 = Math.max(points[2].getX(), points[3].getX());
        } else {
            rectY1 = !(swAdj < 270.0f) && !(ehAdj > 270.0f) ? Math.min(points[2].getY(), points[3].getY()) : points[0].getY();
            rectX1 = !(swAdj < 180.0f) && !(ehAdj > 180.0f) ? Math.min(points[2].getX(), points[3].getX()) : points[0].getX();
            rectY2 = !(swAdj < 90.0f) && !(ehAdj > 90.0f) ? Math.max(points[2].getY(), points[3].getY()) : points[1].getY();
            rectX2 = points[1].getX();
        }
        // Clamping keeps the centre 10800 inside the region in both directions.
        rectY1 = Math.min(rectY1, 10800.0f);
        rectX1 = Math.min(rectX1, 10800.0f);
        rectY2 = Math.max(rectY2, 10800.0f);
        rectX2 = Math.max(rectX2, 10800.0f);
        float regW = rectX2 - rectX1;
        float regH = rectY2 - rectY1;
        // Read before the loop, because the loop rewrites points[1] itself.
        float adjW = points[1].getX();
        float adjH = points[1].getY();
        // A region under one unit in either direction leaves the points unchanged rather than
        // dividing by a near-zero size. Example of a full rescale: x from 10800 to 21600 with adjW
        // 21600 maps x 16200 to 10800.
        if (regH < 1.0f || regW < 1.0f) {
            return;
        }
        for (int i = 0; i < points.length; ++i) {
            points[i].setX((points[i].getX() - rectX1) / regW * adjW);
            points[i].setY((points[i].getY() - rectY1) / regH * adjH);
        }
    }

    // values below -0x40000000 reference a guide formula instead of a literal
    private int getWidthGuide() {
        int width = this.getShapeData().coordWidth;
        // A flagged value uses its low 16 bits as the guide index, resolved with the offsets as
        // width and height and truncated to int. Example: 21600 is returned as it is.
        return (0x80000000 & width) != 0 && width < -1073741824 ? (int) this.resolveGuide((short) (width & 0xFFFF), this.getOffsetX(), this.getOffsetY()) : width;
    }

    private int getHeightGuide() {
        // Same rule as the width guide, applied to coordHeight.
        int height = this.getShapeData().coordHeight;
        return (0x80000000 & height) != 0 && height < -1073741824 ? (int) this.resolveGuide((short) (height & 0xFFFF), this.getOffsetX(), this.getOffsetY()) : height;
    }

    private Point[] getPoints() {
        ArcPoint[] arcPoints = this.getShapeData().vertices;
        Point[] points = new Point[arcPoints.length];
        float fWidth = (float)this.getOffsetX();
        float fHeight = this.getOffsetY();
        for (int i = 0; i < arcPoints.length; ++i) {
            // Each coordinate is resolved separately. A value with the high bit clear, or one at
            // or above -0x40000000, is used literally, so -5 stays -5. Lower values resolve their
            // low 16 bits as a guide.
            points[i] = new Point((arcPoints[i].getX() & Integer.MIN_VALUE) == 0 || arcPoints[i].getX() >= -1073741824 ? (float)arcPoints[i].getX() : this.resolveGuide((short)(arcPoints[i].getX() & 0xFFFF), fWidth, fHeight), (arcPoints[i].getY() & Integer.MIN_VALUE) == 0 || arcPoints[i].getY() >= -1073741824 ? (float)arcPoints[i].getY() : this.resolveGuide((short)(arcPoints[i].getY() & 0xFFFF), fWidth, fHeight));
        }
        return points;
    }

    ChartModel2 getShapeData() {
        return this.shapeData;
    }

    public void setVisible(boolean value) {
    }

    public int getShapeType() {
        return this.shapeType;
    }

    public void setHidden(boolean value) {
    }

    IndexTable3 getIndexTable() {
        // Returns a new table on every call while adjustValues is set, and null otherwise.
        if (this.adjustValues != null) {
            return new IndexTable3(this);
        }
        return null;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    /**
     * The stored int is returned as float because it feeds resolveGuide's height argument.
     */
    public float getOffsetY() {
        return this.offsetY;
    }
}
