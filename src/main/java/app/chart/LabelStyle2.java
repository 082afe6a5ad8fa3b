package app.chart;

import app.viewer.core.document.model.shape.Dash;

/**
 * The tick label format of a ChartModel axis: the font the labels are drawn in. A new format has
 * none of its own, so the labels take the chart's default font.
 */
class LabelStyle2 implements TickLabelFormat {
    private Dash font;
    /** Tick mark length in 1/4000 of the chart height, and the tick mark's height in pixels. */
    private int length;
    private float height;

    LabelStyle2(ChartAxis axis) {
    }

    @Override
    public Dash getFont() {
        return font;
    }

    int getLength() {
        return length;
    }

    void setLength(int length) {
        this.length = length;
    }

    float getHeight() {
        return height;
    }

    void setHeight(float height) {
        this.height = height;
    }

    /** Releases the font; later calls do nothing. */
    void dispose() {
        if (font != null) {
            font.dispose();
            font = null;
        }
    }
}
