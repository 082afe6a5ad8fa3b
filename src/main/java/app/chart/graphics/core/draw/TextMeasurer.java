package app.chart.graphics.core.draw;

import java.awt.Font;
import java.awt.font.FontRenderContext;

import app.chart.common.util.geom.Size2;
import app.core.common.drawing.Bitmap;
import app.viewer.core.document.model.shape.Dash;

/**
 * A drawing surface over a bitmap. It measures text in the surface's fonts: lines break at line
 * feeds and, within a width, at the last space that keeps a line inside it.
 */
public class TextMeasurer {

    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

    private final Bitmap target;

    private TextMeasurer(Bitmap target) {
        this.target = target;
    }

    /** A surface that draws into the bitmap. */
    public static TextMeasurer create(Bitmap target) {
        return new TextMeasurer(target);
    }

    public Bitmap getTarget() {
        return target;
    }

    /** The size of the text on unbounded lines. */
    public Size2 measure(String text, Dash font) {
        return measureLines(text, font, Float.POSITIVE_INFINITY);
    }

    /** The size of the text wrapped to the area's width (no limit when the width is 0 or less). */
    public Size2 measure(String text, Dash font, Size2 area) {
        return measureLines(text, font, area == null || area.getWidth() <= 0 ? Float.POSITIVE_INFINITY : area.getWidth());
    }

    /**
     * The size of the text's lines: lines break at line feeds and at the last space that keeps a
     * line within the width (none at an infinite width). The canvases measure text with it too.
     */
    public static Size2 measureLines(String text, Dash font, float width) {
        Font awt = font.getFont();
        float lineHeight = awt.getLineMetrics("Xg", CONTEXT).getHeight();
        float maxWidth = 0;
        int lines = 0;
        for (String paragraph : (text == null ? "" : text).split("\n", -1)) {
            String rest = paragraph;
            do {
                String line = rest;
                if (width(awt, line) > width) {
                    int cut = line.lastIndexOf(' ');
                    while (cut > 0 && width(awt, line.substring(0, cut)) > width)
                        cut = line.lastIndexOf(' ', cut - 1);
                    if (cut > 0)
                        line = line.substring(0, cut);
                }
                maxWidth = Math.max(maxWidth, width(awt, line));
                lines++;
                rest = rest.substring(line.length()).stripLeading();
            } while (!rest.isEmpty());
        }
        return new Size2(maxWidth, lines * lineHeight);
    }

    private static float width(Font font, String text) {
        return (float) font.getStringBounds(text, CONTEXT).getWidth();
    }

    private int smoothing;
    private float scaleX = 1;
    private float scaleY = 1;

    /** The smoothing mode of drawing (0 none, 2 anti-aliased). */
    public void setSmoothing(int smoothing) {
        this.smoothing = smoothing;
    }

    public int getSmoothing() {
        return smoothing;
    }

    /** Fills the whole surface with the colour. */
    public void setBackground(app.chart.Color color) {
        if (target instanceof app.chart.core.graphics.ColorGrid) {
            app.chart.core.graphics.ColorGrid grid = (app.chart.core.graphics.ColorGrid) target;
            for (int y = 0; y < grid.getHeight(); y++)
                for (int x = 0; x < grid.getWidth(); x++)
                    grid.setPixel(x, y, color);
        }
    }

