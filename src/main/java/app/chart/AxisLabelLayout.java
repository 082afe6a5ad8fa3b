package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.NumberParser;
import app.chart.core.base.RangeCheck;
import c.b.a.ac.util.StringUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Measures and draws the labels, tick marks and guide lines of a chart axis. All methods are
 * static and read their state from the axis settings and the chart that owns the axis.
 */
final class AxisLabelLayout {
    private static int angleLimit = 34;
    private static double epsilon = 1e-10;

    /**
     * Returns the widest label width and the tallest label height, with tick padding added along
     * the axis direction. It also stores both values in axis.offsetX and axis.offsetY for the
     * drawing pass. It returns 0x0 when the axis is invisible, its tick label position is 3, or
     * the chart view is hidden; the offsets are left unchanged in that case.
     */
    static app.chart.core.base.graphics.Size measureAxisLabels(Canvas canvas, Axis axis, ChartModel model, boolean vertical) {
        boolean computeSize = axis.isVisible();
        if (!computeSize || axis.getTickLabelPosition() == 3 || axis.getWorkbook().getView().isHidden()) {
            return new app.chart.core.base.graphics.Size(0, 0);
        }
        AutoFitTextItem chart = axis.getWorkbook();
        CellStyle point = model.getPoints().getPoint(0);
        model.prepare();
        RenderState style = axis.getRenderState();
        // Without a first point the format is empty and is treated as linked.
        String format = point != null ? point.getFormatCode() : "";
        boolean linked = point != null ? point.isLinked() : true;
        // Source formatting applies only when the render state asks for it and a first point
        // exists. Otherwise formatLabel uses the axis's own number format.
        boolean styled = style.hasSourceFormat() && point != null;
        ArrayList labelValues = axis.labelValues;
        double min = axis.isLogScale() ? MathUtil3.toLogScale(axis.getMaximum()) : axis.getMaximum();
        double tickStep = axis.isLogScale() ? MathUtil3.toLogScale(axis.getMinimum()) : axis.getMinimum();
        double stagger = axis.isLogScale() ? MathUtil3.toLogScale(axis.getMajorUnit()) : axis.getMajorUnit();
        int labelWidth = 0;
        int labelHeight = 0;
        for (int i = 0; i < axis.labelValues.size(); i++) {
            double rawValue = NumberParser.asDouble(labelValues.get(i));
            double value = axis.isLogScale() ? MathUtil3.fromLogScale(rawValue) : rawValue;
            // From the third label on, a label is skipped when its distance to the previous label
            // departs from the major unit by more than the threshold. Labels 0 and 1 are compared
            // with the following label instead.
            if (i - 1 > 0) {
                double gap = MathUtil3.difference(stagger, Math.abs(MathUtil3.difference(rawValue, NumberParser.asDouble(labelValues.get(i - 1)))));
                if (Math.abs(gap) / stagger > 10000000000.0) {
                    continue;
                }
            } else if (i + 1 < labelValues.size()) {
                double gap2 = MathUtil3.difference(stagger, Math.abs(MathUtil3.difference(rawValue, NumberParser.asDouble(labelValues.get(i + 1)))));
                if (Math.abs(gap2) / 1e-10 > 10000000000.0) {
                    continue;
                }
            }
            // Dividing by 100 lets the "0%" format show the original number, so 45 becomes 0.45
            // and displays as 45%. The format stays "0%" for every later label.
            if (axis.isPercent()) {
                value /= 100.0;
                format = "0%";
            }
            // Display units scale linear values by 10^exponent, so an exponent of -3 turns 25000
            // into 25. Log axes are not scaled.
            if (!axis.isLogScale()) {
                value *= Math.pow(10.0d, axis.getDisplayUnits().getExponent());
            }
            TextStyle textStyle = style.getTextStyle();
            String str = styled ? LabelFormatter.formatValue(axis.getWorkbook().getFormatContext(), Double.valueOf(value), format, linked, chart.isDate1904()) : formatLabel(axis, Double.valueOf(value));
            if (styled) {
                LabelFormatter.styleFor(Double.valueOf(value), format, textStyle);
            } else {
                LabelFormatter.styleFor(Double.valueOf(value), style.getNumberFormat(), textStyle);
            }
            app.chart.core.base.graphics.Size.reset();
            app.chart.core.base.graphics.Size maxSize = TextMeasure2.measureText(axis.getWorkbook().getCanvas(), str, style.getTextRotation(), style.getDash(), axis.getWorkbook().getView().frame.getSize2(), 1, 1);
            // Each label gets 2 * computeCount() extra width. drawAxisLabels puts the text
            // computeCount() beyond the tick end.
            maxSize.setWidth(maxSize.getWidth() + (axis.computeCount() * 2));
            if (maxSize.getWidth() > labelWidth) {
                labelWidth = maxSize.getWidth();
            }
            if (maxSize.getHeight() > labelHeight) {
                labelHeight = maxSize.getHeight();
            }
        }
        // Padding is twice the tick length, rounded to the nearest int: a tick length of 3.3 gives
        // (int)(6.6 + 0.5) = 7. It goes to the height for a vertical axis and to the width
        // otherwise.
        int padding = (int) ((axis.getTickLength() * 2) + 0.5);
        if (vertical) {
            labelHeight += padding;
        } else {
            labelWidth += padding;
        }
        // drawAxisLabels and drawRadialLabels size their label boxes from these offsets, so
        // measuring must run before drawing.
        axis.offsetX = labelWidth;
        axis.offsetY = labelHeight;
        return new app.chart.core.base.graphics.Size(labelWidth, labelHeight);
    }

