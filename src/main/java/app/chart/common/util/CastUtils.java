package app.chart.common.util;

/**
 * Checked casts by class object.
 */
public final class CastUtils {
    private CastUtils() {
    }

    /** The object as type; null stays null, any other type throws ClassCastException. */
    public static <T> T cast(Object value, Class<T> type) {
        return type.cast(value);
    }

    /** The object as type, or null when it is of another type. */
    public static <T> T safeCast(Object value, Class<T> type) {
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public static <T> T tryCast(Object value, Class<T> type) {
        return safeCast(value, type);
    }
}
