package app.chart;

public class BlockRecord extends ItemSetting {

    @Override
    public int getKind() {
        // Every BlockRecord reports kind 6.
        return 6;
    }

    BlockRecord(DrawingShape shape)  {
        super(shape);
    }

    // An option button (kind 6): caption, fill colour code (a default palette index), text format
    // and state (1 selected).
    private String caption;
    private int colorCode = 64;
    private Annotation2 format;
    private int state;

    String getCaption() {
        return caption;
    }

    void setCaption(String caption) {
        this.caption = caption;
    }

    int getColorCode() {
        return colorCode;
    }

    /** The caption's text format, or null for the default. */
    Annotation2 getFormat() {
        return format;
    }

    void setFormat(Annotation2 format) {
        this.format = format;
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }
}
