package app.chart;

/**
 * The form-control settings of a shape (check box, list, button...): the control's settings
 * block and the shape it belongs to. Each kind gives its record kind and maps its property ids to
 * the bits of the block's mask; a change sets the bit and marks the shape modified.
 */
class RecordHandler {
    final DrawingShape shape;
    ParamSet params;

    RecordHandler(DrawingShape shape) {
        this.shape = shape;
    }

    /** The control's record kind: the settings block's, unless the kind fixes its own. */
    int getKind() {
        return params == null ? 0 : params.kind;
    }

    /** The mask bit of a property id, 0 when the kind has none (the kinds override one name). */
    int mapFlag(int id) {
        return 0;
    }

    int toIndex(int id) {
        return mapFlag(id);
    }

    int toBitmask(int id) {
        return toIndex(id);
    }

    /** The size of the control's data. */
    int getRecordSize() {
        return params == null ? 0 : params.size;
    }

    /** Marks the property as set and the shape as changed. */
    void notifyChange(int id) {
        if (params != null)
            params.mask |= toBitmask(id);
        if (shape != null)
            shape.modified = true;
    }
}
