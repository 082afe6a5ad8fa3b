/*
 * Lays out one chart series on a plot area, either as stacked bar rectangles or as stacked points,
 * and draws the result onto a Canvas. Both methods choose an x axis, a y axis and a category list
 * from the cell's kind. Both then reorder the categories, find the baseline pixel y (zeroHeight)
 * and the pixel width of one category slot (eScale), and walk the categories. computePositions
 * sizes each bar from its share of the stacked total, clips it to the area, draws it, and hands
 * per-category results to drawJoinLine. computeGroupedPositions records one point per series and
 * category, then draws connectors, vertical lines and bands from those points, with markers last.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.NumberParser2;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.collections.ListUtil;
import app.image.codec.Brush;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; both static methods work only on the objects passed in, so calls can come in any
 * order.
 */
final class BarLayout {

    /**
     * Returns one Object[]{colorIndex, set, shape, xAxis, isBelow} per bar it drew or kept.
     * Returns an empty list at once if the cell is not among its kind's siblings for filter 16.
     */
    private static ArrayList computePositions(Canvas out, Cell cell, Bounds area) {
        AxisSpec d = cell.getAxisSpec();
        int plotType = cell.getKind();
        d.getChildList().getCount();
        CellList graphs = d.getChildList();
        // Percent settings become fractions, so an overlap of 50 gives 0.5.
        float overlap = cell.getOverlapPercent() / 100.0F;
        float gap = cell.getGapPercent() / 100.0F;
        ArrayList seriesData;
        Axis yAxis;
        Axis xAxis;
        int minCount;
        // Kind 1 uses the top and left-edge handles and the primary list; any other kind uses the
        // secondary handles and list. minCount is the number of filter-16 cells of that kind, and
        // it sets how many bar slots share one category.
        if (plotType == 1) {
            xAxis = d.getHandleTop();
            yAxis = d.getLeftEdgeHandle();
            minCount = graphs.countCells(1, 16);
            seriesData = d.getChildList().getPrimaryList();
        } else {
            xAxis = d.getSecondaryHandle();
            yAxis = d.getRightHandleRef();
            minCount = graphs.countCells(2, 16);
            seriesData = d.getChildList().getSecondaryList();
        }
        // The position of a category in sortedCols is the index `set` used below to read every
        // sibling's style list, so those style lists must follow this order.
        ArrayList sortedCols = AngleUtil.reorder(seriesData, cell.getAxisSpec().isDirty());

        // Baseline pixel y, found from the share of the axis range that lies above zero. With top
        // 10, scale 200, maximum 100 and tick value 0, this gives 10 + 100/100*200 = 210; with
        // tick value -100 it gives 110. When the y axis is selected, the same distance is measured
        // up from the bottom. Maximum minus tick value must not be zero.
        float zeroHeight = !yAxis.isSelected()
                ? area.getTop() + (float) yAxis.getMaximum() / (float) (yAxis.getMaximum() - yAxis.getTickValue())
                * area.getScale()
                : area.getBottom() - (float) yAxis.getMaximum() / (float) (yAxis.getMaximum() - yAxis.getTickValue())
                * area.getScale();
        yAxis.getTickValue();
        yAxis.getMaximum();

        ArrayList seriesDrawnBars = new ArrayList<>();
        int numValues = sortedCols.size();

        int xInterval = xAxis.getOrder();
        int xMin = (int) xAxis.getTickValue();
        int xMax = (int) xAxis.getMaximum();
        int xAxisExtentSize;
        // When the x axis is neither active nor selected, the dateDifference count is used as it
        // is, raised to at least 1 so eScale never divides by zero. Otherwise one slot is added,
        // so a difference of 4 gives 5 slots.
        if (!xAxis.isActive() && !d.isSelected()) {
            xAxisExtentSize = IndexUtil.dateDifference(xInterval, xMax, xMin, cell.getAxisSpec().isDirty());
            if (xAxisExtentSize == 0) {
                xAxisExtentSize = 1;
            }
        } else {
            xAxisExtentSize = IndexUtil.dateDifference(xInterval, xMax, xMin, cell.getAxisSpec().isDirty()) + 1;
        }

        // Pixels per category slot; an extent of 500 over 5 slots gives 100.
        double eScale = (double) area.getExtent() / xAxisExtentSize;
        ArrayList clipPositions = new ArrayList<>();

        for (int set = 0; set < numValues; set++) {
            CellStyle s = cell.getStyleList().getStyleAt(set);
            // Bar width: the slot holds minCount bars that overlap by `overlap` of a bar, plus
            // `gap` of a bar. With eScale 100, minCount 3, overlap 0.5 and gap 1, the divisor is 3
            // - 2*0.5 + 1 = 3, so eSize is about 33.3, eSpace 16.7 and eOff 33.3.
            float eSize = (float) (eScale / (minCount - (minCount - 1) * overlap + gap));
            float eSpace = eSize * overlap;
            float eOff = eSize * gap;

            // Pixel offset of this category's slot from xMin, measured from the period start of
            // the parsed category value.
            float mark = (float) (IndexUtil.dateDifference(
                    xInterval,
                    IndexUtil.startOfPeriod(
                            xInterval,
                            NumberParser2.parse(BuilderStrings.asString(sortedCols.get(set))),
                            cell.getAxisSpec().isDirty()),
                    xMin, cell.getAxisSpec().isDirty()) * eScale);

            // In the case where no extra slot was added above, the bar group is moved back by half
            // a slot.
            if (!xAxis.isActive() && !d.isSelected()) {
                mark -= (float) (eScale / 2.0);
            }

            float mark2;
            // Left edge of the bar group, inset by half the gap and 1 px. A selected x axis
            // mirrors it from the right edge and subtracts eSize, so the rectangle still extends
            // rightwards from x.
            if (xAxis.isSelected()) {
                mark2 = area.getLeft() + area.getExtent() - mark - eOff / 2.0F - eSize - 1.0F;
            } else {
                mark2 = area.getLeft() + mark + eOff / 2.0F + 1.0F;
            }

            // The order of siblings is the stacking order: only series at a lower index add to
            // this bar's stacked height. An index of -1 returns an empty list and drops any bars
            // already collected.
            List siblings = graphs.getCellsFor(plotType, new int[]{16});
            int seriesInPltGrp = graphs.indexOfCell(cell, plotType, new int[]{16});

            if (seriesInPltGrp == -1) {
                return new ArrayList<>();
            }

            int colorIndex = cell.getSeriesIndex();

            // Each series in the group moves by eSize - eSpace, so with the numbers above series 2
            // starts about 33.3 px from series 0; the direction is mirrored for a selected axis.
            float mark3;
            if (xAxis.isSelected()) {
                mark3 = mark2 - seriesInPltGrp * (eSize - eSpace);
            } else {
                mark3 = mark2 + seriesInPltGrp * (eSize - eSpace);
            }

            ArrayList series = new ArrayList<>();
            // A null style draws nothing, but drawJoinLine is still called below with an empty
            // series list.
            if (s != null) {
                double oValue = s.getValue();

                // sum of this value and the same-signed values of the series stacked below it
                double value = oValue;
                // A zero value takes the positive branch. For example, with siblings below it of
                // 3, -2 and 5, an own value of 4 gives 4 + 3 + 5 = 12.
                if (oValue >= 0.0) {
                    for (int i = 0; i < seriesInPltGrp; i++) {
                        CellStyle ss = ((Cell) siblings.get(i)).getStyleList().getStyleAt(set);
                        if (ss != null) {
                            double val = ss.getValue();
                            if (val > 0.0) {
                                value += val;
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < seriesInPltGrp; i++) {
                        CellStyle ss = ((Cell) siblings.get(i)).getStyleList().getStyleAt(set);
                        if (ss != null) {
                            double val = ss.getValue();
                            if (val <= 0.0) {
                                value += val;
                            }
                        }
                    }
                }

                // Sum of absolute values of every sibling at this category, including this cell
                // and the series above it. When it is zero, `continue` skips the category
                // entirely, including the drawJoinLine call at the end of the loop.
                double stackedRange = 0.0;
                for (int i = 0; i < siblings.size(); i++) {
                    CellStyle ss = ((Cell) siblings.get(i)).getStyleList().getStyleAt(set);
                    if (ss != null) {
                        stackedRange += Math.abs(ss.getValue());
                    }
                }

                if (stackedRange == 0.0) {
                    continue;
                }

                // Bars are sized as a percentage of the stacked total over the axis range. With
                // oValue 4, stackedRange 16, range 100 and scale 200: frac = 4*100/16/100 = 0.25
                // and mXVal = 50 px. mSYVal uses the stacked value 12: 75/100*200 = 150 px from
                // the baseline.
                double frac = Math.abs(oValue) * 100.0 / stackedRange / (yAxis.getMaximum() - yAxis.getTickValue());
                float mXVal = (float) (area.getScale() * frac);
                float mSYVal = (float) (Math.abs(value) * 100.0 / stackedRange
                        / (yAxis.getMaximum() - yAxis.getTickValue()) * area.getScale());

                // Taken before the border adjustment below, so the 1 px reduction cannot change
                // whether the bar counts as zero-height.
                boolean zero = mXVal == 0.0F;

                LabelConfig l = cell.getLabelConfig();
                float mY = zeroHeight;
                // Label mode 2 and empty styles get no label. The label starts at the bar's
                // horizontal centre on the baseline.
                if (l != null && l.getMode() != 2 && !s.isEmpty()) {
                    Point position = new Point(eSize / 2.0F + mark3, mY);
                    float lastaddedx;
                    float lastaddedy;
                    if (l != null) {
                        int valueMode = l.getValueMode();
                        double vvv;
                        double ggg;
                        // Value mode 1 uses the fixed percent and mode 2 uses that percent of
                        // oValue. Other non-zero modes use 0. Mode 0 reads per-category entries
                        // from the low and high lists, with 0 when a list is shorter than `set`.
                        // Both are scaled to pixels the same way as the bars.
                        if (valueMode != 0) {
                            if (valueMode == 1) {
                                vvv = l.getPercent();
                            } else if (valueMode == 2) {
                                vvv = l.getPercent() * oValue / 100.0;
                            } else {
                                vvv = 0.0;
                            }
                            ggg = vvv;
                        } else {
                            ggg = l.getLowValues().size() > set ? l.toValue(l.getLowValues().get(set)) : 0.0;
                            vvv = l.getHighValues().size() > set ? l.toValue(l.getHighValues().get(set)) : 0.0;
                        }
                        lastaddedx = (float) (ggg * 100.0 / stackedRange)
                                / (float) (yAxis.getMaximum() - yAxis.getTickValue()) * area.getScale();
                        lastaddedy = (float) (vvv * 100.0 / stackedRange)
                                / (float) (yAxis.getMaximum() - yAxis.getTickValue()) * area.getScale();
                        // The label moves up for positive values on a normal axis and down on a
                        // selected one; here zero counts with the negative values, while the bar
                        // start below treats zero with the positive ones.
                        boolean up = !yAxis.isSelected() ? !(oValue <= 0.0) : oValue <= 0.0;
                        position.setY(up ? position.getY() - mSYVal : position.getY() + mSYVal);
                    } else {
                        lastaddedx = 0.0F;
                        lastaddedy = 0.0F;
                    }
                    l.placeLabel(position, lastaddedx, lastaddedy);
                }

                // Top of the rectangle. For bars going up, the top is the far end of the stack
                // (baseline minus mSYVal); otherwise the rectangle ends at the far end. With
                // baseline 210, mSYVal 150 and mXVal 50, an upward bar starts at y 60.
                float mSStartY = (!yAxis.isSelected() ? !(oValue < 0.0) : oValue < 0.0)
                        ? mY - mSYVal
                        : mY + mSYVal - mXVal;

                // With a border, the height loses 1 px, so after the +1 below the net height
                // equals mXVal.
                if (s.getDataBorder().isEnabled()) {
                    mXVal -= 1.0F;
                }

                Rect shape = new Rect(mark3, mSStartY, eSize, mXVal + 1.0F);

                // An unclipped copy, kept so that isBelow is decided from the bar's full geometry.
                Rect preClipShape = new Rect(shape.getX(), shape.getY(), shape.getWidth(), shape.getHeight());

                // The top is clipped to the area; the bottom is clipped only when it exceeds the
                // area bottom by more than 1 px.
                if (shape.getY() < area.getTop()) {
                    shape.setHeight(shape.getHeight() - (area.getTop() - shape.getY()));
                    shape.setY(area.getTop());
                }

                if (shape.getBottom() > area.getBottom() + 1) {
                    shape.setHeight(shape.getHeight() - (shape.getBottom() - area.getBottom()));
                }

                // Bars with no horizontal overlap with the area are neither drawn nor returned.
                // Only one side is clipped, the left side taking precedence.
                if (shape.getRight() >= area.getLeft() && shape.getLeft() <= area.getRight()) {
                    if (shape.getX() < area.getLeft()) {
                        shape.setWidth(shape.getWidth() - (area.getLeft() - shape.getX()));
                        shape.setX(area.getLeft());
                    } else if (shape.getRight() > area.getRight()) {
                        shape.setWidth(shape.getWidth() - (shape.getRight() - area.getRight()));
                    }

                    // A clipped bar is kept only if its width + 1 is at least a third of eSize -
                    // 1; with eSize 31 that means a width of at least 9.
                    if (shape.getWidth() + 1.0F >= (eSize - 1.0F) / 3.0F) {
                        // Zero-height bars are not drawn but are still recorded below when not
                        // empty.
                        if (!zero && !s.isEmpty()) {
                            TextStyle style = d.setOpacity(cell.getTargetIndex()).getEntry(colorIndex);
                            drawBlock(out, s, shape, style, zeroHeight, yAxis);
                        }

                        boolean isBelow;
                        // A bar counts as below when its unclipped centre lies above the baseline
                        // in pixel terms (smaller y), or when its value is zero on a normal y
                        // axis.
                        if (preClipShape.getY() + preClipShape.getHeight() / 2.0F < zeroHeight
                                || oValue == 0.0 && !yAxis.isSelected()) {
                            isBelow = true;
                        } else {
                            isBelow = false;
                        }

                        // Callers read this descriptor by position: color index, category index,
                        // clipped rectangle, x axis, isBelow.
                        Object[] o = new Object[]{colorIndex, set, shape, xAxis, isBelow};

                        if (!s.isEmpty()) {
                            ListUtil.add(seriesDrawnBars, (Object) o);
                        }
                        // The series list alternates a rectangle and its Boolean isBelow flag.
                        if (cell.isCollectingPoints()) {
                            ListUtil.add(series, shape);
                            ListUtil.add(series, Boolean.valueOf(isBelow));
                        }
                    }
                }
            }

            // The one-element array lets drawJoinLine replace clipPositions; the replacement
            // carries into the next category.
            ArrayList[] ay = {clipPositions};
            drawJoinLine(out, cell, ay, series);
            clipPositions = ay[0];
        }

        return seriesDrawnBars;
    }

    /**
     * Like computePositions, but it produces a point per category at the far end of the stack
     * instead of a rectangle. Siblings match filter values 39 and 42. labelArea is the y that
     * connector lines run to. Returns Object[]{colorIndex, set, point, xAxis} for this cell's
     * points.
     */
    private static ArrayList computeGroupedPositions(Canvas out, Cell cell, Bounds area, float labelArea) {
        AxisSpec d = cell.getAxisSpec();
        int[] compatibility = {39, 42};
        int plotType = cell.getKind();
        CellList allSeries = d.getChildList();
        int numSeries = allSeries.getCount();
        cell.getOverlapPercent();
        float gap = cell.getGapPercent() / 100.0F;
        ArrayList seriesData;
        Axis xAxis;
        Axis yAxis;
        if (plotType == 1) {
            xAxis = d.getHandleTop();
            yAxis = d.getLeftEdgeHandle();
            seriesData = d.getChildList().getPrimaryList();
        } else {
            xAxis = d.getSecondaryHandle();
            yAxis = d.getRightHandleRef();
            seriesData = d.getChildList().getSecondaryList();
        }

        ArrayList sortedCols = AngleUtil.reorder(seriesData, cell.getAxisSpec().isDirty());

        // Same baseline calculation as in computePositions.
        float zeroHeight = !yAxis.isSelected()
                ? area.getTop() + (float) yAxis.getMaximum() / (float) (yAxis.getMaximum() - yAxis.getTickValue())
                * area.getScale()
                : area.getBottom() - (float) yAxis.getMaximum() / (float) (yAxis.getMaximum() - yAxis.getTickValue())
                * area.getScale();

        // Bounds passed to isWithinRange to decide which points go into the returned list.
        double offset = yAxis.getTickValue();
        double maxm = yAxis.getMaximum();

        boolean primaryShowLines = cell.isShowConnectors();
        StrokeStyle primaryOutlineStroke = cell.getMainStroke();
        StrokeStyle stroke = cell.getOverlayStroke();

        // The band draws with esd when the first series lies below the last in pixel terms, and
        // with grad otherwise.
        TextStyle2 esd = cell.getLowerText();
        TextStyle2 grad = cell.getUpperText();
        int numValues = sortedCols.size();

        int interval = xAxis.getOrder();
        int xMin = (int) xAxis.getTickValue();
        int xMax = (int) xAxis.getMaximum();

        int xAxisExtentSize;
        if (!xAxis.isActive() && !d.isSelected()) {
            xAxisExtentSize = IndexUtil.dateDifference(interval, xMax, xMin, cell.getAxisSpec().isDirty());
            if (xAxisExtentSize == 0) {
                xAxisExtentSize = 1;
            }
        } else {
            xAxisExtentSize = IndexUtil.dateDifference(interval, xMax, xMin, cell.getAxisSpec().isDirty()) + 1;
        }

        double eScale = (double) area.getExtent() / xAxisExtentSize;
        ArrayList seriesDrawnBars = new ArrayList<>();
        ArrayList allSeriesPoints = new ArrayList<>();
        ArrayList clipPositions = new ArrayList<>();

        List siblings = allSeries.getCellsFor(plotType, compatibility);
        float mEIntervalHSize = 0.0F;
        for (int series = 0; series < siblings.size(); series++) {
            Cell seriesCell = (Cell) siblings.get(series);

            // While d is redrawing, only this cell's own series is processed. Otherwise other
            // series are processed only when a band or line needs their points.
            if ((!d.isRedrawing() || seriesCell.equals(cell))
                    && (cell.isShowBand() || cell.isShowLine() || seriesCell.equals(cell))) {
                int seriesInPltGrp = allSeries.indexOfCell(seriesCell, plotType, compatibility);
                int colorIndex = seriesCell.getSeriesIndex();

                // Per-series point list and matching category indices. For a missing style, a null
                // placeholder is added; it goes at the front when the x axis is selected.
                ArrayList coll = new ArrayList<>();
                ArrayList indices = new ArrayList<>();
                for (int set = 0; set < numValues; set++) {
                    CellStyle style = seriesCell.getStyleList().getStyleAt(set);
                    if (style != null) {
                        int periodStart = IndexUtil.startOfPeriod(interval,
                                NumberParser2.parse(BuilderStrings.asString(sortedCols.get(set))),
                                cell.getAxisSpec().isDirty());
                        float mark = (float) (IndexUtil.dateDifference(interval, periodStart, xMin,
                                cell.getAxisSpec().isDirty()) * eScale);
                        // Pixel width of one period, from shiftDate. It is overwritten on every
                        // category that has a style, so the band width below uses the value from
                        // the last one processed.
                        mEIntervalHSize = (float) (IndexUtil.dateDifference(interval,
                                IndexUtil.shiftDate(xAxis.getOrder(), xAxis.getSequence(), (int) xAxis.getMinimum(),
                                        periodStart, cell.getAxisSpec().isDirty()),
                                periodStart, cell.getAxisSpec().isDirty()) * eScale);

                        // Here points are moved forward by half a slot when the x axis is active
                        // or d is selected, the opposite condition to the bar layout.
                        if (xAxis.isActive() || d.isSelected()) {
                            mark += (float) (eScale / 2.0);
                        }

                        // Point x, mirrored from the right edge for a selected x axis.
                        float mark2 = xAxis.isSelected() ? area.getLeft() + area.getExtent() - mark : area.getLeft() + mark;

                        double oValue = style.getValue();

                        // sum of this value and the same-signed values of the series stacked below it
                        double value = oValue;
                        if (oValue >= 0.0) {
                            for (int i = 0; i < seriesInPltGrp; i++) {
                                CellStyle ss = ((Cell) siblings.get(i)).getStyleList().getStyleAt(set);
                                if (ss != null) {
                                    double val = ss.getValue();
                                    if (val > 0.0) {
                                        value += val;
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < seriesInPltGrp; i++) {
                                CellStyle ss = ((Cell) siblings.get(i)).getStyleList().getStyleAt(set);
                                if (ss != null) {
                                    double val = ss.getValue();
                                    if (val <= 0.0) {
                                        value += val;
                                    }
                                }
                            }
                        }

                        double stackedRange = 0.0;
                        for (int i = 0; i < siblings.size(); i++) {
                            CellStyle ss = ((Cell) siblings.get(i)).getStyleList().getStyleAt(set);
                            if (ss != null) {
                                stackedRange += Math.abs(ss.getValue());
                            }
                        }

                        float mSYVal;
                        // A zero stacked total puts the point on the baseline instead of skipping
                        // it, so every category still gets a point.
                        if (stackedRange == 0.0) {
                            mSYVal = 0.0F;
                        } else {
                            mSYVal = (float) Math.abs(value) * 100.0F / (float) stackedRange
                                    / (float) (yAxis.getMaximum() - yAxis.getTickValue()) * area.getScale();
                        }

                        LabelConfig l = cell.getLabelConfig();
                        // Only this cell places labels; here zero counts with the positive values
                        // when choosing the direction.
                        if (l != null && l.getMode() != 2 && seriesCell.equals(cell)) {
                            Point position = new Point(mark2, zeroHeight);
                            float lastaddedx;
                            float lastaddedy;
                            if (l != null && !style.isEmpty()) {
                                int valueMode = l.getValueMode();
                                double vvv;
                                double ggg;
                                if (valueMode != 0) {
                                    if (valueMode == 1) {
                                        vvv = l.getPercent();
                                    } else if (valueMode == 2) {
                                        vvv = l.getPercent() * oValue / 100.0;
                                    } else {
                                        vvv = 0.0;
                                    }
                                    ggg = vvv;
                                } else {
                                    ggg = l.getLowValues().size() > set ? l.toValue(l.getLowValues().get(set)) : 0.0;
                                    vvv = l.getHighValues().size() > set ? l.toValue(l.getHighValues().get(set)) : 0.0;
                                }
                                lastaddedx = (float) (ggg * 100.0 / stackedRange)
                                        / (float) (yAxis.getMaximum() - yAxis.getTickValue()) * area.getScale();
                                lastaddedy = (float) (vvv * 100.0 / stackedRange)
                                        / (float) (yAxis.getMaximum() - yAxis.getTickValue()) * area.getScale();
                                boolean up = !yAxis.isSelected() ? !(oValue < 0.0) : oValue < 0.0;
                                position.setY(up ? position.getY() - mSYVal : position.getY() + mSYVal);
                            } else {
                                lastaddedx = 0.0F;
                                lastaddedy = 0.0F;
                            }
                            if (seriesCell.equals(cell) && !style.isEmpty()) {
                                l.placeLabel(position, lastaddedx, lastaddedy);
                            }
                        }

                        // Point y is the far end of the stack: above the baseline for values going
                        // up and below it otherwise.
                        float mY = (!yAxis.isSelected() ? !(oValue < 0.0) : oValue < 0.0)
                                ? zeroHeight - mSYVal
                                : zeroHeight + mSYVal;

                        Point point = new Point(mark2, mY);
                        PointLists.record(point, coll, indices, set, xAxis.isSelected());

                        // Only this cell's own series draws connector lines and fills
                        // clipPositions and the result list. clipPositions gets exactly one entry
                        // per category, null for empty or missing styles, so it stays aligned with
                        // the category order.
                        if (seriesCell.equals(cell)) {
                            if (primaryShowLines) {
                                LineDrawer.drawLine(out, mark2, mY, mark2, labelArea, primaryOutlineStroke);
                            }

                            if (!style.isEmpty()) {
                                ListUtil.add(clipPositions, point);
                            } else {
                                ListUtil.add(clipPositions, (Object) null);
                            }

                            if (!style.isEmpty() && isWithinRange(style, maxm, offset)) {
                                ListUtil.add(seriesDrawnBars,
                                        (Object) new Object[]{Integer.valueOf(colorIndex), Integer.valueOf(set), point, xAxis});
                            }
                        }
                    } else {
                        if (xAxis.isSelected()) {
                            coll.add(0, null);
                            indices.add(0, Integer.valueOf(set));
                        } else {
                            ListUtil.add(coll, (Object) null);
                            ListUtil.add(indices, Integer.valueOf(set));
                        }
                        if (seriesCell.equals(cell)) {
                            ListUtil.add(clipPositions, (Object) null);
                        }
                    }
                }

                // The brush is disposed right after drawConnectors, so it must not be used past
                // this point.
                if (seriesCell.equals(cell)) {
                    Brush brush = LineDrawer.createBrush(seriesCell.getBrushSource());
                    drawConnectors(out, seriesCell, coll, indices, brush, area);
                    brush.dispose();
                }

                // allSeriesPoints gets one point list per processed series, in sibling order.
                ListUtil.add(allSeriesPoints, (Object) coll);
            }
        }

        // Second pass over categories: across the series, it finds the highest and lowest point
        // for the vertical line and the first and last series for the band.
        for (int set = 0; set < numValues; set++) {
            boolean stopped = false;
            float startX = 0.0F;
            float maxY = 0.0F;
            float minY = 0.0F;
            boolean started = false;
            boolean processed = false;
            boolean endSeen = false;
            float firstY = 0.0F;
            float lastY = 0.0F;
            for (int series2 = 0; series2 < allSeriesPoints.size(); series2++) {
                ArrayList seriesLinePoints = (ArrayList) allSeriesPoints.get(series2);
                CellStyle style = ((Cell) siblings.get(series2)).getStyleList().getStyleAt(set);
                // Skipped or placeholder styles are left out, as are categories with no point in
                // that series.
                if ((style == null || !style.isSkipped() && !style.isPlaceholder())
                        && seriesLinePoints.size() > set && seriesLinePoints.get(set) != null) {
                    Point point = (Point) seriesLinePoints.get(set);
                    startX = point.getX();

                    // The first point sets maxY, the second orders the pair, and later points
                    // widen it; stopped means at least two points were seen. For y values 50, 80
                    // and 30, the result is maxY 80 and minY 30.
                    if (!started) {
                        maxY = point.getY();
                        started = true;
                    } else if (!stopped) {
                        if (maxY < point.getY()) {
                            float y = point.getY();
                            minY = maxY;
                            maxY = y;
                        } else {
                            minY = point.getY();
                        }
                        stopped = true;
                    } else {
                        if (maxY < point.getY()) {
                            maxY = point.getY();
                        }
                        if (minY > point.getY()) {
                            minY = point.getY();
                        }
                    }

                    // The band needs points from both series index 0 and series index numSeries -
                    // 1, where numSeries is the full child count.
                    if (series2 == 0) {
                        firstY = point.getY();
                        processed = true;
                    } else if (series2 == numSeries - 1) {
                        lastY = point.getY();
                        endSeen = true;
                    }
                }
            }

            // The line is clipped against the area through one-element arrays; xx is passed for
            // both x values, so one clipped x serves both ends. A false result skips the drawing.
            if (cell.isShowLine() && started && stopped) {
                float[] xx = {startX};
                float[] tyy = {maxY};
                xx[0] = startX;
                float[] byy = {minY};

                boolean okToDraw = clipRectAgainstBox(yAxis.getLeftPad(), area, xx, tyy, xx, byy);
                startX = xx[0];
                maxY = tyy[0];
                minY = byy[0];
                if (okToDraw) {
                    LineDrawer.drawLine(out, startX, maxY, startX, minY, stroke);
                }
            }

            if (cell.isShowBand() && processed && endSeen) {
                // Band width is the period width shrunk by the gap; 100 px with gap 1 gives 50.
                int widthPx = (int) (mEIntervalHSize / (gap + 1.0F));

                Rect vWRect = new Rect();

                // The band spans from firstY to lastY, centred on startX, the x of the last valid
                // point in this category.
                if (firstY <= lastY) {
                    vWRect.setWidth(widthPx);
                    vWRect.setHeight(lastY - firstY);
                    vWRect.setX(startX - vWRect.getWidth() / 2.0F);
                    vWRect.setY(firstY);
                    paintFramedRect(out, grad, vWRect);
                } else {
                    vWRect.setWidth(widthPx);
                    vWRect.setHeight(firstY - lastY);
                    vWRect.setX(startX - vWRect.getWidth() / 2.0F);
                    vWRect.setY(lastY);
                    paintFramedRect(out, esd, vWRect);
                }
            }
        }

        // Markers are drawn last, over the lines and bands, at the positions collected for this
        // cell.
        drawMarkers(out, cell, clipPositions, area);

        return seriesDrawnBars;
    }
}
