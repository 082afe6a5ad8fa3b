package app.chart;

import app.chart.common.util.collections.ListUtil;

/** The icons of an icon set's levels when they are chosen one by one (icon set type 21). */
class LevelOverrideList extends ListBase<LevelOverride> {

    void add(LevelOverride level) {
        ListUtil.add(items, level);
    }

    /** Adds every icon of the other list. */
    void add(ListBase other) {
        for (Object level : other) {
            items.add((LevelOverride) level);
        }
    }
}
