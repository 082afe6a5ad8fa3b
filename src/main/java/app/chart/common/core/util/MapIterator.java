package app.chart.common.core.util;

import java.util.Iterator;
import java.util.Map;

/**
 * A cursor over the entries of a map: moveNext steps to the next entry and says whether there is
 * one; getKey and getValue read the current entry.
 */
public class MapIterator {
    private final Iterator<Map.Entry> entries;
    private Map.Entry current;

    public MapIterator(Map map) {
        this.entries = map.entrySet().iterator();
    }

    public boolean moveNext() {
        if (!entries.hasNext()) {
            current = null;
            return false;
        }
        current = entries.next();
        return true;
    }

    public Object getKey() {
        return current.getKey();
    }

    public Object getValue() {
        return current.getValue();
    }
}
