package app.chart;

/** The names of the icon sets by their type code (the file names of their icon strips). */
final class IconNames {
    private static final String[] NAMES = {
        "3Arrows", "3ArrowsGray", "3Flags", "3TrafficLights1", "3TrafficLights2", "3Signs", "3Symbols",
        "3Symbols2", "4Arrows", "4ArrowsGray", "4RedToBlack", "4Rating", "4TrafficLights", "5Arrows",
        "5ArrowsGray", "5Rating", "5Quarters", "3Stars", "5Boxes", "3Triangles"
    };

    private IconNames() {
    }

    /** The set's name; a code outside 0 to 19 throws. */
    static String nameOf(int iconSet) {
        return NAMES[iconSet];
    }
}
