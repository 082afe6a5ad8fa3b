/*
 * Lays out and paints pie-family charts: it computes slice geometry, sizes and places data labels,
 * separates colliding labels, and draws slices, labels, leader lines and the series lines that
 * join a pie to its second plot. drawPie is the entry point; it acts only for the first series of
 * its chart type and axis group, and hands the ring types every matching series at once. Label
 * state lives on the Node3 label of each data point, and drawn geometry is written back to each
 * DataPoint as arc bounds and start and end angles. Exploded slices are drawn under a canvas
 * translation set by nudgeLabelOutward, so every call to it is preceded by a canvas save and
 * followed by a restore. Pie-of-pie and bar-of-pie first split the points into two plots by split
 * type and put a combined slice first, whose value is the second plot's total.
 */
package app.chart;

import app.chart.common.util.geom.ClipPainter;
import app.chart.core.gfx.draw.SolidBrush;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.geom.Size;
import app.viewer.core.document.model.shape.Dash;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.viewer.core.graphics.geom.Transform;
import app.chart.common.util.collections.ListUtil;
import app.image.codec.Brush;
import c.b.a.ac.util.PathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Static layout and drawing helpers for pie, doughnut, pie-of-pie and bar-of-pie charts. Angles
 * come in two forms. Start angles go to PathBuilder.addPie and addArc. Direction angles go to
 * polarPoint and cos/sin, and are the negated start angles. With firstSliceAngle 0 the first start
 * angle is -90 and the first direction is 90, straight up. Each slice then adds its arc to the
 * start angle and subtracts it from the direction. Label layout writes its results into the label
 * nodes (bounds, originalBounds, anchorPoint, angle, leader points), and the drawing passes read
 * them back. So fitLabelsToPlot must run before drawPlanarLabels or drawExplodedSlices, as drawPie
 * does.
 */
final class PieLabelLayout {

    /**
     * Fraction of the pie radius used as the leader-line gap; a radius of 120 gives 120 * 0.05 =
     * 6. placeLeaderAnchors, shiftGroupLabels and resetUnlistedLabels use it as the elbow distance
     * and label push, and the drawing passes hand it to drawLeaderLine as the elbow length.
     */
    private static float leaderGapRatio = 0.05F;

    /**
     * Extend value passed to rectsOverlap when the first label's text settings are compact; other
     * labels use -2. Each box is inflated by half of it, so compact labels are grouped as
     * overlapping even when they only come close, while non-compact labels use a negative margin.
     */
    private static float overlapThreshold = 0.6F;

    /**
     * Converts a slice value into its sweep in degrees, by magnitude, so negative values still get
     * positive slices. Callers pass a total that is the sum of magnitudes, which makes the sweeps
     * add up to 360: 25 out of 100 gives 90 degrees, and -25 out of 100 gives 90 as well.
     */
    private static double sliceAngle(double sliceValue, double totalValue) {
        // An all-zero series has total 0; every slice then gets 0 degrees instead of NaN from 0/0,
        // and the drawing code swaps 0 for a tiny sweep where it needs a path.
        if (totalValue == 0.0)
            return 0.0;
        return Math.abs(sliceValue) / totalValue * 360.0;
    }

    /**
     * Bounds overload of computeOverflowRect; it copies the bounds into a Rect and returns the
     * same largest overflow.
     */
    static float computeOverflow(Bounds plotBounds, PlotSeries model) {
        return computeOverflowRect(new Rect(plotBounds.getX(), plotBounds.getY(),
                plotBounds.getWidth(), plotBounds.getHeight()), model);
    }

    // Largest distance by which a label that is not part of an overlap group sticks out of the plot bounds.
    static float computeOverflowRect(Rect plotBounds, PlotSeries model) {
        // Labels that overlap others are left out of the overflow measure, since the overlap
        // rounds in fitLabelsToPlot move them anyway; shrinking the plot for their first position
        // would give up room.
        ArrayList overlapGroups = findOverlapGroupsRect(model, plotBounds);
        float maxOverflow = 0.0F;
        // For each point a linear scan over every member of every group decides membership; a
        // point may sit in several groups, and the first hit ends the scan.
        for (int point = 0; point < model.getDataPoints().getCount(); point++) {
            boolean isOverlapped = false;
            for (int group = 0; group < overlapGroups.size(); group++) {
                ArrayList overlapGroup = (ArrayList) overlapGroups.get(group);
                for (int member = 0; member < overlapGroup.size(); member++) {
                    if (((Integer) overlapGroup.get(member)).intValue() == point) {
                        isOverlapped = true;
                        break;
                    }
                }
                if (isOverlapped)
                    break;
            }
            if (!isOverlapped) {
                Node3 labelNode = model.getDataPoints().getPoint(point).getDataLabel();
                // Only label positions 0 and 4 are measured by their bounds, and position 9 by
                // calloutBounds; labels at any other position, such as the inside positions 1 and
                // 3, never shrink the plot.
                if (labelNode.getLabelPosition() == 0 || labelNode.getLabelPosition() == 4) {
                    // updateMaxOverflowRect reports through a one-element array, so the running
                    // maximum goes in and comes back out through it; it can only raise the value.
                    float[] currentMax = new float[] { maxOverflow };
                    updateMaxOverflowRect(plotBounds, labelNode.bounds, currentMax);
                    maxOverflow = currentMax[0];
                } else if (labelNode.getLabelPosition() == 9) {
                    float[] currentMax = new float[] { maxOverflow };
                    // Position 9 is measured at calloutBounds, the plain outside spot that
                    // layoutSliceLabelsRect computed before applying the manual rotation and
                    // offset.
                    updateMaxOverflowRect(plotBounds, labelNode.calloutBounds, currentMax);
                    maxOverflow = currentMax[0];
                }
            }
        }
        // Stays 0 when every measured label fits inside the plot.
        return maxOverflow;
    }

    /**
     * Sorts a point against a rectangle into nine zones, with y growing downward: 0 inside (edges
     * included), 1 right, 2 right and below, 3 below, 4 left and below, 5 left, 6 left and above,
     * 7 above, 8 right and above. For a box (0,0,40,20) the point (50,10) gives 1 and (50,30)
     * gives 2. drawLeaderLine uses the zone to choose which edge of the label box the leader
     * leaves from.
     */
    private static int quadrantOf(Point pointOnCircle, Rect sliceRect) {
        if (sliceRect.getRight() < pointOnCircle.getX())
            if (sliceRect.getBottom() < pointOnCircle.getY())
                return 2;
            else if (sliceRect.getTop() > pointOnCircle.getY())
                return 8;
            else
                return 1;
        else if (sliceRect.getLeft() > pointOnCircle.getX())
            if (sliceRect.getBottom() < pointOnCircle.getY())
                return 4;
            else if (sliceRect.getTop() > pointOnCircle.getY())
                return 6;
            else
                return 5;
        else if (sliceRect.getBottom() < pointOnCircle.getY())
            return 3;
        else if (sliceRect.getTop() > pointOnCircle.getY())
            return 7;
        else
            return 0;
    }

    /**
     * Returns the index of the second-plot segment whose recorded outline covers an angle given in
     * start-angle form. Because % binds tighter than +, the test is start mod 360 < angle <= start
     * + (sweep mod 360), and Java's % keeps the sign, so a start of -30 stays -30. Zero-value
     * entries keep start and sweep 0, an empty range, so they never match. With starts {45, 200}
     * and sweeps {155, 205}, angle 10 fails the first scan, and 370 lands in (200, 405], giving
     * index 1.
     */
    private static int findSegmentIndex(double[] segStart, double[] segSweep, double angle) {
        for (int i = 0; i < segStart.length; i++)
            if (angle > segStart[i] % 360.0
                    && angle <= segStart[i] + segSweep[i] % 360.0)
                return i;
        // The second scan tries the angle one turn higher, which matches segments whose recorded
        // range runs past 360; if that also fails, index 0 is returned.
        angle += 360.0;
        for (int i = 0; i < segStart.length; i++)
            if (angle > segStart[i] % 360.0
                    && angle <= segStart[i] + segSweep[i] % 360.0)
                return i;
        return 0;
    }

    /**
     * Point at a given direction and distance from a centre, in direction form: 0 points right and
     * 90 points up, because the sine term is subtracted from centerY on a y-down canvas. Centre
     * (100,100), angle 90 and radius 50 give (100,50); angle 0 gives (150,100).
     */
    private static Point polarPoint(double centerX, double centerY,
                                         double angleDeg, double radius) {
        // Reducing the radians modulo 2*pi leaves cos and sin unchanged; negative directions stay
        // negative, because Java's % keeps the dividend's sign.
        double angleRad = angleDeg * Math.PI / 180.0 % (2 * Math.PI);
        double x = Math.cos(angleRad) * radius;
        double y = radius * Math.sin(angleRad);
        return new Point((float) (centerX + x), (float) (centerY - y));
    }

    // Moves an exploded slice back towards the center until it fits into the chart, then applies the offset.
    private static Point nudgeLabelOutward(DataPoint dp, Rect bounds, double startAngle,
                                                double sweepAngle, double baseAngle) {
        // The whole chart item, from (0,0) to its width and height, is the area the shifted wedge
        // has to stay inside, and its canvas is the one whose transform receives the shift.
        AutoFitTextItem series = dp.getAxisSpec();
        Canvas paint = series.getCanvas();
        Bounds plotArea = new Bounds(0, 0, series.getWidth(), series.getHeight());
        // Explosion is a percentage of the slice radius. It is held in a local float, so the
        // stepping below never changes the data point's own value.
        float explodePercent = dp.getExplosion();
        double cx = bounds.getX() + bounds.getWidth() / 2.0;
        double cy = bounds.getY() + bounds.getHeight() / 2.0;
        // The radius is half the width, so bounds is treated as the square around a circle.
        double radius = bounds.getWidth() / 2.0;
        // baseAngle is the direction of the slice's start edge, and slices run clockwise, so half
        // the sweep is subtracted to aim at the middle of the slice: direction 90 with a 60 degree
        // sweep gives 60.
        double angleDeg = baseAngle - sweepAngle / 2.0;
        // Shifted centre: explosion 25 on radius 100 moves it 25 units out along the middle
        // direction.
        Point explodePt = polarPoint(cx, cy, angleDeg, explodePercent * radius / 100.0);
        // Only the wedge's own bounds at the shifted centre are tested, not the whole circle, so a
        // slice facing into the chart can explode further before it leaves the area.
        Rect labelBounds = pathBounds(
                new Rect(
                        (float) (explodePt.getX() - radius),
                        (float) (explodePt.getY() - radius),
                        bounds.getWidth(),
                        bounds.getHeight()),
                startAngle, sweepAngle);
        // A positive explosion is lowered one percentage point per step until the wedge fits the
        // chart or the explosion reaches 0, and each step recomputes the centre and the wedge
        // bounds. An explosion of 30 on radius 100 that first fits at 22 ends after 8 steps with a
        // 22 unit shift.
        if (explodePercent > 0.0F) {
            while (!containsRect(labelBounds, plotArea) && explodePercent > 0.0F) {
                explodePercent -= 1.0F;
                explodePt = polarPoint(cx, cy, angleDeg, explodePercent * radius / 100.0);
                labelBounds = pathBounds(
                        new Rect(
                                (float) (explodePt.getX() - radius),
                                (float) (explodePt.getY() - radius),
                                bounds.getWidth(),
                                bounds.getHeight()),
                        startAngle, sweepAngle);
            }
        } else {
            // A negative explosion moves the centre the opposite way along the middle direction;
            // it is raised one point per step toward 0 under the same fit test.
            while (!containsRect(labelBounds, plotArea) && explodePercent < 0.0F) {
                explodePercent += 1.0F;
                explodePt = polarPoint(cx, cy, angleDeg, explodePercent * radius / 100.0);
                labelBounds = pathBounds(
                        new Rect(
                                (float) (explodePt.getX() - radius),
                                (float) (explodePt.getY() - radius),
                                bounds.getWidth(),
                                bounds.getHeight()),
                        startAngle, sweepAngle);
            }
        }
        // The shift becomes a translation that replaces the canvas transform, so everything drawn
        // until the caller's restore is offset by the final explosion, for example (15,-20) when
        // the centre moved 15 right and 20 up.
        Transform animTransform = new Transform();
        float offsetX = (float) (explodePt.getX() - cx);
        float offsetY = (float) (explodePt.getY() - cy);
        MathUtil3.normalize(offsetX);
        MathUtil3.normalize(offsetY);
        animTransform.translate(offsetX, offsetY);
        paint.setTransform(animTransform);
        // Returns the shifted centre; the fill passes store it as the slice's arc bounds origin,
        // while the outline passes use only the transform this call sets.
        return explodePt;
    }

    /**
     * Tight bounding box of a pie wedge drawn in the given ellipse rectangle. For a 90 degree
     * sweep that starts on an axis this is one quarter of the rectangle. ClipPainter gradients are sized
     * to it, and nudgeLabelOutward tests it against the chart area.
     */
    static Rect pathBounds(Rect bounds, double startAngle, double sweepAngle) {
        Brush boundsPen = new Brush(Color.black(), 1.0F);
        try {
            PathBuilder sliceShape = new PathBuilder();
            // addPie takes angles in start-angle form, the same values the slice paths use, so the
            // box matches what gets filled.
            sliceShape.addPie(
                    bounds.getX(),
                    bounds.getY(),
                    bounds.getWidth(),
                    bounds.getHeight(),
                    (float) startAngle,
                    (float) sweepAngle);
            // The bounds are read from the built path, so they hug the wedge and its centre point
            // rather than the whole ellipse.
            return PathUtil.getBounds(sliceShape);
        } finally {
            boundsPen.dispose();
        }
    }

    /**
     * Builds the label text that drawSliceLabel paints and returns its measured size plus padding,
     * without drawing anything. belongVaIndex -1 stands for the combined slice of pie-of-pie and
     * bar-of-pie: its category text is the chart's other label and its value is otherValue. A
     * deleted point of kind 3, or a label whose text comes out empty, measures (0,0), which keeps
     * it out of overlap detection later.
     */
    static Size2 measureSliceLabel(Canvas canvas, AxisModel data,
                                       int belongSeriesIndex, int belongVaIndex,
                                       double percent, float maxLabelWidth,
                                       float maxLabelHeight,
                                       double otherValue) {
        PlotSeries seriesModel = data.getSeries(belongSeriesIndex);
        AutoFitTextItem series = seriesModel.getAxisSpec();
        DataPoint dataPoint = seriesModel.getDataPoints().getPoint(belongVaIndex);
        // A null point falls back to the series default point for the label settings and formats.
        if (dataPoint == null)
            dataPoint = seriesModel.getDefaultDataPoint();
        else if (dataPoint.getKind() == 3 && dataPoint.isDeleted())
            return new Size2(0.0F, 0.0F);
        ArrayList seriesAxisInfo;
        ArrayList groupLabels;
        // Category texts come from the primary or the secondary category list, chosen by the
        // series axis group; the category label objects that carry their own formats come from the
        // same item list in both cases.
        if (seriesModel.getAxisGroup() == 1) {
            seriesAxisInfo = series.getSeries().getPrimaryCategories();
            groupLabels = series.getSeries().getItems();
        } else {
            seriesAxisInfo = series.getSeries().getSecondaryCategories();
            groupLabels = series.getSeries().getItems();
        }
        Node3 labelNode = dataPoint.getDataLabel();
        // highlighted and drawGroup come from the label's source-link and auto-text flags, and
        // steer which format and link flag each text part is formatted with.
        boolean highlighted = labelNode.isSourceLinked();
        boolean drawGroup = labelNode.isAutoText();
        // When the percent is shown, value and category are formatted with an empty format rather
        // than the label's number format, which is left for the percent; the percent itself falls
        // back to "0%" when the label has no format.
        String nodeFormat = labelNode.isShowPercent() ? "" : labelNode.getNumberFormat();
        String autoFormat = "".equals(labelNode.getNumberFormat()) ? "0%"
                : labelNode.getNumberFormat();
        String categoryStr = seriesModel.getName();
        String groupStr;
        // Index -1 takes the chart's other label; an index past the category list gives empty
        // category text instead of failing.
        if (belongVaIndex == -1)
            groupStr = series.getOtherLabel();
        else
            groupStr = belongVaIndex < seriesAxisInfo.size() ? LabelFormatter.format(series.getStyleSettings(),
                    seriesAxisInfo.get(belongVaIndex),
                    nodeFormat, highlighted, series.isDirty()) : "";
        // With auto text on, the category is reformatted with its own category label's format and
        // source link, and the value with the data point's own format, replacing the label-level
        // choices made above.
        if (drawGroup) {
            String groupFormat = belongVaIndex >= 0 && belongVaIndex < groupLabels.size()
                    ? ((CategoryLabel) groupLabels.get(belongVaIndex)).getNumberFormat() : "";
            boolean groupLinked = belongVaIndex >= 0 && belongVaIndex < groupLabels.size()
                    ? ((CategoryLabel) groupLabels.get(belongVaIndex)).isSourceLinked() : false;
            if (belongVaIndex == -1)
                groupStr = series.getOtherLabel();
            else if (belongVaIndex < seriesAxisInfo.size())
                groupStr = LabelFormatter.format(series.getStyleSettings(),
                        seriesAxisInfo.get(belongVaIndex),
                        groupFormat, groupLinked, series.isDirty());
        }
        // The combined slice shows otherValue, the second plot's total; every other point shows
        // its own value.
        String valueStr = LabelFormatter.format(series.getStyleSettings(),
                belongVaIndex == -1 ? Double.valueOf(otherValue) : Double.valueOf(dataPoint.getValue()),
                nodeFormat, highlighted, series.isDirty());
        if (drawGroup)
            if (belongVaIndex == -1)
                valueStr = LabelFormatter.format(series.getStyleSettings(),
                        Double.valueOf(otherValue), nodeFormat, highlighted,
                        series.isDirty());
            else
                valueStr = LabelFormatter.format(series.getStyleSettings(), Double.valueOf(dataPoint.getValue()),
                        dataPoint.getNumberFormat(), dataPoint.isSourceLinked(), series.isDirty());
        // percent is a fraction of the series total, 0.25 for a quarter of the pie, and is
        // formatted with autoFormat.
        String percentStr = LabelFormatter.format(series.getStyleSettings(),
                Double.valueOf(percent), autoFormat, highlighted, series.isDirty());
        // Separator, font, placement, alignment, line limit and icon size all come from the label
        // node and feed only the measurement below.
        String seperatorChar = labelNode.getSeparator();
        Dash labelPadding = labelNode.getFrame().getFont();
        int nodePlacement = labelNode.getPlacement();
        int labelHorizontalAlignment = labelNode.getHorizontalAlignment();
        int labelMaxLines = labelNode.getMaxLines();
        Size2 iconSize = new Size2(labelNode.getIconWidth(),
                labelNode.getIconHeight());
        String labelText;
        // Without fixed text the label joins series name, category, value and percent in that
        // order, each only if enabled, with the separator only between parts: name "Q1", value
        // "40" and percent "25%" with separator "; " give "Q1; 40; 25%". Fixed text replaces all
        // of it.
        if (labelNode.getText() == null) {
            if (labelNode.isShowSeriesName())
                labelText = "" + categoryStr;
            else
                labelText = "";
            if (labelNode.isShowCategoryName()) {
                if (!"".equals(labelText))
                    labelText += seperatorChar;
                labelText += groupStr;
            }
            if (labelNode.isShowValue()) {
                if (!"".equals(labelText))
                    labelText += seperatorChar;
                labelText += valueStr;
            }
            if (labelNode.isShowPercent()) {
                if (!"".equals(labelText))
                    labelText += seperatorChar;
                labelText += percentStr;
            }
        } else
            labelText = labelNode.getText();
        // The text is measured within the maximum width and height the caller allows, using the
        // label's placement, font, alignment and line limit.
        Size labelSize = TextMetrics.measure(canvas, labelText,
                nodePlacement, labelPadding, new Size2(
                        maxLabelWidth, maxLabelHeight),
                labelHorizontalAlignment, labelMaxLines);
        // Empty text measures (0,0), so the label takes no room, and findOverlapGroupsRect ignores
        // it because it skips zero-sized labels.
        if ("".equals(labelText))
            return new Size2(0.0F, 0.0F);
        Size2 measuredSize;
        // A legend key adds its icon width beside the text and padding on the left and right,
        // while the height always gets padding above and below: text 40x12 with an 8 wide icon and
        // padding p becomes (48 + 2p) x (12 + 2p).
        if (labelNode.isShowLegendKey())
            measuredSize = new Size2(labelSize.getWidth()
                    + iconSize.getWidth(), labelSize.getHeight());
        else
            measuredSize = new Size2(labelSize.getWidth(),
                    labelSize.getHeight());
        if (labelNode.isShowLegendKey())
            measuredSize.setWidth(measuredSize.getWidth() + ListOps.padding * 2);
        measuredSize.setHeight(measuredSize.getHeight() + ListOps.padding * 2);
        return measuredSize;
    }

    /**
     * Bounds overload of findOverlapGroupsRect.
     */
    private static ArrayList findOverlapGroups(PlotSeries model, Bounds plotBounds) {
        return findOverlapGroupsRect(model, new Rect(
                plotBounds.getX(), plotBounds.getY(),
                plotBounds.getWidth(), plotBounds.getHeight()));
    }

    // Groups of indices of outside labels that overlap each other; groups contained in larger ones are dropped.
    private static ArrayList findOverlapGroupsRect(PlotSeries model, Rect plotBounds) {
        CellGroup dataCollection = model.getDataPoints();
        ArrayList allOverlapGroups = new ArrayList<>();
        // Only labels at position 0 with a non-zero box take part. Each one collects every other
        // qualifying label it overlaps, so a pair A and B produces the group {A,B} twice, once
        // from each side.
        for (int slice1 = 0; slice1 < dataCollection.getCount(); slice1++) {
            Node3 label1 = dataCollection.getPoint(slice1).getDataLabel();
            if (label1.getLabelPosition() == 0 && label1.bounds.getWidth() != 0.0F
                    && label1.bounds.getHeight() != 0.0F) {
                ArrayList overlapGroup = new ArrayList<>();
                boolean hasOverlap = false;
                for (int slice2 = 0; slice2 < dataCollection.getCount(); slice2++) {
                    Node3 label2 = dataCollection.getPoint(slice2).getDataLabel();
                    if (label2.getLabelPosition() == 0 && label2.bounds.getWidth() != 0.0F
                            && label2.bounds.getHeight() != 0.0F && slice1 != slice2) {
                        // The overlap margin follows the compact setting of label1 only, so one
                        // pair can be tested with different margins depending on which label is
                        // scanned first.
                        float gap = label1.getFrame().getTextSettings().isCompact() ? overlapThreshold
                                : -2.0F;
                        if (rectsOverlap(label1.bounds, label2.bounds, gap)) {
                            ListUtil.add(overlapGroup, Integer.valueOf(slice2));
                            hasOverlap = true;
                        }
                    }
                }
                // A label with no overlaps forms no group; otherwise it joins its own group and
                // the indices are sorted ascending, which adjustLabelsAlongEdge relies on when it
                // looks for runs of neighbouring indices.
                if (hasOverlap) {
                    ListUtil.add(overlapGroup, Integer.valueOf(slice1));
                    Collections.sort(overlapGroup);
                    ListUtil.add(allOverlapGroups, (Object) overlapGroup);
                }
            }
        }
        // Drops every group that is a subset of another: of two equal groups only the later copy
        // stays, and {1,2} beside {1,2,3} leaves only {1,2,3}. Groups that merely share members,
        // such as {1,2} and {2,3}, both stay.
        for (int group1 = 0; group1 < allOverlapGroups.size(); group1++) {
            ArrayList overlapGroup1 = (ArrayList) allOverlapGroups.get(group1);
            for (int group2 = group1 + 1; group2 < allOverlapGroups.size(); group2++) {
                ArrayList overlapGroup2 = (ArrayList) allOverlapGroups.get(group2);
                if (overlapGroup1.size() <= overlapGroup2.size()) {
                    if (containsAll(overlapGroup1, overlapGroup2)) {
                        allOverlapGroups.remove(group1);
                        // After group1 is removed the next group slides into its index, so the
                        // index is stepped back and the inner scan stops; the outer increment then
                        // examines the group that slid in.
                        group1--;
                        break;
                    }
                } else if (containsAll(overlapGroup2, overlapGroup1)) {
                    allOverlapGroups.remove(group2);
                    // Stepping group2 back keeps the inner scan from skipping the group that slid
                    // into the removed slot.
                    group2--;
                }
            }
        }
        return allOverlapGroups;
    }

