package app.chart;

import app.chart.graphics.color.RgbaColor;
import app.chart.util.core.drawing.ColorTable;
import app.chart.util.core.drawing.KnownColor;

/**
 * Represents an ARGB (alpha, red, green, blue) color.
 */
public class Color implements Cloneable {

    /**
     * Gets the blue color structure.
     */
    public static Color blue() {
        return ColorTable.get(KnownColor.Blue);
    }

    /**
     * Gets the cyan color structure.
     */
    public static Color cyan() {
        return ColorTable.get(KnownColor.Cyan);
    }

    /**
     * Gets the dark gray color structure.
     */
    public static Color darkGray() {
        return ColorTable.get(KnownColor.DarkGray);
    }

    /**
     * An empty color that does not have any ARGB values.
     */
    public static Color createEmpty() {
        return new Color();
    }

    /**
     * Gets the fuchsia color structure.
     */
    public static Color fuchsia() {
        return ColorTable.get(KnownColor.Fuchsia);
    }

    /**
     * Gets the gray color structure
     */
    public static Color gray() {
        return ColorTable.get(KnownColor.Gray);
    }

    /**
     * Gets the green color structure.
     */
    public static Color green() {
        return ColorTable.get(KnownColor.Green);
    }

    /**
     * Returns a known color.
     */
    public static Color fromKnownColor(KnownColor knownColor) {
        // A named color whose name is the enum constant's name and whose argb comes from
        // KnownColor.
        Color res = new Color(false, true);
        res.argb = knownColor.toArgb();
        res.name = knownColor.name();
        return res;
    }

    /**
     * Gets the light gray color structure.
     */
    public static Color lightGray() {
        return ColorTable.get(KnownColor.LightGray);
    }

    /**
     * Gets the lime color structure.
     */
    public static Color lime() {
        return ColorTable.get(KnownColor.Lime);
    }

    /**
     * Gets the magenta color structure.
     */
    public static Color magenta() {
        return ColorTable.get(KnownColor.Magenta);
    }

    /**
     * Gets the maroon color structure.
     */
    public static Color maroon() {
        return ColorTable.get(KnownColor.Maroon);
    }

    /**
     * Gets the navy color structure.
     */
    public static Color navy() {
        return ColorTable.get(KnownColor.Navy);
    }

    /**
     * Gets the olive color structure.
     */
    public static Color olive() {
        return ColorTable.get(KnownColor.Olive);
    }

    /**
     * Gets the purple color structure.
     */
    public static Color purple() {
        return ColorTable.get(KnownColor.Purple);
    }

    /**
     * Gets the red color structure.
     */
    public static Color red() {
        return ColorTable.get(KnownColor.Red);
    }

    /**
     * Gets the silver color structure.
     */
    public static Color silver() {
        return ColorTable.get(KnownColor.Silver);
    }

    /**
     * Gets the teal color structure.
     */
    public static Color teal() {
        return ColorTable.get(KnownColor.Teal);
    }

    /**
     * Gets the transparent color structure.
     */
    public static Color transparent() {
        return ColorTable.get(KnownColor.Transparent);
    }

    /**
     * Gets the white color structure.
     */
    public static Color white() {
        return ColorTable.get(KnownColor.White);
    }

    /**
     * Gets the yellow color structure.
     */
    public static Color yellow() {
        return ColorTable.get(KnownColor.Yellow);
    }

    /**
     * Creates a Color structure from a packed ARGB value.
     */
    public static Color fromArgb(int argb) {
        // The masks are needed because >> keeps the sign bit. 0x80FF0000 gives alpha 128 (not
        // -128), red 255, green 0 and blue 0.
        return create(
                (argb >> 24) & 0xff,
                (argb >> 16) & 0xff,
                (argb >> 8) & 0xff,
                argb & 0xff);
    }

    /**
     * Creates a Color structure from an alpha value and the red, green and blue
     * values of another color.
     */
    public static Color withAlpha(int alphaValue, Color baseColor) {
        // The channel getters return signed bytes, so & 0xff maps them back to 0..255 before
        // validation; 200 comes back as -56.
        return create(
                alphaValue,
                baseColor.getRed() & 0xff,
                baseColor.getGreen() & 0xff,
                baseColor.getBlue() & 0xff);
    }

    /**
     * The message names the channel twice through %2$s, so channelError(300, "red") reads "300 is
     * not a valid value for 'red'...".
     */
    private static IllegalArgumentException channelError(int channel, String channelName) {
        String formattedMessage = String.format(
                "%1$d is not a valid value for '%2$s'. '%2$s' should be greater or equal to 0 and less than or equal to 255.",
                Integer.valueOf(channel),
                channelName);
        return new IllegalArgumentException(formattedMessage);
    }

    /**
     * Channels are checked red, then green, then blue, so the exception names the first one out of
     * range.
     */
    private static void checkRgb(int red, int green, int blue) {
        if (red > 255 || red < 0) {
            throw channelError(red, "red");
        }
        if (green > 255 || green < 0) {
            throw channelError(green, "green");
        }
        if (blue > 255 || blue < 0) {
            throw channelError(blue, "blue");
        }
    }

    /**
     * Alpha is checked before the color channels.
     */
    private static void checkArgb(int alpha, int red, int green, int blue) {
        if (alpha > 255 || alpha < 0) {
            throw channelError(alpha, "alpha");
        }
        checkRgb(red, green, blue);
    }

