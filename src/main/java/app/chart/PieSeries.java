/*
 * Lays out, paints and labels a series of pie slices drawn with a depth. layoutSlices turns the
 * values into sweeps that start at startAngle. It sizes the slices from the box, the explode
 * factors and holeRatio, and moves the slice crossing 270 degrees to the front. applyModel drives
 * this from a RenderOptions model: rotation and explode factors first, then layout, then
 * optionally fitTo(computeBounds()). draw paints in ordered passes, drawSlices painting back to
 * front, and drawLabels positions each label by its callout type, clamps it to the page and may
 * add a leader line through placeLabel. dispose and finalize both end in finish, whose body runs
 * at most once.
 */
package app.chart;

import app.core.common.ArrayUtil;
import app.chart.common.util.Registry;
import app.chart.core.base.Renderer;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.drawing.TextStyle;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.collections.ListUtil;
import app.image.codec.Brush;
import c.b.a.ac.util.PathUtil;
import java.util.ArrayList;

/**
 * Keeps the series geometry as mutable state; slices is rebuilt by layoutSlices and then read by
 * the drawing, bounds and label methods, and computeBounds and drawSlices index slices[0], so they
 * need at least one slice.
 */
class PieSeries implements Renderer {
    /**
     * Width and height the whole series, explode room included, must fit in; sliceSize and
     * innerRadius divide them by one plus the largest explode factor.
     */
    protected float boxWidth;
    protected float boxHeight;
    protected PieSlice[] slices;
    /**
     * Share of the reduced box height given to slice depth rather than face height: sliceSize
     * keeps (1 - holeRatio) of it and innerRadius, passed as each slice's depth, takes holeRatio;
     * draw calls drawSlices only when this is above zero.
     */
    protected float holeRatio = 0.0f;
    /**
     * Angle in degrees where the first slice begins, kept in [0, 360) by setRotation.
     */
    protected float startAngle = 0.0f;

    protected String[] sliceNames;

    /**
     * Original value index of each entry of slices, in the same order, refilled by layoutSlices.
     */
    protected ArrayList sliceIndices = new ArrayList();

    /**
     * Box corner; each slice origin is this plus half the exploded size plus the slice's own
     * explode offset.
     */
    protected float originX;
    protected float originY;

    /**
     * Raw slice values; each slice's sweep is its share of their sum.
     */
    protected double[] values = new double[0];

    /**
     * Per-value style sources passed by index to createStyledSlice, and the source of the page
     * view that drawLabels reads.
     */
    protected PointSet sliceData = null;

    /**
     * Colours handed to slices in order, wrapping back to the first after the last.
     */
    protected Color[] palette = new Color[] {
        Color.red(),
        Color.green(),
        Color.blue(),
        Color.yellow(),
        Color.purple(),
        Color.olive(),
        Color.navy(),
        Color.aqua(),
        Color.lime(),
        Color.maroon(),
        Color.teal(),
        Color.fuchsia()
    };

    /**
     * Explode factors per slice as fractions of the slice size; layoutSlices steps through them
     * and keeps reusing the last one once the array runs out.
     */
    protected float[] explodes = new float[]{0};
    protected int borderStyle = 1;
    protected float sliceScale = 1;
    protected int startIndex = 0;
    protected boolean animated = true;
    /**
     * Index of the value whose slice is built by createSlice instead of createStyledSlice; -1
     * matches no slice.
     */
    protected int selectedIndex = -1;
    /**
     * Set by finish so slice disposal happens at most once across dispose and finalize.
     */
    private boolean finished = false;

    protected PieSeries() {
        Color chartBGColor = ColorUtil.DEFAULT;
    }

    /**
     * Stores geometry and values only; no slices exist until layoutSlices runs.
     */
    public PieSeries(float originX, float originY, float width, float height, double[] values) {
        this();

        this.originX = originX;
        this.originY = originY;
        this.boxWidth = width;
        this.boxHeight = height;
        setValues(values);
    }

    /**
     * Each longer constructor chains to the next shorter one and then overwrites one more field,
     * so its argument replaces the default set in the field declaration.
     */
    public PieSeries(float originX, float originY, float width, float height, double[] values, float holeRatio) {
        this(originX, originY, width, height, values);

        this.holeRatio = holeRatio;
    }

    public PieSeries(float originX, float originY, float width, float height, double[] values, Color[] palette, float holeRatio) {
        this(originX, originY, width, height, values, holeRatio);

        this.palette = palette;
    }

    public PieSeries(float originX, float originY, float width, float height, double[] values, Color[] palette, float holeRatio, String[] names) {
        this(originX, originY, width, height, values, palette, holeRatio);

        // layoutSlices reads sliceNames[i] for every value, so this array needs an entry per
        // value.
        sliceNames = names;
    }

    public PieSeries(float originX, float originY, float width, float height, double[] values, Color[] palette, float holeRatio, String[] names, PointSet sliceData) {
        this(originX, originY, width, height, values, palette, holeRatio, names);

        this.sliceData = sliceData;
    }

    /**
     * Classifies the point against the rectangle into nine codes, below meaning a y greater than
     * the bottom: 0 inside, 1 right, 2 right and below, 3 below, 4 left and below, 5 left, 6 left
     * and above, 7 above, 8 right and above. A point right of the rect with y between top and
     * bottom yields 1; placeLabel uses the code to choose which label side a leader line leaves
     * from.
     */
    private int quadrantOf(Point point, Rect rect) {
        if (rect.getRight() < point.getX()) {
            if (rect.getBottom() < point.getY()) {
                return 2;
            } else if (rect.getTop() > point.getY()) {
                return 8;
            } else {
                return 1;
            }
        } else if (rect.getLeft() > point.getX()) {
            if (rect.getBottom() < point.getY()) {
                return 4;
            } else if (rect.getTop() > point.getY()) {
                return 6;
            } else {
                return 5;
            }
        } else if (rect.getBottom() < point.getY()) {
            return 3;
        } else if (rect.getTop() > point.getY()) {
            return 7;
        } else {
            return 0;
        }
    }

