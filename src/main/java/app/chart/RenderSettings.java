package app.chart;

/**
 * Options a recording canvas is created with.
 */
class RenderSettings {
    /** The zoom factor the shapes are drawn at (1 = 100%). */
    private double zoom = 1.0;

    double getZoom() {
        return zoom;
    }

    void setZoom(double zoom) {
        this.zoom = zoom;
    }
}
