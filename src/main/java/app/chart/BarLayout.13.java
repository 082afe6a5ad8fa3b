/*
 * Lays out and draws bar series on a Canvas from an AxisSpec. layoutGrid is the entry point and
 * hands off to layoutPaired when the category handle's limit is 2; layoutSlots is a gapped-slot
 * variant that draws through drawBar and computeBarCenter. Each layout turns the width and overlap
 * percentages into fractions and, when auto-scaling, passes the value-axis bounds and the baseline
 * offset through MathUtil3.toLog. It then walks every group and point in an order set by the
 * rotation angle and the three handles' selected flags, and turns each non-empty value into a bar
 * height. Each bar yields a {chartKey, point index, anchor} record, and applyBounds uses these
 * records to measure, place and draw labels.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.CollectionUtils;
import app.chart.common.util.NumberParser2;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Size2;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods, and each call works on lists it allocates itself, so nothing carries
 * over between layouts.
 */
final class BarLayout {

    /**
     * Splits the axis extent into one slot per period, from the first tick through the maximum.
     * Inside each slot the group of bars starts after half a gap. Each bar's label is drawn right
     * after the bar, through a one-entry list passed to applyBounds.
     */
    private static void layoutSlots(Canvas canvas, AxisSpec axis, float base, double offset) {
        AxisModel chart = axis.getChildList();
        chart.getCount();
        ChartSettings2 valueAxis = axis.getLeftEdgeHandle();
        ChartSettings2 categoryAxis = axis.getHandleTop();
        ChartSettings2 crossAxis = axis.getRotationHandle();
        // Percentages become fractions, so a width limit of 80 gives 0.8. The height limit serves
        // as the overlap fraction and the inner size as the gap fraction.
        float widthFactor = axis.getWidthLimit() / 100.0F;
        float overlapFactor = axis.getHeightLimit() / 100.0F;
        float gapFactor = axis.getInnerSize() / 100.0F;
        ArrayList entries = new ArrayList<>();
        // The maximum and the first tick are truncated to int before being treated as period
        // stamps.
        int lastStamp = (int) categoryAxis.getMaximum();
        int firstStamp = (int) categoryAxis.getTickValue();
        int order = categoryAxis.getOrder();
        // The plus one gives both end periods a slot, so equal first and last stamps (a difference
        // of 0) still yield one slot.
        int slotCount = AxisLabelLayout.dateDifference(order, lastStamp, firstStamp, axis.isDirty()) + 1;
        float stackWidth = axis.getAlignmentManager().getExtent() / slotCount;

        // Under auto-scale the bounds and the offset are converted so that the height formula
        // works in the converted space. The data value itself only goes through clampToRange.
        double axisMax = valueAxis.isAutoScale() ? MathUtil3.toLog(valueAxis.getMaximum()) : valueAxis.getMaximum();
        double axisMin = valueAxis.isAutoScale() ? MathUtil3.toLog(valueAxis.getTickValue()) : valueAxis.getTickValue();
        if (valueAxis.isAutoScale()) {
            offset = MathUtil3.toLog(offset);
        }

        // Each slot is split into the group of bars and the gap beside it
        float groupWidth = stackWidth / (gapFactor + 1.0F);
        // With stackWidth 120 and gapFactor 0.5, groupWidth is 120 / 1.5 = 80 and gapWidth is 40,
        // so bars begin 20 into the slot.
        float gapWidth = groupWidth * gapFactor;
        // Bar width comes from the whole slot, not the group: stackWidth 120, widthFactor 0.8 and
        // overlapFactor 0.5 give 120 * 0.8 / 1.5 = 64.
        float barWidth = widthFactor * stackWidth / (overlapFactor + 1.0F);
        List groupLists = chart.getModels();
        // The label count bounds the point loop, so each group's point list is indexed by label
        // position.
        ArrayList slotLabels = ListOps.collectAngles(axis.getChildList().getStepCount(), axis.isDirty());
        int labelCount = slotLabels.size();

        // In [0,90) and [180,270) groups form the outer loop; in [90,180) and [270,360) points
        // form the outer loop. A rotation outside [0,360) matches neither branch, and nothing is
        // drawn.
        boolean facingEast = (axis.getRotationDegrees() >= 0 && axis.getRotationDegrees() < 90)
                || (axis.getRotationDegrees() >= 180 && axis.getRotationDegrees() < 270);

        if (facingEast) {
            for (int gi = 0; gi < groupLists.size(); gi++) {
                // By default groups are walked last to first. The 180–270 quadrant flips that
                // back, and a selected cross handle flips it once more. With three groups, gi 0
                // reads group 2 at 45 degrees and group 0 at 200 degrees.
                int gIdx = (groupLists.size() - 1) - gi;
                if (axis.getRotationDegrees() >= 180 && axis.getRotationDegrees() < 270) {
                    gIdx = (groupLists.size() - 1) - gIdx;
                }
                if (crossAxis.isSelected()) {
                    gIdx = (groupLists.size() - 1) - gIdx;
                }
                ChartModel stackGeom = (ChartModel) groupLists.get(gIdx);
                // The model's slot index, not its list position, is passed on as the bar slot
                // (plus one) and recorded for the label lookup.
                int chartKey = stackGeom.getSlotIndex();
                CellList pointList = stackGeom.getGroup();

                for (int i = 0; i < labelCount; i++) {
                    int pIdx;
                    // In the 180–270 quadrant the position index is reversed before the offset is
                    // computed, so bars fill from the other end.
                    if (axis.getRotationDegrees() >= 180 && axis.getRotationDegrees() < 270) {
                        pIdx = (labelCount - 1) - i;
                    } else {
                        pIdx = i;
                    }
                    // The offset is the number of periods from the first tick to the start of the
                    // period holding this label's parsed value, times the slot width. For example,
                    // 3 periods at stackWidth 120 give 360.
                    float slotOffset = AxisLabelLayout.dateDifference(order,
                            AxisLabelLayout.startOfPeriod(order,
                                    NumberParser2.parse(BuilderStrings.toText(slotLabels.get(pIdx))), axis.isDirty()),
                            (int) categoryAxis.getTickValue(), axis.isDirty()) * stackWidth;
                    // The group's start is the axis offset, then the slot offset, then half the
                    // gap.
                    float center = axis.getAlignmentManager().getOffset() + slotOffset + gapWidth / 2.0F;
                    // A selected category handle mirrors only the data index, after the position
                    // has been fixed. The slot keeps its place but shows the opposite point: with
                    // 5 labels, position 1 reads point 3.
                    if (categoryAxis.isSelected()) {
                        pIdx = (labelCount - 1) - pIdx;
                    }
                    // Null or empty points get neither a bar nor a label.
                    DataPoint dataPoint = pointList.get(pIdx);
                    if (dataPoint != null && !dataPoint.isEmpty()) {
                        // Height is the distance from the offset to the clamped value as a
                        // fraction of the axis span, times the scale. Offset 0, value 50, span
                        // 0–100 and scale 400 give (0 − 50) / 100 * 400 = −200. Equal axisMax and
                        // axisMin make the double division infinite or NaN.
                        float barHeight = (float) ((offset - valueAxis.clampToRange(dataPoint.getValue()))
                                / (axisMax - axisMin) * axis.getAlignmentManager().getScale());
                        // A selected value handle reverses the bar's direction by negating its
                        // height.
                        if (valueAxis.isSelected()) {
                            barHeight = -barHeight;
                        }
                        int slot = chartKey + 1;
                        drawBar(canvas, dataPoint, axis, base, barHeight, center, groupWidth, barWidth, slot, groupLists.size());
                        Point barCenter = computeBarCenter(axis, base, barHeight, center, groupWidth, barWidth, slot, groupLists.size());
                        // Clearing before each add means applyBounds handles only this bar's
                        // label.
                        entries.clear();
                        // applyBounds unpacks each entry by position and casts it, so the order
                        // Integer, Integer, Point must be kept.
                        CollectionUtils.ListUtil.add(entries, (Object) new Object[]{Integer.valueOf(chartKey), Integer.valueOf(pIdx), barCenter});
                        applyBounds(canvas, axis, entries);
                    }
                }
            }
        } else if ((axis.getRotationDegrees() >= 90 && axis.getRotationDegrees() < 180)
                || (axis.getRotationDegrees() >= 270 && axis.getRotationDegrees() < 360)) {
            // Here labels form the outer loop, so every group in a slot is drawn before the next
            // slot. The 270–360 quadrant walks labels last to first.
            for (int i = 0; i < labelCount; i++) {
                int labelIdx;
                if (axis.getRotationDegrees() >= 270 && axis.getRotationDegrees() < 360) {
                    labelIdx = (labelCount - 1) - i;
                } else {
                    labelIdx = i;
                }
                float slotOffset = AxisLabelLayout.dateDifference(order,
                        AxisLabelLayout.startOfPeriod(order,
                                NumberParser2.parse(BuilderStrings.toText(slotLabels.get(labelIdx))), axis.isDirty()),
                        (int) categoryAxis.getTickValue(), axis.isDirty()) * stackWidth;
                float center = axis.getAlignmentManager().getOffset() + slotOffset + gapWidth / 2.0F;
                for (int gi = 0; gi < groupLists.size(); gi++) {
                    int gIdx;
                    if (axis.getRotationDegrees() >= 270 && axis.getRotationDegrees() < 360) {
                        // In this branch groups default to first to last. 270–360 reverses them,
                        // and a selected cross handle reverses them again.
                        gIdx = (groupLists.size() - 1) - gi;
                    } else {
                        gIdx = gi;
                    }
                    if (crossAxis.isSelected()) {
                        gIdx = (groupLists.size() - 1) - gIdx;
                    }
                    ChartModel stackGeom = (ChartModel) groupLists.get(gIdx);
                    int chartKey = stackGeom.getSlotIndex();
                    CellList pointList = stackGeom.getGroup();
                    int pIdx;
                    // As in the other branch, the category flip changes which point is read, not
                    // the slot computed from labelIdx.
                    if (categoryAxis.isSelected()) {
                        pIdx = (labelCount - 1) - labelIdx;
                    } else {
                        pIdx = labelIdx;
                    }
                    DataPoint dataPoint = pointList.get(pIdx);
                    if (dataPoint != null && !dataPoint.isEmpty()) {
                        float barHeight = (float) ((offset - valueAxis.clampToRange(dataPoint.getValue()))
                                / (axisMax - axisMin) * axis.getAlignmentManager().getScale());
                        if (valueAxis.isSelected()) {
                            barHeight = -barHeight;
                        }
                        int slot = chartKey + 1;
                        drawBar(canvas, dataPoint, axis, base, barHeight, center, groupWidth, barWidth, slot, groupLists.size());
                        Point barCenter = computeBarCenter(axis, base, barHeight, center, groupWidth, barWidth, slot, groupLists.size());
                        entries.clear();
                        CollectionUtils.ListUtil.add(entries, (Object) new Object[]{Integer.valueOf(chartKey), Integer.valueOf(pIdx), barCenter});
                        applyBounds(canvas, axis, entries);
                    }
                }
            }
        }
    }

