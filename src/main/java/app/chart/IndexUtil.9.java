package app.chart;
import app.chart.common.util.NumberParser;
import app.chart.common.util.Precision;
import app.chart.common.util.geom.Bounds;
import app.viewer.core.document.model.shape.Dash;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.core.common.geom.Size;
import app.chart.common.util.geom.Size2;
import app.chart.render.core.geom.TextAnchor;
import java.util.ArrayList;
import java.util.Collections;

final class IndexUtil {

    private static double epsilon = 1e-10;
    private static int defaultValue = 34;

    static void drawAxisTicks(Canvas canvas, Axis axis) {
        // A collapsed area draws nothing, including the axis extras.
        if (axis.getSpec().getArea().isCollapsed()) {
            return;
        }
        AutoFitTextItem axisSpec = axis.getSpec();
        axisSpec.getPadding();
        axisSpec.getMetrics();
        Point[] endpoints = AxisGeometry.getEndpoints(axisSpec);
        LineDrawer.drawLine(canvas, endpoints[0], endpoints[1], axis.getLine());
        LabelStyle labelStyle = axis.getLabelStyle();
        CellStyle cellStyle = axisSpec.getCells().getCell(0).getStyles().styleAt(0);
        // Without a style on the first cell, the format is empty, the thousands separator defaults
        // to true, and sourceLinked is false, so formatLabel is used.
        String number_format = cellStyle != null ? cellStyle.getNumberFormat() : "";
        boolean thousands_separator = cellStyle != null ? cellStyle.hasThousandsSeparator() : true;
        boolean sourceLinked = labelStyle.isSourceLinked() && cellStyle != null;
        float xPos = endpoints[0].getY() + axis.getMajorTickLength();
        axisSpec.getMetrics().getWidth();
        axis.getScaleMax();
        axis.getScaleMin();
        ArrayList list = axis.children;
        // On a log scale, children hold log values, so the range and increment are converted too.
        // Offsets and the gap test then compare like with like.
        double axisMaximum = axis.isLogScale() ? MathUtil.toLog(axis.getScaleMax()) : axis.getScaleMax();
        double axisMinimum = axis.isLogScale() ? MathUtil.toLog(axis.getScaleMin()) : axis.getScaleMin();
        double axisIncrement = axis.isLogScale() ? MathUtil.toLog(axis.getScaleMajorUnit()) : axis.getScaleMajorUnit();
        for (int i = 0; i < axis.children.size(); i++) {
            double doubleValue = (Double) axis.children.get(i);
            double labelValue;
            if (axis.isLogScale()) {
                labelValue = MathUtil.fromLog(doubleValue);
            } else {
                labelValue = doubleValue;
            }
            // Index 0 and 1 are compared with the next value and later indexes with the previous
            // one. A label is kept only when that gap equals the major unit exactly, so a gap that
            // differs by rounding drops the label.
            if (i - 1 > 0) {
                if (Math.abs(MathUtil.subtract(doubleValue, NumberParser.toDouble(list.get(i - 1)))) != axisIncrement) {
                    continue;
                }
            } else if (i + 1 < list.size() && Math.abs(MathUtil.subtract(doubleValue, NumberParser.toDouble(list.get(i + 1)))) != axisIncrement) {
                continue;
            }
            // Fraction of the range times the axis width. With min 0, max 100, value 25 and width
            // 400 the offset is 100. If max equals min, the double division gives infinity or NaN.
            float offset = (float) ((doubleValue - axisMinimum) / (axisMaximum - axisMinimum) * axisSpec.getMetrics().getWidth());
            float labelX = !axis.isReversed() ? endpoints[0].getX() + offset : endpoints[1].getX() - offset;
            if (axis.getLabelPosition() != 3) {
                if (axis.isPercent()) {
                    // Percent values are divided by 100 and formatted as "0%". The override of
                    // number_format stays for later ticks, and only the source-linked path uses
                    // it.
                    labelValue /= 100.0d;
                    number_format = "0%";
                }
                if (!axis.isLogScale()) {
                    // Display-unit scaling applies to linear scales only. With exponent -3, a tick
                    // at 5000 is labelled 5.
                    labelValue *= Math.pow(10.0d, axis.getDisplayUnit().getExponent());
                }
                TextStyle baseStyle = labelStyle.getTextStyle();
                String label;
                TextStyle textStyle;
                if (sourceLinked) {
                    label = LabelFactory.formatValue(axis.getSpec().getFormatter(), Double.valueOf(labelValue), number_format, thousands_separator, axisSpec.getLocale());
                    textStyle = LabelFactory.resolveTextStyle(Double.valueOf(labelValue), number_format, baseStyle);
                } else {
                    label = formatLabel(axis, Double.valueOf(labelValue));
                    textStyle = LabelFactory.resolveTextStyle(Double.valueOf(labelValue), labelStyle.getNumberFormat(), baseStyle);
                }
                // The label box is offsetX wide, centred on labelX. Its top is the axis line plus
                // the major tick length, so labels hang below the ticks.
                drawLabel(canvas, Bounds.fromRect(new Rect(labelX - (axis.offsetX / 2.0f), xPos, axis.offsetX, axis.offsetY)), label, labelStyle.getFontSize(), labelStyle.getDash(), textStyle, 1, 9);
            }
        }
        drawAxisExtras(canvas, axis);
    }

