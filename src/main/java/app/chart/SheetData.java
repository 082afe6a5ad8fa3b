package app.chart;

import app.chart.common.util.collections.ListUtil;

/**
 * The paths (OutlineRow) of a custom geometry.
 */
class SheetData extends ListBase<OutlineRow> {

    int add(OutlineRow path) {
        ListUtil.add(items, path);
        return items.size() - 1;
    }
}
