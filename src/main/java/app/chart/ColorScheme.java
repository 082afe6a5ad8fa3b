package app.chart;

import java.util.HashMap;

/**
 * The theme colours a chart's styles are built from (dk1, lt1, dk2, lt2, accent1..accent6, with
 * bg1/tx1/bg2/tx2 naming the light and dark pairs), and the shade and tint steps applied to them.
 * Starts with the default office theme.
 */
class ColorScheme {
    private final HashMap<String, Color> colors = new HashMap<>();

    ColorScheme() {
        set("dk1", 0x000000);
        set("lt1", 0xFFFFFF);
        set("dk2", 0x1F497D);
        set("lt2", 0xEEECE1);
        set("accent1", 0x4F81BD);
        set("accent2", 0xC0504D);
        set("accent3", 0x9BBB59);
        set("accent4", 0x8064A2);
        set("accent5", 0x4BACC6);
        set("accent6", 0xF79646);
        set("hlink", 0x0000FF);
        set("folHlink", 0x800080);
    }

    private void set(String name, int rgb) {
        colors.put(name, Color.fromRgb(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF));
    }

    /** The version the file gave its theme (124226 marks the built-in default theme). */
    int themeVersion;
    /** The theme's heading (major) and body (minor) latin fonts; null when the theme names none. */
    String majorFont;
    String minorFont;

    /** The theme's number among the themes of a package (theme1 is 1). */
    private int id = 1;

    int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    /** The scheme itself: the theme holds one colour scheme. */
    ColorScheme getColorScheme() {
        return this;
    }

    /** The colour of the name; bg1, tx1, bg2 and tx2 map to lt1, dk1, lt2 and dk2. */
    Color getColor(String name) {
        switch (name) {
            case "bg1": name = "lt1"; break;
            case "tx1": name = "dk1"; break;
            case "bg2": name = "lt2"; break;
            case "tx2": name = "dk2"; break;
            default: break;
        }
        Color color = colors.get(name);
        return color != null ? color : Color.black();
    }

    /** The automatic colour of the series at index: accent1 to accent6 in turn. */
    Color getColor(int index) {
        return getColor("accent" + (Math.floorMod(index, 6) + 1));
    }

    void setColor(String name, Color color) {
        colors.put(name, color);
    }

    /** Darkens: each channel is scaled by the factor (0.25 keeps a quarter of it). */
    static Color shade(Color color, double factor) {
        return Color.fromRgb((int) ((color.getRed() & 0xFF) * factor),
                (int) ((color.getGreen() & 0xFF) * factor), (int) ((color.getBlue() & 0xFF) * factor));
    }

    /** Lightens: the factor is the share of the colour kept, the rest is white. */
    static Color tint(Color color, double factor) {
        return Color.fromRgb(255 - (int) ((255 - (color.getRed() & 0xFF)) * factor),
                255 - (int) ((255 - (color.getGreen() & 0xFF)) * factor),
                255 - (int) ((255 - (color.getBlue() & 0xFF)) * factor));
    }
}
