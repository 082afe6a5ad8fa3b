package app.chart;

/**
 * A laid-out sheet as the page layout leaves it for rendering (DocumentRenderer.pageContexts, by
 * sheet index): the scale its pages are drawn at (1 = 100 %), which the text fitting of each page
 * takes.
 */
class ScaleEntry {
    private final float scale;

    ScaleEntry(float scale) {
        this.scale = scale;
    }

    float getScale() {
        return scale;
    }
}