    /**
     * Walks along the arc in half-unit steps, building a label box at each step, to find a run of
     * free positions. Labels at angles in [90, 180) or from 270 up walk backwards first, all
     * others forwards first. scanPos counts signed steps taken and freePos signed free steps. A
     * blocked step after at least one free step leaves the labelled block through break scan; if
     * neither walk closes a run, Point.empty() is returned.
     */
    private Point findFreeLabelSpot(Canvas canvas, PieSlice slice, Size2 labelSize, float labelArcPos) {
        boolean foundPlus = false;
        boolean foundMinus = false;
        float scanPos = 0;
        float freePos = 0;
        PieSlice testWedge;
        Rect testBounds;
        if (!(labelArcPos < 90.0f) && !((labelArcPos >= 180.0f) && (labelArcPos < 270.0f))) {
            scan:
            {
                /*
                walk backwards along the arc first, then forwards
                 */
                testWedge = shiftAlongArc(slice, 0);
                // Keeps stepping until the shifted wedge's angle reaches half the slice's input
                // sweep below the slice's own angle.
                while (testWedge.getAngle() > slice.getAngle() - (slice.getSweepInput() / 2.0f)) {
                    testWedge = shiftAlongArc(testWedge, -0.5f);
                    testBounds = labelBox(testWedge, labelSize);
                    // scanPos and freePos are reset between the two walks, so the second walk
                    // starts its totals from zero.
                    scanPos -= 0.5f;
                    if (canPlace(canvas, slice, testBounds)) {
                        freePos -= 0.5f;

                        if (!foundMinus) {
                            foundMinus = true;
                        }
                    } else if (foundMinus) {
                        // Leaving the block skips the second walk and the empty return, reaching
                        // the final placement with the current totals.
                        break scan;
                    }
                }
                scanPos = 0;
                freePos = 0;
                testWedge = shiftAlongArc(slice, 0);
                while (testWedge.getAngle() < slice.getAngle() + (slice.getSweepInput() / 2.0f)) {
                    testWedge = shiftAlongArc(testWedge, 0.5f);
                    testBounds = labelBox(testWedge, labelSize);
                    scanPos += 0.5f;
                    if (canPlace(canvas, slice, testBounds)) {
                        freePos += 0.5f;

                        if (!foundPlus) {
                            foundPlus = true;
                        }
                    } else if (foundPlus) {
                        break scan;
                    }
                }
                // Reached only when neither walk closed a free run; a free run that lasts to the
                // end of a walk is discarded because the totals are reset or the method returns
                // here.
                return Point.empty();
            }
        } else {
            scan:
            {
                /*
                examine how wide the open area is, walking forwards first
                 */
                testWedge = shiftAlongArc(slice, 0);
                while (testWedge.getAngle() < slice.getAngle() + (slice.getSweepInput() / 2.0f)) {
                    testWedge = shiftAlongArc(testWedge, 0.5f);
                    testBounds = labelBox(testWedge, labelSize);
                    scanPos += 0.5f;
                    if (canPlace(canvas, slice, testBounds)) {
                        freePos += 0.5f;
                        if (!foundPlus) {
                            foundPlus = true;
                        }
                    } else if (foundPlus) {
                        break scan;
                    }
                }
                scanPos = 0;
                freePos = 0;
                testWedge = shiftAlongArc(slice, 0);
                while (testWedge.getAngle() > slice.getAngle() - (slice.getSweepInput() / 2.0f)) {
                    testWedge = shiftAlongArc(testWedge, -0.5f);
                    testBounds = labelBox(testWedge, labelSize);
                    scanPos -= .5f;
                    if (canPlace(canvas, slice, testBounds)) {
                        freePos -= 0.5f;
                        if (!foundMinus) {
                            foundMinus = true;
                        }
                    } else if (foundMinus) {
                        break scan;
                    }
                }
                return Point.empty();
            }
        }
        // Shifts the slice by scanPos - freePos / 2. For example, a backward walk with two blocked
        // steps, four free ones and then a blocked one ends with scanPos -3.5 and freePos -2.0, so
        // the box is built at offset -2.5.
        return labelBox(shiftAlongArc(shiftAlongArc(slice, 0), scanPos - freePos / 2.0f), labelSize).getLocation();
    }

    /**
     * Puts a labelSize box at the point pointOnArc gives for factor 0.485, using the angle it
     * leaves in testPos[0]: angles up to 90 or from 270 move the box left by its width, and angles
     * 0 to 180 move it up by its height. At 45 degrees both shifts apply; at 200 degrees the arc
     * point itself is the box location.
     */
    private Rect labelBox(PieSlice labelWedge, Size2 labelSize) {
        float[] testPos = new float[]{0};
        Point center = labelWedge.pointOnArc(0.485f, testPos);

        if ((testPos[0] <= 90.0f) || (testPos[0] >= 270.0f)) {
            center.setX(center.getX() - labelSize.getWidth());
        }

        if ((testPos[0] >= 0.0f) && (testPos[0] <= 180.0f)) {
            center.setY(center.getY() - labelSize.getHeight());
        }

        return new Rect(center, labelSize);
    }

    private PieSlice shiftAlongArc(PieSlice testWedge, float i) {
        return testWedge.offsetBy(i);
    }

