package app.chart;

import app.chart.common.util.MathUtil;
import app.chart.common.util.geom.Point;

// Draws the tick marks of a chart axis.
final class IndexUtil
{
    /**
     * Axis lines that rise at most this many degrees from horizontal are treated as flat and get
     * vertical ticks; steeper lines get horizontal ticks.
     */
    private static int angleLimit = 34;

    /**
     * Draws short horizontal ticks along a vertical line at x, stepping between start and end.
     */
    private static void drawTicks(Canvas canvas, Axis axis, float x, float start, float end)
    {
        // Cap 2 or a hidden fill format draws no ticks at all.
        if (axis.getCap() != 2 && axis.getFillFormat().isVisible())
        {
            AutoFitTextItem spec = axis.getWorkbook();
            spec.getAlignmentManager();
            int cap = axis.getCap();
            boolean drawPositive = false;
            boolean drawNegative = true;
            // Cap 0 draws both sides. Cap 1 draws the positive side only when x is not past the
            // extent, and the negative side otherwise. Cap 3 is the mirror of cap 1. Any other cap
            // draws nothing, though the walk still runs.
            if (cap != 0)
            {
                if (cap != 1)
                {
                    if (cap != 3)
                    {
                        drawNegative = false;
                    }
                    else if (x > spec.getAlignmentManager().getExtent())
                    {
                        drawPositive = true;
                        drawNegative = false;
                    }
                }
                else if (!(x > spec.getAlignmentManager().getExtent()))
                {
                    drawPositive = true;
                    drawNegative = false;
                }
            }
            else
            {
                drawPositive = true;
            }
            // For example, spacing 10, maximum 100, tick value 0, start 0 and end 200 give a step
            // of 20, which puts ticks at 0, 20, and so on up to 200, eleven in all.
            float step = (float) (axis.getSpacing() / (axis.getMaximum() - axis.getTickValue()) * (end - start));
            float position;
            // When the axis is not selected, the walk runs downward from end instead of upward
            // from start.
            if (!axis.isSelected())
            {
                step = -step;
                position = end;
            }
            else
            {
                position = start;
            }
            // The do-while draws at least one tick at the starting end before any range check.
            do
            {
                if (drawPositive)
                {
                    LineDrawer.drawLine(canvas, x, position, x + axis.getRightPad(), position, axis.getFillFormat());
                }
                if (drawNegative)
                {
                    LineDrawer.drawLine(canvas, x - axis.getRightPad(), position, x, position, axis.getFillFormat());
                }
                position += step;
            }
            while (start <= position && position <= end);
        }
    }

