/*
 * Static layout helpers for charts. Error bars take two steps: computeErrorBounds writes a point's
 * amounts or bounds into one-slot arrays, and layoutPoints draws each prepared anchor of a spec as
 * segments clamped to the plot area, with caps sized by labelOffset. filterByAxisRange drops
 * categories outside a fixed date axis range and calls hideOutOfRangePoints first, so each series
 * loses the same index. The style helpers resolve a style table to a color, falling back to an
 * empty color. computeShapeRects builds the corners of a skewed box from the drag handler's size
 * and two chart angles.
 */
package app.chart;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;

import java.util.ArrayList;

final class ChartLayout2 {

    /**
     * Returns the half-length of an error bar cap, taken from the leader line width. Widths up to
     * 2 give 3. Widths up to 4 give width + 1 truncated, so 3 gives 4 and 2.5 gives 3. Any larger
     * width is truncated, so 6.7 gives 6.
     */
    private static int labelOffset(ErrorBarSpec spec) {
        int size;
        if (spec.getLeaderLine().getLineWidth() <= 2) {
            size = 3;
        } else {
            size = (spec.getLeaderLine().getLineWidth() <= 4) ? (int) (spec.getLeaderLine().getLineWidth() + 1) : (int) spec.getLeaderLine().getLineWidth();
        }
        return size;
    }

    /**
     * Resolves the style definition against the renderer and its workbook evaluation context. A
     * null table yields an empty color instead of failing.
     */
    static Color resolveStyle(ChartModel chart, StyleTable2 style) {
        if (style == null) {
            return Color.createEmpty();
        }
        final Workbook2 workbook = chart.getRenderer();
        final Workbook3 wbEvalCtx = chart.getRenderer().getWorkbook().getWorkbook();

        return style.definition.holder.resolve(wbEvalCtx, workbook);
    }

    /**
     * Picks a style table by layout type and resolves it the same way resolveStyle does: 8 axis, 9
     * legend, 10 series, 11 grid, 12 label, 16 title. Any other type, a missing table, or a chart
     * that is not in section A yields an empty color.
     */
    static Color resolveStyleByType(ChartModel chart, TextBoxLayout layout) {
        Color color;
        if (!chart.isSectionA()) {
            return Color.createEmpty();
        }
        final Workbook2 workbook = chart.getRenderer();
        final Workbook3 wbEvalCtx = chart.getRenderer().getWorkbook().getWorkbook();
        final int type = layout.getType();
        StyleTable2 styleTable;

            switch (type) {
                case 8:
                    styleTable = chart.getRenderer().getStyles().getAxisStyles().getStyleTable();
                    if (styleTable == null) {
                        color = Color.createEmpty();
                    } else {
                        color = styleTable.definition.holder.resolve(wbEvalCtx, workbook);
                    }
                    return color;
                case 9:
                    styleTable = chart.getRenderer().getStyles().getLegendStyles().getStyleTable();
                    if (styleTable == null) {
                        color = Color.createEmpty();
                    } else {
                        color = styleTable.definition.holder.resolve(wbEvalCtx, workbook);
                    }
                    return color;
                case 10:
                    styleTable = chart.getRenderer().getStyles().getSeriesStyles().getStyleTable();
                    if (styleTable == null) {
                        color = Color.createEmpty();
                    } else {
                        color = styleTable.definition.holder.resolve(wbEvalCtx, workbook);
                    }
                    return color;
                case 11:
                    styleTable = chart.getRenderer().getStyles().getGridStyles().getStyleTable();
                    if (styleTable == null) {
                        color = Color.createEmpty();
                    } else {
                        color = styleTable.definition.holder.resolve(wbEvalCtx, workbook);
                    }
                    return color;
                case 12:
                    styleTable = chart.getRenderer().getStyles().getLabelStyles().getStyleTable();
                    if (styleTable == null) {
                        color = Color.createEmpty();
                    } else {
                        color = styleTable.definition.holder.resolve(wbEvalCtx, workbook);
                    }
                    return color;
                case 16:
                    styleTable = chart.getRenderer().getStyles().getTitleStyles().getStyleTable();
                    if (styleTable == null) {
                        color = Color.createEmpty();
                    } else {
                        color = styleTable.definition.holder.resolve(wbEvalCtx, workbook);
                    }
                    return color;
                default:
                    return Color.createEmpty();
            }
    }

