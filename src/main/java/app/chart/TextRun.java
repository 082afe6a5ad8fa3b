package app.chart;

import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.viewer.core.document.model.shape.Dash;

/**
 * One piece of text that LineLayout wraps and draws: kind 2 is text, 1 is whitespace and 0 a
 * paragraph break. LineLayout stores the measured size and the placed bounds in the run.
 */
class TextRun {

    private String text;
    private final Dash font;
    private final Color color;
    int kind;
    /** The measured size, set when the run is measured. */
    Size2 size;
    /** Where the run is placed, moved and sized when the rows are laid out (LineLayout). */
    Rect bounds = new Rect();

    TextRun(String text, Dash font, Color color, int kind) {
        this.text = text;
        this.font = font;
        this.color = color;
        this.kind = kind;
    }

    String getText() {
        return text;
    }

    void setText(String text) {
        this.text = text;
    }

    Dash getFont() {
        return font;
    }

    Color getColor() {
        return color;
    }
}