    /**
     * Draws a leader line from one side of the placed label to the slice's arc point, and only
     * when lineProps is visible. The quadrantOf code of the arc point against labelRect picks the
     * candidate sides, tried in order, for example the right side and then the bottom for code 2.
     * Each candidate is a short stub out of that side followed by the segment to the arc point. It
     * must pass Collision.tryRoute and must not let the stub overshoot the arc point; code 0, an
     * arc point inside the label, draws nothing.
     */
    private void placeLabel(Canvas canvas, Rect elRect, PieSlice brickWedge, LeaderLine lineProps, Rect labelRect, Point quartArcPoint) {
        if (!lineProps.isVisible()) {
            return;
        }

        // Stub length is 5% of the slice's half width, so a slice 200 wide gives a 5-unit stub.
        float edge = brickWedge.getBounds().getWidth() / 2.0f * 0.05f;

        /*
        get center of element

         */
        Point ptCenter = new Point(elRect.getX() + elRect.getWidth() / 2.0f, elRect.getY() + elRect.getHeight() / 2.0f);
        // The route checked by tryRoute ends one unit beyond the arc point, away from the series
        // centre on each axis, while the drawn line still ends on the arc point.
        Point ptOffset = MathUtil3.copy(quartArcPoint);

        /*
        offset by 1 pixel away from center

         */
        ptOffset.setX(quartArcPoint.getX() < ptCenter.getX() ? ptOffset.getX() - 1 : ptOffset.getX() + 1);
        ptOffset.setY(quartArcPoint.getY() < ptCenter.getY() ? ptOffset.getY() - 1 : ptOffset.getY() + 1);

        /*
        get edge points

         */
        Point ptLeft = new Point(labelRect.getLeft(), labelRect.getTop() + labelRect.getHeight() / 3.0f);
        Point ptTop = new Point(labelRect.getLeft() + labelRect.getWidth() / 3.0f, labelRect.getTop());
        Point ptRight = new Point(labelRect.getRight(), labelRect.getTop() + labelRect.getHeight() / 3.0f);
        Point ptBottom = new Point(labelRect.getLeft() + labelRect.getWidth() / 3.0f, labelRect.getBottom());
        int quadrantUnderTest = quadrantOf(quartArcPoint, labelRect);
        ArrayList validateResult = new ArrayList();
        Point.empty();
        ArrayList vtx = new ArrayList();
        draw:
        {
            Point poly;
            PathBuilder gPath;
            // A plain break leaves only the switch and reaches the drawing code with gPath and
            // poly set, while break draw skips drawing, so gPath is assigned on every path that
            // reaches it.
            switch (quadrantUnderTest) {
                case 1: {
                    poly = new Point(ptRight.getX() + edge, ptRight.getY());
                    vtx.clear();
                    ListUtil.add(vtx, ptRight);
                    ListUtil.add(vtx, poly);
                    ListUtil.add(vtx, ptOffset);
                    // Right-side stubs are accepted only when the stub end's x is at most the arc
                    // point's x.
                    if (Collision.tryRoute(canvas, vtx, lineProps, slices, validateResult) && (poly.getX() <= quartArcPoint.getX())) {
                        gPath = new PathBuilder();
                        gPath.addLine(ptRight, poly);
                        break;
                    }
                    break draw;
                }
                case 2: {
                    poly = new Point(ptRight.getX() + edge, ptRight.getY());
                    vtx.clear();
                    ListUtil.add(vtx, ptRight);
                    ListUtil.add(vtx, poly);
                    ListUtil.add(vtx, ptOffset);
                    if (Collision.tryRoute(canvas, vtx, lineProps, slices, validateResult) && (poly.getX() <= quartArcPoint.getX())) {
                        gPath = new PathBuilder();
                        gPath.addLine(ptRight, poly);
                        break;
                    }
                    // Second choice when the right side fails: leave from the bottom edge, with
                    // the stub end's y at most the arc point's y.
                    poly = new Point(ptBottom.getX(), ptBottom.getY() + edge);
                    vtx.clear();
                    ListUtil.add(vtx, ptBottom);
                    ListUtil.add(vtx, poly);
                    ListUtil.add(vtx, ptOffset);
                    if (Collision.tryRoute(canvas, vtx, lineProps, slices, validateResult) && (poly.getY() <= quartArcPoint.getY())) {
                        gPath = new PathBuilder();
                        gPath.addLine(ptBottom, poly);
                        break;
                    }
                    break draw;
                }
                case 3: {
                    poly = new Point(ptBottom.getX(), ptBottom.getY() + edge);
                    vtx.clear();
                    ListUtil.add(vtx, ptBottom);
                    ListUtil.add(vtx, poly);
                    ListUtil.add(vtx, ptOffset);
                    if (Collision.tryRoute(canvas, vtx, lineProps, slices, validateResult) && (poly.getY() <= quartArcPoint.getY())) {
                        gPath = new PathBuilder();
                        gPath.addLine(ptBottom, poly);
                        break;
                    }
                    break draw;
                }
                case 4: {
                    poly = new Point(ptLeft.getX() - edge, ptLeft.getY());
                    ListUtil.add(vtx, ptLeft);
                    ListUtil.add(vtx, poly);
                    ListUtil.add(vtx, ptOffset);
                    if (Collision.tryRoute(canvas, vtx, lineProps, slices, validateResult) && (poly.getX() >= quartArcPoint.getX())) {
                        gPath = new PathBuilder();
                        gPath.addLine(ptLeft, poly);
                        break;
                    }
                    poly = new Point(ptBottom.getX(), ptBottom.getY() + edge);
                    vtx.clear();
                    ListUtil.add(vtx, ptBottom);
                    ListUtil.add(vtx, poly);
                    ListUtil.add(vtx, ptOffset);
                    if (Collision.tryRoute(canvas, vtx, lineProps, slices, validateResult) && (poly.getY() <= quartArcPoint.getY())) {
                        gPath = new PathBuilder();
                        gPath.addLine(ptBottom, poly);
                        break;
                    }
                    break draw;
                }
                case 5: {
                    poly = new Point(ptLeft.getX() - edge, ptLeft.getY());
                    vtx.clear();
                    ListUtil.add(vtx, ptLeft);
                    ListUtil.add(vtx, poly);
                    ListUtil.add(vtx, ptOffset);
                    if (Collision.tryRoute(canvas, vtx, lineProps, slices, validateResult) && (poly.getX() >= quartArcPoint.getX())) {
                        gPath = new PathBuilder();
                        gPath.addLine(ptLeft, poly);
                        break;
                    }
                    break draw;
                }
                case 6: {
                    poly = new Point(ptLeft.getX() - edge, ptLeft.getY());
                    vtx.clear();
                    ListUtil.add(vtx, ptLeft);
                    ListUtil.add(vtx, poly);
                    ListUtil.add(vtx, ptOffset);
                    if (Collision.tryRoute(canvas, vtx, lineProps, slices, validateResult) && (poly.getX() >= quartArcPoint.getX())) {
                        gPath = new PathBuilder();
                        gPath.addLine(ptLeft, poly);
                        break;
                    }
                    poly = new Point(ptTop.getX(), ptTop.getY() - edge);
                    vtx.clear();
                    ListUtil.add(vtx, ptTop);
                    ListUtil.add(vtx, poly);
                    ListUtil.add(vtx, ptOffset);
                    if (Collision.tryRoute(canvas, vtx, lineProps, slices, validateResult) && (poly.getY() >= quartArcPoint.getY())) {
                        gPath = new PathBuilder();
                        gPath.addLine(ptTop, poly);
                        break;
                    }
                    break draw;
                }
                case 7: {
                    poly = new Point(ptTop.getX(), ptTop.getY() - edge);
                    vtx.clear();
                    ListUtil.add(vtx, ptTop);
                    ListUtil.add(vtx, poly);
                    ListUtil.add(vtx, ptOffset);
                    if (Collision.tryRoute(canvas, vtx, lineProps, slices, validateResult) && (poly.getY() >= quartArcPoint.getY())) {
                        gPath = new PathBuilder();
                        gPath.addLine(ptTop, poly);
                        break;
                    }
                    break draw;
                }
                case 8: {
                    poly = new Point(ptRight.getX() + edge, ptRight.getY());
                    vtx.clear();
                    ListUtil.add(vtx, ptRight);
                    ListUtil.add(vtx, poly);
                    ListUtil.add(vtx, ptOffset);
                    if (Collision.tryRoute(canvas, vtx, lineProps, slices, validateResult) && (poly.getX() <= quartArcPoint.getX())) {
                        gPath = new PathBuilder();
                        gPath.addLine(ptRight, poly);
                        break;
                    }
                    poly = new Point(ptTop.getX(), ptTop.getY() - edge);
                    vtx.clear();
                    ListUtil.add(vtx, ptTop);
                    ListUtil.add(vtx, poly);
                    ListUtil.add(vtx, ptOffset);
                    if (Collision.tryRoute(canvas, vtx, lineProps, slices, validateResult) && (poly.getY() >= quartArcPoint.getY())) {
                        gPath = new PathBuilder();
                        gPath.addLine(ptTop, poly);
                        break;
                    }
                    break draw;
                }
                default: {
                    break draw;
                }
            }
            // Completes the path from the stub end to the arc point and strokes it with the brush
            // read from validateResult after the successful tryRoute.
            gPath.addLine(poly, quartArcPoint);
            canvas.drawPath((Brush) validateResult.get(0), gPath);
            gPath.dispose();
        }
        // Sits after the switch so a brush left in validateResult is released whether or not a
        // route was accepted.
        if ((validateResult.size() > 0) && (validateResult.get(0) != null)) {
            ((Brush) validateResult.get(0)).release();
        }
    }