    /**
     * Removes the item at index from each label's items, so the labels stay aligned with the point
     * list. Labels in special state C are left alone. So is any label with no item at index (a
     * shorter series): with 5 items, index 4 is removed but index 5 is not.
     */
    private static void hideOutOfRangePoints(CellList2 labels, int index) {
        for (int i = 0; i < labels.getCount(); i++) {
            PointSet points;
            RenderOptions label = labels.getItem(i);
            // Because of the short-circuit, points is only assigned and read when the label is not
            // in state C.
            if (!(label.isSpecialStateC() || (points = label.getItems()).getCount() - 1 < index)) {
                points.removeAt(index);
            }
        }
    }

    /**
     * Nothing is drawn for an empty plot area or a null spec. An anchor is also skipped when
     * either amount is NaN, its point is empty, or the spec kind is 2. Kind 0 draws both sides,
     * kind 3 only the valhm side, and kind 1 only the valhp side. spec.prepare() runs before the
     * anchors are walked.
     */
    static void layoutPoints(Canvas canvas, ErrorBarSpec spec, int catIdx, Bounds plotArea) {
        if (MathUtil3.isEmpty(plotArea) || spec == null) {
            return;
        }
        spec.prepare();
        for (int i = 0; i < spec.anchors.size(); i++) {
            Anchor2 dps = (Anchor2) spec.anchors.get(i);
            Point coordxy = dps.renderer;
            float valhp = dps.width;
            float valhm = dps.height;
            if (!Float.isNaN(valhp) && !Float.isNaN(valhm) && !coordxy.isEmpty() && spec.getKind() != 2) {
                int k = labelOffset(spec);
                // Bars run vertically when the spec is inverted, unless the category index is a
                // close index, which forces horizontal bars.
                boolean showVert = spec.isInverted();
                if (AngleUtils.isCloseIndex(catIdx)) {
                    showVert = false;
                }
                float x = coordxy.getX();
                float y = coordxy.getY();
                // Vertical bars are skipped when off the x range; horizontal ones when off the y range.
                if (showVert) {
                    // The start point and each end are clamped into the plot area. A segment is
                    // skipped when its amount is 0, and a cap is skipped when the unclamped end
                    // lies outside the plot. For example, with the plot spanning y 0 to 100, a
                    // point at y 90 and valhm -20, the bar stops at 100 and no cap is drawn.
                    if (!(x < plotArea.getMinX() || x > plotArea.getMaxX())) {
                        if (y < plotArea.getMinY()) {
                            y = plotArea.getMinY();
                        }
                        if (y > plotArea.getMaxY()) {
                            y = plotArea.getMaxY();
                        }
                        if (spec.getKind() == 0 || spec.getKind() == 3) {
                            float x2 = coordxy.getX();
                            float y2 = coordxy.getY() - valhm;
                            if (y2 < plotArea.getMinY()) {
                                y2 = plotArea.getMinY();
                            }
                            if (y2 > plotArea.getMaxY()) {
                                y2 = plotArea.getMaxY();
                            }
                            if (valhm != 0.0f) {
                                spec.getLeaderLine().drawSegment(x, y, x2, y2);
                            }
                            if (spec.hasCap() && coordxy.getY() - valhm >= plotArea.getMinY() && coordxy.getY() - valhm <= plotArea.getMaxY()) {
                                // The cap is a segment of length 2k across the bar end, centred on
                                // it.
                                spec.getLeaderLine().drawSegment(coordxy.getX() - ((float) k), coordxy.getY() - valhm, coordxy.getX() + ((float) k), coordxy.getY() - valhm);
                            }
                        }
                        if (spec.getKind() == 0 || spec.getKind() == 1) {
                            float x3 = coordxy.getX();
                            float y3 = coordxy.getY() + valhp;
                            if (y3 < plotArea.getMinY()) {
                                y3 = plotArea.getMinY();
                            }
                            if (y3 > plotArea.getMaxY()) {
                                y3 = plotArea.getMaxY();
                            }
                            if (valhp != 0.0f) {
                                spec.getLeaderLine().drawSegment(x, y, x3, y3);
                            }
                            if (spec.hasCap() && coordxy.getY() + valhp >= plotArea.getMinY() && coordxy.getY() + valhp <= plotArea.getMaxY()) {
                                spec.getLeaderLine().drawSegment(coordxy.getX() - ((float) k), coordxy.getY() + valhp, coordxy.getX() + ((float) k), coordxy.getY() + valhp);
                            }
                        }
                    }
                } else if (!(y < plotArea.getMinY() || y > plotArea.getMaxY())) {
                    if (x < plotArea.getMinX()) {
                        x = plotArea.getMinX();
                    }
                    if (x > plotArea.getMaxX()) {
                        x = plotArea.getMaxX();
                    }
                    if (spec.getKind() == 0 || spec.getKind() == 3) {
                        // Horizontal bars reverse the vertical signs: the valhm end is at x +
                        // valhm and the valhp end at x − valhp, while vertical bars use y − valhm
                        // and y + valhp.
                        float x4 = coordxy.getX() + valhm;
                        float y4 = coordxy.getY();
                        if (x4 < plotArea.getMinX()) {
                            x4 = plotArea.getMinX();
                        }
                        if (x4 > plotArea.getMaxX()) {
                            x4 = plotArea.getMaxX();
                        }
                        if (valhm != 0.0f) {
                            spec.getLeaderLine().drawSegment(x, y, x4, y4);
                        }
                        if (spec.hasCap() && coordxy.getX() + valhm >= plotArea.getMinX() && coordxy.getX() + valhm <= plotArea.getMaxX()) {
                            spec.getLeaderLine().drawSegment(coordxy.getX() + valhm, coordxy.getY() - ((float) k), coordxy.getX() + valhm, coordxy.getY() + ((float) k));
                        }
                    }
                    if (spec.getKind() == 0 || spec.getKind() == 1) {
                        float x5 = coordxy.getX() - valhp;
                        float y5 = coordxy.getY();
                        if (x5 < plotArea.getMinX()) {
                            x5 = plotArea.getMinX();
                        }
                        if (x5 > plotArea.getMaxX()) {
                            x5 = plotArea.getMaxX();
                        }
                        if (valhp != 0.0f) {
                            spec.getLeaderLine().drawSegment(x, y, x5, y5);
                        }
                        if (spec.hasCap() && coordxy.getX() - valhp >= plotArea.getMinX() && coordxy.getX() - valhp <= plotArea.getMaxX()) {
                            spec.getLeaderLine().drawSegment(coordxy.getX() - valhp, coordxy.getY() - ((float) k), coordxy.getX() - valhp, coordxy.getY() + ((float) k));
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the error amounts for one point into the one-slot arrays minVal and maxVal. On a
     * linear axis they are offsets from center. Mode 0 reads the plus and minus lists at index,
     * using 0 when a list is shorter. Mode 1 uses the fixed value on both sides, and mode 2 treats
     * that value as a percentage of center (10 with center 50 gives 5). Modes 3 and 4 come from
     * spec.computeValue over the points. Other modes leave the arrays unchanged.
     */
    static void computeErrorBounds(ChartAxis valueAxis, ErrorBarSpec spec, double center, int index, PointSet points, int pointIdx, double[] minVal, double[] maxVal) {
        double centerAxis;
        double sErrorBar;
        double errorVal;
        if (!valueAxis.isLogScale()) {
            switch (spec.getMode()) {
                case 0:
                    minVal[0] = (spec.getPlusValues().size() > index ? spec.toValue(spec.getPlusValues().get(index)) : 0.0f);
                    maxVal[0] = (spec.getMinusValues().size() > index ? spec.toValue(spec.getMinusValues().get(index)) : 0.0f);
                    return;
                case 1:
                    minVal[0] = spec.getValue();
                    maxVal[0] = minVal[0];
                    return;
                case 2:
                    minVal[0] = (center * spec.getValue()) / 100.0d;
                    maxVal[0] = minVal[0];
                    return;
                case 3:
                case 4:
                    minVal[0] = spec.computeValue(points, pointIdx);
                    maxVal[0] = minVal[0];
                    return;
                default:
                    return;
            }
        } else {
            // On a log axis the results are absolute bounds instead. Center is converted to axis
            // units, the amount is subtracted for minVal and added for maxVal, and both are
            // converted back. In mode 2 the percentage applies to the converted center, not the
            // raw one.
            double centerAxis2 = valueAxis.toAxisValue(center);
            switch (spec.getMode()) {
                case 0:
                    minVal[0] = valueAxis.fromAxis(centerAxis2 - (spec.getPlusValues().size() > index ? spec.toValue(spec.getPlusValues().get(index)) : 0.0f));
                    maxVal[0] = valueAxis.fromAxis((spec.getMinusValues().size() > index ? spec.toValue(spec.getMinusValues().get(index)) : 0.0f) + centerAxis2);
                    break;
                case 1:
                    minVal[0] = valueAxis.fromAxis(centerAxis2 - spec.getValue());
                    maxVal[0] = valueAxis.fromAxis(centerAxis2 + spec.getValue());
                    break;
                case 2:
                    centerAxis = (spec.getValue() * centerAxis2) / 100.0d;
                    sErrorBar = -centerAxis;
                    errorVal = centerAxis;
                    minVal[0] = valueAxis.fromAxis(centerAxis2 + sErrorBar);
                    maxVal[0] = valueAxis.fromAxis(centerAxis2 + errorVal);
                    break;
                case 3:
                case 4:
                    centerAxis = spec.computeValue(points, pointIdx);
                    sErrorBar = -centerAxis;
                    errorVal = centerAxis;
                    minVal[0] = valueAxis.fromAxis(centerAxis2 + sErrorBar);
                    maxVal[0] = valueAxis.fromAxis(centerAxis2 + errorVal);
                    break;
            }
            // A conversion that yields an infinity falls back to center. These checks also run for
            // an unknown mode, where the arrays keep their incoming values.
            if (Double.isInfinite(minVal[0])) {
                minVal[0] = center;
            }
            if (Double.isInfinite(maxVal[0])) {
                maxVal[0] = center;
                return;
            }
            return;
        }
    }

    /**
     * Drops the categories (points) outside a fixed date axis range, together with the matching
     * point of each series (labels). It runs only for group index 2 (a date axis), with points and
     * labels present, at least one non-auto bound and a usable axis.
     */
    static void filterByAxisRange(ChartAxis valAxis, ArrayList points, CellList2 labels) {
        if (valAxis.getGroupIndex() != 2 || points.size() <= 0 || labels.getCount() <= 0 || (valAxis.isAutoMax() && valAxis.isAutoMin())) {
            return;
        }
        if (!AngleUtils.isUsable(valAxis)) {
            return;
        }
        int i = 0;
        while (i < points.size()) {
            // Values (the categories as dates or numbers) are scaled by the axis unit before they
            // are compared with the bounds.
            double v = AngleUtils.scaleValue(ListOps.toNumber(points.get(i), valAxis.getOwner().isEnabled()), valAxis.getTitleElement().getExponent());
            // getRangeMin() acts as the upper bound when the maximum is fixed, and getSpacing()
            // acts as the lower bound when the minimum is fixed.
            if (!valAxis.isAutoMax() && v > valAxis.getRangeMin()) {
                hideOutOfRangePoints(labels, i);
                points.remove(i);
                // Labels lose index i before points does, so both still refer to the same
                // category. Decrementing i here and incrementing it below keeps i in place, so the
                // element that shifts into slot i is checked next.
                i--;
            }
            if (!valAxis.isAutoMin() && v < valAxis.getSpacing()) {
                hideOutOfRangePoints(labels, i);
                points.remove(i);
                i--;
            }
            i++;
        }
    }

    /**
     * Builds eight corners of a skewed box around the plot box's centre. Points 0-3 form the
     * base face, and 4-7 are the same face raised by the plot height.
     */
    static Point[] computeShapeRects(ChartModel chart) {
        // Both offsets are the depth times the sine of an angle in degrees: getPaddingY() modulo
        // 180 for x, and getBorderWidth() for y. Depth 40 and an angle of 30 give 20.
        float sinX = chart.getDragHandler().getDepth() * ((float) Math.sin((chart.getPaddingY() % 180) * 3.141592653589793d / 180.0d));
        float sinY = chart.getDragHandler().getDepth() * ((float) Math.sin(chart.getBorderWidth() * 3.141592653589793d / 180.0d));
        Point[] shapePoints = new Point[8];
        // new Point[8] holds only nulls, so every slot must be filled before the setters below
        // run.
        MathUtil3.initialize(shapePoints);
        float offsetX = chart.getDragHandler().getCenterX();
        float offsetY = chart.getDragHandler().getBottom();
        Point anchor = new Point(offsetX, offsetY);
        // The face is skewed right by sinX for angles under 180 and left otherwise. Point 0 is
        // placed so the face, skew included, stays centred on the centre x. With centre 200, width
        // 100 and sinX 20, points 0 to 3 land at x 140, 240, 260 and 160, spanning 140 to 260.
        if (chart.getPaddingY() < 180) {
            shapePoints[0].setX(anchor.getX() - ((chart.getDragHandler().getWidth() + sinX) / 2.0f));
        } else {
            shapePoints[0].setX(anchor.getX() - ((chart.getDragHandler().getWidth() - sinX) / 2.0f));
        }
        shapePoints[1].setX(shapePoints[0].getX() + chart.getDragHandler().getWidth());
        if (chart.getPaddingY() < 180) {
            shapePoints[2].setX(shapePoints[1].getX() + sinX);
            shapePoints[3].setX(shapePoints[0].getX() + sinX);
        } else {
            shapePoints[2].setX(shapePoints[1].getX() - sinX);
            shapePoints[3].setX(shapePoints[0].getX() - sinX);
        }
        // Points 0 and 1 sit sinY/2 past the bottom y, and points 2 and 3 sit sinY less than them,
        // so the face straddles the bottom.
        shapePoints[0].setY(anchor.getY() + (sinY / 2.0f));
        shapePoints[1].setY(shapePoints[0].getY());
        shapePoints[2].setY(shapePoints[1].getY() - sinY);
        shapePoints[3].setY(shapePoints[2].getY());
        shapePoints[4].setX(shapePoints[0].getX());
        shapePoints[5].setX(shapePoints[1].getX());
        shapePoints[6].setX(shapePoints[2].getX());
        shapePoints[7].setX(shapePoints[3].getX());
        // The raised face keeps the x values and subtracts the plot height from each y.
        shapePoints[4].setY(shapePoints[0].getY() - chart.getDragHandler().getHeight());
        shapePoints[5].setY(shapePoints[1].getY() - chart.getDragHandler().getHeight());
        shapePoints[6].setY(shapePoints[2].getY() - chart.getDragHandler().getHeight());
        shapePoints[7].setY(shapePoints[3].getY() - chart.getDragHandler().getHeight());
        return shapePoints;
    }
}