    /**
     * Returns the largest width and height among the formatted labels at the given font size. The
     * caller's maxSize is widened by 4 in place before measuring, so the caller sees the change.
     */
    private static app.chart.core.base.graphics.Size measureLabelList(Canvas canvas, List items, int fontSize, RenderState style, app.chart.core.base.graphics.Size2 maxSize) {
        AutoFitTextItem chart = style.getAxis().getWorkbook();
        maxSize.setWidth(maxSize.getWidth() + 4.0f);
        int labelWidth = 0;
        int labelHeight = 0;
        for (int j = 0; j < items.size(); j++) {
            CategoryLabel item = (CategoryLabel) items.get(j);
            String str = LabelFormatter.formatValue(style.getAxis().getWorkbook().getFormatContext(), item.getValue(), item.getFormat(), item.isLinked(), chart.isDate1904());
            app.chart.core.base.graphics.Size value = TextMeasure2.measureLabel(canvas, str, fontSize, style.getDash(), maxSize, 1, 1);
            if (value.getWidth() > labelWidth) {
                labelWidth = value.getWidth();
            }
            if (value.getHeight() > labelHeight) {
                labelHeight = value.getHeight();
            }
        }
        return new app.chart.core.base.graphics.Size(labelWidth, labelHeight);
    }

    /**
     * Converts a serial day number to a calendar date; z selects the 1904 date system.
     */
    static CalendarDate toDateValue(double d, boolean z) {
        return MathUtil3.toDate(d, z);
    }

    /**
     * Maps the axis type to the chart's axis: 0 is category, 1 value, 2 secondary category, 3
     * secondary value. Any other type yields null.
     */
    static Axis getAxis(Axis item) {
        return item.getAxisType() == 0 ? item.getWorkbook().getCategoryAxis() : item.getAxisType() == 2 ? item.getWorkbook().getSecondaryCategoryAxis() : item.getAxisType() == 1 ? item.getWorkbook().getValueAxis() : item.getAxisType() == 3 ? item.getWorkbook().getSecondaryValueAxis() : null;
    }

