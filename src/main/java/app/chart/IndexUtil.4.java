package app.chart;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import java.util.ArrayList;

final class IndexUtil
{
    /**
     * This is the slope threshold in degrees used by drawTicks to choose between flat and sideways
     * label placement.
     */
    private static int angleLimit = 34;
    private static double epsilon = 1.0E-10;

    /**
     * This lays out labels along a vertical axis, one per slot. A hidden spacing setting draws
     * nothing, and limit 2 is handed to drawIndexAxis.
     */
    static void drawLabels(final Canvas canvas, final Axis axis, final int labelCount, final Bounds bounds) {
        if (axis.getWorkbook().getSpacing().isHidden()) {
            return;
        }
        if (axis.getLimit() == 2) {
            drawIndexAxis(canvas, axis);
            return;
        }
        final AutoFitTextItem axisSpec = axis.getWorkbook();
        axisSpec.getAlignmentManager();
        final Point[] labelCorners = AxisGeometry.computeLabelCorners(axisSpec);
        AxisGeometry.computeLabelAnchor(axisSpec);
        double upper;
        double lower;
        if (axisSpec.getLeftEdgeHandle().isSelected()) {
            upper = axisSpec.getLeftEdgeHandle().getMaximum();
            lower = axisSpec.getLeftEdgeHandle().getRawValue();
        }
        else {
            upper = axisSpec.getLeftEdgeHandle().getRawValue();
            lower = axisSpec.getLeftEdgeHandle().getTickValue();
        }
        // For example, upper 10, lower 0, range 50 and height 200 give an offset of 40 pixels. The
        // cast truncates toward zero.
        final double range = axisSpec.getLeftEdgeHandle().getMaximum() - axisSpec.getLeftEdgeHandle().getTickValue();
        final int offset = (int)((upper - lower) / range * axisSpec.getAlignmentManager().getHeight());
        LineDrawer.drawLine(canvas, labelCorners[0].x(), labelCorners[0].y(), labelCorners[0].x(), labelCorners[0].y() - axisSpec.getAlignmentManager().getLength(), axis.getFillFormat());
        // The second line is drawn only when the crossing lies a positive distance from the first.
        if (offset > 0) {
            LineDrawer.drawLine(canvas, labelCorners[0].x() + offset, labelCorners[0].y(), labelCorners[0].x() + offset, labelCorners[0].y() - axisSpec.getAlignmentManager().getLength(), axis.getFillFormat());
        }
        // The origin moves to the crossing only after the base line is drawn, because that line
        // must use the unshifted x.
        if (axis.getScale() == 2) {
            labelCorners[0].setX(labelCorners[0].x() + offset);
        }
        final float pending = axis.getAxisHelper().getPending();
        // The label box sits left of the axis by its own width (paddingY) and the pending gap.
        float labelX = labelCorners[0].x() - axis.paddingY - pending;
        final float step = axisSpec.getAlignmentManager().getLength() / labelCount;
        final LabelStyle axisHelper = axis.getAxisHelper();
        final ArrayList<CategoryEntry> labels = axis.getWorkbook().getChildList().getLabels();
        final boolean useCategories = axisHelper.isEnabled() && labels.size() > 0;
        for (int i = 0; i < labelCount; ++i) {
            // Each label is centred in its slot. For example, length 300 and 3 labels give step
            // 100 and centres 50, 150 and 250.
            final double center = (double)(i * step) + step / 2.0f;
            float labelY;
            // A selected axis counts slots down from the top end; otherwise slots count up from
            // the bottom. Subtracting half of paddingX centres the box on the slot.
            if (axis.isSelected()) {
                labelY = (float)(labelCorners[0].y() - axisSpec.getAlignmentManager().getLength() + center) - axis.paddingX / 2.0f;
            }
            else {
                labelY = (float)(labelCorners[0].y() - center) - axis.paddingX / 2.0f;
            }
            if (axis.getScale() != 3) {
                // The modulo requires a nonzero page size. Slots past the end of axis.children get
                // no label.
                if (i % axis.getPageSize() == 0 && i < axis.children.size()) {
                    final Cell settings = axisHelper.getSettings();
                    Cell style;
                    String text;
                    // Category names are used only when the helper is enabled and the label list
                    // is non-empty. Indexes past the list fall back to an empty name and false.
                    if (!useCategories) {
                        text = formatLabel(axis, axis.children.get(i));
                        style = LabelFactory.createStyledLabel(axis.children.get(i), axisHelper.getLabel(), settings);
                    }
                    else {
                        String name;
                        if (i < labels.size()) {
                            name = labels.get(i).getName();
                        }
                        else {
                            name = "";
                        }
                        boolean flag;
                        if (i < labels.size()) {
                            flag = labels.get(i).isFlag();
                        }
                        else {
                            flag = false;
                        }
                        text = LabelFactory.formatCategoryLabel(axis.getWorkbook().getFormat(), axis.children.get(i), name, flag, axisSpec.isDirty());
                        style = LabelFactory.createLabel(axis.children.get(i), name, settings);
                    }
                    drawLabel(canvas, Bounds.fromRect(new Rect(labelX, labelY, axis.paddingY, axis.paddingX)), text, axisHelper.getEffectiveValue(), axisHelper.getSurface(), style, 8, 1);
                }
            }
        }
        drawGridLines(canvas, axis, offset, labelCount);
        axisSpec.getLeftEdgeHandle().isSelected();
        final ArrayList<CategoryEntry>[] seriesLabels = axisSpec.getChildList().getSeriesLabels();
        // seriesLabels[0] must hold at least one entry, because get(0) would otherwise throw.
        if (seriesLabels != null && seriesLabels.length > 0 && labels.size() > 0 && axis.getScale() != 3) {
            final CategoryEntry categoryEntry = seriesLabels[0].get(0);
            final String formatCategoryLabel = LabelFactory.formatCategoryLabel(axis.getWorkbook().getFormat(), categoryEntry.getLabel(), categoryEntry.getName(), categoryEntry.isFlag(), axisSpec.isDirty());
            TextMetrics.measureText(axis.getWorkbook().getCanvasFont(), formatCategoryLabel, 0, axisHelper.getSurface(), new Size2(bounds.getWidth(), bounds.getHeight()), 1, 1);
            float y;
            if (!axis.isSelected()) {
                y = labelCorners[0].y();
            }
            else {
                y = labelCorners[0].y() - axisSpec.getAlignmentManager().getLength();
            }
            // This leaves one pending gap per level plus one more between the levels and the axis
            // labels.
            final float levelX = labelCorners[0].x() - (seriesLabels.length + 1) * pending - axis.offsetX;
            drawVerticalLevels(canvas, seriesLabels, true, axis, axisHelper, step, bounds, pending, labelCorners[0].x(), levelX, y);
        }
    }
    