    /**
     * Shrinks the plot box in place when it is non-empty, the series asks for plot padding and the
     * secondary frame is an inner plot. It takes 9 off each side, then a margin set by the smaller
     * side: from 80 up the box shrinks by 7 per 100 units over 80. A 300x200 box becomes 282x182,
     * plotSize 182 gives round(102 / 100 * 7) = 7, and the result is 268x168. Neither side ends
     * below 10.
     */
    static void padPlotArea(AutoFitTextItem series, Bounds[] plotBoundsBuffer, PlotSeries model) {
        if (plotBoundsBuffer[0].getWidth() > 0
                && plotBoundsBuffer[0].getHeight() > 0
                && model.needsPlotPadding()
                && series.getSecondaryFrame().isInnerPlot()) {
            plotBoundsBuffer[0].setX(plotBoundsBuffer[0].getX() + 9);
            plotBoundsBuffer[0].setY(plotBoundsBuffer[0].getY() + 9);
            plotBoundsBuffer[0].setWidth(plotBoundsBuffer[0].getWidth() - 18);
            plotBoundsBuffer[0].setHeight(plotBoundsBuffer[0].getHeight() - 18);
            int plotSize = plotBoundsBuffer[0].getWidth();
            if (plotBoundsBuffer[0].getWidth() > plotBoundsBuffer[0].getHeight())
                plotSize = plotBoundsBuffer[0].getHeight();
            int plotBoundsOffset;
            // Below 80 the margin is negative, so the box grows back a little: plotSize 70 gives
            // -roundUp(0.6) = -1, adding 1 on each side. From 200 up, roundUp takes the place of
            // round.
            if (plotSize < 80)
                plotBoundsOffset = -MathUtil3.roundUp((double) ((80 - plotSize) / 100.0F * 6.0F));
            else if (plotSize < 200)
                plotBoundsOffset = MathUtil3.round((double) ((plotSize - 80) / 100.0F * 7.0F));
            else
                plotBoundsOffset = MathUtil3.roundUp((double) ((plotSize - 80) / 100.0F * 7.0F));
            plotBoundsBuffer[0].setX(plotBoundsBuffer[0].getX() + plotBoundsOffset);
            plotBoundsBuffer[0].setY(plotBoundsBuffer[0].getY() + plotBoundsOffset);
            plotBoundsBuffer[0].setWidth(plotBoundsBuffer[0].getWidth() - plotBoundsOffset * 2);
            plotBoundsBuffer[0].setHeight(plotBoundsBuffer[0].getHeight() - plotBoundsOffset * 2);
            if (plotBoundsBuffer[0].getWidth() < 10)
                plotBoundsBuffer[0].setWidth(10);
            if (plotBoundsBuffer[0].getHeight() < 10)
                plotBoundsBuffer[0].setHeight(10);
        }
    }

    /**
     * Bounds overload of updateMaxOverflowRect.
     */
    private static void updateMaxOverflow(Bounds plotBounds, Rect labelBounds,
                                          float[] maxOverflowBuffer) {
        updateMaxOverflowRect(new Rect(
                plotBounds.getX(), plotBounds.getY(),
                plotBounds.getWidth(), plotBounds.getHeight()), labelBounds, maxOverflowBuffer);
    }

    /**
     * Raises maxOverflowBuffer[0] to the label's largest single-side overhang beyond the plot.
     * Sides are compared one by one and never summed: a label sticking out 5 on the left and 8 at
     * the top yields 8, and a label fully inside leaves the value as it was.
     */
    private static void updateMaxOverflowRect(Rect plotBounds, Rect labelBounds,
                                              float[] maxOverflowBuffer) {
        if (labelBounds.getLeft() < plotBounds.getLeft()) {
            float overflow = plotBounds.getLeft() - labelBounds.getLeft();
            if (overflow > maxOverflowBuffer[0])
                maxOverflowBuffer[0] = overflow;
        }
        if (labelBounds.getTop() < plotBounds.getTop()) {
            float overflow = plotBounds.getTop() - labelBounds.getTop();
            if (overflow > maxOverflowBuffer[0])
                maxOverflowBuffer[0] = overflow;
        }
        if (labelBounds.getRight() > plotBounds.getRight()) {
            float overflow = labelBounds.getRight() - plotBounds.getRight();
            if (overflow > maxOverflowBuffer[0])
                maxOverflowBuffer[0] = overflow;
        }
        if (labelBounds.getBottom() > plotBounds.getBottom()) {
            float overflow = labelBounds.getBottom() - plotBounds.getBottom();
            if (overflow > maxOverflowBuffer[0])
                maxOverflowBuffer[0] = overflow;
        }
    }

    // Nudges rounded percent labels so that they add up to about 100%.
    public static void normalizePercentages(CellGroup dataCollection) {
        // Percentages are taken over the sum of magnitudes, as everywhere else in this class; an
        // all-zero series has nothing to balance.
        double total = 0.0;
        for (int slice = 0; slice < dataCollection.getCount(); slice++)
            total += Math.abs(dataCollection.item(slice).getValue());
        if (total == 0.0)
            return;
        double maxFraction = 0.0;
        // -1 means no candidate yet; maxFraction starts at 0 and minFraction at 1, so the first
        // qualifying slice on each side always wins the first comparison.
        int minFracIndex = -1;
        int totalPercent = 0;
        double minFraction = 1.0;
        int maxFracIndex = -1;
        // Adds up each percent rounded half up, and remembers the largest fractional part below
        // 0.5 (the label that lost the most by rounding down) and the smallest above 0.5 (the
        // label that gained the least by rounding up). Fractions of exactly 0.5 are never
        // candidates, and on ties the earliest slice wins because the comparisons are strict.
        for (int slice = 0; slice < dataCollection.getCount(); slice++) {
            dataCollection.getPoint(slice);
            double percent = Math.abs(dataCollection.item(slice).getValue()) / total * 100.0;
            // Adding 0.5 and truncating rounds half up for non-negative percents: 33.33 gives 33
            // and 16.67 gives 17.
            totalPercent += (int) (percent + 0.5);
            double fraction = percent - (int) percent;
            if (fraction < 0.5 && fraction > maxFraction) {
                maxFraction = fraction;
                maxFracIndex = slice;
            }
            if (fraction > 0.5 && fraction < minFraction) {
                minFraction = fraction;
                minFracIndex = slice;
            }
        }
        double min2Fraction = 1.0;
        int max2FracIndex = -1;
        double max2Fraction = 0.0;
        int min2FracIndex = -1;
        // A second candidate is needed only when the rounded sum is off by two or more; it is the
        // next fraction on the same side, skipping the first pick.
        if (totalPercent < 99 || totalPercent > 101) {
            for (int slice = 0; slice < dataCollection.getCount(); slice++) {
                dataCollection.getPoint(slice);
                double percent = Math.abs(dataCollection.item(slice).getValue()) / total * 100.0;
                double fraction = percent - (int) percent;
                if (slice != maxFracIndex && fraction <= maxFraction
                        && fraction > max2Fraction) {
                    max2Fraction = fraction;
                    max2FracIndex = slice;
                }
                if (slice != minFracIndex && fraction >= minFraction
                        && fraction < min2Fraction) {
                    min2Fraction = fraction;
                    min2FracIndex = slice;
                }
            }
        }
        // If the sum falls short, the label that lost the most is pushed to the next whole
        // percent: three equal slices give 33.33% each and a sum of 99, so slice 0 gets (1 -
        // 0.333) / 100 = 0.00667 and its fraction 0.3333 becomes 0.34. percentAdjustment is a
        // fraction, added to the percent in drawSliceLabel.
        if (maxFracIndex != -1 && totalPercent < 100) {
            Node3 labelNode = dataCollection.getPoint(maxFracIndex).getDataLabel();
            // By precedence this reads (auto text or empty format) ? "0%" : format, so the
            // adjustment applies only when the label's effective percent format is "0%".
            if ("0%".equals(labelNode.isAutoText() || "".equals(labelNode.getNumberFormat()) ? "0%"
                    : labelNode.getNumberFormat()))
                labelNode.percentAdjustment = (1.0 - maxFraction) / 100.0;
        }
        // A sum of 98 or less also adjusts the runner-up, so two labels each gain one point.
        if (max2FracIndex != -1 && totalPercent < 99) {
            Node3 labelNode = dataCollection.getPoint(max2FracIndex).getDataLabel();
            if ("0%".equals(labelNode.isAutoText() || "".equals(labelNode.getNumberFormat()) ? "0%"
                    : labelNode.getNumberFormat()))
                labelNode.percentAdjustment = (1.0 - max2Fraction) / 100.0;
        }
        // If the sum overshoots, the label that gained the least is pulled down: six equal slices
        // round 16.67 up to 17 for a sum of 102, slice 0 gets (0.667 - 1) / 100 = -0.00333 and
        // shows 16%, and since 102 exceeds 101 the runner-up, slice 1, drops too, bringing the sum
        // to 100.
        if (minFracIndex != -1 && totalPercent > 100) {
            Node3 labelNode = dataCollection.getPoint(minFracIndex).getDataLabel();
            if ("0%".equals(labelNode.isAutoText() || "".equals(labelNode.getNumberFormat()) ? "0%"
                    : labelNode.getNumberFormat()))
                labelNode.percentAdjustment = (minFraction - 1.0) / 100.0;
        }
        // Only the picked labels are written; every other label keeps whatever percentAdjustment
        // it already holds.
        if (min2FracIndex != -1 && totalPercent > 101) {
            Node3 labelNode = dataCollection.getPoint(min2FracIndex).getDataLabel();
            if ("0%".equals(labelNode.isAutoText() || "".equals(labelNode.getNumberFormat()) ? "0%"
                    : labelNode.getNumberFormat()))
                labelNode.percentAdjustment = (min2Fraction - 1.0) / 100.0;
        }
    }

    /**
     * Gives each position-9 label a leader stub when the series shows leader lines: leaderPlaced
     * is set, and a label without a leader end gets a start at the middle of one vertical edge and
     * an end one gap beyond it. Labels whose isLeftSide is false attach at their left edge and
     * point left; the others attach at their right edge and point right. Radius 100 gives gap 5,
     * so a box (200,50,40,20) of the first kind gets start (200,60) and end (195,60).
     */
    private static void placeLeaderAnchors(PlotSeries model, double r) {
        CellGroup dataCollection = model.getDataPoints();
        double gap = r * leaderGapRatio;
        ArrayList leaderLabelIndices = new ArrayList<>();
        if (model.hasLeaderLines()) {
            for (int point = 0; point < dataCollection.getCount(); point++)
                if (dataCollection.getPoint(point).getDataLabel().getLabelPosition() == 9) {
                    ListUtil.add(leaderLabelIndices, Integer.valueOf(point));
                    Node3 node = dataCollection.getPoint(point).getDataLabel();
                    node.leaderPlaced = true;
                    // A label that already has a leader end keeps it, so repeated calls never move
                    // existing leaders.
                    if (node.leaderEnd.isEmpty()) {
                        Point targetPt;
                        if (!node.isLeftSide()) {
                            node.leaderStart = new Point(node.bounds.getX(),
                                    node.bounds.getY() + node.bounds.getHeight() / 2.0F);
                            targetPt = new Point(node.bounds.getX() - (float) gap,
                                    node.leaderStart.getY());
                        } else {
                            node.leaderStart = new Point(node.bounds.getRight(),
                                    node.bounds.getTop() + node.bounds.getHeight() / 2.0F);
                            targetPt = new Point(node.bounds.getRight() + (float) gap,
                                    node.leaderStart.getY());
                        }
                        node.leaderEnd = targetPt;
                    }
                }
        }
    }

    /**
     * Moves each member of every overlap group away from its anchor point and gives it a leader
     * stub, but only if it has no leader end yet. The box's near edge lands gap plus |cos(angle)|
     * * gap beyond the anchor on the side chosen by isLeftSide, and its vertical centre
     * |sin(angle)| * gap above or below the anchor. Gap 5, angle 0 and anchor (300,200) move a
     * 40x20 label with isLeftSide false to (310,190), with leader start (310,200) and end
     * (305,200).
     */
    private static void shiftGroupLabels(PlotSeries model, double r, ArrayList overlapGroups) {
        double gap = r * leaderGapRatio;
        for (int group = 0; group < overlapGroups.size(); group++) {
            ArrayList overlapGroup = (ArrayList) overlapGroups.get(group);
            for (int member = 0; member < overlapGroup.size(); member++) {
                Node3 node = model.getDataPoints()
                        .getPoint(((Integer) overlapGroup.get(member)).intValue()).getDataLabel();
                node.leaderPlaced = true;
                if (node.leaderEnd.isEmpty()) {
                    double labelX;
                    if (!node.isLeftSide())
                        labelX = node.anchorPoint.getX() + gap + Math.abs(Math.cos(node.angle)) * gap;
                    else
                        labelX = node.anchorPoint.getX() - node.bounds.getWidth() - gap
                                - Math.abs(Math.cos(node.angle)) * gap;
                    node.bounds.setX((float) labelX);
                    double labelY;
                    if (node.isBelowCenter())
                        labelY = node.anchorPoint.getY() + Math.abs(Math.sin(node.angle)) * gap;
                    else
                        labelY = node.anchorPoint.getY() - Math.abs(Math.sin(node.angle)) * gap;
                    node.bounds.setY((float) (labelY - node.bounds.getHeight() / 2.0F));
                    Point targetPt;
                    // The leader stub is rebuilt from the moved box, with the same edge rule as
                    // placeLeaderAnchors.
                    if (!node.isLeftSide()) {
                        node.leaderStart = new Point(node.bounds.getX(),
                                node.bounds.getY() + node.bounds.getHeight() / 2.0F);
                        targetPt = new Point(node.bounds.getX() - (float) gap,
                                node.leaderStart.getY());
                    } else {
                        node.leaderStart = new Point(node.bounds.getRight(),
                                node.bounds.getTop() + node.bounds.getHeight() / 2.0F);
                        targetPt = new Point(node.bounds.getRight() + (float) gap,
                                node.leaderStart.getY());
                    }
                    node.leaderEnd = targetPt;
                }
            }
        }
    }

    /**
     * For every grouped label that does not appear in layoutedIndices, rebuilds the leader stub
     * from the label's current box without moving the box. The empty-bodied loop leaves searchIdx
     * equal to layoutedIndices.size() when no entry matches the member, and that marks the label
     * for a new stub.
     */
    private static void resetUnlistedLabels(PlotSeries model, double r, ArrayList allGroups,
                                            ArrayList layoutedIndices) {
        double gap = r * leaderGapRatio;
        for (int group = 0; group < allGroups.size(); group++) {
            ArrayList allGroup = (ArrayList) allGroups.get(group);
            for (int member = 0; member < allGroup.size(); member++) {
                int searchIdx = 0;
                for (; searchIdx < layoutedIndices.size()
                        && (Integer) allGroup.get(member) != (Integer) layoutedIndices.get(searchIdx); searchIdx++) {
                }
                if (searchIdx == layoutedIndices.size()) {
                    Node3 node = model.getDataPoints()
                            .getPoint(((Integer) allGroup.get(member)).intValue()).getDataLabel();
                    Point targetPt;
                    if (!node.isLeftSide()) {
                        node.leaderStart = new Point(node.bounds.getX(),
                                node.bounds.getY() + node.bounds.getHeight() / 2.0F);
                        targetPt = new Point(node.bounds.getX() - (float) gap,
                                node.leaderStart.getY());
                    } else {
                        node.leaderStart = new Point(node.bounds.getRight(),
                                node.bounds.getTop() + node.bounds.getHeight() / 2.0F);
                        targetPt = new Point(node.bounds.getRight() + (float) gap,
                                node.leaderStart.getY());
                    }
                    node.leaderEnd = targetPt;
                }
            }
        }
    }

    /**
     * Runs adjustLabelsAlongEdge on each overlap group in turn, all sharing one layoutedIndices
     * list. Every label listed there then gets its box set back to originalBounds and both leader
     * points cleared, so the next shiftGroupLabels round treats it as not yet placed.
     */
    private static void layoutGroupsAndReset(PlotSeries model, ArrayList overlapGroups,
                                             Bounds plotBounds, Bounds labelRegion,
                                             ArrayList layoutedIndices) {
        for (int group = 0; group < overlapGroups.size(); group++) {
            adjustLabelsAlongEdge(model, (ArrayList) overlapGroups.get(group), plotBounds, labelRegion,
                    layoutedIndices);
        }
        for (int member = 0; member < layoutedIndices.size(); member++) {
            Node3 node = model.getDataPoints()
                    .getPoint(((Integer) layoutedIndices.get(member)).intValue()).getDataLabel();
            // This assigns the stored Rect object itself, not a copy.
            node.bounds = node.originalBounds;
            node.leaderStart = Point.empty();
            node.leaderEnd = Point.empty();
        }
    }

    /**
     * Paints one label into the given box: the frame, an optional legend key and the text, built
     * by the same rules as in measureSliceLabel. The chart item may first adjust the box through
     * adjustLabelRect, which hands back its result in the one-element array. Deleted kind-3 points
     * draw nothing, while an empty text still draws the frame. The percent shown includes the
     * percentAdjustment set by normalizePercentages.
     */
    static void drawSliceLabel(Canvas canvas, AutoFitTextItem dcp, int belongSeriesIndex, int belongVaIndex,
                               double percent, Rect plotBounds, double otherValue) {
        Rect[] plotBoundsBuffer = new Rect[] { plotBounds };
        dcp.adjustLabelRect(plotBoundsBuffer);
        Rect labelBounds = plotBoundsBuffer[0];
        PlotSeries seriesModel = dcp.getSeries().getSeries(belongSeriesIndex);
        DataPoint dataPoint = seriesModel.getDataPoints().getPoint(belongVaIndex);
        if (dataPoint == null)
            dataPoint = seriesModel.getDefaultDataPoint();
        else if (dataPoint.getKind() == 3 && dataPoint.isDeleted())
            return;
        ArrayList seriesAxisInfo;
        ArrayList groupLabels;
        if (seriesModel.getAxisGroup() == 1) {
            seriesAxisInfo = dcp.getSeries().getPrimaryCategories();
            groupLabels = dcp.getSeries().getItems();
        } else {
            seriesAxisInfo = dcp.getSeries().getSecondaryCategories();
            groupLabels = dcp.getSeries().getItems();
        }
        Node3 labelNode = dataPoint.getDataLabel();
        boolean highlighted = labelNode.isSourceLinked();
        boolean drawGroup = labelNode.isAutoText();
        String nodeFormat = labelNode.isShowPercent() ? "" : labelNode.getNumberFormat();
        String autoFormat = "".equals(labelNode.getNumberFormat()) ? "0%"
                : labelNode.getNumberFormat();
        String categoryStr = seriesModel.getName();
        String groupStr;
        // Category text follows the rules of measureSliceLabel, including the empty text for an
        // index past the category list.
        if (belongVaIndex == -1)
            groupStr = dcp.getOtherLabel();
        else if (belongVaIndex < seriesAxisInfo.size())
            groupStr = LabelFormatter.format(dcp.getStyleSettings(),
                    seriesAxisInfo.get(belongVaIndex),
                    nodeFormat, highlighted, dcp.isDirty());
        else
            groupStr = "";
        // groupNeedsColor and valueNeedsColor are worked out only with auto text; they ask
        // LabelFormatter whether the category or value format wants its negative colour, and
        // either one switches the text colour to Color.red().
        boolean groupNeedsColor;
        if (drawGroup) {
            String groupFormat;
            if (belongVaIndex >= 0 && belongVaIndex < groupLabels.size())
                groupFormat = ((CategoryLabel) groupLabels.get(belongVaIndex)).getNumberFormat();
            else
                groupFormat = "";
            boolean groupLinked = belongVaIndex >= 0 && belongVaIndex < groupLabels.size()
                    ? ((CategoryLabel) groupLabels.get(belongVaIndex)).isSourceLinked() : false;
            if (belongVaIndex == -1)
                groupStr = dcp.getOtherLabel();
            else if (belongVaIndex < seriesAxisInfo.size())
                groupStr = LabelFormatter.format(dcp.getStyleSettings(),
                        seriesAxisInfo.get(belongVaIndex),
                        groupFormat, groupLinked, dcp.isDirty());
            if (belongVaIndex >= 0 && belongVaIndex < seriesAxisInfo.size())
                groupNeedsColor = LabelFormatter.needsNegativeColor(seriesAxisInfo.get(belongVaIndex),
                        groupFormat);
            else
                groupNeedsColor = false;
        } else
            groupNeedsColor = false;
        // The combined slice, index -1, shows otherValue; other points show their own value.
        Double shownValue;
        if (belongVaIndex == -1)
            shownValue = otherValue;
        else
            shownValue = dataPoint.getValue();
        String valueStr = LabelFormatter.format(dcp.getStyleSettings(), shownValue,
                nodeFormat, highlighted, dcp.isDirty());
        boolean valueNeedsColor;
        // As in measureSliceLabel, auto text reformats the value with the data point's own format
        // and source link.
        if (drawGroup) {
            if (belongVaIndex == -1)
                valueStr = LabelFormatter.format(dcp.getStyleSettings(),
                        Double.valueOf(otherValue), nodeFormat, highlighted,
                        dcp.isDirty());
            else
                valueStr = LabelFormatter.format(dcp.getStyleSettings(), Double.valueOf(dataPoint.getValue()),
                        dataPoint.getNumberFormat(), dataPoint.isSourceLinked(), dcp.isDirty());
            if (belongVaIndex != -1)
                valueNeedsColor = LabelFormatter.needsNegativeColor(
                        Double.valueOf(dataPoint.getValue()), dataPoint.getNumberFormat());
            else
                valueNeedsColor = false;
        } else
            valueNeedsColor = false;
        // Percent fraction plus the rounding nudge: 0.3333 + 0.00667 = 0.34, the value
        // normalizePercentages picked so that whole-percent labels add up to 100.
        double adjustedPercent = percent + labelNode.percentAdjustment;
        String percentStr = LabelFormatter.format(dcp.getStyleSettings(),
                Double.valueOf(adjustedPercent), autoFormat,
                highlighted, dcp.isDirty());
        String seperatorChar = labelNode.getSeparator();
        Dash labelPadding = labelNode.getFrame().getFont();
        Color fontColor = labelNode.getFrame().getFontColor();
        int nodePlacement = labelNode.getPlacement();
        int labelHorizontalAlignment = labelNode.getHorizontalAlignment();
        int labelMaxLines = labelNode.getMaxLines();
        Size2 iconSize = new Size2(labelNode.getIconWidth(),
                labelNode.getIconHeight());
        // The frame is laid on the box truncated to whole numbers, with innerBounds pointing to
        // the same Rect, before PathOutlinePainter draws it.
        labelNode.getFrame().bounds = new Rect((int) labelBounds.getX(), (int) labelBounds.getY(),
                (int) labelBounds.getWidth(), (int) labelBounds.getHeight());
        labelNode.getFrame().innerBounds = labelNode.getFrame().bounds;
        PathOutlinePainter.draw(canvas, labelNode.getFrame());
        // Text area inside the padding: x moves in by the padding only when a legend key is shown,
        // y always does. For a box (100,50,60,20), padding p and an 8 wide icon, the key sits at
        // (100 + p, 50 + p) and the text gets x 108 + p, width 52 - 2p, y 50 + p and height 20 -
        // 2p.
        int labelX = (int) (labelNode.isShowLegendKey() ? labelBounds.getX() + ListOps.padding
                : labelBounds.getX());
        int labelY = (int) labelBounds.getY() + ListOps.padding;
        int labelWidth = (int) (labelNode.isShowLegendKey() ? labelBounds.getWidth() - ListOps.padding * 2
                : labelBounds.getWidth());
        int labelHeight = (int) labelBounds.getHeight() - ListOps.padding * 2;
        if (labelNode.isShowLegendKey()) {
            // The legend key for this point is drawn at the top left inside the padding, iconSize
            // wide and high, and the text area then starts just after it.
            TableLayout.drawCellItem(canvas, new Rect(
                    labelBounds.getX() + ListOps.padding,
                    labelBounds.getY() + ListOps.padding,
                    iconSize.getWidth(), iconSize.getHeight()), seriesModel, belongVaIndex);
            labelX += (int) iconSize.getWidth();
            labelWidth -= (int) iconSize.getWidth();
        }
        String labelText;
        if (labelNode.getText() == null) {
            if (labelNode.isShowSeriesName())
                labelText = "" + categoryStr;
            else
                labelText = "";
            if (labelNode.isShowCategoryName()) {
                if (!"".equals(labelText))
                    labelText += seperatorChar;
                labelText += groupStr;
            }
            if (labelNode.isShowValue()) {
                if (!"".equals(labelText))
                    labelText += seperatorChar;
                labelText += valueStr;
            }
            if (labelNode.isShowPercent()) {
                if (!"".equals(labelText))
                    labelText += seperatorChar;
                labelText += percentStr;
            }
        } else
            labelText = labelNode.getText();
        // Empty text skips only the text, since the frame is already drawn.
        if (!"".equals(labelText)) {
            LabelFormatter.drawText(
                    canvas,
                    labelNode,
                    new Bounds(labelX, labelY, labelWidth, labelHeight),
                    labelText,
                    nodePlacement,
                    labelPadding,
                    !groupNeedsColor && !valueNeedsColor ? fontColor : Color.red(),
                    labelHorizontalAlignment, labelMaxLines);
        }
    }