    /**
     * Spaces bars evenly by point index, with seriesCount positions per group. Each group's bars
     * go to renderLines before applyBounds draws their labels. A category-handle limit of 2
     * delegates everything to layoutPaired instead.
     */
    static void layoutGrid(Canvas canvas, AxisSpec axis, float base, double offset, int seriesCount) {
        AxisModel chart = axis.getChildList();
        chart.getCount();

        ChartSettings2 valueAxis = axis.getLeftEdgeHandle();
        ChartSettings2 categoryAxis = axis.getHandleTop();
        // The early return keeps this method from drawing a second time after layoutPaired has
        // laid everything out.
        if (categoryAxis.getLimit() == 2) {
            layoutPaired(canvas, axis, base, offset);
            return;
        }

        float widthFactor = axis.getWidthLimit() / 100f;
        float overlapFactor = axis.getHeightLimit() / 100f;
        ArrayList entries = new ArrayList<>();

        double axisMax = valueAxis.isAutoScale() ? MathUtil3.toLog(valueAxis.getMaximum()) : valueAxis.getMaximum();
        double axisMin = valueAxis.isAutoScale() ? MathUtil3.toLog(valueAxis.getTickValue()) : valueAxis.getTickValue();
        if (valueAxis.isAutoScale()) {
            offset = MathUtil3.toLog(offset);
        }

        // When either flag is set, each point owns a full slot and is centred in it; otherwise
        // points sit on slot boundaries.
        boolean isInteractive = categoryAxis.isActive() || axis.isSelected();
        int intervals;
        if (isInteractive) {
            intervals = seriesCount;
        } else {
            // Without the flags, n points span n − 1 intervals, kept at least 1 for a single
            // point. Extent 600 with 4 points gives stackWidth 200, or 150 when interactive.
            intervals = seriesCount - 1;
            if (intervals == 0) {
                intervals = 1;
            }
        }
        float stackWidth = axis.getAlignmentManager().getExtent() / intervals;
        // stackWidth 200 with widthFactor 0.8 and overlapFactor 0.5 gives a bar width of 200 * 0.8
        // / 1.5 ≈ 106.7.
        float barWidth = (float) (stackWidth * widthFactor) / (1 + overlapFactor);
        ArrayList pointRenderers = new ArrayList<>();
        List groupLists = chart.getModels();

        boolean facingEast = (axis.getRotationDegrees() >= 0 && axis.getRotationDegrees() < 90)
                || (axis.getRotationDegrees() >= 180 && axis.getRotationDegrees() < 270);

        if (facingEast) {
            for (int gi = 0; gi < groupLists.size(); gi++) {
                // Same group ordering as the slot layout: reversed by default, restored in
                // 180–270, flipped again by a selected rotation handle.
                int gIdx = (groupLists.size() - 1) - gi;
                if (axis.getRotationDegrees() >= 180 && axis.getRotationDegrees() < 270) {
                    gIdx = (groupLists.size() - 1) - gIdx;
                }
                if (axis.getRotationHandle().isSelected()) {
                    gIdx = (groupLists.size() - 1) - gIdx;
                }
                ChartModel stackGeom = (ChartModel) groupLists.get(gIdx);
                int chartKey = stackGeom.getSlotIndex();
                CellList pointList = stackGeom.getGroup();

                for (int i = 0; i < seriesCount; i++) {
                    int pIdx = i;
                    if (axis.getRotationDegrees() >= 180 && axis.getRotationDegrees() < 270) {
                        pIdx = (seriesCount - 1) - pIdx;
                    }
                    // Position depends only on the index. Point 2 at stackWidth 150 lands 300 past
                    // the axis offset, plus 75 when interactive.
                    float dy = pIdx * stackWidth;
                    float dx = axis.getAlignmentManager().getOffset() + dy;

                    if (isInteractive) {
                        dx += stackWidth / 2;
                    }
                    // The flip comes after dx, so the bar's place stays fixed while its data comes
                    // from the mirrored index.
                    if (categoryAxis.isSelected()) {
                        pIdx = (seriesCount - 1) - pIdx;
                    }
                    DataPoint dataPoint = pointList.get(pIdx);
                    if (dataPoint != null && !dataPoint.isEmpty()) {
                        float barHeight = (float) ((offset - valueAxis.clampToRange(dataPoint.getValue())) / (axisMax - axisMin) * axis.getAlignmentManager().getScale());
                        if (valueAxis.isSelected()) {
                            barHeight = -barHeight;
                        }

                        // Each point is paired with the Point array from drawBarPoints;
                        // renderLines later gets all of the group's pairs.
                        Object[] dpRenderer = new Object[2];
                        dpRenderer[0] = dataPoint;
                        dpRenderer[1] = drawBarPoints(canvas, axis, base, barHeight, dx, barWidth, chartKey + 1, groupLists.size());
                        CollectionUtils.ListUtil.add(pointRenderers, (Object) dpRenderer);

                        // The label anchor is element 1 of the returned points for rotations in
                        // [90,270) and element 0 otherwise. drawBarPoints must therefore return at
                        // least two points in that range.
                        int labelIdx = (axis.getRotationDegrees() >= 90 && axis.getRotationDegrees() < 270) ? 1 : 0;
                        CollectionUtils.ListUtil.add(entries, (Object) new Object[]{Integer.valueOf(chartKey), Integer.valueOf(pIdx), ((Point[]) dpRenderer[1])[labelIdx]});
                    } else {
                        // A null placeholder keeps one entry per point index, so renderLines sees
                        // where points are missing or empty.
                        CollectionUtils.ListUtil.add(pointRenderers, (Object) null);
                    }
                }
                // Both lists are cleared after each group, so renderLines and applyBounds see only
                // that group's points. Labels come after the group's lines.
                renderLines(canvas, axis, (List) pointRenderers);
                pointRenderers.clear();

                applyBounds(canvas, axis, entries);
                entries.clear();
            }
        } else if ((axis.getRotationDegrees() >= 90 && axis.getRotationDegrees() < 180)
                || (axis.getRotationDegrees() >= 270 && axis.getRotationDegrees() < 360)) {

            for (int gi = 0; gi < groupLists.size(); gi++) {
                // In this branch groups default to first to last. 270–360 reverses them, and a
                // selected rotation handle reverses them again.
                int gIdx = gi;
                if (axis.getRotationDegrees() >= 270 && axis.getRotationDegrees() < 360) {
                    gIdx = (groupLists.size() - 1) - gIdx;
                }
                if (axis.getRotationHandle().isSelected()) {
                    gIdx = (groupLists.size() - 1) - gIdx;
                }
                ChartModel stackGeom = (ChartModel) groupLists.get(gIdx);
                int chartKey = stackGeom.getSlotIndex();
                CellList pointList = stackGeom.getGroup();

                for (int i = 0; i < seriesCount; i++) {
                    int pIdx = i;
                    // The 270–360 quadrant reverses the position index before the offset is
                    // computed.
                    if (axis.getRotationDegrees() >= 270 && axis.getRotationDegrees() < 360) {
                        pIdx = (seriesCount - 1) - pIdx;
                    }
                    float dy = pIdx * stackWidth;
                    float dx = axis.getAlignmentManager().getOffset() + dy;
                    if (isInteractive) {
                        dx += stackWidth / 2;
                    }
                    if (categoryAxis.isSelected()) {
                        pIdx = (seriesCount - 1) - pIdx;
                    }
                    // The index read here has already been mirrored if the category handle is
                    // selected.
                    DataPoint dataPoint = pointList.get(pIdx);
                    if (dataPoint != null && !dataPoint.isEmpty()) {
                        float barHeight = (float) ((offset - valueAxis.clampToRange(dataPoint.getValue())) / (axisMax - axisMin) * axis.getAlignmentManager().getScale());
                        if (valueAxis.isSelected()) {
                            barHeight = -barHeight;
                        }

                        Object[] dpRenderer = new Object[2];
                        dpRenderer[0] = dataPoint;
                        dpRenderer[1] = drawBarPoints(canvas, axis, base, barHeight, dx, barWidth, chartKey + 1, groupLists.size());
                        CollectionUtils.ListUtil.add(pointRenderers, (Object) dpRenderer);

                        // Same anchor choice as the other branch: element 1 for [90,270), element
                        // 0 otherwise.
                        int labelIdx = (axis.getRotationDegrees() >= 90 && axis.getRotationDegrees() < 270) ? 1 : 0;
                        CollectionUtils.ListUtil.add(entries, (Object) new Object[]{Integer.valueOf(chartKey), Integer.valueOf(pIdx), ((Point[]) dpRenderer[1])[labelIdx]});
                    }
                }
                // Only present points were added in this branch, and the per-group clearing works
                // the same way.
                renderLines(canvas, axis, (List) pointRenderers);
                pointRenderers.clear();

                applyBounds(canvas, axis, entries);
                entries.clear();
            }
        }
    }

