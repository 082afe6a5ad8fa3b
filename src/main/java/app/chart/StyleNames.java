package app.chart;

/** Comparison of cell style names. */
final class StyleNames {
    private StyleNames() {
    }

    /** True when both names are given and equal, ignoring case (style names are matched that way). */
    static boolean matches(String name, String other) {
        return name != null && other != null && name.equalsIgnoreCase(other);
    }
}
