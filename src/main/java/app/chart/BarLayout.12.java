/*
 * Turns chart series values into bar geometry and label anchors. layoutLabels and
 * layoutLabelsByAngle are the entry points, and each hands off to a range-axis variant
 * (layoutFlatLabels or layoutSlots) when the top handle's limit is 2. For every row and series
 * they read the data point and turn its value, or its stacked range, into vertical positions
 * clamped to the axis extent. They then queue or draw the segment and pass the row's label anchors
 * to applyBounds. buildArcShapes and buildBarShapes trace half ellipses one degree at a time,
 * mirror them into 360-entry outer and inner outlines stored on the data point, and hand both to
 * drawRadialSeries.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.NumberParser2;
import app.chart.common.util.geom.Point;
import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lays out chart bars, their label anchors and their rounded outlines.
 */
final class BarLayout {

    /**
     * Lays out the stacked bars of every row, queues their segments and
     * records the label anchors of each row.
     */
    static void layoutLabels(Canvas canvas, AutoFitTextItem chart, double start,
                             int labelsPerCell) {

        // The child list holds the series; each series supplies one data point per row through its
        // group.
        AxisModel cell = chart.getChildList();

        // The left edge handle supplies the value scale (getMaximum, getTickValue), the direction
        // flag isSelected and the log flag isAutoScale; every position below is derived from it.
        ChartSettings2 handle = chart.getLeftEdgeHandle();

        // The top handle chooses the range-axis path through getLimit and reverses the data index
        // through isSelected.
        ChartSettings2 area = chart.getHandleTop();

        // Vertical position of the stack's zero line, measured in the same units as the alignment
        // origin and extent.
        float startPos;

        // if the timeline is directed from base to top:
        if (handle.isSelected()) {
            // Zero sits at the fraction |max / (max - tick)| of the extent. Example: max 100, tick
            // -50, extent 300, origin 400 gives 100/150 of 300 = 200, so startPos = 400 - 200 =
            // 200; the other branch gives 400 - 300 + 200 = 300.
            startPos = chart.getAlignmentManager().getOrigin() - (float) Math.abs(handle.getMaximum()
                    / (float) (handle.getMaximum() - handle.getTickValue()))
                    * chart.getAlignmentManager().getExtent();
            // otherwise set start point to the bottom horizon.
        } else {
            // Same fraction measured up from the far end of the extent, so the zero line is
            // mirrored when the direction flag is off.
            startPos = chart.getAlignmentManager().getOrigin()
                    - chart.getAlignmentManager().getExtent()
                    + (float) Math.abs(handle.getMaximum()
                    / (float) (handle.getMaximum() - handle.getTickValue()))
                    * chart.getAlignmentManager().getExtent();

        }
        // Range axis: rows are placed by their value rather than by index, so the whole pass is
        // delegated, and the return skips the index-based loop below.
        if (area.getLimit() == 2) {
            layoutFlatLabels(canvas, chart, startPos, start);
            return;
        }

        // Anchors of the current row only; cleared after each row is handed to applyBounds.
        ArrayList<Object[]> anchors = new ArrayList<>();

        // Each row gets an equal share of the alignment size, e.g. a size of 600 over 5 rows gives
        // 120 per row.
        float itemSize = chart.getAlignmentManager().getSize()
                / labelsPerCell;

        double scaleMin = handle.getMaximum();
        double scaleMax = handle.getTickValue();

        // Both scale ends go through the same log transform so that scaleRange below is computed
        // in one unit.
        if (handle.isAutoScale()) {
            scaleMin = MathUtil3.toLogScale(scaleMin);
        }
        if (handle.isAutoScale()) {
            scaleMax = MathUtil3.toLogScale(scaleMax);
        }
        if (handle.isAutoScale()) {
            start = MathUtil3.toLogScale(start);
        }
        // itemSpace is the drawable width of one row slot, and gap is the spacing passed along
        // with it to the segment and anchor builders.
        float itemSpace = chart.getAlignmentManager().computeSpan(false,
                labelsPerCell, 1);
        float gap = chart.getAlignmentManager().getGap();

        // innerSize is read as a percentage of the slot: itemSpace 40 with innerSize 50 gives a
        // bar 20 wide.
        float singleBarWidth = ((itemSpace * (float) chart.getInnerSize()) /
                (100));
        // One pass per row; each pass lays out every series at that row before drawing.
        for (int i = 0; i < labelsPerCell; i++) {

            int pos;
            // use reverse rows?
            if (chart.getRotationDegrees() > 180) {
                // Rotations above 180 degrees walk the rows backwards; with 5 rows, i = 0 maps to
                // pos 4.
                pos = labelsPerCell - 1 - i;
            } else {
                pos = i;
            }
            // Bar centre along the axis: start 50, pos 2, itemSize 120 and bar width 20 give 50 +
            // 240 + 10 = 300.
            float itemPos = (chart.getAlignmentManager().getStart()
                    + pos * itemSize) + singleBarWidth / 2;

            // Segments of this row are gathered first and drawn only after every series has been
            // visited.
            ArrayList<Object[]> pendingLabels = new ArrayList<>();
            List<ChartModel> series = cell.getChildList();
            for (int ep = 0; ep < series.size(); ep++) {
                ChartModel currentSeries = series
                        .get(ep);
                int seriesIndex = currentSeries.getSeriesIndex();
                CellGroup group = currentSeries.getGroup();
                // The data index starts as the row position and is mirrored when the top handle is
                // selected, e.g. 5 rows, pos 1 reads index 3.
                int fixIndex = pos;

                // Point value
                if (area.isSelected())
                    fixIndex = (labelsPerCell - 1) - pos;
                DataPoint seg = group.getStyle(fixIndex);

                // Null, hidden and skipped points produce neither a segment nor an anchor.
                if (seg != null && !seg.isHidden() && !seg.isSkipped()) {

                    // The total across all series at this index is the divisor below, so a zero
                    // total skips the point rather than dividing by zero.
                    double stackTotal = Collision.computeTotal(series, fixIndex);
                    if (stackTotal != 0) {

                        double value = seg.getValue();
                        // One-element arrays act as out parameters: computeRange overwrites them
                        // with the segment's start and end within the stack.
                        double[] startArr = {value};
                        double[] endArr = {value};

                        // computeRange reports whether the segment is drawn; when it is false no
                        // segment or anchor is made for the point.
                        boolean isDrawable = Collision.computeRange(startArr, endArr, series, ep,
                                fixIndex, handle, stackTotal);
                        double endValue = startArr[0];
                        double endAbsolute = endArr[0];
                        if (isDrawable) {

                            // Positions are percentages of the stack scaled to the extent.
                            // Example: total 200, start 50, end 150, range 150, extent 300 give
                            // begin 50 and end 150, so span is 100.
                            double scaleRange = scaleMin - scaleMax;
                            float beginPercent = (float) (chart.getAlignmentManager().getExtent()
                                    * (endValue * 100.0 / stackTotal / scaleRange));
                            float endPercent = (float) (100.0 * endAbsolute / stackTotal / scaleRange
                                    * chart.getAlignmentManager().getExtent());
                            float span = endPercent - beginPercent;

                            float endPosY;
                            // With the example, a selected handle puts endPosY at 200 + 100 = 300
                            // and beginPosY at 350; otherwise endPosY is 100 and the negated begin
                            // gives 50.
                            if (handle.isSelected()) {
                                endPosY = span + startPos;
                            } else {
                                endPosY = startPos - span;
                                beginPercent = -beginPercent;
                            }

                            float beginPosY = beginPercent + endPosY;

                            // Both ends are clamped into [origin - extent, origin], so a segment
                            // that runs past the axis is cut off at its edge rather than drawn
                            // outside it.
                            if (endPosY > chart.getAlignmentManager().getOrigin())
                                endPosY = chart.getAlignmentManager().getOrigin();
                            if (endPosY < chart.getAlignmentManager().getOrigin()
                                    - chart.getAlignmentManager().getExtent())
                                endPosY = chart.getAlignmentManager().getOrigin()
                                        - chart.getAlignmentManager().getExtent();
                            if (beginPosY > chart.getAlignmentManager().getOrigin())
                                beginPosY = chart.getAlignmentManager().getOrigin();
                            if (beginPosY < chart.getAlignmentManager().getOrigin()
                                    - chart.getAlignmentManager().getExtent())
                                beginPosY = chart.getAlignmentManager().getOrigin()
                                        - chart.getAlignmentManager().getExtent();

                            // Signed height of the clamped segment, positive or negative depending
                            // on direction; it can shrink to 0 when both ends clamp to the same
                            // edge.
                            float eHeightFix = beginPosY - endPosY;

                            // queued here, drawn below once the whole row is known
                            insertSortedEntry(endValue,
                                    new Object[]{
                                            seg, itemPos,
                                            endPosY, eHeightFix, endAbsolute}, pendingLabels,
                                    handle);
                            // The anchor is derived from the same centre, slot width, gap and
                            // clamped span as the queued segment.
                            Point pointPosition = computeLabelAnchor(chart, itemPos,
                                    itemSpace, gap, endPosY, eHeightFix);
                            // Anchor entries are {seriesIndex, data index, point}; applyBounds
                            // receives them in series order.
                            ListUtil.add(anchors,
                                    new Object[]{seriesIndex,
                                            fixIndex, pointPosition});

                        }
                    }
                }
            }

            // sliderBar restarts at 1 on every row and is threaded through prepareSegment so each
            // segment sees the value the previous one left.
            double sliderBar = 1;
            for (int ep = 0; ep < pendingLabels.size(); ep++) {
                Object[] array = (Object[]) pendingLabels.get(ep);
                DataPoint dp = (DataPoint) array[0];
                double[] widthArr = {sliderBar};
                // The casts follow the order of the queued array: point, centre, end position,
                // height and stacked end value.
                prepareSegment(canvas, dp, chart, (Float) array[1], itemSpace,
                        gap, (Float) array[2], (Float) array[3],
                        (Double) array[4], widthArr);
                sliderBar = widthArr[0];
            }
            pendingLabels.clear();
            // Anchors are flushed per row, and the list is cleared so the next row starts empty.
            applyBounds(canvas, chart, anchors);
            anchors.clear();
        }

    }

