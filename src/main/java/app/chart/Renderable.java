package app.chart;

import app.chart.common.util.geom.ArcPoint;
import app.chart.core.common.drawing.TextStyle;
import app.viewer.core.document.model.shape.FontProportions;

/**
 * A text effect: draws a string as a path at a position, and measures how far the effect
 * extends the text.
 */
interface Renderable {

    boolean draw(Canvas canvas, FontProportions font, int left, int top, String text, ArcPoint position, TextStyle style);

    /** Writes the effect's extent into {@code x[0]} and {@code y[0]}; false when it can't be measured. */
    boolean measure(Canvas canvas, FontProportions font, int left, int top, String text, ArcPoint position, TextStyle style, float[] x, float[] y);
}
