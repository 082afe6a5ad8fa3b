package app.chart;

import app.chart.common.util.BuilderStrings;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The entries of a chart item's legend: one a series, or one a point of a single series whose
 * points the legend lists (see TableLayout.isSingleItemNode). A custom symbol size, when set,
 * replaces the measured symbol box.
 */
class LegendEntries implements Iterable<LegendEntry> {
    private final AutoFitTextItem chart;
    private final List<LegendEntry> entries = new ArrayList<>();
    private app.chart.common.util.geom.Size2 symbolSize;

    LegendEntries(AutoFitTextItem chart) {
        this.chart = chart;
    }

    /**
     * Rebuilds the entries in the legend frame's font: one a series (named by the series) when
     * single is null, else one a point of single (named by the category).
     */
    void update(ElementLayout2 legend, PlotSeries single) {
        entries.clear();
        AxisModel series = chart.getChildList();
        if (single == null) {
            for (int i = 0; i < series.getCount(); i++) {
                entries.add(new LegendEntry(1, series.get(i), i, series.get(i).getSeriesName(), legend));
            }
            return;
        }
        List categories = series.getCategories();
        for (int i = 0; i < single.getPoints().getCount(); i++) {
            String text = i < categories.size() ? BuilderStrings.toText(categories.get(i)) : String.valueOf(i + 1);
            entries.add(new LegendEntry(1, single, i, text, legend));
        }
    }

    int getCount() {
        return entries.size();
    }

    LegendEntry get(int index) {
        return entries.get(index);
    }

    int getVisibleCount() {
        int count = 0;
        for (LegendEntry entry : entries) {
            if (!entry.isHidden()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The entries to draw: those not hidden; while hovering with a filter index set, only the entry
     * of that index.
     */
    ArrayList<LegendEntry> getEntries(int filter, boolean hover) {
        ArrayList<LegendEntry> shown = new ArrayList<>();
        for (LegendEntry entry : entries) {
            if (!entry.isHidden() && (!hover || filter < 0 || entry.getIndex() == filter)) {
                shown.add(entry);
            }
        }
        return shown;
    }

    boolean usesCustomSymbol() {
        return symbolSize != null;
    }

    app.chart.common.util.geom.Size2 getSymbolSize() {
        return symbolSize;
    }

    @Override
    public Iterator<LegendEntry> iterator() {
        return entries.iterator();
    }
}
