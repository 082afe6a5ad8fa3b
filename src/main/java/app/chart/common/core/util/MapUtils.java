package app.chart.common.core.util;

import java.util.HashMap;
import java.util.Map;

/** Helpers over maps. */
public final class MapUtils {

    private MapUtils() {
    }

    /** A new map with the same keys and values. */
    public static HashMap copy(Map map) {
        return new HashMap(map);
    }

    /** A cursor over the map's entries, in the map's own order. */
    public static MapIterator iterate(Map map) {
        return new MapIterator(map);
    }
}
