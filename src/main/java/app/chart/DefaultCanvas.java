package app.chart;

import java.awt.font.FontRenderContext;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.core.common.drawing.TextStyle;
import app.chart.graphics.core.draw.TextMeasurer;
import app.image.codec.ClipRegion;
import app.viewer.core.document.model.shape.Dash;

/**
 * Measures text with the platform fonts for a recording canvas. Sizes are in the font's units
 * (points for a size in points); text wraps at spaces to the width it is given.
 */
class DefaultCanvas implements Canvas2 {

    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

    private int mode;
    private AffineTransform transform = new AffineTransform();

    @Override
    public void dispose() {
    }

    /** The line height of the font. */
    @Override
    public float applyStyle(Dash font) {
        return font.getFont().getLineMetrics("Xg", CONTEXT).getHeight();
    }

    @Override
    public Size2 createText(String text, Dash font) {
        return measure(text, font, Float.POSITIVE_INFINITY, null);
    }

    @Override
    public Size2 createStyledText(String text, Dash font, int width, TextStyle style) {
        return measure(text, font, width <= 0 ? Float.POSITIVE_INFINITY : width, style);
    }

    @Override
    public Size2 createPathText(String text, Dash font, Point origin, TextStyle style) {
        return measure(text, font, Float.POSITIVE_INFINITY, style);
    }

    @Override
    public Size2 createChildText(String text, Dash font, Size2 area, TextStyle style) {
        return measure(text, font, area.getWidth() <= 0 ? Float.POSITIVE_INFINITY : area.getWidth(), style);
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setTransform(AffineTransform transform) {
        this.transform = transform == null ? new AffineTransform() : transform;
    }

    /** True when the region has an area. */
    @Override
    public boolean isVisible(ClipRegion region) {
        return region != null && !region.isEmpty();
    }

    /** The bounds of the region under the current transform; null for no region. */
    @Override
    public Rect getBounds(ClipRegion region) {
        if (region == null) {
            return null;
        }
        Rect r = region.getBounds();
        Point[] corners = {new Point(r.getX(), r.getY()), new Point(r.getX() + r.getWidth(), r.getY()),
                new Point(r.getX(), r.getY() + r.getHeight()),
                new Point(r.getX() + r.getWidth(), r.getY() + r.getHeight())};
        transform.transform(corners);
        float l = Float.MAX_VALUE, t = Float.MAX_VALUE, rt = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
        for (Point p : corners) {
            l = Math.min(l, p.getX());
            t = Math.min(t, p.getY());
            rt = Math.max(rt, p.getX());
            b = Math.max(b, p.getY());
        }
        return new Rect(l, t, rt - l, b - t);
    }

    /**
     * The size of the text's lines: lines break at line feeds and, unless the style asks for no
     * wrapping, at the last space that keeps a line within the width.
     */
    private static Size2 measure(String text, Dash font, float width, TextStyle style) {
        boolean wrap = style == null || (style.getFormatFlags() & TextStyle.NO_WRAP) == 0;
        return TextMeasurer.measureLines(text, font, wrap ? width : Float.POSITIVE_INFINITY);
    }
}