    /**
     * Looks up each entry's node through the cell for chartKey and measures its label, using the
     * category handle and the extent truncated to int. It then stores a rectangle centred on the
     * anchor in the node data's selected field and draws the label into labelRect. An empty list
     * does nothing.
     */
    static void applyBounds(Canvas canvas, AxisSpec axis, ArrayList entries) {
        AxisModel chart = axis.getChildList();
        for (int i = 0; i < entries.size(); i++) {
            Object[] marker = (Object[]) entries.get(i);
            int chartKey = ((Integer) marker[0]).intValue();
            int pIdx = ((Integer) marker[1]).intValue();
            Point barCenter = (Point) marker[2];
            // chartKey is the model's slot index and pIdx is the possibly mirrored data index, so
            // both must match what the layout loops recorded.
            Node3 circles = chart.getCell(chartKey).getGroup().get(pIdx).getNode();
            Size2 labelSize = LabelFormatter.measureLabel(canvas, axis.getHandleTop(), chart, chartKey, pIdx, (int) axis.getAlignmentManager().getExtent());
            // Center the label on the bar
            float rectX = barCenter.getX() - (labelSize.getWidth() / 2);
            // Anchor (100, 50) with a 40 × 20 label gives a corner at (80, 40). The corner is
            // rounded, and the size is raised by ceil, so a width of 39.2 becomes 40.
            float rectY = barCenter.getY() - (labelSize.getHeight() / 2);
            circles.getData().selected = new Bounds(MathUtil3.round((double) rectX), MathUtil3.round((double) rectY), MathUtil3.ceil((double) labelSize.getWidth()), MathUtil3.ceil((double) labelSize.getHeight()));
            circles.getData().getMaximum();
            LabelFormatter.drawLabel(canvas, axis.getHandleTop(), chart, chartKey, pIdx, circles.getData().labelRect);
        }
    }

