package app.chart.common.util.collections;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Static helpers over raw lists.
 */
public final class ListUtil {
    private ListUtil() {
    }

    /** Appends item at the end of list. */
    @SuppressWarnings("unchecked")
    public static void add(List list, Object item) {
        list.add(item);
    }

    public static void addItem(List list, Object item) {
        add(list, item);
    }

    /** Appends item at the end of list and returns its index. */
    public static int append(List list, Object item) {
        add(list, item);
        return list.size() - 1;
    }

    /** Appends every item of items at the end of list. */
    @SuppressWarnings("unchecked")
    public static void addAll(List list, List items) {
        list.addAll(items);
    }

    /** Appends every item of the array at the end of list. */
    public static void addAll(List list, Object[] items) {
        addAll(list, java.util.Arrays.asList(items));
    }

    /** Removes count items starting at index. */
    public static void insertAt(List list, int index, Object item) {
        list.add(index, item);
    }

    public static void removeRange(List list, int index, int count) {
        list.subList(index, index + count).clear();
    }

    /** The items of the list in a new array of the element type. */
    public static Object[] toArray(List list, Class type) {
        return list.toArray((Object[]) Array.newInstance(type, list.size()));
    }
}
