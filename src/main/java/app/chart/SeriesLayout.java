/*
 * Lays out and draws horizontal bars: each bar's length runs along a value axis and its position
 * runs up a category axis. One family works in the chart's drag-handler area and draws 3D blocks
 * or cylinders through drawPointShape, with radialPoint turning pixel x and depth into points. Its
 * stacked methods queue a slot's segments with insertByExtent and draw them in far-end order, and
 * all of this family return Object[] entries that drawLeaderLabels or drawPendingLabels read. The
 * other family works inside a marks rectangle, draws flat rectangles with drawBarShape, links
 * slots with connectSeriesPoints when a series loops, and returns {parentIndex, pointIndex, Rect,
 * isLeft} entries for drawPendingBars. Each of the six non-private layout methods hands off to a
 * variant that places slots by parsed category or series values when its category axis has group
 * index 2.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.NumberParser2;
import app.chart.common.core.util.MapIterator;
import app.chart.common.util.collections.ListUtil;
import app.chart.common.core.util.MapUtils;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;
import app.image.codec.Brush;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Compute layout of bars and other plotted geometry.
 */
final class SeriesLayout
{
    /**
     * Maps a horizontal pixel x to a radialPoint around the drag handler's centre x. The radius
     * argument is twice the distance from that baseline, and the last argument is 0 when x is at
     * or left of it and 1 when right of it. For example, with the centre at 200, x = 150 gives
     * radius 100 with code 0, and x = 260 gives radius 120 with code 1. The stacked layouts use it
     * for the two leader points stored with each segment.
     */
    private static Point zeroBaseRect(ChartModel chart, float position, float depth, float x) {
        float baseline = chart.getDragHandler().getCenterX();
        if (x <= baseline) {
            return ChartGeometry.radialPoint(chart, position, (baseline - x)*2.0f, depth, 0);
        }
        return ChartGeometry.radialPoint(chart, position, (x - baseline)*2.0f, depth, 1);
    }

    /**
     * Uses the same mapping as zeroBaseRect, but at the segment's midpoint x + length/2 and at
     * position - width/2, the middle of the bar across the category direction. For example, x =
     * 100 and length = 40 give offset 120; with the centre at 200 that is radius 160 with code 0.
     * The result is stored at index 2 of each stacked result entry, where drawLeaderLabels centres
     * the label.
     */
    private static Point offsetRect(ChartModel chart, float position, float width, float depth, float x, float length) {
        float offset = x + length/2.0f;
        float baseline = chart.getDragHandler().getCenterX();
        if (offset <= baseline) {
            return ChartGeometry.radialPoint(chart, position - width/2.0f, (baseline - offset)*2.0f, depth, 0);
        }
        return ChartGeometry.radialPoint(chart, position - width/2.0f, (offset - baseline)*2.0f, depth, 1);
    }

    /**
     * Lays out stacked segments on totalBars fixed slots, each drag-handler height / totalBars
     * tall, and draws each slot's shapes. Returns one {parentIndex, pointIndex, anchor, leader
     * point, leader point} entry per kept segment, the form drawLeaderLabels reads. When the
     * category axis group index is 2 it hands off to layoutSeriesWithBase, which places slots by
     * category value instead. A totalBars of 0 makes the float slot height infinite.
     */
    static ArrayList layoutStackedBars(Canvas canvas, ChartModel chart, double baseValue, int totalBars) {
        CellList2 labels = chart.getBorderBar();
        ChartAxis valAxis = chart.getSideBar();
        ChartAxis catAxis = chart.getFooterHeader();
        ArrayList s = labels.getElements();
        // zeroValues is the value the stack is measured from. It is subtracted from every
        // segment's far value, and also from the first series' own value when the style is 1 or 2;
        // any other style uses 0.
        int style = Margins.classify(s);
        double zeroValues;
        if (style == 1)
            zeroValues = valAxis.getSpacing();
        else if (style == 2)
            zeroValues = valAxis.getRangeMin();
        else zeroValues = 0.0;
        float left;
        double edge;
        // Both branches start from the drag handler's left edge. Only the reference edge value
        // differs: the range minimum when the value axis is reversed, and the spacing otherwise.
        if (chart.getSideBar().isReversed()) {
            left = chart.getDragHandler().getLeft();
            edge = valAxis.getRangeMin();
        }
        else {
            left = chart.getDragHandler().getLeft();
            edge = valAxis.getSpacing();
        }
        // position of the value axis origin
        float A = left + (float)Math.abs((edge - zeroValues)/(float)(valAxis.getRangeMin() - valAxis.getSpacing()))*
                chart.getDragHandler().getWidth();
        // A, computed just above, is the pixel x of zeroValues: its fractional distance from the
        // edge value over the axis span, times the plot width. For example, with spacing -20,
        // range minimum 80, zeroValues 0 and no reversal, |(-20 - 0)/(80 - -20)| = 0.2, so a width
        // of 500 gives A = left + 100. The group-index-2 path receives the same A.
        if (catAxis.getGroupIndex() == 2) {
            return layoutSeriesWithBase(canvas, chart, A, baseValue, style, zeroValues);
        }
        ArrayList result = new ArrayList<>();
        int k = totalBars;
        // Each slot is bh tall. Slot vn's segments sit at bottom - (vn*bh + offset/2), where
        // offset is getMaxHeightValue percent of the bar width dim. For example, bottom 400, bh
        // 50, dim 20 and getMaxHeightValue 50 give offset 10, so slot 1 sits at 345.
        float bh = chart.getDragHandler().getHeight()/k;
        // rv and v are the range minimum and the spacing, passed through transform on a log axis.
        // rv - v is the value span that maps onto the full drag-handler width in the pixel
        // conversions below.
        double rv = valAxis.isLogScale()? valAxis.transform(valAxis.getRangeMin()): valAxis.getRangeMin();
        double v = valAxis.isLogScale()? valAxis.transform(valAxis.getSpacing()): valAxis.getSpacing();
        // The last getBarWidth argument is 1 because all segments of a slot share one bar. The
        // clustered layout passes the series count here instead.
        float dim = chart.getDragHandler().getBarWidth(true, k, 1);
        float dim2 = chart.getDragHandler().getDepth();
        float offset = chart.getMaxHeightValue()*dim/100.0f;
        for (int vn = 0; vn < k; vn++) {
            // shapes are drawn after all segments of the slot are sorted
            ArrayList deferredLabels = new ArrayList<>();
            for (int of = 0; of < s.size(); of++) {
                RenderOptions els = (RenderOptions)s.get(of);
                int p = els.getParentIndex();
                float yPixel = chart.getDragHandler().getBottom() - (vn*bh + offset/2.0f);
                PointSet points = els.getItems();
                int pointIndex;
                // A reversed category axis walks the points from the end, so slot vn, counted from
                // the bottom, shows point k - 1 - vn. With k = 5, slot 0 shows point 4.
                if (catAxis.isReversed())
                    pointIndex = k - 1 - vn;
                else
                    pointIndex = vn;
                CellGraphics dp = points.getPointAt(pointIndex);
                // A null point or a point without a value leaves no shape and no result entry;
                // that series simply has no segment in this slot.
                if (dp != null && dp.hasValue()) {
                    double[] ds = {dp.getNumericValue()};
                    double[] ends = {0.0};
                    // Collision.clampRange rewrites ds[0] and ends[0] through the one-element
                    // arrays. They then serve as the segment's value (dFactor) and far value
                    // (err3p). A false result leaves the segment out entirely.
                    boolean clamp = Collision.clampRange(ds, ends, s, of, pointIndex,
                                                         valAxis.getRangeMin(), valAxis.getSpacing());
                    double dFactor = ds[0];
                    double err3p = ends[0];
                    if (clamp) {
                        // Only the first series subtracts zeroValues from its own value, and only
                        // in styles 1 and 2. Every series subtracts it from its far value on the
                        // following lines.
                        if (style == 1 && of == 0 || style == 2 && of == 0)
                            dFactor -= zeroValues;
                        double dDim10 = rv - v;
                        // The segment's pixel length is its value over the span times the width;
                        // the far value is converted the same way. The segment starts (far -
                        // length) pixels from A. For example, with span 100, width 500, dFactor
                        // 10, far value 30, zeroValues 0 and A = 100, the length is 50 and the far
                        // value 150 pixels. The start is 200 and the end 250.
                        float dPixelOffset = (float)(dFactor/dDim10*chart.getDragHandler().getWidth());
                        float dPixelWidth = (float)((err3p - zeroValues)/dDim10*chart.getDragHandler().getWidth());
                        boolean isInverted = valAxis.isReversed();
                        float span = dPixelWidth - dPixelOffset;
                        float xPixelOffset;
                        // On a reversed value axis the start moves left of A and the length is
                        // negated. The end then lies left of the start, and gap below comes out
                        // negative.
                        if (isInverted) {
                            xPixelOffset = A - span;
                            dPixelOffset = -dPixelOffset;
                        } else
                            xPixelOffset = A + span;
                        float width = dPixelOffset + xPixelOffset;
                        // Both ends are clamped to the drag handler's horizontal extent [left,
                        // left + width] before the length is recomputed as gap. A segment partly
                        // outside is cut at the edge, and one wholly outside collapses to zero
                        // length.
                        if (xPixelOffset < chart.getDragHandler().getLeft())
                            xPixelOffset = chart.getDragHandler().getLeft();
                        if (xPixelOffset > chart.getDragHandler().getLeft() + chart.getDragHandler().getWidth())
                            xPixelOffset = chart.getDragHandler().getLeft() + chart.getDragHandler().getWidth();
                        if (width < chart.getDragHandler().getLeft())
                            width = chart.getDragHandler().getLeft();
                        if (width > chart.getDragHandler().getLeft() + chart.getDragHandler().getWidth())
                            width = chart.getDragHandler().getLeft() + chart.getDragHandler().getWidth();
                        float gap = width - xPixelOffset;
                        // The shape is queued rather than drawn here. insertByExtent orders the
                        // slot's queue by far pixel end, and the loop after the series pass draws
                        // the queue in that order.
                        insertByExtent(dFactor, new Object[] {dp, Float.valueOf(yPixel), Float.valueOf(xPixelOffset),
                                                              Float.valueOf(gap), Double.valueOf(err3p)},
                                       deferredLabels, valAxis);
                        // compute corners of shape
                        Point P = offsetRect(chart, yPixel, dim, dim2, xPixelOffset, gap);
                        // r is the depth handed to the two leader points: 0 when the series'
                        // isActiveCategory is true, otherwise the full drag-handler depth.
                        float r;
                        if (els.isActiveCategory())
                            r = 0.0f;
                        else
                            r = dim2;
                        float mid = xPixelOffset + gap/2.0f;
                        // Q and R take the segment's middle x at the bar's two edges, yPixel - dim
                        // and yPixel. drawLeaderLabels ends a leader at Q, or at R's y when the
                        // label's middle lies lower than the midpoint of the two.
                        Point Q = zeroBaseRect(chart, yPixel - dim, r, mid);
                        Point R = zeroBaseRect(chart, yPixel, r, mid);
                        ListUtil.append(result,
                                        (Object)new Object[] {Integer.valueOf(p), Integer.valueOf(pointIndex), P, Q, R});
                    }
                }
            }
            // Shapes are drawn only after every series of the slot has been queued. The far value
            // is passed as end so that drawPointShape can scale tapered shapes along the stack.
            for (int No = 0; No < deferredLabels.size(); No++) {
                Object[] arr = (Object[])deferredLabels.get(No);
                drawPointShape(canvas, (CellGraphics)arr[0], chart, ((Float)arr[1]).floatValue(), dim, dim2,
                               ((Float)arr[2]).floatValue(), ((Float)arr[3]).floatValue(),
                               ((Double)arr[4]).doubleValue());
            }
            deferredLabels.clear();
        }
        // Entries come in slot order and, within a slot, in series order. Skipped points add
        // nothing.
        return result;
    }

    /**
     * Clustered layout for the group-index-2 case. Slot positions come from each visible
     * category's value through AxisRenderer.diffUnits rather than from its index. Bars are drawn
     * at once, with no queue. Entries have the form {parentIndex, pointIndex, leader point,
     * isPositive, leader point}, which drawPendingLabels reads. P is the pixel x that every bar
     * starts from.
     */
    private static ArrayList layoutPolarSeries(Canvas canvas, ChartModel chart, float P, double baseValue) {
        CellList2 bar = chart.getBorderBar();
        int totalBars = bar.getCount();
        ChartAxis valAxis = chart.getSideBar();
        ChartAxis catAxis = chart.getFooterHeader();
        ArrayList result = new ArrayList<>();
        int sp0 = (int)catAxis.getRangeMin();
        int sp1 = (int)catAxis.getSpacing();
        int m = catAxis.getBaseTimeUnit();
        // The slot count is diffUnits of the axis range minimum and spacing plus one. If diffUnits
        // returns 6 there are 7 slots, each height / 7 tall.
        int categoryCount = AxisRenderer.diffUnits(m, sp0, sp1, chart.isEnabled()) + 1;
        float bh = chart.getDragHandler().getHeight()/categoryCount;
        double rv = valAxis.isLogScale()? valAxis.transform(valAxis.getRangeMin()): valAxis.getRangeMin();
        double v = valAxis.isLogScale()? valAxis.transform(valAxis.getSpacing()): valAxis.getSpacing();
        // oDim is the base value in axis units. Bar length is measured from it, so a point equal
        // to baseValue gets length 0.
        double oDim = valAxis.isLogScale()? valAxis.transform(baseValue): baseValue;
        float dim = chart.getDragHandler().getBarWidth(true, categoryCount, totalBars);
        float dim2 = chart.getDragHandler().getDepth();
        float offset = chart.getMaxHeightValue()*dim/100.0f;
        // Only categories kept by Margins.filterVisible are walked. k counts those, and the
        // reversed pointIndex is taken from k, not from categoryCount.
        ArrayList alt = Margins.filterVisible(chart.getBorderBar().getCategories(), chart.isEnabled());
        int k = alt.size();
        for (int vn = 0; vn < k; vn++) {
            // slot is the category's diffUnits distance from the axis spacing value, times bh,
            // plus half of offset. The category text is parsed to an index and moved to the start
            // of its period before it is measured. For example, 3 units at bh 40 with offset 8
            // give 124 pixels up from the bottom.
            float slot = AxisRenderer.diffUnits(m, AxisRenderer.startOfPeriod(m,
                    NumberParser2.parseIndex(BuilderStrings.toText(alt.get(vn))), chart.isEnabled()),
                    (int)catAxis.getSpacing(), chart.isEnabled())*bh + offset/2.0f;
            // moved up by one bar width per series below
            float yPixel = chart.getDragHandler().getBottom() - slot + dim;
            List elements = bar.getElements();
            for (int Im = 0; Im < elements.size(); Im++) {
                RenderOptions els = (RenderOptions)elements.get(Im);
                int p = els.getParentIndex();
                // Subtracting dim before each series cancels the + dim added to yPixel for the
                // first one. Series 0 therefore sits at bottom - slot, series 1 one bar width
                // higher, and so on.
                yPixel -= dim;
                PointSet points = els.getItems();
                int pointIndex;
                if (catAxis.isReversed())
                    pointIndex = k - 1 - vn;
                else
                    pointIndex = vn;
                CellGraphics dp = points.getPointAt(pointIndex);
                if (dp != null && dp.hasValue()) {
                    // Pixel length is toAxisValue of the value minus oDim, over the span rv - v,
                    // times the plot width. For example, value 40, base 0, span 100 and width 500
                    // give 200. A reversed value axis flips the sign, so the bar grows the other
                    // way from P.
                    float length = (float)((valAxis.toAxisValue(dp.getNumericValue()) - oDim)/(rv - v)*
                                           chart.getDragHandler().getWidth());
                    if (valAxis.isReversed())
                        length = -length;
                    // end is NaN here. drawPointShape reads end only on its stacked and
                    // percent-stacked paths.
                    drawPointShape(canvas, dp, chart, yPixel, dim, dim2, P, length, Double.NaN);
                    // isPositive is true for a zero or positive length, as decided by
                    // MathUtil3.compare against 0.0.
                    boolean isPositive = !(MathUtil3.compare(length, 0.0) < 0.0);
                    float center = yPixel - dim/2.0f;
                    float end = P + length;
                    // Both leader points are built from the same arguments: the bar's centre line
                    // at its far end, x = P + length.
                    Point Q = zeroBaseRect(chart, center, dim2, end);
                    Point R = zeroBaseRect(chart, center, dim2, end);
                    ListUtil.append(result, (Object)new Object[] {Integer.valueOf(p), Integer.valueOf(pointIndex), Q,
                                                                  Boolean.valueOf(isPositive), R});
                }
            }
        }
        return result;
    }

