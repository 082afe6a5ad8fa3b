package app.chart.common.core.collect;

import java.util.HashMap;

/**
 * Map from int keys to values; size() counts the keys put so far.
 */
public class ValueMap {
    private final HashMap<Integer, Object> entries = new HashMap<>();

    public void put(int key, Object value) {
        entries.put(key, value);
    }

    /** Returns null for a key never put. */
    public Object get(int key) {
        return entries.get(key);
    }

    public int size() {
        return entries.size();
    }
}
