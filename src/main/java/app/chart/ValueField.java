package app.chart;

/**
 * A check box control (kind 2): its caption, fill colour code (a default palette index), text
 * format and check state (0 unchecked, 1 checked, 2 mixed).
 */
class ValueField extends RecordHandler {

    ValueField(DrawingShape shape) {
        super(shape);
    }

    @Override
    int getKind() {
        return 2;
    }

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
