package app.chart.core.gfx.draw;

import app.chart.Color;
import app.chart.common.util.geom.ClipPainter;

/**
 * A paint of one color.
 */
public class SolidBrush extends ClipPainter {

    private Color color;

    public SolidBrush(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public Object copy() {
        return new SolidBrush(color);
    }
}