    private static void drawGridLines(Canvas canvas, Axis axis, int shift, int divisions) {
        AutoFitTextItem originalObject = axis.getSpec();
        AxisMetrics spec = originalObject.getMetrics();
        // Nothing is drawn when both tick types are 2 or the axis line is disabled.
        if (axis.getMajorTickMark() == 2 && axis.getMinorTickMark() == 2 || !axis.getLine().isEnabled()) {
            return;
        }
        Point[] endpoints = AxisGeometry.getEndpoints(originalObject);
        // Runs at most twice. When shift > 0, the second pass draws the same ticks moved right by
        // shift; shift is then zeroed, so that pass ends in return.
        while (true) {
            int majorType = axis.getMajorTickMark();
            boolean majorRight = majorType == 0 || majorType == 1;
            boolean majorLeft = majorType == 0 || majorType == 3;
            int minorType = axis.getMinorTickMark();
            boolean minorRight = minorType == 0 || minorType == 1;
            boolean minorLeft = minorType == 0 || minorType == 3;
            Point start;
            Point end;
            // Reversal swaps start and end, so ticks run from the top of the axis downward.
            if (axis.isReversed()) {
                start = new Point(endpoints[0].getX(), endpoints[0].getY() - spec.getHeight());
                end = new Point(endpoints[0].getX(), endpoints[0].getY());
            } else {
                start = new Point(endpoints[0].getX(), endpoints[0].getY());
                end = new Point(endpoints[0].getX(), endpoints[0].getY() - spec.getHeight());
            }
            // Signed. Without reversal, end is above start, so with height 200 and divisions 4 the
            // step is -50.
            float step = (end.getY() - start.getY()) / divisions;
            float x = start.getX();
            float y = start.getY();
            while (true) {
                // True only when y has left the span between start and end in either direction.
                // Because step may be negative, both orderings are tested.
                if ((!(start.getY() <= y) || !(y <= end.getY())) && (!(start.getY() >= y) || !(y >= end.getY()))) {
                    double pastValue = y;
                    // A y that rounds to an endpoint still counts as inside, so float drift in the
                    // repeated additions neither ends the loop early nor drops the last tick.
                    if (Precision.round(pastValue) != Precision.round(start.getY()) && Precision.round(pastValue) != Precision.round(end.getY())) {
                        // Past the last tick: finish the pending minor tick, then repeat once moved right by shift.
                        if (axis.getTickSkip() * step > end.getY() - start.getY()) {
                            float edgeMinorY = y - axis.getTickSkip() * step / 2.0f;
                            double edgeMinorValue;
                            if (start.getY() <= edgeMinorY && edgeMinorY <= end.getY() || start.getY() >= edgeMinorY && edgeMinorY >= end.getY()
                                    || Precision.round(edgeMinorValue = edgeMinorY) == Precision.round(start.getY())
                                    || Precision.round(edgeMinorValue) == Precision.round(end.getY())) {
                                if (minorRight) {
                                    LineDrawer.drawLineAt(canvas, x, edgeMinorY, x + axis.getMajorTickLength(), edgeMinorY, axis.getLine());
                                }
                                if (minorLeft) {
                                    LineDrawer.drawLineAt(canvas, x - axis.getMajorTickLength(), edgeMinorY, x, edgeMinorY, axis.getLine());
                                }
                            }
                        }
                        if (shift > 0) {
                            endpoints[0].setX(endpoints[0].getX() + shift);
                            shift = 0;
                            break;
                        }
                        return;
                    }
                }
                double yValue;
                if (start.getY() <= y && y <= end.getY() || start.getY() >= y && y >= end.getY()
                        || Precision.round(yValue = y) == Precision.round(start.getY())
                        || Precision.round(yValue) == Precision.round(end.getY())) {
                    if (majorRight) {
                        LineDrawer.drawLineAt(canvas, x, y, x + axis.getMajorTickLength(), y, axis.getLine());
                    }
                    if (majorLeft) {
                        LineDrawer.drawLineAt(canvas, x - axis.getMajorTickLength(), y, x, y, axis.getLine());
                    }
                }
                // The minor tick sits halfway back toward the previous major tick. On the first
                // pass it falls outside the span and is not drawn.
                float minorY = y - axis.getTickSkip() * step / 2.0f;
                double minorValue;
                if (start.getY() <= minorY && minorY <= end.getY() || start.getY() >= minorY && minorY >= end.getY()
                        || Precision.round(minorValue = minorY) == Precision.round(start.getY())
                        || Precision.round(minorValue) == Precision.round(end.getY())) {
                    if (minorRight) {
                        LineDrawer.drawLineAt(canvas, x, minorY, x + axis.getMajorTickLength(), minorY, axis.getLine());
                    }
                    if (minorLeft) {
                        LineDrawer.drawLineAt(canvas, x - axis.getMajorTickLength(), minorY, x, minorY, axis.getLine());
                    }
                }
                y += axis.getTickSkip() * step;
            }
        }
    }

