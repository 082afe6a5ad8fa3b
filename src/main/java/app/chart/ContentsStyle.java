package app.chart;

/**
 * The style of a contents list (Worksheet3): its name or built-in code, the font of each outline
 * level and the borders of its four kinds of rows (0 bold body, 1 bold header, 2 plain body,
 * 3 plain header). Fonts and borders are 0 (the defaults) until set.
 */
class ContentsStyle {
    final String name;
    final int code;
    final int[] fontIds = new int[10];
    final int[] borders = new int[4];

    ContentsStyle(String name, int code) {
        this.name = name;
        this.code = code;
    }

    String getName() {
        return name;
    }

    int getFontId(int level) {
        return fontIds[level];
    }

    int getBorder(int kind) {
        return borders[kind];
    }
}