    /**
     * Bounds overload of layoutSliceLabelsRect.
     */
    static void layoutSliceLabels(Canvas canvas, AutoFitTextItem series, Bounds plotBounds, PlotSeries model) {
        layoutSliceLabelsRect(canvas, series, new Rect(plotBounds.getX(),
                plotBounds.getY(), plotBounds.getWidth(), plotBounds.getHeight()), model);
    }

    // Doughnut: fills the rings, then places a label in the middle of every ring segment.
    private static void drawRingLabels(Canvas canvas, AutoFitTextItem series, Bounds plotBounds, List dcps) {
        // The first series supplies the first slice angle and the hole size for every ring, so all
        // rings share one start and one hole.
        PlotSeries seriesModel0 = (PlotSeries) dcps.get(0);
        int firstSliceAngle = seriesModel0.getFirstSliceAngle();
        int holeSize = seriesModel0.getHoleSize();
        // The outer radius is half the plot width and the hole is holeSize percent of it; the rest
        // is split evenly among the series. Width 200, hole 50 and two series give outer 100,
        // inner 50 and rings 25 wide.
        double outerRadius = plotBounds.getWidth() / 2.0;
        double innerRadius = holeSize * outerRadius / 100.0;
        double ringWidth = outerRadius - innerRadius;
        double ringStep = ringWidth / dcps.size();
        double centerX = plotBounds.getX() + plotBounds.getWidth() / 2.0;
        double centerY = plotBounds.getY() + plotBounds.getHeight() / 2.0;
        // The starting rect is the plot square inset by the whole ring band, so its half width
        // equals the inner radius: 200 wide minus 2 * 50 leaves 100, radius 50.
        Rect sliceRect = new Rect(
                plotBounds.getX(), plotBounds.getY(), plotBounds.getWidth(), plotBounds.getHeight());
        float inset = (float) ringWidth;
        sliceRect.setX(sliceRect.getX() + inset);
        sliceRect.setY(sliceRect.getY() + inset);
        sliceRect.setWidth(sliceRect.getWidth() - inset * 2.0F);
        sliceRect.setHeight(sliceRect.getHeight() - inset * 2.0F);
        // r is the inner radius of the ring being drawn; it grows by one ring step per series,
        // from the hole outward.
        double r = innerRadius;
        for (int iDCP = 0; iDCP < dcps.size(); iDCP++) {
            PlotSeries seriesModel = (PlotSeries) dcps.get(iDCP);
            seriesModel.getIndex();
            CellGroup dataCollection = seriesModel.getDataPoints();
            double total = 0.0;
            for (int slice = 0; slice < dataCollection.getCount(); slice++)
                total += Math.abs(dataCollection.item(slice).getValue());
            // Start-angle form: firstSliceAngle 0 gives -90, the top of the circle.
            double startAngle = firstSliceAngle - 90.0F;
            for (int slice = 0; slice < dataCollection.getCount(); slice++) {
                DataPoint dataPoint = dataCollection.getPoint(slice);
                // Zero-valued points draw nothing and store no arc data; their sweep would be 0,
                // so skipping them leaves the start angle where it is.
                if (dataCollection.item(slice).getValue() != 0.0) {
                    double arc = sliceAngle(dataCollection.item(slice).getValue(), total);
                    if (arc == 0.0)
                        arc = 0.001;
                    // Only the last series, the outermost ring, is exploded: its centre moves
                    // explosion percent of the outer radius along the slice's middle direction,
                    // and sliceRect is rebuilt as a circle of radius r around it. Each slice
                    // computes the centre afresh from the plot centre, so one slice's shift never
                    // carries over to the next.
                    if (iDCP == dcps.size() - 1) {
                        // Middle direction from start-angle form is 360 - start - arc / 2: start
                        // -90 and arc 90 give 405 degrees, the same as 45, up and to the right.
                        double angleRad = (360.0 - startAngle - arc / 2.0) * Math.PI / 180.0;
                        double explodeOffset = dataPoint.getExplosion() * outerRadius / 100.0;
                        double leaderX = Math.cos(angleRad) * explodeOffset;
                        double leaderY = explodeOffset * Math.sin(angleRad);
                        centerX = plotBounds.getX() + plotBounds.getWidth() / 2.0 + leaderX;
                        centerY = plotBounds.getY() + plotBounds.getHeight() / 2.0 - leaderY;
                        sliceRect.setX((float) (centerX - r));
                        sliceRect.setY((float) (centerY - r));
                        float size = (float) (r * 2.0);
                        sliceRect.setWidth(size);
                        sliceRect.setHeight(size);
                    }
                    // Segment outline: the inner arc from start to end, a radial line out at the
                    // end, the outer arc back from end to start with a negative sweep, and a
                    // radial line in at the start, then closed. The radial end points use
                    // directions, 360 - start and that minus the arc.
                    PathBuilder path = new PathBuilder();
                    Rect rectTemp = MathUtil3.copy(sliceRect);
                    float startF = (float) startAngle;
                    float sweepF = (float) arc;
                    path.addArc(rectTemp, startF, sweepF);
                    double startDeg = 360.0 - startAngle;
                    double endRad = (startDeg - arc) * Math.PI / 180.0;
                    Point innerEnd = new Point((float) (centerX + Math.cos(endRad) * r),
                            (float) (centerY - Math.sin(endRad) * r));
                    // outer is the ring's outer radius, and outerRect is sliceRect grown by one
                    // ring step on each side to match it.
                    double outer = r + ringStep;
                    path.addLine(innerEnd, new Point((float) (centerX + Math.cos(endRad) * outer),
                            (float) (centerY - Math.sin(endRad) * outer)));
                    Rect outerRect = MathUtil3.copy(sliceRect);
                    float step = (float) ringStep;
                    outerRect.setX(outerRect.getX() - step);
                    outerRect.setY(outerRect.getY() - step);
                    outerRect.setWidth(outerRect.getWidth() + step * 2.0F);
                    outerRect.setHeight(outerRect.getHeight() + step * 2.0F);
                    // The start angle advances here, before the outer arc is added, because that
                    // arc starts at the segment's end and sweeps back.
                    startAngle += arc;
                    float endF = (float) startAngle;
                    path.addArc(outerRect, endF, -sweepF);
                    double startRad = startDeg * Math.PI / 180.0;
                    Point innerStart = new Point((float) (centerX + Math.cos(startRad) * r),
                            (float) (centerY - Math.sin(startRad) * r));
                    path.addLine(new Point((float) (centerX + Math.cos(startRad) * outer),
                            (float) (centerY - Math.sin(startRad) * outer)), innerStart);
                    path.closeFigure();
                    Rect bounds = PathUtil.getBounds(path);
                    // The fill is sized to the segment's path bounds, and the fill and the pen are
                    // disposed in finally blocks even if drawing throws.
                    ClipPainter rgn = GeometryFactory.createFill(dataPoint.getFill(), bounds);
                    try {
                        canvas.fillPath(rgn, path);
                    } finally {
                        if (rgn != null)
                            rgn.dispose();
                    }
                    Brush pen = LineDrawer.createBrush(dataPoint.getBorder());
                    try {
                        canvas.drawPath(pen, path);
                    } finally {
                        if (pen != null)
                            pen.dispose();
                    }
                    // Arc bounds hold the centre as x and y and the outer radius as width and
                    // height rather than a box; radius holds the inner radius, and the angles are
                    // in start-angle form.
                    dataPoint.setArcBounds(new Rect(outerRect.getX() + outerRect.getWidth() / 2.0F,
                            outerRect.getY() + outerRect.getHeight() / 2.0F,
                            outerRect.getWidth() / 2.0F, outerRect.getHeight() / 2.0F));
                    dataPoint.setRadius(rectTemp.getWidth() / 2.0F);
                    dataPoint.setStartAngle(startF);
                    dataPoint.setEndAngle(endF);
                }
            }
            // Next ring: the radius and the working rect each grow by one ring step. For the last
            // ring the rect was rebuilt around the shifted centre, but no ring follows it.
            r += ringStep;
            float step = (float) ringStep;
            sliceRect.setX(sliceRect.getX() - step);
            sliceRect.setY(sliceRect.getY() - step);
            sliceRect.setWidth(sliceRect.getWidth() + step * 2.0F);
            sliceRect.setHeight(sliceRect.getHeight() + step * 2.0F);
        }
        // Under auto layout a label may be as wide as the whole doughnut, otherwise a fifth of the
        // chart width; its height is bounded only by the chart height.
        float maxLabelWidth;
        if (series.getSecondaryFrame().isAutoLayout())
            maxLabelWidth = (float) (outerRadius * 2.0);
        else
            maxLabelWidth = series.getWidth() * 0.2F;
        float maxLabelHeight = series.getHeight();
        // The label pass starts again from the unshifted plot centre.
        centerX = plotBounds.getX() + plotBounds.getWidth() / 2.0;
        centerY = plotBounds.getY() + plotBounds.getHeight() / 2.0;
        for (int iDCP = 0; iDCP < dcps.size(); iDCP++) {
            PlotSeries seriesModel = (PlotSeries) dcps.get(iDCP);
            int belongSeriesIndex = seriesModel.getIndex();
            CellGroup dataCollection = seriesModel.getDataPoints();
            double startAngle = firstSliceAngle - 90.0F;
            double total = 0.0;
            for (int slice = 0; slice < dataCollection.getCount(); slice++)
                total += Math.abs(dataCollection.item(slice).getValue());
            // Unlike the fill pass, zero-valued points are not skipped here; they get sweep 0 and
            // a label at the current angle.
            for (int slice = 0; slice < dataCollection.getCount(); slice++) {
                DataPoint dataPoint = dataCollection.getPoint(slice);
                Node3 node = dataPoint.getDataLabel();
                double percent;
                if (total == 0.0)
                    percent = 0.0;
                else
                    percent = Math.abs(dataPoint.getValue()) / total;
                Size2 labelSize = measureSliceLabel(canvas, series.getSeries(), belongSeriesIndex, slice, percent,
                        maxLabelWidth, maxLabelHeight, 0.0);
                double arc = sliceAngle(dataCollection.item(slice).getValue(), total);
                // Labels on the outermost ring move with their exploded segment, using the same
                // centre shift as the fill pass.
                if (iDCP == dcps.size() - 1) {
                    double angleRad = (360.0 - startAngle - arc / 2.0) * Math.PI / 180.0;
                    double explodeOffset = dataCollection.item(slice).getExplosion() * outerRadius / 100.0;
                    double leaderX = Math.cos(angleRad) * explodeOffset;
                    double leaderY = explodeOffset * Math.sin(angleRad);
                    centerX = plotBounds.getX() + plotBounds.getWidth() / 2.0 + leaderX;
                    centerY = plotBounds.getY() + plotBounds.getHeight() / 2.0 - leaderY;
                }
                double angleRadius = (360.0 - startAngle - arc / 2.0) * Math.PI / 180.0;
                // Labels sit halfway across their ring: inner 50, step 25 and the second ring,
                // index 1, give 50 + 25 + 12.5 = 87.5.
                double labelRadius = innerRadius + iDCP * ringStep + ringStep / 2.0;
                double labelX = Math.cos(angleRadius) * labelRadius;
                double labelY = Math.sin(angleRadius) * labelRadius;
                // Position 9 applies the frame's manual rotation in degrees, turning the label
                // clockwise, and a manual offset that lengthens the radius by offset / 500 of
                // itself, so offset 100 adds 20%.
                if (node.getLabelPosition() == 9) {
                    if (!node.getFrame().isAutomatic())
                        angleRadius = (angleRadius - node.getFrame().getRotation() * Math.PI / 180.0) % (2 * Math.PI);
                    if (!node.getFrame().isDefaultOffset())
                        labelRadius += node.getFrame().getOffset() * labelRadius / 500.0;
                    labelX = Math.cos(angleRadius) * labelRadius;
                    labelY = labelRadius * Math.sin(angleRadius);
                }
                // The label box is centred on the computed point; y is subtracted because these
                // offsets count upward.
                double labelCenterY = centerY - labelY;
                double labelRectX = centerX + labelX - labelSize.getWidth() / 2.0F;
                double labelRectY = labelCenterY - labelSize.getHeight() / 2.0F;
                drawSliceLabel(canvas, series, belongSeriesIndex, slice, percent,
                        new Rect((float) labelRectX, (float) labelRectY, labelSize.getWidth(),
                                labelSize.getHeight()), 0.0);
                startAngle += arc;
            }
        }
    }

    // Computes the label rectangle of every slice for the given pie bounds.
    static void layoutSliceLabelsRect(Canvas canvas, AutoFitTextItem dcp, Rect plotBounds, PlotSeries model) {
        int belongSeriesIndex = model.getIndex();
        CellGroup dataCollection = model.getDataPoints();
        double total = 0.0;
        for (int slice = 0; slice < dataCollection.getCount(); slice++)
            total += Math.abs(dataCollection.item(slice).getValue());
        double centerX = plotBounds.getX() + plotBounds.getWidth() / 2.0;
        double centerY = plotBounds.getY() + plotBounds.getHeight() / 2.0;
        // Direction form: 90 is straight up, and each slice subtracts its sweep, so the slices run
        // clockwise.
        double sliceStartAngle = 90.0F - model.getFirstSliceAngle();
        for (int slice = 0; slice < dataCollection.getCount(); slice++) {
            DataPoint dataPoint = dataCollection.getPoint(slice);
            Node3 node = dataPoint.getDataLabel();
            // Compact labels may take 17.5% of the chart width and others 20%; the height is
            // bounded only by the chart height.
            float maxWidth = node.getFrame().getTextSettings().isCompact() ? dcp.getWidth() * 0.175F
                    : dcp.getWidth() * 0.2F;
            float maxHeight = dcp.getHeight();
            double percent = total == 0.0 ? 0.0 : Math.abs(dataCollection.item(slice).getValue()) / total;
            Size2 labelSize = measureSliceLabel(canvas, dcp.getSeries(),
                    belongSeriesIndex, slice, percent, maxWidth, maxHeight, 0.0);
            double arc = sliceAngle(dataCollection.item(slice).getValue(), total);
            // Middle direction in degrees. Java's % keeps the sign, so the values lie in (-360,
            // 360) and later slices run negative: with firstSliceAngle 0 a first 90 degree slice
            // has middle 45 and the next 90 degree slice -45. adjustLabelOffsetCircle and
            // adjustLabelOffsetSide read angles in this range.
            double angle = (sliceStartAngle - arc / 2.0) % 360.0;
            double angleRadius = angle * Math.PI / 180.0;
            // Stored in radians for shiftGroupLabels and adjustLabelsAlongEdge.
            node.angle = angleRadius;
            double explodeRatio = dataPoint.getExplosion() / 100.0F;
            // Chart type 44 keeps the full half width; other types shrink the pie so that a slice
            // plus its explosion still fits: width 200 and explosion 25 give 100 / 1.25 = 80.
            double pieRadius;
            if (dcp.getChartType() == 44)
                pieRadius = plotBounds.getWidth() / 2.0;
            else
                pieRadius = plotBounds.getWidth() / 2.0 / (explodeRatio + 1.0);
            // The anchor lies on the exploded slice's outer edge: radius 80 and explosion 25 give
            // offset 20 and an anchor 100 from the centre along the middle direction.
            double explodeOffset = pieRadius * explodeRatio;
            double anchorRadius = (explodeRatio + 1.0) * pieRadius;
            double circlePointX = Math.cos(angleRadius) * anchorRadius;
            double circlePointY = anchorRadius * Math.sin(angleRadius);
            node.anchorPoint = new Point((float) (centerX + circlePointX), (float) (centerY - circlePointY));
            int position = node.getLabelPosition();
            double labelX;
            double labelY;
            // Position 1 centres the box at half radius inside the slice; position 3 puts it just
            // inside the rim at 0.97 radius, shifted by adjustLabelOffsetSide; every other
            // position puts it just outside the rim at 1.03 radius, shifted by
            // adjustLabelOffsetCircle. All of these radii add the slice's explosion offset.
            if (position != 1) {
                if (position != 3) {
                    double floatRadius = explodeOffset + 1.03 * pieRadius;
                    double floatX = Math.cos(angleRadius) * floatRadius;
                    double floatY = floatRadius * Math.sin(angleRadius);
                    new Point((float) floatX, (float) floatY);
                    double[] noneLoc = { floatX };
                    double[] noneYLoc = { floatY };
                    adjustLabelOffsetCircle(noneLoc, noneYLoc, angle, labelSize);
                    labelX = noneLoc[0];
                    labelY = noneYLoc[0];
                    // calloutBounds keep the plain outside position even for position 9, and
                    // computeOverflowRect and fitLabelsToPlot measure position-9 overflow with
                    // them.
                    node.calloutBounds = new Rect((float) (centerX + labelX), (float) (centerY - labelY),
                            labelSize.getWidth(), labelSize.getHeight());
                    // Position 9 then turns the label by the frame's manual rotation and pushes it
                    // out by offset / 500 of the pie radius; that moved spot becomes the label's
                    // bounds.
                    if (node.getLabelPosition() == 9) {
                        if (!node.getFrame().isAutomatic())
                            angleRadius = (angleRadius - node.getFrame().getRotation() * Math.PI / 180.0) % (2 * Math.PI);
                        if (!node.getFrame().isDefaultOffset())
                            floatRadius += pieRadius * node.getFrame().getOffset() / 500.0;
                        double[] calloutLoc = { Math.cos(angleRadius) * floatRadius };
                        double[] calloutYLoc = { floatRadius * Math.sin(angleRadius) };
                        adjustLabelOffsetCircle(calloutLoc, calloutYLoc, angle, labelSize);
                        labelX = calloutLoc[0];
                        labelY = calloutYLoc[0];
                    }
                } else {
                    double sideRadius = explodeOffset + pieRadius * 0.97;
                    double[] noneLoc = { Math.cos(angleRadius) * sideRadius };
                    double[] noneYLoc = { sideRadius * Math.sin(angleRadius) };
                    adjustLabelOffsetSide(noneLoc, noneYLoc, angle, labelSize);
                    labelX = noneLoc[0];
                    labelY = noneYLoc[0];
                }
            } else {
                double riseRadius = explodeOffset + pieRadius * 0.5;
                double riseX = Math.cos(angleRadius) * riseRadius;
                double riseY = riseRadius * Math.sin(angleRadius);
                // Inside labels are centred on the point: x steps back half the width, and because
                // y counts upward, adding half the height lifts the top edge. A point 30 up with a
                // 20 high label gives a top 40 up, so the box spans from 40 up to 20 up around 30.
                labelX = riseX - labelSize.getWidth() / 2.0F;
                labelY = riseY + labelSize.getHeight() / 2.0F;
            }
            // Offsets count upward from the centre, so y is subtracted to reach screen
            // coordinates.
            Rect labelRect = new Rect((float) (centerX + labelX),
                    (float) (centerY - labelY), labelSize.getWidth(), labelSize.getHeight());
            sliceStartAngle -= arc;
            // bounds and originalBounds receive the same Rect; layoutGroupsAndReset later sets
            // bounds back to originalBounds.
            node.bounds = labelRect;
            node.originalBounds = labelRect;
        }
    }

    // Lays out the labels, shrinks the plot area so that outside labels fit and resolves label overlaps.
    static void fitLabelsToPlot(Canvas canvas, AutoFitTextItem series, Bounds[] plotBoundsBuffer,
                                PlotSeries model) {
        // First layout at the full plot box, used for the overflow measure.
        layoutSliceLabels(canvas, series, plotBoundsBuffer[0], model);
        // Without auto layout the plot keeps its size, and only the final layout and the overlap
        // rounds run.
        if (model.getAxisSpec().getSecondaryFrame().isAutoLayout()) {
            // Overflow is capped at 30% of the width, so a 300 wide plot never loses more than 90
            // on each side.
            float penetrantPd = computeOverflow(plotBoundsBuffer[0], model);
            if (penetrantPd > plotBoundsBuffer[0].getWidth() * 0.3F)
                penetrantPd = plotBoundsBuffer[0].getWidth() * 0.3F;
            // Trial layout in the box shrunk by that overflow on every side; the overlap groups
            // are taken from this smaller, more crowded layout.
            Rect tempPb = new Rect();
            tempPb.setX(plotBoundsBuffer[0].getX() + penetrantPd);
            tempPb.setWidth(plotBoundsBuffer[0].getWidth() - penetrantPd * 2.0F);
            tempPb.setY(plotBoundsBuffer[0].getY() + penetrantPd);
            tempPb.setHeight(plotBoundsBuffer[0].getHeight() - penetrantPd * 2.0F);
            layoutSliceLabelsRect(canvas, series, tempPb, model);
            ArrayList overlapGroups = findOverlapGroups(model, plotBoundsBuffer[0]);
            // Labels are laid out again at full size and the overflow is measured again, leaving
            // out labels grouped in the trial layout, under the same position rules as
            // computeOverflowRect.
            layoutSliceLabels(canvas, series, plotBoundsBuffer[0], model);
            float rawPenetrantPd = 0.0F;
            for (int point = 0; point < model.getDataPoints().getCount(); point++) {
                // Same membership scan as in computeOverflowRect.
                boolean isOverlapped = false;
                for (int group = 0; group < overlapGroups.size(); group++) {
                    ArrayList overlapGroup = (ArrayList) overlapGroups.get(group);
                    for (int member = 0; member < overlapGroup.size(); member++) {
                        if (((Integer) overlapGroup.get(member)).intValue() == point) {
                            isOverlapped = true;
                            break;
                        }
                    }
                    if (isOverlapped)
                        break;
                }
                if (!isOverlapped) {
                    Node3 labelNode = model.getDataPoints().getPoint(point).getDataLabel();
                    if (labelNode.getLabelPosition() == 0 || labelNode.getLabelPosition() == 4) {
                        float[] currentMax = new float[] { rawPenetrantPd };
                        updateMaxOverflow(plotBoundsBuffer[0], labelNode.bounds, currentMax);
                        rawPenetrantPd = currentMax[0];
                    } else if (labelNode.getLabelPosition() == 9) {
                        float[] currentMax = new float[] { rawPenetrantPd };
                        updateMaxOverflow(plotBoundsBuffer[0], labelNode.calloutBounds, currentMax);
                        rawPenetrantPd = currentMax[0];
                    }
                }
            }
            // Same 30% cap on the second measure.
            if (rawPenetrantPd > plotBoundsBuffer[0].getWidth() * 0.3F)
                rawPenetrantPd = plotBoundsBuffer[0].getWidth() * 0.3F;
            // The plot shrinks in place. Inset and double inset are truncated separately, so an
            // overflow of 10.6 moves x and y by 10 but cuts width and height by 21.
            int inset = (int) rawPenetrantPd;
            plotBoundsBuffer[0].setX(plotBoundsBuffer[0].getX() + inset);
            int doubleInset = (int) (rawPenetrantPd * 2.0F);
            plotBoundsBuffer[0].setWidth(plotBoundsBuffer[0].getWidth() - doubleInset);
            plotBoundsBuffer[0].setY(plotBoundsBuffer[0].getY() + inset);
            plotBoundsBuffer[0].setHeight(plotBoundsBuffer[0].getHeight() - doubleInset);
        }
        // Final layout in the fitted plot; from here node.bounds hold the positions drawing uses,
        // unless the overlap rounds move them.
        layoutSliceLabels(canvas, series, plotBoundsBuffer[0], model);
        // Width is an int, so the radius passed is rounded down: a 301 wide plot gives 150.
        placeLeaderAnchors(model, plotBoundsBuffer[0].getWidth() / 2);
        ArrayList overlapGroups = findOverlapGroups(model, plotBoundsBuffer[0]);
        // At most 10 rounds, each of which moves grouped labels out with leader stubs, copies the
        // groups, spreads each group, resets the labels listed in layoutedIndices, rebuilds leader
        // stubs for the rest and regroups. The loop also stops once layoutedIndices holds as many
        // entries as the new groups hold members in total.
        for (int curIter = 0; curIter < 10 && overlapGroups.size() > 0; curIter++) {
            shiftGroupLabels(model, plotBoundsBuffer[0].getWidth() / 2, overlapGroups);
            // A copy of this round's groups, taken before the spreading, is what
            // resetUnlistedLabels walks.
            ArrayList unBalanced_overlapGroups = new ArrayList<>();
            for (int i = 0; i < overlapGroups.size(); i++) {
                ArrayList group = (ArrayList) overlapGroups.get(i);
                ArrayList new_group = new ArrayList<>();
                for (int j = 0; j < group.size(); j++)
                    ListUtil.add(new_group, group.get(j));
                ListUtil.add(unBalanced_overlapGroups, (Object) new_group);
            }
            ArrayList layoutedIndices = new ArrayList<>();
            // plotBoundsBuffer[0] is passed both as the plot box and as the label region.
            layoutGroupsAndReset(model, overlapGroups, plotBoundsBuffer[0], plotBoundsBuffer[0],
                    layoutedIndices);
            resetUnlistedLabels(model, plotBoundsBuffer[0].getWidth() / 2,
                    unBalanced_overlapGroups, layoutedIndices);
            overlapGroups = findOverlapGroups(model, plotBoundsBuffer[0]);
            Iterator iterator = overlapGroups.iterator();
            // Members are counted across all new groups, so a label in two groups counts twice.
            int totalOverlapPoints = 0;
            while (iterator.hasNext()) {
                totalOverlapPoints += ((ArrayList) iterator.next()).size();
            }
            if (layoutedIndices.size() == totalOverlapPoints)
                break;
        }
    }

