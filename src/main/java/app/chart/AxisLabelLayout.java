/*
 * Measures and draws chart axis labels and tick marks: value axes laid out vertically or
 * horizontally, date category axes, radial labels around a circle, and category labels placed
 * along a sloped line. measureAxisLabels formats every tick value in axis.children the same way
 * the drawing code does and keeps the largest text width and height in axis.offsetX and offsetY;
 * the draw methods then use those two fields as the size of each label box. The serial-date
 * helpers convert between day numbers and CalendarDate and step by days, months or years, and the
 * date-axis and tick code uses them to space marks. Every label ends in drawLabel or
 * drawStyledLabel, which rotate the canvas for angled text and restore its state afterwards.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.NumberParser;
import app.chart.common.util.NumberParser2;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.core.common.geom.Size;
import app.image.codec.Brush;
import app.viewer.core.document.model.shape.Dash;
import app.chart.core.base.RangeCheck;
import c.b.a.ac.util.StringUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds static methods only. Shared state is limited to the three static tuning fields, and
 * per-axis layout results pass between methods through the axis's offsetX and offsetY.
 */
final class AxisLabelLayout {
    /**
     * Largest slope, in whole degrees after rounding, at which drawCategoryAxisAlongLine still
     * treats the axis line as flat and centres labels under each slot. A line rising 30 over 60
     * pixels is about 26.6 degrees, which rounds to 27 and counts as flat.
     */
    private static int angleLimit = 34;
    /**
     * Relative tolerance for drawAxisLabels: a tick value is skipped when its gap to a neighbour
     * differs from the major unit by more than this fraction of the major unit.
     */
    private static double epsilon = 1e-10;

    /**
     * Returns the largest label width and height, plus tick padding, for the axis. Returns 0x0
     * when the axis is invisible, its labels are turned off (position 3 is treated as "no labels"
     * throughout this class) or the workbook is hidden. As a side effect it stores the result in
     * axis.offsetX and axis.offsetY.
     */
    static Size measureAxisLabels(Canvas canvas, Axis axis, PlotSeries model, boolean vertical) {
        boolean computeSize = axis.isVisible();
        if (!computeSize || axis.getTickLabelPosition() == 3 || axis.getWorkbook().isHidden()) {
            return new Size(0, 0);
        }
        AutoFitTextItem chart = axis.getWorkbook();
        // The number format comes from the first point of the model. With no point, the format is
        // empty and counted as linked. Source formatting is used only when the render state asks
        // for it and a point exists.
        DataPoint point = model.getPoints().getPoint(0);
        model.prepare();
        RenderState style = axis.getRenderState();
        String format = point != null ? point.getFormatCode() : "";
        boolean linked = point != null ? point.isLinked() : true;
        boolean styled = style.hasSourceFormat() && point != null;
        ArrayList labelValues = axis.children;
        double min = axis.isLogScale() ? MathUtil3.toLogScale(axis.getMaximum()) : axis.getMaximum();
        double tickStep = axis.isLogScale() ? MathUtil3.toLogScale(axis.getMinimum()) : axis.getMinimum();
        // Only stagger, the major unit in log space when the axis is log-scale, is read by the
        // spacing checks below.
        double stagger = axis.isLogScale() ? MathUtil3.toLogScale(axis.getMajorUnit()) : axis.getMajorUnit();
        int labelWidth = 0;
        int labelHeight = 0;
        // Width and height maxima are kept separately, so the result can pair the width of one
        // label with the height of another.
        for (int i = 0; i < axis.children.size(); i++) {
            double rawValue = NumberParser.toDouble(labelValues.get(i));
            double value = axis.isLogScale() ? MathUtil3.fromLogScale(rawValue) : rawValue;
            // i - 1 > 0 holds only from index 2 on, so indexes 0 and 1 are checked against the
            // following value instead. From index 2, a value is skipped when its gap's distance
            // from the major unit, divided by the major unit, exceeds 1e10.
            if (i - 1 > 0) {
                double gap = MathUtil3.difference(stagger, Math.abs(MathUtil3.difference(rawValue, NumberParser.toDouble(labelValues.get(i - 1)))));
                if (Math.abs(gap) / stagger > 10000000000.0) {
                    continue;
                }
            } else if (i + 1 < labelValues.size()) {
                double gap2 = MathUtil3.difference(stagger, Math.abs(MathUtil3.difference(rawValue, NumberParser.toDouble(labelValues.get(i + 1)))));
                // This check divides by the constant 1e-10 rather than by the major unit, so it
                // skips the value exactly when the absolute deviation exceeds 1.
                if (Math.abs(gap2) / 1e-10 > 10000000000.0) {
                    continue;
                }
            }
            // Percent axes show the value divided by 100 with a "0%" pattern. The format variable
            // is declared outside the loop, so the change holds for all later labels too.
            if (axis.isPercent()) {
                value /= 100.0;
                format = "0%";
            }
            // Non-log values are scaled by ten to the renderer host's exponent, so exponent 3
            // turns 2.5 into 2500 before formatting. This matches drawAxisLabels, so the measured
            // text is the text that gets drawn.
            if (!axis.isLogScale()) {
                value *= Math.pow(10.0d, axis.getRendererHost().getExponent());
            }
            Color textStyle = style.getTextStyle();
            String str = styled ? LabelFormatter.formatValue(axis.getWorkbook().getStyleSettings(), Double.valueOf(value), format, linked, chart.isDate1904()) : formatLabel(axis, Double.valueOf(value));
            if (styled) {
                LabelFormatter.resolveColor(Double.valueOf(value), format, textStyle);
            } else {
                LabelFormatter.resolveColor(Double.valueOf(value), style.getNumberFormat(), textStyle);
            }
            Size.reset();
            // The text is measured with the render state's rotation and dash, and the workbook's
            // width and height as the largest box allowed.
            Size maxSize = TextMetrics.measureText(axis.getWorkbook().getCanvas(), str, style.getTextRotation(), style.getDash(), new Size2(axis.getWorkbook().getWidth(), axis.getWorkbook().getHeight()), 1, 1);
            // Widens each label by twice computeCount(). drawValueAxis takes the same 2 *
            // computeCount() as its gap between axis and labels.
            maxSize.setWidth(maxSize.getWidth() + (axis.computeCount() * 2));
            if (maxSize.getWidth() > labelWidth) {
                labelWidth = maxSize.getWidth();
            }
            if (maxSize.getHeight() > labelHeight) {
                labelHeight = maxSize.getHeight();
            }
        }
        // Adds twice the tick length, rounded half up, on the axis's cross direction. A tick
        // length of 3.3 gives (int)(6.6 + 0.5) = 7 pixels.
        int padding = (int) ((axis.getTickLength() * 2) + 0.5);
        if (vertical) {
            labelHeight += padding;
        } else {
            labelWidth += padding;
        }
        // These two fields become the label box size in the draw methods below, so the label must
        // be measured before it is drawn.
        axis.offsetX = labelWidth;
        axis.offsetY = labelHeight;
        return new Size(labelWidth, labelHeight);
    }

    /**
     * Sizes a list of category labels, each formatted with its own format code and linked flag.
     * Every item must be a CategoryLabel or the cast fails. The caller's maxSize gets 4 added to
     * its width before measuring, and that change stays in the caller's object.
     */
    private static Size measureLabelList(Canvas canvas, List items, int fontSize, RenderState style, Size2 maxSize) {
        AutoFitTextItem chart = style.getAxis().getWorkbook();
        maxSize.setWidth(maxSize.getWidth() + 4.0f);
        int labelWidth = 0;
        int labelHeight = 0;
        for (int j = 0; j < items.size(); j++) {
            CategoryLabel item = (CategoryLabel) items.get(j);
            String str = LabelFormatter.formatValue(style.getAxis().getWorkbook().getStyleSettings(), item.getValue(), item.getFormat(), item.isLinked(), chart.isDate1904());
            Size value = TextMetrics.measureText(canvas, str, fontSize, style.getDash(), maxSize, 1, 1);
            if (value.getWidth() > labelWidth) {
                labelWidth = value.getWidth();
            }
            if (value.getHeight() > labelHeight) {
                labelHeight = value.getHeight();
            }
        }
        return new Size(labelWidth, labelHeight);
    }

    /**
     * Converts a serial day number to a calendar date; z selects the 1904 date system and is
     * passed straight to MathUtil3.toDate.
     */
    static CalendarDate toDateValue(double d, boolean z) {
        return MathUtil3.toDate(d, z);
    }

