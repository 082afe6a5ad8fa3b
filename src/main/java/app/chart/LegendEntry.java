package app.chart;

import app.viewer.core.document.model.shape.Dash;

/**
 * One entry of a chart item's legend (or of its data table's legend keys): kind 1 shows the
 * series' symbol, kind 2 only the series line. The entry's text is drawn in the legend's font and
 * colour; index is the series (or, for a legend of one series' points, the point) it stands for.
 */
class LegendEntry {
    private final int kind;
    private PlotSeries cell;
    private final int index;
    private final String text;
    private final ElementLayout2 legend;
    private boolean hidden;

    LegendEntry(int kind, PlotSeries cell, int index, String text, ElementLayout2 legend) {
        this.kind = kind;
        this.cell = cell;
        this.index = index;
        this.text = text == null ? "" : text;
        this.legend = legend;
    }

    int getKind() {
        return kind;
    }

    PlotSeries getCell() {
        return cell;
    }

    /** The series whose line a kind-2 entry draws. */
    PlotSeries getSeriesStyle() {
        return cell;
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
        return legend.getFontOrDefault();
    }

    Color getColor() {
        return legend.getLineStyle();
    }

    /** The legend's super/subscript setting. */
    CharacterEffects getScript() {
        return legend.getMarkerStyle();
    }

    boolean isHidden() {
        return hidden;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** Drops the entry's link to its series. */
    void detach() {
        cell = null;
    }
}
