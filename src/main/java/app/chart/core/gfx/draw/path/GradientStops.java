package app.chart.core.gfx.draw.path;

import app.chart.Color;

/**
 * The colours of a gradient with more than two stops, each at its position from 0 (start) to 1
 * (end), in order.
 */
public class GradientStops {

    private Color[] colors = new Color[0];
    private float[] positions = new float[0];

    public Color[] getColors() {
        return colors;
    }

    public void setColors(Color[] colors) {
        this.colors = colors;
    }

    public float[] getPositions() {
        return positions;
    }

    public void setPositions(float[] positions) {
        this.positions = positions;
    }

    public void setOffsets(float[] offsets) {
        setPositions(offsets);
    }
}