    /** The serial day number of a date, the inverse of toDateValue; the time of day is dropped. */
    static int toSerialValue(CalendarDate date, boolean date1904) {
        return (int) Math.floor(date.minus(toDateValue(0, date1904)).days());
    }

    /**
     * Moves serial i by m units and returns the new serial. With base unit t 1 (days) the step is
     * a day, month or year for n 1, 2 or other; with t 2 (months) a month for n 2, else a year;
     * any other t steps by years.
     */
    static int shiftDate(int t, int n, int m, int i, boolean date1904) {
        CalendarDate date = toDateValue(i, date1904);
        int unit = t == 1 ? n : t == 2 && n == 2 ? 2 : 3;
        CalendarDate shifted = unit == 1 ? date.addDays(m) : unit == 2 ? date.addMonths(m) : date.addYears(m);
        // Converting back through toSerialValue floors the result, so any time of day in the
        // shifted date is dropped.
        return toSerialValue(shifted, date1904);
    }

    /** The serial one major period after i, so its difference to i is the width of the period. */
    static int alignToUnit(int t, int n, int m, int i, boolean date1904) {
        return shiftDate(t, n, m, i, date1904);
    }

    /** How many base units (t 1 days, 2 months, else years) lie from serial d2 to serial d1. */
    static int dateDifference(int t, int d1, int d2, boolean date1904) {
        if (t == 1) {
            // With days as the base unit, the count is plain subtraction: serials 45010 and 45000
            // give 10.
            return d1 - d2;
        }
        CalendarDate date1 = toDateValue(d1, date1904);
        CalendarDate date2 = toDateValue(d2, date1904);
        // Months and years count only the year and month fields, never the day. From 2020-11-30 to
        // 2021-02-01 the years differ by 1, so months give 1 * 12 + 2 - 11 = 3, and years give 1.
        int years = date1.getYear() - date2.getYear();
        return t == 2 ? years * 12 + date1.getMonth() - date2.getMonth() : years;
    }

    /** Serial i for unit 1, the first day of its month for unit 2, else January 1 of its year. */
    static int startOfPeriod(int t, int i, boolean date1904) {
        if (t == 1) {
            return i;
        }
        CalendarDate date = toDateValue(i, date1904);
        return toSerialValue(new CalendarDate(date.getYear(), t == 2 ? date.getMonth() : 1, 1), date1904);
    }

    static Axis getAxis(Axis item) {
        // Maps the axis type to the workbook's axis of that type: 0 primary category, 2 secondary
        // category, 1 value, 3 secondary value. Any other type gives null, which drawTickMarks
        // would dereference.
        return item.getType() == 0 ? item.getWorkbook().getCategoryAxis() : item.getType() == 2 ? item.getWorkbook().getSecondaryCategoryAxis() : item.getType() == 1 ? item.getWorkbook().getValueAxis() : item.getType() == 3 ? item.getWorkbook().getSecondaryValueAxis() : null;
    }