    /**
     * Formats a value with the axis's own number format. Only category axes (types 0 and 2) with
     * category type 2 go through date formatting; everything else goes to LabelFormatter.
     */
    static String formatLabel(Axis axis, Object value) {
        String format = axis.getRenderState().getNumberFormat();
        boolean n = axis.getRenderState().isLinked();
        boolean date1904 = axis.getWorkbook().isDate1904();
        AutoFitTextItem chart = axis.getWorkbook();
        String text;
        if (axis.getAxisType() == 0 || axis.getAxisType() == 2) {
            if (axis.getCategoryType() == 2) {
                double it = RangeCheck.toRange(BuilderStrings.toValue(value));
                CalendarDate dateValue = toDateValue(it, axis.getWorkbook().isDate1904());
                // An empty format falls back to a default chosen by the base time unit: 1 gives
                // "M/d/yyyy", 2 gives "MMM-yy", and any other value gives "yyyy".
                if ("".equals(format)) {
                    switch (axis.getBaseTimeUnit()) {
                        case 1:
                            format = "M/d/yyyy";
                            break;
                        case 2:
                            format = "MMM-yy";
                            break;
                        default:
                            format = "yyyy";
                            break;
                    }
                } else {
                    // This call only tests whether the format is accepted, and its text is not
                    // kept. Any exception switches to the same time-unit default.
                    try {
                        DateFormatter.formatDate(axis.getWorkbook().getFormatContext(), dateValue, format, chart.isDate1904());
                    } catch (Exception e) {
                        switch (axis.getBaseTimeUnit()) {
                            case 1:
                                format = "M/d/yyyy";
                                break;
                            case 2:
                                format = "MMM-yy";
                                break;
                            default:
                                format = "yyyy";
                                break;
                        }
                    }
                }
                // The value is truncated to an int for the day-60 test, while dateValue comes from
                // the range-checked double.
                int dayNumber = NumberParser.asInt(value);
                FormatContext context = axis.getWorkbook().getFormatContext();
                // Serial day 60 is shown as the 29th instead of the 28th.
                if (dayNumber == 60) {
                    text = DateFormatter.formatObject(context, value, format);
                    // The swap happens only when the format has a "d" and the text contains "28".
                    // A month-level format such as "MMM-yy" leaves the text alone.
                    if (format.indexOf("d") >= 0 && text.indexOf("28") >= 0) {
                        text = StringUtils.replace(text, "28", "29");
                    }
                } else {
                    text = DateFormatter.formatDate(context, dateValue, format, date1904);
                }
            } else {
                text = LabelFormatter.formatValue(axis.getWorkbook().getFormatContext(), value, format, n, chart.isDate1904());
            }
        } else {
            text = LabelFormatter.formatValue(axis.getWorkbook().getFormatContext(), value, format, n, chart.isDate1904());
        }
        return text;
    }

    /**
     * Applies only to charts with a negative direction and a visible view. If the category axis
     * crosses at its minimum, value and mirror labels are moved to position 3 and hidden.
     * Otherwise only position 1 is moved to 3, and the labels stay visible.
     */
    static void adjustAxisLayout(AutoFitTextItem item) {
        if (item.getView().isHidden()) {
            return;
        }
        boolean z = item.getCategoryAxis().getMinimum() == item.getCategoryAxis().getCrossValue();
        if (item.getDirection() < 0) {
            if (z) {
                item.getValueAxis().setTickLabelPosition(3);
                item.getMirrorAxis().setTickLabelPosition(3);
                item.getValueAxis().setLabelsVisible(false);
                item.getMirrorAxis().setLabelsVisible(false);
            } else if (item.getValueAxis().getTickLabelPosition() == 1) {
                item.getValueAxis().setTickLabelPosition(3);
                item.getMirrorAxis().setTickLabelPosition(3);
            }
        }
    }