    /**
     * Same as {@link #layoutLabels} for a range axis, where each row is placed by
     * its distance from the start of the range.
     */
    private static void layoutFlatLabels(Canvas canvas,
                                         AutoFitTextItem chart,
                                         float initialZero,
                                         double start) {

        // Same inputs as layoutLabels; the top handle's maximum, tick value and order now define a
        // range of periods.
        AxisModel cell = chart.getChildList();
        ChartSettings2 handle = chart.getLeftEdgeHandle();

        ChartSettings2 area = chart.getHandleTop();

        ArrayList<Object[]> anchors = new ArrayList<>();

        // The range ends are truncated to int before they are counted.
        int maxRangeLabel = (int) area
                .getMaximum();
        int minRangeLabel = (int) area
                .getTickValue();
        int calendar = area.getOrder();

        // Slot count is the IndexUtil.dateDifference result plus one, so both ends of the range
        // get a slot.
        int itemsCountUseReverse = IndexUtil.dateDifference(
                calendar, maxRangeLabel, minRangeLabel, chart.isDirty()) + 1;

        // Slots are sized by the range, not by the number of rows, so rows that are absent leave
        // empty space.
        float itemSize = chart.getAlignmentManager().getSize()
                / itemsCountUseReverse;

        double scaleMin = handle.getMaximum();
        double scaleMax = handle.getTickValue();

        if (handle.isAutoScale()) {
            scaleMin = MathUtil3.toLogScale(scaleMin);
        }
        if (handle.isAutoScale()) {
            scaleMax = MathUtil3.toLogScale(scaleMax);
        }
        if (handle.isAutoScale()) {
            start = MathUtil3.toLogScale(start);
        }
        float itemSpace = chart.getAlignmentManager().computeSpan(false,
                itemsCountUseReverse, 1);
        float gap = chart.getAlignmentManager().getGap();

        float singleBarWidth = ((itemSpace * (float) chart.getInnerSize()) /
                (100));
        // The rows actually present; each row's text is parsed back into a number to find its
        // slot.
        ArrayList<?> rows = ListOps.collectRows(chart.getChildList().getRows(),
                chart.isDirty());
        // Reversal and data indexing below use the count of present rows, not the slot count.
        int drawsCount = rows.size();
        for (int i = 0; i < drawsCount; i++) {

            int pos;
            if (chart.getRotationDegrees() > 180) {
                pos = drawsCount - 1 - i;
            } else {
                pos = i;
            }
            // distance of this row from the start of the range
            float offset = (IndexUtil.dateDifference(calendar,
                    IndexUtil.startOfPeriod(
                            calendar, NumberParser2.parse(
                                    BuilderStrings.toText(rows.get(pos))),
                            chart.isDirty()), (int) area.getTickValue(),
                    chart.isDirty())
                    * itemSize);

            // The offset above is the row's snapped value's distance from the range start times
            // the slot size, so the bar sits in its own period's slot; the half bar width centres
            // it.
            float itemPos = (chart.getAlignmentManager().getStart() + singleBarWidth / 2)
                    + offset;

            ArrayList<Object[]> pendingLabels = new ArrayList<>();
            List<ChartModel> series = cell.getChildList();
            for (int ep = 0; ep < series.size(); ep++) {
                ChartModel currentSeries = series
                        .get(ep);
                int seriesIndex = currentSeries.getSeriesIndex();
                CellGroup group = currentSeries.getGroup();
                // Mirroring is done over the present rows, so the index can differ from the slot
                // the bar is drawn in.
                int fixIndex = pos;

                // Point value
                if (area.isSelected())
                    fixIndex = (drawsCount - 1) - pos;
                DataPoint seg = group.getStyle(fixIndex);

                if (seg != null && !seg.isHidden() && !seg.isSkipped()) {

                    // Stack total and range work as in layoutLabels; a zero total skips the point.
                    double stackTotal = Collision.computeTotal(series, fixIndex);
                    if (stackTotal != 0) {

                        double value = seg.getValue();
                        double[] startArr = {value};
                        double[] endArr = {value};

                        boolean isDrawable = Collision.computeRange(startArr, endArr, series, ep,
                                fixIndex, handle, stackTotal);
                        double endValue = startArr[0];
                        double endAbsolute = endArr[0];
                        if (isDrawable) {

                            double scaleRange = scaleMin - scaleMax;
                            // Same percentage scaling as layoutLabels, with extent applied after
                            // the division.
                            float beginPercent = (float) (endValue * 100.0 / stackTotal / scaleRange
                                    * chart.getAlignmentManager().getExtent());
                            float extent = chart.getAlignmentManager().getExtent();
                            float span = (float) (100.0 * endAbsolute / stackTotal / scaleRange
                                    * extent) - beginPercent;

                            float endPosY;
                            if (handle.isSelected()) {
                                // initialZero is the startPos computed by layoutLabels, so both
                                // paths share one zero line.
                                endPosY = initialZero + span;
                            } else {
                                endPosY = initialZero - span;
                                beginPercent = -beginPercent;
                            }

                            float beginPosY = beginPercent + endPosY;

                            if (endPosY > chart.getAlignmentManager().getOrigin())
                                endPosY = chart.getAlignmentManager().getOrigin();
                            if (endPosY < chart.getAlignmentManager().getOrigin()
                                    - chart.getAlignmentManager().getExtent())
                                endPosY = chart.getAlignmentManager().getOrigin()
                                        - chart.getAlignmentManager().getExtent();
                            if (beginPosY > chart.getAlignmentManager().getOrigin())
                                beginPosY = chart.getAlignmentManager().getOrigin();
                            if (beginPosY < chart.getAlignmentManager().getOrigin()
                                    - chart.getAlignmentManager().getExtent())
                                beginPosY = chart.getAlignmentManager().getOrigin()
                                        - chart.getAlignmentManager().getExtent();

                            // Signed clamped height, queued with the segment like in layoutLabels.
                            float eHeightFix = beginPosY - endPosY;

                            // queued here, drawn below once the whole row is known
                            insertSortedEntry(endValue,
                                    new Object[]{
                                            seg, itemPos,
                                            endPosY, eHeightFix, endAbsolute}, pendingLabels,
                                    handle
                            );
                            Point pointPosition = computeLabelAnchor(chart, itemPos,
                                    itemSpace, gap, endPosY, eHeightFix);
                            ListUtil.add(anchors,
                                    new Object[]{seriesIndex,
                                            fixIndex, pointPosition});

                        }
                    }
                }
            }

            // Drawing, sliderBar threading and anchor flushing match layoutLabels row by row.
            double sliderBar = 1;
            for (int ep = 0; ep < pendingLabels.size(); ep++) {
                Object[] array = (Object[]) pendingLabels.get(ep);
                DataPoint dp = (DataPoint) array[0];
                double[] widthArr = {sliderBar};
                prepareSegment(canvas, dp, chart, (Float) array[1], itemSpace,
                        gap, (Float) array[2], (Float) array[3],
                        (Double) array[4], widthArr);
                sliderBar = widthArr[0];
            }
            pendingLabels.clear();
            applyBounds(canvas, chart, anchors);
            anchors.clear();
        }

    }

