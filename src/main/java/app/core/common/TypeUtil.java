package app.core.common;

/** Type checks. */
public final class TypeUtil {
    private TypeUtil() {
    }

    /** The object as the type, or null when it is not one. */
    public static <T> T as(Object object, Class<T> type) {
        return type.isInstance(object) ? type.cast(object) : null;
    }
}
