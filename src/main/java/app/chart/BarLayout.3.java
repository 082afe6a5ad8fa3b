/*
 * Lays out and draws bar-type chart series on a Canvas and returns per-point hit entries for the
 * series being drawn. Both layout methods pick the primary or secondary axis pair from the series
 * group, and hand off to other layout routines when the category axis limit is 2.
 * layoutGroupedBars places one stacked top point per category for each accepted bar series, then
 * draws drop lines, connectors, high-low lines, up/down boxes and markers. layoutStackedBars
 * builds one clipped rectangle per category for the current series and draws it with its join
 * line. The remaining helpers order entries by a rounded key, clamp a line's endpoints vertically,
 * total positive and negative values at one index, and draw a path through points stored by
 * degree.
 */
package app.chart;

import app.image.codec.Brush;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static methods and no state, so every call works only from its arguments.
 */
final class BarLayout {

    /**
     * Returns Object[] entries {series index, category index, top Point, category axis}, one for
     * each non-empty, in-range point of the given series; baseline is the y that stacked drop
     * lines reach down to.
     */
    static ArrayList layoutGroupedBars(Canvas canvas, ChartModel series, Bounds bounds, float baseline, int categoryCount) {
        ArrayList result = new ArrayList();
        AxisSpec axes = series.getAxes();
        // findCells and indexOf below both take this same type list, so a series' position matches
        // its index in barSeries.
        int[] barTypes = new int[]{38, 41};
        int group = series.getGroup();
        ChartSettings2 categoryAxis;
        ChartSettings2 valueAxis;
        // Group 1 uses the top and left-edge handles; any other group uses the secondary and right
        // handles.
        if(group == 1) {
            categoryAxis = axes.getHandleTop();
            valueAxis = axes.getLeftEdgeHandle();
        } else {
            categoryAxis = axes.getSecondaryHandle();
            valueAxis = axes.getRightHandleRef();
        }
        // With a category limit of 2 the whole layout is delegated and nothing below runs.
        if(categoryAxis.getLimit() == 2) {
            return layoutBars(canvas, series, bounds, baseline);
        }
        // Fraction of the value range lying above zero: with maximum 100 and tick value -50, 100 /
        // 150 = 0.667, so zeroY sits two thirds of the range from the start, or from the end when
        // the value axis is selected.
        float zeroRatio = (float)valueAxis.getMaximum() / (float)(valueAxis.getMaximum() - valueAxis.getTickValue());
        float zeroY = valueAxis.isSelected()?bounds.getEnd() - zeroRatio * bounds.getRange():bounds.getStart() + zeroRatio * bounds.getRange();
        AxisModel seriesList = axes.getChildList();
        int seriesCount = seriesList.getCount();
        float gapRatio = series.getPercent() / 100.0F;
        double minimum = valueAxis.getTickValue();
        double maximum = valueAxis.getMaximum();
        boolean stacked = series.isStacked();
        Paint2 dropLinePaint = series.getPrimaryPaint();
        Paint2 highLowPaint = series.getSecondaryPaint();
        ElementLayout2 upStyle = series.getPrimaryStyle();
        ElementLayout2 downStyle = series.getSecondaryStyle();
        int slots;
        // A locked category axis fixes the slot count at its maximum, whatever categoryCount is
        // passed.
        if(categoryAxis.locked) {
            slots = (int)categoryAxis.getMaximum();
        } else {
            slots = categoryCount;
        }
        // Points sit on the slot edges unless the axis places them between ticks.
        int divisions = !categoryAxis.isActive() && !axes.isSelected() && --slots == 0 ? 1 : slots;
        // Worked case: size 400, 5 categories in edge mode gives 4 divisions and a slot width of
        // 100; a single category would decrement to 0 and is forced to 1 so the division stays
        // finite.
        double slotWidth = (double)bounds.getSize() / divisions;
        ArrayList seriesPoints = new ArrayList();
        ArrayList ownPoints = new ArrayList();
        List barSeries = seriesList.findCells(group, barTypes);

        for(int s = 0; s < barSeries.size(); ++s) {
            ChartModel other = (ChartModel)barSeries.get(s);
            // While the axes are redrawing only the current series is processed, and other series
            // are included only when the series is overlay or grouped; they add points for the
            // cross-series pass but are never drawn themselves.
            if((!axes.isRedrawing() || other.equals(series)) && (series.isOverlay() || series.isGrouped() || other.equals(series))) {
                // Index among the same bar types; the values of the series before this index are
                // added to build the stack.
                int position = seriesList.indexOf(other, group, barTypes);
                int seriesIndex = other.getSeriesIndex();
                ArrayList points = new ArrayList();
                ArrayList pointIndices = new ArrayList();
                CellList cells = other.getSeries();

                // Runs over categoryCount, not the cell count, so every series list has one slot
                // per category even when points are missing.
                for(int p = 0; p < categoryCount; ++p) {
                    DataPoint point = cells.getPoint(p);
                    if(point != null) {
                        // Example: slot width 100 and p = 2 give offset 201, or 251 when points
                        // sit between ticks.
                        double offset = (float)slotWidth * p + 1.0F;
                        if(categoryAxis.isActive() || axes.isSelected()) {
                            offset += (double)(float)(slotWidth / 2.0D);
                        }

                        double x;
                        // A selected category axis runs backwards, measuring the offset from the
                        // far end of the bounds.
                        if(categoryAxis.isSelected()) {
                            x = bounds.getOffset() + bounds.getSize() - offset;
                        } else {
                            x = bounds.getOffset() + offset;
                        }

                        double value = point.getValue();
                        double total;
                        // The total adds the values of every earlier series at this category,
                        // whatever their sign.
                        if(value >= 0.0D) {
                            total = value;
                            for(int below = 0; below < position; ++below) {
                                DataPoint lower = ((ChartModel)barSeries.get(below)).getSeries().getPoint(p);
                                if(lower != null) {
                                    total += lower.getValue();
                                }
                            }
                        } else {
                            total = value;
                            for(int below = 0; below < position; ++below) {
                                DataPoint lower = ((ChartModel)barSeries.get(below)).getSeries().getPoint(p);
                                if(lower != null) {
                                    total += lower.getValue();
                                }
                            }
                        }

                        // Pixel height of the stacked total: total 30 on a 100 to -50 axis
                        // spanning 300 pixels gives 30 / 150 * 300 = 60.
                        float height = (float)(Math.abs(total) / (valueAxis.getMaximum() - valueAxis.getTickValue()) * bounds.getRange());
                        LabelConfig labels = series.getLabelConfig();
                        // Label mode 2 skips label layout entirely for this point.
                        if(labels != null && labels.getMode() != 2) {
                            Point anchor = new Point((float)x, zeroY);
                            float upper;
                            float lower;
                            if(labels != null && !point.isEmpty()) {
                                int type = labels.getType();
                                double plus;
                                double minus;
                                // Type 1 uses a fixed plus/minus value, type 2 a percentage of the
                                // point's own value, any other non-zero type 0; type 0 reads
                                // per-category values from two lists and uses 0 where a list is
                                // too short.
                                if(type != 0) {
                                    switch(type) {
                                    case 1:
                                        plus = labels.getValue();
                                        break;
                                    case 2:
                                        plus = labels.getValue() * value / 100.0D;
                                        break;
                                    default:
                                        plus = 0.0D;
                                    }

                                    minus = plus;
                                } else {
                                    plus = labels.getLabelsList().size() > p ? labels.resolve(labels.getLabelsList().get(p)) : 0.0D;
                                    minus = labels.getSecondaryList().size() > p ? labels.resolve(labels.getSecondaryList().get(p)) : 0.0D;
                                }

                                // The plus and minus extents are scaled with the same
                                // value-to-pixel ratio as the bar height.
                                upper = (float)plus / (float)(valueAxis.getMaximum() - valueAxis.getTickValue()) * bounds.getRange();
                                lower = (float)minus / (float)(valueAxis.getMaximum() - valueAxis.getTickValue()) * bounds.getRange();
                                // Moves the anchor to the bar top: up from zeroY for a
                                // non-negative total on a normal axis, down on a selected axis or
                                // for a negative total.
                                anchor.setY((valueAxis.isSelected()?total < 0.0D:!(total < 0.0D))?anchor.getY() - height:anchor.getY() + height);
                            } else {
                                upper = 0.0F;
                                lower = 0.0F;
                            }

                            // Only the current series lays out labels; other series only
                            // contribute geometry.
                            if(other.equals(series) && !point.isEmpty()) {
                                labels.layoutLabel(anchor, upper, lower);
                            }
                        }

                        float barY;
                        // Same direction rule as the label anchor, so bar and label share one top.
                        if(valueAxis.isSelected()?total < 0.0D:!(total < 0.0D)) {
                            barY = zeroY - height;
                        } else {
                            barY = zeroY + height;
                        }

                        Point top = new Point((float)x, barY);
                        ListUtil.add(points, top);
                        ListUtil.add(pointIndices, Integer.valueOf(p));
                        if(other.equals(series)) {
                            // Stacked series draw a vertical line from the point top down to the
                            // caller's baseline.
                            if(stacked) {
                                LineDrawer.drawLine(canvas, (float)x, barY, (float)x, baseline, dropLinePaint);
                            }

                            ListUtil.add(ownPoints, top);
                            // Entries are returned only for points isWithinRange accepts between
                            // the value axis maximum and tick value.
                            if(!point.isEmpty() && isWithinRange(point, maximum, minimum)) {
                                ListUtil.add(result, (Object)new Object[]{Integer.valueOf(seriesIndex), Integer.valueOf(p), top, categoryAxis});
                            }
                        }
                    } else {
                        // A null placeholder keeps list index equal to category index, which the
                        // high-low pass relies on when it reads points.get(p).
                        ListUtil.add(points, (Object)null);
                        ListUtil.add(pointIndices, Integer.valueOf(p));
                        if(other.equals(series)) {
                            ListUtil.add(ownPoints, (Object)null);
                        }
                    }
                }

                // Connectors use a brush made from the series colour and disposed right after, so
                // it never outlives this call.
                if(other.equals(series)) {
                    Brush brush = LineDrawer.create(other.getColor());
                    drawConnectors(canvas, other, points, pointIndices, brush, bounds);
                    brush.dispose();
                }

                // One point list per accepted series, added in the order the series were
                // processed.
                ListUtil.add(seriesPoints, (Object)points);
            }
        }

        // High-low lines and up/down boxes across all series of each category.
        for(int p = 0; p < categoryCount; ++p) {
            // For each category, collects the largest and smallest top y over all series lists,
            // plus the y of the first list and of the list at seriesCount - 1.
            float lastY = 0.0F;
            boolean hasLow = false;
            float x = 0.0F;
            float high = 0.0F;
            float low = 0.0F;
            boolean hasFirst = false;
            boolean hasLast = false;
            float firstY = 0.0F;
            boolean hasHigh = false;

            for(int s = 0; s < seriesPoints.size(); ++s) {
                ArrayList points = (ArrayList)seriesPoints.get(s);
                DataPoint point = ((ChartModel)barSeries.get(s)).getSeries().getPoint(p);
                // Missing or hidden points are skipped; a null DataPoint passes the first test but
                // its null placeholder fails the last.
                if((point == null || !point.isMissing() && !point.isHidden()) && points.size() > p && points.get(p) != null) {
                    Point top = (Point)points.get(p);
                    x = top.getX();
                    // The first visible y becomes high; the second splits the pair into high and
                    // low; later ones only widen the span.
                    if(!hasHigh) {
                        high = top.getY();
                        hasHigh = true;
                    } else if(!hasLow) {
                        if(high < top.getY()) {
                            low = high;
                            high = top.getY();
                        } else {
                            low = top.getY();
                        }

                        hasLow = true;
                    } else {
                        if(high < top.getY()) {
                            high = top.getY();
                        }

                        if(low > top.getY()) {
                            low = top.getY();
                        }
                    }

                    if(s == 0) {
                        firstY = top.getY();
                        hasFirst = true;
                    } else if(s == seriesCount - 1) {
                        lastY = top.getY();
                        hasLast = true;
                    }
                }
            }

            // Needs at least two visible points; the one-element arrays let clampToBounds return
            // clipped coordinates, and the line is drawn only when it reports true.
            if(series.isGrouped() && hasHigh && hasLow) {
                float[] xs = new float[]{x};
                float[] highs = new float[]{high};
                float[] lows = new float[]{low};
                boolean visible = clampToBounds(valueAxis.getStepIndex(), bounds, xs, highs, xs, lows);
                float clippedHigh = highs[0];
                x = xs[0];
                float clippedLow = lows[0];
                if(visible) {
                    LineDrawer.drawLine(canvas, x, clippedHigh, x, clippedLow, highLowPaint);
                }
            }

            if(series.isOverlay() && hasFirst && hasLast) {
                // Box width is the slot divided by one plus the gap ratio: slot 100 and percent
                // 150 give 100 / 2.5 = 40, centred on the last visible point's x.
                int boxWidth = (int)(slotWidth / (gapRatio + 1.0F));
                Rect box = new Rect();
                // The box spans from the first to the last series' y; downStyle is used when
                // firstY is not greater than lastY, upStyle otherwise.
                if(firstY <= lastY) {
                    box.setWidth(boxWidth);
                    box.setHeight(lastY - firstY);
                    box.setX(x - box.getWidth() / 2.0F);
                    box.setY(firstY);
                    paintFramedRect(canvas, downStyle, box);
                } else {
                    box.setWidth(boxWidth);
                    box.setHeight(firstY - lastY);
                    box.setX(x - box.getWidth() / 2.0F);
                    box.setY(lastY);
                    paintFramedRect(canvas, upStyle, box);
                }
            }
        }

        // Markers receive the current series' point list including its null placeholders.
        drawMarkers(canvas, series, ownPoints, bounds);
        return result;
    }

