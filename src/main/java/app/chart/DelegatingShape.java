package app.chart;

/**
 * Forwards state and range calls to the wrapped config. Subclasses override only what differs.
 */
abstract class DelegatingShape extends CellUtil {
    protected ViewConfig delegate;

    public DelegatingShape(ViewConfig delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isLocked() {
        return delegate.isLocked();
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }

    @Override
    public void bind(CellCalc ctx) {
        delegate.bind(ctx);
    }

    @Override
    public void release(boolean b) {
        delegate.release(b);
    }

    @Override
    public boolean isOpen() {
        return delegate.isOpen();
    }

    @Override
    public boolean applyRange(CellCalc ctx, int[] range) {
        return delegate.applyRange(ctx, range);
    }

    @Override
    public int getMode() {
        return delegate.getMode();
    }

    @Override
    public void setAnimated(boolean b) {
        delegate.setAnimated(b);
    }

    @Override
    public boolean removeRange(CellCalc ctx, int[] range) {
        return delegate.removeRange(ctx, range);
    }

    @Override
    public ViewConfig rebind(CellCalc ctx) {
        // Replaces the wrapped config and returns this wrapper, so callers keep the same object
        // after rebinding.
        delegate = delegate.rebind(ctx);
        return this;
    }

    @Override
    public boolean isActive() {
        return delegate.isActive();
    }
}
