package app.image.codec;

/** A PDF colour space, named as content streams and image dictionaries write it. */
public final class ColorSpace {
    private static final ColorSpace DEFAULT = new ColorSpace("/DeviceRGB");
    private static final ColorSpace PATTERN = new ColorSpace("/Pattern");
    private final String name;

    private ColorSpace(String name) {
        this.name = name;
    }

    /** DeviceRGB, the space images and colours are written in unless they say otherwise. */
    public static ColorSpace getDefault() {
        return DEFAULT;
    }

    /** The space of tiling and shading pattern fills. */
    public static ColorSpace getPattern() {
        return PATTERN;
    }

    public String getName() {
        return name;
    }
}
