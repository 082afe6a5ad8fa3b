package app.chart.compat.system.drawing.drawing2d;

import app.chart.Color;

/**
 * The colours of a multi-colour gradient blend and where each sits (0 to 1 along the blend).
 */
public class PaintSpec {

    private Color[] colors;
    private float[] positions;

    public PaintSpec(Color[] colors, float[] positions) {
        this.colors = colors;
        this.positions = positions;
    }

    public Color[] getColors() {
        return colors;
    }

    public void setColors(Color[] colors) {
        this.colors = colors;
    }

    public float[] getPositions() {
        return positions;
    }
}
