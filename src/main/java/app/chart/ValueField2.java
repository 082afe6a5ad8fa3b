package app.chart;

/**
 * A list box control (kind 1): the selection of its items.
 */
class ValueField2 extends RecordHandler {

    ValueField2(DrawingShape shape) {
        super(shape);
    }

    @Override
    int getKind() {
        return 1;
    }

    private Object selectionList;

    /** The selected items, or null for none. */
    Object getSelectionList() {
        return selectionList;
    }

    void setSelectionList(Object selectionList) {
        this.selectionList = selectionList;
    }
}
