package app.chart;

/**
 * Lighter and darker shades of a colour, as 3-D faces and preset shapes draw them: a negative
 * amount darkens toward black (each channel times 1 + amount), a positive one lightens toward white
 * by the same share; alpha stays. The two steps are the 0.8 and 0.6 shades ChartRenderer paints.
 */
final class ColorShader {

    static final float shadeStep = 0.2F;
    static final float strongShadeStep = 0.4F;

    private ColorShader() {
    }

    static Color shade(Color color, float amount) {
        float a = Math.max(-1.0F, Math.min(1.0F, amount));
        return Color.create(color.getAlpha() & 255, channel(color.getRed() & 255, a),
                channel(color.getGreen() & 255, a), channel(color.getBlue() & 255, a));
    }

    private static int channel(int value, float amount) {
        return amount < 0.0F
                ? Math.round(value * (1.0F + amount))
                : 255 - Math.round((255 - value) * (1.0F - amount));
    }
}
