package app.chart;

/** The colour palette of a chart, owned by it. */
class PaletteModel {
    private final ChartModel chart;

    private final ItemPalette palette = new ItemPalette(null, false);

    PaletteModel(ChartModel chart) {
        this.chart = chart;
    }

    /** The chart's colours (a 56-slot palette, as an item's ItemPalette). */
    ItemPalette getPalette() {
        return palette;
    }
}
