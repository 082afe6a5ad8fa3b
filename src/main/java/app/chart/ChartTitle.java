package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.core.common.geom.Size;
import app.image.codec.Brush;

/**
 * A title of a chart (type 8) or of an axis (type 9): a text box whose text is measured and drawn
 * with the chart's canvas in the box's font and text color. An axis title keeps its text on the
 * axis (ChartAxis.getTitle/setTitle); a chart title keeps its own.
 */
class ChartTitle extends TextBoxLayout {
    private String text = "";

    ChartTitle(ChartModel chart, Object owner, int type, int f) {
        super(chart, owner, type, f);
    }

    String getText() {
        return getOwner() instanceof ChartAxis ? ((ChartAxis) getOwner()).getTitle() : text;
    }

    void setText(String text) {
        if (getOwner() instanceof ChartAxis) {
            ((ChartAxis) getOwner()).setTitle(text);
        } else {
            this.text = text;
        }
    }

    /** The box itself holds the laid-out bounds. */
    ChartTitle getLabelHost() {
        return this;
    }

    /** Width and height of the laid-out box. */
    Size getBoundsSize() {
        return new Size(bounds.getWidth(), bounds.getHeight());
    }

    /** A title shows when it has text and its box is not hidden. */
    boolean isActive() {
        String t = getText();
        return t != null && !t.isEmpty() && isShown();
    }

    /**
     * Size of the text in the title font, cut to the limits and rounded up. Example: a text
     * 120.2 x 14.6 within limits 100 x 50 gives 100 x 15.
     */
    Size measure(Size2 limits) {
        Size2 extent = getParent().getTimerState().measureText(getText(), getTextFont());
        float width = Math.min(extent.getWidth(), limits.getWidth());
        float height = Math.min(extent.getHeight(), limits.getHeight());
        return new Size((int) Math.ceil(width), (int) Math.ceil(height));
    }

    /** Draws the text into the box's bounds; an empty title draws nothing. */
    void draw() {
        if (!isActive()) {
            return;
        }
        Brush brush = new Brush(getLineStyle());
        try {
            Rect rect = new Rect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
            getParent().getTimerState().drawText(getText(), getTextFont(), brush, rect);
        } finally {
            brush.release();
        }
    }
}
