package app.chart;

import app.viewer.core.document.model.shape.Dash;

/**
 * The text format of a chart item's series: the font its labels are drawn in (a copy of the
 * chart's text font) and the style entry it was last given (select, then apply). The legend sizes
 * markers and picture squares by it.
 */
class SeriesText {
    private final Dash font;
    private int styleIndex;
    private FillStyle style;

    SeriesText(Dash chartFont) {
        this.font = MathUtil3.createFont(chartFont);
    }

    Dash getFont() {
        return font;
    }

    /** The font picture markers are sized by: the series font. */
    Dash getSymbolFont() {
        return font;
    }

    /** The font size in pixels at the screen resolution. */
    float getPixelSize() {
        return MathUtil3.fromTwips(font.getSize());
    }

    /** Picks the style entry of the index; apply then gives it the series' style. */
    SeriesText select(int index) {
        this.styleIndex = index;
        return this;
    }

    void apply(FillStyle style) {
        this.style = style;
    }
}
