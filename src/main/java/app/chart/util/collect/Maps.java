package app.chart.util.collect;

import java.util.HashMap;

/**
 * Map factories.
 */
public class Maps {
    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<>();
    }

    /** A cursor over the entries of map, in the map's own order. */
    public static PointCursor entries(HashMap map) {
        return new PointCursor(map);
    }
}