    /**
     * Does nothing when both tick mark types are 2 or the axis line is invisible. The outer loop
     * makes at most two passes. The second pass runs only when offset > 0; it moves the corner
     * right by offset and clears offset, so no third pass follows.
     */
    private static void drawGridLines(Canvas canvas, int offset, Axis axis) {
        AutoFitTextItem chart = axis.getWorkbook();
        Symbol symbol = chart.getPlotArea();
        if (axis.getMajorTickMark() == 2 && axis.getMinorTickMark() == 2 || !axis.getLineFormat().isVisible()) {
            return;
        }
        app.chart.core.base.graphics.Point[] endPoints = AxisGeometry.computeLabelCorners(chart);
        outer:
        while (true) {
            boolean left;
            boolean right;
            switch (axis.getMajorTickMark()) {
                case 0:
                    left = true;
                    right = true;
                    break;
                case 1:
                    left = true;
                    right = false;
                    break;
                case 3:
                    left = false;
                    right = true;
                    break;
                default:
                    left = false;
                    right = false;
                    break;
            }
            app.chart.core.base.graphics.Point startPoint = axis.isReversed() ? new app.chart.core.base.graphics.Point(endPoints[0].getX(), endPoints[0].getY() - symbol.getSize()) : new app.chart.core.base.graphics.Point(endPoints[0].getX(), endPoints[0].getY());
            app.chart.core.base.graphics.Point endPoint = axis.isReversed() ? new app.chart.core.base.graphics.Point(endPoints[0].getX(), endPoints[0].getY()) : new app.chart.core.base.graphics.Point(endPoints[0].getX(), endPoints[0].getY() - symbol.getSize());
            int i3 = axis.getBaseTimeUnit();
            // For date category axes the range counts base time units from minimum to maximum
            // inclusive, hence the +1. Other axes use maximum - minimum.
            double gridRange = axis.getAxisType() == 0 && axis.getCategoryType() == 2 ? dateDifference(i3, (int) axis.getMaximum(), (int) axis.getMinimum(), axis.getWorkbook().isDate1904()) + 1 : axis.getMaximum() - axis.getMinimum();
            // Converts axis units to pixels along y; the value is negative when the end point lies
            // above the start.
            float coeff = (float) ((endPoint.getY() - startPoint.getY()) / gridRange);
            float x = startPoint.getX();
            float y = startPoint.getY();
            while (true) {
                // Major ticks are drawn while y stays between start and end. A y that overshoots
                // but snaps to an end point still gets its tick, so rounding does not drop the
                // last one.
                if ((!(startPoint.getY() <= y) || !(y <= endPoint.getY())) && (!(startPoint.getY() >= y) || !(y >= endPoint.getY()))) {
                    double yValue = y;
                    if (app.chart.core.base.Math.snap(yValue) != app.chart.core.base.Math.snap(startPoint.getY()) && app.chart.core.base.Math.snap(yValue) != app.chart.core.base.Math.snap(endPoint.getY())) {
                        boolean left2;
                        boolean right2;
                        switch (axis.getMinorTickMark()) {
                            case 0:
                                left2 = true;
                                right2 = true;
                                break;
                            case 1:
                                left2 = true;
                                right2 = false;
                                break;
                            case 3:
                                left2 = false;
                                right2 = true;
                                break;
                            default:
                                left2 = false;
                                right2 = false;
                                break;
                        }
                        float x0 = startPoint.getX();
                        float y0 = startPoint.getY();
                        // Minor ticks restart from the start point after the majors. The pass ends
                        // once y0 leaves the span without snapping to an end.
                        while (true) {
                            if ((!(startPoint.getY() <= y0) || !(y0 <= endPoint.getY())) && (!(startPoint.getY() >= y0) || !(y0 >= endPoint.getY()))) {
                                double y0Value = y0;
                                if (app.chart.core.base.Math.snap(y0Value) != app.chart.core.base.Math.snap(startPoint.getY()) && app.chart.core.base.Math.snap(y0Value) != app.chart.core.base.Math.snap(endPoint.getY())) {
                                    // Draw everything once more, shifted by the offset.
                                    if (offset > 0) {
                                        endPoints[0].setX(endPoints[0].getX() + offset);
                                        offset = 0;
                                        continue outer;
                                    }
                                    return;
                                }
                            }
                            if (left2) {
                                LineDrawer.drawLine(canvas, x0, y0, x0 + axis.getMinorTickLength(), y0, axis.getLineFormat());
                            }
                            if (right2) {
                                LineDrawer.drawLine(canvas, x0 - axis.getMinorTickLength(), y0, x0, y0, axis.getLineFormat());
                            }
                            // Each step is the distance from the minimum to the minimum shifted by
                            // one minor unit, in base units, times coeff.
                            y0 += dateDifference(i3, shiftDate(axis.getBaseTimeUnit(), axis.getMinorTimeUnit(), (int) axis.getMinorUnit(), (int) axis.getMinimum(), axis.getWorkbook().isDate1904()), (int) axis.getMinimum(), axis.getWorkbook().isDate1904()) * coeff;
                        }
                    }
                }
                if (left) {
                    LineDrawer.drawLine(canvas, x, y, x + axis.getTickLength(), y, axis.getLineFormat());
                }
                if (right) {
                    LineDrawer.drawLine(canvas, x - axis.getTickLength(), y, x, y, axis.getLineFormat());
                }
                // Each step is the distance from the minimum to the minimum shifted by one major
                // unit, in base units, times coeff.
                y += dateDifference(i3, shiftDate(axis.getBaseTimeUnit(), axis.getMajorTimeUnit(), (int) axis.getMajorUnit(), (int) axis.getMinimum(), axis.getWorkbook().isDate1904()), (int) axis.getMinimum(), axis.getWorkbook().isDate1904()) * coeff;
            }
        }
    }

