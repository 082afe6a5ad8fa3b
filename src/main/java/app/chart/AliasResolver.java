package app.chart;

import app.chart.image.codec.ImageCodec;
import c.b.a.ac.util.HashMapFactory;
import java.util.HashMap;

public class AliasResolver {
    private HashMap aliases = HashMapFactory.createHashMap();
    private boolean enabled = true;
    private ImageCodec fallback = null;

    ImageCodec getFallback() {
        return this.fallback;
    }

    /**
     * Returns null for a name with no entry. The stored array itself is returned, so changing it
     * changes the entry.
     */
    public String[] lookup(String imageName) {
        return (String[]) this.aliases.get(imageName);
    }

    boolean isEnabled() {
        return this.enabled;
    }
}