    /**
     * Clustered bars on totalBars fixed slots. Each series gets its own bar, dim wide, stacked
     * upward inside the slot by its position in the element list. Like layoutPolarSeries, it draws
     * each bar straight away and returns {parentIndex, pointIndex, leader point, isPositive,
     * leader point} entries. The group-index-2 case is handed to layoutPolarSeries, which takes no
     * totalBars.
     */
    static ArrayList layoutClusteredBars(Canvas canvas, ChartModel chart, float P, double baseValue, int totalBars) {
        CellList2 bar = chart.getBorderBar();
        int tBars = bar.getCount();
        ChartAxis valAxis = chart.getSideBar();
        ChartAxis catAxis = chart.getFooterHeader();
        if (catAxis.getGroupIndex() == 2) {
            return layoutPolarSeries(canvas, chart, P, baseValue);
        }
        ArrayList result = new ArrayList<>();
        int k = totalBars;
        float bh = chart.getDragHandler().getHeight()/k;
        double rv0 = valAxis.isLogScale()? valAxis.transform(valAxis.getRangeMin()): valAxis.getRangeMin();
        double v0 = valAxis.isLogScale()? valAxis.transform(valAxis.getSpacing()): valAxis.getSpacing();
        double oDim = valAxis.isLogScale()? valAxis.transform(baseValue): baseValue;
        // getBarWidth gets the series count tBars, so that count of bars is sized to share a slot.
        float dim = chart.getDragHandler().getBarWidth(true, k, tBars);
        float dim2 = chart.getDragHandler().getDepth();
        float offset = chart.getMaxHeightValue()*dim/100.0f;
        for (int vn = 0; vn < k; vn++) {
            ArrayList s = bar.getElements();
            // With a reversed category axis, the list returned by getElements is reversed in place
            // before each slot's walk, and series positions inside the slot follow the list's
            // order after that call.
            if (catAxis.isReversed()) Collections.reverse(s);
            for (int of = 0; of < s.size(); of++) {
                RenderOptions els = (RenderOptions)s.get(of);
                int p = els.getParentIndex();
                // Series of rises by dim within its slot. With bottom 400, bh 50, offset 10 and
                // dim 12, series 2 of slot 1 sits at 400 - (50 + 5 + 24) = 321.
                float yPixel = chart.getDragHandler().getBottom() - (vn*bh + offset/2.0f + of*dim);
                PointSet points = els.getItems();
                int pointIndex;
                if (catAxis.isReversed())
                    pointIndex = k - 1 - vn;
                else
                    pointIndex = vn;
                CellGraphics dp = points.getPointAt(pointIndex);
                if (dp != null && dp.hasValue()) {
                    float length = (float)((valAxis.toAxisValue(dp.getNumericValue()) - oDim)/(rv0 - v0)*
                                           chart.getDragHandler().getWidth());
                    if (valAxis.isReversed())
                        length = -length;
                    drawPointShape(canvas, dp, chart, yPixel, dim, dim2, P, length, Double.NaN);
                    boolean isPositive = !(MathUtil3.compare(length, 0.0) < 0.0);
                    float center = yPixel - dim/2.0f;
                    float end = P + length;
                    Point Q = zeroBaseRect(chart, center, dim2, end);
                    Point R = zeroBaseRect(chart, center, dim2, end);
                    ListUtil.append(result, (Object)new Object[] {Integer.valueOf(p), Integer.valueOf(pointIndex), Q,
                                                                  Boolean.valueOf(isPositive), R});
                }
            }
        }
        return result;
    }

    /**
     * Stacked counterpart of layoutPolarSeries for the group-index-2 case. Slots are placed by
     * category value. Each segment goes through the same clamp, zeroValues, pixel and
     * edge-clamping steps as in layoutStackedBars, is queued per slot by far end and is drawn
     * after the slot. A, style and zeroValues arrive from layoutStackedBars, and entries have the
     * stacked {parentIndex, pointIndex, anchor, leader point, leader point} form.
     */
    private static ArrayList layoutSeriesWithBase(Canvas canvas, ChartModel chart, float A, double baseValue,
                                                  int style, double zeroValues) {
        CellList2 labels = chart.getBorderBar();
        ChartAxis valAxis = chart.getSideBar();
        ChartAxis catAxis = chart.getFooterHeader();
        ArrayList result = new ArrayList<>();
        int sp0 = (int)catAxis.getRangeMin();
        int sp1 = (int)catAxis.getSpacing();
        int m = catAxis.getBaseTimeUnit();
        int categoryCount = AxisRenderer.diffUnits(m, sp0, sp1, chart.isEnabled()) + 1;
        float bh = chart.getDragHandler().getHeight()/categoryCount;
        double rv = valAxis.isLogScale()? valAxis.transform(valAxis.getRangeMin()): valAxis.getRangeMin();
        double v = valAxis.isLogScale()? valAxis.transform(valAxis.getSpacing()): valAxis.getSpacing();
        // One bar width per slot (last argument 1), as in layoutStackedBars, because segments
        // stack along the value axis.
        float dim = chart.getDragHandler().getBarWidth(true, categoryCount, 1);
        float dim2 = chart.getDragHandler().getDepth();
        float offset = chart.getMaxHeightValue()*dim/100.0f;
        ArrayList alt = Margins.filterVisible(chart.getBorderBar().getCategories(), chart.isEnabled());
        int k = alt.size();
        for (int vn = 0; vn < k; vn++) {
            ArrayList deferredLabels = new ArrayList<>();
            float slot = AxisRenderer.diffUnits(m, AxisRenderer.startOfPeriod(m,
                    NumberParser2.parseIndex(BuilderStrings.toText(alt.get(vn))), chart.isEnabled()),
                    (int)catAxis.getSpacing(), chart.isEnabled())*bh + offset/2.0f;
            // Every series in a slot shares this y. Unlike the clustered variant, there is no
            // per-series shift.
            float yPixel = chart.getDragHandler().getBottom() - slot;
            List s = labels.getElements();
            for (int of = 0; of < s.size(); of++) {
                RenderOptions els = (RenderOptions)s.get(of);
                int p = els.getParentIndex();
                PointSet points = els.getItems();
                int pointIndex;
                if (catAxis.isReversed())
                    pointIndex = k - 1 - vn;
                else
                    pointIndex = vn;
                CellGraphics dp = points.getPointAt(pointIndex);
                if (dp != null && dp.hasValue()) {
                    double[] ds = {dp.getNumericValue()};
                    double[] ends = {0.0};
                    boolean clamp = Collision.clampRange(ds, ends, s, of, pointIndex,
                                                         valAxis.getRangeMin(), valAxis.getSpacing());
                    double dFactor = ds[0];
                    double err3p = ends[0];
                    // Only clamped-in segments go further; the rest of the series for this
                    // category is skipped.
                    if (clamp) {
                        if (style == 1 && of == 0 || style == 2 && of == 0)
                            dFactor -= zeroValues;
                        double dDim10 = rv - v;
                        // ratio is the value's share of the span. The far value is scaled the same
                        // way but measured from zeroValues, and span is that far pixel value minus
                        // this pixel length.
                        double ratio = dFactor/dDim10;
                        float dPixelOffset = (float)(chart.getDragHandler().getWidth()*ratio);
                        float areaWidth = chart.getDragHandler().getWidth();
                        boolean isInverted = valAxis.isReversed();
                        float span = (float)((err3p - zeroValues)/dDim10*areaWidth) - dPixelOffset;
                        float xPixelOffset;
                        if (isInverted) {
                            xPixelOffset = A - span;
                            dPixelOffset = -dPixelOffset;
                        } else
                            xPixelOffset = A + span;
                        float width = dPixelOffset + xPixelOffset;
                        if (xPixelOffset < chart.getDragHandler().getLeft())
                            xPixelOffset = chart.getDragHandler().getLeft();
                        if (xPixelOffset > chart.getDragHandler().getLeft() + chart.getDragHandler().getWidth())
                            xPixelOffset = chart.getDragHandler().getLeft() + chart.getDragHandler().getWidth();
                        if (width < chart.getDragHandler().getLeft())
                            width = chart.getDragHandler().getLeft();
                        if (width > chart.getDragHandler().getLeft() + chart.getDragHandler().getWidth())
                            width = chart.getDragHandler().getLeft() + chart.getDragHandler().getWidth();
                        float gap = width - xPixelOffset;
                        insertByExtent(dFactor, new Object[] {dp, Float.valueOf(yPixel), Float.valueOf(xPixelOffset),
                                                              Float.valueOf(gap), Double.valueOf(err3p)},
                                       deferredLabels, valAxis);
                        // compute corners of shape
                        Point Q = offsetRect(chart, yPixel, dim, dim2, xPixelOffset, gap);
                        float r;
                        if (els.isActiveCategory())
                            r = 0.0f;
                        else
                            r = dim2;
                        float mid = xPixelOffset + gap/2.0f;
                        // R and V are the leader points at the bar's two edges, taken at the
                        // segment's middle x, like Q and R in layoutStackedBars.
                        Point R = zeroBaseRect(chart, yPixel - dim, r, mid);
                        Point V = zeroBaseRect(chart, yPixel, r, mid);
                        ListUtil.append(result,
                                        (Object)new Object[] {Integer.valueOf(p), Integer.valueOf(pointIndex), Q, R, V});
                    }
                }
            }
            // Queued shapes are drawn in far-end order once every series of the category has been
            // placed.
            for (int No = 0; No < deferredLabels.size(); No++) {
                Object[] arr = (Object[])deferredLabels.get(No);
                drawPointShape(canvas, (CellGraphics)arr[0], chart, ((Float)arr[1]).floatValue(), dim, dim2,
                               ((Float)arr[2]).floatValue(), ((Float)arr[3]).floatValue(),
                               ((Double)arr[4]).doubleValue());
            }
            deferredLabels.clear();
        }
        return result;
    }

    /**
     * Flat stacked bars inside marks, with slot positions taken from each visible category or
     * series value; layoutSeriesIndexed uses it for group index 2. Each point of seriesElem
     * becomes one rectangle whose ends come from the summed same-sign values of the bars before
     * it. The rectangle is clipped to marks, drawn with drawBarShape, linked to the previous
     * slot's rectangle when the series loops, and queued as {parentIndex, pointIndex, Rect,
     * isLeft} for drawPendingBars. left is the value-axis origin x.
     */
    private static ArrayList layoutSeriesBars(Canvas canvas, ChartModel chart, RenderOptions seriesElem, Bounds marks,
                                              float left) {
        // getRepeat picks the axis pair. A value of 1 uses the footer header and side bar, with
        // categories as slots; any other value uses the footer bar and footnote bar, with the
        // series list as slots. depthSlots, from countSlots with 7, is the number of bar
        // thicknesses each slot is divided into.
        int type = seriesElem.getRepeat();
        CellList2 border = chart.getBorderBar();
        border.getCount();
        ArrayList items;
        ChartAxis valAxis;
        ChartAxis catAxis;
        int depthSlots;
        if (type == 1) {
            catAxis = chart.getFooterHeader();
            valAxis = chart.getSideBar();
            depthSlots = border.countSlots(1, 7);
            items = chart.getBorderBar().getCategories();
        }
        else {
            catAxis = chart.getFooterBar();
            valAxis = chart.getFootnoteBar();
            depthSlots = border.countSlots(2, 7);
            items = chart.getBorderBar().getSeriesList();
        }
        ArrayList valid = Margins.filterVisible(items, chart.isEnabled());
        valAxis.getSpacing();
        valAxis.getRangeMin();
        float U = seriesElem.getOffset()/100.0f;  // overlap of bars
        float Z = seriesElem.getMaxHeight()/100.0f;  // gap between slots
        ArrayList pendingLabels = new ArrayList<>();
        int count = valid.size();
        int m = catAxis.getBaseTimeUnit();
        int period0 = (int)catAxis.getSpacing();
        int period1 = (int)catAxis.getRangeMin();
        int diffUnits;
        // With the category axis not enabled and the clip flag off, n positions span n - 1 gaps.
        // The divisor is then the plain unit difference, raised to 1 when it is 0 so the height is
        // not divided by zero, and every bar is later shifted back half a slot. Otherwise the
        // divisor is the difference plus one.
        if (!catAxis.isEnabled() && !chart.isClipFlag()) {
            diffUnits = AxisRenderer.diffUnits(m, period1, period0, chart.isEnabled());
            if (diffUnits == 0)
                diffUnits = 1;
        }
        else
            diffUnits = AxisRenderer.diffUnits(m, period1, period0, chart.isEnabled()) + 1;

        double scale = (double)marks.getHeight()/diffUnits;  // height of each slot
        ArrayList previous = new ArrayList<>();
        for (int j = 0; j < count; j++) {
            CellGraphics ip = seriesElem.getItems().getPointAt(j);
            // depth is the bar thickness. The slot holds depthSlots bars, each overlapping the
            // next by U of a bar, plus a gap of Z bars. For example, scale 60, depthSlots 3, U 0.5
            // and Z 1 give 60 / (3 - 1 + 1) = 20, so the overlap is 10 and the gap 20.
            float depth = (float)(scale/(depthSlots - (depthSlots - 1)*U + Z));
            float overlap = depth*U;
            float gap = depth*Z;
            // rawOffset is the slot's diffUnits distance from the axis spacing value times the
            // slot height. The category or series text is parsed to an index and moved to the
            // start of its period before it is measured.
            float rawOffset = (float)(AxisRenderer.diffUnits(m, AxisRenderer.startOfPeriod(m,
                    NumberParser2.parseIndex(BuilderStrings.toText(valid.get(j))), chart.isEnabled()),
                    period0, chart.isEnabled())*scale);
            if (!catAxis.isEnabled() && !chart.isClipFlag())
                rawOffset -= (float)(scale/2.0);  // do same shift as labels
            float top;
            // top is the upper edge of the slot's first bar. On a reversed category axis it is
            // measured down from marks' top, otherwise up from marks' bottom, with half the gap as
            // margin either way.
            if (catAxis.isReversed())
                top = marks.getY() + rawOffset + gap/2.0f;
            else
                top = marks.getY() + marks.getHeight() - depth - rawOffset - gap/2.0f;
            List bars = border.filterByType(type, new int[]{7});
            // index of current series among the bars of this type
            int index = border.indexOfType(seriesElem, type, new int[]{7});
            // index does not depend on j, so a series not found among the bars of its type returns
            // an empty list on the very first slot.
            if (index == -1) return new ArrayList<>();
            int parentIndex = seriesElem.getParentIndex();
            float y0;
            // Each later series in the type moves one bar thickness less the overlap away from
            // top, in the direction of the category axis.
            if (catAxis.isReversed())
                y0 = top + index*(depth - overlap);
            else
                y0 = top - index*(depth - overlap);
            ArrayList current = new ArrayList<>();
            if (ip != null) {
                double value = ip.getNumericValue();
                // sum of the preceding segments of the same sign
                double base = value;
                int i = 0;
                // base ends up as this value plus every earlier bar's value of the same sign in
                // this slot. A zero or positive value adds earlier values above 0, a negative one
                // adds earlier values at or below 0, and missing points are skipped. For example,
                // earlier values 20 and -5 with value 10 give base 30.
                if (value >= 0.0) {
                    for (; i < index; i++) {
                        CellGraphics pt = ((RenderOptions)bars.get(i)).getItems().getPointAt(j);
                        if (pt != null) {
                            double val = pt.getNumericValue();
                            if (val > 0.0) {
                                base += val;
                            }
                        }
                    }
                }
                else {
                    for (; i < index; i++) {
                        CellGraphics pt = ((RenderOptions)bars.get(i)).getItems().getPointAt(j);
                        if (pt != null) {
                            double val = pt.getNumericValue();
                            if (val <= 0.0) {
                                base += val;
                            }
                        }
                    }
                }
                // odim is this bar's pixel length, and now is the pixel distance from left to its
                // far end. Both use absolute values over (range minimum - spacing), times marks'
                // width. With that span 100 and width 500, value 10 and base 30 give odim 50 and
                // now 150.
                float odim = (float)(Math.abs(value)/(valAxis.getRangeMin() - valAxis.getSpacing())*marks.getWidth());
                float now = (float)(Math.abs(base)/(valAxis.getRangeMin() - valAxis.getSpacing())*marks.getWidth());
                boolean isZeroLength = odim == 0.0f;
                ErrorBarSpec errBars = seriesElem.getDefaultSelector();
                Point P = new Point(left, y0 + depth/2.0f);
                float err2, err3;
                // Error bars are offset only when a spec exists, its kind is not 2 and the point
                // is not marked unavailable. The anchor then moves to the bar's far end: right of
                // left for a positive value and left of it otherwise, mirrored on a reversed axis.
                if (errBars != null && (errBars.getKind() != 2 && !ip.isNotAvailable())) {
                    double[] err0 = {0.0};
                    double[] err1 = {0.0};
                    ChartLayout2.computeErrorBounds(valAxis, errBars, value, j, seriesElem.getItems(), count, err0, err1);
                    err2 = (float)err0[0]/(float)(valAxis.getRangeMin() - valAxis.getSpacing())*marks.getWidth();
                    err3 = (float)err1[0]/(float)(valAxis.getRangeMin() - valAxis.getSpacing())*marks.getWidth();
                    boolean anchorRight = valAxis.isReversed()? value <= 0.0: !(value <= 0.0);
                    P.setX(anchorRight? P.getX() + now: P.getX() - now);
                }
                else {
                    err2 = 0.0f;
                    err3 = 0.0f;
                }
                // applyOffset runs after both branches. When the condition fails, it gets zero
                // extents with P still at left.
                errBars.applyOffset(P, err2, err3);
                // x is the bar's left edge. A bar growing left (a negative value, or a
                // non-negative value on a reversed axis) starts at left - now; any other bar
                // starts at its far end minus its length. With left 100, now 150 and odim 50, a
                // positive bar spans 200 to 250, and a negative one spans -50 to 0.
                float x = (valAxis.isReversed()? value >= 0.0: !(value >= 0.0))? left - now: now + left - odim;
                Rect bar = new Rect(x, y0, odim, depth);
                // bar1 keeps the unclipped rectangle, and isLabelVisible is asked about that copy,
                // not the clipped bar.
                Rect bar1 = new Rect(bar.getX(), bar.getY(), bar.getWidth(), bar.getHeight());
                // Vertical clipping to marks comes first. The bottom edge may overhang by 1 pixel
                // before it is trimmed.
                if (bar.getY() < marks.getY()) {
                    bar.setHeight(bar.getHeight() - (marks.getY() - bar.getY()));
                    bar.setY(marks.getY());
                }
                if (bar.getBottom() > marks.getBottom() + 1) {
                    bar.setHeight(bar.getHeight() - (bar.getBottom() - marks.getBottom()));
                }
                // Horizontal trimming and drawing happen only when the bar overlaps marks
                // horizontally, and the else-if trims at most one side.
                if (bar.getRight() >= marks.getX() && bar.getLeft() <= marks.getRight()) {
                    if (bar.getX() < marks.getX()) {
                        bar.setWidth(bar.getWidth() - (marks.getX() - bar.getX()));
                        bar.setX(marks.getX());
                    }
                    else if (bar.getRight() > marks.getRight()) {
                        bar.setWidth(bar.getWidth() - (bar.getRight() - marks.getRight()));
                    }
                    // A bar cut down to under about a third of its thickness is left out. It is
                    // kept when height + 1 >= (depth - 1) / 3; for depth 20 that needs a height of
                    // at least 5.33.
                    if (bar.getHeight() + 1.0f >= (depth - 1.0f)/3.0f) {
                        // A zero-length bar is not painted, but it still gets a label entry and a
                        // connector position.
                        if (!isZeroLength) drawBarShape(canvas, ip, bar, left, valAxis, marks);
                        Object[] arr = new Object[4];
                        // isLeft is true when the bar's centre is at or right of left, except for
                        // a zero value on a reversed axis. drawValueLabel and connectSeriesPoints
                        // both treat true as the right-hand side.
                        boolean isLeft = !(bar.getX() + bar.getWidth()/2.0f < left || value == 0.0 && valAxis.isReversed());
                        arr[0] = parentIndex;
                        arr[1] = j;
                        arr[2] = bar;
                        arr[3] = isLeft;
                        if (ip.hasValue() && isLabelVisible(bar1, marks, ip.getCalloutRenderer(), isZeroLength)) {
                            ListUtil.append(pendingLabels, (Object)arr);
                        }
                        // Only a series with isLooping records its bar for the connector; current
                        // then holds exactly [Rect, Boolean].
                        if (seriesElem.isLooping()) {
                            ListUtil.append(current, bar);
                            ListUtil.append(current, Boolean.valueOf(isLeft));
                        }
                    }
                }
            }
            // connectSeriesPoints receives previous through a one-element array and replaces it
            // only when current is not empty. A slot with no drawn bar is therefore bridged from
            // the last bar drawn.
            ArrayList[] previousPtr = {previous};
            connectSeriesPoints(canvas, seriesElem, previousPtr, current);
            previous = previousPtr[0];
        }
        return pendingLabels;
    }