    /**
     * Stores half the size of the first and last labels as insets on the axis. When the label
     * position is 3, the axis insets are left as they were.
     */
    static void computeLabelOffsets(Canvas canvas, Axis axis, Cell cell, boolean horizontal) {
        if (axis.getLabelPosition() == 3) {
            return;
        }
        AutoFitTextItem originalObject = axis.getSpec();
        CellStyle cellStyle = cell.getStyles().styleAt(0);
        cell.prepare();
        LabelStyle labelStyle = axis.getLabelStyle();
        String number_format = cellStyle != null ? cellStyle.getNumberFormat() : "";
        boolean thousands_separator = cellStyle != null ? cellStyle.hasThousandsSeparator() : true;
        boolean sourceLinked = labelStyle.isSourceLinked() && cellStyle != null;
        int insetStart = 0;
        int insetEnd = 0;
        for (int index = 0; index < axis.children.size(); index++) {
            if (index == 0 || index == axis.children.size() - 1) {
                double value = (Double) axis.children.get(index) * Math.pow(10.0d, axis.getDisplayUnit().getExponent());
                String str;
                if (sourceLinked) {
                    if (axis.isPercent()) {
                        number_format = "0%";
                    }
                    str = LabelFactory.formatValue(axis.getSpec().getFormatter(), Double.valueOf(value), number_format, thousands_separator, originalObject.getLocale());
                } else {
                    str = formatLabel(axis, Double.valueOf(value));
                }
                Size size = TextMetrics.measure(axis.getSpec().getMeasureContext(), str, labelStyle.getFontSize(), labelStyle.getDash(),
                        new Size2(axis.getSpec().getArea().size.getWidth(), axis.getSpec().getArea().size.getHeight()), 1, 1);
                // Horizontally, the first label sets insetEnd. Vertically it sets insetStart. The
                // last label sets the other one.
                if (index == 0) {
                    if (horizontal) {
                        // Integer division: a 45-wide label gives 22.
                        insetEnd = size.getWidth() / 2;
                    } else {
                        insetStart = size.getHeight() / 2;
                    }
                }
                // With a single child this also runs for index 0 and overwrites the other inset
                // with the same label's half size.
                if (index == axis.children.size() - 1) {
                    if (horizontal) {
                        insetStart = size.getWidth() / 2;
                    } else {
                        insetEnd = size.getHeight() / 2;
                    }
                }
            }
        }
        // Reversal swaps the insets so each stays with the end its label appears at.
        if (axis.isReversed()) {
            int swap = insetEnd;
            insetEnd = insetStart;
            insetStart = swap;
        }
        axis.labelInsetStart = insetStart;
        axis.labelInsetEnd = insetEnd;
    }

