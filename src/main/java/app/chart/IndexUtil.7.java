package app.chart;

import app.chart.common.util.NumberParser;
import app.image.codec.FontSpec;
import app.chart.render.core.draw.Position;
import app.chart.render.core.draw.Rectangle;
import app.chart.render.core.draw.RectangleF;
import app.chart.render.core.draw.Size2D;
import app.chart.render.core.draw.StringFormat;
import app.chart.render.core.draw.TextBrush;
import app.chart.render.core.draw.TextExtent;
import app.chart.common.util.geom.path.GraphicsState;
import java.util.ArrayList;
import java.util.List;

final class IndexUtil {
    private static int defaultValue = 34;
    /**
     * This is the relative tolerance for the tick divisibility test.
     */
    private static double tolerance = 1.0E-10;

    static void paintLabels(Canvas canvas, Axis axis, boolean flag, float f, Rectangle bounds, Cell cell) {
        float scaleVal;
        if (MathUtil.isEmpty(bounds)) {
            return;
        }
        Workbook shape = axis.getWorkbook();
        cell.getKind();
        LabelStyle labelStyle = axis.getAxisHelper();
        CellStyle p = cell.getStyleSet().getStyle(0);
        String text = p != null ? p.getText() : "";
        boolean useHelper = true;
        if (p != null) {
            useHelper = p.isDefaultFormat();
        }
        // The cell's own format text is used only when the helper is enabled and the cell has a
        // style.
        boolean flag4 = (!labelStyle.isEnabled() || p == null) ? false : true;
        int level = 8;
        LinePainter.drawLine(canvas, f, bounds.getTop(), f, bounds.getSpan(), axis.getFillFormat());
        PlotArea rendererHost = axis.getRendererHost();
        // This is the gap between the axis line and the label column. For example, computeCount 3
        // and left pad 4 give 10.
        float f3 = (axis.computeCount() * 2) + axis.getLeftPad();
        // Subtracting half the label height centres each label on its tick.
        float f4 = axis.offsetY / 2.0f;
        int count = axis.count;
        // place the label area according to the axis position
        if (count == 1) {
            scaleVal = bounds.getStart() - axis.offsetX;
            rendererHost.getPlotFrame().labelArea.setPosition(((int) scaleVal) - rendererHost.getPlotFrame().labelArea.getExtent());
        } else if (count == 2) {
            scaleVal = bounds.getEnd() + f3;
            rendererHost.getPlotFrame().labelArea.setPosition((int) (scaleVal + axis.offsetX));
            level = 7;
        } else if (count != 3) {
            scaleVal = 0.0f;
        } else {
            if (!flag) {
                scaleVal = f - axis.offsetX;
                rendererHost.getPlotFrame().labelArea.setPosition(((int) scaleVal) - rendererHost.getPlotFrame().labelArea.getExtent());
            } else {
                scaleVal = f + f3;
                rendererHost.getPlotFrame().labelArea.setPosition((int) (scaleVal + axis.offsetX));
                level = 7;
            }
        }
        rendererHost.getPlotFrame().labelArea.setLocation(bounds.getTop());
        List children = axis.children;
        double scaledMaximum = axis.getScaledMaximum();
        double scaledTickValue = axis.getScaledTickValue();
        double minimumVal = axis.getScaledMinimum();
        axis.getScaledSpacing();
        if (!axis.isSelected()) {
            for (int i = children.size() - 1; i >= 0; i--) {
                Object obj = children.get(i);
                double g = NumberParser.toDouble(obj);
                // Only the label value is unlogged. The position below still uses the raw g.
                double unlog = axis.isAutoScale() ? MathUtil.unlog(g) : g;
                // skip ticks that are not a whole step away from their neighbour
                int i2 = i - 1;
                if (i2 > 0) {
                    double remainder = MathUtil.remainder(minimumVal, Math.abs(MathUtil.remainder(g, NumberParser.toDouble(children.get(i2)))));
                    double abs = Math.abs(remainder) / minimumVal;
                    if (abs > tolerance) {
                        continue;
                    }
                } else if (i + 1 < children.size()) {
                    double remainder2 = MathUtil.remainder(minimumVal, Math.abs(MathUtil.remainder(g, NumberParser.toDouble(children.get(i + 1)))));
                    if (Math.abs(remainder2) / minimumVal > tolerance) {
                        continue;
                    }
                }
                double origin = bounds.getTop();
                // Larger values sit nearer the top. For example, top 10, length 200, scaled
                // maximum 100, tick value 0 and g 25 give 10 + 0.75 * 200 = 160. If the maximum
                // equals the tick value, the double division gives an infinite or NaN position.
                float length = (float) (origin + (((scaledMaximum - g) / (scaledMaximum - scaledTickValue)) * bounds.getLength()));
                // Labels are drawn only for a nonzero count, but the end ticks after this block
                // are drawn for every kept tick.
                if (axis.count != 0) {
                    if (axis.isInverted()) {
                        // The value is scaled by 1/100 alongside the "0%" format, so 25 becomes
                        // 0.25. The text variable keeps "0%" for all later ticks.
                        unlog /= 100.0d;
                        text = "0%";
                    }
                    if (!axis.isAutoScale()) {
                        // Without auto scale, the label shows the value times 10^scalePower. For
                        // example, 2.5 with power 3 becomes 2500.
                        unlog *= Math.pow(10.0d, axis.getRendererHost().getScalePower());
                    }
                    TextStyle settings = labelStyle.getSettings();
                    String label;
                    TextStyle styleSettings;
                    if (flag4) {
                        label = LabelFactory.format(axis.getWorkbook().getStyleSettings(), Double.valueOf(unlog), text, useHelper, shape.isDirty());
                        styleSettings = LabelFactory.createStyle(Double.valueOf(unlog), text, settings);
                    } else {
                        label = formatValue(axis, Double.valueOf(unlog));
                        styleSettings = LabelFactory.createStyle(Double.valueOf(unlog), labelStyle.getLabel(), settings);
                    }
                    drawStyledLabel(canvas, Rectangle.of(new RectangleF(scaleVal, length - f4, axis.offsetX - f3, axis.offsetY)), label, labelStyle.getEffectiveValue(), labelStyle.getSurface(), styleSettings, level, 1, StringFormat.defaults());
                }
                drawEndTicks(canvas, axis, flag, f, length);
            }
        } else {
            for (int i3 = 0; i3 < children.size(); i3++) {
                Object obj2 = children.get(i3);
                double g2 = NumberParser.toDouble(obj2);
                double unlog2 = axis.isAutoScale() ? MathUtil.unlog(g2) : g2;
                int i4 = i3 - 1;
                if (i4 > 0) {
                    double remainder3 = MathUtil.remainder(minimumVal, Math.abs(MathUtil.remainder(g2, NumberParser.toDouble(children.get(i4)))));
                    double abs2 = Math.abs(remainder3) / minimumVal;
                    if (abs2 > tolerance) {
                        continue;
                    }
                } else if (i3 + 1 < children.size()) {
                    double remainder4 = MathUtil.remainder(minimumVal, Math.abs(MathUtil.remainder(g2, NumberParser.toDouble(children.get(i3 + 1)))));
                    if (Math.abs(remainder4) / minimumVal > tolerance) {
                        continue;
                    }
                }
                double origin2 = bounds.getTop();
                // This branch measures from the unscaled tick value and maximum, so the tick value
                // lands at the top, the reverse of the other branch.
                float length2 = (float) (origin2 + (((g2 - axis.getTickValue()) / (axis.getMaximum() - axis.getTickValue())) * bounds.getLength()));
                if (axis.count != 0) {
                    if (axis.isInverted()) {
                        unlog2 /= 100.0d;
                        text = "0%";
                    }
                    if (!axis.isAutoScale()) {
                        unlog2 *= Math.pow(10.0d, axis.getRendererHost().getScalePower());
                    }
                    TextStyle settings2 = labelStyle.getSettings();
                    String label2;
                    TextStyle styleSettings2;
                    if (flag4) {
                        label2 = LabelFactory.format(axis.getWorkbook().getStyleSettings(), Double.valueOf(unlog2), text, useHelper, shape.isDirty());
                        styleSettings2 = LabelFactory.createStyle(Double.valueOf(unlog2), text, settings2);
                    } else {
                        label2 = formatValue(axis, Double.valueOf(unlog2));
                        styleSettings2 = LabelFactory.createStyle(Double.valueOf(unlog2), labelStyle.getLabel(), settings2);
                    }
                    Rectangle index = Rectangle.of(new RectangleF(scaleVal, length2 - f4, axis.offsetX - f3, axis.offsetY));
                    int effectiveValue2 = labelStyle.getEffectiveValue();
                    FontSpec surface2 = labelStyle.getSurface();
                    StringFormat ySettings2 = StringFormat.defaults();
                    drawStyledLabel(canvas, index, label2, effectiveValue2, surface2, styleSettings2, level, 1, ySettings2);
                }
                drawEndTicks(canvas, axis, flag, f, length2);
            }
        }
        // The frame size must be set before ChartPainter paints it.
        drawEndCrossTicks(canvas, axis, flag, f, bounds.getTop(), bounds.getSpan());
        rendererHost.getPlotFrame().setWidth(bounds.getWidth());
        rendererHost.getPlotFrame().setHeight(bounds.getLength());
        ChartPainter.paint(axis.getWorkbook(), rendererHost);
    }

