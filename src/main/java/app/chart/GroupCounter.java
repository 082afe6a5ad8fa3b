package app.chart;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Picks the items a pivot field's top/bottom filter keeps: the limit items with the largest values
 * (top) or the smallest (bottom). Values that are not numbers are never kept.
 */
class GroupCounter {
    private final boolean top;
    private final int limit;
    private final ArrayList<Object[]> entries = new ArrayList<>();

    GroupCounter(boolean top, int limit) {
        this.top = top;
        this.limit = limit;
    }

    /** Adds the aggregated value of the item with key. */
    void add(Object value, Object key) {
        if (value instanceof Number) {
            entries.add(new Object[] {key, ((Number) value).doubleValue()});
        } else if (value instanceof NumberValue) {
            entries.add(new Object[] {key, ((NumberValue) value).getValue()});
        }
    }

    /** The kept items: key to value. */
    HashMap toMap() {
        entries.sort((a, b) -> top ? Double.compare((Double) b[1], (Double) a[1])
                : Double.compare((Double) a[1], (Double) b[1]));
        HashMap kept = new HashMap();
        for (int i = 0; i < entries.size() && i < limit; i++) {
            kept.put(entries.get(i)[0], entries.get(i)[1]);
        }
        return kept;
    }
}
