package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.geom.Bounds;
import app.chart.common.util.geom.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Chart-type and category helpers of the ChartModel layout (ChartGeometry, SeriesLayout,
 * ChartLayoutBuilder).
 */
final class Margins {

    private Margins() {
    }

    /**
     * The horizontal bar kinds: their categories run up the plot and their values across it.
     * These are the types whose shapes SeriesLayout lays out.
     */
    static boolean isFlatKind(int type) {
        switch (type) {
            case 9:
            case 10:
            case 11:
            case 24:
            case 25:
            case 26:
            case 31:
            case 32:
            case 33:
            case 53:
            case 54:
            case 55:
                return true;
            default:
                return false;
        }
    }

    /**
     * The categories as the whole numbers they stand for (a date as its day serial, see
     * ListOps.toNumber), in order, so date axes can count periods between them.
     */
    static ArrayList expandList(List categories, boolean date1904) {
        ArrayList result = new ArrayList(categories.size());
        for (Object category : categories) {
            result.add(Integer.valueOf(ListOps.toKey(category, date1904)));
        }
        return result;
    }

    /** Like expandList, but a category that is no number (or no date) is left out. */
    static ArrayList filterVisible(List categories, boolean date1904) {
        ArrayList result = new ArrayList(categories.size());
        for (Object category : categories) {
            double number = ListOps.toNumber(category, date1904);
            if (!Double.isNaN(number)) {
                result.add(Integer.valueOf((int) number));
            }
        }
        return result;
    }

    /**
     * The pixel where bars of the value axis start: the axis's start value (clamped to the axis
     * range, log-transformed on a log axis) placed along length from the plot's left edge for the
     * horizontal bar kinds, or up from its bottom otherwise. As in the bar layouts, getSpacing() is
     * the low end of the range and getRangeMin() the high end. Example: range 0..100, start 25,
     * length 200 and bottom 300 give 250.
     */
    static float scaleAxis(ChartAxis axis, float length, float depth, boolean flat) {
        double low = axis.toAxisValue(axis.getSpacing());
        double high = axis.toAxisValue(axis.getRangeMin());
        double base = axis.toAxisValue(axis.getStartValue());
        double ratio = high == low ? 0.0 : (Math.max(Math.min(base, Math.max(low, high)), Math.min(low, high)) - low) / (high - low);
        PlotArea plot = axis.getOwner().getDragHandler();
        return flat ? plot.getLeft() + (float) (length * ratio) : plot.getBottom() - (float) (length * ratio);
    }

    /**
     * The sign of all the series' values: 1 when none is negative, 2 when none is positive and
     * some is negative, 0 when they are mixed.
     */
    static int classify(List series) {
        boolean positive = false;
        boolean negative = false;
        for (Object s : series) {
            for (CellGraphics point : ((RenderOptions) s).getItems()) {
                if (point != null && point.hasValue()) {
                    double v = point.getNumericValue();
                    positive |= v > 0.0;
                    negative |= v < 0.0;
                }
            }
        }
        if (positive && negative) {
            return 0;
        }
        return negative ? 2 : 1;
    }

    /**
     * Fills the category axis's label entries with the texts of the categories, in order; a
     * chart with no category labels of its own numbers its categories 1, 2, 3...
     */
    static void layoutCategoryLabels(Canvas canvas, ChartAxis axis, List entries, Bounds plot, int type,
            CellList2 cells, boolean flat) {
        entries.clear();
        List categories = cells.getCategories();
        if (!categories.isEmpty()) {
            for (Object category : categories) {
                entries.add(BuilderStrings.toText(category));
            }
            return;
        }
        for (int i = 1; i <= cells.getLabelCount(); i++) {
            entries.add(Integer.toString(i));
        }
    }

    /** The number of series that hold at least one point: 0 leaves the chart with nothing to lay out. */
    static int normalizeMode(List series) {
        int count = 0;
        for (Object s : series) {
            if (((RenderOptions) s).getItems().getCount() > 0) {
                count++;
            }
        }
        return count;
    }

    /** The labels as the texts they show: a missing label becomes the empty text. */
    static ArrayList normalizeValues(ArrayList labels) {
        ArrayList result = new ArrayList(labels.size());
        for (Object label : labels) {
            result.add(label == null ? "" : label);
        }
        return result;
    }

    /** The labels with the empty ones at the end left off. */
    static ArrayList clampValues(ArrayList labels) {
        int end = labels.size();
        while (end > 0 && "".equals(BuilderStrings.toText(labels.get(end - 1)))) {
            end--;
        }
        return new ArrayList(labels.subList(0, end));
    }

