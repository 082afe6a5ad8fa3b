package app.chart;

import app.chart.common.util.collections.ListUtil;

/**
 * The points (ValuePair) of a custom geometry path command.
 */
class ValuePairList extends ListBase<ValuePair> {

    int add(ValuePair point) {
        ListUtil.add(items, point);
        return items.size() - 1;
    }
}