    /**
     * Flat bars for the group-index-2 case, called from layoutSeriesBarsCounted. Each bar starts
     * at pixel x offset and runs to the point's value measured against baseValue, with slots
     * following the visible category or series values. Labels are queued as {parentIndex,
     * pointIndex, Rect, isLeft} unless the value lies outside the axis range. Bars of type 6 are
     * counted for the slot division.
     */
    private static ArrayList layoutSeriesBarsWithBase(Canvas canvas, ChartModel chart, RenderOptions seriesElem,
                                                      Bounds marks, float offset, double baseValue) {
        int type = seriesElem.getRepeat();
        chart.getBorderBar().getCount();
        CellList2 border = chart.getBorderBar();
        ArrayList items;
        ChartAxis catAxis;
        int depthSlots;
        ChartAxis valAxis;
        if (type == 1) {
            catAxis = chart.getFooterHeader();
            valAxis = chart.getSideBar();
            depthSlots = border.countSlots(1, 6);
            items = chart.getBorderBar().getCategories();
        }
        else {
            catAxis = chart.getFooterBar();
            valAxis = chart.getFootnoteBar();
            depthSlots = border.countSlots(2, 6);
            items = chart.getBorderBar().getSeriesList();
        }
        ArrayList valid = Margins.filterVisible(items, chart.isEnabled());
        double rv = valAxis.isLogScale()? valAxis.transform(valAxis.getRangeMin()): valAxis.getRangeMin();
        double v = valAxis.isLogScale()? valAxis.transform(valAxis.getSpacing()): valAxis.getSpacing();
        // eDim is the major unit, or its log on a log axis. It serves only the tiny-length test
        // below.
        double eDim = valAxis.isLogScale()? MathUtil3.log(valAxis.getMajorUnit()): valAxis.getMajorUnit();
        double oDim = valAxis.isLogScale()? valAxis.transform(baseValue): baseValue;
        float U = seriesElem.getOffset()/100.0f;  // overlap of bars
        float Z = seriesElem.getMaxHeight()/100.0f;  // gap between slots
        ArrayList pendingLabels = new ArrayList<>();
        int count = valid.size();
        int m = catAxis.getBaseTimeUnit();
        int period0 = (int)catAxis.getSpacing();
        int period1 = (int)catAxis.getRangeMin();
        int diffUnits;
        if (!catAxis.isEnabled() && !chart.isClipFlag()) {
            diffUnits = AxisRenderer.diffUnits(m, period1, period0, chart.isEnabled());
            if (diffUnits == 0)
                diffUnits = 1;
        }
        else
            diffUnits = AxisRenderer.diffUnits(m, period1, period0, chart.isEnabled()) + 1;

        double scale = (double)marks.getHeight()/diffUnits;
        for (int j = 0; j < count; j++) {
            CellGraphics ip = seriesElem.getItems().getPointAt(j);
            float depth = (float)(scale/(depthSlots - (depthSlots - 1)*U + Z));
            float overlap = depth*U;
            float gap = depth*Z;
            float rawOffset = (float)(AxisRenderer.diffUnits(m, AxisRenderer.startOfPeriod(m,
                    NumberParser2.parseIndex(BuilderStrings.toText(valid.get(j))), chart.isEnabled()),
                    period0, chart.isEnabled())*scale);
            if (!catAxis.isEnabled() && !chart.isClipFlag())
                rawOffset -= (float)(scale/2.0);
            float top;
            if (catAxis.isReversed())
                top = marks.getY() + rawOffset + gap/2.0f;
            else
                top = marks.getY() + marks.getHeight() - depth - rawOffset - gap/2.0f;
            // index, the series' place among bars of type 6, sets its shift inside the slot. It
            // does not depend on j, so -1 returns an empty list on the first slot.
            int index = border.indexOfType(seriesElem, type, new int[]{6});
            if (index == -1) return new ArrayList<>();
            int parentIndex = seriesElem.getParentIndex();
            boolean isReversed = catAxis.isReversed();
            float shift = index*(depth - overlap);
            float Y0 = isReversed? top + shift: top - shift;
            if (ip != null && ip.hasValue()) {
                double value = ip.getNumericValue();
                double odim = rv - v;  // difference of axis limits
                // now is the signed pixel length: (oDim - value) over rv - v, times marks' width.
                // A value above the base therefore gives a negative number. For example, base 0,
                // value 25, span 100 and width 400 give -100.
                float now = (float)(marks.getWidth()*((oDim - value)/odim));
                // A length between 0 and one pixel is pushed out to one pixel. It becomes zero
                // instead when it is under 0.1 pixel and the major unit exceeds the value's
                // magnitude by more than 1e8, or 1e7 on the positive side. For example, value 0.1
                // at span 100 and width 400 gives -0.4, which becomes -1.
                if (now < 0.0f && now > -1.0f) {
                    if (Math.abs(now) < 0.1 && eDim/Math.abs(value) > 1E08)
                        now = 0.0f;
                    else
                        now = -1.0f;  // force minimal nonzero length
                }
                if (now > 0.0f && now < 1.0f) {
                    if (Math.abs(now) < 0.1 && eDim/Math.abs(value) > 1E07)
                        now = 0.0f;
                    else
                        now = 1.0f;  // minimum nonzero length
                }
                boolean isZeroLength = now == 0.0f;
                ErrorBarSpec errBars = seriesElem.getDefaultSelector();
                Point P = new Point(offset, depth/2.0f + Y0);
                float err2p, err3p;
                if (errBars != null && (errBars.getKind() != 2 && !ip.isNotAvailable())) {
                    double[] errs0 = {0.0};
                    double[] errs1 = {0.0};
                    ChartLayout2.computeErrorBounds(valAxis, errBars, value, j, seriesElem.getItems(), count, errs0, errs1);
                    double err2d = errs0[0];
                    double err3d = errs1[0];
                    // On a linear axis both error values convert straight to pixels. On a log
                    // axis, gap0 is the value's own pixel size: err2p = gap0 - lower in pixels,
                    // and err3p = upper in pixels - gap0.
                    if (!valAxis.isLogScale()) {
                        float range = (float)odim;
                        err2p = (float)err2d/range*marks.getWidth();
                        err3p = (float)err3d/range*marks.getWidth();
                    }
                    else {
                        float range = (float)odim;
                        float gap0 = (float)value/range*marks.getWidth();
                        err2p = gap0 - (float)err2d/range*marks.getWidth();
                        err3p = (float)err3d/range*marks.getWidth() - gap0;
                    }
                    // The anchor moves by the still signed now: offset - now on a normal axis, so
                    // a value above the base lands right of offset.
                    P.setX(!valAxis.isReversed()? P.getX() - now: P.getX() + now);
                }
                else {
                    err3p = 0.0f;
                    err2p = 0.0f;
                }
                errBars.applyOffset(P, err2p, err3p);
                // On a normal axis a negative now (a value above the base) starts at offset and
                // grows right, and a positive now ends at offset; a reversed axis mirrors this.
                // After this block now is never negative, so it serves as the rectangle's width.
                float x;
                if (!valAxis.isReversed()) {
                    if (now < 0.0f) {
                        now = -now;
                        x = offset;
                    }
                    else
                        x = offset - now;
                }
                else if (!(now < 0.0f)) {
                    x = offset;
                }
                else {
                    now = -now;
                    x = offset - now;
                }
                Rect bar = new Rect(x, Y0, now, depth);
                if (bar.getY() < marks.getY()) {
                    bar.setHeight(bar.getHeight() - (marks.getY() - bar.getY()));
                    bar.setY(marks.getY());
                }
                if (bar.getBottom() > marks.getBottom() + 1) {
                    bar.setHeight(bar.getHeight() - (bar.getBottom() - marks.getBottom()));
                }
                if (bar.getRight() >= marks.getX() && bar.getLeft() <= marks.getRight()) {
                    if (bar.getX() < marks.getX()) {
                        bar.setWidth(bar.getWidth() - (marks.getX() - bar.getX()));
                        bar.setX(marks.getX());
                    }
                    else if (bar.getRight() > marks.getRight()) {
                        bar.setWidth(bar.getWidth() - (bar.getRight() - marks.getRight()));
                    }
                    if (bar.getHeight() + 1.0f >= (depth - 1.0f)/3.0f) {
                        if (!isZeroLength) drawBarShape(canvas, ip, bar, offset, valAxis, marks);
                        Object[] arr = new Object[4];
                        // isLeft here is true when the bar starts at or right of offset, unless
                        // the value is exactly 0 on a reversed axis.
                        boolean isLeft = !(bar.getX() < offset) && (value != 0.0 || !valAxis.isReversed());
                        arr[0] = parentIndex;
                        arr[1] = j;
                        arr[2] = bar;
                        arr[3] = isLeft;
                        // no label for values outside the axis range
                        boolean isOutside = v > 0.0 && value < v || rv < 0.0 && value > rv;
                        // For example, with v = 10 a value of 5 is outside, and with rv = -10 a
                        // value of -3 is outside; both keep their bar but get no label.
                        if (!isOutside)
                            ListUtil.append(pendingLabels, (Object)arr);
                    }
                }
            }
        }
        return pendingLabels;
    }