    /**
     * Checks that the chart can be laid out; the empty text when it can, else what is wrong. The
     * value axis of a log scale needs positive values.
     */
    static String validateChart(ChartModel chart) {
        if (chart.getSideBar().isLogScale()) {
            for (RenderOptions series : chart.getBorderBar().getSeries()) {
                for (CellGraphics point : series.getItems()) {
                    if (point != null && point.hasValue() && point.getNumericValue() <= 0.0) {
                        return "A logarithmic value axis takes only positive values.";
                    }
                }
            }
        }
        return "";
    }

    /**
     * Clears what an earlier layout left on the axes (their label entries and label sizes) and on
     * the series (their error bar anchors).
     */
    static void prepareLayout(ChartModel chart) {
        for (ChartAxis axis : new ChartAxis[] {chart.getFooterHeader(), chart.getSideBar(), chart.getOverlayBarAlt()}) {
            axis.labelItems.clear();
            axis.labelWidth = 0.0F;
            axis.labelHeight = 0.0F;
        }
        for (RenderOptions series : chart.getBorderBar().getSeries()) {
            series.getDefaultSelector().anchors.clear();
        }
    }

    /** The data table box starts empty before it is measured. */
    static void finalizeMargins(ChartModel chart) {
        chart.getMarginHandler().labelBox = Bounds.empty();
    }

    /**
     * Legend of the series: the horizontal bar kinds list them from the bottom up, so the legend
     * order follows the plot (reversed), the others in plot order. The order is kept on the
     * series axis's scale (offset 0, count = number of series).
     */
    static void applyMargins(ChartModel chart, boolean flat, boolean reversed) {
        ChartAxis axis = chart.getOverlayBarAlt();
        axis.setOffsetValue(0.0);
        axis.setCountValue((double) chart.getBorderBar().getCount());
        chart.getGraphic().getItems().update(chart.getGraphic().getLegend(), null);
    }

    /** Legend of one series' points (types 45 and 48): one entry per point of the series. */
    static void applyMarginsFor(ChartModel chart, RenderOptions series) {
        ChartAxis axis = chart.getOverlayBarAlt();
        axis.setOffsetValue(0.0);
        axis.setCountValue((double) series.getItems().getCount());
        chart.getGraphic().getItems().update(chart.getGraphic().getLegend(), series);
    }

    /**
     * The smallest and largest value of the series into min[0] and max[0] (stacked kinds: of the
     * stack totals; 100% stacks: -1..1, the shares of the category total the 100% layouts measure,
     * labelled in percent); false when no series has a value, which leaves both 0.
     */
    static boolean computeRange(List series, double[] max, double[] min, ChartAxis valueAxis) {
        boolean found = false;
        max[0] = 0.0;
        min[0] = 0.0;
        List<RenderOptions> all = (List<RenderOptions>) series;
        int mode = all.isEmpty() ? 0 : stackMode(all.get(0));
        if (mode != 0) {
            double[] high = {0.0};
            double[] low = {0.0};
            ChartGeometry.sumStackExtents(all, 0, high, low);
            if (mode == 2) {
                // 100% stacks read the axis in shares of 1 (shown in percent).
                high[0] = high[0] > 0.0 ? 1.0 : 0.0;
                low[0] = low[0] < 0.0 ? -1.0 : 0.0;
            }
            max[0] = high[0];
            min[0] = low[0];
            return high[0] != 0.0 || low[0] != 0.0;
        }
        for (RenderOptions s : all) {
            for (CellGraphics point : s.getItems()) {
                if (point != null && point.hasValue()) {
                    double v = point.getNumericValue();
                    if (!found) {
                        max[0] = v;
                        min[0] = v;
                        found = true;
                    }
                    max[0] = Math.max(max[0], v);
                    min[0] = Math.min(min[0], v);
                }
            }
        }
        return found;
    }

    /** How a series stacks: 0 not, 1 stacked, 2 100% stacked (ChartTypes.stackMode of its type). */
    static int stackMode(RenderOptions series) {
        return ChartTypes.stackMode(series.getType());
    }

