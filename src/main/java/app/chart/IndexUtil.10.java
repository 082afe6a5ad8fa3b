package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.NumberParser;
import app.chart.common.util.NumberParser2;
import app.chart.common.util.Precision;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import java.util.ArrayList;
import java.util.Iterator;

final class IndexUtil {
    private static double epsilon = 1.0E-10;
    private static int angleLimit = 34;

    /**
     * Draws the horizontal value axis at y = f across hRange, then its tick labels and cross
     * ticks. An empty range draws nothing.
     */
    static void drawValueLabels(Canvas g, ChartSettings2 axis, boolean flag, float f, Bounds hRange, ChartModel chartModel) {
        if (MathUtil3.isEmpty(hRange)) {
            return;
        }
        AutoFitTextItem chartEx = axis.getWorkbook();
        LineDrawer.drawLine(g, hRange.getLeft(), f, hRange.getRight(), f, axis.getFillFormat());
        PlotArea plotAreaLayout = axis.getRendererHost();
        float pending = axis.getAxisHelper().getPending();
        float labelY = 0.0f;
        // Position 1 puts labels under the range and 2 above it. Position 3 puts them beside the
        // line at f: below unless flag is set. Any other value leaves labelY at 0.
        switch (axis.labelPosition) {
            case 1: {
                labelY = hRange.getBottom() + pending;
                plotAreaLayout.getLayout().labelBounds.setY((int) (labelY + axis.offsetY));
                break;
            }
            case 2: {
                labelY = hRange.getTop() - pending - axis.offsetY;
                // Above placement shifts the label band up by its own height so its bottom edge
                // meets labelY.
                plotAreaLayout.getLayout().labelBounds.setY((int) labelY - plotAreaLayout.getLayout().labelBounds.getHeight());
                break;
            }
            case 3: {
                if (!flag) {
                    labelY = f + pending;
                    plotAreaLayout.getLayout().labelBounds.setY((int) (labelY + axis.offsetY));
                    break;
                }
                labelY = f - pending - axis.offsetY;
                plotAreaLayout.getLayout().labelBounds.setY((int) labelY - plotAreaLayout.getLayout().labelBounds.getHeight());
                break;
            }
        }
        // The label band is right-aligned to the range.
        plotAreaLayout.getLayout().labelBounds.setX(hRange.getRight() - plotAreaLayout.getLayout().labelBounds.getWidth());
        RenderState axisHelper = axis.getAxisHelper();
        DataPoint cell = chartModel.getSeries().getPoint(0);
        // Without a first point, the format code is empty, source linking counts as true, and
        // dataLabels is false.
        String dataLabelPlaceholder = cell != null ? cell.getFormatCode() : "";
        boolean styleSettings = true;
        if (cell != null) {
            styleSettings = cell.isSourceLinked();
        }
        boolean dataLabels = axisHelper.isEnabled() && cell != null;
        ArrayList children = axis.children;
        double maximum = axis.getMaximum();
        // In auto scale the bounds are converted with toScale so they compare with the raw child
        // values. fromScale turns those values back for display.
        if (axis.isAutoScale()) {
            maximum = MathUtil3.toScale(maximum);
        }
        double tickValue = axis.getTickValue();
        if (axis.isAutoScale()) {
            tickValue = MathUtil3.toScale(tickValue);
        }
        double minimum = axis.getMinimum();
        if (axis.isAutoScale()) {
            minimum = MathUtil3.toScale(minimum);
        }
        if (!axis.isSelected()) {
            for (int i = 0; i < children.size(); ++i) {
                double graphValue = NumberParser.toDouble(children.get(i));
                double actualValue = graphValue;
                if (axis.isAutoScale()) {
                    actualValue = MathUtil3.fromScale(graphValue);
                }
                // A value is labelled only when its gap to a neighbour equals minimum exactly, so
                // minimum acts as the label step here. Indexes 0 and 1 compare with the next
                // value, since i - 1 > 0 first holds at i = 2. A lone child has no neighbour and
                // is always labelled.
                if (i - 1 > 0) {
                    if (Math.abs(MathUtil3.difference(graphValue, NumberParser.toDouble(children.get(i - 1)))) != minimum) {
                        continue;
                    }
                } else if (i + 1 < children.size() && Math.abs(MathUtil3.difference(graphValue, NumberParser.toDouble(children.get(i + 1)))) != minimum) {
                    continue;
                }
                // Maps tickValue to the left edge and maximum to the right edge. With tickValue 0,
                // maximum 100 and width 400, the value 25 lands at left + 100.
                float x = (float) (hRange.getLeft() + (graphValue - tickValue) / (maximum - tickValue) * hRange.getWidth());
                if (axis.labelPosition != 0) {
                    Color defaultTextColor = axisHelper.getSettings();
                    // Without auto scale, the shown value is multiplied by 10^unitExponent;
                    // exponent 3 turns 2 into 2000.
                    if (!axis.isAutoScale()) {
                        actualValue *= Math.pow(10.0, axis.getRendererHost().getUnitExponent());
                    }
                    String text;
                    Color labelTextColor;
                    if (dataLabels) {
                        text = LabelFormatter.formatValue(axis.getWorkbook().getStyleSettings(), actualValue, dataLabelPlaceholder, styleSettings, chartEx.isDirty());
                        labelTextColor = LabelFormatter.resolveColor(actualValue, dataLabelPlaceholder, defaultTextColor);
                    } else {
                        text = formatLabel(axis, actualValue);
                        labelTextColor = LabelFormatter.resolveColor(actualValue, axisHelper.getLabel(), defaultTextColor);
                    }
                    // The box is centred on x, offsetX wide and offsetY high.
                    Rect labelRect = new Rect(x - axis.offsetX / 2.0f, labelY, axis.offsetX, axis.offsetY);
                    Bounds labelBounds = Bounds.fromRect(labelRect);
                    drawLabel(g, labelBounds, text, axisHelper.getEffectiveValue(), axisHelper.getSurface(), labelTextColor, 1, 1);
                }
                // Cross ticks are drawn even when labelPosition is 0 and no text is shown.
                drawEndCrossTicks(g, axis, flag, x, f, hRange);
            }
        } else {
            int length = children.size() - 1;
            while (length >= 0) {
                double graphValue = NumberParser.toDouble(children.get(length));
                double actualValue = graphValue;
                if (axis.isAutoScale()) {
                    actualValue = MathUtil3.fromScale(graphValue);
                }
                boolean onTick;
                // Same neighbour rule as the forward loop, so the same values are labelled; only
                // the drawing order and x differ.
                if (length - 1 > 0) {
                    if (Math.abs(MathUtil3.difference(graphValue, NumberParser.toDouble(children.get(length - 1)))) != minimum) {
                        onTick = false;
                    } else {
                        onTick = true;
                    }
                } else if (length + 1 < children.size() && Math.abs(MathUtil3.difference(graphValue, NumberParser.toDouble(children.get(length + 1)))) != minimum) {
                    onTick = false;
                } else {
                    onTick = true;
                }
                if (onTick) {
                    // Mirrored mapping, so maximum sits at the left edge. With tickValue 0,
                    // maximum 100 and width 400, the value 25 lands at left + 300.
                    float x = (float) (hRange.getLeft() + (maximum - graphValue) / (maximum - tickValue) * hRange.getWidth());
                    if (axis.labelPosition != 0) {
                        Color defaultTextColor = axisHelper.getSettings();
                        if (!axis.isAutoScale()) {
                            actualValue *= Math.pow(10.0, axis.getRendererHost().getUnitExponent());
                        }
                        String text;
                        Color labelTextColor;
                        if (dataLabels) {
                            text = LabelFormatter.formatValue(axis.getWorkbook().getStyleSettings(), actualValue, dataLabelPlaceholder, styleSettings, chartEx.isDirty());
                            labelTextColor = LabelFormatter.resolveColor(actualValue, dataLabelPlaceholder, defaultTextColor);
                        } else {
                            text = formatLabel(axis, actualValue);
                            labelTextColor = LabelFormatter.resolveColor(actualValue, axisHelper.getLabel(), defaultTextColor);
                        }
                        Rect labelRect = new Rect(x - axis.offsetX / 2.0f, labelY, axis.offsetX, axis.offsetY);
                        Bounds labelBounds = Bounds.fromRect(labelRect);
                        drawLabel(g, labelBounds, text, axisHelper.getEffectiveValue(), axisHelper.getSurface(), labelTextColor, 1, 1);
                    }
                    drawEndCrossTicks(g, axis, flag, x, f, hRange);
                }
                --length;
            }
        }
        drawRepeatedCrossTicks(g, axis, flag, f, hRange.getLeft(), hRange.getRight(), hRange);
        // labelBounds was changed above, so the layout is synced back to the workbook.
        PlotSync.sync(axis.getWorkbook(), plotAreaLayout);
    }

