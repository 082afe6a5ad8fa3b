/*
 * Builds the outline of a band whose top and bottom edges are double waves, optionally slanted,
 * and records the inner rectangle between the waves. createPaint calls buildPath with the
 * element's bounds, and buildPath stores that rectangle in lastBounds. clampToBox returns
 * lastBounds regardless of its argument, so its result reflects the latest buildPath call.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

class SegmentedBandShape extends ElementRenderer {
    /**
     * Inner bounds from the latest buildPath call; it holds a default Rect until the first call.
     */
    private Rect lastBounds;

    SegmentedBandShape(Canvas canvas, float x, float y, PageLayoutOptions layout) {
        super(canvas, x, y, layout);
        this.lastBounds = new Rect();
    }

    /**
     * Each edge is two curves, and each curve's first point matches the previous curve's last
     * point. The top edge sits at y + offset with control points at y - 2 * offset and y + 4 *
     * offset. The bottom edge mirrors it about y + height - offset and runs in the opposite
     * direction, so closing the path encloses the band.
     */
    public PathBuilder buildPath(float x, float y, float width, float height) {
        PathBuilder path = new PathBuilder();
        float offset;
        float expand;
        Rect rect;

        // Adjust values are given in 1/100000 of the shape size
        if (element.getAdjustments() == null || element.getAdjustments().values.size() <= 0) {
            // The default wave depth is 6520/100000 of the height, e.g. 13.04 for a height of 200;
            // the slant defaults to zero.
            offset = height * 6520.0F / 100000.0F;
            expand = width * 0.0F / 100000.0F;
        } else {
            // The first value is scaled by height (wave depth) and the second, if given, by width
            // (slant).
            offset = NumberParser.toFloat(element.getAdjustments().values.get(0)) * height / 100000.0F;
            expand = (element.getAdjustments().values.size() > 1 ? NumberParser.toFloat(element.getAdjustments().values.get(1)) : 0.0F) * width / 100000.0F;
        }

        // The wave length leaves room for the slant. For example, width 300 with a second value of
        // 5000 gives expand 15 and adjusted 270.
        float adjusted = width - Math.abs(expand) * 2.0F;

        // The waves run the other way when exactly one axis is flipped
        if (element.isFlipX() == element.isFlipY()) {
            // A non-negative slant shifts the bottom edge right by 2 * |expand|; a negative slant
            // shifts the top edge instead.
            if (expand >= 0.0F) {
                path.addCurve(x,
                        y + offset,
                        x + adjusted / 4.0F,
                        y - offset * 2.0F,
                        x + adjusted / 4.0F,
                        y + offset * 4.0F,
                        x + adjusted / 2.0F,
                        y + offset);
                path.addCurve(x + adjusted / 2.0F,
                        y + offset,
                        x + adjusted / 2.0F + adjusted / 4.0F,
                        y - offset * 2.0F,
                        x + adjusted / 2.0F + adjusted / 4.0F,
                        y + offset * 4.0F,
                        x + adjusted,
                        y + offset);
                // The bottom edge starts at x + width and runs leftward, and close() joins its end
                // back to the top edge's start.
                path.addCurve(x + width,
                        y + height - offset,
                        Math.abs(expand) * 2.0F + x + 3.0F * adjusted / 4.0F,
                        y + height + offset * 2.0F,
                        Math.abs(expand) * 2.0F + x + 3.0F * adjusted / 4.0F,
                        y + height - offset * 4.0F,
                        Math.abs(expand) * 2.0F + x + adjusted / 2.0F,
                        y + height - offset);
                path.addCurve(Math.abs(expand) * 2.0F + x + adjusted / 2.0F,
                        y + height - offset,
                        Math.abs(expand) * 2.0F + x + adjusted / 4.0F,
                        y + height + offset * 2.0F,
                        Math.abs(expand) * 2.0F + x + adjusted / 4.0F,
                        y + height - offset * 4.0F,
                        x + Math.abs(expand) * 2.0F,
                        y + height - offset);
                path.close();

                // The inner rect spans y + 2 * offset to y + height - 2 * offset, e.g. 26.08 to
                // 173.92 for height 200 at the default depth. In every branch its x and width
                // match the top edge's horizontal extent.
                rect = new Rect(x, y + offset * 2.0F, adjusted, height - offset * 4.0F);
            } else {
                path.addCurve(x + Math.abs(expand) * 2.0F,
                        y + offset,
                        Math.abs(expand) * 2.0F + x + adjusted / 4.0F,
                        y - offset * 2.0F,
                        Math.abs(expand) * 2.0F + x + adjusted / 4.0F,
                        y + offset * 4.0F,
                        Math.abs(expand) * 2.0F + x + adjusted / 2.0F,
                        y + offset);
                path.addCurve(Math.abs(expand) * 2.0F + x + adjusted / 2.0F,
                        y + offset,
                        Math.abs(expand) * 2.0F + x + adjusted / 2.0F + adjusted / 4.0F,
                        y - offset * 2.0F,
                        Math.abs(expand) * 2.0F + x + adjusted / 2.0F + adjusted / 4.0F,
                        y + offset * 4.0F,
                        x + width,
                        y + offset);
                path.addCurve(x + adjusted,
                        y + height - offset,
                        x + 3.0F * adjusted / 4.0F,
                        y + height + offset * 2.0F,
                        x + 3.0F * adjusted / 4.0F,
                        y + height - offset * 4.0F,
                        x + adjusted / 2.0F,
                        y + height - offset);
                path.addCurve(x + adjusted / 2.0F,
                        y + height - offset,
                        x + adjusted / 4.0F,
                        y + height + offset * 2.0F,
                        x + adjusted / 4.0F,
                        y + height - offset * 4.0F,
                        x,
                        y + height - offset);
                path.close();

                rect = new Rect(Math.abs(expand) * 2.0F + x,
                        y + offset * 2.0F,
                        adjusted,
                        height - offset * 4.0F);
            }
        } else if (expand >= 0.0F) {
            path.addCurve(x + width,
                    y + offset,
                    Math.abs(expand) * 2.0F + x + 3.0F * adjusted / 4.0F,
                    y - offset * 2.0F,
                    Math.abs(expand) * 2.0F + x + 3.0F * adjusted / 4.0F,
                    y + offset * 4.0F,
                    Math.abs(expand) * 2.0F + x + adjusted / 2.0F,
                    y + offset);
            path.addCurve(Math.abs(expand) * 2.0F + x + adjusted / 2.0F,
                    y + offset,
                    Math.abs(expand) * 2.0F + x + adjusted / 4.0F,
                    y - offset * 2.0F,
                    Math.abs(expand) * 2.0F + x + adjusted / 4.0F,
                    y + offset * 4.0F,
                    x + Math.abs(expand) * 2.0F,
                    y + offset);
            path.addCurve(x,
                    y + height - offset,
                    x + adjusted / 4.0F,
                    y + height + offset * 2.0F,
                    x + adjusted / 4.0F,
                    y + height - offset * 4.0F,
                    x + adjusted / 2.0F,
                    y + height - offset);
            path.addCurve(x + adjusted / 2.0F,
                    y + height - offset,
                    x + 3.0F * adjusted / 4.0F,
                    y + height + offset * 2.0F,
                    x + 3.0F * adjusted / 4.0F,
                    y + height - offset * 4.0F,
                    x + adjusted,
                    y + height - offset);
            path.close();

            rect = new Rect(Math.abs(expand) * 2.0F + x,
                    y + offset * 2.0F,
                    adjusted,
                    height - offset * 4.0F);
        } else {
            path.addCurve(x + adjusted,
                    y + offset,
                    x + 3.0F * adjusted / 4.0F,
                    y - offset * 2.0F,
                    x + 3.0F * adjusted / 4.0F,
                    y + offset * 4.0F,
                    x + adjusted / 2.0F,
                    y + offset);
            path.addCurve(x + adjusted / 2.0F,
                    y + offset,
                    x + adjusted / 4.0F,
                    y - offset * 2.0F,
                    x + adjusted / 4.0F,
                    y + offset * 4.0F,
                    x,
                    y + offset);
            path.addCurve(x + Math.abs(expand) * 2.0F,
                    y + height - offset,
                    Math.abs(expand) * 2.0F + x + adjusted / 4.0F,
                    y + height + offset * 2.0F,
                    Math.abs(expand) * 2.0F + x + adjusted / 4.0F,
                    y + height - offset * 4.0F,
                    Math.abs(expand) * 2.0F + x + adjusted / 2.0F,
                    y + height - offset);
            path.addCurve(Math.abs(expand) * 2.0F + x + adjusted / 2.0F,
                    y + height - offset,
                    Math.abs(expand) * 2.0F + x + 3.0F * adjusted / 4.0F,
                    y + height + offset * 2.0F,
                    Math.abs(expand) * 2.0F + x + 3.0F * adjusted / 4.0F,
                    y + height - offset * 4.0F,
                    x + width,
                    y + height - offset);
            path.close();

            rect = new Rect(x, y + offset * 2.0F, adjusted, height - offset * 4.0F);
        }

        // Updated on every call, so clampToBox always returns the rect of the latest path.
        lastBounds = rect;
        return path;
    }

    /**
     * Ignores rect and builds from the element's own position and size, updating lastBounds as a
     * side effect.
     */
    @Override
    PathBuilder createPaint(Rect rect) {
        return buildPath(element.getLeft(), element.getTop(), element.getWidth(), element.getHeight());
    }

    /**
     * Returns the stored rect itself and ignores its argument, so callers get the bounds from the
     * most recent buildPath.
     */
    @Override
    Rect clampToBox(Rect rect) {
        return lastBounds;
    }
}
