package app.chart;

/**
 * A font installed on the system: its family, style (java.awt.Font PLAIN, BOLD, ITALIC bits) and
 * face name. The face name is the key the font caches file it under.
 */
public class FontInfo {

    private final String family;
    private final int style;
    private final String name;

    public FontInfo(String family, int style, String name) {
        this.family = family;
        this.style = style;
        this.name = name;
    }

    public String getFamily() {
        return family;
    }

    public int getStyle() {
        return style;
    }

    /** The cache key: the face name (e.g. "DejaVu Sans Bold"). */
    public String getKey() {
        return name;
    }
}
