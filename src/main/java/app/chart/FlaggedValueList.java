package app.chart;

import app.chart.common.util.collections.ListUtil;

/**
 * The items of a pivot field (FlaggedValue), in the field's item order.
 */
class FlaggedValueList extends ListBase<FlaggedValue> {

    int size() {
        return items.size();
    }

    FlaggedValue getItem(int index) {
        return items.get(index);
    }

    /** Appends the item and returns its position. */
    int addItem(FlaggedValue item) {
        ListUtil.add(items, item);
        return items.size() - 1;
    }

    void clearItems() {
        items.clear();
    }
}