    /**
     * Scales the value axis to the values min..max and fills entries with one label per major
     * step. An automatic minimum is 0 unless all values lie far from 0 (the range is under a sixth
     * of the maximum); an automatic major unit is 1, 2 or 5 times a power of ten, giving at most
     * about one label per 30 pixels of axis; an automatic maximum is the next step at or above
     * max. Automatic settings stay automatic (the caller may lay the axis out again). The 100%
     * stacked types label their shares in percent (0.2 as 20%).
     */
    static void layoutAxisLabels(Canvas canvas, ChartAxis axis, double min, double max, boolean isRange,
            ArrayList entries, int type, Bounds plot, boolean flat, RenderOptions series) {
        entries.clear();
        if (!isRange) {
            min = 0.0;
            max = 1.0;
        }
        boolean autoMin = axis.isAutoMin();
        boolean autoMax = axis.isAutoMax();
        boolean autoUnit = axis.isAutoRangeMax();
        if (axis.isLogScale()) {
            layoutLogAxis(axis, min, max, entries, autoMin, autoMax);
            return;
        }
        double low = autoMin ? min : axis.getSpacing();
        double high = autoMax ? max : axis.getRangeMin();
        if (autoMin && low > 0.0 && (high - low) / high > 1.0 / 6.0) {
            low = 0.0;
        }
        if (autoMax && high < 0.0 && (high - low) / -low > 1.0 / 6.0) {
            high = 0.0;
        }
        if (high <= low) {
            high = low + 1.0;
        }
        float length = flat ? plot.getWidth() : plot.getHeight();
        int maxLabels = Math.max(2, Math.min(10, (int) (length / 30)));
        double step = !autoUnit && axis.getRangeMax() > 0.0 ? axis.getRangeMax() : niceStep((high - low) / maxLabels);
        if (autoMin) {
            low = Math.floor(low / step) * step;
        }
        if (autoMax) {
            high = Math.ceil(high / step) * step;
            if (high <= low) {
                high = low + step;
            }
        }
        axis.setSpacing(low);
        axis.setAutoMin(autoMin);
        axis.setRangeMin(high);
        axis.setAutoMax(autoMax);
        axis.setMajorUnit(step);
        int count = (int) Math.round((high - low) / step);
        boolean percent = ChartTypes.stackMode(type) == 2;
        for (int i = 0; i <= count; i++) {
            entries.add(percent ? formatValue((low + i * step) * 100.0) + "%" : formatValue(low + i * step));
        }
    }

    /**
     * A log axis: automatic ends at the powers of the log base around the values (1 and the base
     * when there are none), one label per power.
     */
    private static void layoutLogAxis(ChartAxis axis, double min, double max, ArrayList entries, boolean autoMin,
            boolean autoMax) {
        double base = axis.getLogBase() > 1.0 ? axis.getLogBase() : 10.0;
        double low = autoMin ? (min > 0.0 ? Math.pow(base, Math.floor(Math.log(min) / Math.log(base))) : 1.0)
                : axis.getSpacing();
        double high = autoMax ? (max > 0.0 ? Math.pow(base, Math.ceil(Math.log(max) / Math.log(base))) : base)
                : axis.getRangeMin();
        if (high <= low) {
            high = low * base;
        }
        axis.setSpacing(low);
        axis.setAutoMin(autoMin);
        axis.setRangeMin(high);
        axis.setAutoMax(autoMax);
        for (double v = low; v <= high * (1.0 + 1e-9) && entries.size() < 64; v *= base) {
            entries.add(formatValue(v));
        }
    }

    /** 1, 2 or 5 times the power of ten at or above raw. */
    private static double niceStep(double raw) {
        if (raw <= 0.0 || Double.isNaN(raw) || Double.isInfinite(raw)) {
            return 1.0;
        }
        double power = Math.pow(10.0, Math.floor(Math.log10(raw)));
        double fraction = raw / power;
        double nice = fraction <= 1.0 ? 1.0 : fraction <= 2.0 ? 2.0 : fraction <= 5.0 ? 5.0 : 10.0;
        return nice * power;
    }

    /** A tick value as text, with no trailing zeros: 10, 2.5, -0.25. */
    private static String formatValue(double value) {
        if (Math.abs(value) < 1e-12) {
            return "0";
        }
        return new java.math.BigDecimal(value).round(new java.math.MathContext(12)).stripTrailingZeros()
                .toPlainString();
    }

    /** The data table starts from an empty box below the plot. */
    static void layoutLegend(ChartModel chart) {
        chart.getMarginHandler().labelBox = Bounds.empty();
    }

