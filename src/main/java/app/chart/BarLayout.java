/*
 * Lays out the bars of one bar-chart series and finds anchor points for labels drawn on a rotated
 * rectangle. buildBarEntries is the main path. It picks primary or secondary axis handles from the
 * axis group and places the zero line and category slots. For each category it stacks the series'
 * value on same-signed values of earlier series, then clips, draws and records the bar. The three
 * anchor helpers fold the rotation into 45-degree octants, adjust their handle values and hand off
 * to getCornerPoint, which builds four corners around the alignment box's horizontal centre and
 * returns one.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.NumberParser2;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and keeps no state between calls.
 */
final class BarLayout {

    private static float shiftCoordinate(float value, boolean use, float size, float factor) {
        // The shift is the part of size that factor leaves out: size 10 and factor 0.8 give a
        // shift of 2, and factor 1 gives no shift.
        float shift = size * (1.0f - factor);
        // With use true the value moves down by the shift, otherwise up; 5 becomes 3 or 7 in the
        // example above.
        return use ? value - shift : value + shift;
    }

    private static float signedOffset(int angle, boolean flip, float value, float span) {
        if (flip) {
            // flip reverses the direction chosen for the same half: angle 90 with value 5 and span
            // 2 gives 3 here but 7 without flip.
            return angle <= 180 ? value - span : value + span;
        }
        // Angles up to and including 180 add the span and larger ones subtract it: angle 270,
        // value 5, span 2 gives 3.
        return angle <= 180 ? value + span : value - span;
    }

    /**
     * Applies the law of cosines to find the angle at b, in radians, between the sides towards a
     * and c.
     */
    private static double cornerAngle(Point a, Point b, Point c) {
        double side1 = Math.sqrt(Math.pow(b.getY() - a.getY(), 2) + Math.pow(b.getX() - a.getX(), 2));
        double side2 = Math.sqrt(Math.pow(c.getY() - b.getY(), 2) + Math.pow(c.getX() - b.getX(), 2));
        double side3 = Math.sqrt(Math.pow(c.getY() - a.getY(), 2) + Math.pow(c.getX() - a.getX(), 2));
        // Example: a (1,0), b (0,0), c (0,1) give sides 1, 1 and √2, so the cosine is (1+1-2)/2 =
        // 0 and the result is π/2; if a or c equals b, the division is 0/0 and the result is NaN.
        return Math.acos((side1 * side1 + side2 * side2 - side3 * side3) / (2 * side1 * side2));
    }

    // Share of the largest deviation from the axis crossing (on the side of the point's value)
    // that is left once the point's own scaled distance is taken off.
    static double deviationRatio(DataPoint point) {
        ChartSettings2 axis = point.getChart().getLeftEdgeHandle();
        double base = axis.getCrossesAt();
        AxisModel seriesList = point.getChart().getChildList();
        // The series list is refreshed before its count and points are read, so the scan sees the
        // current series.
        seriesList.refresh();
        double maxBelow = 0.0;
        double maxAbove = 0.0;
        // Categories are counted from the point's own category collection, but every series in the
        // chart is read at each index; series with no point there are skipped.
        for (int category = 0; category < point.getCategories().getCount(); category++) {
            for (int series = 0; series < seriesList.getCount(); series++) {
                DataPoint other = seriesList.getSeries(series).getPoints().getAt(category);
                if (other != null) {
                    double value = other.getValue();
                    // A value equal to the crossing counts towards neither maximum.
                    if (value > base) {
                        double distance = value - base;
                        if (maxAbove < distance) {
                            maxAbove = distance;
                        }
                    }
                    if (value < base) {
                        double distance = base - value;
                        if (maxBelow < distance) {
                            maxBelow = distance;
                        }
                    }
                }
            }
        }
        // The side is chosen from the raw value, while the distance taken off uses the axis-scaled
        // value.
        double scaled = axis.scale(point.getValue());
        double value = point.getValue();
        double fallback = 1.0;
        if (value >= base) {
            // Example: crossing 0, largest distance above 50, scaled value 20 gives (50 - 20) / 50
            // = 0.6; a value exactly at the crossing takes this branch, and with no value on its
            // side the ratio is 1.0.
            return maxAbove != 0.0 ? (maxAbove - (scaled - base)) / maxAbove : fallback;
        }
        return maxBelow != 0.0 ? (maxBelow - (base - scaled)) / maxBelow : fallback;
    }

