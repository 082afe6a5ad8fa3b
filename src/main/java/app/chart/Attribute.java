package app.chart;

/**
 * A named attribute of a shape's text or geometry: its name, and for a font the theme font
 * scheme ("major", "minor" or null) and colour it takes.
 */
class Attribute {

    String name;
    String scheme;
    Band color;

    String getName() {
        return name;
    }
}
