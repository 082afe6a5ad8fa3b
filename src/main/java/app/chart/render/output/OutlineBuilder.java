package app.chart.render.output;

import java.util.Map;

/**
 * Stand-in for the page-output back-end: turns the document's bookmarks into named destinations
 * (a bookmark is a name mapped to a ResourceEntry; other values are skipped).
 */
public class OutlineBuilder {
    private final ResourceProvider resources;
    private final Object bookmarks;

    public OutlineBuilder(ResourceProvider resources, Object bookmarks) {
        this.resources = resources;
        this.bookmarks = bookmarks;
    }

    public void build() {
        if (!(bookmarks instanceof Map)) {
            return;
        }
        for (Map.Entry<?, ?> e : ((Map<?, ?>) bookmarks).entrySet()) {
            if (e.getValue() instanceof ResourceEntry) {
                resources.getNameTree().getDestinations().add(String.valueOf(e.getKey()), (ResourceEntry) e.getValue());
            }
        }
    }
}