    /**
     * Returns Object[5] entries {series index, category index, clipped Rect, category axis,
     * above-zero flag} for the current series; an empty list when the series is not among the
     * type-15 cells.
     */
    static ArrayList layoutStackedBars(Canvas canvas, ChartModel series, Bounds bounds, int categoryCount) {
        AxisSpec axes = series.getAxes();
        AxisModel seriesList = axes.getChildList();
        seriesList.getCount();
        int group = series.getGroup();
        ChartSettings2 categoryAxis;
        ChartSettings2 valueAxis;
        int stackCount;
        if(group == 1) {
            categoryAxis = axes.getHandleTop();
            valueAxis = axes.getLeftEdgeHandle();
            // computeSpan's result is used as the number of bars sharing one slot in the width
            // formula below.
            stackCount = seriesList.computeSpan(1, 15);
        } else {
            categoryAxis = axes.getSecondaryHandle();
            valueAxis = axes.getRightHandleRef();
            stackCount = seriesList.computeSpan(2, 15);
        }

        if(categoryAxis.getLimit() == 2) {
            return buildBarEntries(canvas, series, bounds);
        }

        // With auto scale both ends become log10 values: maximum 1000 and tick value 10 give 3 and
        // 1, a range of 2.
        double maximum = valueAxis.isAutoScale()?MathUtil.log10(valueAxis.getMaximum()):valueAxis.getMaximum();
        double minimum = valueAxis.isAutoScale()?MathUtil.log10(valueAxis.getTickValue()):valueAxis.getTickValue();
        float zeroRatio = (float)maximum / (float)(maximum - minimum);
        float zeroY = valueAxis.isSelected()?bounds.getEnd() - zeroRatio * bounds.getRange():bounds.getStart() + zeroRatio * bounds.getRange();
        float overlapRatio = series.getGapPercentOf() / 100.0F;
        float gapRatio = series.getPercent() / 100.0F;
        ArrayList result = new ArrayList();
        // Overwriting categoryCount changes only the division count; the bar loop still runs over
        // the series' own cell count.
        if(categoryAxis.locked) {
            categoryCount = (int)categoryAxis.getMaximum();
        }

        int divisions = !categoryAxis.isActive() && !axes.isSelected() && --categoryCount == 0 ? 1 : categoryCount;
        double slotWidth = (double)bounds.getSize() / divisions;
        List barSeries = seriesList.findCells(group, new int[]{15});
        int position = seriesList.indexOf(series, group, new int[]{15});
        if(position == -1) {
            return new ArrayList();
        }

        int seriesIndex = series.getSeriesIndex();
        CellList cells = series.getSeries();
        // Join-line state carries from one category to the next and is replaced through a
        // one-element holder at each call.
        ArrayList joinState = new ArrayList();
        float shift = 0.0F;

        for(int p = 0; p < cells.getCount(); ++p) {
            DataPoint point = cells.getPoint(p);
            float slot = (float)slotWidth;
            // Width formula: slot 100, three bars, 50% overlap and 100% gap give 100 / (3 - 1 + 1)
            // = 33.3.
            float barWidth = slot / (stackCount - (stackCount - 1) * overlapRatio + gapRatio);
            // shift is not reset per category: at position 1 with those numbers each category adds
            // 16.7 more to it.
            shift += position * (barWidth - barWidth * overlapRatio);
            float offset = slot * p + barWidth * gapRatio / 2.0F + shift;
            // In edge mode bars shift back half a slot so they straddle the tick rather than
            // follow it.
            if(!categoryAxis.isActive() && !axes.isSelected()) {
                offset -= (float)(slotWidth / 2.0D);
            }

            float left;
            // On a reversed category axis the bar's left edge is measured from the far end, minus
            // its width, so the rectangle still extends rightwards from left.
            if(categoryAxis.isSelected()) {
                left = bounds.getOffset() + bounds.getSize() - offset - barWidth;
            } else {
                left = bounds.getOffset() + offset;
            }

            ArrayList labelRects = new ArrayList();
            double value = point.getValue();
            double total = value;
            int below = 0;
            // Only values of the same sign stack on each other.
            if(value >= 0.0D) {
                for(; below < position; ++below) {
                    DataPoint lower = ((ChartModel)barSeries.get(below)).getSeries().getPoint(p);
                    if(lower != null) {
                        double lowerValue = lower.getValue();
                        // Only earlier values of the same sign stack: positives count when above
                        // zero, negatives when zero or below, so zero values join the negative
                        // side.
                        if(lowerValue > 0.0D) {
                            total += lowerValue;
                        }
                    }
                }
            } else {
                for(; below < position; ++below) {
                    DataPoint lower = ((ChartModel)barSeries.get(below)).getSeries().getPoint(p);
                    if(lower != null) {
                        double lowerValue = lower.getValue();
                        if(lowerValue <= 0.0D) {
                            total += lowerValue;
                        }
                    }
                }
            }

            double absValue = Math.abs(value);
            double range = maximum - minimum;
            // height is this series' own segment, stackHeight the whole stack up to it: range 200
            // over 400 pixels with value 30 on top of 20 gives 60 and 100.
            float height = (float)(bounds.getRange() * (absValue / range));
            float stackHeight = (float)(Math.abs(total) / range * bounds.getRange());
            // A zero-height bar is still clipped and recorded, but drawBlock is skipped for it.
            boolean empty = height == 0.0F;
            LabelConfig labels = series.getLabelConfig();
            if(labels != null && labels.getMode() != 2) {
                Point anchor = new Point(left + barWidth / 2.0F, zeroY);
                float upper;
                float lower;
                if(labels != null) {
                    int type = labels.getType();
                    double plus;
                    double minus;
                    if(type != 0) {
                        switch(type) {
                        case 1:
                            plus = labels.getValue();
                            break;
                        case 2:
                            plus = labels.getValue() * value / 100.0D;
                            break;
                        default:
                            plus = 0.0D;
                        }

                        minus = plus;
                    } else {
                        plus = labels.getLabelsList().size() > p ? labels.resolve(labels.getLabelsList().get(p)) : 0.0D;
                        minus = labels.getSecondaryList().size() > p ? labels.resolve(labels.getSecondaryList().get(p)) : 0.0D;
                    }

                    float rangeValue = (float)range;
                    upper = (float)plus / rangeValue * bounds.getRange();
                    lower = (float)minus / rangeValue * bounds.getRange();
                    // The anchor moves to the stack top; this test treats a zero value as
                    // downward, while the bar top below treats it as upward.
                    anchor.setY((valueAxis.isSelected()?value <= 0.0D:!(value <= 0.0D))?anchor.getY() - stackHeight:anchor.getY() + stackHeight);
                } else {
                    lower = 0.0F;
                    upper = 0.0F;
                }

                // Unlike the grouped layout, labels are placed for every point, empty ones
                // included.
                labels.layoutLabel(anchor, upper, lower);
            }

            // Upward bars start at the stack top; downward bars start at the stack bottom minus
            // their own height: zeroY 300, stackHeight 100 and height 60 give 200 upward and 340
            // downward.
            float top = (valueAxis.isSelected()?value < 0.0D:!(value < 0.0D))?zeroY - stackHeight:zeroY + stackHeight - height;
            // The one pixel taken here cancels the one pixel added to the rectangle height.
            if(point.getStyle().isSuppressed()) {
                height -= 1.0F;
            }

            Rect bar = new Rect(left, top, barWidth, height + 1.0F);
            // The unclipped copy decides the above-zero flag so clipping cannot flip it.
            Rect original = new Rect(bar.getX(), bar.getY(), bar.getWidth(), bar.getHeight());
            // Vertical clipping trims the top to the bounds start and the bottom to the end,
            // allowing one extra pixel before trimming.
            if(bar.getY() < bounds.getStart()) {
                bar.setHeight(bar.getHeight() - (bounds.getStart() - bar.getY()));
                bar.setY(bounds.getStart());
            }

            if(bar.getBottom() > bounds.getEnd() + 1) {
                bar.setHeight(bar.getHeight() - (bar.getBottom() - bounds.getEnd()));
            }

            // Bars wholly outside the horizontal bounds produce no entry and no draw, but the join
            // line is still called with an empty rectangle list.
            if(bar.getRight() >= bounds.getOffset() && bar.getLeft() <= bounds.getLimit()) {
                if(bar.getX() < bounds.getOffset()) {
                    bar.setWidth(bar.getWidth() - (bounds.getOffset() - bar.getX()));
                    bar.setX(bounds.getOffset());
                } else if(bar.getRight() > bounds.getLimit()) {
                    bar.setWidth(bar.getWidth() - (bar.getRight() - bounds.getLimit()));
                }

                // Bars clipped to less than a third of their width are skipped.
                if(bar.getWidth() + 1.0F >= (barWidth - 1.0F) / 3.0F && bar.getHeight() >= 0.0F) {
                    if(!empty) {
                        drawBlock(canvas, point, bar, axes.getFormatGroup(series.getFormatGroupIndex()).getFormat(seriesIndex), zeroY, valueAxis);
                    }

                    Object[] entry = new Object[5];
                    boolean aboveZero;
                    // A bar counts as above zero when the midpoint of its unclipped rectangle lies
                    // before zeroY, or when its value is zero on a non-selected axis.
                    if(original.getY() + original.getHeight() / 2.0F < zeroY || value == 0.0D && !valueAxis.isSelected()) {
                        aboveZero = true;
                    } else {
                        aboveZero = false;
                    }

                    entry[0] = seriesIndex;
                    entry[1] = p;
                    entry[2] = bar;
                    entry[3] = categoryAxis;
                    entry[4] = aboveZero;
                    // Empty points are drawn but left out of the returned entries.
                    if(!point.isEmpty()) {
                        ListUtil.add(result, (Object)entry);
                    }

                    // The rectangle list alternates a Rect and its above-zero Boolean for the
                    // join-line drawer.
                    if(series.hasLabels()) {
                        ListUtil.add(labelRects, bar);
                        ListUtil.add(labelRects, Boolean.valueOf(aboveZero));
                    }
                }
            }

            ArrayList[] joinHolder = new ArrayList[]{joinState};
            drawJoinLine(canvas, series, joinHolder, labelRects);
            joinState = joinHolder[0];
        }

        return result;
    }