    private static Point computeAnchor(AxisSpec meta, float anchorHandle, float rotationHandle, float labelHandle, float orientationHandle) {
        // The rotation is folded into 45-degree octants: octants 0, 3, 4, 7 and 8 halve the
        // rotation handle, 1 and 2 halve the orientation handle, and any other octant zeroes the
        // rotation handle.
        switch (meta.getRotationDegrees() / 45) {
            case 0:
            case 3:
            case 4:
            case 7:
            case 8:
                rotationHandle /= 2.0f;
                break;
            case 1:
            case 2:
                orientationHandle /= 2.0f;
                break;
            case 5:
            // Octants 5 and 6 fall through, so they halve the orientation handle and also zero the
            // rotation handle.
            case 6:
                orientationHandle /= 2.0f;
            default:
                rotationHandle = 0.0f;
                break;
        }
        float handle = meta.getAlignmentManager().getPivot();
        float mid = anchorHandle + rotationHandle;
        // The rectangle's width is twice the gap between the adjusted anchor and the pivot, and
        // its height is zero; pivot 10 and mid 7 give width 6 and corner 0, while mid 13 gives
        // width 6 and corner 1.
        if (mid <= handle) {
            return getCornerPoint(meta,
                    (labelHandle + orientationHandle),
                    2.0f * (handle - mid), 0.0f, 0);
        }
        return getCornerPoint(meta,
                (labelHandle + orientationHandle),
                2.0f * (mid - handle), 0.0f, 1);
    }

    static Point computeLabelAnchor(AxisSpec meta, float anchorHandle, float rotationHandle, float labelHandle, float orientationHandle, float offsetHandle) {

        int dir = meta.getRotationDegrees() / 45;
        int corner;
        // The octant decides which handles are adjusted and which corner pair is used; octant 3 is
        // given corner 1 and octant 4 corner 2, but both then resolve to corner 3 or 2 below.
        switch (dir) {
            case 0:
            case 7:
            case 8:
                rotationHandle /= 2.0f;
                corner = 0;
                break;
            case 5:
            // Octants 5 and 6 zero the rotation handle and fall through, so the label handle is
            // zeroed as well.
            case 6:
                rotationHandle = 0.0f;
            case 1:
            case 2:
                labelHandle = 0.0f;
                corner = 0;
                break;
            case 3:
                rotationHandle /= 2.0f;
                corner = 1;
                break;
            case 4:
                rotationHandle /= 2.0f;
                corner = 2;
                break;
            default:
                rotationHandle = 0.0f;
                corner = 0;
                break;
        }

        float corner_offset = meta.getAlignmentManager().getPivot();

        float corner_point = anchorHandle + rotationHandle;

        Point p = null;
        if (corner_point <= corner_offset) {
            // The start point is the orientation handle plus half the offset, and the label handle
            // is the rectangle's height; corners 0 or 3 are used at or below the pivot, and
            // corners 1 or 2 above it.
            p = getCornerPoint(meta, orientationHandle + offsetHandle / 2.0f,
                    2.0f * (corner_offset - corner_point), labelHandle, corner != 0 ? 3 : 0);
        } else {
            p = getCornerPoint(meta, orientationHandle + offsetHandle / 2.0f,
                    2.0f * (corner_point - corner_offset), labelHandle, corner == 0 ? 1 : 2);
        }
        return p;
    }

