/*
 * Wraps another view and enumerates every cell of a size-by-count grid, column by column within
 * each row. containsPoint places the walk and the source together. isVisible steps one cell and
 * advances the source only after the walk has left the source's cell. getCurrent yields the
 * source's current value on that cell and its focus elsewhere.
 */
package app.chart;

// Walks every cell of the grid and marks the cells at which the wrapped view stands.
class GridCursor3 extends AbstractRangeView {
    private int lastX;
    private int lastY;

    public GridCursor3(ViewConfig view, int depth) {
        super(view, depth);
    }

    @Override
    public int getFlags() {
        // Index of the last cell when rows are laid end to end; for example, size 3 and count 4
        // give 11.
        return this.size * this.count - 1;
    }

    @Override
    public ViewConfig withSource(CellCalc calc) {
        return new GridCursor3(this.source.withSource(calc), this.count);
    }

    @Override
    public boolean containsPoint(int row, int col) {
        this.position = row;
        this.lastIndex = col;
        // Only the row is range-checked; a row at or beyond size ends the walk.
        if (row >= this.size) {
            return false;
        } else {
            // dirtyFlag means the view still has a cell ahead; resetFlag means the walk stands on it.
            if (this.source.containsPoint(row, col)) {
                this.dirtyFlag = true;
                // The source's row (getPadding) and column (getHeight) are cached so that later
                // steps compare against them without asking the source again.
                this.lastX = this.source.getPadding();
                this.lastY = this.source.getHeight();
                this.resetFlag = this.lastX == this.position && this.lastY == this.lastIndex;
            } else {
                this.dirtyFlag = false;
                this.resetFlag = false;
            }

            return true;
        }
    }

    @Override
    public boolean isVisible() {
        // The column wraps to 0 at count and the row advances; with count 4, cell (1,3) steps to
        // (2,0).
        if (++this.lastIndex >= this.count) {
            ++this.position;
            if (this.position >= this.size) {
                return false;
            }

            this.lastIndex = 0;
        }

        // The source is advanced only after the walk has stood on its cell; the new source cell is
        // then checked against the walk.
        if (this.resetFlag) {
            if (this.source.isVisible()) {
                this.lastX = this.source.getPadding();
                this.lastY = this.source.getHeight();
                this.resetFlag = this.lastY == this.lastIndex && this.lastX == this.position;
            } else {
                this.dirtyFlag = false;
                this.resetFlag = false;
            }
        } else if (this.dirtyFlag && this.lastY == this.lastIndex && this.lastX == this.position) {
            this.resetFlag = true;
        }

        return true;
    }

    @Override
    public NodeView getCurrent() {
        return this.resetFlag ? this.source.getCurrent() : this.source.getFocus();
    }

    @Override
    public NodeView getPrimary() {
        return ErrorValue.EMPTY;
    }

    @Override
    public boolean isDirty() {
        return true;
    }

    @Override
    public int getMargin() {
        return 0;
    }

    @Override
    public int getRadius() {
        return this.size - 1;
    }

    @Override
    public int getStride() {
        return this.count - 1;
    }

    @Override
    public int getTotal() {
        return 0;
    }

    @Override
    public int getWeight() {
        return 0;
    }

    @Override
    public NodeView getFocus() {
        return ErrorValue.EMPTY;
    }
}