    /**
     * Index-based version of layoutSeriesBarsWithBase. Slots are totalBars equal parts of marks'
     * height, and point j goes in slot j, so no category text is parsed. Group index 2 hands off
     * to layoutSeriesBarsWithBase instead. Bar lengths, tiny-length rounding, error-bar offsets
     * and the label queue work as there; the clipping order and the isLeft test differ.
     */
    static ArrayList layoutSeriesBarsCounted(Canvas canvas, ChartModel chart, RenderOptions seriesElem, Bounds marks,
                                             float offset, double baseValue, int totalBars) {
        int type = seriesElem.getRepeat();
        CellList2 border = chart.getBorderBar();
        border.getCount();
        ChartAxis catAxis;
        int depthSlots;
        ChartAxis valAxis;
        if (type == 1) {
            catAxis = chart.getFooterHeader();
            valAxis = chart.getSideBar();
            depthSlots = border.countSlots(1, 6);
        }
        else {
            catAxis = chart.getFooterBar();
            valAxis = chart.getFootnoteBar();
            depthSlots = border.countSlots(2, 6);
        }
        if (catAxis.getGroupIndex() == 2)
            return layoutSeriesBarsWithBase(canvas, chart, seriesElem, marks, offset, baseValue);

        double rv = valAxis.isLogScale()? valAxis.transform(valAxis.getRangeMin()): valAxis.getRangeMin();
        double v = valAxis.isLogScale()? valAxis.transform(valAxis.getSpacing()): valAxis.getSpacing();
        double eDim = valAxis.isLogScale()? MathUtil3.log(valAxis.getMajorUnit()): valAxis.getMajorUnit();
        double oDim = valAxis.isLogScale()? valAxis.transform(baseValue): baseValue;
        float U = seriesElem.getOffset()/100.0f;
        float Z = seriesElem.getMaxHeight()/100.0f;
        ArrayList pendingLabels = new ArrayList<>();
        int diffUnits;
        // With the category axis not enabled and the clip flag off, totalBars points span
        // totalBars - 1 gaps, at least 1. Otherwise each point gets a full slot.
        if (!catAxis.isEnabled() && !chart.isClipFlag()) {
            diffUnits = totalBars - 1;
            if (diffUnits == 0)
                diffUnits = 1;
        }
        else
            diffUnits = totalBars;

        double scale = (double)marks.getHeight()/diffUnits;
        int index = border.indexOfType(seriesElem, type, new int[]{6});
        if (index == -1) return new ArrayList<>();
        int parentIndex = seriesElem.getParentIndex();
        PointSet ips = seriesElem.getItems();
        for (int j = 0; j < ips.getCount(); j++) {
            CellGraphics ip = ips.getPointAt(j);
            float slot = (float)scale;
            float depth = slot/(depthSlots - (depthSlots - 1)*U + Z);
            // rawOffset counts from marks' edge: j whole slots, half the gap, then index bars each
            // less its overlap. For example, slot 60, depth 20, Z 1, U 0.5, j 2 and index 1 give
            // 120 + 10 + 10 = 140.
            float rawOffset = slot*j + depth*Z/2.0f + index*(depth - depth*U);
            if (!catAxis.isEnabled() && !chart.isClipFlag())
                rawOffset -= (float)(scale/2.0);
            float Y0;
            if (!catAxis.isReversed())
                Y0 = marks.getY() + marks.getHeight() - rawOffset - depth;
            else
                Y0 = marks.getY() + rawOffset;
            if (ip != null && ip.hasValue()) {
                double value = ip.getNumericValue();
                double odim = rv - v;  // difference of axis limits
                float now = (float)(marks.getWidth()*((oDim - value)/odim));
                if (now < 0.0f && now > -1.0f) {
                    if (Math.abs(now) < 0.1 && eDim/Math.abs(value) > 1E08)
                        now = 0.0f;
                    else
                        now = -1.0f;  // force minimal nonzero length
                }
                if (now > 0.0f && now < 1.0f) {
                    if (Math.abs(now) < 0.1 && eDim/Math.abs(value) > 1E07)
                        now = 0.0f;
                    else
                        now = 1.0f;  // minimum nonzero length
                }
                boolean isZeroLength = now == 0.0f;
                ErrorBarSpec errBars = seriesElem.getDefaultSelector();
                Point P = new Point(offset, Y0 + depth/2.0f);
                float err2p, err3p;
                if (errBars != null && (errBars.getKind() != 2 && !ip.isNotAvailable())) {
                    double[] errs0 = {0.0};
                    double[] errs1 = {0.0};
                    // computeErrorBounds is given totalBars as the point count here.
                    ChartLayout2.computeErrorBounds(valAxis, errBars, value, j, seriesElem.getItems(), totalBars,
                                                    errs0, errs1);
                    double err2d = errs0[0];
                    double err3d = errs1[0];
                    if (!valAxis.isLogScale()) {
                        float range = (float)odim;
                        err2p = (float)err2d/range*marks.getWidth();
                        err3p = (float)err3d/range*marks.getWidth();
                    }
                    else {
                        float range = (float)odim;
                        float gap0 = (float)value/range*marks.getWidth();
                        err2p = gap0 - (float)err2d/range*marks.getWidth();
                        err3p = (float)err3d/range*marks.getWidth() - gap0;
                    }
                    P.setX(!valAxis.isReversed()? P.getX() - now: P.getX() + now);
                }
                else {
                    err3p = 0.0f;
                    err2p = 0.0f;
                }
                errBars.applyOffset(P, err2p, err3p);
                float x;
                if (valAxis.isReversed()) {
                    if (now < 0.0f) {
                        now = -now;
                        x = offset - now;
                    }
                    else
                        x = offset;
                }
                else if (!(now < 0.0f)) {
                    x = offset - now;
                }
                else {
                    now = -now;
                    x = offset;
                }
                Rect bar = new Rect(x, Y0, now, depth);
                Rect bar1 = new Rect(bar.getX(), bar.getY(), bar.getWidth(), bar.getHeight());
                // Horizontal clipping comes first here, with 1 pixel of overhang allowed on the
                // right. Vertical clipping happens only when the bar overlaps marks vertically,
                // the reverse order of layoutSeriesBarsWithBase.
                if (bar.getX() < marks.getX()) {
                    bar.setWidth(bar.getWidth() - (marks.getX() - bar.getX()));
                    bar.setX(marks.getX());
                }
                if (bar.getRight() > marks.getRight() + 1) {
                    bar.setWidth(bar.getWidth() - (bar.getRight() - marks.getRight()));
                }
                if (bar.getBottom() >= marks.getY() && bar.getY() <= marks.getBottom()) {
                    if (bar.getY() < marks.getY()) {
                        bar.setHeight(bar.getHeight() - (marks.getY() - bar.getY()));
                        bar.setY(marks.getY());
                    }
                    else if (bar.getBottom() > marks.getBottom()) {
                        bar.setHeight(bar.getHeight() - (bar.getBottom() - marks.getBottom()));
                    }
                    if (bar.getHeight() + 1.0f >= (depth - 1.0f)/3.0f) {
                        if (!isZeroLength) drawBarShape(canvas, ip, bar, offset, valAxis, marks);
                        Object[] arr = new Object[4];
                        // isLeft uses the unclipped bar's centre, bar1.x + now/2, so trimming at
                        // marks' edge cannot flip the side.
                        boolean isLeft = !(bar1.getX() + now/2.0f < offset) && (value != 0.0 || !valAxis.isReversed());
                        arr[0] = parentIndex;
                        arr[1] = j;
                        arr[2] = bar;
                        arr[3] = isLeft;
                        // no label for values outside the axis range
                        boolean isOutside = v > 0.0 && value < v || rv < 0.0 && value > rv;
                        if (!isOutside)
                            ListUtil.append(pendingLabels, (Object)arr);
                    }
                }
            }
        }
        return pendingLabels;
    }

    /**
     * Stacked flat bars where point j goes in slot j of slotCount equal slots. The value-axis
     * origin A is worked out first, and for group index 2 the work goes to layoutSeriesBars with A
     * as its left. Otherwise the steps match layoutSeriesBars: same-sign running sums give each
     * bar's ends, and bars are clipped, drawn, linked when the series loops and queued for
     * drawPendingBars.
     */
    static ArrayList layoutSeriesIndexed(Canvas canvas, ChartModel chart, RenderOptions seriesElem, Bounds marks,
                                         int slotCount) {
        int type = seriesElem.getRepeat();
        CellList2 border = chart.getBorderBar();
        border.getCount();
        ChartAxis valAxis;
        ChartAxis catAxis;
        int depthSlots;
        if (type == 1) {
            catAxis = chart.getFooterHeader();
            valAxis = chart.getSideBar();
            depthSlots = border.countSlots(1, 7);
        }
        else {
            catAxis = chart.getFooterBar();
            valAxis = chart.getFootnoteBar();
            depthSlots = border.countSlots(2, 7);
        }
        // position of the value axis origin
        float A = valAxis.isReversed()? marks.getX() + (float)valAxis.getRangeMin()/
                                       (float)(valAxis.getRangeMin() - valAxis.getSpacing())*marks.getWidth():
                  marks.getRight() - (float)valAxis.getRangeMin()/
                                     (float)(valAxis.getRangeMin() - valAxis.getSpacing())*marks.getWidth();
        // A is the range minimum's share of the span (range minimum - spacing), measured in from
        // marks' left on a reversed axis or from its right otherwise. For example, range minimum
        // 80, spacing -20 and width 500 give 0.8 * 500 = 400, so A = right - 400 on a normal axis.
        if (catAxis.getGroupIndex() == 2) {
            return layoutSeriesBars(canvas, chart, seriesElem, marks, A);
        }
        valAxis.getSpacing();
        valAxis.getRangeMin();
        float U = seriesElem.getOffset()/100.0f;  // overlap of bars
        float Z = seriesElem.getMaxHeight()/100.0f;  // gap between slots
        ArrayList pendingLabels = new ArrayList<>();
        // slotCount drops by one in the disabled-axis, no-clip case, with 1 as its floor, matching
        // the half-slot shift applied to each bar.
        if (!catAxis.isEnabled() && !chart.isClipFlag()) {
            slotCount--;
            if (slotCount == 0)
                slotCount = 1;
        }
        double scale = (double)marks.getHeight()/slotCount;
        List s = border.filterByType(type, new int[]{7});
        int index = border.indexOfType(seriesElem, type, new int[]{7});
        if (index == -1) return new ArrayList<>();
        int parentIndex = seriesElem.getParentIndex();
        PointSet ips = seriesElem.getItems();
        ArrayList previous = new ArrayList<>();
        for (int j = 0; j < ips.getCount(); j++) {
            CellGraphics ip = ips.getPointAt(j);
            float slot = (float)scale;
            float depth = slot/(depthSlots - (depthSlots - 1)*U + Z);
            float rawOffset = slot*j + depth*Z/2.0f + index*(depth - depth*U);
            if (!catAxis.isEnabled() && !chart.isClipFlag())
                rawOffset -= (float)(scale/2.0);
            float Y0;
            if (!catAxis.isReversed())
                Y0 = marks.getY() + marks.getHeight() - rawOffset - depth;
            else
                Y0 = marks.getY() + rawOffset;
            ArrayList current = new ArrayList<>();
            if (ip != null) {
                double value = ip.getNumericValue();
                // sum of the preceding segments of the same sign
                double base;
                if (value >= 0.0) {
                    base = value;
                    for (int i = 0; i < index; i++) {
                        CellGraphics pt = ((RenderOptions)s.get(i)).getItems().getPointAt(j);
                        if (pt != null) {
                            double val = pt.getNumericValue();
                            if (val > 0.0) {
                                base += val;
                            }
                        }
                    }
                }
                else {
                    base = value;
                    for (int i = 0; i < index; i++) {
                        CellGraphics pt = ((RenderOptions)s.get(i)).getItems().getPointAt(j);
                        if (pt != null) {
                            double val = pt.getNumericValue();
                            if (val <= 0.0) {
                                base += val;
                            }
                        }
                    }
                }
                float odim = (float)(Math.abs(value)/(valAxis.getRangeMin() - valAxis.getSpacing())*marks.getWidth());
                float now = (float)(Math.abs(base)/(valAxis.getRangeMin() - valAxis.getSpacing())*marks.getWidth());
                boolean isZeroLength = odim == 0.0f;
                ErrorBarSpec errBars = seriesElem.getDefaultSelector();
                Point P = new Point(A, Y0 + depth/2.0f);
                float err2, err3;
                // The anchor moves by now from A: right for a positive value on a normal axis and
                // left for a zero or negative one, mirrored on a reversed axis.
                if (errBars != null && (errBars.getKind() != 2 && !ip.isNotAvailable())) {
                    double[] err0 = {0.0};
                    double[] err1 = {0.0};
                    ChartLayout2.computeErrorBounds(valAxis, errBars, value, j, seriesElem.getItems(),
                                                    seriesElem.getItems().getCount(), err0, err1);
                    err2 = (float)err0[0]/(float)(valAxis.getRangeMin() - valAxis.getSpacing())*marks.getWidth();
                    err3 = (float)err1[0]/(float)(valAxis.getRangeMin() - valAxis.getSpacing())*marks.getWidth();
                    float anchorX;
                    if (!valAxis.isReversed()) {
                        if (value <= 0.0)
                            anchorX = P.getX() - now;
                        else
                            anchorX = P.getX() + now;
                    }
                    else if (!(value <= 0.0))
                        anchorX = P.getX() - now;
                    else
                        anchorX = P.getX() + now;
                    P.setX(anchorX);
                }
                else {
                    err3 = 0.0f;
                    err2 = 0.0f;
                }
                errBars.applyOffset(P, err2, err3);
                float x = (valAxis.isReversed()? value >= 0.0: !(value >= 0.0))? A - now: now + A - odim;
                Rect bar = new Rect(x, Y0, odim, depth);
                Rect bar1 = new Rect(bar.getX(), bar.getY(), bar.getWidth(), bar.getHeight());
                // Horizontal trimming comes first, as in layoutSeriesBarsCounted, and vertical
                // trimming only when the bar overlaps marks vertically.
                if (bar.getX() < marks.getX()) {
                    bar.setWidth(bar.getWidth() - (marks.getX() - bar.getX()));
                    bar.setX(marks.getX());
                }
                if (bar.getRight() > marks.getRight() + 1) {
                    bar.setWidth(bar.getWidth() - (bar.getRight() - marks.getRight()));
                }
                if (bar.getBottom() >= marks.getY() && bar.getY() <= marks.getBottom()) {
                    if (bar.getY() < marks.getY()) {
                        bar.setHeight(bar.getHeight() - (marks.getY() - bar.getY()));
                        bar.setY(marks.getY());
                    }
                    else if (bar.getBottom() > marks.getBottom()) {
                        bar.setHeight(bar.getHeight() - (bar.getBottom() - marks.getBottom()));
                    }
                    if (bar.getHeight() + 1.0f >= (depth - 1.0f)/3.0f) {
                        if (!isZeroLength) drawBarShape(canvas, ip, bar, A, valAxis, marks);
                        Object[] arr = new Object[4];
                        boolean isLeft = !(bar.getX() + bar.getWidth()/2.0f < A || value == 0.0 && valAxis.isReversed());
                        arr[0] = parentIndex;
                        arr[1] = j;
                        arr[2] = bar;
                        arr[3] = isLeft;
                        if (ip.hasValue() && isLabelVisible(bar1, marks, ip.getCalloutRenderer(), isZeroLength)) {
                            ListUtil.append(pendingLabels, (Object)arr);
                        }
                        if (seriesElem.isLooping()) {
                            ListUtil.append(current, bar);
                            ListUtil.append(current, Boolean.valueOf(isLeft));
                        }
                    }
                }
            }
            ArrayList[] previousPtr = {previous};
            connectSeriesPoints(canvas, seriesElem, previousPtr, current);
            previous = previousPtr[0];
        }
        return pendingLabels;
    }

    /**
     * Inserts a deferred segment into the list, ordered by the position of its far end.
     */
    private static void insertByExtent(double value, Object[] entry, ArrayList list, ChartAxis axis) {
        // The sort key is end = start x (entry[2]) plus pixel length (entry[3]), the segment's far
        // pixel edge. The list stays ascending by that key.
        axis.getOwner().getViewport();
        float end = (Float)entry[2] + (Float)entry[3];
        if (list.size() != 0) {
            int i = 0;
            while (i < list.size()) {
                Object[] other = (Object[])list.get(i);
                float otherEnd = (Float)other[2] + (Float)other[3];
                // A new entry goes before the first entry with a larger end. For example, with
                // ends [120, 180] and a new end 150: 150 is past 120 so i moves to 1, then 150 <
                // 180 inserts at 1, giving [120, 150, 180]. An end larger than all others is
                // appended once the last element is reached.
                if (!(end < otherEnd)) {
                    if (end != otherEnd) {
                        if (i == list.size() - 1) {
                            ListUtil.append(list, (Object)entry);
                            return;
                        }
                        i++;
                        continue;
                    }
                    // On equal ends, the new entry goes after the existing one when its value is
                    // zero or positive (zero or negative on a reversed axis), and before it
                    // otherwise. Only the first equal entry is compared.
                    if (axis.isReversed()? !(value > 0.0): !(value < 0.0)) {
                        i++;
                    }
                }
                list.add(i, entry);
                return;
            }
            return;
        }
        // An empty list simply takes the entry.
        ListUtil.append(list, (Object)entry);
    }

    /**
     * Draws the queued value labels of the flat bar layouts. Each {parentIndex, pointIndex, Rect,
     * isLeft} entry goes to drawValueLabel, with the width of size as the measuring limit. Nothing
     * is drawn when MathUtil3.isEmpty reports size as empty.
     */
    static void drawPendingBars(Canvas canvas, ChartModel chart, Bounds size, ArrayList pendingLabels) {
        if (MathUtil3.isEmpty(size)) return;
        CellList2 bar = chart.getBorderBar();
        for (int No = 0; No < pendingLabels.size(); No++) {
            Object[] arr = (Object[])pendingLabels.get(No);
            int parentIndex = (Integer)arr[0];
            int point = (Integer)arr[1];
            Rect bar0 = (Rect)arr[2];
            boolean isLeft = (Boolean)arr[3];
            // The series' getRepeat picks the axis: 1 gives the footer header and any other value
            // the footer bar, the same split the flat layouts use for their category axis.
            drawValueLabel(canvas, bar.getElementAt(parentIndex).getRepeat() == 1? chart.getFooterHeader(): chart.getFooterBar(),
                           bar, parentIndex, point, bar0, isLeft, size.getWidth());
        }
    }