    /**
     * Draws major ticks at intervals along the axis line, then one pass of minor ticks, and
     * repeats once on a line shifted by the offset when the offset is positive.
     */
    private static void drawEdgeTicks(Canvas canvas, Axis axis, int offset)
    {
        AutoFitTextItem spec = axis.getWorkbook();
        spec.getAlignmentManager();
        // Nothing is drawn when the fill format is hidden, or when level and cap are both 2, since
        // then neither major nor minor ticks would have a side to draw on.
        if (axis.getLevel() == 2 && axis.getCap() == 2 || !axis.getFillFormat().isVisible())
        {
            return;
        }
        // points[0] and points[1] are the two ends of the axis line. For example, dx 100 and dy 50
        // give about 26.6 degrees, which counts as flat. Dy 100 gives 45 degrees, which counts as
        // steep. Equal x values are taken as 90 degrees without dividing.
        Point[] points = AxisLines.getEndpoints(spec);
        // Angle of the axis line in degrees; small angles mean a near-horizontal axis.
        boolean flat = AngleUtil.normalizeAngle((points[1].getX() == points[0].getX() ? 1.5707963267948966
                : Math.atan(Math.abs((points[0].getY() - points[1].getY()) / (points[1].getX() - points[0].getX())))) * 180.0 / 3.141592653589793)
                <= angleLimit;
        int maximum = (int) axis.getMaximum();
        int tickValue = (int) axis.getTickValue();
        int order = axis.getOrder();
        int count;
        // An active axis or a selected spec uses one interval more than stepCount gives, so the
        // line is split more finely.
        if (axis.isActive() || spec.isSelected())
        {
            count = stepCount(order, maximum, tickValue, axis.getWorkbook().isDirty()) + 1;
        }
        else
        {
            count = stepCount(order, maximum, tickValue, axis.getWorkbook().isDirty());
            // Raising zero to one keeps the step division below off zero.
            if (count == 0)
            {
                count = 1;
            }
        }
        // With a negative handle size the offset is applied up front and then cleared, so the loop
        // below draws only once, on the shifted line. Otherwise the loop draws the line where it
        // is and then once more with y lowered by the offset.
        if (spec.getHandleSize() < 0 && offset > 0)
        {
            // This changes the Point objects returned by getEndpoints in place.
            points[0].setY(points[0].getY() - offset);
            points[1].setY(points[1].getY() - offset);
            offset = 0;
        }
        while (true)
        {
            if (flat)
            {
                int level = axis.getLevel();
                boolean majorNegative;
                boolean majorPositive;
                // The level decides the sides of the major ticks. Level 0 draws both sides. Levels
                // 1 and 3 draw one side chosen by the sign of the handle size, each the mirror of
                // the other. Any other value, 2 included, draws none. The walk still runs, because
                // the minor pass is only reached through it.
                if (level != 0)
                {
                    if (level != 1)
                    {
                        if (level != 3)
                        {
                            majorNegative = false;
                            majorPositive = false;
                        }
                        else if (spec.getHandleSize() >= 0)
                        {
                            majorNegative = false;
                            majorPositive = true;
                        }
                        else
                        {
                            majorNegative = true;
                            majorPositive = false;
                        }
                    }
                    else if (spec.getHandleSize() < 0)
                    {
                        majorNegative = false;
                        majorPositive = true;
                    }
                    else
                    {
                        majorNegative = true;
                        majorPositive = false;
                    }
                }
                else
                {
                    majorNegative = true;
                    majorPositive = true;
                }
                Point start;
                Point end;
                // When the axis is selected, the walk runs from points[1] back to points[0].
                if (!axis.isSelected())
                {
                    start = points[0];
                    end = points[1];
                }
                else
                {
                    start = points[1];
                    end = points[0];
                }
                float divisions = count;
                // For example, endpoints (0, 0) and (200, 100) with count 4 give a step of (50,
                // 25).
                float stepX = (end.getX() - start.getX()) / divisions;
                float stepY = (end.getY() - start.getY()) / divisions;
                float tickX = start.getX();
                float tickY = start.getY();
                while (true)
                {
                    // The walk stops only when the tick lies outside the segment in x and also
                    // rounds to neither endpoint. A last tick that overshoots the end by a float
                    // rounding error is therefore still drawn. The flat branch tests x because x
                    // changes most along a near-horizontal line.
                    if (!(start.getX() <= tickX && tickX <= end.getX()) && !(start.getX() >= tickX && tickX >= end.getX()))
                    {
                        if (MathUtil.roundValue(tickX) != MathUtil.roundValue(start.getX())
                                && MathUtil.roundValue(tickX) != MathUtil.roundValue(end.getX()))
                        {
                            // Past the last major tick: draw the minor ticks, then stop.
                            int cap = axis.getCap();
                            // Minor ticks choose their sides by cap, while major ticks choose them
                            // by level; both switches use the same mapping. Minor ticks are
                            // getRightPad long, and major ticks are getTickLength long.
                            boolean minorNegative;
                            boolean minorPositive;
                            if (cap != 0)
                            {
                                if (cap != 1)
                                {
                                    if (cap != 3)
                                    {
                                        minorNegative = false;
                                        minorPositive = false;
                                    }
                                    else if (spec.getHandleSize() >= 0)
                                    {
                                        minorNegative = false;
                                        minorPositive = true;
                                    }
                                    else
                                    {
                                        minorNegative = true;
                                        minorPositive = false;
                                    }
                                }
                                else if (spec.getHandleSize() < 0)
                                {
                                    minorNegative = false;
                                    minorPositive = true;
                                }
                                else
                                {
                                    minorNegative = true;
                                    minorPositive = false;
                                }
                            }
                            else
                            {
                                minorNegative = true;
                                minorPositive = true;
                            }
                            // The minor walk restarts at the start point. It runs only once the
                            // major walk has passed the end, and the break after it also ends the
                            // major loop.
                            float minorX = start.getX();
                            float minorY = start.getY();
                            while (true)
                            {
                                if (!(start.getX() <= minorX && minorX <= end.getX()) && !(start.getX() >= minorX && minorX >= end.getX()))
                                {
                                    if (MathUtil.roundValue(minorX) != MathUtil.roundValue(start.getX())
                                            && MathUtil.roundValue(minorX) != MathUtil.roundValue(end.getX()))
                                    {
                                        break;
                                    }
                                }
                                if (minorNegative)
                                {
                                    LineDrawer.drawLine(canvas, minorX, minorY - axis.getRightPad(), minorX, minorY, axis.getFillFormat());
                                }
                                if (minorPositive)
                                {
                                    LineDrawer.drawLine(canvas, minorX, minorY, minorX, minorY + axis.getRightPad(), axis.getFillFormat());
                                }
                                minorX += stepCount(order, scaledStep(axis.getOrder(), axis.getSequence(), (int) axis.getSpacing(), (int) axis.getTickValue(), axis.getWorkbook().isDirty()), (int) axis.getTickValue(),
                                        axis.getWorkbook().isDirty()) * stepX;
                                minorY += stepCount(order, scaledStep(axis.getOrder(), axis.getSequence(), (int) axis.getSpacing(), (int) axis.getTickValue(), axis.getWorkbook().isDirty()), (int) axis.getTickValue(),
                                        axis.getWorkbook().isDirty()) * stepY;
                            }
                            break;
                        }
                    }
                    if (majorNegative)
                    {
                        LineDrawer.drawLine(canvas, tickX, tickY - axis.getTickLength(), tickX, tickY, axis.getFillFormat());
                    }
                    if (majorPositive)
                    {
                        LineDrawer.drawLine(canvas, tickX, tickY, tickX, tickY + axis.getTickLength(), axis.getFillFormat());
                    }
                    // Each advance is an integer number of intervals from stepCount times the
                    // per-interval step, so major ticks can skip intervals.
                    tickX += stepCount(order, scaledStep(axis.getOrder(), axis.getStepIndex(), (int) axis.getMinimum(), (int) axis.getTickValue(), axis.getWorkbook().isDirty()), (int) axis.getTickValue(), axis.getWorkbook().isDirty())
                            * stepX;
                    tickY += stepCount(order, scaledStep(axis.getOrder(), axis.getStepIndex(), (int) axis.getMinimum(), (int) axis.getTickValue(), axis.getWorkbook().isDirty()), (int) axis.getTickValue(), axis.getWorkbook().isDirty()) * stepY;
                }
            }
            else
            {
                int level = axis.getLevel();
                boolean majorPositive;
                boolean majorNegative;
                // On a steep line the side follows the rotation instead. Level 1 draws on the
                // positive side for rotation below 90 or in [225, 270). Level 3 uses the exact
                // complement of that test, so the two levels always mark opposite sides.
                if (level != 0)
                {
                    if (level != 1)
                    {
                        if (level != 3)
                        {
                            majorPositive = false;
                            majorNegative = false;
                        }
                        else if (spec.getRotation() >= 90 && (spec.getRotation() < 225 || spec.getRotation() >= 270))
                        {
                            majorPositive = true;
                            majorNegative = false;
                        }
                        else
                        {
                            majorPositive = false;
                            majorNegative = true;
                        }
                    }
                    else if (spec.getRotation() < 90 || spec.getRotation() >= 225 && spec.getRotation() < 270)
                    {
                        majorPositive = true;
                        majorNegative = false;
                    }
                    else
                    {
                        majorPositive = false;
                        majorNegative = true;
                    }
                }
                else
                {
                    majorPositive = true;
                    majorNegative = true;
                }
                Point start;
                Point end;
                if (!axis.isSelected())
                {
                    start = points[0];
                    end = points[1];
                }
                else
                {
                    start = points[1];
                    end = points[0];
                }
                float divisions = count;
                float stepX = (end.getX() - start.getX()) / divisions;
                float stepY = (end.getY() - start.getY()) / divisions;
                float tickX = start.getX();
                float tickY = start.getY();
                while (true)
                {
                    // This branch tests y instead of x. On a vertical line every tick has the same
                    // x, so a range test on x would never end the walk.
                    if (!(start.getY() <= tickY && tickY <= end.getY()) && !(start.getY() >= tickY && tickY >= end.getY()))
                    {
                        if (MathUtil.roundValue(tickY) != MathUtil.roundValue(start.getY())
                                && MathUtil.roundValue(tickY) != MathUtil.roundValue(end.getY()))
                        {
                            // Past the last major tick: draw the minor ticks, then stop.
                            int cap = axis.getCap();
                            boolean minorPositive;
                            boolean minorNegative;
                            if (cap != 0)
                            {
                                if (cap != 1)
                                {
                                    if (cap != 3)
                                    {
                                        minorPositive = false;
                                        minorNegative = false;
                                    }
                                    else if (spec.getRotation() >= 90 && (spec.getRotation() < 225 || spec.getRotation() >= 270))
                                    {
                                        minorPositive = true;
                                        minorNegative = false;
                                    }
                                    else
                                    {
                                        minorPositive = false;
                                        minorNegative = true;
                                    }
                                }
                                else if (spec.getRotation() < 90 || spec.getRotation() >= 225 && spec.getRotation() < 270)
                                {
                                    minorPositive = true;
                                    minorNegative = false;
                                }
                                else
                                {
                                    minorPositive = false;
                                    minorNegative = true;
                                }
                            }
                            else
                            {
                                minorPositive = true;
                                minorNegative = true;
                            }
                            float minorX = start.getX();
                            float minorY = start.getY();
                            while (true)
                            {
                                if (!(start.getY() <= minorY && minorY <= end.getY()) && !(start.getY() >= minorY && minorY >= end.getY()))
                                {
                                    if (MathUtil.roundValue(minorY) != MathUtil.roundValue(start.getY())
                                            && MathUtil.roundValue(minorY) != MathUtil.roundValue(end.getY()))
                                    {
                                        break;
                                    }
                                }
                                if (minorPositive)
                                {
                                    LineDrawer.drawLine(canvas, minorX, minorY, minorX + axis.getRightPad(), minorY, axis.getFillFormat());
                                }
                                if (minorNegative)
                                {
                                    LineDrawer.drawLine(canvas, minorX - axis.getRightPad(), minorY, minorX, minorY, axis.getFillFormat());
                                }
                                boolean dirty = axis.getWorkbook().isDirty();
                                minorX += stepCount(order, scaledStep(axis.getOrder(), axis.getSequence(), (int) axis.getSpacing(), (int) axis.getTickValue(), dirty), (int) axis.getTickValue(), dirty) * stepX;
                                minorY += stepY * stepCount(order, scaledStep(axis.getOrder(), axis.getSequence(), (int) axis.getSpacing(), (int) axis.getTickValue(), dirty), (int) axis.getTickValue(), dirty);
                            }
                            break;
                        }
                    }
                    if (majorPositive)
                    {
                        LineDrawer.drawLine(canvas, tickX, tickY, tickX + axis.getTickLength(), tickY, axis.getFillFormat());
                    }
                    if (majorNegative)
                    {
                        LineDrawer.drawLine(canvas, tickX - axis.getTickLength(), tickY, tickX, tickY, axis.getFillFormat());
                    }
                    tickX += stepCount(order, scaledStep(axis.getOrder(), axis.getStepIndex(), (int) axis.getMinimum(), (int) axis.getTickValue(), axis.getWorkbook().isDirty()), (int) axis.getTickValue(), axis.getWorkbook().isDirty())
                            * stepX;
                    tickY += stepCount(order, scaledStep(axis.getOrder(), axis.getStepIndex(), (int) axis.getMinimum(), (int) axis.getTickValue(), axis.getWorkbook().isDirty()), (int) axis.getTickValue(), axis.getWorkbook().isDirty()) * stepY;
                }
            }
            // Offset is zero after the second pass or after the up-front shift, so the outer loop
            // runs at most twice.
            if (offset <= 0)
            {
                return;
            }
            // Repeat once with the line shifted by the offset.
            points[0].setY(points[0].getY() - offset);
            points[1].setY(points[1].getY() - offset);
            offset = 0;
        }
    }

