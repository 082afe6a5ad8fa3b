package app.chart;

public class Font {
    Object flags;
    /** A new line format is the automatic, visible one. */
    private boolean autoFormat = true;
    private Color color;
    private boolean defaultFormat = true;
    private int state;
    private boolean visible = true;

    Font(Workbook2 a0, Object a1) {
    }

    Font() {
    }

    /** Sets a custom line colour (the format is no longer automatic). */
    void applyColor(Color a0) {
        color = a0;
        autoFormat = false;
        defaultFormat = false;
    }

    void copyFrom(Font a0) {
        autoFormat = a0.autoFormat;
        color = a0.color;
        defaultFormat = a0.defaultFormat;
        state = a0.state;
        visible = a0.visible;
        bold = a0.bold;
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

    boolean sameAs(Font a0) {
        return a0 != null && autoFormat == a0.autoFormat && state == a0.state && visible == a0.visible
                && bold == a0.bold && java.util.Objects.equals(color, a0.color);
    }

    boolean isAutoFormat() {
        return autoFormat;
    }

    void setAutoFormat(boolean a0) {
        autoFormat = a0;
    }

    /** The line state: 0 automatic, 1 custom, 2 none. */
    void setState(int a0) {
        state = a0;
    }

    void setVisible(boolean a0) {
        visible = a0;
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