    private static Point computeGridAnchor(AxisSpec meta, float xCoor, float handlePos, float handleSize, float gridSize, float rotMax, int barIndex, int numBars) {

        int dir = meta.getRotationDegrees() / 45;
        float extra_offset = 0;
        // As in computeAnchor the rotation is folded into octants; octants 3 and 4 take the whole
        // rotMax as the extra offset, and octants 1, 2, 5 and 6 take half of it.
        switch (dir) {
            case 0:
            case 7:
            case 8:
                gridSize /= 2.0f;
                break;
            case 1:
            case 2:
                extra_offset = rotMax / 2.0f;
                break;
            case 3:
            case 4:
                gridSize /= 2.0f;
                extra_offset = rotMax;
                break;
            case 5:
            // Octants 5 and 6 fall through, so after setting the extra offset they also zero the
            // grid size.
            case 6:
                extra_offset = rotMax / 2.0f;
            default:
                gridSize = 0.0f;
                break;
        }

        float corner_offset = meta.getAlignmentManager().getPivot();

        float corner_point = handleSize + gridSize;

        Point p = null;

        // Bars share the alignment height evenly and are measured from the middle bar position;
        // numBars must not be zero, or the float division gives infinity.
        float barWidth = meta.getAlignmentManager().getHeight() / (float) numBars;
        float barMid = (float) numBars / 2.0f;

        ChartSettings2 cc = meta.getRotationHandle();
        // rotMax is read here as a percentage of the height limit.
        float rotHeight = (meta.getHeightLimit()) * rotMax / 100.0f;


        float actualRight = 0;
        if (cc.isSelected()) {
            // When the category handle is selected the bar index is counted from the other end, as
            // numBars - barIndex + 1.
            actualRight = numBars - barIndex + 1;
        } else {
            actualRight = barIndex;
        }

        // Only an unselected handle with the bar at or left of the middle takes this branch; a
        // selected handle always takes the other one. Example: 4 bars and bar 1 give a middle of 2
        // and an offset of ((2 - 1) * barWidth + rotHeight / 2 + rotMax - extra) * 2.
        if (actualRight <= barMid && !cc.isSelected()) {
            float offset = ((barMid - actualRight) * barWidth + rotHeight / 2.0f + rotMax - extra_offset) * 2.0f;
            if (corner_point <= corner_offset) {
                p = getCornerPoint(meta, xCoor + handlePos / 2f,
                        2.0f * (corner_offset - corner_point), offset, 0);
            } else {
                p = getCornerPoint(meta, xCoor + handlePos / 2f,
                        2.0f * (corner_point - corner_offset), offset, 1);
            }
        } else {
            // Bars past the middle subtract the rotation terms and add the extra offset instead,
            // and use corners 3 and 2 rather than 0 and 1.
            float offset = ((actualRight - barMid) * barWidth - rotHeight / 2.0f - rotMax + extra_offset) * 2.0f;
            if (corner_point <= corner_offset) {
                p = getCornerPoint(meta, xCoor + handlePos / 2f,
                        2.0f * (corner_offset - corner_point), offset, 3);
            } else {
                p = getCornerPoint(meta, xCoor + handlePos / 2f,
                        2.0f * (corner_point - corner_offset), offset, 2);
            }
        }
        return p;
    }