    /**
     * Moves the anchor in labelquartPoint[0] in place so the label sits outside the arc point for
     * the given angle. Horizontally, angles 112.5 to 247.5 shift it left by the full width, and
     * the 45-degree bands on either side blend linearly. With width 40 at 90 degrees the shift is
     * (90 - 67.5) * 40 / 45 = 20; at 270 it is -40 + 20 = -20; other angles keep x.
     */
    private void adjustLabelOutward(PieSlice brick, Point[] labelquartPoint, float labelArcPos, Size2 labelSize) {
        if ((labelArcPos > 67.5)
                && (labelArcPos < 112.5)) {
            labelquartPoint[0].setX((float) (labelquartPoint[0].getX() - ((labelArcPos - 67.5) * labelSize.getWidth() / 45.0)));
        } else if ((labelArcPos >= 112.5)
                && (labelArcPos <= 247.5)) {
            labelquartPoint[0].setX(labelquartPoint[0].getX() - (labelSize.getWidth()));
        } else if ((labelArcPos > 247.5)
                && (labelArcPos < 292.5)) {
            labelquartPoint[0].setX((float) (labelquartPoint[0].getX() - (labelSize.getWidth()) + ((labelArcPos - 247.5) * labelSize.getWidth() / 45.0)));
        }

        // Vertically, angles 0 to 180 move down by the slice depth, 180 to 225 move up by (angle -
        // 135) / 90 of the height (half to full), 225 to 315 move up by the full height, and above
        // 315 the rise falls back to half at 360. With height 20 at 200 degrees the rise is 65 *
        // 20 / 90, about 14.4.
        if ((labelArcPos >= 0.0f)
                && (labelArcPos <= 180.0f)) {
            labelquartPoint[0].setY(labelquartPoint[0].getY() + brick.getDepth());
        } else if ((labelArcPos < 225.0f)
                && (labelArcPos > 180.0f)) {
            labelquartPoint[0].setY(labelquartPoint[0].getY() - ((labelArcPos - 135) * labelSize.getHeight() / 90.0f));
        } else if ((labelArcPos >= 225.0f)
                && (labelArcPos <= 315.0f)) {
            labelquartPoint[0].setY(labelquartPoint[0].getY() - (labelSize.getHeight()));
        } else if ((labelArcPos > 315.0f)
                && (labelArcPos <= 360.0f)) {
            labelquartPoint[0].setY(labelquartPoint[0].getY() - (labelSize.getHeight()) + (labelArcPos - 315) * labelSize.getHeight() / 90.0f);
        }
    }

    private boolean canPlace(Canvas canvas, PieSlice wedge, Rect labelRect) {
        return true;
    }

    /**
     * Counterpart of adjustLabelOutward for labels inside the slice, again editing
     * labelquartPoint[0] in place. Horizontally, angles up to 67.5 or from 292.5 shift left by the
     * full width, 112.5 to 247.5 keep x, and the bands between blend linearly. At 90 degrees with
     * width 40 the shift is (112.5 - 90) * 40 / 45 = 20.
     */
    private void adjustLabelInward(PieSlice wedge, Point[] labelquartPoint, float labelArcPos, Size2 labelSize) {
        if ((labelArcPos > 67.5)
                && (labelArcPos < 112.5)) {
            labelquartPoint[0].setX((float) (labelquartPoint[0].getX() - ((112.5 - labelArcPos) * labelSize.getWidth() / 45.0)));
        } else if ((labelArcPos > 247.5)
                && (labelArcPos < 292.5)) {
            labelquartPoint[0].setX((float) (labelquartPoint[0].getX() - ((labelArcPos - 247.5) * labelSize.getWidth() / 45.0)));
        } else if ((labelArcPos <= 67.5)
                || (labelArcPos >= 292.5)) {
            labelquartPoint[0].setX(labelquartPoint[0].getX() - (labelSize.getWidth()));
        }

        // Vertically, 22.5 to 157.5 moves up by the full height and 202.5 to 337.5 keeps y. Below
        // 22.5 the rise grows from half the height at 0 to full at 22.5, and above 337.5 it goes
        // from none at 337.5 to half at 360. Around 180 it is (202.5 - angle) / 45 of the height,
        // which is half at 180.
        if ((labelArcPos < 22.5)) {
            labelquartPoint[0].setY(labelquartPoint[0].getY() - (labelSize.getHeight() / 2) - labelArcPos * labelSize.getHeight() / 45.0f);
        } else if ((labelArcPos > 337.5)) {
            labelquartPoint[0].setY(labelquartPoint[0].getY() - (labelSize.getHeight() / 2) + (360 - labelArcPos) * labelSize.getHeight() / 45.0f);
        } else if ((labelArcPos > 157.5)
                && (labelArcPos < 202.5)) {
            labelquartPoint[0].setY((float) (labelquartPoint[0].getY() - (202.5 - labelArcPos) * labelSize.getHeight() / 45.0));
        } else if ((labelArcPos <= 157.5)
                && (labelArcPos >= 22.5)) {
            labelquartPoint[0].setY((labelquartPoint[0].getY() - (labelSize.getHeight())));
        }
    }