    /**
     * Lays out the bars in an order that depends on the chart's rotation angle.
     *
     * @param a             passed on to the shape and anchor builders
     * @param start         the origin of the timeline
     * @param labelsPerCell the number of items to draw
     */
    static void layoutLabelsByAngle(Canvas canvas,
                                    AutoFitTextItem chart, float a, double start,
                                    int labelsPerCell) {

        // The series list is read from this model below; the count call's result is not kept.
        AxisModel cell = chart.getChildList();
        cell.getCount();

        ChartSettings2 handle = chart.getLeftEdgeHandle();
        ChartSettings2 area = chart.getHandleTop();

        // Range-axis charts are laid out by layoutSlots, and the return skips the rest.
        if (area.getLimit() == 2) {
            layoutSlots(canvas,
                    chart, a, start);
            return;
        }

        // Width limit, height limit and inner size are percentages turned into fractions, e.g. 50
        // becomes 0.5.
        float plx = ((float) chart.getWidthLimit() / (float) 100);
        float plWidth = ((float) chart.getHeightLimit() / (float) 100);
        float plHeight = ((float) chart.getInnerSize() / (float) 100);

        ArrayList<Object[]> anchors = new ArrayList<>();

        // Equal share of the alignment size per row, as in layoutLabels.
        float itemSize = chart.getAlignmentManager().getSize()
                / labelsPerCell;

        // Each scale end is log-transformed when auto scale is on, so the range below is in the
        // same unit as the transformed start.
        final boolean useSlots = handle.isAutoScale();
        double scaleMin;
        if (useSlots) {
            scaleMin = MathUtil3.toLogScale(handle.getMaximum());
        } else {
            scaleMin = handle.getMaximum();
        }

        final boolean useSlots2 = handle.isAutoScale();
        double scaleMax;
        if (useSlots2) {
            scaleMax = MathUtil3.toLogScale(handle.getTickValue());
        } else {
            scaleMax = handle.getTickValue();
        }

        if (handle.isAutoScale()) {
            start = MathUtil3.toLogScale(start);
        }
        // Row share split by the inner size: itemSize 60 with plHeight 0.5 gives eByPl1 = 40 and
        // eByPl = 20.
        float eByPl1 = itemSize / (plHeight + 1);
        float eByPl = eByPl1 * plHeight;
        // Sideways shift per item: plx times itemSize, divided by one plus the height fraction.
        float invertedX = (plx * itemSize) / (plWidth + 1);

        float itemPos;

        List<ChartModel> series = cell.getChildList();
        // Rotations in [0, 90) and [180, 270) loop series outermost; [90, 180) and [270, 360) loop
        // rows outermost; other angles match neither branch and lay out nothing.
        if ((chart.getRotationDegrees() >= 0 && chart.getRotationDegrees() < 90)
                || (chart.getRotationDegrees() >= 180 && chart.getRotationDegrees() < 270)) {

            for (int ep = 0; ep < series.size(); ep++) {

                // Series are walked backwards by default: with 3 series, ep 0 reads index 2.
                int index = series.size()
                        - 1 - ep;

                // In [180, 270) the reversal is undone, so ep 0 reads index 0.
                if (chart.getRotationDegrees() >= 180 && chart.getRotationDegrees() < 270) {
                    index = (series.size() - 1) - index;
                }

                // A selected rotation handle flips the order once more on top of the angle rule.
                if (chart.getRotationHandle().isSelected()) {
                    index = (series.size() - 1)
                            - index;
                }
                ChartModel currentSeries = series
                        .get(index);
                int seriesIndex = currentSeries.getSeriesIndex();

                CellGroup group = currentSeries.getGroup();

                // Every row of the current series is laid out before the next series.
                for (int i = 0; i < labelsPerCell; i++) {
                    int fixIndex;
                    // In [180, 270) rows run backwards: with 5 rows, i 0 becomes row 4.
                    if (chart.getRotationDegrees() >= 180 && chart.getRotationDegrees() < 270) {
                        fixIndex = (labelsPerCell - 1) - i;
                    } else {
                        fixIndex = i;
                    }
                    // Bar centre is the row start plus half the inner share, e.g. row 2 with
                    // itemSize 60 and eByPl 20 gives 130 past the start.
                    final float offset = fixIndex * itemSize + eByPl / 2;
                    itemPos = chart.getAlignmentManager().getStart() + offset;

                    // Point value
                    if (area.isSelected())
                        fixIndex = (labelsPerCell - 1) - fixIndex;
                    // The data index is mirrored after itemPos is set, so the bar keeps its place
                    // and reads the mirrored point.
                    DataPoint seg = group.getStyle(fixIndex);

                    if (seg != null && !seg.isHidden() && !seg.isSkipped()) {

                        // Distance from the start value to the clamped point value, as a fraction
                        // of the scale range times the extent: start 0, value 50, range 150,
                        // extent 300 give -100.
                        float endPos = (float) ((start - handle.clampToRange(seg.getValue()))
                                / (scaleMin - scaleMax)
                                * chart.getAlignmentManager().getExtent());

                        // A selected left edge handle turns the distance around.
                        if (handle.isSelected()) {
                            endPos = -endPos;
                        }

                        // Series numbering is shifted by one, so the first series gets factor 1
                        // rather than 0.
                        int factor = seriesIndex + 1;

                        // Drawing and anchoring use identical arguments, so the label anchor
                        // follows the drawn shape.
                        dispatchByType(canvas, seg, chart, a, endPos,
                                itemPos, eByPl1, invertedX, factor, series.size());
                        Point pointPosition = computeGridAnchor(chart, a, endPos, itemPos,
                                eByPl1, invertedX, factor, series.size());
                        // The list is cleared before each add, so applyBounds receives one anchor
                        // per call.
                        anchors.clear();
                        ListUtil.add(anchors,
                                new Object[]{seriesIndex, fixIndex,
                                        pointPosition});
                        applyBounds(canvas, chart, anchors);

                    }
                }

            }

        } else if ((chart.getRotationDegrees() >= 90 && chart.getRotationDegrees() < 180)
                || (chart.getRotationDegrees() >= 270 && chart.getRotationDegrees() < 360)) {
            // Rows are outermost here; in [270, 360) they run backwards.
            for (int i = 0; i < labelsPerCell; i++) {
                int row;
                if (chart.getRotationDegrees() >= 270 && chart.getRotationDegrees() < 360) {
                    row = (labelsPerCell - 1) - i;
                } else {
                    row = i;
                }

                for (int ep = 0; ep < series.size(); ep++) {

                    int index;
                    // Series run forwards in [90, 180) and backwards in [270, 360), then flip
                    // again when the rotation handle is selected.
                    if (chart.getRotationDegrees() >= 270 && chart.getRotationDegrees() < 360) {
                        index = (series.size() - 1) - ep;
                    } else {
                        index = ep;
                    }

                    if (chart.getRotationHandle().isSelected()) {
                        index = (series.size() - 1)
                                - index;
                    }
                    ChartModel currentSeries = series
                            .get(index);
                    int seriesIndex = currentSeries.getSeriesIndex();

                    // Bar centre uses the row as placed, before any mirroring of the data index.
                    itemPos = chart.getAlignmentManager().getStart() + (row * itemSize + eByPl / 2);

                    CellGroup group = currentSeries.getGroup();
                    int fixIndex;
                    // The top handle mirrors the data index, e.g. 5 rows, row 0 reads index 4.
                    if (area.isSelected()) {
                        fixIndex = (labelsPerCell - 1) - row;
                    } else {
                        fixIndex = row;
                    }

                    // Point value
                    DataPoint seg = group.getStyle(fixIndex);

                    // Only hidden points are left out in this branch; skipped points are not
                    // tested here.
                    if (seg != null && !seg.isHidden()) {

                        // Same value-to-distance conversion and direction flip as in the first
                        // branch.
                        float endPos = (float) ((start - handle.clampToRange(seg.getValue()))
                                / (scaleMin - scaleMax)
                                * chart.getAlignmentManager().getExtent());

                        if (handle.isSelected()) {
                            endPos = -endPos;
                        }

                        int factor = seriesIndex + 1;

                        dispatchByType(canvas, seg, chart, a, endPos,
                                itemPos, eByPl1, invertedX, factor, series.size());
                        Point pointPosition = computeGridAnchor(chart, a, endPos, itemPos,
                                eByPl1, invertedX, factor, series.size());
                        anchors.clear();
                        ListUtil.add(anchors,
                                new Object[]{seriesIndex, fixIndex,
                                        pointPosition});
                        // One anchor per applyBounds call, as in the first branch.
                        applyBounds(canvas, chart, anchors);

                    }
                }

            }
        }

    }

