package app.chart;

import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Size2;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Category lists of the chart axes read as numbers: a date category becomes its day serial, so
 * date axes can place and compare categories. It also holds the steps of the AutoFitTextItem 3-D
 * chart layout (AxisGeometry) that fit the axes to the data: the value axis scale and its tick
 * values, the category labels, the crossing pixel, and the legend and data table entries.
 */
final class ListOps {

    private static final long DAY_ZERO_1900 = LocalDate.of(1899, 12, 30).toEpochDay();
    private static final long DAY_ZERO_1904 = LocalDate.of(1904, 1, 1).toEpochDay();

    /**
     * Layout spacing of an AutoFitTextItem chart, in pixels: the free border inside the chart on
     * each side (padding, inset), the legend's distance from the chart edge (margin) and between
     * the legend and the plot (gap).
     */
    static final int padding = 5;
    static final int inset = padding;
    static final int margin = 5;
    static final int gap = 5;
    // The names the 3-D layout (AxisGeometry) and the chart item read these by.
    static final int defaultMargin = padding;
    static final int defaultSpacing = gap;
    static final int frameInset = inset;
    static final int PADDING = padding;

    private ListOps() {
    }

    /**
     * A category value as a number: numbers as they are, dates as their day serial (counted from
     * 1904-01-01 in the 1904 date system), text parsed as a number; anything else is NaN.
     */
    static double toNumber(Object value, boolean date1904) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof CalendarDate) {
            CalendarDate d = (CalendarDate) value;
            long day = LocalDate.of(d.getYear(), d.getMonth(), d.getDay()).toEpochDay();
            return day - (date1904 ? DAY_ZERO_1904 : DAY_ZERO_1900);
        }
        if (value != null) {
            try {
                return Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
        return Double.NaN;
    }

    /** A category as the whole day serial (or index) it stands for. */
    static int toKey(Object value, boolean date1904) {
        return (int) toNumber(value, date1904);
    }

    static int toIndex(Object value, boolean date1904) { return toKey(value, date1904); }

    /**
     * The categories in their given order, each as its number (see toNumber); a category that is
     * no number is kept as it is.
     */
    static ArrayList normalize(ArrayList categories, boolean date1904) {
        ArrayList result = new ArrayList(categories.size());
        for (Object category : categories) {
            double number = toNumber(category, date1904);
            result.add(Double.isNaN(number) ? category : (Object) Double.valueOf(number));
        }
        return result;
    }

    static ArrayList collectRows(ArrayList rows, boolean date1904) { return normalize(rows, date1904); }

    /**
     * Whether the shape type draws horizontal bars (box, cylinder, cone and pyramid; clustered,
     * stacked and 100%): 9-11, 24-26, 31-33 and 53-55. Their value axis runs across the plot.
     */
    static boolean isHorizontalType(int shapeType) {
        switch (shapeType) {
            case 9: case 10: case 11:
            case 24: case 25: case 26:
            case 31: case 32: case 33:
            case 53: case 54: case 55:
                return true;
            default:
                return false;
        }
    }

    /** The number of series that have at least one point: a chart without one lays out nothing. */
    static int normalizeCount(List<PlotSeries> series) {
        int count = 0;
        for (PlotSeries s : series) {
            if (s.getPoints().getCount() > 0) {
                count++;
            }
        }
        return count;
    }

    /** The labels with a missing (null) label read as the empty text (as Margins.normalizeValues). */
    static ArrayList clampAxis(ArrayList labels) {
        ArrayList result = new ArrayList(labels.size());
        for (Object label : labels) {
            result.add(label == null ? "" : label);
        }
        return result;
    }

    /** The labels without their trailing empty ones (as Margins.clampValues). */
    static ArrayList clampEnd(ArrayList labels) {
        int end = labels.size();
        while (end > 0 && (labels.get(end - 1) == null || labels.get(end - 1).toString().isEmpty())) {
            end--;
        }
        return new ArrayList(labels.subList(0, end));
    }

    /**
     * Checks that the chart can be laid out (as Margins.validateChart): the empty text when it
     * can, else what is wrong. The value axis of a log scale needs positive values.
     */
    static String validateLayout(AutoFitTextItem chart) {
        if (chart.getLeftEdgeHandle().isLogScale()) {
            for (PlotSeries series : chart.getChildList()) {
                for (int i = 0; i < series.getPoints().getCount(); i++) {
                    DataPoint point = series.getPoints().getPoint(i);
                    if (point != null && !point.isEmpty() && point.getValue() <= 0.0) {
                        return "A logarithmic value axis takes only positive values.";
                    }
                }
            }
        }
        return "";
    }

    /**
     * Clears what an earlier layout left on the axes (their label lists and label sizes, as
     * Margins.prepareLayout does), so the series axis does not collect its series names twice,
     * and readies every series before its labels are laid out.
     */
    static void prepareLayout(AutoFitTextItem chart) {
        for (Axis axis : new Axis[] {chart.getHandleTop(), chart.getLeftEdgeHandle(), chart.getRotationHandle()}) {
            axis.children.clear();
            axis.offsetX = 0.0f;
            axis.offsetY = 0.0f;
        }
        for (PlotSeries series : chart.getChildList()) {
            series.prepare();
        }
    }

    /** The data table box starts empty before it is measured (as Margins.finalizeMargins). */
    static void resetLayout(AutoFitTextItem chart) {
        chart.getDragState().bounds = Bounds.empty();
    }

    /** The legend lists the points of one series (the 3-D pie kinds and single-series legends). */
    static void applyChartItem(AutoFitTextItem chart, PlotSeries series) {
        chart.getFillLayer().getItems().update(chart.getFillLayer().getLegend(), series);
    }

    /** The legend lists the series, one entry each. */
    static void adjustLayout(AutoFitTextItem chart) {
        chart.getFillLayer().getItems().update(chart.getFillLayer().getLegend(), null);
    }

    /** The data table has one row per series, from the first. */
    static void prepareLabelsSafe(AutoFitTextItem chart) {
        chart.getDragState().setFirstRow(0);
        chart.getDragState().setRowCount(chart.getChildList().getCount());
    }

    /**
     * The smallest and largest value the value axis must show, written to min[0] and max[0]:
     * the stack totals for stacked series, -100..100 as the values' signs need for 100% stacked
     * ones (ChartTypes.stackMode), the values themselves otherwise. Hidden and empty points are left
     * out. Returns whether any value was found (min and max stay 0 when none was).
     */
    static boolean collectExtremes(List<PlotSeries> series, double[] min, double[] max, Axis valueAxis) {
        min[0] = 0.0;
        max[0] = 0.0;
        boolean found = false;
        double low = Double.POSITIVE_INFINITY;
        double high = Double.NEGATIVE_INFINITY;
        int categories = 0;
        for (PlotSeries s : series) {
            categories = Math.max(categories, s.getPoints().getCount());
        }
        for (int c = 0; c < categories; c++) {
            double positive = 0.0;
            double negative = 0.0;
            boolean stacked = false;
            for (PlotSeries s : series) {
                if (c >= s.getPoints().getCount()) {
                    continue;
                }
                DataPoint point = s.getPoints().getPoint(c);
                if (point == null || point.isEmpty() || point.isHidden()) {
                    continue;
                }
                double value = point.getValue();
                found = true;
                if (ChartTypes.stackMode(s.getChartType()) == 1) {
                    stacked = true;
                    if (value > 0.0) {
                        positive += value;
                    } else {
                        negative += value;
                    }
                } else if (ChartTypes.stackMode(s.getChartType()) == 2) {
                    high = Math.max(high, value > 0.0 ? 100.0 : 0.0);
                    low = Math.min(low, value < 0.0 ? -100.0 : 0.0);
                } else {
                    high = Math.max(high, value);
                    low = Math.min(low, value);
                }
            }
            if (stacked) {
                high = Math.max(high, positive);
                low = Math.min(low, negative);
            }
        }
        if (found) {
            min[0] = low;
            max[0] = high;
        }
        return found;
    }

    /**
     * Fits the value axis to the data range min..max and fills labels with its tick values (log10
     * values on a log axis). The automatic parts (minimum while animated is on, maximum while smooth
     * is on, major unit while autoMax is on, minor unit while autoMin is on) are worked out, the
     * others kept; the automatic flags stay on, so the next layout fits the axis again. The major
     * unit is 1, 2 or 5 times a power of ten, chosen so that about one tick fits in each three
     * label heights of the axis extent (the plot width for horizontal types, its height
     * otherwise). A minimum of positive data starts at 0 unless the data span less than a sixth
     * of the maximum, and the same holds for a maximum of negative data.
     */
    static void layoutAxis(Canvas canvas, Axis axis, double max, double min, boolean hasData, ArrayList labels,
            int shapeType, Bounds area, boolean horizontal, PlotSeries series) {
        int extent = horizontal ? area.getWidth() : area.getHeight();
        fitScale(axis, hasData ? max : 1.0, hasData ? min : 0.0, tickCount(canvas, axis, extent, horizontal));
        fillTicks(axis, labels);
    }

    /**
     * Fits the value axis of a horizontal chart again to the final plot width, with the automatic
     * flags as they were before the first layout.
     */
    static void adjustAxisRange(Axis axis, double max, double min, int shapeType, float width, boolean horizontal,
            PlotSeries series, boolean autoMaximum, boolean autoMinimum, boolean autoMajor) {
        axis.setSmooth(autoMaximum);
        axis.setAnimated(autoMinimum);
        axis.setAutoMax(autoMajor);
        axis.children.clear();
        fitScale(axis, max, min, tickCount(null, axis, (int) width, horizontal));
        fillTicks(axis, axis.children);
    }

    /** The room the value axis labels take along the axis: the sum of their heights, or widths. */
    static int measureAxis(Canvas canvas, Axis axis, boolean horizontal, PlotSeries series, Bounds area) {
        float total = 0.0f;
        for (Object tick : axis.children) {
            double value = axis.isLogScale() ? MathUtil3.fromScale(((Number) tick).doubleValue()) : ((Number) tick).doubleValue();
            String text = IndexUtil.formatLabel(axis, Double.valueOf(value));
            Size2 size = canvas.measureText(text, axis.getAxisHelper().getFont());
            total += horizontal ? size.getWidth() : size.getHeight();
        }
        return MathUtil3.roundToInt((double) total);
    }

    /**
     * The category axis labels: the chart's categories in order, or the numbers 1, 2, 3... up to
     * the largest point count when the chart has none.
     */
    static void layoutAxisLabels(Canvas canvas, Axis axis, ArrayList labels, Bounds area, int shapeType,
            AxisModel model, boolean horizontal) {
        labels.clear();
        ArrayList categories = model.getCategories();
        if (!categories.isEmpty()) {
            labels.addAll(categories);
            return;
        }
        for (int i = 1; i <= model.getMaxPointCount(); i++) {
            labels.add(Integer.valueOf(i));
        }
    }

    /**
     * The pixel where the value axis crosses the plot (where bars start): the crossing value,
     * kept in the axis range, placed along length from start for horizontal types (left to
     * right), or up from start + length otherwise (bottom to top); a reversed axis runs the
     * other way. Example: range 0..100, crossing 25, start 100 and length 200 give 250 up the
     * plot (300 - 50) and 150 across it.
     */
    static float computeScale(Axis axis, float start, float length, boolean horizontal) {
        double low = axis.getScaledTickValue();
        double high = axis.getScaledMaximum();
        double ratio = high == low ? 0.0 : (axis.clampToRange(axis.scale(axis.getCrossesAt())) - low) / (high - low);
        if (axis.isReversed()) {
            ratio = 1.0 - ratio;
        }
        return horizontal ? start + (float) (length * ratio) : start + length - (float) (length * ratio);
    }

    /**
     * Fits the major unit of a date category axis whose major unit is automatic to the slots:
     * the fewest base periods per label that keep labels at least three label heights apart
     * along length. Other category axes are left as they are.
     */
    static void applyScale(Axis axis, float start, float length, boolean horizontal, AxisModel model) {
        if (axis.getLimit() != 2 || !axis.isAutoMax() || length <= 0.0f) {
            return;
        }
        int periods = IndexUtil.dateDifference(axis.getBaseUnit(), (int) axis.getMaximum(), (int) axis.getTickValue(),
                axis.getWorkbook().isDirty()) + 1;
        int fitting = Math.max(1, (int) (length / (3.0f * labelHeight(null, axis))));
        axis.setMajorUnit((double) Math.max(1, (periods + fitting - 1) / fitting));
        axis.setAutoMax(true);
    }

    private static float labelHeight(Canvas canvas, Axis axis) {
        if (axis.getAxisInfo().getData() == null) {
            return 10.0f;
        }
        return Math.max(1.0f, axis.computeScale());
    }

    /** The number of major intervals that fit along extent: one per three label heights, 2..10. */
    private static int tickCount(Canvas canvas, Axis axis, int extent, boolean horizontal) {
        float spacing = 3.0f * labelHeight(canvas, axis) * (horizontal ? 2.0f : 1.0f);
        return Math.max(2, Math.min(10, (int) (extent / spacing)));
    }

    private static void fitScale(Axis axis, double max, double min, int intervals) {
        boolean autoMinimum = axis.isAnimated();
        boolean autoMaximum = axis.isSmooth();
        boolean autoMajor = axis.isAutoMax();
        boolean autoMinor = axis.isAutoMin();
        if (axis.isLogScale()) {
            double base = axis.getThreshold() > 1.0 ? axis.getThreshold() : 10.0;
            double positiveMin = min > 0.0 ? min : (max > 0.0 ? Math.min(1.0, max) : 1.0);
            double positiveMax = max > positiveMin ? max : positiveMin * base;
            if (autoMinimum) {
                axis.setTickValue(Math.pow(base, Math.floor(Math.log(positiveMin) / Math.log(base))));
            }
            if (autoMaximum) {
                axis.setMaximum(Math.pow(base, Math.ceil(Math.log(positiveMax) / Math.log(base))));
            }
            if (autoMajor) {
                axis.setMajorUnit(base);
            }
            if (autoMinor) {
                axis.setSpacing(base);
            }
        } else {
            double low = Math.min(min, max);
            double high = Math.max(min, max);
            if (autoMinimum && low > 0.0 && (high - low) >= high / 6.0) {
                low = 0.0;
            }
            if (autoMaximum && high < 0.0 && (high - low) >= -low / 6.0) {
                high = 0.0;
            }
            if (!autoMinimum) {
                low = axis.getTickValue();
            }
            if (!autoMaximum) {
                high = axis.getMaximum();
            }
            if (high <= low) {
                high = low + 1.0;
            }
            double unit = autoMajor ? niceUnit((high - low) / intervals) : axis.getMajorUnit();
            if (unit <= 0.0) {
                unit = niceUnit((high - low) / intervals);
            }
            if (autoMinimum) {
                axis.setTickValue(Math.floor(low / unit) * unit);
            }
            if (autoMaximum) {
                axis.setMaximum(Math.ceil(high / unit) * unit);
            }
            if (autoMajor) {
                axis.setMajorUnit(unit);
            }
            if (autoMinor) {
                axis.setSpacing(unit / 5.0);
            }
        }
        axis.setAnimated(autoMinimum);
        axis.setSmooth(autoMaximum);
        axis.setAutoMax(autoMajor);
        axis.setAutoMin(autoMinor);
    }

    /** 1, 2 or 5 times a power of ten: the smallest such step not below raw. */
    private static double niceUnit(double raw) {
        if (!(raw > 0.0) || Double.isInfinite(raw)) {
            return 1.0;
        }
        double magnitude = Math.pow(10.0, Math.floor(Math.log10(raw)));
        double fraction = raw / magnitude;
        double nice = fraction <= 1.0 ? 1.0 : fraction <= 2.0 ? 2.0 : fraction <= 5.0 ? 5.0 : 10.0;
        return nice * magnitude;
    }

    /**
     * The tick values of the axis by the major unit (log10 on a log axis), the maximum first and
     * the minimum last, as AxisHelper.adjustAxisTicks reads them.
     */
    private static void fillTicks(Axis axis, ArrayList labels) {
        labels.clear();
        if (axis.isLogScale()) {
            double low = MathUtil3.toLog(axis.getTickValue());
            double high = MathUtil3.toLog(axis.getMaximum());
            double step = Math.max(MathUtil3.toLog(axis.getMajorUnit()), 1e-9);
            for (int i = 0; low + i * step <= high + step * 1e-9 && i <= 1000; i++) {
                labels.add(0, Double.valueOf(low + i * step));
            }
            return;
        }
        double low = axis.getTickValue();
        double high = axis.getMaximum();
        double unit = axis.getMajorUnit();
        if (!(unit > 0.0)) {
            return;
        }
        // Each tick is worked out in decimal from the start, not added up in binary, so the gaps
        // between ticks equal the major unit exactly.
        for (int i = 0; low + i * unit <= high + unit * 1e-9 && i <= 1000; i++) {
            labels.add(0, Double.valueOf(BigDecimal.valueOf(low).add(BigDecimal.valueOf(unit).multiply(BigDecimal.valueOf(i))).doubleValue()));
        }
    }

    /** Moves the plot's ends in until the box holds the axis' end label insets past them. */
    private static void keepInsets(Bounds plot, Bounds box, Axis axis, boolean horizontal) {
        int start = (int) Math.ceil(axis.labelInsetStart);
        int end = (int) Math.ceil(axis.labelInsetEnd);
        int before = horizontal ? plot.getX() - box.getX() : plot.getY() - box.getY();
        int after = horizontal ? box.getRight() - plot.getRight() : box.getBottom() - plot.getBottom();
        int shift = Math.max(0, start - before);
        int cut = shift + Math.max(0, end - after);
        if (horizontal) {
            plot.setX(plot.getX() + shift);
            plot.setWidth(plot.getWidth() - cut);
        } else {
            plot.setY(plot.getY() + shift);
            plot.setHeight(plot.getHeight() - cut);
        }
    }

    /**
     * Lays out and draws a chart of the flat kinds (the kinds AxisGeometry does not draw; the twin
     * of Margins.layout): the title on top, the legend, and the plot frame in the room left. The
     * pie kinds are drawn by PieLabelLayout; the radar (RadialLayout) and XY (AxisHelper) series are
     * not drawn here yet.
     */
    static void layout(AutoFitTextItem chart) {
        Canvas canvas = chart.getCanvas();
        AxisModel model = chart.getChildList();
        if (model.getCount() == 0 || normalizeCount(model.getEntries()) == 0) {
            return;
        }
        String errors = validateLayout(chart);
        if (!"".equals(errors)) {
            throw new IllegalArgumentException(errors);
        }
        prepareLayout(chart);
        PlotSeries first = model.get(0);
        AxisSync.sync(chart.getHandleTop(), chart.getLeftEdgeHandle(), model, first);

        Bounds area = new Bounds(padding, padding, chart.getWidth() - padding * 2, Math.max(0, chart.getHeight() - padding * 2));
        // the box the pie labels are spread in: the whole chart (as adjustLabelRect keeps labels)
        chart.labelArea = new Bounds(0, 0, chart.getWidth(), chart.getHeight());
        if (chart.getShadowLayer().isVisible()) {
            Size2 usable = new Size2(area.getWidth() * 0.8f, area.getHeight() * 0.8f);
            app.chart.core.common.geom.Size titleSize = PlotSync.measureFrame(canvas, chart.getShadowLayer(), usable);
            chart.getShadowLayer().getLabelLayout().bounds.setX((chart.getWidth() - titleSize.getWidth()) / 2);
            chart.getShadowLayer().getLabelLayout().bounds.setY(margin);
            chart.getShadowLayer().getLabelLayout().bounds.setSize(titleSize);
            area.setY(area.getY() + titleSize.getHeight() + gap);
            area.setHeight(area.getHeight() - (titleSize.getHeight() + gap));
        }
        if (chart.isFillLayerVisible()) {
            adjustLayout(chart);
            Bounds[] target = {area};
            TableLayout.layoutCellAuto(canvas, chart.getFillLayer(), target);
            area = target[0];
        }
        chart.getSecondaryFrame().startBounds = new Bounds(area.getX(), area.getY(), area.getWidth(), area.getHeight());
        chart.getSecondaryFrame().layout();
        if (chart.getShadowLayer().isVisible()) {
            PlotSync.drawFrame(chart, chart.getShadowLayer());
        }
        // The value axes are fitted to their series (as AxisGeometry.layoutLabels does), then each
        // series is drawn in the plot frame by the layout of its chart type; drawPie draws each pie
        // group through its first series. The label entries the layouts return are drawn last.
        Bounds plot = chart.getSecondaryFrame().bounds;
        boolean horizontal = ChartTypes.isHorizontal(first.getChartType());
        for (Axis axis : new Axis[] {chart.getValueAxis(), chart.getSecondaryValueAxis()}) {
            double[] min = {0.0};
            double[] max = {0.0};
            List<PlotSeries> group = axis == chart.getValueAxis() ? model.getPrimaryCells() : model.getSecondaryCells();
            boolean found = collectExtremes(group, min, max, axis);
            layoutAxis(canvas, axis, max[0], min[0], found, axis.children, chart.getShapeType(), plot, horizontal, first);
        }
        int count = model.getMaxPointCount();
        if (ChartTypes.isIndexedType(first.getChartType()) || ChartTypes.isIndexedVariant(first.getChartType())) {
            // Bubbles plot alone, at their x (the category axis) and y (the value axis).
            double[] maxX = {0.0};
            double[] minX = {0.0};
            double[] maxY = {0.0};
            double[] minY = {0.0};
            AxisHelper.computeExtremes(model, count, maxX, minX, maxY, minY);
            Axis x = chart.getCategoryAxis();
            layoutAxis(canvas, x, maxX[0], minX[0], true, x.children, chart.getShapeType(), plot, true, first);
            Axis y = chart.getValueAxis();
            layoutAxis(canvas, y, maxY[0], minY[0], true, y.children, chart.getShapeType(), plot, false, first);
            // Then widened to hold the bubbles at their ends, each automatic part (major, minor,
            // maximum, minimum) as its flag says; the flags stay on for the next layout.
            boolean[] auto = {x.isAutoMax(), x.isAutoMin(), x.isSmooth(), x.isAnimated(), y.isAutoMax(), y.isAutoMin(), y.isSmooth(), y.isAnimated()};
            AxisHelper.adjustAxisTicks(canvas, model, plot, count, auto[0], auto[1], auto[2], auto[3], auto[4], auto[5], auto[6], auto[7]);
            for (int i = 0; i < 2; i++) {
                Axis a = i == 0 ? x : y;
                a.setAutoMax(auto[4 * i]);
                a.setAutoMin(auto[4 * i + 1]);
                a.setSmooth(auto[4 * i + 2]);
                a.setAnimated(auto[4 * i + 3]);
            }
        }
        // Column, bar, line and area charts take room for their axis labels (value labels left,
        // or below for bars; the categories below, or left) as the 3-D pass does; the axes are
        // drawn under the series.
        int kind = first.getChartType();
        boolean axes = kind <= 2 || kind >= 6 && kind <= 8 || kind >= 14 && kind <= 16 || kind >= 37 && kind <= 42;
        Axis va = chart.getValueAxis();
        Axis ca = chart.getCategoryAxis();
        boolean bubble = kind == 12 || kind == 13;
        if (axes || bubble) {
            if (!bubble) {
                layoutAxisLabels(canvas, ca, ca.children, plot, chart.getShapeType(), model, horizontal);
            }
            // A hidden axis takes no room and is not drawn (as in the 3-D pass).
            app.chart.core.common.geom.Size values = AxisLabelLayout.measureAxisLabels(canvas, va, first, horizontal);
            // (a bubble chart's x axis is a value axis, its labels below)
            app.chart.core.common.geom.Size room = !ca.isVisible() ? new app.chart.core.common.geom.Size(0, 0)
                    : bubble ? AxisLabelLayout.measureAxisLabels(canvas, ca, first, true) : IndexUtil.placeLabels(canvas, ca, plot, count, horizontal, first);
            // the category labels stand off their axis by the tick, the pending and the offset
            int off = ca.isVisible() && !bubble ? (ca.getTickLength() + ca.getAxisHelper().getPending() + ca.getLabelStyle().getOffset()) : 0;
            // a reversed value axis crosses its category axis at the far side: their labels go there
            boolean far = va.isReversed() && !bubble;
            int left = horizontal ? (far ? 0 : room.getWidth() + off) : values.getWidth();
            plot.setX(plot.getX() + left);
            plot.setWidth(plot.getWidth() - left - (horizontal && far ? room.getWidth() + off : 0));
            plot.setY(plot.getY() + (!horizontal && far ? room.getHeight() + off : 0));
            plot.setHeight(plot.getHeight() - (horizontal ? values.getHeight() : room.getHeight() + off));
            // The end value labels stand centred on the axis ends: the plot keeps room for their
            // halves inside the frame's box (computeLabelOffsets), as the first root's layout keeps
            // its labels' leading and trailing space (ChartGeometry).
            for (Axis axis : bubble ? new Axis[] {va, ca} : new Axis[] {va}) {
                if (axis.isVisible() && axis.getTickLabelPosition() != 3) {
                    boolean across = axis == ca || horizontal;
                    IndexUtil.computeLabelOffsets(canvas, axis, first, across);
                    keepInsets(plot, chart.getSecondaryFrame().startBounds, axis, across);
                }
            }
            float cross = horizontal ? computeScale(va, plot.getX(), plot.getWidth(), true) : computeScale(va, plot.getY(), plot.getHeight(), false);
            if (va.isVisible() && horizontal) {
                AxisLabelLayout.drawValueAxis(canvas, va, false, plot.getBottom(), plot, first);
            } else if (va.isVisible()) {
                IndexUtil.paintLabels(canvas, va, false, plot.getX(), plot, first);
            }
            if (ca.isVisible() && bubble) {
                AxisLabelLayout.drawValueAxis(canvas, ca, false, cross, plot, first);
            } else if (ca.isVisible() && horizontal) {
                IndexUtil.drawValueLabels(canvas, ca, far, cross, plot, count);
            } else if (ca.isVisible()) {
                IndexUtil.drawSeriesLabels(canvas, ca, far, cross, plot, count, false);
            }
        }
        if (kind >= 57 && kind <= 59) {
            // A radar is drawn in the centred square its labels leave (its radius is half the
            // box width), the category labels around it.
            layoutAxisLabels(canvas, ca, ca.children, plot, chart.getShapeType(), model, false);
            app.chart.core.common.geom.Size room = AxisLabelLayout.measureAxisLabels(canvas, ca, first, false);
            int side = Math.max(0, Math.min(plot.getWidth() - 2 * room.getWidth(), plot.getHeight() - 2 * room.getHeight()));
            plot.setX(plot.getX() + (plot.getWidth() - side) / 2);
            plot.setY(plot.getY() + (plot.getHeight() - side) / 2);
            plot.setWidth(side);
            plot.setHeight(side);
            if (ca.isVisible()) {
                AxisLabelLayout.drawRadialLabels(canvas, first.getPoints(), ca, plot);
            }
            // the value axis: a spoke a category, its labels up the top one
            IndexUtil.drawRadialLabels2(canvas, first.getPoints(), va, plot);
        }
        ArrayList bars = new ArrayList();
        ArrayList points = new ArrayList();
        ArrayList across = new ArrayList();
        for (PlotSeries series : model.getEntries()) {
            Axis axis = series.getAxisGroup() == 1 ? chart.getValueAxis() : chart.getSecondaryValueAxis();
            float baseY = computeScale(axis, plot.getY(), plot.getHeight(), false);
            float baseX = computeScale(axis, plot.getX(), plot.getWidth(), true);
            double cross = axis.getCrossesAt();
            Bounds box = new Bounds(plot.getX(), plot.getY(), plot.getWidth(), plot.getHeight());
            switch (series.getChartType()) {
                case 0 -> points.addAll(SeriesLayout2.buildPointSeries(canvas, chart, series, box, baseY, cross, count));
                case 1 -> points.addAll(SeriesLayout2.buildGroupedSeries(canvas, chart, series, box, baseY, count));
                case 2 -> points.addAll(SeriesLayout2.buildSecondarySeries(canvas, chart, series, box, baseY, count));
                case 6 -> across.addAll(ChartBarRenderer.buildClusterSegments(canvas, chart, series, box, baseX, cross, count));
                case 7 -> across.addAll(ChartBarRenderer.buildGroupSegments(canvas, chart, series, box, count));
                case 8 -> across.addAll(ChartBarRenderer.buildPercentGroup(canvas, chart, series, box, count));
                case 12, 13 -> points.addAll(AxisHelper.buildSeriesPoints(canvas, series, box, baseY, cross, count));
                case 14 -> bars.addAll(BarLayout.layoutSeries(canvas, series, box, baseY, cross, count));
                case 15 -> bars.addAll(BarLayout.layoutStackedBars(canvas, series, box, count));
                case 16 -> bars.addAll(BarLayout.layoutPercentStackedBars(canvas, series, box, count));
                case 37, 40 -> points.addAll(BarLayout.layoutValuePoints(canvas, series, box, baseY, cross, count));
                case 38, 41 -> points.addAll(BarLayout.layoutGroupedBars(canvas, series, box, baseY, count));
                case 39, 42 -> points.addAll(BarLayout.layoutClusteredBars(canvas, series, box, baseY, count));
                case 57, 58, 59 -> RadialLayout.drawLabels(canvas, chart, RadialLayout.computeLabels(canvas, series, box, count));
                case 35, 36, 44, 46, 47, 49 -> PieLabelLayout.drawPie(canvas, box, series);
                default -> { }
            }
        }
        BarLayout.renderAll(canvas, chart, bars);
        ChartBarRenderer.drawPendingLabels(canvas, chart, plot, across);
        for (Object entry : points) {
            Object[] label = (Object[]) entry;
            BarLayout.placeLabelAtPoint(canvas, (Axis) label[3], (Integer) label[0], (Integer) label[1], (Point) label[2],
                    (int) (chart.getWidth() * 0.2f));
        }
        if (chart.isFillLayerVisible()) {
            TableLayout.drawTableBody(canvas, chart.getFillLayer(), false, first);
        }
    }
}
