package app.viewer.core.document.model.shape;

import java.awt.Font;

/**
 * A font: a family, a size in points and a style made of the flags BOLD, ITALIC, UNDERLINE and
 * STRIKEOUT.
 */
public class Dash {

    public static final int BOLD = 1;
    public static final int ITALIC = 2;
    public static final int UNDERLINE = 4;
    public static final int STRIKEOUT = 8;

    private final FontProportions family;
    private final String name;
    private final float size;
    private final int style;

    public Dash(String name, float size) {
        this(name, size, 0);
    }

    public Dash(String name, float size, int style) {
        this.name = name;
        this.family = new FontProportions(name);
        this.size = size;
        this.style = style;
    }

    public Dash(FontProportions family, float size, int style) {
        this.family = family;
        this.name = family.getName();
        this.size = size;
        this.style = style;
    }

    public String getName() {
        return name;
    }

    public FontProportions getFamily() {
        return family;
    }

    public FontProportions getProportions() {
        return family;
    }

    /** The size in points. */
    public float getSize() {
        return size;
    }

    public float getPointSize() {
        return size;
    }

    public float getScaledSize() {
        return size;
    }

    public int getStyle() {
        return style;
    }

    public boolean isBold() {
        return (style & BOLD) != 0;
    }

    public boolean isItalic() {
        return (style & ITALIC) != 0;
    }

    public boolean isUnderline() {
        return (style & UNDERLINE) != 0;
    }

    public boolean isStrikeout() {
        return (style & STRIKEOUT) != 0;
    }

    public boolean isStrikethrough() {
        return isStrikeout();
    }

    /** The distance between two baselines, in points. */
    public float getLineSpacing() {
        return family.getLineSpacing(style) * size / family.getEmHeight(style);
    }

    /** The distance between two baselines, cut to whole points. */
    public int getLineHeight() {
        return (int) getLineSpacing();
    }

    public int getLineWidth() {
        return getLineHeight();
    }

    /** The em size that shape text is inset by (a quarter of it) from a side without padding. */
    public float getInset() {
        return size;
    }

    /** The platform font of this family, style and size. */
    public Font getFont() {
        return new Font(name, style & (BOLD | ITALIC), Math.round(size)).deriveFont(size);
    }

    /** Fonts hold no native resources here; these exist for callers that release them. */
    public void dispose() {
    }

    public void release() {
    }

    public void recycle() {
    }
}
