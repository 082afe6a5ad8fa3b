package app.chart;

/** Colour constants of the load options. */
class Palette {
    /** The automatic colour: index 0x7FFF, which IndexedPalette reserves (an empty colour). */
    static final int defaultColor = 0x7FFF;

    private Palette() {
    }
}
