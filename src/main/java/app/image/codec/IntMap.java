package app.image.codec;

import java.util.Map;
import java.util.TreeMap;

/**
 * A map from int keys to values kept in key order, read by key or by position in that order.
 */
public class IntMap {
    private final TreeMap<Integer, Object> map = new TreeMap<>();
    private int[] keys;
    private Object[] values;

    public int size() {
        return map.size();
    }

    public Object get(int key) {
        return map.get(key);
    }

    public boolean containsKey(int key) {
        return map.containsKey(key);
    }

    /** Sets the value of key, replacing an earlier one. */
    public void put(int key, Object value) {
        map.put(key, value);
        keys = null;
    }

    /** The key at position index in key order. */
    public int keyAt(int index) {
        index();
        return keys[index];
    }

    public Object valueAt(int index) {
        index();
        return values[index];
    }

    private void index() {
        if (keys == null) {
            keys = new int[map.size()];
            values = new Object[map.size()];
            int i = 0;
            for (Map.Entry<Integer, Object> e : map.entrySet()) {
                keys[i] = e.getKey();
                values[i++] = e.getValue();
            }
        }
    }
}
