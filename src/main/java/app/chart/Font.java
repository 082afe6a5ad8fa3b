package app.chart;

public class Font {
    Object flags;
    /** A new line format is the automatic, visible one. */
    private boolean autoFormat = true;
    private Color color;
    private boolean defaultFormat = true;
    private int state;
    private boolean visible = true;

    Font(Workbook2 chart, Object owner) {
    }

    Font() {
    }

    /** Sets a custom line colour (the format is no longer automatic). */
    void applyColor(Color customColor) {
        color = customColor;
        autoFormat = false;
        defaultFormat = false;
    }

    void copyFrom(Font other) {
        autoFormat = other.autoFormat;
        color = other.color;
        defaultFormat = other.defaultFormat;
        state = other.state;
        visible = other.visible;
        bold = other.bold;
    }

    /** Back to the automatic line. */
    void dispose() {
        color = null;
        autoFormat = true;
        state = 0;
    }

    Color getColor() {
        return color;
    }

    int getState() {
        return state;
    }

    boolean isDefaultFormat() {
        return defaultFormat;
    }

    boolean sameAs(Font other) {
        return other != null && autoFormat == other.autoFormat && state == other.state && visible == other.visible
                && bold == other.bold && java.util.Objects.equals(color, other.color);
    }

    boolean isAutoFormat() {
        return autoFormat;
    }

    void setAutoFormat(boolean on) {
        autoFormat = on;
    }

    /** The line state: 0 automatic, 1 custom, 2 none. */
    void setState(int value) {
        state = value;
    }

    void setVisible(boolean on) {
        visible = on;
    }

    /** The line's dash style (0 solid). */
    int style;

    void setStyle(int style) {
        this.style = style;
    }

    private boolean bold;

    boolean isBold() {
        return bold;
    }

    void setBold(boolean bold) {
        this.bold = bold;
    }

    /** The pivot style pieces set bold under these two names as well. */
    void setEnabled(boolean bold) {
        setBold(bold);
    }

    void setShaded(boolean bold) {
        setBold(bold);
    }
}
