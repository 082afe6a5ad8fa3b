package app.chart;

import app.viewer.core.document.model.shape.Dash;

/**
 * One entry of a ChartModel chart's legend (the twin of LegendEntry): kind 1 shows the series'
 * symbol, kind 2 only the series line. The entry's text is drawn in the legend's font and colour;
 * index is the series (or, for a legend of one series' points, the point) it stands for. Rich
 * text, when an entry has it, is laid out by LabelRenderer.
 */
class LegendItem {
    private final int kind;
    private final RenderOptions element;
    private final int index;
    private final String text;
    private final LegendFrame legend;
    private boolean hidden;
    private StyleList richText;
    private boolean justified;

    LegendItem(int kind, RenderOptions element, int index, String text, LegendFrame legend) {
        this.kind = kind;
        this.element = element;
        this.index = index;
        this.text = text == null ? "" : text;
        this.legend = legend;
    }

    int getKind() {
        return kind;
    }

    RenderOptions getElement() {
        return element;
    }

    /** A kind-2 entry is its own data point: its format (getFormat) is the series line it draws. */
    LegendItem getDataPoint() {
        return this;
    }

    /** The line of the entry's series. */
    LeaderLine getFormat() {
        return element.getLeftSide();
    }

    int getIndex() {
        return index;
    }

    String getText() {
        return text;
    }

    /** The legend font, smaller for super- and subscript text. */
    Dash getFont() {
        return legend.getTextFont();
    }

    /** The legend font at its own size, which super- and subscript text is placed against. */
    Dash getSymbolFont() {
        return legend.getFont();
    }

    Color getColor() {
        return legend.getLineStyle();
    }

    /** The legend's super/subscript setting. */
    CharacterEffects getOffset() {
        return legend.getMarkerStyle();
    }

    boolean isHidden() {
        return hidden;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    boolean isRichText() {
        return richText != null;
    }

    StyleList getRichText() {
        return richText;
    }

    /** Whether rich text justifies its middle lines. */
    boolean getParagraphOptions() {
        return justified;
    }

}
