package app.chart;

/** A named cell style of the binary style sheet: the style record it names, its name and built-in id. */
class StyleName {
    int index;
    String name;
    int builtinId;
}
