package app.chart;

class GridCursor2 extends TiledImage {
	@Override
	public int getFlags() {
		// This is the linear index of the last cell. With count 4 and size 3, it is 4*2+3 = 11.
		return count * (size - 1) + count - 1;
	}

	/**
	 * Advances one column, wrapping to the next row. It returns false only past the last row.
	 * resetFlag is true when the source's position equals this cell.
	 */
	@Override
	public boolean isVisible() {
		if (++lastIndex >= count) {
			if (++position >= size)
				return false;
			lastIndex = 0;
		}
		if (resetFlag) {
			if (source.isVisible()) {
				offsetX = source.getPadding();
				if ((offsetY = source.getHeight()) == lastIndex && offsetX == position)
					return true;
			} else {
				dirtyFlag = false;
			}
			resetFlag = false;
		} else if (dirtyFlag && offsetY == lastIndex && offsetX == position) {
			resetFlag = true;
		}
		return true;
	}

	@Override
	public ViewConfig withSource(CellCalc source) {
		return new GridCursor2(this.source.withSource(source), count);
	}

	@Override
	public boolean containsPoint(int px, int py) {
		// A column past the end moves to the start of the next row. The method returns true even
		// when the source rejects the point.
		if (py < count) {
			position = px;
			lastIndex = py;
			if (!source.containsPoint(px, py)) {
				dirtyFlag = false;
				resetFlag = false;
			} else {
				dirtyFlag = true;
				offsetX = source.getPadding();
				offsetY = source.getHeight();
				resetFlag = (offsetX == position && offsetY == lastIndex);
			}
		} else {
			this.position = px + 1;
			this.lastIndex = 0;
			if (this.position >= size || !source.containsPoint(px + 1, 0)) {
				dirtyFlag = false;
				resetFlag = false;
			} else {
				dirtyFlag = true;
				offsetX = source.getPadding();
				offsetY = source.getHeight();
				resetFlag = (offsetX == position && offsetY == lastIndex);
			}
		}
		return true;
	}

	@Override
	public int getMargin() {
		return 0;
	}

	@Override
	public int getRadius() {
		return size - 1;
	}

	@Override
	public NodeView getFocus() {
		return ErrorValue.EMPTY;
	}

	@Override
	public int getTotal() {
		return 0;
	}

	@Override
	public int getStride() {
		return count - 1;
	}

	@Override
	public boolean isDirty() {
		return true;
	}

	@Override
	public NodeView getCurrent() {
		// Returns the source's current value only when positions match, and its focus otherwise.
		return this.resetFlag ? source.getCurrent() : source.getFocus();
	}

	@Override
	public int getWeight() {
		return 0;
	}

	@Override
	public NodeView getPrimary() {
		return ErrorValue.EMPTY;
	}

	public GridCursor2(ViewConfig src, int size) {
		super(src, size);
	}
}
