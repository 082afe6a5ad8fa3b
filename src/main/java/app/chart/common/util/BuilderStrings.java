package app.chart.common.util;

/**
 * Text of string builders.
 */
public final class BuilderStrings {
    private BuilderStrings() {
    }

    /** The builder's current content. */
    public static String toText(CharSequence builder) {
        return builder.toString();
    }

    /** The builder's current content. */
    public static String build(CharSequence builder) {
        return builder.toString();
    }
}
