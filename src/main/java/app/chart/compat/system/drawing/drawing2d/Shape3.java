package app.chart.compat.system.drawing.drawing2d;

import app.chart.Color;
import app.chart.common.util.geom.ClipPainter;

/**
 * A hatch paint: a pattern style drawn in a foreground colour over a background colour.
 */
public class Shape3 extends ClipPainter {

    private final int style;
    private final Color foregroundColor;
    private final Color backgroundColor;

    public Shape3(int style, Color foregroundColor, Color backgroundColor) {
        this.style = style;
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
    }

    public int getStyle() {
        return style;
    }

    public Color getForegroundColor() {
        return foregroundColor;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public Object copy() {
        return new Shape3(style, foregroundColor, backgroundColor);
    }
}