    /**
     * Inserts entry into entries ordered by the rounded sum of the Floats at entry[2] and
     * entry[3]: 10.2 + 5.4 + 0.5 truncates to 16; an empty list just takes the entry.
     */
    private static void insertSortedEntry(double value, Object[] entry, ArrayList entries, ChartSettings2 axis) {
        AxisSpec axes = axis.getWorkbook();
        int key = (int)((Float)entry[2] + (Float)entry[3] + 0.5D);
        if(entries.size() != 0) {
            for(int i = 0; i < entries.size(); ++i) {
                Object[] current = (Object[])entries.get(i);
                int currentKey = (int)((Float)current[2] + (Float)current[3] + 0.5D);
                // A non-negative handle size keeps keys descending: [20, 15, 10] with key 12 skips
                // 20 and 15 and inserts before 10.
                if(axes.getHandleSize() >= 0) {
                    if(key <= currentKey) {
                        if(key != currentKey) {
                            if(i == entries.size() - 1) {
                                ListUtil.add(entries, (Object)entry);
                                return;
                            }

                            continue;
                        }

                        // On equal keys the value's sign and the axis selection decide whether the
                        // entry goes before or after the match.
                        if(axis.isSelected()?!(value > 0.0D):!(value < 0.0D)) {
                            ++i;
                        }
                    }
                } else if(key >= currentKey) {
                    if(key != currentKey) {
                        if(i == entries.size() - 1) {
                            ListUtil.add(entries, (Object)entry);
                            return;
                        }

                        continue;
                    }

                    if(!axis.isSelected()?!(value > 0.0D):!(value < 0.0D)) {
                        ++i;
                    }
                }

                entries.add(i, entry);
                return;
            }

            return;
        }

        ListUtil.add(entries, (Object)entry);
    }

