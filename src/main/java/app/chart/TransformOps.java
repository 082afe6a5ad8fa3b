package app.chart;

/**
 * The colour modifiers a TransformList applies, one method a type: 0 tint, 1 shade; 2-4 alpha set,
 * modulated and offset; 5-7, 8-10, 11-13 the same for red, green and blue; 14-16 hue (degrees),
 * its modulation and its offset (degrees); 17-19 saturation, 20-22 luminance (each set, modulated,
 * offset); 23 complement, 24 inverse, 25 grey, 26 gamma, 27 inverse gamma. Fractions are 0..1
 * (1 = 100 %); results are clamped to the valid range and alpha stays unless the type is an alpha
 * one.
 */
final class TransformOps {

    private static final int SET = 0, MOD = 1, OFF = 2;

    private TransformOps() {
    }

    /** The single tint of a colour setting: below 0 toward black, above 0 toward white. */
    static Color applyBaseValue(Color c, double v) { return ColorShader.shade(c, (float) v); }

    static Color applyType0(Color c, double v) { return Color.withAlpha(channel(c, 0), ColorScheme.tint(c, v)); }
    static Color applyType1(Color c, double v) { return Color.withAlpha(channel(c, 0), ColorScheme.shade(c, v)); }
    static Color applyType2(Color c, double v) { return argb(c, 0, v, SET); }
    static Color applyType3(Color c, double v) { return argb(c, 0, v, MOD); }
    static Color applyType4(Color c, double v) { return argb(c, 0, v, OFF); }
    static Color applyType5(Color c, double v) { return argb(c, 1, v, SET); }
    static Color applyType6(Color c, double v) { return argb(c, 1, v, MOD); }
    static Color applyType7(Color c, double v) { return argb(c, 1, v, OFF); }
    static Color applyType8(Color c, double v) { return argb(c, 2, v, SET); }
    static Color applyType9(Color c, double v) { return argb(c, 2, v, MOD); }
    static Color applyType10(Color c, double v) { return argb(c, 2, v, OFF); }
    static Color applyType11(Color c, double v) { return argb(c, 3, v, SET); }
    static Color applyType12(Color c, double v) { return argb(c, 3, v, MOD); }
    static Color applyType13(Color c, double v) { return argb(c, 3, v, OFF); }
    static Color applyType14(Color c, double v) { return hsl(c, 0, v, SET); }
    static Color applyType15(Color c, double v) { return hsl(c, 0, v, MOD); }
    static Color applyType16(Color c, double v) { return hsl(c, 0, v, OFF); }
    static Color applyType17(Color c, double v) { return hsl(c, 1, v, SET); }
    static Color applyType18(Color c, double v) { return hsl(c, 1, v, MOD); }
    static Color applyType19(Color c, double v) { return hsl(c, 1, v, OFF); }
    static Color applyType20(Color c, double v) { return hsl(c, 2, v, SET); }
    static Color applyType21(Color c, double v) { return hsl(c, 2, v, MOD); }
    static Color applyType22(Color c, double v) { return hsl(c, 2, v, OFF); }
    static Color applyType23(Color c) { return hsl(c, 0, 180, OFF); }
    static Color applyType24(Color c) { return rgb(c, 255 - channel(c, 1), 255 - channel(c, 2), 255 - channel(c, 3)); }

    static Color applyType25(Color c) {
        int grey = clamp(0.3 * channel(c, 1) + 0.59 * channel(c, 2) + 0.11 * channel(c, 3));
        return rgb(c, grey, grey, grey);
    }

    static Color applyType26(Color c) { return gamma(c, 1 / 2.2); }
    static Color applyType27(Color c) { return gamma(c, 2.2); }

    /** Channel 0 alpha, 1 red, 2 green, 3 blue, as 0..255. */
    private static int channel(Color c, int i) {
        return (i == 0 ? c.getAlpha() : i == 1 ? c.getRed() : i == 2 ? c.getGreen() : c.getBlue()) & 255;
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }

    private static Color rgb(Color c, int r, int g, int b) {
        return Color.create(channel(c, 0), r, g, b);
    }

    private static Color argb(Color c, int i, double v, int how) {
        int[] ch = {channel(c, 0), channel(c, 1), channel(c, 2), channel(c, 3)};
        double f = ch[i] / 255.0;
        ch[i] = clamp(255 * (how == SET ? v : how == MOD ? f * v : f + v));
        return Color.create(ch[0], ch[1], ch[2], ch[3]);
    }

    private static Color gamma(Color c, double power) {
        return rgb(c, clamp(255 * Math.pow(channel(c, 1) / 255.0, power)),
                clamp(255 * Math.pow(channel(c, 2) / 255.0, power)), clamp(255 * Math.pow(channel(c, 3) / 255.0, power)));
    }

    /** Sets, modulates or offsets component i (0 hue in degrees, 1 saturation, 2 luminance). */
    private static Color hsl(Color c, int i, double v, int how) {
        double r = channel(c, 1) / 255.0, g = channel(c, 2) / 255.0, b = channel(c, 3) / 255.0;
        double max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b)), d = max - min;
        double[] hsl = {0, 0, (max + min) / 2};
        if (d > 0) {
            hsl[1] = hsl[2] < 0.5 ? d / (max + min) : d / (2 - max - min);
            hsl[0] = (60 * (max == r ? (g - b) / d : max == g ? (b - r) / d + 2 : (r - g) / d + 4) + 360) % 360;
        }
        hsl[i] = how == SET ? v : how == MOD ? hsl[i] * v : hsl[i] + v;
        double h = (hsl[0] % 360 + 360) % 360, s = Math.max(0, Math.min(1, hsl[1])), l = Math.max(0, Math.min(1, hsl[2]));
        double q = l < 0.5 ? l * (1 + s) : l + s - l * s, p = 2 * l - q;
        return rgb(c, hue(p, q, h + 120), hue(p, q, h), hue(p, q, h - 120));
    }

    private static int hue(double p, double q, double h) {
        h = (h % 360 + 360) % 360;
        return clamp(255 * (h < 60 ? p + (q - p) * h / 60 : h < 180 ? q : h < 240 ? p + (q - p) * (240 - h) / 60 : p));
    }
}
