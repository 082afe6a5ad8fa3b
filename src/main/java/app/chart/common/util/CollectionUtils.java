package app.chart.common.util;

import java.util.List;

/**
 * Static helpers over raw collections.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** The list helpers, for callers that reach them through an instance. */
    public static final ListUtil INSTANCE = new ListUtil();
    public static final ListUtil instance = INSTANCE;

    /** Appends item at the end of list; returns its index. */
    public static int add(List list, Object item) {
        ListUtil.add(list, item);
        return list.size() - 1;
    }

    public static final class ListUtil {
        private ListUtil() {
        }

        /** Appends item at the end of list. */
        @SuppressWarnings("unchecked")
        public static void add(List list, Object item) {
            list.add(item);
        }

        public static void append(List list, Object item) {
            add(list, item);
        }
    }
}