    /**
     * Method to return rotated rectangle point
     *
     * @param meta           : AxisSpec object
     * @param startPoint     :  Starting point of rectangle
     * @param rotatedWidth   : width of rectangle
     * @param rotatedHeight  : height of rectangle
     * @param cornerPosition : type of corner
     * @return : Point object
     */
    static Point getCornerPoint(AxisSpec meta, float startPoint, float rotatedWidth,
                                float rotatedHeight, int cornerPosition) {
        // The rectangle is centred horizontally on the alignment box, with the start point as its
        // vertical centre.
        Point p = new Point(meta.getAlignmentManager().getLeft() +
                meta.getAlignmentManager().getWidth() / 2.0f, startPoint);

        // The angle is folded into the range 0 to 45: 30 stays 30, and 60 becomes 90 - 60 = 30.
        int angle = (int) (meta.getRotationDegrees() % 90);
        if (angle >= 45) {
            angle = 90 - angle;
        }
        int dir = (int) meta.getRotationDegrees() / 45;
        float cosine_side = rotatedHeight;
        float sine_side = rotatedWidth;
        // In octants 0, 3, 4, 7 and 8 the width runs along the cosine side and the height along
        // the sine side; the other octants swap them.
        if (dir == 0 || dir == 3 || dir == 4 || dir == 7 || dir == 8) {
            cosine_side = rotatedWidth;
            sine_side = rotatedHeight;
        }
        // rotatedSideY is the horizontal skew from the folded angle, while rotatedSideX takes its
        // angle from the handle size in degrees.
        float rotatedSideY = sine_side * (float) Math.sin((angle * Math.PI) / 180);
        float rotatedSideX = sine_side * (float) Math.sin((meta.getHandleSize() * Math.PI) / 180);


        Point[] point = new Point[4];
        // Every slot needs a Point object before the switch calls setters on it.
        MathUtil3.fill(point);

        // Each octant lays out the four corners in its own order around p; an octant outside 0 to
        // 8 leaves the points as they were filled. Example for octant 0 with p (50,20), cosine
        // side 10, skew 4 and rotatedSideX 2: x values 43, 53, 57, 47 and y values 21, 21, 19, 19.
        switch (dir) {
            case 0:
            case 8:
                point[0].setX(p.getX() - (cosine_side + rotatedSideY) / 2);
                point[1].setX(point[0].getX() + cosine_side);
                point[2].setX(point[1].getX() + rotatedSideY);
                point[3].setX(point[0].getX() + rotatedSideY);
                point[0].setY(p.getY() + rotatedSideX / 2);
                point[1].setY(point[0].getY());
                point[2].setY(point[1].getY() - rotatedSideX);
                point[3].setY(point[2].getY());
                break;

            case 1:
                point[0].setX(p.getX() - (cosine_side + rotatedSideY) / 2);
                point[1].setX(point[0].getX() + rotatedSideY);
                point[2].setX(point[1].getX() + cosine_side);
                point[3].setX(point[0].getX() + cosine_side);
                point[0].setY(p.getY() - rotatedSideX / 2);
                point[1].setY(point[0].getY() + rotatedSideX);
                point[2].setY(point[1].getY());
                point[3].setY(point[0].getY());
                break;

            case 2:
                point[1].setX(p.getX() - (cosine_side + rotatedSideY) / 2);
                point[0].setX(point[1].getX() + rotatedSideY);
                point[2].setX(point[1].getX() + cosine_side);
                point[3].setX(point[0].getX() + cosine_side);
                point[0].setY(p.getY() - rotatedSideX / 2);
                point[1].setY(point[0].getY() + rotatedSideX);
                point[2].setY(point[1].getY());
                point[3].setY(point[0].getY());
                break;

            case 3:
                point[1].setX(p.getX() - (cosine_side + rotatedSideY) / 2);
                point[0].setX(point[1].getX() + cosine_side);
                point[2].setX(point[1].getX() + rotatedSideY);
                point[3].setX(point[2].getX() + cosine_side);
                point[0].setY(p.getY() - rotatedSideX / 2);
                point[1].setY(point[0].getY());
                point[2].setY(point[1].getY() + rotatedSideX);
                point[3].setY(point[2].getY());
                break;

            case 4:

                point[0].setX(p.getX() + (cosine_side + rotatedSideY) / 2);
                point[1].setX(point[0].getX() - cosine_side);
                point[2].setX(point[1].getX() - rotatedSideY);
                point[3].setX(point[2].getX() + cosine_side);
                point[0].setY(p.getY() - rotatedSideX / 2);
                point[1].setY(point[0].getY());
                point[2].setY(point[1].getY() + rotatedSideX);
                point[3].setY(point[2].getY());
                break;

            case 5:
                point[0].setX(p.getX() + (cosine_side + rotatedSideY) / 2);
                point[1].setX(point[0].getX() - rotatedSideY);
                point[2].setX(point[1].getX() - cosine_side);
                point[3].setX(point[0].getX() - cosine_side);
                point[0].setY(p.getY() + rotatedSideX / 2);
                point[1].setY(point[0].getY() - rotatedSideX);
                point[2].setY(point[1].getY());
                point[3].setY(point[0].getY());
                break;

            case 6:
                point[1].setX(p.getX() + (cosine_side + rotatedSideY) / 2);
                point[0].setX(point[1].getX() - rotatedSideY);
                point[2].setX(point[1].getX() - cosine_side);
                point[3].setX(point[0].getX() - cosine_side);
                point[0].setY(p.getY() + rotatedSideX / 2);
                point[1].setY(point[0].getY() - rotatedSideX);
                point[2].setY(point[1].getY());
                point[3].setY(point[0].getY());
                break;

            case 7:
                point[1].setX(p.getX() + (cosine_side + rotatedSideY) / 2);
                point[0].setX(point[1].getX() - cosine_side);
                point[2].setX(point[1].getX() - rotatedSideY);
                point[3].setX(point[2].getX() - cosine_side);
                point[0].setY(p.getY() + rotatedSideX / 2);
                point[1].setY(point[0].getY());
                point[2].setY(point[1].getY() - rotatedSideX);
                point[3].setY(point[2].getY());
                break;
        }
        // cornerPosition must be 0 to 3, or the array index throws.
        return point[cornerPosition];
    }

