package app.chart.graphics.core.util;

import java.util.List;

/**
 * List helpers.
 */
public final class ListUtils {
    private ListUtils() {
    }

    /** Appends the item to the list. */
    public static <T> void add(List<T> list, T item) {
        list.add(item);
    }
}
