/*
 * Lays out and paints horizontal chart bars on a Canvas, either as flat clipped rectangles or as
 * projected 3D boxes and round bars. The flat build methods handle one series at a time. They
 * split the plot height into category slots, size each bar from the series overlap and gap
 * percentages and the value axis span, and paint it through drawBarLabel. They return {series
 * index, category, unclipped Rect, Boolean side} records in the layout drawPendingLabels reads.
 * The 3D draw methods walk every category and series, pass each segment's start and signed width
 * to drawSeriesItem, which picks drawSliceOutline or drawRadialSlice by the series shape, and
 * collect anchor points that drawBarValues labels once all bars are painted. Where segments lie
 * end to end, insertSortedSegment orders a category's segments by end position before any is
 * painted, and painted geometry is written back to each DataPoint through its bounds and its
 * shared upper and lower point lists.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.NumberParser2;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.collections.ListUtil;
import app.chart.common.core.util.MapIterator;
import app.chart.common.core.util.MapUtils;
import app.image.codec.Brush;
import c.b.a.ac.util.PathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rendering helpers for bar chart.
 */
final class ChartBarRenderer {

    /**
     * Computes the label anchor point at the end of a 3D bar.
     */
    private static Point computeBarRect(AutoFitTextItem spec, float x, float recH, float barWidth, float barHeight, float top) {
        // Callers pass the bar's start x as barHeight and its signed pixel width as top, so bottom
        // is the x where the bar ends: a start of 200 and a width of -50 give 150.
        float bottom = top + barHeight;
        // mid, the plot's horizontal centre, splits the projection into a left case and a right
        // case.
        float mid = spec.getPlotArea().getCenterX();

        // The span handed to BarLayout.project is twice the end's distance from mid, and the face
        // depends on side and direction: left of mid it is 0 for a negative width and 3 otherwise,
        // right of mid 1 for a negative width and 2 otherwise. A width of 0 counts as non-negative
        // because start and end coincide.
        Point p0 = (bottom <= mid)
                ? BarLayout.project(spec, x, (mid - bottom) * 2.0F, barWidth, barHeight > bottom ? 0 : 3)
                : BarLayout.project(spec, x, (bottom - mid) * 2.0F, barWidth, barHeight > bottom ? 1 : 2);
        // This second projection, at span 1 and face 0, is used only for its y, which is the
        // vertical reference of the anchor.
        Point p1 = BarLayout.project(spec, x, 1.0F, barWidth, 0);

        // The rotation is read in degrees and converted to radians; barWidth, which carries the
        // depth here, times its sine is an extra lift, so a depth of 20 at 30 degrees adds 10
        // pixels.
        float pxShift = barWidth * (float) Math.sin(spec.getRotation() * 3.141592653589793 / 180.0);
        // The anchor keeps the projected end's x and sits half of recH plus the lift above the
        // reference y: with recH 24 and a lift of 10 it is 17 pixels higher.
        return new Point(p0.getX(), p1.getY() - (recH + pxShift) / 2.0F);
    }

