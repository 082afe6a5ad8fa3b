package app.chart.util.core.drawing;

/**
 * The predefined named colors, each with its packed ARGB value.
 */
public enum KnownColor {
    Aqua(0xFF00FFFF),
    Black(0xFF000000),
    Blue(0xFF0000FF),
    Cyan(0xFF00FFFF),
    DarkGray(0xFFA9A9A9),
    Fuchsia(0xFFFF00FF),
    Gray(0xFF808080),
    Green(0xFF008000),
    LightGray(0xFFD3D3D3),
    Lime(0xFF00FF00),
    Magenta(0xFFFF00FF),
    Maroon(0xFF800000),
    Navy(0xFF000080),
    Olive(0xFF808000),
    Purple(0xFF800080),
    Red(0xFFFF0000),
    Silver(0xFFC0C0C0),
    Teal(0xFF008080),
    Transparent(0x00FFFFFF),
    White(0xFFFFFFFF),
    Yellow(0xFFFFFF00);

    private final int argb;

    KnownColor(int argb) {
        this.argb = argb;
    }

    public int toArgb() {
        return this.argb;
    }

    /**
     * Finds the known color of the given name, ignoring case ("darkgray" gives DarkGray).
     */
    public static KnownColor parse(String name) {
        for (KnownColor color : values()) {
            if (color.name().equalsIgnoreCase(name)) {
                return color;
            }
        }
        throw new IllegalArgumentException("Unknown color name: " + name);
    }
}