    /**
     * Places labels for the clustered 3D layouts from {parentIndex, pointIndex, anchor, isLeft,
     * leader point} entries. The label is centred vertically on the anchor and set 4 pixels to its
     * right when isLeft, otherwise its width plus 4 pixels to its left. For example, anchor x 300
     * and label width 40 give x 304 or 256. A leader to the stored point is drawn only when the
     * series' left panel is visible and the label ended up not shown or not fitting.
     */
    static void drawPendingLabels(Canvas canvas, ChartModel chart, ArrayList pendingLabels) {
        CellList2 bar = chart.getBorderBar();
        for (int No = 0; No < pendingLabels.size(); No++) {
            Object[] arr = (Object[])pendingLabels.get(No);
            int parentIndex = (Integer)arr[0];
            boolean placed = true;
            int point = (Integer)arr[1];
            Point p0 = (Point)arr[2];
            boolean isLeft = (Boolean)arr[3];
            Point pLeader = (Point)arr[4];
            RenderOptions els = bar.getElementAt(parentIndex);
            Label label = els.getItems().getPointAt(point).getCalloutRenderer();
            Size2 dim = TextFormatter.measure(canvas, chart.getFooterHeader(), bar, parentIndex, point,
                                              (int)chart.getDragHandler().getWidth());
            float y = p0.getY() - dim.getHeight()/2.0f;
            float x = p0.getX();
            x = isLeft? x + 4.0f: x - dim.getWidth() - 4.0f;
            // layoutBounds is converted with MathUtil3.toCoordinate and toExtent, and applyLayout
            // then fills state.bounds, which placeLabel and the leader line use.
            label.getState().layoutBounds = new Bounds(MathUtil3.toCoordinate((double)x),
                                                       MathUtil3.toCoordinate((double)y),
                                                       MathUtil3.toExtent((double)dim.getWidth()),
                                                       MathUtil3.toExtent((double)dim.getHeight()));
            label.getState().applyLayout();
            TextFormatter.placeLabel(canvas, chart.getFooterHeader(), bar, parentIndex, point, label.getState().bounds);
            if (!label.getState().isShown() || !label.getState().isFitting())
                placed = false;
            if (els.getLeftPanel().isVisible() && !placed)
                TextFormatter.drawLeaderLine(canvas, els.getLeftPanel(), label.getState().bounds, pLeader, 4.0f);
        }
    }

    /**
     * Draws one flat bar rectangle for a point, with drawing clipped to marks shrunk by 1 pixel
     * per side. The canvas state is saved first and restored at the end, so the clip ends with the
     * call. The fill is painted only when the point's fill mode is non-zero and the bar is wider
     * than 0.1 pixel. The rectangle is added to the point's symbols in every case.
     */
    private static void drawBarShape(Canvas canvas, CellGraphics point, Rect bar, float origin, ChartAxis axis,
                                     Bounds marks) {
        Bounds clip = new Bounds(marks.getX(), marks.getY(), marks.getWidth(), marks.getHeight());
        clip.grow(-1, -1);
        GraphicsState saved = canvas.getState();
        canvas.setClip(clip);
        // A copy of the rectangle is handed to the point through setNumberFormat when a fill mode
        // or visible symbols need it, before ChartGeometry.resetShapes runs.
        if (point.getErrorBars().getMode() != 0 || point.getSymbols().isVisible()) {
            point.setNumberFormat(new Rect(bar.getX(), bar.getY(), bar.getWidth(), bar.getHeight()));
        }
        ChartGeometry.resetShapes(point);
        if (point.getErrorBars().getMode() != 0) {
            // A gradient of kind 4 gets its stops enabled and set to the point's value before
            // painting.
            if (point.getErrorBars().isGradient() && point.getErrorBars().getGradient().getKind() == 4) {
                point.getErrorBars().getGradient().getStops().setEnabled(true);
                point.getErrorBars().getGradient().getStops().setValue(point.getNumericValue());
            }
            if (bar.getWidth() > 0.1f) {
                point.getErrorBars().paintRegion(bar);
            }
        }
        point.getSymbols().add(bar);
        canvas.setState(saved);
    }

    /**
     * Draws the shape of one segment; the scales narrow the shape at its start and end
     * according to the series' shape type.
     */
    private static void drawPointShape(Canvas canvas, CellGraphics point, ChartModel chart, float position, float width,
                                       float depth, float start, float length, double end) {
        // The series' getCategory selects the shape code. Codes 0 to 2 go to drawBlockShape and 3
        // to 5 to drawRadialSegments, and any other code draws nothing. Codes 0 and 3 use scale 1
        // at both ends. Codes 1 and 4 use endScale 0 and startScale 1 unless the series is stacked
        // or percent stacked, in which case both scales come from the stack bounds.
        RenderOptions series = point.getSource().getSeries();
        int shape = series.getCategory();
        double startScale = 1.0;
        if (shape == 0) {
            drawBlockShape(canvas, point, chart, position, width, depth, start, length, 1.0f, 1.0f);
        }
        else if (shape == 1) {
            double endScale = 0.0;
            if (series.isStacked() || series.isPercentStacked()) {
                double[] positive = {0.0};
                double[] negative = {0.0};
                ChartGeometry.sumStackBounds(series.getStackGroup(), point.indexInParent(), positive, negative);
                double upper = positive[0];
                double lower = negative[0];
                // The scales run linearly from 1 at the stack's base to 0 at its total: endScale =
                // (upper - end)/upper and startScale = (upper - (end - value))/upper. For example,
                // upper 100, end 60 and value 20 give endScale 0.4 and startScale 0.6. A zero
                // total gives endScale 1 and leaves startScale at 1. Zero and negative points use
                // the lower total the same way.
                if (point.getNumericValue() > 0.0) {
                    endScale = upper == 0.0? 1.0: (upper - end)/upper;
                    if (upper != 0.0)
                        startScale = (upper - (end - point.getNumericValue()))/upper;
                }
                else {
                    endScale = lower == 0.0? 1.0: (lower - end)/lower;
                    if (lower != 0.0)
                        startScale = (lower - (end - point.getNumericValue()))/lower;
                }
            }
            drawBlockShape(canvas, point, chart, position, width, depth, start, length, (float)endScale, (float)startScale);
        }
        else if (shape == 2) {
            double endScale;
            // Code 2 uses sumStackExtents when stacked, taperRatio for the end when neither
            // stacked mode is set (the start stays 1), and sumStackBounds when percent stacked.
            if (series.isStacked()) {
                double[] positive = {0.0};
                double[] negative = {0.0};
                ChartGeometry.sumStackExtents(series.getStackGroup(), point.indexInParent(), positive, negative);
                double upper = positive[0];
                double lower = negative[0];
                if (point.getNumericValue() > 0.0) {
                    endScale = upper == 0.0? 1.0: (upper - end)/upper;
                    if (upper != 0.0)
                        startScale = (upper - (end - point.getNumericValue()))/upper;
                }
                else {
                    endScale = lower == 0.0? 1.0: (lower - end)/lower;
                    if (lower != 0.0)
                        startScale = (lower - (end - point.getNumericValue()))/lower;
                }
            }
            else if (!series.isPercentStacked()) {
                endScale = (float)ChartGeometry.taperRatio(point);
            }
            else {
                double[] positive = {0.0};
                double[] negative = {0.0};
                ChartGeometry.sumStackBounds(series.getStackGroup(), point.indexInParent(), positive, negative);
                double upper = positive[0];
                double lower = negative[0];
                if (point.getNumericValue() > 0.0) {
                    endScale = upper == 0.0? 1.0: (upper - end)/upper;
                    if (upper != 0.0)
                        startScale = (upper - (end - point.getNumericValue()))/upper;
                }
                else {
                    endScale = lower == 0.0? 1.0: (lower - end)/lower;
                    if (lower != 0.0)
                        startScale = (lower - (end - point.getNumericValue()))/lower;
                }
            }
            drawBlockShape(canvas, point, chart, position, width, depth, start, length, (float)endScale, (float)startScale);
        }
        else if (shape == 3) {
            drawRadialSegments(canvas, point, chart, position, width, depth, start, length, 1.0f, 1.0f);
        }
        else if (shape == 4) {
            double endScale = 0.0;
            if (series.isStacked() || series.isPercentStacked()) {
                double[] positive = {0.0};
                double[] negative = {0.0};
                ChartGeometry.sumStackBounds(series.getStackGroup(), point.indexInParent(), positive, negative);
                double upper = positive[0];
                double lower = negative[0];
                if (point.getNumericValue() > 0.0) {
                    endScale = upper == 0.0? 1.0: (upper - end)/upper;
                    if (upper != 0.0)
                        startScale = (upper - (end - point.getNumericValue()))/upper;
                }
                else {
                    endScale = lower == 0.0? 1.0: (lower - end)/lower;
                    if (lower != 0.0)
                        startScale = (lower - (end - point.getNumericValue()))/lower;
                }
            }
            drawRadialSegments(canvas, point, chart, position, width, depth, start, length, (float)endScale, (float)startScale);
        }
        else if (shape == 5) {
            double endScale;
            if (series.isStacked()) {
                double[] positive = {0.0};
                double[] negative = {0.0};
                ChartGeometry.sumStackExtents(series.getStackGroup(), point.indexInParent(), positive, negative);
                double upper = positive[0];
                double lower = negative[0];
                if (point.getNumericValue() > 0.0) {
                    endScale = upper == 0.0? 1.0: (upper - end)/upper;
                    if (upper != 0.0)
                        startScale = (upper - (end - point.getNumericValue()))/upper;
                }
                else {
                    endScale = lower == 0.0? 1.0: (lower - end)/lower;
                    if (lower != 0.0)
                        startScale = (lower - (end - point.getNumericValue()))/lower;
                }
            }
            else if (!series.isPercentStacked()) {
                endScale = (float)ChartGeometry.taperRatio(point);
            }
            else {
                double[] positive = {0.0};
                double[] negative = {0.0};
                ChartGeometry.sumStackBounds(series.getStackGroup(), point.indexInParent(), positive, negative);
                double upper = positive[0];
                double lower = negative[0];
                if (point.getNumericValue() > 0.0) {
                    endScale = upper == 0.0? 1.0: (upper - end)/upper;
                    if (upper != 0.0)
                        startScale = (upper - (end - point.getNumericValue()))/upper;
                }
                else {
                    endScale = lower == 0.0? 1.0: (lower - end)/lower;
                    if (lower != 0.0)
                        startScale = (lower - (end - point.getNumericValue()))/lower;
                }
            }
            drawRadialSegments(canvas, point, chart, position, width, depth, start, length, (float)endScale, (float)startScale);
        }
    }

    /**
     * Builds an 8-corner box between pixel x start and start + length. Corners 0 and 3 are the two
     * radialPoint results at the start, 1 and 2 those at the end, and 4 to 7 the same points moved
     * up by the thickness. The bottom four go to the point's leaders and the top four to its
     * labels. The faces are painted through the point's fill style and added to its symbols.
     */
    private static void drawBlockShape(Canvas canvas, CellGraphics point, ChartModel chart, float position, float width,
                                       float depth, float start, float length, float endScale, float startScale) {
        FillStyle stylePad = point.getErrorBars();
        LeaderLine writer = point.getSymbols();
        // 0-3: lower corners, 4-7: upper corners
        Point[] corners = new Point[8];
        MathUtil3.initPoints(corners);
        float baseline = chart.getDragHandler().getCenterX();
        Point.zero();
        // pos centres a scaled face on the same middle line: position - (1 - scale) * width / 2.
        // For example, position 300, width 20 and startScale 0.6 give pos 296 and thickness 12.
        float pos = position - (1.0f - startScale)*width/2.0f;
        int step = 0;
        int backOffset = 3;
        float thickness = width*startScale;
        float radius = depth*startScale;
        // The loop makes two passes. Step 0 builds the start face with startScale and stores its
        // second point at index 3. Step 1 moves start by length, switches to endScale and stores
        // its second point at index 1 + 1 = 2.
        while (step < 2) {
            Point backTop;
            Point backBase;
            // The radius is twice the distance from the drag handler's centre x. At or left of
            // that baseline the two points use codes 0 and 3, and right of it codes 1 and 2, as in
            // zeroBaseRect.
            if (start <= baseline) {
                float r = (baseline - start)*2.0f;
                corners[step] = ChartGeometry.radialPoint(chart, pos, r, radius, 0);
                int top = step + 4;
                corners[top].setX(corners[step].getX());
                corners[top].setY(corners[step].getY() - thickness);
                int back = backOffset + step;
                corners[back] = ChartGeometry.radialPoint(chart, pos, r, radius, 3);
                int backUpper = back + 4;
                corners[backUpper].setX(corners[back].getX());
                backTop = corners[backUpper];
                backBase = corners[back];
            }
            else {
                float r = (start - baseline)*2.0f;
                corners[step] = ChartGeometry.radialPoint(chart, pos, r, radius, 1);
                int top = step + 4;
                corners[top].setX(corners[step].getX());
                corners[top].setY(corners[step].getY() - thickness);
                int back = backOffset + step;
                corners[back] = ChartGeometry.radialPoint(chart, pos, r, radius, 2);
                int backUpper = back + 4;
                corners[backUpper].setX(corners[back].getX());
                backTop = corners[backUpper];
                backBase = corners[back];
            }
            backTop.setY(backBase.getY() - thickness);
            start += length;
            pos = position - (1.0f - endScale)*width/2.0f;
            step++;
            radius = depth*endScale;
            thickness = width*endScale;
            backOffset = 1;
        }
        point.getLeaders().add(new Point(corners[0].getX(), corners[0].getY()));
        point.getLeaders().add(new Point(corners[1].getX(), corners[1].getY()));
        point.getLeaders().add(new Point(corners[2].getX(), corners[2].getY()));
        point.getLeaders().add(new Point(corners[3].getX(), corners[3].getY()));
        point.getOrCreateLabels().add(new Point(corners[4].getX(), corners[4].getY()));
        point.getOrCreateLabels().add(new Point(corners[5].getX(), corners[5].getY()));
        point.getOrCreateLabels().add(new Point(corners[6].getX(), corners[6].getY()));
        point.getOrCreateLabels().add(new Point(corners[7].getX(), corners[7].getY()));
        // A zero-length segment gets no side or top face, only the start face at shade 0.5.
        if (length != 0.0f) {
            PathBuilder side = new PathBuilder();
            side.addPolygon(new Point[]{corners[0], corners[1], corners[5], corners[4]});
            stylePad.paintPath(side);
            PathBuilder top = new PathBuilder();
            top.addPolygon(new Point[]{corners[4], corners[5], corners[6], corners[7]});
            stylePad.paintPath(top, 0.6666667f);
            writer.addPath(side);
            writer.addPath(top);
        }
        PathBuilder cap;
        // A positive length closes the box with the end face (1, 2, 6, 5) at shade 0.5. A negative
        // length paints the start face (0, 3, 7, 4) at shade 0 and returns early, and a zero
        // length paints that start face at 0.5.
        if (length > 0.0f) {
            cap = new PathBuilder();
            cap.addPolygon(new Point[]{corners[1], corners[2], corners[6], corners[5]});
        }
        else {
            if (length < 0.0f) {
                PathBuilder endCap = new PathBuilder();
                endCap.addPolygon(new Point[]{corners[0], corners[3], corners[7], corners[4]});
                stylePad.paintPath(endCap, 0.0f);
                writer.addPath(endCap);
                return;
            }
            cap = new PathBuilder();
            cap.addPolygon(new Point[]{corners[0], corners[3], corners[7], corners[4]});
        }
        stylePad.paintPath(cap, 0.5f);
        writer.addPath(cap);
    }

    /**
     * Connects the bar of the previous slot with the bar of the current one.
     */
    private static void connectSeriesPoints(Canvas canvas, RenderOptions series, ArrayList[] previousPtr,
                                            ArrayList current) {
        // A line is drawn only when both slots hold a bar and the series loops. Each list is
        // [Rect, Boolean], and the Boolean picks the right edge when true and the left edge when
        // false.
        if (previousPtr[0].size() > 0 && current.size() > 0 && series.isLooping()) {
            Rect prevBar = (Rect)previousPtr[0].get(0);
            boolean prevRight = (Boolean)previousPtr[0].get(1);
            Rect bar = (Rect)current.get(0);
            boolean right = (Boolean)current.get(1);
            Point from;
            Point to;
            // When the previous bar is higher on screen (smaller y), the line runs from its bottom
            // to the current bar's top; otherwise it runs from its top to the current bar's
            // bottom.
            if (prevBar.getY() < bar.getY()) {
                from = prevRight? new Point(prevBar.getRight(), prevBar.getBottom()): new Point(prevBar.getLeft(), prevBar.getBottom());
                to = right? new Point(bar.getRight(), bar.getTop()): new Point(bar.getLeft(), bar.getTop());
            }
            else {
                from = prevRight? new Point(prevBar.getRight(), prevBar.getTop()): new Point(prevBar.getLeft(), prevBar.getTop());
                to = right? new Point(bar.getRight(), bar.getBottom()): new Point(bar.getLeft(), bar.getBottom());
            }
            series.getBottomPanel().drawLine(from, to);
        }
        if (current.size() > 0) {
            previousPtr[0] = current;
        }
    }

