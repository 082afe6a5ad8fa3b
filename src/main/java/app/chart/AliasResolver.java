/*
 * Holds an alias map read by lookup, an enabled flag that starts true and a fallback renderer that
 * starts null; none of its methods fill the map or change either field.
 */
package app.chart;

import app.chart.render.output.CanvasRenderer;
import c.b.a.ac.util.HashMapFactory;
import java.util.HashMap;

public class AliasResolver {
    private HashMap aliases = HashMapFactory.createHashMap();
    private boolean enabled = true;
    private CanvasRenderer fallback = null;

    CanvasRenderer getFallback() {
        return this.fallback;
    }

    public String[] lookup(String imageName) {
        // Returns null for a name without an entry; the cast fails if a stored value is not a
        // String array.
        return (String[]) this.aliases.get(imageName);
    }

    boolean isEnabled() {
        return this.enabled;
    }
}
