package app.viewer.core.document.model;

/**
 * Helpers for measures.
 */
public final class Numbers {
    private Numbers() {
    }

    /** True for a measure with no limit: infinite or not a number. */
    public static boolean isUnbounded(float value) {
        return Float.isInfinite(value) || Float.isNaN(value);
    }
}
