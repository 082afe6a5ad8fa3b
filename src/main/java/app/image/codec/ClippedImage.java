package app.image.codec;

import app.chart.RenderContext;
import app.core.common.drawing.Bitmap;
import app.chart.common.util.geom.ClipPainter;
import app.chart.Painter;
import app.chart.common.util.geom.Rect;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;

/**
 * Paints into a bitmap through a window placed at (x, y). bounds keeps the requested size, while
 * the painter's clip is that size cut to the bitmap; for example, a 100x50 bitmap with a 120x40
 * window clips to 100x40.
 */
public class ClippedImage
extends ClipPainter
implements GeometrySource {
    private Bitmap image;
    private Rect bounds;
    private Painter surface;

    private ClippedImage() {
    }

    public ClippedImage(Bitmap image, int windowWidth, float x, float y, float width, float height) {
        this.image = image;
        this.surface = new Painter(image, windowWidth, new Rect(0.0f, 0.0f, Math.min(image.getWidth(), width), Math.min(image.getHeight(), height)));
        // Translation only, so drawing at (0, 0) lands at (x, y).
        this.surface.setTransform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, x, y));
        this.bounds = new Rect(x, y, width, height);
    }

    public ClippedImage(Bitmap image, Rect bounds) {
        this.image = image;
        this.surface = new Painter(image, new Rect(0.0f, 0.0f, Math.min(image.getWidth(), bounds.getWidth()), Math.min(image.getHeight(), bounds.getHeight())));
        this.surface.setTransform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, bounds.getX(), bounds.getY()));
        this.bounds = new Rect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    @Override
    public Object copy() {
        ClippedImage copy = new ClippedImage();
        copy.surface = (Painter)this.surface.copy();
        copy.image = this.image.copy();
        copy.bounds = new Rect(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight());
        return copy;
    }

    /**
     * The flag is not used; the surface is always flushed.
     */
    protected void flushSurface(boolean flush) {
        this.surface.flush();
    }

    @Override
    public void refresh() {
        this.flush();
    }

    @Override
    public RenderContext createContext() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ClipPainter getGeometry() {
        return this.surface;
    }

    @Override
    public void flush() {
        this.flushSurface(true);
    }

    public Bitmap getImage() {
        return this.image;
    }

    public int getStride() {
        return this.surface.getStride();
    }

    /**
     * Returns a new Rect each time, so callers changing it leave bounds untouched.
     */
    public Rect getBounds() {
        return new Rect(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight());
    }
}
