package app.chart;

import java.util.ArrayList;
import java.util.List;

import app.chart.common.util.geom.Point;

/**
 * Stacking of series values and the point lists that the line and area layouts build per series.
 */
final class ScaleCalc {

    private ScaleCalc() {
    }

    /**
     * The base the axis label offset is a share of: the offset is a percentage of one character
     * width, so the label gap is that width * offset / 100 on either axis direction.
     */
    static float computeScale(AutoFitTextItem chart, boolean vertical) {
        return 100.0F;
    }

    /** Appends the point and its category index. */
    static void record(Point point, ArrayList points, ArrayList indexes, int index) {
        record(point, points, indexes, index, false);
    }

    /** Adds the point and its category index, in front of the others when the axis is reversed. */
    static void record(Point point, ArrayList points, ArrayList indexes, int index, boolean reversed) {
        if (reversed) {
            points.add(0, point);
            indexes.add(0, index);
        } else {
            points.add(point);
            indexes.add(index);
        }
    }

    static void appendPoint(Point point, ArrayList points, ArrayList indexes, int index, boolean reversed) {
        record(point, points, indexes, index, reversed);
    }

    /**
     * Replaces the points of the categories listed as empty by null, so the line breaks there and
     * runs in separate segments.
     */
    static void closeSegments(ArrayList points, ArrayList indexes, ArrayList emptyIndexes) {
        for (int i = 0; i < points.size() && i < indexes.size(); i++) {
            if (emptyIndexes.contains(indexes.get(i))) {
                points.set(i, null);
            }
        }
    }

    /**
     * The value of each series at one category, NaN where a series has no drawn point there.
     */
    static double[] valuesAt(List series, int item) {
        double[] column = new double[series.size()];
        for (int s = 0; s < column.length; s++) {
            CellGroup group = ((PlotSeries) series.get(s)).getGroup();
            DataPoint p = group == null ? null : group.getStyle(item);
            column[s] = p != null && !p.isEmpty() && !p.isHidden() ? p.getValue() : Double.NaN;
        }
        return column;
    }

    /**
     * The segment of series s in a stack: values of one sign stack on each other from zero, so
     * the segment starts at the sum of the earlier series' values of its sign and ends its own
     * value further. Both ends are clamped to [min, max]; start[0] gets the start and value[0]
     * the end. False when the segment lies wholly outside the range (nothing to draw).
     */
    static boolean stack(double[] value, double[] start, double[] column, int s, double max, double min) {
        double v = value[0];
        double base = 0.0;
        for (int i = 0; i < s; i++) {
            double other = column[i];
            if (!Double.isNaN(other) && (other < 0.0) == (v < 0.0)) {
                base += other;
            }
        }
        double end = base + v;
        double low = Math.min(base, end);
        double high = Math.max(base, end);
        if (high < min || low > max) {
            return false;
        }
        start[0] = Math.max(min, Math.min(max, base));
        value[0] = Math.max(min, Math.min(max, end));
        return true;
    }

    /** The stacked segment of one series' point (see stack): value[0] its end, base[0] its start. */
    static boolean computeStack(double[] value, double[] base, List series, int s, int item, double max, double min) {
        return stack(value, base, valuesAt(series, item), s, max, min);
    }

    /**
     * Fits the category axis to the categories before layout: a date axis (group index 2) with an
     * automatic minimum or maximum takes the day serial of the earliest or latest category, so its
     * periods are counted from the data; with a fixed end, the categories past it are dropped with
     * their points (ChartLayout2.filterByAxisRange). Other axes keep their settings.
     */
    static void apply(ChartAxis categoryAxis, ChartAxis valueAxis, CellList2 cells, RenderOptions series) {
        if (categoryAxis.getGroupIndex() != 2) {
            return;
        }
        double[] range = serialRange(cells.getCategories(), categoryAxis.getOwner().isEnabled());
        if (range == null) {
            return;
        }
        if (categoryAxis.isAutoMin()) {
            categoryAxis.setSpacing(Math.floor(range[0]));
            categoryAxis.setAutoMin(true);
        }
        if (categoryAxis.isAutoMax()) {
            categoryAxis.setRangeMin(Math.floor(range[1]));
            categoryAxis.setAutoMax(true);
        }
        // An automatic major unit steps one major time unit a label.
        if (categoryAxis.isAutoRangeMax()) {
            categoryAxis.setMajorUnit(1.0);
        }
        ArrayList categories = cells.getCategories();
        ChartLayout2.filterByAxisRange(categoryAxis, categories, cells);
        cells.setXValues(categories);
    }

    /**
     * The earliest and latest day serial among the categories (AxisSync's too); null when none is
     * a date or a number.
     */
    static double[] serialRange(List<?> categories, boolean date1904) {
        double first = Double.NaN;
        double last = Double.NaN;
        for (Object category : categories) {
            double serial = ListOps.toNumber(category, date1904);
            if (!Double.isNaN(serial)) {
                first = Double.isNaN(first) ? serial : Math.min(first, serial);
                last = Double.isNaN(last) ? serial : Math.max(last, serial);
            }
        }
        return Double.isNaN(first) ? null : new double[] {first, last};
    }

    /**
     * The word a series without a name is called by, before its number ("Series" 1, 2...), in
     * the document's language. The slice holds no table of translations, so every language
     * gets the English word.
     */
    static String format(Object language) {
        return "Series";
    }
}
