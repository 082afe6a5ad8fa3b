package app.chart;

import app.chart.common.util.geom.Size2;
import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a ChartModel chart's legend (the twin of LegendEntries): one a series, or one a
 * point of a single series whose points the legend lists (ChartLayoutHelper.hasOnlyCompatibleRow).
 * A custom symbol size, when set, replaces the measured symbol box.
 */
class LegendItemList {
    private final ChartModel chart;
    private final List<LegendItem> entries = new ArrayList<>();
    private Size2 symbolSize;

    LegendItemList(ChartModel chart) {
        this.chart = chart;
    }

    /**
     * Rebuilds the entries in the legend frame's font: one a series (named by the series) when
     * single is null, else one a point of single (named by its category).
     */
    void update(LegendFrame legend, RenderOptions single) {
        entries.clear();
        CellList2 series = chart.cellList();
        if (single == null) {
            for (int i = 0; i < series.getCount(); i++) {
                entries.add(new LegendItem(1, series.getItem(i), i, series.getItem(i).getDisplayName(), legend));
            }
            return;
        }
        List categories = series.getCategories();
        for (int i = 0; i < single.getItems().getCount(); i++) {
            String text = i < categories.size() ? app.chart.common.util.BuilderStrings.toText(categories.get(i)) : String.valueOf(i + 1);
            entries.add(new LegendItem(1, single, i, text, legend));
        }
    }

    int getCount() {
        return entries.size();
    }

    LegendItem getItem(int index) {
        return entries.get(index);
    }

    int getVisibleCount() {
        int count = 0;
        for (LegendItem entry : entries) {
            if (!entry.isHidden()) {
                count++;
            }
        }
        return count;
    }

    boolean hasCustomSymbols() {
        return symbolSize != null;
    }

    Size2 getSymbolSize() {
        return symbolSize;
    }

    void clear() {
        entries.clear();
    }
}