    /**
     * Entry point for pie-family series. Only the first series of its chart type within its axis
     * group draws, so a ring chart with several series draws all of them once, and later series
     * return without drawing. Chart types 35 and 36 receive every matching series, 46 and 49 lay
     * out and draw within one method, and 44 and 47 fit labels before drawing. Any other type
     * draws nothing.
     */
    static void drawPie(Canvas canvas, Bounds plotBounds, PlotSeries model) {
        AutoFitTextItem series = model.getAxisSpec();
        List dcps = series.getSeries().getSeriesOfType(model.getAxisGroup(),
                new int[] { model.getChartType() });
        // indexOf counts position only among series of this axis group and chart type.
        if (series.getSeries().indexOf(model, model.getAxisGroup(),
                new int[] { model.getChartType() }) == 0) {
            switch (model.getChartType()) {
                case 35:
                    drawRingLabels(canvas, series, plotBounds, dcps);
                    break;
                case 36:
                    drawPlanarGroups(canvas, series, plotBounds, dcps);
                    break;
                case 44: {
                    // Rounding nudges are set before layout, so the percents drawn later already
                    // include them.
                    normalizePercentages(model.getDataPoints());
                    Bounds[] plotBoundsBuffer = new Bounds[] { plotBounds };
                    // fitLabelsToPlot may shrink the plot; the fitted box comes back through the
                    // array.
                    fitLabelsToPlot(canvas, series, plotBoundsBuffer, model);
                    Bounds fitted = plotBoundsBuffer[0];
                    // The secondary frame's bounds are set to the fitted plot before drawEdgeRoute
                    // draws it.
                    series.getSecondaryFrame().bounds = new Bounds(fitted.getX(), fitted.getY(),
                            fitted.getWidth(), fitted.getHeight());
                    PathOutlinePainter.drawEdgeRoute(canvas, series.getSecondaryFrame());
                    // drawPlanarLabels reads the label bounds and leader points that
                    // fitLabelsToPlot left on each node.
                    drawPlanarLabels(canvas, series, fitted, model);
                    break;
                }
                case 46:
                    drawPieOfPie(canvas, series, plotBounds, model);
                    break;
                case 47: {
                    normalizePercentages(model.getDataPoints());
                    Bounds[] plotBoundsBuffer = new Bounds[] { plotBounds };
                    fitLabelsToPlot(canvas, series, plotBoundsBuffer, model);
                    Bounds fitted = plotBoundsBuffer[0];
                    series.getSecondaryFrame().bounds = new Bounds(fitted.getX(), fitted.getY(),
                            fitted.getWidth(), fitted.getHeight());
                    PathOutlinePainter.drawEdgeRoute(canvas, series.getSecondaryFrame());
                    // Same sequence as type 44, but drawExplodedSlices shifts every slice by its
                    // own explosion.
                    drawExplodedSlices(canvas, series, fitted, model);
                    break;
                }
                case 49:
                    drawBarOfPie(canvas, series, plotBounds, model);
                    break;
                default:
                    break;
            }
        }
    }

    // Draws a leader line from the label box to the slice, choosing a side of the box by the relative position.
    private static void drawLeaderLine(Canvas canvas, Rect bounds_img, ArrayList overlapBounds,
                                       ChartLineFormat lineStyle, Rect bounds,
                                       Point circlePoint, float gap) {
        // With an invisible leader style nothing is drawn and no brush is created.
        if (!lineStyle.isVisible())
            return;
        // Centre of the union of all slice paths; it only decides which way the routing end point
        // is nudged.
        Point center_img = new Point(
                bounds_img.getX() + bounds_img.getWidth() / 2.0F,
                bounds_img.getY() + bounds_img.getHeight() / 2.0F);
        // p8_img is the anchor moved one unit further from that centre in both x and y, so the
        // routing test ends just outside the pie instead of on its rim.
        Point p8_img = MathUtil3.copy(circlePoint);
        p8_img.setX(circlePoint.getX() < center_img.getX() ? p8_img.getX() - 1.0F : p8_img.getX() + 1.0F);
        p8_img.setY(circlePoint.getY() < center_img.getY() ? p8_img.getY() - 1.0F : p8_img.getY() + 1.0F);
        // p0 to p3 are the middles of the label box's left, top, right and bottom edges; the
        // leader leaves from one of them.
        Point p0 = new Point(bounds.getLeft(), bounds.getTop() + bounds.getHeight() / 2.0F);
        Point p1 = new Point(bounds.getLeft() + bounds.getWidth() / 2.0F, bounds.getTop());
        Point p2 = new Point(bounds.getRight(), bounds.getTop() + bounds.getHeight() / 2.0F);
        Point p3 = new Point(bounds.getLeft() + bounds.getWidth() / 2.0F, bounds.getBottom());
        // The anchor's zone around the box picks the edges to try: zone 1 the right edge, 3 the
        // bottom, 5 the left and 7 the top, while corner zones try a side edge and then the top or
        // bottom edge. Zone 0, an anchor inside the box, draws nothing.
        int quadrant = quadrantOf(circlePoint, bounds);
        ArrayList pens = new ArrayList<>();
        ArrayList path_x = new ArrayList<>();
        Point.empty();
        // Leaving the switch with a plain break draws the chosen route; break drawn skips drawing
        // when no candidate passed.
        drawn: {
            Point p9;
            PathBuilder path1;
            switch (quadrant) {
                // Each candidate runs from an edge middle out by gap to an elbow p9 and then to
                // the nudged anchor. It is used only if Collision.tryRoute accepts the route
                // against the slice paths and the elbow does not pass the anchor, here elbow x <=
                // anchor x.
                case 1: {
                    p9 = new Point(p2.getX() + gap, p2.getY());
                    path_x.clear();
                    ListUtil.add(path_x, p2);
                    ListUtil.add(path_x, p9);
                    ListUtil.add(path_x, p8_img);
                    if (Collision.tryRoute(canvas, path_x, lineStyle, overlapBounds, pens)
                            && p9.getX() <= circlePoint.getX()) {
                        path1 = new PathBuilder();
                        path1.addLine(p2, p9);
                        break;
                    }
                    break drawn;
                }
                case 2: {
                    p9 = new Point(p2.getX() + gap, p2.getY());
                    path_x.clear();
                    ListUtil.add(path_x, p2);
                    ListUtil.add(path_x, p9);
                    ListUtil.add(path_x, p8_img);
                    if (Collision.tryRoute(canvas, path_x, lineStyle, overlapBounds, pens)
                            && p9.getX() <= circlePoint.getX()) {
                        path1 = new PathBuilder();
                        path1.addLine(p2, p9);
                        break;
                    }
                    // Second try for the lower-right zone: the bottom edge, with the elbow gap
                    // below it and not lower than the anchor.
                    p9 = new Point(p3.getX(), p3.getY() + gap);
                    path_x.clear();
                    ListUtil.add(path_x, p3);
                    ListUtil.add(path_x, p9);
                    ListUtil.add(path_x, p8_img);
                    if (Collision.tryRoute(canvas, path_x, lineStyle, overlapBounds, pens)
                            && p9.getY() <= circlePoint.getY()) {
                        path1 = new PathBuilder();
                        path1.addLine(p3, p9);
                        break;
                    }
                    break drawn;
                }
                case 3: {
                    p9 = new Point(p3.getX(), p3.getY() + gap);
                    path_x.clear();
                    ListUtil.add(path_x, p3);
                    ListUtil.add(path_x, p9);
                    ListUtil.add(path_x, p8_img);
                    if (Collision.tryRoute(canvas, path_x, lineStyle, overlapBounds, pens)
                            && p9.getY() <= circlePoint.getY()) {
                        path1 = new PathBuilder();
                        path1.addLine(p3, p9);
                        break;
                    }
                    break drawn;
                }
                case 4: {
                    // Anchor to the left: the leader leaves the left edge, and the elbow must not
                    // pass the anchor leftward.
                    p9 = new Point(p0.getX() - gap, p0.getY());
                    path_x.clear();
                    ListUtil.add(path_x, p0);
                    ListUtil.add(path_x, p9);
                    ListUtil.add(path_x, p8_img);
                    if (Collision.tryRoute(canvas, path_x, lineStyle, overlapBounds, pens)
                            && p9.getX() >= circlePoint.getX()) {
                        path1 = new PathBuilder();
                        path1.addLine(p0, p9);
                        break;
                    }
                    // Fallback for the lower-left zone through the bottom edge.
                    p9 = new Point(p3.getX(), p3.getY() + gap);
                    path_x.clear();
                    ListUtil.add(path_x, p3);
                    ListUtil.add(path_x, p9);
                    ListUtil.add(path_x, p8_img);
                    if (Collision.tryRoute(canvas, path_x, lineStyle, overlapBounds, pens)
                            && p9.getY() <= circlePoint.getY()) {
                        path1 = new PathBuilder();
                        path1.addLine(p3, p9);
                        break;
                    }
                    break drawn;
                }
                case 5: {
                    p9 = new Point(p0.getX() - gap, p0.getY());
                    path_x.clear();
                    ListUtil.add(path_x, p0);
                    ListUtil.add(path_x, p9);
                    ListUtil.add(path_x, p8_img);
                    if (Collision.tryRoute(canvas, path_x, lineStyle, overlapBounds, pens)
                            && p9.getX() >= circlePoint.getX()) {
                        path1 = new PathBuilder();
                        path1.addLine(p0, p9);
                        break;
                    }
                    break drawn;
                }
                case 6: {
                    p9 = new Point(p0.getX() - gap, p0.getY());
                    path_x.clear();
                    ListUtil.add(path_x, p0);
                    ListUtil.add(path_x, p9);
                    ListUtil.add(path_x, p8_img);
                    if (Collision.tryRoute(canvas, path_x, lineStyle, overlapBounds, pens)
                            && p9.getX() >= circlePoint.getX()) {
                        path1 = new PathBuilder();
                        path1.addLine(p0, p9);
                        break;
                    }
                    // Fallback for the upper-left zone through the top edge, with the elbow gap
                    // above it and not above the anchor.
                    p9 = new Point(p1.getX(), p1.getY() - gap);
                    path_x.clear();
                    ListUtil.add(path_x, p1);
                    ListUtil.add(path_x, p9);
                    ListUtil.add(path_x, p8_img);
                    if (Collision.tryRoute(canvas, path_x, lineStyle, overlapBounds, pens)
                            && p9.getY() >= circlePoint.getY()) {
                        path1 = new PathBuilder();
                        path1.addLine(p1, p9);
                        break;
                    }
                    break drawn;
                }
                case 7: {
                    p9 = new Point(p1.getX(), p1.getY() - gap);
                    path_x.clear();
                    ListUtil.add(path_x, p1);
                    ListUtil.add(path_x, p9);
                    ListUtil.add(path_x, p8_img);
                    if (Collision.tryRoute(canvas, path_x, lineStyle, overlapBounds, pens)
                            && p9.getY() >= circlePoint.getY()) {
                        path1 = new PathBuilder();
                        path1.addLine(p1, p9);
                        break;
                    }
                    break drawn;
                }
                case 8: {
                    p9 = new Point(p2.getX() + gap, p2.getY());
                    path_x.clear();
                    ListUtil.add(path_x, p2);
                    ListUtil.add(path_x, p9);
                    ListUtil.add(path_x, p8_img);
                    if (Collision.tryRoute(canvas, path_x, lineStyle, overlapBounds, pens)
                            && p9.getX() <= circlePoint.getX()) {
                        path1 = new PathBuilder();
                        path1.addLine(p2, p9);
                        break;
                    }
                    // Fallback for the upper-right zone through the top edge.
                    p9 = new Point(p1.getX(), p1.getY() - gap);
                    path_x.clear();
                    ListUtil.add(path_x, p1);
                    ListUtil.add(path_x, p9);
                    ListUtil.add(path_x, p8_img);
                    if (Collision.tryRoute(canvas, path_x, lineStyle, overlapBounds, pens)
                            && p9.getY() >= circlePoint.getY()) {
                        path1 = new PathBuilder();
                        path1.addLine(p1, p9);
                        break;
                    }
                    break drawn;
                }
                default:
                    break drawn;
            }
            // The last segment goes to the real anchor, not the nudged routing point, and is drawn
            // with the first brush in pens as tryRoute left it.
            path1.addLine(p9, circlePoint);
            canvas.drawPath((Brush) pens.get(0), path1);
            path1.dispose();
        }
        // The brush is released whether or not a leader was drawn, whenever one is present.
        if (pens.size() > 0 && pens.get(0) != null)
            ((Brush) pens.get(0)).release();
    }

    /**
     * Shifts an outside label's top-left corner, given as up-positive offsets from the centre, by
     * a share of the label size that depends on the middle direction in degrees, so the box sits
     * beside the rim point instead of over the pie. Horizontally: no shift on the right, a full
     * width on the left, and across the bottom near -90 and the top near 90 or -270 a share
     * ramping over 35 degrees, half at the exact bottom or top. Vertically the box hangs below the
     * point on the lower right, sits above it on the upper half, and is centred at 0 and -180.
     */
    private static void adjustLabelOffsetCircle(double[] noneLoc, double[] noneYLoc, double angleDegree,
                                                Size2 labelSize) {
        // At the bottom, angle -90 gives (-72.5 + 90) * w / 35 = w / 2, centring a 40 wide label
        // under the point by moving it 20 left.
        if (angleDegree <= -72.5 && angleDegree >= -107.5)
            noneLoc[0] -= (-72.5 - angleDegree) * labelSize.getWidth() / 35.0;
        else if (angleDegree <= -107.5 && angleDegree >= -252.5)
            noneLoc[0] -= (double) labelSize.getWidth();
        else if (angleDegree <= -252.5 && angleDegree >= -287.5)
            noneLoc[0] -= (angleDegree + 287.5) * labelSize.getWidth() / 35.0;
        else if (angleDegree >= 72.5 && angleDegree <= 90.0)
            noneLoc[0] -= (angleDegree - 72.5) * labelSize.getWidth() / 35.0;
        // On the right, angle 0 with a 20 high label adds (0 + 45) * 20 / 90 = 10, centring it
        // vertically on the point.
        if (angleDegree <= -135.0 && angleDegree >= -225.0)
            noneYLoc[0] += (-135.0 - angleDegree) * labelSize.getHeight() / 90.0;
        else if (angleDegree <= -225.0 && angleDegree >= -315.0 || angleDegree <= 90.0 && angleDegree >= 45.0)
            noneYLoc[0] += (double) labelSize.getHeight();
        else if (angleDegree < -315.0 && angleDegree >= -360.0)
            noneYLoc[0] += (angleDegree + 405.0) * labelSize.getHeight() / 90.0;
        else if (angleDegree <= 45.0 && angleDegree >= -45.0)
            noneYLoc[0] += (angleDegree + 45.0) * labelSize.getHeight() / 90.0;
    }

    /**
     * Bounds overload of containsRectFull.
     */
    private static boolean containsRect(Rect srcRect, Bounds dstRect) {
        return containsRectFull(srcRect, new Rect(
                dstRect.getX(), dstRect.getY(), dstRect.getWidth(), dstRect.getHeight()));
    }

    /**
     * True when srcRect lies inside dstRect, edges included; nudgeLabelOutward uses it to test the
     * wedge against the chart area.
     */
    private static boolean containsRectFull(Rect srcRect, Rect dstRect) {
        return srcRect.getLeft() >= dstRect.getLeft()
                && srcRect.getRight() <= dstRect.getRight()
                && srcRect.getTop() >= dstRect.getTop()
                && srcRect.getBottom() <= dstRect.getBottom();
    }

    /**
     * Tests two label boxes for overlap on copies that each get half of extend passed to inflate,
     * so the callers' label bounds stay unchanged. A pair counts as overlapping when a vertical
     * edge of the second falls within the first's horizontal span and a horizontal edge within its
     * vertical span, or the same holds with the roles swapped. A first box of zero width or height
     * never overlaps.
     */
    private static boolean rectsOverlap(Rect rect1, Rect rect2, float extend) {
        Rect boundsFirst = new Rect(rect1.getX(), rect1.getY(), rect1.getWidth(), rect1.getHeight());
        Rect boundsSecond = new Rect(rect2.getX(), rect2.getY(), rect2.getWidth(), rect2.getHeight());
        if (boundsFirst.getWidth() != 0.0F && boundsFirst.getHeight() != 0.0F
                && boundsFirst.getWidth() != 0.0F && boundsFirst.getHeight() != 0.0F) {
            float halfExtend = extend / 2.0F;
            boundsFirst.inflate(halfExtend, halfExtend);
            boundsSecond.inflate(halfExtend, halfExtend);
            if ((boundsSecond.getLeft() >= boundsFirst.getLeft() && boundsSecond.getLeft() <= boundsFirst.getRight()
                    || boundsSecond.getRight() >= boundsFirst.getLeft() && boundsSecond.getRight() <= boundsFirst.getRight())
                    && (boundsSecond.getBottom() >= boundsFirst.getTop() && boundsSecond.getBottom() <= boundsFirst.getBottom()
                    || boundsSecond.getTop() >= boundsFirst.getTop() && boundsSecond.getTop() <= boundsFirst.getBottom()))
                return true;
            if ((boundsFirst.getLeft() >= boundsSecond.getLeft() && boundsFirst.getLeft() <= boundsSecond.getRight()
                    || boundsFirst.getRight() >= boundsSecond.getLeft() && boundsFirst.getRight() <= boundsSecond.getRight())
                    && (boundsFirst.getBottom() >= boundsSecond.getTop() && boundsFirst.getBottom() <= boundsSecond.getBottom()
                    || boundsFirst.getTop() >= boundsSecond.getTop() && boundsFirst.getTop() <= boundsSecond.getBottom()))
                return true;
        }
        return false;
    }

    /**
     * True when every element of the first list occurs in the second, so the first is a subset; an
     * empty first list is always contained. contains uses equals, which compares Integer values.
     */
    private static boolean containsAll(ArrayList larger, ArrayList smaller) {
        for (int i = 0; i < larger.size(); i++)
            if (!smaller.contains(larger.get(i)))
                return false;
        return true;
    }

