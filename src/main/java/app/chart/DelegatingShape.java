/*
 * Wraps another ViewConfig and forwards each overridden call to it unchanged, so subclasses
 * inherit the source's state checks, binding and range edits.
 */
package app.chart;

abstract class DelegatingShape extends CellUtil {
    protected ViewConfig source;

    public DelegatingShape(ViewConfig source) {
        this.source = source;
    }

    @Override
    public boolean isLocked() {
        return source.isLocked();
    }

    @Override
    public boolean isReady() {
        return source.isReady();
    }

    @Override
    public void bind(CellCalc ctx) {
        source.bind(ctx);
    }

    @Override
    public void release(boolean b) {
        source.release(b);
    }

    @Override
    public boolean isOpen() {
        return source.isOpen();
    }

    @Override
    public boolean applyRange(CellCalc ctx, int[] range) {
        return source.applyRange(ctx, range);
    }

    @Override
    public int getMode() {
        return source.getMode();
    }

    @Override
    public void setAnimated(boolean b) {
        source.setAnimated(b);
    }

    @Override
    public boolean removeRange(CellCalc ctx, int[] range) {
        return source.removeRange(ctx, range);
    }

    /**
     * Swaps the wrapped source for its rebound result but returns this wrapper, so callers keep
     * the same outer object.
     */
    @Override
    public ViewConfig rebind(CellCalc ctx) {
        source = source.rebind(ctx);
        return this;
    }

    @Override
    public boolean isActive() {
        return source.isActive();
    }
}
