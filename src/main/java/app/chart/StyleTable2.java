package app.chart;

/**
 * The text style of a chart part (axis, legend, series, grid, label or title text), made from the
 * chart's style data. Its definition holds the colour setting that the renderer resolves.
 */
class StyleTable2 {
    /** The style definition: the text colour setting (automatic until set). */
    static class Definition {
        Band holder = new Band(true);
    }

    final Object styleData;
    final Definition definition = new Definition();

    StyleTable2(Object styleData) {
        this.styleData = styleData;
    }
}