    // Spreads the labels of one overlap group away from each other, depending on the quadrant of the middle label.
    private static void adjustLabelsAlongEdge(PlotSeries model, ArrayList dpIndices,
                                              Bounds plotBounds, Bounds labelRegion,
                                              ArrayList layoutedIndices) {
        // labelArea of the series chart item is the box the spread labels are clamped to.
        Bounds labelArea = model.getAxisSpec().labelArea;
        // A single label has nothing to spread from.
        if (dpIndices.size() <= 1)
            return;
        // Collects the leading run of the sorted group, where indices follow one by one or are
        // separated only by points whose labels have zero size and so take no room. The first real
        // gap ends the run, with i left at that member.
        ArrayList consecutive = new ArrayList<>();
        ListUtil.add(consecutive, dpIndices.get(0));
        int i;
        for (i = 1; i < dpIndices.size(); i++) {
            int headIdx = (Integer) consecutive.get(consecutive.size() - 1);
            int guessIdx = (Integer) dpIndices.get(i);
            int idx = headIdx + 1;
            if (guessIdx != idx) {
                for (; idx < guessIdx; idx++) {
                    Node3 gapLabel = model.getDataPoints().getPoint(idx).getDataLabel();
                    if (gapLabel.bounds.getWidth() != 0.0F && gapLabel.bounds.getHeight() != 0.0F)
                        break;
                }
                if (idx != guessIdx)
                    break;
            }
            ListUtil.add(consecutive, dpIndices.get(i));
        }
        ArrayList dpIndicesOrdered = new ArrayList<>();
        // If the run covers the whole group the order stays; otherwise the members after the gap
        // come first and the run is appended. With ten slices the group {0,1,8,9} becomes
        // {8,9,0,1}, the order around the pie across the first slice.
        if (i == dpIndices.size()) {
            ListUtil.addAll(dpIndicesOrdered, dpIndices);
        } else {
            for (; i < dpIndices.size(); i++)
                ListUtil.add(dpIndicesOrdered, dpIndices.get(i));
            ListUtil.addAll(dpIndicesOrdered, consecutive);
        }
        // The middle member anchors the spread; with two members the first one does.
        int mIdx = dpIndicesOrdered.size() / 2;
        if (dpIndicesOrdered.size() == 2)
            mIdx = 0;
        // The middle label's quadrant picks the pattern. Each pattern moves the middle label
        // first, then walks outward from it both ways, moving each label past its already moved
        // neighbour with a 2 unit gap. The distance is the absolute gap between their facing
        // edges, so a label always moves by that gap plus 2, whether or not the two overlapped.
        switch (model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel().getQuadrant()) {
            // Quadrant 1: the middle label goes up half its height and right half its width within
            // labelArea; earlier labels move left past their neighbour and up a full height, later
            // labels move down below their neighbour and right half a width.
            case 1: {
                Node3 centerLabel = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel();
                if (centerLabel.bounds.getY() > labelArea.getY()) {
                    if (centerLabel.bounds.getY() - centerLabel.bounds.getHeight() / 2.0F > labelArea.getY())
                        centerLabel.bounds.setY(centerLabel.bounds.getY() - centerLabel.bounds.getHeight() / 2.0F);
                    else
                        centerLabel.bounds.setY(labelArea.getY());
                }
                if (centerLabel.bounds.getRight() < labelArea.getRight()) {
                    if (centerLabel.bounds.getRight() + centerLabel.bounds.getWidth() / 2.0F < labelArea.getRight())
                        centerLabel.bounds.setX(centerLabel.bounds.getX() + centerLabel.bounds.getWidth() / 2.0F);
                    else
                        centerLabel.bounds.setX(labelArea.getRight() - centerLabel.bounds.getWidth());
                }
                Node3 prevLabel = centerLabel;
                for (int k = mIdx - 1; k >= 0; k--) {
                    Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                    // deltaX is |previous left - this right|: a label whose right edge is at 120
                    // beside a neighbour starting at 100 moves 22 left and ends at 98.
                    float deltaX = Math.abs(prevLabel.bounds.getX() - labelNode.bounds.getRight());
                    labelNode.bounds.setX(labelNode.bounds.getX() - (deltaX + 2.0F));
                    if (labelNode.bounds.getY() > labelArea.getY()) {
                        if (labelNode.bounds.getY() - labelNode.bounds.getHeight() > labelArea.getY())
                            labelNode.bounds.setY(labelNode.bounds.getY() - labelNode.bounds.getHeight());
                        else
                            labelNode.bounds.setY(labelArea.getY());
                    }
                    prevLabel = labelNode;
                }
                prevLabel = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel();
                for (int k = mIdx + 1; k < dpIndicesOrdered.size(); k++) {
                    Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                    float deltaY = Math.abs(prevLabel.bounds.getBottom() - labelNode.bounds.getY());
                    labelNode.bounds.setY(labelNode.bounds.getY() + (deltaY + 2.0F));
                    if (labelNode.bounds.getRight() < labelArea.getRight()) {
                        if (labelNode.bounds.getRight() + labelNode.bounds.getWidth() / 2.0F < labelArea.getRight())
                            labelNode.bounds.setX(labelNode.bounds.getX() + labelNode.bounds.getWidth() / 2.0F);
                        else
                            labelNode.bounds.setX(labelArea.getRight() - labelNode.bounds.getWidth());
                    }
                    prevLabel = labelNode;
                }
                break;
            }
            // Quadrant 2: every label first moves right half its width within labelArea; then
            // earlier labels stack upward above their neighbour and later ones downward below it,
            // while the middle label keeps its height.
            case 2: {
                model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel();
                for (int k = 0; k < dpIndicesOrdered.size(); k++) {
                    Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                    if (labelNode.bounds.getRight() < labelArea.getRight()) {
                        if (labelNode.bounds.getRight() + labelNode.bounds.getWidth() / 2.0F < labelArea.getRight())
                            labelNode.bounds.setX(labelNode.bounds.getX() + labelNode.bounds.getWidth() / 2.0F);
                        else
                            labelNode.bounds.setX(labelArea.getRight() - labelNode.bounds.getWidth());
                    }
                }
                Node3 prevLabel = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel();
                for (int k = mIdx - 1; k >= 0; k--) {
                    Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                    float deltaY = Math.abs(prevLabel.bounds.getY() - labelNode.bounds.getBottom());
                    labelNode.bounds.setY(labelNode.bounds.getY() - (deltaY + 2.0F));
                    prevLabel = labelNode;
                }
                prevLabel = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel();
                for (int k = mIdx + 1; k < dpIndicesOrdered.size(); k++) {
                    Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                    float deltaY = Math.abs(prevLabel.bounds.getBottom() - labelNode.bounds.getY());
                    labelNode.bounds.setY(labelNode.bounds.getY() + (deltaY + 2.0F));
                    prevLabel = labelNode;
                }
                break;
            }
            // Quadrant 3: the middle label goes down half its height and right half its width;
            // earlier labels stack upward and shift right half a width, later ones stack downward.
            case 3: {
                Node3 centerLabel = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel();
                if (centerLabel.bounds.getBottom() < labelArea.getBottom()) {
                    if (centerLabel.bounds.getBottom() + centerLabel.bounds.getHeight() / 2.0F < labelArea.getBottom())
                        centerLabel.bounds.setY(centerLabel.bounds.getY() + centerLabel.bounds.getHeight() / 2.0F);
                    else
                        centerLabel.bounds.setY(labelArea.getBottom() - centerLabel.bounds.getHeight());
                }
                if (centerLabel.bounds.getRight() < labelArea.getRight()) {
                    if (centerLabel.bounds.getRight() + centerLabel.bounds.getWidth() / 2.0F < labelArea.getRight())
                        centerLabel.bounds.setX(centerLabel.bounds.getX() + centerLabel.bounds.getWidth() / 2.0F);
                    else
                        centerLabel.bounds.setX(labelArea.getRight() - centerLabel.bounds.getWidth());
                }
                Node3 prevLabel = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel();
                for (int k = mIdx - 1; k >= 0; k--) {
                    Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                    float deltaY = Math.abs(prevLabel.bounds.getY() - labelNode.bounds.getBottom());
                    labelNode.bounds.setY(labelNode.bounds.getY() - (deltaY + 2.0F));
                    if (labelNode.bounds.getRight() < labelArea.getRight()) {
                        if (labelNode.bounds.getRight() + labelNode.bounds.getWidth() / 2.0F < labelArea.getRight())
                            labelNode.bounds.setX(labelNode.bounds.getX() + labelNode.bounds.getWidth() / 2.0F);
                        else
                            labelNode.bounds.setX(labelArea.getRight() - labelNode.bounds.getWidth());
                    }
                    prevLabel = labelNode;
                }
                prevLabel = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel();
                for (int k = mIdx + 1; k < dpIndicesOrdered.size(); k++) {
                    Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                    float deltaY = Math.abs(prevLabel.bounds.getBottom() - labelNode.bounds.getY());
                    labelNode.bounds.setY(labelNode.bounds.getY() + (deltaY + 2.0F));
                    prevLabel = labelNode;
                }
                break;
            }
            // Quadrant 4: with more than two labels and angle above -pi/2 the middle label first
            // moves left half its width, then drops a full height within labelArea. Earlier labels
            // move right past their neighbour and later ones left.
            case 4: {
                Node3 centerLabel = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel();
                if (centerLabel.angle > -Math.PI / 2 && dpIndicesOrdered.size() > 2)
                    centerLabel.bounds.setX(centerLabel.bounds.getX() - centerLabel.bounds.getWidth() / 2.0F);
                if (centerLabel.bounds.getBottom() < labelArea.getBottom()) {
                    if (centerLabel.bounds.getBottom() + centerLabel.bounds.getHeight() < labelArea.getBottom())
                        centerLabel.bounds.setY(centerLabel.bounds.getY() + centerLabel.bounds.getHeight());
                    else
                        centerLabel.bounds.setY(labelArea.getBottom() - centerLabel.bounds.getHeight());
                }
                int before = mIdx - 1;
                Node3 prevLabel = centerLabel;
                for (int k = before; k >= 0; k--) {
                    Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                    float deltaX = Math.abs(prevLabel.bounds.getRight() - labelNode.bounds.getX());
                    labelNode.bounds.setX(labelNode.bounds.getX() + (deltaX + 2.0F));
                    prevLabel = labelNode;
                }
                // With two or more labels before the middle, those between the first and the
                // middle are spread downward. avgSpace is the room below the label just before the
                // middle, divided by mIdx - 1; each label moves by its gap to the previous one
                // plus 2 when that gap is smaller, otherwise by avgSpace if positive. A bottom of
                // 400, a neighbour bottom of 340 and mIdx 3 give 30.
                if (mIdx >= 2) {
                    model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(dpIndicesOrdered.size() - 1)).getDataLabel();
                    Node3 beforeLabel = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(before)).getDataLabel();
                    float avgSpace = (labelArea.getBottom() - beforeLabel.bounds.getBottom()) / before;
                    Node3 topRight = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(0)).getDataLabel();
                    for (int k = 1; k < mIdx; k++) {
                        Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                        float deltaY = Math.abs(topRight.bounds.getBottom() - labelNode.bounds.getY());
                        if (deltaY < avgSpace)
                            labelNode.bounds.setY(labelNode.bounds.getY() + (deltaY + 2.0F));
                        else if (avgSpace > 0.0F)
                            labelNode.bounds.setY(labelNode.bounds.getY() + avgSpace);
                        topRight = labelNode;
                    }
                }
                prevLabel = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel();
                int after = mIdx + 1;
                for (int k = after; k < dpIndicesOrdered.size(); k++) {
                    Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                    float deltaX = Math.abs(prevLabel.bounds.getX() - labelNode.bounds.getRight());
                    labelNode.bounds.setX(labelNode.bounds.getX() - (deltaX + 2.0F));
                    prevLabel = labelNode;
                }
                // Same downward spread for the labels after the middle, walking back from the last
                // one, with avgSpace taken from the room below the first label after the middle
                // and divided by mIdx - 1.
                if (dpIndicesOrdered.size() - after >= 2) {
                    Node3 bottomRight = model.getDataPoints()
                            .getPoint((Integer) dpIndicesOrdered.get(dpIndicesOrdered.size() - 1)).getDataLabel();
                    Node3 afterLabel = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(after)).getDataLabel();
                    float avgSpace = (labelArea.getBottom() - afterLabel.bounds.getBottom()) / before;
                    for (int k = dpIndicesOrdered.size() - 2; k > mIdx; k--) {
                        Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                        float deltaY = Math.abs(bottomRight.bounds.getBottom() - labelNode.bounds.getY());
                        if (deltaY < avgSpace)
                            labelNode.bounds.setY(labelNode.bounds.getY() + (deltaY + 2.0F));
                        else if (avgSpace > 0.0F)
                            labelNode.bounds.setY(labelNode.bounds.getY() + avgSpace);
                        bottomRight = labelNode;
                    }
                }
                break;
            }
            // Quadrant 5: the middle label goes down half its height and left half its width;
            // earlier labels move right past their neighbour and down a full height, later labels
            // stack upward and move left a full width. The final loop pulls any label back to
            // labelArea's left edge.
            case 5: {
                Node3 centerLabel = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel();
                if (centerLabel.bounds.getBottom() < labelArea.getBottom()) {
                    if (centerLabel.bounds.getBottom() + centerLabel.bounds.getHeight() / 2.0F < labelArea.getBottom())
                        centerLabel.bounds.setY(centerLabel.bounds.getY() + centerLabel.bounds.getHeight() / 2.0F);
                    else
                        centerLabel.bounds.setY(labelArea.getBottom() - centerLabel.bounds.getHeight());
                }
                if (centerLabel.bounds.getX() > labelArea.getX()) {
                    if (centerLabel.bounds.getX() + centerLabel.bounds.getWidth() / 2.0F > labelArea.getX())
                        centerLabel.bounds.setX(centerLabel.bounds.getX() - centerLabel.bounds.getWidth() / 2.0F);
                    else
                        centerLabel.bounds.setX(labelArea.getX() + centerLabel.bounds.getWidth());
                }
                Node3 prevLabel = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel();
                for (int k = mIdx - 1; k >= 0; k--) {
                    Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                    float deltaX = Math.abs(prevLabel.bounds.getRight() - labelNode.bounds.getX());
                    labelNode.bounds.setX(labelNode.bounds.getX() + (deltaX + 2.0F));
                    if (labelNode.bounds.getBottom() < labelArea.getBottom()) {
                        if (labelNode.bounds.getBottom() + labelNode.bounds.getHeight() < labelArea.getBottom())
                            labelNode.bounds.setY(labelNode.bounds.getY() + labelNode.bounds.getHeight());
                        else
                            labelNode.bounds.setY(labelArea.getBottom() - labelNode.bounds.getHeight());
                    }
                    prevLabel = labelNode;
                }
                prevLabel = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel();
                for (int k = mIdx + 1; k < dpIndicesOrdered.size(); k++) {
                    Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                    float deltaY = Math.abs(prevLabel.bounds.getY() - labelNode.bounds.getBottom());
                    labelNode.bounds.setY(labelNode.bounds.getY() - (deltaY + 2.0F));
                    if (labelNode.bounds.getX() > labelArea.getX()) {
                        if (labelNode.bounds.getX() + labelNode.bounds.getWidth() > labelArea.getX())
                            labelNode.bounds.setX(labelNode.bounds.getX() - labelNode.bounds.getWidth());
                        else
                            labelNode.bounds.setX(labelArea.getX() + labelNode.bounds.getWidth());
                    }
                    prevLabel = labelNode;
                }
                break;
            }
            // Quadrant 6: every label first moves left half its width; later labels then stack
            // upward above their neighbour and earlier ones downward below it.
            case 6: {
                model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel();
                for (int k = 0; k < dpIndicesOrdered.size(); k++) {
                    Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                    if (labelNode.bounds.getX() > labelArea.getX()) {
                        if (labelNode.bounds.getX() + labelNode.bounds.getWidth() / 2.0F > labelArea.getX())
                            labelNode.bounds.setX(labelNode.bounds.getX() - labelNode.bounds.getWidth() / 2.0F);
                        else
                            labelNode.bounds.setX(labelArea.getX() + labelNode.bounds.getWidth());
                    }
                }
                Node3 prevLabel = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel();
                for (int k = mIdx + 1; k < dpIndicesOrdered.size(); k++) {
                    Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                    float deltaY = Math.abs(prevLabel.bounds.getY() - labelNode.bounds.getBottom());
                    labelNode.bounds.setY(labelNode.bounds.getY() - (deltaY + 2.0F));
                    prevLabel = labelNode;
                }
                prevLabel = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel();
                for (int k = mIdx - 1; k >= 0; k--) {
                    Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                    float deltaY = Math.abs(prevLabel.bounds.getBottom() - labelNode.bounds.getY());
                    labelNode.bounds.setY(labelNode.bounds.getY() + (deltaY + 2.0F));
                    prevLabel = labelNode;
                }
                break;
            }
            // Quadrant 7: the middle label goes up half its height and left half its width;
            // earlier labels stack downward and move left a full width, later labels move right
            // past their neighbour and up a full height.
            case 7: {
                Node3 centerLabel = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel();
                if (centerLabel.bounds.getY() > labelArea.getY()) {
                    if (centerLabel.bounds.getY() - centerLabel.bounds.getHeight() / 2.0F > labelArea.getY())
                        centerLabel.bounds.setY(centerLabel.bounds.getY() - centerLabel.bounds.getHeight() / 2.0F);
                    else
                        centerLabel.bounds.setY(labelArea.getY());
                }
                if (centerLabel.bounds.getX() > labelArea.getX()) {
                    if (centerLabel.bounds.getX() + centerLabel.bounds.getWidth() / 2.0F > labelArea.getX())
                        centerLabel.bounds.setX(centerLabel.bounds.getX() - centerLabel.bounds.getWidth() / 2.0F);
                    else
                        centerLabel.bounds.setX(labelArea.getX() + centerLabel.bounds.getWidth());
                }
                Node3 prevLabel = centerLabel;
                for (int k = mIdx - 1; k >= 0; k--) {
                    Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                    float deltaY = Math.abs(prevLabel.bounds.getBottom() - labelNode.bounds.getY());
                    labelNode.bounds.setY(labelNode.bounds.getY() + (deltaY + 2.0F));
                    if (labelNode.bounds.getX() > labelArea.getX()) {
                        if (labelNode.bounds.getX() + labelNode.bounds.getWidth() > labelArea.getX())
                            labelNode.bounds.setX(labelNode.bounds.getX() - labelNode.bounds.getWidth());
                        else
                            labelNode.bounds.setX(labelArea.getX() + labelNode.bounds.getWidth());
                    }
                    prevLabel = labelNode;
                }
                prevLabel = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel();
                for (int k = mIdx + 1; k < dpIndicesOrdered.size(); k++) {
                    Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                    float deltaX = Math.abs(prevLabel.bounds.getRight() - labelNode.bounds.getX());
                    labelNode.bounds.setX(labelNode.bounds.getX() + (deltaX + 2.0F));
                    if (labelNode.bounds.getY() > labelArea.getY()) {
                        if (labelNode.bounds.getY() - labelNode.bounds.getHeight() > labelArea.getY())
                            labelNode.bounds.setY(labelNode.bounds.getY() - labelNode.bounds.getHeight());
                        else
                            labelNode.bounds.setY(labelArea.getY());
                    }
                    prevLabel = labelNode;
                }
                break;
            }
            // Quadrant 8: with more than two labels and a negative angle above -4.71238898038469
            // radians the middle label moves right half its width, then rises a full height within
            // labelArea. Earlier labels move left past their neighbour and later ones right.
            case 8: {
                Node3 centerLabel = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel();
                double centerAngle = centerLabel.angle;
                if (centerAngle < 0.0 && centerAngle > -4.71238898038469 && dpIndicesOrdered.size() > 2)
                    centerLabel.bounds.setX(centerLabel.bounds.getX() + centerLabel.bounds.getWidth() / 2.0F);
                if (centerLabel.bounds.getY() > labelArea.getY()) {
                    if (centerLabel.bounds.getY() - centerLabel.bounds.getHeight() > labelArea.getY())
                        centerLabel.bounds.setY(centerLabel.bounds.getY() - centerLabel.bounds.getHeight());
                    else
                        centerLabel.bounds.setY(labelArea.getY());
                }
                int before = mIdx - 1;
                Node3 prevLabel = centerLabel;
                for (int k = before; k >= 0; k--) {
                    Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                    float deltaX = Math.abs(prevLabel.bounds.getX() - labelNode.bounds.getRight());
                    labelNode.bounds.setX(labelNode.bounds.getX() - (deltaX + 2.0F));
                    prevLabel = labelNode;
                }
                // With two or more labels before the middle, those between the first and the
                // middle are spread upward; avgSpace is the room between labelArea's top and the
                // label just before the middle, divided by mIdx - 1.
                if (mIdx >= 2) {
                    model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(dpIndicesOrdered.size() - 1)).getDataLabel();
                    float avgSpace = (model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(before))
                            .getDataLabel().bounds.getY() - labelArea.getY()) / before;
                    Node3 topLeftCorner = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(0)).getDataLabel();
                    for (int k = 1; k < mIdx; k++) {
                        Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                        float deltaY = Math.abs(topLeftCorner.bounds.getY() - labelNode.bounds.getBottom());
                        if (deltaY < avgSpace)
                            labelNode.bounds.setY(labelNode.bounds.getY() - (deltaY + 2.0F));
                        else if (avgSpace > 0.0F)
                            labelNode.bounds.setY(labelNode.bounds.getY() - avgSpace);
                        topLeftCorner = labelNode;
                    }
                }
                prevLabel = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(mIdx)).getDataLabel();
                int after = mIdx + 1;
                for (int k = after; k < dpIndicesOrdered.size(); k++) {
                    Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                    float deltaX = Math.abs(prevLabel.bounds.getRight() - labelNode.bounds.getX());
                    labelNode.bounds.setX(labelNode.bounds.getX() + (deltaX + 2.0F));
                    prevLabel = labelNode;
                }
                // Same upward spread for the labels after the middle, walking back from the last,
                // with avgSpace taken above the first label after the middle.
                if (dpIndicesOrdered.size() - after >= 2) {
                    Node3 bottomLeftCorner = model.getDataPoints()
                            .getPoint((Integer) dpIndicesOrdered.get(dpIndicesOrdered.size() - 1)).getDataLabel();
                    float avgSpace = (model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(after))
                            .getDataLabel().bounds.getY() - labelArea.getY()) / before;
                    for (int k = dpIndicesOrdered.size() - 2; k > mIdx; k--) {
                        Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
                        float deltaY = Math.abs(bottomLeftCorner.bounds.getY() - labelNode.bounds.getBottom());
                        if (deltaY < avgSpace)
                            labelNode.bounds.setY(labelNode.bounds.getY() - (deltaY + 2.0F));
                        else if (avgSpace > 0.0F)
                            labelNode.bounds.setY(labelNode.bounds.getY() - avgSpace);
                        bottomLeftCorner = labelNode;
                    }
                }
                break;
            }
            default:
                break;
        }
        // Final clamp: left and top edges are kept at or past labelArea's x and y, and right and
        // bottom edges at or below its width and height values.
        for (int k = 0; k < dpIndicesOrdered.size(); k++) {
            Node3 labelNode = model.getDataPoints().getPoint((Integer) dpIndicesOrdered.get(k)).getDataLabel();
            if (labelNode.bounds.getX() < labelArea.getX())
                labelNode.bounds.setX(labelArea.getX());
            if (labelNode.bounds.getY() < labelArea.getY())
                labelNode.bounds.setY(labelArea.getY());
            if (labelNode.bounds.getRight() > labelArea.getWidth())
                labelNode.bounds.setX(labelArea.getWidth() - labelNode.bounds.getWidth());
            if (labelNode.bounds.getBottom() > labelArea.getHeight())
                labelNode.bounds.setY(labelArea.getHeight() - labelNode.bounds.getHeight());
        }
    }

    /**
     * Draws a pie whose slices share one centre, in three passes: fills, then outlines, then
     * labels with leader lines at the positions fitLabelsToPlot left on the nodes. An exploded
     * slice is drawn under the translation set by nudgeLabelOutward, and its fill and its outline
     * are each bracketed by canvas save and restore. Every slice's wedge goes into one union path
     * and a list that drawLeaderLine uses to route leaders around the pie.
     */
    private static void drawPlanarLabels(Canvas paint, AutoFitTextItem series, Bounds plotBounds,
                                         PlotSeries model) {
        int belongSeriesIndex = model.getIndex();
        CellGroup dataCollection = model.getDataPoints();
        double total = 0.0;
        for (int slice = 0; slice < dataCollection.getCount(); slice++)
            total += Math.abs(dataCollection.item(slice).getValue());
        // Two angle forms are kept side by side: startAngle for addPie, and directionAngle, its
        // negative, for nudgeLabelOutward.
        double startAngle = model.getFirstSliceAngle() - 90.0F;
        double directionAngle = 90 - model.getFirstSliceAngle();
        PathBuilder path = new PathBuilder();
        ArrayList path_tx = new ArrayList<>();
        // The radius shrinks by the series explosion so exploded slices stay in the plot: width
        // 200 and explosion 25 give 80.
        double r = plotBounds.getWidth() / 2.0 / (model.getExplosion() / 100.0F + 1.0F);
        double centerX = plotBounds.getX() + plotBounds.getWidth() / 2.0;
        double centerY = plotBounds.getHeight() / 2.0 + plotBounds.getY();
        float diameter = (float) (r * 2.0);
        // One square serves every slice, centred in the plot.
        Rect sliceRect = new Rect((float) (centerX - r), (float) (centerY - r), diameter, diameter);
        for (int slice = 0; slice < dataCollection.getCount(); slice++) {
            DataPoint dataPoint = dataCollection.getPoint(slice);
            double arc = sliceAngle(dataCollection.item(slice).getValue(), total);
            // A zero sweep becomes 0.01 so addPie still gets an arc, while the start angle
            // advances by the real 0.
            double sweep = arc == 0.0 ? 0.01 : arc;
            PathBuilder sliceAniPath = new PathBuilder();
            float startF = (float) startAngle;
            sliceAniPath.addPie(sliceRect.getX(), sliceRect.getY(), sliceRect.getWidth(), sliceRect.getHeight(),
                    startF, (float) sweep);
            // Fill gradients are sized to the wedge's own bounds.
            Rect sliceAniRect = pathBounds(sliceRect, startF, (float) sweep);
            ClipPainter paintRgn = GeometryFactory.createFill(dataPoint.getFill(), sliceAniRect);
            try {
                GraphicsState oldMatrixStates = paint.save();
                Point labelPt = new Point((float) centerX, (float) centerY);
                if (dataPoint.getExplosion() > 0.0F) {
                    // The translation set here stays on the canvas for the fill until restore
                    // removes it, and labelPt becomes the shifted centre.
                    labelPt = nudgeLabelOutward(dataPoint, sliceRect, startAngle, (float) sweep, directionAngle);
                    paint.fillPath(paintRgn, sliceAniPath);
                    // path and path_tx receive the wedge in its unshifted coordinates, since the
                    // translation lives only on the canvas.
                    path.addPath(sliceAniPath, false);
                    ListUtil.add(path_tx, sliceAniPath);
                    paint.restore(oldMatrixStates);
                } else {
                    paint.fillPath(paintRgn, sliceAniPath);
                    path.addPath(sliceAniPath, false);
                    ListUtil.add(path_tx, sliceAniPath);
                }
                float radius = (float) r;
                // Arc bounds store the slice centre, shifted when exploded, with the radius as
                // width and height; the end angle is the advanced start.
                dataPoint.setArcBounds(new Rect(labelPt.getX(), labelPt.getY(), radius, radius));
                dataPoint.setStartAngle(startF);
                startAngle += arc;
                dataPoint.setEndAngle((float) startAngle);
            } finally {
                if (paintRgn != null)
                    paintRgn.dispose();
            }
            directionAngle -= arc;
        }
        // The outline pass repeats the angle walk from the first slice.
        double lineStartAngle = model.getFirstSliceAngle() - 90.0F;
        Point prevCircleP = Point.empty();
        Point.empty();
        Point centerP = new Point((float) centerX, (float) centerY);
        double lineDirection = 90 - model.getFirstSliceAngle();
        boolean centerDotDrawn = false;
        for (int slice = 0; slice < dataCollection.getCount(); slice++) {
            DataPoint dataPoint = dataCollection.getPoint(slice);
            Brush pen = LineDrawer.createBrush(dataPoint.getBorder());
            double nextDirection;
            GraphicsState oldMatrixStates;
            double arc;
            try {
                arc = sliceAngle(dataCollection.item(slice).getValue(), total);
                // The first slice's start point is computed; later slices reuse the previous
                // slice's end point, so neighbouring outlines meet exactly.
                Point prevLabelLeaderLineP = slice == 0 ? polarPoint(centerX, centerY, lineDirection, r)
                        : prevCircleP;
                // End direction of this slice: direction 90 and a 90 degree sweep give 0, the
                // right-hand rim point.
                nextDirection = lineDirection - arc;
                prevCircleP = polarPoint(centerX, centerY, nextDirection, r);
                if (dataPoint.getExplosion() > 0.0F) {
                    oldMatrixStates = paint.save();
                    double sweep;
                    if (arc == 0.0)
                        sweep = 0.01;
                    else
                        sweep = arc;
                    // Reapplies the same shift for the outline through the canvas transform.
                    nudgeLabelOutward(dataPoint, sliceRect, lineStartAngle, (float) sweep, lineDirection);
                } else {
                    oldMatrixStates = null;
                }
                // A zero slice is outlined by a single radius line at its angle.
                if (arc == 0.0 && dataPoint.getBorder().isVisible()) {
                    paint.drawLine(pen, centerP.getX(), centerP.getY(), prevCircleP.getX(), prevCircleP.getY());
                } else if (dataPoint.getBorder().isVisible()) {
                    PathBuilder linePaintPath = new PathBuilder();
                    // A lone slice covering the whole circle gets only its arc, with no radius
                    // lines.
                    if (arc == 360.0) {
                        linePaintPath.addArc(sliceRect, (float) lineStartAngle, (float) arc);
                    } else {
                        // Otherwise the outline runs from the centre to the start point, along the
                        // rim, and from the end point back to the centre.
                        linePaintPath.addLine(centerP, prevLabelLeaderLineP);
                        linePaintPath.addArc(sliceRect, (float) lineStartAngle, (float) arc);
                        linePaintPath.addLine(prevCircleP, centerP);
                    }
                    paint.drawPath(pen, linePaintPath);
                }
            } finally {
                if (pen != null)
                    pen.dispose();
            }
            // The first non-exploded slice with an automatic border also paints a 1x1 dot at the
            // centre in its border colour, once per pie.
            if (!centerDotDrawn && dataPoint.getBorder().isAuto() && dataPoint.getExplosion() <= 0.0F) {
                paint.fillPie(new SolidBrush(dataPoint.getBorder().getColor()), centerP.getX() - 0.5F,
                        centerP.getY() - 0.5F, 1.0F, 1.0F, 0.0F, 360.0F);
                centerDotDrawn = true;
            }
            if (dataPoint.getExplosion() > 0.0F)
                paint.restore(oldMatrixStates);
            lineDirection = nextDirection;
            lineStartAngle += arc;
        }
        // The label pass restarts the direction at the first slice.
        double labelDirection = 90.0F - model.getFirstSliceAngle();
        MathUtil3.initPoints(new Point[dataCollection.getCount()]);
        // The leader elbow is 5% of the radius long.
        float lineSpace = (float) (leaderGapRatio * r);
        Rect pathTightBounds = PathUtil.getBounds(path);
        for (int slice = 0; slice < dataCollection.getCount(); slice++) {
            DataPoint dataPoint = dataCollection.getPoint(slice);
            Node3 node = dataPoint.getDataLabel();
            if (node.isVisible()) {
                double percent = total == 0.0 ? 0.0 : Math.abs(dataCollection.item(slice).getValue()) / total;
                double arc = sliceAngle(dataCollection.item(slice).getValue(), total);
                // The anchor direction is the slice's middle, in radians.
                double angle = (labelDirection - arc / 2.0) * Math.PI / 180.0 % (2 * Math.PI);
                // The anchor sits on the exploded rim: radius 80 and explosion 25 put it 100 from
                // the centre.
                double anchorRadius = (dataPoint.getExplosion() / 100.0F + 1.0) * r;
                double x = Math.cos(angle) * anchorRadius;
                double y = anchorRadius * Math.sin(angle);
                node.anchorPoint = new Point((float) (centerX + x), (float) (centerY - y));
                // The box is node.bounds as fitLabelsToPlot left it.
                Rect labelRect = node.bounds;
                drawSliceLabel(paint, series, belongSeriesIndex, slice, percent, labelRect, 0.0);
                // Leaders are drawn only for labels that received both leader points during
                // layout.
                if (model.hasLeaderLines() && !node.leaderEnd.isEmpty() && !node.leaderStart.isEmpty()) {
                    drawLeaderLine(paint, pathTightBounds, path_tx, model.getLeaderLineStyle(), labelRect,
                            node.anchorPoint, lineSpace);
                }
                // Both branches advance the direction by the slice's sweep, so hidden labels keep
                // later labels on their own slices.
                labelDirection -= arc;
            } else
                labelDirection -= sliceAngle(dataCollection.item(slice).getValue(), total);
        }
    }

    // Doughnut with exploded outer ring: fills the rings, then places a label in the middle of every segment.
    private static void drawPlanarGroups(Canvas paint, AutoFitTextItem series, Bounds plotBounds, List dcps) {
        // As in drawRingLabels, the first series sets the start angle and the hole size for all
        // rings.
        PlotSeries seriesModel0 = (PlotSeries) dcps.get(0);
        int firstSliceAngle = seriesModel0.getFirstSliceAngle();
        int holeSize = seriesModel0.getHoleSize();
        // Unlike drawRingLabels, the outer radius shrinks by the first series' explosion so
        // exploded outer segments still fit, and ringWidth is one ring's share: width 200,
        // explosion 25, hole 50 and two series give outer 80, inner 40 and rings 20 wide.
        double outerRadius = plotBounds.getWidth() / 2.0 / (seriesModel0.getExplosion() / 100.0F + 1.0F);
        double innerRadius = holeSize * outerRadius / 100.0;
        double ringWidth = (outerRadius - innerRadius) / dcps.size();
        double centerX = plotBounds.getX() + plotBounds.getWidth() / 2.0;
        double centerY = plotBounds.getY() + plotBounds.getHeight() / 2.0;
        // The working rect starts as the hole's circle, radius innerRadius.
        Rect sliceRect = Rect.empty();
        sliceRect.setX((float) (centerX - innerRadius));
        sliceRect.setY((float) (centerY - innerRadius));
        float innerSize = (float) (innerRadius * 2.0);
        sliceRect.setWidth(innerSize);
        sliceRect.setHeight(innerSize);
        double r = innerRadius;
        for (int iDCP = 0; iDCP < dcps.size(); iDCP++) {
            PlotSeries seriesModel = (PlotSeries) dcps.get(iDCP);
            seriesModel.getIndex();
            CellGroup dataCollection = seriesModel.getDataPoints();
            double total = 0.0;
            for (int slice = 0; slice < dataCollection.getCount(); slice++)
                total += Math.abs(dataCollection.item(slice).getValue());
            double startAngle = firstSliceAngle - 90.0F;
            for (int slice = 0; slice < dataCollection.getCount(); slice++) {
                DataPoint dataPoint = dataCollection.getPoint(slice);
                if (dataCollection.item(slice).getValue() != 0.0) {
                    double arc = sliceAngle(dataCollection.item(slice).getValue(), total);
                    if (arc == 0.0)
                        arc = 0.001;
                    // Outer-ring segments move by their explosion percent of the outer radius
                    // along their middle direction, with the rect rebuilt around the shifted
                    // centre.
                    if (iDCP == dcps.size() - 1) {
                        double angleRad = (360.0 - startAngle - arc / 2.0) * Math.PI / 180.0;
                        double explodeOffset = dataPoint.getExplosion() * outerRadius / 100.0;
                        double leaderX = Math.cos(angleRad) * explodeOffset;
                        double leaderY = explodeOffset * Math.sin(angleRad);
                        centerX = plotBounds.getX() + plotBounds.getWidth() / 2.0 + leaderX;
                        centerY = plotBounds.getY() + plotBounds.getHeight() / 2.0 - leaderY;
                        sliceRect.setX((float) (centerX - r));
                        sliceRect.setY((float) (centerY - r));
                        float size = (float) (r * 2.0);
                        sliceRect.setWidth(size);
                        sliceRect.setHeight(size);
                    }
                    // Same segment outline as in drawRingLabels: inner arc, radial line out, outer
                    // arc back, radial line in.
                    PathBuilder path = new PathBuilder();
                    Rect rectTemp = MathUtil3.copy(sliceRect);
                    float startF = (float) startAngle;
                    float sweepF = (float) arc;
                    path.addArc(rectTemp, startF, sweepF);
                    double startDeg = 360.0 - startAngle;
                    double endRad = (startDeg - arc) * Math.PI / 180.0;
                    Point innerEnd = new Point((float) (centerX + Math.cos(endRad) * r),
                            (float) (centerY - Math.sin(endRad) * r));
                    double outer = r + ringWidth;
                    path.addLine(innerEnd, new Point((float) (centerX + Math.cos(endRad) * outer),
                            (float) (centerY - Math.sin(endRad) * outer)));
                    Rect outerRect = MathUtil3.copy(sliceRect);
                    float step = (float) ringWidth;
                    outerRect.setX(outerRect.getX() - step);
                    outerRect.setY(outerRect.getY() - step);
                    outerRect.setWidth(outerRect.getWidth() + step * 2.0F);
                    outerRect.setHeight(outerRect.getHeight() + step * 2.0F);
                    startAngle += arc;
                    float endF = (float) startAngle;
                    path.addArc(outerRect, endF, -sweepF);
                    double startRad = startDeg * Math.PI / 180.0;
                    Point innerStart = new Point((float) (centerX + Math.cos(startRad) * r),
                            (float) (centerY - Math.sin(startRad) * r));
                    path.addLine(new Point((float) (centerX + Math.cos(startRad) * outer),
                            (float) (centerY - Math.sin(startRad) * outer)), innerStart);
                    path.closeFigure();
                    Rect bounds = PathUtil.getBounds(path);
                    ClipPainter rgn = GeometryFactory.createFill(dataPoint.getFill(), bounds);
                    try {
                        paint.fillPath(rgn, path);
                    } finally {
                        if (rgn != null)
                            rgn.dispose();
                    }
                    Brush pen = LineDrawer.createBrush(dataPoint.getBorder());
                    try {
                        paint.drawPath(pen, path);
                    } finally {
                        if (pen != null)
                            pen.dispose();
                    }
                    // The stored arc data match drawRingLabels: centre and outer radius in the
                    // rect, inner radius, start-form angles.
                    dataPoint.setArcBounds(new Rect(outerRect.getX() + outerRect.getWidth() / 2.0F,
                            outerRect.getY() + outerRect.getHeight() / 2.0F,
                            outerRect.getWidth() / 2.0F, outerRect.getHeight() / 2.0F));
                    dataPoint.setRadius(rectTemp.getWidth() / 2.0F);
                    dataPoint.setStartAngle(startF);
                    dataPoint.setEndAngle(endF);
                }
            }
            r += ringWidth;
            float step = (float) ringWidth;
            sliceRect.setX(sliceRect.getX() - step);
            sliceRect.setY(sliceRect.getY() - step);
            sliceRect.setWidth(sliceRect.getWidth() + step * 2.0F);
            sliceRect.setHeight(sliceRect.getHeight() + step * 2.0F);
        }
        double labelCenterX = plotBounds.getX() + plotBounds.getWidth() / 2.0;
        double labelCenterY = plotBounds.getY() + plotBounds.getHeight() / 2.0;
        // After the loop r has grown to the outer radius, so under auto layout a label may be as
        // wide as the doughnut; otherwise a fifth of the chart width.
        float radiusOffset = series.getSecondaryFrame().isAutoLayout() ? (float) (r * 2.0) : series.getWidth() * 0.2F;
        float yOffset = series.getHeight();
        for (int iDCP = 0; iDCP < dcps.size(); iDCP++) {
            PlotSeries seriesModel = (PlotSeries) dcps.get(iDCP);
            int belongSeriesIndex = seriesModel.getIndex();
            CellGroup dataCollection = seriesModel.getDataPoints();
            double startAngle = firstSliceAngle - 90.0F;
            double total = 0.0;
            for (int slice = 0; slice < dataCollection.getCount(); slice++)
                total += Math.abs(dataCollection.item(slice).getValue());
            for (int slice = 0; slice < dataCollection.getCount(); slice++) {
                DataPoint dataPoint = dataCollection.getPoint(slice);
                Node3 node = dataPoint.getDataLabel();
                double percent;
                if (total == 0.0)
                    percent = 0.0;
                else
                    percent = Math.abs(dataPoint.getValue()) / total;
                Size2 labelSize = measureSliceLabel(paint, series.getSeries(), belongSeriesIndex, slice, percent,
                        radiusOffset, yOffset, 0.0);
                double arc = sliceAngle(dataCollection.item(slice).getValue(), total);
                if (iDCP == dcps.size() - 1) {
                    double angleRad = (360.0 - startAngle - arc / 2.0) * Math.PI / 180.0;
                    double explodeOffset = dataCollection.item(slice).getExplosion() * outerRadius / 100.0;
                    double leaderX = Math.cos(angleRad) * explodeOffset;
                    double leaderY = explodeOffset * Math.sin(angleRad);
                    labelCenterX = plotBounds.getX() + plotBounds.getWidth() / 2.0 + leaderX;
                    labelCenterY = plotBounds.getY() + plotBounds.getHeight() / 2.0 - leaderY;
                }
                // Labels sit halfway across their ring.
                double labelRadius = innerRadius + iDCP * ringWidth + ringWidth / 2.0;
                double angleRad = (360.0 - startAngle - arc / 2.0) * Math.PI / 180.0;
                double labelX = Math.cos(angleRad) * labelRadius;
                double labelY = Math.sin(angleRad) * labelRadius;
                // Position 9 applies the manual rotation and an offset of offset / 500 of the
                // label radius, as in drawRingLabels.
                if (node.getLabelPosition() == 9) {
                    if (!node.getFrame().isAutomatic())
                        angleRad = (angleRad - node.getFrame().getRotation() * Math.PI / 180.0) % (2 * Math.PI);
                    if (!node.getFrame().isDefaultOffset())
                        labelRadius += node.getFrame().getOffset() * labelRadius / 500.0;
                    labelX = Math.cos(angleRad) * labelRadius;
                    labelY = labelRadius * Math.sin(angleRad);
                }
                double labelMidY = labelCenterY - labelY;
                double labelRectX = labelCenterX + labelX - labelSize.getWidth() / 2.0F;
                double labelRectY = labelMidY - labelSize.getHeight() / 2.0F;
                drawSliceLabel(paint, series, belongSeriesIndex, slice, percent,
                        new Rect((float) labelRectX, (float) labelRectY, labelSize.getWidth(),
                                labelSize.getHeight()), 0.0);
                startAngle += arc;
            }
        }
    }

    private static void adjustLabelOffsetSide(double[] noneLoc, double[] noneYLoc, double angleDegree,
                                              Size2 labelSize) {
        if (angleDegree >= -112.5 && angleDegree <= -67.5)
            noneLoc[0] -= (angleDegree + 112.5) * labelSize.getWidth() / 45.0;
        else if (angleDegree >= -292.5 && angleDegree <= -247.5)
            noneLoc[0] -= (-247.5 - angleDegree) * labelSize.getWidth() / 45.0;
        else if (angleDegree > 67.5 && angleDegree <= 90.0)
            noneLoc[0] -= (112.5 - angleDegree) * labelSize.getWidth() / 45.0;
        else if (angleDegree >= -67.5 && angleDegree <= 67.5 || angleDegree <= -292.5)
            noneLoc[0] -= (double) labelSize.getWidth();
        if (angleDegree <= 22.5 && angleDegree >= -22.5)
            noneYLoc[0] += (22.5 - angleDegree) * labelSize.getHeight() / 45.0;
        else if (angleDegree <= -337.5)
            noneYLoc[0] += (-337.5 - angleDegree) * labelSize.getHeight() / 45.0;
        else if (angleDegree >= -202.5 && angleDegree <= -157.5)
            noneYLoc[0] += (angleDegree + 202.5) * labelSize.getHeight() / 45.0;
        else if (angleDegree >= -157.5 && angleDegree <= -22.5)
            noneYLoc[0] += (double) labelSize.getHeight();
    }

    // Pie whose slices are each pushed out by their own explosion percentage.
    private static void drawExplodedSlices(Canvas canvas, AutoFitTextItem series, Bounds plotBounds, PlotSeries model) {
        series.getSeries();
        int belongSeriesIndex = model.getIndex();
        CellGroup dataCollection = model.getDataPoints();
        double total = 0.0;
        for (int slice = 0; slice < dataCollection.getCount(); slice++)
            total += Math.abs(dataCollection.item(slice).getValue());
        double centerX = plotBounds.getX() + plotBounds.getWidth() / 2.0;
        double centerY = plotBounds.getY() + plotBounds.getHeight() / 2.0;
        // startAngle feeds addPie, and directionAngle, its negative, the middle-direction maths.
        double startAngle = model.getFirstSliceAngle() - 90.0F;
        double directionAngle = 90.0F - model.getFirstSliceAngle();
        PathBuilder path = new PathBuilder();
        ArrayList path_tx = new ArrayList<>();
        // The base radius shrinks by the series explosion so the per-slice shifts stay in the
        // plot.
        double r = plotBounds.getWidth() / 2.0 / (model.getExplosion() / 100.0F + 1.0F);
        for (int slice = 0; slice < dataCollection.getCount(); slice++) {
            dataCollection.getPoint(slice).getDataLabel();
            double arc = sliceAngle(dataCollection.item(slice).getValue(), total);
            // Middle direction of the slice in radians, taken from the running direction angle.
            double midAngle = (directionAngle - arc / 2.0) * Math.PI / 180.0 % (2 * Math.PI);
            DataPoint dataPoint = dataCollection.getPoint(slice);
            // Each slice moves its own circle out by its explosion percent of r: r 80 and
            // explosion 20 move it 16 along the middle direction.
            double explodeOffset = dataPoint.getExplosion() / 100.0F * r;
            double offsetX = Math.cos(midAngle) * explodeOffset;
            double offsetY = explodeOffset * Math.sin(midAngle);
            double sliceCenterX = centerX + offsetX;
            double sliceCenterY = centerY - offsetY;
            float diameter = (float) (r * 2.0);
            Rect sliceRect = new Rect((float) (sliceCenterX - r), (float) (sliceCenterY - r),
                    diameter, diameter);
            // The near-zero sweep is set only after the centre was computed from the real 0, so a
            // zero slice still gets a tiny path.
            if (arc == 0.0)
                arc = 0.001;
            PathBuilder slicePath = new PathBuilder();
            float startF = (float) startAngle;
            float sweepF = (float) arc;
            slicePath.addPie(sliceRect.getX(), sliceRect.getY(), sliceRect.getWidth(), sliceRect.getHeight(),
                    startF, sweepF);
            // The fill is sized to the shifted wedge's bounds; the fill and the border pen are
            // disposed in finally blocks.
            Rect sliceBounds = pathBounds(sliceRect, startF, sweepF);
            ClipPainter fill = GeometryFactory.createFill(dataPoint.getFill(), sliceBounds);
            try {
                canvas.fillPath(fill, slicePath);
            } finally {
                if (fill != null)
                    fill.dispose();
            }
            // Shifted wedges go into the union path and the routing list, so leaders route around
            // the slices where they are drawn.
            path.addPath(slicePath, false);
            ListUtil.add(path_tx, slicePath);
            Brush pen = LineDrawer.createBrush(dataPoint.getBorder());
            try {
                canvas.drawPath(pen, slicePath);
            } finally {
                if (pen != null)
                    pen.dispose();
            }
            float radius = (float) r;
            // Arc bounds hold the shifted centre with r as width and height.
            dataPoint.setArcBounds(new Rect((float) sliceCenterX, (float) sliceCenterY, radius, radius));
            dataPoint.setStartAngle(startF);
            startAngle += arc;
            dataPoint.setEndAngle((float) startAngle);
            directionAngle -= arc;
        }
        double labelDirection = 90.0F - model.getFirstSliceAngle();
        Rect pathTightBounds = PathUtil.getBounds(path);
        for (int slice = 0; slice < dataCollection.getCount(); slice++) {
            DataPoint dataPoint = dataCollection.getPoint(slice);
            Node3 node = dataPoint.getDataLabel();
            double percent = total == 0.0 ? 0.0 : Math.abs(dataPoint.getValue()) / total;
            double arc = sliceAngle(dataCollection.item(slice).getValue(), total);
            // The label direction is reduced in degrees before conversion and written to
            // node.angle, replacing the value layoutSliceLabelsRect stored.
            double angle = (labelDirection - arc / 2.0) % 360.0 * Math.PI / 180.0;
            node.angle = angle;
            // The anchor sits on the exploded rim, measured from the pie centre.
            double anchorRadius = (dataPoint.getExplosion() / 100.0F + 1.0) * r;
            double anchorX = Math.cos(angle) * anchorRadius;
            double anchorY = anchorRadius * Math.sin(angle);
            // The label box is the one fitLabelsToPlot left in node.bounds.
            Rect labelRect = node.bounds;
            drawSliceLabel(canvas, series, belongSeriesIndex, slice, percent, labelRect, 0.0);
            // The anchor is set after the label is drawn; drawSliceLabel does not read it.
            node.anchorPoint = new Point((float) (centerX + anchorX), (float) (centerY - anchorY));
            float lineSpace = (float) (r * leaderGapRatio);
            // Here leaders depend only on position 9 or 0, not on the leader points set during
            // layout.
            if (model.hasLeaderLines() && (node.getLabelPosition() == 9 || node.getLabelPosition() == 0)) {
                drawLeaderLine(canvas, pathTightBounds, path_tx, model.getLeaderLineStyle(), labelRect,
                        node.anchorPoint, lineSpace);
            }
            labelDirection -= arc;
        }
    }

    // Pie of pie: the small slices are collected into an "other" slice and shown as a second pie.
    private static void drawPieOfPie(Canvas canvas, AutoFitTextItem series, Bounds plotBounds, PlotSeries model) {
        // The first pie sits against the plot's left edge and the second against its right edge,
        // both centred vertically: plot x 0, width 400 and height 200 with radii 80 and 50 put the
        // centres at (80,100) and (350,100).
        int firstRadius = series.getFirstPieRadius();
        int secondRadius = series.getSecondPieRadius();
        series.getGap();
        DataPoint otherPoint = model.getDefaultDataPoint();
        int firstCenterX = plotBounds.getX() + firstRadius;
        int firstCenterY = plotBounds.getY() + plotBounds.getHeight() / 2;
        int secondCenterX = plotBounds.getX() + plotBounds.getWidth() - secondRadius;
        int secondCenterY = plotBounds.getY() + plotBounds.getHeight() / 2;
        series.getSeries();
        int belongSeriesIndex = model.getIndex();
        CellGroup dataCollection = model.getDataPoints();
        int count = dataCollection.getCount();
        // The value and point lists of each plot stay in step, entry for entry, and the values are
        // magnitudes.
        ArrayList firstValues = new ArrayList<>();
        ArrayList secondValues = new ArrayList<>();
        ArrayList firstPoints = new ArrayList<>();
        ArrayList secondPoints = new ArrayList<>();
        double total = 0.0;
        for (int slice = 0; slice < count; slice++)
            total += Math.abs(dataCollection.item(slice).getValue());
        double secondTotal;
        double firstTotal;
        // Split type 4: points whose index appears in the second-plot index list go to the second
        // plot.
        if (model.getSplitType() == 4) {
            firstTotal = 0.0;
            secondTotal = 0.0;
            for (int slice = 0; slice < count; slice++) {
                int k = 0;
                // k stops at the matching entry, or at the list length when the index is absent.
                while (model.getSecondPlotIndices() != null && k < model.getSecondPlotIndices().length) {
                    if (slice != model.getSecondPlotIndices()[k]) {
                        k++;
                        continue;
                    }
                    dataCollection.getPoint(slice).inSecondPlot = true;
                    ListUtil.add(secondPoints, dataCollection.item(slice));
                    ListUtil.add(secondValues, Double.valueOf(Math.abs(dataCollection.item(slice).getValue())));
                    secondTotal += Math.abs(dataCollection.item(slice).getValue());
                    break;
                }
                // No list, an empty list or no match keeps the point in the first plot; a matched
                // point skips this, since k stays below the length.
                if (model.getSecondPlotIndices() == null || model.getSecondPlotIndices().length == 0
                        || k == model.getSecondPlotIndices().length) {
                    ListUtil.add(firstPoints, dataCollection.item(slice));
                    ListUtil.add(firstValues, Double.valueOf(Math.abs(dataCollection.item(slice).getValue())));
                    firstTotal += Math.abs(dataCollection.item(slice).getValue());
                }
            }
        } else if (model.getSplitType() == 3) {
            firstTotal = 0.0;
            secondTotal = 0.0;
            for (int slice = 0; slice < count; slice++) {
                if (dataCollection.item(slice).getValue() / total * 100.0 >= model.getSplitValue()) {
                    ListUtil.add(firstPoints, dataCollection.item(slice));
                    ListUtil.add(firstValues, Double.valueOf(Math.abs(dataCollection.item(slice).getValue())));
                    firstTotal += Math.abs(dataCollection.item(slice).getValue());
                } else {
                    dataCollection.getPoint(slice).inSecondPlot = true;
                    ListUtil.add(secondPoints, dataCollection.item(slice));
                    ListUtil.add(secondValues, Double.valueOf(Math.abs(dataCollection.item(slice).getValue())));
                    secondTotal += Math.abs(dataCollection.item(slice).getValue());
                }
            }
        } else if (model.getSplitType() == 2) {
            firstTotal = 0.0;
            secondTotal = 0.0;
            for (int slice = 0; slice < count; slice++) {
                if (dataCollection.item(slice).getValue() >= model.getSplitValue()) {
                    ListUtil.add(firstPoints, dataCollection.item(slice));
                    ListUtil.add(firstValues, Double.valueOf(Math.abs(dataCollection.item(slice).getValue())));
                    firstTotal += Math.abs(dataCollection.item(slice).getValue());
                } else {
                    dataCollection.getPoint(slice).inSecondPlot = true;
                    ListUtil.add(secondPoints, dataCollection.item(slice));
                    ListUtil.add(secondValues, Double.valueOf(Math.abs(dataCollection.item(slice).getValue())));
                    secondTotal += Math.abs(dataCollection.item(slice).getValue());
                }
            }
        } else {
            // Any other split type sends the last points to the second plot: type 1 takes the
            // split value as the count, capped at the number of points, and other types take count
            // / 3 through MathUtil3.round.
            int secondCount;
            if (model.getSplitType() == 1) {
                secondCount = (int) model.getSplitValue();
                if (secondCount > count)
                    secondCount = count;
            } else {
                secondCount = MathUtil3.round((double) (count / 3.0F));
            }
            firstTotal = 0.0;
            secondTotal = 0.0;
            for (int slice = 0; slice < count; slice++) {
                if (slice < count - secondCount) {
                    ListUtil.add(firstPoints, dataCollection.item(slice));
                    ListUtil.add(firstValues, Double.valueOf(Math.abs(dataCollection.item(slice).getValue())));
                    firstTotal += Math.abs(dataCollection.item(slice).getValue());
                } else {
                    dataCollection.getPoint(slice).inSecondPlot = true;
                    ListUtil.add(secondPoints, dataCollection.item(slice));
                    ListUtil.add(secondValues, Double.valueOf(Math.abs(dataCollection.item(slice).getValue())));
                    secondTotal += Math.abs(dataCollection.item(slice).getValue());
                }
            }
        }
        // The combined slice goes first in the first plot, valued at the second plot's total, and
        // that sum joins firstTotal; with an empty second plot its value is 0 and it is skipped
        // when drawing. Its data point is the series default point.
        if (secondValues.size() == 0) {
            firstValues.add(0, Double.valueOf(0.0));
        } else {
            firstValues.add(0, Double.valueOf(secondTotal));
            firstTotal += secondTotal;
        }
        firstPoints.add(0, otherPoint);
        // firstTotal is a sum of magnitudes, so sign is 0 only when every value is 0.
        int sign = firstTotal > 0.0 ? 1 : firstTotal == 0.0 ? 0 : -1;
        // The first pie starts at minus half the combined slice's sweep, so that slice is centred
        // on the right, facing the second pie: 25% of the first total is 90 degrees, drawn from
        // -45 to 45.
        double startAngle = sign == 0 ? 0.0
                : -Math.abs(((Double) firstValues.get(0)).doubleValue()) / firstTotal * 360.0 / 2.0;
        // With only the combined slot there is nothing else to place, and the start is 0.
        if (firstValues.size() == 1)
            startAngle = 0.0;
        double firstRadiusValue = firstRadius;
        // The radius shrinks by the series explosion so exploded slices stay within the first
        // pie's space.
        double r1 = firstRadiusValue / (model.getExplosion() / 100.0F + 1.0F);
        double c1x = firstCenterX;
        double c1y = firstCenterY;
        float firstSize = (float) (r1 * 2.0);
        Rect firstRect = new Rect((float) (c1x - r1), (float) (c1y - r1), firstSize, firstSize);
        double directionAngle = -startAngle;
        for (int k = 0; k < firstValues.size(); k++) {
            // Zero entries, including an empty combined slot, draw nothing and leave the angles as
            // they are.
            if (((Double) firstValues.get(k)).doubleValue() != 0.0) {
                if (k == 0) {
                    // The combined slice takes the colour scheme entry after the last point, at
                    // index count.
                    Color otherColor = series.getColorScheme(model.getStyleIndex()).getColor(count);
                    if (otherPoint != null)
                        otherPoint.getFill().setFillColor(otherColor);
                }
                DataPoint dataPoint = (DataPoint) firstPoints.get(k);
                double arc = sliceAngle(((Double) firstValues.get(k)).doubleValue(), firstTotal);
                if (arc == 0.0)
                    arc = 0.001;
                Point labelPt = new Point(firstCenterX, firstCenterY);
                GraphicsState oldState;
                // Exploded slices are filled under the translation set by nudgeLabelOutward,
                // between save and restore.
                if (dataPoint.getExplosion() > 0.0F) {
                    oldState = canvas.save();
                    labelPt = nudgeLabelOutward(dataPoint, firstRect, startAngle, (float) (arc == 0.0 ? 0.01 : arc),
                            directionAngle);
                } else {
                    oldState = null;
                }
                PathBuilder slicePath = new PathBuilder();
                float startF = (float) startAngle;
                float sweepF = (float) arc;
                slicePath.addPie(firstRect.getX(), firstRect.getY(), firstRect.getWidth(), firstRect.getHeight(),
                        startF, sweepF);
                Rect sliceBounds = pathBounds(firstRect, startF, sweepF);
                ClipPainter fill = GeometryFactory.createFill(dataPoint.getFill(), sliceBounds);
                canvas.fillPath(fill, slicePath);
                if (fill != null)
                    fill.release();
                if (dataPoint.getExplosion() > 0.0F)
                    canvas.restore(oldState);
                // Arc bounds store the slice centre, shifted when exploded, and the pie's half
                // size.
                dataPoint.setArcBounds(new Rect(labelPt.getX(), labelPt.getY(), firstRect.getWidth() / 2.0F,
                        firstRect.getHeight() / 2.0F));
                dataPoint.setStartAngle(startF);
                startAngle += arc;
                dataPoint.setEndAngle((float) startAngle);
                directionAngle -= arc;
            }
        }
        // The outline pass repeats the same start angle and walk.
        double outlineStart;
        if (sign == 0)
            outlineStart = 0.0;
        else
            outlineStart = -Math.abs(((Double) firstValues.get(0)).doubleValue()) / firstTotal * 360.0 / 2.0;
        if (firstValues.size() == 1)
            outlineStart = 0.0;
        double outlineDirection = -outlineStart;
        for (int k = 0; k < firstValues.size(); k++) {
            if (((Double) firstValues.get(k)).doubleValue() != 0.0) {
                DataPoint dataPoint = (DataPoint) firstPoints.get(k);
                Brush pen = LineDrawer.createBrush(dataPoint.getBorder());
                double arc = sliceAngle(((Double) firstValues.get(k)).doubleValue(), firstTotal);
                if (arc == 0.0)
                    arc = 0.001;
                GraphicsState oldState;
                if (dataPoint.getExplosion() > 0.0F) {
                    oldState = canvas.save();
                    nudgeLabelOutward(dataPoint, firstRect, outlineStart, (float) (arc == 0.0 ? 0.01 : arc),
                            outlineDirection);
                } else {
                    oldState = null;
                }
                PathBuilder outlinePath = new PathBuilder();
                // A single slice covering the whole circle gets an arc with no radius lines.
                if (arc == 360.0)
                    outlinePath.addArc(firstRect, (float) outlineStart, (float) arc);
                else
                    outlinePath.addPie(firstRect.getX(), firstRect.getY(), firstRect.getWidth(), firstRect.getHeight(),
                            (float) outlineStart, (float) arc);
                canvas.drawPath(pen, outlinePath);
                if (dataPoint.getExplosion() > 0.0F)
                    canvas.restore(oldState);
                if (pen != null)
                    pen.release();
                outlineStart += arc;
                outlineDirection -= arc;
            }
        }
        // The second pie starts at plus half the combined sweep, the angle where the combined
        // slice ends on the first pie.
        double secondStart;
        if (sign == 0)
            secondStart = 0.0;
        else
            secondStart = Math.abs(((Double) firstValues.get(0)).doubleValue()) / firstTotal * 360.0 / 2.0;
        if (firstValues.size() == 1)
            secondStart = 0.0;
        double secondRadiusValue = secondRadius;
        // The second pie shrinks by the series explosion as well.
        double r2 = secondRadiusValue / (model.getExplosion() / 100.0F + 1.0F);
        double c2x = secondCenterX;
        double c2y = secondCenterY;
        float secondSize = (float) (r2 * 2.0);
        Rect secondRect = new Rect((float) (c2x - r2), (float) (c2y - r2), secondSize, secondSize);
        double secondDirection = -secondStart;
        for (int k = 0; k < secondValues.size(); k++) {
            if (((Double) secondValues.get(k)).doubleValue() != 0.0) {
                DataPoint dataPoint = (DataPoint) secondPoints.get(k);
                // Second-plot sweeps are shares of the second total, so its slices fill a whole
                // circle.
                double arc = sliceAngle(((Double) secondValues.get(k)).doubleValue(), secondTotal);
                if (arc == 0.0)
                    arc = 0.001;
                Point labelPt = new Point(secondCenterX, secondCenterY);
                GraphicsState oldState;
                if (dataPoint.getExplosion() > 0.0F) {
                    oldState = canvas.save();
                    labelPt = nudgeLabelOutward(dataPoint, secondRect, secondStart, (float) (arc == 0.0 ? 0.01 : arc),
                            secondDirection);
                } else {
                    oldState = null;
                }
                PathBuilder slicePath = new PathBuilder();
                float startF = (float) secondStart;
                float sweepF = (float) arc;
                slicePath.addPie(secondRect.getX(), secondRect.getY(), secondRect.getWidth(), secondRect.getHeight(),
                        startF, sweepF);
                Rect sliceBounds = pathBounds(secondRect, startF, sweepF);
                ClipPainter fill = GeometryFactory.createFill(dataPoint.getFill(), sliceBounds);
                try {
                    canvas.fillPath(fill, slicePath);
                } finally {
                    if (fill != null)
                        fill.dispose();
                }
                if (dataPoint.getExplosion() > 0.0F)
                    canvas.restore(oldState);
                dataPoint.setArcBounds(new Rect(labelPt.getX(), labelPt.getY(), secondRect.getWidth() / 2.0F,
                        secondRect.getHeight() / 2.0F));
                dataPoint.setStartAngle(startF);
                secondStart += arc;
                dataPoint.setEndAngle((float) secondStart);
                secondDirection -= arc;
            }
        }
        double secondOutlineStart;
        if (sign == 0)
            secondOutlineStart = 0.0;
        else
            secondOutlineStart = Math.abs(((Double) firstValues.get(0)).doubleValue()) / firstTotal * 360.0 / 2.0;
        if (firstValues.size() == 1)
            secondOutlineStart = 0.0;
        double secondOutlineDirection = -secondOutlineStart;
        // The outline start and sweep of each second-plot slice are recorded for findSegmentIndex;
        // zero entries stay 0.
        double[] segStart = new double[secondValues.size()];
        double[] segSweep = new double[secondValues.size()];
        for (int k = 0; k < secondValues.size(); k++) {
            if (((Double) secondValues.get(k)).doubleValue() != 0.0) {
                DataPoint dataPoint = (DataPoint) secondPoints.get(k);
                Brush pen = LineDrawer.createBrush(dataPoint.getBorder());
                double arc;
                try {
                    arc = sliceAngle(((Double) secondValues.get(k)).doubleValue(), secondTotal);
                    if (arc == 0.0)
                        arc = 0.001;
                    GraphicsState oldState;
                    if (dataPoint.getExplosion() > 0.0F) {
                        oldState = canvas.save();
                        nudgeLabelOutward(dataPoint, secondRect, secondOutlineStart, (float) (arc == 0.0 ? 0.01 : arc),
                                secondOutlineDirection);
                    } else {
                        oldState = null;
                    }
                    PathBuilder outlinePath = new PathBuilder();
                    if (arc == 360.0)
                        outlinePath.addArc(secondRect, (float) secondOutlineStart, (float) arc);
                    else
                        outlinePath.addPie(secondRect.getX(), secondRect.getY(), secondRect.getWidth(),
                                secondRect.getHeight(), (float) secondOutlineStart, (float) arc);
                    canvas.drawPath(pen, outlinePath);
                    if (dataPoint.getExplosion() > 0.0F)
                        canvas.restore(oldState);
                } finally {
                    if (pen != null)
                        pen.dispose();
                }
                segStart[k] = secondOutlineStart;
                segSweep[k] = arc;
                secondOutlineStart += arc;
                secondOutlineDirection -= arc;
            }
        }
        // An empty second plot is drawn as a filled circle with a 3 wide border.
        if (secondValues.size() == 0) {
            canvas.fillEllipse(new SolidBrush(Color.fromRgb(64, 64, 64)), secondRect.getX(), secondRect.getY(),
                    secondRect.getWidth(), secondRect.getHeight());
            canvas.drawEllipse(new Brush(Color.fromRgb(0, 0, 0), 3.0F), secondRect.getX(), secondRect.getY(),
                    secondRect.getWidth(), secondRect.getHeight());
        }
        // Series lines join the pies only when enabled, with a non-zero first total and a
        // non-empty second plot.
        if (model.hasSeriesLines() && sign != 0 && secondValues.size() > 0) {
            // When the combined slice spans more than half the first pie, the lines follow the
            // outer common tangents of the two circles: the angle's cosine is (r1 - R2) / (c2x -
            // c1x), with R2 the unshrunk second radius. r1 80, R2 50 and centres 270 apart give
            // cosine 30 / 270, about 84 degrees, and points at plus and minus that angle on each
            // circle give the upper and lower lines.
            if (Math.abs(((Double) firstValues.get(0)).doubleValue()) / firstTotal * 2.0 * Math.PI > Math.PI) {
                double acos = Math.acos((r1 - secondRadiusValue) / (secondCenterX - firstCenterX));
                Point p1 = new Point((float) (c1x + Math.cos(acos) * r1),
                        (float) (c1y - Math.sin(acos) * r1));
                Point p2 = new Point((float) (Math.cos(acos) * r2 + c2x),
                        (float) (c2y - Math.sin(acos) * r2));
                double negAcos = -acos;
                Point p3 = new Point((float) (c1x + Math.cos(negAcos) * r1),
                        (float) (c1y - Math.sin(negAcos) * r1));
                Point p4 = new Point((float) (Math.cos(negAcos) * r2 + c2x),
                        (float) (c2y - Math.sin(negAcos) * r2));
                // An exploded combined slice moves both line ends on the first pie right by
                // explosion percent of r1, the direction the combined slice faces.
                if (otherPoint.getExplosion() > 0.0F) {
                    float shift = (float) (otherPoint.getExplosion() * r1 / 100.0);
                    p1.setX(p1.getX() + shift);
                    p3.setX(p3.getX() + shift);
                }
                // In start-angle form angleDeg points at p4's direction -acos, so the segment
                // found there is the one under p4; if it is exploded, p4 moves by its explosion
                // along that segment's middle direction.
                double angleDeg = acos * 180.0 / Math.PI;
                int seg = findSegmentIndex(segStart, segSweep, angleDeg);
                DataPoint segPoint = (DataPoint) secondPoints.get(seg);
                if (segPoint.getExplosion() > 0.0F) {
                    float shift = (float) (segPoint.getExplosion() * r2 / 100.0);
                    double mid = (360.0 - segStart[seg] - segSweep[seg] / 2.0) * Math.PI / 180.0 % (2 * Math.PI);
                    float px = p4.getX();
                    double shiftD = shift;
                    p4.setX(px + (float) (shiftD * Math.cos(mid)));
                    p4.setY(p4.getY() - (float) (shiftD * Math.sin(mid)));
                }
                // 360 - angleDeg is p2's direction, so p2 follows the segment there in the same
                // way.
                int seg2 = findSegmentIndex(segStart, segSweep, 360.0 - angleDeg);
                DataPoint segPoint2 = (DataPoint) secondPoints.get(seg2);
                if (segPoint2.getExplosion() > 0.0F) {
                    float shift = (float) (r2 * segPoint2.getExplosion() / 100.0);
                    double mid = (360.0 - segStart[seg2] - segSweep[seg2] / 2.0) * Math.PI / 180.0 % (2 * Math.PI);
                    float px = p2.getX();
                    double shiftD = shift;
                    p2.setX(px + (float) (Math.cos(mid) * shiftD));
                    p2.setY(p2.getY() - (float) (shiftD * Math.sin(mid)));
                }
                LineDrawer.drawLine(canvas, p1, p2, model.getSeriesLineStyle());
                LineDrawer.drawLine(canvas, p3, p4, model.getSeriesLineStyle());
            } else {
                double halfAngle;
                if (sign == 0)
                    halfAngle = 0.0;
                else
                    halfAngle = Math.abs(((Double) firstValues.get(0)).doubleValue()) / firstTotal * Math.PI;
                if (firstValues.size() == 1)
                    halfAngle = 0.0;
                double edgeX = c1x + Math.cos(halfAngle) * r1;
                double edgeY = c1y - Math.sin(halfAngle) * r1;
                double dist = Math.sqrt(Math.pow(edgeY - c2y, 2.0) + Math.pow(edgeX - c2x, 2.0));
                // Seen from the second centre, acos((c2x - edgeX) / dist) locates the edge point
                // and acos(r2 / dist) adds the angle to the tangent point; the upper point lies at
                // pi minus their sum and the lower one at pi plus it.
                double tangent = Math.acos((c2x - edgeX) / dist) + Math.acos(r2 / dist);
                Point p1 = new Point((float) edgeX, (float) edgeY);
                double upper = Math.PI - tangent;
                Point p2 = new Point((float) (c2x + Math.cos(upper) * r2),
                        (float) (c2y - r2 * Math.sin(upper)));
                double negHalf = -halfAngle;
                Point p3 = new Point((float) (c1x + Math.cos(negHalf) * r1),
                        (float) (c1y - Math.sin(negHalf) * r1));
                double lower = tangent + Math.PI;
                Point p4 = new Point((float) (c2x + Math.cos(lower) * r2),
                        (float) (c2y - r2 * Math.sin(lower)));
                if (otherPoint.getExplosion() > 0.0F) {
                    float shift = (float) (otherPoint.getExplosion() * r1 / 100.0);
                    p1.setX(p1.getX() + shift);
                    p3.setX(p3.getX() + shift);
                }
                double angleDeg = tangent * 180.0 / Math.PI;
                int seg = findSegmentIndex(segStart, segSweep, angleDeg);
                DataPoint segPoint = (DataPoint) secondPoints.get(seg);
                if (segPoint.getExplosion() > 0.0F) {
                    float shift = (float) (r2 * segPoint.getExplosion() / 100.0);
                    double mid = (360.0 - segStart[seg] - segSweep[seg] / 2.0) * Math.PI / 180.0 % (2 * Math.PI);
                    float px = p4.getX();
                    double shiftD = shift;
                    p4.setX(px + (float) (shiftD * Math.cos(mid)));
                    p4.setY(p4.getY() - (float) (shiftD * Math.sin(mid)));
                }
                int seg2 = findSegmentIndex(segStart, segSweep, 360.0 - angleDeg);
                DataPoint segPoint2 = (DataPoint) secondPoints.get(seg2);
                if (segPoint2.getExplosion() > 0.0F) {
                    float shift = (float) (r2 * segPoint2.getExplosion() / 100.0);
                    double mid = (360.0 - segStart[seg2] - segSweep[seg2] / 2.0) * Math.PI / 180.0 % (2 * Math.PI);
                    float px = p2.getX();
                    double shiftD = shift;
                    p2.setX(px + (float) (Math.cos(mid) * shiftD));
                    p2.setY(p2.getY() - (float) (shiftD * Math.sin(mid)));
                }
                LineDrawer.drawLine(canvas, p1, p2, model.getSeriesLineStyle());
                LineDrawer.drawLine(canvas, p3, p4, model.getSeriesLineStyle());
            }
        }
        // The label loop covers the first plot, combined slot first, then the second plot;
        // labelNode starts as the series node and is replaced by each point's own label.
        Node3 labelNode = model.getNode();
        // The first label direction is plus half the combined sweep, so the combined slice's
        // middle comes out at direction 0.
        double labelDirection = sign == 0 ? 0.0
                : Math.abs(((Double) firstValues.get(0)).doubleValue()) / firstTotal * 180.0;
        if (firstValues.size() == 1)
            labelDirection = 0.0;
        float maxLabelHeight = series.getHeight();
        for (int k = 0; k < firstValues.size() + secondValues.size(); k++) {
            DataPoint dataPoint;
            if (k < firstValues.size())
                dataPoint = (DataPoint) firstPoints.get(k);
            else
                dataPoint = (DataPoint) secondPoints.get(k - firstValues.size());
            int pointIndex = dataPoint.getIndex();
            // Slot 0 becomes index -1, the combined slice, which measureSliceLabel and
            // drawSliceLabel label with otherValue, the combined value.
            if (k == 0)
                pointIndex = -1;
            double explodeRatio;
            if (dataPoint != null) {
                labelNode = dataPoint.getDataLabel();
                explodeRatio = dataPoint.getExplosion() / 100.0F;
            } else {
                explodeRatio = 0.0;
            }
            // Compact labels may take 17.5% of the chart width, others 20%.
            float maxLabelWidth = labelNode.getFrame().getTextSettings().isCompact() ? series.getWidth() * 0.175F
                    : series.getWidth() * 0.2F;
            double percent;
            double arc;
            double pieRadius;
            double explodeOffset;
            if (k < firstValues.size()) {
                // percent is a share of the full series total, so a second-plot point shows its
                // share of the whole series, not of the second pie.
                percent = total == 0.0 ? 0.0 : ((Double) firstValues.get(k)).doubleValue() / total;
                arc = sign == 0 ? 0.0 : ((Double) firstValues.get(k)).doubleValue() / firstTotal * 360.0;
                explodeOffset = explodeRatio * r1;
                pieRadius = r1;
            } else {
                if (total == 0.0)
                    percent = 0.0;
                else
                    percent = (Double) secondValues.get(k - firstValues.size()) / total;
                // At the first second-plot point the direction jumps to minus half the combined
                // sweep, the second pie's own start in direction form.
                if (k == firstValues.size()) {
                    labelDirection = sign == 0 ? 0.0
                            : -Math.abs(((Double) firstValues.get(0)).doubleValue()) / firstTotal * 180.0;
                    if (firstValues.size() == 1)
                        labelDirection = 0.0;
                }
                arc = secondTotal == 0.0 ? 0.0
                        : ((Double) secondValues.get(k - firstValues.size())).doubleValue() / secondTotal * 360.0;
                explodeOffset = explodeRatio * r2;
                pieRadius = r2;
            }
            new Size2(0.0F, 0.0F);
            Size2 labelSize = measureSliceLabel(canvas, series.getSeries(), belongSeriesIndex, pointIndex, percent,
                    maxLabelWidth, maxLabelHeight, ((Double) firstValues.get(0)).doubleValue());
            // Zero sweeps get no label, except the combined slot, which is always labelled.
            if (arc != 0.0 || k == 0) {
                double angle = (labelDirection - arc / 2.0) % 360.0;
                double angleRadius = angle * Math.PI / 180.0;
                // Positions follow layoutSliceLabelsRect: outside at 1.03 radius with
                // adjustLabelOffsetCircle, position 3 inside the rim at 0.97 with
                // adjustLabelOffsetSide, position 1 centred at half radius, and position 9 turned
                // and pushed out by offset / 500 of the radius.
                int position = labelNode.getLabelPosition();
                double labelX;
                double labelY;
                if (position != 1) {
                    if (position != 3) {
                        double floatRadius = explodeOffset + 1.03 * pieRadius;
                        double[] noneLoc = { Math.cos(angleRadius) * floatRadius };
                        double[] noneYLoc = { floatRadius * Math.sin(angleRadius) };
                        adjustLabelOffsetCircle(noneLoc, noneYLoc, angle, labelSize);
                        labelX = noneLoc[0];
                        labelY = noneYLoc[0];
                        if (labelNode.getLabelPosition() == 9) {
                            if (!labelNode.getFrame().isAutomatic())
                                angleRadius = (angleRadius - labelNode.getFrame().getRotation() * Math.PI / 180.0)
                                        % (2 * Math.PI);
                            if (!labelNode.getFrame().isDefaultOffset())
                                floatRadius += pieRadius * labelNode.getFrame().getOffset() / 500.0;
                            double[] calloutLoc = { Math.cos(angleRadius) * floatRadius };
                            double[] calloutYLoc = { floatRadius * Math.sin(angleRadius) };
                            adjustLabelOffsetCircle(calloutLoc, calloutYLoc, angle, labelSize);
                            labelX = calloutLoc[0];
                            labelY = calloutYLoc[0];
                        }
                    } else {
                        double sideRadius = explodeOffset + pieRadius * 0.97;
                        double[] noneLoc = { Math.cos(angleRadius) * sideRadius };
                        double[] noneYLoc = { sideRadius * Math.sin(angleRadius) };
                        adjustLabelOffsetSide(noneLoc, noneYLoc, angle, labelSize);
                        labelX = noneLoc[0];
                        labelY = noneYLoc[0];
                    }
                } else {
                    double riseRadius = explodeOffset + pieRadius * 0.5;
                    double riseX = Math.cos(angleRadius) * riseRadius;
                    double riseY = riseRadius * Math.sin(angleRadius);
                    labelX = riseX - labelSize.getWidth() / 2.0F;
                    labelY = riseY + labelSize.getHeight() / 2.0F;
                }
                double labelRectX;
                double labelRectY;
                // Offsets are taken from the centre of the pie the point belongs to.
                if (k < firstValues.size()) {
                    labelRectX = c1x + labelX;
                    labelRectY = c1y - labelY;
                } else {
                    labelRectX = c2x + labelX;
                    labelRectY = c2y - labelY;
                }
                drawSliceLabel(canvas, series, belongSeriesIndex, pointIndex, percent,
                        new Rect((float) labelRectX, (float) labelRectY, labelSize.getWidth(),
                                labelSize.getHeight()),
                        ((Double) firstValues.get(0)).doubleValue());
                // The direction advances only for labelled slices; skipped ones have zero sweep.
                labelDirection -= arc;
            }
        }
    }

    // Bar of pie: the small slices are collected into an "other" slice and shown as a stacked bar.
    private static void drawBarOfPie(Canvas canvas, AutoFitTextItem series, Bounds plotBounds, PlotSeries model) {
        // The first pie sits against the plot's left edge as in drawPieOfPie; the second radius
        // here sizes the bar, whose left edge is at secondCenterX.
        int firstRadius = series.getFirstPieRadius();
        int secondRadius = series.getSecondPieRadius();
        series.getGap();
        DataPoint otherPoint = model.getDefaultDataPoint();
        int firstCenterX = plotBounds.getX() + firstRadius;
        int firstCenterY = plotBounds.getY() + plotBounds.getHeight() / 2;
        int secondCenterX = plotBounds.getX() + plotBounds.getWidth() - secondRadius;
        int secondCenterY = plotBounds.getY() + plotBounds.getHeight() / 2;
        series.getSeries();
        int belongSeriesIndex = model.getIndex();
        CellGroup dataCollection = model.getDataPoints();
        int count = dataCollection.getCount();
        ArrayList firstValues = new ArrayList<>();
        ArrayList secondValues = new ArrayList<>();
        ArrayList firstPoints = new ArrayList<>();
        ArrayList secondPoints = new ArrayList<>();
        double total = 0.0;
        for (int slice = 0; slice < count; slice++)
            total += Math.abs(dataCollection.item(slice).getValue());
        double secondTotal;
        double firstTotal;
        if (model.getSplitType() == 4) {
            firstTotal = 0.0;
            secondTotal = 0.0;
            for (int slice = 0; slice < count; slice++) {
                int k = 0;
                while (model.getSecondPlotIndices() != null && k < model.getSecondPlotIndices().length) {
                    if (slice != model.getSecondPlotIndices()[k]) {
                        k++;
                        continue;
                    }
                    dataCollection.getPoint(slice).inSecondPlot = true;
                    ListUtil.add(secondPoints, dataCollection.item(slice));
                    ListUtil.add(secondValues, Double.valueOf(Math.abs(dataCollection.item(slice).getValue())));
                    secondTotal += Math.abs(dataCollection.item(slice).getValue());
                    break;
                }
                if (model.getSecondPlotIndices() == null || model.getSecondPlotIndices().length == 0
                        || k == model.getSecondPlotIndices().length) {
                    ListUtil.add(firstPoints, dataCollection.item(slice));
                    ListUtil.add(firstValues, Double.valueOf(Math.abs(dataCollection.item(slice).getValue())));
                    firstTotal += Math.abs(dataCollection.item(slice).getValue());
                }
            }
        } else if (model.getSplitType() == 3) {
            firstTotal = 0.0;
            secondTotal = 0.0;
            for (int slice = 0; slice < count; slice++) {
                if (dataCollection.item(slice).getValue() / total * 100.0 >= model.getSplitValue()) {
                    ListUtil.add(firstPoints, dataCollection.item(slice));
                    ListUtil.add(firstValues, Double.valueOf(Math.abs(dataCollection.item(slice).getValue())));
                    firstTotal += Math.abs(dataCollection.item(slice).getValue());
                } else {
                    dataCollection.getPoint(slice).inSecondPlot = true;
                    ListUtil.add(secondPoints, dataCollection.item(slice));
                    ListUtil.add(secondValues, Double.valueOf(Math.abs(dataCollection.item(slice).getValue())));
                    secondTotal += Math.abs(dataCollection.item(slice).getValue());
                }
            }
        } else if (model.getSplitType() == 2) {
            firstTotal = 0.0;
            secondTotal = 0.0;
            for (int slice = 0; slice < count; slice++) {
                if (dataCollection.item(slice).getValue() >= model.getSplitValue()) {
                    ListUtil.add(firstPoints, dataCollection.item(slice));
                    ListUtil.add(firstValues, Double.valueOf(Math.abs(dataCollection.item(slice).getValue())));
                    firstTotal += Math.abs(dataCollection.item(slice).getValue());
                } else {
                    dataCollection.getPoint(slice).inSecondPlot = true;
                    ListUtil.add(secondPoints, dataCollection.item(slice));
                    ListUtil.add(secondValues, Double.valueOf(Math.abs(dataCollection.item(slice).getValue())));
                    secondTotal += Math.abs(dataCollection.item(slice).getValue());
                }
            }
        } else {
            int secondCount;
            if (model.getSplitType() == 1) {
                secondCount = (int) model.getSplitValue();
                if (secondCount > count)
                    secondCount = count;
            } else {
                secondCount = MathUtil3.round((double) (count / 3.0F));
            }
            firstTotal = 0.0;
            secondTotal = 0.0;
            for (int slice = 0; slice < count; slice++) {
                if (slice < count - secondCount) {
                    ListUtil.add(firstPoints, dataCollection.item(slice));
                    ListUtil.add(firstValues, Double.valueOf(Math.abs(dataCollection.item(slice).getValue())));
                    firstTotal += Math.abs(dataCollection.item(slice).getValue());
                } else {
                    dataCollection.getPoint(slice).inSecondPlot = true;
                    ListUtil.add(secondPoints, dataCollection.item(slice));
                    ListUtil.add(secondValues, Double.valueOf(Math.abs(dataCollection.item(slice).getValue())));
                    secondTotal += Math.abs(dataCollection.item(slice).getValue());
                }
            }
        }
        // Same combined slot and first-pie start as in drawPieOfPie, starting at 0 when the first
        // total is 0.
        if (secondValues.size() == 0) {
            firstValues.add(0, Double.valueOf(0.0));
        } else {
            firstValues.add(0, Double.valueOf(secondTotal));
            firstTotal += secondTotal;
        }
        firstPoints.add(0, otherPoint);
        double startAngle = firstTotal == 0.0 ? 0.0
                : -Math.abs(((Double) firstValues.get(0)).doubleValue()) / firstTotal * 360.0 / 2.0;
        if (firstValues.size() == 1)
            startAngle = 0.0;
        double firstRadiusValue = firstRadius;
        double r1 = firstRadiusValue / (model.getExplosion() / 100.0F + 1.0F);
        double c1y = firstCenterY;
        double c1x = firstCenterX;
        float firstSize = (float) (r1 * 2.0);
        Rect firstRect = new Rect((float) (c1x - r1), (float) (c1y - r1), firstSize, firstSize);
        double directionAngle = -startAngle;
        for (int k = 0; k < firstValues.size(); k++) {
            if (((Double) firstValues.get(k)).doubleValue() != 0.0) {
                if (k == 0) {
                    Color otherColor = series.getColorScheme(model.getStyleIndex()).getColor(count);
                    if (otherPoint != null)
                        otherPoint.getFill().setFillColor(otherColor);
                }
                DataPoint dataPoint = (DataPoint) firstPoints.get(k);
                double arc = sliceAngle(((Double) firstValues.get(k)).doubleValue(), firstTotal);
                if (arc == 0.0)
                    arc = 0.001;
                Point labelPt = new Point(firstCenterX, firstCenterY);
                GraphicsState oldState;
                if (dataPoint.getExplosion() > 0.0F) {
                    oldState = canvas.save();
                    labelPt = nudgeLabelOutward(dataPoint, firstRect, startAngle, (float) (arc == 0.0 ? 0.01 : arc),
                            directionAngle);
                } else {
                    oldState = null;
                }
                PathBuilder slicePath = new PathBuilder();
                float startF = (float) startAngle;
                float sweepF = (float) arc;
                slicePath.addPie(firstRect.getX(), firstRect.getY(), firstRect.getWidth(), firstRect.getHeight(),
                        startF, sweepF);
                pathBounds(firstRect, startF, sweepF);
                // The fill is sized to the slice path's own bounds.
                ClipPainter fill = GeometryFactory.createFill(dataPoint.getFill(), PathUtil.getBounds(slicePath));
                canvas.fillPath(fill, slicePath);
                if (fill != null)
                    fill.release();
                if (dataPoint.getExplosion() > 0.0F)
                    canvas.restore(oldState);
                dataPoint.setArcBounds(new Rect(labelPt.getX(), labelPt.getY(), firstRect.getWidth() / 2.0F,
                        firstRect.getHeight() / 2.0F));
                dataPoint.setStartAngle(startF);
                startAngle += arc;
                dataPoint.setEndAngle((float) startAngle);
                directionAngle -= arc;
            }
        }
        double outlineStart;
        if (firstTotal == 0.0)
            outlineStart = 0.0;
        else
            outlineStart = -Math.abs(((Double) firstValues.get(0)).doubleValue()) / firstTotal * 360.0 / 2.0;
        if (firstValues.size() == 1)
            outlineStart = 0.0;
        double outlineDirection = -outlineStart;
        for (int k = 0; k < firstValues.size(); k++) {
            if (((Double) firstValues.get(k)).doubleValue() != 0.0) {
                // The combined slice's border colour is set to black before its outline is drawn,
                // which changes the series default point itself.
                if (k == 0) {
                    Color borderColor = Color.black();
                    if (otherPoint != null)
                        otherPoint.getBorder().setColor(borderColor);
                }
                DataPoint dataPoint = (DataPoint) firstPoints.get(k);
                double arc = sliceAngle(((Double) firstValues.get(k)).doubleValue(), firstTotal);
                if (arc == 0.0)
                    arc = 0.001;
                GraphicsState oldState;
                if (dataPoint.getExplosion() > 0.0F) {
                    oldState = canvas.save();
                    nudgeLabelOutward(dataPoint, firstRect, outlineStart, (float) (arc == 0.0 ? 0.01 : arc),
                            outlineDirection);
                } else {
                    oldState = null;
                }
                PathBuilder outlinePath = new PathBuilder();
                if (arc == 360.0)
                    outlinePath.addArc(firstRect, (float) outlineStart, (float) arc);
                else
                    outlinePath.addPie(firstRect.getX(), firstRect.getY(), firstRect.getWidth(), firstRect.getHeight(),
                            (float) outlineStart, (float) arc);
                Brush pen = LineDrawer.createBrush(dataPoint.getBorder());
                canvas.drawPath(pen, outlinePath);
                if (pen != null)
                    pen.release();
                if (dataPoint.getExplosion() > 0.0F)
                    canvas.restore(oldState);
                outlineStart += arc;
                outlineDirection -= arc;
            }
        }
        // The bar is 2 * secondRadius tall, centred vertically on secondCenterY, and secondRadius
        // wide from secondCenterX; each second-plot point gets a height in proportion to its
        // share, so with radius 50 a 30% share is 30 high.
        int barTop = secondCenterY - secondRadius;
        double barY = barTop;
        double segmentY = barY;
        // segmentY walks down the bar, and zero entries take no height.
        for (int k = 0; k < secondValues.size(); k++) {
            if (((Double) secondValues.get(k)).doubleValue() != 0.0) {
                DataPoint dataPoint = (DataPoint) secondPoints.get(k);
                double segHeight = secondRadius
                        * (Math.abs(((Double) secondValues.get(k)).doubleValue()) / secondTotal * 2.0);
                float bx = secondCenterX;
                float by = (float) segmentY;
                float bw = secondRadius;
                float bh = (float) segHeight;
                Rect barRect = new Rect(bx, by, bw, bh);
                ClipPainter fill = GeometryFactory.createFill(dataPoint.getFill(), barRect);
                try {
                    canvas.fillRect(fill, barRect);
                } finally {
                    if (fill != null)
                        fill.dispose();
                }
                Brush pen = LineDrawer.createBrush(dataPoint.getBorder());
                try {
                    canvas.drawRectangle(pen, bx, by, bw, bh);
                } finally {
                    if (pen != null)
                        pen.dispose();
                }
                // Arc bounds hold the bar segment's actual box.
                dataPoint.setArcBounds(new Rect(barRect.getX(), barRect.getY(), barRect.getWidth(),
                        barRect.getHeight()));
                segmentY += segHeight;
            }
        }
        // An empty second plot is drawn as a full-height bar with a 3 wide border.
        if (secondValues.size() == 0) {
            float barWidth = secondRadius;
            Rect emptyBar = new Rect(secondCenterX, (float) segmentY, barWidth, barWidth * 2.0F);
            canvas.fillRect(new SolidBrush(Color.fromRgb(64, 64, 64)), emptyBar.getX(), emptyBar.getY(),
                    emptyBar.getWidth(), emptyBar.getHeight());
            canvas.drawRectangle(new Brush(Color.fromRgb(0, 0, 0), 3.0F), emptyBar.getX(), emptyBar.getY(),
                    emptyBar.getWidth(), emptyBar.getHeight());
        }
        // Series lines run from the first pie to the bar's top and bottom corners on its left
        // edge.
        if (model.hasSeriesLines() && firstTotal != 0.0 && secondValues.size() > 0) {
            float barX = secondCenterX;
            Point barTopPt = new Point(barX, barTop);
            Point barBottomPt = new Point(barX, secondCenterY + secondRadius);
            // When the combined slice covers more than half the pie, the line ends on the pie lie
            // at plus and minus acos(r1 / dist) + asin(R / dist) from the line to the right, dist
            // being the distance between the centres.
            if (Math.abs(((Double) firstValues.get(0)).doubleValue()) / firstTotal * 2.0 * Math.PI > Math.PI) {
                if (firstTotal != 0.0)
                    Math.abs(((Double) firstValues.get(0)).doubleValue());
                firstValues.size();
                double dist = Math.sqrt(Math.pow(secondCenterY - firstCenterY, 2.0)
                        + Math.pow(secondCenterX - firstCenterX, 2.0));
                double tangent = Math.acos(r1 / dist) + Math.asin(secondRadius / dist);
                Point p3 = new Point((float) (c1x + Math.cos(tangent) * r1),
                        (float) (c1y - Math.sin(tangent) * r1));
                double negTangent = -tangent;
                Point p4 = new Point((float) (c1x + Math.cos(negTangent) * r1),
                        (float) (c1y - Math.sin(negTangent) * r1));
                if (otherPoint.getExplosion() > 0.0F) {
                    float shift = (float) (otherPoint.getExplosion() * r1 / 100.0);
                    p3.setX(p3.getX() + shift);
                    p4.setX(p4.getX() + shift);
                }
                LineDrawer.drawLine(canvas, p3, barTopPt, model.getSeriesLineStyle());
                LineDrawer.drawLine(canvas, p4, barBottomPt, model.getSeriesLineStyle());
            } else {
                // Otherwise the lines start at the combined slice's edge points, at plus and minus
                // half its sweep.
                double halfAngle = Math.abs(((Double) firstValues.get(0)).doubleValue()) / firstTotal * Math.PI;
                Point p3 = new Point((float) (c1x + Math.cos(halfAngle) * r1),
                        (float) (c1y - Math.sin(halfAngle) * r1));
                double negHalf = -halfAngle;
                Point p4 = new Point((float) (c1x + Math.cos(negHalf) * r1),
                        (float) (c1y - Math.sin(negHalf) * r1));
                // An exploded combined slice moves both pie ends right by explosion percent of r1.
                if (otherPoint.getExplosion() > 0.0F) {
                    float shift = (float) (otherPoint.getExplosion() * r1 / 100.0);
                    p3.setX(p3.getX() + shift);
                    p4.setX(p4.getX() + shift);
                }
                LineDrawer.drawLine(canvas, p3, barTopPt, model.getSeriesLineStyle());
                LineDrawer.drawLine(canvas, p4, barBottomPt, model.getSeriesLineStyle());
            }
        }
        Node3 labelNode = model.getNode();
        ((Double) firstValues.get(0)).doubleValue();
        new Size2(0.0F, 0.0F);
        double halfOther = firstTotal == 0.0 ? 0.0
                : Math.abs(((Double) firstValues.get(0)).doubleValue()) / firstTotal * 180.0;
        // First-pie labels start at plus half the combined sweep, centring that slice's label on
        // direction 0; with only the combined slot the start is 0.
        double labelDirection = firstValues.size() == 1 ? 0.0 : halfOther;
        float maxLabelHeight = series.getHeight();
        for (int k = 0; k < firstValues.size(); k++) {
            // The combined slot is labelled even when zero; other zero slices are not.
            if (((Double) firstValues.get(k)).doubleValue() != 0.0 || k == 0) {
                DataPoint dataPoint = (DataPoint) firstPoints.get(k);
                int pointIndex = dataPoint.getIndex();
                if (k == 0)
                    pointIndex = -1;
                double explodeRatio;
                if (dataPoint != null) {
                    labelNode = dataPoint.getDataLabel();
                    explodeRatio = dataPoint.getExplosion() / 100.0F;
                } else {
                    explodeRatio = 0.0;
                }
                float maxLabelWidth = labelNode.getFrame().getTextSettings().isCompact() ? series.getWidth() * 0.175F
                        : series.getWidth() * 0.2F;
                double percent;
                if (total == 0.0)
                    percent = 0.0;
                else
                    percent = (Double) firstValues.get(k) / total;
                Size2 labelSize = measureSliceLabel(canvas, series.getSeries(), belongSeriesIndex, pointIndex,
                        percent, maxLabelWidth, maxLabelHeight, ((Double) firstValues.get(0)).doubleValue());
                double arc;
                if (firstTotal == 0.0)
                    arc = 0.0;
                else
                    arc = (Double) firstValues.get(k) / firstTotal * 2.0 * 180.0;
                // The explosion offset here is taken from the unshrunk first radius, while the
                // label radii use r1.
                double explodeOffset = firstRadiusValue * explodeRatio;
                double angle = (labelDirection - arc / 2.0) % 360.0;
                double angleRadius = angle * Math.PI / 180.0;
                int position = labelNode.getLabelPosition();
                double labelX;
                double labelY;
                if (position != 1) {
                    if (position != 3) {
                        double floatRadius = explodeOffset + 1.03 * r1;
                        double[] noneLoc = { Math.cos(angleRadius) * floatRadius };
                        double[] noneYLoc = { Math.sin(angleRadius) * floatRadius };
                        adjustLabelOffsetCircle(noneLoc, noneYLoc, angle, labelSize);
                        labelX = noneLoc[0];
                        labelY = noneYLoc[0];
                        if (labelNode.getLabelPosition() == 9) {
                            if (!labelNode.getFrame().isAutomatic())
                                angleRadius = (angleRadius - labelNode.getFrame().getRotation() * Math.PI / 180.0)
                                        % (2 * Math.PI);
                            if (!labelNode.getFrame().isDefaultOffset())
                                floatRadius += labelNode.getFrame().getOffset() * r1 / 500.0;
                            double[] calloutLoc = { Math.cos(angleRadius) * floatRadius };
                            double[] calloutYLoc = { floatRadius * Math.sin(angleRadius) };
                            adjustLabelOffsetCircle(calloutLoc, calloutYLoc, angle, labelSize);
                            labelX = calloutLoc[0];
                            labelY = calloutYLoc[0];
                        }
                    } else {
                        double sideRadius = explodeOffset + 0.97 * r1;
                        double[] noneLoc = { Math.cos(angleRadius) * sideRadius };
                        double[] noneYLoc = { sideRadius * Math.sin(angleRadius) };
                        adjustLabelOffsetSide(noneLoc, noneYLoc, angle, labelSize);
                        labelX = noneLoc[0];
                        labelY = noneYLoc[0];
                    }
                } else {
                    double riseRadius = explodeOffset + 0.5 * r1;
                    double riseX = Math.cos(angleRadius) * riseRadius;
                    double riseY = riseRadius * Math.sin(angleRadius);
                    labelX = riseX - labelSize.getWidth() / 2.0F;
                    labelY = riseY + labelSize.getHeight() / 2.0F;
                }
                drawSliceLabel(canvas, series, belongSeriesIndex, pointIndex, percent,
                        new Rect((float) (c1x + labelX), (float) (c1y - labelY), labelSize.getWidth(),
                                labelSize.getHeight()),
                        ((Double) firstValues.get(0)).doubleValue());
                labelDirection -= arc;
            }
        }
        // Bar labels walk the bar from its top; barY still holds the bar top, because the fill
        // pass advanced segmentY instead.
        Node3 barLabel = model.getNode();
        for (int k = 0; k < secondValues.size(); k++) {
            if (((Double) secondValues.get(k)).doubleValue() != 0.0) {
                DataPoint dataPoint = (DataPoint) secondPoints.get(k);
                int pointIndex = dataPoint.getIndex();
                if (dataPoint != null)
                    barLabel = dataPoint.getDataLabel();
                float maxLabelWidth = barLabel.getFrame().getTextSettings().isCompact() ? series.getWidth() * 0.175F
                        : series.getWidth() * 0.2F;
                // Same segment height as the fill pass: the share of the second total times 2 *
                // secondRadius.
                double share = Math.abs(((Double) secondValues.get(k)).doubleValue()) / secondTotal * 2.0;
                double barWidth = secondRadius;
                double segHeight = share * barWidth;
                double barX = secondCenterX;
                double nextY = barY + segHeight;
                double percent;
                if (total == 0.0)
                    percent = 0.0;
                else
                    percent = (Double) secondValues.get(k) / total;
                Size2 labelSize = measureSliceLabel(canvas, series.getSeries(), belongSeriesIndex, pointIndex,
                        percent, maxLabelWidth, maxLabelHeight, ((Double) firstValues.get(0)).doubleValue());
                int position = barLabel.getLabelPosition();
                double labelX;
                // Position 3 centres the label across the bar at the segment's top, position 1
                // centres it both ways, and any other position puts it 1 unit right of the bar,
                // centred vertically; a 30 high segment with a 12 high label moves it down 9.
                if (position != 1) {
                    if (position == 3) {
                        labelX = barX + (secondRadius - labelSize.getWidth()) / 2.0F;
                    } else {
                        labelX = barX + barWidth + 1.0;
                        barY += (segHeight - labelSize.getHeight()) / 2.0;
                    }
                } else {
                    labelX = barX + (secondRadius - labelSize.getWidth()) / 2.0F;
                    barY += (segHeight - labelSize.getHeight()) / 2.0;
                }
                drawSliceLabel(canvas, series, belongSeriesIndex, pointIndex, percent,
                        new Rect((float) labelX, (float) barY, labelSize.getWidth(), labelSize.getHeight()),
                        ((Double) firstValues.get(0)).doubleValue());
                // barY jumps to the segment's end, dropping any centring offset, so each label
                // starts from its own segment.
                barY = nextY;
            }
        }
    }
}