    /** Measures the axis's label entries: the widest and the tallest go to labelWidth and labelHeight. */
    static void layoutAxisPair(ChartAxis axis, ChartAxis other, CellList2 cells, ChartModel chart) {
        app.chart.core.common.geom.Size size = AxisRenderer.measureAxis(chart.getTimerState(), axis,
                chart.getContentBounds());
        axis.labelWidth = size.getWidth();
        axis.labelHeight = size.getHeight();
    }

    /**
     * The room the axis's labels take along the axis: the sum of their heights, or of their widths
     * for the horizontal bar kinds, whose value axis runs across.
     */
    static int measureAxisLabels(Canvas canvas, ChartAxis axis, boolean flat, RenderOptions series, Bounds plot) {
        int total = 0;
        ArrayList single = new ArrayList(1);
        ArrayList saved = axis.labelItems;
        try {
            for (Object entry : saved) {
                single.clear();
                single.add(entry);
                axis.labelItems = single;
                app.chart.core.common.geom.Size size = AxisRenderer.measureAxis(canvas, axis, plot);
                total += flat ? size.getWidth() : size.getHeight();
            }
        } finally {
            axis.labelItems = saved;
        }
        return total;
    }

    /**
     * Divides length among the category slots: the axis keeps offset 0, the slot count, the slot
     * size in pixels and half a slot as the label pad. A date axis counts its periods.
     */
    static void layoutSeriesSlots(ChartAxis axis, float length, float depth, boolean flat, CellList2 cells) {
        int slots = slotCount(axis, cells);
        axis.setOffsetValue(0.0);
        axis.setCountValue((double) slots);
        axis.setScaleOffset((double) (length / slots));
        axis.setLabelPad(length / slots / 2.0);
    }

    private static int slotCount(ChartAxis axis, CellList2 cells) {
        int slots = cells.getLabelCount();
        if (axis.getGroupIndex() == 2) {
            slots = AxisRenderer.diffUnits(axis.getBaseTimeUnit(), (int) axis.getRangeMin(), (int) axis.getSpacing(),
                    axis.getOwner().isEnabled()) + 1;
        }
        return Math.max(1, slots);
    }

    /** The label offset of a corner point of the category axis: half a category slot of the plot width. */
    static float computeOffset(ChartAxis axis, float x, float depth, boolean flat, CellList2 cells) {
        return axis.getOwner().getPlotArea().getWidth() / slotCount(axis, cells) / 2.0F;
    }

    /** Room left free inside the chart on every side, and between the plot and its labels. */
    private static final int PADDING = 10;
    private static final int LABEL_GAP = 4;

