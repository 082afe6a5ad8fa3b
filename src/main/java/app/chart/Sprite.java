package app.chart;

/**
 * A disposable sub-part of a chart item (its border layer, an axis's data labels): the item it
 * belongs to, the element that owns it and its kind code.
 */
class Sprite implements LabelHost, LayerView {
    private final AutoFitTextItem item;
    private final Object owner;
    private final int kind;
    private boolean disposed;

    Sprite(AutoFitTextItem item, Object owner, int kind) {
        this.item = item;
        this.owner = owner;
        this.kind = kind;
    }

    void dispose() {
        disposed = true;
    }
}