    /**
     * This lays out labels along a horizontal or slanted axis between labelCorners[0] and
     * labelCorners[1]. Empty bounds draw nothing, and limit 2 is handed to drawCategoryAxis.
     */
    static void drawTicks(final Canvas canvas, final Axis axis, final int labelCount, final Bounds bounds, final boolean flag) {
        if (MathUtil.isEmpty(bounds)) {
            return;
        }
        if (axis.getLimit() == 2) {
            drawCategoryAxis(canvas, axis);
            return;
        }
        final AutoFitTextItem axisSpec = axis.getWorkbook();
        axisSpec.getAlignmentManager();
        final Point[] labelCorners = AxisGeometry.computeLabelCorners(axisSpec);
        final Axis leftEdgeHandle = axisSpec.getLeftEdgeHandle();
        final double maximum = leftEdgeHandle.getScaledMaximum();
        final double minimum = leftEdgeHandle.getScaledMinimum();
        final double rawValue = leftEdgeHandle.getScaledRawValue();
        // This is an exact double comparison, so values that differ only by rounding count as not
        // at the tick.
        final boolean atTick = leftEdgeHandle.getTickValue() == leftEdgeHandle.getRawValue();
        // This is the crossing point's distance along the axis as a share of the scaled range. For
        // example, maximum 100, minimum 0, raw 25 and length 400 give 100, or 300 when the handle
        // is selected and the distance is measured from the maximum. The cast truncates toward
        // zero.
        final int offset = (int)(((leftEdgeHandle.isSelected() ? (maximum - rawValue) : (rawValue - minimum)) / (maximum - minimum) * axisSpec.getAlignmentManager().getLength()));
        if (offset != 0) {
            LineDrawer.drawLine(canvas, labelCorners[0].x(), labelCorners[0].y() - offset, labelCorners[1].x(), labelCorners[1].y() - offset, axis.getFillFormat());
        }
        // The base line is drawn only for a non-negative limit.
        if (axisSpec.getLimit() >= 0) {
            LineDrawer.drawLine(canvas, labelCorners[0].x(), labelCorners[0].y(), labelCorners[1].x(), labelCorners[1].y(), axis.getFillFormat());
        }
        // With scale 2, the corners move to the crossing only after both lines are drawn, so the
        // lines still use the original positions.
        if (axis.getScale() == 2) {
            labelCorners[0].setY(labelCorners[0].y() - offset);
            labelCorners[1].setY(labelCorners[1].y() - offset);
        }
        axisSpec.getChildList();
        final LabelStyle axisHelper = axis.getAxisHelper();
        final ArrayList<CategoryEntry> labels = axisSpec.getChildList().getLabels();
        final ArrayList<CategoryEntry>[] seriesLabels = axisSpec.getChildList().getSeriesLabels();
        final float pending = axis.getAxisHelper().getPending();
        // Centered labels sit in the middle of labelCount slots. Otherwise they sit on tick
        // positions, which needs labelCount - 1 divisions: 5 labels give 4. A single label would
        // give 0, so it is clamped to 1 to keep stepX and stepY finite.
        final boolean centered = axis.isActive() || axisSpec.isSelected();
        int divisions;
        if (centered) {
            divisions = labelCount;
        }
        else {
            divisions = labelCount - 1;
            if (divisions == 0) {
                divisions = 1;
            }
        }
        // Slope of the axis line in radians.
        double angle;
        // A vertical axis is caught first because the atan argument would divide by zero; the
        // angle is then set to pi/2. The abs call keeps the angle between 0 and pi/2 whatever the
        // direction of the axis.
        if (labelCorners[1].x() == labelCorners[0].x()) {
            angle = 1.5707963267948966;
        }
        else {
            angle = Math.atan(Math.abs((labelCorners[0].y() - labelCorners[1].y()) / (labelCorners[1].x() - labelCorners[0].x())));
        }
        // An axis whose slope, in degrees after normalize, is at most angleLimit is treated as
        // flat. Its labels are centred under each slot instead of being pushed sideways.
        final boolean flat = MathUtil.normalize(180.0 * angle / 3.141592653589793) <= IndexUtil.angleLimit;
        final float stepX = (labelCorners[1].x() - labelCorners[0].x()) / divisions;
        final float stepY = (labelCorners[1].y() - labelCorners[0].y()) / divisions;
        for (int i = 0; i < labelCount; ++i) {
            int index;
            // When the axis is selected, the label order is reversed. i still chooses the slot
            // position and index chooses the value.
            if (axis.isSelected()) {
                index = labelCount - 1 - i;
            }
            else {
                index = i;
            }
            Cell style = axisHelper.getSettings();
            String text = "";
            if (index < axis.children.size()) {
                text = formatLabel(axis, axis.children.get(index));
                style = LabelFactory.createStyledLabel(axis.children.get(index), axisHelper.getLabel(), style);
                if (axisHelper.isEnabled() && labels.size() > 0) {
                    String name;
                    if (index < labels.size()) {
                        name = labels.get(index).getName();
                    }
                    else {
                        name = "";
                    }
                    boolean entryFlag;
                    if (index < labels.size()) {
                        entryFlag = labels.get(index).isFlag();
                    }
                    else {
                        entryFlag = false;
                    }
                    text = LabelFactory.formatCategoryLabel(axis.getWorkbook().getFormat(), axis.children.get(index), name, entryFlag, axisSpec.isDirty());
                    style = LabelFactory.createLabel(axis.children.get(index), name, style);
                }
            }
            // The modulo requires getPageSize() to be nonzero, since int % 0 throws
            // ArithmeticException. Only every pageSize-th label is drawn.
            if (axis.getScale() != 3 && index % axis.getPageSize() == 0) {
                final Rect rect = Rect.create();
                int horizontalAlign;
                int verticalAlign;
                if (axisSpec.getLimit() >= 0) {
                    if (labelCorners[0].y() == labelCorners[1].y()) {
                        rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f - axis.paddingY / 2.0f);
                        rect.setY(labelCorners[0].y() + pending);
                        if (!centered) {
                            rect.setX(rect.getX() - stepX / 2.0f);
                        }
                        rect.setWidth(axis.paddingY);
                        rect.setHeight(axis.paddingX);
                        horizontalAlign = 1;
                        verticalAlign = 9;
                    }
                    else {
                        if (flat) {
                            rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f - axis.paddingY / 2.0f);
                            rect.setY(labelCorners[0].y() + i * stepY + stepY / 2.0f);
                            rect.setY(rect.getY() + pending);
                            rect.setWidth(axis.paddingY);
                            rect.setHeight(axis.paddingX);
                            verticalAlign = 9;
                            horizontalAlign = 1;
                        }
                        else {
                            // This horizontal shift keeps the label box clear of a slanted axis:
                            // half the box height over tan(angle), plus the pending gap over
                            // sin(angle). For example, paddingX 20, pending 5 and a 45 degree
                            // slope give 10 + 7.07 = 17.07. Only non-flat axes reach this branch,
                            // so tan(angle) is well away from zero.
                            final float shift = (float)(axis.paddingX / 2.0f / Math.tan(angle) + pending / Math.sin(angle));
                            // The signs of stepX and stepY give the direction of the axis. They
                            // decide whether the box ends shift before the slot centre or starts
                            // shift after it, and the alignment code is chosen to match that side.
                            if (stepX > 0.0f && stepY > 0.0f) {
                                rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f - shift - axis.paddingY);
                                horizontalAlign = 8;
                            }
                            else if (stepX < 0.0f && stepY > 0.0f) {
                                rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f + shift);
                                horizontalAlign = 7;
                            }
                            else if (stepX < 0.0f && stepY < 0.0f) {
                                rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f - shift - axis.paddingY);
                                horizontalAlign = 8;
                            }
                            else {
                                rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f + shift);
                                horizontalAlign = 7;
                            }
                            rect.setY(labelCorners[0].y() + i * stepY + stepY / 2.0f - axis.paddingX / 2.0f);
                            rect.setWidth(axis.paddingY);
                            rect.setHeight(axis.paddingX);
                            verticalAlign = 1;
                        }
                        // Without centring, the box moves back half a step so it lines up with the
                        // tick instead of the slot centre.
                        if (!centered) {
                            rect.setX(rect.getX() - stepX / 2.0f);
                            rect.setY(rect.getY() - stepY / 2.0f);
                        }
                    }
                }
                else if (axisSpec.getLimit() < 0 && !atTick && axis.getScale() == 2) {
                    if (labelCorners[0].y() != labelCorners[1].y()) {
                        if (flat) {
                            rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f - axis.paddingY / 2.0f);
                            rect.setY(labelCorners[0].y() + i * stepY + stepY / 2.0f);
                            rect.setY(rect.getY() - pending);
                            rect.setY(rect.getY() - axis.paddingX);
                            rect.setWidth(axis.paddingY);
                            rect.setHeight(axis.paddingX);
                            verticalAlign = 0;
                            horizontalAlign = 1;
                        }
                        else {
                            final float shift = (float)(axis.paddingX / 2.0f / Math.tan(angle) + pending / Math.sin(angle));
                            // This mirrors the labels-below case with the stepY sign conditions
                            // swapped, because here the labels sit on the other side of the axis.
                            if (stepX > 0.0f && stepY < 0.0f) {
                                rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f - shift - axis.paddingY);
                                horizontalAlign = 8;
                            }
                            else if (stepX < 0.0f && stepY < 0.0f) {
                                rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f + shift);
                                horizontalAlign = 7;
                            }
                            else if (stepX < 0.0f && stepY > 0.0f) {
                                rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f - shift - axis.paddingY);
                                horizontalAlign = 8;
                            }
                            else {
                                rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f + shift);
                                horizontalAlign = 7;
                            }
                            rect.setY(labelCorners[0].y() + i * stepY + stepY / 2.0f - axis.paddingX / 2.0f);
                            rect.setWidth(axis.paddingY);
                            rect.setHeight(axis.paddingX);
                            verticalAlign = 1;
                        }
                        if (!centered) {
                            rect.setX(rect.getX() - stepX / 2.0f);
                            rect.setY(rect.getY() - stepY / 2.0f);
                        }
                    }
                    else {
                        rect.setX(labelCorners[0].x() + i * stepX + stepX / 2.0f - axis.paddingY / 2.0f);
                        rect.setY(labelCorners[0].y() - axis.paddingX - pending);
                        if (!centered) {
                            rect.setX(rect.getX() - stepX / 2.0f);
                        }
                        rect.setWidth(axis.paddingY);
                        rect.setHeight(axis.paddingX);
                        horizontalAlign = 1;
                        verticalAlign = 1;
                    }
                }
                else {
                    // The rect keeps its created state here, so the size check below decides
                    // whether anything is drawn.
                    horizontalAlign = 1;
                    verticalAlign = 1;
                }
                // A box with no positive width and height is never drawn.
                if (!rect.isEmpty() && rect.getWidth() > 0.0f && rect.getHeight() > 0.0f) {
                    drawLabel(canvas, Bounds.fromRect(rect), text, axisHelper.getEffectiveValue(), axisHelper.getSurface(), style, horizontalAlign, verticalAlign);
                }
            }
        }
        drawSpacedTicks(canvas, axis, offset, labelCount);
        axisSpec.getLeftEdgeHandle().isSelected();
        final float y = labelCorners[0].y();
        if (seriesLabels != null && seriesLabels.length > 0 && labels.size() > 0 && axis.getScale() != 3) {
            final CategoryEntry categoryEntry = seriesLabels[0].get(0);
            final String formatCategoryLabel = LabelFactory.formatCategoryLabel(axis.getWorkbook().getFormat(), categoryEntry.getLabel(), categoryEntry.getName(), categoryEntry.isFlag(), axisSpec.isDirty());
            TextMetrics.measureText(axis.getWorkbook().getCanvasFont(), formatCategoryLabel, 0, axisHelper.getSurface(), new Size2(bounds.getWidth(), bounds.getHeight()), 1, 1);
            float x;
            if (!axis.isSelected()) {
                x = labelCorners[0].x();
            }
            else {
                x = labelCorners[1].x();
            }
            // This leaves one pending gap per level plus one below the axis, shifted by offsetY.
            final float levelY = (seriesLabels.length + 1) * pending + y + axis.offsetY;
            // Level labels are drawn only for a horizontal axis.
            if (labelCorners[0].y() == labelCorners[1].y()) {
                drawHorizontalLevels(canvas, seriesLabels, x, levelY, pending, false, axis, stepX, axisHelper, 9, y, bounds, flag);
            }
        }
    }
    
    // Draws the rings of a radar grid as regular polygons, one per major and minor step.
    static void drawTickMarks(final Canvas canvas, final Axis axis, final Bounds bounds, final int sides) {
        if (MathUtil.isEmpty(bounds)) {
            return;
        }
        // For example, 5 sides give steps of 2*pi/5, which is 72 degrees.
        final double angleStep = 6.283185307179586 / sides;
        final double centerX = bounds.getX() + bounds.getWidth() / 2.0;
        final double centerY = bounds.getY() + bounds.getHeight() / 2.0;
        new Point((float)centerX, (float)centerY);
        // The ring size comes from the width alone; the height does not enter into it.
        final double radius = bounds.getWidth() / 2;
        // The scaled axis values are used unless the workbook flag is set and this axis is the
        // left edge handle. In that case the margins are read directly.
        if (!axis.getWorkbook().children || axis != axis.getWorkbook().getLeftEdgeHandle()) {
            final double maximum = axis.getScaledMaximum();
            final double minimum = axis.getScaledMinimum();
            final double majorStep = axis.getScaledSpacing();
            final double minorStep = axis.getScaledMinorSpacing();
            if (majorStep > 0.0) {
                // The first ring is one step above the minimum, since a ring at the minimum would
                // have zero radius.
                for (double value = minimum + majorStep; value <= maximum; value = MathUtil.step(value, majorStep)) {
                    // For example, minimum 0, maximum 100, radius 50 and value 20 give a ring
                    // radius of 10.
                    final double ringRadius = Math.abs(value - minimum) * radius / (maximum - minimum);
                    Point previous = Point.empty();
                    // The first vertex sits straight up. y is subtracted because screen y grows
                    // downward, and theta decreases to walk round the ring.
                    double theta = 1.5707963267948966;
                    for (int i = 0; i < sides; ++i) {
                        if (axis.getPrimaryFormatOs().isEnabled()) {
                            final double px = centerX + Math.cos(theta) * ringRadius;
                            final double py = centerY - Math.sin(theta) * ringRadius;
                            final Point current = new Point((float)px, (float)py);
                            // On the first vertex, previous is seeded with the vertex one step
                            // back (theta + angleStep), which is the last vertex the loop visits.
                            // The first edge drawn therefore closes the polygon, and no extra
                            // segment is needed after the loop.
                            if (i == 0) {
                                final double nextTheta = theta + angleStep;
                                final double nx = centerX + Math.cos(nextTheta) * ringRadius;
                                final double ny = centerY - Math.sin(nextTheta) * ringRadius;
                                previous = new Point((float)nx, (float)ny);
                            }
                            // Edges shorter than one pixel on both axes are skipped and previous
                            // is not advanced. The next drawn edge then starts from the last drawn
                            // vertex, so tiny edges merge into longer ones instead of being lost.
                            if (Math.abs(current.x() - previous.x()) > 1.0f || Math.abs(current.y() - previous.y()) > 1.0f) {
                                LineDrawer.drawLine(canvas, current, previous, axis.getPrimaryFormatOs());
                                previous = current;
                            }
                        }
                        theta -= angleStep;
                    }
                }
            }
            if (minorStep > 0.0) {
                for (double value = minimum + minorStep; value <= maximum; value = MathUtil.step(value, minorStep)) {
                    final double ringRadius = radius * Math.abs(value - minimum) / (maximum - minimum);
                    Point previous = Point.empty();
                    double theta = 1.5707963267948966;
                    for (int j = 0; j < sides; ++j) {
                        if (axis.getSecondaryFormatOs().isEnabled()) {
                            final double dx = Math.cos(theta) * ringRadius;
                            final double dy = Math.sin(theta) * ringRadius;
                            final Point current = new Point((float)(centerX + dx), (float)(centerY - dy));
                            if (j == 0) {
                                final double nextTheta = theta + angleStep;
                                previous = new Point((float)(centerX + Math.cos(nextTheta) * ringRadius), (float)(centerY - Math.sin(nextTheta) * ringRadius));
                            }
                            if (Math.abs(current.x() - previous.x()) > 1.0f || Math.abs(current.y() - previous.y()) > 1.0f) {
                                LineDrawer.drawLine(canvas, current, previous, axis.getSecondaryFormatOs());
                                previous = current;
                            }
                        }
                        theta -= angleStep;
                    }
                }
            }
            return;
        }
        // Each margin maps to one value: marginLeft to the maximum, marginTop to the minimum,
        // marginRight to the major step and marginBottom to the minor step. Each passes through
        // convert only when auto scale is on.
        double maximum;
        if (axis.isAutoScale()) {
            maximum = MathUtil.convert(axis.marginLeft);
        }
        else {
            maximum = axis.marginLeft;
        }
        double minimum;
        if (axis.isAutoScale()) {
            minimum = MathUtil.convert(axis.marginTop);
        }
        else {
            minimum = axis.marginTop;
        }
        double majorStep;
        if (axis.isAutoScale()) {
            majorStep = MathUtil.convert(axis.marginRight);
        }
        else {
            majorStep = axis.marginRight;
        }
        double minorStep;
        if (axis.isAutoScale()) {
            minorStep = MathUtil.convert(axis.marginBottom);
        }
        else {
            minorStep = axis.marginBottom;
        }
        final double range = maximum - minimum;
        if (majorStep > 0.0) {
            double value = minimum + majorStep;
            while (value <= maximum) {
                final double ringRadius = radius * Math.abs(value - minimum) / range;
                Point previous = Point.empty();
                double theta = 1.5707963267948966;
                for (int k = 0; k < sides; ++k) {
                    if (axis.getPrimaryFormatOs().isEnabled()) {
                        final double px = centerX + Math.cos(theta) * ringRadius;
                        final double py = centerY - Math.sin(theta) * ringRadius;
                        final Point current = new Point((float)px, (float)py);
                        if (k == 0) {
                            final double nextTheta = theta + angleStep;
                            final double nx = centerX + Math.cos(nextTheta) * ringRadius;
                            final double ny = centerY - Math.sin(nextTheta) * ringRadius;
                            previous = new Point((float)nx, (float)ny);
                        }
                        if (Math.abs(current.x() - previous.x()) > 1.0f || Math.abs(current.y() - previous.y()) > 1.0f) {
                            LineDrawer.drawLine(canvas, current, previous, axis.getPrimaryFormatOs());
                            previous = current;
                        }
                    }
                    theta -= angleStep;
                }
                value = MathUtil.step(value, majorStep);
            }
        }
        if (minorStep > 0.0) {
            double value = minimum + minorStep;
            while (value <= maximum) {
                final double ringRadius = radius * Math.abs(value - minimum) / range;
                Point previous = Point.empty();
                double theta = 1.5707963267948966;
                for (int l = 0; l < sides; ++l) {
                    if (axis.getSecondaryFormatOs().isEnabled()) {
                        final double px = centerX + Math.cos(theta) * ringRadius;
                        final double py = centerY - Math.sin(theta) * ringRadius;
                        final Point current = new Point((float)px, (float)py);
                        if (l == 0) {
                            final double nextTheta = theta + angleStep;
                            previous = new Point((float)(centerX + Math.cos(nextTheta) * ringRadius), (float)(centerY - Math.sin(nextTheta) * ringRadius));
                        }
                        if (Math.abs(current.x() - previous.x()) > 1.0f || Math.abs(current.y() - previous.y()) > 1.0f) {
                            LineDrawer.drawLine(canvas, current, previous, axis.getSecondaryFormatOs());
                            previous = current;
                        }
                    }
                    theta -= angleStep;
                }
                value = MathUtil.step(value, minorStep);
            }
        }
    }
}