    /**
     * Positions one flat-bar value label beside or inside bar. The label is measured against
     * maxWidth, centred vertically on the bar and placed by its type; type 9 takes its position
     * from the series alignment. placeLabel runs only when the label's bottom-right corner stays
     * inside the viewport or forcePlacement is set.
     */
    private static void drawValueLabel(Canvas canvas, ChartAxis axis, CellList2 labels, int parentIndex,
                                       int pointIndex, Rect bar, boolean isRight, int maxWidth) {
        RenderOptions series = labels.getElementAt(parentIndex);
        CellGraphics point = labels.getElementAt(parentIndex).getItems().getPointAt(pointIndex);
        Label label = point.getCalloutRenderer();
        Size2 size = TextFormatter.measure(canvas, axis, labels, parentIndex, pointIndex, maxWidth);
        // y centres the label with half the leftover height above it. For example, bar height 30
        // and label height 12 give bar y + 9.
        float y = bar.getY() + (bar.getHeight() - size.getHeight())/2.0f;
        int position = label.getType();
        if (position == 9) {
            position = TextFormatter.resolvePosition(labels.getElementAt(parentIndex).getAlignment());
        }
        // when set, the label is placed even if it leaves the plot
        boolean forcePlacement;
        float x;
        // Position 1 centres the label horizontally on the bar.
        if (position == 1) {
            x = bar.getX() + bar.getWidth()/2.0f - size.getWidth()/2.0f;
            forcePlacement = false;
        }
        else if (position == 2) {
            float left = bar.getX();
            if (isRight)
                x = 5 + left;
            else
                x = left + bar.getWidth() - size.getWidth();
            forcePlacement = false;
        }
        else if (position == 3) {
            // Position 3 sets the label flush inside the right edge, less 1, when isRight and the
            // bar has width or the series stacks. Otherwise it goes 6 pixels in from the left
            // edge.
            if (isRight && (bar.getWidth() != 0.0f || series.isStacked() || series.isPercentStacked()))
                x = bar.getX() + bar.getWidth() - size.getWidth() + -1;
            else
                x = bar.getX() + 6;
            // For a non-stacked bar with width, the label is then kept labelMargin inside the bar.
            // With isRight, an x below bar x + labelMargin is raised to exactly that. Otherwise, a
            // right edge past bar right - labelMargin is moved left to it.
            if (bar.getWidth() != 0.0f && !series.isStacked() && !series.isPercentStacked()) {
                float margin = TextFormatter.labelMargin;
                if (isRight) {
                    if (x - margin < bar.getX())
                        x += bar.getX() - (x - TextFormatter.labelMargin);
                }
                else if (margin + x + size.getWidth() > bar.getRight()) {
                    x -= TextFormatter.labelMargin + x + size.getWidth() - bar.getRight();
                }
            }
            forcePlacement = false;
        }
        else {
            // Any other position puts the label outside the bar: 5 pixels past its right edge when
            // isRight, or its width plus 5 pixels before its left edge otherwise. A value at or
            // below the owner axis' range minimum forces placement even off-screen.
            forcePlacement = point.getNumericValue() <= axis.getOwnerAxis().getRangeMin();
            float left = bar.getX();
            float base;
            float pad;
            if (isRight) {
                base = left + bar.getWidth();
                pad = 5;
            }
            else {
                base = left - size.getWidth();
                pad = -5;
            }
            x = base + pad;
        }
        // The anchor sits on the bar's middle line, a label width in from the right edge when
        // isRight, or a label width past the left edge otherwise.
        float anchorX = isRight? bar.getRight() - size.getWidth(): bar.getX() + size.getWidth();
        label.anchor = new Point(anchorX, bar.getY() + bar.getHeight()/2.0f);
        label.getState().layoutBounds = new Bounds(MathUtil3.toCoordinate((double)x),
                                                   MathUtil3.toCoordinate((double)y),
                                                   MathUtil3.toExtent((double)size.getWidth()),
                                                   MathUtil3.toExtent((double)size.getHeight()));
        label.getState().setRightAligned(isRight);
        label.getState().applyLayout();
        Point corner = new Point(label.getState().bounds.getX() + label.getState().bounds.getWidth(),
                                 label.getState().bounds.getY() + label.getState().bounds.getHeight());
        // The test uses state.bounds as applyLayout left it, checking that its bottom-right corner
        // lies within 0 to the viewport's width and height.
        if (forcePlacement || !(corner.getX() < 0.0f || corner.getX() > axis.getOwner().getViewport().getWidth() ||
                corner.getY() < 0.0f || corner.getY() > axis.getOwner().getViewport().getHeight())) {
            TextFormatter.placeLabel(canvas, axis, labels, parentIndex, pointIndex, label.getState().bounds);
        }
    }

    /**
     * Finds the points with the greatest and the smallest y coordinate and their keys.
     */
    private static void findExtremes(HashMap pCurves, Point[] pMax, Point[] pMin, int[] iMax, int[] iMin) {
        // Both results start as Point.zero(), which also acts as the unset mark. The first point
        // seen replaces it, and after that only a strictly larger or smaller y does, so among
        // equal y values the first one the iterator returns is kept.
        pMax[0] = Point.zero();
        pMin[0] = Point.zero();
        iMax[0] = 0;
        iMin[0] = 0;
        MapIterator i = MapUtils.iterate(pCurves);
        while (i.moveNext()) {
            Point P = (Point)i.getValue();
            if (Point.sameAs(pMax[0], Point.zero()) || P.getY() > pMax[0].getY()) {
                pMax[0] = P;
                iMax[0] = (Integer)i.getKey();
            }
            if (Point.sameAs(pMin[0], Point.zero()) || P.getY() < pMin[0].getY()) {
                pMin[0] = P;
                iMin[0] = (Integer)i.getKey();
            }
        }
    }

    /**
     * The label is kept when the value axis of its point is inverted, its type is 2, the bar reaches past the left
     * of marks, or a zero-length bar sits exactly on that edge.
     */
    private static boolean isLabelVisible(Rect bar, Bounds marks, Label label, boolean isZero) {
        if (((CellGraphics) label.getOwner()).getContext().getSideBar().isInverted()) return true;
        if (label.getType() == 2) return true;
        // A bar whose right edge only touches marks' left edge fails this test and falls through
        // to the zero-length check.
        if (bar.getRight() > marks.getLeft()) return true;
        return bar.getX() == marks.getLeft() && isZero;
    }

    /**
     * Stacked layout on k fixed slots where each segment is scaled to its share of the slot total.
     * Otherwise it follows layoutStackedBars: it queues shapes per slot by far end and returns
     * stacked {parentIndex, pointIndex, anchor, leader point, leader point} entries. Group index 2
     * goes to layoutPolarSeriesAlt with the same origin A.
     */
    static ArrayList layoutStackedBarsReversed(Canvas canvas, ChartModel chart, double baseValue, int k) {
        CellList2 bar = chart.getBorderBar();
        ChartAxis valAxis = chart.getSideBar();
        ChartAxis catAxis = chart.getFooterHeader();
        float A = chart.getSideBar().isReversed()
                ? chart.getDragHandler().getLeft() + (float)Math.abs(valAxis.getRangeMin()/
                        (float)(valAxis.getRangeMin() - valAxis.getSpacing()))*chart.getDragHandler().getWidth()
                : chart.getDragHandler().getLeft() + chart.getDragHandler().getWidth() - (float)Math.abs(valAxis.getRangeMin()/
                        (float)(valAxis.getRangeMin() - valAxis.getSpacing()))*chart.getDragHandler().getWidth();
        // A is measured in the drag handler: the absolute range-minimum share of the span times
        // the width, added to the left edge on a reversed value axis and taken from the right edge
        // otherwise.
        if (catAxis.getGroupIndex() == 2) {
            return layoutPolarSeriesAlt(canvas, chart, A, baseValue);
        }
        ArrayList result = new ArrayList<>();
        float bh = chart.getDragHandler().getHeight()/k;
        double rv = valAxis.isLogScale()? valAxis.transform(valAxis.getRangeMin()): valAxis.getRangeMin();
        double v = valAxis.isLogScale()? valAxis.transform(valAxis.getSpacing()): valAxis.getSpacing();
        float dim = chart.getDragHandler().getBarWidth(true, k, 1);
        float dim2 = chart.getDragHandler().getDepth();
        float offset = chart.getMaxHeightValue()*dim/100.0f;
        for (int vn = 0; vn < k; vn++) {
            ArrayList deferredLabels = new ArrayList<>();
            List s = bar.getElements();
            for (int of = 0; of < s.size(); of++) {
                RenderOptions els = (RenderOptions)s.get(of);
                int p = els.getParentIndex();
                float yPixel = chart.getDragHandler().getBottom() - (vn*bh + offset/2.0f);
                PointSet points = els.getItems();
                int pointIndex;
                if (catAxis.isReversed())
                    pointIndex = k - 1 - vn;
                else
                    pointIndex = vn;
                CellGraphics dp = points.getPointAt(pointIndex);
                if (dp != null && dp.hasValue()) {
                    // total of the slot, used to scale to shares
                    double total = Collision.totalAt(s, pointIndex);
                    // A slot whose total is 0 draws nothing for any series, since each segment is
                    // divided by that total.
                    if (total != 0.0) {
                        double value = dp.getNumericValue();
                        double[] lengths = {value};
                        double[] ends = {value};
                        // clampShare fills lengths[0] and ends[0], and a false result leaves the
                        // segment out, as with clampRange in layoutStackedBars. Unlike there, no
                        // zeroValues is subtracted.
                        boolean clamp = Collision.clampShare(lengths, ends, s, of, pointIndex, valAxis, total);
                        double dFactor = lengths[0];
                        double err3p = ends[0];
                        if (clamp) {
                            double dDim10 = rv - v;
                            // Values become pixels as value / total / span * width. For example,
                            // total 200, length 50, far value 150, span 1 and width 400 give 100
                            // and 300 pixels, so the segment starts 200 pixels right of A.
                            float dPixelOffset = (float)(dFactor/total/dDim10*chart.getDragHandler().getWidth());
                            float dPixelWidth = (float)(err3p/total/dDim10*chart.getDragHandler().getWidth());
                            boolean isInverted = valAxis.isReversed();
                            float span = dPixelWidth - dPixelOffset;
                            float xPixelOffset;
                            if (isInverted) {
                                xPixelOffset = A - span;
                                dPixelOffset = -dPixelOffset;
                            } else
                                xPixelOffset = span + A;
                            float width = dPixelOffset + xPixelOffset;
                            if (xPixelOffset < chart.getDragHandler().getLeft())
                                xPixelOffset = chart.getDragHandler().getLeft();
                            if (xPixelOffset > chart.getDragHandler().getLeft() + chart.getDragHandler().getWidth())
                                xPixelOffset = chart.getDragHandler().getLeft() + chart.getDragHandler().getWidth();
                            if (width < chart.getDragHandler().getLeft())
                                width = chart.getDragHandler().getLeft();
                            if (width > chart.getDragHandler().getLeft() + chart.getDragHandler().getWidth())
                                width = chart.getDragHandler().getLeft() + chart.getDragHandler().getWidth();
                            float gap = width - xPixelOffset;
                            insertByExtent(dFactor, new Object[] {dp, Float.valueOf(yPixel), Float.valueOf(xPixelOffset),
                                                                  Float.valueOf(gap), Double.valueOf(err3p)},
                                           deferredLabels, valAxis);
                            // compute corners of shape
                            Point P = offsetRect(chart, yPixel, dim, dim2, xPixelOffset, gap);
                            float r;
                            if (els.isActiveCategory())
                                r = 0.0f;
                            else
                                r = dim2;
                            float mid = xPixelOffset + gap/2.0f;
                            Point Q = zeroBaseRect(chart, yPixel - dim, r, mid);
                            Point R = zeroBaseRect(chart, yPixel, r, mid);
                            ListUtil.append(result,
                                            (Object)new Object[] {Integer.valueOf(p), Integer.valueOf(pointIndex), P, Q, R});
                        }
                    }
                }
            }
            for (int No = 0; No < deferredLabels.size(); No++) {
                Object[] arr = (Object[])deferredLabels.get(No);
                drawPointShape(canvas, (CellGraphics)arr[0], chart, ((Float)arr[1]).floatValue(), dim, dim2,
                               ((Float)arr[2]).floatValue(), ((Float)arr[3]).floatValue(),
                               ((Double)arr[4]).doubleValue());
            }
            deferredLabels.clear();
        }
        return result;
    }

    /**
     * Share-scaled stacked layout for group index 2. Slots follow each visible category's value as
     * in layoutSeriesWithBase, and segments are scaled by the slot total as in
     * layoutStackedBarsReversed. P is the origin x passed in from that method.
     */
    private static ArrayList layoutPolarSeriesAlt(Canvas canvas, ChartModel chart, float P, double baseValue) {
        CellList2 bar = chart.getBorderBar();
        ChartAxis valAxis = chart.getSideBar();
        ChartAxis catAxis = chart.getFooterHeader();
        ArrayList result = new ArrayList<>();
        int sp0 = (int)catAxis.getRangeMin();
        int sp1 = (int)catAxis.getSpacing();
        int m = catAxis.getBaseTimeUnit();
        int categoryCount = AxisRenderer.diffUnits(m, sp0, sp1, chart.isEnabled()) + 1;
        float bh = chart.getDragHandler().getHeight()/categoryCount;
        double rv = valAxis.isLogScale()? valAxis.transform(valAxis.getRangeMin()): valAxis.getRangeMin();
        double v = valAxis.isLogScale()? valAxis.transform(valAxis.getSpacing()): valAxis.getSpacing();
        if (valAxis.isLogScale()) {
            valAxis.transform(baseValue);
        }
        float dim = chart.getDragHandler().getBarWidth(true, categoryCount, 1);
        float dim2 = chart.getDragHandler().getDepth();
        float offset = chart.getMaxHeightValue()*dim/100.0f;
        ArrayList alt = Margins.filterVisible(chart.getBorderBar().getCategories(), chart.isEnabled());
        int k = alt.size();
        for (int vn = 0; vn < k; vn++) {
            ArrayList deferredLabels = new ArrayList<>();
            float slot = AxisRenderer.diffUnits(m, AxisRenderer.startOfPeriod(m,
                    NumberParser2.parseIndex(BuilderStrings.toText(alt.get(vn))), chart.isEnabled()),
                    (int)catAxis.getSpacing(), chart.isEnabled())*bh + offset/2.0f;
            float yPixel = chart.getDragHandler().getBottom() - slot;
            List s = bar.getElements();
            for (int Im = 0; Im < s.size(); Im++) {
                RenderOptions els = (RenderOptions)s.get(Im);
                int p = els.getParentIndex();
                PointSet points = els.getItems();
                int pointIndex;
                if (catAxis.isReversed())
                    pointIndex = k - 1 - vn;
                else
                    pointIndex = vn;
                CellGraphics dp = points.getPointAt(pointIndex);
                if (dp != null && dp.hasValue()) {
                    // total of the slot, used to scale to shares
                    double total = Collision.totalAt(s, pointIndex);
                    if (total != 0.0) {
                        double value = dp.getNumericValue();
                        double[] ds = {value};
                        double[] ends = {value};
                        boolean clamp = Collision.clampShare(ds, ends, s, Im, pointIndex, valAxis, total);
                        // Here ds[0], the length value, is named dDim and ends[0], the far value,
                        // dFactor, the reverse of the names in the other stacked methods. dDim is
                        // the insertByExtent tiebreak value, and dFactor is the end passed to
                        // drawPointShape.
                        double dDim = ds[0];
                        double dFactor = ends[0];
                        if (clamp) {
                            double err2p = rv - v;
                            float odim = (float)(dDim/total/err2p*chart.getDragHandler().getWidth());
                            float span = (float)(dFactor/total/err2p*chart.getDragHandler().getWidth());
                            boolean isInverted = valAxis.isReversed();
                            float spanDiff = span - odim;
                            float x;
                            if (isInverted) {
                                x = P - spanDiff;
                                odim = -odim;
                            }
                            else
                                x = P + spanDiff;
                            float x1 = odim + x;
                            if (x < chart.getDragHandler().getLeft())
                                x = chart.getDragHandler().getLeft();
                            if (x > chart.getDragHandler().getLeft() + chart.getDragHandler().getWidth())
                                x = chart.getDragHandler().getLeft() + chart.getDragHandler().getWidth();
                            if (x1 < chart.getDragHandler().getLeft())
                                x1 = chart.getDragHandler().getLeft();
                            if (x1 > chart.getDragHandler().getLeft() + chart.getDragHandler().getWidth())
                                x1 = chart.getDragHandler().getLeft() + chart.getDragHandler().getWidth();
                            float gap = x1 - x;
                            insertByExtent(dDim, new Object[] {dp, Float.valueOf(yPixel), Float.valueOf(x),
                                                               Float.valueOf(gap), Double.valueOf(dFactor)},
                                           deferredLabels, valAxis);
                            // compute corners of shape
                            Point Q = offsetRect(chart, yPixel, dim, dim2, x, gap);
                            float r;
                            if (els.isActiveCategory())
                                r = 0.0f;
                            else
                                r = dim2;
                            float mid = x + gap/2.0f;
                            Point R = zeroBaseRect(chart, yPixel - dim, r, mid);
                            Point V = zeroBaseRect(chart, yPixel, r, mid);
                            ListUtil.append(result,
                                            (Object)new Object[] {Integer.valueOf(p), Integer.valueOf(pointIndex), Q, R, V});
                        }
                    }
                }
            }
            for (int No = 0; No < deferredLabels.size(); No++) {
                Object[] arr = (Object[])deferredLabels.get(No);
                drawPointShape(canvas, (CellGraphics)arr[0], chart, ((Float)arr[1]).floatValue(), dim, dim2,
                               ((Float)arr[2]).floatValue(), ((Float)arr[3]).floatValue(),
                               ((Double)arr[4]).doubleValue());
            }
            deferredLabels.clear();
        }
        return result;
    }

