package app.chart;

import app.chart.common.util.geom.Size2;
import java.util.ArrayList;

/**
 * The legend of a ChartModel chart (the twin of an AutoFitTextItem's LayoutContext): its frame (a
 * text box of kind 10, which ChartLayoutHelper places and draws in), its entries, where it goes
 * (alignment) and the spacing it is laid out with. The spacing follows the legend font, with the
 * factors LayoutContext uses.
 */
class LayoutContext2 implements LayoutAccess {
    private final ChartModel chart;
    private final LegendFrame legend;
    private final LegendItemList items;
    /** 0 bottom, 1 top right corner, 2 left, 3 the frame's own place, 4 right, 5 top. */
    private int alignment = 4;
    /** A floating legend lies over the plot and takes no room from it. */
    private boolean floating;
    /** A legend at its own place (alignment 3) lists its entries in one column. */
    private boolean verticalLayout;
    /** Entries on one row are spread over the whole width. */
    private boolean stretched;
    /** Set by the layout when every entry fits on one row. */
    private boolean singleRow;
    /** The rows a cached one-column legend keeps; 0 until known. */
    private int rowCount;
    /** The legend lists the points of the first series (set by the layout, read when drawing). */
    boolean rowLayout;
    /** The size of each visible entry's text, padded (ChartLayoutHelper.measureItemsTotal). */
    ArrayList itemSizes = new ArrayList();

    LayoutContext2(ChartModel chart, Object owner, int kind) {
        this.chart = chart;
        this.legend = new LegendFrame(chart, owner, kind, 12);
        this.items = new LegendItemList(chart);
    }

    LegendFrame getLegend() {
        return legend;
    }

    /** The legend frame, whose fill and border are drawn under the entries. */
    LegendFrame getFrame() {
        return legend;
    }

    LegendItemList getItems() {
        return items;
    }

    int getAlignment() {
        return alignment;
    }

    void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    boolean isFloating() {
        return floating;
    }

    void setFloating(boolean floating) {
        this.floating = floating;
    }

    boolean isVerticalLayout() {
        return verticalLayout;
    }

    void setVerticalLayout(boolean verticalLayout) {
        this.verticalLayout = verticalLayout;
    }

    boolean isStretched() {
        return stretched;
    }

    void setStretched(boolean stretched) {
        this.stretched = stretched;
    }

    boolean isSingleRow() {
        return singleRow;
    }

    void setSingleRow(boolean singleRow) {
        this.singleRow = singleRow;
    }

    int getRowCount() {
        return rowCount;
    }

    void setRowCount(int rows) {
        this.rowCount = rows;
    }

    /** Keeps the first count visible entries shown and hides the rest (they did not fit). */
    void setVisibleItemCount(int count) {
        int shown = 0;
        for (int i = 0; i < items.getCount(); i++) {
            LegendItem item = items.getItem(i);
            if (!item.isHidden()) {
                if (shown < count) {
                    shown++;
                } else {
                    item.setHidden(true);
                }
            }
        }
    }

    /** Whether the legend frame has a visible border. */
    boolean hasBorder() {
        return legend.getBorderArea().isVisible();
    }

    /** The legend font's size on the chart's canvas. */
    private float scale() {
        return chart.getGraphics().getMetrics().measure(legend.getFont());
    }

    /** A quarter of the font scale, at least 4. */
    int getPadding() {
        return Math.max(4, MathUtil3.round(scale() * 0.25F));
    }

    /** The gap between symbol and text: a fifth of the font scale. */
    int getCellPadding() {
        return MathUtil3.round(scale() * 0.2F);
    }

    /** The room between entries one above the other: a fifth of the font scale, at least 4. */
    int getSpacing() {
        return Math.max(4, MathUtil3.round(scale() * 0.2F));
    }

    float getMinHeight() {
        return getSpacing();
    }

    float getLineSpacing() {
        return getPadding();
    }

    /** 0.6 of the font scale up to 6 points, else 0.465, at least 3. */
    float getSymbolWidth() {
        float factor = legend.getFont().getSize() <= 6.0F ? 0.6F : 0.465F;
        return Math.max(3, MathUtil3.round(scale() * factor));
    }

    /** One line of the legend font. */
    float getSymbolHeight() {
        return chart.getGraphics().getMetrics().getLineHeight(legend.getFont());
    }

    Size2 getCustomSymbolSize() {
        return items.getSymbolSize();
    }

    void dispose() {
        items.clear();
        legend.dispose();
    }
}
