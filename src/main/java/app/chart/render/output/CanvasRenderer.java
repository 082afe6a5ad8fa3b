package app.chart.render.output;

import app.chart.PageOutput;
import app.chart.RenderContext;
import app.chart.core.graphics.ColorGrid;
import app.chart.graphics.core.draw.TextMeasurer;
import app.image.codec.LabeledShape;
import app.image.codec.RenderVisitor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Stand-in for the page-output back-end: draws a page onto a bitmap surface, the text of its
 * cells (a line a row, 9 pt, from a half-inch margin) in black, scaled by the surface's scale
 * (points at 96 pixels an inch). render draws onto the surface of the last renderTo.
 */
public class CanvasRenderer implements RenderVisitor {
    public Object renderSettings;
    private TextMeasurer surface;
    /** The drawing settings (palette, quality) the renderer was made with; null for the defaults. */
    private final Object drawSettings;

    public CanvasRenderer() {
        this(null);
    }

    public CanvasRenderer(Object drawSettings) {
        this.drawSettings = drawSettings;
    }

    private boolean blackAndWhite;

    public void renderTo(RenderContext page, TextMeasurer surface) {
        this.surface = surface;
        render(page);
    }

    @Override
    public void render(RenderContext page) {
        if (surface == null || !(surface.getTarget() instanceof ColorGrid)) {
            return;
        }
        ColorGrid grid = (ColorGrid) surface.getTarget();
        BufferedImage image = new BufferedImage(grid.getWidth(), grid.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        if (surface.getSmoothing() != 0) {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }
        float toPixels = 96f / 72f;
        g.scale(surface.getScaleX() * toPixels, surface.getScaleY() * toPixels);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 9));
        float y = 36f + 9f;
        for (String line : PageOutput.lines(page)) {
            g.drawString(line.replace('\t', ' '), 36f, y);
            y += 12f;
        }
        g.dispose();
        for (int py = 0; py < grid.getHeight(); py++) {
            for (int px = 0; px < grid.getWidth(); px++) {
                int argb = image.getRGB(px, py);
                int alpha = argb >>> 24;
                if (alpha != 0) {
                    app.chart.Color under = grid.getColor(px, py);
                    grid.setPixel(px, py, blend(under, alpha));
                }
            }
        }
    }

    /** Black text of the coverage over the colour below. */
    private static app.chart.Color blend(app.chart.Color under, int alpha) {
        int rgb = under.toArgb();
        int keep = 255 - alpha;
        int r = ((rgb >> 16) & 0xFF) * keep / 255;
        int gr = ((rgb >> 8) & 0xFF) * keep / 255;
        int b = (rgb & 0xFF) * keep / 255;
        return app.chart.Color.fromArgb(0xFF000000 | (r << 16) | (gr << 8) | b);
    }

    @Override
    public void visit(LabeledShape shape) {
    }

    @Override
    public void endSection() {
    }

    @Override
    public void setBlackAndWhite(boolean blackAndWhite) {
        this.blackAndWhite = blackAndWhite;
    }

    @Override
    public void finish() {
        surface = null;
    }
}