    /**
     * Share-scaled flat stacked bars for the group-index-2 case, called from
     * layoutOverlappedIndexed. The steps follow layoutSeriesBars for bars of type 8, but every
     * length is divided by the slot's total of absolute values. The lengths of a slot's bars
     * therefore add up to the pixels of one axis unit.
     */
    private static ArrayList layoutOverlappedBars(Canvas canvas, ChartModel chart, RenderOptions seriesElem, Bounds marks,
                                                  float offset) {
        int type = seriesElem.getRepeat();
        CellList2 border = chart.getBorderBar();
        border.getCount();
        ArrayList items;
        ChartAxis valAxis;
        ChartAxis catAxis;
        int depthSlots;
        if (type == 1) {
            catAxis = chart.getFooterHeader();
            valAxis = chart.getSideBar();
            depthSlots = border.countSlots(1, 8);
            items = chart.getBorderBar().getCategories();
        }
        else {
            catAxis = chart.getFooterBar();
            valAxis = chart.getFootnoteBar();
            depthSlots = border.countSlots(2, 8);
            items = chart.getBorderBar().getSeriesList();
        }
        ArrayList valid = Margins.filterVisible(items, chart.isEnabled());
        valAxis.getSpacing();
        valAxis.getRangeMin();
        float U = seriesElem.getOffset()/100.0f;  // overlap of bars
        float Z = seriesElem.getMaxHeight()/100.0f;  // gap between slots
        ArrayList pendingLabels = new ArrayList<>();
        int count = valid.size();
        int m = catAxis.getBaseTimeUnit();
        int period0 = (int)catAxis.getSpacing();
        int period1 = (int)catAxis.getRangeMin();
        int diffUnits;
        if (!catAxis.isEnabled() && !chart.isClipFlag()) {
            diffUnits = AxisRenderer.diffUnits(m, period1, period0, chart.isEnabled());
            if (diffUnits == 0)
                diffUnits = 1;
        }
        else
            diffUnits = AxisRenderer.diffUnits(m, period1, period0, chart.isEnabled()) + 1;

        double scale = (double)marks.getHeight()/diffUnits;
        ArrayList previous = new ArrayList<>();
        for (int j = 0; j < count; j++) {
            CellGraphics ip = seriesElem.getItems().getPointAt(j);
            float depth = (float)(scale/(depthSlots - (depthSlots - 1)*U + Z));
            float overlap = depth*U;
            float gap = depth*Z;
            float rawOffset = (float)(AxisRenderer.diffUnits(m, AxisRenderer.startOfPeriod(m,
                    NumberParser2.parseIndex(BuilderStrings.toText(valid.get(j))), chart.isEnabled()),
                    period0, chart.isEnabled())*scale);
            if (!catAxis.isEnabled() && !chart.isClipFlag())
                rawOffset -= (float)(scale/2.0);  // do same shift as labels
            float top;
            if (catAxis.isReversed())
                top = marks.getY() + rawOffset + gap/2.0f;
            else
                top = marks.getY() + marks.getHeight() - depth - rawOffset - gap/2.0f;
            List bars = border.filterByType(type, new int[]{8});
            int index = border.indexOfType(seriesElem, type, new int[]{8});
            if (index == -1) return new ArrayList<>();
            int parentIndex = seriesElem.getParentIndex();
            float y0;
            if (catAxis.isReversed())
                y0 = top + index*(depth - overlap);
            else
                y0 = top - index*(depth - overlap);
            ArrayList current = new ArrayList<>();
            if (ip != null) {
                double value = ip.getNumericValue();
                // sum of the preceding segments of the same sign
                double base = value;
                int i = 0;
                if (value >= 0.0) {
                    for (; i < index; i++) {
                        CellGraphics pt = ((RenderOptions)bars.get(i)).getItems().getPointAt(j);
                        if (pt != null) {
                            double val = pt.getNumericValue();
                            if (val > 0.0) {
                                base += val;
                            }
                        }
                    }
                }
                else {
                    for (; i < index; i++) {
                        CellGraphics pt = ((RenderOptions)bars.get(i)).getItems().getPointAt(j);
                        if (pt != null) {
                            double val = pt.getNumericValue();
                            if (val <= 0.0) {
                                base += val;
                            }
                        }
                    }
                }
                // total of all segments of the slot, used to scale to shares
                double total = 0.0;
                // The total is the sum of absolute values of every bar of this type at slot j,
                // with missing points counting 0. For values 30, 10 and -20 it is 60.
                for (int n = 0; n < bars.size(); n++) {
                    CellGraphics pt = ((RenderOptions)bars.get(n)).getItems().getPointAt(j);
                    if (pt != null) {
                        total += Math.abs(pt.getNumericValue());
                    }
                }
                // A zero total skips the slot with continue. That also skips connectSeriesPoints,
                // so previous carries over to the next slot.
                if (total == 0.0) {
                    continue;
                }
                // For example, with total 60, values 30 then 10 (this bar at index 1), span 1 and
                // width 600: base is 40, odim 100 and now 400, so the bar spans offset + 300 to
                // offset + 400.
                float odim = (float)(Math.abs(value)/total/(valAxis.getRangeMin() - valAxis.getSpacing())*marks.getWidth());
                float now = (float)(Math.abs(base)/total/(valAxis.getRangeMin() - valAxis.getSpacing())*marks.getWidth());
                boolean isZeroLength = odim == 0.0f;
                ErrorBarSpec errBars = seriesElem.getDefaultSelector();
                Point P = new Point(offset, y0 + depth/2.0f);
                float err2, err3;
                if (errBars != null && (errBars.getKind() != 2 && !ip.isNotAvailable())) {
                    double[] err0 = {0.0};
                    double[] err1 = {0.0};
                    ChartLayout2.computeErrorBounds(valAxis, errBars, value, j, seriesElem.getItems(), count, err0, err1);
                    double err2d = err0[0];
                    double err3d = err1[0];
                    double rangeMax = valAxis.getRangeMin();
                    double rangeMin = valAxis.getSpacing();
                    err2 = marks.getWidth()*((float)(err2d/total)/(float)(rangeMax - rangeMin));
                    err3 = (float)(err3d/total)/(float)(valAxis.getRangeMin() - valAxis.getSpacing())*marks.getWidth();
                    boolean anchorRight = valAxis.isReversed()? value <= 0.0: !(value <= 0.0);
                    P.setX(anchorRight? P.getX() + now: P.getX() - now);
                }
                else {
                    err3 = 0.0f;
                    err2 = 0.0f;
                }
                errBars.applyOffset(P, err2, err3);
                float x = (valAxis.isReversed()? value >= 0.0: !(value >= 0.0))? offset - now: now + offset - odim;
                Rect bar = new Rect(x, y0, odim, depth);
                Rect bar1 = new Rect(bar.getX(), bar.getY(), bar.getWidth(), bar.getHeight());
                if (bar.getY() < marks.getY()) {
                    bar.setHeight(bar.getHeight() - (marks.getY() - bar.getY()));
                    bar.setY(marks.getY());
                }
                if (bar.getBottom() > marks.getBottom() + 1) {
                    bar.setHeight(bar.getHeight() - (bar.getBottom() - marks.getBottom()));
                }
                if (bar.getRight() >= marks.getX() && bar.getLeft() <= marks.getRight()) {
                    if (bar.getX() < marks.getX()) {
                        bar.setWidth(bar.getWidth() - (marks.getX() - bar.getX()));
                        bar.setX(marks.getX());
                    }
                    else if (bar.getRight() > marks.getRight()) {
                        bar.setWidth(bar.getWidth() - (bar.getRight() - marks.getRight()));
                    }
                    if (bar.getHeight() + 1.0f >= (depth - 1.0f)/3.0f) {
                        if (!isZeroLength) drawBarShape(canvas, ip, bar, offset, valAxis, marks);
                        Object[] arr = new Object[4];
                        boolean isLeft = !(bar.getX() + bar.getWidth()/2.0f < offset || value == 0.0 && valAxis.isReversed());
                        arr[0] = parentIndex;
                        arr[1] = j;
                        arr[2] = bar;
                        arr[3] = isLeft;
                        if (ip.hasValue() && isLabelVisible(bar1, marks, ip.getCalloutRenderer(), isZeroLength)) {
                            ListUtil.append(pendingLabels, (Object)arr);
                        }
                        if (seriesElem.isLooping()) {
                            ListUtil.append(current, bar);
                            ListUtil.append(current, Boolean.valueOf(isLeft));
                        }
                    }
                }
            }
            ArrayList[] previousPtr = {previous};
            connectSeriesPoints(canvas, seriesElem, previousPtr, current);
            previous = previousPtr[0];
        }
        return pendingLabels;
    }

    /**
     * Share-scaled version of layoutSeriesIndexed for bars of type 8. Point j goes in slot j of k,
     * and the origin A is found first. Group index 2 goes to layoutOverlappedBars, and otherwise
     * lengths are divided by the slot's absolute total as there.
     */
    static ArrayList layoutOverlappedIndexed(Canvas canvas, ChartModel chart, RenderOptions seriesElem, Bounds marks, int k) {
        int type = seriesElem.getRepeat();
        CellList2 border = chart.getBorderBar();
        border.getCount();
        ChartAxis valAxis;
        ChartAxis catAxis;
        int depthSlots;
        if (type == 1) {
            catAxis = chart.getFooterHeader();
            valAxis = chart.getSideBar();
            depthSlots = border.countSlots(1, 8);
        }
        else {
            catAxis = chart.getFooterBar();
            valAxis = chart.getFootnoteBar();
            depthSlots = border.countSlots(2, 8);
        }
        // position of the value axis origin
        float A = valAxis.isReversed()? marks.getX() + (float)valAxis.getRangeMin()/
                                       (float)(valAxis.getRangeMin() - valAxis.getSpacing())*marks.getWidth():
                  marks.getRight() - (float)valAxis.getRangeMin()/
                                     (float)(valAxis.getRangeMin() - valAxis.getSpacing())*marks.getWidth();
        if (catAxis.getGroupIndex() == 2) {
            return layoutOverlappedBars(canvas, chart, seriesElem, marks, A);
        }
        valAxis.getSpacing();
        valAxis.getRangeMin();
        float U = seriesElem.getOffset()/100.0f;  // overlap of bars
        float Z = seriesElem.getMaxHeight()/100.0f;  // gap between slots
        ArrayList pendingLabels = new ArrayList<>();
        int diffUnits;
        if (!catAxis.isEnabled() && !chart.isClipFlag()) {
            diffUnits = k - 1;
            if (diffUnits == 0)
                diffUnits = 1;
        }
        else
            diffUnits = k;

        double scale = (double)marks.getHeight()/diffUnits;
        List s = border.filterByType(type, new int[]{8});
        int index = border.indexOfType(seriesElem, type, new int[]{8});
        if (index == -1) return new ArrayList<>();
        int parentIndex = seriesElem.getParentIndex();
        PointSet ips = seriesElem.getItems();
        ArrayList previous = new ArrayList<>();
        for (int j = 0; j < ips.getCount(); j++) {
            CellGraphics ip = ips.getPointAt(j);
            float slot = (float)scale;
            float depth = slot/(depthSlots - (depthSlots - 1)*U + Z);
            float rawOffset = slot*j + depth*Z/2.0f + index*(depth - depth*U);
            if (!catAxis.isEnabled() && !chart.isClipFlag())
                rawOffset -= (float)(scale/2.0);
            float Y0;
            if (!catAxis.isReversed())
                Y0 = marks.getY() + marks.getHeight() - rawOffset - depth;
            else
                Y0 = marks.getY() + rawOffset;
            ArrayList current = new ArrayList<>();
            if (ip != null) {
                double value = ip.getNumericValue();
                // sum of the preceding segments of the same sign
                double base;
                if (value >= 0.0) {
                    base = value;
                    for (int i = 0; i < index; i++) {
                        CellGraphics pt = ((RenderOptions)s.get(i)).getItems().getPointAt(j);
                        if (pt != null) {
                            double val = pt.getNumericValue();
                            if (val > 0.0) {
                                base += val;
                            }
                        }
                    }
                }
                else {
                    base = value;
                    for (int i = 0; i < index; i++) {
                        CellGraphics pt = ((RenderOptions)s.get(i)).getItems().getPointAt(j);
                        if (pt != null) {
                            double val = pt.getNumericValue();
                            if (val <= 0.0) {
                                base += val;
                            }
                        }
                    }
                }
                // total of all segments of the slot, used to scale to shares
                double total = 0.0;
                // The same absolute total as in layoutOverlappedBars, taken over every bar of type
                // 8 at this slot.
                for (int i = 0; i < s.size(); i++) {
                    CellGraphics pt = ((RenderOptions)s.get(i)).getItems().getPointAt(j);
                    if (pt != null) {
                        total += Math.abs(pt.getNumericValue());
                    }
                }
                if (total == 0.0) {
                    continue;
                }
                float dim = (float)(Math.abs(value)/total/(valAxis.getRangeMin() - valAxis.getSpacing())*marks.getWidth());
                float now = (float)(Math.abs(base)/total/(valAxis.getRangeMin() - valAxis.getSpacing())*marks.getWidth());
                boolean isZeroLength = dim == 0.0f;
                ErrorBarSpec errBars = seriesElem.getDefaultSelector();
                Point P = new Point(A, Y0 + depth/2.0f);
                float err2, err3;
                if (errBars != null && (errBars.getKind() != 2 && !ip.isNotAvailable())) {
                    double[] err0 = {0.0};
                    double[] err1 = {0.0};
                    ChartLayout2.computeErrorBounds(valAxis, errBars, value, j, seriesElem.getItems(), k, err0, err1);
                    double err2d = err0[0];
                    // The upper error value is divided by the total before conversion and the
                    // lower one during it, so both end up as shares, like the bar.
                    double err3d = err1[0]/total;
                    err2 = (float)(err2d/total)/(float)(valAxis.getRangeMin() - valAxis.getSpacing())*marks.getWidth();
                    err3 = (float)err3d/(float)(valAxis.getRangeMin() - valAxis.getSpacing())*marks.getWidth();
                    float anchorX;
                    if (!valAxis.isReversed()) {
                        if (value <= 0.0)
                            anchorX = P.getX() - now;
                        else
                            anchorX = P.getX() + now;
                    }
                    else if (!(value <= 0.0))
                        anchorX = P.getX() - now;
                    else
                        anchorX = P.getX() + now;
                    P.setX(anchorX);
                }
                else {
                    err3 = 0.0f;
                    err2 = 0.0f;
                }
                errBars.applyOffset(P, err2, err3);
                float x = (valAxis.isReversed()? value >= 0.0: !(value >= 0.0))? A - now: now + A - dim;
                Rect bar = new Rect(x, Y0, dim, depth);
                Rect bar1 = new Rect(bar.getX(), bar.getY(), bar.getWidth(), bar.getHeight());
                if (bar.getX() < marks.getX()) {
                    bar.setWidth(bar.getWidth() - (marks.getX() - bar.getX()));
                    bar.setX(marks.getX());
                }
                if (bar.getRight() > marks.getRight() + 1) {
                    bar.setWidth(bar.getWidth() - (bar.getRight() - marks.getRight()));
                }
                if (bar.getBottom() >= marks.getY() && bar.getY() <= marks.getBottom()) {
                    if (bar.getY() < marks.getY()) {
                        bar.setHeight(bar.getHeight() - (marks.getY() - bar.getY()));
                        bar.setY(marks.getY());
                    }
                    else if (bar.getBottom() > marks.getBottom()) {
                        bar.setHeight(bar.getHeight() - (bar.getBottom() - marks.getBottom()));
                    }
                    if (bar.getHeight() + 1.0f >= (depth - 1.0f)/3.0f) {
                        if (!isZeroLength) drawBarShape(canvas, ip, bar, A, valAxis, marks);
                        Object[] arr = new Object[4];
                        boolean isLeft = !(bar.getX() + bar.getWidth()/2.0f < A || value == 0.0 && valAxis.isReversed());
                        arr[0] = parentIndex;
                        arr[1] = j;
                        arr[2] = bar;
                        arr[3] = isLeft;
                        if (ip.hasValue() && isLabelVisible(bar1, marks, ip.getCalloutRenderer(), isZeroLength)) {
                            ListUtil.append(pendingLabels, (Object)arr);
                        }
                        if (seriesElem.isLooping()) {
                            ListUtil.append(current, bar);
                            ListUtil.append(current, Boolean.valueOf(isLeft));
                        }
                    }
                }
            }
            ArrayList[] previousPtr = {previous};
            connectSeriesPoints(canvas, seriesElem, previousPtr, current);
            previous = previousPtr[0];
        }
        return pendingLabels;
    }

