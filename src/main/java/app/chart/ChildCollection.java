package app.chart;

import java.util.ArrayList;

/**
 * The child items of a chart item, drawn over it in order.
 */
class ChildCollection implements ChildrenSource {
    private final ArrayList<AutoFitTextItem> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    AutoFitTextItem get(int index) {
        return items.get(index);
    }
}
