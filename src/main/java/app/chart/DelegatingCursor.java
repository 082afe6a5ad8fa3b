/*
 * Forwards each of the shown cursor queries and updates to a wrapped delegate, so a subclass only
 * needs to override what it changes. bind is the one method with logic of its own: it keeps a
 * single shared position object and passes that object to the delegate.
 */
package app.chart;

abstract class DelegatingCursor extends CellUtil {
	/**
	 * The wrapped object that every shown method forwards to; it must be non-null before any of
	 * them is called.
	 */
	protected ViewConfig delegate;

	/**
	 * A single position object held by this wrapper and reused on every bind.
	 */
	protected CellCalc current;

	@Override
	public int getSpan() {
		return delegate.getSpan();
	}

	@Override
	public int getOffset() {
		return delegate.getOffset();
	}

	@Override
	public boolean applyRange(CellCalc cursor, int[] range) {
		return delegate.applyRange(cursor, range);
	}

	@Override
	public boolean removeRange(CellCalc cursor, int[] range) {
		return delegate.removeRange(cursor, range);
	}

	@Override
	public boolean isActive() {
		return delegate.isActive();
	}

	@Override
	public int getDepth() {
		return delegate.getDepth();
	}

	@Override
	public boolean isDirty() {
		return delegate.isDirty();
	}

	@Override
	public int getHeight() {
		return delegate.getHeight();
	}

	@Override
	public NodeView getPrimary() {
		return delegate.getPrimary();
	}

	@Override
	public boolean isOpen() {
		return delegate.isOpen();
	}

	@Override
	public void bind(CellCalc cursor) {
		// When a different cursor is passed, its row and column are copied into the shared current
		// object, so the delegate always binds to the same instance. Passing current itself skips
		// the copy.
		if (current != cursor) {
			current.row = cursor.row;
			current.column = cursor.column;
		}
		delegate.bind(current);
	}

	@Override
	public int getAnchor() {
		return delegate.getAnchor();
	}

	@Override
	public void setAnimated(boolean skipEmpty) {
		delegate.setAnimated(skipEmpty);
	}

	@Override
	public int getPadding() {
		return delegate.getPadding();
	}

	@Override
	public int getWeight() {
		return delegate.getWeight();
	}

	@Override
	public NodeView getFocus() {
		return delegate.getFocus();
	}

	@Override
	public boolean isSelected() {
		return delegate.isSelected();
	}

	@Override
	public boolean isEnabled() {
		return delegate.isEnabled();
	}

	@Override
	public int getStride() {
		return delegate.getStride();
	}

	@Override
	public int getRadius() {
		return delegate.getRadius();
	}

	@Override
	public int getTotal() {
		return delegate.getTotal();
	}

	@Override
	public int getMargin() {
		return delegate.getMargin();
	}

	@Override
	public boolean isPinned() {
		return delegate.isPinned();
	}

	@Override
	public boolean isLocked() {
		return delegate.isLocked();
	}

	@Override
	public int getFlags() {
		return delegate.getFlags();
	}

	/**
	 * Stores both objects as given. The current object is shared and overwritten by bind.
	 */
	protected DelegatingCursor(ViewConfig delegate, CellCalc current) {
		this.delegate = delegate;
		this.current = current;
	}
}
