package app.chart;

public class Font {
    Object flags;
    private boolean autoFormat;
    private Color color;
    private boolean defaultFormat;
    private int state;
    private boolean visible;

    Font(Workbook2 a0, Object a1) {
    }

    Font() {
    }

    void applyColor(Color a0) {
        
    }

    void copyFrom(Font a0) {
        
    }

    void dispose() {
        
    }

    Color getColor() {
        return null;
    }

    int getState() {
        return state;
    }

    boolean isDefaultFormat() {
        return defaultFormat;
    }

    boolean sameAs(Font a0) {
        return false;
    }

    void setAutoFormat(boolean a0) {
        
    }

    void setState(int a0) {
        
    }

    void setVisible(boolean a0) {
        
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