    static void drawRotatedLabel(Canvas canvas, String str, Position position, Size2D rectWidth, int orientation, FontSpec surface, TextStyle textStyle, int alignMode) {
        float maxWidth;
        float offsetX = 0.0f;
        float offsetY = 0.0f;
        GraphicsState state = canvas.getGraphicsState();
        TextBrush brush = new TextBrush(textStyle);
        try {
            StringFormat settings = new StringFormat(StringFormat.defaults());
            settings.setBaseline(3);
            // Text is measured with fresh default settings, not with the baseline-3 settings used
            // for drawing.
            Size2D measured = canvas.measureText(str, surface, position, new StringFormat(StringFormat.defaults()));
            // The sign of the orientation is dropped here, so -45 and 45 both give pi/4. The sign
            // still selects the rotation direction and alignment below.
            double cos = Math.abs(orientation) / 180.0d;
            double radians = cos * 3.141592653589793d;
            // This is the horizontal extent of the rotated text box, w*cos + h*sin. For example,
            // 100 x 20 at 30 degrees gives about 96.6. If that exceeds the available width, the
            // width is shrunk so the extent fits. With 80 available, (80 - 10) / 0.866 gives about
            // 80.8.
            float scaledWidth = (float) ((measured.getWidth() * Math.cos(radians)) + (measured.getHeight() * Math.sin(radians)));
            if (scaledWidth <= rectWidth.getWidth()) {
                maxWidth = measured.getWidth();
            } else {
                maxWidth = (float) ((rectWidth.getWidth() - (measured.getHeight() * Math.sin(radians))) / Math.cos(radians));
            }
            float f3 = (float) (measured.getHeight() * 0.8d * Math.sin(radians)) / 2.0f;
            float height = (float) (measured.getHeight() * 0.8d * Math.cos(radians)) / 2.0f;
            float f5 = measured.getHeight() * 0.1f;
            // The translation happens before the rotation, so the later translate calls move the
            // text along the rotated axes.
            canvas.translate(position.getX(), position.getY());
            canvas.rotate(-orientation);
            RectangleF.ensureLoaded();
            RectangleF bounds;
            // In modes 0 and 3, the text box ends at the anchor or starts at it depending on the
            // sign of the orientation, and the box is centred on the anchor vertically. Mode 1
            // always ends at the anchor, and any other mode always starts at it.
            if (alignMode == 0) {
                if (orientation > 0) {
                    bounds = new RectangleF(-maxWidth, offsetX, maxWidth, measured.getHeight());
                    settings.setAlign(2);
                    canvas.translate(-f5, height);
                } else {
                    bounds = new RectangleF(offsetX, offsetX, maxWidth, measured.getHeight());
                    settings.setAlign(0);
                    canvas.translate(f5, height);
                }
                bounds.setY(bounds.getY() - (measured.getHeight() / 2.0f));
            } else if (alignMode == 3) {
                if (orientation < 0) {
                    bounds = new RectangleF(-maxWidth, offsetX, maxWidth, measured.getHeight());
                    settings.setAlign(2);
                    canvas.translate(-f5, -height);
                } else {
                    bounds = new RectangleF(offsetX, offsetX, maxWidth, measured.getHeight());
                    settings.setAlign(0);
                    canvas.translate(f5, -height);
                }
                bounds.setY(bounds.getY() - (measured.getHeight() / 2.0f));
            } else if (alignMode == 1) {
                bounds = new RectangleF(-maxWidth, -(measured.getHeight() / 2.0f), maxWidth, measured.getHeight());
                settings.setAlign(2);
                canvas.translate(-f3, offsetY);
            } else {
                bounds = new RectangleF(offsetX, -(measured.getHeight() / 2.0f), maxWidth, measured.getHeight());
                settings.setAlign(0);
                canvas.translate(f3, offsetY);
            }
            bounds.setHeight(bounds.getHeight() + 3.0f);
            canvas.drawText(str, surface, brush, bounds, settings);
        } finally {
            // The brush is disposed even when drawing throws.
            brush.dispose();
        }
        canvas.restoreState(state);
    }

