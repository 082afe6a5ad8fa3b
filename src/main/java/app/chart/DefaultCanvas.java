package app.chart;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.core.common.drawing.TextStyle;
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
        Font awt = font.getFont();
        float lineHeight = awt.getLineMetrics("Xg", CONTEXT).getHeight();
        boolean wrap = style == null || (style.getFormatFlags() & TextStyle.NO_WRAP) == 0;
        float maxWidth = 0;
        int lines = 0;
        for (String paragraph : (text == null ? "" : text).split("\n", -1)) {
            String rest = paragraph;
            do {
                String line = rest;
                if (wrap && width(awt, line) > width) {
                    int cut = line.lastIndexOf(' ');
                    while (cut > 0 && width(awt, line.substring(0, cut)) > width) {
                        cut = line.lastIndexOf(' ', cut - 1);
                    }
                    if (cut > 0) {
                        line = line.substring(0, cut);
                    }
                }
                maxWidth = Math.max(maxWidth, width(awt, line));
                lines++;
                rest = rest.substring(line.length()).stripLeading();
            } while (!rest.isEmpty());
        }
        return new Size2(maxWidth, lines * lineHeight);
    }

    private static float width(Font font, String text) {
        Rectangle2D bounds = font.getStringBounds(text, CONTEXT);
        return (float) bounds.getWidth();
    }
}