    /**
     * Splits the axis line into divisionCount intervals and steps major ticks getLength()
     * intervals at a time, with minor ticks placed halfway between them.
     */
    private static void drawSpacedTicks(Canvas canvas, Axis axis, int offset, int divisionCount)
    {
        AutoFitTextItem spec = axis.getWorkbook();
        spec.getAlignmentManager();
        // Nothing is drawn when the fill format is hidden, or when level and cap are both 2, since
        // then no tick side would be on.
        if (axis.getLevel() == 2 && axis.getCap() == 2 || !axis.getFillFormat().isVisible())
        {
            return;
        }
        // An inclusive count keeps every interval; otherwise one interval is dropped below.
        boolean inclusive = axis.isActive() || axis.getWorkbook().isSelected();
        Point[] points;
        // Placement 4 takes the base endpoints and always counts inclusively, whatever isActive
        // and isSelected return.
        if (axis.getPlacement() == 4)
        {
            points = AxisLines.getBaseEndpoints(spec);
            inclusive = true;
        }
        else
        {
            points = AxisLines.getEndpoints(spec);
        }
        // Angle of the axis line in degrees; small angles mean a near-horizontal axis.
        boolean flat = AngleUtil.normalizeAngle((points[1].getX() == points[0].getX() ? 1.5707963267948966
                : Math.atan(Math.abs((points[0].getY() - points[1].getY()) / (points[1].getX() - points[0].getX())))) * 180.0 / 3.141592653589793)
                <= angleLimit;
        // When the count is not inclusive, one interval is dropped, so 5 becomes 4. A count of 1
        // would become 0 and the step below would divide by zero, so it is raised back to 1.
        if (!inclusive)
        {
            divisionCount--;
            if (divisionCount == 0)
            {
                divisionCount = 1;
            }
        }
        // As in the edge-tick drawing, a negative handle size applies the offset once up front, so
        // only the shifted line is drawn.
        if (spec.getHandleSize() < 0 && offset > 0)
        {
            points[0].setY(points[0].getY() - offset);
            points[1].setY(points[1].getY() - offset);
            offset = 0;
        }
        while (true)
        {
            if (flat)
            {
                int level = axis.getLevel();
                boolean majorPositive;
                boolean majorNegative;
                if (level != 0)
                {
                    if (level != 1)
                    {
                        if (level != 3)
                        {
                            majorNegative = false;
                            majorPositive = false;
                        }
                        else if (spec.getHandleSize() >= 0)
                        {
                            majorNegative = false;
                            majorPositive = true;
                        }
                        else
                        {
                            majorNegative = true;
                            majorPositive = false;
                        }
                    }
                    else if (spec.getHandleSize() < 0)
                    {
                        majorNegative = false;
                        majorPositive = true;
                    }
                    else
                    {
                        majorNegative = true;
                        majorPositive = false;
                    }
                }
                else
                {
                    majorNegative = true;
                    majorPositive = true;
                }
                Point start;
                Point end;
                if (!axis.isSelected())
                {
                    start = points[0];
                    end = points[1];
                }
                else
                {
                    start = points[1];
                    end = points[0];
                }
                float divisions = divisionCount;
                float stepX = (end.getX() - start.getX()) / divisions;
                float stepY = (end.getY() - start.getY()) / divisions;
                // If both steps are zero the two endpoints coincide, and the tick would never
                // leave the segment. Returning here keeps the walk below from running forever.
                if (stepX == 0.0F && stepY == 0.0F)
                {
                    return;
                }
                float tickX = start.getX();
                float tickY = start.getY();
                while (true)
                {
                    if (!(start.getX() <= tickX && tickX <= end.getX()) && !(start.getX() >= tickX && tickX >= end.getX()))
                    {
                        if (MathUtil.roundValue(tickX) != MathUtil.roundValue(start.getX())
                                && MathUtil.roundValue(tickX) != MathUtil.roundValue(end.getX()))
                        {
                            // Past the last major tick: draw the minor ticks between them, then stop.
                            int cap = axis.getCap();
                            boolean minorNegative;
                            boolean minorPositive;
                            if (cap != 0)
                            {
                                if (cap != 1)
                                {
                                    if (cap != 3)
                                    {
                                        minorNegative = false;
                                        minorPositive = false;
                                    }
                                    else if (spec.getHandleSize() >= 0)
                                    {
                                        minorNegative = false;
                                        minorPositive = true;
                                    }
                                    else
                                    {
                                        minorNegative = true;
                                        minorPositive = false;
                                    }
                                }
                                else if (spec.getHandleSize() < 0)
                                {
                                    minorNegative = false;
                                    minorPositive = true;
                                }
                                else
                                {
                                    minorNegative = true;
                                    minorPositive = false;
                                }
                            }
                            else
                            {
                                minorNegative = true;
                                minorPositive = true;
                            }
                            // Minor ticks start half an interval in, so they fall between major
                            // ticks. For example, start x 0, end x 100, stepX 25 and length 1 put
                            // minor ticks at 12.5, 37.5, 62.5 and 87.5. The next one, at 112.5, is
                            // past the end and rounds to neither endpoint, so the walk stops.
                            float minorX = start.getX() + axis.getLength() * stepX / 2.0F;
                            float minorY = start.getY() + axis.getLength() * stepY / 2.0F;
                            while (true)
                            {
                                if (!(start.getX() <= minorX && minorX <= end.getX()) && !(start.getX() >= minorX && minorX >= end.getX()))
                                {
                                    if (MathUtil.roundValue(minorX) != MathUtil.roundValue(start.getX())
                                            && MathUtil.roundValue(minorX) != MathUtil.roundValue(end.getX()))
                                    {
                                        break;
                                    }
                                }
                                if (minorNegative)
                                {
                                    LineDrawer.drawLine(canvas, minorX, minorY - axis.getRightPad(), minorX, minorY, axis.getFillFormat());
                                }
                                if (minorPositive)
                                {
                                    LineDrawer.drawLine(canvas, minorX, minorY, minorX, minorY + axis.getRightPad(), axis.getFillFormat());
                                }
                                // At level 2 no major side is on, so these minor and half ticks
                                // are the only marks drawn. A half tick is drawn only if its y
                                // lies within the segment or rounds to an endpoint's y.
                                if (axis.getLevel() == 2)
                                {
                                    float halfX = minorX + axis.getLength() * stepX / 2.0F;
                                    float halfY = minorY + axis.getLength() * stepY / 2.0F;
                                    if (start.getY() <= halfY && halfY <= end.getY() || start.getY() >= halfY && halfY >= end.getY()
                                            || MathUtil.roundValue(halfY) == MathUtil.roundValue(start.getY())
                                            || MathUtil.roundValue(halfY) == MathUtil.roundValue(end.getY()))
                                    {
                                        if (minorNegative)
                                        {
                                            LineDrawer.drawLine(canvas, halfX, halfY - axis.getRightPad(), halfX, halfY, axis.getFillFormat());
                                        }
                                        if (minorPositive)
                                        {
                                            LineDrawer.drawLine(canvas, halfX, halfY, halfX, halfY + axis.getRightPad(), axis.getFillFormat());
                                        }
                                    }
                                    // This puts minorX and minorY back where they were before the
                                    // half tick. The full step below therefore still advances by
                                    // exactly length times the step, and each half tick sits
                                    // midway between two minor ticks.
                                    minorX = halfX - axis.getLength() * stepX / 2.0F;
                                    minorY = halfY - axis.getLength() * stepY / 2.0F;
                                }
                                minorX += axis.getLength() * stepX;
                                minorY += axis.getLength() * stepY;
                            }
                            break;
                        }
                    }
                    if (majorNegative)
                    {
                        LineDrawer.drawLine(canvas, tickX, tickY - axis.getTickLength(), tickX, tickY, axis.getFillFormat());
                    }
                    if (majorPositive)
                    {
                        LineDrawer.drawLine(canvas, tickX, tickY, tickX, tickY + axis.getTickLength(), axis.getFillFormat());
                    }
                    // Major ticks advance by getLength() intervals each. With 4 intervals, length
                    // 1 marks all five points from start to end, and length 2 marks the start, the
                    // middle and the end.
                    tickX += axis.getLength() * stepX;
                    tickY += axis.getLength() * stepY;
                }
            }
            else
            {
                int level = axis.getLevel();
                boolean majorPositive;
                boolean majorNegative;
                if (level != 0)
                {
                    if (level != 1)
                    {
                        if (level != 3)
                        {
                            majorPositive = false;
                            majorNegative = false;
                        }
                        else if (spec.getRotation() >= 90 && (spec.getRotation() < 225 || spec.getRotation() >= 270))
                        {
                            majorPositive = true;
                            majorNegative = false;
                        }
                        else
                        {
                            majorPositive = false;
                            majorNegative = true;
                        }
                    }
                    else if (spec.getRotation() < 90 || spec.getRotation() >= 225 && spec.getRotation() < 270)
                    {
                        majorPositive = true;
                        majorNegative = false;
                    }
                    else
                    {
                        majorPositive = false;
                        majorNegative = true;
                    }
                }
                else
                {
                    majorPositive = true;
                    majorNegative = true;
                }
                Point start;
                Point end;
                if (!axis.isSelected())
                {
                    start = points[0];
                    end = points[1];
                }
                else
                {
                    start = points[1];
                    end = points[0];
                }
                float divisions = divisionCount;
                float stepX = (end.getX() - start.getX()) / divisions;
                float stepY = (end.getY() - start.getY()) / divisions;
                // If both steps are zero the endpoints coincide and the y test below could never
                // end the walk, so nothing is drawn.
                if (stepX == 0.0F && stepY == 0.0F)
                {
                    return;
                }
                float tickX = start.getX();
                float tickY = start.getY();
                while (true)
                {
                    if (!(start.getY() <= tickY && tickY <= end.getY()) && !(start.getY() >= tickY && tickY >= end.getY()))
                    {
                        if (MathUtil.roundValue(tickY) != MathUtil.roundValue(start.getY())
                                && MathUtil.roundValue(tickY) != MathUtil.roundValue(end.getY()))
                        {
                            // Past the last major tick: draw the minor ticks between them, then stop.
                            int cap = axis.getCap();
                            boolean minorPositive;
                            boolean minorNegative;
                            if (cap != 0)
                            {
                                if (cap != 1)
                                {
                                    if (cap != 3)
                                    {
                                        minorPositive = false;
                                        minorNegative = false;
                                    }
                                    else if (spec.getRotation() >= 90 && (spec.getRotation() < 225 || spec.getRotation() >= 270))
                                    {
                                        minorPositive = true;
                                        minorNegative = false;
                                    }
                                    else
                                    {
                                        minorPositive = false;
                                        minorNegative = true;
                                    }
                                }
                                else if (spec.getRotation() < 90 || spec.getRotation() >= 225 && spec.getRotation() < 270)
                                {
                                    minorPositive = true;
                                    minorNegative = false;
                                }
                                else
                                {
                                    minorPositive = false;
                                    minorNegative = true;
                                }
                            }
                            else
                            {
                                minorPositive = true;
                                minorNegative = true;
                            }
                            float minorX = start.getX() + axis.getLength() * stepX / 2.0F;
                            float minorY = start.getY() + axis.getLength() * stepY / 2.0F;
                            while (true)
                            {
                                if (!(start.getY() <= minorY && minorY <= end.getY()) && !(start.getY() >= minorY && minorY >= end.getY()))
                                {
                                    if (MathUtil.roundValue(minorY) != MathUtil.roundValue(start.getY())
                                            && MathUtil.roundValue(minorY) != MathUtil.roundValue(end.getY()))
                                    {
                                        break;
                                    }
                                }
                                if (minorPositive)
                                {
                                    LineDrawer.drawLine(canvas, minorX, minorY, minorX + axis.getRightPad(), minorY, axis.getFillFormat());
                                }
                                if (minorNegative)
                                {
                                    LineDrawer.drawLine(canvas, minorX - axis.getRightPad(), minorY, minorX, minorY, axis.getFillFormat());
                                }
                                if (axis.getLevel() == 2)
                                {
                                    float halfX = minorX + axis.getLength() * stepX / 2.0F;
                                    float halfY = minorY + axis.getLength() * stepY / 2.0F;
                                    if (start.getY() <= halfY && halfY <= end.getY() || start.getY() >= halfY && halfY >= end.getY()
                                            || MathUtil.roundValue(halfY) == MathUtil.roundValue(start.getY())
                                            || MathUtil.roundValue(halfY) == MathUtil.roundValue(end.getY()))
                                    {
                                        if (minorPositive)
                                        {
                                            LineDrawer.drawLine(canvas, halfX, halfY, halfX + axis.getRightPad(), halfY, axis.getFillFormat());
                                        }
                                        if (minorNegative)
                                        {
                                            LineDrawer.drawLine(canvas, halfX - axis.getRightPad(), halfY, halfX, halfY, axis.getFillFormat());
                                        }
                                    }
                                    minorX = halfX - axis.getLength() * stepX / 2.0F;
                                    minorY = halfY - axis.getLength() * stepY / 2.0F;
                                }
                                minorX += axis.getLength() * stepX;
                                minorY += axis.getLength() * stepY;
                            }
                            break;
                        }
                    }
                    if (majorPositive)
                    {
                        LineDrawer.drawLine(canvas, tickX, tickY, tickX + axis.getTickLength(), tickY, axis.getFillFormat());
                    }
                    if (majorNegative)
                    {
                        LineDrawer.drawLine(canvas, tickX - axis.getTickLength(), tickY, tickX, tickY, axis.getFillFormat());
                    }
                    tickX += axis.getLength() * stepX;
                    tickY += axis.getLength() * stepY;
                }
            }
            if (offset <= 0)
            {
                return;
            }
            // Repeat once with the line shifted by the offset.
            points[0].setY(points[0].getY() - offset);
            points[1].setY(points[1].getY() - offset);
            offset = 0;
        }
    }
}
