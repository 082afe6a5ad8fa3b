package app.chart;

import app.chart.common.util.geom.Size2;

/**
 * The legend of a chart item: its frame (an ElementLayout2 of kind 10, which TableLayout places
 * and draws in), its entries, where it goes (position) and the spacing it is laid out with. The
 * spacing follows the legend font, with the factors the data table (RenderSession) uses.
 */
class LayoutContext implements FillController {
    private final AutoFitTextItem container;
    private final ElementLayout2 legend;
    private final LegendEntries items;
    /** 0 bottom, 1 top right corner, 2 left, 3 the frame's own place, 4 right, 5 top. */
    private int position = 4;
    /** A legend at its own place (position 3) lists its entries in one column. */
    private boolean vertical;
    private boolean stacked;
    private boolean overflow;
    /** While hovering, the index of the only entry drawn; -1 for all. */
    private int filter = -1;
    /** The legend lists the points of a single series (set by the layout, read when drawing). */
    boolean fitted;

    LayoutContext(AutoFitTextItem container, Object owner, int kind) {
        this.container = container;
        this.legend = new ElementLayout2(container, owner, kind);
        this.items = new LegendEntries(container);
    }

    AutoFitTextItem getContainer() {
        return container;
    }

    ElementLayout2 getLegend() {
        return legend;
    }

    /** The legend frame's format (the frame itself), as for the chart's other frames. */
    ElementLayout2 getFormat() {
        return legend;
    }

    LegendEntries getItems() {
        return items;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    boolean isVertical() {
        return vertical;
    }

    boolean isStacked() {
        return stacked;
    }

    void setStacked(boolean stacked) {
        this.stacked = stacked;
    }

    boolean isOverflow() {
        return overflow;
    }

    void setOverflow(boolean overflow) {
        this.overflow = overflow;
    }

    int getFilter() {
        return filter;
    }

    void setFilter(int filter) {
        this.filter = filter;
    }

    /** The legend font's size on the chart's canvas. */
    private float scale() {
        return container.getCanvas().getMetrics().measure(legend.getFontOrDefault());
    }

    /** A quarter of the font scale, at least 4. */
    int getPadding() {
        return Math.max(4, MathUtil3.round(scale() * 0.25F));
    }

    /** The gap between symbol and text: a fifth of the font scale. */
    int getTextGap() {
        return MathUtil3.round(scale() * 0.2F);
    }

    /** A fifth of the font scale, at least 4. */
    float getMinLineSpacing() {
        return Math.max(4, MathUtil3.round(scale() * 0.2F));
    }

    float getMaxLineSpacing() {
        return getPadding();
    }

    /** 0.6 of the font scale up to 6 points, else 0.465, at least 3. */
    float getSymbolWidth() {
        float factor = legend.getFontOrDefault().getSize() <= 6.0F ? 0.6F : 0.465F;
        return Math.max(3, MathUtil3.round(scale() * factor));
    }

    /** One line of the legend font. */
    float getSymbolHeight() {
        return legend.lineSpacing();
    }

    Size2 getSymbolSize() {
        return items.getSymbolSize();
    }

    void dispose() {
        for (LegendEntry entry : items) {
            entry.detach();
        }
        legend.dispose();
    }
}
