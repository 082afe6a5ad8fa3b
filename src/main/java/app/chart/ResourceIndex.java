/*
 * Static lookup from a key to a String array, with a current name and a loaded flag read through
 * getters.
 */
package app.chart;

import java.util.ArrayList;
import java.util.HashMap;
import c.b.a.ac.util.HashMapFactory;

public class ResourceIndex {
    static {
        new ArrayList<>();
        new ArrayList<>();
    }

    private static String current = null;
    private static HashMap table = HashMapFactory.createHashMap();
    private static boolean loaded = false;

    static boolean isLoaded() {
        return loaded;
    }

    /**
     * Returns null for a key with no entry; a stored value must be a String array.
     */
    public static String[] lookup(String key) {
        return (String[]) table.get(key);
    }

    public static String getCurrent() {
        return current;
    }
}