    public static void drawLabel(Canvas canvas2, app.chart.core.base.graphics.Bounds rect, String text, int textAngle, app.chart.core.base.graphics.Dash lineType, TextStyle style, int halign, int valign) {
        drawStyledLabel(canvas2, rect, text, textAngle, lineType, style, halign, valign, null);
    }

    /**
     * The canvas state is saved before the translate and rotate and restored afterwards, so
     * neither leaks into later drawing.
     */
    public static void drawStyledLabel(Canvas canvas2, app.chart.core.base.graphics.Bounds rect, String text, int textAngle, app.chart.core.base.graphics.Dash lineType, TextStyle style, int halign, int valign, app.chart.core.base.graphics.TextLayout styleSpec) {
        app.chart.core.base.graphics.TextLayout textStyle;
        app.chart.core.base.graphics.Bounds bounds;
        if (styleSpec == null) {
            textStyle = new app.chart.core.base.graphics.TextLayout();
        } else {
            textStyle = new app.chart.core.base.graphics.TextLayout(styleSpec);
        }
        textStyle.setHAlign(TextMeasure2.scaleValue(halign));
        textStyle.setVAlign(TextMeasure2.scaleValue(valign));
        app.chart.core.base.graphics.state.GraphicsState state = canvas2.saveState();
        // Math.abs sends -90 to case 90 as well; rotate(-textAngle) still uses the sign.
        switch (Math.abs(textAngle)) {
            case 0:
                bounds = rect;
                canvas2.drawText(text, lineType, new app.chart.core.base.graphics.Brush(style), bounds, textStyle);
                break;
            case 90:
                canvas2.translate(rect.getLeft() + rect.getWidth() / 2, rect.getTop() + rect.getHeight() / 2);
                canvas2.rotate(-textAngle);
                // Width and height swap around the origin, so a 40x100 rect becomes a 100x40 box
                // centred on the rect's middle.
                bounds = new app.chart.core.base.graphics.Bounds(-rect.getHeight() / 2, -rect.getWidth() / 2, rect.getHeight(), rect.getWidth());
                canvas2.drawText(text, lineType, new app.chart.core.base.graphics.Brush(style), bounds, textStyle);
                break;
            default:
                // The diagonal is the widest a rotated line can be: a 30x40 rect gives 50.
                double diagonal = Math.sqrt(Math.pow(rect.getWidth(), 2.0d) + Math.pow(rect.getHeight(), 2.0d));
                textStyle.setFlags(4096);
                app.chart.core.base.graphics.Size2 textSize = canvas2.measureText(text, lineType, (int) diagonal, textStyle);
                canvas2.translate(rect.getLeft() + rect.getWidth() / 2, rect.getTop() + rect.getHeight() / 2);
                canvas2.rotate(-textAngle);
                app.chart.core.base.graphics.Rect textRect = new app.chart.core.base.graphics.Rect(-textSize.getWidth() / 2.0f, -textSize.getHeight() / 2.0f, textSize.getWidth(), textSize.getHeight());
                canvas2.drawTextInRect(text, lineType, new app.chart.core.base.graphics.Brush(style), textRect, textStyle);
                break;
        }
        canvas2.restoreState(state);
    }