    /**
     * Draws the category axis line, an extra line at the cross-axis crossing, and one label per
     * child spaced evenly along the line.
     */
    private static void drawCategoryAxis(Canvas g, ChartSettings2 axis) {
        boolean displayDateBasedAxis = false;
        boolean labelsBetweenTicks;
        AutoFitTextItem chartEx = axis.getWorkbook();
        chartEx.getAlignmentManager();
        Point[] axisStartEnd = AxisGeometry.getAxisLine(chartEx);
        // True whenever the cross axis crosses anywhere other than its tickValue end.
        if (chartEx.getCrossAxis().getTickValue() != chartEx.getCrossAxis().getCrossValue()) {
            displayDateBasedAxis = true;
        }
        double end, start;
        if (chartEx.getCrossAxis().isSelected()) {
            end = chartEx.getCrossAxis().getMaximum();
            start = chartEx.getCrossAxis().getCrossValue();
        } else {
            end = chartEx.getCrossAxis().getCrossValue();
            start = chartEx.getCrossAxis().getTickValue();
        }
        // Fraction of the cross axis at which this axis crosses. A reversed cross axis measures
        // from the crossing value up to maximum. With tickValue 0, maximum 10, crossing 5 and
        // height 200, the offset is 100 px.
        double position = (end - start) / (chartEx.getCrossAxis().getMaximum() - chartEx.getCrossAxis().getTickValue());
        int tickoffset = (int) (position * chartEx.getAlignmentManager().getHeight());
        // The shifted line is drawn only when the crossing is off the base. The base line follows
        // when the handle size is not negative.
        if (tickoffset != 0) {
            LineDrawer.drawLine(g,
                    axisStartEnd[0].getX(), axisStartEnd[0].getY() - tickoffset,
                    axisStartEnd[1].getX(), axisStartEnd[1].getY() - tickoffset,
                    axis.getFillFormat());
        }
        if (chartEx.getHandleSize() >= 0) {
            LineDrawer.drawLine(g,
                    axisStartEnd[0].getX(), axisStartEnd[0].getY(),
                    axisStartEnd[1].getX(), axisStartEnd[1].getY(),
                    axis.getFillFormat());
        }

        // Scale 2 moves both end points up to the crossing line, so the labels below follow it.
        if (axis.getScale() == 2) {
            axisStartEnd[0].setY(axisStartEnd[0].getY() - tickoffset);
            axisStartEnd[1].setY(axisStartEnd[1].getY() - tickoffset);
        }
        chartEx.getChildList();
        RenderState axisHelper = axis.getAxisHelper();
        Iterable categories = chartEx.getChildList().getItems();
        float labelGap = axis.getAxisHelper().getPending();
        // Angle of the axis from horizontal. A vertical axis is set to pi/2 directly, so the slope
        // never divides by a zero x difference.
        double alpha = axisStartEnd[1].getX() == axisStartEnd[0].getX() ? 1.5707963267948966 : Math.atan(Math.abs((axisStartEnd[0].getY() - axisStartEnd[1].getY()) / (axisStartEnd[1].getX() - axisStartEnd[0].getX())));
        double angleDegrees = 180.0 * alpha / 3.141592653589793;
        // Axes at or below angleLimit degrees after rounding get labels centred under each slot.
        // Steeper axes get labels beside the axis.
        boolean useHorizontalOffsetAlongVertical = MathUtil3.round(angleDegrees) <= angleLimit;
        int maximum = (int) axis.getMaximum();
        int minimum = (int) axis.getTickValue();
        int unitValue = axis.getOrder();
        if (axis.isActive() || chartEx.isSelected()) {
            labelsBetweenTicks = true;
        } else {
            labelsBetweenTicks = false;
        }
        int numDatePoints;
        // Labels between ticks need one slot per value, so the difference gains one. Otherwise it
        // is raised to at least 1 so the steps below never divide by zero.
        if (labelsBetweenTicks) {
            numDatePoints = dateDifference(unitValue, maximum, minimum, axis.getWorkbook().isDirty()) + 1;
        } else {
            numDatePoints = dateDifference(unitValue, maximum, minimum, axis.getWorkbook().isDirty());
            if (numDatePoints == 0) {
                numDatePoints = 1;
            }
        }
        float xStep = (axisStartEnd[1].getX() - axisStartEnd[0].getX()) / (float) numDatePoints;
        float yStep = (axisStartEnd[1].getY() - axisStartEnd[0].getY()) / (float) numDatePoints;
        ArrayList children = axis.children;
        for (int i = 0; i < children.size(); ++i) {
            int index = i;
            // A reversed axis takes children from the end, but slot i still counts from the start
            // point.
            if (axis.isSelected()) {
                index = children.size() - 1 - i;
            }
            Object value = axis.children.get(index);
            Color defaultTextColor = axisHelper.getSettings();
            String text = formatLabel(axis, value);
            Color labelTextColor;
            labelTextColor = LabelFormatter.resolveColor(value, axisHelper.getLabel(), defaultTextColor);
            // A matching custom category label overrides the default format.
            if (axisHelper.isEnabled() && chartEx.getChildList().useCustomLabels) {
                for (Iterator iterator = categories.iterator(); iterator.hasNext(); ) {
                    CategoryLabel label = (CategoryLabel) iterator.next();
                    if (ListOps.toKey(label.getValue(), chartEx.isDirty()) == NumberParser.toKey(value)) {
                        String formatCode = label.getFormatCode();
                        boolean sourceLinked = label.isSourceLinked();
                        text = LabelFormatter.formatValue(axis.getWorkbook().getStyleSettings(), value, formatCode, sourceLinked, chartEx.isDirty());
                        labelTextColor = LabelFormatter.resolveColor(value, formatCode, labelTextColor);
                        break;
                    }
                }
            }
            // Text and colour are still resolved, but scale 3 draws no labels.
            if (axis.getScale() == 3) {
                continue;
            }
            int horizontalAlignment = 1;
            int verticalAlignmentTopOrBottom = 9;
            Rect labelRect = Rect.create();
            if (chartEx.getHandleSize() >= 0) {
                if (axisStartEnd[0].getY() == axisStartEnd[1].getY()) {
                    labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f - axis.offsetX / 2.0f);
                    labelRect.setY(axisStartEnd[0].getY() + labelGap);
                    // Without between-tick labels, the box moves back half a slot so it centres on
                    // the tick instead of the slot.
                    if (!labelsBetweenTicks) {
                        labelRect.setX(labelRect.getX() - xStep / 2.0f);
                    }
                    labelRect.setWidth(axis.offsetX);
                    labelRect.setHeight(axis.offsetY);
                } else {
                    if (useHorizontalOffsetAlongVertical) {
                        labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f - axis.offsetX / 2.0f);
                        labelRect.setY(axisStartEnd[0].getY() + yStep * (float) i + yStep / 2.0f);
                        labelRect.setY(labelRect.getY() + labelGap);
                        labelRect.setWidth(axis.offsetX);
                        labelRect.setHeight(axis.offsetY);
                    } else {
                        // Horizontal clearance so the middle of the label box stays off the sloped
                        // axis, plus the label gap along the slope. At 45 degrees with offsetY 20
                        // and gap 4, this is 10 + 5.66, about 15.7.
                        float spaceX = (float) (axis.offsetY / 2.0f / Math.tan(alpha) + labelGap / Math.sin(alpha));
                        // The axis direction picks the side: these branches put the box left of
                        // the axis (x - spaceX - offsetX) or right of it (x + spaceX).
                        if (xStep > 0.0f && yStep > 0.0f) {
                            horizontalAlignment = 8;
                            labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f - spaceX - axis.offsetX);
                        } else if (xStep < 0.0f && yStep > 0.0f) {
                            horizontalAlignment = 7;
                            labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f + spaceX);
                        } else if (xStep < 0.0f && yStep < 0.0f) {
                            horizontalAlignment = 8;
                            labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f - spaceX - axis.offsetX);
                        } else {
                            horizontalAlignment = 7;
                            labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f + spaceX);
                        }
                        labelRect.setY(axisStartEnd[0].getY() + yStep * (float) i + yStep / 2.0f - axis.offsetY / 2.0f);
                        labelRect.setWidth(axis.offsetX);
                        labelRect.setHeight(axis.offsetY);
                        verticalAlignmentTopOrBottom = 1;
                    }
                    if (!labelsBetweenTicks) {
                        labelRect.setX(labelRect.getX() - xStep / 2.0f);
                        labelRect.setY(labelRect.getY() - yStep / 2.0f);
                    }
                }
            } else if (chartEx.getHandleSize() < 0 && displayDateBasedAxis && axis.getScale() == 2) {
                if (axisStartEnd[0].getY() == axisStartEnd[1].getY()) {
                    labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f - axis.offsetX / 2.0f);
                    labelRect.setY(axisStartEnd[0].getY() - axis.offsetY - labelGap);
                    if (!labelsBetweenTicks) {
                        labelRect.setX(labelRect.getX() - xStep / 2.0f);
                    }
                    labelRect.setWidth(axis.offsetX);
                    labelRect.setHeight(axis.offsetY);
                    verticalAlignmentTopOrBottom = 1;
                } else {
                    if (useHorizontalOffsetAlongVertical) {
                        labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f - axis.offsetX / 2.0f);
                        labelRect.setY(axisStartEnd[0].getY() + yStep * (float) i + yStep / 2.0f);
                        labelRect.setY(labelRect.getY() - labelGap);
                        labelRect.setY(labelRect.getY() - axis.offsetY);
                        labelRect.setWidth(axis.offsetX);
                        labelRect.setHeight(axis.offsetY);
                        verticalAlignmentTopOrBottom = 0;
                    } else {
                        float spaceX = (float) (axis.offsetY / 2.0f / Math.tan(alpha) + labelGap / Math.sin(alpha));
                        // The sign pairs are mirrored from the branch above because labels here
                        // sit on the other side of the axis.
                        if (xStep > 0.0f && yStep < 0.0f) {
                            horizontalAlignment = 8;
                            labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f - spaceX - axis.offsetX);
                        } else if (xStep < 0.0f && yStep < 0.0f) {
                            horizontalAlignment = 7;
                            labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f + spaceX);
                        } else if (xStep < 0.0f && yStep > 0.0f) {
                            horizontalAlignment = 8;
                            labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f - spaceX - axis.offsetX);
                        } else {
                            horizontalAlignment = 7;
                            labelRect.setX(axisStartEnd[0].getX() + xStep * (float) i + xStep / 2.0f + spaceX);
                        }
                        labelRect.setY(axisStartEnd[0].getY() + yStep * (float) i + yStep / 2.0f - axis.offsetY / 2.0f);
                        labelRect.setWidth(axis.offsetX);
                        labelRect.setHeight(axis.offsetY);
                        verticalAlignmentTopOrBottom = 1;
                    }
                    if (!labelsBetweenTicks) {
                        labelRect.setX(labelRect.getX() - xStep / 2.0f);
                        labelRect.setY(labelRect.getY() - yStep / 2.0f);
                    }
                }
            } else {
                // The rectangle keeps whatever Rect.create() gave it. The check below skips any
                // rectangle that is empty or lacks positive width and height.
                verticalAlignmentTopOrBottom = 1;
            }
            if (labelRect.isEmpty() || !(labelRect.getWidth() > 0.0f) || !(labelRect.getHeight() > 0.0f)) continue;
            drawLabel(g, Bounds.fromRect(labelRect), text, axisHelper.getEffectiveValue(), axisHelper.getSurface(), labelTextColor, horizontalAlignment, verticalAlignmentTopOrBottom);
        }
        drawEdgeTicks(g, axis, tickoffset);
    }

    /**
     * Draws tick marks along the axis in two passes, one for each tick style.
     */
    private static void drawGridLines(Canvas g, ChartSettings2 axis) {
        boolean drawLeft;
        boolean drawRight;
        AutoFitTextItem chartEx = axis.getWorkbook();
        chartEx.getAlignmentManager();
        // Level 2 with cap 2 means neither pass draws anything.
        if (axis.getLevel() == 2 && axis.getCap() == 2) {
            return;
        }
        if (!axis.getFillFormat().isVisible()) {
            return;
        }
        Point[] containerAxesLine = AxisGeometry.getAxisLine(chartEx);
        // Level 0 draws on both sides, 1 only above the line (smaller y), 3 only below, and
        // anything else draws nothing.
        switch (axis.getLevel()) {
            case 0: {
                drawLeft = true;
                drawRight = true;
                break;
            }
            case 1: {
                drawLeft = true;
                drawRight = false;
                break;
            }
            case 3: {
                drawLeft = false;
                drawRight = true;
                break;
            }
            default: {
                drawLeft = false;
                drawRight = false;
                break;
            }
        }
        Point start, end;
        if (!axis.isSelected()) {
            start = containerAxesLine[0];
            end = containerAxesLine[1];
        } else {
            start = containerAxesLine[1];
            end = containerAxesLine[0];
        }
        // Pixels per axis unit. 400 px over 0..100 gives 4, so a step of 20 puts ticks 80 px
        // apart.
        float tickoffset = (float) ((end.getX() - start.getX()) / (axis.getMaximum() - axis.getTickValue()));
        float x = start.getX();
        float y = start.getY();
        // The loop runs while x lies between the ends in either direction. Matching an end after
        // Precision.round also counts, so float drift cannot drop the last tick.
        while ((start.getX() <= x && x <= end.getX()) || (start.getX() >= x && x >= end.getX()) || Precision.round(x) == Precision.round(start.getX()) || Precision.round(x) == Precision.round(end.getX())) {
            if (drawLeft) {
                LineDrawer.drawLine(g, x, y - axis.getLeftPad(), x, y, axis.getFillFormat());
            }
            if (drawRight) {
                LineDrawer.drawLine(g, x, y, x, y + axis.getLeftPad(), axis.getFillFormat());
            }
            x += (float) axis.getMinimum() * tickoffset;
        }
        // The second pass uses cap, rightPad and getSpacing() in place of level, leftPad and
        // getMinimum().
        switch (axis.getCap()) {
            case 0: {
                drawLeft = true;
                drawRight = true;
                break;
            }
            case 1: {
                drawLeft = true;
                drawRight = false;
                break;
            }
            case 3: {
                drawLeft = false;
                drawRight = true;
                break;
            }
            default: {
                drawLeft = false;
                drawRight = false;
                break;
            }
        }
        x = start.getX();
        y = start.getY();
        while ((start.getX() <= x && x <= end.getX()) || (start.getX() >= x && x >= end.getX()) || Precision.round(x) == Precision.round(start.getX()) || Precision.round(x) == Precision.round(end.getX())) {
            if (drawLeft) {
                LineDrawer.drawLine(g, x, y - axis.getRightPad(), x, y, axis.getFillFormat());
            }
            if (drawRight) {
                LineDrawer.drawLine(g, x, y, x, y + axis.getRightPad(), axis.getFillFormat());
            }
            x += (float) axis.getSpacing() * tickoffset;
        }
    }

    /**
     * Draws the vertical index axis, its crossing line and labels centred in equal slots over the
     * layout height.
     */
    private static void drawIndexAxis(Canvas g, ChartSettings2 axis) {
        AutoFitTextItem chartEx = axis.getWorkbook();
        Symbol alignment = chartEx.getAlignmentManager();
        Point[] containerIndexAxis = AxisGeometry.getAxisLine(chartEx);
        AxisGeometry.getCrossAxisLine(chartEx);
        int tickoffset;
        double position;
        // Same crossing fraction as the category axis, but scaled by width because this axis is
        // vertical.
        if (chartEx.getCrossAxis().isSelected()) {
            position = chartEx.getCrossAxis().getMaximum();
            position -= chartEx.getCrossAxis().getCrossValue();
        } else {
            position = chartEx.getCrossAxis().getCrossValue();
            position -= chartEx.getCrossAxis().getTickValue();
        }
        position /= (chartEx.getCrossAxis().getMaximum() - chartEx.getCrossAxis().getTickValue());
        tickoffset = (int) (position * chartEx.getAlignmentManager().getWidth());
        LineDrawer.drawLine(g, containerIndexAxis[0].getX(), containerIndexAxis[0].getY(), containerIndexAxis[0].getX(), containerIndexAxis[0].getY() - chartEx.getAlignmentManager().getHeight(), axis.getFillFormat());
        // A second line marks the crossing only when it lies right of the base.
        if (tickoffset > 0) {
            LineDrawer.drawLine(g, containerIndexAxis[0].getX() + tickoffset, containerIndexAxis[0].getY(), containerIndexAxis[0].getX() + tickoffset, containerIndexAxis[0].getY() - chartEx.getAlignmentManager().getHeight(), axis.getFillFormat());
        }

        if (axis.getScale() == 2) {
            containerIndexAxis[0].setX(containerIndexAxis[0].getX() + tickoffset);
        }
        ArrayList children = axis.children;
        float labelGap = axis.getAxisHelper().getPending();
        float shiftUp = axis.offsetY / 2.0f;
        // Labels sit left of the axis with labelGap between box and line.
        float labelX = containerIndexAxis[0].getX() - axis.offsetX - labelGap;
        RenderState axisHelper = axis.getAxisHelper();
        Iterable categories = axis.getWorkbook().getChildList().getItems();
        int maximum = (int) axis.getMaximum();
        int minimum = (int) axis.getTickValue();
        int unitValue = axis.getOrder();
        // One slot per index from tickValue to maximum inclusive.
        int dateRange = dateDifference(unitValue, maximum, minimum, axis.getWorkbook().isDirty()) + 1;
        float dashSize = alignment.getHeight() / (float) dateRange;
        for (int i = 0; i < children.size(); ++i) {
            // Children are parsed to int, and that int is what gets formatted and matched against
            // custom labels.
            int indexIntValue = NumberParser2.intValue(BuilderStrings.parse(axis.children.get(i)));
            int indexRange = dateDifference(unitValue, indexIntValue, minimum, axis.getWorkbook().isDirty());
            // Centre of the slot. Height 300 over 3 slots gives 100 per slot, so index difference
            // 1 sits 150 px in.
            float y = (float) indexRange * dashSize + dashSize / 2.0f;
            // A reversed axis counts slots down from the top; otherwise up from the bottom.
            if (axis.isSelected()) {
                y = containerIndexAxis[0].getY() - chartEx.getAlignmentManager().getHeight() + y;
            } else {
                y = containerIndexAxis[0].getY() - y;
            }
            // Only every getPageSize()-th child is labelled; page size 2 labels children 0, 2, 4
            // and so on.
            if (axis.getScale() == 3 || i % axis.getPageSize() != 0 || i >= axis.children.size()) {
                continue;
            }
            Object value = indexIntValue;
            Color defaultTextColor = axisHelper.getSettings();
            String text = formatLabel(axis, value);
            Color labelTextColor;
            labelTextColor = LabelFormatter.resolveColor(value, axisHelper.getLabel(), defaultTextColor);
            // A matching custom category label overrides the default format.
            if (axisHelper.isEnabled() && chartEx.getChildList().useCustomLabels) {
                for (Iterator iterator2 = categories.iterator(); iterator2.hasNext(); ) {
                    CategoryLabel label = (CategoryLabel) iterator2.next();
                    if (ListOps.toKey(label.getValue(), chartEx.isDirty()) == NumberParser.toKey(value)) {
                        String formatCode = label.getFormatCode();
                        boolean sourceLinked = label.isSourceLinked();
                        text = LabelFormatter.formatValue(axis.getWorkbook().getStyleSettings(), value, formatCode, sourceLinked, chartEx.isDirty());
                        labelTextColor = LabelFormatter.resolveColor(value, formatCode, labelTextColor);
                        break;
                    }
                }
            }
            // The box is centred vertically on the slot centre.
            Rect labelRect = new Rect(labelX, y - shiftUp, axis.offsetX, axis.offsetY);
            drawLabel(g, Bounds.fromRect(labelRect), text, axisHelper.getEffectiveValue(), axisHelper.getSurface(), labelTextColor, 8, 1);
        }
        drawIndexEdgeTicks(g, tickoffset, axis);
    }

}