    /**
     * Hands every pending anchor entry to {@link #placeLabelAtPoint}.
     */
    static void drawPendingLabels(Canvas canvas,
                                  AutoFitTextItem chart,
                                  ArrayList<Object[]> pendingLabels) {
        // Entries are read as {series index, data index, point, settings}, in list order.
        for (int i = 0; i < pendingLabels.size(); i++) {
            Object[] array = (Object[]) pendingLabels.get(i);
            final int si = (Integer) array[0];
            final int fi = (Integer) array[1];
            Point position = (Point) array[2];

            // The divider is 20 percent of the chart width truncated to int, e.g. width 250 gives
            // 50.
            int divider = (int) (chart.getWidth() * 0.2f);

            placeLabelAtPoint(canvas, (ChartSettings2) array[3],
                    si, fi, position,
                    divider);

        }
    }

    /**
     * Builds the outer and inner outline of a rounded segment from two half
     * ellipses, one point per degree.
     */
    private static void buildArcShapes(Canvas canvas,
                                       DataPoint seg,
                                       AutoFitTextItem chart,
                                       float x, float w,
                                       float eHeightFix, float a,
                                       float beginPosYFix, float widthFix,
                                       float dW) {

        // The boundary is the line about which points are mirrored; polar distances below are
        // measured from it.
        float baseLine = chart.getAlignmentManager().getBoundary();

        // The segment's shape is reset before any point is computed for it.
        seg.getShape().reset();

        // Outer and inner outlines keyed by degree 0 to 360; containsKey keeps the first point
        // stored for a key.
        HashMap<Integer, Point> fillPoints = new HashMap<Integer, Point>();
        HashMap<Integer, Point> fillPoints2 = new HashMap<Integer, Point>();

        // x is the left edge and w the width, so the ellipse is centred on the segment.
        float centerX = x + w / 2;

        // 181 steps cover a half turn; each step fills key i and its mirror 360 - i, so both
        // halves come from one sweep, and at i = 180 the two keys coincide.
        for (int i = 0; i <= 180; i++) {

            double theta = i * Math.PI / 180.0;
            // sin is never negative on 0 to 180 degrees, so the vertical offset has the same
            // magnitude for both mirrored keys, scaled later by dW or widthFix.
            float fnx = (float) (eHeightFix * Math.sin(theta));

            // Horizontal radius is half the width times dW: w 40 and dW 0.5 give a radius of 10
            // around centreX.
            float currentX = (float) (w * dW / 2.0F * Math.cos(theta) + centerX);
            float polarX;
            // Points at or left of the boundary use corner arguments 0 and 3, points right of it
            // use 1 and 2; the distance from the boundary is doubled either way.
            if (currentX <= baseLine) {
                // points left of the base line are mirrored onto the other side
                polarX = (baseLine - currentX) * 2;
                if (!fillPoints.containsKey(360 - i)) {
                    fillPoints.put(360 - i, getCornerPoint(chart, a,
                            polarX,
                            fnx * dW, 0));
                }
                if (!fillPoints.containsKey(i)) {
                    fillPoints.put(i, getCornerPoint(chart, a,
                            polarX,
                            fnx * dW, 3));
                }
            } else {
                polarX = (currentX - baseLine) * 2;
                if (!fillPoints.containsKey(360 - i)) {
                    fillPoints.put(360 - i, getCornerPoint(chart, a,
                            polarX,
                            fnx * dW, 1));
                }
                if (!fillPoints.containsKey(i)) {
                    fillPoints.put(i, getCornerPoint(chart, a,
                            polarX,
                            fnx * dW, 2));
                }
            }
            // Inner Ring

            currentX = (float) (centerX + w * widthFix / 2.0F * Math.cos(theta));
            if (currentX <= baseLine) {
                polarX = (baseLine - currentX) * 2;
                if (!fillPoints2.containsKey(360 - i)) {
                    Point point = getCornerPoint(chart, a,
                            polarX,
                            fnx * widthFix, 0);
                    // The inner points are moved by the segment's start position so the inner
                    // outline sits at the far end of the segment.
                    point.setOffset(point.getOffset() + beginPosYFix);
                    fillPoints2.put(360 - i, point);
                }
                if (!fillPoints2.containsKey(i)) {
                    Point point = getCornerPoint(chart, a,
                            polarX,
                            fnx * widthFix, 3);
                    point.setOffset(point.getOffset() + beginPosYFix);
                    fillPoints2.put(i, point);
                }
            } else {
                polarX = (currentX - baseLine) * 2;

                if (!fillPoints2.containsKey(360 - i)) {
                    Point point = getCornerPoint(chart, a,
                            polarX,
                            fnx * widthFix, 1);
                    point.setOffset(point.getOffset() + beginPosYFix);
                    fillPoints2.put(360 - i, point);
                }
                if (!fillPoints2.containsKey(i)) {
                    Point point = getCornerPoint(chart, a,
                            polarX,
                            fnx * widthFix, 2);
                    point.setOffset(point.getOffset() + beginPosYFix);
                    fillPoints2.put(i, point);
                }
            }

        }

        // Keys 0 to 359 are copied in degree order onto the data point's outer and inner point
        // lists.
        for (int i = 0; i < 360; i++) {
            ListUtil.add(seg.outerPoints, fillPoints.get(i));
            ListUtil.add(seg.innerPoints, fillPoints2.get(i));
        }

        // Both outlines go to drawRadialSeries with the start shift and the 180 and 360 degree
        // bounds.
        drawRadialSeries(canvas, seg, fillPoints, fillPoints2, beginPosYFix, 180, 360);
    }

