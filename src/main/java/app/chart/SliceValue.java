package app.chart;

/**
 * A one-row or one-column array value (vertical: a column) of items[offset..offset+length): a
 * matrix function's result. Positions past the items hold the fallback.
 */
class SliceValue extends ArrayValue {
    SliceValue(NodeView[] items, boolean vertical, int offset, int length, int mode, int count, NodeView fallback) {
        super(slice(items, vertical, offset, length, fallback));
    }

    private static NodeView[][] slice(NodeView[] items, boolean vertical, int offset, int length, NodeView fallback) {
        NodeView[] values = new NodeView[length];
        for (int i = 0; i < length; i++) {
            values[i] = offset + i < items.length ? items[offset + i] : fallback;
        }
        if (!vertical) {
            return new NodeView[][] {values};
        }
        NodeView[][] column = new NodeView[length][];
        for (int i = 0; i < length; i++) {
            column[i] = new NodeView[] {values[i]};
        }
        return column;
    }
}
