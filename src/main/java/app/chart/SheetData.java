package app.chart;

import app.chart.common.util.collections.ListUtil;

/**
 * The paths (OutlineRow) of a custom geometry.
 */
class SheetData extends ListBase<OutlineRow> {

    /** The shape whose geometry holds the paths, or null. */
    private DrawingShape owner;

    SheetData() {
    }

    SheetData(DrawingShape owner) {
        this.owner = owner;
    }

    /** Adds the other list's paths after these. */
    void addAllFrom(SheetData other) {
        items.addAll(other.items);
    }

    int add(OutlineRow path) {
        ListUtil.add(items, path);
        return items.size() - 1;
    }
}
