package app.chart;
import java.util.ArrayList;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.NumberParser;
import app.chart.common.util.NumberParser2;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;

/**
 * Static helpers that place and draw axis lines, tick labels and tick marks.
 */
final class AxisLabelLayout {
    /**
     * An axis line whose angle rounds to at most this many degrees counts as flat. Its labels are
     * centred on the slot instead of pushed sideways.
     */
    private static int angleLimit = 34;

    /**
     * Slack in pixels for the major tick range check in drawCategoryLabels2.
     */
    private static float tolerance = 0.01f;
    private static double epsilon = 1e-10; // Epsilon for floating point comparison
    /**
     * Draw a date category axis laid out vertically, with its labels and tick marks
     */
    private static void drawCategoryLabels2(Canvas g2d, Axis axis, boolean isLeft, float pos,
                            Bounds bounds)
    {


        ArrayList tickMarks = axis.children;
        AutoFitTextItem t = axis.getOwner();

        // Draw the axis line
        LineDrawer.drawLine(g2d, pos, bounds.getY(), pos, bounds.getBottom(), axis.getLineStyle());
        float pos_ = 0;
        float pos2 = axis.getRenderState().getLabelOffset();
        int align2 = 8;
        // count selects the label side: 1 left of the bounds, right-aligned; 2 right of the
        // bounds; 3 beside pos as given by isLeft. Other values keep x at 0, and count 0
        // suppresses labels.
        if (axis.count == 1) {
            pos_ = bounds.getX() - axis.offsetX - pos2;
            align2 = 8;
        } else if (axis.count == 2) {
            pos_ = bounds.getRight() + pos2;
            align2 = 7;
        } else if (axis.count == 3) {
            if (isLeft == false) {
                pos_ = pos - pos2 - axis.offsetX;
                align2 = 8;
            } else {
                pos_ = pos + pos2;
                align2 = 7;
            }
        }
        RenderState style = axis.getRenderState();


        ArrayList ll = null;
        ArrayList[] groups = null;
        boolean showList = false;
        if (axis.getDirection() == 0) {
            ll = t.getLabelSource().getPrimaryLabels();
            groups = t.getLabelSource().getPrimaryLabelGroups();
            showList = t.getLabelSource().primaryLinked;
        } else {
            ll = t.getLabelSource().getSecondaryLabels();
            groups = t.getLabelSource().getSecondaryLabelGroups();
            showList = t.getLabelSource().secondaryLinked;
        }

        boolean flag = axis.getOwner().getPlotSettings().isBetweenTickMarks()
                || axis.getOwner().hasBarSeries();
        int posX = style.isLinkedToSource() && ll.size() > 0 ? 1 : 0;
        // posY is 1 when label groups and labels both exist, otherwise it falls back to posX. ll
        // is dereferenced here, so the label source must return a list.
        int posY = groups != null && groups.length > 0 && ll.size() > 0 ? 1 : posX;


        // Both are truncated to int serial values before date differences are taken.
        int start = (int) axis.getMaximum();
        int end = (int) axis.getMinimum();


        int dt1 = axis.getBaseUnit();


        int delta = 0;
        // Without between-tick-marks or bar series, the slot count is the date span, forced to at
        // least 1 so the scale below never divides by zero. Otherwise one extra slot is added so
        // categories sit between ticks. Example: a span of 6 units on a 140 px axis gives 23.3 px
        // per unit, or 20 px with the extra slot.
        if (!(flag)) {

            int delta1 = dateDifference(dt1, start, end, axis.getOwner().usesDate1904());

            delta = (delta1 == 0 ? 1 : delta1);


        } else {
            delta = dateDifference(dt1, start, end, axis.getOwner().usesDate1904()) + 1;

        }

        double enhancedScale = bounds.getHeight() / (double)delta;
        float lpos = 0;
        if (axis.isReversed()) {
            lpos = bounds.getY();
        } else {
            lpos = bounds.getY() + bounds.getHeight();
        }
        for (int j = 0; j < tickMarks.size(); j++) {
            ArrayList tickLabels = axis.children;
            String catStr = BuilderStrings.valueOf(tickLabels.get(j));

            int groupNo = NumberParser2.parseInt(catStr);
            float tickPos = (float) (dateDifference(dt1, groupNo, end, axis.getOwner().usesDate1904()) * enhancedScale);
            int divisor1 = axis.getBaseUnit();
            int divisor2 = axis.getMajorTimeUnit();
            int intervalNo = (int) axis.getMajorUnit();
            // Length in base units of one major step starting at this category; scaled, it is how
            // far lpos moves.
            int v2 = dateDifference(dt1, shiftDate(divisor1, divisor2, intervalNo, groupNo, axis.getOwner().usesDate1904()), groupNo, axis.getOwner().usesDate1904());
            float tp1 = (float) (v2 * enhancedScale);
            // Shifts the label half a slot so it sits between ticks. This tests
            // isBetweenCategories, whereas the slot count above tests the plot's
            // isBetweenTickMarks.
            if (axis.isBetweenCategories() || t.hasBarSeries()) {
                tickPos += (float)(enhancedScale / (double)2);
            }
            float lposEnd = 0;
            if (axis.isReversed()) {
                // lpos moves one major step before any tick is drawn, so iteration j draws the
                // tick one step past the previous one. The tick at the axis start comes from the j
                // == 0 call below.
                lpos = lpos + (tp1);
                lposEnd = bounds.getY() + tickPos;
            } else {
                lpos = lpos - (tp1);
                lposEnd = bounds.getY() + bounds.getHeight() - tickPos;
            }

            // Top of a label box of height offsetY centred on the tick.
            float v = lposEnd - axis.offsetY / 2.0F;
            // Labels go on every getLabelInterval-th category; an interval of 0 throws
            // ArithmeticException, as does a tick interval of 0 below.
            if (axis.count != 0 && j % axis.getLabelInterval() == 0) {

                Color textColor = style.getTextColor();

                String valStr;
                Color seriesColor;
                // Defaults come from the axis number format. The first label-source entry whose
                // index matches this category replaces them; with no match the defaults stay.
                if (posY == 1 && showList == true) {
                    valStr = formatLabel(axis,
                            axis.children.get(j));
                    seriesColor = LabelFactory.resolveColor(axis.children.get(j), style.getNumberFormat(), textColor);
                    for (int m1 = 0; m1 < ll.size(); m1++) {
                        CategoryLabel sl = (CategoryLabel) ll.get(m1);
                        Object cat = sl.getValue();
                        int position = ListOps.toIndex(cat,
                                t.usesDate1904());
                        int index = NumberParser.toInt(
                                axis.children.get(j));

                        if (position == index) {
                            String text = sl.getFormatCode();
                            boolean autoFormat = sl.isSourceLinked();
                            FormatContext format = axis.getOwner().getFormatContext();
                            valStr = LabelFactory.formatValue(format,
                                    axis.children.get(j),
                                    text, autoFormat, t.usesDate1904());

                            seriesColor =
                                    LabelFactory.resolveColor(axis.children.get(j),
                                            text, seriesColor);
                            break;
                        }

                    }

                } else {

                    valStr = formatLabel(axis, axis.children.get(j));

                    seriesColor = LabelFactory.resolveColor(axis.children.get(j), style.getNumberFormat(), textColor);
                }

                // Draw the tick label
                Bounds labelBounds = Bounds.fromRect(new Rect(pos_,
                        v,
                        axis.offsetX, axis.offsetY));

                RenderState ll2 = style;
                int adjustPos = style.getRotation();




                drawLabel(g2d, labelBounds, valStr,
                        adjustPos,
                        ll2.getFont(), seriesColor, align2, 1);

            }
            if (j == 0) {

                drawEndTicks(g2d, axis, isLeft,
                        pos, axis.isReversed() ? bounds.getY() :
                                bounds.getBottom());

            }
            if (j % axis.getTickMarkInterval() == 0) {


                // The tolerance keeps a major tick that lands on a bounds edge from being dropped
                // by float rounding.
                if ((lpos + tolerance) >= bounds.getY() && (lpos - tolerance) <= bounds.getY() + bounds.getHeight()) {

                    drawEndTicks(g2d, axis, isLeft,
                            pos, lpos);
                }

            }

        }

        // Minor tick marks that do not fall on a major unit boundary
        float lposEnd = 0;
        // Minor positions are measured again from the axis start.
        if (axis.isReversed()) {
            lposEnd = bounds.getY();
        } else {
            lposEnd = bounds.getY() + bounds.getHeight();
        }
        int endValue = end;
        // First major boundary after the minimum; minor steps that reach it are skipped.
        int dt = shiftDate(axis.getBaseUnit(), axis.getMajorTimeUnit(), (int) axis.getMajorUnit(), endValue, axis.getOwner().usesDate1904());


        // This loop walks minor steps from the axis minimum. A step that lands on the next major
        // boundary dt draws nothing, because major ticks are already drawn above; dt then moves
        // one major step on. The loop stops only when lposEnd leaves the bounds, so each minor
        // step has to move the position.
        while (true) {
            int divisor1 = axis.getBaseUnit();
            int divisor2 = axis.getMinorTimeUnit();
            int intervalNo = (int) axis.getMinorUnit();
            int v = shiftDate(divisor1, divisor2, intervalNo, endValue, axis.getOwner().usesDate1904());
            int v2 = 0;

            if (dt != v) {
                v2 = 1;
            } else {
                dt = shiftDate(axis.getBaseUnit(), axis.getMajorTimeUnit(), (int) axis.getMajorUnit(), dt, axis.getOwner().usesDate1904());
            }
            // A minor step that overshoots the pending major boundary also advances dt, so dt
            // stays ahead of v.
            if (v >= dt) {
                dt = shiftDate(axis.getBaseUnit(), axis.getMajorTimeUnit(), (int) axis.getMajorUnit(), dt, axis.getOwner().usesDate1904());
            }
            float tp1 = 0;
            int delta1 = dateDifference(dt1, v, endValue, axis.getOwner().usesDate1904());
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


            if (!(lposEnd >= bounds.getY()) || !(lposEnd <= bounds.getY() + bounds.getHeight())) {
                break;
            }
            // lposEnd accumulates, so the next step is measured from v rather than from the
            // minimum.
            endValue = v;


        }


    }
    /**
     * Draw value axis in horizontal mode
     */
    static void drawValueAxis(Canvas g2d, Axis axis, boolean isLeft, float pos,
                            Bounds bounds, ChartModel chart)
    {

        // Nothing is drawn for empty bounds.
        if (MathUtil3.isEmpty(bounds)) return;

        chart.getChartType();
        AutoFitTextItem t = axis.getOwner();
        RenderState ll = axis.getRenderState();

        DataPoint sl0 = chart.getSeriesCollection().getSeries(0);

        String seriesStyle0 = sl0 != null ? sl0.getNumberFormat() : "";
        boolean seriesAxisFormat0 = sl0 != null ? sl0.isSourceLinked()
                : true;


        // Source-linked formatting needs series 0. Without it the fallback format values are never
        // used.
        boolean showList = ll.isLinkedToSource() && sl0 != null ? true : false;
        boolean st = showList == true ? true : false;

        // Draw the axis line
        LineDrawer.drawLine(g2d,  bounds.getX(),pos,  bounds.getRight(),pos, axis.getLineStyle());


        float posStart = 0;


        PlotArea area = axis.getPlotArea();


        // Gap between the bounds and the label row, on top of the label box.
        float maximumWidth = axis.getLabelMargin() * 2;


        float width = (float) (axis.offsetX / 2.f);
        // count selects the label side: 1 below the bounds, 2 above, 3 beside pos as given by
        // isLeft. Each case also moves the label layer frame's Y to match.
        if (axis.count == 1) {
            posStart = bounds.getBottom() + (maximumWidth);

            AxisLabelLayer ll1 = area.getLabelLayer();
            Bounds t1 = ll1.frame;

            t1.setY((int) (axis.offsetY + posStart));
        } else if (axis.count == 2) {
            float wl1 = (float) (bounds.getY() - axis.offsetY);
            AxisLabelLayer ll1 = area.getLabelLayer();
            Bounds t1 = ll1.frame;
            t1.setY((int) wl1 - area.getLabelLayer().getPadding());

            posStart = wl1;
        } else if (axis.count == 3) {
            if (isLeft == false) {
                float pos_ = (float) (pos + (maximumWidth));

                AxisLabelLayer ll1 = area.getLabelLayer();
                Bounds t1 = ll1.frame;

                posStart = pos_;
                t1.setY((int) (axis.offsetY + pos_));

            } else {
                float wl1 = (float) (pos - axis.offsetY);

                AxisLabelLayer ll1 = area.getLabelLayer();
                Bounds t1 = ll1.frame;
                t1.setY((int)wl1 - area.getLabelLayer().getPadding()) ;

                posStart = wl1;
            }
        }

        area.getLabelLayer().frame.setX(bounds.getRight() - area.getLabelLayer().frame.getWidth());


        ArrayList tickMarks =     axis.children;



        axis.getScaleMax();

        axis.getScaleMin();
        double delta=axis.getMajorStep();
        axis.getScalePower();



        if(!axis.isReversed())
        {
            for (int j = 0; j < axis.children.size(); j++) {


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



                // Linear map from value to x. Example: min 0, max 100, width 400 puts 25 at getX()
                // + 100.
                float tickPos = (float) (bounds.getX() + (value - axis.getMinimum())
                        / (axis.getMaximum() - axis.getMinimum())
                        * bounds.getWidth());

                if (axis.count != 0) {
                    // tickPos is already computed, so percent scaling changes only the label, not
                    // its placement. seriesStyle0 stays "0%" for later values.
                    if(axis.isPercentFormat()) // percent format: scale the value and use a percent pattern
                    {
                        value = value / 100.f;
                        seriesStyle0 = "0%";
                    }
                    Color textColor = ll.getTextColor();

                    String labelStr;
                    Color seriesColor;
                    // Scales by the display unit power. Example: 2.5 with power 3 is labelled
                    // 2500.
                    double x = value*Math.pow(10,axis.getPlotArea().getDisplayUnitPower());
                    if (st == true) {


                        labelStr = LabelFactory.formatValue(axis.getOwner().getFormatContext(), x, seriesStyle0, seriesAxisFormat0, t.usesDate1904());
                        seriesColor = LabelFactory.resolveColor(x, seriesStyle0, textColor);


                    } else {
                        labelStr = formatLabel(axis, x);
                        seriesColor = LabelFactory.resolveColor(x, ll.getNumberFormat(), textColor);
                    }
                    // The box is centred on the tick and loses the label margin from its height.
                    Bounds labelBounds =
                            Bounds.fromRect(new Rect(tickPos-width, posStart,
                                    axis.offsetX, axis.offsetY - maximumWidth)) ;
                    drawLabel(g2d, labelBounds, labelStr,
                            ll.getRotation(),
                            ll.getFont(), seriesColor, 1,1);

                }

                // Cross ticks are drawn for every kept value, even when labels are off (count ==
                // 0).
                drawEndCrossTicks(g2d, axis, isLeft, tickPos, pos, bounds);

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

                // The reversed axis maps the maximum to the left edge.
                float tickPos = (float) (bounds.getX() + (axis.getMaximum() - value)
                        / (axis.getMaximum() - axis.getMinimum())
                        * bounds.getWidth());

                if (axis.count != 0) {
                    if(axis.isPercentFormat()) // percent format: scale the value and use a percent pattern
                    {
                        value = value / 100.f;
                        seriesStyle0 = "0%";
                    }
                    Color textColor = ll.getTextColor();

                    String labelStr;
                    Color seriesColor;
                    double x = value*Math.pow(10,axis.getPlotArea().getDisplayUnitPower());
                    if (st == true) {


                        labelStr = LabelFactory.formatValue(axis.getOwner().getFormatContext(), x, seriesStyle0, seriesAxisFormat0, t.usesDate1904());
                        seriesColor = LabelFactory.resolveColor(x, seriesStyle0, textColor);


                    } else {
                        labelStr = formatLabel(axis, x);
                        seriesColor = LabelFactory.resolveColor(x, ll.getNumberFormat(), textColor);
                    }
                    Bounds labelBounds =
                            Bounds.fromRect(new Rect(tickPos-width, posStart,
                                    axis.offsetX, axis.offsetY - maximumWidth)) ;
                    drawLabel(g2d, labelBounds, labelStr,
                            ll.getRotation(),
                            ll.getFont(), seriesColor, 1,1);

                }

                drawEndCrossTicks(g2d, axis, isLeft, tickPos, pos, bounds);

            }


        }


        float tickPos = (float)(bounds.getX());
        float tickPos2 = (float)(bounds.getRight());

        drawRepeatedCrossTicks(g2d, axis, isLeft,
                pos, tickPos, tickPos2,bounds);




        // Runs after the label layer frame has been repositioned above.
        PlotSync.sync(axis.getOwner(), area);


    }


