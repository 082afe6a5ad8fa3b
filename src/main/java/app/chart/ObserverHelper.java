package app.chart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The fill and line blocks made for each shape, registered once when made, so that what watches a
 * shape can reach them. Shapes are held weakly.
 */
final class ObserverHelper {
    private static final Map<DrawingShape, List<Object>> BLOCKS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private ObserverHelper() {
    }

    static void registerResource(DrawingShape shape, ShapeFill fill) {
        register(shape, fill);
    }

    static void registerStyle(DrawingShape shape, CellStyle2 line) {
        register(shape, line);
    }

    private static void register(DrawingShape shape, Object block) {
        BLOCKS.computeIfAbsent(shape, s -> new ArrayList<>()).add(block);
    }
}
