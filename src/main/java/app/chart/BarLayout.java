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
import app.image.codec.Brush;
import app.chart.common.util.geom.path.PathBuilder;
import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.ClipPainter;
import c.b.a.ac.util.PathUtil;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.util.collect.Maps;
import app.chart.util.collect.PointCursor;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.CollectionUtils;
import java.util.ArrayList;
import java.util.HashMap;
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
        Axis axis = point.getChart().getLeftEdgeHandle();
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

    private static Point computeAnchor(AutoFitTextItem meta, float anchorHandle, float rotationHandle, float labelHandle, float orientationHandle) {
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
        float handle = meta.getAlignmentManager().getCenterX();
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

    static Point computeLabelAnchor(AutoFitTextItem meta, float anchorHandle, float rotationHandle, float labelHandle, float orientationHandle, float offsetHandle) {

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

        float corner_offset = meta.getAlignmentManager().getCenterX();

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

    private static Point computeGridAnchor(AutoFitTextItem meta, float xCoor, float handlePos, float handleSize, float gridSize, float rotMax, int barIndex, int numBars) {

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

        float corner_offset = meta.getAlignmentManager().getCenterX();

        float corner_point = handleSize + gridSize;

        Point p = null;

        // Bars share the alignment height evenly and are measured from the middle bar position;
        // numBars must not be zero, or the float division gives infinity.
        float barWidth = meta.getAlignmentManager().getHeight() / (float) numBars;
        float barMid = (float) numBars / 2.0f;

        Axis cc = meta.getRotationHandle();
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

    /** The name the bar renderer calls getCornerPoint by. */
    static Point project(AutoFitTextItem meta, float startPoint, float rotatedWidth,
                         float rotatedHeight, int cornerPosition) {
        return getCornerPoint(meta, startPoint, rotatedWidth, rotatedHeight, cornerPosition);
    }

    /**
     * Method to return rotated rectangle point
     *
     * @param meta           : AutoFitTextItem object
     * @param startPoint     :  Starting point of rectangle
     * @param rotatedWidth   : width of rectangle
     * @param rotatedHeight  : height of rectangle
     * @param cornerPosition : type of corner
     * @return : Point object
     */
    static Point getCornerPoint(AutoFitTextItem meta, float startPoint, float rotatedWidth,
                                float rotatedHeight, int cornerPosition) {
        // The rectangle is centred horizontally on the alignment box, with the start point as its
        // vertical centre.
        Point p = new Point(meta.getAlignmentManager().getLeft() +
                meta.getAlignmentManager().getWidth() / 2.0f, startPoint);

        // The angle is folded into the range 0 to 45: 30 stays 30, and 60 becomes 90 - 60 = 30.
        int angle = (meta.getRotationDegrees() % 90);
        if (angle >= 45) {
            angle = 90 - angle;
        }
        int dir = meta.getRotationDegrees() / 45;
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

    private static ArrayList buildBarEntries(Canvas canvas, PlotSeries chart, Bounds rc) {
        AutoFitTextItem meta = chart.getAxisSpec();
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
        Axis cc;
        Axis axisValues;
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
                            AxisLabelLayout.startOfPeriod(order, NumberParser2.parse(BuilderStrings.toText(categoryLabels.get(i))),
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
                        PlotSeries te = (PlotSeries) dupSeries.get(x);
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
                        PlotSeries te = (PlotSeries) dupSeries.get(x);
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

                LabelConfig dlabel = chart.getDataLabels();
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
                if (cg.getDataBorder().isVisible()) {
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
                            Color clr = (meta.getColorScheme(legendIndex))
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
    // Works out where bars, overlay bars and series bars go on a canvas.

    /**
     * Returns Object[]{cell index, category index, point, category axis} for each non-empty point
     * of this cell that passes isWithinRange. Along the way it passes segments, range rectangles,
     * connectors and markers to the canvas. Other selected cells are only read so their values can
     * be stacked under this one.
     */
    private static ArrayList layoutBars(Canvas canvas, PlotSeries cell, Bounds bounds, float baseline) {
        ArrayList records = new ArrayList<>();
        AutoFitTextItem axisSpec = cell.getAxisSpec();
        // The same filter array goes to both selectCells and indexOf, so a cell's indexOf result
        // equals the number of cells before it in the selected list; the stacking loops rely on
        // that.
        int[] filter = {38, 41};
        int type = cell.getType();
        AxisModel childList = axisSpec.getChildList();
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
        ArrayList categories = AngleUtil.reorder(arrayList, cell.getAxisSpec().isDirty());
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
        ChartLineFormat connectorStyle = cell.getConnectorStyle();
        ChartLineFormat highlightStyle = cell.getHighlightStyle();
        ElementLayout2 negativeStyle = cell.getNegativeStyle();
        ElementLayout2 normalStyle = cell.getNormalStyle();
        int size = categories.size();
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
        ArrayList pointLists = new ArrayList<>();
        ArrayList markerPoints = new ArrayList<>();
        List selectCells = childList.selectCells(type, filter);
        // periodWidth keeps the pixel distance computed for the last point and is later used as the basis
        // for range bar width. If no point was computed it stays 0, so range rectangles get zero
        // width.
        float periodWidth = 0.0f;
        for (int i = 0; i < selectCells.size(); i++) {
            PlotSeries series = (PlotSeries) selectCells.get(i);
            // While redrawing, only the cell itself is processed. Otherwise other cells are
            // included only when this cell shows a range or is stacked, since only then are their
            // values needed.
            if ((!axisSpec.isRedrawing() || series.equals(cell))
                    && (cell.showsRange() || cell.isStacked() || series.equals(cell))) {
                int indexOf = childList.indexOf(series, type, filter);
                int index = series.getIndex();
                // Per included cell, points holds one point or null per category and
                // categoryIndices the matching category indices. Both are handed to drawConnectors for
                // this cell.
                ArrayList points = new ArrayList<>();
                ArrayList categoryIndices = new ArrayList<>();
                for (int category = 0; category < size; category++) {
                    DataPoint dataPoint = series.getCellGroup().getCell(category);
                    if (dataPoint != null) {
                        // The category label is turned into text, parsed as an int and snapped to
                        // the start of its period before being measured from minIndex.
                        int startOfPeriod = IndexUtil.startOfPeriod(order,
                                NumberParser2.parseInt(BuilderStrings.toText(categories.get(category))), cell.getAxisSpec().isDirty());
                        float slotOffset = (float) (IndexUtil.dateDifference(order, startOfPeriod, minIndex, cell.getAxisSpec().isDirty()) * width);
                        // The distance from the period start to its shifted date, times the slot
                        // width, becomes the range bar width basis used after the loop.
                        periodWidth = (float) (IndexUtil.dateDifference(order,
                                IndexUtil.shiftDate(categoryAxis.getOrder(), categoryAxis.getSequence(), (int) categoryAxis.getMajorUnit(),
                                        startOfPeriod, cell.getAxisSpec().isDirty()),
                                startOfPeriod, cell.getAxisSpec().isDirty()) * width);
                        // This centres the point in its slot, matching the extra slot added in the
                        // active or selected case.
                        if (categoryAxis.isActive() || axisSpec.isSelected()) {
                            slotOffset += (float) (width / 2.0);
                        }
                        // On a selected category axis, x is measured back from the right edge,
                        // which mirrors the chart.
                        float x = categoryAxis.isSelected() ? bounds.getLeft() + bounds.getWidth() - slotOffset : bounds.getLeft() + slotOffset;
                        double value = dataPoint.getValue();
                        double stackedValue = value;
                        // Add the values of the cells stacked below this one
                        if (value >= 0.0) {
                            for (int j = 0; j < indexOf; j++) {
                                DataPoint belowPoint = ((PlotSeries) selectCells.get(j)).getCellGroup().getCell(category);
                                if (belowPoint != null) {
                                    stackedValue += belowPoint.getValue();
                                }
                            }
                        } else {
                            for (int j = 0; j < indexOf; j++) {
                                DataPoint belowPoint = ((PlotSeries) selectCells.get(j)).getCellGroup().getCell(category);
                                if (belowPoint != null) {
                                    stackedValue += belowPoint.getValue();
                                }
                            }
                        }
                        // The bar length is the share of the value span. A stacked value of 30
                        // with maximum 100 and tick -50 gives 0.2, so 60 px on a 300 px plot.
                        double share = Math.abs(stackedValue) / (axis.getMaximum() - axis.getTickValue());
                        float barLength = (float) (bounds.getHeight() * share);
                        float base = top;
                        LabelConfig labelConfig = cell.getLabelConfig();
                        // Mode 2 suppresses the label. Otherwise the label anchor starts at the
                        // bar's x on the zero line.
                        if (labelConfig != null && labelConfig.getMode() != 2) {
                            Point labelAnchor = new Point(x, base);
                            float xOffset;
                            float yOffset;
                            if (labelConfig != null && !dataPoint.isEmpty()) {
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
                                    if (labelConfig.getXValues().size() > category) {
                                        xAmount = labelConfig.toNumber(labelConfig.getXValues().get(category));
                                    } else {
                                        xAmount = 0.0;
                                    }
                                    yAmount = labelConfig.getYValues().size() > category
                                            ? labelConfig.toNumber(labelConfig.getYValues().get(category)) : 0.0;
                                }
                                // Offsets are converted to pixels with the same scale as the bar
                                // length, so they move with the axis span.
                                xOffset = (float) xAmount / (float) (axis.getMaximum() - axis.getTickValue()) * bounds.getHeight();
                                yOffset = (float) yAmount / (float) (axis.getMaximum() - axis.getTickValue()) * bounds.getHeight();
                                // On an unselected axis a non-negative stack moves the anchor up
                                // by the bar length and a negative one moves it down; a selected
                                // axis reverses this.
                                labelAnchor.setY((!axis.isSelected() ? !(stackedValue < 0.0) : stackedValue < 0.0)
                                        ? labelAnchor.getY() - barLength : labelAnchor.getY() + barLength);
                            } else {
                                yOffset = 0.0f;
                                xOffset = 0.0f;
                            }
                            // Only the cell being laid out places a label; other selected cells
                            // just feed the stacking sums.
                            if (series.equals(cell) && !dataPoint.isEmpty()) {
                                labelConfig.placeAt(labelAnchor, xOffset, yOffset);
                            }
                        }
                        // The bar end uses the same direction rule as the label anchor.
                        float barY = (!axis.isSelected() ? !(stackedValue < 0.0) : stackedValue < 0.0) ? base - barLength : base + barLength;
                        Point point = new Point(x, barY);
                        ScaleCalc.record(point, points, categoryIndices, category, categoryAxis.isSelected());
                        if (series.equals(cell)) {
                            // When connectors are on, a vertical segment runs from the bar end
                            // down to the caller's baseline.
                            if (hasConnectors) {
                                LineDrawer.drawSegment(canvas, x, barY, x, baseline, connectorStyle);
                            }
                            // markerPoints gets exactly one entry per category for this cell, with
                            // null for empty cells, so drawMarkers sees the points aligned to
                            // categories.
                            if (!dataPoint.isEmpty()) {
                                ListUtil.add(markerPoints, point);
                            } else {
                                ListUtil.add(markerPoints, (Object) null);
                            }
                            // Only non-empty points within the axis tick-to-maximum range produce
                            // a result record.
                            if (!dataPoint.isEmpty() && isWithinRange(dataPoint, maximum, tickValue)) {
                                ListUtil.add(records,
                                        (Object) new Object[]{Integer.valueOf(index), Integer.valueOf(category), point, categoryAxis});
                            }
                        }
                    } else {
                        // For a missing cell a null placeholder is put at the front when the
                        // category axis is selected and at the end otherwise, following the flag
                        // passed to ScaleCalc.record.
                        if (categoryAxis.isSelected()) {
                            points.add(0, null);
                            categoryIndices.add(0, Integer.valueOf(category));
                        } else {
                            ListUtil.add(points, (Object) null);
                            ListUtil.add(categoryIndices, Integer.valueOf(category));
                        }
                        if (series.equals(cell)) {
                            ListUtil.add(markerPoints, (Object) null);
                        }
                    }
                }
                if (series.equals(cell)) {
                    // The brush is created just for drawConnectors and released right after it.
                    Brush brush = LineDrawer.createBrush(series.getBrush());
                    drawConnectors(canvas, series, points, categoryIndices, brush, bounds);
                    brush.release();
                }
                // Point lists are gathered in selected-cell order for the per-category pass below.
                ListUtil.add(pointLists, (Object) points);
            }
        }
        // For each category, this pass takes the largest y (maxY) and smallest y (minY) among the
        // counted points, the y of the first list (firstY) and the y of the list at position count −
        // 1 (lastY).
        for (int category = 0; category < size; category++) {
            boolean hasMinY = false;
            float pointX = 0.0f;
            float maxY = 0.0f;
            float minY = 0.0f;
            boolean hasMaxY = false;
            boolean hasFirstY = false;
            boolean hasLastY = false;
            float firstY = 0.0f;
            float lastY = 0.0f;
            for (int i = 0; i < pointLists.size(); i++) {
                ArrayList points = (ArrayList) pointLists.get(i);
                DataPoint dataPoint = ((PlotSeries) selectCells.get(i)).getCellGroup().getCell(category);
                // A point counts when its cell is missing, or is neither visible nor filtered, and
                // the list actually holds a non-null point for this category.
                if ((dataPoint == null || !dataPoint.isVisible() && !dataPoint.isFiltered()) && points.size() > category
                        && points.get(category) != null) {
                    Point point = (Point) points.get(category);
                    pointX = point.getX();
                    // Track the highest and lowest points at this category
                    if (!hasMaxY) {
                        // The first point seeds maxY, the second orders the pair into maxY and minY,
                        // and later points only widen that span; hasMaxY and hasMinY record how many points
                        // were seen.
                        maxY = point.getY();
                        hasMaxY = true;
                    } else if (!hasMinY) {
                        if (maxY < point.getY()) {
                            float y = point.getY();
                            minY = maxY;
                            maxY = y;
                        } else {
                            minY = point.getY();
                        }
                        hasMinY = true;
                    } else {
                        if (maxY < point.getY()) {
                            maxY = point.getY();
                        }
                        if (minY > point.getY()) {
                            minY = point.getY();
                        }
                    }
                    // Both endpoints must be found for a range rectangle; lastY comes only from the
                    // list at the child-list count minus one.
                    if (i == 0) {
                        firstY = point.getY();
                        hasFirstY = true;
                    } else if (i == count - 1) {
                        lastY = point.getY();
                        hasLastY = true;
                    }
                }
            }
            // A stacked cell with at least two points gets a highlight segment between the extreme
            // y values. It is drawn only if clampToBounds returns true, and x is passed in both x
            // slots.
            if (cell.isStacked() && hasMaxY && hasMinY) {
                float[] xHolder = {pointX};
                float[] maxYHolder = {maxY};
                float[] minYHolder = {minY};
                boolean clamped = clampToBounds(axis.getLeftPad(), bounds, xHolder, maxYHolder, xHolder, minYHolder);
                float high = maxYHolder[0];
                pointX = xHolder[0];
                float low = minYHolder[0];
                if (clamped) {
                    LineDrawer.drawSegment(canvas, pointX, high, pointX, low, highlightStyle);
                }
            }
            if (cell.showsRange() && hasFirstY && hasLastY) {
                // Range bars are narrowed by the gap. With periodWidth = 100 and a gap width of 1.5, the
                // bar is 100/2.5 = 40 px.
                int barWidth = (int) (periodWidth / (gapWidth + 1.0f));
                Rect rect = new Rect();
                // When the first list's point is at or above the last (smaller or equal y), the
                // rectangle uses the normal style; otherwise it uses the negative style. Either
                // way it is centred on the last counted x.
                if (firstY <= lastY) {
                    rect.setWidth(barWidth);
                    rect.setHeight(lastY - firstY);
                    rect.setX(pointX - rect.getWidth() / 2.0f);
                    rect.setY(firstY);
                    paintFramedRect(canvas, normalStyle, rect);
                } else {
                    rect.setWidth(barWidth);
                    rect.setHeight(firstY - lastY);
                    rect.setX(pointX - rect.getWidth() / 2.0f);
                    rect.setY(lastY);
                    paintFramedRect(canvas, negativeStyle, rect);
                }
            }
        }
        // Markers are passed after all range rectangles, using this cell's category-aligned
        // points.
        drawMarkers(canvas, cell, markerPoints, bounds);
        return records;
    }

    /**
     * Places one bar per category from the parsed category keys. The slot is shared by
     * categoryCount bars with overlap, and each bar is clipped and passed to drawBlock. Returns
     * Object[]{cell index, category index, unclipped rect, category axis, below flag}.
     */
    private static ArrayList layoutOverlayBars(Canvas canvas, PlotSeries cell, Bounds bounds, float baseline, double zeroValue) {
        AutoFitTextItem axisSpec = cell.getAxisSpec();
        axisSpec.getChildList().getCount();
        AxisModel childList = axisSpec.getChildList();
        int type = cell.getType();
        PlotSeries firstSeries = axisSpec.getChildList().getFirstSeries(type, 14);
        float gapWidth;
        float overlap;
        // Without a cell of this type, the gap defaults to 1.5 bar widths and overlap to 0.
        if (firstSeries != null) {
            overlap = firstSeries.getOverlap() / 100.0f;
            gapWidth = firstSeries.getGapWidth() / 100.0f;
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
        ArrayList categories = AngleUtil.reorder(arrayList, cell.getAxisSpec().isDirty());
        // On an auto-scale axis, the maximum, tick value and zero value are mapped through log10;
        // otherwise they are used as they are.
        double scaledMax = axis.isAutoScale() ? MathUtil3.log10(axis.getMaximum()) : axis.getMaximum();
        double scaledMin = axis.isAutoScale() ? MathUtil3.log10(axis.getTickValue()) : axis.getTickValue();
        double scaledZero = axis.isAutoScale() ? MathUtil3.log10(zeroValue) : zeroValue;
        ArrayList records = new ArrayList<>();
        int size = categories.size();
        int order = handleTop.getOrder();
        int minIndex = (int) handleTop.getTickValue();
        int maxIndex = (int) handleTop.getMaximum();
        int slots;
        // The slot count follows the same edge-or-centre rule as layoutBars, with 0 raised to 1.
        if (!handleTop.isActive() && !axisSpec.isSelected()) {
            slots = IndexUtil.dateDifference(order, maxIndex, minIndex, cell.getAxisSpec().isDirty());
            if (slots == 0) {
                slots = 1;
            }
        } else {
            slots = IndexUtil.dateDifference(order, maxIndex, minIndex, cell.getAxisSpec().isDirty()) + 1;
        }
        double slotWidth = (double) bounds.getWidth() / slots;
        for (int category = 0; category < size; category++) {
            DataPoint dataPoint = cell.getCellGroup().getCell(category);
            // Bar width is slot / (n − (n − 1)·overlap + gap). With a 100 px slot, 3 bars, no
            // overlap and a gap of 1.5, that is 100/4.5 ≈ 22.2 px; overlapWidth is the overlapped part and
            // gapSize ≈ 33.3 px is the gap.
            float barWidth = (float) (slotWidth / (categoryCount - (categoryCount - 1) * overlap + gapWidth));
            float overlapWidth = barWidth * overlap;
            float gapSize = barWidth * gapWidth;
            float slotOffset = (float) (IndexUtil.dateDifference(order,
                    IndexUtil.startOfPeriod(order, NumberParser2.parseInt(BuilderStrings.toText(categories.get(category))),
                            cell.getAxisSpec().isDirty()),
                    minIndex, cell.getAxisSpec().isDirty()) * slotWidth);
            // In edge mode the group is pulled back by half a slot.
            if (!handleTop.isActive() && !axisSpec.isSelected()) {
                slotOffset -= (float) (slotWidth / 2.0);
            }
            float left;
            // The bar group starts half a gap plus 1 px into its slot. When mirrored, the bar
            // width is also subtracted so the bar still ends inside the slot.
            if (handleTop.isSelected()) {
                left = bounds.getLeft() + bounds.getWidth() - slotOffset - gapSize / 2.0f - barWidth - 1.0f;
            } else {
                left = bounds.getLeft() + slotOffset + gapSize / 2.0f + 1.0f;
            }
            // A cell not found among the cells matching filter 14 gets -1 and the method returns
            // the records gathered so far.
            int indexOf = childList.indexOf(cell, type, new int[]{14});
            if (indexOf == -1) {
                return records;
            }
            int index = cell.getIndex();
            boolean selected = handleTop.isSelected();
            // Each earlier bar shifts this one by its width minus the overlap; position 2 with
            // 22.2 px bars and no overlap gives 44.4 px.
            float offset = indexOf * (barWidth - overlapWidth);
            float barX;
            if (selected) {
                barX = left - offset;
            } else {
                barX = left + offset;
            }
            if (dataPoint != null && !dataPoint.isEmpty()) {
                double value = dataPoint.getValue();
                double range = scaledMax - scaledMin;
                // Height is the plot height times (zero − value)/span, so it is negative for
                // values above zero. Zero 0, value 25, span 100 and height 300 give −75. A zero
                // height is still recorded but not drawn.
                float height = (float) (bounds.getHeight() * ((scaledZero - value) / range));
                boolean zeroHeight = height == 0.0f;
                LabelConfig labelConfig = cell.getLabelConfig();
                // The label anchor is the bar's top-centre x on the baseline, moved by the signed
                // height and offset by the same kind rules as layoutBars.
                if (labelConfig != null && labelConfig.getMode() != 2) {
                    Point labelAnchor = new Point(barX + barWidth / 2.0f, baseline);
                    float xOffset;
                    float yOffset;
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
                            xAmount = labelConfig.getXValues().size() > category ? labelConfig.toNumber(labelConfig.getXValues().get(category)) : 0.0;
                            yAmount = labelConfig.getYValues().size() > category ? labelConfig.toNumber(labelConfig.getYValues().get(category)) : 0.0;
                        }
                        float span = (float) range;
                        float share = (float) xAmount / span;
                        xOffset = bounds.getHeight() * share;
                        yOffset = (float) yAmount / span * bounds.getHeight();
                        labelAnchor.setY(!axis.isSelected() ? labelAnchor.getY() + height : labelAnchor.getY() - height);
                    } else {
                        yOffset = 0.0f;
                        xOffset = 0.0f;
                    }
                    labelConfig.placeAt(labelAnchor, xOffset, yOffset);
                }
                float top;
                // This makes the height positive and picks the top y. For −75 on an unselected
                // axis, the top is baseline − 75 with height 75; positive heights hang down from
                // the baseline. A selected axis swaps the two cases.
                if (!axis.isSelected()) {
                    if (height < 0.0f) {
                        height = -height;
                        top = baseline - height;
                    } else {
                        top = baseline;
                    }
                } else if (!(height < 0.0f)) {
                    top = baseline - height;
                } else {
                    height = -height;
                    top = baseline;
                }
                // One extra pixel of height is added. unclipped keeps an unclipped copy for the result
                // while rect is clipped.
                Rect rect = new Rect(barX, top, barWidth, height + 1.0f);
                Rect unclipped = new Rect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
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
                    if (rect.getWidth() + 1.0f >= (barWidth - 1.0f) / 3.0f) {
                        if (!zeroHeight) {
                            drawBlock(canvas, dataPoint, rect, axisSpec.getColorScheme(cell.getStyleKey()).getColor(index), baseline, axis);
                        }
                        Object[] record = new Object[5];
                        // The below flag is true when the unclipped top lies above the baseline,
                        // or when the value is exactly zero on an unselected axis.
                        boolean below = unclipped.getY() < baseline || value == 0.0 && !axis.isSelected();
                        record[0] = index;
                        record[1] = category;
                        record[2] = unclipped;
                        record[3] = handleTop;
                        record[4] = below;
                        ListUtil.add(records, (Object) record);
                    }
                }
            }
        }
        return records;
    }

    /**
     * Entry point. It returns the records from layoutOverlayBars when the category axis limit is
     * 2. Otherwise it places one bar per cell-group entry at its category position, using the caller's
     * maxIndex as the category extent unless the axis is locked, and returns the same five-element
     * records.
     */
    static ArrayList layoutSeries(Canvas canvas, PlotSeries cell, Bounds bounds, float baseline, double zeroValue, int maxIndex) {
        ArrayList records = new ArrayList<>();
        AutoFitTextItem axisSpec = cell.getAxisSpec();
        AxisModel childList = axisSpec.getChildList();
        int type = cell.getType();
        Axis axis;
        int categoryCount;
        Axis categoryAxis;
        if (type == 1) {
            categoryAxis = axisSpec.getHandleTop();
            axis = axisSpec.getLeftEdgeHandle();
            categoryCount = childList.countCategories(1);
        } else {
            categoryAxis = axisSpec.getSecondaryHandle();
            axis = axisSpec.getRightHandleRef();
            categoryCount = childList.countCategories(2);
        }
        if (categoryAxis.getLimit() == 2) {
            return layoutOverlayBars(canvas, cell, bounds, baseline, zeroValue);
        }
        double scaledMax = axis.isAutoScale() ? MathUtil3.log10(axis.getMaximum()) : axis.getMaximum();
        double scaledMin = axis.isAutoScale() ? MathUtil3.log10(axis.getTickValue()) : axis.getTickValue();
        double scaledZero = axis.isAutoScale() ? MathUtil3.log10(zeroValue) : zeroValue;
        PlotSeries firstSeries = axisSpec.getChildList().getFirstSeries(type, 14);
        float overlap;
        float gapWidth;
        if (firstSeries != null) {
            overlap = firstSeries.getOverlap() / 100.0f;
            gapWidth = firstSeries.getGapWidth() / 100.0f;
        } else {
            overlap = 0.0f;
            gapWidth = 1.5f;
        }
        // A locked category axis takes its extent from its own maximum instead of the caller's
        // maxIndex.
        if (categoryAxis.locked) {
            maxIndex = (int) categoryAxis.getMaximum();
        }
        // The decrement runs only in edge mode because of short-circuiting, and a result of 0
        // becomes 1. So maxIndex 5 gives 4 slots in edge mode and 5 otherwise.
        int slots = !categoryAxis.isActive() && !axisSpec.isSelected() && --maxIndex == 0 ? 1 : maxIndex;
        double width = (double) bounds.getWidth() / slots;
        int indexOf = childList.indexOf(cell, type, new int[]{14});
        if (indexOf == -1) {
            return records;
        }
        int index = cell.getIndex();
        CellGroup cellGroup = cell.getCellGroup();
        for (int category = 0; category < cellGroup.getCount(); category++) {
            DataPoint dataPoint = cellGroup.getCell(category);
            float slotWidth = (float) width;
            float barWidth = slotWidth / (categoryCount - (categoryCount - 1) * overlap + gapWidth);
            // The x offset is slot start + half gap + bar position × (width − overlap). A 100 px
            // slot, category = 2, 22.2 px bars, a gap of 1.5 and position 1 give 200 + 16.7 + 22.2 ≈
            // 238.9.
            float barOffset = slotWidth * category + barWidth * gapWidth / 2.0f + indexOf * (barWidth - barWidth * overlap);
            if (!categoryAxis.isActive() && !axisSpec.isSelected()) {
                barOffset -= (float) (width / 2.0);
            }
            float barX;
            if (categoryAxis.isSelected()) {
                // Mirroring subtracts the offset and the bar width from the right edge, without
                // the 1 px margin that layoutOverlayBars adds.
                barX = bounds.getLeft() + bounds.getWidth() - barOffset - barWidth;
            } else {
                barX = bounds.getLeft() + barOffset;
            }
            if (dataPoint != null && !dataPoint.isEmpty()) {
                double value = dataPoint.getValue();
                double range = scaledMax - scaledMin;
                // The signed height follows the same rule as in layoutOverlayBars; a zero height
                // is recorded but not drawn.
                float height = (float) (bounds.getHeight() * ((scaledZero - value) / range));
                boolean zeroHeight = height == 0.0f;
                LabelConfig labelConfig = cell.getLabelConfig();
                if (labelConfig != null && labelConfig.getMode() != 2) {
                    Point labelAnchor = new Point(barX + barWidth / 2.0f, baseline);
                    float xOffset;
                    float yOffset;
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
                            xAmount = labelConfig.getXValues().size() > category ? labelConfig.toNumber(labelConfig.getXValues().get(category)) : 0.0;
                            yAmount = labelConfig.getYValues().size() > category ? labelConfig.toNumber(labelConfig.getYValues().get(category)) : 0.0;
                        }
                        float span = (float) range;
                        xOffset = (float) xAmount / span * bounds.getHeight();
                        yOffset = (float) yAmount / span * bounds.getHeight();
                        labelAnchor.setY(!axis.isSelected() ? labelAnchor.getY() + height : labelAnchor.getY() - height);
                    } else {
                        yOffset = 0.0f;
                        xOffset = 0.0f;
                    }
                    labelConfig.placeAt(labelAnchor, xOffset, yOffset);
                }
                float top;
                // Negative heights are flipped and the top y is chosen exactly as in
                // layoutOverlayBars.
                if (!axis.isSelected()) {
                    if (height < 0.0f) {
                        height = -height;
                        top = baseline - height;
                    } else {
                        top = baseline;
                    }
                } else if (!(height < 0.0f)) {
                    top = baseline - height;
                } else {
                    height = -height;
                    top = baseline;
                }
                // The same extra pixel, unclipped copy, clipping and one-third width threshold
                // apply here.
                Rect rect = new Rect(barX, top, barWidth, height + 1.0f);
                Rect unclipped = new Rect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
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
                    if (rect.getWidth() + 1.0f >= (barWidth - 1.0f) / 3.0f) {
                        if (!zeroHeight) {
                            drawBlock(canvas, dataPoint, rect, axisSpec.getColorScheme(cell.getStyleKey()).getColor(index), baseline, axis);
                        }
                        Object[] record = new Object[5];
                        // Unlike layoutOverlayBars, the below test uses the vertical middle of the
                        // unclipped bar without its extra pixel. A top of 100 and height of 51
                        // give a middle of 125.
                        boolean below = unclipped.getY() + (unclipped.getHeight() - 1.0f) / 2.0f < baseline || value == 0.0 && !axis.isSelected();
                        record[0] = index;
                        record[1] = category;
                        record[2] = unclipped;
                        record[3] = categoryAxis;
                        record[4] = below;
                        ListUtil.add(records, (Object) record);
                    }
                }
            }
        }
        return records;
    }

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
    /*
     * Holds only static methods and no state, so every call works only from its arguments.
     */

    /**
     * Returns Object[] entries {series index, category index, top Point, category axis}, one for
     * each non-empty, in-range point of the given series; baseline is the y that stacked drop
     * lines reach down to.
     */
    static ArrayList layoutGroupedBars(Canvas canvas, PlotSeries series, Bounds bounds, float baseline, int categoryCount) {
        ArrayList result = new ArrayList();
        AutoFitTextItem axes = series.getAxes();
        // findCells and indexOf below both take this same type list, so a series' position matches
        // its index in barSeries.
        int[] barTypes = new int[]{38, 41};
        int group = series.getAxisGroup();
        Axis categoryAxis;
        Axis valueAxis;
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
        boolean stacked = series.hasDropLines();
        ChartLineFormat dropLinePaint = series.getPrimaryPaint();
        ChartLineFormat highLowPaint = series.getSecondaryPaint();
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
            PlotSeries other = (PlotSeries)barSeries.get(s);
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
                CellGroup cells = other.getSeries();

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
                                DataPoint lower = ((PlotSeries)barSeries.get(below)).getSeries().getPoint(p);
                                if(lower != null) {
                                    total += lower.getValue();
                                }
                            }
                        } else {
                            total = value;
                            for(int below = 0; below < position; ++below) {
                                DataPoint lower = ((PlotSeries)barSeries.get(below)).getSeries().getPoint(p);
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
                            // Series with drop lines draw a vertical line from the point top down to the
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
                    Brush brush = LineDrawer.createBrush(other.getColor());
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
                DataPoint point = ((PlotSeries)barSeries.get(s)).getSeries().getPoint(p);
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
    static ArrayList layoutStackedBars(Canvas canvas, PlotSeries series, Bounds bounds, int categoryCount) {
        AutoFitTextItem axes = series.getAxes();
        AxisModel seriesList = axes.getChildList();
        seriesList.getCount();
        int group = series.getAxisGroup();
        Axis categoryAxis;
        Axis valueAxis;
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
        double maximum = valueAxis.isAutoScale()?MathUtil3.log10(valueAxis.getMaximum()):valueAxis.getMaximum();
        double minimum = valueAxis.isAutoScale()?MathUtil3.log10(valueAxis.getTickValue()):valueAxis.getTickValue();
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
        CellGroup cells = series.getSeries();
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
                    DataPoint lower = ((PlotSeries)barSeries.get(below)).getSeries().getPoint(p);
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
                    DataPoint lower = ((PlotSeries)barSeries.get(below)).getSeries().getPoint(p);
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
            if(point.getDataBorder().isEnabled()) {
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
                        drawBlock(canvas, point, bar, axes.getColorScheme(series.getFormatGroupIndex()).getColor(seriesIndex), zeroY, valueAxis);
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
    private static void insertSortedEntry(double value, Object[] entry, ArrayList entries, Axis axis) {
        AutoFitTextItem axes = axis.getWorkbook();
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
        MathUtil3.fill(path);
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

    /*
     * Lays out chart bars and draws line runs onto a Canvas. layoutBars and layoutStackedBars are the
     * entry points, and each sends a category axis of type 2 to a date variant. The date variants
     * place each category by its unit distance from the axis minimum rather than by its index. Every
     * bar is drawn through prepareSegment, with a state value passed from call to call in a
     * one-element array. Label anchors are gathered as [cellIndex, item, point] triples and handed to
     * applyBounds. drawSegments splits a point list into runs wherever tested points cross the bounds,
     * and wide runs go through plotScaledSegment, which lowers the curve tension as the coordinate
     * range grows.
     */
    /*
     * Holds only static methods, so the only state between calls is what the canvas and the passed
     * lists carry.
     */
	// Draws the line in runs, splitting it where it passes in and out of the bounds
	private static void drawSegments(Canvas canvas, Brush brush, List points, Bounds bounds, int start, int end, ArrayList skipped, PlotSeries cell) {
		// A list of fewer than three points is drawn whole, as a polyline, or through
		// drawSegmentRun with the cell's group when the cell uses point styles.
		if(points.size() < 3) {
			Point[] all = BarLayout.toRectArray(points);
			if(!cell.usesPointStyles()) {
				if(all.length <= 2) {
					canvas.drawPolyline(brush, all);
					return;
				}
				canvas.drawCurve(brush, all, 0.5f);
				return;
			}
			BarLayout.drawSegmentRun(canvas, cell.getGroup(), all, 0.5f, start, end, skipped);
			return;
		}
		// run holds the points gathered since the last flush. index is the data index of the
		// newest point and steps over values in skipped. inside and outside are 0/1 flags telling
		// whether any tested point of the current run lay in or out of bounds.
		ArrayList run = new ArrayList();
		int index = start;
		int inside = 0;
		int outside = 0;
		int pos;
		for(pos = 0; pos < points.size(); ++pos) {
			Point point = (Point)points.get(pos);
			ListUtil.add(run, point);
			// Each added point after a run's first advances index to the next value not in
			// skipped, so a start of 4 with skipped {5,6} gives 7. A run holding a single point
			// records index as its start instead.
			if(run.size() != 1) {
				do {
					++index;
				}
				while(skipped.contains(index));
			}
			else {
				start = index;
			}
			// Slopes and rises of the last two steps are compared. A point reaches the bounds test
			// only with a slope magnitude of at least 2 and a rise ratio of at least 8, so rises 1
			// then 10 at slope 5 pass. Float division does not throw: a vertical step gives an
			// infinite or NaN slope, and NaN fails both comparisons, so that point is tested.
			if(run.size() >= 3) {
				Point beforePrevious = (Point)run.get(run.size() - 3);
				Point previous = (Point)run.get(run.size() - 2);
				float slope = (previous.getY() - beforePrevious.getY()) / (previous.getX() - beforePrevious.getX());
				float nextSlope = (point.getY() - previous.getY()) / (point.getX() - previous.getX());
				float rise = previous.getY() - beforePrevious.getY();
				float nextRise = point.getY() - previous.getY();
				Math.abs(Math.abs(nextSlope) - Math.abs(slope));
				// Only a steep jump is checked against the bounds
				if(Math.abs(nextSlope) < 2f || nextRise / rise < 8f) {
					// A skipped point stays in run but leaves the inside and outside flags
					// untouched.
					continue;
				}
			}
			// The first two points of a run are always tested, since the slope check needs three.
			boolean isInside = LineDrawer.isInside(point, bounds);
			if(isInside) {
				// When a point comes back inside after an outside one, the inside points that
				// follow are pulled into run. pos is then stepped back one, so the for loop's
				// increment lands on the first point not yet consumed.
				if(outside != 0) {
					// split is the run position of the point before the current one, so a run of 5
					// gives split 3.
					int split = run.size() - 1 - 1;
					++pos;
					while(pos < points.size()) {
						Point next = (Point)points.get(pos);
						if(!LineDrawer.isInside(next, bounds)) {
							break;
						}
						ListUtil.add(run, next);
						++pos;
					}
					--pos;
					flush: {
						// With split nonzero, the part before split is drawn at tension 0.5 and
						// the rest goes through plotScaledSegment at 0.3, its data indices
						// starting at start + split. A two-point run or a split of 0 sends the
						// whole run through plotScaledSegment. Any other run of two or fewer
						// leaves the block without drawing or resetting.
						if(run.size() != 2 && split != 0) {
							if(run.size() <= 2) {
								break flush;
							}
							Point[] head = BarLayout.toRectSubArray(run, 0, split);
							if(!cell.usesPointStyles()) {
								if(head.length <= 2) {
									canvas.drawPolyline(brush, head);
								}
								else {
									canvas.drawCurve(brush, head, 0.5f);
								}
							}
							else {
								BarLayout.drawSegmentRun(canvas, cell.getGroup(), head, 0.5f, start, start + split, skipped);
							}
							BarLayout.plotScaledSegment(canvas, brush, BarLayout.toRectSubArray(run, split, run.size() - 1), 0.3f, split + start, index, skipped, cell);
						}
						else {
							BarLayout.plotScaledSegment(canvas, brush, BarLayout.toRectArray(run), 0.3f, start, index, skipped, cell);
						}
						// After a flush, run restarts from the current point, with index as its
						// start and both flags cleared.
						run.clear();
						ListUtil.add(run, point);
						start = index;
						outside = 0;
						inside = 0;
					}
				}
			}
			else if(inside != 0) {
				// Leaving bounds after an inside point flushes the whole run at tension 0.3,
				// covering data indices start to index.
				Point[] whole = BarLayout.toRectArray(run);
				BarLayout.plotScaledSegment(canvas, brush, whole, 0.3f, start, index, skipped, cell);
				run.clear();
				ListUtil.add(run, point);
				start = index;
				outside = 0;
				inside = 0;
			}
			// The flags are set after any flush, so they describe the new run.
			if(isInside) {
				inside = 1;
			}
			else {
				outside = 1;
			}
		}
		// A leftover run of two or more points is drawn at the scaled tension if any tested point
		// was inside, and as a plain path otherwise. A single leftover point is not drawn.
		if(run.size() > 1) {
			Point[] rest = BarLayout.toRectArray(run);
			if(inside != 0) {
				BarLayout.plotScaledSegment(canvas, brush, rest, 0.3f, start, index, skipped, cell);
				return;
			}
			if(!cell.usesPointStyles()) {
				if(rest.length <= 2) {
					canvas.drawPolyline(brush, rest);
					return;
				}
				canvas.drawCurve(brush, rest, 0.5f);
				return;
			}
			BarLayout.drawSegmentRun(canvas, cell.getGroup(), rest, 0.5f, start, index, skipped);
		}
	}

	/**
	 * Finds the bounding box of points to choose a curve tension, then draws like the unscaled
	 * paths. Two or fewer points become a polyline, where the tension is unused. Point-styled
	 * cells go to drawSegmentRun with the start..end index range and skipped. An empty array
	 * leaves the box at 0.
	 */
	private static void plotScaledSegment(Canvas canvas, Brush brush, Point[] points, float factor, int start, int end, ArrayList skipped, PlotSeries cell) {
		float minX = 0f;
		float maxX = 0f;
		float minY = 0f;
		float maxY = 0f;
		for(int k = 0; k < points.length; ++k) {
			if(k == 0) {
				minX = points[k].getX();
				minY = points[k].getY();
				maxY = minY;
				maxX = minX;
			}
			else {
				if(points[k].getX() < minX) {
					minX = points[k].getX();
				}
				if(points[k].getX() > maxX) {
					maxX = points[k].getX();
				}
				if(points[k].getY() < minY) {
					minY = points[k].getY();
				}
				if(points[k].getY() > maxY) {
					maxY = points[k].getY();
				}
			}
		}
		// The larger of the two values that MathUtil3.magnitude returns for the width and the
		// height decides the scaling.
		int xOrder = MathUtil3.exponentOf(maxX - minX);
		int order = MathUtil3.exponentOf(maxY - minY);
		if(xOrder > order) {
			order = xOrder;
		}
		// Scale the factor down for large coordinate ranges
		float scaled = order <= 4 ? factor : ((float)Math.pow(10.0, 4 - order)) * factor;
		// For example, order 6 with factor 0.3 gives 0.3 × 10^-2 = 0.003, while an order of 4 or
		// less keeps 0.3.
		if(!cell.usesPointStyles()) {
			if(points.length <= 2) {
				canvas.drawPolyline(brush, points);
				return;
			}
			canvas.drawCurve(brush, points, scaled);
			return;
		}
		BarLayout.drawSegmentRun(canvas, cell.getGroup(), points, scaled, start, end, skipped);
	}

	/**
	 * Draws stacked bars, one column per category slot, for count slots. Date category axes go to
	 * layoutStackedDateBars, along with the baseY and base values computed here.
	 */
	static void layoutStackedBars(Canvas canvas, AutoFitTextItem spec, double origin, int count) {
		AxisModel cellList = spec.getChildList();
		Axis valueAxis = spec.getValueAxis();
		Axis categoryAxis = spec.getCategoryAxis();
		ArrayList cells = cellList.getCells();
		double baseValue = 0.0;
		double edgeValue = 0.0;
		// A result of 1 makes the axis minimum the base and 2 makes the maximum the base. Anything
		// else leaves the base at 0.
		int baseEdge = AngleUtil.findBaseEdge(cells, valueAxis);
		if(baseEdge == 1) {
			baseValue = valueAxis.getMin();
		}
		else if(baseEdge == 2) {
			baseValue = valueAxis.getMax();
		}
		if(spec.getValueAxis().isReversed()) {
			edgeValue = valueAxis.getMax();
		}
		else {
			edgeValue = valueAxis.getMin();
		}
		// For example, with min 0, max 100, no reversal and baseEdge 2, the base is 100 and the
		// edge is 0, so baseY = bottom - height, the top of the plot area. With baseEdge 0, base
		// and edge are both 0, so baseY is the bottom.
		float baseY = spec.getPlotArea().getBottom() - ((float)Math.abs((edgeValue - baseValue) / (float)(valueAxis.getMax() - valueAxis.getMin()))) * spec.getPlotArea().getHeight();
		if(categoryAxis.getType() == 2) {
			BarLayout.layoutStackedDateBars(canvas, spec, baseY, origin, baseEdge, baseValue);
			return;
		}
		ArrayList anchors = new ArrayList();
		// Bar width is requested for one series because stacked series share a column. Half the
		// padding, barWidthPercent of barWidth, shifts the column in from the slot's left edge.
		float slotWidth = spec.getPlotArea().getWidth() / count;
		double max = valueAxis.isLogarithmic() ? MathUtil3.toLogScale(valueAxis.getMax()) : valueAxis.getMax();
		double min = valueAxis.isLogarithmic() ? MathUtil3.toLogScale(valueAxis.getMin()) : valueAxis.getMin();
		if(valueAxis.isLogarithmic()) {
			MathUtil3.toLogScale(origin);
		}
		float barWidth = spec.getPlotArea().getBarSize(false, count, 1);
		float depth = spec.getPlotArea().getDepth();
		float padding = spec.getGapDepth() * barWidth / 100.0f;
		for(int n = 0; n < count; ++n) {
			// Above 180 degrees of rotation the slots are visited last to first. left still comes
			// from slot, so only the drawing order changes, not the positions.
			int slot = spec.getRotation() > 180 ? count - 1 - n : n;
			float left = spec.getPlotArea().getLeft() + (float)slot * slotWidth + padding / 2.0f;
			ArrayList entries = new ArrayList();
			int series = 0;
			while(series < cells.size()) {
				PlotSeries cell = (PlotSeries)cells.get(series);
				int cellIndex = cell.getIndex();
				CellGroup group = cell.getGroup();
				// A reversed category axis reads the mirrored item, so slot 0 of 5 reads item 4.
				int item = categoryAxis.isReversed() ? count - 1 - slot : slot;
				DataPoint style = group.getStyle(item);
				if(style != null && !style.isEmpty() && !style.isHidden()) {
					double[] value = {style.getValue()};
					double[] stackBase = {0.0};
					// computeStack fills value and stackBase through one-element arrays, and its
					// result decides whether this segment is laid out at all.
					if(ScaleCalc.computeStack(value, stackBase, cells, series, item, valueAxis.getMax(), valueAxis.getMin())) {
						double top = value[0];
						double bottom = stackBase[0];
						// For the first series with its base at min or max, baseValue is
						// subtracted from top so its length is measured from the base.
						if(baseEdge == 1 && series == 0 || baseEdge == 2 && series == 0) {
							top -= baseValue;
						}
						// Trace with range 100, height 300, baseY 400, baseValue 0, bottom 10 and
						// top 20, not reversed: length 60, offset 30, shift -30, startY 430, endY
						// 370, barHeight -60. When reversed the same values give startY 370 and
						// endY 430.
						double range = max - min;
						float length = (float)(top / range * spec.getPlotArea().getHeight());
						float offset = (float)((bottom - baseValue) / range * spec.getPlotArea().getHeight());
						float startY = 0.0f;
						float endY = 0.0f;
						float shift = offset - length;
						if(valueAxis.isReversed()) {
							startY = baseY + shift;
							endY = length + startY;
						}
						else {
							startY = baseY - shift;
							endY = -length + startY;
						}
						// Both ends are clamped into [bottom - height, bottom], and barHeight is
						// taken after clamping.
						if(startY > spec.getPlotArea().getBottom()) {
							startY = spec.getPlotArea().getBottom();
						}
						if(startY < spec.getPlotArea().getBottom() - spec.getPlotArea().getHeight()) {
							startY = spec.getPlotArea().getBottom() - spec.getPlotArea().getHeight();
						}
						if(endY > spec.getPlotArea().getBottom()) {
							endY = spec.getPlotArea().getBottom();
						}
						if(endY < spec.getPlotArea().getBottom() - spec.getPlotArea().getHeight()) {
							endY = spec.getPlotArea().getBottom() - spec.getPlotArea().getHeight();
						}
						float barHeight = endY - startY;
						// insertSortedEntry places the entry among this slot's entries by top and
						// the value axis, so drawing follows that order and not series order. The
						// loop below unpacks [style, left, startY, barHeight, bottom] by position.
						BarLayout.insertSortedEntry(top, new Object[] {style, Float.valueOf(left), Float.valueOf(startY), Float.valueOf(barHeight), Double.valueOf(bottom)}, entries, valueAxis);
						Point anchor = BarLayout.computeLabelAnchor(spec, left, barWidth, depth, startY, barHeight);
						ListUtil.add(anchors, (Object)new Object[] {Integer.valueOf(cellIndex), Integer.valueOf(item), anchor});
					}
				}
				++series;
			}
			// state restarts at 1.0 in each slot, and each prepareSegment call sees the value left
			// by the previous one.
			double state = 1.0;
			for(int k = 0; k < entries.size(); ++k) {
				Object[] entry = (Object[])entries.get(k);
				double[] carry = {state};
				BarLayout.prepareSegment(canvas, (DataPoint)entry[0], spec, ((Float)entry[1]).floatValue(), barWidth, depth, ((Float)entry[2]).floatValue(), ((Float)entry[3]).floatValue(), ((Double)entry[4]).doubleValue(), carry);
				state = carry[0];
			}
			entries.clear();
			// Anchors go to applyBounds and are cleared per slot, so each call sees only the
			// current column.
			BarLayout.applyBounds(canvas, spec, anchors);
			anchors.clear();
		}
	}

	/**
	 * Draws side-by-side bars on a date axis. The slot count is the unit distance between axis max
	 * and min, plus one. Each label is parsed to an int, truncated to the unit and placed by its
	 * distance from the axis minimum, so missing dates leave empty slots.
	 */
	private static void layoutDateBars(Canvas canvas, AutoFitTextItem spec, float baseY, double origin) {
		AxisModel cellList = spec.getChildList();
		int seriesCount = cellList.getCount();
		Axis valueAxis = spec.getValueAxis();
		Axis categoryAxis = spec.getCategoryAxis();
		ArrayList anchors = new ArrayList();
		int first = (int)categoryAxis.getMax();
		int last = (int)categoryAxis.getMin();
		int unit = categoryAxis.getUnit();
		int slots = AxisLabelLayout.dateDifference(unit, first, last, spec.isDate1904()) + 1;
		float slotWidth = spec.getPlotArea().getWidth() / (float)slots;
		double max = valueAxis.isLogarithmic() ? MathUtil3.toLogScale(valueAxis.getMax()) : valueAxis.getMax();
		double min = valueAxis.isLogarithmic() ? MathUtil3.toLogScale(valueAxis.getMin()) : valueAxis.getMin();
		double originValue = valueAxis.isLogarithmic() ? MathUtil3.toLogScale(origin) : origin;
		// Each slot holds seriesCount bars, with series placed at left + series × barWidth.
		float barWidth = spec.getPlotArea().getBarSize(false, slots, seriesCount);
		float depth = spec.getPlotArea().getDepth();
		float padding = spec.getGapDepth() * barWidth / 100.0f;
		ArrayList categories = AngleUtil.collectCategories(spec.getChildList().getLabels(), spec.isDate1904());
		int size = categories.size();
		for(int n = 0; n < size; ++n) {
			int slot = spec.getRotation() > 180 ? size - 1 - n : n;
			int day = AxisLabelLayout.startOfPeriod(unit, NumberParser.toInt(BuilderStrings.toDouble(categories.get(slot))), spec.isDate1904());
			int position = AxisLabelLayout.dateDifference(unit, day, (int)categoryAxis.getMin(), spec.isDate1904());
			float offset = (float)position * slotWidth;
			float left = spec.getPlotArea().getLeft() + padding / 2.0f + offset;
			List cells = cellList.getCells();
			int s = 0;
			// state restarts for every date slot here, unlike in layoutBars.
			double state = 1.0;
			while(s < cells.size()) {
				// Above 180 degrees the series are visited in reverse, but barLeft still uses
				// series, so only the drawing order changes.
				int series = spec.getRotation() > 180 ? cells.size() - 1 - s : s;
				PlotSeries cell = (PlotSeries)cells.get(series);
				int cellIndex = cell.getIndex();
				float barLeft = left + (float)series * barWidth;
				CellGroup group = cell.getGroup();
				int item = categoryAxis.isReversed() ? size - 1 - slot : slot;
				DataPoint style = group.getStyle(item);
				if(style != null && !style.isEmpty() && !style.isHidden()) {
					// For example, origin 0, value 50, range 100 and height 200 give length -100,
					// and a reversed axis flips the sign.
					float length = (float)((originValue - valueAxis.transform(style.getValue())) / (max - min) * spec.getPlotArea().getHeight());
					if(valueAxis.isReversed()) {
						length = -length;
					}
					double[] carry = {state};
					// Unstacked bars pass NaN where the stacked layouts pass the stack bottom.
					BarLayout.prepareSegment(canvas, style, spec, barLeft, barWidth, depth, baseY, length, 0.0f / 0.0f, carry);
					state = carry[0];
					Point anchor = BarLayout.computeAnchor(spec, barLeft, barWidth, baseY, length);
					ListUtil.add(anchors, (Object)new Object[] {Integer.valueOf(cellIndex), Integer.valueOf(item), anchor});
				}
				++s;
			}
		}
		// Anchors from every slot reach applyBounds in a single call, after all bars are drawn.
		BarLayout.applyBounds(canvas, spec, anchors);
	}

	/**
	 * Draws clustered bars for count slots, one per visible series in each slot, starting at
	 * baseY. Date axes are handed to layoutDateBars, which recomputes the slots from the axis.
	 */
	static void layoutBars(Canvas canvas, AutoFitTextItem spec, float baseY, double origin, int count) {
		AxisModel cellList = spec.getChildList();
		int seriesCount = cellList.getCount();
		Axis valueAxis = spec.getValueAxis();
		Axis categoryAxis = spec.getCategoryAxis();
		if(categoryAxis.getType() == 2) {
			BarLayout.layoutDateBars(canvas, spec, baseY, origin);
			return;
		}
		ArrayList anchors = new ArrayList();
		double max = valueAxis.isLogarithmic() ? MathUtil3.toLogScale(valueAxis.getMax()) : valueAxis.getMax();
		double min = valueAxis.isLogarithmic() ? MathUtil3.toLogScale(valueAxis.getMin()) : valueAxis.getMin();
		double originValue = valueAxis.isLogarithmic() ? MathUtil3.toLogScale(origin) : origin;
		float slotWidth = spec.getPlotArea().getWidth() / (float)count;
		float barWidth = spec.getPlotArea().getBarSize(false, count, seriesCount);
		float depth = spec.getPlotArea().getDepth();
		float padding = spec.getGapDepth() * barWidth / 100.0f;
		// Declared outside both loops, so state carries across every bar of the chart.
		double state = 1.0;
		for(int n = 0; n < count; ++n) {
			int slot = spec.getRotation() > 180 ? count - 1 - n : n;
			List cells = cellList.getCells();
			for(int s = 0; s < cells.size(); ++s) {
				int series = spec.getRotation() > 180 ? cells.size() - 1 - s : s;
				PlotSeries cell = (PlotSeries)cells.get(series);
				int cellIndex = cell.getIndex();
				// For example, left 10, slotWidth 100, padding 20, barWidth 30, slot 2 and series
				// 1 give 10 + 200 + 10 + 30 = 250.
				float barLeft = spec.getPlotArea().getLeft() + ((float)slot * slotWidth + padding / 2.0f + (float)series * barWidth);
				CellGroup group = cell.getGroup();
				int item = categoryAxis.isReversed() ? count - 1 - slot : slot;
				DataPoint style = group.getStyle(item);
				if(style != null && !style.isEmpty() && !style.isHidden()) {
					float length = (float)((originValue - valueAxis.transform(style.getValue())) / (max - min) * spec.getPlotArea().getHeight());
					if(valueAxis.isReversed()) {
						length = -length;
					}
					double[] carry = {state};
					BarLayout.prepareSegment(canvas, style, spec, barLeft, barWidth, depth, baseY, length, 0.0f / 0.0f, carry);
					state = carry[0];
					Point anchor = BarLayout.computeAnchor(spec, barLeft, barWidth, baseY, length);
					ListUtil.add(anchors, (Object)new Object[] {Integer.valueOf(cellIndex), Integer.valueOf(item), anchor});
				}
			}
		}
		BarLayout.applyBounds(canvas, spec, anchors);
	}

	/**
	 * Stacked counterpart of layoutDateBars. baseY, baseEdge and baseValue come from
	 * layoutStackedBars, and each date column's segments are computed, clamped, sorted and drawn
	 * as in that method.
	 */
	private static void layoutStackedDateBars(Canvas canvas, AutoFitTextItem spec, float baseY, double origin, int baseEdge, double baseValue) {
		AxisModel cellList = spec.getChildList();
		Axis valueAxis = spec.getValueAxis();
		Axis categoryAxis = spec.getCategoryAxis();
		ArrayList anchors = new ArrayList();
		int first = (int)categoryAxis.getMax();
		int last = (int)categoryAxis.getMin();
		int unit = categoryAxis.getUnit();
		int slots = AxisLabelLayout.dateDifference(unit, first, last, spec.isDate1904()) + 1;
		float slotWidth = spec.getPlotArea().getWidth() / (float)slots;
		double max = valueAxis.isLogarithmic() ? MathUtil3.toLogScale(valueAxis.getMax()) : valueAxis.getMax();
		double min = valueAxis.isLogarithmic() ? MathUtil3.toLogScale(valueAxis.getMin()) : valueAxis.getMin();
		if(valueAxis.isLogarithmic()) {
			MathUtil3.toLogScale(origin);
		}
		// One bar width per slot, since the stacked series share the column.
		float barWidth = spec.getPlotArea().getBarSize(false, slots, 1);
		float depth = spec.getPlotArea().getDepth();
		float padding = spec.getGapDepth() * barWidth / 100.0f;
		ArrayList categories = AngleUtil.collectCategories(spec.getChildList().getLabels(), spec.isDate1904());
		int size = categories.size();
		for(int n = 0; n < size; ++n) {
			int slot = spec.getRotation() > 180 ? size - 1 - n : n;
			int day = AxisLabelLayout.startOfPeriod(unit, NumberParser.toInt(BuilderStrings.toDouble(categories.get(slot))), spec.isDate1904());
			int position = AxisLabelLayout.dateDifference(unit, day, (int)categoryAxis.getMin(), spec.isDate1904());
			float offset = (float)position * slotWidth;
			float left = spec.getPlotArea().getLeft() + padding / 2.0f + offset;
			ArrayList entries = new ArrayList();
			List cells = cellList.getCells();
			int series = 0;
			while(series < cells.size()) {
				PlotSeries cell = (PlotSeries)cells.get(series);
				int cellIndex = cell.getIndex();
				CellGroup group = cell.getGroup();
				int item = categoryAxis.isReversed() ? size - 1 - slot : slot;
				DataPoint style = group.getStyle(item);
				if(style != null && !style.isEmpty() && !style.isHidden()) {
					double[] value = {style.getValue()};
					double[] stackBase = {0.0};
					if(ScaleCalc.computeStack(value, stackBase, cells, series, item, valueAxis.getMax(), valueAxis.getMin())) {
						double top = value[0];
						double bottom = stackBase[0];
						if(baseEdge == 1 && series == 0 || baseEdge == 2 && series == 0) {
							top -= baseValue;
						}
						double range = max - min;
						float length = (float)(top / range * spec.getPlotArea().getHeight());
						float plotHeight = spec.getPlotArea().getHeight();
						float offsetY = (float)((bottom - baseValue) / range * plotHeight);
						float startY = 0.0f;
						float endY = 0.0f;
						float shift = offsetY - length;
						if(valueAxis.isReversed()) {
							startY = baseY + shift;
							endY = length + startY;
						}
						else {
							startY = baseY - shift;
							endY = -length + startY;
						}
						if(startY > spec.getPlotArea().getBottom()) {
							startY = spec.getPlotArea().getBottom();
						}
						if(startY < spec.getPlotArea().getBottom() - spec.getPlotArea().getHeight()) {
							startY = spec.getPlotArea().getBottom() - spec.getPlotArea().getHeight();
						}
						if(endY > spec.getPlotArea().getBottom()) {
							endY = spec.getPlotArea().getBottom();
						}
						if(endY < spec.getPlotArea().getBottom() - spec.getPlotArea().getHeight()) {
							endY = spec.getPlotArea().getBottom() - spec.getPlotArea().getHeight();
						}
						float barHeight = endY - startY;
						BarLayout.insertSortedEntry(top, new Object[] {style, Float.valueOf(left), Float.valueOf(startY), Float.valueOf(barHeight), Double.valueOf(bottom)}, entries, valueAxis);
						Point anchor = BarLayout.computeLabelAnchor(spec, left, barWidth, depth, startY, barHeight);
						ListUtil.add(anchors, (Object)new Object[] {Integer.valueOf(cellIndex), Integer.valueOf(item), anchor});
					}
				}
				++series;
			}
			double state = 1.0;
			for(int k = 0; k < entries.size(); ++k) {
				Object[] entry = (Object[])entries.get(k);
				double[] carry = {state};
				BarLayout.prepareSegment(canvas, (DataPoint)entry[0], spec, ((Float)entry[1]).floatValue(), barWidth, depth, ((Float)entry[2]).floatValue(), ((Float)entry[3]).floatValue(), ((Double)entry[4]).doubleValue(), carry);
				state = carry[0];
			}
			entries.clear();
			// Anchors are applied and cleared per date column, as in layoutStackedBars.
			BarLayout.applyBounds(canvas, spec, anchors);
			anchors.clear();
		}
	}


    /*
     * Draws one bar of a chart as a box whose eight corner points are already projected. The twelve
     * edges are stroked first. Then the two side faces that the axis rotation leaves visible are
     * filled, one fully shaded and one at half shade. Last, either the front or the back rectangle is
     * filled, depending on the handle size and the depth. A flat box with zero depth skips the sides
     * and fills only its first rectangle. Every shape and pen created along the way is closed or
     * released in finally blocks, so an exception partway through leaves nothing open.
     */
    /*
     * Has no state of its own; its one static method works only through the canvas and style objects
     * passed in.
     */

	/**
	 * Points 0 to 3 form one rectangle and points 4 to 7 the other, with each point i joined to
	 * i+4. When depth is zero only indexes 0 to 3 are read, so a four-point array is enough in
	 * that case. Otherwise eight points are required.
	 */
	private static void renderContours(final Canvas canvas, final AutoFitTextItem axis, final DataPoint cellStyle,
			final Point[] points, final float depth) {
		try {
			final FillStyle chart = cellStyle.getChartStyle();
			// The brush is looked up once and reused for every edge and outline, and the outer
			// finally releases it on every exit path, including the early returns.
			final Brush brush = LineDrawer.createBrush(cellStyle.getBrushKey());

			try {
				// The four edges of the first rectangle are always stroked, even when depth is
				// zero.
				canvas.drawSegment(brush, points[0], points[1]);
				canvas.drawSegment(brush, points[1], points[2]);
				canvas.drawSegment(brush, points[2], points[3]);
				canvas.drawSegment(brush, points[0], points[3]);

				// The second rectangle and the four connecting edges are only stroked when the box
				// has depth. This keeps indexes 4 to 7 from being read for a flat box.
				if (depth != 0.0F) {
					canvas.drawSegment(brush, points[4], points[5]);
					canvas.drawSegment(brush, points[5], points[6]);
					canvas.drawSegment(brush, points[6], points[7]);
					canvas.drawSegment(brush, points[4], points[7]);
					canvas.drawSegment(brush, points[0], points[4]);
					canvas.drawSegment(brush, points[1], points[5]);
					canvas.drawSegment(brush, points[2], points[6]);
					canvas.drawSegment(brush, points[3], points[7]);
				}

				PathBuilder path = null;
				Rect target;
				ClipPainter shape;

				// A flat box only fills its front rectangle.
				if (depth == 0.0F) {
					// For a flat box, a positive handle size fills the rectangle at alpha
					// 0.6666667, and any other handle size drops alpha to 0.0. The target is built
					// the same way in both cases.
					float alpha = 0.6666667F;
					path = new PathBuilder();
					path.addPoints(new Point[] { points[0], points[1], points[2], points[3] });

					if (axis.getHandleSize() > 0) {
						target = PathUtil.toRect(path);
					} else {
						target = PathUtil.toRect(path);
						alpha = 0.0F;
					}

					shape = GeometryFactory.createClip(chart, target, alpha);
					canvas.paintShape(shape, path);

					// The flat-box shape is released with dispose rather than close. The outline
					// is then stroked with the brush over the fill, so the border stays on top.
					if (shape != null) {
						shape.dispose();
					}

					canvas.paintShape(brush, path);
					return;
				}

				// The two visible side faces depend on the rotation; the second one is drawn half-shaded.
				// Stays null when no rotation range matches.
				PathBuilder face = null;

				// Only rotations above 45 other than 360 reach the range checks below. Rotations
				// of 45 or less, including negative values, and exactly 360 take the else branch
				// at the end of this block. Inside, each half-open 45-degree range picks one fully
				// shaded face and one half-shaded face. For example, a rotation of 100 falls in
				// (90, 135]: it fills 1-2-6-5 fully, shades 2-3-7-6 at 0.5, and marks edge 2-6.
				if (axis.getRotationDegrees() > 45 && axis.getRotationDegrees() != 360) {
					if (axis.getRotationDegrees() > 45 && axis.getRotationDegrees() <= 90) {
						path = new PathBuilder();
						path.addPoints(new Point[] { points[1], points[2], points[6], points[5] });
						target = PathUtil.toRect(path);
						shape = GeometryFactory.createClip(chart, target);

						try {
							// When the point has no border line, the edge shared by the two visible
							// faces is drawn with a pen built from the face's shape. When it has
							// one, the outlines are stroked later with the brush instead.
							if (!cellStyle.getLineStyle().isVisible()) {
								final Brush pen = new Brush(shape);

								try {
									canvas.drawSegment(pen, points[1].getX(), points[1].getY(), points[5].getX(),
											points[5].getY());
								} finally {
									pen.release();
								}
							}

							// The full face is painted before the half-shaded face, so the
							// half-shaded one is drawn over it wherever the two overlap.
							canvas.paintShape(shape, path);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}

						// The half-shaded face is kept in face, not path, because both are
						// outlined again after this block.
						face = new PathBuilder();
						face.addPoints(new Point[] { points[0], points[1], points[5], points[4] });
						target = PathUtil.toRect(face);
						shape = GeometryFactory.createClip(chart, target, 0.5F);

						try {
							canvas.paintShape(shape, face);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}
					} else if (axis.getRotationDegrees() > 90 && axis.getRotationDegrees() <= 135) {
						path = new PathBuilder();
						path.addPoints(new Point[] { points[1], points[2], points[6], points[5] });
						target = PathUtil.toRect(path);
						shape = GeometryFactory.createClip(chart, target);

						try {
							if (!cellStyle.getLineStyle().isVisible()) {
								final Brush pen = new Brush(shape);

								try {
									canvas.drawSegment(pen, points[2].getX(), points[2].getY(), points[6].getX(),
											points[6].getY());
								} finally {
									pen.release();
								}
							}

							canvas.paintShape(shape, path);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}

						face = new PathBuilder();
						face.addPoints(new Point[] { points[2], points[3], points[7], points[6] });
						target = PathUtil.toRect(face);
						shape = GeometryFactory.createClip(chart, target, 0.5F);

						try {
							canvas.paintShape(shape, face);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}
					} else if (axis.getRotationDegrees() > 135 && axis.getRotationDegrees() <= 180) {
						path = new PathBuilder();
						path.addPoints(new Point[] { points[2], points[3], points[7], points[6] });
						target = PathUtil.toRect(path);
						shape = GeometryFactory.createClip(chart, target);

						try {
							if (!cellStyle.getLineStyle().isVisible()) {
								final Brush pen = new Brush(shape);

								try {
									canvas.drawSegment(pen, points[2].getX(), points[2].getY(), points[6].getX(),
											points[6].getY());
								} finally {
									pen.release();
								}
							}

							canvas.paintShape(shape, path);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}

						face = new PathBuilder();
						face.addPoints(new Point[] { points[1], points[2], points[6], points[5] });
						target = PathUtil.toRect(face);
						shape = GeometryFactory.createClip(chart, target, 0.5F);

						try {
							canvas.paintShape(shape, face);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}
					} else if (axis.getRotationDegrees() > 180 && axis.getRotationDegrees() <= 225) {
						path = new PathBuilder();
						path.addPoints(new Point[] { points[2], points[3], points[7], points[6] });
						target = PathUtil.toRect(path);
						shape = GeometryFactory.createClip(chart, target);

						try {
							if (!cellStyle.getLineStyle().isVisible()) {
								final Brush pen = new Brush(shape);

								try {
									canvas.drawSegment(pen, points[3].getX(), points[3].getY(), points[7].getX(),
											points[7].getY());
								} finally {
									pen.release();
								}
							}

							canvas.paintShape(shape, path);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}

						face = new PathBuilder();
						face.addPoints(new Point[] { points[3], points[0], points[4], points[7] });
						target = PathUtil.toRect(face);
						shape = GeometryFactory.createClip(chart, target, 0.5F);

						try {
							canvas.paintShape(shape, face);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}
					} else if (axis.getRotationDegrees() > 225 && axis.getRotationDegrees() <= 270) {
						path = new PathBuilder();
						path.addPoints(new Point[] { points[3], points[0], points[4], points[7] });
						target = PathUtil.toRect(path);
						shape = GeometryFactory.createClip(chart, target);

						try {
							if (!cellStyle.getLineStyle().isVisible()) {
								final Brush pen = new Brush(shape);

								try {
									canvas.drawSegment(pen, points[3].getX(), points[3].getY(), points[7].getX(),
											points[7].getY());
								} finally {
									pen.release();
								}
							}

							canvas.paintShape(shape, path);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}

						face = new PathBuilder();
						face.addPoints(new Point[] { points[2], points[3], points[7], points[6] });
						target = PathUtil.toRect(face);
						shape = GeometryFactory.createClip(chart, target, 0.5F);

						try {
							canvas.paintShape(shape, face);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}
					} else if (axis.getRotationDegrees() > 270 && axis.getRotationDegrees() <= 315) {
						path = new PathBuilder();
						path.addPoints(new Point[] { points[3], points[0], points[4], points[7] });
						target = PathUtil.toRect(path);
						shape = GeometryFactory.createClip(chart, target);

						try {
							if (!cellStyle.getLineStyle().isVisible()) {
								final Brush pen = new Brush(shape);

								try {
									canvas.drawSegment(pen, points[0].getX(), points[0].getY(), points[4].getX(),
											points[4].getY());
								} finally {
									pen.release();
								}
							}

							canvas.paintShape(shape, path);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}

						face = new PathBuilder();
						face.addPoints(new Point[] { points[0], points[1], points[5], points[4] });
						target = PathUtil.toRect(face);
						shape = GeometryFactory.createClip(chart, target, 0.5F);

						try {
							canvas.paintShape(shape, face);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}
					} else if (axis.getRotationDegrees() > 315 && axis.getRotationDegrees() < 360) {
						path = new PathBuilder();
						path.addPoints(new Point[] { points[0], points[1], points[5], points[4] });
						target = PathUtil.toRect(path);
						shape = GeometryFactory.createClip(chart, target);

						try {
							if (!cellStyle.getLineStyle().isVisible()) {
								final Brush pen = new Brush(shape);

								try {
									canvas.drawSegment(pen, points[0].getX(), points[0].getY(), points[4].getX(),
											points[4].getY());
								} finally {
									pen.release();
								}
							}

							canvas.paintShape(shape, path);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}

						face = new PathBuilder();
						face.addPoints(new Point[] { points[3], points[0], points[4], points[7] });
						target = PathUtil.toRect(face);
						shape = GeometryFactory.createClip(chart, target, 0.5F);

						try {
							canvas.paintShape(shape, face);
						} finally {
							if (shape != null) {
								shape.close();
							}
						}
					}
				} else {
					// This branch covers rotations of 45 or less and exactly 360. It fills 0-1-5-4
					// fully, shades 1-2-6-5 at 0.5, and marks edge 1-5.
					path = new PathBuilder();
					path.addPoints(new Point[] { points[0], points[1], points[5], points[4] });
					target = PathUtil.toRect(path);
					shape = GeometryFactory.createClip(chart, target);

					try {
						if (!cellStyle.getLineStyle().isVisible()) {
							final Brush pen = new Brush(shape);

							try {
								canvas.drawSegment(pen, points[1].getX(), points[1].getY(), points[5].getX(),
										points[5].getY());
							} finally {
								pen.release();
							}
						}

						canvas.paintShape(shape, path);
					} finally {
						if (shape != null) {
							shape.close();
						}
					}

					face = new PathBuilder();
					face.addPoints(new Point[] { points[1], points[2], points[6], points[5] });
					target = PathUtil.toRect(face);
					shape = GeometryFactory.createClip(chart, target, 0.5F);

					try {
						canvas.paintShape(shape, face);
					} finally {
						if (shape != null) {
							shape.close();
						}
					}
				}

				// This outlines the two side faces with the brush only when the point has a border
				// line. It mirrors the pen-drawn edge used when it has none.
				if (face != null && cellStyle.getLineStyle().isVisible()) {
					canvas.paintShape(brush, path);
					canvas.paintShape(brush, face);
				}

				// Front or back face, chosen by the handle direction and the sign of the depth.
				if (axis.getHandleSize() > 0) {
					// Depth is known to be non-zero here, so this test only separates negative
					// depth from positive depth. With a positive handle, negative depth fills the
					// 4-7 rectangle at alpha 0.6666667, and positive depth fills 0-3 at alpha 0.0.
					if (depth <= 0.0F) {
						path = new PathBuilder();
						path.addPoints(new Point[] { points[4], points[5], points[6], points[7] });
						shape = GeometryFactory.createClip(chart, PathUtil.toRect(path), 0.6666667F);
					} else {
						path = new PathBuilder();
						path.addPoints(new Point[] { points[0], points[1], points[2], points[3] });
						shape = GeometryFactory.createClip(chart, PathUtil.toRect(path), 0.0F);
					}
				} else if (axis.getHandleSize() < 0) {
					// A negative handle reverses the choice: negative depth fills 0-3 at alpha
					// 0.0, and positive depth fills 4-7 at alpha 0.6666667.
					if (depth <= 0.0F) {
						path = new PathBuilder();
						path.addPoints(new Point[] { points[0], points[1], points[2], points[3] });
						shape = GeometryFactory.createClip(chart, PathUtil.toRect(path), 0.0F);
					} else {
						path = new PathBuilder();
						path.addPoints(new Point[] { points[4], points[5], points[6], points[7] });
						shape = GeometryFactory.createClip(chart, PathUtil.toRect(path), 0.6666667F);
					}
				} else {
					// With a handle size of zero, no front or back face is drawn. The brush is
					// still released by the finally block below.
					return;
				}

				// The chosen rectangle is filled, its shape is closed, and then it is outlined
				// with the brush so the border sits over the fill.
				try {
					canvas.paintShape(shape, path);
				} finally {
					if (shape != null) {
						shape.close();
					}
				}

				canvas.paintShape(brush, path);
			} finally {
				if (brush != null) {
					brush.release();
				}
			}
		} catch (Throwable undeclared) {
			// Any throwable, checked or not, is passed to rethrow$, and the method throws whatever
			// that call returns.
			throw rethrow$(undeclared);
		}
	}

	/**
	 * Throws t as it is, checked or not, without the caller having to declare it; the declared
	 * return type only lets callers write {@code throw rethrow$(t)}.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
		throw (T) t;
	}

    /*
     * Computes the eight corner points of chart bar segments, draws the faces that join neighbouring
     * segments, and places queued text labels. prepareSegment turns the series type and axis totals
     * into an upper and lower scale pair, then hands them to buildRects or buildArcShapes. It writes
     * the upper scale back into offsetsRef[0], so a later segment with zero offset continues from it.
     * buildRects and buildOffsetRects fill an eight-point array, append copies to the cell style's
     * sharedLowerPoints and sharedUpperPoints lists, and then call renderContours. connectSegments
     * walks a list of [DataPoint, Point[]] entries and calls fillSegment for each adjacent non-null
     * pair, while renderAll draws the entries of a label buffer.
     */
    /*
     * Holds only static helpers and no instance state; every method works on the arguments it is
     * passed or on lists owned by the DataPoint.
     */

    /**
     * Fills and outlines the quadrilateral between two neighbouring segments. Whether the
     * shaded clip is used depends on the item's rotation and on which side the segment faces.
     */
    private static void fillSegment(Canvas canvas, AutoFitTextItem item, DataPoint cellStyle, Point[] anchorPoints, Point[] cornerPoints) {
        // Returns without drawing when either point array or the style is null; connectSegments
        // relies on this to draw nothing after a null entry. Both arrays must hold at least two
        // points, since indices 0 and 1 are read.
        if (anchorPoints != null && cornerPoints != null && cellStyle != null) {
            FillStyle chartStyle = cellStyle.getChartStyle();
            PathBuilder pathBuilder = new PathBuilder();
            // The vertex order anchor0, corner0, corner1, anchor1 traces a closed quadrilateral,
            // and the four drawLine calls below follow the same loop.
            pathBuilder.addPoints(new Point[]{anchorPoints[0], cornerPoints[0], cornerPoints[1], anchorPoints[1]});
            ClipPainter clipPainter = null;
            // The brush is created before the try block so the finally block disposes it even when
            // clipping or drawing throws.
            Brush brush = LineDrawer.createLineBrush(cellStyle.getLineStyle());
            try {
                Rect rect;
                // Rotations of 0, 180 and 360 go to the last two branches and 90 or 270 to the
                // middle one. Any other angle uses the slope test, which decides between the
                // two-argument createClip and the 0.6666667f variant.
                if (item.getRotationDegrees() != 0 && item.getRotationDegrees() != 360 && item.getRotationDegrees() != 180) {
                    if (item.getRotationDegrees() != 90 && item.getRotationDegrees() != 270) {
                        // When the edge from anchor1 to corner1 is vertical or horizontal, the
                        // slope test is skipped, no clip is chosen here, and the fallback after
                        // the branches applies.
                        if (anchorPoints[1].getX() != cornerPoints[1].getX() && anchorPoints[1].getY() != cornerPoints[1].getY()) {
                            // The y values are negated to work in y-up coordinates. Example:
                            // anchor1 (10, 20) and corner1 (0, 0) give slope (-20 - 0) / (10 - 0)
                            // = -2 and intercept 0. For corner0 (5, 4), leftBaseY = -4 and
                            // leftLineY = -10, so corner0 lies above the line.
                            float leftSlope = ((0.0f - anchorPoints[1].getY()) - (0.0f - cornerPoints[1].getY())) / (anchorPoints[1].getX() - cornerPoints[1].getX());
                            float leftBaseLine = (0.0f - cornerPoints[1].getY()) - cornerPoints[1].getX() * leftSlope;
                            float leftBaseY = 0.0f - cornerPoints[0].getY();
                            float leftLineY = leftSlope * cornerPoints[0].getX() + leftBaseLine;
                            // Angles strictly inside 0–90 or 270–360 take this branch and angles
                            // strictly inside 90–270 the next. For example, at 45 degrees the
                            // previous example (-4 > -10) selects the 0.6666667f clip. Angles
                            // outside 0–360 match neither branch and fall to the fallback.
                            if (item.getRotationDegrees() > 0 && item.getRotationDegrees() < 90 || item.getRotationDegrees() > 270 && item.getRotationDegrees() < 360) {
                                if (!(leftBaseY > leftLineY)) {
                                    rect = PathUtil.toRect(pathBuilder);
                                    clipPainter = GeometryFactory.createClip(chartStyle, rect);
                                } else {
                                    rect = PathUtil.toRect(pathBuilder);
                                    clipPainter = GeometryFactory.createClip(chartStyle, rect, 0.6666667f);
                                }
                            } else if (item.getRotationDegrees() > 90 && item.getRotationDegrees() < 270) {
                                // The comparison is reversed here, so at 135 degrees the same
                                // points (-4 not less than -10) get the two-argument clip.
                                if (!(leftBaseY < leftLineY)) {
                                    rect = PathUtil.toRect(pathBuilder);
                                    clipPainter = GeometryFactory.createClip(chartStyle, rect);
                                } else {
                                    rect = PathUtil.toRect(pathBuilder);
                                    clipPainter = GeometryFactory.createClip(chartStyle, rect, 0.6666667f);
                                }
                            }
                        }
                    } else if (cornerPoints[0].getY() > anchorPoints[0].getY()) {
                        rect = PathUtil.toRect(pathBuilder);
                        clipPainter = GeometryFactory.createClip(chartStyle, rect);
                    } else {
                        rect = PathUtil.toRect(pathBuilder);
                        clipPainter = GeometryFactory.createClip(chartStyle, rect, 0.6666667f);
                    }
                } else if (cornerPoints[1].getY() > cornerPoints[0].getY()) {
                    if (item.getRotationDegrees() != 0 && item.getRotationDegrees() != 360) {
                        rect = PathUtil.toRect(pathBuilder);
                        clipPainter = GeometryFactory.createClip(chartStyle, rect);
                    } else {
                        rect = PathUtil.toRect(pathBuilder);
                        clipPainter = GeometryFactory.createClip(chartStyle, rect, 0.6666667f);
                    }
                } else if (item.getRotationDegrees() == 0 || item.getRotationDegrees() == 360) {
                    rect = PathUtil.toRect(pathBuilder);
                    clipPainter = GeometryFactory.createClip(chartStyle, rect);
                } else {
                    rect = PathUtil.toRect(pathBuilder);
                    clipPainter = GeometryFactory.createClip(chartStyle, rect, 0.6666667f);
                }
                // Fallback for the axis-aligned-edge and out-of-range-angle cases above, so
                // applyClip always receives a painter.
                if (clipPainter == null) {
                    clipPainter = GeometryFactory.createClip(chartStyle, PathUtil.toRect(pathBuilder));
                }
                // applyClip receives the same quadrilateral path. The four edges are drawn after
                // it, so the outline is drawn after the clip step.
                canvas.applyClip(clipPainter, pathBuilder);
                canvas.drawLine(brush, anchorPoints[0], cornerPoints[0]);
                canvas.drawLine(brush, cornerPoints[0], cornerPoints[1]);
                canvas.drawLine(brush, cornerPoints[1], anchorPoints[1]);
                canvas.drawLine(brush, anchorPoints[1], anchorPoints[0]);
                if (clipPainter != null) {
                    clipPainter.release();
                }
            } finally {
                if (brush != null) {
                    brush.dispose();
                }
            }
            return;
        }
    }

    /**
     * Draws the queued text labels in their computed bounds.
     *
     * @param canvas       the render sink
     * @param elementGroup the element group whose width limits the labels
     * @param buffer       entries of start x, start y, bounds, settings and a flag
     */
    static void renderAll(Canvas canvas, AutoFitTextItem elementGroup, ArrayList buffer) {
        // Each entry must be an Object[] of at least five items in the order Integer, Integer,
        // Rect, Axis, Boolean. A different type throws ClassCastException, and a null
        // Integer or Boolean throws NullPointerException on unboxing.
        for (int i = 0; i < buffer.size(); i++) {
            Object[] entry = (Object[]) buffer.get(i);
            int startX = (Integer) entry[0];
            int startY = (Integer) entry[1];
            Rect bounds = (Rect) entry[2];
            // The last argument is 20% of the element group width truncated to int; a width of 250
            // gives 50, and a width of 7 gives 1.
            placeLabelInBounds(canvas, (Axis) entry[3], startX, startY, bounds,
                    ((Boolean) entry[4]).booleanValue(), (int) (elementGroup.getWidth() * 0.2f));
        }
    }

    /**
     * Connects consecutive bar segments with filled quadrilaterals; a null entry breaks the chain.
     *
     * @param canvas         the render sink
     * @param elementGroup   the element group being rendered
     * @param cellStyleGroup entries of a {@link DataPoint} and its points, or null
     */
    private static void connectSegments(Canvas canvas, AutoFitTextItem elementGroup, List cellStyleGroup) {
        // Holds the points of the last non-null entry, which become the anchor side of the next
        // quadrilateral.
        Point[] previous = null;
        // With zero or one entry there is no pair to join, so nothing is drawn.
        if (cellStyleGroup.size() > 1) {
            int i = 0;
            // Skips leading nulls and seeds previous with the first non-null entry; i ends just
            // past that entry.
            while (true) {
                if (i >= cellStyleGroup.size()) {
                    break;
                }
                if (cellStyleGroup.get(i) != null) {
                    previous = (Point[]) ((Object[]) cellStyleGroup.get(i))[1];
                    i++;
                    break;
                }
                i++;
            }
            while (i < cellStyleGroup.size()) {
                Point[] points;
                if (cellStyleGroup.get(i) != null) {
                    Object[] entry = (Object[]) cellStyleGroup.get(i);
                    DataPoint cellStyle = (DataPoint) entry[0];
                    points = (Point[]) entry[1];
                    // The later entry's DataPoint styles the face. Example: entries [A, B, null,
                    // C, D] fill A–B. The null then resets previous, so C is passed with a null
                    // anchor and fillSegment draws nothing, and C–D is filled last.
                    BarLayout.fillSegment(canvas, elementGroup, cellStyle, previous, points);
                    previous = points;
                } else {
                    previous = null;
                }
                i++;
            }
        }
    }

    /**
     * Works out the upper and lower scale of a segment from the series type and its bounds,
     * stores the upper scale in {@code offsetsRef[0]} and builds the segment.
     */
    private static void prepareSegment(Canvas canvas, DataPoint cellStyle, AutoFitTextItem elementGroup, float regionX, float regionY, float regionW, float regionH, float yPosition, double symbolOffset, double[] offsetsRef) {
        // Series types 0–2 build through buildRects and 3–5 through buildArcShapes. Any other type
        // returns without drawing and leaves offsetsRef unchanged.
        PlotSeries model = cellStyle.getSeries();
        int seriesType = model.getSeriesType();
        // The lower scale stays 1.0 whenever a branch does not set it, including when the relevant
        // minimum or maximum is zero.
        double lowerScale = 1.0;
        switch (seriesType) {
            case 0:
                // Type 0 uses full scale at both ends and does not write offsetsRef.
                BarLayout.buildRects(canvas, cellStyle, elementGroup, regionX, regionY, regionW, regionH, yPosition, 1.0f, 1.0f);
                break;
            case 1: {
                // Starts at 0.0, so type 1 with neither extreme nor total mode builds with upper
                // scale 0 and lower scale 1.
                double upperScale = 0.0;
                if (model.isExtremeMode() || model.isTotalMode()) {
                    double[] minValue = new double[]{0.0};
                    double[] maxValue = new double[]{0.0};
                    // minValue and maxValue are one-element arrays used as out-parameters filled
                    // by accumulateTotals.
                    accumulateTotals(model.getAxisModel(), cellStyle.getAxisIndex(), minValue, maxValue);
                    // A zero offset reuses the previous call's upper scale for both ends. Segments
                    // must therefore be prepared in order, with the same offsetsRef array passed
                    // along.
                    if (cellStyle.getOffset() == 0.0) {
                        upperScale = offsetsRef[0];
                        lowerScale = offsetsRef[0];
                    } else if (cellStyle.getOffset() > 0.0) {
                        // Example: min 100, symbolOffset 20, offset 5 give upper (100 - 20) / 100
                        // = 0.8 and lower (100 - 15) / 100 = 0.85. A zero min gives upper 1.0 and
                        // leaves lower at 1.0, avoiding division by zero.
                        upperScale = minValue[0] == 0.0 ? 1.0 : (minValue[0] - symbolOffset) / minValue[0];
                        if (minValue[0] != 0.0) {
                            lowerScale = (minValue[0] - (symbolOffset - cellStyle.getOffset())) / minValue[0];
                        }
                    } else {
                        // A negative offset uses the maximum. Example: max 50, symbolOffset 10,
                        // offset -5 give upper (50 - 10) / 50 = 0.8 and lower (50 - 15) / 50 =
                        // 0.7.
                        upperScale = maxValue[0] == 0.0 ? 1.0 : (maxValue[0] - symbolOffset) / maxValue[0];
                        if (maxValue[0] != 0.0) {
                            lowerScale = (maxValue[0] - (symbolOffset - cellStyle.getOffset())) / maxValue[0];
                        }
                    }
                }
                // Stored for the next segment, whose zero-offset case reads it back.
                offsetsRef[0] = upperScale;
                BarLayout.buildRects(canvas, cellStyle, elementGroup, regionX, regionY, regionW, regionH, yPosition, (float) upperScale, (float) lowerScale);
                break;
            }
            // Type 2 uses computeExtremes in extreme mode and accumulateTotals only in total mode.
            // With neither mode it takes a stack factor and keeps lower scale 1.0.
            case 2: {
                double upperScale;
                if (model.isExtremeMode()) {
                    double[] minValue = new double[]{0.0};
                    double[] maxValue = new double[]{0.0};
                    computeExtremes(model.getAxisModel(), cellStyle.getAxisIndex(), minValue, maxValue);
                    if (cellStyle.getOffset() == 0.0) {
                        upperScale = offsetsRef[0];
                        lowerScale = offsetsRef[0];
                    } else if (cellStyle.getOffset() > 0.0) {
                        upperScale = minValue[0] == 0.0 ? 1.0 : (minValue[0] - symbolOffset) / minValue[0];
                        if (minValue[0] != 0.0) {
                            lowerScale = (minValue[0] - (symbolOffset - cellStyle.getOffset())) / minValue[0];
                        }
                    } else {
                        upperScale = maxValue[0] == 0.0 ? 1.0 : (maxValue[0] - symbolOffset) / maxValue[0];
                        if (maxValue[0] != 0.0) {
                            lowerScale = (maxValue[0] - (symbolOffset - cellStyle.getOffset())) / maxValue[0];
                        }
                    }
                } else if (!model.isTotalMode()) {
                    // The result is narrowed to float before being stored as a double, so it
                    // carries only float precision.
                    upperScale = (float) deviationRatio(cellStyle);
                } else {
                    double[] minValue = new double[]{0.0};
                    double[] maxValue = new double[]{0.0};
                    accumulateTotals(model.getAxisModel(), cellStyle.getAxisIndex(), minValue, maxValue);
                    if (cellStyle.getOffset() == 0.0) {
                        upperScale = offsetsRef[0];
                        lowerScale = offsetsRef[0];
                    } else if (cellStyle.getOffset() > 0.0) {
                        upperScale = minValue[0] == 0.0 ? 1.0 : (minValue[0] - symbolOffset) / minValue[0];
                        if (minValue[0] != 0.0) {
                            lowerScale = (minValue[0] - (symbolOffset - cellStyle.getOffset())) / minValue[0];
                        }
                    } else {
                        upperScale = maxValue[0] == 0.0 ? 1.0 : (maxValue[0] - symbolOffset) / maxValue[0];
                        if (maxValue[0] != 0.0) {
                            lowerScale = (maxValue[0] - (symbolOffset - cellStyle.getOffset())) / maxValue[0];
                        }
                    }
                }
                offsetsRef[0] = upperScale;
                BarLayout.buildRects(canvas, cellStyle, elementGroup, regionX, regionY, regionW, regionH, yPosition, (float) upperScale, (float) lowerScale);
                break;
            }
            case 3:
                // Type 3 resets the carried scale to 1.0, unlike type 0 which leaves it untouched.
                offsetsRef[0] = 1.0;
                buildArcShapes(canvas, cellStyle, elementGroup, regionX, regionY, regionW, regionH, yPosition, 1.0f, 1.0f);
                break;
            // Same scale rules as type 1, drawn through buildArcShapes.
            case 4: {
                double upperScale = 0.0;
                if (model.isExtremeMode() || model.isTotalMode()) {
                    double[] minValue = new double[]{0.0};
                    double[] maxValue = new double[]{0.0};
                    accumulateTotals(model.getAxisModel(), cellStyle.getAxisIndex(), minValue, maxValue);
                    if (cellStyle.getOffset() == 0.0) {
                        upperScale = offsetsRef[0];
                        lowerScale = offsetsRef[0];
                    } else if (cellStyle.getOffset() > 0.0) {
                        upperScale = minValue[0] == 0.0 ? 1.0 : (minValue[0] - symbolOffset) / minValue[0];
                        if (minValue[0] != 0.0) {
                            lowerScale = (minValue[0] - (symbolOffset - cellStyle.getOffset())) / minValue[0];
                        }
                    } else {
                        upperScale = maxValue[0] == 0.0 ? 1.0 : (maxValue[0] - symbolOffset) / maxValue[0];
                        if (maxValue[0] != 0.0) {
                            lowerScale = (maxValue[0] - (symbolOffset - cellStyle.getOffset())) / maxValue[0];
                        }
                    }
                }
                offsetsRef[0] = upperScale;
                buildArcShapes(canvas, cellStyle, elementGroup, regionX, regionY, regionW, regionH, yPosition, (float) upperScale, (float) lowerScale);
                break;
            }
            // Same scale rules as type 2, drawn through buildArcShapes.
            case 5: {
                double upperScale;
                if (model.isExtremeMode()) {
                    double[] minValue = new double[]{0.0};
                    double[] maxValue = new double[]{0.0};
                    computeExtremes(model.getAxisModel(), cellStyle.getAxisIndex(), minValue, maxValue);
                    if (cellStyle.getOffset() == 0.0) {
                        upperScale = offsetsRef[0];
                        lowerScale = offsetsRef[0];
                    } else if (cellStyle.getOffset() > 0.0) {
                        upperScale = minValue[0] == 0.0 ? 1.0 : (minValue[0] - symbolOffset) / minValue[0];
                        if (minValue[0] != 0.0) {
                            lowerScale = (minValue[0] - (symbolOffset - cellStyle.getOffset())) / minValue[0];
                        }
                    } else {
                        upperScale = maxValue[0] == 0.0 ? 1.0 : (maxValue[0] - symbolOffset) / maxValue[0];
                        if (maxValue[0] != 0.0) {
                            lowerScale = (maxValue[0] - (symbolOffset - cellStyle.getOffset())) / maxValue[0];
                        }
                    }
                } else if (!model.isTotalMode()) {
                    upperScale = (float) deviationRatio(cellStyle);
                } else {
                    double[] minValue = new double[]{0.0};
                    double[] maxValue = new double[]{0.0};
                    accumulateTotals(model.getAxisModel(), cellStyle.getAxisIndex(), minValue, maxValue);
                    if (cellStyle.getOffset() == 0.0) {
                        upperScale = offsetsRef[0];
                        lowerScale = offsetsRef[0];
                    } else if (cellStyle.getOffset() > 0.0) {
                        upperScale = minValue[0] == 0.0 ? 1.0 : (minValue[0] - symbolOffset) / minValue[0];
                        if (minValue[0] != 0.0) {
                            lowerScale = (minValue[0] - (symbolOffset - cellStyle.getOffset())) / minValue[0];
                        }
                    } else {
                        upperScale = maxValue[0] == 0.0 ? 1.0 : (maxValue[0] - symbolOffset) / maxValue[0];
                        if (maxValue[0] != 0.0) {
                            lowerScale = (maxValue[0] - (symbolOffset - cellStyle.getOffset())) / maxValue[0];
                        }
                    }
                }
                offsetsRef[0] = upperScale;
                buildArcShapes(canvas, cellStyle, elementGroup, regionX, regionY, regionW, regionH, yPosition, (float) upperScale, (float) lowerScale);
                break;
            }
            default:
                return;
        }
    }

    /**
     * Builds the eight corner points of a segment, the lower four scaled by {@code lowerScale}
     * and the upper four by {@code upperScale} and raised by {@code yPosition}, records them on
     * the cell style and draws the contours.
     */
    private static void buildRects(Canvas canvas, DataPoint cellStyle, AutoFitTextItem elementGroup, float regionX, float regionY, float regionW, float regionH, float yPosition, float upperScale, float lowerScale) {
        // Indices 0–3 form the lower ring and 4–7 the upper ring. Elements 4–7 are updated in
        // place with setX and setY, so they must be non-null after fillPoints.
        Point[] mapPoints = new Point[8];
        MathUtil3.fillPoints(mapPoints);
        // Each column is measured against this midpoint. Columns at or before it use corner
        // selectors 0 and 3, and columns after it use 1 and 2.
        float axisCrossing = elementGroup.getAlignmentManager().getCenterX();
        Point.reset();
        // Shifts the start by half the width lost to scaling, keeping the segment centred.
        // Example: regionX 10, regionY 40, scale 0.5 give 10 + 0.5 * 40 / 2 = 20, so the width 20
        // spans 20–40 around the same centre 30 as the unscaled 10–50.
        float upperPos = regionX + (1.0f - upperScale) * regionY / 2.0f;
        float lowerPos = regionX + (1.0f - lowerScale) * regionY / 2.0f;
        int column = 0;
        // farOffset is 3 for column 0 and 1 for column 1. Column 0 therefore writes indices 0 and
        // 3 and column 1 writes 1 and 2, and the upper ring likewise writes 4, 7, 5, 6. Each ring
        // is ordered near0, near1, far1, far0 around its loop.
        int farOffset = 3;
        while (column < 2) {
            if (lowerPos <= axisCrossing) {
                // The distance from the midpoint is doubled before being passed on, so a position
                // 5 left of the axis gives 10.
                float distanceFromAxis = (axisCrossing - lowerPos) * 2.0f;
                // The height is scaled by the same factor as the width, so a lower scale of 0.85
                // shrinks both by 15%.
                float scaledHeight = regionW * lowerScale;
                mapPoints[column] = getCornerPoint(elementGroup, regionH, distanceFromAxis, scaledHeight, 0);
                mapPoints[column + farOffset] = getCornerPoint(elementGroup, regionH, distanceFromAxis, scaledHeight, 3);
            } else {
                float distanceFromAxis = (lowerPos - axisCrossing) * 2.0f;
                float scaledHeight = regionW * lowerScale;
                mapPoints[column] = getCornerPoint(elementGroup, regionH, distanceFromAxis, scaledHeight, 1);
                mapPoints[column + farOffset] = getCornerPoint(elementGroup, regionH, distanceFromAxis, scaledHeight, 2);
            }
            Point farCorner;
            Point farTarget;
            // The upper ring uses the same selector rule, but every y is raised by yPosition; for
            // the far corner this is done after the branch.
            if (upperPos <= axisCrossing) {
                float distanceFromAxis = (axisCrossing - upperPos) * 2.0f;
                float scaledHeight = regionW * upperScale;
                Point nearCorner = getCornerPoint(elementGroup, regionH, distanceFromAxis, scaledHeight, 0);
                int nearIndex = column + 4;
                mapPoints[nearIndex].setX(nearCorner.getX());
                mapPoints[nearIndex].setY(nearCorner.getY() + yPosition);
                farCorner = getCornerPoint(elementGroup, regionH, distanceFromAxis, scaledHeight, 3);
                int farIndex = farOffset + column + 4;
                mapPoints[farIndex].setX(farCorner.getX());
                farTarget = mapPoints[farIndex];
            } else {
                float distanceFromAxis = (upperPos - axisCrossing) * 2.0f;
                float scaledHeight = regionW * upperScale;
                Point nearCorner = getCornerPoint(elementGroup, regionH, distanceFromAxis, scaledHeight, 1);
                int nearIndex = column + 4;
                mapPoints[nearIndex].setX(nearCorner.getX());
                mapPoints[nearIndex].setY(nearCorner.getY() + yPosition);
                farCorner = getCornerPoint(elementGroup, regionH, distanceFromAxis, scaledHeight, 2);
                int farIndex = farOffset + column + 4;
                mapPoints[farIndex].setX(farCorner.getX());
                farTarget = mapPoints[farIndex];
            }
            farTarget.setY(farCorner.getY() + yPosition);
            // Moves to the second column by the scaled width. Continuing the example, 20 + 40 *
            // 0.5 = 40.
            lowerPos += regionY * lowerScale;
            upperPos += regionY * upperScale;
            column++;
            farOffset = 1;
        }
        // New Point copies are appended, so the lists hold separate objects from mapPoints. Every
        // call adds four points to each list.
        ListUtil.add(cellStyle.sharedLowerPoints, new Point((mapPoints[0]).getX(), (mapPoints[0]).getY()));
        ListUtil.add(cellStyle.sharedLowerPoints, new Point((mapPoints[1]).getX(), (mapPoints[1]).getY()));
        ListUtil.add(cellStyle.sharedLowerPoints, new Point((mapPoints[2]).getX(), (mapPoints[2]).getY()));
        ListUtil.add(cellStyle.sharedLowerPoints, new Point((mapPoints[3]).getX(), (mapPoints[3]).getY()));
        ListUtil.add(cellStyle.sharedUpperPoints, new Point((mapPoints[4]).getX(), (mapPoints[4]).getY()));
        ListUtil.add(cellStyle.sharedUpperPoints, new Point((mapPoints[5]).getX(), (mapPoints[5]).getY()));
        ListUtil.add(cellStyle.sharedUpperPoints, new Point((mapPoints[6]).getX(), (mapPoints[6]).getY()));
        ListUtil.add(cellStyle.sharedUpperPoints, new Point((mapPoints[7]).getX(), (mapPoints[7]).getY()));
        // The mapPoints array passed on still holds both rings in loop order.
        renderContours(canvas, elementGroup, cellStyle, mapPoints, yPosition);
    }

    /**
     * Types 0 and 1 go to buildOffsetRects and types 3 and 4 to buildBarShapes, with factor
     * 1 or 0 respectively. Types 2, 5 and any others draw nothing. The parameters come in the
     * order regionH, yPosition, regionX, regionY, unlike prepareSegment.
     */
    private static void dispatchByType(Canvas canvas, DataPoint cellStyle, AutoFitTextItem elementGroup, float regionH, float yPosition, float regionX, float regionY, float gap, int index, int count) {
        switch (cellStyle.getSeries().getSeriesType()) {
            case 0:
                BarLayout.buildOffsetRects(canvas, cellStyle, elementGroup, regionH, yPosition, regionX, regionY, gap, index, count, 1.0f);
                break;
            case 1:
                BarLayout.buildOffsetRects(canvas, cellStyle, elementGroup, regionH, yPosition, regionX, regionY, gap, index, count, 0.0f);
                break;
            case 3:
                buildBarShapes(canvas, cellStyle, elementGroup, regionH, yPosition, regionX, regionY, gap, index, count, 1.0f);
                break;
            case 4:
                buildBarShapes(canvas, cellStyle, elementGroup, regionH, yPosition, regionX, regionY, gap, index, count, 0.0f);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the eight corner points of the segment at {@code index} of {@code count}, shifted
     * sideways by its slot and mirrored for the first half of the slots unless selected, records
     * them on the cell style and draws the contours.
     */
    private static void buildOffsetRects(Canvas canvas, DataPoint cellStyle, AutoFitTextItem elementGroup, float regionH, float yPosition, float regionX, float regionY, float gap, int index, int count, float factor) {
        // gap is a percentage of the element spacing; spacing 30 with gap 10 gives 3.
        float spacing = elementGroup.getAlignmentManager().getDepth() * gap / 100.0f;
        Point[] mapPoints = new Point[8];
        MathUtil3.fillPoints(mapPoints);
        float axisCrossing = elementGroup.getAlignmentManager().getCenterX();
        Axis graphics2 = elementGroup.getRotationHandle();
        float upperPos = regionX + (1.0f - factor) * regionY / 2.0f;
        float extent = elementGroup.getAlignmentManager().getWidth();
        float countValue = count;
        // The extent is split evenly over count slots. A count of zero makes this float division
        // produce infinity rather than throw.
        float extentPerRegion = extent / countValue;
        float halfCount = countValue / 2.0f;
        // Selection reverses the slot order; index 1 of 4 becomes slot 4.
        float slot = graphics2.isSelected() ? count + 1 - index : index;
        boolean mirrored;
        // Only unselected slots in the first half are mirrored; with count 4, index 2 gives slot 2
        // ≤ 2, so it is mirrored.
        if (slot <= halfCount && !graphics2.isSelected()) {
            mirrored = true;
        } else {
            mirrored = false;
        }
        // Example: count 4, extent 80, slot 1, spacing 3, gap 10 give 20 per slot, (1 - 2) * 20 -
        // 1.5 - 10 = -31.5, doubled to -63. A mirrored slot then uses cornerY 63 with selectors 1
        // and 0; otherwise it uses -63 with 2 and 3.
        float offsetY = ((slot - halfCount) * extentPerRegion - spacing / 2.0f - gap) * 2.0f;
        float cornerY;
        int rightCorner;
        int leftCorner;
        if (mirrored) {
            cornerY = -offsetY;
            rightCorner = 1;
            leftCorner = 0;
        } else {
            cornerY = offsetY;
            rightCorner = 2;
            leftCorner = 3;
        }
        Point.reset();
        int column = 0;
        int farOffset = 3;
        while (column < 2) {
            if (regionX <= axisCrossing) {
                float distanceFromAxis = (axisCrossing - regionX) * 2.0f;
                mapPoints[column] = getCornerPoint(elementGroup, regionH, distanceFromAxis, cornerY, leftCorner);
                float doubleGap = gap * 2.0f;
                // The far lower corner sits twice the gap further out, subtracted when mirrored
                // and added otherwise; with gap 10 that moves 63 to 43.
                mapPoints[column + farOffset] = getCornerPoint(elementGroup, regionH, distanceFromAxis, mirrored ? cornerY - doubleGap : cornerY + doubleGap, leftCorner);
            } else {
                float distanceFromAxis = (regionX - axisCrossing) * 2.0f;
                mapPoints[column] = getCornerPoint(elementGroup, regionH, distanceFromAxis, cornerY, rightCorner);
                float doubleGap = gap * 2.0f;
                mapPoints[column + farOffset] = getCornerPoint(elementGroup, regionH, distanceFromAxis, mirrored ? cornerY - doubleGap : cornerY + doubleGap, rightCorner);
            }
            float upperY;
            if (mirrored) {
                upperY = -offsetY;
            } else {
                upperY = offsetY;
            }
            if (upperPos <= axisCrossing) {
                float distanceFromAxis = (axisCrossing - upperPos) * 2.0f;
                // Resetting cornerY here, and re-negating it at the end of the loop, gives column
                // 1 the same lateral offset as column 0.
                cornerY = offsetY;
                Point nearCorner = getCornerPoint(elementGroup, regionH, distanceFromAxis, shiftCoordinate(upperY, mirrored, gap, factor), leftCorner);
                int nearIndex = column + 4;
                mapPoints[nearIndex].setX(nearCorner.getX());
                mapPoints[nearIndex].setY(nearCorner.getY() + yPosition);
                // The double-gap step is applied only at factor 1, so at factor 0 the near and far
                // upper corners are computed from the same upperY.
                if (factor == 1.0f) {
                    float doubleGap = gap * 2.0f;
                    if (mirrored) {
                        upperY -= doubleGap;
                    } else {
                        upperY += doubleGap;
                    }
                }
                Point farCorner = getCornerPoint(elementGroup, regionH, distanceFromAxis, shiftCoordinate(upperY, mirrored, gap, factor), leftCorner);
                int farIndex = column + farOffset + 4;
                mapPoints[farIndex].setX(farCorner.getX());
                mapPoints[farIndex].setY(farCorner.getY() + yPosition);
            } else {
                cornerY = offsetY;
                float distanceFromAxis = (upperPos - axisCrossing) * 2.0f;
                Point nearCorner = getCornerPoint(elementGroup, regionH, distanceFromAxis, shiftCoordinate(upperY, mirrored, gap, factor), rightCorner);
                int nearIndex = column + 4;
                mapPoints[nearIndex].setX(nearCorner.getX());
                mapPoints[nearIndex].setY(nearCorner.getY() + yPosition);
                if (factor == 1.0f) {
                    float doubleGap = gap * 2.0f;
                    if (mirrored) {
                        upperY -= doubleGap;
                    } else {
                        upperY += doubleGap;
                    }
                }
                Point farCorner = getCornerPoint(elementGroup, regionH, distanceFromAxis, shiftCoordinate(upperY, mirrored, gap, factor), rightCorner);
                int farIndex = column + farOffset + 4;
                mapPoints[farIndex].setX(farCorner.getX());
                mapPoints[farIndex].setY(farCorner.getY() + yPosition);
            }
            // Advances the lower ring by the full column width and the upper ring by width times
            // factor.
            regionX += regionY;
            upperPos += regionY * factor;
            offsetY = cornerY;
            if (mirrored) {
                cornerY = -offsetY;
            }
            column++;
            farOffset = 1;
        }

        // Same recording as buildRects: copies of the four lower points and then the four upper
        // points are appended to the cell style's lists, which grow with every call.
        ListUtil.add(cellStyle.sharedLowerPoints, new Point((mapPoints[0]).getX(), (mapPoints[0]).getY()));
        ListUtil.add(cellStyle.sharedLowerPoints, new Point((mapPoints[1]).getX(), (mapPoints[1]).getY()));
        ListUtil.add(cellStyle.sharedLowerPoints, new Point((mapPoints[2]).getX(), (mapPoints[2]).getY()));
        ListUtil.add(cellStyle.sharedLowerPoints, new Point((mapPoints[3]).getX(), (mapPoints[3]).getY()));
        ListUtil.add(cellStyle.sharedUpperPoints, new Point((mapPoints[4]).getX(), (mapPoints[4]).getY()));
        ListUtil.add(cellStyle.sharedUpperPoints, new Point((mapPoints[5]).getX(), (mapPoints[5]).getY()));
        ListUtil.add(cellStyle.sharedUpperPoints, new Point((mapPoints[6]).getX(), (mapPoints[6]).getY()));
        ListUtil.add(cellStyle.sharedUpperPoints, new Point((mapPoints[7]).getX(), (mapPoints[7]).getY()));

        renderContours(canvas, elementGroup, cellStyle, mapPoints, yPosition);
    }


    /*
     * Draws bar-chart graphics onto a Canvas: single rectangular blocks with fill, border and shadow;
     * the shaded side faces and rims of a radial series built from two maps of points keyed by whole
     * degree; marker shapes; connector lines between plotted points; and join lines between blocks.
     * drawConnectors is the main path for lines. It records each point's position on its DataPoint,
     * nulls points outside the view, then splits the rest into runs drawn by drawSegments for
     * segmented models or drawPathSegments otherwise. Several helpers change their inputs: drawBlock
     * edits the Rect it gets, drawConnectors rewrites the points list, and drawJoinLine replaces
     * buf[0] so successive calls chain blocks pairwise. Every brush and clip painter created here is
     * disposed in a finally block.
     */
    /*
     * Holds only static helpers and keeps no state of its own; each method works solely on the canvas
     * and the objects passed in.
     */

    /**
     * Fills, borders and optionally shadows one block. The DataPoint gets a copy of the bounds
     * taken before any adjustment, and only when it has a fill or a visible line. The bounds Rect
     * itself is changed in place (x truncated, y shifted, height possibly reduced), so a caller
     * reusing it afterwards sees the adjusted values.
     */
    private static void drawBlock(Canvas canvas, DataPoint style, Rect bounds, Color color, float axis, Axis settings) {
        if (style.getChartStyle().getMode() != 0 || style.getLineStyle().isVisible()) {
            style.setBounds(new Rect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()));
        }
        // This truncates rather than rounds: x 12.7 becomes 12.0 and x -3.6 becomes -3.0.
        if (bounds.getWidth() < 10.0f) {
            bounds.setX((int) bounds.getX());
        }
        // Shading comes from the chart-wide option unless the block's style does not inherit
        // shading, in which case the style's own flag decides.
        boolean hasFill2D = style.getSeries().getChart().isShaded();
        if (!style.getChartStyle().inheritShading) {
            hasFill2D = style.getChartStyle().isShaded();
        }
        // the fill direction depends on which side of the axis the block lies
        boolean skipFill = (bounds.getMaxY() - 2.0f > axis && hasFill2D && !settings.isSelected())
                || (bounds.getY() + 2.0f < axis && hasFill2D && settings.isSelected());
        // skipFill is true when shading is on and either the bottom reaches more than 2 below the
        // axis while not selected, or the top is more than 2 above it while selected; e.g. with
        // axis 100 and a block spanning y 50..110, maxY - 2 = 108 > 100, so an unselected shaded
        // block sets skipFill.
        if (style.getChartStyle().getMode() != 0) {
            // rect1 is the same object as bounds, so the half-unit shift below also moves the
            // rectangle used for the border and the shadow.
            Rect rect1 = bounds;
            ClipPainter clip = GeometryFactory.createPainter(style.getChartStyle(), rect1, skipFill);
            try {
                // shift the top edge up by half a pixel
                rect1.setY(rect1.getY() - 0.5f);
                canvas.fillRect(clip, bounds);
            } finally {
                if (clip != null) clip.dispose();
            }
        }
        // a block crossing the axis loses half of the line width
        if (bounds.getY() + bounds.getHeight() / 2.0f < axis && bounds.getMaxY() > axis
                && bounds.getHeight() > style.getLineStyle().getStroke().getWidth() / 2.0) {
            // Example: stroke width 4, block y 70 with height 40 and axis 100; the centre 90 lies
            // above the axis, maxY 110 lies below it, and 40 > 2, so the height becomes 38.
            bounds.setHeight(bounds.getHeight() - style.getLineStyle().getStroke().getWidth() / 2.0f);
        }
        LineDrawer.drawBorder(canvas, bounds, style.getLineStyle());
        // isZero is true when the bottom edge is less than 2 units below the axis or lies above
        // it; the shadow then leaves out its bottom stroke.
        boolean isZero = bounds.getMaxY() - 2.0f < axis;
        // shadow line along the right edge and, unless at the axis, the bottom edge
        if (style.hasShadow() && (style.getChartStyle().getMode() != 0 || style.getLineStyle().getType() != 0)) {
            Brush accentBrush = new Brush(Color.black(), 2.0f);
            try {
                PathBuilder accentPath = new PathBuilder();
                // Both shadow strokes sit 1 unit right of or below the block and start 2 units in
                // from the top or left, drawn with a 2-wide black brush.
                float rx = bounds.getMaxX() + 1;
                float yTop = bounds.getY() + 2;
                float rx2 = bounds.getMaxX() + 1;
                float yBot = bounds.getMaxY() + 1;
                accentPath.addLine(rx, yTop, rx2, yBot);
                if (!isZero) {
                    float xLeft = bounds.getX() + 2;
                    float yBot2 = bounds.getMaxY() + 1;
                    float rx3 = bounds.getMaxX() + 1;
                    float yBot3 = bounds.getMaxY() + 1;
                    accentPath.addLine(xLeft, yBot2, rx3, yBot3);
                }
                canvas.drawPath(accentBrush, accentPath);
            } finally {
                accentBrush.dispose();
            }
        }
    }

    /**
     * Draws one radial series from inner and outer point maps keyed by degree. It returns at once
     * while the title is redrawing. When axis is non-zero, the side faces between baseAngle and
     * sweepEnd, both shifted by the title rotation, are filled as four-sided quads. Then one ring
     * is filled and stroked according to the signs of the handle size and the axis, and finally
     * the ring ends are joined.
     */
    private static void drawRadialSeries(Canvas canvas, DataPoint style, HashMap innerPoints, HashMap outerPoints, float axis, int baseAngle, int sweepEnd) {
        AutoFitTextItem title = style.getTitle();
        if (title.isRedrawing()) {
            return;
        }
        style.getSeries().getChart();
        FillStyle chartStyle = style.getChartStyle();
        int rotation = title.getRotationDegrees();

        // end and start points of the inner and outer rings
        Point[] tempPts = {null};
        Point[] tempPts2 = {null};
        int[] tempIdx1 = {0};
        int[] tempIdx2 = {0};
        // findExtremePoints returns its results through one-element arrays: end point, start point
        // and two indices. The inner indices idxA and idxB are the ones handed to drawRadialPath,
        // for the outer ring as well.
        findExtremePoints(innerPoints, tempPts, tempPts2, tempIdx1, tempIdx2);
        Point innerEnd = tempPts[0];
        Point innerStart = tempPts2[0];
        int idxA = tempIdx1[0];
        int idxB = tempIdx2[0];

        Point[] tempPts3 = {null};
        Point[] tempPts4 = {null};
        int[] tempIdx3 = {0};
        int[] tempIdx4 = {0};
        findExtremePoints(outerPoints, tempPts3, tempPts4, tempIdx3, tempIdx4);
        Point outerEnd = tempPts3[0];
        Point outerStart = tempPts4[0];
        int outerIdxA = tempIdx3[0];
        int outerIdxB = tempIdx4[0];

        // side faces, shaded by the angle of each slice
        if (axis != 0.0f) {
            // The angular step is 360 divided by the inner ring's horizontal span, clamped to
            // 1..10; e.g. span 120 gives 3, span 20 gives 18 which clamps to 10, and span 500
            // gives 0.72 which clamps to 1.
            float step = 360.0f / (innerEnd.getX() - innerStart.getX());
            if (step > 10.0f) {
                step = 10.0f;
            } else if (step < 1.0f) {
                step = 1.0f;
            }

            float angle2 = baseAngle + rotation;
            float ai = angle2;
            float gradVal = 0.5f;
            int endAngle = sweepEnd + rotation;
            float end = endAngle;

            // Walks from the rotated start to the rotated end angle. Map keys are taken modulo
            // 360, so a sweep past 360 reuses the low keys.
            while (ai <= end) {
                int key = (int) (ai % 360.0f);
                Point pi = (Point) innerPoints.get(key);
                Point po = (Point) outerPoints.get(key);
                // The first quad starts from the exact start points rather than the map entries
                // for the truncated angle.
                if (ai == angle2) {
                    pi = innerStart;
                    po = outerStart;
                }

                float offset = ai - baseAngle;
                float step2;
                // At certain offsets from baseAngle, chosen by rotation band, the step is doubled
                // so that one quad spans two steps.
                if (offset == 45.0f && rotation <= 30 || offset == 135.0f && rotation > 30 || offset == 90.0f || offset == 180.0f
                        || offset == 225.0f && rotation > 120 || offset == 270.0f || offset == 315.0f && rotation > 210 || offset == 360.0f
                        || offset == 405.0f && rotation > 300 || offset == 450.0f) {
                    step2 = 2.0f * step;
                } else {
                    step2 = step;
                }
                if (ai == angle2) {
                    // The first quad is shortened; e.g. step 3 and rotation 10 give 3 - 10 % 3 = 2
                    // degrees.
                    step2 = step - rotation % step;
                }

                float next = ai + step2;
                int nextKey;
                // A step overshooting the end is clamped to the end key, and from the end angle on
                // the exact end points replace the map entries.
                if (next > end) {
                    nextKey = endAngle % 360;
                } else {
                    nextKey = (int) (next % 360.0f);
                }
                Point pj = (Point) innerPoints.get(nextKey);
                Point pjo = (Point) outerPoints.get(nextKey);
                if (next >= end) {
                    pjo = outerEnd;
                    pj = innerEnd;
                }

                PathBuilder gp = new PathBuilder();
                gp.addSegment(pi, pj);
                gp.addSegment(pj, pjo);
                gp.addSegment(pjo, po);
                gp.addSegment(po, pi);

                float base;
                float delta;
                // Each quad's shade rises from base to a peak of 1.0 and then falls as 1.375 -
                // delta, with the peak moving 90 degrees per rotation band. For rotation 60:
                // offset 90 gives delta 0.25 and 0.875, offset 135 gives 1.0, and offset 180 gives
                // 1.375 - 0.5 = 0.875. A negative rotation or one above 360 matches no band, so
                // gradVal keeps its previous value, starting at 0.5.
                if (rotation < 0 || rotation > 30) {
                    base = 0.625f;
                    if (rotation > 30 && rotation <= 120) {
                        delta = offset / 180.0f * 0.5f;
                        if (offset < 135.0f) {
                            gradVal = delta + base;
                        } else {
                            gradVal = 1.375f - delta;
                        }
                    } else if (rotation > 120 && rotation <= 210) {
                        delta = (offset - 90.0f) / 180.0f * 0.5f;
                        if (offset < 225.0f) {
                            gradVal = delta + base;
                        } else {
                            gradVal = 1.375f - delta;
                        }
                    } else if (rotation > 210 && rotation <= 300) {
                        delta = (offset - 180.0f) / 180.0f * 0.5f;
                        if (offset < 315.0f) {
                            gradVal = delta + base;
                        } else {
                            gradVal = 1.375f - delta;
                        }
                    } else if (rotation > 300 && rotation <= 360) {
                        delta = (offset - 270.0f) / 180.0f * 0.5f;
                        if (offset < 405.0f) {
                            gradVal = delta + base;
                        } else {
                            gradVal = 1.375f - delta;
                        }
                    }
                } else if (!(offset < 45.0f)) {
                    gradVal = 1.125f - offset / 180.0f * 0.5f;
                } else {
                    base = 0.75f;
                    delta = offset / 90.0f * 0.5f;
                    gradVal = delta + base;
                }
                // A shade of exactly 1.0 is nudged just below 1 before the fill is built.
                if (gradVal == 1.0f) {
                    gradVal -= 0.011111111f;
                }

                // Each quad is both stroked and filled with the same shaded painter, and that
                // painter is disposed after every quad.
                ClipPainter clip = GeometryFactory.createShadedFill(chartStyle, PathUtil.getBounds(gp), gradVal);
                try {
                    canvas.drawPath(new Brush(clip), gp);
                    canvas.fillPath(clip, gp);
                } finally {
                    if (clip != null) clip.dispose();
                }
                gp.reset();
                // Equals ai + step2, so a doubled quad also consumes the following step.
                ai = ai + (step2 - step) + step;
            }
        }

        Brush lineBrush = LineDrawer.createBrush(style.getLineStyle());
        try {
            PathBuilder innerPath = new PathBuilder();
            PathBuilder outerPath = new PathBuilder();
            // The loop reads keys 0 through 360 into arrays sized from innerPoints, so both maps
            // must hold those 361 keys and innerPoints must have at least 361 entries, or the
            // array index overflows.
            Point[] innerArr = new Point[innerPoints.size()];
            Point[] outerArr = new Point[innerPoints.size()];

            MathUtil3.init(innerArr);
            MathUtil3.init(outerArr);

            for (int i = 0; i <= 360; i++) {
                innerArr[i] = (Point) innerPoints.get(i);
                outerArr[i] = (Point) outerPoints.get(i);
            }
            innerPath.addPolyline(innerArr);
            outerPath.addPolyline(outerArr);

            // With a positive handle size, a negative axis fills the outer ring at shade 0.7 and
            // draws the inner arc via drawRadialPath; a zero axis fills the inner ring at 0.7; a
            // positive axis fills the inner ring at 0.0 and draws the outer arc. A zero handle
            // size only draws the start-to-end chords of both rings, and a negative handle size
            // swaps the negative and positive axis cases. The shading bounds always come from the
            // outer ring.
            if (title.getHandleSize() > 0) {
                if (axis < 0.0f) {
                    ClipPainter clip = GeometryFactory.createShadedFill(chartStyle, PathUtil.getBounds(outerPath), 0.7f);
                    try {
                        canvas.fillPath(clip, outerPath);
                    } finally {
                        if (clip != null) clip.dispose();
                    }
                    canvas.drawPath(lineBrush, outerPath);
                    drawRadialPath(canvas, idxA, idxB, innerPoints, lineBrush);
                } else if (!(axis > 0.0f)) {
                    ClipPainter clip = GeometryFactory.createShadedFill(chartStyle, PathUtil.getBounds(outerPath), 0.7f);
                    try {
                        canvas.fillPath(clip, innerPath);
                    } finally {
                        if (clip != null) clip.dispose();
                    }
                    canvas.drawPath(lineBrush, innerPath);
                } else {
                    ClipPainter clip = GeometryFactory.createShadedFill(chartStyle, PathUtil.getBounds(outerPath), 0.0f);
                    try {
                        canvas.fillPath(clip, innerPath);
                    } finally {
                        if (clip != null) clip.dispose();
                    }
                    canvas.drawPath(lineBrush, innerPath);
                    drawRadialPath(canvas, idxA, idxB, outerPoints, lineBrush);
                }
            } else if (title.getHandleSize() >= 0) {
                canvas.drawLine(lineBrush, innerStart.getX(), innerStart.getY(), innerEnd.getX(), innerEnd.getY());
                canvas.drawLine(lineBrush, outerStart.getX(), outerStart.getY(), outerEnd.getX(), outerEnd.getY());
            } else if (!(axis < 0.0f)) {
                if (axis > 0.0f) {
                    ClipPainter clip = GeometryFactory.createShadedFill(chartStyle, PathUtil.getBounds(outerPath), 0.7f);
                    try {
                        canvas.fillPath(clip, outerPath);
                    } finally {
                        if (clip != null) clip.dispose();
                    }
                    canvas.drawPath(lineBrush, outerPath);
                    drawRadialPath(canvas, idxA, idxB, innerPoints, lineBrush);
                } else {
                    ClipPainter clip = GeometryFactory.createShadedFill(chartStyle, PathUtil.getBounds(outerPath), 0.0f);
                    try {
                        canvas.fillPath(clip, innerPath);
                    } finally {
                        if (clip != null) clip.dispose();
                    }
                    canvas.drawPath(lineBrush, innerPath);
                }
            } else {
                ClipPainter clip = GeometryFactory.createShadedFill(chartStyle, PathUtil.getBounds(outerPath), 0.0f);
                try {
                    canvas.fillPath(clip, innerPath);
                } finally {
                    if (clip != null) clip.dispose();
                }
                canvas.drawPath(lineBrush, innerPath);
                drawRadialPath(canvas, idxA, idxB, outerPoints, lineBrush);
            }

            if (axis != 0.0f) {
                // edges joining the inner and outer rings at both ends
                canvas.drawLine(lineBrush, innerStart.getX(), innerStart.getY(), outerStart.getX(), outerStart.getY());
                canvas.drawLine(lineBrush, innerEnd.getX(), innerEnd.getY(), outerEnd.getX(), outerEnd.getY());
            }
        } finally {
            if (lineBrush != null) lineBrush.dispose();
        }
    }

    /**
     * Strokes one segment for each data point index from limit1+1 to limit2, each in that point's
     * own line style. Indices listed in skipped, at or beyond the cell count, or without a
     * DataPoint are passed over without advancing segIdx, so the next drawn point uses the same
     * segment of pts. With two points or fewer the whole polyline is drawn instead, and nothing is
     * drawn once segIdx reaches pts.length - 1.
     */
    private static void drawSegmentRun(Canvas canvas, CellGroup cells, Point[] pts, float axis, int limit1, int limit2, ArrayList skipped) {
        int segIdx = 0;
        for (int si = limit1 + 1; si <= limit2; si++) {
            if (skipped.contains(si) || si >= cells.getCount()) continue;
            DataPoint nextStyle = cells.getDataPoint(si);
            if (nextStyle == null) continue;
            Brush lineBrush = LineDrawer.createBrush(nextStyle.getLineStyle());
            try {
                if (segIdx < pts.length - 1) {
                    if (pts.length <= 2)
                        canvas.drawPolyline(lineBrush, pts);
                    else
                        canvas.drawPolylineSegment(lineBrush, pts, segIdx, 1, axis);
                }
            } finally {
                if (lineBrush != null) lineBrush.dispose();
            }
            segIdx++;
        }
    }

    /**
     * Draws the visible marker of each non-null point, using the list position as the data point
     * index. A copy of viewBounds is grown, so the caller's bounds stay unchanged, and points
     * outside the grown copy are skipped.
     */
    static void drawMarkers(Canvas canvas, PlotSeries model, List points, Bounds viewBounds) {
        Bounds inner = new Bounds(
                viewBounds.getX(), viewBounds.getY(),
                viewBounds.getWidth(), viewBounds.getHeight());
        inner.grow(1, 1);

        for (int i = 0; i < points.size(); i++) {
            Object ptObj = points.get(i);
            if (ptObj == null) continue;

            DataPoint style = model.getDataPoints().getDataPoint(i);
            Point pt = (Point) ptObj;

            if (pt.getX() < inner.getX() || pt.getY() < inner.getY()
                    || pt.getX() > inner.getMaxX() || pt.getY() > inner.getMaxY()) continue;

            if (style.getMarker().isVisible())
                TableLayout.drawShape(canvas, pt.getX(), pt.getY(), style.getMarker(), style.getMarker().getSize(), false);
        }
    }

    /**
     * Draws the connecting lines for a series. points and ordinals run in parallel, and ordinals
     * maps each list position to its data point index. The points list is changed in place:
     * entries found outside the view become null and then break the line like missing points.
     */
    static void drawConnectors(Canvas canvas, PlotSeries model, List points, ArrayList ordinals, Brush axisPen, Bounds outerBounds) {
        Rect graphBounds = canvas.getViewRect();
        DataPoint prevStyle = null;
        // record each point's position and drop the points that lie outside the view
        for (int idx = 0; idx < points.size(); idx++) {
            if (points.get(idx) != null) {
                Point pt = (Point) points.get(idx);
                DataPoint style = model.getDataPoints().getDataPoint((Integer) ordinals.get(idx));
                if (style != null)
                    style.setBounds(new Rect(pt.getX(), pt.getY(), 0.0f, 0.0f));

                // The outside test checks the point scaled down by 10 against the canvas view
                // rectangle.
                if (LineDrawer.isOutside(new Point(pt.getX() / 10.0f, pt.getY() / 10.0f), graphBounds))
                    points.set(idx, null);
            }
        }

        // Nulling keeps the list size, so this only guards lists with fewer than two entries.
        if (points.size() < 2) return;

        // Drawing is clipped to outerBounds until the saved state is restored at the end.
        GraphicsState state = canvas.saveState();
        canvas.setClip(outerBounds);

        // for these chart types hidden or empty points are not skipped
        boolean override = (model.getChartType() == 39 || model.getChartType() == 42
                || model.getChartType() == 38 || model.getChartType() == 41);

        if (model.isSegmented()) {
            // the line is split at missing points and at repeated positions
            if (points.size() > 1) {
                points.get(0);
                ArrayList sliceStart = new ArrayList<>();
                ArrayList skipped = new ArrayList<>();
                int triMarker = 0;
                for (int si = 0; si < points.size(); si++) {
                    DataPoint style = model.getDataPoints().getDataPoint((Integer) ordinals.get(si));
                    // For chart types 57 and 58, the last position takes its style from data point
                    // 0.
                    if (si == points.size() - 1
                            && (model.getChartType() == 57 || model.getChartType() == 58))
                        style = model.getDataPoints().getDataPoint(0);

                    // A missing DataPoint ends the current run: a run of two or more points is
                    // plotted, then both lists are reset.
                    if (style == null) {
                        if (sliceStart.size() > 1)
                            drawSegments(canvas, axisPen, sliceStart, outerBounds, triMarker, si, skipped, model);
                        sliceStart.clear();
                        skipped.clear();
                    } else {
                        // Hidden, excluded or empty points are recorded in skipped and leave the
                        // run open.
                        if (style != null && !override && (style.isHidden() || style.isExcluded() || style.isEmpty())) {
                            ListUtil.add(skipped, Integer.valueOf(si));
                            continue;
                        }
                        if (points.get(si) != null) {
                            Point prev = (Point) points.get(si);
                            Point last;
                            // With at least two points collected, a point within half a unit of
                            // the run's last point in both x and y closes the run and starts a new
                            // one from it; e.g. last (10.0, 20.0) and next (10.3, 19.8) split
                            // there.
                            if (sliceStart.size() > 1
                                    && Math.abs((last = (Point) sliceStart.get(sliceStart.size() - 1)).getX() - prev.getX()) < 0.5f
                                    && Math.abs(last.getY() - prev.getY()) < 0.5f) {
                                drawSegments(canvas, axisPen, sliceStart, outerBounds, triMarker, si, skipped, model);
                                sliceStart.clear();
                                ListUtil.add(sliceStart, prev);
                            } else {
                                ListUtil.add(sliceStart, prev);
                                // triMarker is the position where the run began;
                                // drawSegments gets it together with the current position as
                                // the run's limits.
                                if (sliceStart.size() == 1) triMarker = si;
                            }
                        } else {
                            if (sliceStart.size() > 1)
                                drawSegments(canvas, axisPen, sliceStart, outerBounds, triMarker, si, skipped, model);
                            sliceStart.clear();
                            skipped.clear();
                        }
                    }
                }
                // A run still open at the end is plotted up to the last position.
                if (sliceStart.size() > 1)
                    drawSegments(canvas, axisPen, sliceStart, outerBounds, triMarker, points.size() - 1, skipped, model);
            }
        } else if (points.size() > 1) {
            // contiguous points sharing a line style are drawn as one path
            ArrayList segment = new ArrayList<>();

            // seed with the first drawable point
            for (int si = 0; si < points.size(); si++) {
                // The first position that is drawable (no style, override, or not hidden, excluded
                // or empty) and not at negative x seeds the segment; a null point there only sets
                // prevStyle.
                DataPoint style = model.getDataPoints().getDataPoint((Integer) ordinals.get(si));
                if (style == null || override || !style.isHidden() && !style.isExcluded() && !style.isEmpty()) {
                    Object ptAt = points.get(si);
                    if (ptAt == null || !(((Point) ptAt).getX() < 0.0f)) {
                        if (ptAt != null) {
                            ListUtil.add(segment, ptAt);
                        }
                        prevStyle = style;
                        break;
                    }
                }
            }

            for (int si = 1; si < points.size(); si++) {
                Object ptAt = points.get(si);
                DataPoint style = model.getDataPoints().getDataPoint((Integer) ordinals.get(si));
                if (si == points.size() - 1
                        && (model.getChartType() == 57 || model.getChartType() == 58))
                    style = model.getDataPoints().getDataPoint(0);

                // Positions failing the same drawable and non-negative-x test are ignored, leaving
                // the segment and prevStyle as they were.
                if ((style == null || override || !style.isHidden() && !style.isExcluded() && !style.isEmpty())
                        && (ptAt == null || !(((Point) ptAt).getX() < 0.0f))) {
                    append: {
                        if (style != null && ptAt != null) {
                            // On a change of line style the collected path is drawn in the old
                            // style, and the new path starts from its last point, so the two
                            // styles meet without a gap.
                            if (prevStyle != null && !prevStyle.getLineStyle().isSameAs(style.getLineStyle()) && segment.size() > 1) {
                                // the line style changes: close the current path
                                new PathBuilder();
                                drawPathSegments(canvas, toRectArray(segment), prevStyle, outerBounds);
                                Point lastPt = (Point) segment.get(segment.size() - 1);
                                segment.clear();
                                if (ptAt != null) {
                                    ListUtil.add(segment, lastPt);
                                    ListUtil.add(segment, ptAt);
                                    break append;
                                }
                            }
                            if (ptAt != null) {
                                ListUtil.add(segment, ptAt);
                            }
                        } else {
                            // A null point or missing style breaks the line: the collected points
                            // are drawn and the segment restarts empty.
                            if (segment.size() > 1) {
                                new PathBuilder();
                                drawPathSegments(canvas, toRectArray(segment), prevStyle, outerBounds);
                            }
                            segment.clear();
                        }
                    }
                    prevStyle = style;
                }
            }
            // Whatever remains with at least two points is drawn in the last style seen.
            if (segment.size() > 1) {
                new PathBuilder();
                drawPathSegments(canvas, toRectArray(segment), prevStyle, outerBounds);
            }
        }
        canvas.restoreState(state);
    }

    // draws the line linking the previous block to the current one
    private static void drawJoinLine(Canvas canvas, PlotSeries model, ArrayList[] buf, ArrayList result) {
        // buf[0] and result each hold a Rect at index 0 and a Boolean at index 1; true picks the
        // top edge and false the bottom edge. The line runs from the side of the previous block
        // that faces the current block; e.g. previous at x 10 and current at x 40 joins the
        // previous right edge to the current left edge.
        if (buf[0].size() > 0 && result.size() > 0 && model.hasJoinLines()) {
            Rect buf0Rect = (Rect) buf[0].get(0);
            boolean cond0 = (Boolean) buf[0].get(1);
            Rect bufRect = (Rect) result.get(0);
            boolean cond1 = (Boolean) result.get(1);
            Point p1, p2;
            if (buf0Rect.getX() < bufRect.getX()) {
                p1 = cond0 ? new Point(buf0Rect.getMaxX(), buf0Rect.getMinY())
                           : new Point(buf0Rect.getMaxX(), buf0Rect.getMaxY());
                p2 = cond1 ? new Point(bufRect.getMinX(), bufRect.getMinY())
                           : new Point(bufRect.getMinX(), bufRect.getMaxY());
            } else {
                p1 = cond0 ? new Point(buf0Rect.getMinX(), buf0Rect.getMinY())
                           : new Point(buf0Rect.getMinX(), buf0Rect.getMaxY());
                p2 = cond1 ? new Point(bufRect.getMaxX(), bufRect.getMinY())
                           : new Point(bufRect.getMaxX(), bufRect.getMaxY());
            }
            LineDrawer.drawJoinLine(canvas, p1, p2, model.getJoinLineColor());
        }
        // buf[0] takes any non-empty result even when join lines are off, so the next call joins
        // from this block.
        if (result.size() > 0) buf[0] = result;
    }


    /*
     * Lays out and paints chart labels, framed boxes and polylines from pixel coordinates. The two
     * label placers share one flow: measure the label with LabelFormatter.measure, resolve alignment 9
     * through the series type, derive a top-left corner from the alignment, store rounded bounds in
     * the label frame, refresh it, then render into frame.rect. drawPathSegments is the polyline entry
     * point: it calls removeDuplicatePoints to thin the points, splits at sharp corners and hands each
     * run to drawPolyline. The other helpers return results through one-element arrays that callers
     * read back after the call.
     */
	// ========================================================
	// 标签布局 / 绘制标签文本框。
	// ========================================================

	/**
	 * 在锚点旁放置标签：按标签对齐方式和数据点标记大小计算文本框位置，然后绘制标签。
	 * @param canvas 绘制表面。
	 * @param cs0 图表设置。
	 * @param seriesIndex 序列索引。
	 * @param pointIndex 数据点索引。
	 * @param anchorPoint 锚点坐标。
	 * @param stroke 传给标签尺寸测量的参数。
	 */
	static void placeLabelAtPoint( Canvas canvas, Axis cs0, int seriesIndex, int pointIndex, Point anchorPoint, int stroke )
	{
		AxisModel am0 = cs0.getWorkbook().getChildList();
		PlotSeries sv0 = am0.getSeriesAt( seriesIndex );
		DataPoint dp = sv0.getPoints().getPoint( pointIndex );
		Node3 label = dp.getLabel();
		Size2 sz = LabelFactory.measureLabel( canvas, cs0, am0, seriesIndex, pointIndex, stroke );
		
		// The base gap of 4 px grows by half the marker size; a marker whose kind is 1 adds
		// nothing. For example, a size-8 marker gives a gap of 8.
		float gap = 4f;
		// 类型 12、13 按数据点的标记尺寸留距，其余类型按标记样式留距
		if (sv0.getChartType() == 12 || sv0.getChartType() == 13) {
			gap += dp.markerSize / 2f;
		} else {
			gap += dp.getMarker().getKind() == 1 ? 0f : (int)(dp.getMarker().getSize() / 2f);
		}
		
		float xPos = 0f;
		float yPos = 0f;
		
		int labelAlign = label.getAlignment();
		// 9 表示由序列类型决定对齐方式
		if (labelAlign == 9)
		{
			labelAlign = LabelFactory.positionForType(am0.getItem( seriesIndex ).getChartType());
		}
		
		// Java matches case labels regardless of where default appears, so any alignment other
		// than 7, 5, 1 or 6 places the label to the right of the anchor.
		switch (labelAlign)
		{
			case 7 :
				// Alignment 7 places the box left of the anchor and centres it vertically. With
				// anchor x=100, width 30 and gap 8, xPos becomes 62.
				xPos = anchorPoint.getX() - sz.getWidth() - gap;
				yPos = anchorPoint.getY() - sz.getHeight() / 2f;
				if (label.isRightAligned())
				{
					xPos -= LabelFactory.PADDING;
				}
				break;
				
			case 5 :
				xPos = anchorPoint.getX() - sz.getWidth() / 2f;
				yPos = anchorPoint.getY() - sz.getHeight() - gap - LabelFactory.PADDING;
				break;
				
			default :
				xPos = anchorPoint.getX() + gap;
				yPos = anchorPoint.getY() - sz.getHeight() / 2f;
				if (label.isRightAligned())
				{
					xPos += LabelFactory.PADDING;
				}
				break;
				
			case 1 :
				xPos = anchorPoint.getX() - sz.getWidth() / 2f;
				yPos = anchorPoint.getY() - sz.getHeight() / 2f;
				break;
				
			case 6 :
				xPos = anchorPoint.getX() - sz.getWidth() / 2f;
				yPos = anchorPoint.getY() + gap + LabelFactory.PADDING;
				break;
		}

		// Position is rounded and size is rounded up, so the frame never clips the measured text;
		// refresh must run before rect is read for rendering.
		label.getFrame().bounds = new Rect( MathUtil3.round( xPos ), MathUtil3.round( yPos ), MathUtil3.ceilToInt(sz.getWidth()), MathUtil3.ceilToInt(sz.getHeight()) );
		label.getFrame().refresh();
		LabelFactory.drawLabel( canvas, cs0, am0, seriesIndex, pointIndex, label.getFrame().rect );
	}

	/**
	 * 将标签放置在指定区域内，按标签对齐方式和对齐到终点标志计算纵向位置；类型 14 的序列会把标签拉回区域内。
	 * 标签文本框右下角超出图表范围时不绘制。
	 * @param canvas 绘制表面。
	 * @param cs0 图表设置。
	 * @param seriesIndex 序列索引。
	 * @param pointIndex 数据点索引。
	 * @param area 放置标签的区域。
	 * @param alignToEnd 对齐到终点标志。
	 * @param stroke 传给标签尺寸测量的参数。
	 */
	private static void placeLabelInBounds( Canvas canvas, Axis cs0, int seriesIndex, int pointIndex, Rect area, boolean alignToEnd, int stroke )
	{
		AxisModel am0 = cs0.getWorkbook().getChildList();
		DataPoint dp = am0.getSeriesAt( seriesIndex ).getPoints().getPoint(pointIndex);
		Node3 label = dp.getLabel();
		Size2 measureSize = LabelFactory.measureLabel( canvas, cs0, am0, seriesIndex, pointIndex, stroke );
		
		// The box is always centred horizontally in the area; only the vertical position depends
		// on alignment and alignToEnd.
		float xPos = area.getX() + area.getWidth() / 2f - measureSize.getWidth() / 2f;
		float yPos = 0;
		
		int labelAlign = label.getAlignment();
		// 9 表示由序列类型决定对齐方式
		if (labelAlign == 9)
		{
			labelAlign = LabelFactory.positionForType(am0.getItem( seriesIndex ).getChartType());
		}
		
		switch (labelAlign)
		{
			case 1 :
				yPos = area.getY() + area.getHeight() / 2f - measureSize.getHeight() / 2f;
				break;
				
			case 2 :
			{
				int sign = 0;
				if (alignToEnd)
				{
					// The +5 and -1 nudges are added after the base position. For example, with
					// area y=100, height 40 and label height 12, alignToEnd gives 128 then 127;
					// otherwise it gives 100 then 105.
					yPos = area.getY() + area.getHeight() - measureSize.getHeight();
					sign = -1;
				}
				else
				{
					yPos = area.getY();
					sign = 5;
				}
				yPos += sign;
			}
			break;
				
			case 3 :
			{
				int sign = 0;
				if (alignToEnd)
				{
					yPos = area.getY();
					sign = 5;
				}
				else
				{
					yPos = area.getY() + area.getHeight();
					yPos -= measureSize.getHeight();
					sign = -1;
				}
				yPos += sign;
			}
			break;
				
			// Every other alignment puts the box outside the area: above the top edge when
			// alignToEnd is set, below the bottom edge otherwise.
			default:
			{
				int sign = 0;
				if (alignToEnd)
				{
					yPos = area.getY() - measureSize.getHeight();
					sign = -1;
				}
				else
				{
					yPos = area.getY() + area.getHeight();
					sign = 5;
				}
				yPos += sign;
			}
			break;
		}
		
		// For type 14 series the box is pulled back inside. With alignToEnd, any overshoot of yPos
		// + LabelFactory.PADDING + height past the bottom is subtracted. Otherwise a yPos above the
		// area top is raised to exactly the top.
		if (am0.getSeriesAt( seriesIndex ).isTypeOf( new int[] { 14 } ))
		{
			if (alignToEnd)
			{
				if (yPos + LabelFactory.PADDING + measureSize.getHeight() > area.getBottom())
				{
					yPos -= ( yPos + LabelFactory.PADDING + measureSize.getHeight() - area.getBottom() );
				}
			}
			else if (yPos < area.getY())
			{
				yPos += ( area.getY() - yPos );
			}
		}
		label.getFrame().bounds = new Rect( MathUtil3.round( xPos ), MathUtil3.round( yPos ), MathUtil3.ceilToInt(measureSize.getWidth()), MathUtil3.ceilToInt(measureSize.getHeight()) );
		label.getFrame().refresh();
		
		// Only the bottom-right corner is tested against 0..workbook width and height. A box whose
		// top-left lies off the chart can still be drawn.
		Point rightBottom = new Point(label.getFrame().rect.getX() + label.getFrame().rect.getWidth(), label.getFrame().rect.getY() + label.getFrame().rect.getHeight());
		boolean outOfBounds = rightBottom.getX() < 0 || rightBottom.getX() > cs0.getWorkbook().getWidth() || rightBottom.getY() < 0
				|| rightBottom.getY() > cs0.getWorkbook().getHeight();
		if (!outOfBounds)
		{
			LabelFactory.drawLabel( canvas, cs0, am0, seriesIndex, pointIndex, label.getFrame().rect );
		}
	}

	/**
	 * 绘制文本框的填充和边框。边框线宽的一半会从宽度中扣除，高度至少为 1。
	 * @param canvas 绘制表面。
	 * @param dp 文本框的样式。
	 * @param fr 文本框的矩形区域。
	 */
	private static void paintFramedRect( Canvas canvas, ElementLayout2 dp, Rect fr )
	{
		// The fill is painted only when the frame fill is not off (mode 0), and the clip painter
		// is closed even if painting throws.
		if (dp.getBorder().getMode() != 0)
		{
			ClipPainter clip = new Brush( dp.getBorder().getPrimaryColor() );
			try
			{
				canvas.paintClip( clip, fr );
			}
			finally
			{
				if (clip != null) clip.close();
			}
		}
		
		if (dp.getBorderPainter().isVisible())
		{
			// The rectangle passed in is changed in place, so the caller sees the narrowed width
			// and raised height. A stroke of 4 on a 50-wide box leaves 48. The width shrinks only
			// while it exceeds half the stroke, so it stays positive.
			if(fr.getWidth() > dp.getBorderPainter().getStroke().getWidth() / 2d)
			{
				fr.setWidth( fr.getWidth() - dp.getBorderPainter().getStroke().getWidth() / 2f );
			}
			
			if (fr.getHeight() < 1f)
			{
				fr.setHeight( 1f );
			}
			LineDrawer.drawBorder( canvas, fr, dp.getBorderPainter() );
		}
	}
	
	// ========================================================
	// 折线绘制。
	// ========================================================

	/**
	 * 绘制折线。如果点数为 2 则画直线，否则使用 PathBuilder 路径渲染。
	 * @param canvas 绘制表面。
	 * @param pts 坐标列表。
	 * @param dp 数据点。
	 */
	private static void drawPolyline( Canvas canvas, ArrayList pts, DataPoint dp )
	{
		// Exactly two points draw a single line with the data point's brush. Any other count
		// builds a path from the whole list, and the created brush is released in finally.
		if (pts.size() == 2)
		{
			LineDrawer.drawLine( canvas, (Point) pts.get( 0 ), (Point) pts.get( 1 ), dp.getBrush() );
		}
		else
		{
			PathBuilder pb = new PathBuilder();
			pb.setPoints( toRectArray( pts ) );
			
			Brush pn = LineDrawer.createBrush( dp.getBrush() );
			try
			{
				canvas.fillPath( pn, pb );
				pn.flush();
			}
			finally
			{
				if (pn != null) pn.release();
			}
		}
	}

	/**
	 * 绘制路径线段。相邻三点的夹角小于 30 度时，先绘制当前累积的折线，再单独绘制两点间的直线并重新开始累积。
	 * 不足 3 个点时先把两个端点限制在裁剪区域内再画直线。
	 * @param canvas 绘制表面。
	 * @param pathPts 路径坐标点。
	 * @param dp 数据点。
	 * @param clipBounds 裁剪区域。
	 */
	private static void drawPathSegments( Canvas canvas, Point[] pathPts, DataPoint dp, Bounds clipBounds )
	{
		// This branch reads indices 0 and 1, so the array must hold at least two points. The
		// endpoints are wrapped in one-element arrays so clipSegment can replace them before
		// the line is drawn.
		if (pathPts.length < 3)
		{
			Point p0 = pathPts[0];
			Point p1 = pathPts[1];
			
			Point[] pp0Arr = new Point[] { p0 };
			Point[] pp1Arr = new Point[] { p1 };
			
			clipSegment( clipBounds, pp0Arr, pp1Arr );
			LineDrawer.drawLine( canvas, pp0Arr[0], pp1Arr[0], dp.getBrush() );
		}
		else
		{
			Point[][] ppZ = new Point[][] { pathPts };
			// removeDuplicatePoints stops once two points remain, so an input of three or more
			// keeps pi[1] valid.
			removeDuplicatePoints( ppZ );
			Point[] pi = ppZ[0];
			
			ArrayList pc = new ArrayList();
			Point pt0 = pi[0];
			Point pt1 = pi[1];
			ListUtil.add( pc, pt0 );
			ListUtil.add( pc, pt1 );
			
			int p2index = 2;
			while (p2index < pi.length)
			{
				Point pt2 = pi[p2index];
				// The angle is formed at pt1 by pt0 and pt2, and the result is converted from
				// radians to degrees before the 30-degree test.
				double angle = cornerAngle( pt0, pt1, pt2 ) * 180 / Math.PI;
				double minAngle = 30f;
				// At a sharp corner the run collected so far, which ends at pt1, is drawn first.
				// The segment pt1 to pt2 is then drawn on its own, and a new run starts at pt1, so
				// consecutive runs share that point.
				if (angle < minAngle)
				{
					drawPolyline( canvas, pc, dp );
					LineDrawer.drawLine( canvas, pt1, pt2, dp.getBrush() );
					
					pc.clear();
					ListUtil.add( pc, pt1 );
				}
				ListUtil.add( pc, pt2 );
				
				pt0 = pt1;
				pt1 = pt2;
				
				p2index++;
			}
			// The run left after the loop always holds at least two points; drawPolyline draws it
			// as a line or as a path.
			if (pc.size() > 1)
			{
				drawPolyline( canvas, pc, dp );
			}
		}
	}

	// ========================================================
	// 点集辅助方法。
	// ========================================================

	/**
	 * 查找 x 坐标最大和最小的点及其对应的键。
	 * @param pts 以索引为键的坐标点集合。
	 * @param maxPt 输出：x 坐标最大的点。
	 * @param minPt 输出：x 坐标最小的点。
	 * @param maxIdx 输出：x 坐标最大的点的键。
	 * @param minIdx 输出：x 坐标最小的点的键。
	 */
	private static void findExtremePoints( HashMap pts, Point[] maxPt, Point[] minPt, int[] maxIdx, int[] minIdx )
	{
		// Point.origin() stands for "not yet found". A point equal to it is replaced by the next
		// entry, and an empty map returns origin points with key 0. Map keys are cast to Integer.
		maxPt[0] = Point.origin();
		minPt[0] = Point.origin();
		maxIdx[0] = 0;
		minIdx[0] = 0;

		PointCursor ic = Maps.entries( pts );
		while (ic.hasNext())
		{
			Point pt = (Point)ic.next();
			if (Point.isSame( maxPt[0], Point.origin() ) || pt.getX() > maxPt[0].getX())
			{
				maxPt[0] = pt;
				maxIdx[0] = (Integer)ic.key();
			}
			if (Point.isSame( minPt[0],  Point.origin() ) || pt.getX() < minPt[0].getX())
			{
				minPt[0] = pt;
				minIdx[0] = (Integer)ic.key();
			}
		}
	}

	/**
	 * 去除连续的重复坐标点。如果当前点与前一个保留点的 x、y 都相差不到 1 像素，则移除该点，最后压缩数组。
	 * @param ppArr 坐标数组（包裹在数组中以便替换）。
	 */
	private static void removeDuplicatePoints( Point[][] ppArr )
	{
		Point pp0 = Point.origin();
		int removeCount = 0;
		
		if (ppArr[0].length > 0)
		{
			pp0 = ppArr[0][0];
		}
		for (int i = 1; i < ppArr[0].length; i++)
		{
			Point pp1 = ppArr[0][i];
			// Removal stops once at most two points would remain, so the result keeps at least two
			// points when the input has two or more.
			if (ppArr[0].length - removeCount <= 2)
			{
				// 剩余点不超过 2 个时停止移除。
				break;
			}
			
			// Each point is compared with the last kept point, not with its raw neighbour. A slow
			// drift below 1 px per step therefore still collapses. For example,
			// (5,5),(5.4,5.2),(9,9),(20,20) becomes (5,5),(9,9),(20,20).
			if (Math.abs( pp0.getX() - pp1.getX() ) < 1 && Math.abs( pp0.getY() - pp1.getY() ) < 1)
			{
				ppArr[0][i] = Point.origin();
				removeCount++;
			}
			else
			{
				pp0 = ppArr[0][i];
			}
		}
		
		if (removeCount > 0)
		{
			// Removed slots hold Point.origin(), and the copy keeps only entries whose isNull is
			// false. The new array replaces ppArr[0], which is why the input is wrapped in an
			// outer array.
			Point[] temp = new Point[ppArr[0].length - removeCount];
			int added = 0;
			for (int i = 0; i < ppArr[0].length; i++)
			{
				if (!ppArr[0][i].isNull())
				{
					temp[added] = ppArr[0][i];
					added++;
				}
			}
			ppArr[0] = temp;
		}
	}

	/**
	 * 检查数据点是否可见且在范围内。如果数据点被隐藏、值超过最大值或小于最小值，则返回 false；否则返回 true。
	 * @param dp 数据点模型。
	 * @param maxY 最大值。
	 * @param minY 最小值。
	 * @return 是否有效。
	 */
	private static boolean isWithinRange( DataPoint dp, double maxY, double minY )
	{
		// Both limits are inclusive: a value equal to maxY or minY passes.
		if (dp.isHidden())
		{
			return false;
		}
		if (dp.getValue() > maxY)
		{
			return false;
		}
		if (dp.getValue() < minY)
		{
			return false;
		}
		return true;
	}

	/**
	 * 将线段两端点坐标限制在边界附近（留出 radius * 1.5 的余量）。如果两个端点都在边界同一侧之外，则不处理并返回 false。
	 * @param radius 偏移半径。
	 * @param bounds 边界。
	 * @param x0 第一个端点的 x。
	 * @param y0 第一个端点的 y。
	 * @param x1 第二个端点的 x。
	 * @param y1 第二个端点的 y。
	 * @return 是否已处理。
	 */
	private static boolean clampToBounds( int radius, Bounds bounds, float[] x0, float[] y0, float[] x1, float[] y1 )
	{
		// A segment lying wholly beyond one edge, by at least 1.5 × radius, is rejected unchanged.
		// Otherwise each coordinate is pulled to exactly that margin outside the edge. With radius
		// 4 and left edge 10, x0 = -20 becomes 4.
		float alignOffset = radius * 1.5f;
		if( ( x0[0] + alignOffset <= bounds.getLeft() && x1[0] + alignOffset <= bounds.getLeft() ) || ( x0[0] - alignOffset >= bounds.getRight() && x1[0] - alignOffset >= bounds.getRight() ) )
		{
			return false;
		}
		
		if( ( y0[0] + alignOffset <= bounds.getTop() && y1[0] + alignOffset <= bounds.getTop() ) || ( y0[0] - alignOffset >= bounds.getBottom() && y1[0] - alignOffset >= bounds.getBottom() ) )
		{
			return false;
		}

		if( x0[0] + alignOffset < bounds.getLeft() )
		{
			x0[0] = bounds.getLeft() - alignOffset;
		}

		if( x0[0] - alignOffset > bounds.getRight() )
		{
			x0[0] = bounds.getRight() + alignOffset;
		}
		
		if( x1[0] + alignOffset < bounds.getLeft() )
		{
			x1[0] = bounds.getLeft() - alignOffset;
		}

		if( x1[0] - alignOffset > bounds.getRight() )
		{
			x1[0] = bounds.getRight() + alignOffset;
		}
		
		if( y0[0] + alignOffset < bounds.getTop() )
		{
			y0[0] = bounds.getTop() - alignOffset;
		}

		if( y0[0] - alignOffset > bounds.getBottom() )
		{
			y0[0] = bounds.getBottom() + alignOffset;
		}
		
		if( y1[0] + alignOffset < bounds.getTop() )
		{
			y1[0] = bounds.getTop() - alignOffset;
		}

		if( y1[0] - alignOffset > bounds.getBottom() )
		{
			y1[0] = bounds.getBottom() + alignOffset;
		}
		
		return true;
	}

	// ========================================================
	// 端点 / 几何辅助方法。
	// ========================================================

	/**
	 * 计算引导线的两个端点位置。
	 * @param canvas 绘制表面。
	 * @param obj 自动适配文本项。
	 * @param maxVal 最大值。
	 * @param minVal 最小值。
	 * @param baseY 基准值。
	 * @param radius 半径（像素）。
	 * @param ptIdx 点索引。
	 * @param pointCount 总点数。
	 * @return 引导线的两个端点位置。
	 */
	static Point[] computeEndpoints( Canvas canvas, AutoFitTextItem obj, float maxVal, float minVal, float baseY, float radius, int ptIdx, int pointCount )
	{
		// The stored height limit is treated as a percentage of radius: a limit of 50 with radius
		// 10 gives 5.
		float fontHeight = ( obj.getHeightLimit() * radius ) / 100.0f;

		Point[] pp = new Point[2];
		MathUtil3.fillDefaults( pp );

		float centerY = obj.getAlignmentManager().getCenterX();
		Axis settings = obj.getRotationHandle();
		float range = obj.getAlignmentManager().getSpan();
		float perStep = range / pointCount;
		float halfPoints = pointCount / 2f;
		float effectivePtIdx = ptIdx;
		// When reversed, indices are mirrored (with 4 points, index 1 becomes 4). The first branch
		// also requires the chart not to be reversed, so reversed charts always take the lower
		// branch.
		if( settings.isReversed() )
		{
			effectivePtIdx = pointCount + 1 - ptIdx;
		}
		if( effectivePtIdx <= halfPoints && !settings.isReversed() )
		{
			// With 4 points, index 1 and no reversal, halfPoints is 2, so the offset is (2 - 1) ×
			// perStep + fontHeight/2 + radius, then doubled. The second endpoint sits 2 × radius
			// closer to the middle.
			float yOffset = ( halfPoints - effectivePtIdx ) * perStep + fontHeight / 2.0f + radius;
			yOffset *= 2.0f;

			// The horizontal offset is twice the distance between baseY and the centre. Corner 0
			// or 1 is used in the upper half and 3 or 2 in the lower half, depending on which side
			// of the centre baseY falls.
			if( baseY <= centerY )
			{
				float xOffset = centerY - baseY;
				xOffset *= 2.0f;

				pp[0] = getCornerPoint( obj, ( maxVal + minVal ), xOffset, yOffset, 0 );
				pp[1] = getCornerPoint( obj, ( maxVal + minVal ), xOffset, yOffset - ( radius * 2.0f ), 0 );
			}
			else
			{
				float xOffset = baseY - centerY;
				xOffset *= 2.0f;

				pp[0] = getCornerPoint( obj, ( maxVal + minVal ), xOffset, yOffset, 1 );
				pp[1] = getCornerPoint( obj, ( maxVal + minVal ), xOffset, yOffset - ( radius * 2.0f ), 1 );
			}
		}
		else
		{
			// In this branch the second endpoint is shifted by +2 × radius, the opposite direction
			// from the upper branch.
			float yOffset = ( effectivePtIdx - halfPoints ) * perStep - fontHeight / 2.0f - radius;
			yOffset *= 2.0f;

			if( baseY <= centerY )
			{
				float xOffset = centerY - baseY;
				xOffset *= 2.0f;

				pp[0] = getCornerPoint( obj, ( maxVal + minVal ), xOffset, yOffset, 3 );
				pp[1] = getCornerPoint( obj, ( maxVal + minVal ), xOffset, yOffset + ( radius * 2.0f ), 3 );
			}
			else
			{
				float xOffset = baseY - centerY;
				xOffset *= 2.0f;

				pp[0] = getCornerPoint( obj, ( maxVal + minVal ), xOffset, yOffset, 2 );
				pp[1] = getCornerPoint( obj, ( maxVal + minVal ), xOffset, yOffset + ( radius * 2.0f ), 2 );
			}
		}
		return pp;
	}
	
	/**
	 * 将坐标列表指定区间（含两端）转换为 Point[] 数组。
	 * @param pts 坐标点集合。
	 * @param from 起始索引。
	 * @param to 结束索引。
	 * @return 坐标数组。
	 */
	private static Point[] toRectSubArray( List pts, int from, int to )
	{
		// Both bounds are included, so from = 2 and to = 5 copy four points. The fillDefaults
		// entries are all overwritten by the loop.
		Point[] pa = new Point[to - from + 1];
		MathUtil3.fillDefaults( pa );
		
		int resultIndex = 0;
		for (int i = from; i <= to; i++)
		{
			Point pt = (Point)pts.get( i );
			pa[resultIndex] = pt;
			resultIndex++;
		}
		return pa;
	}

	/**
	 * 将坐标列表转换为 Point[] 数组。
	 * @param pts 坐标点集合。
	 * @return 坐标数组。
	 */
	private static Point[] toRectArray( List pts )
	{
		// The array follows the list order and length; every default entry is replaced by the
		// list's point.
		Point[] pa = new Point[pts.size()];
		MathUtil3.fillDefaults( pa );
		
		for (int i = 0; i < pts.size(); i++)
		{
			Point pt = (Point)pts.get( i );
			pa[i] = pt;
		}
		return pa;
	}

    /*
     * Lays out one chart series on a plot area, either as stacked bar rectangles or as stacked points,
     * and draws the result onto a Canvas. Both methods choose an x axis, a y axis and a category list
     * from the cell's kind. Both then reorder the categories, find the baseline pixel y (zeroHeight)
     * and the pixel width of one category slot (eScale), and walk the categories. computePositions
     * sizes each bar from its share of the stacked total, clips it to the area, draws it, and hands
     * per-category results to drawJoinLine. computeGroupedPositions records one point per series and
     * category, then draws connectors, vertical lines and bands from those points, with markers last.
     */
    /*
     * Holds no state; both static methods work only on the objects passed in, so calls can come in any
     * order.
     */

    /**
     * Returns one Object[]{colorIndex, set, shape, xAxis, isBelow} per bar it drew or kept.
     * Returns an empty list at once if the cell is not among its kind's siblings for filter 16.
     */
    private static ArrayList computePositions(Canvas out, PlotSeries cell, Bounds area) {
        AutoFitTextItem d = cell.getAxisSpec();
        int plotType = cell.getKind();
        d.getChildList().getCount();
        AxisModel graphs = d.getChildList();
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
            DataPoint s = cell.getStyleList().getStyleAt(set);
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
                            NumberParser2.parse(BuilderStrings.toText(sortedCols.get(set))),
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
                        DataPoint ss = ((PlotSeries) siblings.get(i)).getStyleList().getStyleAt(set);
                        if (ss != null) {
                            double val = ss.getValue();
                            if (val > 0.0) {
                                value += val;
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < seriesInPltGrp; i++) {
                        DataPoint ss = ((PlotSeries) siblings.get(i)).getStyleList().getStyleAt(set);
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
                    DataPoint ss = ((PlotSeries) siblings.get(i)).getStyleList().getStyleAt(set);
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
                            Color style = d.getColorScheme(cell.getTargetIndex()).getColor(colorIndex);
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
    private static ArrayList computeGroupedPositions(Canvas out, PlotSeries cell, Bounds area, float labelArea) {
        AutoFitTextItem d = cell.getAxisSpec();
        int[] compatibility = {39, 42};
        int plotType = cell.getKind();
        AxisModel allSeries = d.getChildList();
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
        ChartLineFormat primaryOutlineStroke = cell.getMainStroke();
        ChartLineFormat stroke = cell.getOverlayStroke();

        // The band draws with esd when the first series lies below the last in pixel terms, and
        // with grad otherwise.
        ElementLayout2 esd = cell.getLowerText();
        ElementLayout2 grad = cell.getUpperText();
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
            PlotSeries seriesCell = (PlotSeries) siblings.get(series);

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
                    DataPoint style = seriesCell.getStyleList().getStyleAt(set);
                    if (style != null) {
                        int periodStart = IndexUtil.startOfPeriod(interval,
                                NumberParser2.parse(BuilderStrings.toText(sortedCols.get(set))),
                                cell.getAxisSpec().isDirty());
                        float mark = (float) (IndexUtil.dateDifference(interval, periodStart, xMin,
                                cell.getAxisSpec().isDirty()) * eScale);
                        // Pixel width of one period, from shiftDate. It is overwritten on every
                        // category that has a style, so the band width below uses the value from
                        // the last one processed.
                        mEIntervalHSize = (float) (IndexUtil.dateDifference(interval,
                                IndexUtil.shiftDate(xAxis.getOrder(), xAxis.getSequence(), (int) xAxis.getMajorUnit(),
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
                                DataPoint ss = ((PlotSeries) siblings.get(i)).getStyleList().getStyleAt(set);
                                if (ss != null) {
                                    double val = ss.getValue();
                                    if (val > 0.0) {
                                        value += val;
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < seriesInPltGrp; i++) {
                                DataPoint ss = ((PlotSeries) siblings.get(i)).getStyleList().getStyleAt(set);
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
                            DataPoint ss = ((PlotSeries) siblings.get(i)).getStyleList().getStyleAt(set);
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
                        ScaleCalc.record(point, coll, indices, set, xAxis.isSelected());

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
                DataPoint style = ((PlotSeries) siblings.get(series2)).getStyleList().getStyleAt(set);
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

                boolean okToDraw = clampToBounds(yAxis.getLeftPad(), area, xx, tyy, xx, byy);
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
    /**
     * Positions points whose categories are period keys: each category is parsed to a number and
     * snapped to the start of its period, and its x is the period count from the axis start times
     * unitWidth. barThickness is overwritten for every styled point, so the highlighted rectangles
     * use the period span of the last one visited.
     */
    private static ArrayList layoutCategoryPoints(Canvas canvas, PlotSeries cell, Bounds bounds, float baseline, double referenceValue) {
        AutoFitTextItem spec = cell.getAxisSpec();
        // These type codes are passed to filterCells to choose which sibling cells of this axis
        // group take part.
        int[] validCellTypes = {37, 40};
        int dataSetIndex = cell.getAxisIndex();
        AxisModel cellList = spec.getChildList();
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
            bars = spec.getChildList().getPrimaryCells();
        } else {
            groupingAxis = spec.getSecondaryHandle();
            valuesAxis = spec.getRightHandleRef();
            bars = spec.getChildList().getSecondaryCells();
        }
        // The ordered categories fix numPoints, so every sibling series is walked over the same
        // number of indices even if its own group holds a different count.
        ArrayList categories = AngleUtil.reorder(bars, cell.getAxisSpec().isDirty());
        // The maximum, the minimum (taken from getTickValue) and the reference value all pass
        // through MathUtil3.log10 when the axis is auto-scaled, so they share one space in the height
        // ratio below.
        double valuesAxisMax = valuesAxis.isAutoScale() ? MathUtil3.log10(valuesAxis.getMaximum()) : valuesAxis.getMaximum();
        double valuesAxisMin = valuesAxis.isAutoScale() ? MathUtil3.log10(valuesAxis.getTickValue()) : valuesAxis.getTickValue();
        double referenceValueConverted = valuesAxis.isAutoScale() ? MathUtil3.log10(referenceValue) : referenceValue;
        boolean isOutlined = cell.isOutlined();
        ChartLineFormat outlineStyle = cell.getOutlineStyle();
        ChartLineFormat fillStyle = cell.getFillStyle();
        ElementLayout2 fillShadeStyle = cell.getPrimaryStyle();
        ElementLayout2 fillShade2Style = cell.getSecondaryStyle();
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
        List<PlotSeries> subList = cellList.filterCells(dataSetIndex, validCellTypes);
        float barThickness = 0;
        for (int i = 0; i < subList.size(); i++) {
            PlotSeries currentCell = subList.get(i);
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
                        DataPoint cellStyle = currentCell.getCellGroup().getStyle(j);
                        if (cellStyle != null) {
                            boolean drawPoint = !cellStyle.isEmpty() && !cellStyle.isHidden();
                            // The category is parsed and snapped to the start of its period, so
                            // all values inside one period share one x.
                            int barX = IndexUtil.startOfPeriod(
                                    timeIntervalType,
                                    NumberParser2.parse(BuilderStrings.toText(categories.get(j))),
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
                                    groupingAxis.getLeftPad(),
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
                                cellX = (bounds.getStart() + bounds.getSize() - cellX);
                            } else {
                                cellX = (bounds.getStart() + cellX);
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
                DataPoint cellStyle = subList.get(z).getCellGroup().getStyle(i);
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
    static ArrayList layoutValuePoints(Canvas canvas, PlotSeries cell, Bounds bounds, float baseline, double referenceValue, int numPoints) {
        AutoFitTextItem spec = cell.getAxisSpec();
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
        AxisModel cellList = spec.getChildList();
        cellList.getCount();
        ArrayList<Object[]> visibleCellInfo = new ArrayList<>();
        float connectorThickness = cell.getPercent() / 100.0f;
        // Axis limits and reference value share one space through MathUtil3.log10 when the axis
        // is scaled.
        double valuesAxisMax = valuesAxis.isAutoScale() ? MathUtil3.log10(valuesAxis.getMaximum()) : valuesAxis.getMaximum();
        double valuesAxisMin = valuesAxis.isAutoScale() ? MathUtil3.log10(valuesAxis.getTickValue()) : valuesAxis.getTickValue();
        double referenceValueConverted = valuesAxis.isAutoScale() ? MathUtil3.log10(referenceValue) : referenceValue;
        boolean isOutlined = cell.isOutlined();
        ChartLineFormat outlineStyle = cell.getOutlineStyle();
        ChartLineFormat fillStyle = cell.getFillStyle();
        ElementLayout2 fillShadeStyle = cell.getPrimaryStyle();
        ElementLayout2 fillShade2Style = cell.getSecondaryStyle();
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
        List<PlotSeries> subList = cellList.filterCells(dataSetIndex, validCellTypes);
        for (int i = 0; i < subList.size(); i++) {
            PlotSeries currentCell = subList.get(i);
            // During a redraw only the given cell is processed; siblings join in only when the
            // given cell is highlighted or marked.
            if ((!spec.isRedrawing()) || (currentCell.equals(cell))) {
                if (cell.isHighlighted() || cell.isMarked() || currentCell.equals(cell)) {
                    int currentDataSetIndex = currentCell.getGroupIndex();
                    ArrayList currentDataSetPoints = new ArrayList();
                    ArrayList indexList = new ArrayList();
                    CellGroup cellGroup = currentCell.getCellGroup();

                    for (int j = 0; j < numPoints; j++) {
                        DataPoint cellStyle = cellGroup.getStyle(j);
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


    /*
     * Lays out series on one axis group of a chart plot area and draws their decorations directly onto
     * the canvas. layoutClusteredBars turns each series' values into points stacked as a percentage of
     * each category's absolute total. It draws drop lines and connectors for the given series, then
     * high-low lines and up/down bars across the series, and finally markers. layoutStackedBars sizes,
     * clips and paints the given series' bars in the same percentage-stacked way and joins them with
     * series lines. Both return lists of Object[] records for the points or bars they placed.
     * computeExtremes folds per-category totals into an overall maximum and minimum.
     */

	/**
	 * Returns one Object[] {seriesId, categoryIndex, point, axis} for each non-blank point of cell
	 * that passes isWithinRange; baseline is the y used as the far end of drop lines.
	 */
	static ArrayList layoutClusteredBars(Canvas canvas, PlotSeries cell, Bounds bounds, float baseline,
			int categoryCount) {
		AutoFitTextItem spec = cell.getAxisSpec();
		// Only series of these two type codes take part in stacking and in the high-low and
		// up/down bar passes.
		int[] types = new int[] { 39, 42 };
		int axisIndex = cell.getAxisGroup();
		Axis axis;
		Axis valueAxis;

		// Group 1 reads its category and value axes from one pair of AutoFitTextItem handles; any other
		// group reads them from the second pair.
		if (axisIndex == 1) {
			axis = spec.getHandleTop();
			valueAxis = spec.getLeftEdgeHandle();
		} else {
			axis = spec.getSecondaryHandle();
			valueAxis = spec.getRightHandleRef();
		}

		// A category axis with limit 2 is handed to computeGroupedPositions, and none of the
		// layout below runs.
		if (axis.getLimit() == 2) {
			return computeGroupedPositions(canvas, cell, bounds, baseline);
		}

		// screen position of the value axis origin
		float axisPos;
		// The getMaximum/(getMaximum - getTickValue) fraction places the zero line inside the
		// plot. For example, max 100 and tick value -50 put it two thirds of the height from the
		// top, or from the bottom when the value axis is selected (reversed).
		if (!valueAxis.isSelected()) {
			axisPos = bounds.getTop()
					+ (float) valueAxis.getMaximum() / (float) (valueAxis.getMaximum() - valueAxis.getTickValue())
							* bounds.getHeight();
		} else {
			axisPos = bounds.getBottom()
					- (float) valueAxis.getMaximum() / (float) (valueAxis.getMaximum() - valueAxis.getTickValue())
							* bounds.getHeight();
		}

		AxisModel axisModel = spec.getChildList();
		int axisCount = axisModel.getCount();
		// The gap width is stored as a percentage, so 150 becomes 1.5.
		float gapWidth = (float) cell.getGapWidth() / 100.0F;
		double axisMin = valueAxis.getTickValue();
		double axisMax = valueAxis.getMaximum();
		boolean showDropLines = cell.hasDropLines();
		ChartLineFormat dropLineStyle = cell.getDropLineStyle();
		ChartLineFormat highLowStyle = cell.getHighLowLineStyle();
		ElementLayout2 primaryLayout = cell.getUpBarStyle();
		ElementLayout2 secondaryLayout = cell.getDownBarStyle();
		ArrayList result = new ArrayList();
		int selectedCount;
		// A locked category axis takes its slot count from its own maximum instead of from
		// categoryCount.
		if (axis.locked) {
			selectedCount = (int) axis.getMaximum();
		} else {
			selectedCount = categoryCount;
		}

		// When neither the axis nor the spec is active or selected, points sit on slot boundaries,
		// so n categories need n-1 slots. For example, width 400 with 5 categories gives 4 slots
		// of 100. A single category would give zero slots, so it is forced to 1 to keep the
		// division finite.
		if (!axis.isActive() && !spec.isSelected() && --selectedCount == 0) {
			selectedCount = 1;
		}

		double slotWidth = (double) bounds.getWidth() / (double) selectedCount;
		ArrayList baselineList = new ArrayList();
		ArrayList pointList = new ArrayList();
		List seriesList = axisModel.getSeriesOfTypes(axisIndex, types);

		for (int seriesPos = 0; seriesPos < seriesList.size(); ++seriesPos) {
			PlotSeries series = (PlotSeries) seriesList.get(seriesPos);
			// While redrawing, only cell itself is laid out. Other series are still laid out when
			// cell has up/down bars or high-low lines, because those passes need every series'
			// points.
			if ((!spec.isRedrawing() || series.equals(cell))
					&& (cell.hasUpDownBars() || cell.hasHighLowLines() || series.equals(cell))) {
				int seriesIndex = axisModel.indexOfSeries(series, axisIndex, types);
				int seriesId = series.getSeriesId();
				ArrayList xPoints = new ArrayList();
				ArrayList yPoints = new ArrayList();
				// xPoints stays indexed by category (nulls fill the gaps) so that the later passes
				// can read a series' point for category k at position k.
				CellGroup seriesCells = series.getDataPoints();

				for (int categoryIndex = 0; categoryIndex < categoryCount; ++categoryIndex) {
					DataPoint dataPoint = seriesCells.getPoint(categoryIndex);
					if (dataPoint != null) {
						// The extra 1 shifts every point one pixel right. The half-slot added
						// below centres points in their slot when the axis is active or the spec
						// is selected.
						double offset = (float) slotWidth * categoryIndex + 1.0F;
						if (axis.isActive() || spec.isSelected()) {
							offset += (double) ((float) (slotWidth / 2.0D));
						}

						double xPos;
						// A selected category axis mirrors the x position from the right edge.
						if (axis.isSelected()) {
							xPos = bounds.getLeft() + bounds.getWidth() - offset;
						} else {
							xPos = bounds.getLeft() + offset;
						}

						// stack the value on the same-signed values of the series before it
						double value = dataPoint.getValue();
						double stacked;
						// Positives stack only on earlier positive siblings, and negatives (and
						// zero) only on earlier non-positive ones. For example, earlier values 5
						// and -3 with a current value of 4 give a stacked value of 9.
						if (value >= 0.0D) {
							stacked = value;

							for (int below = 0; below < seriesIndex; ++below) {
								DataPoint sibPoint = ((PlotSeries) seriesList.get(below)).getDataPoints()
										.getPoint(categoryIndex);
								if (sibPoint != null) {
									double sibValue = sibPoint.getValue();
									if (sibValue > 0.0D) {
										stacked += sibValue;
									}
								}
							}
						} else {
							stacked = value;

							for (int below = 0; below < seriesIndex; ++below) {
								DataPoint sibPoint = ((PlotSeries) seriesList.get(below)).getDataPoints()
										.getPoint(categoryIndex);
								if (sibPoint != null) {
									double sibValue = sibPoint.getValue();
									if (sibValue <= 0.0D) {
										stacked += sibValue;
									}
								}
							}
						}

						// The absolute total of the category over all series makes each stack a
						// percentage of 100. Values 30 and 10 give a total of 40, so the second
						// series stacks to 100%.
						double total = 0.0D;

						for (int other = 0; other < seriesList.size(); ++other) {
							DataPoint otherPoint = ((PlotSeries) seriesList.get(other)).getDataPoints()
									.getPoint(categoryIndex);
							if (otherPoint != null) {
								total += Math.abs(otherPoint.getValue());
							}
						}

						float stackHeight;
						// A zero total would divide by zero, so the height is held at 0 and the
						// point stays on the axis line.
						if (total == 0.0D) {
							stackHeight = 0.0F;
						} else {
							// Percent of the total divided by the axis range, then scaled to
							// pixels. For example, 100% with a range of 0..100 and a height of 200
							// gives 200 pixels.
							stackHeight = (float) Math.abs(stacked) * 100.0F / (float) total
									/ (float) (valueAxis.getMaximum() - valueAxis.getTickValue()) * bounds.getHeight();
						}

						LabelConfig labelConfig = cell.getLabelConfig();
						if (labelConfig != null && labelConfig.getDisplayMode() != 2) {
							Point point = new Point((float) xPos, axisPos);
							float plusLength;
							float minusLength;
							if (labelConfig != null && !dataPoint.isBlank()) {
								int valueType = labelConfig.getValueType();
								double minusValue;
								double plusValue;
								// Value type 0 reads per-category plus and minus amounts and uses
								// 0 when a list is too short. Type 1 uses one fixed amount, type 2
								// uses that amount as a percent of the value, and any other type
								// uses 0.
								switch (valueType) {
									case 0:
										plusValue = labelConfig.getPlusValues().size() > categoryIndex
												? labelConfig.toNumber(labelConfig.getPlusValues().get(categoryIndex))
												: 0.0D;
										if (labelConfig.getMinusValues().size() > categoryIndex) {
											minusValue = labelConfig.toNumber(labelConfig.getMinusValues().get(categoryIndex));
										} else {
											minusValue = 0.0D;
										}
										break;
									case 1:
										minusValue = labelConfig.getAmount();
										plusValue = minusValue;
										break;
									case 2:
										minusValue = labelConfig.getAmount() * value / 100.0D;
										plusValue = minusValue;
										break;
									default:
										minusValue = 0.0D;
										plusValue = minusValue;
								}

								double minusPercent = minusValue * 100.0D / total;
								float plusPercent = (float) (plusValue * 100.0D / total);
								// The plus and minus amounts are converted to pixels with the same
								// percent-of-total and axis-range scaling as the stack height.
								plusLength = plusPercent / (float) (valueAxis.getMaximum() - valueAxis.getTickValue())
										* bounds.getHeight();
								minusLength = (float) minusPercent
										/ (float) (valueAxis.getMaximum() - valueAxis.getTickValue()) * bounds.getHeight();
								// The label anchor moves from the axis line to the top of the
								// stack. Screen y grows downward, so positives move up unless the
								// value axis is reversed.
								if (!valueAxis.isSelected()) {
									if (value < 0.0D) {
										point.setY(point.getY() + stackHeight);
									} else {
										point.setY(point.getY() - stackHeight);
									}
								} else if (value < 0.0D) {
									point.setY(point.getY() - stackHeight);
								} else {
									point.setY(point.getY() + stackHeight);
								}
							} else {
								minusLength = 0.0F;
								plusLength = 0.0F;
							}

							// Only the series being laid out attaches labels, so labels for other
							// series are never placed by this call.
							if (series.equals(cell) && !dataPoint.isBlank()) {
								labelConfig.attach(point, plusLength, minusLength);
							}
						}

						float pointY;
						if (!valueAxis.isSelected()) {
							if (value < 0.0D) {
								pointY = axisPos + stackHeight;
							} else {
								pointY = axisPos - stackHeight;
							}
						} else if (value < 0.0D) {
							pointY = axisPos - stackHeight;
						} else {
							pointY = axisPos + stackHeight;
						}

						float pointX = (float) xPos;
						Point point1 = new Point(pointX, pointY);
						ListUtil.add(xPoints, point1);
						ListUtil.add(yPoints, Integer.valueOf(categoryIndex));
						// Drop lines, markers and result records are produced only for cell; other
						// series only contribute to xPoints for the shared passes.
						if (series.equals(cell)) {
							if (showDropLines) {
								LineDrawer.drawLine(canvas, pointX, pointY, pointX, baseline, dropLineStyle);
							}

							ListUtil.add(pointList, point1);
							if (!dataPoint.isBlank() && isWithinRange(dataPoint, axisMax, axisMin)) {
								ListUtil.add(result,
										(Object) new Object[] { Integer.valueOf(seriesId), Integer.valueOf(categoryIndex),
												point1, axis });
							}
						}
					} else {
						// A null point still records its category so that the connector and the
						// later per-category lookups stay aligned.
						ListUtil.add(xPoints, (Object) null);
						ListUtil.add(yPoints, Integer.valueOf(categoryIndex));
						if (series.equals(cell)) {
							ListUtil.add(pointList, (Object) null);
						}
					}
				}

				if (series.equals(cell)) {
					// The brush is released right after the connectors are drawn, so it must not
					// be kept past this block.
					Brush brush = LineDrawer.createBrush(series.getLineFormat());
					drawConnectors(canvas, series, xPoints, yPoints, brush, bounds);
					brush.release();
				}

				// baselineList gets one point list per series that passed the filter, in
				// seriesList order.
				ListUtil.add(baselineList, (Object) xPoints);
			}
		}

		// For each category, the pass scans every series' point to find the vertical extent for
		// the high-low line and the first and last series positions for the up/down bar.
		for (int category = 0; category < categoryCount; ++category) {
			float minX = 0.0F;
			float topY = 0.0F;
			float bottomY = 0.0F;
			boolean hasPoint = false;
			boolean hasTop = false;
			boolean hasFirst = false;
			boolean hasLast = false;
			float firstY = 0.0F;
			float lastY = 0.0F;

			// lineIndex indexes both baselineList and seriesList.
			for (int lineIndex = 0; lineIndex < baselineList.size(); ++lineIndex) {
				ArrayList linePoints = (ArrayList) baselineList.get(lineIndex);
				DataPoint linePoint = ((PlotSeries) seriesList.get(lineIndex)).getDataPoints().getPoint(category);
				// Gap and missing points are left out of the extent, while series without a data
				// point here are still checked against their placeholder list.
				if (linePoint == null
						|| !linePoint.isGap() && !linePoint.isMissing()) {
					if (linePoints.size() > category && linePoints.get(category) != null) {
						Point point2 = (Point) linePoints.get(category);
						minX = point2.getX();
						// The first point seeds topY, and the second decides which of the two is
						// larger. After that, topY keeps the largest screen y and bottomY the
						// smallest, so hasTop means at least two points were seen.
						if (!hasPoint) {
							topY = point2.getY();
							hasPoint = true;
						} else if (!hasTop) {
							if (topY < point2.getY()) {
								bottomY = topY;
								topY = point2.getY();
							} else {
								bottomY = point2.getY();
							}

							hasTop = true;
						} else {
							if (topY < point2.getY()) {
								topY = point2.getY();
							}

							if (bottomY > point2.getY()) {
								bottomY = point2.getY();
							}
						}

						// firstY comes from the first series and lastY from the series at
						// axisCount - 1, where axisCount is the count of the whole AxisModel.
						if (lineIndex == 0) {
							firstY = point2.getY();
							hasFirst = true;
						} else if (lineIndex == axisCount - 1) {
							lastY = point2.getY();
							hasLast = true;
						}
					}
				}
			}

			if (cell.hasHighLowLines() && hasPoint && hasTop) {
				// One-element arrays act as in/out parameters for clampToBounds. xRef is passed
				// for both ends because the line is vertical.
				float[] xRef = new float[] { minX };
				float[] topRef = new float[] { topY };
				xRef[0] = minX;
				float[] bottomRef = new float[] { bottomY };
				boolean fullyVisible = clampToBounds(valueAxis.getLeftPad(), bounds, xRef, topRef, xRef, bottomRef);
				float adjustedTop = topRef[0];
				minX = xRef[0];
				float adjustedBottom = bottomRef[0];
				// The line is drawn only when clampToBounds reports true; the adjusted ends are
				// still read back either way.
				if (fullyVisible) {
					LineDrawer.drawLine(canvas, minX, adjustedTop, minX, adjustedBottom, highLowStyle);
				}
			}

			if (cell.hasUpDownBars() && hasFirst && hasLast) {
				// Bar width is the slot divided by 1 + gap. For example, a slot of 100 with gap
				// 1.5 gives 40 pixels.
				int barWidth = (int) (slotWidth / (gapWidth + 1.0F));
				final Rect rect = new Rect();
				// When the first series is higher on screen than the last (smaller y), the bar
				// uses the down style spanning from firstY; otherwise it uses the up style
				// spanning from lastY.
				if (firstY <= lastY) {
					rect.setWidth(barWidth);
					rect.setHeight(lastY - firstY);
					rect.setX(minX - rect.getWidth() / 2.0F);
					rect.setY(firstY);
					paintFramedRect(canvas, secondaryLayout, rect);
				} else {
					rect.setWidth(barWidth);
					rect.setHeight(firstY - lastY);
					rect.setX(minX - rect.getWidth() / 2.0F);
					rect.setY(lastY);
					paintFramedRect(canvas, primaryLayout, rect);
				}
			}
		}

		// Markers are drawn last so they sit above the lines and bars drawn before them.
		drawMarkers(canvas, cell, pointList, bounds);
		return result;
	}

	/**
	 * Returns one Object[] {seriesId, pointIndex, clipped rect, categoryAxis, flag} for each
	 * non-blank bar of cell that survives clipping, or an empty list when cell is not a type-16
	 * series of its group.
	 */
	static ArrayList layoutPercentStackedBars(Canvas ctx, PlotSeries cell, Bounds bounds,
		int numCategories) {

		final AutoFitTextItem spec = cell.getAxisSpec();
		final int axisIndex = cell.getAxisGroup();
		final AxisModel axisModel = spec.getChildList();
		axisModel.getCount();
		final Axis categoryAxis;
		final Axis axis;
		int barCount;

		if (axisIndex == 1) {
			categoryAxis = spec.getHandleTop();
			axis = spec.getLeftEdgeHandle();
			// Only type-16 series of the group share the slot, so barCount fixes the width every
			// bar gets.
			barCount = axisModel.countSeriesOfType(1, 16);
		} else {
			categoryAxis = spec.getSecondaryHandle();
			axis = spec.getRightHandleRef();
			barCount = axisModel.countSeriesOfType(2, 16);
		}

		// A category axis with limit 2 is handed to computePositions instead.
		if (categoryAxis.getLimit() == 2) {
			return computePositions(ctx, cell, bounds);
		}

		float axisPos;
		if (!axis.isSelected()) {
			axisPos = bounds.getTop()
				+ (float) axis.getMaximum() / (float) (axis.getMaximum() - axis.getTickValue())
				* bounds.getHeight();
		} else {
			axisPos = bounds.getBottom()
				- (float) axis.getMaximum() / (float) (axis.getMaximum() - axis.getTickValue())
				* bounds.getHeight();
		}

		// Overlap and gap width arrive as percentages and become fractions here.
		final float overlap = (float) cell.getOverlap() / 100.0F;
		float gapWidth = (float) cell.getGapWidth() / 100.0F;
		ArrayList complexSeries = new ArrayList();
		if (categoryAxis.locked) {
			numCategories = (int) categoryAxis.getMaximum();
		}

		// This is the same boundary-slot rule as in the clustered layout: n-1 slots, with at least
		// 1.
		if (!categoryAxis.isActive() && !spec.isSelected()) {
			if (--numCategories == 0) {
				numCategories = 1;
			}
		}

		final double slotWidth = (double) bounds.getWidth() / (double) numCategories;
		final List barCells = axisModel.getSeriesOfTypes(axisIndex, new int[] { 16 });
		final int barIndex = axisModel.indexOfSeries(cell, axisIndex, new int[] { 16 });
		if (barIndex == -1) {
			return complexSeries;
		} else {
			final int seriesId = cell.getSeriesId();
			final CellGroup dataList = cell.getDataPoints();
			ArrayList barLine = new ArrayList();

			for (int pointIndex = 0; pointIndex < dataList.getCount(); ++pointIndex) {
				DataPoint dataPoint = dataList.getPoint(pointIndex);
				float slot = (float) slotWidth;
				// Each bar after the first adds only its non-overlapping part, and the gap adds
				// one more share of a bar. For example, a slot of 100 with 3 bars, overlap 0 and
				// gap 1.5 gives 100/4.5, about 22.2 pixels. With overlap 1, every bar takes 1/(1 +
				// gap) of the slot at the same position.
				float barWidth = slot / (barCount - (barCount - 1) * overlap + gapWidth);
				// Half the gap precedes the first bar, and each earlier bar shifts this one by its
				// non-overlapping width.
				float barOffset = slot * pointIndex
					+ barWidth * gapWidth / 2.0F
					+ barIndex * (barWidth - barWidth * overlap);
				// Boundary-positioned categories move back half a slot so the bar group centres on
				// its slot boundary.
				if (!categoryAxis.isActive() && !spec.isSelected()) {
					barOffset -= (float) (slotWidth / 2.0D);
				}

				float barX;
				if (categoryAxis.isSelected()) {
					// The barWidth is subtracted as well so that barX remains the left edge after
					// mirroring.
					barX = bounds.getLeft() + bounds.getWidth() - barOffset - barWidth;
				} else {
					barX = bounds.getLeft() + barOffset;
				}

				ArrayList joinPoints = new ArrayList();
				double value = dataPoint.getValue();
				double stacked = value;

				// stack the value on the same-signed values of the bar series before it
				if (value >= 0.0D) {
					for (int below = 0; below < barIndex; ++below) {
						DataPoint siblingPoint = ((PlotSeries) barCells.get(below)).getDataPoints().getPoint(pointIndex);
						if (siblingPoint != null) {
							double siblingValue = siblingPoint.getValue();
							if (siblingValue > 0.0D) {
								stacked += siblingValue;
							}
						}
					}
				} else {
					for (int below = 0; below < barIndex; ++below) {
						DataPoint siblingPoint = ((PlotSeries) barCells.get(below)).getDataPoints().getPoint(pointIndex);
						if (siblingPoint != null) {
							double siblingValue = siblingPoint.getValue();
							if (siblingValue <= 0.0D) {
								stacked += siblingValue;
							}
						}
					}
				}

				double total = 0.0D;

				for (int other = 0; other < barCells.size(); ++other) {
					DataPoint seriesPoint = ((PlotSeries) barCells.get(other)).getDataPoints().getPoint(pointIndex);
					if (seriesPoint != null) {
						total += Math.abs(seriesPoint.getValue());
					}
				}

				// With a zero total nothing is drawn, recorded or joined for this category.
				if (total != 0.0D) {
					// barHeight is this bar's own share, while stackHeight is the cumulative
					// height up to and including it.
					double share = Math.abs(value) * 100.0D / total / (axis.getMaximum() - axis.getTickValue());
					float barHeight = (float) (bounds.getHeight() * share);
					float stackHeight = (float) (Math.abs(stacked) * 100.0D / total
						/ (axis.getMaximum() - axis.getTickValue()) * bounds.getHeight());
					// Zero-height bars are still clipped and recorded, but not painted.
					boolean zeroHeight = barHeight == 0.0F;

					LabelConfig labelConfig = cell.getLabelConfig();
					if (labelConfig != null && labelConfig.getDisplayMode() != 2) {
						Point point = new Point(barX + barWidth / 2.0F, axisPos);
						float plusLength;
						float minusLength;
						if (labelConfig != null) {
							int valueType = labelConfig.getValueType();
							double minusValue;
							double plusValue;
							switch (valueType) {
								case 0:
									plusValue = labelConfig.getPlusValues().size() > pointIndex
										? labelConfig.toNumber(labelConfig.getPlusValues().get(pointIndex)) : 0.0D;
									minusValue = labelConfig.getMinusValues().size() > pointIndex
										? labelConfig.toNumber(labelConfig.getMinusValues().get(pointIndex)) : 0.0D;
									break;
								case 1:
									minusValue = labelConfig.getAmount();
									plusValue = minusValue;
									break;
								case 2:
									minusValue = labelConfig.getAmount() * value / 100.0D;
									plusValue = minusValue;
									break;
								default:
									minusValue = 0.0D;
									plusValue = minusValue;
							}

							double minusPercent = minusValue * 100.0D / total;
							float plusPercent = (float) (plusValue * 100.0D / total);
							plusLength = plusPercent / (float) (axis.getMaximum() - axis.getTickValue())
								* bounds.getHeight();
							minusLength = (float) minusPercent
								/ (float) (axis.getMaximum() - axis.getTickValue()) * bounds.getHeight();
							if (!axis.isSelected()) {
								if (value <= 0.0D) {
									point.setY(point.getY() + stackHeight);
								} else {
									point.setY(point.getY() - stackHeight);
								}
							} else if (value <= 0.0D) {
								point.setY(point.getY() - stackHeight);
							} else {
								point.setY(point.getY() + stackHeight);
							}
						} else {
							minusLength = 0.0F;
							plusLength = 0.0F;
						}

						labelConfig.attach(point, plusLength, minusLength);
					}

					float barY;
					// On a normal axis, a positive bar's top is the stack top, and a negative
					// bar's top is where the previous negative stack ended, which is stackHeight -
					// barHeight below the axis. A reversed axis swaps the two.
					if (!axis.isSelected()) {
						if (value < 0.0D) {
							barY = stackHeight + axisPos - barHeight;
						} else {
							barY = axisPos - stackHeight;
						}
					} else if (value < 0.0D) {
						barY = axisPos - stackHeight;
					} else {
						barY = stackHeight + axisPos - barHeight;
					}

					// Bordered bars lose a pixel and every rect gains one, so a bordered bar ends
					// up exactly barHeight tall and an unbordered one a pixel taller.
					if (dataPoint.getDataBorder().isVisible()) {
						barHeight -= 1.0F;
					}

					Rect rect = new Rect(barX, barY, barWidth, barHeight + 1.0F);
					// The unclipped copy is kept so that the flag below is judged from the bar's
					// true centre, not from the clipped part.
					final Rect originalRect = new Rect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
					// clip the bar to the plot area
					if (rect.getY() < bounds.getTop()) {
						rect.setHeight(
							rect.getHeight() - (bounds.getTop() - rect.getY()));
						rect.setY(bounds.getTop());
					}

					// The bottom is clipped only when it overshoots by more than one pixel.
					if (rect.getBottom() > bounds.getBottom() + 1) {
						rect.setHeight(
							rect.getHeight() - (rect.getBottom() - bounds.getBottom()));
					}

					// Bars lying wholly outside the plot horizontally are skipped, and a partly
					// visible bar is trimmed on one side only.
					if (rect.getRight() >= bounds.getLeft() && rect.getLeft() <= bounds.getRight()) {
						if (rect.getX() < bounds.getLeft()) {
							rect.setWidth(
								rect.getWidth() - (bounds.getLeft() - rect.getX()));
							rect.setX(bounds.getLeft());
						} else if (rect.getRight() > bounds.getRight()) {
							rect.setWidth(
								rect.getWidth() - (rect.getRight() - bounds.getRight()));
						}

						// Clipped remnants narrower than about a third of the bar are dropped. For
						// example, with barWidth 22 the test needs a clipped width of at least 6.
						if (rect.getWidth() + 1.0F >= (barWidth - 1.0F) / 3.0F && rect.getHeight() >= 0.0F) {
							if (!zeroHeight) {
								drawBlock(ctx, dataPoint, rect,
									spec.getColorScheme(cell.getPaletteIndex()).getColor(seriesId), axisPos, axis);
							}

							boolean belowAxis;
							// The flag is true when the bar's centre lies above the axis line on
							// screen, or when the value is zero on a normal axis.
							if (originalRect.getY() + originalRect.getHeight() / 2.0F < axisPos
								|| value == 0.0D && !axis.isSelected()) {
								belowAxis = true;
							} else {
								belowAxis = false;
							}

							if (!dataPoint.isBlank()) {
								ListUtil.add(complexSeries, (Object) new Object[] {
									Integer.valueOf(seriesId), Integer.valueOf(pointIndex), rect,
									categoryAxis, Boolean.valueOf(belowAxis)
								});
							}

							// Series lines get the clipped rect and its flag as a consecutive
							// pair.
							if (cell.hasSeriesLines()) {
								ListUtil.add(joinPoints, rect);
								ListUtil.add(joinPoints, Boolean.valueOf(belowAxis));
							}
						}
					}

					// barLine is passed in a one-element array so drawJoinLine can replace it; the
					// result carries over to the next category's call, which runs even when
					// joinPoints is empty.
					ArrayList[] lineRef = new ArrayList[] { barLine };
					drawJoinLine(ctx, cell, lineRef, joinPoints);
					barLine = lineRef[0];
				}
			}

			return complexSeries;
		}
	}

	/**
	 * Both outputs start at 0, so the range always includes zero and an empty model yields 0 and
	 * 0.
	 */
	static void computeExtremes(AxisModel chartList, int axisIndex, double[] outMax, double[] outMin) {
		outMax[0] = 0.0D;
		outMin[0] = 0.0D;
		int count = chartList.getCategoryCount();

		for (int category = 0; category < count; ++category) {
			double[] maxRef = new double[] { 0.0D };
			double[] minRef = new double[] { 0.0D };
			// accumulateTotals fills this category's maximum and minimum, which only widen the
			// running extremes.
			accumulateTotals(chartList, category, maxRef, minRef);
			double max = maxRef[0];
			double min = minRef[0];
			if (max > outMax[0]) {
				outMax[0] = max;
			}

			if (min < outMin[0]) {
				outMin[0] = min;
			}
		}

	}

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
    /*
     * Lays out chart bars, their label anchors and their rounded outlines.
     */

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
        Axis handle = chart.getLeftEdgeHandle();

        // The top handle chooses the range-axis path through getLimit and reverses the data index
        // through isSelected.
        Axis area = chart.getHandleTop();

        // Vertical position of the stack's zero line, measured in the same units as the alignment
        // origin and extent.
        float startPos;

        // if the timeline is directed from base to top:
        if (handle.isSelected()) {
            // Zero sits at the fraction |max / (max - tick)| of the extent. Example: max 100, tick
            // -50, extent 300, origin 400 gives 100/150 of 300 = 200, so startPos = 400 - 200 =
            // 200; the other branch gives 400 - 300 + 200 = 300.
            startPos = chart.getAlignmentManager().getBottom() - (float) Math.abs(handle.getMaximum()
                    / (float) (handle.getMaximum() - handle.getTickValue()))
                    * chart.getAlignmentManager().getHeight();
            // otherwise set start point to the bottom horizon.
        } else {
            // Same fraction measured up from the far end of the extent, so the zero line is
            // mirrored when the direction flag is off.
            startPos = chart.getAlignmentManager().getBottom()
                    - chart.getAlignmentManager().getHeight()
                    + (float) Math.abs(handle.getMaximum()
                    / (float) (handle.getMaximum() - handle.getTickValue()))
                    * chart.getAlignmentManager().getHeight();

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
        float itemSize = chart.getAlignmentManager().getWidth()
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
        float itemSpace = chart.getAlignmentManager().getBarSize(false,
                labelsPerCell, 1);
        float gap = chart.getAlignmentManager().getDepth();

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
            float itemPos = (chart.getAlignmentManager().getLeft()
                    + pos * itemSize) + singleBarWidth / 2;

            // Segments of this row are gathered first and drawn only after every series has been
            // visited.
            ArrayList<Object[]> pendingLabels = new ArrayList<>();
            List<PlotSeries> series = cell.getChildList();
            for (int ep = 0; ep < series.size(); ep++) {
                PlotSeries currentSeries = series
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
                            float beginPercent = (float) (chart.getAlignmentManager().getHeight()
                                    * (endValue * 100.0 / stackTotal / scaleRange));
                            float endPercent = (float) (100.0 * endAbsolute / stackTotal / scaleRange
                                    * chart.getAlignmentManager().getHeight());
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
                            if (endPosY > chart.getAlignmentManager().getBottom())
                                endPosY = chart.getAlignmentManager().getBottom();
                            if (endPosY < chart.getAlignmentManager().getBottom()
                                    - chart.getAlignmentManager().getHeight())
                                endPosY = chart.getAlignmentManager().getBottom()
                                        - chart.getAlignmentManager().getHeight();
                            if (beginPosY > chart.getAlignmentManager().getBottom())
                                beginPosY = chart.getAlignmentManager().getBottom();
                            if (beginPosY < chart.getAlignmentManager().getBottom()
                                    - chart.getAlignmentManager().getHeight())
                                beginPosY = chart.getAlignmentManager().getBottom()
                                        - chart.getAlignmentManager().getHeight();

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
                Object[] array = pendingLabels.get(ep);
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
        Axis handle = chart.getLeftEdgeHandle();

        Axis area = chart.getHandleTop();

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
        float itemSize = chart.getAlignmentManager().getWidth()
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
        float itemSpace = chart.getAlignmentManager().getBarSize(false,
                itemsCountUseReverse, 1);
        float gap = chart.getAlignmentManager().getDepth();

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
            float itemPos = (chart.getAlignmentManager().getLeft() + singleBarWidth / 2)
                    + offset;

            ArrayList<Object[]> pendingLabels = new ArrayList<>();
            List<PlotSeries> series = cell.getChildList();
            for (int ep = 0; ep < series.size(); ep++) {
                PlotSeries currentSeries = series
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
                                    * chart.getAlignmentManager().getHeight());
                            float extent = chart.getAlignmentManager().getHeight();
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

                            if (endPosY > chart.getAlignmentManager().getBottom())
                                endPosY = chart.getAlignmentManager().getBottom();
                            if (endPosY < chart.getAlignmentManager().getBottom()
                                    - chart.getAlignmentManager().getHeight())
                                endPosY = chart.getAlignmentManager().getBottom()
                                        - chart.getAlignmentManager().getHeight();
                            if (beginPosY > chart.getAlignmentManager().getBottom())
                                beginPosY = chart.getAlignmentManager().getBottom();
                            if (beginPosY < chart.getAlignmentManager().getBottom()
                                    - chart.getAlignmentManager().getHeight())
                                beginPosY = chart.getAlignmentManager().getBottom()
                                        - chart.getAlignmentManager().getHeight();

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
                Object[] array = pendingLabels.get(ep);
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

        Axis handle = chart.getLeftEdgeHandle();
        Axis area = chart.getHandleTop();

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
        float itemSize = chart.getAlignmentManager().getWidth()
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

        List<PlotSeries> series = cell.getChildList();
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
                PlotSeries currentSeries = series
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
                    itemPos = chart.getAlignmentManager().getLeft() + offset;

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
                                * chart.getAlignmentManager().getHeight());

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
                    PlotSeries currentSeries = series
                            .get(index);
                    int seriesIndex = currentSeries.getSeriesIndex();

                    // Bar centre uses the row as placed, before any mirroring of the data index.
                    itemPos = chart.getAlignmentManager().getLeft() + (row * itemSize + eByPl / 2);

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
                                * chart.getAlignmentManager().getHeight());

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
            Object[] array = pendingLabels.get(i);
            final int si = (Integer) array[0];
            final int fi = (Integer) array[1];
            Point position = (Point) array[2];

            // The divider is 20 percent of the chart width truncated to int, e.g. width 250 gives
            // 50.
            int divider = (int) (chart.getWidth() * 0.2f);

            placeLabelAtPoint(canvas, (Axis) array[3],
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
        float baseLine = chart.getAlignmentManager().getCenterX();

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
        float baseLine = chart.getAlignmentManager().getCenterX();

        HashMap<Integer, Point> fillPoints = new HashMap<Integer, Point>();
        HashMap<Integer, Point> fillPoints2 = new HashMap<Integer, Point>();

        // Radius is half the width and the centre is its midpoint: x 100 and w 40 give centre 120
        // and radius 20.
        float radiusFix = w / 2;
        float centerX = x + radiusFix;

        // eHeightFix is scaled by the height limit read as a percentage.
        float widthLine = chart.getHeightLimit() * eHeightFix / (float) 100;
        Axis rotationHandle = chart.getRotationHandle();
        float length = chart.getAlignmentManager().getWidth();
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


    /*
     * Lays out and draws bar series on a Canvas from an AutoFitTextItem. layoutGrid is the entry point and
     * hands off to layoutPaired when the category handle's limit is 2; layoutSlots is a gapped-slot
     * variant that draws through dispatchByType and computeGridAnchor. Each layout turns the width and overlap
     * percentages into fractions and, when auto-scaling, passes the value-axis bounds and the baseline
     * offset through MathUtil3.toLog. It then walks every group and point in an order set by the
     * rotation angle and the three handles' selected flags, and turns each non-empty value into a bar
     * height. Each bar yields a {chartKey, point index, anchor} record, and applyBounds uses these
     * records to measure, place and draw labels.
     */
    /*
     * Holds only static methods, and each call works on lists it allocates itself, so nothing carries
     * over between layouts.
     */

    /**
     * Splits the axis extent into one slot per period, from the first tick through the maximum.
     * Inside each slot the group of bars starts after half a gap. Each bar's label is drawn right
     * after the bar, through a one-entry list passed to applyBounds.
     */
    private static void layoutSlots(Canvas canvas, AutoFitTextItem axis, float base, double offset) {
        AxisModel chart = axis.getChildList();
        chart.getCount();
        Axis valueAxis = axis.getLeftEdgeHandle();
        Axis categoryAxis = axis.getHandleTop();
        Axis crossAxis = axis.getRotationHandle();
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
        float stackWidth = axis.getAlignmentManager().getWidth() / slotCount;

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
        ArrayList slotLabels = ListOps.normalize(axis.getChildList().getCategories(), axis.isDirty());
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
                PlotSeries stackGeom = (PlotSeries) groupLists.get(gIdx);
                // The model's slot index, not its list position, is passed on as the bar slot
                // (plus one) and recorded for the label lookup.
                int chartKey = stackGeom.getSlotIndex();
                CellGroup pointList = stackGeom.getGroup();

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
                    float center = axis.getAlignmentManager().getLeft() + slotOffset + gapWidth / 2.0F;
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
                                / (axisMax - axisMin) * axis.getAlignmentManager().getHeight());
                        // A selected value handle reverses the bar's direction by negating its
                        // height.
                        if (valueAxis.isSelected()) {
                            barHeight = -barHeight;
                        }
                        int slot = chartKey + 1;
                        dispatchByType(canvas, dataPoint, axis, base, barHeight, center, groupWidth, barWidth, slot, groupLists.size());
                        Point barCenter = computeGridAnchor(axis, base, barHeight, center, groupWidth, barWidth, slot, groupLists.size());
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
                float center = axis.getAlignmentManager().getLeft() + slotOffset + gapWidth / 2.0F;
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
                    PlotSeries stackGeom = (PlotSeries) groupLists.get(gIdx);
                    int chartKey = stackGeom.getSlotIndex();
                    CellGroup pointList = stackGeom.getGroup();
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
                                / (axisMax - axisMin) * axis.getAlignmentManager().getHeight());
                        if (valueAxis.isSelected()) {
                            barHeight = -barHeight;
                        }
                        int slot = chartKey + 1;
                        dispatchByType(canvas, dataPoint, axis, base, barHeight, center, groupWidth, barWidth, slot, groupLists.size());
                        Point barCenter = computeGridAnchor(axis, base, barHeight, center, groupWidth, barWidth, slot, groupLists.size());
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
     * go to connectSegments before applyBounds draws their labels. A category-handle limit of 2
     * delegates everything to layoutPaired instead.
     */
    static void layoutGrid(Canvas canvas, AutoFitTextItem axis, float base, double offset, int seriesCount) {
        AxisModel chart = axis.getChildList();
        chart.getCount();

        Axis valueAxis = axis.getLeftEdgeHandle();
        Axis categoryAxis = axis.getHandleTop();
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
        float stackWidth = axis.getAlignmentManager().getWidth() / intervals;
        // stackWidth 200 with widthFactor 0.8 and overlapFactor 0.5 gives a bar width of 200 * 0.8
        // / 1.5 ≈ 106.7.
        float barWidth = (stackWidth * widthFactor) / (1 + overlapFactor);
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
                PlotSeries stackGeom = (PlotSeries) groupLists.get(gIdx);
                int chartKey = stackGeom.getSlotIndex();
                CellGroup pointList = stackGeom.getGroup();

                for (int i = 0; i < seriesCount; i++) {
                    int pIdx = i;
                    if (axis.getRotationDegrees() >= 180 && axis.getRotationDegrees() < 270) {
                        pIdx = (seriesCount - 1) - pIdx;
                    }
                    // Position depends only on the index. Point 2 at stackWidth 150 lands 300 past
                    // the axis offset, plus 75 when interactive.
                    float dy = pIdx * stackWidth;
                    float dx = axis.getAlignmentManager().getLeft() + dy;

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
                        float barHeight = (float) ((offset - valueAxis.clampToRange(dataPoint.getValue())) / (axisMax - axisMin) * axis.getAlignmentManager().getHeight());
                        if (valueAxis.isSelected()) {
                            barHeight = -barHeight;
                        }

                        // Each point is paired with the Point array from computeEndpoints;
                        // connectSegments later gets all of the group's pairs.
                        Object[] dpRenderer = new Object[2];
                        dpRenderer[0] = dataPoint;
                        dpRenderer[1] = computeEndpoints(canvas, axis, base, barHeight, dx, barWidth, chartKey + 1, groupLists.size());
                        CollectionUtils.ListUtil.add(pointRenderers, (Object) dpRenderer);

                        // The label anchor is element 1 of the returned points for rotations in
                        // [90,270) and element 0 otherwise. computeEndpoints must therefore return at
                        // least two points in that range.
                        int labelIdx = (axis.getRotationDegrees() >= 90 && axis.getRotationDegrees() < 270) ? 1 : 0;
                        CollectionUtils.ListUtil.add(entries, (Object) new Object[]{Integer.valueOf(chartKey), Integer.valueOf(pIdx), ((Point[]) dpRenderer[1])[labelIdx]});
                    } else {
                        // A null placeholder keeps one entry per point index, so connectSegments sees
                        // where points are missing or empty.
                        CollectionUtils.ListUtil.add(pointRenderers, (Object) null);
                    }
                }
                // Both lists are cleared after each group, so connectSegments and applyBounds see only
                // that group's points. Labels come after the group's lines.
                connectSegments(canvas, axis, (List) pointRenderers);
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
                PlotSeries stackGeom = (PlotSeries) groupLists.get(gIdx);
                int chartKey = stackGeom.getSlotIndex();
                CellGroup pointList = stackGeom.getGroup();

                for (int i = 0; i < seriesCount; i++) {
                    int pIdx = i;
                    // The 270–360 quadrant reverses the position index before the offset is
                    // computed.
                    if (axis.getRotationDegrees() >= 270 && axis.getRotationDegrees() < 360) {
                        pIdx = (seriesCount - 1) - pIdx;
                    }
                    float dy = pIdx * stackWidth;
                    float dx = axis.getAlignmentManager().getLeft() + dy;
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
                        float barHeight = (float) ((offset - valueAxis.clampToRange(dataPoint.getValue())) / (axisMax - axisMin) * axis.getAlignmentManager().getHeight());
                        if (valueAxis.isSelected()) {
                            barHeight = -barHeight;
                        }

                        Object[] dpRenderer = new Object[2];
                        dpRenderer[0] = dataPoint;
                        dpRenderer[1] = computeEndpoints(canvas, axis, base, barHeight, dx, barWidth, chartKey + 1, groupLists.size());
                        CollectionUtils.ListUtil.add(pointRenderers, (Object) dpRenderer);

                        // Same anchor choice as the other branch: element 1 for [90,270), element
                        // 0 otherwise.
                        int labelIdx = (axis.getRotationDegrees() >= 90 && axis.getRotationDegrees() < 270) ? 1 : 0;
                        CollectionUtils.ListUtil.add(entries, (Object) new Object[]{Integer.valueOf(chartKey), Integer.valueOf(pIdx), ((Point[]) dpRenderer[1])[labelIdx]});
                    }
                }
                // Only present points were added in this branch, and the per-group clearing works
                // the same way.
                connectSegments(canvas, axis, (List) pointRenderers);
                pointRenderers.clear();

                applyBounds(canvas, axis, entries);
                entries.clear();
            }
        }
    }

    /** The name the band layouts call applyBounds by. */
    static void drawLabels(Canvas canvas, AutoFitTextItem axis, ArrayList entries) {
        applyBounds(canvas, axis, entries);
    }

    /**
     * Looks up each entry's node through the cell for chartKey and measures its label, using the
     * category handle and the extent truncated to int. It then stores a rectangle centred on the
     * anchor in the node data's selected field and draws the label into labelRect. An empty list
     * does nothing.
     */
    static void applyBounds(Canvas canvas, AutoFitTextItem axis, ArrayList entries) {
        AxisModel chart = axis.getChildList();
        for (int i = 0; i < entries.size(); i++) {
            Object[] marker = (Object[]) entries.get(i);
            int chartKey = ((Integer) marker[0]).intValue();
            int pIdx = ((Integer) marker[1]).intValue();
            Point barCenter = (Point) marker[2];
            // chartKey is the model's slot index and pIdx is the possibly mirrored data index, so
            // both must match what the layout loops recorded.
            Node3 circles = chart.getCell(chartKey).getGroup().get(pIdx).getNode();
            Size2 labelSize = LabelFactory.measureLabel(canvas, axis.getHandleTop(), chart, chartKey, pIdx, (int) axis.getAlignmentManager().getWidth());
            // Center the label on the bar
            float rectX = barCenter.getX() - (labelSize.getWidth() / 2);
            // Anchor (100, 50) with a 40 × 20 label gives a corner at (80, 40). The corner is
            // rounded, and the size is raised by ceil, so a width of 39.2 becomes 40.
            float rectY = barCenter.getY() - (labelSize.getHeight() / 2);
            circles.getFrame().bounds = new Rect(MathUtil3.round((double) rectX), MathUtil3.round((double) rectY), MathUtil3.ceil((double) labelSize.getWidth()), MathUtil3.ceil((double) labelSize.getHeight()));
            circles.getFrame().refresh();
            LabelFactory.drawLabel(canvas, axis.getHandleTop(), chart, chartKey, pIdx, circles.getFrame().rect);
        }
    }

    /**
     * Like layoutGrid, but each point is placed by its label's period relative to the first tick
     * rather than by its index. The slot count comes from the periods between the first tick and
     * the maximum.
     */
    private static void layoutPaired(Canvas canvas, AutoFitTextItem axis, float base, double offset) {
        AxisModel chart = axis.getChildList();
        chart.getCount();
        Axis valueAxis = axis.getLeftEdgeHandle();
        Axis categoryAxis = axis.getHandleTop();
        Axis crossAxis = axis.getRotationHandle();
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
        float stackWidth = axis.getAlignmentManager().getWidth() / slotCount;

        double axisMax = valueAxis.isAutoScale() ? MathUtil3.toLog(valueAxis.getMaximum()) : valueAxis.getMaximum();
        double axisMin = valueAxis.isAutoScale() ? MathUtil3.toLog(valueAxis.getTickValue()) : valueAxis.getTickValue();
        if (valueAxis.isAutoScale()) {
            offset = MathUtil3.toLog(offset);
        }

        float barWidth = (stackWidth * widthFactor) / (1 + overlapFactor);
        ArrayList pointRenderers = new ArrayList<>();
        List groupLists = chart.getModels();
        // The label list, not a caller-supplied count, decides how many points per group are
        // visited.
        ArrayList slotLabels = ListOps.normalize(axis.getChildList().getCategories(), axis.isDirty());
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
                PlotSeries stackGeom = (PlotSeries) groupLists.get(gIdx);
                int chartKey = stackGeom.getSlotIndex();
                CellGroup pointList = stackGeom.getGroup();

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
                    float dx = axis.getAlignmentManager().getLeft() + dy;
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
                        float barHeight = (float) ((offset - valueAxis.clampToRange(dataPoint.getValue())) / (axisMax - axisMin) * axis.getAlignmentManager().getHeight());
                        if (valueAxis.isSelected()) {
                            barHeight = -barHeight;
                        }

                        // Each point is paired with its drawn points for connectSegments, just as in
                        // layoutGrid.
                        Object[] dpRenderer = new Object[2];
                        dpRenderer[0] = dataPoint;
                        dpRenderer[1] = computeEndpoints(canvas, axis, base, barHeight, dx, barWidth, chartKey + 1, groupLists.size());
                        CollectionUtils.ListUtil.add(pointRenderers, (Object) dpRenderer);

                        // Rotations in [90,270) anchor the label on element 1, others on element
                        // 0.
                        int labelIdx = (axis.getRotationDegrees() >= 90 && axis.getRotationDegrees() < 270) ? 1 : 0;
                        CollectionUtils.ListUtil.add(entries, (Object) new Object[]{Integer.valueOf(chartKey), Integer.valueOf(pIdx), ((Point[]) dpRenderer[1])[labelIdx]});
                    } else {
                        // The null keeps connectSegments' list aligned to label positions.
                        CollectionUtils.ListUtil.add(pointRenderers, (Object) null);
                    }
                }
                // Per-group rendering and clearing keeps groups from mixing in lines or labels.
                connectSegments(canvas, axis, (List) pointRenderers);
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
                PlotSeries stackGeom = (PlotSeries) groupLists.get(gIdx);
                int chartKey = stackGeom.getSlotIndex();
                CellGroup pointList = stackGeom.getGroup();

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
                    float dx = axis.getAlignmentManager().getLeft() + dy;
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
                        float barHeight = (float) ((offset - valueAxis.clampToRange(dataPoint.getValue())) / (axisMax - axisMin) * axis.getAlignmentManager().getHeight());
                        if (valueAxis.isSelected()) {
                            barHeight = -barHeight;
                        }

                        Object[] dpRenderer = new Object[2];
                        dpRenderer[0] = dataPoint;
                        dpRenderer[1] = computeEndpoints(canvas, axis, base, barHeight, dx, barWidth, chartKey + 1, groupLists.size());
                        CollectionUtils.ListUtil.add(pointRenderers, (Object) dpRenderer);

                        // The anchor choice uses the full [90,270) range even though this branch
                        // covers only some of those angles.
                        int labelIdx = (axis.getRotationDegrees() >= 90 && axis.getRotationDegrees() < 270) ? 1 : 0;
                        CollectionUtils.ListUtil.add(entries, (Object) new Object[]{Integer.valueOf(chartKey), Integer.valueOf(pIdx), ((Point[]) dpRenderer[1])[labelIdx]});
                    }
                }
                // Lines, then labels, for one group at a time; both lists are cleared before the
                // next group.
                connectSegments(canvas, axis, (List) pointRenderers);
                pointRenderers.clear();

                applyBounds(canvas, axis, entries);
                entries.clear();
            }
        }
    }

}