    /**
     * Builds flat rectangles for one series of chart type 7 whose categories are positioned by
     * their normalized values, as buildGroupSegments requests when the category axis reports type
     * 2. Each bar starts where the same-sign values of earlier type-7 series in the group end, so
     * a category's segments sit end to end from zeroPos. Visible bars are painted at once and may
     * be joined by series lines, and the return lists label records for drawn, non-blank points.
     */
    private static ArrayList buildBarSegments(Canvas canvas, AutoFitTextItem spec, PlotSeries model, Bounds bounds, float zeroPos) {
        // Axis group 1 selects the primary category axis, value axis and categories; any other
        // value selects the secondary set.
        final int groupType = model.getAxisGroup();
        AxisModel drawingEnvironment = spec.getAxisModel();
        drawingEnvironment.getCount();
        Axis xAxisScale;
        Axis yAxisScale;
        int seriesCnt;
        ArrayList categoryValues;
        if (groupType == 1) {
            xAxisScale = spec.getCategoryAxis();
            yAxisScale = spec.getValueAxis();
            // The group's type-7 cluster count is the number of bar heights fitted into one
            // category slot below.
            seriesCnt = drawingEnvironment.getClusterCount(1, 7);
            categoryValues = spec.getAxisModel().getCategories();
        } else {
            xAxisScale = spec.getSecondaryCategoryAxis();
            yAxisScale = spec.getSecondaryValueAxis();
            seriesCnt = drawingEnvironment.getClusterCount(2, 7);
            categoryValues = spec.getAxisModel().getSecondaryCategories();
        }
        // The normalized category list decides how many categories are walked and, through each
        // value, where that category sits on the axis.
        ArrayList categoryUnits = ListOps.normalize(categoryValues, spec.getBaseUnit());

        //note that xAxisScale is the axis along the labels
        //and that yAxisScale is the axis along the values
        yAxisScale.getMin();
        yAxisScale.getMax();
        // Overlap and gap width arrive as percentages and become fractions, so an overlap of 50
        // turns into 0.5.
        float overlap = model.getOverlap() / 100.0F;
        float gapWidth = model.getGapWidth() / 100.0F;

        ArrayList areas = new ArrayList<>();
        int categories = categoryUnits.size();

        // The category axis bounds are truncated to int before the steps between them are counted
        // with the axis base unit and the chart's base unit.
        int n = xAxisScale.getBaseUnit();
        int int_lowerBound = (int) xAxisScale.getMin();
        int int_upperBound = (int) xAxisScale.getMax();

        int barsCount;
        // When neither the axis nor the chart reports isCrossBetween, the slot count is the step
        // count between the bounds, lifted to 1 so the division below never divides by zero;
        // otherwise one more slot is added. If the bounds are 4 steps apart, that gives 4 slots in
        // the first case and 5 in the second.
        if (!xAxisScale.isCrossBetween() && !spec.isCrossBetween()) {
            barsCount = IndexUtil.dateDifference(n, int_upperBound, int_lowerBound, spec.getBaseUnit());
            if (barsCount == 0) {
                barsCount = 1;
            }
        } else {
            barsCount = IndexUtil.dateDifference(n, int_upperBound, int_lowerBound, spec.getBaseUnit()) + 1;
        }

        // l is the pixel height of one category slot; a bounds height of 300 over 5 slots gives
        // 60.
        double l = (double) bounds.getHeight() / barsCount;
        ArrayList unitLengths = new ArrayList<>();

        for (int c = 0; c < categories; c++) {
            DataPoint cstyle = model.getPoints().getPoint(c);
            // The bar height solves seriesCnt bars, each overlapping the next by the overlap
            // fraction, plus one gap of gapWidth bar heights, filling one slot. With l 60, two
            // series, overlap 0 and gap 1.5 the divisor is 3.5, each bar is about 17.1 pixels and
            // the gap about 25.7.
            float segmentHeight = (float) (l / (seriesCnt - (seriesCnt - 1) * overlap + gapWidth));
            float overlapSize = segmentHeight * overlap;
            float gapSize = segmentHeight * gapWidth;

            // The category's slot offset counts base-unit steps from the axis minimum to its
            // value, after the value goes through BuilderStrings.valueOf, NumberParser2.toInt and
            // IndexUtil.startOfPeriod; it is then multiplied by l.
            float step = (float) (IndexUtil.dateDifference(n, IndexUtil.startOfPeriod(n, NumberParser2.toInt(BuilderStrings.valueOf(categoryUnits.get(c))), spec.getBaseUnit()), int_lowerBound, spec.getBaseUnit())
                    * l);
            // In the layout without isCrossBetween the bar group moves back by half a slot,
            // matching the smaller slot count chosen above.
            if (!xAxisScale.isCrossBetween() && !spec.isCrossBetween()) {
                step -= (float) (l / 2.0);
            }

            float recY;
            // On a reversed category axis slots count down from the top edge; otherwise they count
            // up from the bottom, so the bar's top is the bottom edge less one bar height and the
            // offset. Half the gap is left before the first bar in both cases.
            if (xAxisScale.isReversed()) {
                recY = bounds.getY() + step + gapSize / 2.0F;
            } else {
                recY = bounds.getY() + bounds.getHeight() - segmentHeight - step - gapSize / 2.0F;
            }

            // The loops below treat the entries of categoryStyles before stack_num as the series
            // stacked ahead of this one, so both calls must use the same group and type list.
            List categoryStyles = drawingEnvironment.getSeriesOfType(groupType, new int[]{7});
            int stack_num = drawingEnvironment.indexOfSeries(model, groupType, new int[]{7});

            // stack_num does not depend on c, so a series missing from the group's type-7 list
            // returns in the first pass with an empty list.
            if (stack_num == -1) {
                return areas;
            }

            //decides which offset to place the bar in
            int outerPos = model.getIndex();
            float barY;
            // Each stack position moves the bar by one bar height less its overlap: with a
            // 17.1-pixel bar, overlap 0 and stack_num 2 that is 34.2 pixels, downwards on a
            // reversed axis and upwards otherwise.
            if (xAxisScale.isReversed()) {
                barY = recY + stack_num * (segmentHeight - overlapSize);
            } else {
                barY = recY - stack_num * (segmentHeight - overlapSize);
            }

            ArrayList segments = new ArrayList<>();
            // A missing point draws nothing, but connectLines still runs with an empty list, which
            // keeps the last drawn bar as the start of the next series line.
            if (cstyle != null) {
                double stack_cell_value = cstyle.getValue();
                double applied_value;

                // applied_value is this value plus the earlier series' values of the same sign at
                // this category: positive ones join a non-negative value, zero and negative ones a
                // negative value. With earlier values 3, -2 and 4, a value of 5 gives 12 and a
                // value of -1 gives -3; missing points are skipped.
                if (stack_cell_value >= 0.0) {
                    applied_value = stack_cell_value;
                    for (int i = 0; i < stack_num; i++) {
                        DataPoint segment_cell = ((PlotSeries) categoryStyles.get(i)).getPoints().getPoint(c);
                        if (segment_cell != null) {
                            double segment_value = segment_cell.getValue();
                            if (segment_value > 0.0) {
                                applied_value += segment_value;
                            }
                        }
                    }
                } else {
                    applied_value = stack_cell_value;
                    for (int i = 0; i < stack_num; i++) {
                        DataPoint segment_cell = ((PlotSeries) categoryStyles.get(i)).getPoints().getPoint(c);
                        if (segment_cell != null) {
                            double segment_value = segment_cell.getValue();
                            if (segment_value <= 0.0) {
                                applied_value += segment_value;
                            }
                        }
                    }
                }
                // w scales the absolute value and leftDispatch the absolute stack end by bounds
                // width over the axis span. On an axis from 0 to 20 with width 400, a value of 5
                // and a stack end of 12 give w 100 and leftDispatch 240.
                float w = (float) (Math.abs(stack_cell_value) / (yAxisScale.getMax() - yAxisScale.getMin()) * bounds.getWidth());
                float leftDispatch = (float) (Math.abs(applied_value) / (yAxisScale.getMax() - yAxisScale.getMin()) * bounds.getWidth());
                // A zero width is not painted, but its label record can still be added below.
                boolean isZero = w == 0.0F;

                LabelConfig lp = model.getDataLabels();
                // The label anchor starts at zeroPos, vertically at the bar's centre.
                Point point = new Point(zeroPos, barY + segmentHeight / 2.0F);
                float labelOffsetX;
                float labelOffsetY;

                if (lp != null) {
                    int alignment = lp.getValueType();

                    double offsetX = 0.0d;
                    double offsetY = 0.0d;

                    // Value type 0 reads per-point offsets from the plus and minus lists, using 0
                    // past their end; type 1 uses one fixed value for both directions; type 2
                    // takes that value as a percentage of this point's value, so 10 with a value
                    // of 50 gives 5. Any other type leaves both offsets at 0.
                    switch (alignment) {
                        case 0:
                            offsetX = lp.getPlusValues().size() > c ? lp.toValue(lp.getPlusValues().get(c)) : 0.0d;
                            offsetY = lp.getMinusValues().size() > c ? lp.toValue(lp.getMinusValues().get(c)) : 0.0d;
                            break;
                        case 1:
                            offsetX = lp.getValue();
                            offsetY = offsetX;
                            break;
                        case 2:
                            offsetX = lp.getValue() * stack_cell_value / 100.0;
                            offsetY = offsetX;
                            break;
                    }

                    // Offsets are turned from axis units into pixels with the same scale as w.
                    labelOffsetX = (float) offsetX / (float) (yAxisScale.getMax() - yAxisScale.getMin()) * bounds.getWidth();
                    labelOffsetY = (float) offsetY / (float) (yAxisScale.getMax() - yAxisScale.getMin()) * bounds.getWidth();
                    // The anchor moves to the end of the stack: right for a positive value on a
                    // normal axis or a non-positive value on a reversed one, left otherwise.
                    if (!yAxisScale.isReversed() ? !(stack_cell_value <= 0.0) : stack_cell_value <= 0.0) {
                        point.setX(point.getX() + leftDispatch);
                    } else {
                        point.setX(point.getX() - leftDispatch);
                    }
                } else {
                    labelOffsetX = 0.0F;
                    labelOffsetY = 0.0F;
                }

                // The label is placed from the unclipped geometry, before the bar rectangle is
                // built and clipped.
                if (lp != null) {
                    lp.place(point, labelOffsetX, labelOffsetY);
                }

                float left;
                // On the left-hand side (negative values on a normal axis, non-negative ones on a
                // reversed axis) the stack end is the left edge at zeroPos - leftDispatch;
                // otherwise the stack end is the right edge and the bar starts w before it. With
                // zeroPos 100, leftDispatch 240 and w 100 the right-hand bar spans 240 to 340.
                if (!yAxisScale.isReversed() ? !(stack_cell_value >= 0.0) : stack_cell_value >= 0.0) {
                    left = zeroPos - leftDispatch;
                } else {
                    left = zeroPos + leftDispatch - w;
                }
                Rect rect = new Rect(left, barY, w, segmentHeight);
                // the uncut rectangle is kept for the label placement
                Rect original = new Rect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());

                // Vertical clipping trims the part above the top edge and moves the bar to it, and
                // cuts a bar that reaches more than one pixel below the bottom back to the bottom
                // edge.
                if (rect.getY() < bounds.getY()) {
                    rect.setHeight(rect.getHeight() - (bounds.getY() - rect.getY()));
                    rect.setY(bounds.getY());
                }
                if (rect.getBottom() > bounds.getBottom() + 1) {
                    rect.setHeight(rect.getHeight() - (rect.getBottom() - bounds.getBottom()));
                }
                // Bars wholly left or right of the bounds are skipped. For the rest, an overhang
                // on the left is trimmed, and only when there is none is an overhang on the right
                // trimmed.
                if (rect.getRight() >= bounds.getX() && rect.getLeft() <= bounds.getRight()) {
                    if (rect.getX() < bounds.getX()) {
                        rect.setWidth(rect.getWidth() - (bounds.getX() - rect.getX()));
                        rect.setX(bounds.getX());
                    } else if (rect.getRight() > bounds.getRight()) {
                        rect.setWidth(rect.getWidth() - (rect.getRight() - bounds.getRight()));
                    }
                    // Bars left with under about a third of their height are dropped: with a
                    // 16-pixel bar the clipped height must reach 4, since 4 + 1 >= 15 / 3.
                    if (rect.getHeight() + 1.0F >= (segmentHeight - 1.0F) / 3.0F) {
                        if (!isZero) {
                            drawBarLabel(canvas, cstyle, rect, spec.getColorScheme(model.getPaletteIndex()).getColor(outerPos), zeroPos, yAxisScale);
                        }
                        Object[] segment = new Object[4];
                        // isPosLabel is true when the unclipped bar's centre is at or right of
                        // zeroPos, unless the value is zero on a reversed value axis; placeLabel
                        // reads it to choose the label's side.
                        boolean isPosLabel = !(original.getX() + original.getWidth() / 2.0F < zeroPos || stack_cell_value == 0.0 && yAxisScale.isReversed());
                        segment[0] = outerPos;
                        segment[1] = c;
                        segment[2] = original;
                        segment[3] = isPosLabel;
                        // Blank points are still painted but produce no label record.
                        if (!cstyle.isBlank()) {
                            ListUtil.add(areas, (Object) segment);
                        }

                        // For series lines the clipped rectangle and its side flag are queued as a
                        // pair, the layout connectLines reads.
                        if (model.hasSeriesLines()) {
                            ListUtil.add(segments, rect);
                            ListUtil.add(segments, Boolean.valueOf(isPosLabel));
                        }
                    }
                }
            }
            // connectLines can replace the list through the one-element array, so unitLengths
            // carries this category's bar into the next pass whenever one was queued.
            ArrayList[] lists = {unitLengths};
            connectLines(canvas, model, lists, segments);
            unitLengths = lists[0];
        }
        return areas;
    }

    /**
     * Builds flat rectangles for one type-6 series whose categories are positioned by their
     * normalized values, as buildClusterSegments requests when the category axis reports type 2.
     * Series sit side by side in each slot, and each bar runs from zeroPos over the distance
     * between refSeriesValue and the point's value. Missing and blank points are skipped, and the
     * return lists a label record for each drawn bar.
     */
    private static ArrayList buildStackedSegments(Canvas canvas, AutoFitTextItem spec, PlotSeries model, Bounds bounds, float zeroPos, double refSeriesValue) {
        final int groupType = model.getAxisGroup();
        spec.getAxisModel().getCount();
        AxisModel drawingEnvironment = spec.getAxisModel();
        Axis xAxisScale;
        Axis yAxisScale;
        int seriesCnt;
        ArrayList categoryValues;
        if (groupType == 1) {
            xAxisScale = spec.getCategoryAxis();
            yAxisScale = spec.getValueAxis();
            seriesCnt = drawingEnvironment.getClusterCount(1, 6);
            categoryValues = spec.getAxisModel().getCategories();
        } else {
            xAxisScale = spec.getSecondaryCategoryAxis();
            yAxisScale = spec.getSecondaryValueAxis();
            seriesCnt = drawingEnvironment.getClusterCount(2, 6);
            categoryValues = spec.getAxisModel().getSecondaryCategories();
        }
        ArrayList categoryUnits = ListOps.normalize(categoryValues, spec.getBaseUnit());

        // On a logarithmic value axis the axis bounds, major unit and reference value are taken as
        // log10; on a linear axis they are used unchanged.
        double xAxisMax = yAxisScale.isLogarithmic() ? MathUtil3.log10(yAxisScale.getMax()) : yAxisScale.getMax();
        double xAxisMin = yAxisScale.isLogarithmic() ? MathUtil3.log10(yAxisScale.getMin()) : yAxisScale.getMin();
        double xAxisRange = yAxisScale.isLogarithmic() ? MathUtil3.log10(yAxisScale.getMajorUnit()) : yAxisScale.getMajorUnit();
        double refValue = yAxisScale.isLogarithmic() ? MathUtil3.log10(refSeriesValue) : refSeriesValue;

        float overlap = model.getOverlap() / 100.0F;
        float gapWidth = model.getGapWidth() / 100.0F;
        ArrayList areas = new ArrayList<>();
        int categories = categoryUnits.size();

        int n = xAxisScale.getBaseUnit();
        int int_lowerBound = (int) xAxisScale.getMin();
        int int_upperBound = (int) xAxisScale.getMax();

        // The slot count follows the same rule as in buildBarSegments, including the minimum of
        // one slot.
        int barsCount;
        if (!xAxisScale.isCrossBetween() && !spec.isCrossBetween()) {
            barsCount = IndexUtil.dateDifference(n, int_upperBound, int_lowerBound, spec.getBaseUnit());
            if (barsCount == 0) {
                barsCount = 1;
            }
        } else {
            barsCount = IndexUtil.dateDifference(n, int_upperBound, int_lowerBound, spec.getBaseUnit()) + 1;
        }

        double l = (double) bounds.getHeight() / barsCount;

        for (int c = 0; c < categories; c++) {
            DataPoint cell = model.getPoints().getPoint(c);
            // Bar height comes from the slot height as in buildBarSegments; recH is the overlapped
            // part of a bar and nonSpacing the gap, both in pixels.
            float segmentWidth = (float) (l / (seriesCnt - (seriesCnt - 1) * overlap + gapWidth));
            float recH = segmentWidth * overlap;
            float nonSpacing = segmentWidth * gapWidth;

            float step = (float) (IndexUtil.dateDifference(n, IndexUtil.startOfPeriod(n, NumberParser2.toInt(BuilderStrings.valueOf(categoryUnits.get(c))), spec.getBaseUnit()), int_lowerBound, spec.getBaseUnit())
                    * l);
            if (!xAxisScale.isCrossBetween() && !spec.isCrossBetween()) {
                step -= (float) (l / 2.0);
            }

            float recY;
            if (xAxisScale.isReversed()) {
                recY = bounds.getY() + step + nonSpacing / 2.0F;
            } else {
                recY = bounds.getY() + bounds.getHeight() - segmentWidth - step - nonSpacing / 2.0F;
            }

            // q is this series' position among the group's type-6 series and picks its
            // side-by-side slot.
            int q = drawingEnvironment.indexOfSeries(model, groupType, new int[]{6});

            //decides which offset to place the bar in
            int outerPos = model.getIndex();
            boolean reversed = xAxisScale.isReversed();
            // Neighbouring bars are one bar height less the overlap apart: with a 20-pixel bar,
            // overlap 0.25 and q 2 the shift is 30 pixels.
            float shift = q * (segmentWidth - recH);
            float barY;
            if (reversed) {
                barY = recY + shift;
            } else {
                barY = recY - shift;
            }

            // Missing and blank points produce neither a bar nor a label record.
            if (cell != null && !cell.isBlank()) {
                double stack_cell_value = cell.getValue();
                double valueRange = xAxisMax - xAxisMin;

                // w is signed: positive when the value is below refValue and negative above it.
                // With refValue 0, a span of 100, a width of 500 and a value of 20, w is -100.
                float w = (float) (bounds.getWidth() * ((refValue - stack_cell_value) / valueRange));
                // bars thinner than a pixel are widened to one pixel unless negligible
                if (w < 0.0F && w > -1.0F) {
                    // A width under 0.1 pixel becomes 0 only when the major unit exceeds the
                    // value's magnitude by more than 1E08 (1E07 on the positive side); every other
                    // sub-pixel width becomes exactly one pixel with its sign kept.
                    if (Math.abs(w) < 0.1 && xAxisRange / Math.abs(stack_cell_value) > 1E08) {
                        w = 0.0F;
                    } else {
                        w = -1.0F;
                    }
                }
                if (w > 0.0F && w < 1.0F) {
                    if (Math.abs(w) < 0.1 && xAxisRange / Math.abs(stack_cell_value) > 1E07) {
                        w = 0.0F;
                    } else {
                        w = 1.0F;
                    }
                }

                // The zero test comes after the rounding above, so a width set to 0 there paints
                // nothing.
                boolean isZero = w == 0.0F;

                float labelOffsetX;
                float labelOffsetY;

                LabelConfig lp = model.getDataLabels();
                // The anchor again starts at zeroPos and the bar's vertical centre.
                Point point = new Point(zeroPos, segmentWidth / 2.0F + barY);

                if (lp != null) {
                    int alignment = lp.getValueType();
                    double offsetX = 0.0d;
                    double offsetY = 0.0d;

                    // The offset rules match buildBarSegments; here they are scaled by valueRange,
                    // which is in log10 units on a logarithmic axis.
                    switch (alignment) {
                        case 0:
                            offsetX = lp.getPlusValues().size() > c ? lp.toValue(lp.getPlusValues().get(c)) : 0.0d;
                            offsetY = lp.getMinusValues().size() > c ? lp.toValue(lp.getMinusValues().get(c)) : 0.0d;
                            break;
                        case 1:
                            offsetX = lp.getValue();
                            offsetY = offsetX;
                            break;
                        case 2:
                            offsetX = lp.getValue() * stack_cell_value / 100.0;
                            offsetY = offsetX;
                            break;
                    }
                    float range = (float) valueRange;
                    labelOffsetX = (float) offsetX / range * bounds.getWidth();
                    labelOffsetY = (float) offsetY / range * bounds.getWidth();

                    // Moving by -w on a normal axis is outward, because w is negative for values
                    // above refValue; a reversed axis moves by +w.
                    if (!yAxisScale.isReversed()) {
                        point.setX(point.getX() - w);
                    } else {
                        point.setX(point.getX() + w);
                    }
                } else {
                    labelOffsetX = 0.0F;
                    labelOffsetY = 0.0F;
                }
                if (lp != null) {
                    lp.place(point, labelOffsetX, labelOffsetY);
                }

                float left;
                // The signed w becomes a positive width. On a normal axis a negative w starts the
                // bar at zeroPos and extends it right, and a positive w ends it at zeroPos; a
                // reversed axis mirrors this. With w -100 and zeroPos 50 the bar spans 50 to 150.
                if (!yAxisScale.isReversed()) {
                    if (w < 0.0F) {
                        w = -w;
                        left = zeroPos;
                    } else {
                        left = zeroPos - w;
                    }
                } else if (!(w < 0.0F)) {
                    left = zeroPos;
                } else {
                    w = -w;
                    left = zeroPos - w;
                }

                Rect rect = new Rect(left, barY, w, segmentWidth);
                Rect original = new Rect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());

                // Clipping and the one-third visibility rule follow buildBarSegments.
                if (rect.getY() < bounds.getY()) {
                    rect.setHeight(rect.getHeight() - (bounds.getY() - rect.getY()));
                    rect.setY(bounds.getY());
                }
                if (rect.getBottom() > bounds.getBottom() + 1) {
                    rect.setHeight(rect.getHeight() - (rect.getBottom() - bounds.getBottom()));
                }

                if (rect.getRight() >= bounds.getX() && rect.getLeft() <= bounds.getRight()) {
                    if (rect.getX() < bounds.getX()) {
                        rect.setWidth(rect.getWidth() - (bounds.getX() - rect.getX()));
                        rect.setX(bounds.getX());
                    } else if (rect.getRight() > bounds.getRight()) {
                        rect.setWidth(rect.getWidth() - (rect.getRight() - bounds.getRight()));
                    }

                    if (rect.getHeight() + 1.0F >= (segmentWidth - 1.0F) / 3.0F) {
                        if (!isZero) {
                            drawBarLabel(canvas, cell, rect, spec.getColorScheme(model.getPaletteIndex()).getColor(outerPos), zeroPos, yAxisScale);
                        }

                        Object[] segment = new Object[4];
                        // The side flag tests the unclipped bar's left edge here: true when the
                        // bar starts at or right of zeroPos, unless the value is zero on a
                        // reversed axis.
                        boolean isPosLabel = !(original.getX() < zeroPos) && (stack_cell_value != 0.0 || !yAxisScale.isReversed());
                        segment[0] = outerPos;
                        segment[1] = c;
                        segment[2] = original;
                        segment[3] = isPosLabel;
                        // Blank points were filtered out earlier, so every drawn bar gets a
                        // record.
                        ListUtil.add(areas, (Object) segment);
                    }
                }
            }
        }
        return areas;
    }

    /**
     * Builds flat rectangles for one type-6 series by category index, with categories as the
     * caller's slot count. A category axis of type 2 is handed to buildStackedSegments instead.
     * Each bar runs from zeroPos over the signed distance between refSeriesValue and its value,
     * with series side by side, and the return lists label records for drawn bars.
     */
    static ArrayList buildClusterSegments(Canvas canvas, AutoFitTextItem spec, PlotSeries model, Bounds bounds, float zeroPos, double refSeriesValue, int categories) {
        final int groupType = model.getAxisGroup();

        AxisModel drawingEnvironment = spec.getAxisModel();
        drawingEnvironment.getCount();

        Axis yAxisScale;
        int seriesCount;
        Axis xAxisScale;

        if (groupType == 1) {
            xAxisScale = spec.getCategoryAxis();
            yAxisScale = spec.getValueAxis();
            seriesCount = drawingEnvironment.getClusterCount(1, 6);
        } else {
            xAxisScale = spec.getSecondaryCategoryAxis();
            yAxisScale = spec.getSecondaryValueAxis();
            seriesCount = drawingEnvironment.getClusterCount(2, 6);
        }

        // The type-2 path does not receive the categories argument and counts slots from the axis
        // bounds instead.
        if (xAxisScale.getAxisType() == 2) {
            return buildStackedSegments(canvas, spec, model, bounds, zeroPos, refSeriesValue);
        }

        // Log10 conversion as in buildStackedSegments.
        double xAxisMax = yAxisScale.isLogarithmic() ? MathUtil3.log10(yAxisScale.getMax()) : yAxisScale.getMax();
        double xAxisMin = yAxisScale.isLogarithmic() ? MathUtil3.log10(yAxisScale.getMin()) : yAxisScale.getMin();
        double xAxisRange = yAxisScale.isLogarithmic() ? MathUtil3.log10(yAxisScale.getMajorUnit()) : yAxisScale.getMajorUnit();
        double refValue = yAxisScale.isLogarithmic() ? MathUtil3.log10(refSeriesValue) : refSeriesValue;

        // recH and nonSpacing hold the overlap and gap fractions here, not pixel sizes.
        float recH = model.getOverlap() / 100.0F;
        float nonSpacing = model.getGapWidth() / 100.0F;

        ArrayList areas = new ArrayList<>();

        // Without isCrossBetween there is one slot fewer than categories, never under one: 5
        // categories give 4 slots and 1 keeps 1.
        if (!xAxisScale.isCrossBetween() && !spec.isCrossBetween()) {
            categories--;
            if (categories == 0) {
                categories = 1;
            }
        }

        // l is the slot height in pixels for the adjusted count.
        double l = (double) bounds.getHeight() / categories;
        int stack_num = drawingEnvironment.indexOfSeries(model, groupType, new int[]{6});

        int outerPos = model.getIndex();

        CellGroup blockStyles = model.getPoints();
        // The loop walks the series' own point count, which can differ from categories.
        for (int c = 0; c < blockStyles.getCount(); c++) {
            DataPoint cell = blockStyles.getPoint(c);

            float imgHeight = (float) l;
            float segmentHeight = imgHeight / (seriesCount - (seriesCount - 1) * recH + nonSpacing);
            // unitHeight is the bar's offset from the starting edge: c slots, half the gap and
            // stack_num side-by-side steps. With l 60, a 17.1-pixel bar, gap 1.5, overlap 0,
            // stack_num 1 and c 2 it is 120 + 12.9 + 17.1 = 150.
            float unitHeight = imgHeight * c + segmentHeight * nonSpacing / 2.0F + stack_num * (segmentHeight - segmentHeight * recH);

            // The half-slot shift centres category c's bar group on c * l rather than on the
            // middle of its slot.
            if (!xAxisScale.isCrossBetween() && !spec.isCrossBetween()) {
                unitHeight -= (float) (l / 2.0);
            }

            float recY;
            // Measured from the bottom edge, the bar's top also subtracts its height; a reversed
            // axis measures from the top edge.
            if (!xAxisScale.isReversed()) {
                recY = bounds.getY() + bounds.getHeight() - unitHeight - segmentHeight;
            } else {
                recY = bounds.getY() + unitHeight;
            }

            if (cell != null && !cell.isBlank()) {
                double stack_cell_value = cell.getValue();
                double valueRange = xAxisMax - xAxisMin;

                // Signed width and sub-pixel rounding as in buildStackedSegments.
                float w = (float) (bounds.getWidth() * ((refValue - stack_cell_value) / valueRange));
                // bars thinner than a pixel are widened to one pixel unless negligible
                if (w < 0.0F && w > -1.0F) {
                    if (Math.abs(w) < 0.1 && xAxisRange / Math.abs(stack_cell_value) > 1E08) {
                        w = 0.0F;
                    } else {
                        w = -1.0F;
                    }
                }
                if (w > 0.0F && w < 1.0F) {
                    if (Math.abs(w) < 0.1 && xAxisRange / Math.abs(stack_cell_value) > 1E07) {
                        w = 0.0F;
                    } else {
                        w = 1.0F;
                    }
                }
                boolean isZero = w == 0.0F;

                // -- place label --
                float labelOffsetX;
                float labelOffsetY;
                LabelConfig lp = model.getDataLabels();
                // Label anchor at zeroPos and the bar's vertical centre, moved outward by w below.
                Point point = new Point(zeroPos, segmentHeight / 2.0F + recY);

                if (lp != null) {
                    int alignment = lp.getValueType();

                    double offsetX = 0.0d;
                    double offsetY = 0.0d;

                    switch (alignment) {
                        case 0:
                            offsetX = lp.getPlusValues().size() > c ? lp.toValue(lp.getPlusValues().get(c)) : 0.0d;
                            offsetY = lp.getMinusValues().size() > c ? lp.toValue(lp.getMinusValues().get(c)) : 0.0d;
                            break;
                        case 1:
                            offsetX = lp.getValue();
                            offsetY = offsetX;
                            break;
                        case 2:
                            offsetX = lp.getValue() * stack_cell_value / 100.0;
                            offsetY = offsetX;
                            break;
                    }
                    float range = (float) valueRange;
                    labelOffsetX = (float) offsetX / range * bounds.getWidth();
                    labelOffsetY = (float) offsetY / range * bounds.getWidth();
                    if (!yAxisScale.isReversed()) {
                        point.setX(point.getX() - w);
                    } else {
                        point.setX(point.getX() + w);
                    }
                } else {
                    labelOffsetY = 0.0F;
                    labelOffsetX = 0.0F;
                }
                if (lp != null) {
                    lp.place(point, labelOffsetX, labelOffsetY);
                }

                float top;
                // top receives the bar's left x; the branches give the same placement as in
                // buildStackedSegments, written in the opposite order.
                if (yAxisScale.isReversed()) {
                    if (w < 0.0F) {
                        w = -w;
                        top = zeroPos - w;
                    } else {
                        top = zeroPos;
                    }
                } else if (!(w < 0.0F)) {
                    top = zeroPos - w;
                } else {
                    w = -w;
                    top = zeroPos;
                }
                Rect rect = new Rect(top, recY, w, segmentHeight);
                Rect original = new Rect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());

                // Here horizontal overhang is trimmed unconditionally and the overlap test is
                // vertical: bars wholly above or below the bounds are skipped, otherwise the top
                // overhang, or failing that the bottom one, is trimmed.
                if (rect.getX() < bounds.getX()) {
                    rect.setWidth(rect.getWidth() - (bounds.getX() - rect.getX()));
                    rect.setX(bounds.getX());
                }
                if (rect.getRight() > bounds.getRight() + 1) {
                    rect.setWidth(rect.getWidth() - (rect.getRight() - bounds.getRight()));
                }

                if (rect.getBottom() >= bounds.getY() && rect.getY() <= bounds.getBottom()) {
                    if (rect.getY() < bounds.getY()) {
                        rect.setHeight(rect.getHeight() - (bounds.getY() - rect.getY()));
                        rect.setY(bounds.getY());
                    } else if (rect.getBottom() > bounds.getBottom()) {
                        rect.setHeight(rect.getHeight() - (rect.getBottom() - bounds.getBottom()));
                    }
                    // Same one-third visibility rule on the clipped height.
                    if (rect.getHeight() + 1.0F >= (segmentHeight - 1.0F) / 3.0F) {
                        if (!isZero) {
                            drawBarLabel(canvas, cell, rect, spec.getColorScheme(model.getPaletteIndex()).getColor(outerPos), zeroPos, yAxisScale);
                        }
                        Object[] segment = new Object[4];
                        // Left-edge side test as in buildStackedSegments.
                        boolean isPosLabel = !(original.getX() < zeroPos) && (stack_cell_value != 0.0 || !yAxisScale.isReversed());
                        segment[0] = outerPos;
                        segment[1] = c;
                        segment[2] = original;
                        segment[3] = isPosLabel;

                        ListUtil.add(areas, (Object) segment);
                    }
                }
            }
        }
        return areas;
    }

    /**
     * Builds flat rectangles for one type-7 series by category index, each bar stacked on the
     * same-sign values of the group's earlier type-7 series. It works out zeroPos from the value
     * axis bounds and passes it to buildBarSegments when the category axis reports type 2. Series
     * lines between consecutive categories are drawn as bars are built, and label records for
     * drawn non-blank points are returned.
     */
    static ArrayList buildGroupSegments(Canvas canvas, AutoFitTextItem spec, PlotSeries model, Bounds bounds, int categories) {
        final int seriesType = model.getAxisGroup();
        AxisModel drawingEnvironment = spec.getAxisModel();
        drawingEnvironment.getCount();
        Axis yAxisScale;
        int seriesCount;
        Axis xAxisScale;
        if (seriesType == 1) {
            xAxisScale = spec.getCategoryAxis();
            yAxisScale = spec.getValueAxis();
            seriesCount = drawingEnvironment.getClusterCount(1, 7);
        } else {
            xAxisScale = spec.getSecondaryCategoryAxis();
            yAxisScale = spec.getSecondaryValueAxis();
            seriesCount = drawingEnvironment.getClusterCount(2, 7);
        }

        // x_zero is where value 0 falls: max / (max - min) of the width in from the right edge on
        // a normal axis, or from the left on a reversed one. With an axis from -10 to 30 and width
        // 400 that is 300 pixels, so zero lies 100 pixels right of the left edge on a normal axis.
        float x_zero = yAxisScale.isReversed()
                ? bounds.getX() + (float) yAxisScale.getMax() / (float) (yAxisScale.getMax() - yAxisScale.getMin()) * bounds.getWidth()
                : bounds.getRight() - (float) yAxisScale.getMax() / (float) (yAxisScale.getMax() - yAxisScale.getMin()) * bounds.getWidth();

        if (xAxisScale.getAxisType() == 2) {
            return buildBarSegments(canvas, spec, model, bounds, x_zero);
        }

        yAxisScale.getMin();
        yAxisScale.getMax();

        float recH = model.getOverlap() / 100.0F;
        float nonSpacing = model.getGapWidth() / 100.0F;

        ArrayList areas = new ArrayList<>();

        // One slot fewer than categories without isCrossBetween, never under one, as in
        // buildClusterSegments.
        if (!xAxisScale.isCrossBetween() && !spec.isCrossBetween()) {
            categories--;
            if (categories == 0) {
                categories = 1;
            }
        }

        double l = (double) bounds.getHeight() / categories;
        //one stack per bar group
        List categoryStyles = drawingEnvironment.getSeriesOfType(seriesType, new int[]{7});
        // stack_num is this series' position in categoryStyles; the loops below sum the entries
        // ahead of it.
        int stack_num = drawingEnvironment.indexOfSeries(model, seriesType, new int[]{7});

        // A series missing from the group's type-7 list yields an empty result before anything is
        // drawn.
        if (stack_num == -1) {
            return areas;
        }

        int seriesIndex = model.getIndex();

        CellGroup blockStyles1 = model.getPoints();
        ArrayList unitLengths = new ArrayList<>();
        for (int c = 0; c < blockStyles1.getCount(); c++) {
            DataPoint cell = blockStyles1.getPoint(c);

            float imgHeight = (float) l;
            float segmentHeight = imgHeight / (seriesCount - (seriesCount - 1) * recH + nonSpacing);
            // Offset from the starting edge: c slots, half the gap and stack_num side-by-side
            // steps, as in buildClusterSegments.
            float unitHeight = imgHeight * c + segmentHeight * nonSpacing / 2.0F + stack_num * (segmentHeight - segmentHeight * recH);
            if (!xAxisScale.isCrossBetween() && !spec.isCrossBetween()) {
                unitHeight -= (float) (l / 2.0);
            }

            float recY;
            if (!xAxisScale.isReversed()) {
                recY = bounds.getY() + bounds.getHeight() - unitHeight - segmentHeight;
            } else {
                recY = bounds.getY() + unitHeight;
            }

            ArrayList segments = new ArrayList<>();
            // A missing point still lets connectLines run with an empty list, so the previous bar
            // stays the start of the series line.
            if (cell != null) {
                double stack_cell_value = cell.getValue();
                double applied_value;

                // Same-sign running total of the earlier series, as traced in buildBarSegments.
                if (stack_cell_value >= 0.0) {
                    applied_value = stack_cell_value;
                    for (int i = 0; i < stack_num; i++) {
                        DataPoint segment_cell = ((PlotSeries) categoryStyles.get(i)).getPoints().getPoint(c);
                        if (segment_cell != null) {
                            double segment_value = segment_cell.getValue();
                            if (segment_value > 0.0) {
                                applied_value += segment_value;
                            }
                        }
                    }
                } else {
                    applied_value = stack_cell_value;
                    for (int i = 0; i < stack_num; i++) {
                        DataPoint segment_cell = ((PlotSeries) categoryStyles.get(i)).getPoints().getPoint(c);
                        if (segment_cell != null) {
                            double segment_value = segment_cell.getValue();
                            if (segment_value <= 0.0) {
                                applied_value += segment_value;
                            }
                        }
                    }
                }

                // w and leftDispatch convert the value and the stack end to pixels over the plain
                // axis span; no log10 conversion is made here.
                float w = (float) (Math.abs(stack_cell_value) / (yAxisScale.getMax() - yAxisScale.getMin()) * bounds.getWidth());
                float leftDispatch = (float) (Math.abs(applied_value) / (yAxisScale.getMax() - yAxisScale.getMin()) * bounds.getWidth());
                boolean isZero = w == 0.0F;

                //place label
                LabelConfig lp = model.getDataLabels();
                Point point = new Point(x_zero, recY + segmentHeight / 2.0F);
                float labelOffsetX;
                float labelOffsetY;

                if (lp != null) {
                    int alignment = lp.getValueType();

                    double offsetX = 0.0d;
                    double offsetY = 0.0d;

                    switch (alignment) {
                        case 0:
                            offsetX = lp.getPlusValues().size() > c ? lp.toValue(lp.getPlusValues().get(c)) : 0.0d;
                            offsetY = lp.getMinusValues().size() > c ? lp.toValue(lp.getMinusValues().get(c)) : 0.0d;
                            break;
                        case 1:
                            offsetX = lp.getValue();
                            offsetY = offsetX;
                            break;
                        case 2:
                            offsetX = lp.getValue() * stack_cell_value / 100.0;
                            offsetY = offsetX;
                            break;
                    }
                    // Offsets go to pixels with the same scale as w.
                    float offsetXf = (float) offsetX;
                    double axisMax = yAxisScale.getMax();
                    double axisMin = yAxisScale.getMin();
                    labelOffsetX = bounds.getWidth() * (offsetXf / (float) (axisMax - axisMin));
                    labelOffsetY = (float) offsetY / (float) (yAxisScale.getMax() - yAxisScale.getMin()) * bounds.getWidth();
                    // The anchor moves to the stack end: right for positive values on a normal
                    // axis or non-positive ones on a reversed axis.
                    if (!yAxisScale.isReversed() ? !(stack_cell_value <= 0.0) : stack_cell_value <= 0.0) {
                        point.setX(point.getX() + leftDispatch);
                    } else {
                        point.setX(point.getX() - leftDispatch);
                    }
                } else {
                    labelOffsetX = 0.0F;
                    labelOffsetY = 0.0F;
                }
                if (lp != null) {
                    lp.place(point, labelOffsetX, labelOffsetY);
                }

                float left;
                // The left edge is the stack end on the left-hand side, or the stack end less w
                // otherwise, as traced in buildBarSegments.
                if (!yAxisScale.isReversed() ? !(stack_cell_value >= 0.0) : stack_cell_value >= 0.0) {
                    left = x_zero - leftDispatch;
                } else {
                    left = leftDispatch + x_zero - w;
                }

                Rect rect = new Rect(left, recY, w, segmentHeight);
                Rect original = new Rect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());

                // Horizontal trimming first and a vertical overlap test, as in
                // buildClusterSegments.
                if (rect.getX() < bounds.getX()) {
                    rect.setWidth(rect.getWidth() - (bounds.getX() - rect.getX()));
                    rect.setX(bounds.getX());
                }
                if (rect.getRight() > bounds.getRight() + 1) {
                    rect.setWidth(rect.getWidth() - (rect.getRight() - bounds.getRight()));
                }
                if (rect.getBottom() >= bounds.getY() && rect.getY() <= bounds.getBottom()) {
                    if (rect.getY() < bounds.getY()) {
                        rect.setHeight(rect.getHeight() - (bounds.getY() - rect.getY()));
                        rect.setY(bounds.getY());
                    } else if (rect.getBottom() > bounds.getBottom()) {
                        rect.setHeight(rect.getHeight() - (rect.getBottom() - bounds.getBottom()));
                    }
                    // A bar must keep about a third of its height to be painted and recorded.
                    if (rect.getHeight() + 1.0F >= (segmentHeight - 1.0F) / 3.0F) {
                        if (!isZero) {
                            drawBarLabel(canvas, cell, rect, spec.getColorScheme(model.getPaletteIndex()).getColor(seriesIndex), x_zero, yAxisScale);
                        }

                        Object[] segment = new Object[4];
                        // Centre-based side test, as in buildBarSegments.
                        boolean isPosLabel = !(original.getX() + original.getWidth() / 2.0F < x_zero || stack_cell_value == 0.0 && yAxisScale.isReversed());
                        segment[0] = seriesIndex;
                        segment[1] = c;
                        segment[2] = original;
                        segment[3] = isPosLabel;
                        // Blank points are painted but produce no label record.
                        if (!cell.isBlank()) {
                            ListUtil.add(areas, (Object) segment);
                        }
                        if (model.hasSeriesLines()) {
                            ListUtil.add(segments, rect);
                            ListUtil.add(segments, Boolean.valueOf(isPosLabel));
                        }
                    }
                }
            }
            // Hands this category's queued bar to connectLines and keeps whatever it leaves as the
            // previous bar.
            ArrayList[] lists = {unitLengths};
            connectLines(canvas, model, lists, segments);
            unitLengths = lists[0];
        }
        return areas;
    }

    /**
     * Inserts a block into the list, keeping the blocks ordered by the end position of their bars.
     */
    private static void insertSortedSegment(double stack_cell_value, Object[] block, ArrayList blocks, Axis axisScale) {
        axisScale.getSize();
        // A block holds {DataPoint, row Float, start Float, width Float, applied Double}, and the
        // sort key is start + width, the end position. Blocks are drawn in list order, so segments
        // that end farther right are painted later. Example: with existing ends 10 and 30, a new
        // end of 20 goes to index 1.
        float end = (Float) block[2] + (Float) block[3];
        // An empty list takes the block directly at the end of the method.
        if (blocks.size() != 0) {
            int i = 0;
            while (i < blocks.size()) {
                Object[] other = (Object[]) blocks.get(i);
                float otherEnd = (Float) other[2] + (Float) other[3];
                // A smaller end is inserted before the current block; a larger end moves on, or is
                // appended when the current block is the last.
                if (!(end < otherEnd)) {
                    if (end != otherEnd) {
                        if (i == blocks.size() - 1) {
                            ListUtil.add(blocks, (Object) block);
                            return;
                        }
                        i++;
                        continue;
                    }
                    // On an equal end the block goes after the current one when the value counts
                    // as positive for the axis (non-negative on a normal axis, negative on a
                    // reversed one) and before it otherwise; equal ends with a value of 5 on a
                    // normal axis give the order old, new.
                    if (axisScale.isReversed() ? !(stack_cell_value >= 0.0) : !(stack_cell_value < 0.0)) {
                        i++;
                    }
                }
                // The insertion index is either the current position or the one after it.
                blocks.add(i, block);
                return;
            }
            return;
        }
        ListUtil.add(blocks, (Object) block);
    }

    /**
     * Paints 3D bars whose segments of all series lie end to end within each category, then their
     * data labels. categories is the slot count, and a category axis of type 2 hands the work to
     * drawStackedBarsPercent. Collision.stackRange supplies each segment's value and stack end and
     * decides whether it is drawn. Within a category, segments are sorted by end before painting,
     * and every label is drawn after all bars.
     */
    static void drawBarSeries(Canvas canvas, AutoFitTextItem spec, double refSeriesValue, int categories) {
        AxisModel drawingEnvironment = spec.getAxisModel();

        Axis yAxisScale = spec.getValueAxis();
        Axis xAxisScale = spec.getCategoryAxis();

        float x_zero;
        double refValue;
        // Both branches start at the plot's left edge and differ only in the reference value: the
        // axis max when reversed, the min otherwise.
        if (spec.getValueAxis().isReversed()) {
            x_zero = spec.getPlotArea().getLeft();
            refValue = yAxisScale.getMax();
        } else {
            x_zero = spec.getPlotArea().getLeft();
            refValue = yAxisScale.getMin();
        }

        // x_zero moves right by |reference| over the axis span of the plot width: with min -20,
        // max 80 and width 500 on a normal axis that is 100 pixels.
        x_zero += (float) Math.abs(refValue / (float) (yAxisScale.getMax() - yAxisScale.getMin())) * spec.getPlotArea().getWidth();

        // The zero position is computed before the hand-off, so the type-2 path uses the same one.
        if (xAxisScale.getAxisType() == 2) {
            drawStackedBarsPercent(canvas, spec, x_zero, refSeriesValue);
            return;
        }

        ArrayList hoveredBlocks = new ArrayList<>();

        // step is the pixel height of one category slot.
        float step = spec.getPlotArea().getHeight() / categories;

        // The axis bounds go to log10 on a logarithmic axis; their difference is the span used for
        // widths.
        double xAxisMax = yAxisScale.isLogarithmic() ? MathUtil3.log10(yAxisScale.getMax()) : yAxisScale.getMax();
        double xAxisMin = yAxisScale.isLogarithmic() ? MathUtil3.log10(yAxisScale.getMin()) : yAxisScale.getMin();
        if (yAxisScale.isLogarithmic()) {
            MathUtil3.log10(refSeriesValue);
        }

        // Bar size for one bar per category, the plot depth, and the gap depth as a share of the
        // bar size: a gap depth of 150 with a bar size of 20 gives an offset of 30, half of it
        // below each bar.
        float barWidth = spec.getPlotArea().getBarSize(true, categories, 1);
        float startHeight = spec.getPlotArea().getDepth();
        float offset = spec.getGapDepth() * barWidth / 100.0F;

        for (int i = 0; i < categories; i++) {
            ArrayList blocks = new ArrayList<>();
            // Each entry of getAllSeries adds a segment to the same category row.
            List layers = drawingEnvironment.getAllSeries();
            for (int layer_num = 0; layer_num < layers.size(); layer_num++) {
                PlotSeries chart = (PlotSeries) layers.get(layer_num);
                int outerPos = chart.getIndex();

                // categoryHori is the category's y: one slot per index up from the plot bottom,
                // plus half the gap offset.
                float categoryHori = spec.getPlotArea().getBottom() - (i * step + offset / 2.0F);

                CellGroup layer = chart.getPoints();

                int index;
                // A reversed category axis reads points from the last index, so slot 0 shows
                // category categories - 1.
                if (xAxisScale.isReversed()) {
                    index = categories - 1 - i;
                } else {
                    index = i;
                }

                DataPoint cell = layer.getPoint(index);

                // Missing, blank and excluded points give neither a segment nor a label anchor.
                if (cell != null && !cell.isBlank() && !cell.isExcluded()) {
                    // stackRange updates these one-element arrays; afterwards the first holds the
                    // segment's value and the second the stack end it reaches, and the boolean
                    // result decides whether the segment is drawn.
                    double[] stack_ref_arr = {cell.getValue()};
                    double[] stack_ref_arr2 = {0.0};

                    boolean shouldCut = Collision.stackRange(stack_ref_arr, stack_ref_arr2, layers, layer_num, index, yAxisScale.getMax(), yAxisScale.getMin());
                    double stack_cell_value = stack_ref_arr[0];
                    double applied_value = stack_ref_arr2[0];

                    if (shouldCut) {
                        double valueRange = xAxisMax - xAxisMin;
                        // w is the segment width in pixels and shift the distance from x_zero to
                        // its start, the stack end less w. With a span of 100, width 500, value 20
                        // and stack end 50, w is 100 and the segment starts 150 pixels right of
                        // x_zero.
                        float w = (float) (spec.getPlotArea().getWidth() * (stack_cell_value / valueRange));
                        float plotWidth = spec.getPlotArea().getWidth();
                        boolean reversed = yAxisScale.isReversed();
                        float shift = (float) (plotWidth * (applied_value / valueRange)) - w;
                        float startWidth;
                        // A reversed value axis mirrors the segment to the left of x_zero and
                        // makes w negative, so its end lies left of its start.
                        if (reversed) {
                            startWidth = x_zero - shift;
                            w = -w;
                        } else {
                            startWidth = shift + x_zero;
                        }
                        float endWidth = w + startWidth;

                        // Both ends are clamped to the plot's horizontal extent and w is taken
                        // from the clamped ends, so an overhang is cut off and a segment wholly
                        // outside shrinks to width 0.
                        if (startWidth < spec.getPlotArea().getLeft()) {
                            startWidth = spec.getPlotArea().getLeft();
                        }
                        if (startWidth > spec.getPlotArea().getLeft() + spec.getPlotArea().getWidth()) {
                            startWidth = spec.getPlotArea().getLeft() + spec.getPlotArea().getWidth();
                        }
                        if (endWidth < spec.getPlotArea().getLeft()) {
                            endWidth = spec.getPlotArea().getLeft();
                        }
                        if (endWidth > spec.getPlotArea().getLeft() + spec.getPlotArea().getWidth()) {
                            endWidth = spec.getPlotArea().getLeft() + spec.getPlotArea().getWidth();
                        }
                        w = endWidth - startWidth;

                        // Each block is {point, category y, start, width, stack end}; the stack
                        // end later feeds the taper of shaped bars in drawSeriesItem.
                        insertSortedSegment(stack_cell_value, new Object[]{cell, Float.valueOf(categoryHori), Float.valueOf(startWidth), Float.valueOf(w),
                                Double.valueOf(applied_value)}, blocks, yAxisScale);

                        // The label anchor is projected from the clamped segment's centre now,
                        // while painting waits for the sorted pass below.
                        Point point = computeBarRectLabel(spec, categoryHori, barWidth, startHeight, startWidth, w);
                        ListUtil.add(hoveredBlocks, (Object) new Object[]{Integer.valueOf(outerPos), Integer.valueOf(index), point});
                    }
                }
            }
            // Segments are painted in sorted order, so a segment ending further right is painted
            // after, and over, those ending before it.
            for (int j = 0; j < blocks.size(); j++) {
                Object[] block = (Object[]) blocks.get(j);
                drawSeriesItem(canvas, (DataPoint) block[0], spec, ((Float) block[1]).floatValue(), barWidth, startHeight, ((Float) block[2]).floatValue(),
                        ((Float) block[3]).floatValue(), ((Double) block[4]).doubleValue());
            }
            blocks.clear();
        }
        // Labels are drawn only after every category's bars, so no bar is painted over them.
        drawBarValues(canvas, spec, hoveredBlocks);
    }

    /**
     * Paints 3D bars for categories positioned by their normalized values, as drawClusteredBars
     * requests when the category axis reports type 2. Within a category each series gets its own
     * row one bar width above the previous, and each bar runs from x_zero over the distance
     * between refSeriesValue and its value. Bars are painted as they are met, without sorting, and
     * labels are drawn at the end.
     */
    private static void drawStackedBars(Canvas canvas, AutoFitTextItem spec, float x_zero, double refSeriesValue) {
        AxisModel drawingEnvironment = spec.getAxisModel();
        AxisMetrics plotArea = spec.getPlotArea();
        int categories = drawingEnvironment.getCount();

        Axis xAxisScale = spec.getValueAxis();
        Axis categoryAxis = spec.getCategoryAxis();

        ArrayList hoveredBlocks = new ArrayList<>();

        int int_upperBound = (int) categoryAxis.getMax();
        int int_lowerBound = (int) categoryAxis.getMin();
        int div = categoryAxis.getBaseUnit();
        // Here the slot count is one more than the step count between the truncated axis bounds.
        int barsCount = IndexUtil.dateDifference(div, int_upperBound, int_lowerBound, spec.getBaseUnit()) + 1;

        float step = plotArea.getHeight() / barsCount;

        double xAxisMax = xAxisScale.isLogarithmic() ? MathUtil3.log10(xAxisScale.getMax()) : xAxisScale.getMax();
        double xAxisMin = xAxisScale.isLogarithmic() ? MathUtil3.log10(xAxisScale.getMin()) : xAxisScale.getMin();
        double refValue0 = xAxisScale.isLogarithmic() ? MathUtil3.log10(refSeriesValue) : refSeriesValue;

        // The bar size is requested with the slot count and the series model's count.
        float barWidth = spec.getPlotArea().getBarSize(true, barsCount, categories);
        float startHeight = spec.getPlotArea().getDepth();
        float offset = spec.getGapDepth() * barWidth / 100.0F;

        ArrayList superStack_cell_values = ListOps.normalize(spec.getAxisModel().getCategories(), spec.getBaseUnit());
        int superClusteredness = superStack_cell_values.size();

        for (int i = 0; i < superClusteredness; i++) {
            // categoryHori is the category's distance from the plot bottom: its slot offset from
            // the axis minimum times step, plus half the gap offset.
            float categoryHori = IndexUtil.dateDifference(div, IndexUtil.startOfPeriod(div, NumberParser2.toInt(BuilderStrings.valueOf(superStack_cell_values.get(i))), spec.getBaseUnit()), (int) categoryAxis.getMin(),
                    spec.getBaseUnit()) * step + offset / 2.0F;

            // categoryVert2 starts one bar width low because each series subtracts a bar width
            // before use: series 0 sits at the category base and series j j bar widths above it.
            float categoryVert2 = spec.getPlotArea().getBottom() - categoryHori + barWidth;

            List layers = drawingEnvironment.getAllSeries();
            for (int layer_num = 0; layer_num < layers.size(); layer_num++) {
                PlotSeries chart = (PlotSeries) layers.get(layer_num);
                int outerPos = chart.getIndex();
                categoryVert2 -= barWidth;

                CellGroup layer = chart.getPoints();

                // The reversed index counts back from the number of normalized categories.
                int index2;
                if (categoryAxis.isReversed()) {
                    index2 = superClusteredness - 1 - i;
                } else {
                    index2 = i;
                }
                DataPoint cell = layer.getPoint(index2);
                if (cell != null && !cell.isBlank() && !cell.isExcluded()) {
                    // The width runs from refValue0 to the point value after xAxisScale.transform,
                    // scaled by plot width over the span; a reversed axis negates it.
                    float w = (float) ((xAxisScale.transform(cell.getValue()) - refValue0) / (xAxisMax - xAxisMin) * spec.getPlotArea().getWidth());
                    if (xAxisScale.isReversed()) {
                        w = -w;
                    }

                    // Each bar is painted as soon as it is met, in series order, with no sorting;
                    // Double.NaN fills the stack-end argument.
                    drawSeriesItem(canvas, cell, spec, categoryVert2, barWidth, startHeight, x_zero, w, Double.NaN);

                    // computeBarRect gives the label anchor at the bar's far end.
                    Point point = computeBarRect(spec, categoryVert2, barWidth, startHeight, x_zero, w);
                    ListUtil.add(hoveredBlocks, (Object) new Object[]{Integer.valueOf(outerPos), Integer.valueOf(index2), point});
                }
            }
        }

        drawBarValues(canvas, spec, hoveredBlocks);
    }

    /**
     * Clustered 3D bars by category index. Series j of category i sits j bar widths above the
     * category's start.
     */
    static void drawClusteredBars(Canvas canvas, AutoFitTextItem spec, float x_zero, double refSeriesValue, int categories) {
        // superClusteredness, the series model's count, is passed to getBarSize with the slot
        // count.
        AxisModel drawingEnvironment = spec.getAxisModel();
        int superClusteredness = drawingEnvironment.getCount();
        Axis yAxisScale = spec.getValueAxis();
        Axis xAxisScale = spec.getCategoryAxis();

        // A category axis of type 2 goes to drawStackedBars with the same zero position.
        if (xAxisScale.getAxisType() == 2) {
            drawStackedBars(canvas, spec, x_zero, refSeriesValue);
            return;
        }

        ArrayList hoveredBlocks = new ArrayList<>();

        // step is the slot height for the caller's category count.
        float step = spec.getPlotArea().getHeight() / categories;

        double xAxisMax = yAxisScale.isLogarithmic() ? MathUtil3.log10(yAxisScale.getMax()) : yAxisScale.getMax();
        double xAxisMin = yAxisScale.isLogarithmic() ? MathUtil3.log10(yAxisScale.getMin()) : yAxisScale.getMin();
        double refValue0 = yAxisScale.isLogarithmic() ? MathUtil3.log10(refSeriesValue) : refSeriesValue;

        float catSize = spec.getPlotArea().getBarSize(true, categories, superClusteredness);
        float startHeight = spec.getPlotArea().getDepth();
        // offset is the gap-depth share of the bar size; half of it is left below the first
        // series.
        float offset = spec.getGapDepth() * catSize / 100.0F;

        for (int i = 0; i < categories; i++) {
            ArrayList superStack_cell_values = drawingEnvironment.getAllSeries();
            for (int j = 0; j < superStack_cell_values.size(); j++) {
                PlotSeries aChart = (PlotSeries) superStack_cell_values.get(j);
                int outerPos = aChart.getIndex();

                float categoryVert = spec.getPlotArea().getBottom() - (i * step + offset / 2.0F + j * catSize);

                CellGroup aChartStyles = aChart.getPoints();

                // A reversed category axis maps slot i to point categories - 1 - i.
                int index0;
                if (xAxisScale.isReversed()) {
                    index0 = categories - 1 - i;
                } else {
                    index0 = i;
                }

                DataPoint cell = aChartStyles.getPoint(index0);

                // Missing, blank and excluded points are skipped.
                if (cell != null && !cell.isBlank() && !cell.isExcluded()) {
                    // Width from the reference value to the transformed point value, negated on a
                    // reversed axis; the bar starts at x_zero.
                    float w = (float) ((yAxisScale.transform(cell.getValue()) - refValue0) / (xAxisMax - xAxisMin) * spec.getPlotArea().getWidth());
                    if (yAxisScale.isReversed()) {
                        w = -w;
                    }

                    // Bars are painted in category, then series order, with no sorting step.
                    drawSeriesItem(canvas, cell, spec, categoryVert, catSize, startHeight, x_zero, w, Double.NaN);

                    Point point = computeBarRect(spec, categoryVert, catSize, startHeight, x_zero, w);
                    ListUtil.add(hoveredBlocks, (Object) new Object[]{Integer.valueOf(outerPos), Integer.valueOf(index0), point});
                }
            }
        }
        // All labels are drawn after the last bar.
        drawBarValues(canvas, spec, hoveredBlocks);
    }

    /**
     * Draws the data labels recorded by the flat build methods, each record being {series index,
     * category, unclipped Rect, Boolean side}. Nothing is drawn when MathUtil3.isEmpty reports the
     * bounds empty. For each record the category axis is chosen from the series' axis group, and
     * the bounds width is passed on to placeLabel.
     */
    static void drawPendingLabels(Canvas img, AutoFitTextItem spec, Bounds bounds, ArrayList hoveredBlocks) {
        if (MathUtil3.isEmpty(bounds)) {
            return;
        }

        AxisModel drawingEnvironment = spec.getAxisModel();
        int layer_num = 0;
        while (layer_num < hoveredBlocks.size()) {
            Object[] block = (Object[]) hoveredBlocks.get(layer_num);
            int chart_num = (Integer) block[0];
            int segment_num = (Integer) block[1];
            Rect rect = (Rect) block[2];
            boolean isPosLabel = (Boolean) block[3];
            // Axis group 1 uses the primary category axis, any other value the secondary one.
            Axis aScaleX = drawingEnvironment.getSeriesAt(chart_num).getAxisGroup() == 1 ? spec.getCategoryAxis() : spec.getSecondaryCategoryAxis();
            placeLabel(img, aScaleX, drawingEnvironment, chart_num, segment_num, rect, isPosLabel, bounds.getWidth());
            layer_num += 1;
        }
    }

    /**
     * Draws data labels for the 3D bars, each record {series index, category, anchor Point},
     * centring each label on its anchor.
     */
    private static void drawBarValues(Canvas img, AutoFitTextItem spec, ArrayList hoveredBlocks) {
        AxisModel drawingEnvironment = spec.getAxisModel();
        int layer_num = 0;
        while (layer_num < hoveredBlocks.size()) {
            Object[] block = (Object[]) hoveredBlocks.get(layer_num);
            int chart_num = (Integer) block[0];
            int segment_num = (Integer) block[1];
            Point point = (Point) block[2];

            // The point's label node receives the rounded rectangle before drawing.
            Node3 node = drawingEnvironment.getSeriesAt(chart_num).getPoints().getPoint(segment_num).getLabel();

            // The label is measured against the category axis with the plot width truncated to
            // int.
            Size2 lsize = LabelFactory.measureLabel(img, spec.getCategoryAxis(), drawingEnvironment, chart_num, segment_num, (int) spec.getPlotArea().getWidth());

            // A 40 by 12 label at anchor (200, 100) spans x 180 to 220 and y 94 to 106.
            Rect rect0 = new Rect(point.getX() - lsize.getWidth() / 2.0F, point.getY() - lsize.getHeight() / 2.0F, lsize.getWidth(), lsize.getHeight());

            // The stored rectangle floors the corner and rounds the size up, while drawing below
            // uses the unrounded rect0.
            node.bounds = new Rect(MathUtil3.floor((double) rect0.getX()), MathUtil3.floor((double) rect0.getY()), MathUtil3.ceil((double) rect0.getWidth()),
                    MathUtil3.ceil((double) rect0.getHeight()));
            node.refresh();

            LabelFactory.drawLabel(img, spec.getCategoryAxis(), drawingEnvironment, chart_num, segment_num, rect0);
            layer_num += 1;
        }
    }

    /**
     * Paints one 3D bar segment from x over the signed width w at category y recY, with
     * h_segmentSize as bar size and segmentSize as depth. w_cache scales the segment's end face
     * and w2_cache its start face, both 1 unless the shape tapers. useCuts marks that they are
     * derived from the stack extents BarLayout returns.
     */
    private static void drawSeriesItem(Canvas img, DataPoint style, AutoFitTextItem spec, float recY, float h_segmentSize, float segmentSize, float x, float w, double applied_value) {
        PlotSeries aChart = style.getSeries();
        int type = aChart.getShape();
        double w_cache = 1.0;
        double w2_cache = 1.0;
        // One-element arrays carry the two cut values back from BarLayout.
        double[] left_cut0 = {0.0};
        double[] right_cut0 = {0.0};
        boolean useCuts = false;
        // shapes 1 and 4 taper from the stack totals, shapes 2 and 5 taper towards the maximum
        if (type == 1 || type == 4) {
            // An end scale of 0 collapses the end face; for stacked series the cut values below
            // replace it.
            w_cache = 0.0;
            if (aChart.isStacked() || aChart.isPercentStacked()) {
                BarLayout.accumulateTotals(aChart.getStackSeries(), style.getIndex(), left_cut0, right_cut0);
                useCuts = true;
            }
        } else if (type == 2 || type == 5) {
            if (aChart.isStacked()) {
                BarLayout.computeExtremes(aChart.getStackSeries(), style.getIndex(), left_cut0, right_cut0);
                useCuts = true;
            } else if (!aChart.isPercentStacked()) {
                // An unstacked taper-to-maximum shape keeps full size at the start and takes its
                // end scale from BarLayout.deviationRatio.
                w_cache = (float) BarLayout.deviationRatio(style);
            } else {
                BarLayout.accumulateTotals(aChart.getStackSeries(), style.getIndex(), left_cut0, right_cut0);
                useCuts = true;
            }
        }
        // With cuts, start and end scales are the fraction of the cut left at the segment's start
        // and at its end.
        if (useCuts) {
            double left_cut = left_cut0[0];
            double right_cut = right_cut0[0];
            // A positive value uses left_cut: end scale (cut - stack end) / cut, start scale (cut
            // - (stack end - value)) / cut. With cut 100, stack end 60 and value 20 that is 0.4 at
            // the end and 0.6 at the start; a cut of 0 leaves both at 1.
            if (style.getValue() > 0.0) {
                w_cache = left_cut == 0.0 ? 1.0 : (left_cut - applied_value) / left_cut;
                if (left_cut != 0.0) {
                    w2_cache = (left_cut - (applied_value - style.getValue())) / left_cut;
                }
            } else {
                // Zero and negative values use right_cut with the same formulas.
                w_cache = right_cut == 0.0 ? 1.0 : (right_cut - applied_value) / right_cut;
                if (right_cut != 0.0) {
                    w2_cache = (right_cut - (applied_value - style.getValue())) / right_cut;
                }
            }
        }
        // Shapes 0 to 2 are drawn as boxes and 3 to 5 as round bars; any other shape value paints
        // nothing.
        if (type >= 0 && type <= 2) {
            drawSliceOutline(img, style, spec, recY, h_segmentSize, segmentSize, x, w, (float) w_cache, (float) w2_cache);
        } else if (type >= 3 && type <= 5) {
            drawRadialSlice(img, style, spec, recY, h_segmentSize, segmentSize, x, w, (float) w_cache, (float) w2_cache);
        }
    }

    /**
     * Paints a 3D box running from segmentHeight over w at category y categoryVert, with
     * h_imgHeight as bar size and imgHeight as depth. Eight corners are projected through
     * BarLayout.project and copied into the point's shared lists, then three faces are filled with
     * shaded painters and outlined with the point's border brush.
     */
    private static void drawSliceOutline(Canvas img, DataPoint style, AutoFitTextItem spec, float categoryVert, float h_imgHeight, float imgHeight, float segmentHeight, float w, float z_cache, float z2_cache) {
        FillStyle lineStyle = style.getChartStyle();

        Point[] points = new Point[8];
        // The loop calls setX on slots 4 to 7, so MathUtil3.fill has to leave Point objects there;
        // slots 0 to 3 are replaced by projections.
        MathUtil3.fill(points);

        // z_zero, the plot's horizontal centre, chooses the left or right projection faces.
        float z_zero = spec.getPlotArea().getCenterX();
        Point.empty();

        // the start face uses z2_cache, the end face z_cache
        float x = categoryVert - (1.0F - z2_cache) * h_imgHeight / 2.0F;
        int i = 0;
        int backOffset = 3;
        // Scaling keeps the face centred on the category: the base y moves up by half the lost
        // height, so a scale of 0.5 with a bar size of 20 moves it 5 pixels. h_alt and h2_alt are
        // the scaled bar size and depth.
        float h_alt = h_imgHeight * z2_cache;
        float h2_alt = imgHeight * z2_cache;

        // Two passes: the first computes the start corners 0 and 3 with their raised copies 4 and
        // 7, the second, after moving by w and switching to the end scale, the end corners 1 and 2
        // with 5 and 6.
        while (i < 2) {
            int back = i + backOffset;
            // Left of the centre faces 0 and 3 are projected, right of it faces 1 and 2, at twice
            // the distance from the centre; raised corners sit one scaled bar size higher.
            if (segmentHeight <= z_zero) {
                float span = (z_zero - segmentHeight) * 2.0F;
                points[i] = BarLayout.project(spec, x, span, h2_alt, 0);
                points[i + 4].setX(points[i].getX());
                points[i + 4].setY(points[i].getY() - h_alt);
                points[back] = BarLayout.project(spec, x, span, h2_alt, 3);
            } else {
                float span = (segmentHeight - z_zero) * 2.0F;
                points[i] = BarLayout.project(spec, x, span, h2_alt, 1);
                points[i + 4].setX(points[i].getX());
                points[i + 4].setY(points[i].getY() - h_alt);
                points[back] = BarLayout.project(spec, x, span, h2_alt, 2);
            }
            points[back + 4].setX(points[back].getX());
            points[back + 4].setY(points[back].getY() - h_alt);
            segmentHeight += w;
            x = categoryVert - (1.0F - z_cache) * h_imgHeight / 2.0F;
            i++;
            h2_alt = imgHeight * z_cache;
            h_alt = h_imgHeight * z_cache;
            backOffset = 1;
        }

        // The corners are copied, lower four then upper four, so later changes to points do not
        // reach the lists; each call appends another set.
        ListUtil.add(style.sharedLowerPoints, new Point(points[0].getX(), points[0].getY()));
        ListUtil.add(style.sharedLowerPoints, new Point(points[1].getX(), points[1].getY()));
        ListUtil.add(style.sharedLowerPoints, new Point(points[2].getX(), points[2].getY()));
        ListUtil.add(style.sharedLowerPoints, new Point(points[3].getX(), points[3].getY()));

        ListUtil.add(style.sharedUpperPoints, new Point(points[4].getX(), points[4].getY()));
        ListUtil.add(style.sharedUpperPoints, new Point(points[5].getX(), points[5].getY()));
        ListUtil.add(style.sharedUpperPoints, new Point(points[6].getX(), points[6].getY()));
        ListUtil.add(style.sharedUpperPoints, new Point(points[7].getX(), points[7].getY()));

        // The border brush is disposed in the outer finally, also on the early return below.
        Brush shadowBrush = LineDrawer.createBorderPen(style.getLineStyle());
        try {
            // A zero-width segment skips the two long faces and gets only an end face.
            if (w != 0.0F) {
                PathBuilder note = new PathBuilder();
                note.addPolygon(new Point[]{points[0], points[1], points[5], points[4]});
                ClipPainter image = GeometryFactory.createPainter(lineStyle, PathUtil.getBounds(note));
                try {
                    img.fillPath(image, note);
                } finally {
                    if (image != null) {
                        image.dispose();
                    }
                }

                PathBuilder note_right = new PathBuilder();
                note_right.addPolygon(new Point[]{points[4], points[5], points[6], points[7]});
                // The face through the raised corners is filled at shade 0.6666667; the one
                // through corners 0, 1, 5, 4 got no shade argument.
                ClipPainter image_right = GeometryFactory.createPainter(lineStyle, PathUtil.getBounds(note_right), 0.6666667F);
                try {
                    img.fillPath(image_right, note_right);
                } finally {
                    if (image_right != null) {
                        image_right.dispose();
                    }
                }
                img.drawPath(shadowBrush, note);
                img.drawPath(shadowBrush, note_right);
            }
            PathBuilder note2;
            // The visible end face depends on the sign: a positive width fills corners 1, 2, 6, 5
            // at shade 0.5; a negative width fills 0, 3, 7, 4 at shade 0 and returns after
            // outlining; a zero width fills that same face at 0.5.
            if (w > 0.0F) {
                note2 = new PathBuilder();
                note2.addPolygon(new Point[]{points[1], points[2], points[6], points[5]});
                ClipPainter image2 = GeometryFactory.createPainter(lineStyle, PathUtil.getBounds(note2), 0.5F);
                try {
                    img.fillPath(image2, note2);
                } finally {
                    if (image2 != null) {
                        image2.dispose();
                    }
                }
            } else {
                if (w < 0.0F) {
                    PathBuilder note3 = new PathBuilder();
                    note3.addPolygon(new Point[]{points[0], points[3], points[7], points[4]});
                    ClipPainter image3 = GeometryFactory.createPainter(lineStyle, PathUtil.getBounds(note3), 0.0F);
                    try {
                        img.fillPath(image3, note3);
                    } finally {
                        if (image3 != null) {
                            image3.dispose();
                        }
                    }
                    img.drawPath(shadowBrush, note3);
                    return;
                }
                note2 = new PathBuilder();
                note2.addPolygon(new Point[]{points[0], points[3], points[7], points[4]});
                ClipPainter image2 = GeometryFactory.createPainter(lineStyle, PathUtil.getBounds(note2), 0.5F);
                try {
                    img.fillPath(image2, note2);
                } finally {
                    if (image2 != null) {
                        image2.dispose();
                    }
                }
            }
            // Outlines the end face chosen above.
            img.drawPath(shadowBrush, note2);
        } finally {
            if (shadowBrush != null) {
                shadowBrush.dispose();
            }
        }
    }

    /**
     * Paints one flat bar rectangle: its fill, its border and, when asked for, a shadow along its
     * bottom and right edges; rect is modified along the way.
     */
    private static void drawBarLabel(Canvas img, DataPoint style, Rect rect, Color color, float zeroPos, Axis xAxisScale) {
        // The rectangle is recorded on the point, as a copy, when the fill mode is not 0 or the
        // line is visible.
        if (style.getChartStyle().getMode() != 0 || style.getLineStyle().isVisible()) {
            style.setBounds(new Rect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
        }
        // Rectangles under 10 pixels high have their y truncated to a whole pixel.
        if (rect.getHeight() < 10.0F) {
            rect.setY((int) rect.getY());
        }

        // The invert-if-negative flag comes from the series fill unless the point's fill style has
        // useDefault cleared, in which case its own flag is used.
        boolean isLabelRight = style.getSeries().getFill().isInvertIfNegative();
        if (!style.getChartStyle().useDefault) {
            isLabelRight = style.getChartStyle().isInvertIfNegative();
        }
        // The flag then stays on only for a bar starting more than 2 pixels left of zeroPos on a
        // normal axis, or ending more than 2 pixels right of it on a reversed axis, and is passed
        // to the painter.
        isLabelRight = rect.getX() + 2.0F < zeroPos && isLabelRight && !xAxisScale.isReversed() || rect.getRight() - 2.0F > zeroPos && isLabelRight && xAxisScale.isReversed();

        if (style.getChartStyle().getMode() != 0) {
            ClipPainter image = GeometryFactory.createPainter(style.getChartStyle(), rect, isLabelRight);
            try {
                img.fillRect(image, rect);
            } finally {
                if (image != null) {
                    image.dispose();
                }
            }
        }
        // Borders wider than 2 pixels shrink the rectangle by half the stroke width in each
        // dimension larger than that half: a 6-pixel border trims 3 pixels off width and height.
        if (style.getLineStyle().getStroke().getWidth() > 2.0) {
            if (rect.getWidth() > style.getLineStyle().getStroke().getWidth() / 2.0) {
                rect.setWidth(rect.getWidth() - style.getLineStyle().getStroke().getWidth() / 2.0F);
            }
            if (rect.getHeight() > style.getLineStyle().getStroke().getWidth() / 2.0) {
                rect.setHeight(rect.getHeight() - style.getLineStyle().getStroke().getWidth() / 2.0F);
            }
        }

        LineDrawer.drawBorder(img, rect, style.getLineStyle());

        // A bar ending more than 2 pixels left of zeroPos gets no vertical shadow edge.
        boolean getsCutByXAxis = rect.getRight() - 2.0F < zeroPos;

        // The shadow is a 2-pixel black line one pixel below the bottom edge, plus one a pixel
        // right of the right edge, drawn only when the point has a shadow and either a fill mode
        // other than 0 or a line type other than 0.
        if (style.hasShadow() && (style.getChartStyle().getMode() != 0 || style.getLineStyle().getType() != 0)) {
            Brush brush = new Brush(Color.black(), 2.0F);
            try {
                PathBuilder zigzagLine = new PathBuilder();
                zigzagLine.addLine(rect.getX() + 2, rect.getBottom() + 1, rect.getRight() + 1, rect.getBottom() + 1);
                if (!getsCutByXAxis) {
                    zigzagLine.addLine(rect.getRight() + 1, rect.getBottom() + 1, rect.getRight() + 1, rect.getY() + 2);
                }
                img.drawPath(brush, zigzagLine);
            } finally {
                brush.dispose();
            }
        }
    }

    /**
     * Draws one series line from the previous category's bar to the current one, then makes the
     * current bar the previous one. Both lists hold a Rect followed by its Boolean side flag, and
     * unitLengths is a one-element array so the caller's list can be swapped.
     */
    private static void connectLines(Canvas img, PlotSeries aChart, ArrayList[] unitLengths, ArrayList segments) {
        // Nothing is drawn for the first category with a bar, for a category without one, or when
        // the series has no series lines.
        if (unitLengths[0].size() > 0 && segments.size() > 0 && aChart.hasSeriesLines()) {
            Rect rect0 = (Rect) unitLengths[0].get(0);
            boolean rect0IsRight = (Boolean) unitLengths[0].get(1);

            Rect rect1 = (Rect) segments.get(0);
            boolean rect1IsRight = (Boolean) segments.get(1);

            Point p0;
            Point p1;
            // When the previous bar lies higher on screen the line runs from its bottom edge to
            // the current top edge, otherwise from its top edge to the current bottom edge. Each
            // end uses the right corner for a positive-side bar and the left corner otherwise.
            if (rect0.getY() < rect1.getY()) {
                p0 = rect0IsRight ? new Point(rect0.getRight(), rect0.getBottom()) : new Point(rect0.getLeft(), rect0.getBottom());
                p1 = rect1IsRight ? new Point(rect1.getRight(), rect1.getTop()) : new Point(rect1.getLeft(), rect1.getTop());
            } else {
                p0 = rect0IsRight ? new Point(rect0.getRight(), rect0.getTop()) : new Point(rect0.getLeft(), rect0.getTop());
                p1 = rect1IsRight ? new Point(rect1.getRight(), rect1.getBottom()) : new Point(rect1.getLeft(), rect1.getBottom());
            }

            LineDrawer.drawLine(img, p0, p1, aChart.getSeriesLineStyle());
        }
        // An empty list leaves the previous bar in place, so the next line bridges categories that
        // drew nothing.
        if (segments.size() > 0) {
            unitLengths[0] = segments;
        }
    }

    /**
     * Positions and draws the data label of one flat bar relative to its unclipped rectangle. The
     * label is centred vertically on the bar, its x comes from the alignment and the side flag,
     * type-6 series get an extra correction, and the result is stored on the label node rounded to
     * whole pixels. It is drawn unless its bottom-right corner falls outside the axis size, a test
     * skipped when charts_cut is set.
     */
    private static void placeLabel(Canvas img, Axis xAxisScale, AxisModel drawingEnvironment, int chart_num, int chart_view_num, Rect rect, boolean isPosLabel, int setWidth) {
        DataPoint style = drawingEnvironment.getSeriesAt(chart_num).getPoints().getPoint(chart_view_num);
        Node3 lp = style.getLabel();
        // setWidth is passed only to LabelFactory.measureLabel.
        Size2 lsize1 = LabelFactory.measureLabel(img, xAxisScale, drawingEnvironment, chart_num, chart_view_num, setWidth);

        // A 12-pixel label on a 20-pixel bar at y 100 starts at y 104.
        float rectY0 = rect.getY() + (rect.getHeight() - lsize1.getHeight()) / 2.0F;

        int labelPlacement = lp.getAlignment();
        // Alignment 9 is replaced by the placement LabelFactory.positionForType gives for the
        // group's chart type.
        if (labelPlacement == 9) {
            labelPlacement = LabelFactory.positionForType(drawingEnvironment.getGroup(chart_num).getChartType());
        }

        boolean charts_cut = false;
        float rectX0;
        switch (labelPlacement) {
            // Alignment 1 centres the label on the bar horizontally.
            case 1:
                rectX0 = rect.getX() + rect.getWidth() / 2.0F - lsize1.getWidth() / 2.0F;
                break;
            // Alignment 2 puts the label inside the bar: 5 pixels in from the left edge for a
            // positive-side bar, flush with the right edge otherwise.
            case 2:
                if (!isPosLabel) {
                    rectX0 = rect.getX() + rect.getWidth() - lsize1.getWidth();
                } else {
                    rectX0 = 5.0F + rect.getX();
                }
                break;
            // Alignment 3 puts it inside at the other end: 1 pixel in from the right edge for a
            // positive-side bar, 6 pixels in from the left edge otherwise.
            case 3:
                if (isPosLabel) {
                    rectX0 = -1.0F + (rect.getX() + rect.getWidth() - lsize1.getWidth());
                } else {
                    rectX0 = 6.0F + rect.getX();
                }
                break;
            default:
                // Any other alignment puts the label 5 pixels outside the bar, right of a
                // positive-side bar and left of a negative one. charts_cut is set when the value
                // lies above the cross axis minimum and at most its maximum, which exempts the
                // label from the overflow test.
                charts_cut = style.getValue() <= xAxisScale.getCrossAxis().getMax() && style.getValue() > xAxisScale.getCrossAxis().getMin();
                if (isPosLabel) {
                    rectX0 = rect.getX() + rect.getWidth() + 5.0F;
                } else {
                    rectX0 = rect.getX() - lsize1.getWidth() + -5.0F;
                }
                break;
        }

        // keeps labels of clustered bars inside their bar
        if (drawingEnvironment.getSeriesAt(chart_num).hasType(new int[]{6})) {
            // A positive-side label is pushed so it starts no closer than PADDING to the bar's
            // left edge, and a negative-side label pulled so it ends no closer than PADDING to the
            // right edge. With a padding of 4, a bar at x 100 and a label at 98, the label moves
            // to 104.
            float padding = LabelFactory.PADDING;
            if (isPosLabel) {
                if (rectX0 - padding < rect.getX()) {
                    rectX0 += rect.getX() - (rectX0 - LabelFactory.PADDING);
                }
            } else {
                if (padding + rectX0 + lsize1.getWidth() > rect.getRight()) {
                    rectX0 -= LabelFactory.PADDING + rectX0 + lsize1.getWidth() - rect.getRight();
                }
                // With alignment 9 and a bar at most 3 pixels wide, a negative-side label starts
                // at the bar's right edge instead.
                if (lp.getAlignment() == 9 && rect.getWidth() <= 3.0F) {
                    rectX0 = rect.getRight();
                }
            }
        }

        // Corner floored and size rounded up to whole pixels; drawing and the overflow test then
        // use lp.rect after refresh.
        lp.bounds = new Rect(MathUtil3.floor((double) rectX0), MathUtil3.floor((double) rectY0), MathUtil3.ceil((double) lsize1.getWidth()),
                MathUtil3.ceil((double) lsize1.getHeight()));
        lp.refresh();

        // Only the label's bottom-right corner is tested, against 0 and the axis size in both
        // directions.
        Point point = new Point(lp.rect.getX() + lp.rect.getWidth(), lp.rect.getY() + lp.rect.getHeight());
        boolean overflowing = !charts_cut && (point.getX() < 0.0F || point.getX() > xAxisScale.getSize().getWidth() || point.getY() < 0.0F || point.getY() > xAxisScale.getSize().getHeight());

        if (!overflowing) {
            LabelFactory.drawLabel(img, xAxisScale, drawingEnvironment, chart_num, chart_view_num, lp.rect);
        }
    }

    /**
     * Finds among the map's points the one with the largest y and the one with the smallest, with
     * their integer keys, returned through one-element arrays. Point.empty() is the start value
     * and is replaced by the first point seen; on equal y the earlier point in iteration order is
     * kept. An empty map leaves empty points and keys 0.
     */
    private static void findExtremes(HashMap quadrant1, Point[] top_point, Point[] bottom_point, int[] top_degree, int[] bottom_degree) {
        top_point[0] = Point.empty();
        bottom_point[0] = Point.empty();
        top_degree[0] = 0;
        bottom_degree[0] = 0;

        MapIterator it_quadrant1 = MapUtils.iterate(quadrant1);

        while (it_quadrant1.moveNext()) {
            Point curPoint = (Point) it_quadrant1.getValue();

            // top_point ends with the largest y, bottom_point with the smallest.
            if (Point.areEqual(top_point[0], Point.empty()) || curPoint.getY() > top_point[0].getY()) {
                top_point[0] = curPoint;
                top_degree[0] = (Integer) it_quadrant1.getKey();
            }

            if (Point.areEqual(bottom_point[0], Point.empty()) || curPoint.getY() < bottom_point[0].getY()) {
                bottom_point[0] = curPoint;
                bottom_degree[0] = (Integer) it_quadrant1.getKey();
            }
        }
    }

    /**
     * Returns the 3D label anchor at a segment's centre: for a start of 200 and a width of 60 the
     * centre 230 is projected at twice its distance from the plot centre, with face 0 on the left
     * or 1 on the right, half a bar size above recY, barHeight carrying the depth.
     */
    private static Point computeBarRectLabel(AutoFitTextItem spec, float recY, float recH, float barHeight, float recX, float barWidth) {
        float center = recX + barWidth / 2.0F; //keep the center, and just find an endpoint in relation to the center
        float mid = spec.getPlotArea().getCenterX();
        // A centre exactly on the plot centre takes the left branch with span 0.
        return (center <= mid)
                ? BarLayout.project(spec, recY - recH / 2.0F, (mid - center) * 2.0F, barHeight, 0)
                : BarLayout.project(spec, recY - recH / 2.0F, (center - mid) * 2.0F, barHeight, 1);
    }

    /**
     * Builds flat rectangles for one type-8 series whose categories are positioned by their
     * normalized values, as buildPercentGroup requests when the category axis reports type 2. Bars
     * stack on the same-sign values of earlier type-8 series as in buildBarSegments, but each
     * width is the point's share, in percent, of the category's absolute total over the axis span.
     * Series lines and label records work as in the other stacked builders.
     */
    private static ArrayList buildPercentSegments(Canvas canvas, AutoFitTextItem spec, PlotSeries model, Bounds bounds, float zeroPos) {
        final int groupType = model.getAxisGroup();

        AxisModel drawingEnvironment = spec.getAxisModel();
        drawingEnvironment.getCount();

        Axis xAxisScale, yAxisScale;
        int seriesCount;
        ArrayList categoryValues;

        if (groupType == 1) {
            xAxisScale = spec.getCategoryAxis();
            yAxisScale = spec.getValueAxis();
            // The type-8 cluster count gives the number of bar heights per slot.
            seriesCount = drawingEnvironment.getClusterCount(1, 8);
            categoryValues = spec.getAxisModel().getCategories();
        } else {
            xAxisScale = spec.getSecondaryCategoryAxis();
            yAxisScale = spec.getSecondaryValueAxis();
            seriesCount = drawingEnvironment.getClusterCount(2, 8);
            categoryValues = spec.getAxisModel().getSecondaryCategories();
        }

        ArrayList categoryUnits = ListOps.normalize(categoryValues, spec.getBaseUnit());

        yAxisScale.getMin();
        yAxisScale.getMax();
        float overlap = model.getOverlap() / 100.0F;
        float gapWidth = model.getGapWidth() / 100.0F;

        ArrayList areas = new ArrayList<>();
        int categories = categoryUnits.size();
        int n = xAxisScale.getBaseUnit();
        int int_lowerBound = (int) xAxisScale.getMin();
        int int_upperBound = (int) xAxisScale.getMax();

        int barsCount;
        if (!xAxisScale.isCrossBetween() && !spec.isCrossBetween()) {
            barsCount = IndexUtil.dateDifference(n, int_upperBound, int_lowerBound, spec.getBaseUnit());
            if (barsCount == 0) {
                barsCount = 1;
            }
        } else {
            barsCount = IndexUtil.dateDifference(n, int_upperBound, int_lowerBound, spec.getBaseUnit()) + 1;
        }

        double l = (double) bounds.getHeight() / barsCount;
        ArrayList unitLengths = new ArrayList<>();

        for (int c = 0; c < categories; c++) {
            DataPoint cstyle = model.getPoints().getPoint(c);
            // offset is the bar height, offset2 its overlapped part and offset3 the gap, derived
            // from the slot height as in buildBarSegments.
            float offset = (float) (l / (seriesCount - (seriesCount - 1) * overlap + gapWidth));
            float offset2 = offset * overlap;
            float offset3 = offset * gapWidth;

            // Category offset from the axis minimum in slots, times the slot height.
            float step = (float) (IndexUtil.dateDifference(n, IndexUtil.startOfPeriod(n, NumberParser2.toInt(BuilderStrings.valueOf(categoryUnits.get(c))), spec.getBaseUnit()), int_lowerBound, spec.getBaseUnit())
                    * l);

            if (!xAxisScale.isCrossBetween() && !spec.isCrossBetween()) {
                step -= (float) (l / 2.0);
            }

            // Counted from the top on a reversed axis, otherwise from the bottom less one bar
            // height.
            float recY;
            if (xAxisScale.isReversed()) {
                recY = bounds.getY() + step + offset3 / 2.0F;
            } else {
                recY = bounds.getY() + bounds.getHeight() - offset - step - offset3 / 2.0F;
            }

            //all bars in chart group
            List categoryStyles = drawingEnvironment.getSeriesOfType(groupType, new int[]{8});

            //decides which offset to place the bar in depending on groupType / layer selection
            int stack_num = drawingEnvironment.indexOfSeries(model, groupType, new int[]{8});

            // A series missing from the group's type-8 list returns the empty list in the first
            // pass.
            if (stack_num == -1) {
                return areas;
            }

            int seriesIndex = model.getIndex();
            float barY;
            // Each stack position shifts the bar by one bar height less its overlap.
            if (xAxisScale.isReversed()) {
                barY = recY + stack_num * (offset - offset2);
            } else {
                barY = recY - stack_num * (offset - offset2);
            }

            ArrayList segments = new ArrayList<>();
            if (cstyle != null) {
                double stack_cell_value = cstyle.getValue();
                double applied_value;

                // Same-sign running total of the earlier type-8 series at this category.
                if (stack_cell_value >= 0.0) {
                    applied_value = stack_cell_value;
                    for (int i = 0; i < stack_num; i++) {
                        DataPoint segment_cell = ((PlotSeries) categoryStyles.get(i)).getPoints().getPoint(c);
                        if (segment_cell != null) {
                            double segment_value = segment_cell.getValue();
                            if (segment_value > 0.0) {
                                applied_value += segment_value;
                            }
                        }
                    }
                } else {
                    applied_value = stack_cell_value;
                    for (int i = 0; i < stack_num; i++) {
                        DataPoint segment_cell = ((PlotSeries) categoryStyles.get(i)).getPoints().getPoint(c);
                        if (segment_cell != null) {
                            double segment_value = segment_cell.getValue();
                            if (segment_value <= 0.0) {
                                applied_value += segment_value;
                            }
                        }
                    }
                }

                // total adds the absolute values of every type-8 series of the group at this
                // category, later ones included. With values 20, -30 and 50 the total is 100, so a
                // value of 20 is 20 percent, which on a 0 to 100 axis with width 400 is 80 pixels.
                double total = 0.0;
                for (int i = 0; i < categoryStyles.size(); i++) {
                    DataPoint segment_cell = ((PlotSeries) categoryStyles.get(i)).getPoints().getPoint(c);
                    if (segment_cell != null) {
                        total += Math.abs(segment_cell.getValue());
                    }
                }

                float w;
                float leftDispatch;
                // When every point is missing or zero both widths are 0, so nothing is painted,
                // though a record can still be added.
                if (total != 0.0) {
                    double share = Math.abs(stack_cell_value) * 100.0 / total / (yAxisScale.getMax() - yAxisScale.getMin());
                    w = (float) (bounds.getWidth() * share);
                    double appliedShare = Math.abs(applied_value) * 100.0 / total / (yAxisScale.getMax() - yAxisScale.getMin());
                    leftDispatch = (float) (bounds.getWidth() * appliedShare);
                } else {
                    w = 0.0F;
                    leftDispatch = 0.0F;
                }
                boolean isZero = w == 0.0F;

                LabelConfig lp = model.getDataLabels();
                Point point = new Point(zeroPos, barY + offset / 2.0F);
                float labelOffsetX;
                float labelOffsetY;
                if (lp != null) {
                    int alignment = lp.getValueType();

                    double offsetX = 0.0d;
                    double offsetY = 0.0d;

                    // Offset rules as in buildBarSegments, except that both values are then
                    // expressed as percentages of total.
                    switch (alignment) {
                        case 0:
                            offsetX = lp.getPlusValues().size() > c ? lp.toValue(lp.getPlusValues().get(c)) : 0.0d;
                            offsetY = lp.getMinusValues().size() > c ? lp.toValue(lp.getMinusValues().get(c)) : 0.0d;
                            break;
                        case 1:
                            offsetY = lp.getValue();
                            offsetX = offsetY;
                            break;
                        case 2:
                            offsetY = lp.getValue() * stack_cell_value / 100.0;
                            offsetX = offsetY;
                            break;
                    }
                    labelOffsetX = (float) (offsetX * 100.0 / total) / (float) (yAxisScale.getMax() - yAxisScale.getMin()) * bounds.getWidth();
                    labelOffsetY = (float) (offsetY * 100.0 / total) / (float) (yAxisScale.getMax() - yAxisScale.getMin()) * bounds.getWidth();

                    // The anchor moves to the stack end, as in the other stacked builders.
                    if (!yAxisScale.isReversed() ? !(stack_cell_value <= 0.0) : stack_cell_value <= 0.0) {
                        point.setX(point.getX() + leftDispatch);
                    } else {
                        point.setX(point.getX() - leftDispatch);
                    }
                } else {
                    labelOffsetY = 0.0F;
                    labelOffsetX = 0.0F;
                }
                if (lp != null) {
                    lp.place(point, labelOffsetX, labelOffsetY);
                }

                float left;
                // The left edge is the stack end on the left-hand side, otherwise the stack end
                // less w.
                if (!yAxisScale.isReversed() ? !(stack_cell_value >= 0.0) : stack_cell_value >= 0.0) {
                    left = zeroPos - leftDispatch;
                } else {
                    left = zeroPos + leftDispatch - w;
                }

                Rect rect = new Rect(left, barY, w, offset);
                Rect original = new Rect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());

                // Vertical trimming, a horizontal overlap test and the one-third rule follow
                // buildBarSegments.
                if (rect.getY() < bounds.getY()) {
                    rect.setHeight(rect.getHeight() - (bounds.getY() - rect.getY()));
                    rect.setY(bounds.getY());
                }
                if (rect.getBottom() > bounds.getBottom() + 1) {
                    rect.setHeight(rect.getHeight() - (rect.getBottom() - bounds.getBottom()));
                }
                if (rect.getRight() >= bounds.getX() && rect.getLeft() <= bounds.getRight()) {
                    if (rect.getX() < bounds.getX()) {
                        rect.setWidth(rect.getWidth() - (bounds.getX() - rect.getX()));
                        rect.setX(bounds.getX());
                    } else if (rect.getRight() > bounds.getRight()) {
                        rect.setWidth(rect.getWidth() - (rect.getRight() - bounds.getRight()));
                    }
                    if (rect.getHeight() + 1.0F >= (offset - 1.0F) / 3.0F) {
                        if (!isZero) {
                            drawBarLabel(canvas, cstyle, rect, spec.getColorScheme(model.getPaletteIndex()).getColor(seriesIndex), zeroPos, yAxisScale);
                        }
                        Object[] segment = new Object[4];
                        // Centre-based side flag; blank points are painted but get no record.
                        boolean isPosLabel = !(original.getX() + original.getWidth() / 2.0F < zeroPos || stack_cell_value == 0.0 && yAxisScale.isReversed());
                        segment[0] = seriesIndex;
                        segment[1] = c;
                        segment[2] = original;
                        segment[3] = isPosLabel;
                        if (!cstyle.isBlank()) {
                            ListUtil.add(areas, (Object) segment);
                        }
                        if (model.hasSeriesLines()) {
                            ListUtil.add(segments, rect);
                            ListUtil.add(segments, Boolean.valueOf(isPosLabel));
                        }
                    }
                }
            }
            // connectLines carries this category's bar forward as the previous one.
            ArrayList[] lists = {unitLengths};
            connectLines(canvas, model, lists, segments);
            unitLengths = lists[0];
        }

        return areas;
    }

    /**
     * Builds flat rectangles for one type-8 series by category index, each a percentage of the
     * category's absolute total, stacked on the same-sign values of earlier type-8 series. It
     * computes zeroPos from the value axis bounds and passes the work to buildPercentSegments when
     * the category axis reports type 2. Series lines and label records work as in
     * buildGroupSegments.
     */
    static ArrayList buildPercentGroup(Canvas canvas, AutoFitTextItem spec, PlotSeries model, Bounds bounds, int categories) {
        final int seriesType = model.getAxisGroup();
        AxisModel drawingEnvironment = spec.getAxisModel();
        drawingEnvironment.getCount();
        Axis yAxisScale;
        int seriesCount;
        Axis xAxisScale;
        if (seriesType == 1) {
            xAxisScale = spec.getCategoryAxis();
            yAxisScale = spec.getValueAxis();
            seriesCount = drawingEnvironment.getClusterCount(1, 8);
        } else {
            xAxisScale = spec.getSecondaryCategoryAxis();
            yAxisScale = spec.getSecondaryValueAxis();
            seriesCount = drawingEnvironment.getClusterCount(2, 8);
        }

        // Zero position as in buildGroupSegments.
        float x_zero = yAxisScale.isReversed()
                ? bounds.getX() + (float) yAxisScale.getMax() / (float) (yAxisScale.getMax() - yAxisScale.getMin()) * bounds.getWidth()
                : bounds.getRight() - (float) yAxisScale.getMax() / (float) (yAxisScale.getMax() - yAxisScale.getMin()) * bounds.getWidth();

        if (xAxisScale.getAxisType() == 2) {
            return buildPercentSegments(canvas, spec, model, bounds, x_zero);
        }

        yAxisScale.getMin();
        yAxisScale.getMax();

        float recH = model.getOverlap() / 100.0F;
        float nonSpacing = model.getGapWidth() / 100.0F;

        ArrayList areas = new ArrayList<>();

        // One slot fewer than categories without isCrossBetween, never under one.
        if (!xAxisScale.isCrossBetween() && !spec.isCrossBetween()) {
            categories--;
            if (categories == 0) {
                categories = 1;
            }
        }

        double l = (double) bounds.getHeight() / categories;
        List categoryStyles = drawingEnvironment.getSeriesOfType(seriesType, new int[]{8});
        int stack_num = drawingEnvironment.indexOfSeries(model, seriesType, new int[]{8});

        // A series missing from the group's type-8 list yields an empty result before drawing.
        if (stack_num == -1) {
            return areas;
        }
        int seriesIndex = model.getIndex();

        ArrayList unitLengths = new ArrayList<>();
        CellGroup blockStyles1 = model.getPoints();
        for (int c = 0; c < blockStyles1.getCount(); c++) {
            DataPoint cell = blockStyles1.getPoint(c);

            float imgHeight = (float) l;
            // Bar height and offset from the starting edge as in buildGroupSegments.
            float segmentHeight = imgHeight / (seriesCount - (seriesCount - 1) * recH + nonSpacing);
            float unitHeight = imgHeight * c + segmentHeight * nonSpacing / 2.0F + stack_num * (segmentHeight - segmentHeight * recH);

            if (!xAxisScale.isCrossBetween() && !spec.isCrossBetween()) {
                unitHeight -= (float) (l / 2.0);
            }

            float recY;
            if (!xAxisScale.isReversed()) {
                recY = bounds.getY() + bounds.getHeight() - unitHeight - segmentHeight;
            } else {
                recY = bounds.getY() + unitHeight;
            }

            ArrayList segments = new ArrayList<>();
            // A missing point adds nothing, and the series line keeps its previous bar.
            if (cell != null) {
                double stack_cell_value = cell.getValue();
                double applied_value;

                if (stack_cell_value >= 0.0) {
                    applied_value = stack_cell_value;
                    for (int i = 0; i < stack_num; i++) {
                        DataPoint segment_cell = ((PlotSeries) categoryStyles.get(i)).getPoints().getPoint(c);
                        if (segment_cell != null) {
                            double segment_value = segment_cell.getValue();
                            if (segment_value > 0.0) {
                                applied_value += segment_value;
                            }
                        }
                    }
                } else {
                    applied_value = stack_cell_value;
                    for (int i = 0; i < stack_num; i++) {
                        DataPoint segment_cell = ((PlotSeries) categoryStyles.get(i)).getPoints().getPoint(c);
                        if (segment_cell != null) {
                            double segment_value = segment_cell.getValue();
                            if (segment_value <= 0.0) {
                                applied_value += segment_value;
                            }
                        }
                    }
                }

                // total is the sum of absolute values over every type-8 series of the group at
                // this category.
                double total = 0.0;
                for (int i = 0; i < categoryStyles.size(); i++) {
                    DataPoint segment_cell = ((PlotSeries) categoryStyles.get(i)).getPoints().getPoint(c);
                    if (segment_cell != null) {
                        total += Math.abs(segment_cell.getValue());
                    }
                }

                float w;
                float leftDispatch;

                // A zero total gives zero widths, so the bar is not painted.
                if (total != 0.0) {
                    double share = Math.abs(stack_cell_value) * 100.0 / total / (yAxisScale.getMax() - yAxisScale.getMin());
                    int wwA = bounds.getWidth();
                    double appliedShare = Math.abs(applied_value) * 100.0 / total / (yAxisScale.getMax() - yAxisScale.getMin());
                    leftDispatch = (float) (bounds.getWidth() * appliedShare);
                    w = (float) (wwA * share);
                } else {
                    w = 0.0F;
                    leftDispatch = 0.0F;
                }
                boolean isZero = w == 0.0F;

                // -- place label --
                float labelOffsetX;
                float labelOffsetY;
                LabelConfig lp = model.getDataLabels();
                Point point = new Point(x_zero, recY + segmentHeight / 2.0F);

                if (lp != null) {
                    int alignment = lp.getValueType();

                    double offsetX = 0.0d;
                    double offsetY = 0.0d;

                    switch (alignment) {
                        case 0:
                            offsetX = lp.getPlusValues().size() > c ? lp.toValue(lp.getPlusValues().get(c)) : 0.0d;
                            offsetY = lp.getMinusValues().size() > c ? lp.toValue(lp.getMinusValues().get(c)) : 0.0d;
                            break;
                        case 1:
                            offsetY = lp.getValue();
                            offsetX = offsetY;
                            break;
                        case 2:
                            offsetY = lp.getValue() * stack_cell_value / 100.0;
                            offsetX = offsetY;
                            break;
                    }
                    // Label offsets are scaled as percentages of total before the pixel
                    // conversion.
                    double offsetYShare = offsetY * 100.0 / total;
                    float offsetXShare = (float) (offsetX * 100.0 / total);
                    labelOffsetX = offsetXShare / (float) (yAxisScale.getMax() - yAxisScale.getMin()) * bounds.getWidth();
                    labelOffsetY = (float) offsetYShare / (float) (yAxisScale.getMax() - yAxisScale.getMin()) * bounds.getWidth();

                    if (!yAxisScale.isReversed() ? !(stack_cell_value <= 0.0) : stack_cell_value <= 0.0) {
                        point.setX(point.getX() + leftDispatch);
                    } else {
                        point.setX(point.getX() - leftDispatch);
                    }
                } else {
                    labelOffsetY = 0.0F;
                    labelOffsetX = 0.0F;
                }
                if (lp != null) {
                    lp.place(point, labelOffsetX, labelOffsetY);
                }

                float top;
                // top receives the bar's left x: the stack end on the left-hand side, otherwise
                // the stack end less w.
                if (!yAxisScale.isReversed() ? !(stack_cell_value >= 0.0) : stack_cell_value >= 0.0) {
                    top = x_zero - leftDispatch;
                } else {
                    top = x_zero + leftDispatch - w;
                }
                Rect rect = new Rect(top, recY, w, segmentHeight);
                Rect original = new Rect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());

                // Horizontal trimming first, then the vertical overlap test, as in
                // buildGroupSegments.
                if (rect.getX() < bounds.getX()) {
                    rect.setWidth(rect.getWidth() - (bounds.getX() - rect.getX()));
                    rect.setX(bounds.getX());
                }
                if (rect.getRight() > bounds.getRight() + 1) {
                    rect.setWidth(rect.getWidth() - (rect.getRight() - bounds.getRight()));
                }

                if (rect.getBottom() >= bounds.getY() && rect.getY() <= bounds.getBottom()) {
                    if (rect.getY() < bounds.getY()) {
                        rect.setHeight(rect.getHeight() - (bounds.getY() - rect.getY()));
                        rect.setY(bounds.getY());
                    } else if (rect.getBottom() > bounds.getBottom()) {
                        rect.setHeight(rect.getHeight() - (rect.getBottom() - bounds.getBottom()));
                    }
                    if (rect.getHeight() + 1.0F >= (segmentHeight - 1.0F) / 3.0F) {
                        if (!isZero) {
                            drawBarLabel(canvas, cell, rect, spec.getColorScheme(model.getPaletteIndex()).getColor(seriesIndex), x_zero, yAxisScale);
                        }
                        Object[] segment = new Object[4];
                        // Centre-based side flag; blank points get no record.
                        boolean isPosLabel = !(original.getX() + original.getWidth() / 2.0F < x_zero || stack_cell_value == 0.0 && yAxisScale.isReversed());
                        segment[0] = seriesIndex;
                        segment[1] = c;
                        segment[2] = original;
                        segment[3] = isPosLabel;

                        if (!cell.isBlank()) {
                            ListUtil.add(areas, (Object) segment);
                        }
                        if (model.hasSeriesLines()) {
                            ListUtil.add(segments, rect);
                            ListUtil.add(segments, Boolean.valueOf(isPosLabel));
                        }
                    }
                }
            }
            // Hands the series line on to the next category.
            ArrayList[] lists = {unitLengths};
            connectLines(canvas, model, lists, segments);
            unitLengths = lists[0];
        }
        return areas;
    }

    /**
     * Paints 3D bars whose segments are each series' percentage of the category total, laid end to
     * end, then draws their labels. A category axis of type 2 passes the work to
     * drawPercentStacked. Collision.computeTotal gives the total, and Collision.percentStackRange
     * each segment's value, its stack end and whether it is drawn; segments are sorted by end
     * before painting, as in drawBarSeries.
     */
    static void drawPercentSeries(Canvas canvas, AutoFitTextItem spec, double refSeriesValue, int categories) {
        AxisModel drawingEnvironment = spec.getAxisModel();
        Axis xAxisScale = spec.getValueAxis();
        Axis yAxisScale = spec.getCategoryAxis();

        float x_zero;
        if (spec.getValueAxis().isReversed()) {
            // x_zero is max / (max - min) of the width in from the left edge on a reversed axis,
            // otherwise in from the right edge.
            x_zero = spec.getPlotArea().getLeft() + (float) Math.abs(xAxisScale.getMax() / (float) (xAxisScale.getMax() - xAxisScale.getMin())) * spec.getPlotArea().getWidth();
        } else {
            x_zero = spec.getPlotArea().getLeft() + spec.getPlotArea().getWidth() - (float) Math.abs(xAxisScale.getMax() / (float) (xAxisScale.getMax() - xAxisScale.getMin())) * spec.getPlotArea().getWidth();
        }

        if (yAxisScale.getAxisType() == 2) {
            drawPercentStacked(canvas, spec, x_zero, refSeriesValue);
            return;
        }

        ArrayList hoveredBlocks = new ArrayList<>();

        float step = spec.getPlotArea().getHeight() / categories;

        double xAxisMax = xAxisScale.isLogarithmic() ? MathUtil3.log10(xAxisScale.getMax()) : xAxisScale.getMax();
        double xAxisMin = xAxisScale.isLogarithmic() ? MathUtil3.log10(xAxisScale.getMin()) : xAxisScale.getMin();
        if (xAxisScale.isLogarithmic()) {
            MathUtil3.log10(refSeriesValue);
        }

        // centerHorizontal holds the bar size for one bar per category, and offset is the
        // gap-depth share of it.
        float centerHorizontal = spec.getPlotArea().getBarSize(true, categories, 1);
        float startHeight = spec.getPlotArea().getDepth();
        float offset = spec.getGapDepth() * centerHorizontal / 100.0F;

        for (int i = 0; i < categories; i++) {
            ArrayList blocks = new ArrayList<>();
            List layers = drawingEnvironment.getAllSeries();
            for (int layer_num = 0; layer_num < layers.size(); layer_num++) {
                PlotSeries aChart = (PlotSeries) layers.get(layer_num);
                int outerPos = aChart.getIndex();

                // The category y depends only on i, so it is the same for every series.
                float categoryHori = spec.getPlotArea().getBottom() - (i * step + offset / 2.0F);
                CellGroup aChartStyles = aChart.getPoints();

                int index;
                if (yAxisScale.isReversed()) {
                    index = categories - 1 - i;
                } else {
                    index = i;
                }
                DataPoint cell = aChartStyles.getPoint(index);

                if (cell != null && !cell.isBlank() && !cell.isExcluded()) {
                    // A zero total skips the point altogether.
                    double total = Collision.computeTotal(layers, index);
                    if (total != 0.0) {
                        double cellValue = cell.getValue();
                        // Both arrays start at the point value before percentStackRange updates
                        // them.
                        double[] stack_ref_arr = {cellValue};
                        double[] stack_ref_arr2 = {cellValue};

                        boolean shouldCut = Collision.percentStackRange(stack_ref_arr, stack_ref_arr2, layers, layer_num, index, xAxisScale, total);
                        double stack_cell_value = stack_ref_arr[0];
                        double applied_value = stack_ref_arr2[0];

                        if (shouldCut) {
                            double valueRange = xAxisMax - xAxisMin;
                            // Widths are percentages of total over the axis span: a value of 25
                            // with total 200 on a 0 to 100 axis and width 400 is 12.5 percent, 50
                            // pixels. appliedEnd scales the stack end the same way, and the
                            // segment starts appliedEnd - w from x_zero.
                            float w = (float) (spec.getPlotArea().getWidth() * (stack_cell_value * 100.0 / total / valueRange));
                            float appliedEnd = (float) (100.0 * applied_value / total / valueRange * spec.getPlotArea().getWidth());
                            boolean reversed = xAxisScale.isReversed();
                            float shift = appliedEnd - w;
                            float startWidth;
                            // A reversed axis mirrors the segment left of x_zero with a negative
                            // width.
                            if (reversed) {
                                startWidth = x_zero - shift;
                                w = -w;
                            } else {
                                startWidth = shift + x_zero;
                            }
                            float endWidth = w + startWidth;

                            // Ends are clamped to the plot's horizontal extent and the width is
                            // recomputed from them.
                            if (startWidth < spec.getPlotArea().getLeft()) {
                                startWidth = spec.getPlotArea().getLeft();
                            }
                            if (startWidth > spec.getPlotArea().getLeft() + spec.getPlotArea().getWidth()) {
                                startWidth = spec.getPlotArea().getLeft() + spec.getPlotArea().getWidth();
                            }
                            if (endWidth < spec.getPlotArea().getLeft()) {
                                endWidth = spec.getPlotArea().getLeft();
                            }
                            if (endWidth > spec.getPlotArea().getLeft() + spec.getPlotArea().getWidth()) {
                                endWidth = spec.getPlotArea().getLeft() + spec.getPlotArea().getWidth();
                            }
                            w = endWidth - startWidth;

                            // Segments of this category are ordered by end position before
                            // painting.
                            insertSortedSegment(stack_cell_value, new Object[]{cell, Float.valueOf(categoryHori), Float.valueOf(startWidth), Float.valueOf(w),
                                    Double.valueOf(applied_value)}, blocks, xAxisScale);

                            // Label anchor from the clamped segment's centre.
                            Point point = computeBarRectLabel(spec, categoryHori, centerHorizontal, startHeight, startWidth, w);
                            ListUtil.add(hoveredBlocks, (Object) new Object[]{Integer.valueOf(outerPos), Integer.valueOf(index), point});
                        }
                    }
                }
            }
            // Painting follows the sorted order.
            for (int j = 0; j < blocks.size(); j++) {
                Object[] block = (Object[]) blocks.get(j);
                drawSeriesItem(canvas, (DataPoint) block[0], spec, ((Float) block[1]).floatValue(), centerHorizontal, startHeight, ((Float) block[2]).floatValue(),
                        ((Float) block[3]).floatValue(), ((Double) block[4]).doubleValue());
            }
            blocks.clear();
        }
        drawBarValues(canvas, spec, hoveredBlocks);
    }

    /**
     * Paints 3D bars with segments laid end to end for categories positioned by their normalized
     * values, as drawBarSeries requests when the category axis reports type 2. Segment extents
     * come from Collision.stackRange as in drawBarSeries, each category's segments are sorted by
     * end before painting, and labels are drawn last.
     */
    private static void drawStackedBarsPercent(Canvas canvas, AutoFitTextItem spec, float x_zero, double refSeriesValue) {
        AxisModel drawingEnvironment = spec.getAxisModel();
        drawingEnvironment.getCount();
        Axis yAxisScale = spec.getValueAxis();
        Axis xAxisScale = spec.getCategoryAxis();

        ArrayList hoveredBlocks = new ArrayList<>();

        int int_upperBound = (int) xAxisScale.getMax();
        int int_lowerBound = (int) xAxisScale.getMin();
        int div = xAxisScale.getBaseUnit();
        // Here the slot count is one more than the step count between the truncated bounds.
        int barsCount = IndexUtil.dateDifference(div, int_upperBound, int_lowerBound, spec.getBaseUnit()) + 1;
        float step = spec.getPlotArea().getHeight() / barsCount;

        double xAxisMax;
        if (yAxisScale.isLogarithmic()) {
            xAxisMax = MathUtil3.log10(yAxisScale.getMax());
        } else {
            xAxisMax = yAxisScale.getMax();
        }
        double xAxisMin = yAxisScale.isLogarithmic() ? MathUtil3.log10(yAxisScale.getMin()) : yAxisScale.getMin();
        if (yAxisScale.isLogarithmic()) {
            MathUtil3.log10(refSeriesValue);
        }

        // Bar size for one bar per slot, plus the plot depth and the gap offset.
        float barWidth = spec.getPlotArea().getBarSize(true, barsCount, 1);
        float startHeight = spec.getPlotArea().getDepth();
        float offset = spec.getGapDepth() * barWidth / 100.0F;

        ArrayList categoryValues = ListOps.normalize(spec.getAxisModel().getCategories(), spec.getBaseUnit());
        int categories = categoryValues.size();

        for (int i = 0; i < categories; i++) {
            ArrayList blocks = new ArrayList<>();
            // Slot offset of the category from the axis minimum times step, plus half the gap
            // offset; categoryHori is that distance up from the plot bottom.
            float categoryOffset = IndexUtil.dateDifference(div, IndexUtil.startOfPeriod(div, NumberParser2.toInt(BuilderStrings.valueOf(categoryValues.get(i))), spec.getBaseUnit()), (int) xAxisScale.getMin(),
                    spec.getBaseUnit()) * step + offset / 2.0F;
            float categoryHori = spec.getPlotArea().getBottom() - categoryOffset;
            List layers = drawingEnvironment.getAllSeries();
            for (int layer_num = 0; layer_num < layers.size(); layer_num++) {
                PlotSeries chart = (PlotSeries) layers.get(layer_num);
                int outerPos = chart.getIndex();
                CellGroup layer = chart.getPoints();

                int index;
                // The reversed index counts back from the number of normalized categories.
                if (xAxisScale.isReversed()) {
                    index = categories - 1 - i;
                } else {
                    index = i;
                }
                DataPoint cell = layer.getPoint(index);
                if (cell != null && !cell.isBlank() && !cell.isExcluded()) {
                    // The arrays start at the value and 0; stackRange decides whether the segment
                    // is drawn.
                    double[] stack_ref_arr = {cell.getValue()};
                    double[] stack_ref_arr2 = {0.0};
                    boolean shouldCut = Collision.stackRange(stack_ref_arr, stack_ref_arr2, layers, layer_num, index, yAxisScale.getMax(), yAxisScale.getMin());
                    double stack_cell_value = stack_ref_arr[0];
                    double applied_value = stack_ref_arr2[0];
                    if (shouldCut) {
                        double valueRange = xAxisMax - xAxisMin;
                        // Width and start come from the value and stack end as in drawBarSeries.
                        float w = (float) (spec.getPlotArea().getWidth() * (stack_cell_value / valueRange));
                        float plotWidth = spec.getPlotArea().getWidth();
                        boolean reversed = yAxisScale.isReversed();
                        float shift = (float) (plotWidth * (applied_value / valueRange)) - w;
                        float startWidth;
                        if (reversed) {
                            startWidth = x_zero - shift;
                            w = -w;
                        } else {
                            startWidth = x_zero + shift;
                        }
                        float endWidth = w + startWidth;
                        // Ends are clamped into the plot's horizontal extent.
                        if (startWidth < spec.getPlotArea().getLeft()) {
                            startWidth = spec.getPlotArea().getLeft();
                        }
                        if (startWidth > spec.getPlotArea().getLeft() + spec.getPlotArea().getWidth()) {
                            startWidth = spec.getPlotArea().getLeft() + spec.getPlotArea().getWidth();
                        }
                        if (endWidth < spec.getPlotArea().getLeft()) {
                            endWidth = spec.getPlotArea().getLeft();
                        }
                        if (endWidth > spec.getPlotArea().getLeft() + spec.getPlotArea().getWidth()) {
                            endWidth = spec.getPlotArea().getLeft() + spec.getPlotArea().getWidth();
                        }
                        w = endWidth - startWidth;
                        // Sorted insertion by end position.
                        insertSortedSegment(stack_cell_value, new Object[]{cell, Float.valueOf(categoryHori), Float.valueOf(startWidth), Float.valueOf(w),
                                Double.valueOf(applied_value)}, blocks, yAxisScale);
                        Point point = computeBarRectLabel(spec, categoryHori, barWidth, startHeight, startWidth, w);
                        ListUtil.add(hoveredBlocks, (Object) new Object[]{Integer.valueOf(outerPos), Integer.valueOf(index), point});
                    }
                }
            }
            for (int j = 0; j < blocks.size(); j++) {
                Object[] block = (Object[]) blocks.get(j);
                drawSeriesItem(canvas, (DataPoint) block[0], spec, ((Float) block[1]).floatValue(), barWidth, startHeight, ((Float) block[2]).floatValue(),
                        ((Float) block[3]).floatValue(), ((Double) block[4]).doubleValue());
            }
            blocks.clear();
        }
        drawBarValues(canvas, spec, hoveredBlocks);
    }

    /**
     * Paints 3D percentage segments laid end to end for categories positioned by their normalized
     * values, as drawPercentSeries requests when the category axis reports type 2. Totals,
     * extents, sorting and labels work as in drawPercentSeries, with categories placed as in
     * drawStackedBarsPercent.
     */
    private static void drawPercentStacked(Canvas canvas, AutoFitTextItem spec, float x_zero, double refSeriesValue) {
        AxisModel drawingEnvironment = spec.getAxisModel();
        Axis xAxisScale = spec.getValueAxis();
        Axis yAxisScale = spec.getCategoryAxis();

        ArrayList hoveredBlocks = new ArrayList<>();

        int int_upperBound = (int) yAxisScale.getMax();
        int int_lowerBound = (int) yAxisScale.getMin();
        int div = yAxisScale.getBaseUnit();
        // One more slot than steps between the truncated category axis bounds.
        int barsCount = IndexUtil.dateDifference(div, int_upperBound, int_lowerBound, spec.getBaseUnit()) + 1;
        float step = spec.getPlotArea().getHeight() / barsCount;

        double xAxisMax = xAxisScale.isLogarithmic() ? MathUtil3.log10(xAxisScale.getMax()) : xAxisScale.getMax();
        double xAxisMin = xAxisScale.isLogarithmic() ? MathUtil3.log10(xAxisScale.getMin()) : xAxisScale.getMin();
        if (xAxisScale.isLogarithmic()) {
            MathUtil3.log10(refSeriesValue);
        }

        float barWidth = spec.getPlotArea().getBarSize(true, barsCount, 1);
        float startHeight = spec.getPlotArea().getDepth();
        float offset = spec.getGapDepth() * barWidth / 100.0F;

        ArrayList categoryValues = ListOps.normalize(spec.getAxisModel().getCategories(), spec.getBaseUnit());
        int categories = categoryValues.size();

        for (int i = 0; i < categories; i++) {
            ArrayList blocks = new ArrayList<>();
            // The category's distance up from the plot bottom: slot offset times step plus half
            // the gap offset.
            float categoryOffset = IndexUtil.dateDifference(div, IndexUtil.startOfPeriod(div, NumberParser2.toInt(BuilderStrings.valueOf(categoryValues.get(i))), spec.getBaseUnit()), (int) yAxisScale.getMin(),
                    spec.getBaseUnit()) * step + offset / 2.0F;
            float categoryHori = spec.getPlotArea().getBottom() - categoryOffset;
            List layers = drawingEnvironment.getAllSeries();
            for (int layer_num = 0; layer_num < layers.size(); layer_num++) {
                PlotSeries aChart = (PlotSeries) layers.get(layer_num);
                int outerPos = aChart.getIndex();
                CellGroup aChartStyles = aChart.getPoints();

                int index;
                if (yAxisScale.isReversed()) {
                    index = categories - 1 - i;
                } else {
                    index = i;
                }
                DataPoint cell = aChartStyles.getPoint(index);

                if (cell != null && !cell.isBlank() && !cell.isExcluded()) {
                    // A zero total skips the point.
                    double total = Collision.computeTotal(layers, index);
                    if (total != 0.0) {
                        double cellValue = cell.getValue();
                        double[] stack_ref_arr = {cellValue};
                        double[] stack_ref_arr2 = {cellValue};
                        boolean shouldCut = Collision.percentStackRange(stack_ref_arr, stack_ref_arr2, layers, layer_num, index, xAxisScale, total);
                        double stack_cell_value = stack_ref_arr[0];
                        double applied_value = stack_ref_arr2[0];
                        if (shouldCut) {
                            double valueRange = xAxisMax - xAxisMin;
                            // Percentage widths: a value of 25 with total 200 on a 0 to 100 axis
                            // and width 400 is 50 pixels.
                            float w = (float) (stack_cell_value * 100.0 / total / valueRange * spec.getPlotArea().getWidth());
                            float appliedEnd = (float) (100.0 * applied_value / total / valueRange * spec.getPlotArea().getWidth());
                            boolean reversed = xAxisScale.isReversed();
                            float shift = appliedEnd - w;
                            float startWidth;
                            if (reversed) {
                                startWidth = x_zero - shift;
                                w = -w;
                            } else {
                                startWidth = x_zero + shift;
                            }
                            float endWidth = w + startWidth;
                            if (startWidth < spec.getPlotArea().getLeft()) {
                                startWidth = spec.getPlotArea().getLeft();
                            }
                            if (startWidth > spec.getPlotArea().getLeft() + spec.getPlotArea().getWidth()) {
                                startWidth = spec.getPlotArea().getLeft() + spec.getPlotArea().getWidth();
                            }
                            if (endWidth < spec.getPlotArea().getLeft()) {
                                endWidth = spec.getPlotArea().getLeft();
                            }
                            if (endWidth > spec.getPlotArea().getLeft() + spec.getPlotArea().getWidth()) {
                                endWidth = spec.getPlotArea().getLeft() + spec.getPlotArea().getWidth();
                            }
                            w = endWidth - startWidth;
                            insertSortedSegment(stack_cell_value, new Object[]{cell, Float.valueOf(categoryHori), Float.valueOf(startWidth), Float.valueOf(w),
                                    Double.valueOf(applied_value)}, blocks, xAxisScale);
                            Point point = computeBarRectLabel(spec, categoryHori, barWidth, startHeight, startWidth, w);
                            ListUtil.add(hoveredBlocks, (Object) new Object[]{Integer.valueOf(outerPos), Integer.valueOf(index), point});
                        }
                    }
                }
            }
            for (int j = 0; j < blocks.size(); j++) {
                Object[] block = (Object[]) blocks.get(j);
                drawSeriesItem(canvas, (DataPoint) block[0], spec, ((Float) block[1]).floatValue(), barWidth, startHeight, ((Float) block[2]).floatValue(),
                        ((Float) block[3]).floatValue(), ((Double) block[4]).doubleValue());
            }
            blocks.clear();
        }
        drawBarValues(canvas, spec, hoveredBlocks);
    }

    /**
     * Paints a segment as a round bar: an elliptical outline at the start x scaled by zBottom and
     * one at the end x scaled by zTop, each built from 361 projected points keyed by degree 0 to
     * 360. Shaded wedges between them cover the visible side, then an outline is filled and the
     * silhouette stroked. Both outlines are also appended to the point's shared lists.
     */
    private static void drawRadialSlice(Canvas img, DataPoint style, AutoFitTextItem spec, float recY, float h_imgHeight, float imgHeight, float obj_x, float obj_w, float zTop, float zBottom) {
        FillStyle lineStyle = style.getChartStyle();

        // z_zero, the plot's horizontal centre, chooses the projection faces.
        float z_zero = spec.getPlotArea().getCenterX();

        // outline points of the start (edge0) and end (edge1) ellipse, keyed by degree
        HashMap edge0 = new HashMap<>();
        HashMap edge1 = new HashMap<>();

        // x0, half a bar size above recY, is the centre of both ellipses.
        float x0 = recY - h_imgHeight / 2.0F;

        // Degrees 0 to 90 are mirrored into four quadrants: keys 180 - deg and deg + 180 use face
        // 0 or 1, keys deg and 360 - deg face 3 or 2, so the keys cover 0 to 360. Keys reached
        // twice, 90, 180 and 270, keep their first point because of the containsKey checks.
        for (int deg = 0; deg <= 90; deg++) {
            double rad_in_deg = deg * 3.141592653589793 / 180.0;

            // h0 is the scaled depth times cos(deg), and the y offset is sin(deg) times half the
            // scaled bar size: at 60 degrees with depth 20, bar size 20 and scale 1, h0 is 10 and
            // the points lie 8.66 pixels either side of x0.
            float h0 = (float) (imgHeight * zBottom * Math.cos(rad_in_deg));
            double center = x0;
            double radius = h_imgHeight * zBottom / 2.0F;
            float x0d = (float) (center - Math.sin(rad_in_deg) * radius);
            float x1d = (float) (radius * Math.sin(rad_in_deg) + center);

            // Left of the centre faces 0 and 3 are used, right of it 1 and 2, at twice the
            // distance from the centre.
            if (obj_x <= z_zero) {
                float segment_h = (z_zero - obj_x) * 2.0F;
                int quadrant = 180 - deg;
                if (!edge0.containsKey(quadrant)) {
                    edge0.put(quadrant, BarLayout.project(spec, x0d, segment_h, h0, 0));
                }
                quadrant = deg + 180;
                if (!edge0.containsKey(quadrant)) {
                    edge0.put(quadrant, BarLayout.project(spec, x1d, segment_h, h0, 0));
                }
                if (!edge0.containsKey(deg)) {
                    edge0.put(deg, BarLayout.project(spec, x0d, segment_h, h0, 3));
                }
                quadrant = 360 - deg;
                if (!edge0.containsKey(quadrant)) {
                    edge0.put(quadrant, BarLayout.project(spec, x1d, segment_h, h0, 3));
                }
            } else {
                float segment_h = (obj_x - z_zero) * 2.0F;
                int quadrant = 180 - deg;
                if (!edge0.containsKey(quadrant)) {
                    edge0.put(quadrant, BarLayout.project(spec, x0d, segment_h, h0, 1));
                }
                quadrant = deg + 180;
                if (!edge0.containsKey(quadrant)) {
                    edge0.put(quadrant, BarLayout.project(spec, x1d, segment_h, h0, 1));
                }
                if (!edge0.containsKey(deg)) {
                    edge0.put(deg, BarLayout.project(spec, x0d, segment_h, h0, 2));
                }
                quadrant = 360 - deg;
                if (!edge0.containsKey(quadrant)) {
                    edge0.put(quadrant, BarLayout.project(spec, x1d, segment_h, h0, 2));
                }
            }
            // The end outline repeats the construction at obj_x + obj_w with zTop.
            float obj_x_end = obj_x + obj_w;
            float h0_end = (float) (imgHeight * zTop * Math.cos(rad_in_deg));
            double radius_end = h_imgHeight * zTop / 2.0F;
            float x0d_end = (float) (center - Math.sin(rad_in_deg) * radius_end);
            float x1d_end = (float) (center + radius_end * Math.sin(rad_in_deg));

            if (obj_x_end <= z_zero) {
                float segment_h = (z_zero - obj_x_end) * 2.0F;
                int quadrant = 180 - deg;
                if (!edge1.containsKey(quadrant)) {
                    edge1.put(quadrant, BarLayout.project(spec, x0d_end, segment_h, h0_end, 0));
                }
                quadrant = deg + 180;
                if (!edge1.containsKey(quadrant)) {
                    edge1.put(quadrant, BarLayout.project(spec, x1d_end, segment_h, h0_end, 0));
                }
                if (!edge1.containsKey(deg)) {
                    edge1.put(deg, BarLayout.project(spec, x0d_end, segment_h, h0_end, 3));
                }
                quadrant = 360 - deg;
                if (!edge1.containsKey(quadrant)) {
                    edge1.put(quadrant, BarLayout.project(spec, x1d_end, segment_h, h0_end, 3));
                }
            } else {
                float segment_h = (obj_x_end - z_zero) * 2.0F;
                int quadrant = 180 - deg;
                if (!edge1.containsKey(quadrant)) {
                    edge1.put(quadrant, BarLayout.project(spec, x0d_end, segment_h, h0_end, 1));
                }
                quadrant = deg + 180;
                if (!edge1.containsKey(quadrant)) {
                    edge1.put(quadrant, BarLayout.project(spec, x1d_end, segment_h, h0_end, 1));
                }
                if (!edge1.containsKey(deg)) {
                    edge1.put(deg, BarLayout.project(spec, x0d_end, segment_h, h0_end, 2));
                }
                quadrant = 360 - deg;
                if (!edge1.containsKey(quadrant)) {
                    edge1.put(quadrant, BarLayout.project(spec, x1d_end, segment_h, h0_end, 2));
                }
            }
        }

        // Keys 0 to 359 are appended, the start outline to sharedUpperPoints and the end outline
        // to sharedLowerPoints; key 360 is left out.
        for (int j = 0; j < 360; j++) {
            ListUtil.add(style.sharedUpperPoints, edge0.get(Integer.valueOf(j)));
            ListUtil.add(style.sharedLowerPoints, edge1.get(Integer.valueOf(j)));
        }

        Point[] top0 = {null};
        Point[] bottom0 = {null};
        int[] top_degree0 = {0};
        int[] bottom_degree0 = {0};
        // For each outline, top holds the point with the largest y and bottom the one with the
        // smallest, with their degrees.
        findExtremes(edge0, top0, bottom0, top_degree0, bottom_degree0);
        Point top0_pt = top0[0];
        Point bottom0_pt = bottom0[0];
        int top0_degree = top_degree0[0];
        int bottom0_degree = bottom_degree0[0];

        Point[] top1 = {null};
        Point[] bottom1 = {null};
        int[] top_degree1 = {0};
        int[] bottom_degree1 = {0};
        findExtremes(edge1, top1, bottom1, top_degree1, bottom_degree1);
        Point top1_pt = top1[0];
        Point bottom1_pt = bottom1[0];
        int top1_degree = top_degree1[0];
        int bottom1_degree = bottom_degree1[0];

        // direction is the sign of the width: 1, 0 or -1.
        int direction = obj_w > 0.0F ? 1 : obj_w == 0.0F ? 0 : -1;
        if (direction != 0) {
            // shade the visible side of the cylinder in wedges
            int rotation = spec.getRotation();
            // The wedges cover degrees 90 - rotation up to 270 - rotation; each is bounded by one
            // point on each outline at its start degree and one at its end degree.
            float degrees = 90 - rotation;
            float prevDegreeFull = degrees;
            while (true) {
                int degrees_end = 270 - rotation;
                float degrees_full0 = degrees_end;
                if (!(prevDegreeFull <= degrees_full0)) {
                    break;
                }
                int deg_full = (int) (prevDegreeFull % 360.0F);
                Point edge0_point = (Point) edge0.get(deg_full);
                Point edge1_point = (Point) edge1.get(deg_full);
                // The first wedge starts from the smallest-y points of both outlines rather than
                // from its degree.
                if (prevDegreeFull == degrees) {
                    edge0_point = bottom0_pt;
                    edge1_point = bottom1_pt;
                }

                float targetDegrees = prevDegreeFull - 90;
                // Most wedges advance 7.5 degrees; those whose targetDegrees is 75, or 30 with
                // rotation at most 30, or 120 with rotation above 30, advance 15.
                float gap = targetDegrees == 30.0F && rotation <= 30 || targetDegrees == 75.0F || targetDegrees == 120.0F && rotation > 30 ? 15.0F : 7.5F;
                float pixelsAdvance = gap;
                // When rotation is not a multiple of 7.5 the first wedge advances only by the
                // remainder, so later wedges start on multiples of 7.5: rotation 20 starts at 70,
                // steps 5 to 75 and then 7.5 to 82.5.
                if (prevDegreeFull == degrees && rotation % 7.5F != 0.0F) {
                    pixelsAdvance = rotation % 7.5F;
                }

                float targetDegreesFull = prevDegreeFull + pixelsAdvance;
                int nextDegreesFull;
                // The step is capped at the final degree, and a step that reaches it ends on the
                // largest-y points of both outlines.
                if (targetDegreesFull > degrees_full0) {
                    nextDegreesFull = degrees_end % 360;
                } else {
                    nextDegreesFull = (int) (targetDegreesFull % 360.0F);
                }

                Point find0 = (Point) edge0.get(nextDegreesFull);
                Point find1 = (Point) edge1.get(nextDegreesFull);
                if (targetDegreesFull >= degrees_full0) {
                    find1 = top1_pt;
                    find0 = top0_pt;
                }

                PathBuilder wedge = new PathBuilder();
                int steps = (int) pixelsAdvance;
                int edgeSize = steps + 1;
                Point[] wedgeEdge0 = new Point[edgeSize];
                MathUtil3.fill(wedgeEdge0);
                int first = (int) prevDegreeFull;
                int last = first + steps;
                int add0 = 0;
                for (int add = first; add <= last; add++) {
                    wedgeEdge0[add0] = (Point) edge0.get(add % 360);
                    add0++;
                }

                // The wedge path joins its four corner points with straight segments.
                wedge.addSegment(edge0_point, find0);
                wedge.addSegment(find0, find1);

                Point[] wedgeEdge12 = new Point[edgeSize];
                MathUtil3.fill(wedgeEdge12);
                int add0a = 0;
                for (int addb = last; addb >= first; addb--) {
                    wedgeEdge12[add0a] = (Point) edge1.get(addb % 360);
                    add0a++;
                }

                wedge.addSegment(find1, edge1_point);
                wedge.addSegment(edge1_point, edge0_point);

                float get_z;
                // The shade is piecewise linear in targetDegrees: for rotations 0 to 30 it rises
                // from 0.9166667 at 0 to 1.0 at 30 and then falls, for larger rotations it rises
                // from 0.6666666 at 0 to 1.0 at 120 and then falls; targetDegrees 60 with rotation
                // 20 gives 0.9166667.
                if (rotation >= 0 && rotation <= 30) {
                    if (!(targetDegrees <= 30.0F)) {
                        get_z = 1.0833334F - targetDegrees / 180.0F * 0.5F;
                    } else {
                        get_z = targetDegrees / 180.0F * 0.5F + 0.9166667F;
                    }
                } else if (!(targetDegrees <= 120.0F)) {
                    get_z = 1.3333334F - targetDegrees / 180.0F * 0.5F;
                } else {
                    get_z = targetDegrees / 180.0F * 0.5F + 0.6666666F;
                }

                // An exact 1.0 is lowered to about 0.9889 before the painter is made.
                if (get_z == 1.0F) {
                    get_z -= 0.011111111F;
                }

                ClipPainter left_shade = GeometryFactory.createPainter(lineStyle, PathUtil.getBounds(wedge), get_z);
                Brush abc = new Brush(left_shade);

                // The wedge's four edges are stroked with a brush built from the same painter
                // before the fill.
                img.drawLine(abc, edge0_point, edge1_point);
                img.drawLine(abc, find0, find1);
                img.drawLine(abc, find1, edge1_point);
                img.drawLine(abc, edge0_point, find0);
                img.fillPath(left_shade, wedge);
                // The brush is disposed, and the painter is recycled rather than disposed.
                abc.dispose();
                if (left_shade != null) {
                    left_shade.recycle();
                }

                // The next wedge starts pixelsAdvance degrees later; the -7.5 and +7.5 cancel.
                prevDegreeFull = prevDegreeFull + (pixelsAdvance - 7.5F) + 7.5F;
            }
        }
        Brush aBrush = LineDrawer.createBorderPen(style.getLineStyle());
        try {
            //draw left/ right edges of bars
            Point[] edge0_arr = new Point[edge0.size()];
            Point[] edge1_arr = new Point[edge1.size()];
            MathUtil3.fill(edge0_arr);
            MathUtil3.fill(edge1_arr);

            // The outlines are copied in degree order 0 to 360 into arrays sized by the maps,
            // which hold exactly those 361 keys.
            for (int l = 0; l <= 360; l++) {
                edge0_arr[l] = (Point) edge0.get(l);
                edge1_arr[l] = (Point) edge1.get(l);
            }

            PathBuilder left_edge_path = new PathBuilder();
            left_edge_path.addPolyline(edge0_arr);

            PathBuilder right_edge_path = new PathBuilder();
            right_edge_path.addPolyline(edge1_arr);

            // With a non-zero depth percent the end outline is filled at 0.7 for a positive width,
            // and the start outline at 0 for a negative width or at 0.7 for zero width; every
            // painter takes its bounds from the end outline's path. A zero depth percent draws
            // only straight lines between the extreme points of each outline.
            if (spec.getDepthPercent() != 0) {
                if (direction > 0) {
                    ClipPainter left_shade = GeometryFactory.createPainter(lineStyle, PathUtil.getBounds(right_edge_path), 0.7F);
                    try {
                        img.fillPath(left_shade, right_edge_path);
                    } finally {
                        if (left_shade != null) {
                            left_shade.dispose();
                        }
                    }
                    img.drawPath(aBrush, right_edge_path);
                    // The other outline is stroked through BarLayout.drawRadialPath between the
                    // degrees of its two extreme points.
                    BarLayout.drawRadialPath(img, top0_degree, bottom0_degree, edge0, aBrush);
                } else if (obj_w < 0.0F) {
                    ClipPainter left_shade = GeometryFactory.createPainter(lineStyle, PathUtil.getBounds(right_edge_path), 0.0F);
                    try {
                        img.fillPath(left_shade, left_edge_path);
                    } finally {
                        if (left_shade != null) {
                            left_shade.dispose();
                        }
                    }
                    img.drawPath(aBrush, left_edge_path);
                    BarLayout.drawRadialPath(img, top1_degree, bottom1_degree, edge1, aBrush);
                } else {
                    ClipPainter left_shade = GeometryFactory.createPainter(lineStyle, PathUtil.getBounds(right_edge_path), 0.7F);
                    try {
                        img.fillPath(left_shade, left_edge_path);
                    } finally {
                        if (left_shade != null) {
                            left_shade.dispose();
                        }
                    }
                    img.drawPath(aBrush, left_edge_path);
                }
            } else {
                img.drawLine(aBrush, bottom0_pt.getX(), bottom0_pt.getY(), top0_pt.getX(), top0_pt.getY());
                img.drawLine(aBrush, bottom1_pt.getX(), bottom1_pt.getY(), top1_pt.getX(), top1_pt.getY());
            }

            //top/ bottom caps of bars
            if (direction != 0) {
                // For a non-zero width the two outlines are joined at their smallest-y points and
                // at their largest-y points.
                img.drawLine(aBrush, bottom0_pt.getX(), bottom0_pt.getY(), bottom1_pt.getX(), bottom1_pt.getY());
                img.drawLine(aBrush, top0_pt.getX(), top0_pt.getY(), top1_pt.getX(), top1_pt.getY());
            }
        } finally {
            if (aBrush != null) {
                aBrush.dispose();
            }
        }
    }

}