    /**
     * Traces each slice's arc twice, at its bounds and again shifted down by its depth, so the
     * path spans the top and bottom edges of the whole series; drawLabels uses its bounds as the
     * series rectangle for placeLabel.
     */
    private PathBuilder buildOutline() {
        PathBuilder path = new PathBuilder();

        for (PieSlice slice : slices) {
            path.addArc(slice.getBounds().getX(),
                    slice.getBounds().getY(),
                    slice.getBounds().getWidth(),
                    slice.getBounds().getHeight(),
                    slice.getStartAngle(),
                    slice.getSweepAngle());

            path.addArc(slice.getBounds().getX(),
                    slice.getBounds().getY() + slice.getDepth(),
                    slice.getBounds().getWidth(),
                    slice.getBounds().getHeight(),
                    slice.getStartAngle(),
                    slice.getSweepAngle());
        }

        return path;
    }

    /**
     * Disposes the slices through finish before removing this renderer from the Registry; once
     * finish has run, a later finalize does nothing further.
     */
    @Override
    public void dispose() {
        finish(true);
        Registry.unregister(this);
    }

    /**
     * Turns an explode factor into an offset along the angle in degrees, scaled by half the slice
     * size on each axis. With slice size 200 by 100 and factor 0.1, angle 0 gives (10, 0) and
     * angle 90 gives about (0, 5).
     */
    protected Size2 offsetByAngle(float angle, float explode) {
        if (explode == 0) {
            return Size2.zero();
        }

        double dx = sliceSize().getWidth() * explode / 2.0f;
        double radians = angle * Math.PI / 180.0;
        float x = (float) (dx * Math.cos(radians));
        float y = (float) (sliceSize().getHeight() * explode / 2.0f * Math.sin(radians));
        return new Size2(x, y);
    }

    /**
     * Falls back to ColorUtil.DEFAULT through ColorUtil.resolve and reduces the angle with %,
     * which keeps the sign, so 390 becomes 30 while -30 stays -30.
     */
    protected PieSlice createSlice(float originX, float originY, float sliceWidth, float sliceHeight, float depth, float angle, float sweep, Color color, int value, int borderStyle, float sliceScale) {
        Color sliceColor = ColorUtil.resolve(color, ColorUtil.DEFAULT);

        return new PieSlice(originX, originY, sliceWidth, sliceHeight, depth, angle % 360.0f, sweep, sliceColor, value, borderStyle, sliceScale);
    }

    /**
     * Unlike createSlice, passes the colour on unresolved and hands the slice its style source,
     * which may be null.
     */
    protected PieSlice createStyledSlice(float originX, float originY, float sliceWidth, float sliceHeight, float depth, float angle, float sweep, Color color, int value, int borderStyle, float sliceScale, CellGraphics styleSource) {
        return new PieSlice(originX, originY, sliceWidth, sliceHeight, depth, angle % 360.0f, sweep, color, value, borderStyle, sliceScale, styleSource);
    }

    public void refresh() {
        release();
    }

    /**
     * Normalises into [0, 360): -90 becomes 270 after the sign correction and 450 becomes 90. Only
     * startAngle changes; existing slices keep their angles until layoutSlices runs again.
     */
    public void setRotation(float angle) {
        startAngle = angle % 360.0f;
        if (startAngle < 0.0f) {
            startAngle += 360.0f;
        }
    }

    /**
     * Rescales every slice by the box-to-target ratio and shifts it by the gap between the target
     * corner and the origin. With a 400 by 300 box, a 500 by 300 target at (10, 0) and origin (0,
     * 0), widths scale by 0.8, heights and depths by 1, and each slice moves 10 left. Positions
     * are shifted but not scaled.
     */
    protected void fitTo(Rect target) {
        float scaleX = boxWidth / target.getWidth();
        float scaleY = boxHeight / target.getHeight();
        float offsetX = target.getX() - originX;
        float offsetY = target.getY() - originY;

        for (PieSlice slice : slices) {
            slice.reset(slice.getBounds().getX() - offsetX,
                    slice.getBounds().getY() - offsetY,
                    slice.getBounds().getWidth() * scaleX,
                    slice.getBounds().getHeight() * scaleY,
                    slice.getDepth() * scaleY);
        }
    }

    /**
     * Follows the order later steps depend on: rotation and explode factors first, because
     * layoutSlices reads startAngle and explodes, then layout, and only then can computeBounds
     * union the new slices for fitTo. The model rotation is lowered by 90 before normalising, so a
     * rotation of 0 starts slices at 270. Explosions arrive as percentages, so 25 becomes 0.25.
     */
    void applyModel(RenderOptions series) {
        PointSet sliceSet = series.getItems();

        setRotation(series.getRotation() - 90);
        float[] explodeValues = new float[sliceSet.getCount()];

        for (int i = 0; i < sliceSet.getCount(); i++) {
            explodeValues[i] = sliceSet.getItem(i).getExplosion() / 100.0f;
        }
        setExplodes(explodeValues);
        Label modelLbl = series.getSlider();
        modelLbl.getFormat().update();
        setStyle(modelLbl.getFormat().getColor());
        layoutSlices();
        // fitTo runs only while animated is true, which is its default.
        if (animated) {
            Rect bounds = computeBounds();

            fitTo(bounds);
        }
    }

