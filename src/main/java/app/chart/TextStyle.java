/*
 * Mutable text and font style. Its defaults are Arial, a raw size of 200 (10.0 points), antialias,
 * wrap and enabled on, and kind 0 unless a font kind is passed to the constructor. copyFrom makes
 * a field-by-field copy of another style, and the getters expose the values, with font size
 * derived from the raw twips value.
 */
package app.chart;

import app.chart.common.util.config.ConfigSource;

public class TextStyle {
    protected int kind;
    private boolean antialias = true, bold, bordered, wrap = true;
    boolean enabled = true, locked, italic;
    private String label, fontName = "Arial";
    private int fontSizeRaw = 200 /*in twips*/, color = Palette.defaultColor;
    int level = -1;
    private int mode = 0;
    private TextLayout layout;
    private Listener fill;
    private CursorStyle cursor;
    private Placeholder border;
    private ValueTest shadow;
    private IntValueHolder format = new IntValueHolder();
    boolean underline;
    private boolean strikethrough;
    private EffectDefinition effect;
    private ConfigSource brush;

    ConfigSource getBrush() {
        return brush;
    }

    /**
     * Copies all 24 fields, with references shared rather than duplicated, so both styles then use
     * the same format holder and a change through one is seen by the other. A null source leaves
     * this style unchanged.
     */
    void copyFrom(TextStyle nd) {
        if (nd == null) return;
        enabled = nd.enabled;
        underline = nd.underline;
        italic = nd.italic;
        effect = nd.effect;
        cursor = nd.cursor;
        wrap = nd.wrap;
        brush = nd.brush;
        shadow = nd.shadow;
        border = nd.border;
        bordered = nd.bordered;
        strikethrough = nd.strikethrough;
        layout = nd.layout;
        locked = nd.locked;
        mode = nd.mode;
        format = nd.format;
        kind = nd.kind;
        antialias = nd.antialias;
        bold = nd.bold;
        label = nd.label;
        color = nd.color;
        fontName = nd.fontName;
        fontSizeRaw = nd.fontSizeRaw;
        fill = nd.fill;
        level = nd.level;
    }

    boolean isBordered() {
        return bordered;
    }

    public CursorStyle getCursor() {
        return cursor;
    }

    public boolean isWrap() {
        return wrap;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public EffectDefinition getEffect() {
        return effect;
    }

    public boolean isStrikethrough() {
        return strikethrough;
    }

    public TextLayout getLayout() {
        return layout;
    }

    public int getMode() {
        return mode;
    }

    public ValueTest getShadow() {
        return shadow;
    }

    public IntValueHolder getFormat() {
        return format;
    }

    public int getKind() {
        return kind;
    }

    public int getColor() {
        return color;
    }

    public boolean isUnicodeStyle() {
        // True only when the format holder's value equals the single constant 8388608.
        return format.getValue() == 8388608;
    }

    public boolean isAntialias() {
        return antialias;
    }

    public boolean isBold() {
        return bold;
    }

    public String getLabel() {
        return label;
    }

    /** As load options: the password an encrypted file is opened with (WorkbookReader). */
    public void setLabel(String label) {
        this.label = label;
    }

    public String getFontName() {
        return fontName;
    }

    public double getFontSize() {
        // Only the low 16 bits count, divided by 20; for example, 200 gives 10.0, and 0x10014
        // gives 20 / 20 = 1.0.
        return (fontSizeRaw&0xffff)/20.0f;
    }

    public Listener getFill() {
        return fill;
    }

    public TextStyle() {
        kind = 0;
    }

    public TextStyle(int font_kind) {
        kind = font_kind;
    }
}