    /**
     * Lays out and draws a chart of the flat kinds (the kinds ChartGeometry does not draw):
     * the title on top, the legend, the value and category axes with their labels left of and
     * under the plot, the plot area with its major grid lines, then the series, their error bars
     * and their labels, the title and the legend. A date axis with a fixed end first drops the
     * categories past it. The series layouts of the slice are used by series type: areas
     * (0, stacked 1, 100% 2: ChartLayoutBuilder), horizontal bars (6, stacked 7, 100% 8:
     * SeriesLayout) and radar (57, 58, filled 59: PieLayout); pies (44, exploded 47, and 46, 49
     * drawn as plain pies) and doughnuts (35, exploded 36) show their first series as a flat pie
     * (SeriesLayoutHelper.drawPie); columns (14, stacked 15, 100% 16) and lines (37..42: plain,
     * stacked, 100% in each group of three) are drawn by layoutColumns and layoutLine. Scatter and
     * bubble series have no layout in the slice and are not drawn.
     */
    static void layout(ChartModel chart) {
        Canvas canvas = chart.getTimerState();
        CellList2 cells = chart.getBorderBar();
        if (cells.getCount() == 0 || normalizeMode(cells.getMode()) == 0) {
            return;
        }
        RenderOptions first = cells.getItem(0);
        int code = first.getCategoryCode();
        boolean radar = code == 9 || code == 4;
        boolean pie = code == 2;
        boolean cartesian = code == 3 || code == 6 || code == 7 || code == 8 || code == 10;
        boolean flat = first.getType() >= 6 && first.getType() <= 8;
        ChartAxis valueAxis = chart.getSideBar();
        ChartAxis categoryAxis = chart.getFooterHeader();
        String status = validateChart(chart);
        if (!"".equals(status)) {
            throw new IllegalArgumentException(status);
        }
        prepareLayout(chart);
        ScaleCalc.apply(categoryAxis, valueAxis, cells, first);

        Bounds content = chart.getContentBounds();
        Bounds area = new Bounds(content.getX() + PADDING, content.getY() + PADDING,
                content.getWidth() - PADDING * 2, content.getHeight() - PADDING * 2);
        if (chart.getScrollBar().isActive()) {
            app.chart.common.util.geom.Size2 limits = new app.chart.common.util.geom.Size2(area.getWidth() * 0.8f,
                    area.getHeight() * 0.8f);
            app.chart.core.common.geom.Size titleSize = chart.getScrollBar().measure(limits);
            chart.getScrollBar().getLabelHost().bounds.setX((content.getWidth() - titleSize.getWidth()) / 2);
            chart.getScrollBar().getLabelHost().bounds.setY(PADDING);
            chart.getScrollBar().getLabelHost().bounds.setSize(titleSize);
            area.setY(area.getY() + titleSize.getHeight() + LABEL_GAP * 2);
            area.setHeight(area.getHeight() - (titleSize.getHeight() + LABEL_GAP * 2));
        }
        if (chart.isVisible()) {
            applyMargins(chart, flat, false);
            Bounds[] target = {area};
            ChartLayoutHelper.layoutAlignedLabel(canvas, chart.getGraphic(), target);
            area = target[0];
        }

        int count = cells.getLabelCount();
        if (cartesian || radar) {
            // The radar scales its spokes by the value axis too.
            double[] max = {0.0};
            double[] min = {0.0};
            boolean found = computeRange(cells.getPrimaryElements(), max, min, valueAxis);
            layoutAxisLabels(canvas, valueAxis, min[0], max[0], found, valueAxis.labelItems, chart.getChartType(), area,
                    flat, first);
            // The series of the secondary axis group are scaled by the secondary value axis.
            List<RenderOptions> secondary = cells.getSecondaryElements();
            if (!secondary.isEmpty()) {
                found = computeRange(secondary, max, min, chart.getFootnoteBar());
                layoutAxisLabels(canvas, chart.getFootnoteBar(), min[0], max[0], found, chart.getFootnoteBar().labelItems,
                        chart.getChartType(), area, flat, secondary.get(0));
            }
        }
        if (cartesian) {
            layoutCategoryLabels(canvas, categoryAxis, categoryAxis.labelItems, area, chart.getChartType(), cells, flat);
            layoutAxisPair(valueAxis, categoryAxis, cells, chart);
            layoutAxisPair(categoryAxis, valueAxis, cells, chart);
            // The labels left of the plot are the values, or the categories for horizontal bars.
            ChartAxis side = flat ? categoryAxis : valueAxis;
            ChartAxis under = flat ? valueAxis : categoryAxis;
            float left = side.isLabelVisible() ? side.labelWidth + LABEL_GAP : 0.0F;
            float bottom = under.isLabelVisible() ? under.labelHeight + LABEL_GAP : 0.0F;
            area = new Bounds(area.getX() + (int) left, area.getY(), area.getWidth() - (int) left,
                    area.getHeight() - (int) bottom);
        } else if (radar || pie) {
            // The radar and the pie take the centred square, with room for labels.
            int side = Math.max(0, Math.min(area.getWidth(), area.getHeight()) - PADDING * 4);
            area = new Bounds(area.getX() + (area.getWidth() - side) / 2, area.getY() + (area.getHeight() - side) / 2,
                    side, side);
        }
        if (area.getWidth() < 0) {
            area.setWidth(0);
        }
        if (area.getHeight() < 0) {
            area.setHeight(0);
        }
        PlotArea plot = chart.getDragHandler();
        plot.setLeft(area.getX());
        plot.setBottom(area.getBottom());
        plot.setWidth(area.getWidth());
        plot.setHeight(area.getHeight());
        plot.setDepth(0.0F);
        chart.getSecondaryContent().originalBounds = new Bounds(area.getX(), area.getY(), area.getWidth(), area.getHeight());
        chart.getSecondaryContent().bounds = new Bounds(area.getX(), area.getY(), area.getWidth(), area.getHeight());
        AxisRenderer.configureAxis(chart);
        if (cartesian) {
            layoutSeriesSlots(categoryAxis, flat ? area.getHeight() : area.getWidth(), 0.0F, flat, cells);
            drawPlotArea(canvas, chart, area, flat);
        }

        double baseValue = valueAxis.getStartValue();
        float baseY = scaleAxis(valueAxis, area.getHeight(), 0.0F, false);
        float baseX = scaleAxis(valueAxis, area.getWidth(), 0.0F, true);
        ArrayList barLabels = new ArrayList();
        ArrayList pointLabels = new ArrayList();
        ArrayList radarLabels = new ArrayList();
        for (RenderOptions series : cells.getSeries()) {
            switch (series.getType()) {
                case 0:
                    pointLabels.addAll(ChartLayoutBuilder.layoutLineSeries(canvas, chart, series, area, baseY, baseValue, count));
                    break;
                case 1:
                    pointLabels.addAll(ChartLayoutBuilder.layoutStackedAreaSeries(canvas, chart, series, area, baseY, count));
                    break;
                case 2:
                    pointLabels.addAll(ChartLayoutBuilder.layoutSplitLines(canvas, chart, series, area, baseY, count));
                    break;
                case 6:
                    barLabels.addAll(SeriesLayout.layoutSeriesBarsCounted(canvas, chart, series, area, baseX, baseValue, count));
                    break;
                case 7:
                    barLabels.addAll(SeriesLayout.layoutSeriesIndexed(canvas, chart, series, area, count));
                    break;
                case 8:
                    barLabels.addAll(SeriesLayout.layoutOverlappedIndexed(canvas, chart, series, area, count));
                    break;
                case 57:
                case 58:
                case 59:
                    radarLabels.addAll(PieLayout.computePoints(canvas, series, area, count));
                    break;
                case 14:
                case 15:
                case 16:
                    pointLabels.addAll(layoutColumns(chart, series, area, count, series.getType() - 14));
                    break;
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                    pointLabels.addAll(layoutLine(canvas, chart, series, area, count, (series.getType() - 37) % 3));
                    break;
                case 35:
                case 36:
                    // Doughnut: the hole is the series' hole size, in percent of the radius.
                    if (series == first) {
                        SeriesLayoutHelper.drawPie(canvas, chart, series, area, 90.0, 0.0, series.getScale() / 100.0F);
                    }
                    break;
                case 44:
                case 46:
                case 47:
                case 49:
                    if (series == first) {
                        SeriesLayoutHelper.drawPie(canvas, chart, series, area, 90.0, 0.0, 0.0F);
                    }
                    break;
                default:
                    break;
            }
        }
        for (RenderOptions series : cells.getSeries()) {
            ChartLayout2.layoutPoints(canvas, series.getDefaultSelector(), series.getType(), area);
        }
        if (cartesian) {
            if (valueAxis.isLabelVisible()) {
                if (flat) {
                    AxisRenderer.drawValueLabels(canvas, valueAxis);
                } else {
                    AxisRenderer.drawAxisLabels(canvas, valueAxis);
                }
            }
            if (categoryAxis.isLabelVisible()) {
                if (flat) {
                    AxisRenderer.drawAxis(canvas, categoryAxis, count, area);
                } else {
                    AxisRenderer.drawTicks(canvas, categoryAxis, count, area, flat);
                }
            }
        }
        SeriesLayout.drawPendingBars(canvas, chart, area, barLabels);
        PieLayout.renderLabels(canvas, chart, radarLabels);
        for (Object o : pointLabels) {
            Object[] entry = (Object[]) o;
            ChartAxis axis = entry.length > 3 && entry[3] instanceof ChartAxis ? (ChartAxis) entry[3] : categoryAxis;
            ChartGeometry.drawLabel(canvas, axis, ((Integer) entry[0]).intValue(), ((Integer) entry[1]).intValue(),
                    (Point) entry[2], area.getWidth());
        }
        if (chart.getScrollBar().isActive()) {
            chart.getScrollBar().draw();
        }
        if (chart.isVisible()) {
            ChartLayoutHelper.layoutRowsWithOptions(canvas, chart.getGraphic(), flat, first);
        }
    }