    /**
     * Turns a raw axis value into label text. Category axes (type 0 or 2) with category type 2 are
     * formatted as dates. Every other axis, and other category types, go through LabelFormatter
     * with the axis number format and linked flag.
     */
    static String formatLabel(Axis axis, Object value) {
        String format = axis.getRenderState().getNumberFormat();
        boolean n = axis.getRenderState().isLinkedToSource();
        boolean date1904 = axis.getWorkbook().isDate1904();
        AutoFitTextItem chart = axis.getWorkbook();
        String text;
        if (axis.getType() == 0 || axis.getType() == 2) {
            if (axis.getCategoryType() == 2) {
                double it = RangeCheck.toRange(BuilderStrings.toDouble(value));
                CalendarDate dateValue = toDateValue(it, axis.getWorkbook().isDate1904());
                // An empty format falls back to a default based on the base time unit: 1 (days)
                // gives "M/d/yyyy", 2 (months) "MMM-yy", and anything else "yyyy".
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
                    try {
                        // This call runs only to test the format. Its result is dropped, and any
                        // exception swaps the format for the same per-unit default used above.
                        DateFormatter.formatDate(axis.getWorkbook().getStyleSettings(), dateValue, format, chart.isDate1904());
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
                // The day number is taken from the raw value, not from the date computed above, to
                // pick out serial 60.
                int dayNumber = NumberParser.toInt(value);
                StyleSettings context = axis.getWorkbook().getStyleSettings();
                // Serial day 60 is shown as the 29th instead of the 28th.
                if (dayNumber == 60) {
                    // Serial 60 goes through formatObject on the raw value. The 28 is swapped for
                    // 29 only when the pattern has a 'd' and the text holds "28", so a format such
                    // as "MMM-yy" is left unchanged.
                    text = DateFormatter.formatObject(context, value, format);
                    if (format.indexOf("d") >= 0 && text.indexOf("28") >= 0) {
                        text = StringUtils.replace(text, "28", "29");
                    }
                } else {
                    text = DateFormatter.formatDate(context, dateValue, format, date1904);
                }
            } else {
                text = LabelFormatter.formatValue(axis.getWorkbook().getStyleSettings(), value, format, n, chart.isDate1904());
            }
        } else {
            text = LabelFormatter.formatValue(axis.getWorkbook().getStyleSettings(), value, format, n, chart.isDate1904());
        }
        return text;
    }

    /**
     * Does nothing for a hidden workbook or a non-negative handle size. When the category axis
     * minimum equals its crossing value, both value axes lose their labels (position 3) and are
     * hidden. Otherwise, labels are removed from both only when the primary value axis has
     * position 1, and both axes stay displayed.
     */
    static void adjustAxisLayout(AutoFitTextItem item) {
        if (item.isHidden()) {
            return;
        }
        boolean z = item.getCategoryAxis().getMinimum() == item.getCategoryAxis().getCrossesAt();
        if (item.getHandleSize() < 0) {
            if (z) {
                item.getValueAxis().setTickLabelPosition(3);
                item.getSecondaryValueAxis().setTickLabelPosition(3);
                item.getValueAxis().setDisplayed(false);
                item.getSecondaryValueAxis().setDisplayed(false);
            } else if (item.getValueAxis().getTickLabelPosition() == 1) {
                item.getValueAxis().setTickLabelPosition(3);
                item.getSecondaryValueAxis().setTickLabelPosition(3);
            }
        }
    }

    /**
     * Draws major and minor tick marks up a vertical line at the first corner point. Returns at
     * once when both tick-mark types are 2 or the line format is invisible. Tick type 0 draws on
     * both sides, 1 only toward +x, 3 only toward -x, and any other value draws neither.
     */
    private static void drawGridLines(Canvas canvas, int offset, Axis axis) {
        AutoFitTextItem chart = axis.getWorkbook();
        AxisMetrics symbol = chart.getPlotArea();
        if (axis.getMajorTickMark() == 2 && axis.getMinorTickMark() == 2 || !axis.getLineFormat().isVisible()) {
            return;
        }
        Point[] endPoints = AxisGeometry.computeLabelCorners(chart);
        // The labelled loop runs a second pass when offset > 0. It moves the corner point's x by
        // offset and then zeroes offset, so there are at most two passes. The point in endPoints
        // is changed in place.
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
            // A reversed axis swaps start and end, so ticks run from the top edge down instead of
            // from the bottom up. The end lies a plot height above the corner.
            Point startPoint = axis.isReversed() ? new Point(endPoints[0].getX(), endPoints[0].getY() - symbol.getHeight()) : new Point(endPoints[0].getX(), endPoints[0].getY());
            Point endPoint = axis.isReversed() ? new Point(endPoints[0].getX(), endPoints[0].getY()) : new Point(endPoints[0].getX(), endPoints[0].getY() - symbol.getHeight());
            int i3 = axis.getBaseTimeUnit();
            // A date category axis (type 0, category type 2) counts base units from minimum to
            // maximum inclusive, so days 100 to 130 give 31. Other axes use maximum minus minimum.
            double gridRange = axis.getType() == 0 && axis.getCategoryType() == 2 ? dateDifference(i3, (int) axis.getMaximum(), (int) axis.getMinimum(), axis.getWorkbook().isDate1904()) + 1 : axis.getMaximum() - axis.getMinimum();
            // Pixels per unit; negative when the end is above the start. A 310-pixel span over 31
            // days gives -10 per day.
            float coeff = (float) ((endPoint.getY() - startPoint.getY()) / gridRange);
            float x = startPoint.getX();
            float y = startPoint.getY();
            while (true) {
                // True once y has left the closed range between start and end, whichever way the
                // range runs. Major ticks are drawn at each y until this happens; then the minor
                // pass below runs.
                if ((!(startPoint.getY() <= y) || !(y <= endPoint.getY())) && (!(startPoint.getY() >= y) || !(y >= endPoint.getY()))) {
                    double yValue = y;
                    // A y that overshoots but rounds to the same pixel as either end still counts
                    // as inside, so a tick landing on the far end survives float drift and is
                    // drawn.
                    if (MathUtil3.round(yValue) != MathUtil3.round(startPoint.getY()) && MathUtil3.round(yValue) != MathUtil3.round(endPoint.getY())) {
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
                        // Minor ticks restart from the start point and cover the whole range. They
                        // are drawn only after all major ticks of this pass.
                        float x0 = startPoint.getX();
                        float y0 = startPoint.getY();
                        while (true) {
                            if ((!(startPoint.getY() <= y0) || !(y0 <= endPoint.getY())) && (!(startPoint.getY() >= y0) || !(y0 >= endPoint.getY()))) {
                                double y0Value = y0;
                                if (MathUtil3.round(y0Value) != MathUtil3.round(startPoint.getY()) && MathUtil3.round(y0Value) != MathUtil3.round(endPoint.getY())) {
                                    // Draw everything once more, shifted by the offset.
                                    if (offset > 0) {
                                        endPoints[0].setX(endPoints[0].getX() + offset);
                                        offset = 0;
                                        continue outer;
                                    }
                                    // Ends the method after the minor ticks of the last pass.
                                    return;
                                }
                            }
                            if (left2) {
                                // Minor ticks use the minor tick length, while the major ticks
                                // below use getTickLength(). Both use the axis line format.
                                LineDrawer.drawLine(canvas, x0, y0, x0 + axis.getMinorTickLength(), y0, axis.getLineFormat());
                            }
                            if (right2) {
                                LineDrawer.drawLine(canvas, x0 - axis.getMinorTickLength(), y0, x0, y0, axis.getLineFormat());
                            }
                            // One minor step is the number of base units from the axis minimum to
                            // the minimum shifted by one minor unit, times coeff. It is computed
                            // from the minimum every time, so the step is constant. With days as
                            // base and one month as minor unit, a January 15 minimum gives 31
                            // days.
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
                // The major step is built the same way from the major time unit and major unit,
                // measured from the axis minimum.
                y += dateDifference(i3, shiftDate(axis.getBaseTimeUnit(), axis.getMajorTimeUnit(), (int) axis.getMajorUnit(), (int) axis.getMinimum(), axis.getWorkbook().isDate1904()), (int) axis.getMinimum(), axis.getWorkbook().isDate1904()) * coeff;
            }
        }
    }

    /**
     * Draws a label with a fresh default TextStyle: drawStyledLabel receives no style spec.
     */
    public static void drawLabel(Canvas canvas2, Bounds rect, String text, int textAngle, Dash lineType, Color style, int halign, int valign) {
        drawStyledLabel(canvas2, rect, text, textAngle, lineType, style, halign, valign, null);
    }

    /**
     * Alignments are mapped through ShapeFactory.mapAnchor and set on the style before drawing.
     * The canvas state is saved here and restored at the end, so the translate and rotate used for
     * angled text do not affect later drawing.
     */
    public static void drawStyledLabel(Canvas canvas2, Bounds rect, String text, int textAngle, Dash lineType, Color style, int halign, int valign, app.chart.core.common.drawing.TextStyle styleSpec) {
        app.chart.core.common.drawing.TextStyle textStyle;
        Bounds bounds;
        if (styleSpec == null) {
            textStyle = new app.chart.core.common.drawing.TextStyle();
        } else {
            textStyle = new app.chart.core.common.drawing.TextStyle(styleSpec);
        }
        textStyle.setAlignment(ShapeFactory.mapAnchor(halign));
        textStyle.setLineAlignment(ShapeFactory.mapAnchor(valign));
        GraphicsState state = canvas2.saveState();
        // The absolute angle picks the layout. At 0 the text fills rect. At 90 (either sign) the
        // box is rect turned about its centre. Any other angle centres a box of the text's own
        // measured size on rect's centre.
        switch (Math.abs(textAngle)) {
            case 0:
                bounds = rect;
                canvas2.drawText(text, lineType, new Brush(style), bounds, textStyle);
                break;
            case 90:
                canvas2.translate(rect.getLeft() + rect.getWidth() / 2, rect.getTop() + rect.getHeight() / 2);
                // The canvas turns by the negated angle, so +90 and -90 turn opposite ways even
                // though they share this case.
                canvas2.rotate(-textAngle);
                // After translating to rect's centre, the box is centred on the origin with width
                // and height swapped. A 20-wide, 60-high rect gives a box at (-30, -10), 60 by 20.
                bounds = new Bounds(-rect.getHeight() / 2, -rect.getWidth() / 2, rect.getHeight(), rect.getWidth());
                canvas2.drawText(text, lineType, new Brush(style), bounds, textStyle);
                break;
            default:
                double diagonal = Math.sqrt(Math.pow(rect.getWidth(), 2.0d) + Math.pow(rect.getHeight(), 2.0d));
                // No wrapping, so the text measures as one line. The width limit is the rect's
                // diagonal: a 30 by 40 rect allows 50.
                textStyle.setFormatFlags(app.chart.core.common.drawing.TextStyle.NO_WRAP);
                Size2 textSize = canvas2.measureString(text, lineType, (int) diagonal, textStyle);
                canvas2.translate(rect.getLeft() + rect.getWidth() / 2, rect.getTop() + rect.getHeight() / 2);
                canvas2.rotate(-textAngle);
                Rect textRect = new Rect(-textSize.getWidth() / 2.0f, -textSize.getHeight() / 2.0f, textSize.getWidth(), textSize.getHeight());
                canvas2.drawTextInRect(text, lineType, new Brush(style), textRect, textStyle);
                break;
        }
        canvas2.restoreState(state);
    }

    /**
     * Places one label per slice around a circle inside bounds, for as many slices as both the
     * model and axis.children provide. Returns early for empty bounds, and draws nothing when tick
     * labels are at position 3.
     */
    static void drawRadialLabels(Canvas canvas, CellGroup model, Axis axis, Bounds bounds) {
        if (MathUtil3.isEmpty(bounds)) {
            return;
        }
        boolean showLabels = axis.getTickLabelPosition() != 3;
        if (showLabels) {
            AutoFitTextItem chart = axis.getWorkbook();
            RenderState renderState = axis.getRenderState();
            model.getCell(0);
            // Type 0 axes take category labels and other types take value labels. The matching
            // prepare call runs on the child list before any label is formatted.
            ArrayList labelList = axis.getType() == 0 ? chart.getChildList().getItems() : chart.getChildList().getValueLabels();
            if (axis.getType() == 0) {
                chart.getChildList().prepareChildren();
            } else {
                chart.getChildList().prepareChildrenAlt();
            }
            float itemGap = axis.getRenderState().getPending();
            int numberOfSlices = AngleUtil.countOf(model.getItems());
            // Each slice spans 2π / n radians. The start angle is one slice past π/2 and drops one
            // slice before each label, so the first label sits at the top and later ones go
            // clockwise. With 4 slices the angles are 90, 0, -90 and -180 degrees.
            double sliceAngle = 6.283185307179586d / numberOfSlices;
            double xc = bounds.getX() + bounds.getWidth() / 2.0d;
            double yc = bounds.getY() + bounds.getHeight() / 2.0d;
            new Point((float) xc, (float) yc);
            double startAngle = 1.5707963267948966d + sliceAngle;
            double radius = (double) (bounds.getWidth() / 2);
            int sliceIndex = 0;
            while (sliceIndex < numberOfSlices && sliceIndex < axis.children.size()) {
                startAngle -= sliceAngle;
                Color defaultStyle = renderState.getTextStyle();
                // The text limit is the label size measureAxisLabels stored in the axis.
                Size2 maxSize = new Size2(axis.offsetX, axis.offsetY);
                String str;
                Color labelStyle;
                // Per-label source formats are used only when the render state asks for them and
                // label formats exist. Slices past the end of the list get an empty format and
                // linked false.
                if (renderState.hasSourceFormat() && labelList.size() > 0) {
                    String labelFormat = sliceIndex < labelList.size() ? ((CategoryLabel) labelList.get(sliceIndex)).getFormat() : "";
                    boolean linked = sliceIndex < labelList.size() ? ((CategoryLabel) labelList.get(sliceIndex)).isLinked() : false;
                    str = LabelFormatter.formatValue(axis.getWorkbook().getStyleSettings(), axis.children.get(sliceIndex), labelFormat, linked, chart.isDate1904());
                    labelStyle = LabelFormatter.resolveColor(axis.children.get(sliceIndex), labelFormat, defaultStyle);
                } else {
                    str = formatLabel(axis, axis.children.get(sliceIndex));
                    labelStyle = LabelFormatter.resolveColor(axis.children.get(sliceIndex), renderState.getNumberFormat(), defaultStyle);
                }
                Dash lineType = renderState.getDash();
                int textAngle = renderState.getTextRotation();
                Size size = TextMetrics.measureText(axis.getWorkbook().getCanvas(), str, textAngle, lineType, maxSize, 1, 1);
                // The label ring sits outside the circle by the render state's pending gap.
                double radius2 = itemGap + radius;
                double xs = Math.cos(startAngle) * radius2;
                double ys = radius2 * Math.sin(startAngle);
                // Phi runs from 90 down to -270 degrees as slices advance, so the bands below are
                // written in that range. The x shift keeps the box outside the ring. At the bottom
                // (-90) it adds (-90 + 45) * w / 90 = -w / 2, centring the label. At the top (90)
                // it subtracts (90 - 45) * w / 90 = w / 2. On the left (-180) it shifts by the
                // full width.
                double phi = startAngle / 3.141592653589793d * 180.0d;
                if (phi >= -135.0d && phi <= -45.0d) {
                    xs = (float) (xs + (phi - -45.0d) * size.getWidth() / 90.0d);
                } else if (phi <= -225.0d && phi >= -270.0d) {
                    xs = (float) (xs - (phi - -315.0d) * size.getWidth() / 90.0d);
                } else if (phi <= 90.0d && phi >= 45.0d) {
                    xs = (float) (xs - (phi - 45.0d) * size.getWidth() / 90.0d);
                } else if (phi <= -135.0d && phi >= -225.0d) {
                    xs -= (double) size.getWidth();
                }
                // ys is measured upward, and the box top is yc - ys. At phi 0, adding (0 + 45) * h
                // / 90 = h / 2 centres the label on the point. At 90 adding h puts the label
                // wholly above. At -90 nothing is added, so the label hangs below.
                if (phi >= -225.0d && phi <= -135.0d) {
                    ys = (float) (ys - (phi - -135.0d) * size.getHeight() / 90.0d);
                } else if (phi >= -45.0d && phi <= 45.0d) {
                    ys = (float) (ys + (phi + 45.0d) * size.getHeight() / 90.0d);
                } else if ((phi <= -225.0d && phi >= -270.0d) || (phi <= 90.0d && phi >= 45.0d)) {
                    ys += (double) size.getHeight();
                }
                // The box origin is truncated to whole pixels.
                Bounds location = new Bounds((int) (xc + xs), (int) (yc - ys), size.getWidth(), size.getHeight());
                drawLabel(canvas, location, str, textAngle, lineType, labelStyle, 1, 1);
                sliceIndex++;
            }
        }
    }

    /**
     * Draws one horizontal line per group, moved from y by the group's leaf count times
     * increments. With leaves 2 and 3 and increment 20, lines fall at y - 40 and y - 100; a
     * reversed axis moves down instead.
     */
    private static void drawHorizontalGuides(Canvas canvas2, BaseTokenList labels, float x0, float x1, float y, Axis s, double increments) {
        for (int i = 0; i < labels.getCount(); i++) {
            float y1 = (float) (IndexUtil.countLeaves((CategoryEntry) labels.get(i)) * increments);
            if (!s.isReversed()) {
                y -= y1;
            } else {
                y += y1;
            }
            LineDrawer.drawLine(canvas2, x0, y, x1, y, s.getLineFormat());
        }
    }

    /**
     * Vertical counterpart: x moves right by leaf count times increments per group, or left on a
     * reversed axis, and each line spans y0 to y1.
     */
    private static void drawVerticalGuides(Canvas canvas2, BaseTokenList labels, float x, float y0, float y1, boolean leaf, Axis s, double increments) {
        float x2 = x;
        for (int i = 0; i < labels.getCount(); i++) {
            float x3 = (float) (IndexUtil.countLeaves((CategoryEntry) labels.get(i)) * increments);
            if (!s.isReversed()) {
                x2 += x3;
            } else {
                x2 -= x3;
            }
            LineDrawer.drawLine(canvas2, x2, y0, x2, y1, s.getLineFormat());
        }
    }

    /**
     * Draws a vertical value axis: the axis line rises one plot height from the anchor, and labels
     * and ticks are placed at each tick value. Labels go to the right of the line (align 7) when
     * the anchor is right of the plot centre, otherwise to the left (align 8).
     */
    static void drawAxisLabels(Canvas canvas, Axis axis) {
        int labelAlign;
        float x;
        if (!axis.getWorkbook().isHidden()) {
            AutoFitTextItem item = axis.getWorkbook();
            item.refresh();
            AxisMetrics symbol = item.getPlotArea();
            Point start = AxisGeometry.computeLabelAnchor(item);
            LineDrawer.drawLine(canvas, start.getX(), start.getY(), start.getX(), start.getY() - symbol.getHeight(), axis.getLineFormat());
            RenderState renderState = axis.getRenderState();
            // The number format comes from the first point of the child list's first model, with
            // the same fallbacks as measureAxisLabels.
            DataPoint point = item.getChildList().getModel(0).getPoints().getPoint(0);
            String labelFormat = point != null ? point.getFormatCode() : "";
            boolean sourceLinked = point != null ? point.isLinked() : true;
            boolean useFormat = renderState.hasSourceFormat() && point != null;
            if (start.getX() > item.getPlotArea().getCenterX()) {
                x = start.getX() + axis.getTickLength() + axis.computeCount();
                labelAlign = 7;
            } else {
                // The left-side box ends before the line by the tick length plus computeCount().
                // Anchor x 100, offsetX 40, tick 5 and count 2 give a box starting at x 53.
                x = start.getX() - axis.offsetX - axis.getTickLength() - axis.computeCount();
                labelAlign = 8;
            }
            ArrayList values = axis.children;
            // Only increment (the minimum) and topValue (the maximum) place the ticks; minValue
            // holds the major unit and is used for spacing.
            double topValue = axis.isLogScale() ? MathUtil3.toLogScale(axis.getMaximum()) : axis.getMaximum();
            double increment = axis.isLogScale() ? MathUtil3.toLogScale(axis.getMinimum()) : axis.getMinimum();
            double minValue = axis.isLogScale() ? MathUtil3.toLogScale(axis.getMajorUnit()) : axis.getMajorUnit();
            for (int j = 0; j < axis.children.size(); j++) {
                // Here each child must be a Double, whereas measureAxisLabels parses its children
                // through NumberParser.
                double rawValue = (Double) axis.children.get(j);
                double value = axis.isLogScale() ? MathUtil3.fromLogScale(rawValue) : rawValue;
                if (j - 1 > 0) {
                    double gap = MathUtil3.difference(minValue, Math.abs(MathUtil3.difference(rawValue, NumberParser.toDouble(values.get(j - 1)))));
                    // The value is skipped when the gap to its neighbour differs from the major
                    // unit by more than epsilon times the major unit. Indexes 0 and 1 compare with
                    // the following value.
                    if (Math.abs(gap) / minValue > epsilon) {
                        continue;
                    }
                } else if (j + 1 < values.size()) {
                    double gap2 = MathUtil3.difference(minValue, Math.abs(MathUtil3.difference(rawValue, NumberParser.toDouble(values.get(j + 1)))));
                    if (Math.abs(gap2) / minValue > epsilon) {
                        continue;
                    }
                }
                // The tick's height above the bottom is its share of the range. With minimum 0,
                // maximum 100, value 25 and plot height 200 this gives 50. Non-reversed axes count
                // up from the anchor and reversed ones down from the top.
                float computedY = (float) (((rawValue - increment) / (topValue - increment)) * item.getPlotArea().getHeight());
                float currentY = !axis.isReversed() ? start.getY() - computedY : (start.getY() - symbol.getHeight()) + computedY;
                // Ticks below are drawn even when labels are turned off.
                if (axis.getTickLabelPosition() != 3) {
                    if (axis.isPercent()) {
                        value /= 100.0d;
                        labelFormat = "0%";
                    }
                    if (!axis.isLogScale()) {
                        value *= Math.pow(10.0d, axis.getRendererHost().getExponent());
                    }
                    Color metrics = renderState.getTextStyle();
                    String text = useFormat ? LabelFormatter.formatValue(axis.getWorkbook().getStyleSettings(), Double.valueOf(value), labelFormat, sourceLinked, item.isDate1904()) : formatLabel(axis, Double.valueOf(value));
                    Color labelStyle;
                    if (useFormat) {
                        labelStyle = LabelFormatter.resolveColor(Double.valueOf(value), labelFormat, metrics);
                    } else {
                        labelStyle = LabelFormatter.resolveColor(Double.valueOf(value), renderState.getNumberFormat(), metrics);
                    }
                    // The box is offsetX by offsetY, centred vertically on the tick.
                    drawStyledLabel(canvas, Bounds.fromRect(new Rect(x, currentY - axis.offsetY / 2.0f, axis.offsetX, axis.offsetY)), text, renderState.getTextRotation(), renderState.getDash(), labelStyle, labelAlign, 1, app.chart.core.common.drawing.TextStyle.defaultStyle());
                }
                drawAxisTicks(canvas, axis, start.getX(), currentY);
            }
            // After the per-value ticks, IndexUtil draws ticks over the whole span, from the top
            // of the plot to the anchor.
            IndexUtil.drawTicks(canvas, axis, start.getX(), start.getY() - symbol.getHeight(), start.getY());
        }
    }

    /**
     * Draws one major tick at (x, y). Type 0 draws both sides. Type 1 points toward +x when x is
     * at or left of the plot centre and toward -x otherwise; type 3 does the reverse. Type 2 draws
     * nothing, and other types draw nothing either.
     */
    private static void drawAxisTicks(Canvas canvas2, Axis s, float x, float y) {
        if (s.getMajorTickMark() != 2 && s.getLineFormat().isVisible()) {
            AutoFitTextItem chart = s.getWorkbook();
            AxisMetrics symbol = chart.getPlotArea();
            boolean startOffset = false;
            boolean endOffset = true;
            switch (s.getMajorTickMark()) {
                case 0:
                    startOffset = true;
                    break;
                case 1:
                    if (!(x > chart.getPlotArea().getCenterX())) {
                        startOffset = true;
                        endOffset = false;
                    }
                    break;
                case 3:
                    if (x > chart.getPlotArea().getCenterX()) {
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


    /**
     * Slack in pixels allowed when deciding whether a major tick in drawCategoryLabels2 lies
     * within the bounds.
     */
    private static float tolerance = 0.01f;
    /**
     * Draw a date category axis laid out vertically, with its labels and tick marks
     */
    private static void drawCategoryLabels2(Canvas g2d, Axis axis, boolean isLeft, float pos,
                            Bounds bounds)
    {


        // This method reaches the chart through getOwner() rather than getWorkbook().
        ArrayList tickMarks = axis.children;
        AutoFitTextItem t = axis.getOwner();

        // Draw the axis line
        LineDrawer.drawLine(g2d, pos, bounds.getY(), pos, bounds.getBottom(), axis.getLineStyle());
        float pos_ = 0;
        float pos2 = axis.getRenderState().getPending();
        // pos_ stays 0 and the alignment 8 when the label side is not 1, 2 or 3.
        int align2 = 8;
        // getLabelSide() selects the label side: 1 left of the bounds, right-aligned; 2 right of the
        // bounds; 3 beside pos as given by isLeft. Other values keep x at 0, and side 0
        // suppresses labels.
        if (axis.getLabelSide() == 1) {
            pos_ = bounds.getX() - axis.offsetX - pos2;
            align2 = 8;
        } else if (axis.getLabelSide() == 2) {
            pos_ = bounds.getRight() + pos2;
            align2 = 7;
        } else if (axis.getLabelSide() == 3) {
            if (isLeft == false) {
                pos_ = pos - pos2 - axis.offsetX;
                align2 = 8;
            } else {
                pos_ = pos + pos2;
                align2 = 7;
            }
        }
        RenderState style = axis.getRenderState();


        // Type 0 reads the primary labels and groups; every other type reads the secondary ones.
        ArrayList ll = null;
        ArrayList[] groups = null;
        boolean showList = false;
        if (axis.getType() == 0) {
            ll = t.getChildList().getPrimaryLabels();
            groups = t.getChildList().getPrimaryGroups();
            showList = t.getChildList().primaryLinked;
        } else {
            ll = t.getChildList().getSecondaryLabels();
            groups = t.getChildList().getSecondaryGroups();
            showList = t.getChildList().secondaryLinked;
        }

        // Between-categories axes and charts with bar series give each date a slot: labels sit at
        // slot centres and the span gains one unit.
        boolean flag = axis.isCrossBetween()
                || axis.getOwner().hasBarSeries();
        // posY is 1 when groups and labels both exist, otherwise it falls back to posX. Together
        // with showList it decides whether per-label formats are looked up below.
        int posX = style.isLinkedToSource() && ll.size() > 0 ? 1 : 0;
        int posY = groups != null && groups.length > 0 && ll.size() > 0 ? 1 : posX;


        int start = (int) axis.getMaximum();
        int end = (int) axis.getMinimum();


        int dt1 = axis.getBaseUnit();


        // Days 10 to 15 give a delta of 5, or 6 in slot mode. A zero delta becomes 1, so a
        // single-date axis still divides the height by a non-zero count.
        int delta = 0;
        if (!(flag)) {

            int delta1 = dateDifference(dt1, start, end, axis.getOwner().isDate1904());

            delta = (delta1 == 0 ? 1 : delta1);


        } else {
            delta = dateDifference(dt1, start, end, axis.getOwner().isDate1904()) + 1;

        }

        // Pixels per base unit: a height of 300 over 6 units gives 50.
        double enhancedScale = bounds.getHeight() / (double)delta;
        float lpos = 0;
        // lpos tracks major tick positions, starting at the top edge for reversed axes and the
        // bottom otherwise.
        if (axis.isReversed()) {
            lpos = bounds.getY();
        } else {
            lpos = bounds.getY() + bounds.getHeight();
        }
        for (int j = 0; j < tickMarks.size(); j++) {
            ArrayList tickLabels = axis.children;
            String catStr = BuilderStrings.toText(tickLabels.get(j));

            // Each child is read as text and parsed to an integer serial day.
            int groupNo = NumberParser2.parseInt(catStr);
            // Distance of this date from the axis minimum. Serial 12 with minimum 10 and scale 50
            // gives 100, and slot mode adds half a slot for 125.
            float tickPos = (float) (dateDifference(dt1, groupNo, end, axis.getOwner().isDate1904()) * enhancedScale);
            int divisor1 = axis.getBaseUnit();
            int divisor2 = axis.getMajorTimeUnit();
            int intervalNo = (int) axis.getMajorUnit();
            // v2 is the width, in base units, of one major period starting at this label's date.
            // The period can vary, as month lengths do.
            int v2 = dateDifference(dt1, shiftDate(divisor1, divisor2, intervalNo, groupNo, axis.getOwner().isDate1904()), groupNo, axis.getOwner().isDate1904());
            float tp1 = (float) (v2 * enhancedScale);
            if (axis.isCrossBetween() || t.hasBarSeries()) {
                tickPos += (float)(enhancedScale / (double)2);
            }
            float lposEnd = 0;
            // lpos moves one major period per label, while lposEnd is this label's centre measured
            // from the minimum edge.
            if (axis.isReversed()) {
                lpos = lpos + (tp1);
                lposEnd = bounds.getY() + tickPos;
            } else {
                lpos = lpos - (tp1);
                lposEnd = bounds.getY() + bounds.getHeight() - tickPos;
            }

            float v = lposEnd - axis.offsetY / 2.0F;
            // Labels are drawn only for a non-zero label side and every pageSize-th child. A page
            // size of 3 labels children 0, 3, 6 and so on.
            if (axis.getLabelSide() != 0 && j % axis.getPageSize() == 0) {

                Color textColor = style.getTextColor();

                String valStr;
                Color seriesColor;
                // The default text and colour come from formatLabel. The first entry in ll whose
                // ListOps index equals this label's integer then replaces both with its own
                // format.
                if (posY == 1 && showList == true) {
                    valStr = formatLabel(axis,
                            axis.children.get(j));
                    seriesColor = LabelFormatter.resolveColor(axis.children.get(j), style.getNumberFormat(), textColor);
                    for (int m1 = 0; m1 < ll.size(); m1++) {
                        CategoryEntry sl = (CategoryEntry) ll.get(m1);
                        Object cat = sl.getValue();
                        int position = ListOps.toIndex(cat,
                                t.isDate1904());
                        int index = NumberParser.toInt(
                                axis.children.get(j));

                        if (position == index) {
                            String text = sl.getFormat();
                            boolean autoFormat = showList;
                            StyleSettings format = axis.getOwner().getStyleSettings();
                            valStr = LabelFormatter.formatValue(format,
                                    axis.children.get(j),
                                    text, autoFormat, t.isDate1904());

                            seriesColor =
                                    LabelFormatter.resolveColor(axis.children.get(j),
                                            text, seriesColor);
                            break;
                        }

                    }

                } else {

                    valStr = formatLabel(axis, axis.children.get(j));

                    seriesColor = LabelFormatter.resolveColor(axis.children.get(j), style.getNumberFormat(), textColor);
                }

                // Draw the tick label
                Bounds labelBounds = Bounds.fromRect(new Rect(pos_,
                        v,
                        axis.offsetX, axis.offsetY));

                RenderState ll2 = style;
                // The label is drawn at the render state's rotation, with the box offsetX by
                // offsetY centred on lposEnd.
                int adjustPos = style.getRotation();




                drawLabel(g2d, labelBounds, valStr,
                        adjustPos,
                        ll2.getFont(), seriesColor, align2, 1);

            }
            // The first child also draws the end ticks at the minimum edge: the top when reversed,
            // the bottom otherwise.
            if (j == 0) {

                IndexUtil.drawEndTicks(g2d, axis, isLeft,
                        pos, axis.isReversed() ? bounds.getY() :
                                bounds.getBottom());

            }
            // A major tick is drawn every getHeight()-th child, and only when lpos lies within the
            // bounds give or take tolerance.
            if (j % axis.getHeight() == 0) {


                if ((lpos + tolerance) >= bounds.getY() && (lpos - tolerance) <= bounds.getY() + bounds.getHeight()) {

                    IndexUtil.drawEndTicks(g2d, axis, isLeft,
                            pos, lpos);
                }

            }

        }

        // Minor tick marks that do not fall on a major unit boundary
        float lposEnd = 0;
        // Minor ticks walk from the minimum edge independently of the labels above.
        if (axis.isReversed()) {
            lposEnd = bounds.getY();
        } else {
            lposEnd = bounds.getY() + bounds.getHeight();
        }
        int endValue = end;
        // dt is the next major boundary after the minimum. Minor positions that land on it are not
        // drawn, since a major tick covers them.
        int dt = shiftDate(axis.getBaseUnit(), axis.getMajorTimeUnit(), (int) axis.getMajorUnit(), endValue, axis.getOwner().isDate1904());


        // Each pass moves one minor unit from endValue. When the step lands on dt, dt moves on a
        // major period and nothing is drawn; v2 = 1 marks a minor-only position. If v has reached
        // or passed dt, dt also moves one major period.
        while (true) {
            int divisor1 = axis.getBaseUnit();
            int divisor2 = axis.getMinorTimeUnit();
            int intervalNo = (int) axis.getMinorUnit();
            int v = shiftDate(divisor1, divisor2, intervalNo, endValue, axis.getOwner().isDate1904());
            int v2 = 0;

            if (dt != v) {
                v2 = 1;
            } else {
                dt = shiftDate(axis.getBaseUnit(), axis.getMajorTimeUnit(), (int) axis.getMajorUnit(), dt, axis.getOwner().isDate1904());
            }
            if (v >= dt) {
                dt = shiftDate(axis.getBaseUnit(), axis.getMajorTimeUnit(), (int) axis.getMajorUnit(), dt, axis.getOwner().isDate1904());
            }
            float tp1 = 0;
            // The step is measured from the previous position, so lposEnd accumulates one minor
            // step per pass.
            int delta1 = dateDifference(dt1, v, endValue, axis.getOwner().isDate1904());
            tp1 = (float) (delta1 * enhancedScale);
            if (axis.isReversed() == true) {
                lposEnd = lposEnd + tp1;
            } else
                lposEnd = lposEnd - tp1;



            if (v2 == 1 && lposEnd >= bounds.getY()
                    && lposEnd <= bounds.getY() + bounds.getHeight())

            {


                drawTickMarks(g2d, axis, isLeft,
                        pos, lposEnd, bounds);

            }


            // The loop ends at the first position outside the bounds. Positions inside are drawn
            // before this check.
            if (!(lposEnd >= bounds.getY()) || !(lposEnd <= bounds.getY() + bounds.getHeight())) {
                break;
            }
            endValue = v;


        }


    }
    /**
     * Draw value axis in horizontal mode
     */
    static void drawValueAxis(Canvas g2d, Axis axis, boolean isLeft, float pos,
                            Bounds bounds, PlotSeries chart)
    {

        // Draws a horizontal value axis: the axis line, one label and crossing tick per kept tick
        // value, repeated ticks across the width, and a final PlotSync. It also moves the label
        // layer's frame to sit with the labels.
        if (MathUtil3.isEmpty(bounds)) return;

        chart.getChartType();
        AutoFitTextItem t = axis.getOwner();
        RenderState ll = axis.getRenderState();

        // The number format comes from the first series of the axis model. With no series it is
        // empty and counted as linked.
        PlotSeries sl0 = chart.getAxisModel().getSeries(0);

        String seriesStyle0 = sl0 != null ? sl0.getNumberFormat() : "";
        boolean seriesAxisFormat0 = sl0 != null ? sl0.isSourceLinked()
                : true;


        // st is true only when the render state is linked to source and a first series exists.
        boolean showList = ll.isLinkedToSource() && sl0 != null ? true : false;
        boolean st = showList == true ? true : false;

        // Draw the axis line
        LineDrawer.drawLine(g2d,  bounds.getX(),pos,  bounds.getRight(),pos, axis.getLineStyle());


        float posStart = 0;


        DisplayUnits area = axis.getRendererHost();


        // Gap between the bounds and the labels; the same 2 * computeCount() that
        // measureAxisLabels added to each label's width.
        float maximumWidth = axis.computeCount() * 2;


        // Half the label width, used to centre each label box on its tick.
        float width = (axis.offsetX / 2.f);
        // getLabelSide() selects the label side: 1 below the bounds, 2 above, 3 beside pos as given by
        // isLeft. Each case also moves the label layer frame's Y to match.
        if (axis.getLabelSide() == 1) {
            // Side 1 places labels below the bounds and puts the label layer's frame y just below
            // the labels.
            posStart = bounds.getBottom() + (maximumWidth);

            AxisLabelLayer ll1 = area.getLabelLayer();
            Bounds t1 = ll1.frame;

            t1.setY((int) (axis.offsetY + posStart));
        } else if (axis.getLabelSide() == 2) {
            // Side 2 places labels a full label height above the bounds, with the frame y raised a
            // further padding above them.
            float wl1 = (bounds.getY() - axis.offsetY);
            AxisLabelLayer ll1 = area.getLabelLayer();
            Bounds t1 = ll1.frame;
            t1.setY((int) wl1 - area.getLabelLayer().getPadding());

            posStart = wl1;
        } else if (axis.getLabelSide() == 3) {
            // Side 3 follows pos: labels below it when isLeft is false, above it otherwise.
            if (isLeft == false) {
                float pos_ = (pos + (maximumWidth));

                AxisLabelLayer ll1 = area.getLabelLayer();
                Bounds t1 = ll1.frame;

                posStart = pos_;
                t1.setY((int) (axis.offsetY + pos_));

            } else {
                float wl1 = (pos - axis.offsetY);

                AxisLabelLayer ll1 = area.getLabelLayer();
                Bounds t1 = ll1.frame;
                t1.setY((int)wl1 - area.getLabelLayer().getPadding()) ;

                posStart = wl1;
            }
        }

        // The label layer's frame is right-aligned to the bounds in every case.
        area.getLabelLayer().frame.setX(bounds.getRight() - area.getLabelLayer().frame.getWidth());


        ArrayList tickMarks =     axis.children;



        axis.getScaleMax();

        axis.getScaleMin();
        // The major step used by the spacing checks in both loops.
        double delta=axis.getMajorStep();
        axis.getRendererHost().getScalePower();



        // A non-reversed axis walks the values upward and places them from the left edge. A
        // reversed axis walks them downward and measures from the maximum, so with minimum 0,
        // maximum 100 and width 400, the value 25 sits 100 pixels in, or 300 when reversed.
        if(!axis.isReversed())
        {
            for (int j = 0; j < axis.children.size(); j++) {


                // Each child must be a Double here.
                double value = (Double)axis.children.get(j);
                // skip values that are not a whole step away from their neighbour
                if((j-1)>0)
                {
                    double w = MathUtil3.subtract(delta, Math.abs(MathUtil3.subtract(value, NumberParser.toDouble(tickMarks.get(j - 1)))));
                    double s = Math.abs(w) / delta;

                    // Same spacing rule as drawAxisLabels: the value is skipped when its neighbour
                    // gap differs from the major step by more than 1e-10 of it, with indexes 0 and
                    // 1 checked against the next value.
                    if (s > 1e-10)
                        continue;

                }else
                if((j+1)<tickMarks.size())
                {
                    double w = MathUtil3.subtract(delta, Math.abs(MathUtil3.subtract(value, NumberParser.toDouble(tickMarks.get(j + 1)))));
                    double s = Math.abs(w) / delta;

                    if (s > 1e-10)
                        continue;

                }



                float tickPos = (float) (bounds.getX() + (value - axis.getMinimum())
                        / (axis.getMaximum() - axis.getMinimum())
                        * bounds.getWidth());

                if (axis.getLabelSide() != 0) {
                    if(axis.isPercent()) // percent format: scale the value and use a percent pattern
                    {
                        // The "0%" pattern set here stays for all later values in the loop.
                        value = value / 100.f;
                        seriesStyle0 = "0%";
                    }
                    Color textColor = ll.getTextColor();

                    String labelStr;
                    Color seriesColor;
                    // The label value is scaled by ten to the display unit power, so power 2 turns
                    // 1.5 into 150. Text and colour both use the scaled value.
                    double x = value*Math.pow(10,axis.getRendererHost().getDisplayUnitPower());
                    if (st == true) {


                        labelStr = LabelFormatter.formatValue(axis.getOwner().getStyleSettings(), x, seriesStyle0, seriesAxisFormat0, t.isDate1904());
                        seriesColor = LabelFormatter.resolveColor(x, seriesStyle0, textColor);


                    } else {
                        labelStr = formatLabel(axis, x);
                        seriesColor = LabelFormatter.resolveColor(x, ll.getNumberFormat(), textColor);
                    }
                    // The box is centred on the tick, starts at posStart, and is offsetX wide and
                    // offsetY minus the gap high.
                    Bounds labelBounds =
                            Bounds.fromRect(new Rect(tickPos-width, posStart,
                                    axis.offsetX, axis.offsetY - maximumWidth)) ;
                    drawLabel(g2d, labelBounds, labelStr,
                            ll.getRotation(),
                            ll.getFont(), seriesColor, 1,1);

                }

                // Crossing ticks are drawn at every kept value, whether or not it has a label.
                IndexUtil.drawEndCrossTicks(g2d, axis, isLeft, tickPos, pos, bounds);

            }


        }else {
            for (int j = axis.children.size() - 1; j >= 0; j--) {

                double value = (Double)axis.children.get(j);
                // skip values that are not a whole step away from their neighbour
                if((j-1)>0)
                {
                    double w = MathUtil3.subtract(delta, Math.abs(MathUtil3.subtract(value, NumberParser.toDouble(tickMarks.get(j - 1)))));
                    double s = Math.abs(w) / delta;

                    if (s > 1e-10)
                        continue;

                }else
                if((j+1)<tickMarks.size())
                {
                    double w = MathUtil3.subtract(delta, Math.abs(MathUtil3.subtract(value, NumberParser.toDouble(tickMarks.get(j + 1)))));
                    double s = Math.abs(w) / delta;

                    if (s > 1e-10)
                        continue;

                }

                // The mirror of the ascending loop: the position grows as the value falls toward
                // the minimum.
                float tickPos = (float) (bounds.getX() + (axis.getMaximum() - value)
                        / (axis.getMaximum() - axis.getMinimum())
                        * bounds.getWidth());

                if (axis.getLabelSide() != 0) {
                    if(axis.isPercent()) // percent format: scale the value and use a percent pattern
                    {
                        value = value / 100.f;
                        seriesStyle0 = "0%";
                    }
                    Color textColor = ll.getTextColor();

                    String labelStr;
                    Color seriesColor;
                    double x = value*Math.pow(10,axis.getRendererHost().getDisplayUnitPower());
                    if (st == true) {


                        labelStr = LabelFormatter.formatValue(axis.getOwner().getStyleSettings(), x, seriesStyle0, seriesAxisFormat0, t.isDate1904());
                        seriesColor = LabelFormatter.resolveColor(x, seriesStyle0, textColor);


                    } else {
                        labelStr = formatLabel(axis, x);
                        seriesColor = LabelFormatter.resolveColor(x, ll.getNumberFormat(), textColor);
                    }
                    Bounds labelBounds =
                            Bounds.fromRect(new Rect(tickPos-width, posStart,
                                    axis.offsetX, axis.offsetY - maximumWidth)) ;
                    drawLabel(g2d, labelBounds, labelStr,
                            ll.getRotation(),
                            ll.getFont(), seriesColor, 1,1);

                }

                IndexUtil.drawEndCrossTicks(g2d, axis, isLeft, tickPos, pos, bounds);

            }


        }


        float tickPos = (float)(bounds.getX());
        float tickPos2 = (float)(bounds.getRight());

        // Repeated cross ticks span the full width, from the left edge to the right edge of the
        // bounds.
        IndexUtil.drawRepeatedCrossTicks(g2d, axis, isLeft,
                pos, tickPos, tickPos2,bounds);




        PlotSync.sync(axis.getOwner(), area);


    }


    /**
     * Whether the category labels have to be drawn rotated
     */
    static boolean needsRotatedLabels(Axis axis, PlotSeries chart) {
        // True only for a visible category axis (type 0 or 2) with labels on, labels not reported
        // visible by IndexUtil, between-categories placement, chart type other than 57 or 59, and
        // a rotation that is neither 0 nor ±90. A rotation of 45 qualifies; -90 does not.
        if (axis.isVisible() && axis.getTickLabelPosition() != 3) {
            if (!IndexUtil.isLabelVisible(axis, chart)) {
                if ((axis.getType() == 0 ||
                        axis.getType() == 2) && axis.isCrossBetween()) {
                    if (chart.getChartType() != 57 &&
                            chart.getChartType() != 59 &&
                            Math.abs(axis.getRenderState().getRotation()) != 90 &&
                            axis.getRenderState().getRotation() != 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Draw a category axis along the line between its two end points, with its labels
     */
    static void drawCategoryAxisAlongLine(Canvas g2d, Axis axis) {
        // Draws a category axis along the line between two computed edge points, with labels
        // placed by the line's slope and direction and by the label position. Returns for a hidden
        // workbook.
        if (axis.getOwner().isHidden()) {
            return;
        }
        AutoFitTextItem t = axis.getOwner();
        t.getAlignmentManager();
        Point[] ends = AxisGeometry.computeLabelEdges(t);
        Axis valueAxis = t.getValueAxis();
        double max = valueAxis.getScaleMax();
        double min = valueAxis.getScaleMin();
        double cross = valueAxis.getCrossesAt();
        boolean crossesAtMin = valueAxis.getMinimum() == valueAxis.getCrossesAt();
        // distance of the crossing value from the axis floor
        int shift = (int) ((valueAxis.isReversed() ? max - cross : cross - min) / (max - min) * t.getAlignmentManager().getDepth());
        // A non-zero shift draws a second line raised by shift, and the base line is drawn as well
        // when the handle size is not negative.
        if (shift != 0) {
            LineDrawer.drawLine(g2d, ends[0].getX(), ends[0].getY() - shift,
                    ends[1].getX(), ends[1].getY() - shift, axis.getLineStyle());
        }
        if (t.getHandleSize() >= 0) {
            LineDrawer.drawLine(g2d, ends[0].getX(), ends[0].getY(),
                    ends[1].getX(), ends[1].getY(), axis.getLineStyle());
        }
        // Label position 2 moves the end points onto the raised line, changing the array in place,
        // so labels follow that line.
        if (axis.getTickLabelPosition() == 2) {
            ends[0].setY(ends[0].getY() - shift);
            ends[1].setY(ends[1].getY() - shift);
        }
        t.getChildList();
        RenderState style = axis.getRenderState();
        t.getChildList().getPrimaryLabels();
        float offset = axis.getRenderState().getPending();
        double angle;
        // A vertical line gets π/2. Otherwise the angle is the absolute slope's arctangent, from 0
        // up to but not including π/2.
        if (ends[1].getX() == ends[0].getX()) {
            angle = Math.PI / 2;
        } else {
            angle = Math.atan(Math.abs((ends[0].getY() - ends[1].getY()) / (ends[1].getX() - ends[0].getX())));
        }
        // nearly horizontal axis line
        boolean flat = MathUtil3.round(180.0 * angle / Math.PI) <= angleLimit;

        // The line is split into one equal slot per child, and each label is placed at its slot
        // centre, j * step + step / 2.
        float stepX = (ends[1].getX() - ends[0].getX()) / axis.children.size();
        float stepY = (ends[1].getY() - ends[0].getY()) / axis.children.size();
        for (int j = 0; j < axis.children.size(); j++) {
            int index;
            // A reversed axis changes only which child's text goes in slot j, not where the slot
            // is.
            if (axis.isReversed()) {
                index = axis.children.size() - 1 - j;
            } else {
                index = j;
            }
            String label = formatLabel(axis, axis.children.get(index));
            // The pageSize filter tests the child index, so with reversed order the labelled slots
            // shift too.
            if (axis.getTickLabelPosition() != 3 && index % axis.getPageSize() == 0) {
                Rect rect = Rect.empty();
                int elevation = t.getHandleSize();
                int align = 7;
                int valign;
                if (elevation >= 0) {
                    // On a horizontal line each label is centred under its slot, lowered by the
                    // pending offset. A zero x step, when both ends coincide, puts it to the right
                    // of the point instead.
                    if (ends[0].getY() == ends[1].getY()) {
                        if (stepX == 0.0F) {
                            rect.setX(ends[0].getX() + offset);
                            rect.setY(ends[0].getY() - axis.offsetY / 2.0F);
                        } else {
                            rect.setX(ends[0].getX() + j * stepX + stepX / 2.0F - axis.offsetX / 2.0F);
                            rect.setY(ends[0].getY() + offset);
                        }
                        rect.setWidth(axis.offsetX);
                        rect.setHeight(axis.offsetY);
                        align = 1;
                        valign = 9;
                    } else if (!flat) {
                        // Horizontal clearance so that a box of half-height offsetY / 2 misses the
                        // slanted line, plus the offset taken across the line. At 45 degrees, with
                        // offsetY 20 and offset 5, this is 10 + 7.07 = 17.07.
                        float gap = (float) (axis.offsetY / 2.0F / Math.tan(angle) + offset / Math.sin(angle));
                        // The sign of the steps gives the line direction on screen (y grows
                        // downward). A line running down and right puts labels to the left,
                        // right-aligned (align 8); the other directions put them to the right with
                        // align 7, except up and left, which again goes to the left.
                        if (stepX > 0.0F && stepY > 0.0F) {
                            rect.setX(ends[0].getX() + j * stepX + stepX / 2.0F - gap - axis.offsetX);
                            align = 8;
                        } else if (stepX < 0.0F && stepY > 0.0F) {
                            rect.setX(ends[0].getX() + j * stepX + stepX / 2.0F + gap);
                        } else if (!(stepX < 0.0F) || !(stepY < 0.0F)) {
                            rect.setX(ends[0].getX() + j * stepX + stepX / 2.0F + gap);
                        } else {
                            rect.setX(ends[0].getX() + j * stepX + stepX / 2.0F - gap - axis.offsetX);
                            align = 8;
                        }
                        rect.setY(ends[0].getY() + j * stepY + stepY / 2.0F - axis.offsetY / 2.0F);
                        rect.setWidth(axis.offsetX);
                        rect.setHeight(axis.offsetY);
                        valign = 1;
                    } else {
                        rect.setX(ends[0].getX() + j * stepX + stepX / 2.0F - axis.offsetX / 2.0F);
                        rect.setY(ends[0].getY() + j * stepY + stepY / 2.0F);
                        rect.setY(rect.getY() + offset);
                        rect.setWidth(axis.offsetX);
                        rect.setHeight(axis.offsetY);
                        align = 1;
                        valign = 9;
                    }
                } else if (t.getHandleSize() < 0 && !crossesAtMin && axis.getTickLabelPosition() == 2) {
                    if (ends[0].getY() != ends[1].getY()) {
                        if (flat) {
                            rect.setX(ends[0].getX() + j * stepX + stepX / 2.0F - axis.offsetX / 2.0F);
                            rect.setY(ends[0].getY() + j * stepY + stepY / 2.0F);
                            rect.setY(rect.getY() - offset);
                            rect.setY(rect.getY() - axis.offsetY);
                            rect.setWidth(axis.offsetX);
                            rect.setHeight(axis.offsetY);
                            align = 1;
                            valign = 0;
                        } else {
                            float gap = (float) (axis.offsetY / 2.0F / Math.tan(angle) + offset / Math.sin(angle));
                            if (stepX > 0.0F && stepY < 0.0F) {
                                rect.setX(ends[0].getX() + j * stepX + stepX / 2.0F - gap - axis.offsetX);
                                align = 8;
                            } else if (stepX < 0.0F && stepY < 0.0F) {
                                rect.setX(ends[0].getX() + j * stepX + stepX / 2.0F + gap);
                            } else if (!(stepX < 0.0F) || !(stepY > 0.0F)) {
                                rect.setX(ends[0].getX() + j * stepX + stepX / 2.0F + gap);
                            } else {
                                rect.setX(ends[0].getX() + j * stepX + stepX / 2.0F - axis.offsetX - gap);
                                align = 8;
                            }
                            rect.setY(ends[0].getY() + j * stepY + stepY / 2.0F - axis.offsetY / 2.0F);
                            rect.setWidth(axis.offsetX);
                            rect.setHeight(axis.offsetY);
                            valign = 1;
                        }
                    } else {
                        rect.setX(ends[0].getX() + j * stepX + stepX / 2.0F - axis.offsetX / 2.0F);
                        rect.setY(ends[0].getY() - axis.offsetY - offset);
                        rect.setWidth(axis.offsetX);
                        rect.setHeight(axis.offsetY);
                        align = 1;
                        valign = 1;
                    }
                } else {
                    align = 1;
                    valign = 1;
                }
                // Only a non-empty rect with positive width and height is drawn.
                if (!rect.isEmpty() && rect.getWidth() > 0.0F && rect.getHeight() > 0.0F) {
                    drawLabel(g2d, Bounds.fromRect(rect), label, style.getRotation(), style.getFont(),
                            style.getTextColor(), align, valign);
                }
            }
        }
        // Ticks are spaced for the child count, measured from the shifted line.
        IndexUtil.drawSpacedTicks(g2d, axis, shift, axis.children.size());
    }

    /**
     * Draw one minor tick mark at the given position of a vertical axis
     */
    private static void drawTickMarks(Canvas g2d,
                                      Axis axis, boolean isLeft, float pos,
                                      float pos2, Bounds bounds)
    {

        // Looks up the workbook's axis of the same type; getAxis gives null for types outside 0 to
        // 3. Minor type 0 draws both sides. Type 1 with dirty false draws toward +x when isLeft is
        // false and toward -x when it is true; with dirty true, isLeft draws toward +x only and
        // otherwise toward -x. Type 3 swaps the isLeft cases, and other types draw nothing.
        final Axis secondaryAxis = getAxis(axis);
        int axisPos = axis.getMinorTickMark();
        boolean drawLeftTick = false;
        boolean drawRightTick = true;
        switch (axisPos) {
            case 0:
                drawLeftTick = true;
                break;
            case 1:
                if (!secondaryAxis.dirty) {
                    drawLeftTick = !isLeft;
                    drawRightTick = isLeft;
                } else if (isLeft == true) {
                    drawLeftTick = true;
                    drawRightTick = false;
                }
                break;
            case 3:
                if (!(secondaryAxis.dirty)) {
                    drawLeftTick = isLeft;
                    drawRightTick = !isLeft;
                } else if (isLeft == false) {

                    drawLeftTick = true;
                    drawRightTick = false;
                }
                break;
            default:
                drawRightTick = false;
                break;

        }


        if (drawLeftTick == true) {
            // The tick spans from pos toward +x by the major tick length, drawn in the axis line
            // style.
            LineDrawer.drawLine(g2d,pos, pos2, pos + axis.getTickLength(), pos2, axis.getLineStyle());


        }
        if (drawRightTick == true) {
            LineDrawer.drawLine(g2d,pos - axis.getTickLength(), pos2, pos,pos2, axis.getLineStyle());

        }


    }
}