    // Moves both ends of the line through start and end vertically into the bounds, keeping them on the line.
    private static void clipSegment(Bounds bounds, Point[] start, Point[] end) {
        // Intercept at x = 0 and slope of the line: start (1,2) and end (3,6) give intercept 0 and
        // slope 2, so clamping start's y to 3 moves its x to 1.5.
        float intercept = (start[0].getY() * end[0].getX() - start[0].getX() * end[0].getY()) / (end[0].getX() - start[0].getX());
        float slope = (start[0].getY() - intercept) / start[0].getX();
        // Needs distinct x values, a non-zero start x and a non-horizontal line, or the float
        // divisions give infinite or NaN coordinates; points are changed in place through the
        // holders.
        if(start[0].getY() < bounds.getStart()) {
            start[0].setY(bounds.getStart());
            start[0].setX((start[0].getY() - intercept) / slope);
        }

        if(start[0].getY() > bounds.getEnd()) {
            start[0].setY(bounds.getEnd());
            start[0].setX((start[0].getY() - intercept) / slope);
        }

        if(end[0].getY() < bounds.getStart()) {
            end[0].setY(bounds.getStart());
            end[0].setX((end[0].getY() - intercept) / slope);
        }

        if(end[0].getY() > bounds.getEnd()) {
            end[0].setY(bounds.getEnd());
            end[0].setX((end[0].getY() - intercept) / slope);
        }
    }

