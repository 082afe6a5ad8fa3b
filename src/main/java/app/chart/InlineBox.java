package app.chart;

import app.chart.common.util.geom.Point;
import app.image.codec.ShapeGroup;

/**
 * A box laid out inline in a line of text: its width and height, and the part of the height
 * above the baseline.
 */
abstract class InlineBox {

    float width;

    float height;

    float ascent;

    /** Draws the box into the groups with its baseline start at the point. */
    public abstract void render(ShapeGroup[] groups, Point baseline);
}