    /**
     * Creates an opaque Color structure from the red, green and blue values.
     */
    public static Color fromRgb(int red, int green, int blue) {
        // The result is always fully opaque (alpha 255).
        return create(255, red, green, blue);
    }

    /** The light and dark shade colours a shaded (mirrored) paint is drawn in: silver and grey
     * (PLAINEST: the values are not shown in the slice). */
    public static Color shadeLight() {
        return fromRgb(192, 192, 192);
    }

    public static Color shadeDark() {
        return fromRgb(128, 128, 128);
    }

    /**
     * Creates a Color structure from the four ARGB component (alpha, red,
     * green, and blue) values.
     */
    public static Color create(int alpha, int red, int green, int blue) {
        // The result is neither empty nor named. Alpha of 128 or more lands in the sign bit, so
        // argb goes negative: create(255, 0, 0, 255) gives 0xFF0000FF.
        Color res = new Color(false, false);
        checkArgb(alpha, red, green, blue);
        res.argb = (alpha << 24) + (red << 16) + (green << 8) + (blue);
        return res;
    }

    /**
     * Creates a Color structure from the specified name of a predefined color.
     */
    public static Color fromName(String name) {
        return ColorTable.get(KnownColor.parse(name));
    }

    /**
     * Gets the aqua color structure.
     */
    public static Color aqua() {
        return ColorTable.get(KnownColor.Aqua);
    }

    /**
     * Gets the black color structure.
     */
    public static Color black() {
        return ColorTable.get(KnownColor.Black);
    }

    private int argb;

    /**
     * Gets the color name.
     */
    private String name = null;

    /**
     * Infrastructure. Initializes a new instance of the Color class as empty
     * color.
     */
    public Color() {
        // Makes an empty color. argb 0 here does not make it black, since equals handles empty
        // colors separately.
        this.argb = 0;
        this.empty = true;
        this.named = false;
        this.name = null;
    }

    private final boolean empty;

    private final boolean named;

    /**
     * The factories use this to set the two final flags, then fill in argb and name themselves.
     */
    private Color(boolean empty, boolean named) {
        this.empty = empty;
        this.named = named;
    }

    /**
     * Creates an exact copy of this object.
     */
    public Color copy() {
        // Carries over the empty and named flags along with argb and name.
        Color res = new Color(this.empty, this.named);
        res.argb = this.argb;
        res.name = this.name;
        return res;
    }

    /**
     * Gets the hue-saturation-brightness (HSB) brightness value for this Color
     * structure.
     */
    public float getBrightness() {
        // windowSize holds the smallest channel, and (max + min) / 510 falls in 0..1. Pure red
        // (255, 0, 0) gives 255 / 510 = 0.5.
        int windowSize = Math.min(
                (this.getRed() & 0xff) & 0xff & 0xff,
                Math.min(
                        (this.getGreen() & 0xff) & 0xff & 0xff,
                        (this.getBlue() & 0xff) & 0xff & 0xff));
        int max = Math.max(
                (this.getRed() & 0xff) & 0xff & 0xff,
                Math.max(
                        (this.getGreen() & 0xff) & 0xff & 0xff, (this.getBlue() & 0xff) & 0xff & 0xff));
        return (max + windowSize) / 510.0F;
    }

    /**
     * Gets the color name.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns a value indicating whether the specified object is a Color
     * structure that is equivalent to this Color structure.
     */
    @Override
    public boolean equals(Object obj) {
        boolean res = false;
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj instanceof Color) {
            Color rhs = (Color) obj;
            // An empty color equals only another empty color. Otherwise only the low 24 bits
            // count, so alpha and name are ignored: 0x800000FF equals 0xFF0000FF.
            if (rhs.empty) {
                return this.empty;
            }
            if (this.empty) {
                return false;
            }
            res = (rhs.argb & 0xffffff) == (0xffffff & this.argb);
        }
        return res;
    }

    /**
     * Returns a hash code for this Color structure.
     */
    @Override
    public int hashCode() {
        return Integer.valueOf(this.argb & 0xffffff).hashCode();
    }

    /**
     * Gets the alpha (transparency) component value of this Color structure.
     */
    public final byte getAlpha() {
        // The accessors return signed bytes. Mask with 0xff to get 0..255; alpha 255 reads as -1.
        return (byte) ((this.argb >> 24) & 0xff);
    }

    /**
     * Gets the blue component value of this Color structure.
     */
    public final byte getBlue() {
        return (byte) (this.argb & 0xff);
    }

    /**
     * Gets the green component value of this Color structure.
     */
    public final byte getGreen() {
        return (byte) ((this.argb >> 8) & 0xff);
    }

    /**
     * Gets the red component value of this Color structure.
     */
    public final byte getRed() {
        return (byte) ((this.argb >> 16) & 0xff);
    }

    /**
     * Infrastructure. Tests that Color is an empty color that does not have any
     * ARGB values.
     */
    public boolean isEmpty() {
        return this.empty;
    }

    /** Same as toArgb (PropertyTable masks the red, green and blue bits). */
    public int getRgb() {
        return toArgb();
    }

    /**
     * Infrastructure. Gets the argb.
     */
    public int toArgb() {
        return this.argb;
    }

    /**
     * @return RGBA color.
     */
    public RgbaColor toRgbaColor() {
        // RgbaColor takes red, green and blue first, with alpha last.
        return new RgbaColor(
                (this.getRed() & 0xff) & 0xff,
                (this.getGreen() & 0xff) & 0xff,
                (this.getBlue() & 0xff) & 0xff,
                (this.getAlpha() & 0xff) & 0xff);
    }
}