    /**
     * Paints in three passes, each wrapped in saveState and restoreState so the mode it sets does
     * not leak. The first pass runs drawShadows under mode 4, the second drawSlices under mode 0,
     * and the third drawSlices again plus drawFront under mode 4; both drawSlices calls are
     * skipped when holeRatio is zero.
     */
    public void draw(Canvas canvas) {
        GraphicsState gs1 = canvas.saveState();
        canvas.setMode(4, true);
        drawShadows(canvas);
        canvas.restoreState(gs1);
        GraphicsState gs2 = canvas.saveState();
        canvas.setMode(0, true);
        if (holeRatio > 0) {
            drawSlices(canvas);
        }
        canvas.restoreState(gs2);
        GraphicsState gs3 = canvas.saveState();
        canvas.setMode(4, true);
        if (holeRatio > 0) {
            drawSlices(canvas);
        }
        drawFront(canvas);
        canvas.restoreState(gs3);
    }

    /**
     * Positions and draws the label of each slice whose label is non-empty and shown. sliceData
     * must be set, since its page view is read unconditionally, and layoutSlices must have run.
     * Each label is measured within a width cap, placed by its callout type, clamped to the page
     * and drawn, and type 9 labels may then get a leader line.
     */
    public void drawLabels(Canvas canvas, RenderOptions series) {
        /*
    draw slice labels
         */
        LabelLayout.prepare(series.getItems());

        TextStyle labelStyle = new TextStyle();

        labelStyle.setHorizontalAlignment(1);

        labelStyle.setVerticalAlignment(1);

        ChartModel pgc = sliceData.getPageView();

        // Percentages divide by the sum of the raw values while the numerator is an absolute
        // value.
        double total = 0;

        for (double value : values) {
            total += value;
        }

        // Computed once for all slices and passed to placeLabel as the element rectangle for every
        // leader line.
        Rect seriesBounds = PathUtil.getBounds(buildOutline());

        for (PieSlice slice : slices) {
            if ((slice != null) && (slice.getLabel().length() >= 1)) {
                CellGraphics vtxThis = slice.getContext();
                RenderOptions parentSeries = vtxThis.getSource().getSeries();

                /*
            layout slice label
                 */
                Label calloutRend = vtxThis.getCalloutRenderer();

                if (!calloutRend.isShown() || vtxThis.isHidden()) {
                    continue;
                }

                // With values 30 and 70, a slice whose numeric value is 30 gets 0.3; a zero total
                // gives 0 instead of dividing.
                double percent = (total == 0) ? 0 : (Math.abs(vtxThis.getNumericValue()) / total);

                // The width cap is 17.5% of the page width for wide formats and 20% otherwise, so
                // a 600-wide page gives 105 or 120.
                Size2 labelSize = LabelLayout.measure(canvas,
                        pgc.getBorderBar(),
                        parentSeries.getParentIndex(),
                        vtxThis.indexInParent(),
                        percent,
                        calloutRend.getFormat().isWide() ? (pgc.getWidth() * 0.175f) : (pgc.getWidth() * 0.2f),
                        pgc.getHeight(),
                        0.0);

                Rect labelBounds = Rect.empty();
                Point quartPoint = Point.empty();
                boolean foundPos = false;
                int posMode = calloutRend.getType();
                float labelPos = 0;

                // Loops only so the default mode can retry as mode 4 through continue; every other
                // mode sets foundPos on its first pass.
                while (!foundPos) {
                    switch (posMode) {
                        // Type 1 centres the label on the arc point at factor 0.25.
                        case 1: {
                            float[] testPos = new float[]{labelPos};
                            quartPoint = slice.pointOnArc(0.25f, testPos);
                            labelPos = testPos[0];
                            quartPoint.setX(quartPoint.getX() - labelSize.getWidth() / 2.0f);
                            quartPoint.setY(quartPoint.getY() - labelSize.getHeight() / 2.0f);
                            foundPos = true;
                        }
                        break;
                        // Type 9 places the label outside, rounds the box to whole units, clamps
                        // it to the page, lets the label format lay itself out in those bounds,
                        // and uses the location the format reports.
                        case 9: {
                            float[] testPos = new float[]{labelPos};
                            Point itemPos = slice.pointOnArc(0.5f, testPos);
                            labelPos = testPos[0];
                            Point[] labelquartPoint = new Point[]{itemPos};
                            adjustLabelOutward(slice, labelquartPoint, labelPos, labelSize);
                            Point labelOutdentPoint = labelquartPoint[0];
                            Rect[] outdentInfBounds = new Rect[]{new Rect(MathUtil3.round((double) labelOutdentPoint.getX()),
                                        MathUtil3.round((double) labelOutdentPoint.getY()),
                                        MathUtil3.round((double) labelSize.getWidth()),
                                        MathUtil3.round((double) labelSize.getHeight()))};

                            pgc.clampToPage(outdentInfBounds);
                            Rect testLabel = outdentInfBounds[0];

                            calloutRend.getFormat().bounds = Bounds.fromRect(testLabel);
                            calloutRend.getFormat().layout();
                            quartPoint = new Point(calloutRend.getFormat().location.getX(), calloutRend.getFormat().location.getY());
                            foundPos = true;
                        }
                        break;
                        // Type 3 places the label inside at factor 0.485.
                        case 3: {
                            float[] testPos = new float[]{labelPos};
                            quartPoint = slice.pointOnArc(0.485f, testPos);
                            labelPos = testPos[0];
                            Point[] labelquartPoint = new Point[]{quartPoint};
                            adjustLabelInward(slice, labelquartPoint, labelPos, labelSize);
                            quartPoint = labelquartPoint[0];
                            foundPos = true;
                        }
                        break;
                        // Type 4 is the outside placement without rounding or format layout; the
                        // default mode falls back to it.
                        case 4: {
                            float[] testPos = new float[]{labelPos};
                            Point allowFilledPlacement = slice.pointOnArc(0.5f, testPos);
                            labelPos = testPos[0];
                            Point[] labelquartPoint = new Point[]{allowFilledPlacement};
                            adjustLabelOutward(slice, labelquartPoint, labelPos, labelSize);
                            quartPoint = labelquartPoint[0];
                            foundPos = true;
                        }
                        break;
                        // Default mode places the label inside at factor 0.47. If canPlace rejects
                        // the box, findFreeLabelSpot searches along the arc, and an empty result
                        // switches the mode to 4 and loops again.
                        default: {
                            float[] testPos = new float[]{labelPos};
                            Point innerPoint = slice.pointOnArc(0.47f, testPos);
                            labelPos = testPos[0];
                            Point[] labelquartPoint = new Point[]{innerPoint};
                            adjustLabelInward(slice, labelquartPoint, labelPos, labelSize);
                            quartPoint = labelquartPoint[0];
                            if (!canPlace(canvas, slice, new Rect(quartPoint, labelSize))) {
                                Point freeSpot = findFreeLabelSpot(canvas, slice, labelSize, labelPos);
                                if (freeSpot.isEmpty()) {
                                    // no free spot inside the slice, fall back to outside placement
                                    posMode = 4;
                                    continue;
                                } else {
                                    quartPoint = freeSpot;
                                }
                            }
                            foundPos = true;
                        }
                    }
                }
                // The final box of every mode is clamped to the page before drawing, so type 9
                // boxes are clamped twice.
                Rect[] sliceLabelBounds = new Rect[]{new Rect(quartPoint, labelSize)};

                pgc.clampToPage(sliceLabelBounds);
                Rect labelContent = sliceLabelBounds[0];

                LabelLayout.draw(canvas,
                        pgc,
                        parentSeries.getParentIndex(),
                        vtxThis.indexInParent(),
                        percent,
                        labelContent,
                        0.0);

                // Leader lines are drawn only for type 9 labels whose series left panel is
                // visible. The arc point is lowered by the slice depth for angles 0 to 180,
                // matching the drop adjustLabelOutward applies.
                if (vtxThis.getSource().getSeries().getLeftPanel().isVisible() && (calloutRend.getType() == 9)) {
                    float[] testPos = new float[]{labelPos};
                    Point itemPos = slice.pointOnArc(0.5f, testPos);
                    labelPos = testPos[0];
                    if ((labelPos >= 0.0f) && (labelPos <= 180.0f)) {
                        itemPos.setY(itemPos.getY() + slice.getDepth());
                    }
                    placeLabel(canvas, seriesBounds, slice, vtxThis.getSource().getSeries().getLeftPanel(), labelContent, itemPos);
                }
            }
        }
    }