    /**
     * The value at a category of a series as the plot shows it: its own value (mode 0), the top
     * of its stack (1) or that top as a share of the category's total (2); NaN when the point is
     * not shown. The stack is the series of the same type in the same axis group.
     */
    private static double stackedValue(ChartModel chart, RenderOptions series, int item, int mode) {
        CellGraphics point = series.getItems().getPointAt(item);
        if (point == null || !point.hasValue() || point.isHidden()) {
            return Double.NaN;
        }
        if (mode == 0) {
            return point.getNumericValue();
        }
        List<RenderOptions> stack = new ArrayList<>();
        for (RenderOptions other : chart.getBorderBar().getSeries()) {
            if (other.getType() == series.getType() && other.getRepeat() == series.getRepeat()) {
                stack.add(other);
            }
        }
        double[] column = Collision.seriesValuesAt(stack, item);
        double top = 0.0;
        for (int s = 0; s <= stack.indexOf(series); s++) {
            if (!Double.isNaN(column[s]) && (column[s] < 0.0) == (point.getNumericValue() < 0.0)) {
                top += column[s];
            }
        }
        if (mode == 1) {
            return top;
        }
        double total = Collision.absoluteTotal(column);
        return total == 0.0 ? Double.NaN : top / total;
    }

    /** The pixel height of a value (in axis units after toAxisValue) on the value axis over area. */
    private static float valueToY(ChartAxis axis, Bounds area, double value) {
        double low = axis.toAxisValue(axis.getSpacing());
        double high = axis.toAxisValue(axis.getRangeMin());
        double v = axis.toAxisValue(Math.max(Math.min(value, Math.max(axis.getSpacing(), axis.getRangeMin())),
                Math.min(axis.getSpacing(), axis.getRangeMin())));
        double ratio = high == low ? 0.0 : (v - low) / (high - low);
        return axis.isInverted() ? area.getY() + (float) (ratio * area.getHeight())
                : area.getBottom() - (float) (ratio * area.getHeight());
    }