    /**
     * Like layoutGrid, but each point is placed by its label's period relative to the first tick
     * rather than by its index. The slot count comes from the periods between the first tick and
     * the maximum.
     */
    private static void layoutPaired(Canvas canvas, AxisSpec axis, float base, double offset) {
        AxisModel chart = axis.getChildList();
        chart.getCount();
        ChartSettings2 valueAxis = axis.getLeftEdgeHandle();
        ChartSettings2 categoryAxis = axis.getHandleTop();
        ChartSettings2 crossAxis = axis.getRotationHandle();
        float widthFactor = axis.getWidthLimit() / 100f;
        float overlapFactor = axis.getHeightLimit() / 100f;
        ArrayList entries = new ArrayList<>();

        int startBoundary = categoryAxis.getOrder();
        int firstStamp = (int) categoryAxis.getTickValue();
        int lastStamp = (int) categoryAxis.getMaximum();

        boolean isInteractive = categoryAxis.isActive() || axis.isSelected();
        // Interactive mode adds a slot so the last period has room and bars are centred. Otherwise
        // a zero count rises to 1. Three periods give 4 slots when interactive and 3 otherwise.
        int slotCount = AxisLabelLayout.dateDifference(startBoundary, lastStamp, firstStamp, axis.isDirty());
        if (isInteractive) {
            slotCount++;
        } else if (slotCount == 0) {
            slotCount = 1;
        }
        // The slot width divides the full axis extent evenly, so every period gets the same width.
        float stackWidth = axis.getAlignmentManager().getExtent() / slotCount;

        double axisMax = valueAxis.isAutoScale() ? MathUtil3.toLog(valueAxis.getMaximum()) : valueAxis.getMaximum();
        double axisMin = valueAxis.isAutoScale() ? MathUtil3.toLog(valueAxis.getTickValue()) : valueAxis.getTickValue();
        if (valueAxis.isAutoScale()) {
            offset = MathUtil3.toLog(offset);
        }

        float barWidth = ((float) (stackWidth * widthFactor)) / (1 + overlapFactor);
        ArrayList pointRenderers = new ArrayList<>();
        List groupLists = chart.getModels();
        // The label list, not a caller-supplied count, decides how many points per group are
        // visited.
        ArrayList slotLabels = ListOps.collectAngles(axis.getChildList().getStepCount(), axis.isDirty());
        int labelCount = slotLabels.size();

        boolean facingEast = (axis.getRotationDegrees() >= 0 && axis.getRotationDegrees() < 90)
                || (axis.getRotationDegrees() >= 180 && axis.getRotationDegrees() < 270);

        if (facingEast) {
            for (int gi = 0; gi < groupLists.size(); gi++) {
                // Group order follows the same reversal rules as layoutGrid, with the cross handle
                // as the final flip.
                int gIdx = (groupLists.size() - 1) - gi;
                if (axis.getRotationDegrees() >= 180 && axis.getRotationDegrees() < 270) {
                    gIdx = (groupLists.size() - 1) - gIdx;
                }
                if (crossAxis.isSelected()) {
                    gIdx = (groupLists.size() - 1) - gIdx;
                }
                ChartModel stackGeom = (ChartModel) groupLists.get(gIdx);
                int chartKey = stackGeom.getSlotIndex();
                CellList pointList = stackGeom.getGroup();

                for (int i = 0; i < labelCount; i++) {
                    int pIdx = i;
                    if (axis.getRotationDegrees() >= 180 && axis.getRotationDegrees() < 270) {
                        pIdx = (labelCount - 1) - pIdx;
                    }
                    // The offset counts periods from the first tick to the start of the label's
                    // period. Two periods at stackWidth 100 give 200, plus 50 when interactive.
                    float dy = AxisLabelLayout.dateDifference(startBoundary,
                            AxisLabelLayout.startOfPeriod(startBoundary,
                                    NumberParser2.parse(BuilderStrings.toText(slotLabels.get(pIdx))), axis.isDirty()),
                            (int) categoryAxis.getTickValue(), axis.isDirty()) * stackWidth;
                    float dx = axis.getAlignmentManager().getOffset() + dy;
                    if (isInteractive) {
                        dx += stackWidth / 2;
                    }
                    // The mirror comes after dx, so the slot stays put and the opposite point's
                    // data fills it.
                    if (categoryAxis.isSelected()) {
                        pIdx = (labelCount - 1) - pIdx;
                    }
                    DataPoint dataPoint = pointList.get(pIdx);
                    if (dataPoint != null && !dataPoint.isEmpty()) {
                        float barHeight = (float) ((offset - valueAxis.clampToRange(dataPoint.getValue())) / (axisMax - axisMin) * axis.getAlignmentManager().getScale());
                        if (valueAxis.isSelected()) {
                            barHeight = -barHeight;
                        }

                        // Each point is paired with its drawn points for renderLines, just as in
                        // layoutGrid.
                        Object[] dpRenderer = new Object[2];
                        dpRenderer[0] = dataPoint;
                        dpRenderer[1] = drawBarPoints(canvas, axis, base, barHeight, dx, barWidth, chartKey + 1, groupLists.size());
                        CollectionUtils.ListUtil.add(pointRenderers, (Object) dpRenderer);

                        // Rotations in [90,270) anchor the label on element 1, others on element
                        // 0.
                        int labelIdx = (axis.getRotationDegrees() >= 90 && axis.getRotationDegrees() < 270) ? 1 : 0;
                        CollectionUtils.ListUtil.add(entries, (Object) new Object[]{Integer.valueOf(chartKey), Integer.valueOf(pIdx), ((Point[]) dpRenderer[1])[labelIdx]});
                    } else {
                        // The null keeps renderLines' list aligned to label positions.
                        CollectionUtils.ListUtil.add(pointRenderers, (Object) null);
                    }
                }
                // Per-group rendering and clearing keeps groups from mixing in lines or labels.
                renderLines(canvas, axis, (List) pointRenderers);
                pointRenderers.clear();

                applyBounds(canvas, axis, entries);
                entries.clear();
            }
        } else if ((axis.getRotationDegrees() >= 90 && axis.getRotationDegrees() < 180)
                || (axis.getRotationDegrees() >= 270 && axis.getRotationDegrees() < 360)) {

            for (int gi = 0; gi < groupLists.size(); gi++) {
                // Groups default to first to last here. 270–360 reverses them, and a selected
                // cross handle reverses them again.
                int gIdx = gi;
                if (axis.getRotationDegrees() >= 270 && axis.getRotationDegrees() < 360) {
                    gIdx = (groupLists.size() - 1) - gIdx;
                }
                if (crossAxis.isSelected()) {
                    gIdx = (groupLists.size() - 1) - gIdx;
                }
                ChartModel stackGeom = (ChartModel) groupLists.get(gIdx);
                int chartKey = stackGeom.getSlotIndex();
                CellList pointList = stackGeom.getGroup();

                for (int i = 0; i < labelCount; i++) {
                    int pIdx = i;
                    // The 270–360 quadrant walks labels from the end before the period offset is
                    // computed.
                    if (axis.getRotationDegrees() >= 270 && axis.getRotationDegrees() < 360) {
                        pIdx = (labelCount - 1) - pIdx;
                    }
                    // The period offset is computed the same way as in the other branch, from this
                    // label's parsed value.
                    float dy = AxisLabelLayout.dateDifference(startBoundary,
                            AxisLabelLayout.startOfPeriod(startBoundary,
                                    NumberParser2.parse(BuilderStrings.toText(slotLabels.get(pIdx))), axis.isDirty()),
                            (int) categoryAxis.getTickValue(), axis.isDirty()) * stackWidth;
                    float dx = axis.getAlignmentManager().getOffset() + dy;
                    if (isInteractive) {
                        dx += stackWidth / 2;
                    }
                    if (categoryAxis.isSelected()) {
                        pIdx = (labelCount - 1) - pIdx;
                    }
                    DataPoint dataPoint = pointList.get(pIdx);
                    if (dataPoint != null && !dataPoint.isEmpty()) {
                        // Same height formula, so auto-scale conversion and the selected value
                        // handle act as described above.
                        float barHeight = (float) ((offset - valueAxis.clampToRange(dataPoint.getValue())) / (axisMax - axisMin) * axis.getAlignmentManager().getScale());
                        if (valueAxis.isSelected()) {
                            barHeight = -barHeight;
                        }

                        Object[] dpRenderer = new Object[2];
                        dpRenderer[0] = dataPoint;
                        dpRenderer[1] = drawBarPoints(canvas, axis, base, barHeight, dx, barWidth, chartKey + 1, groupLists.size());
                        CollectionUtils.ListUtil.add(pointRenderers, (Object) dpRenderer);

                        // The anchor choice uses the full [90,270) range even though this branch
                        // covers only some of those angles.
                        int labelIdx = (axis.getRotationDegrees() >= 90 && axis.getRotationDegrees() < 270) ? 1 : 0;
                        CollectionUtils.ListUtil.add(entries, (Object) new Object[]{Integer.valueOf(chartKey), Integer.valueOf(pIdx), ((Point[]) dpRenderer[1])[labelIdx]});
                    }
                }
                // Lines, then labels, for one group at a time; both lists are cleared before the
                // next group.
                renderLines(canvas, axis, (List) pointRenderers);
                pointRenderers.clear();

                applyBounds(canvas, axis, entries);
                entries.clear();
            }
        }
    }

}
