package app.chart;

/**
 * The drawing settings a page image is drawn with (PageRenderer2): the book's palette colours
 * (null: the default palette) and the drawing quality.
 */
class RenderSource {
    final Color[] colors;
    final int quality;

    RenderSource(Color[] colors, int quality) {
        this.colors = colors;
        this.quality = quality;
    }
}
