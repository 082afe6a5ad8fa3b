package app.chart;

import app.viewer.core.document.model.shape.Dash;

/**
 * The tick label format of a ChartModel axis: the font the labels are drawn in. A new format has
 * none of its own, so the labels take the chart's default font.
 */
class LabelStyle2 implements TickLabelFormat {
    private Dash font;

    LabelStyle2(ChartAxis axis) {
    }

    @Override
    public Dash getFont() {
        return font;
    }

    /** Releases the font; later calls do nothing. */
    void dispose() {
        if (font != null) {
            font.dispose();
            font = null;
        }
    }
}
