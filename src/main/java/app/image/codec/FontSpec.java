package app.image.codec;

/** A font by family name, size in points and style bits (1 bold, 2 italic). */
public class FontSpec {

    private final String name;
    private final float size;
    private final int style;
    private final int charset;

    private FontSpec(String name, float size, int style, int charset) {
        this.name = name;
        this.size = size;
        this.style = style;
        this.charset = charset;
    }

    public static FontSpec create(String name, float size, int style) {
        return new FontSpec(name, size, style, 1);
    }

    /** A font of a Windows charset number (0 ANSI, 1 default, 2 symbol, 128 Shift-JIS...). */
    public static FontSpec create(String name, float size, int style, int charset) {
        return new FontSpec(name, size, style, charset);
    }

    /** A symbol font (charset 2) maps its codes to glyphs directly. */
    public boolean isSymbolic() {
        return charset == 2;
    }

    /**
     * The charset of the font's text: the Windows code page of its charset number (symbol reads as
     * Latin-1); Windows-1252 for the others and when the platform lacks the page.
     */
    public java.nio.charset.Charset getCharset() {
        String page = switch (charset) {
            case 2 -> "ISO-8859-1";
            case 128 -> "windows-31j";
            case 129 -> "x-windows-949";
            case 134 -> "GBK";
            case 136 -> "x-windows-950";
            case 161 -> "windows-1253";
            case 162 -> "windows-1254";
            case 177 -> "windows-1255";
            case 178 -> "windows-1256";
            case 186 -> "windows-1257";
            case 204 -> "windows-1251";
            case 222 -> "x-windows-874";
            case 238 -> "windows-1250";
            default -> "windows-1252";
        };
        try {
            return java.nio.charset.Charset.forName(page);
        } catch (RuntimeException e) {
            return java.nio.charset.Charset.forName("windows-1252");
        }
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
