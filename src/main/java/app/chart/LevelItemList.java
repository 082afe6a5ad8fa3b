package app.chart;

import app.chart.common.util.collections.ListUtil;

/** The thresholds of an icon set, lowest first. */
class LevelItemList extends ListBase<ValueItem> {

    private final Request owner;
    /** Set once the list has been filled by its icon set. */
    boolean initialized;

    LevelItemList(Request owner) {
        this.owner = owner;
    }

    void add(ValueItem item) {
        ListUtil.add(items, item);
    }

    /**
     * Replaces the thresholds with copies of the source's, made for this list's rule. The id map
     * and the row and column offsets are for formula values; PLAINEST: the values are copied as
     * they are.
     */
    void copyFrom(LevelItemList source, ResourceIdMapper ids, int rowOffset, int columnOffset) {
        items.clear();
        for (ValueItem item : source.items) {
            ValueItem copy = new ValueItem(owner, item.getType(), item.getValue());
            copy.setFormula(item.getFormula());
            copy.setGreaterOrEqual(item.isGreaterOrEqual());
            items.add(copy);
        }
        initialized = source.initialized;
    }
}
