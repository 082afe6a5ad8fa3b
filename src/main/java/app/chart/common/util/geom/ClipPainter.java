package app.chart.common.util.geom;

/**
 * A paint that fills an area: a solid color, a texture or an image window. A canvas keeps a copy
 * of it with each filled shape. Paints hold no native resources, so the release calls do nothing
 * unless a subclass owns something to free.
 */
public abstract class ClipPainter {

    /** A copy that the caller may change without touching this paint. */
    public abstract Object copy();

    /** The render context the paint draws in; a paint without one of its own gives null. */
    public app.chart.RenderContext createContext() {
        return null;
    }

    /** Brings derived state up to date after the paint changed. */
    public void refresh() {
    }

    /** Writes pending changes through to the paint's target. */
    public void flush() {
    }

    public void dispose() {
    }

    public void release() {
        dispose();
    }

    public void close() {
        dispose();
    }

    public void free() {
        dispose();
    }

    public void recycle() {
        dispose();
    }
}
