package app.chart.source.util;

/** Keys of named entries made from ids. */
public final class Keys {

    private Keys() {
    }

    /** An id as an entry key (its decimal text). */
    public static String toKey(Object id) {
        return String.valueOf(id);
    }
}
