package app.chart;

/**
 * A drop-down (combo) control (kind 3): the text of its selected item.
 */
class ListField extends RecordHandler {

    ListField(DrawingShape shape) {
        super(shape);
    }

    @Override
    int getKind() {
        return 3;
    }

    private String selectedText;

    /** The selected item's text, or null for none. */
    String getSelectedText() {
        return selectedText;
    }

}
