package app.chart;

// Walks every cell of the grid and marks the cells at which the wrapped view stands.
class GridCursor3 extends AbstractRangeView {
    /**
     * Row and column of the view's next cell, ahead of or at the grid walk.
     */
    private int lastX;
    private int lastY;

    public GridCursor3(ViewConfig view, int depth) {
        super(view, depth);
    }

    @Override
    public int getMaxIndex() {
        // Cells are numbered row by row, so 3 rows of 4 columns give a last index of 11.
        return this.rowCount * this.colCount - 1;
    }

    @Override
    public ViewConfig restrictTo(CellCalc calc) {
        return new GridCursor3(this.view.restrictTo(calc), this.depth);
    }

    @Override
    public boolean seekCell(int row, int col) {
        this.curRow = row;
        this.curCol = col;
        // Only the row is bounds-checked. A position in range returns true even when the view has
        // no cell there.
        if (row >= this.rowCount) {
            return false;
        } else {
            // hit means the view still has a cell ahead; matched means the walk stands on it.
            if (this.view.seekCell(row, col)) {
                this.hit = true;
                this.lastX = this.view.getCurrentRow();
                this.lastY = this.view.getCurrentCol();
                this.matched = this.lastX == this.curRow && this.lastY == this.curCol;
            } else {
                this.hit = false;
                this.matched = false;
            }

            return true;
        }
    }

    @Override
    public boolean advanceCell() {
        // Steps in row-major order and returns false once past the last row.
        if (++this.curCol >= this.colCount) {
            ++this.curRow;
            if (this.curRow >= this.rowCount) {
                return false;
            }

            this.curCol = 0;
        }

        // On a matched cell the view steps too. Otherwise the walk only checks whether it has
        // reached the cell the view is waiting at.
        if (this.matched) {
            if (this.view.advanceCell()) {
                this.lastX = this.view.getCurrentRow();
                this.lastY = this.view.getCurrentCol();
                this.matched = this.lastY == this.curCol && this.lastX == this.curRow;
            } else {
                this.hit = false;
                this.matched = false;
            }
        } else if (this.hit && this.lastY == this.curCol && this.lastX == this.curRow) {
            this.matched = true;
        }

        return true;
    }

    @Override
    public NodeView getCurrentMask() {
        // Cells the view does not stand on read as its zero mask.
        return this.matched ? this.view.getCurrentMask() : this.view.getZeroMask();
    }

    @Override
    public NodeView getEmptyMask() {
        return ErrorValue.EMPTY;
    }

    @Override
    public boolean isRectangular() {
        return true;
    }

    @Override
    public int getMinRow() {
        return 0;
    }

    @Override
    public int getMaxRow() {
        return this.rowCount - 1;
    }

    @Override
    public int getMaxCol() {
        return this.colCount - 1;
    }

    @Override
    public int getMinCol() {
        return 0;
    }

    @Override
    public int getMinDepth() {
        return 0;
    }

    @Override
    public NodeView getZeroMask() {
        return ErrorValue.EMPTY;
    }
}
