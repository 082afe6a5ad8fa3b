/*
 * Lays out and draws one bar-style series cell on a canvas by mapping each data point to a pixel x
 * along an index (grouping) axis and a pixel y along a values axis. layoutValuePoints is the entry
 * point; it spaces points evenly by ordinal position, or hands off to layoutCategoryPoints when
 * the index axis kind is 2, which spaces them by period differences computed through IndexUtil.
 * Both methods build one point list per sibling series of the same axis group, with nulls kept for
 * gaps so list positions match data indices. They draw outline lines, connectors and markers for
 * the given cell only. They then walk each index across all lists to draw a marked vertical line
 * and a highlighted rectangle, and return {group index, point index, point, index axis} arrays for
 * the given cell's in-range points.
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

final class BarLayout {
    /**
     * Positions points whose categories are period keys: each category is parsed to a number and
     * snapped to the start of its period, and its x is the period count from the axis start times
     * unitWidth. barThickness is overwritten for every styled point, so the highlighted rectangles
     * use the period span of the last one visited.
     */
    private static ArrayList layoutCategoryPoints(Canvas canvas, Cell cell, Bounds bounds, float baseline, double referenceValue) {
        AxisSpec spec = cell.getAxisSpec();
        // These type codes are passed to filterCells to choose which sibling cells of this axis
        // group take part.
        int[] validCellTypes = {37, 40};
        int dataSetIndex = cell.getAxisIndex();
        CellList cellList = spec.getCellList();
        int dataSetCount = cellList.getCount();
        ArrayList<Object[]> visibleCellInfo = new ArrayList<>();
        // Converts the cell percent to a fraction; for example, 25 becomes 0.25, so a highlighted
        // rectangle is later barThickness / 1.25 wide.
        float connectorThickness = cell.getPercent() / 100.0f;

        Axis valuesAxis;
        Axis groupingAxis;
        ArrayList bars;
        // Axis index 1 selects the top handle, the left edge handle and the primary cells; any
        // other value selects the secondary handle, the right handle and the secondary cells.
        if (dataSetIndex == 1) {
            groupingAxis = spec.getHandleTop();
            valuesAxis = spec.getLeftEdgeHandle();
            bars = spec.getCellList().getPrimaryCells();
        } else {
            groupingAxis = spec.getSecondaryHandle();
            valuesAxis = spec.getRightHandleRef();
            bars = spec.getCellList().getSecondaryCells();
        }
        // The ordered categories fix numPoints, so every sibling series is walked over the same
        // number of indices even if its own group holds a different count.
        ArrayList categories = CollectionUtils.orderList(bars, cell.getAxisSpec().isDirty());
        // The maximum, the minimum (taken from getTickValue) and the reference value all pass
        // through ScaleMath.toScale when the axis is scaled, so they share one space in the height
        // ratio below.
        double valuesAxisMax = valuesAxis.isScaled() ? ScaleMath.toScale(valuesAxis.getMaximum()) : valuesAxis.getMaximum();
        double valuesAxisMin = valuesAxis.isScaled() ? ScaleMath.toScale(valuesAxis.getTickValue()) : valuesAxis.getTickValue();
        double referenceValueConverted = valuesAxis.isScaled() ? ScaleMath.toScale(referenceValue) : referenceValue;
        boolean isOutlined = cell.isOutlined();
        StrokeStyle outlineStyle = cell.getOutlineStyle();
        StrokeStyle fillStyle = cell.getFillStyle();
        TextStyle2 fillShadeStyle = cell.getPrimaryStyle();
        TextStyle2 fillShade2Style = cell.getSecondaryStyle();
        int numPoints = categories.size();
        int timeIntervalType = groupingAxis.getOrder();
        // Truncated axis limits serve as the integer period keys that IndexUtil works on.
        int leftPadAsInt = (int) groupingAxis.getTickValue();
        int rightPadAsInt = (int) groupingAxis.getMaximum();
        int numUnits;
        // With an active axis or a selected spec both end periods count (+1), so each point sits
        // in the middle of a slot; otherwise points sit on slot edges and a zero count is raised
        // to 1 so unitWidth never divides by zero. For example, a difference of 4 gives 5 slots in
        // the first case and 4 in the second.
        if (groupingAxis.isActive() || spec.isSelected()) {
            numUnits = IndexUtil.dateDifference(timeIntervalType, rightPadAsInt, leftPadAsInt, cell.getAxisSpec().isDirty()) + 1;
        } else {
            numUnits = IndexUtil.dateDifference(timeIntervalType, rightPadAsInt, leftPadAsInt, cell.getAxisSpec().isDirty());
            if (numUnits == 0) numUnits = 1;
        }
        // Pixel width of one period; for example, a size of 400 over 5 units gives 80.
        double unitWidth = ((double) bounds.getSize()) / numUnits;
        ArrayList listOfCellInfo = new ArrayList();
        ArrayList highlightPoints = new ArrayList();
        // Sibling series of this axis index, in the order whose first and last entries feed the
        // highlighted rectangle.
        List<Cell> subList = cellList.filterCells(dataSetIndex, validCellTypes);
        float barThickness = 0;
        for (int i = 0; i < subList.size(); i++) {
            Cell currentCell = subList.get(i);
            // During a redraw only the given cell is processed; otherwise siblings join in only
            // when the given cell is highlighted or marked, since only those two features read
            // other series' points.
            if ((!spec.isRedrawing()) || (currentCell.equals(cell))) {
                if (cell.isHighlighted() || cell.isMarked() || currentCell.equals(cell)) {
                    int currentDataSetIndex = currentCell.getGroupIndex();
                    ArrayList currentDataSetPoints = new ArrayList();
                    ArrayList indexList = new ArrayList();
                    ArrayList emptyIndex = new ArrayList();

                    for (int j = 0; j < numPoints; j++) {
                        // A null style means there is no data at j; the else branch keeps a null
                        // placeholder for it.
                        CellStyle cellStyle = currentCell.getCellGroup().getStyle(j);
                        if (cellStyle != null) {
                            boolean drawPoint = !cellStyle.isEmpty() && !cellStyle.isHidden();
                            // The category is parsed and snapped to the start of its period, so
                            // all values inside one period share one x.
                            int barX = IndexUtil.startOfPeriod(
                                    timeIntervalType,
                                    NumberParser2.parse(BuilderStrings.asString(categories.get(j))),
                                    cell.getAxisSpec().isDirty());
                            // Offset from the axis start in pixels: for example, 2 periods after
                            // the axis minimum at 80 pixels each gives 160.
                            float cellX = (float) (IndexUtil.dateDifference(
                                    timeIntervalType,
                                    barX,
                                    leftPadAsInt,
                                    cell.getAxisSpec().isDirty()) * unitWidth);
                            // The period is shifted by the axis sequence and left pad, and the
                            // period count between the shifted and original keys times unitWidth
                            // gives the pixel thickness.
                            int barThnikess2 = IndexUtil.shiftDate(
                                    groupingAxis.getOrder(),
                                    groupingAxis.getSequence(),
                                    (int) groupingAxis.getLeftPad(),
                                    barX,
                                    cell.getAxisSpec().isDirty());
                            barThnikess2 = IndexUtil.dateDifference(
                                    timeIntervalType,
                                    barThnikess2,
                                    barX,
                                    cell.getAxisSpec().isDirty());
                            double barThicknessTemp = barThnikess2 * unitWidth;

                            barThickness = (float) barThicknessTemp;
                            // The half-unit shift pairs with the +1 slot count above, centering
                            // the point in its slot.
                            if (groupingAxis.isActive() || spec.isSelected()) {
                                cellX += (float) (unitWidth / 2.0);
                            }
                            // A reversed axis measures from the far end; for example, start 20,
                            // size 400 and offset 160 give 260 instead of 180.
                            if (groupingAxis.isReversed()) {
                                cellX = (float) (bounds.getStart() + bounds.getSize() - cellX);
                            } else {
                                cellX = (float) (bounds.getStart() + cellX);
                            }

                            // The value is narrowed to float before use, so the layout works at
                            // float precision.
                            double valueOriginal = (float) cellStyle.getValue();
                            double rangeOffset = valuesAxisMax - valuesAxisMin;
                            // Bar height in pixels relative to the reference value; for example,
                            // scale 300, value 75, reference 0 and range 0..100 give 225.
                            float valuePosition = (float) (bounds.getScale() * ((valueOriginal - referenceValueConverted) / rangeOffset));
                            LabelConfig labelConfig = cell.getLabelConfig();
                            // Labels need a config whose mode is not 2 and a drawable point.
                            if (labelConfig != null && labelConfig.getMode() != 2 && drawPoint) {
                                float xOffset = 0;
                                float yOffset = 0;
                                Point labelPoint = new Point(cellX, baseline);
                                if (labelConfig != null) {
                                    int placement = labelConfig.getPlacement();
                                    double xOffsetTemp = 0;
                                    double yOffsetTemp = 0;
                                    // Placement 0 evaluates per-index entries (defaults for x,
                                    // label list for y) only where the lists reach j; 1 uses the
                                    // fixed offset for both; 2 takes the offset as a percent of
                                    // the value, so offset 10 on value 50 gives 5.
                                    switch (placement) {
                                        case 0:
                                            if (labelConfig.getDefaults().size() > j)
                                                xOffsetTemp = labelConfig.evaluate(labelConfig.getDefaults().get(j));
                                            if (labelConfig.getLabelList().size() > j)
                                                yOffsetTemp = labelConfig.evaluate(labelConfig.getLabelList().get(j));
                                            break;
                                        case 1:
                                            xOffsetTemp = labelConfig.getOffset();
                                            yOffsetTemp = xOffsetTemp;
                                            break;
                                        case 2:
                                            xOffsetTemp = (labelConfig.getOffset() * valueOriginal) / 100d;
                                            yOffsetTemp = xOffsetTemp;
                                            break;
                                        default:
                                            break;
                                    }

                                    // Offsets are converted from value units to pixels with the
                                    // same ratio as the bar height.
                                    xOffset = (float) xOffsetTemp / (float) rangeOffset * bounds.getScale();
                                    yOffset = (float) yOffsetTemp / (float) rangeOffset * bounds.getScale();
                                    // The label point moves from the baseline by the bar height,
                                    // subtracting unless the values axis is reversed.
                                    if (!valuesAxis.isReversed()) {
                                        labelPoint.setY(labelPoint.getY() - valuePosition);
                                    } else {
                                        labelPoint.setY(labelPoint.getY() + valuePosition);
                                    }

                                }
                                // Only the given cell positions its label; siblings are laid out
                                // just for the per-index spans.
                                if (currentCell.equals(cell)) {
                                    labelConfig.positionLabel(labelPoint, xOffset, yOffset);
                                }
                            }

                            // Turns the height into an absolute y measured from the baseline, in
                            // the same direction as the label point.
                            if (!valuesAxis.isReversed()) {
                                valuePosition = baseline - valuePosition;
                            } else {
                                valuePosition = baseline + valuePosition;
                            }

                            Point currentPoint = new Point(cellX, valuePosition);
                            // A styled but empty or hidden point is still appended, and its index
                            // is recorded so closeSegments can treat it apart from drawn points.
                            if (!drawPoint) {
                                ListUtil.add(emptyIndex, j);
                            }
                            // appendPoint receives the reversed flag, matching the null branch
                            // below, which prepends entries when the axis is reversed.
                            ScaleCalc.appendPoint(currentPoint, currentDataSetPoints, indexList, j, groupingAxis.isReversed());
                            // Outline lines, markers and returned info are produced only for the
                            // given cell's drawable points.
                            if (currentCell.equals(cell) && drawPoint) {
                                if (isOutlined) {
                                    LineDrawer.drawLine(canvas, cellX, valuePosition, cellX, baseline, outlineStyle);
                                }
                                if (drawPoint) {
                                    ListUtil.add(highlightPoints, currentPoint);
                                } else {
                                    ListUtil.add(highlightPoints, null);
                                }

                                if (drawPoint) {
                                    Object[] chartCellInfo = new Object[]{currentDataSetIndex, j, currentPoint, groupingAxis};
                                    // isWithinRange only filters the returned info against the
                                    // axis limits; the point has already been drawn.
                                    if (isWithinRange(cellStyle, valuesAxisMax, valuesAxisMin)) {
                                        ListUtil.add(visibleCellInfo, chartCellInfo);
                                    }
                                }
                            }
                        } else {
                            // A null placeholder and its index keep the lists aligned with the
                            // category positions; they are prepended when the axis is reversed.
                            if (groupingAxis.isReversed()) {
                                currentDataSetPoints.add(0, null);
                                indexList.add(0, j);
                            } else {
                                ListUtil.add(currentDataSetPoints, null);
                                ListUtil.add(indexList, j);
                            }
                            // The given cell's marker list gets a null here too, so drawMarkers
                            // sees the gap.
                            if (currentCell.equals(cell)) {
                                ListUtil.add(highlightPoints, null);
                            }
                        }
                    }
                    // Segments are closed before connectors are drawn and before the list is
                    // stored for the per-index walk.
                    ScaleCalc.closeSegments(currentDataSetPoints, indexList, emptyIndex);
                    if (currentCell.equals(cell)) {
                        // A brush is made per call in the cell color and disposed right after
                        // drawConnectors uses it.
                        Brush selectedBrush = LineDrawer.createBrush(currentCell.getColor());
                        drawConnectors(canvas, cell, currentDataSetPoints, indexList, selectedBrush, bounds);
                        selectedBrush.dispose();
                    }
                    // One point list per processed sibling, in processing order; the per-index
                    // walk reads these by position.
                    ListUtil.add(listOfCellInfo, currentDataSetPoints);

                }

            }
        }
        // for each index, find the highest and lowest y over all series and the y of the first and last series
        for (int i = 0; i < numPoints; i++) {
            // point marks that a first y was seen and vertical that a second was, so highest and
            // lowest are both set; minX and maxX hold the y of the first and last series.
            int point = 0;
            float highestVal = 0;
            float lowestVal = 0;
            float x = 0;
            int knownMax = 0;
            int knownMin = 0;
            int vertical = 0;
            float maxX = 0;
            float minX = 0;
            for (int z = 0; z < listOfCellInfo.size(); z++) {
                ArrayList currentDataSetPoints = (ArrayList) listOfCellInfo.get(z);
                // A point counts when its style is null or is neither null-valued nor hidden, and
                // its list has a non-null entry at i.
                CellStyle cellStyle = ((Cell) subList.get(z)).getCellGroup().getStyle(i);
                if (cellStyle == null || ((!cellStyle.isNull()) && (!cellStyle.isHidden()))) {
                    if (currentDataSetPoints.size() > i && currentDataSetPoints.get(i) != null) {
                        Point currentPoint = (Point) currentDataSetPoints.get(i);
                        x = currentPoint.getX();
                        // The first y seeds highestVal, the second splits into highest and lowest,
                        // later ones widen the range; for example, ys 100, 60, 140 end as highest
                        // 140 and lowest 60.
                        if (point == 0) {
                            highestVal = currentPoint.getY();
                            point = 1;
                        } else if (vertical == 0) {
                            if (highestVal < currentPoint.getY()) {
                                lowestVal = highestVal;
                                highestVal = currentPoint.getY();
                            } else {
                                lowestVal = currentPoint.getY();
                            }
                            vertical = 1;
                        } else {
                            if (highestVal < currentPoint.getY()) {
                                highestVal = currentPoint.getY();
                            }
                            if (lowestVal > currentPoint.getY()) {
                                lowestVal = currentPoint.getY();
                            }
                        }
                        // Position 0 gives the first series' y; position dataSetCount - 1 gives
                        // the last series' y.
                        if (z == 0) {
                            minX = currentPoint.getY();
                            knownMin = 1;
                        } else if (z == dataSetCount - 1) {
                            maxX = currentPoint.getY();
                            knownMax = 1;
                        }
                    }

                }
            }
            if (cell.isMarked()) {
                // draw a vertical line from the highest to the lowest point at this index
                if (point != 0 && vertical != 0) {
                    // One-element arrays let clampToBounds adjust the coordinates in place.
                    float[] flagArray = new float[1];
                    float[] maxYArray = new float[1];
                    flagArray[0] = x;
                    maxYArray[0] = highestVal;
                    flagArray[0] = x;
                    float[] lowestValArray = new float[1];
                    lowestValArray[0] = lowestVal;
                    // clampToBounds uses the values axis bounds mode to clip the span and returns
                    // whether anything is left to draw.
                    boolean lineValid = clampToBounds(valuesAxis.getBoundsMode(), bounds, flagArray, maxYArray, flagArray, lowestValArray);
                    float cellX = flagArray[0];
                    float highest = maxYArray[0];
                    x = flagArray[0];
                    float lowest = lowestValArray[0];
                    if (lineValid) {
                        LineDrawer.drawLine(canvas, x, highest, x, lowest, fillStyle);
                    }
                }
            }
            if (cell.isHighlighted()) {
                // fill a rect between the points of the first and the last series
                if (knownMin != 0 && knownMax != 0) {
                    // For example, a barThickness of 80 with connectorThickness 0.25 gives 80 /
                    // 1.25 = 64 pixels, truncated to int.
                    int thickness = (int) ((barThickness) / (connectorThickness + 1));

                    Rect currentRect = new Rect();
                    // The rectangle always starts at the smaller y so its length is positive; the
                    // secondary style is used when the first series' y is not greater than the
                    // last's, the primary style otherwise.
                    if (minX <= maxX) {
                        currentRect.setThickness(thickness);
                        currentRect.setLength(maxX - minX);
                        // The rectangle is centered on the point x by shifting left half its
                        // thickness.
                        currentRect.setX(x - (currentRect.getThickness() / 2.0F));
                        currentRect.setY(minX);
                        paintFramedRect(canvas, fillShade2Style, currentRect);
                    } else {
                        currentRect.setThickness(thickness);
                        currentRect.setLength(minX - maxX);
                        currentRect.setX(x - (currentRect.getThickness() / 2.0F));
                        currentRect.setY(maxX);
                        paintFramedRect(canvas, fillShadeStyle, currentRect);
                    }
                }
            }

        }
        // Markers are drawn last, after all connectors, lines and rectangles.
        drawMarkers(canvas, cell, highlightPoints, bounds);
        return visibleCellInfo;
    }

    /**
     * Positions points evenly by index, with numPoints supplied by the caller; for an index axis
     * of kind 2 it returns the category layout, passing the reference value narrowed to float.
     */
    static ArrayList layoutValuePoints(Canvas canvas, Cell cell, Bounds bounds, float baseline, double referenceValue, int numPoints) {
        AxisSpec spec = cell.getAxisSpec();
        int[] validCellTypes = {37, 40};
        int dataSetIndex = cell.getAxisIndex();
        Axis valuesAxis, indexAxis;
        // Axis index 1 selects the top and left edge handles; any other value selects the
        // secondary and right handles.
        if (dataSetIndex == 1) {
            indexAxis = spec.getHandleTop();
            valuesAxis = spec.getLeftEdgeHandle();
        } else {
            indexAxis = spec.getSecondaryHandle();
            valuesAxis = spec.getRightHandleRef();
        }
        if (indexAxis.getKind() == 2) {
            return layoutCategoryPoints(canvas, cell, bounds, baseline, (float) referenceValue);
        }
        CellList cellList = spec.getCellList();
        cellList.getCount();
        ArrayList<Object[]> visibleCellInfo = new ArrayList<>();
        float connectorThickness = cell.getPercent() / 100.0f;
        // Axis limits and reference value share one space through ScaleMath.toScale when the axis
        // is scaled.
        double valuesAxisMax = valuesAxis.isScaled() ? ScaleMath.toScale(valuesAxis.getMaximum()) : valuesAxis.getMaximum();
        double valuesAxisMin = valuesAxis.isScaled() ? ScaleMath.toScale(valuesAxis.getTickValue()) : valuesAxis.getTickValue();
        double referenceValueConverted = valuesAxis.isScaled() ? ScaleMath.toScale(referenceValue) : referenceValue;
        boolean isOutlined = cell.isOutlined();
        StrokeStyle outlineStyle = cell.getOutlineStyle();
        StrokeStyle fillStyle = cell.getFillStyle();
        TextStyle2 fillShadeStyle = cell.getPrimaryStyle();
        TextStyle2 fillShade2Style = cell.getSecondaryStyle();
        // number of units along the index axis, used for the unit width
        int numUnits;
        // A locked index axis takes its maximum as the unit count; otherwise each point is one
        // unit.
        if (indexAxis.locked) {
            numUnits = (int) indexAxis.getMaximum();
        } else {
            numUnits = numPoints;
        }
        // Without an active axis or selected spec, points sit on slot edges, so there is one gap
        // fewer than points; for example, 5 points give 4 units, and a single point gives 0,
        // raised to 1.
        if (!indexAxis.isActive() && !spec.isSelected()) {
            numUnits -= 1;
            if (numUnits == 0) {
                numUnits = 1;
            }
        }
        // Pixel width of one index step; for example, size 400 over 4 units gives 100.
        double unitWidth = ((double) bounds.getSize()) / numUnits;
        ArrayList listOfBarInfo = new ArrayList();
        ArrayList barH = new ArrayList();
        // Sibling series of this axis index whose point lists are gathered for the per-index
        // spans.
        List<Cell> subList = cellList.filterCells(dataSetIndex, validCellTypes);
        for (int i = 0; i < subList.size(); i++) {
            Cell currentCell = subList.get(i);
            // During a redraw only the given cell is processed; siblings join in only when the
            // given cell is highlighted or marked.
            if ((!spec.isRedrawing()) || (currentCell.equals(cell))) {
                if (cell.isHighlighted() || cell.isMarked() || currentCell.equals(cell)) {
                    int currentDataSetIndex = currentCell.getGroupIndex();
                    ArrayList currentDataSetPoints = new ArrayList();
                    ArrayList indexList = new ArrayList();
                    CellGroup cellGroup = currentCell.getCellGroup();

                    for (int j = 0; j < numPoints; j++) {
                        CellStyle cellStyle = cellGroup.getStyle(j);
                        // A missing, empty or hidden style all fall to the null branch, so no
                        // separate empty-index list is needed here.
                        boolean drawPoint = cellStyle != null && !cellStyle.isEmpty() && !cellStyle.isHidden();
                        if (drawPoint) {
                            // x starts one pixel in from the index position, with unitWidth
                            // narrowed to float; for example, unitWidth 100 and j 3 give 301, or
                            // 351 when centered.
                            double bar1X = (((float) unitWidth) * j) + 1;
                            if (indexAxis.isActive() || spec.isSelected()) {
                                bar1X += (float) (unitWidth / 2);
                            }
                            float xPosition, valuePosition;
                            // A reversed index axis measures from the far end of the bounds.
                            if (indexAxis.isReversed()) {
                                xPosition = (float) (bounds.getStart() + bounds.getSize() - bar1X);
                            } else {
                                xPosition = (float) (bounds.getStart() + bar1X);
                            }
                            valuePosition = baseline;
                            double valueOriginal = cellStyle.getValue();
                            double rangeOffset = valuesAxisMax - valuesAxisMin;
                            // Bar height in pixels relative to the reference value, scaled by the
                            // ratio to the values range.
                            double value = bounds.getScale() * ((valueOriginal - referenceValueConverted) / rangeOffset);
                            LabelConfig labelConfig = cell.getLabelConfig();
                            if (labelConfig != null && labelConfig.getMode() != 2) {
                                float xOffset = 0;
                                float yOffset = 0;
                                Point labelPoint = new Point(xPosition, baseline);
                                if (labelConfig != null) {
                                    int placement = labelConfig.getPlacement();
                                    double xOffsetTemp = 0;
                                    double yOffsetTemp = 0;
                                    // Placement 0 evaluates per-index entries where the lists
                                    // reach j; 1 uses the fixed offset; 2 takes the offset as a
                                    // percent of the value.
                                    switch (placement) {
                                        case 0:
                                            if (labelConfig.getDefaults().size() > j)
                                                xOffsetTemp = labelConfig.evaluate(labelConfig.getDefaults().get(j));
                                            if (labelConfig.getLabelList().size() > j)
                                                yOffsetTemp = labelConfig.evaluate(labelConfig.getLabelList().get(j));
                                            break;
                                        case 1:
                                            yOffsetTemp = labelConfig.getOffset();
                                            xOffsetTemp = yOffsetTemp;
                                            break;
                                        case 2:
                                            yOffsetTemp = (labelConfig.getOffset() * valueOriginal) / 100d;
                                            xOffsetTemp = yOffsetTemp;
                                            break;
                                        default:
                                            break;
                                    }

                                    // Offsets are converted to pixels with the same ratio as the
                                    // bar height.
                                    xOffset = (float) xOffsetTemp / (float) rangeOffset * bounds.getScale();
                                    yOffset = (float) yOffsetTemp / (float) rangeOffset * bounds.getScale();
                                    if (!valuesAxis.isReversed()) {
                                        labelPoint.setY(labelPoint.getY() - (float) value);
                                    } else {
                                        labelPoint.setY(labelPoint.getY() + (float) value);
                                    }
                                }
                                // Only the given cell positions its label.
                                if (currentCell.equals(cell)) {
                                    labelConfig.positionLabel(labelPoint, xOffset, yOffset);
                                }
                            }

                            // measure from the baseline, downwards unless the values axis is reversed
                            if (!valuesAxis.isReversed()) {
                                value = valuePosition - value;
                            } else {
                                value = valuePosition + value;
                            }
                            // Points are appended in index order even on a reversed axis; only
                            // their x is mirrored.
                            Point point = new Point(xPosition, (float) value);
                            ListUtil.add(currentDataSetPoints, point);
                            ListUtil.add(indexList, j);
                            if (currentCell.equals(cell)) {
                                if (isOutlined) {
                                    // The outline runs from the point straight to the baseline at
                                    // the same x.
                                    LineDrawer.drawLine(canvas, xPosition, (float) value, xPosition, baseline, outlineStyle);
                                }
                                // barH holds one entry per index for the given cell, with nulls
                                // for gaps, for drawMarkers.
                                ListUtil.add(barH, point);
                                Object[] chartCellInfo = new Object[]{currentDataSetIndex, j, point, indexAxis};
                                // Only points whose values pass isWithinRange are returned, though
                                // all are drawn.
                                if (isWithinRange(cellStyle,valuesAxisMax,valuesAxisMin)) {
                                    ListUtil.add(visibleCellInfo, chartCellInfo);
                                }

                            }

                        } else {
                            // Null placeholders keep list position i equal to data index j for the
                            // per-index walk.
                            ListUtil.add(currentDataSetPoints, null);
                            ListUtil.add(indexList, j);
                            if (currentCell.equals(cell)) ListUtil.add(barH, null);
                        }
                    }
                    if (currentCell.equals(cell)) {
                        Brush selectedBrush;
                        // A brush is made per call in the cell color and disposed right after the
                        // connectors are drawn.
                        selectedBrush = LineDrawer.createBrush(currentCell.getColor());
                        drawConnectors(canvas, cell, currentDataSetPoints, indexList, selectedBrush, bounds);
                        selectedBrush.dispose();
                    }
                    // One point list per processed sibling, in processing order.
                    ListUtil.add(listOfBarInfo, currentDataSetPoints);

                }

            }
        }
        // for each index, find the highest and lowest y over all series and the y of the first and last series
        for (int i = 0; i < numPoints; i++) {
            // point and vertical flag that one and two ys were seen; minX and maxX hold the y of
            // the first and last lists.
            int point = 0;
            float highestVal = 0;
            float lowestVal = 0;
            float x = 0;
            int knownMax = 0;
            int knownMin = 0;
            int vertical = 0;
            float maxX = 0;
            float minX = 0;
            for (int z = 0; z < listOfBarInfo.size(); z++) {
                ArrayList currentDataSetPoints = (ArrayList) listOfBarInfo.get(z);
                // Unlike the category layout, every non-null entry counts here, with no style
                // check, since gaps are already null.
                if (currentDataSetPoints.size() > i && currentDataSetPoints.get(i) != null) {
                    Point currentPoint = (Point) currentDataSetPoints.get(i);
                    x = currentPoint.getX();
                    // The first y seeds highestVal, the second splits into highest and lowest,
                    // later ones widen the range.
                    if (point == 0) {
                        highestVal = currentPoint.getY();
                        point = 1;
                    } else if (vertical == 0) {
                        if (highestVal < currentPoint.getY()) {
                            lowestVal = highestVal;
                            highestVal = currentPoint.getY();
                        } else {
                            lowestVal = currentPoint.getY();
                        }
                        vertical = 1;
                    } else {
                        if (highestVal < currentPoint.getY()) {
                            highestVal = currentPoint.getY();
                        }
                        if (lowestVal > currentPoint.getY()) {
                            lowestVal = currentPoint.getY();
                        }
                    }
                    // The last list is found by listOfBarInfo's own size, so first and last refer
                    // to processed series.
                    if (z == 0) {
                        minX = currentPoint.getY();
                        knownMin = 1;
                    } else if (z == listOfBarInfo.size() - 1) {
                        maxX = currentPoint.getY();
                        knownMax = 1;
                    }
                }
            }
            if (cell.isMarked()) {
                // draw a vertical line from the highest to the lowest point at this index
                if (point != 0 && vertical != 0) {
                    float[] flagArray = new float[1];
                    flagArray[0] = x;
                    float[] highestValArray = new float[1];
                    highestValArray[0] = highestVal;
                    flagArray[0] = x;
                    float[] lowestValArray = new float[1];
                    lowestValArray[0] = lowestVal;
                    // clampToBounds clips the span in place to the bounds under the values axis
                    // bounds mode and reports whether it is still drawable.
                    boolean lineValid = clampToBounds(valuesAxis.getBoundsMode(), bounds, flagArray, highestValArray, flagArray, lowestValArray);
                    float cellX = flagArray[0];
                    float highest = highestValArray[0];
                    x = flagArray[0];
                    float lowest = lowestValArray[0];
                    if (lineValid) {
                        LineDrawer.drawLine(canvas, x, highest, x, lowest, fillStyle);
                    }
                }
            }
            if (cell.isHighlighted()) {
                // fill a rect between the points of the first and the last series
                if (knownMin != 0 && knownMax != 0) {
                    // Width comes from unitWidth here rather than a period span; for example, 100
                    // / (1 + 0.5) truncates to 66.
                    int thickness = (int) (unitWidth / (connectorThickness + 1));
                    Rect currentRect = new Rect();
                    // The rectangle starts at the smaller y; the secondary style marks a
                    // first-series y not above the last, the primary style the reverse.
                    if (minX <= maxX) {
                        currentRect.setThickness(thickness);
                        currentRect.setLength(maxX - minX);
                        currentRect.setX(x - (currentRect.getThickness() / 2.0F));
                        currentRect.setY(minX);
                        paintFramedRect(canvas, fillShade2Style, currentRect);
                    } else {
                        currentRect.setThickness(thickness);
                        currentRect.setLength(minX - maxX);
                        currentRect.setX(x - (currentRect.getThickness() / 2.0F));
                        currentRect.setY(maxX);
                        paintFramedRect(canvas, fillShadeStyle, currentRect);
                    }
                }
            }

        }

        // Markers are drawn last, over the connectors, lines and rectangles.
        drawMarkers(canvas, cell, barH, bounds);
        return visibleCellInfo;
    }

}