    public void setStyle(Color color) {
    }

    /**
     * Runs once. shouldUnfinalize true, passed by dispose, disposes every slice; false, passed by
     * finalize, only marks the series finished.
     */
    protected void finish(boolean shouldUnfinalize) {
        if (!finished) {
            if (shouldUnfinalize) {
                for (PieSlice slice : slices) {
                    slice.dispose();
                }
            }
            finished = true;
        }
    }

    /**
     * Stores the array reference as given; slices are not rebuilt until layoutSlices runs.
     */
    public void setValues(double[] sliceValues) {
        this.values = sliceValues;
    }

    /**
     * Same rule as setValues; a factor of 0.25 pushes a slice out by a quarter of half its size
     * along its mid-angle.
     */
    public void setExplodes(float[] factors) {
        this.explodes = factors;
    }

    /**
     * Needs at least one slice, since slices[0] seeds the union.
     */
    protected Rect computeBounds() {
        /*
        get unified slices bounds
         */
        Rect unifiedBounds = slices[0].computeBounds();

        for (int i = 1; i < slices.length; i++) {
            unifiedBounds = Rect.union(unifiedBounds, slices[i].computeBounds());
        }

        return unifiedBounds;
    }

    /**
     * Paints the slices back to front. The list starts with the slice layoutSlices put first, the
     * one crossing 270 degrees, and that slice is split first when it spans a wrap so its two
     * parts can be drawn at different times. The head entry is drawn first, then whichever end of
     * the list has the larger clamped angle, until the middle slice is drawn last.
     */
    protected void drawSlices(Canvas canvas) {
        ArrayList wedgeList = new ArrayList();

        for (int i = 0; i < slices.length; i++) {
            ListUtil.add(wedgeList, slices[i]);
        }

        // A first slice starting in (90, 270] and ending past 450 is split with split(0); the
        // first part stays at the head and a non-empty second part goes right after it.
        if ((slices[0].getStartAngle() > 90) && (slices[0].getStartAngle() <= 270) && (slices[0].getStartAngle() + slices[0].getSweepAngle() > 450)) {
            PieSlice[] wedgePair = ((PieSlice) wedgeList.get(0)).split(0);

            wedgeList.set(0, wedgePair[0]);
            if (wedgePair[1].getSweepAngle() > 0) {
                wedgeList.add(1, wedgePair[1]);
            }
        } else if (((slices[0].getStartAngle() > 270) && (slices[0].getStartAngle() + slices[0].getSweepAngle() > 450)) || ((slices[0].getStartAngle() < 90) && (slices[0].getStartAngle() + slices[0].getSweepAngle() > 270))) {
            PieSlice[] wedgePair = ((PieSlice) wedgeList.get(0)).split(180);

            wedgeList.set(0, wedgePair[1]);
            if (wedgePair[0].getSweepAngle() > 0) {
                ListUtil.add(wedgeList, wedgePair[0]);
            }
        }

        // This local shadows the startIndex field, which this method leaves untouched.
        int startIndex = 0;

        ((PieSlice) wedgeList.get(startIndex++)).draw(canvas);
        int endIndex = wedgeList.size() - 1;

        // draw from both ends towards the middle, picking the slice further back first
        while (startIndex < endIndex) {
            PieSlice wedgeTail = (PieSlice) wedgeList.get(endIndex);
            // tailAngle is start - 90 and headAngle is (450 - end) % 360, each forced to 0 outside
            // [0, 180]. For a tail starting at 200 and a head ending at 330 these are 110 and 120,
            // so the head is drawn; ties also go to the head.
            float tailAngle = wedgeTail.getStartAngle() - 90.0f;

            if ((tailAngle > 180) || (tailAngle < 0)) {
                tailAngle = 0;
            }

            PieSlice wedgeHead = (PieSlice) wedgeList.get(startIndex);
            float headAngle = (450.0f - wedgeHead.getEndAngle()) % 360.0f;

            if ((headAngle > 180) || (headAngle < 0)) {
                headAngle = 0;
            }

            if (headAngle >= tailAngle) {
                wedgeHead.draw(canvas);
                startIndex++;
            } else if (headAngle < tailAngle) {
                wedgeTail.draw(canvas);
                endIndex--;
            }
        }

        if (startIndex == endIndex) {
            ((PieSlice) wedgeList.get(endIndex)).draw(canvas);
        }
    }