    private static ArrayList buildBarEntries(Canvas canvas, ChartModel chart, Bounds rc) {
        AxisSpec meta = chart.getAxisSpec();
        // Group 1 reads the primary category and value handles and categories; any other group
        // reads the secondary ones.
        int type = chart.getAxisGroup();
        int numBlocks = meta.getChildList().getCount();
        AxisModel node = meta.getChildList();
        // Overlap and gap width are percentages turned into fractions, so 50 becomes 0.5.
        float barToStrokeRatio = (float) chart.getOverlap() / 100f;
        float barOffsetFromStart = (float) chart.getGapWidth() / 100f;
        ArrayList categories;
        ArrayList axisInfo = new ArrayList();
        ChartSettings2 cc;
        ChartSettings2 axisValues;
        if (type == 1) {
            cc = meta.getHandleTop();
            axisValues = meta.getLeftEdgeHandle();
            // get the number of blocks in chart
            numBlocks = node.countSeries(1, 15);
            categories = meta.getChildList().getPrimaryCategories();
        } else {
            cc = meta.getSecondaryHandle();
            axisValues = meta.getRightHandleRef();
            numBlocks = node.countSeries(2, 15);
            categories = meta.getChildList().getSecondaryCategories();
        }
        ArrayList categoryLabels = ListOps.normalize(categories, chart.getAxisSpec().isDirty());
        // find Y coord of the zero line of the value axis
        float initialCoord;
        // The zero line sits at maximum / (maximum - tick value) of the plot height, measured from
        // the top, or from the bottom when the value axis is selected. Example: maximum 100, tick
        // -50, top 0, height 300 give 200.
        if (!axisValues.isSelected()) {
            initialCoord = rc.getTop() + (float) axisValues.getMaximum() / (float) (axisValues.getMaximum() - axisValues.getTickValue()) * rc.getHeight();
        } else {
            initialCoord = rc.getBottom() - (float) axisValues.getMaximum() / (float) (axisValues.getMaximum() - axisValues.getTickValue()) * rc.getHeight();
        }
        axisValues.getTickValue();
        axisValues.getMaximum();
        int dataLen = categoryLabels.size();
        int order = cc.getOrder();
        int rot = (int) cc.getTickValue();
        int max = (int) cc.getMaximum();
        // determine the axis width
        int width = 0;
        // The axis spans the number of periods between order and maximum; an active handle or a
        // selected spec adds one period, and otherwise a span of 0 is raised to 1 so the slot
        // width below stays finite.
        if (cc.isActive() || meta.isSelected()) {
            width = AxisLabelLayout.dateDifference(order, max, rot, chart.getAxisSpec().isDirty()) + 1;
        } else {
            width = AxisLabelLayout.dateDifference(order, max, rot, chart.getAxisSpec().isDirty());
            if (width == 0) {
                width = 1;
            }
        }
        // width of one category slot
        double rotInc = (double) rc.getWidth() / width;
        ArrayList legendRects = new ArrayList();
        for (int i = 0; i < dataLen; ++i) {
            // The point for category i is looked up by index and may be null; then only the join
            // step runs for that category.
            DataPoint cg = chart.getPoints().getAt(i);
            // barWidth - Chart block width
            float barWidth = (float) (rotInc / ((numBlocks) - ((numBlocks - 1) * barToStrokeRatio)
                    + barOffsetFromStart));
            // The overlapped part is subtracted from barWidth to get the step between neighbouring
            // series.
            float labelwidth = barWidth * barToStrokeRatio;
            float blockSpace = barWidth * barOffsetFromStart;
            // xCoord - starting x coordinate of block over axis
            float xCoord = (float) ((AxisLabelLayout.dateDifference(order,
                            AxisLabelLayout.startOfPeriod(order, NumberParser2.parse(BuilderStrings.valueOf(categoryLabels.get(i))),
                                    chart.getAxisSpec().isDirty()),
                            rot,
                            chart.getAxisSpec().isDirty()) * rotInc)); // Increment of xCoord for block
            // Without the extra period added above, bars are moved back half a slot so they sit
            // centred on the category.
            if (!cc.isActive() && !meta.isSelected()) {
                xCoord -= (float) (rotInc / 2);
            }
            // A selected category handle mirrors x from the right edge and subtracts barWidth so
            // the bar still extends rightwards; the one-pixel terms keep bars off the edges.
            if (cc.isSelected()) {
                xCoord = rc.getLeft() + rc.getWidth() - xCoord - blockSpace / 2 - barWidth - 1;
            } else {
                xCoord = rc.getLeft() + xCoord + blockSpace / 2 + 1;
            }
            // The series' position within its group sets both its x step and which earlier series
            // it stacks on.
            List dupSeries = node.getSeriesOfGroup(type, new int[]{15});
            int index = node.indexOfSeries(chart,
                    type, new int[]{15});
            if (index == -1) {
                // The index does not depend on the category, so -1 ends the whole loop, and
                // nothing is added after that.
                break;
            }
            int variantId = chart.getVariant();
            if (cc.isSelected()) {
                xCoord = xCoord - (index * (barWidth - labelwidth));
            } else {
                xCoord = xCoord + (index * (barWidth - labelwidth));
            }
            ArrayList stackLabels = new ArrayList();
            double y = 0;
            // Positive values stack only on earlier positive values in the same category, and
            // negative ones only on earlier values at or below zero. Example: earlier values 5, -3
            // and 2 give a stacked end of 4 + 5 + 2 = 11 for 4, and -1 - 3 = -4 for -1.
            if (cg != null) {
                double blockValue = cg.getValue();
                if (blockValue >= 0) {
                    // If series values are positive
                    y = blockValue;
                    for (int x = 0; x < index; x++) {
                        ChartModel te = (ChartModel) dupSeries.get(x);
                        DataPoint cg_te = te.getPoints().getAt(i);
                        if (cg_te != null) {
                            double y_te = cg_te.getValue();
                            if (y_te > 0d) {
                                y += y_te;
                            }
                        }
                    }
                } else {
                    // If series values are negative
                    y = blockValue;
                    for (int x = 0; x < index; x++) {
                        ChartModel te = (ChartModel) dupSeries.get(x);
                        DataPoint cg_te = te.getPoints().getAt(i);
                        if (cg_te != null) {
                            double y_te = cg_te.getValue();
                            if (y_te <= 0d) {
                                y += y_te;
                            }
                        }
                    }
                }
                float y2coord = 0;
                float y1coord = 0;
                boolean singlePoint = false;
                // Block height
                float barHeight = (float) (Math.abs(blockValue) / (axisValues.getMaximum()
                        - axisValues.getTickValue()) * rc.getHeight());
                // A zero-height bar is marked so that it is later recorded but not drawn.
                if (barHeight == 0.0f) {
                    singlePoint = true;
                }
                // find the y2 Coord
                y2coord = (float) (Math.abs(y) / (axisValues.getMaximum()
                        - axisValues.getTickValue()) * rc.getHeight());

                DataLabels dlabel = chart.getDataLabels();
                float xtraCoord = 0;
                float ycalCoord = 0;
                // Labels are anchored for every display mode except 2.
                if (dlabel != null && dlabel.getDisplayMode() != 2) {
                    Point apex = new Point(xCoord + barWidth / 2,
                            initialCoord);

                    /* code to calculate xtraCoord */
                    if (dlabel != null) {
                        double left = 0;
                        double right = 0;
                        // Offset type 0 reads per-category top and bottom offsets and uses 0 where
                        // a list is too short; type 1 uses one fixed offset for both; type 2 takes
                        // that offset as a percentage of the bar's value.
                        switch (dlabel.getOffsetType()) {
                            case 0:
                                if (dlabel.getTopOffsets().size() > i) {
                                    left = dlabel.toValue(dlabel.getTopOffsets().
                                            get(i));
                                }
                                if (dlabel.getBottomOffsets().size() > i) {
                                    right = dlabel.toValue(dlabel.getBottomOffsets().
                                            get(i));
                                }
                                break;
                            case 1:
                                left = dlabel.getOffset();
                                right = left;
                                break;
                            case 2:
                                left = dlabel.getOffset() * blockValue / 100;
                                right = left;
                                break;
                        }
                        // The offsets are converted to pixels with the same scale as the bars.
                        float leftRatio = (float) left / (float) (axisValues.getMaximum() -
                                axisValues.getTickValue());
                        float y1lCoord = rc.getHeight() * leftRatio;

                        float y1rCoord = (float) right / (float) (axisValues.getMaximum() -
                                axisValues.getTickValue()) * rc.getHeight();
                        // label height
                        float top = y1lCoord;
                        float bottom = y1rCoord;

                        // The apex moves from the zero line to the stacked end of the bar, upwards
                        // for positive values unless the value axis is selected. ycalCoord is
                        // still 0 at this point, and is set to the top offset only afterwards.
                        if (!axisValues.isSelected()) {
                            if (blockValue <= 0) {
                                apex.setY(apex.getY() + ycalCoord +
                                        y2coord);
                            } else {
                                apex.setY(apex.getY() + ycalCoord -
                                        y2coord);
                            }
                        } else {
                            if (blockValue <= 0) {
                                apex.setY(apex.getY() + ycalCoord -
                                        y2coord);
                            } else {
                                apex.setY(apex.getY() + ycalCoord +
                                        y2coord);
                            }
                        }
                        ycalCoord = top;
                        xtraCoord = bottom;
                    }
                    dlabel.setAnchor(apex, ycalCoord, xtraCoord);
                }

                if (!axisValues.isSelected()) {
                    if (blockValue < 0) {
                        y1coord = initialCoord + y2coord - barHeight;
                    } else {
                        y1coord = initialCoord - y2coord;
                    }
                } else {
                    if (blockValue < 0) {
                        y1coord = initialCoord - y2coord;
                    } else {
                        y1coord = initialCoord + y2coord - barHeight;
                    }
                }

                // A bordered bar loses one pixel here, so after the +1 below it is exactly
                // barHeight tall; other bars end up one pixel taller.
                if (cg.getFormat().hasBorder()) {
                    barHeight -= 1;
                }
                // Rectangle for the chart block
                Rect barRect = new Rect(xCoord, y1coord, barWidth,
                        barHeight + 1);

                // The unclipped copy is kept so that the above-zero test uses the bar's true
                // centre.
                Rect labelRect = new Rect(barRect.getX(), barRect.getY(),
                        barRect.getWidth(), barRect.getHeight());

                // Checking and adjusting the values if they fall outside the entire
                // graph area for top, bottom, right , left
                if (barRect.getY() < rc.getTop()) {
                    barRect.setHeight(barRect.getHeight() - (rc.getTop() - barRect.getY()));
                    barRect.setY(rc.getTop());
                }

                // bottom of the bar below the bottom of the data area
                if (barRect.getBottom() > rc.getBottom() + 1) {
                    barRect.setHeight(barRect.getHeight() - (barRect.getBottom() - rc.getBottom()));
                }

                // Bars that lie wholly outside the plot horizontally are neither drawn nor
                // recorded.
                if (barRect.getRight() >= rc.getLeft() && barRect.getLeft() <= rc.getRight()) {
                    if (barRect.getX() < rc.getLeft()) {
                        barRect.setWidth((barRect.getWidth() - (rc.getLeft() - barRect.getX())));
                        barRect.setX(rc.getLeft());
                    } else if (barRect.getRight() > rc.getRight()) {
                        barRect.setWidth((barRect.getWidth() - (barRect.getRight() - rc.getRight())));
                    }
                    // Dropping the Bar with width < 1/3.
                    if (barRect.getWidth() + 1 >= (barWidth - 1) / 3) {
                        if (!singlePoint) {
                            int legendIndex = chart.getLegendIndex();
                            Color clr = (meta.getPalette(legendIndex))
                                    .getColor(variantId);
                            drawBlock(canvas, cg, barRect, clr, initialCoord,
                                    axisValues);
                        }
                        // whether the bar's center lies above the zero line
                        boolean top = false;
                        // A bar counts as on top when its unclipped centre is above the zero line;
                        // a zero value counts as on top unless the value axis is selected.
                        float center_y = labelRect.getY() + labelRect.getHeight() / 2.0f;

                        if (center_y < initialCoord) {
                            top = true;
                        } else if (blockValue == 0 && !axisValues.isSelected()) {
                            top = true;
                        }

                        // Each entry holds the variant id, the category index, the clipped
                        // rectangle, the category handle and the on-top flag; hidden points are
                        // left out.
                        Object[] rectAttrib = {variantId, i, barRect, cc, top};
                        if (!cg.isHidden()) {
                            ListUtil.add(axisInfo, (Object) rectAttrib);
                        }
                        if (chart.hasStackLabels()) {
                            // Stack labels are stored as pairs: a rectangle followed by its on-top
                            // flag.
                            ListUtil.add(stackLabels, barRect);
                            ListUtil.add(stackLabels, Boolean.valueOf(top));
                        }
                    }
                }
            }
            // join the stacked labels of this category
            ArrayList[] args = {legendRects};
            drawJoinLine(canvas, chart, args, stackLabels);
            legendRects = args[0];
        }
        // The result holds one Object[] for each recorded bar, in category order.
        return axisInfo;
    }
}