    private static void drawHorizontalLevels(Canvas canvas, ArrayList[] levels, float firstX, float y, float levelHeight, boolean labelWithin, Axis axis, double offsetFactor, LabelStyle labelStyle, int orientation, float labelHeight, Rectangle bounds, boolean flag) {
        Workbook shape = axis.getWorkbook();
        for (int i = 0; i < levels.length; i++) {
            List level = levels[i];
            Size2D pt = new Size2D(0.0f, 0.0f);
            if (flag) {
                // An empty level gives an infinite cell size through float division by zero, and
                // only its closing divider is drawn.
                pt.setHeight(bounds.getLength() / level.size());
                pt.setWidth(bounds.getWidth() * 0.5f);
            } else {
                pt.setWidth(bounds.getWidth() / level.size());
                pt.setHeight(bounds.getLength() * 0.5f);
            }
            TextExtent tr = measureLabelList(canvas, level, 0, labelStyle, pt);
            float currentX = firstX;
            for (int j = 0; j < level.size(); j++) {
                CategoryEntry entry = (CategoryEntry) level.get(j);
                String str = LabelFactory.format(axis.getWorkbook().getStyleSettings(), entry.getText(), entry.getFormat(), entry.getCount(), shape.isDirty());
                // An entry spans its leaf count times the factor. For example, 3 leaves at 40 span
                // 120, so the label centre is 60 from the divider.
                float f3 = (float) (countLeaves(entry) * offsetFactor);
                float f4 = !axis.isSelected() ? currentX + (f3 / 2.0f) : currentX - (f3 / 2.0f);
                float f5 = (f4 - (tr.getWidth() / 2)) - 0.0f;
                float f6 = labelWithin ? y : y - tr.getHeight();
                drawLabel(canvas, Rectangle.of(new RectangleF(f5, f6, tr.getWidth(), tr.getHeight())), str, 0, labelStyle.getSurface(), labelStyle.getSettings(), 1, orientation);
                LinePainter.drawLine(canvas, currentX, labelHeight, currentX, y, axis.getFillFormat());
                // Child guides are skipped only when the axis level is 2.
                if (axis.getLevel() != 2) {
                    float f8 = levelHeight + tr.getHeight();
                    drawVerticalGuides(canvas, entry.getChildren(), currentX, labelHeight, labelWithin ? f8 + y : y - f8, labelWithin, axis, offsetFactor);
                }
                if (!axis.isSelected()) {
                    currentX += f3;
                } else {
                    currentX -= f3;
                }
            }
            LinePainter.drawLine(canvas, currentX, labelHeight, currentX, y, axis.getFillFormat());
            float f9 = tr.getHeight() + levelHeight;
            if (labelWithin) {
                // Each row moves down or up by its label height plus the level gap.
                y += f9;
            } else {
                y -= f9;
            }
        }
    }