    /**
     * Only the first min(explodes.length, values.length) factors count, and the result never drops
     * below 0; factors {0.1, 0.3} with a single value give 0.1.
     */
    protected float maxExplode() {
        float maxWeight = 0.0f;

        for (int i = 0; (i < explodes.length) && (i < values.length); i++) {
            if (explodes[i] > maxWeight) {
                maxWeight = explodes[i];
            }
        }
        return maxWeight;
    }

    /**
     * Calls drawOutline on each slice in slices order; draw runs this in its first pass, before
     * any drawSlices call.
     */
    protected void drawShadows(Canvas canvas) {
        for (PieSlice slice : slices) {
            slice.drawOutline(canvas);
        }
    }

    /**
     * Shrinks the box so the largest explosion still fits. With a 400 by 300 box, a largest
     * explode of 0.25 and holeRatio 0.2, the divisor is 1.25, giving width 320 and height 240 *
     * 0.8 = 192.
     */
    protected Size2 sliceSize() {
        float normal = maxExplode();
        normal += 1;

        float w = boxWidth / normal;
        float h = boxHeight / normal * (1.0f - holeRatio);

        return new Size2(w, h);
    }

    /**
     * Calls drawShadow on each slice; draw runs this last, after any drawSlices pass.
     */
    protected void drawFront(Canvas canvas) {
        for (PieSlice slice : slices) {
            slice.drawShadow(canvas);
        }
    }

    /**
     * The same reduced height times holeRatio, 240 * 0.2 = 48 in the sliceSize example, so face
     * height plus depth equals the reduced height; layoutSlices passes this as every slice's
     * depth.
     */
    protected float innerRadius() {
        float normal = maxExplode();
        normal += 1;
        return (boxHeight) / normal * holeRatio;
    }

    /**
     * Room kept for exploding: slice size times the largest factor, 80 by 48 in the sliceSize
     * example; layoutSlices offsets every slice by half of it.
     */
    protected Size2 explodedSize() {
        float factor = maxExplode();
        float w = sliceSize().getWidth() * factor;
        float h = sliceSize().getHeight() * factor;
        return new Size2(w, h);
    }

    /**
     * Marks the series finished without disposing the slices and without unregistering.
     */
    @Override
    protected void finalize() {
        finish(false);
    }

    /**
     * Rebuilds slices and sliceIndices from values. Each sweep is value / total * 360, starting at
     * startAngle, so values {1, 1, 2} give 90, 90 and 180 degrees. Slices take palette colours in
     * turn and explode factors in turn, the last factor repeating, plus a label from sliceNames.
     * The list is then reordered so the slice crossing 270 and all slices after it come first.
     */
    protected void layoutSlices() {
        double total = 0;
        for (double value : values) {
            total += value;
        }

        Size2 sliceSize = sliceSize();
        Size2 explodedSize = explodedSize();
        int lastExp = explodes.length - 1;
        float maxExplode = maxExplode();
        ArrayList ordered = new ArrayList();
        sliceIndices.clear();
        int cursor = -1;
        double position = startAngle;
        int exp = 0;

        for (int i = 0, palNdx = 0; i < values.length; i++) {
            double sweep = values[i] / total * 360.0;
            float x = explodes[exp];
            float y = explodes[exp];
            // An unexploded slice uses its factor, 0, as its offset; a positive factor becomes an
            // offset along the slice's mid-angle.
            if (x > 0) {
                Size2 off = offsetByAngle((float) (position + sweep / 2.0), explodes[exp]);
                x = off.getWidth();
                y = off.getHeight();
            }
            PieSlice slice;
            if (i == selectedIndex) {
                slice = createSlice(x + (originX + (explodedSize.getWidth() / 2.0f)), y + (originY + (explodedSize.getHeight() / 2.0f)), sliceSize.getWidth(), sliceSize.getHeight(), innerRadius(),
                        (float) (position % 360), (float) sweep, palette[palNdx], startIndex, borderStyle, sliceScale);
            } else {
                CellGraphics styleSource = null;

                // Style sources are looked up by value index and stay null past the end of
                // sliceData.
                if ((sliceData != null) && (i < sliceData.getCount())) {
                    styleSource = sliceData.getPoint(i);
                }

                slice = createStyledSlice(x + (originX + (explodedSize.getWidth() / 2.0f)), y + (originY + (explodedSize.getHeight() / 2.0f)), sliceSize.getWidth(), sliceSize.getHeight(), innerRadius(),
                        (float) (position % 360), (float) sweep, palette[palNdx], startIndex, borderStyle, sliceScale,
                        styleSource);
            }

            slice.setLabel(sliceNames[i]);

            // slices from the one crossing 270 degrees onwards go to the front of the list
            if (cursor > -1 || ((position <= 270.0) && (position + sweep > 270.0)) || ((position >= 270.0) && (position + sweep > 630.0))) {
                cursor++;
                ordered.add(cursor, slice);
                sliceIndices.add(cursor, i);
            } else {
                ListUtil.add(ordered, slice);
                ListUtil.add(sliceIndices, i);
            }

            if (exp < lastExp) {
                exp++;
            }

            // With the twelve default colours, the thirteenth slice gets the first colour again.
            palNdx++;
            if (palNdx >= palette.length) {
                palNdx = 0;
            }

            position += sweep;

            // One subtraction per slice keeps the position at or below 360; exactly 360 is not
            // wrapped, and slice angles are reduced with % in any case.
            if (position > 360.0) {
                position -= 360.0;
            }
        }

        slices = new PieSlice[ordered.size()];

        for (int i = 0; i < ordered.size(); i++) {
            slices[i] = (PieSlice) ordered.get(i);
        }
    }

}