    static void drawRadialLabels2(Canvas canvas, CellGroup cellList, Axis axis, Bounds bounds) {
        if (MathUtil.isEmpty(bounds)) {
            return;
        }
        if (!axis.isVisible()) {
            return;
        }
        AutoFitTextItem spec = axis.getSpec();
        Cell firstCell = cellList.getCell(0);
        LabelStyle labelStyle = axis.getLabelStyle();
        CellStyle cellStyle = firstCell.getStyles().styleAt(0);
        boolean sourceLinked = labelStyle.isSourceLinked() && cellStyle != null;
        int spokeCount = AngleUtil.countOf(cellList.getItems());
        double angleStep = 6.283185307179586d / spokeCount;
        double centerX = bounds.getX() + (bounds.getWidth() / 2.0d);
        double centerY = bounds.getY() + (bounds.getHeight() / 2.0d);
        Point center = new Point((float) centerX, (float) centerY);
        // Starts one step above π/2, so the first decrement inside the loop lands exactly on π/2.
        double angle = angleStep + 1.5707963267948966d;
        double radius = bounds.getWidth() / 2;
        // Spokes start at the top and go clockwise.
        for (int i = 0; i < spokeCount; i++) {
            angle -= angleStep;
            double cos = Math.cos(angle) * radius;
            double sin = Math.sin(angle) * radius;
            // Subtracting the sine makes π/2 point upward on a canvas whose y grows downward.
            LineDrawer.drawLine(canvas, new Point((float) (centerX + cos), (float) (centerY - sin)), center, axis.getLine());
        }
        // Sorts axis.children in place, which changes the axis for later callers. The
        // neighbour-gap filter below relies on ascending order.
        Collections.sort(axis.children);
        double max = axis.getMax();
        double min = axis.getMin();
        double majorUnit = axis.getMajorUnit();
        axis.getMinorUnit();
        ArrayList list = axis.children;
        if (axis.isVisible() && axis.getLabelPosition() != 3) {
            for (int i = 0; i < axis.children.size(); i++) {
                double value = NumberParser.toDouble(list.get(i));
                double labelValue;
                if (axis.isLogScale()) {
                    labelValue = MathUtil.fromLog(value);
                } else {
                    labelValue = value;
                }
                if (i - 1 > 0) {
                    if (Math.abs(MathUtil.subtract(value, NumberParser.toDouble(list.get(i - 1)))) != majorUnit) {
                        continue;
                    }
                } else if (i + 1 < list.size() && Math.abs(MathUtil.subtract(value, NumberParser.toDouble(list.get(i + 1)))) != majorUnit) {
                    continue;
                }
                // Radial distance scales linearly. With min 0, max 50 and radius 100, a value of
                // 20 sits at 40.
                double distance = Math.abs(value - min) * radius / (max - min);
                // Labels sit along the vertical spoke.
                double labelX = Math.cos(1.5707963267948966d) * distance + centerX;
                double labelY = centerY - distance * Math.sin(1.5707963267948966d);
                if (!axis.isLogScale()) {
                    labelValue *= Math.pow(10.0d, axis.getDisplayUnit().getExponent());
                }
                String label = formatLabel(axis, Double.valueOf(labelValue));
                TextStyle baseStyle = axis.getLabelStyle().getTextStyle();
                TextStyle textStyle = LabelFactory.resolveTextStyle(Double.valueOf(labelValue), axis.getLabelStyle().getNumberFormat(), baseStyle);
                // Source-linked formatting replaces the label, and its style resolves on top of
                // the axis-derived style rather than the base style.
                if (sourceLinked) {
                    label = LabelFactory.formatValue(axis.getSpec().getFormatter(), Double.valueOf(labelValue), cellStyle.getNumberFormat(), cellStyle.hasThousandsSeparator(), spec.getLocale());
                    textStyle = LabelFactory.resolveTextStyle(Double.valueOf(labelValue), cellStyle.getNumberFormat(), textStyle);
                }
                Dash dash = axis.getLabelStyle().getDash();
                int fontSize = axis.getLabelStyle().getFontSize();
                Size size = TextMetrics.measureWithin(axis.getSpec().getMeasureContext(), label, fontSize, dash, bounds.getSize(), 1, 1);
                size.setWidth(size.getWidth() + axis.getLabelPadding() * 2);
                // The label's right edge sits 1.1% of the spec width left of the spoke, which is
                // 5.5 units for a width of 500. Padding is added on both sides.
                double left = labelX - size.getWidth() - axis.getSpec().getWidth() * 0.011d;
                double top = labelY - size.getHeight() / 2;
                drawStyledLabel(canvas, new Bounds((int) left, (int) top, size.getWidth(), size.getHeight()), label, fontSize, dash, textStyle, 1, 1,
                        TextAnchor.defaultAnchor());
            }
        }
        // For a custom scale on the value axis, marginLeft, marginTop, marginRight and
        // marginBottom are read as scale max, min, major unit and minor unit. Each is converted to
        // log space when the axis is logarithmic.
        if (axis.getSpec().customScale && axis == axis.getSpec().getValueAxis()) {
            boolean q = axis.isLogScale();
            double scaleMax = axis.marginLeft;
            if (q) {
                scaleMax = MathUtil.toLog(scaleMax);
            }
            boolean q2 = axis.isLogScale();
            double scaleMin = axis.marginTop;
            if (q2) {
                scaleMin = MathUtil.toLog(scaleMin);
            }
            boolean q3 = axis.isLogScale();
            double scaleMajor = axis.marginRight;
            if (q3) {
                scaleMajor = MathUtil.toLog(scaleMajor);
            }
            boolean q4 = axis.isLogScale();
            double scaleMinor = axis.marginBottom;
            if (q4) {
                scaleMinor = MathUtil.toLog(scaleMinor);
            }
            // A positive unit is required, otherwise the loop would never advance. Ticks start one
            // unit above the minimum, so none is drawn at the centre.
            if (scaleMajor > 0.0d) {
                for (double tick = scaleMin + scaleMajor; tick <= scaleMax; tick = MathUtil.add(tick, scaleMajor)) {
                    double distance = Math.abs(tick - scaleMin) * radius / (scaleMax - scaleMin);
                    Point.origin();
                    double spokeAngle = 1.5707963267948966d;
                    for (int i = 0; i < spokeCount; i++) {
                        // Major ticks are drawn only when neither major nor minor gridlines are
                        // enabled and the major type is not 2.
                        if (!axis.getMajorGridlines().isEnabled() && axis.getMajorTickMark() != 2 && !axis.getMinorGridlines().isEnabled() && axis.isVisible()) {
                            // Each tick is a short chord across the spoke. The two ends sit at
                            // radius sqrt(d² + len²), rotated ±atan(len / d) from the spoke, so
                            // each end lies len to one side of the spoke at distance d along it.
                            // With d = 40 and len = 3 the rotation is about 0.075 rad, the radius
                            // about 40.11, and the tick spans 6 units centred on the spoke.
                            double atan = Math.atan(axis.getMajorTickLength() / distance);
                            double sqrt = Math.sqrt(Math.pow(distance, 2.0d) + Math.pow(axis.getMajorTickLength(), 2.0d));
                            double fromAngle = spokeAngle + atan;
                            Point from = new Point((float) (centerX + (Math.cos(fromAngle) * sqrt)), (float) (centerY - (Math.sin(fromAngle) * sqrt)));
                            double toAngle = spokeAngle - atan;
                            LineDrawer.drawLine(canvas, from, new Point((float) (centerX + (Math.cos(toAngle) * sqrt)), (float) (centerY - (sqrt * Math.sin(toAngle)))), axis.getLine());
                        }
                        spokeAngle -= angleStep;
                    }
                }
            }
            if (scaleMinor > 0.0d) {
                for (double tick = scaleMin + scaleMinor; tick <= scaleMax; tick = MathUtil.add(tick, scaleMinor)) {
                    double distance = radius * Math.abs(tick - scaleMin) / (scaleMax - scaleMin);
                    Point.origin();
                    double spokeAngle = 1.5707963267948966d;
                    for (int i = 0; i < spokeCount; i++) {
                        if (!axis.getMinorGridlines().isEnabled() && axis.getMinorTickMark() != 2 && axis.isVisible()) {
                            double atan = Math.atan(axis.getMinorTickLength() / distance);
                            double sqrt = Math.sqrt(Math.pow(distance, 2.0d) + Math.pow(axis.getMinorTickLength(), 2.0d));
                            double fromAngle = spokeAngle + atan;
                            Point from = new Point((float) (centerX + (Math.cos(fromAngle) * sqrt)), (float) (centerY - (Math.sin(fromAngle) * sqrt)));
                            double toAngle = spokeAngle - atan;
                            LineDrawer.drawLine(canvas, from, new Point((float) (centerX + (Math.cos(toAngle) * sqrt)), (float) (centerY - (sqrt * Math.sin(toAngle)))), axis.getLine());
                        }
                        spokeAngle -= angleStep;
                    }
                }
            }
        } else {
            double rangeMax = axis.getMax();
            double rangeMin = axis.getMin();
            double majorStep = axis.getMajorUnit();
            double minorStep = axis.getMinorUnit();
            if (majorStep > 0.0d) {
                for (double tick = rangeMin + majorStep; tick <= rangeMax; tick = MathUtil.add(tick, majorStep)) {
                    double distance = Math.abs(tick - rangeMin) * radius / (rangeMax - rangeMin);
                    Point.origin();
                    double spokeAngle = 1.5707963267948966d;
                    for (int i = 0; i < spokeCount; i++) {
                        if (!axis.getMajorGridlines().isEnabled() && (axis.getMajorTickMark() != 2 && !axis.getMinorGridlines().isEnabled() && axis.isVisible())) {
                            double atan = Math.atan(axis.getMajorTickLength() / distance);
                            double sqrt = Math.sqrt(Math.pow(distance, 2.0d) + Math.pow(axis.getMajorTickLength(), 2.0d));
                            double fromAngle = spokeAngle + atan;
                            Point from = new Point((float) (centerX + (Math.cos(fromAngle) * sqrt)), (float) (centerY - (Math.sin(fromAngle) * sqrt)));
                            double toAngle = spokeAngle - atan;
                            LineDrawer.drawLine(canvas, from, new Point((float) (centerX + (Math.cos(toAngle) * sqrt)), (float) (centerY - (sqrt * Math.sin(toAngle)))), axis.getLine());
                        }
                        spokeAngle -= angleStep;
                    }
                }
            }
            if (minorStep > 0.0d) {
                for (double tick = rangeMin + minorStep; tick <= rangeMax; tick = MathUtil.add(tick, minorStep)) {
                    double distance = radius * Math.abs(tick - rangeMin) / (rangeMax - rangeMin);
                    Point.origin();
                    double spokeAngle = 1.5707963267948966d;
                    for (int i = 0; i < spokeCount; i++) {
                        if (!axis.getMinorGridlines().isEnabled() && axis.getMinorTickMark() != 2 && axis.isVisible()) {
                            double atan = Math.atan(axis.getMinorTickLength() / distance);
                            double sqrt = Math.sqrt(Math.pow(distance, 2.0d) + Math.pow(axis.getMinorTickLength(), 2.0d));
                            double fromAngle = spokeAngle + atan;
                            Point from = new Point((float) (centerX + (Math.cos(fromAngle) * sqrt)), (float) (centerY - (Math.sin(fromAngle) * sqrt)));
                            double toAngle = spokeAngle - atan;
                            LineDrawer.drawLine(canvas, from, new Point((float) (centerX + (Math.cos(toAngle) * sqrt)), (float) (centerY - (sqrt * Math.sin(toAngle)))), axis.getLine());
                        }
                        spokeAngle -= angleStep;
                    }
                }
            }
        }
    }

