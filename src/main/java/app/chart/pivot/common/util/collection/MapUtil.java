package app.chart.pivot.common.util.collection;

import java.util.HashMap;
import java.util.Map;

/**
 * Map helpers: a shallow copy, and a cursor over a map's entries.
 */
public final class MapUtil {
    private MapUtil() {
    }

    /** A new map with the same keys and values. */
    public static HashMap copyOf(Map map) {
        return new HashMap(map);
    }

    /**
     * A cursor over the entries as they are now: the map may be changed (keys removed) while the
     * cursor walks it.
     */
    public static MapCursor entries(Map map) {
        return new MapCursor(map);
    }
}
