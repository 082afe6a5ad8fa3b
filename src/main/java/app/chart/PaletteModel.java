package app.chart;

/** The colour palette of a chart, owned by it. */
class PaletteModel {
    private final ChartModel chart;

    PaletteModel(ChartModel chart) {
        this.chart = chart;
    }
}