    /**
     * Places labels for the stacked 3D layouts from {parentIndex, pointIndex, anchor, leader
     * point, leader point} entries, centring each label on the anchor. When the series' left panel
     * is visible and the label is not shown or does not fit, a leader is drawn to the first leader
     * point. Its y moves to the second point's y when the label's middle has a greater y than the
     * midpoint of the two.
     */
    static void drawLeaderLabels(Canvas canvas, ChartModel chart, ArrayList pendingLabels) {
        CellList2 bar = chart.getBorderBar();
        for (int i = 0; i < pendingLabels.size(); i++) {
            Object[] arr = (Object[])pendingLabels.get(i);
            int parentIndex = (Integer)arr[0];
            boolean placed = true;
            int point = (Integer)arr[1];
            Point p0 = (Point)arr[2];
            Point p1 = (Point)arr[3];
            Point p2 = (Point)arr[4];
            RenderOptions els = bar.getElementAt(parentIndex);
            Label label = els.getItems().getPointAt(point).getCalloutRenderer();
            Size2 dim = TextFormatter.measure(canvas, chart.getFooterHeader(), bar, parentIndex, point,
                                              (int)chart.getDragHandler().getWidth());
            label.getState().layoutBounds = new Bounds(MathUtil3.toCoordinate((double)(p0.getX() - dim.getWidth()/2.0f)),
                                                       MathUtil3.toCoordinate((double)(p0.getY() - dim.getHeight()/2.0f)),
                                                       MathUtil3.toExtent((double)dim.getWidth()),
                                                       MathUtil3.toExtent((double)dim.getHeight()));
            label.getState().applyLayout();
            TextFormatter.placeLabel(canvas, chart.getFooterHeader(), bar, parentIndex, point, label.getState().bounds);
            if (!label.getState().isShown() || !label.getState().isFitting())
                placed = false;
            if (els.getLeftPanel().isVisible() && !placed) {
                float midLabelY = label.getState().bounds.getY() + label.getState().bounds.getHeight()/2.0f;
                float midLeaderY = (p1.getY() + p2.getY())/2.0f;
                Point adjustedLeaderEnd = new Point(p1.getX(), p1.getY());
                // For example, leader y values of 100 and 140 with the label middle at 130 end the
                // line at y 140.
                if (midLabelY > midLeaderY)
                    adjustedLeaderEnd.setY(p2.getY());
                TextFormatter.drawLeaderLine(canvas, els.getLeftPanel(), label.getState().bounds, adjustedLeaderEnd, 4.0f);
            }
        }
    }

    /**
     * Draws a cylinder segment from the ellipses at its start and its end.
     */
    private static void drawRadialSegments(Canvas canvas, CellGraphics ip, ChartModel chart, float position, float width,
                                           float depth, float start, float length, float endScale, float startScale) {
        FillStyle stylePad = ip.getErrorBars();
        float baseline = chart.getDragHandler().getCenterX();
        // ellipse points by angle in degrees, at the start and at the end of the segment
        HashMap<Integer, Point> pCurves0 = new HashMap<>();
        HashMap<Integer, Point> pCurves1 = new HashMap<>();
        // center is the middle of the bar across the category direction. Each angle puts points at
        // center -/+ sin(a) * halfWidth with radius depth * scale * cos(a), so each ellipse is
        // width * scale wide and depth * scale deep.
        float center = position - width/2.0f;
        // One loop of 91 angles fills each map's four quadrants: keys 180 - En and 180 + En with
        // one radialPoint code, and En and 360 - En with the other, giving keys 0 to 360. Where
        // keys coincide, containsKey keeps the first point, so keys 90 and 270 keep the code-0 or
        // code-1 point. For example, En 30, depth 10 and width 20 give radius 8.66 and x offsets
        // of 5 either side.
        for (int En = 0; En <= 90; En++) {
            double a = En*3.141592653589793/180.0;
            float radius = (float)(depth*startScale*Math.cos(a));
            double c = center;
            double halfWidth = width*startScale/2.0f;
            float u = (float)(c - Math.sin(a)*halfWidth);
            float u0 = (float)(halfWidth*Math.sin(a) + c);
            if (start <= baseline) {
                float r = (baseline - start)*2.0f;
                int key = 180 - En;
                if (!pCurves0.containsKey(key)) {
                    pCurves0.put(key, ChartGeometry.radialPoint(chart, u, r, radius, 0));
                }
                int key1 = En + 180;
                if (!pCurves0.containsKey(key1)) {
                    pCurves0.put(key1, ChartGeometry.radialPoint(chart, u0, r, radius, 0));
                }
                if (!pCurves0.containsKey(En)) {
                    pCurves0.put(En, ChartGeometry.radialPoint(chart, u, r, radius, 3));
                }
                int key2 = 360 - En;
                if (!pCurves0.containsKey(key2)) {
                    pCurves0.put(key2, ChartGeometry.radialPoint(chart, u0, r, radius, 3));
                }
            }
            else {
                float r = (start - baseline)*2.0f;
                int key = 180 - En;
                if (!pCurves0.containsKey(key)) {
                    pCurves0.put(key, ChartGeometry.radialPoint(chart, u, r, radius, 1));
                }
                int key1 = En + 180;
                if (!pCurves0.containsKey(key1)) {
                    pCurves0.put(key1, ChartGeometry.radialPoint(chart, u0, r, radius, 1));
                }
                if (!pCurves0.containsKey(En)) {
                    pCurves0.put(En, ChartGeometry.radialPoint(chart, u, r, radius, 2));
                }
                int key2 = 360 - En;
                if (!pCurves0.containsKey(key2)) {
                    pCurves0.put(key2, ChartGeometry.radialPoint(chart, u0, r, radius, 2));
                }
            }
            // The end ellipse uses the same angles at start + length with endScale, choosing codes
            // by its own side of the baseline.
            float end = start + length;
            float radius1 = (float)(depth*endScale*Math.cos(a));
            double halfWidth1 = width*endScale/2.0f;
            float v = (float)(c - Math.sin(a)*halfWidth1);
            float v0 = (float)(c + halfWidth1*Math.sin(a));
            if (end <= baseline) {
                float r = (baseline - end)*2.0f;
                int key = 180 - En;
                if (!pCurves1.containsKey(key)) {
                    pCurves1.put(key, ChartGeometry.radialPoint(chart, v, r, radius1, 0));
                }
                int key1 = En + 180;
                if (!pCurves1.containsKey(key1)) {
                    pCurves1.put(key1, ChartGeometry.radialPoint(chart, v0, r, radius1, 0));
                }
                if (!pCurves1.containsKey(En)) {
                    pCurves1.put(En, ChartGeometry.radialPoint(chart, v, r, radius1, 3));
                }
                int key2 = 360 - En;
                if (!pCurves1.containsKey(key2)) {
                    pCurves1.put(key2, ChartGeometry.radialPoint(chart, v0, r, radius1, 3));
                }
            }
            else {
                float r = (end - baseline)*2.0f;
                int key = 180 - En;
                if (!pCurves1.containsKey(key)) {
                    pCurves1.put(key, ChartGeometry.radialPoint(chart, v, r, radius1, 1));
                }
                int key1 = En + 180;
                if (!pCurves1.containsKey(key1)) {
                    pCurves1.put(key1, ChartGeometry.radialPoint(chart, v0, r, radius1, 1));
                }
                if (!pCurves1.containsKey(En)) {
                    pCurves1.put(En, ChartGeometry.radialPoint(chart, v, r, radius1, 2));
                }
                int key2 = 360 - En;
                if (!pCurves1.containsKey(key2)) {
                    pCurves1.put(key2, ChartGeometry.radialPoint(chart, v0, r, radius1, 2));
                }
            }
        }
        // Keys 0 to 359 go to the point's labels (start ellipse) and leaders (end ellipse); key
        // 360 is left out of these lists.
        for (int i = 0; i < 360; i++) {
            ip.getOrCreateLabels().add(pCurves0.get(Integer.valueOf(i)));
            ip.getLeaders().add(pCurves1.get(Integer.valueOf(i)));
        }
        Point[] pMax = {null};
        Point[] pMin = {null};
        int[] iMax = {0};
        int[] iMin = {0};
        // yT and yP are the start ellipse's points with the greatest and smallest y, and hT and hP
        // the end ellipse's. Their keys feed drawSpokes below.
        findExtremes(pCurves0, pMax, pMin, iMax, iMin);
        Point yT = pMax[0];
        Point yP = pMin[0];
        int indexMaxY = iMax[0];
        int indexMinY = iMin[0];
        Point[] pMax1 = {null};
        Point[] pMin1 = {null};
        int[] iMax1 = {0};
        int[] iMin1 = {0};
        findExtremes(pCurves1, pMax1, pMin1, iMax1, iMin1);
        Point hT = pMax1[0];
        Point hP = pMin1[0];
        int indexMaxY1 = iMax1[0];
        int indexMinY1 = iMin1[0];
        // direction is the sign of length. A zero length draws no side slices and no lines joining
        // the ellipses.
        int direction = length > 0.0f? 1: length == 0.0f? 0: -1;
        if (direction != 0) {
            // side faces are drawn in slices between the visible extremes
            int from = chart.getRotationX();
            // Side slices sweep from 90-styleCode to 270-styleCode degrees (styleCode: the X
            // rotation, whose -90 to 90 keep the keys in 0 to 360). The first slice is cut
            // to styleCode % 7.5 when that is non-zero, so later slices start on multiples of 7.5.
            // For example, styleCode 20 gives a first slice 70 to 75, then 75 to 82.5, and so on
            // up to 250.
            float startTheta = 90 - from;
            float theta0 = startTheta;
            while (true) {
                int endAngle = 270 - from;
                float endTheta = endAngle;
                if (!(theta0 <= endTheta)) {
                    break;
                }
                int startKey = (int)(theta0 % 360.0f);
                Point outerStart = pCurves0.get(startKey);
                Point innerStart = pCurves1.get(startKey);
                // The first slice starts at the ellipses' smallest-y points instead of the keyed
                // ones. The last slice, where nextTheta reaches endTheta, ends at the greatest-y
                // points.
                if (theta0 == startTheta) {
                    outerStart = yP;
                    innerStart = hP;
                }
                float offsetTheta = theta0 - 90;
                // A slice normally spans 7.5 degrees. It spans 15 when it starts 30 degrees past
                // 90 with from at most 30, 75 degrees past, or 120 degrees past with from above
                // 30.
                float segmentTheta = offsetTheta == 30.0f && from <= 30 || offsetTheta == 75.0f ||
                                     offsetTheta == 120.0f && from > 30? 15.0f: 7.5f;
                float step;
                if (theta0 != startTheta || (step = from % 7.5f) == 0.0f) {
                    step = segmentTheta;
                }
                float nextTheta = theta0 + step;
                int endKey;
                if (nextTheta > endTheta)
                    endKey = endAngle % 360;
                else
                    endKey = (int)(nextTheta % 360.0f);
                Point outerEnd = pCurves0.get(endKey);
                Point innerEnd = pCurves1.get(endKey);
                if (nextTheta >= endTheta) {
                    innerEnd = hT;
                    outerEnd = yT;
                }
                PathBuilder path = new PathBuilder();
                // The arc arrays collect the keyed points between the slice's integer start and
                // end angles. The filled path is the four-edge quadrilateral between the two
                // ellipses.
                int sweep = (int)step;
                int vertexCount = sweep + 1;
                Point[] outerArc = new Point[vertexCount];
                MathUtil3.initPoints(outerArc);
                int first = (int)theta0;
                int last = first + sweep;
                int n = 0;
                for (int angle = first; angle <= last; angle++) {
                    outerArc[n] = pCurves0.get(angle % 360);
                    n++;
                }
                path.addEdge(outerStart, outerEnd);
                path.addEdge(outerEnd, innerEnd);
                Point[] innerArc = new Point[vertexCount];
                MathUtil3.initPoints(innerArc);
                int innerIndex = 0;
                for (; last >= first; last--) {
                    innerArc[innerIndex] = pCurves1.get(last % 360);
                    innerIndex++;
                }
                path.addEdge(innerEnd, innerStart);
                path.addEdge(innerStart, outerStart);
                float shade;
                // shade rises by 1/360 per degree of offset up to a peak of 1.0, at offset 30 when
                // from is 0 to 30 and at offset 120 otherwise, then falls at the same rate. For
                // example, from 20 with the first slice at 70 degrees gives offset -20 and shade
                // 0.9167 - 0.0556 = 0.861.
                if (from >= 0 && from <= 30) {
                    if (!(offsetTheta <= 30.0f))
                        shade = 1.0833334f - offsetTheta/180.0f*0.5f;
                    else
                        shade = offsetTheta/180.0f*0.5f + 0.9166667f;
                }
                else if (!(offsetTheta <= 120.0f))
                    shade = 1.3333334f - offsetTheta/180.0f*0.5f;
                else
                    shade = offsetTheta/180.0f*0.5f + 0.6666666f;
                // An exact 1.0 is lowered by 1/90, to 0.98889.
                if (shade == 1.0f) {
                    shade -= 0.011111111f;
                }
                // The slice's four edges are stroked with a brush built from the fill geometry at
                // the same shade, and then the path is filled.
                Brush brush = new Brush(stylePad.createFillGeometry(path, shade));
                canvas.drawLine(brush, outerStart, innerStart);
                canvas.drawLine(brush, outerEnd, innerEnd);
                canvas.drawLine(brush, innerEnd, innerStart);
                canvas.drawLine(brush, outerStart, outerEnd);
                stylePad.paintPath(path, shade);
                // The net change adds step to theta0, so the next slice starts where this one
                // ended.
                theta0 = theta0 + (step - 7.5f) + 7.5f;
            }
        }
        LeaderLine writer = ip.getSymbols();
        // Both maps hold keys 0 to 360, which is 361 points, so the arrays match the map sizes.
        // Key 360 is computed from the same arguments as key 0.
        Point[] pathPoints = new Point[pCurves0.size()];
        Point[] pathPoints1 = new Point[pCurves1.size()];
        MathUtil3.initPoints(pathPoints);
        MathUtil3.initPoints(pathPoints1);
        for (int Im = 0; Im <= 360; Im++) {
            pathPoints[Im] = pCurves0.get(Im);
            pathPoints1[Im] = pCurves1.get(Im);
        }
        PathBuilder path0 = new PathBuilder();
        path0.setPoints(pathPoints);
        PathBuilder path1 = new PathBuilder();
        path1.setPoints(pathPoints1);
        // With the view tilted (X rotation not 0), only one cap is filled. Positive length fills
        // the end ellipse at 0.7 with spokes on the start ellipse; negative length fills the start
        // ellipse at shade 0 with spokes on the end ellipse; zero length fills the start ellipse at
        // 0.7 with no spokes. Seen edge-on, each ellipse gets one line from its lowest to its
        // highest point.
        if (chart.getBorderWidth() != 0) {
            if (direction > 0) {
                stylePad.paintPath(path1, 0.7f);
                writer.addPath(path1);
                ChartGeometry.drawSpokes(canvas, ip, indexMaxY, indexMinY, pCurves0);
            }
            else if (length < 0.0f) {
                stylePad.paintPath(path0, 0.0f);
                writer.addPath(path0);
                ChartGeometry.drawSpokes(canvas, ip, indexMaxY1, indexMinY1, pCurves1);
            }
            else {
                stylePad.paintPath(path0, 0.7f);
                writer.addPath(path0);
            }
        }
        else {
            writer.addLine(yP.getX(), yP.getY(), yT.getX(), yT.getY());
            writer.addLine(hP.getX(), hP.getY(), hT.getX(), hT.getY());
        }
        // For a non-zero length, lines join the two ellipses' smallest-y points and their
        // greatest-y points.
        if (direction != 0) {
            writer.addLine(yP.getX(), yP.getY(), hP.getX(), hP.getY());
            writer.addLine(yT.getX(), yT.getY(), hT.getX(), hT.getY());
        }
    }
}
