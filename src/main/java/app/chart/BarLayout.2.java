/*
 * Lays out bars for a chart cell on a canvas and returns one Object[] record per placed point or
 * bar, drawing as it goes. layoutSeries is the entry point: it picks the primary or secondary axis
 * pair from the cell type, hands over to layoutOverlayBars when the category axis limit is 2, and
 * otherwise places one rectangle per entry of the cell group by its position. layoutOverlayBars
 * places bars by parsing each category label into a period key, while layoutBars computes stacked
 * points, connector segments, highlight segments and range rectangles across several selected
 * cells. All three share the same gap/overlap width formula, label offset rules and clipping to
 * bounds. No state is kept between calls.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.NumberParser2;
import app.chart.common.util.collections.ListUtil;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.image.codec.Brush;
import java.util.ArrayList;
import java.util.List;

// Works out where bars, overlay bars and series bars go on a canvas.
final class BarLayout {

    /**
     * Returns Object[]{cell index, category index, point, category axis} for each non-empty point
     * of this cell that passes isWithinRange. Along the way it passes segments, range rectangles,
     * connectors and markers to the canvas. Other selected cells are only read so their values can
     * be stacked under this one.
     */
    private static ArrayList layoutBars(Canvas canvas, Cell cell, Bounds bounds, float baseline) {
        ArrayList arrayList2 = new ArrayList<>();
        AxisSpec axisSpec = cell.getAxisSpec();
        // The same filter array goes to both selectCells and indexOf, so a cell's indexOf result
        // equals the number of cells before it in the selected list; the stacking loops rely on
        // that.
        int[] iArr2 = {38, 41};
        int type = cell.getType();
        CellList childList = axisSpec.getChildList();
        int count = childList.getCount();
        // Gap width is stored as a percentage, so 150 becomes 1.5 here.
        float gapWidth = cell.getGapWidth() / 100.0f;
        ArrayList arrayList;
        Axis categoryAxis;
        Axis axis;
        // Type 1 takes the top and left-edge axes with the primary cells; any other type takes the
        // secondary axes and cells.
        if (type == 1) {
            categoryAxis = axisSpec.getHandleTop();
            axis = axisSpec.getLeftEdgeHandle();
            arrayList = axisSpec.getChildList().getPrimaryCells();
        } else {
            categoryAxis = axisSpec.getSecondaryHandle();
            axis = axisSpec.getRightHandleRef();
            arrayList = axisSpec.getChildList().getSecondaryCells();
        }
        // The reordered list fixes both the number of categories and the label text that is parsed
        // into each category key.
        ArrayList reorder3 = AngleUtil.reorder(arrayList, cell.getAxisSpec().isDirty());
        // Vertical position of the value axis' zero line
        float top = !axis.isSelected()
                ? bounds.getTop() + (float) axis.getMaximum() / (float) (axis.getMaximum() - axis.getTickValue()) * bounds.getHeight()
                : bounds.getBottom() - (float) axis.getMaximum() / (float) (axis.getMaximum() - axis.getTickValue()) * bounds.getHeight();
        // For the zero line above, a maximum of 100, a tick value of -50 and a height of 300 give
        // 100/150·300 = 200 px below the top, or 200 px above the bottom on a selected axis. These
        // two values are kept for the isWithinRange check.
        double tickValue = axis.getTickValue();
        double maximum = axis.getMaximum();
        boolean hasConnectors = cell.hasConnectors();
        StrokeStyle connectorStyle = cell.getConnectorStyle();
        StrokeStyle highlightStyle = cell.getHighlightStyle();
        TextStyle2 negativeStyle = cell.getNegativeStyle();
        TextStyle2 normalStyle = cell.getNormalStyle();
        int size = reorder3.size();
        int order = categoryAxis.getOrder();
        // The category axis tick value and maximum are truncated to ints and used as the first and
        // last category keys for IndexUtil.
        int minIndex = (int) categoryAxis.getTickValue();
        int maxIndex = (int) categoryAxis.getMaximum();
        int slots;
        // When the category axis is neither active nor selected, categories sit on slot edges and
        // the slot count is the raw difference, raised from 0 to 1 so the width division never
        // divides by zero. Otherwise one extra slot gives every category a whole slot. With a
        // difference of 4 and a width of 500, the slot is 125 px in the first case and 100 px in
        // the second.
        if (!categoryAxis.isActive() && !axisSpec.isSelected()) {
            slots = IndexUtil.dateDifference(order, maxIndex, minIndex, cell.getAxisSpec().isDirty());
            if (slots == 0) {
                slots = 1;
            }
        } else {
            slots = IndexUtil.dateDifference(order, maxIndex, minIndex, cell.getAxisSpec().isDirty()) + 1;
        }
        double width = (double) bounds.getWidth() / slots;
        ArrayList arrayList4 = new ArrayList<>();
        ArrayList arrayList3 = new ArrayList<>();
        List selectCells = childList.selectCells(type, iArr2);
        // f8 keeps the pixel distance computed for the last point and is later used as the basis
        // for range bar width. If no point was computed it stays 0, so range rectangles get zero
        // width.
        float f8 = 0.0f;
        for (int i6 = 0; i6 < selectCells.size(); i6++) {
            Cell cell3 = (Cell) selectCells.get(i6);
            // While redrawing, only the cell itself is processed. Otherwise other cells are
            // included only when this cell shows a range or is stacked, since only then are their
            // values needed.
            if ((!axisSpec.isRedrawing() || cell3.equals(cell))
                    && (cell.showsRange() || cell.isStacked() || cell3.equals(cell))) {
                int indexOf = childList.indexOf(cell3, type, iArr2);
                int index = cell3.getIndex();
                // Per included cell, arrayList5 holds one point or null per category and
                // arrayList6 the matching category indices. Both are handed to drawConnectors for
                // this cell.
                ArrayList arrayList5 = new ArrayList<>();
                ArrayList arrayList6 = new ArrayList<>();
                for (int i7 = 0; i7 < size; i7++) {
                    CellStyle cell4 = cell3.getCellGroup().getCell(i7);
                    if (cell4 != null) {
                        // The category label is turned into text, parsed as an int and snapped to
                        // the start of its period before being measured from minIndex.
                        int startOfPeriod = IndexUtil.startOfPeriod(order,
                                NumberParser2.parseInt(BuilderStrings.toText(reorder3.get(i7))), cell.getAxisSpec().isDirty());
                        float f5 = (float) (IndexUtil.dateDifference(order, startOfPeriod, minIndex, cell.getAxisSpec().isDirty()) * width);
                        // The distance from the period start to its shifted date, times the slot
                        // width, becomes the range bar width basis used after the loop.
                        f8 = (float) (IndexUtil.dateDifference(order,
                                IndexUtil.shiftDate(categoryAxis.getOrder(), categoryAxis.getSequence(), (int) categoryAxis.getMinimum(),
                                        startOfPeriod, cell.getAxisSpec().isDirty()),
                                startOfPeriod, cell.getAxisSpec().isDirty()) * width);
                        // This centres the point in its slot, matching the extra slot added in the
                        // active or selected case.
                        if (categoryAxis.isActive() || axisSpec.isSelected()) {
                            f5 += (float) (width / 2.0);
                        }
                        // On a selected category axis, x is measured back from the right edge,
                        // which mirrors the chart.
                        float x = categoryAxis.isSelected() ? bounds.getLeft() + bounds.getWidth() - f5 : bounds.getLeft() + f5;
                        double value = cell4.getValue();
                        double stackedValue = value;
                        // Add the values of the cells stacked below this one
                        if (value >= 0.0) {
                            for (int i8 = 0; i8 < indexOf; i8++) {
                                CellStyle cell5 = ((Cell) selectCells.get(i8)).getCellGroup().getCell(i7);
                                if (cell5 != null) {
                                    stackedValue += cell5.getValue();
                                }
                            }
                        } else {
                            for (int i9 = 0; i9 < indexOf; i9++) {
                                CellStyle cell6 = ((Cell) selectCells.get(i9)).getCellGroup().getCell(i7);
                                if (cell6 != null) {
                                    stackedValue += cell6.getValue();
                                }
                            }
                        }
                        // The bar length is the share of the value span. A stacked value of 30
                        // with maximum 100 and tick -50 gives 0.2, so 60 px on a 300 px plot.
                        double maximum5 = Math.abs(stackedValue) / (axis.getMaximum() - axis.getTickValue());
                        float f7 = (float) (bounds.getHeight() * maximum5);
                        float base = top;
                        LabelConfig labelConfig = cell.getLabelConfig();
                        // Mode 2 suppresses the label. Otherwise the label anchor starts at the
                        // bar's x on the zero line.
                        if (labelConfig != null && labelConfig.getMode() != 2) {
                            Point point4 = new Point(x, base);
                            float maximum2;
                            float tickValue2;
                            if (labelConfig != null && !cell4.isEmpty()) {
                                // Kind 0 takes per-category x and y offsets from the lists, using
                                // 0 where a list is too short. Kind 1 uses the fixed value for
                                // both, and kind 2 uses that value as a percent of the cell value
                                // (20 with a value of 50 gives 10). Any other kind uses no offset.
                                int kind = labelConfig.getKind();
                                double yAmount;
                                double xAmount;
                                if (kind != 0) {
                                    if (kind != 1) {
                                        if (kind != 2) {
                                            yAmount = 0.0;
                                            xAmount = 0.0;
                                        } else {
                                            xAmount = labelConfig.getValue() * value / 100.0;
                                            yAmount = xAmount;
                                        }
                                    } else {
                                        xAmount = labelConfig.getValue();
                                        yAmount = xAmount;
                                    }
                                } else {
                                    if (labelConfig.getXValues().size() > i7) {
                                        xAmount = labelConfig.toNumber(labelConfig.getXValues().get(i7));
                                    } else {
                                        xAmount = 0.0;
                                    }
                                    yAmount = labelConfig.getYValues().size() > i7
                                            ? labelConfig.toNumber(labelConfig.getYValues().get(i7)) : 0.0;
                                }
                                // Offsets are converted to pixels with the same scale as the bar
                                // length, so they move with the axis span.
                                maximum2 = (float) xAmount / (float) (axis.getMaximum() - axis.getTickValue()) * bounds.getHeight();
                                tickValue2 = (float) yAmount / (float) (axis.getMaximum() - axis.getTickValue()) * bounds.getHeight();
                                // On an unselected axis a non-negative stack moves the anchor up
                                // by the bar length and a negative one moves it down; a selected
                                // axis reverses this.
                                point4.setY((!axis.isSelected() ? !(stackedValue < 0.0) : stackedValue < 0.0)
                                        ? point4.getY() - f7 : point4.getY() + f7);
                            } else {
                                tickValue2 = 0.0f;
                                maximum2 = 0.0f;
                            }
                            // Only the cell being laid out places a label; other selected cells
                            // just feed the stacking sums.
                            if (cell3.equals(cell) && !cell4.isEmpty()) {
                                labelConfig.placeAt(point4, maximum2, tickValue2);
                            }
                        }
                        // The bar end uses the same direction rule as the label anchor.
                        float barY = (!axis.isSelected() ? !(stackedValue < 0.0) : stackedValue < 0.0) ? base - f7 : base + f7;
                        Point point = new Point(x, barY);
                        ScaleCalc.record(point, arrayList5, arrayList6, i7, categoryAxis.isSelected());
                        if (cell3.equals(cell)) {
                            // When connectors are on, a vertical segment runs from the bar end
                            // down to the caller's baseline.
                            if (hasConnectors) {
                                LineDrawer.drawSegment(canvas, x, barY, x, baseline, connectorStyle);
                            }
                            // arrayList3 gets exactly one entry per category for this cell, with
                            // null for empty cells, so drawMarkers sees the points aligned to
                            // categories.
                            if (!cell4.isEmpty()) {
                                ListUtil.add(arrayList3, point);
                            } else {
                                ListUtil.add(arrayList3, (Object) null);
                            }
                            // Only non-empty points within the axis tick-to-maximum range produce
                            // a result record.
                            if (!cell4.isEmpty() && isWithinRange(cell4, maximum, tickValue)) {
                                ListUtil.add(arrayList2,
                                        (Object) new Object[]{Integer.valueOf(index), Integer.valueOf(i7), point, categoryAxis});
                            }
                        }
                    } else {
                        // For a missing cell a null placeholder is put at the front when the
                        // category axis is selected and at the end otherwise, following the flag
                        // passed to ScaleCalc.record.
                        if (categoryAxis.isSelected()) {
                            arrayList5.add(0, null);
                            arrayList6.add(0, Integer.valueOf(i7));
                        } else {
                            ListUtil.add(arrayList5, (Object) null);
                            ListUtil.add(arrayList6, Integer.valueOf(i7));
                        }
                        if (cell3.equals(cell)) {
                            ListUtil.add(arrayList3, (Object) null);
                        }
                    }
                }
                if (cell3.equals(cell)) {
                    // The brush is created just for drawConnectors and released right after it.
                    Brush brush = LineDrawer.createBrush(cell3.getBrush());
                    drawConnectors(canvas, cell3, arrayList5, arrayList6, brush, bounds);
                    brush.release();
                }
                // Point lists are gathered in selected-cell order for the per-category pass below.
                ListUtil.add(arrayList4, (Object) arrayList5);
            }
        }
        // For each category, this pass takes the largest y (f22) and smallest y (f17) among the
        // counted points, the y of the first list (f19) and the y of the list at position count −
        // 1 (f18).
        for (int i14 = 0; i14 < size; i14++) {
            boolean z3 = false;
            float f20 = 0.0f;
            float f22 = 0.0f;
            float f17 = 0.0f;
            boolean z4 = false;
            boolean z2 = false;
            boolean z5 = false;
            float f19 = 0.0f;
            float f18 = 0.0f;
            for (int i15 = 0; i15 < arrayList4.size(); i15++) {
                ArrayList arrayList7 = (ArrayList) arrayList4.get(i15);
                CellStyle cell7 = ((Cell) selectCells.get(i15)).getCellGroup().getCell(i14);
                // A point counts when its cell is missing, or is neither visible nor filtered, and
                // the list actually holds a non-null point for this category.
                if ((cell7 == null || !cell7.isVisible() && !cell7.isFiltered()) && arrayList7.size() > i14
                        && arrayList7.get(i14) != null) {
                    Point point5 = (Point) arrayList7.get(i14);
                    f20 = point5.getX();
                    // Track the highest and lowest points at this category
                    if (!z4) {
                        // The first point seeds f22, the second orders the pair into f22 and f17,
                        // and later points only widen that span; z4 and z3 record how many points
                        // were seen.
                        f22 = point5.getY();
                        z4 = true;
                    } else if (!z3) {
                        if (f22 < point5.getY()) {
                            float y = point5.getY();
                            f17 = f22;
                            f22 = y;
                        } else {
                            f17 = point5.getY();
                        }
                        z3 = true;
                    } else {
                        if (f22 < point5.getY()) {
                            f22 = point5.getY();
                        }
                        if (f17 > point5.getY()) {
                            f17 = point5.getY();
                        }
                    }
                    // Both endpoints must be found for a range rectangle; f18 comes only from the
                    // list at the child-list count minus one.
                    if (i15 == 0) {
                        f19 = point5.getY();
                        z2 = true;
                    } else if (i15 == count - 1) {
                        f18 = point5.getY();
                        z5 = true;
                    }
                }
            }
            // A stacked cell with at least two points gets a highlight segment between the extreme
            // y values. It is drawn only if clampToBounds returns true, and x is passed in both x
            // slots.
            if (cell.isStacked() && z4 && z3) {
                float[] fArr = {f20};
                float[] fArr2 = {f22};
                float[] fArr3 = {f17};
                boolean clamped = clampToBounds(axis.getLeftPad(), bounds, fArr, fArr2, fArr, fArr3);
                float high = fArr2[0];
                f20 = fArr[0];
                float low = fArr3[0];
                if (clamped) {
                    LineDrawer.drawSegment(canvas, f20, high, f20, low, highlightStyle);
                }
            }
            if (cell.showsRange() && z2 && z5) {
                // Range bars are narrowed by the gap. With f8 = 100 and a gap width of 1.5, the
                // bar is 100/2.5 = 40 px.
                int barWidth = (int) (f8 / (gapWidth + 1.0f));
                Rect rect = new Rect();
                // When the first list's point is at or above the last (smaller or equal y), the
                // rectangle uses the normal style; otherwise it uses the negative style. Either
                // way it is centred on the last counted x.
                if (f19 <= f18) {
                    rect.setWidth(barWidth);
                    rect.setHeight(f18 - f19);
                    rect.setX(f20 - rect.getWidth() / 2.0f);
                    rect.setY(f19);
                    paintFramedRect(canvas, normalStyle, rect);
                } else {
                    rect.setWidth(barWidth);
                    rect.setHeight(f19 - f18);
                    rect.setX(f20 - rect.getWidth() / 2.0f);
                    rect.setY(f18);
                    paintFramedRect(canvas, negativeStyle, rect);
                }
            }
        }
        // Markers are passed after all range rectangles, using this cell's category-aligned
        // points.
        drawMarkers(canvas, cell, arrayList3, bounds);
        return arrayList2;
    }

    /**
     * Places one bar per category from the parsed category keys. The slot is shared by
     * categoryCount bars with overlap, and each bar is clipped and passed to drawBlock. Returns
     * Object[]{cell index, category index, unclipped rect, category axis, below flag}.
     */
    private static ArrayList layoutOverlayBars(Canvas canvas, Cell cell, Bounds bounds, float baseline, double zeroValue) {
        AxisSpec axisSpec = cell.getAxisSpec();
        axisSpec.getChildList().getCount();
        CellList childList = axisSpec.getChildList();
        int type = cell.getType();
        Cell cell2 = axisSpec.getChildList().getCell(type);
        float gapWidth;
        float overlap;
        // Without a cell of this type, the gap defaults to 1.5 bar widths and overlap to 0.
        if (cell2 != null) {
            overlap = cell2.getOverlap() / 100.0f;
            gapWidth = cell2.getGapWidth() / 100.0f;
        } else {
            gapWidth = 1.5f;
            overlap = 0.0f;
        }
        ArrayList arrayList;
        Axis handleTop;
        Axis axis;
        int categoryCount;
        if (type == 1) {
            handleTop = axisSpec.getHandleTop();
            axis = axisSpec.getLeftEdgeHandle();
            categoryCount = childList.countCategories(1);
            arrayList = axisSpec.getChildList().getPrimaryCells();
        } else {
            handleTop = axisSpec.getSecondaryHandle();
            axis = axisSpec.getRightHandleRef();
            categoryCount = childList.countCategories(2);
            arrayList = axisSpec.getChildList().getSecondaryCells();
        }
        ArrayList reorder = AngleUtil.reorder(arrayList, cell.getAxisSpec().isDirty());
        // On an auto-scale axis, the maximum, tick value and zero value are mapped through log10;
        // otherwise they are used as they are.
        double log10 = axis.isAutoScale() ? MathUtil.log10(axis.getMaximum()) : axis.getMaximum();
        double log102 = axis.isAutoScale() ? MathUtil.log10(axis.getTickValue()) : axis.getTickValue();
        double log103 = axis.isAutoScale() ? MathUtil.log10(zeroValue) : zeroValue;
        ArrayList arrayList5 = new ArrayList<>();
        int size = reorder.size();
        int order = handleTop.getOrder();
        int i2 = (int) handleTop.getTickValue();
        int i3 = (int) handleTop.getMaximum();
        int slots;
        // The slot count follows the same edge-or-centre rule as layoutBars, with 0 raised to 1.
        if (!handleTop.isActive() && !axisSpec.isSelected()) {
            slots = IndexUtil.dateDifference(order, i3, i2, cell.getAxisSpec().isDirty());
            if (slots == 0) {
                slots = 1;
            }
        } else {
            slots = IndexUtil.dateDifference(order, i3, i2, cell.getAxisSpec().isDirty()) + 1;
        }
        double width2 = (double) bounds.getWidth() / slots;
        for (int i4 = 0; i4 < size; i4++) {
            CellStyle cell3 = cell.getCellGroup().getCell(i4);
            // Bar width is slot / (n − (n − 1)·overlap + gap). With a 100 px slot, 3 bars, no
            // overlap and a gap of 1.5, that is 100/4.5 ≈ 22.2 px; f5 is the overlapped part and
            // f12 ≈ 33.3 px is the gap.
            float f11 = (float) (width2 / (categoryCount - (categoryCount - 1) * overlap + gapWidth));
            float f5 = f11 * overlap;
            float f12 = f11 * gapWidth;
            float f14 = (float) (IndexUtil.dateDifference(order,
                    IndexUtil.startOfPeriod(order, NumberParser2.parseInt(BuilderStrings.toText(reorder.get(i4))),
                            cell.getAxisSpec().isDirty()),
                    i2, cell.getAxisSpec().isDirty()) * width2);
            // In edge mode the group is pulled back by half a slot.
            if (!handleTop.isActive() && !axisSpec.isSelected()) {
                f14 -= (float) (width2 / 2.0);
            }
            float left;
            // The bar group starts half a gap plus 1 px into its slot. When mirrored, the bar
            // width is also subtracted so the bar still ends inside the slot.
            if (handleTop.isSelected()) {
                left = bounds.getLeft() + bounds.getWidth() - f14 - f12 / 2.0f - f11 - 1.0f;
            } else {
                left = bounds.getLeft() + f14 + f12 / 2.0f + 1.0f;
            }
            // A cell not found among the cells matching filter 14 gets -1 and the method returns
            // the records gathered so far.
            int indexOf = childList.indexOf(cell, type, new int[]{14});
            if (indexOf == -1) {
                return arrayList5;
            }
            int index = cell.getIndex();
            boolean selected = handleTop.isSelected();
            // Each earlier bar shifts this one by its width minus the overlap; position 2 with
            // 22.2 px bars and no overlap gives 44.4 px.
            float offset = indexOf * (f11 - f5);
            float f15;
            if (selected) {
                f15 = left - offset;
            } else {
                f15 = left + offset;
            }
            if (cell3 != null && !cell3.isEmpty()) {
                double value = cell3.getValue();
                double range = log10 - log102;
                // Height is the plot height times (zero − value)/span, so it is negative for
                // values above zero. Zero 0, value 25, span 100 and height 300 give −75. A zero
                // height is still recorded but not drawn.
                float height2 = (float) (bounds.getHeight() * ((log103 - value) / range));
                boolean z = height2 == 0.0f;
                LabelConfig labelConfig = cell.getLabelConfig();
                // The label anchor is the bar's top-centre x on the baseline, moved by the signed
                // height and offset by the same kind rules as layoutBars.
                if (labelConfig != null && labelConfig.getMode() != 2) {
                    Point point2 = new Point(f15 + f11 / 2.0f, baseline);
                    float f4;
                    float f7;
                    if (labelConfig != null) {
                        int kind = labelConfig.getKind();
                        double yAmount;
                        double xAmount;
                        if (kind != 0) {
                            if (kind != 1) {
                                if (kind != 2) {
                                    yAmount = 0.0;
                                } else {
                                    yAmount = labelConfig.getValue() * value / 100.0;
                                }
                            } else {
                                yAmount = labelConfig.getValue();
                            }
                            xAmount = yAmount;
                        } else {
                            xAmount = labelConfig.getXValues().size() > i4 ? labelConfig.toNumber(labelConfig.getXValues().get(i4)) : 0.0;
                            yAmount = labelConfig.getYValues().size() > i4 ? labelConfig.toNumber(labelConfig.getYValues().get(i4)) : 0.0;
                        }
                        float f8 = (float) range;
                        float share = (float) xAmount / f8;
                        f4 = bounds.getHeight() * share;
                        f7 = (float) yAmount / f8 * bounds.getHeight();
                        point2.setY(!axis.isSelected() ? point2.getY() + height2 : point2.getY() - height2);
                    } else {
                        f7 = 0.0f;
                        f4 = 0.0f;
                    }
                    labelConfig.placeAt(point2, f4, f7);
                }
                float f3;
                // This makes the height positive and picks the top y. For −75 on an unselected
                // axis, the top is baseline − 75 with height 75; positive heights hang down from
                // the baseline. A selected axis swaps the two cases.
                if (!axis.isSelected()) {
                    if (height2 < 0.0f) {
                        height2 = -height2;
                        f3 = baseline - height2;
                    } else {
                        f3 = baseline;
                    }
                } else if (!(height2 < 0.0f)) {
                    f3 = baseline - height2;
                } else {
                    height2 = -height2;
                    f3 = baseline;
                }
                // One extra pixel of height is added. rect2 keeps an unclipped copy for the result
                // while rect is clipped.
                Rect rect = new Rect(f15, f3, f11, height2 + 1.0f);
                Rect rect2 = new Rect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
                // Clip the bar to the plot bounds
                if (rect.getY() < bounds.getTop()) {
                    rect.setHeight(rect.getHeight() - (bounds.getTop() - rect.getY()));
                    rect.setY(bounds.getTop());
                }
                // The bottom is trimmed only when it overshoots by more than 1 px, and then it is
                // cut to exactly the bottom edge.
                if (rect.getBottom() > bounds.getBottom() + 1) {
                    rect.setHeight(rect.getHeight() - (rect.getBottom() - bounds.getBottom()));
                }
                // Bars lying wholly left or right of the bounds produce no record.
                if (rect.getRight() >= bounds.getLeft() && rect.getLeft() <= bounds.getRight()) {
                    if (rect.getX() < bounds.getLeft()) {
                        rect.setWidth(rect.getWidth() - (bounds.getLeft() - rect.getX()));
                        rect.setX(bounds.getLeft());
                    } else if (rect.getRight() > bounds.getRight()) {
                        rect.setWidth(rect.getWidth() - (rect.getRight() - bounds.getRight()));
                    }
                    // A clipped bar is kept only if its width plus 1 is at least a third of (bar
                    // width − 1). For 22.2 px bars that threshold is about 7.07 px.
                    if (rect.getWidth() + 1.0f >= (f11 - 1.0f) / 3.0f) {
                        if (!z) {
                            drawBlock(canvas, cell3, rect, axisSpec.setOpacity(cell.getStyleKey()).setLevel(index), baseline, axis);
                        }
                        Object[] objArr = new Object[5];
                        // The below flag is true when the unclipped top lies above the baseline,
                        // or when the value is exactly zero on an unselected axis.
                        boolean below = rect2.getY() < baseline || value == 0.0 && !axis.isSelected();
                        objArr[0] = index;
                        objArr[1] = i4;
                        objArr[2] = rect2;
                        objArr[3] = handleTop;
                        objArr[4] = below;
                        ListUtil.add(arrayList5, (Object) objArr);
                    }
                }
            }
        }
        return arrayList5;
    }

    /**
     * Entry point. It returns the records from layoutOverlayBars when the category axis limit is
     * 2. Otherwise it places one bar per cell-group entry by its position i2, using the caller's
     * maxIndex as the category extent unless the axis is locked, and returns the same five-element
     * records.
     */
    static ArrayList layoutSeries(Canvas canvas, Cell cell, Bounds bounds, float baseline, double zeroValue, int maxIndex) {
        ArrayList arrayList4 = new ArrayList<>();
        AxisSpec axisSpec = cell.getAxisSpec();
        CellList childList = axisSpec.getChildList();
        int type = cell.getType();
        Axis axis;
        int f;
        Axis axis2;
        if (type == 1) {
            axis2 = axisSpec.getHandleTop();
            axis = axisSpec.getLeftEdgeHandle();
            f = childList.countCategories(1);
        } else {
            axis2 = axisSpec.getSecondaryHandle();
            axis = axisSpec.getRightHandleRef();
            f = childList.countCategories(2);
        }
        if (axis2.getLimit() == 2) {
            return layoutOverlayBars(canvas, cell, bounds, baseline, zeroValue);
        }
        double log10 = axis.isAutoScale() ? MathUtil.log10(axis.getMaximum()) : axis.getMaximum();
        double log102 = axis.isAutoScale() ? MathUtil.log10(axis.getTickValue()) : axis.getTickValue();
        double log103 = axis.isAutoScale() ? MathUtil.log10(zeroValue) : zeroValue;
        Cell cell3 = axisSpec.getChildList().getCell(type);
        float f11;
        float f2;
        if (cell3 != null) {
            f11 = cell3.getOverlap() / 100.0f;
            f2 = cell3.getGapWidth() / 100.0f;
        } else {
            f11 = 0.0f;
            f2 = 1.5f;
        }
        // A locked category axis takes its extent from its own maximum instead of the caller's
        // maxIndex.
        if (axis2.locked) {
            maxIndex = (int) axis2.getMaximum();
        }
        // The decrement runs only in edge mode because of short-circuiting, and a result of 0
        // becomes 1. So maxIndex 5 gives 4 slots in edge mode and 5 otherwise.
        int slots = !axis2.isActive() && !axisSpec.isSelected() && --maxIndex == 0 ? 1 : maxIndex;
        double width = (double) bounds.getWidth() / slots;
        int indexOf = childList.indexOf(cell, type, new int[]{14});
        if (indexOf == -1) {
            return arrayList4;
        }
        int index = cell.getIndex();
        CellGroup cellGroup = cell.getCellGroup();
        for (int i2 = 0; i2 < cellGroup.getCount(); i2++) {
            CellStyle cell4 = cellGroup.getCell(i2);
            float slotWidth = (float) width;
            float f13 = slotWidth / (f - (f - 1) * f11 + f2);
            // The x offset is slot start + half gap + bar position × (width − overlap). A 100 px
            // slot, i2 = 2, 22.2 px bars, a gap of 1.5 and position 1 give 200 + 16.7 + 22.2 ≈
            // 238.9.
            float width2 = slotWidth * i2 + f13 * f2 / 2.0f + indexOf * (f13 - f13 * f11);
            if (!axis2.isActive() && !axisSpec.isSelected()) {
                width2 -= (float) (width / 2.0);
            }
            float f16;
            if (axis2.isSelected()) {
                // Mirroring subtracts the offset and the bar width from the right edge, without
                // the 1 px margin that layoutOverlayBars adds.
                f16 = bounds.getLeft() + bounds.getWidth() - width2 - f13;
            } else {
                f16 = bounds.getLeft() + width2;
            }
            if (cell4 != null && !cell4.isEmpty()) {
                double value = cell4.getValue();
                double range = log10 - log102;
                // The signed height follows the same rule as in layoutOverlayBars; a zero height
                // is recorded but not drawn.
                float height = (float) (bounds.getHeight() * ((log103 - value) / range));
                boolean z = height == 0.0f;
                LabelConfig labelConfig = cell.getLabelConfig();
                if (labelConfig != null && labelConfig.getMode() != 2) {
                    Point point2 = new Point(f16 + f13 / 2.0f, baseline);
                    float f9;
                    float f7;
                    if (labelConfig != null) {
                        int kind = labelConfig.getKind();
                        double yAmount;
                        double xAmount;
                        if (kind != 0) {
                            if (kind != 1) {
                                if (kind != 2) {
                                    yAmount = 0.0;
                                    xAmount = 0.0;
                                } else {
                                    xAmount = labelConfig.getValue() * value / 100.0;
                                    yAmount = xAmount;
                                }
                            } else {
                                xAmount = labelConfig.getValue();
                                yAmount = xAmount;
                            }
                        } else {
                            xAmount = labelConfig.getXValues().size() > i2 ? labelConfig.toNumber(labelConfig.getXValues().get(i2)) : 0.0;
                            yAmount = labelConfig.getYValues().size() > i2 ? labelConfig.toNumber(labelConfig.getYValues().get(i2)) : 0.0;
                        }
                        float f15 = (float) range;
                        f9 = (float) xAmount / f15 * bounds.getHeight();
                        f7 = (float) yAmount / f15 * bounds.getHeight();
                        point2.setY(!axis.isSelected() ? point2.getY() + height : point2.getY() - height);
                    } else {
                        f7 = 0.0f;
                        f9 = 0.0f;
                    }
                    labelConfig.placeAt(point2, f9, f7);
                }
                float f6;
                // Negative heights are flipped and the top y is chosen exactly as in
                // layoutOverlayBars.
                if (!axis.isSelected()) {
                    if (height < 0.0f) {
                        height = -height;
                        f6 = baseline - height;
                    } else {
                        f6 = baseline;
                    }
                } else if (!(height < 0.0f)) {
                    f6 = baseline - height;
                } else {
                    height = -height;
                    f6 = baseline;
                }
                // The same extra pixel, unclipped copy, clipping and one-third width threshold
                // apply here.
                Rect rect = new Rect(f16, f6, f13, height + 1.0f);
                Rect rect2 = new Rect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
                // Clip the bar to the plot bounds
                if (rect.getY() < bounds.getTop()) {
                    rect.setHeight(rect.getHeight() - (bounds.getTop() - rect.getY()));
                    rect.setY(bounds.getTop());
                }
                if (rect.getBottom() > bounds.getBottom() + 1) {
                    rect.setHeight(rect.getHeight() - (rect.getBottom() - bounds.getBottom()));
                }
                if (rect.getRight() >= bounds.getLeft() && rect.getLeft() <= bounds.getRight()) {
                    if (rect.getX() < bounds.getLeft()) {
                        rect.setWidth(rect.getWidth() - (bounds.getLeft() - rect.getX()));
                        rect.setX(bounds.getLeft());
                    } else if (rect.getRight() > bounds.getRight()) {
                        rect.setWidth(rect.getWidth() - (rect.getRight() - bounds.getRight()));
                    }
                    if (rect.getWidth() + 1.0f >= (f13 - 1.0f) / 3.0f) {
                        if (!z) {
                            drawBlock(canvas, cell4, rect, axisSpec.setOpacity(cell.getStyleKey()).setLevel(index), baseline, axis);
                        }
                        Object[] objArr2 = new Object[5];
                        // Unlike layoutOverlayBars, the below test uses the vertical middle of the
                        // unclipped bar without its extra pixel. A top of 100 and height of 51
                        // give a middle of 125.
                        boolean below = rect2.getY() + (rect2.getHeight() - 1.0f) / 2.0f < baseline || value == 0.0 && !axis.isSelected();
                        objArr2[0] = index;
                        objArr2[1] = i2;
                        objArr2[2] = rect2;
                        objArr2[3] = axis2;
                        objArr2[4] = below;
                        ListUtil.add(arrayList4, (Object) objArr2);
                    }
                }
            }
        }
        return arrayList4;
    }
}