    /**
     * Flat columns of one series (types 14, 15, 16; mode 0 clustered, 1 stacked, 2 100%): each
     * category has a slot, gapWidth percent of a bar left free; clustered series stand side by
     * side, stacked ones share the bar, from the end of the series below. Returns label anchors
     * {series index, point index, bar middle}.
     */
    private static ArrayList layoutColumns(ChartModel chart, RenderOptions series, Bounds area, int count, int mode) {
        ArrayList labels = new ArrayList();
        if (count < 1) {
            return labels;
        }
        ChartAxis valueAxis = series.usesLeftBar() ? chart.getFootnoteBar() : chart.getSideBar();
        ChartAxis categoryAxis = chart.getFooterHeader();
        List<RenderOptions> group = new ArrayList<>();
        for (RenderOptions other : chart.getBorderBar().getSeries()) {
            if (other.getType() == series.getType() && other.getRepeat() == series.getRepeat()) {
                group.add(other);
            }
        }
        int bars = mode == 0 ? group.size() : 1;
        int index = mode == 0 ? group.indexOf(series) : 0;
        float slot = (float) area.getWidth() / count;
        float barWidth = slot / (bars + series.getMaxHeight() / 100.0F);
        float baseY = valueToY(valueAxis, area, mode == 0 ? valueAxis.getStartValue() : 0.0);
        for (int item = 0; item < count; item++) {
            double top = stackedValue(chart, series, item, mode);
            if (Double.isNaN(top)) {
                continue;
            }
            CellGraphics point = series.getItems().getPointAt(item);
            double bottom = mode == 0 ? Double.NaN : top - (mode == 1 ? point.getNumericValue()
                    : point.getNumericValue() / Collision.absoluteTotal(Collision.seriesValuesAt(group, item)));
            int position = categoryAxis.isInverted() ? count - 1 - item : item;
            float left = area.getX() + position * slot + (slot - bars * barWidth) / 2.0F + index * barWidth;
            float y0 = Double.isNaN(bottom) ? baseY : valueToY(valueAxis, area, bottom);
            float y1 = valueToY(valueAxis, area, top);
            app.chart.common.util.geom.Rect bar = new app.chart.common.util.geom.Rect(left, Math.min(y0, y1), barWidth,
                    Math.abs(y1 - y0));
            ChartGeometry.resetShapes(point);
            point.setNumberFormat(bar);
            point.getErrorBars().paintRegion(bar);
            point.getSymbols().add(bar);
            recordErrorBar(series, valueAxis, area, item, count, new Point(left + barWidth / 2.0F, y1));
            labels.add(new Object[] {Integer.valueOf(series.getParentIndex()), Integer.valueOf(item),
                    new Point(left + barWidth / 2.0F, (y0 + y1) / 2.0F), categoryAxis});
        }
        return labels;
    }

