package app.chart;

/**
 * The text frame of a drawing shape: its text (null for none), the format its line breaks take,
 * the font attribute (theme scheme and colour) of its text, and the frame record's option flags,
 * type and whether it is in use.
 */
class TextFrame {

    String content;
    Annotation2 format;
    Attribute fontAttribute;
    int flags;
    int type;
    boolean active;
    /** The size of the frame's text box in pixels (a comment's box). */
    int width;
    int height;

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    void setText(String text) {
        this.content = text;
    }

    void setFlags(int flags) {
        this.flags = flags;
    }

    void setType(int type) {
        this.type = type;
    }

    void setActive(boolean active) {
        this.active = active;
    }
}
