package app.chart;

/**
 * The pattern of a cell fill: the pattern's name and its two colours (fgColor draws the pattern,
 * bgColor the ground).
 */
class PatternFill {
    /** The pattern names by their file code (0 none, 1 solid, ... 18 gray0625). */
    static final String[] NAMES = {"none", "solid", "mediumGray", "darkGray", "lightGray",
            "darkHorizontal", "darkVertical", "darkDown", "darkUp", "darkGrid", "darkTrellis",
            "lightHorizontal", "lightVertical", "lightDown", "lightUp", "lightGrid",
            "lightTrellis", "gray125", "gray0625"};

    String patternType = "none";
    Band fgColor;
    Band bgColor;

    /** The name of a pattern code; codes outside 0-18 are "none". */
    static String nameOf(int code) {
        return code >= 0 && code < NAMES.length ? NAMES[code] : "none";
    }
}