    private static void drawVerticalLevels(Canvas canvas, ArrayList[] levels, boolean labelWithin, Axis axis, LabelStyle labelStyle, double offsetFactor, Rectangle bounds, float labelWidth, float firstY, float offsetY, float labelPadX) {
        Workbook shape = axis.getWorkbook();
        for (int i = 0; i < levels.length; i++) {
            TextExtent tr = new TextExtent(0, 0);
            List level = levels[i];
            float currentY = labelPadX;
            for (int j = 0; j < level.size(); j++) {
                CategoryEntry entry = (CategoryEntry) level.get(j);
                float f2 = (float) (countLeaves(entry) * offsetFactor);
                String str = LabelFactory.format(axis.getWorkbook().getStyleSettings(), entry.getText(), entry.getFormat(), entry.getCount(), shape.isDirty());
                // The extent is re-measured per entry, and the last entry's width sets how far the
                // next column shifts. An empty level shifts only by the label width.
                tr = TextMetrics.measure(axis.getWorkbook().getCanvas(), str, 90, labelStyle.getSurface(), new Size2D(bounds.getSize().getWidth(), f2), 1, 1);
                float f3 = labelWithin ? offsetY : offsetY - tr.getWidth();
                float f4 = !axis.isSelected() ? currentY - (f2 / 2.0f) : currentY + (f2 / 2.0f);
                float f5 = f4 - (tr.getHeight() / 2);
                drawLabel(canvas, Rectangle.of(new RectangleF(f3, f5, tr.getWidth(), tr.getHeight())), str, 90, labelStyle.getSurface(), labelStyle.getSettings(), 1, 9);
                LinePainter.drawLine(canvas, firstY, currentY, offsetY, currentY, axis.getFillFormat());
                if (axis.getLevel() != 2) {
                    float f6 = labelWidth + tr.getWidth();
                    float f7 = labelWithin ? f6 + offsetY : offsetY - f6;
                    drawHorizontalGuides(canvas, entry.getChildren(), firstY, f7, currentY, axis, offsetFactor);
                }
                if (!axis.isSelected()) {
                    currentY -= f2;
                } else {
                    currentY += f2;
                }
            }
            LinePainter.drawLine(canvas, firstY, currentY, offsetY, currentY, axis.getFillFormat());
            float f8 = tr.getWidth();
            if (labelWithin) {
                offsetY = offsetY + f8 + labelWidth;
            } else {
                offsetY = offsetY - f8 - labelWidth;
            }
        }
    }

