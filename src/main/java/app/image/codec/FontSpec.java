package app.image.codec;

/** A font by family name, size in points and style bits (1 bold, 2 italic). */
public class FontSpec {

    private final String name;
    private final float size;
    private final int style;

    private FontSpec(String name, float size, int style) {
        this.name = name;
        this.size = size;
        this.style = style;
    }

    public static FontSpec create(String name, float size, int style) {
        return new FontSpec(name, size, style);
    }

    public String getName() {
        return name;
    }

    public float getSize() {
        return size;
    }

    public int getStyle() {
        return style;
    }
}