    /**
     * Places labels around a circle, one per slice. Returns when the bounds are empty or the tick
     * label position is 3.
     */
    static void drawRadialLabels(Canvas canvas, AxisModel model, Axis axis, app.chart.core.base.graphics.Bounds bounds) {
        if (MathUtil3.isEmpty(bounds)) {
            return;
        }
        boolean showLabels = axis.getTickLabelPosition() != 3;
        if (showLabels) {
            AutoFitTextItem chart = axis.getWorkbook();
            RenderState renderState = axis.getRenderState();
            model.setCount(0);
            ArrayList labelList = axis.getAxisType() == 0 ? chart.getChildList().getCategoryLabels() : chart.getChildList().getValueLabels();
            if (axis.getAxisType() == 0) {
                chart.getChildList().prepareCategoryLabels();
            } else {
                chart.getChildList().prepareValueLabels();
            }
            float itemGap = axis.getRenderState().getLabelGap();
            int numberOfSlices = ListOps.countSlices(model.getCount());
            // 2π split into equal slices, so 6 slices gives 60° each.
            double sliceAngle = 6.283185307179586d / numberOfSlices;
            double xc = bounds.getX() + bounds.getWidth() / 2.0d;
            double yc = bounds.getY() + bounds.getHeight() / 2.0d;
            new app.chart.core.base.graphics.Point((float) xc, (float) yc);
            // Starts one slice past π/2, so the first decrement puts label 0 at the top. Because y
            // is subtracted from yc, decreasing angles run clockwise on screen.
            double startAngle = 1.5707963267948966d + sliceAngle;
            double radius = (double) (bounds.getWidth() / 2);
            int sliceIndex = 0;
            // Stops at whichever runs out first, the slices or the label values.
            while (sliceIndex < numberOfSlices && sliceIndex < axis.labelValues.size()) {
                startAngle -= sliceAngle;
                TextStyle defaultStyle = renderState.getTextStyle();
                app.chart.core.base.graphics.Size2 maxSize = new app.chart.core.base.graphics.Size2(axis.offsetX, axis.offsetY);
                String str;
                TextStyle labelStyle;
                if (renderState.hasSourceFormat() && labelList.size() > 0) {
                    String labelFormat = sliceIndex < labelList.size() ? ((CategoryLabel) labelList.get(sliceIndex)).getFormat() : "";
                    boolean linked = sliceIndex < labelList.size() ? ((CategoryLabel) labelList.get(sliceIndex)).isLinked() : false;
                    str = LabelFormatter.formatValue(axis.getWorkbook().getFormatContext(), axis.labelValues.get(sliceIndex), labelFormat, linked, chart.isDate1904());
                    labelStyle = LabelFormatter.styleFor(axis.labelValues.get(sliceIndex), labelFormat, defaultStyle);
                } else {
                    str = formatLabel(axis, axis.labelValues.get(sliceIndex));
                    labelStyle = LabelFormatter.styleFor(axis.labelValues.get(sliceIndex), renderState.getNumberFormat(), defaultStyle);
                }
                app.chart.core.base.graphics.Dash lineType = renderState.getDash();
                int textAngle = renderState.getTextRotation();
                app.chart.core.base.graphics.Size size = TextMeasure2.measureLabel(axis.getWorkbook().getCanvas(), str, textAngle, lineType, maxSize, 1, 1);
                double radius2 = itemGap + radius;
                double xs = Math.cos(startAngle) * radius2;
                double ys = radius2 * Math.sin(startAngle);
                // In degrees phi runs down from 90 toward -270.
                double phi = startAngle / 3.141592653589793d * 180.0d;
                // Shifts the box sideways so its near edge faces the circle. At phi = -90 (bottom)
                // the shift is -45 * width / 90 = -width / 2, which centres the label.
                if (phi >= -135.0d && phi <= -45.0d) {
                    xs = (float) (xs + (phi - -45.0d) * size.getWidth() / 90.0d);
                } else if (phi <= -225.0d && phi >= -270.0d) {
                    xs = (float) (xs - (phi - -315.0d) * size.getWidth() / 90.0d);
                } else if (phi <= 90.0d && phi >= 45.0d) {
                    xs = (float) (xs - (phi - 45.0d) * size.getWidth() / 90.0d);
                } else if (phi <= -135.0d && phi >= -225.0d) {
                    xs -= (double) size.getWidth();
                }
                // The same idea vertically: at phi = 0 (right) ys grows by height / 2, so the
                // label is centred on the point.
                if (phi >= -225.0d && phi <= -135.0d) {
                    ys = (float) (ys - (phi - -135.0d) * size.getHeight() / 90.0d);
                } else if (phi >= -45.0d && phi <= 45.0d) {
                    ys = (float) (ys + (phi + 45.0d) * size.getHeight() / 90.0d);
                } else if ((phi <= -225.0d && phi >= -270.0d) || (phi <= 90.0d && phi >= 45.0d)) {
                    ys += (double) size.getHeight();
                }
                app.chart.core.base.graphics.Bounds location = new app.chart.core.base.graphics.Bounds((int) (xc + xs), (int) (yc - ys), size.getWidth(), size.getHeight());
                drawLabel(canvas, location, str, textAngle, lineType, labelStyle, 1, 1);
                sliceIndex++;
            }
        }
    }

