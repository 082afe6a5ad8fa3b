package app.chart.model.color;

import app.chart.Color;

/**
 * Reads the channels of a color as ints (0..255).
 */
public final class ColorChannels {
    private ColorChannels() {
    }

    public static int red(Color color) {
        return color.getRed() & 255;
    }

    public static int green(Color color) {
        return color.getGreen() & 255;
    }

    public static int blue(Color color) {
        return color.getBlue() & 255;
    }
}
