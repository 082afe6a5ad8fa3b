package app.chart;

/**
 * A titled part of a chart item: the chart title (kind 8) or an axis title (kind 9). It holds the
 * title text and the frame (an ElementLayout2 of the same kind) that the layout places the title
 * in; a title with no text is not shown.
 */
class Sprite implements LabelHost, LayerView {
    private final AutoFitTextItem item;
    private final Object owner;
    private final int kind;
    private final ElementLayout2 labelLayout;
    private String text = "";
    private boolean disposed;

    Sprite(AutoFitTextItem item, Object owner, int kind) {
        this.item = item;
        this.owner = owner;
        this.kind = kind;
        this.labelLayout = new ElementLayout2(item, this, kind);
    }

    String getText() {
        return text;
    }

    void setText(String text) {
        this.text = text == null ? "" : text;
    }

    boolean isVisible() {
        return !text.isEmpty();
    }

    /** The frame the title is placed in: its bounds are the title's box in pixels. */
    ElementLayout2 getLabelLayout() {
        return labelLayout;
    }

    ElementLayout2 getFrame() { return getLabelLayout(); }

    void dispose() {
        disposed = true;
    }
}