    /**
     * Chooses the sides of the minor tick at scaledTick. Type 0 draws both sides, types 1 and 3
     * draw one side chosen by first and the other axis's dirty flag, and any other type draws
     * nothing.
     */
    private static void drawTickMarks(Canvas canvas, Axis axis, boolean first, float scaledTick, float offsetY, Bounds bounds) {
        Axis otherAxis = getAxis(axis);
        int minorType = axis.getMinorTickMark();
        boolean drawAbove = false;
        boolean drawBelow = true;
        if (minorType != 0) {
            boolean above;
            boolean below;
            if (minorType != 1) {
                if (minorType != 3) {
                    drawBelow = false;
                } else {
                    if (first) {
                        above = true;
                        below = false;
                    } else {
                        above = false;
                        below = true;
                    }
                    // When the other axis is dirty, the side is swapped. For type 1 the first tick
                    // goes above instead of below, and for type 3 below instead of above. The
                    // non-first tick moves the opposite way.
                    if (!otherAxis.dirty) {
                        drawAbove = above;
                        drawBelow = below;
                    } else if (!first) {
                        drawAbove = true;
                        drawBelow = false;
                    }
                }
            } else {
                if (first) {
                    above = false;
                    below = true;
                } else {
                    above = true;
                    below = false;
                }
                if (!otherAxis.dirty) {
                    drawAbove = above;
                    drawBelow = below;
                } else if (first) {
                    drawAbove = true;
                    drawBelow = false;
                }
            }
        } else {
            drawAbove = true;
        }
        if (drawAbove) {
            LineDrawer.drawLineAt(canvas, scaledTick, offsetY - axis.getMinorTickLength(), scaledTick, offsetY, axis.getLine());
        }
        if (drawBelow) {
            LineDrawer.drawLineAt(canvas, scaledTick, offsetY, scaledTick, offsetY + axis.getMinorTickLength(), axis.getLine());
        }
    }
}