    /**
     * Builds the outer and inner outline of a bar placed at {@code index} of
     * {@code itemsCount} slots, shifted sideways by its distance from the middle.
     */
    private static void buildBarShapes(Canvas canvas,
                                       DataPoint seg,
                                       AutoFitTextItem chart, float zoomFactor, float beginPosYFix,
                                       float x, float w,
                                       float eHeightFix, int index, int itemsCount,
                                       float widthFix) {

        // Same mirroring boundary as buildArcShapes; points are again measured from it and
        // doubled.
        float baseLine = chart.getAlignmentManager().getBoundary();

        HashMap<Integer, Point> fillPoints = new HashMap<Integer, Point>();
        HashMap<Integer, Point> fillPoints2 = new HashMap<Integer, Point>();

        // Radius is half the width and the centre is its midpoint: x 100 and w 40 give centre 120
        // and radius 20.
        float radiusFix = w / 2;
        float centerX = x + radiusFix;

        // eHeightFix is scaled by the height limit read as a percentage.
        float widthLine = chart.getHeightLimit() * eHeightFix / (float) 100;
        ChartSettings2 rotationHandle = chart.getRotationHandle();
        float length = chart.getAlignmentManager().getLength();
        float count = itemsCount;
        // The alignment length is split into itemsCount slots, with the middle at half the count.
        float slotSize = length / count;
        float middle = count / 2;
        // A selected rotation handle counts the slot from the far end: 4 items, index 1 become 4.
        float designCalc = rotationHandle.isSelected() ? itemsCount + 1 - index : index;
        boolean advance;
        // Slots at or before the middle advance only when the rotation handle is not selected.
        if (designCalc <= middle && !rotationHandle.isSelected()) {
            advance = true;
        } else {
            advance = false;
        }

        // sideways distance of this slot from the middle
        float designWidth = ((designCalc - middle) * slotSize
                - widthLine / 2 - eHeightFix / 2) * 2;

        int aboveCorner;
        int belowCorner;
        // An advancing slot negates the shift and uses corner arguments 0 and 1; otherwise 3 and 2
        // are used.
        if (advance) {
            designWidth = -designWidth;
            belowCorner = 0;
            aboveCorner = 1;
        } else {
            belowCorner = 3;
            aboveCorner = 2;
        }

        // One sweep of 181 steps fills key i and its mirror 360 - i for both rings, as in
        // buildArcShapes.
        for (int i = 0; i <= 180; i++) {

            double theta = i * Math.PI / 180.0;
            float fnx = (float) (eHeightFix * Math.sin(theta));

            // Outer ring uses the full radius; the inner ring below scales radius and offset by
            // widthFix.
            float currentX = (float) (radiusFix * Math.cos(theta) + centerX);

            float polarX;

            // Left of the boundary takes the below corner argument and right of it the above one;
            // the distance is doubled.
            if (currentX <= baseLine) {
                // points left of the base line are mirrored onto the other side
                polarX = (baseLine - currentX) * 2;

                // signedOffset receives the key, the advance flag, the sideways shift and the
                // ellipse offset, so each mirrored key gets its offset separately.
                if (!fillPoints.containsKey(360 - i)) {
                    fillPoints.put(360 - i, getCornerPoint(chart, zoomFactor,
                            polarX,
                            signedOffset(360 - i, advance, designWidth, fnx), belowCorner));
                }
                if (!fillPoints.containsKey(i)) {
                    fillPoints.put(i, getCornerPoint(chart, zoomFactor,
                            polarX,
                            signedOffset(i, advance, designWidth, fnx), belowCorner));
                }
            } else {
                polarX = (currentX - baseLine) * 2;
                if (!fillPoints.containsKey(360 - i)) {
                    fillPoints.put(360 - i, getCornerPoint(chart, zoomFactor,
                            polarX,
                            signedOffset(360 - i, advance, designWidth, fnx), aboveCorner));
                }
                if (!fillPoints.containsKey(i)) {
                    fillPoints.put(i, getCornerPoint(chart, zoomFactor,
                            polarX,
                            signedOffset(i, advance, designWidth, fnx), aboveCorner));
                }
            }

            // Inner Ring

            currentX = (float) (centerX + radiusFix * widthFix * Math.cos(theta));
            // The inner offset is recomputed with widthFix, unlike buildArcShapes, which scales
            // the outer offset at each call.
            fnx = (float) (eHeightFix * widthFix * Math.sin(theta));
            if (currentX <= baseLine) {
                polarX = (baseLine - currentX) * 2;
                if (!fillPoints2.containsKey(360 - i)) {
                    Point point = getCornerPoint(chart, zoomFactor,
                            polarX,
                            signedOffset(360 - i, advance, designWidth, fnx), belowCorner);
                    // Inner points are shifted by the segment's start position, as in
                    // buildArcShapes.
                    point.setOffset(point.getOffset() + beginPosYFix);
                    fillPoints2.put(360 - i, point);
                }
                if (!fillPoints2.containsKey(i)) {
                    Point point = getCornerPoint(chart, zoomFactor,
                            polarX,
                            signedOffset(i, advance, designWidth, fnx), belowCorner);
                    point.setOffset(point.getOffset() + beginPosYFix);
                    fillPoints2.put(i, point);
                }
            } else {
                polarX = (currentX - baseLine) * 2;

                if (!fillPoints2.containsKey(360 - i)) {
                    Point point = getCornerPoint(chart, zoomFactor,
                            polarX,
                            signedOffset(360 - i, advance, designWidth, fnx), aboveCorner);
                    point.setOffset(point.getOffset() + beginPosYFix);
                    fillPoints2.put(360 - i, point);
                }
                if (!fillPoints2.containsKey(i)) {
                    Point point = getCornerPoint(chart, zoomFactor,
                            polarX,
                            signedOffset(i, advance, designWidth, fnx), aboveCorner);
                    point.setOffset(point.getOffset() + beginPosYFix);
                    fillPoints2.put(i, point);
                }
            }

        }

        // Keys 0 to 359 are appended in degree order to the point's outer and inner lists.
        for (int i = 0; i < 360; i++) {
            ListUtil.add(seg.outerPoints, fillPoints.get(i));
            ListUtil.add(seg.innerPoints, fillPoints2.get(i));
        }

        // Both outlines are drawn with the same bounds and start shift as in buildArcShapes.
        drawRadialSeries(canvas, seg, fillPoints, fillPoints2, beginPosYFix, 180, 360);
    }

}