    /**
     * y moves by leaf count times increments before each line, so no line is drawn at the starting
     * y. Reversed axes step downward instead of upward.
     */
    private static void drawHorizontalGuides(Canvas canvas2, ItemList7 labels, float x0, float x1, float y, Axis s, double increments) {
        for (int i = 0; i < labels.getCount(); i++) {
            float y1 = (float) (countLeaves((CategoryLabel) labels.getItem(i)) * increments);
            if (!s.isReversed()) {
                y -= y1;
            } else {
                y += y1;
            }
            LineDrawer.drawLine(canvas2, x0, y, x1, y, s.getLineFormat());
        }
    }

    /**
     * x moves by leaf count times increments before each line; reversed axes step left.
     */
    private static void drawVerticalGuides(Canvas canvas2, ItemList7 labels, float x, float y0, float y1, boolean leaf, Axis s, double increments) {
        float x2 = x;
        for (int i = 0; i < labels.getCount(); i++) {
            float x3 = (float) (countLeaves((CategoryLabel) labels.getItem(i)) * increments);
            if (!s.isReversed()) {
                x2 += x3;
            } else {
                x2 -= x3;
            }
            LineDrawer.drawLine(canvas2, x2, y0, x2, y1, s.getLineFormat());
        }
    }

    /**
     * Draws the axis line, labels and major ticks for a vertical value axis. Needs offsetX and
     * offsetY from measureAxisLabels.
     */
    static void drawAxisLabels(Canvas canvas, Axis axis) {
        int labelAlign;
        float x;
        if (!axis.getWorkbook().getView().isHidden()) {
            AutoFitTextItem item = axis.getWorkbook();
            item.refresh();
            Symbol symbol = item.getPlotArea();
            app.chart.core.base.graphics.Point start = AxisGeometry.computeLabelAnchor(item);
            LineDrawer.drawLine(canvas, start.getX(), start.getY(), start.getX(), start.getY() - symbol.getSize(), axis.getLineFormat());
            RenderState renderState = axis.getRenderState();
            CellStyle point = item.getChildList().getModel(0).getPoints().getPoint(0);
            String labelFormat = point != null ? point.getFormatCode() : "";
            boolean sourceLinked = point != null ? point.isLinked() : true;
            boolean useFormat = renderState.hasSourceFormat() && point != null;
            // Right of the plot origin, labels go right of the ticks with alignment 7. Otherwise
            // they start offsetX further left and use alignment 8.
            if (start.getX() > item.getPlotArea().getOrigin()) {
                x = start.getX() + axis.getTickLength() + axis.computeCount();
                labelAlign = 7;
            } else {
                x = start.getX() - axis.offsetX - axis.getTickLength() - axis.computeCount();
                labelAlign = 8;
            }
            ArrayList values = axis.labelValues;
            double topValue = axis.isLogScale() ? MathUtil3.toLogScale(axis.getMaximum()) : axis.getMaximum();
            double increment = axis.isLogScale() ? MathUtil3.toLogScale(axis.getMinimum()) : axis.getMinimum();
            double minValue = axis.isLogScale() ? MathUtil3.toLogScale(axis.getMajorUnit()) : axis.getMajorUnit();
            for (int j = 0; j < axis.labelValues.size(); j++) {
                // labelValues must hold Double values here.
                double rawValue = (Double) axis.labelValues.get(j);
                double value = axis.isLogScale() ? MathUtil3.fromLogScale(rawValue) : rawValue;
                // From the third label on, a label is skipped when its distance to the previous
                // label departs from the major unit by more than the relative epsilon. A 0.5 miss
                // on a unit of 10 gives 0.05 and is skipped. Labels 0 and 1 are compared with the
                // following label.
                if (j - 1 > 0) {
                    double gap = MathUtil3.difference(minValue, Math.abs(MathUtil3.difference(rawValue, NumberParser.asDouble(values.get(j - 1)))));
                    if (Math.abs(gap) / minValue > epsilon) {
                        continue;
                    }
                } else if (j + 1 < values.size()) {
                    double gap2 = MathUtil3.difference(minValue, Math.abs(MathUtil3.difference(rawValue, NumberParser.asDouble(values.get(j + 1)))));
                    if (Math.abs(gap2) / minValue > epsilon) {
                        continue;
                    }
                }
                // The label's fraction of the range times the plot size: minimum 0, maximum 100,
                // value 25 and size 200 give 50 pixels.
                float computedY = (float) (((rawValue - increment) / (topValue - increment)) * item.getPlotArea().getSize());
                // A normal axis measures up from the start; a reversed axis measures down from the
                // top.
                float currentY = !axis.isReversed() ? start.getY() - computedY : (start.getY() - symbol.getSize()) + computedY;
                if (axis.getTickLabelPosition() != 3) {
                    if (axis.isPercent()) {
                        value /= 100.0d;
                        labelFormat = "0%";
                    }
                    if (!axis.isLogScale()) {
                        value *= Math.pow(10.0d, axis.getDisplayUnits().getExponent());
                    }
                    TextStyle metrics = renderState.getTextStyle();
                    String text = useFormat ? LabelFormatter.formatValue(axis.getWorkbook().getFormatContext(), Double.valueOf(value), labelFormat, sourceLinked, item.isDate1904()) : formatLabel(axis, Double.valueOf(value));
                    TextStyle labelStyle;
                    if (useFormat) {
                        labelStyle = LabelFormatter.styleFor(Double.valueOf(value), labelFormat, metrics);
                    } else {
                        labelStyle = LabelFormatter.styleFor(Double.valueOf(value), renderState.getNumberFormat(), metrics);
                    }
                    drawStyledLabel(canvas, app.chart.core.base.graphics.Bounds.fromRect(new app.chart.core.base.graphics.Rect(x, currentY - axis.offsetY / 2.0f, axis.offsetX, axis.offsetY)), text, renderState.getTextRotation(), renderState.getDash(), labelStyle, labelAlign, 1, app.chart.core.base.graphics.TextLayout.defaultStyle());
                }
                // Ticks are drawn even when labels are at position 3.
                drawAxisTicks(canvas, axis, start.getX(), currentY);
            }
            drawTicks(canvas, axis, start.getX(), start.getY() - symbol.getSize(), start.getY());
        }
    }

    /**
     * Tick type 0 draws both sides, type 1 draws only toward the plot origin, and type 3 only away
     * from it. Type 2 and any other type draw nothing.
     */
    private static void drawAxisTicks(Canvas canvas2, Axis s, float x, float y) {
        if (s.getMajorTickMark() != 2 && s.getLineFormat().isVisible()) {
            AutoFitTextItem chart = s.getWorkbook();
            Symbol symbol = chart.getPlotArea();
            boolean startOffset = false;
            boolean endOffset = true;
            switch (s.getMajorTickMark()) {
                case 0:
                    startOffset = true;
                    break;
                case 1:
                    if (!(x > chart.getPlotArea().getOrigin())) {
                        startOffset = true;
                        endOffset = false;
                    }
                    break;
                case 3:
                    if (x > chart.getPlotArea().getOrigin()) {
                        startOffset = true;
                        endOffset = false;
                    }
                    break;
                default:
                    endOffset = false;
                    break;
            }
            if (startOffset) {
                LineDrawer.drawLine(canvas2, x, y, x + s.getTickLength(), y, s.getLineFormat());
            }
            if (endOffset) {
                LineDrawer.drawLine(canvas2, x - s.getTickLength(), y, x, y, s.getLineFormat());
            }
        }
    }
}
