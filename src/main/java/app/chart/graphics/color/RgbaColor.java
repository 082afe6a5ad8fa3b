package app.chart.graphics.color;

/**
 * A color given as red, green, blue and alpha channels, each 0..255.
 */
public class RgbaColor {

    public final int red;
    public final int green;
    public final int blue;
    public final int alpha;

    public RgbaColor(int red, int green, int blue, int alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