    static boolean isLabelVisible(Axis axis, Cell cell) {
        // A hidden axis or scale 3 wins over the type and kind overrides below, so the order of
        // these checks matters.
        if (!axis.isDisplayed() || axis.getScale() == 3) {
            return false;
        }
        if (axis.getType() == 1 || axis.getType() == 3 || cell.getKind() == 60 || cell.getKind() == 12) {
            return true;
        }
        if (axis.isActive()) {
            return false;
        }
        if (axis.getAxisHelper().getEffectiveValue() != 0) {
            return false;
        }
        if (cell.getKind() == 57 || cell.getKind() == 59) {
            return false;
        }
        return true;
    }

    /**
     * Unit 1 is the plain difference of the two inputs. Units 2 and other values count months and
     * years, adding one for a partial unit. For example, month 3 day 15 against month 1 day 10 of
     * the same year gives 2 months plus 1 for the later day, so 3.
     */
    static int dateUnitDistance(int i, int i2, int i3, boolean flag) {
        DataRange value1 = toDateValue(i2, flag);
        DataRange value2 = toDateValue(i3, flag);
        int diff;
        if (i == 1) {
            diff = i2 - i3;
        } else {
            if (i == 2) {
                diff = ((value1.getYear() - value2.getYear()) * 12) + value1.getMonth() - value2.getMonth();
                if (value1.getDay() - value2.getDay() <= 0) {
                    return diff;
                }
            } else {
                diff = value1.getYear() - value2.getYear();
                // The year count stays as is only when neither the month nor the day of the first
                // value is later than the second's.
                if (value1.getMonth() - value2.getMonth() <= 0 && value1.getDay() - value2.getDay() <= 0) {
                    return diff;
                }
            }
            diff++;
        }
        return diff;
    }

    private static int computeLabelStep(Axis axis) {
        Workbook shape = axis.getWorkbook();
        List children;
        boolean timeScale;
        if (axis.getType() == 0) {
            children = shape.getSheetList().getChildren();
            shape.getSheetList().prepareChildren();
            timeScale = shape.getSheetList().timeScale;
        } else {
            children = shape.getSheetList().getChildrenAlt();
            shape.getSheetList().prepareChildrenAlt();
            timeScale = shape.getSheetList().altTimeScale;
        }
        boolean first = true;
        int step = Integer.MAX_VALUE;
        float leftCount = 0.0f;
        float rightCount = 0.0f;
        // Only a time scale with more than one entry can yield a step above 1. Blank entries after
        // the last label are never counted.
        if (timeScale && children.size() != 1) {
            for (int i = 0; i < children.size(); i++) {
                CategoryEntry entry = (CategoryEntry) children.get(i);
                if (entry.getText() == null || entry.getText().equals("")) {
                    if (!first) {
                        rightCount++;
                    } else {
                        leftCount++;
                    }
                } else if (!first) {
                    if (i == children.size()) {
                        rightCount = 100.0f;
                    }
                    // The skip is the smaller of the leading blank run and half the trailing run.
                    // The step is 1 + 2 * skip, rounded. For example, a label at index 0 sets
                    // leftCount to 100, then four blanks give skip 2 and step 5. The skip is
                    // carried into both counters for the next gap.
                    float f = rightCount / 2.0f;
                    float skip = leftCount < f ? leftCount : f;
                    leftCount = skip;
                    int skip2 = MathUtil.roundToInt((double) (1.0f + skip + skip));
                    // A single gap that allows no skipping forces step 1 for the whole axis.
                    if (skip2 <= 1) {
                        return 1;
                    }
                    if (skip2 < step) {
                        step = skip2;
                    }
                    rightCount = skip;
                } else {
                    if (i == 0) {
                        leftCount = 100.0f;
                    }
                    if (leftCount > 0.0f) {
                        first = false;
                    } else {
                        return 1;
                    }
                }
            }
            if (step != Integer.MAX_VALUE) {
                return step;
            }
            return 1;
        }
        return 1;
    }
}
