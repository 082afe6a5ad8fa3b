package app.chart;

/**
 * A button control (kind 4): its caption.
 */
class CaptionField extends RecordHandler {

    CaptionField(DrawingShape shape) {
        super(shape);
    }

    @Override
    int getKind() {
        return 4;
    }

    private String caption;

    String getCaption() {
        return caption;
    }

    void setCaption(String caption) {
        this.caption = caption;
    }
}
