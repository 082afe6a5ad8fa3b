/*
 * Supplies LineLayout2's measurement hooks and passes every constructor argument through
 * unchanged: scaling goes to ChartElement.scaleValue, and text and size measures go to the
 * FontFile. Span width prefers a FixedWidthTable entry for the font's name and size.
 */
package app.chart;

import app.image.codec.FontFile;

class ScaledStrokeStyle extends LineLayout2 {
    ScaledStrokeStyle(boolean isClosed, boolean[] arrow_points, float x_label, float y_label, LayoutPass renderTarget, float angle, double[] value2s) {
        super(isClosed, arrow_points, x_label, y_label, renderTarget, angle, value2s);
    }

    @Override
    protected float scaleFor(double yPt, float y_bar) {
        return ChartElement.scaleValue(yPt, y_bar);
    }

    @Override
    protected float measureAt(FontFile fontFile, int size, float style_size) {
        return fontFile.measure(size, style_size);
    }

    @Override
    protected float measureSpan(FontFile fontFile, TextMeasure textMeasure) {
        float adv = FixedWidthTable.lookup(textMeasure.attributes.getName(), textMeasure.attributes.getSize());
        // Lookup results of -1 or less fall back to the base measurement.
        return adv > -1.0f ? adv : super.measureSpan(fontFile, textMeasure);
    }

    @Override
    protected float measureText(FontFile fontFile, String string, float style_size) {
        return fontFile.measureString(string, style_size);
    }
}
