package app.chart;

/**
 * The list settings of a paragraph: type 1 is a bullet (its text, font and colour), type 3 a
 * numbered list (its ListNumbering); a disabled list adds no label.
 */
class ValueNode {

    private int type;
    private boolean enabled;
    private String bulletText;
    private String fontName;
    private Band bulletColor = new Band(true);
    private Object numbering;

    int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    String getBulletText() {
        return bulletText;
    }

    /** The bullet's font name, or null for the run's own font. */
    String getFontName() {
        return fontName;
    }

    void setFontName(String fontName) {
        this.fontName = fontName;
    }

    /** The bullet's colour; automatic takes the run's colour. */
    Band getBulletColor() {
        return bulletColor;
    }

    /** The numbering of a type 3 list (a ListNumbering). */
    Object getNumbering() {
        return numbering;
    }

    /** Copies the other settings (none copies nothing); the context is not used. */
    void set(ValueNode other, Object context) {
        if (other == null)
            return;
        type = other.type;
        enabled = other.enabled;
        bulletText = other.bulletText;
        fontName = other.fontName;
        bulletColor = other.bulletColor;
        numbering = other.numbering;
    }
}