    /**
     * A flat line series (types 37..42; mode 0 plain, 1 stacked, 2 100%): one point per category,
     * in the middle of its slot when the category axis crosses between categories or the chart
     * has a data table, else on the slot edges; a missing point breaks the line. Returns label
     * anchors {series index, point index, point}.
     */
    private static ArrayList layoutLine(Canvas canvas, ChartModel chart, RenderOptions series, Bounds area, int count,
            int mode) {
        ArrayList labels = new ArrayList();
        if (count < 1) {
            return labels;
        }
        ChartAxis valueAxis = series.usesLeftBar() ? chart.getFootnoteBar() : chart.getSideBar();
        ChartAxis categoryAxis = chart.getFooterHeader();
        boolean centered = categoryAxis.isEnabled() || chart.isClipFlag();
        int divisions = centered ? count : Math.max(1, count - 1);
        float step = (float) area.getWidth() / divisions;
        ArrayList points = new ArrayList();
        ArrayList indexes = new ArrayList();
        for (int item = 0; item < count; item++) {
            int position = categoryAxis.isInverted() ? count - 1 - item : item;
            float x = area.getX() + position * step + (centered ? step / 2.0F : 0.0F);
            double value = stackedValue(chart, series, item, mode);
            Point p = Double.isNaN(value) ? null : new Point(x, valueToY(valueAxis, area, value));
            points.add(p);
            indexes.add(Integer.valueOf(item));
            if (p != null) {
                labels.add(new Object[] {Integer.valueOf(series.getParentIndex()), Integer.valueOf(item), p, categoryAxis});
                recordErrorBar(series, valueAxis, area, item, count, p);
            }
        }
        ChartGeometry.drawSeries(canvas, series, points, indexes, area);
        return labels;
    }

    /**
     * Records the error bar of a point at anchor (the point, or its column's top): the lengths
     * below and above it in pixels of the value axis over area, as ChartLayoutBuilder's layouts
     * record theirs (ChartLayout2.layoutPoints draws them).
     */
    private static void recordErrorBar(RenderOptions series, ChartAxis axis, Bounds area, int item, int count,
            Point anchor) {
        ErrorBarSpec bars = series.getDefaultSelector();
        CellGraphics point = series.getItems().getPointAt(item);
        float lower = 0.0F;
        float upper = 0.0F;
        if (bars.getKind() != 2 && !point.isNotAvailable()) {
            double value = point.getNumericValue();
            double[] low = {0.0};
            double[] high = {0.0};
            ChartLayout2.computeErrorBounds(axis, bars, value, item, series.getItems(), count, low, high);
            double span = axis.toAxisValue(axis.getRangeMin()) - axis.toAxisValue(axis.getSpacing());
            if (axis.isLogScale()) {
                // On a log axis the bounds are the ends themselves, not lengths.
                lower = (float) ((axis.toAxisValue(value) - axis.toAxisValue(low[0])) / span * area.getHeight());
                upper = (float) ((axis.toAxisValue(high[0]) - axis.toAxisValue(value)) / span * area.getHeight());
            } else {
                // 100% stacks take the amounts as shares of the category total, as their heights.
                double total = ChartTypes.stackMode(series.getType()) == 2
                        ? Collision.absoluteTotal(Collision.seriesValuesAt(series.getStackGroup(), item)) : 1.0;
                lower = (float) (low[0] / total / span * area.getHeight());
                upper = (float) (high[0] / total / span * area.getHeight());
            }
        }
        bars.applyOffsets(anchor, lower, upper);
    }

    /**
     * Fills and outlines the plot area (the plot frame's fill and border) and draws the value
     * axis's major grid lines, one per label entry, evenly from the low end to the high end.
     */
    private static void drawPlotArea(Canvas canvas, ChartModel chart, Bounds area, boolean flat) {
        app.chart.common.util.geom.Rect rect = new app.chart.common.util.geom.Rect(area.getX(), area.getY(),
                area.getWidth(), area.getHeight());
        TextBoxLayout frame = chart.getSecondaryContent();
        frame.getTextBody().resolveStyle();
        frame.getTextBody().paintRegion(rect);
        ChartAxis valueAxis = chart.getSideBar();
        int lines = valueAxis.labelItems.size();
        LeaderLine grid = valueAxis.getPrimaryGrid();
        for (int i = 0; i < lines && lines > 1; i++) {
            float share = (float) i / (lines - 1);
            if (flat) {
                float x = area.getX() + area.getWidth() * share;
                grid.drawLine(x, area.getY(), x, area.getBottom());
            } else {
                float y = area.getBottom() - area.getHeight() * share;
                grid.drawLine(area.getX(), y, area.getRight(), y);
            }
        }
        frame.getBorderArea().refresh();
        frame.getBorderArea().stroke(rect);
    }
}
