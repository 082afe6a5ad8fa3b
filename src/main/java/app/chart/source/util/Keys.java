package app.chart.source.util;

/** Keys of named entries made from ids. */
public final class Keys {

    private Keys() {
    }

    /** An id as an entry key: four upper-case hex digits, as the pivot caches' streams are named. */
    public static String toKey(Object id) {
        return String.format("%04X", id);
    }
}
