/*
 * Walks a rowCount by columnCount grid cell by cell, taking some cells from a source cursor.
 * `position` and `lastIndex` hold the current row and column. `rowOffset` and `colOffset` hold the
 * source's next cell, and `dirtyFlag` marks that one is pending. `resetFlag` marks that the
 * current cell comes from the source; in that case `getCurrent` returns the source's value, and
 * every other cell yields `ErrorValue.EMPTY`. `containsPoint` places the walk, and `isVisible`
 * steps on from wherever it was last placed.
 */
package app.chart;

class SpanCursor extends GridView {

    public SpanCursor(ViewConfig viewConfig, int rowCount, int columnCount) {
        super(viewConfig, rowCount, columnCount);
    }

    @Override
    public int getFlags() {
        // One less than the cell count. For example, 3 rows by 4 columns gives 11.
        return (rowCount * columnCount - 1);
    }

    @Override
    public ViewConfig withSource(CellCalc context) {
        // Wraps the source, re-bound to the context, in a new cursor of the same size; the walk
        // position is not passed on.
        return new SpanCursor(this.source.withSource(context), this.rowCount, this.columnCount);
    }

    /**
     * Every branch returns true, so a point is accepted as given, and only the source bookkeeping
     * differs.
     */
    @Override
    public boolean containsPoint(int i, int j) {
        // Inside the region before `rowLimit` and `startColumn`, the source is positioned at the
        // point. Its padding and height are then read as the row and column of its next cell.
        if (i < this.rowLimit && j < this.startColumn) {
            if (this.source.containsPoint(i, j)) {
                this.dirtyFlag = true;
                this.rowOffset = this.source.getPadding();
                this.colOffset = this.source.getHeight();
                // When that cell is on row i, the walk starts on it in source mode. For example, a
                // request for (2, 1) with the source at (2, 3) starts at (2, 3). Otherwise the
                // walk starts at (i, `startColumn`) and the source cell stays pending.
                if (this.rowOffset == i) {
                    this.position = this.rowOffset;
                    this.lastIndex = this.colOffset;
                    this.resetFlag = true;
                    return true;
                }
                this.position = i;
                this.lastIndex = this.startColumn;
                this.resetFlag = false;
                return true;
            } else {
                // With no source cell to offer, the row is walked from `startColumn` and no cell
                // is pending.
                this.position = i;
                this.lastIndex = this.startColumn;
                this.resetFlag = false;
                this.dirtyFlag = false;
                return true;
            }
        } else {
            // Outside the region the point is used as is. The source is only probed at column 0 of
            // the next row, and the increment does not change the stored position.
            this.position = i;
            this.lastIndex = j;
            this.resetFlag = false;
            // only a row inside the source can be followed by a source row
            if (i < this.rowLimit && ++i < this.rowLimit && this.source.containsPoint(i, 0)) {
                this.dirtyFlag = true;
                this.rowOffset = this.source.getPadding();
                this.colOffset = this.source.getHeight();
                return true;
            } else {
                this.dirtyFlag = false;
                return true;
            }
        }
    }

    @Override
    public boolean isVisible() {
        // While the source drives the cursor, it is stepped until it leaves the current row. After
        // that the cursor goes back to startColumn on the same row. A position past the grid's
        // columns (a source as wide as the grid or wider) is stepped over.
        do {
        if (this.resetFlag) {
            if (this.source.isVisible()) {
                this.rowOffset = this.source.getPadding();
                this.colOffset = this.source.getHeight();
                // While the source stays on the current row, the walk jumps to its column. Once
                // the source moves to another row, that cell becomes pending (`dirtyFlag` stays
                // true) and the walk resumes at `startColumn`.
                if (this.rowOffset == this.position) {
                    this.lastIndex = this.source.getHeight();
                } else{
                    this.resetFlag = false;
                    this.lastIndex = this.startColumn;
                }
            }

            else {
                // An exhausted source leaves nothing pending.
                this.dirtyFlag = false;
                this.resetFlag = false;
                this.lastIndex = this.startColumn;
            }
        }

        else {
            // In plain mode the column advances, and the call returns at once while the column is
            // inside the grid.
            if (++(this.lastIndex) < this.columnCount) {
                return true;
            }
            // At the row end the walk moves down. For example, with 5 columns, row 0 column 4 and
            // a pending cell at (1, 0), it lands on (1, 0) in source mode.
            this.position++;
            if (this.position >= this.rowCount) {
                return false;
            }
            // On reaching the pending row, the walk skips straight to the source column.
            if (this.dirtyFlag && this.position == this.rowOffset) {
                this.lastIndex = this.colOffset;
                this.resetFlag = true;
            } else {
                // Rows below the source hold no source cell: they are walked from column 0.
                this.lastIndex = this.position < this.rowLimit ? this.startColumn : 0;
            }
        }
        } while (this.lastIndex >= this.columnCount);

        return true;
    }

    @Override
    public NodeView getCurrent() {
        // Only cells supplied by the source carry a value.
        return this.resetFlag ? this.source.getCurrent() : ErrorValue.EMPTY;
    }
    @Override
    public NodeView getPrimary() {
        return this.source.getPrimary();
    }
    @Override
    public boolean isDirty() {
        return this.source.isDirty();
    }

    /**
     * Reports the source's value, or `startColumn` when the source gives a negative one;
     * `getWeight` follows the same rule.
     */
    @Override
    public int getMargin() {
        int sw = this.source.getMargin();

        if (sw < 0) {
            return this.startColumn;
        } else {
            return sw;
        }
    }

    @Override
    public int getRadius() {
        // The last row index; `getStride` gives the last column index in the same way.
        return this.rowCount - 1;
    }

    @Override
    public int getStride() {
        return this.columnCount - 1;
    }

    @Override
    public int getTotal() {
        return 0;
    }

    @Override
    public int getWeight() {
        int sh = this.source.getWeight();

        if (sh < 0) {
            return this.startColumn;
        } else {
            return sh;
        }
    }

    @Override
    public NodeView getFocus() {
        return this.source.getFocus();
    }
}
