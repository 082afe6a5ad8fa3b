package app.chart;

/**
 * A laid-out sheet as the page layout leaves it for rendering: the scale its pages are drawn at
 * (1 = 100 %), which the text fitting of each page takes.
 */
class RenderSource {
    private final double scale;

    RenderSource(double scale) {
        this.scale = scale;
    }

    double getScale() {
        return scale;
    }
}