    /**
     * Whether the category labels have to be drawn rotated
     */
    static boolean needsRotatedLabels(Axis axis, ChartModel chart) {
        // True only for a visible axis with label position other than 3 whose labels fail
        // isLabelVisible. It must also have direction 0 or 2, be between categories, be on a chart
        // type other than 57 or 59, and have a rotation that is neither 0 nor ±90.
        if (axis.isVisible() && axis.getTickLabelPosition() != 3) {
            if (!isLabelVisible(axis, chart)) {
                if ((axis.getDirection() == 0 ||
                        axis.getDirection() == 2) && axis.isBetweenCategories()) {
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
        if (axis.getOwner().getDisplayOptions().isAxisHidden()) {
            return;
        }
        AutoFitTextItem t = axis.getOwner();
        t.getDepthFrame();
        Point[] ends = AxisGeometry.categoryAxisEnds(t);
        Axis valueAxis = t.getValueAxis();
        double max = valueAxis.getScaleMax();
        double min = valueAxis.getScaleMin();
        double cross = valueAxis.getCrossValue();
        boolean crossesAtMin = valueAxis.getMinimum() == valueAxis.getCrossPoint();
        // distance of the crossing value from the axis floor
        int shift = (int) ((valueAxis.isReversed() ? max - cross : cross - min) / (max - min) * t.getDepthFrame().getDepth());
        if (shift != 0) {
            LineDrawer.drawLine(g2d, ends[0].getX(), ends[0].getY() - shift,
                    ends[1].getX(), ends[1].getY() - shift, axis.getLineStyle());
        }
        if (t.getElevation() >= 0) {
            LineDrawer.drawLine(g2d, ends[0].getX(), ends[0].getY(),
                    ends[1].getX(), ends[1].getY(), axis.getLineStyle());
        }
        // With label position 2, labels follow the shifted line, so both end points are moved up
        // by shift.
        if (axis.getTickLabelPosition() == 2) {
            ends[0].setY(ends[0].getY() - shift);
            ends[1].setY(ends[1].getY() - shift);
        }
        t.getLabelSource();
        RenderState style = axis.getRenderState();
        t.getLabelSource().getPrimaryLabels();
        float offset = axis.getRenderState().getLabelOffset();
        double angle;
        // A vertical axis line would divide by zero in the slope, so its angle is set directly to
        // 90°.
        if (ends[1].getX() == ends[0].getX()) {
            angle = Math.PI / 2;
        } else {
            angle = Math.atan(Math.abs((ends[0].getY() - ends[1].getY()) / (ends[1].getX() - ends[0].getX())));
        }
        // nearly horizontal axis line
        boolean flat = MathUtil3.round(180.0 * angle / Math.PI) <= angleLimit;

        // Per-category step along the line. With no children the loop below does not run.
        float stepX = (ends[1].getX() - ends[0].getX()) / axis.children.size();
        float stepY = (ends[1].getY() - ends[0].getY()) / axis.children.size();
        for (int j = 0; j < axis.children.size(); j++) {
            int index;
            if (axis.isReversed()) {
                index = axis.children.size() - 1 - j;
            } else {
                index = j;
            }
            String label = formatLabel(axis, axis.children.get(index));
            if (axis.getTickLabelPosition() != 3 && index % axis.getLabelInterval() == 0) {
                Rect rect = Rect.empty();
                int elevation = t.getElevation();
                int align = 7;
                int valign;
                if (elevation >= 0) {
                    if (ends[0].getY() == ends[1].getY()) {
                        if (stepX == 0.0F) {
                            rect.setX(ends[0].getX() + offset);
                            rect.setY(ends[0].getY() - axis.offsetY / 2.0F);
                        } else {
                            // Labels are placed by j but texts are taken by index, so a reversed
                            // axis lays texts out in reverse order.
                            rect.setX(ends[0].getX() + j * stepX + stepX / 2.0F - axis.offsetX / 2.0F);
                            rect.setY(ends[0].getY() + offset);
                        }
                        rect.setWidth(axis.offsetX);
                        rect.setHeight(axis.offsetY);
                        align = 1;
                        valign = 9;
                    } else if (!flat) {
                        // Horizontal clearance so a label box clears a sloped axis line. Example:
                        // 45°, offsetY 20, offset 4 gives 10 / 1 + 4 / 0.707 ≈ 15.7 px.
                        float gap = (float) (axis.offsetY / 2.0F / Math.tan(angle) + offset / Math.sin(angle));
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
                } else if (t.getElevation() < 0 && !crossesAtMin && axis.getTickLabelPosition() == 2) {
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
                                rect.setX(ends[0].getX() + j * stepX + gap);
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
                // Branches that set no geometry leave the rect as created by Rect.empty(). The
                // size checks also skip boxes with non-positive offsets.
                if (!rect.isEmpty() && rect.getWidth() > 0.0F && rect.getHeight() > 0.0F) {
                    drawLabel(g2d, Bounds.fromRect(rect), label, style.getRotation(), style.getFont(),
                            style.getTextColor(), align, valign);
                }
            }
        }
        // Ticks are drawn after all labels and follow the shifted line.
        drawLineTicks(g2d, axis, shift, axis.children.size());
    }

    /**
     * Draw one minor tick mark at the given position of a vertical axis
     */
    private static void drawTickMarks(Canvas g2d,
                                      Axis axis, boolean isLeft, float pos,
                                      float pos2, Bounds bounds)
    {

        final Axis secondaryAxis = getAxis(axis);
        // Type 0 draws both segments. Types 1 and 3 pick one side from isLeft, mirrored between
        // them; when the other axis crosses at its maximum, one side is fixed. Any other type
        // draws none.
        int axisPos = axis.getTickMarkType();
        boolean drawLeftTick = false;
        boolean drawRightTick = true;
        switch (axisPos) {
            case 0:
                drawLeftTick = true;
                break;
            case 1:
                if (!secondaryAxis.crossesAtMax) {
                    drawLeftTick = !isLeft;
                    drawRightTick = isLeft;
                } else if (isLeft == true) {
                    drawLeftTick = true;
                    drawRightTick = false;
                }
                break;
            case 3:
                if (!(secondaryAxis.crossesAtMax)) {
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
            // Segment toward larger x.
            LineDrawer.drawLine(g2d,pos, pos2, pos + axis.getTickLength(), pos2, axis.getLineStyle());


        }
        if (drawRightTick == true) {
            // Segment toward smaller x.
            LineDrawer.drawLine(g2d,pos - axis.getTickLength(), pos2, pos,pos2, axis.getLineStyle());

        }


    }


}
