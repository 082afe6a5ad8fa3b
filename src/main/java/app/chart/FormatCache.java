package app.chart;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The stored shape formats that hold content or a formula, and the shape links by key. Entries
 * are held weakly, so a dropped shape's format leaves the cache by itself.
 */
final class FormatCache {
    private static final Set<CellFormat> FORMATS =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    private static final Map<String, LinkStore> LINKS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private FormatCache() {
    }

    static void registerFormat(CellFormat format) {
        FORMATS.add(format);
    }

    static void registerLink(String key, LinkStore store) {
        LINKS.put(key, store);
    }

    /**
     * Applies the style a format refers to: the style's properties are taken over and the
     * reference (style and style name) is dropped, so it is applied once.
     */
    static void resolve(CellFormat format) {
        if (format.style != null)
            format.applyProperties(format.style.getProperties());
        format.style = null;
        format.styleName = null;
    }
}