    /**
     * Writes its two sums through one-element arrays, resetting both first: values 5, -3, 2, 0
     * give 7 and -3, and zeros count toward neither.
     */
    static void accumulateTotals(AxisModel seriesList, int index, double[] positive, double[] negative) {
        positive[0] = 0.0D;
        negative[0] = 0.0D;

        for(int s = 0; s < seriesList.getCount(); ++s) {
            // Reads the point at index from every cell in the list, so each series needs a point
            // there.
            double value = seriesList.getCell(s).getSeries().getPointAt(index).getValue();
            if(value > 0.0D) {
                positive[0] += value;
            }

            if(value < 0.0D) {
                negative[0] += value;
            }
        }
    }

    /**
     * Walks whole degrees from startAngle to endAngle, wrapping past 360: start 350 and end 10
     * become 350 to 370, a 21-point path with keys 350 to 359 then 0 to 10.
     */
    static void drawRadialPath(Canvas canvas, int endAngle, int startAngle, HashMap pointsByAngle, Brush brush) {
        if(startAngle > endAngle) {
            endAngle += 360;
        }

        Point[] path = new Point[Math.abs(endAngle - startAngle + 1)];
        MathUtil.fill(path);
        int n = 0;

        for(; startAngle <= endAngle; ++startAngle) {
            // The int key is boxed to Integer, so the map must be keyed by Integer degrees 0 to
            // 359; an absent key puts null into the path.
            path[n] = (Point)pointsByAngle.get(startAngle % 360);
            ++n;
        }

        PathBuilder builder = new PathBuilder();
        builder.setPoints(path);
        canvas.drawPath(brush, builder);
    }
}