    /**
     * Fills the area (clipped to the surface) with the paint: a solid colour, a linear blend of a
     * gradient's end colours along its angle, or the tiled image of an image paint. Other paints
     * leave the pixels as they are.
     */
    public void fillRect(app.chart.common.util.geom.ClipPainter paint, app.chart.common.util.geom.Rect area) {
        if (!(target instanceof app.chart.core.graphics.ColorGrid))
            return;
        app.chart.core.graphics.ColorGrid grid = (app.chart.core.graphics.ColorGrid) target;
        int x0 = Math.max(0, (int) area.getX()), y0 = Math.max(0, (int) area.getY());
        int x1 = Math.min(grid.getWidth(), (int) Math.ceil(area.getX() + area.getWidth()));
        int y1 = Math.min(grid.getHeight(), (int) Math.ceil(area.getY() + area.getHeight()));
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++) {
                app.chart.Color c = colorAt(paint, x, y);
                if (c != null)
                    grid.setPixel(x, y, c);
            }
    }

    private static app.chart.Color colorAt(app.chart.common.util.geom.ClipPainter paint, int x, int y) {
        if (paint instanceof app.image.codec.Brush) {
            app.image.codec.Brush brush = (app.image.codec.Brush) paint;
            return brush.getFill() != null ? colorAt(brush.getFill(), x, y) : brush.getColor();
        }
        if (paint instanceof app.chart.core.gfx.draw.SolidBrush)
            return ((app.chart.core.gfx.draw.SolidBrush) paint).getColor();
        if (paint instanceof app.chart.canvas.core.shape.impl.GradientBrush) {
            app.chart.canvas.core.shape.impl.GradientBrush g = (app.chart.canvas.core.shape.impl.GradientBrush) paint;
            app.chart.common.util.geom.Rect b = g.getBounds();
            double a = Math.toRadians(g.getAngle()), dx = Math.cos(a), dy = Math.sin(a);
            // the position of the pixel along the direction, 0 at the start corner, 1 at the end
            double span = Math.abs(b.getWidth() * dx) + Math.abs(b.getHeight() * dy);
            double start = Math.min(b.getX() * dx, (b.getX() + b.getWidth()) * dx) + Math.min(b.getY() * dy, (b.getY() + b.getHeight()) * dy);
            double t = span == 0 ? 0 : Math.max(0, Math.min(1, ((x + 0.5) * dx + (y + 0.5) * dy - start) / span));
            int s = g.getStartColor().toArgb(), e = g.getEndColor().toArgb(), argb = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int cs = (s >>> shift) & 255, ce = (e >>> shift) & 255;
                argb |= ((int) Math.round(cs + (ce - cs) * t) & 255) << shift;
            }
            return app.chart.Color.fromArgb(argb);
        }
        if (paint instanceof app.chart.Painter && ((app.chart.Painter) paint).getImage() instanceof app.chart.core.graphics.ColorGrid) {
            app.chart.core.graphics.ColorGrid image = (app.chart.core.graphics.ColorGrid) ((app.chart.Painter) paint).getImage();
            if (image.getWidth() == 0 || image.getHeight() == 0)
                return null;
            return image.getPixel(Math.floorMod(x, image.getWidth()), Math.floorMod(y, image.getHeight()));
        }
        return null;
    }

    /**
     * Copies the source area of the image into the destination area of the surface (nearest pixel
     * when the sizes differ; clipped to both). unit (2: pixels) is the unit of both areas.
     */
    public void drawBitmap(Bitmap image, app.chart.common.util.geom.Bounds dest, app.chart.common.util.geom.Bounds source, int unit) {
        if (!(target instanceof app.chart.core.graphics.ColorGrid) || dest.getWidth() <= 0 || dest.getHeight() <= 0)
            return;
        app.chart.core.graphics.ColorGrid grid = (app.chart.core.graphics.ColorGrid) target;
        app.chart.core.graphics.ColorGrid from = image instanceof app.chart.core.graphics.ColorGrid
                ? (app.chart.core.graphics.ColorGrid) image : new app.chart.core.graphics.ColorGrid(image);
        for (int y = 0; y < dest.getHeight(); y++)
            for (int x = 0; x < dest.getWidth(); x++) {
                int tx = dest.getX() + x, ty = dest.getY() + y;
                int sx = source.getX() + x * source.getWidth() / dest.getWidth();
                int sy = source.getY() + y * source.getHeight() / dest.getHeight();
                if (tx >= 0 && ty >= 0 && tx < grid.getWidth() && ty < grid.getHeight()
                        && sx >= 0 && sy >= 0 && sx < from.getWidth() && sy < from.getHeight())
                    grid.setPixel(tx, ty, from.getPixel(sx, sy));
            }
    }

    /** Ends drawing; the pixels are already in the bitmap. */
    public void finish() {
    }

    /** Scales what is drawn next (page units to the surface's pixels). */
    public void scale(float sx, float sy) {
        this.scaleX *= sx;
        this.scaleY *= sy;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /** Releases the surface; the bitmap stays with its owner. */
    public void dispose() {
    }

    public void close() {
        dispose();
    }
}
