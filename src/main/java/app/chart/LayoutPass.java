package app.chart;

import java.util.ArrayList;

/**
 * The text of one vertical text block while it is laid out: the runs not yet placed (each
 * column takes runs from the front), the block's format and its margins in points.
 */
class LayoutPass {

    private final ArrayList runs = new ArrayList();
    private final TextBlockStyle style;
    private final float margin;
    private final float topMargin;
    /** Empty runs are placed too. */
    boolean keepEmptyRuns;

    LayoutPass(TextBlockStyle style, float margin, float topMargin) {
        this.style = style;
        this.margin = margin;
        this.topMargin = topMargin;
    }

    /** The runs (TextMeasure) not yet placed. */
    ArrayList getRuns() {
        return runs;
    }

    ArrayList getPendingRuns() {
        return runs;
    }

    TextBlockStyle getStyle() {
        return style;
    }

    TextBlockStyle getTextFormat() {
        return style;
    }

    float getMargin() {
        return margin;
    }

    float getTopMargin() {
        return topMargin;
    }
}
