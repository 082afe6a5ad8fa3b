package app.chart.util.collect;

import java.util.Iterator;
import java.util.Map;

/**
 * Walks the entries of a map: next() moves to the following entry and returns its value, and key()
 * then gives that entry's key.
 */
public class PointCursor {
    private final Iterator<? extends Map.Entry<?, ?>> entries;
    private Map.Entry<?, ?> current;

    public PointCursor(Map<?, ?> map) {
        this.entries = map.entrySet().iterator();
    }

    public boolean hasNext() {
        return entries.hasNext();
    }

    public Object next() {
        current = entries.next();
        return current.getValue();
    }

    /** The key of the entry that the last next() moved to. */
    public Object key() {
        return current.getKey();
    }
}
