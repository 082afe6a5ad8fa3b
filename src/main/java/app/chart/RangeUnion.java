package app.chart;

/**
 * Merges two iterators over the same grid into one ordered walk that visits each position held by
 * either side. A position both sides hold is reported once, through the left side.
 */
class RangeUnion extends BaseIterator {
    private boolean uniform;

    /**
     * Keeps the prototype's uniform flag and window instead of working them out again from the new
     * sides.
     */
    RangeUnion(ViewConfig first, ViewConfig second, RangeUnion prototype, CellCalc calc) {
        super(first, second, (CellSource) prototype.source.resolve(calc), calc);
        this.uniform = prototype.uniform;
        this.window = prototype.window;
    }

    /**
     * The walk is ordered by anchor alone when the left side is row- or column-based, otherwise by
     * row and then column.
     */
    public RangeUnion(ViewConfig first, ViewConfig second, CellSource source, CellCalc calc) {
        super(first, second, source, calc);
        this.uniform = this.left.isRowBased() || this.left.isColumnBased();
    }

    // Makes the side at the lower position active; both sides are active when they meet.
    private boolean updateState() {
        // Returns false only once both sides are exhausted. A side that has run out never becomes
        // active.
        if (this.leftValid) {
            if (this.rightValid) {
                int diff;
                int first;
                int second;
                // Uniform views compare anchors only. Otherwise the column only breaks a tie on
                // row, so (2,7) comes before (3,0).
                if (this.uniform) {
                    first = this.left.getAnchor();
                    second = this.right.getAnchor();
                    diff = first - second;
                } else {
                    diff = this.left.getCurrentRow() - this.right.getCurrentRow();
                    if (diff == 0) {
                        first = this.left.getCurrentCol();
                        second = this.right.getCurrentCol();
                        diff = first - second;
                    }
                }

                if (diff > 0) {
                    this.leftActive = false;
                    this.rightActive = true;
                } else {
                    this.leftActive = true;
                    this.rightActive = diff == 0;
                }
            } else {
                this.leftActive = true;
                this.rightActive = false;
            }

            return true;
        } else if (this.rightValid) {
            this.leftActive = false;
            this.rightActive = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getMaxIndex() {
        return Math.max(this.left.getMaxIndex(), this.right.getMaxIndex());
    }

    /**
     * When a value is cached and the active side already stands at the index, neither side moves,
     * so repeated lookups at one index keep the cache.
     */
    @Override
    public boolean advanceTo(int index) {
        if (this.cached != null) {
            int current;
            if (this.leftActive) {
                current = this.left.getAnchor();
                if (index == current) {
                    return true;
                }
            } else if (this.rightActive) {
                current = this.right.getAnchor();
                if (index == current) {
                    return true;
                }
            }

            this.cached = null;
        }

        // Both sides must be moved before updateState can pick the lower one.
        this.leftValid = this.left.advanceTo(index);
        this.rightValid = this.right.advanceTo(index);
        return this.updateState();
    }

    @Override
    public ViewConfig takeRow(int row) {
        // A row-based view already is the row. A column-based one collapses to its single cell at
        // column 0. Otherwise each side is cut to the row and merged again with this view's
        // settings.
        return (ViewConfig) (this.left.isRowBased() ? this : (this.left.isColumnBased() ? new ConstantIterator(this.getCellAt(row, 0)) : new RangeUnion(this.left.takeRow(row), this.right.takeRow(row), this, (CellCalc) null)));
    }

    @Override
    public ViewConfig restrictTo(CellCalc calc) {
        return new RangeUnion(this.left.restrictTo(calc), this.right.restrictTo(calc), this, calc);
    }

    /**
     * Same shortcut as advanceTo, but matching both row and column.
     */
    @Override
    public boolean seekCell(int row, int col) {
        if (this.cached != null) {
            boolean atPosition;
            if (this.leftActive) {
                int currentRow = this.left.getCurrentRow();
                atPosition = row == currentRow && col == this.left.getCurrentCol();
            } else if (this.rightActive) {
                atPosition = row == this.right.getCurrentRow() && col == this.right.getCurrentCol();
            } else {
                atPosition = false;
            }

            if (atPosition) {
                return true;
            }

            this.cached = null;
        }

        this.leftValid = this.left.seekCell(row, col);
        this.rightValid = this.right.seekCell(row, col);
        return this.updateState();
    }

    /**
     * Offset, span, flags and orientation are taken from the left side alone.
     */
    @Override
    public int getOffset() {
        return this.left.getOffset();
    }

    @Override
    public ViewConfig takeColumn(int col) {
        // Mirrors takeRow: a column-based view is the column itself, and a row-based one collapses
        // to its cell at row 0.
        return (ViewConfig) (this.left.isColumnBased() ? this : (this.left.isRowBased() ? new ConstantIterator(this.getCellAt(0, col)) : new RangeUnion(this.left.takeColumn(col), this.right.takeColumn(col), this, (CellCalc) null)));
    }

    @Override
    public int getSpan() {
        return this.left.getSpan();
    }

    @Override
    public ViewConfig makeDecoder(CellCalc calc) {
        CellCursor cursor;
        if (this.uniform) {
            // The cursor's extent spans both sides, using the smaller of each minimum and the
            // larger of each maximum.
            cursor = new ItemCursor2(this, this.window, Math.min(this.left.getMinDepth(), this.right.getMinDepth()), Math.max(this.left.getMaxIndex(), this.right.getMaxIndex()), this.left.isRowBased() ? this.left.getSpan() : this.left.getOffset(), this.left.isColumnBased());
        } else {
            cursor = new AreaCursor(this, this.window, Math.min(this.left.getMinCol(), this.right.getMinCol()), Math.min(this.left.getMinRow(), this.right.getMinRow()), Math.max(this.left.getMaxRow(), this.right.getMaxRow()), Math.max(this.left.getMaxCol(), this.right.getMaxCol()), this.left.getOffset(), this.left.getSpan());
        }

        return new FilteredCursor(new RangeUnion(this.left, this.right, this, calc), cursor, calc);
    }

    @Override
    public int getFlags() {
        return this.left.getFlags();
    }

    @Override
    public boolean advanceCell() {
        // In this mode the active side jumps to the other side's position instead of stepping by
        // one. The walk ends as soon as the other side is exhausted.
        if (this.pending) {
            // Bring the other side to the active side's position.
            this.pending = false;
            this.cached = null;
            if (this.leftActive) {
                if (this.rightValid) {
                    this.leftValid = this.uniform ? this.left.advanceTo(this.right.getAnchor()) : this.left.seekCell(this.right.getCurrentRow(), this.right.getCurrentCol());
                    return this.updateState();
                }
            } else if (this.leftValid) {
                this.rightValid = this.uniform ? this.right.advanceTo(this.left.getAnchor()) : this.right.seekCell(this.left.getCurrentRow(), this.left.getCurrentCol());
                return this.updateState();
            }

            return false;
        } else {
            // Only active sides step. When both were level, both step, so a shared position is not
            // reported twice.
            this.cached = null;
            if (this.leftActive) {
                this.leftValid = this.left.advanceCell();
                if (this.rightActive) {
                    this.rightValid = this.right.advanceCell();
                }

                return this.updateState();
            } else if (this.rightActive) {
                this.rightValid = this.right.advanceCell();
                return this.updateState();
            } else {
                return false;
            }
        }
    }

    @Override
    public int getCurrentCol() {
        return (this.leftActive ? this.left : this.right).getCurrentCol();
    }

    @Override
    public int getAnchor() {
        return (this.leftActive ? this.left : this.right).getAnchor();
    }

    @Override
    public boolean isRectangular() {
        return this.left.isRectangular() && this.right.isRectangular();
    }

    @Override
    public int getCurrentRow() {
        return (this.leftActive ? this.left : this.right).getCurrentRow();
    }

    @Override
    public int getMinRow() {
        // A negative minimum marks a side with no rows and is skipped. Left -1 and right 3 give 3,
        // left 5 and right -1 give 5, and both negative give the right side's value.
        int leftMin = this.left.getMinRow();
        if (leftMin < 0) {
            leftMin = this.right.getMinRow();
        } else {
            int rightMin = this.right.getMinRow();
            if (rightMin >= 0 && rightMin <= leftMin) {
                leftMin = rightMin;
            }
        }

        return leftMin;
    }

    @Override
    public boolean isRowBased() {
        return this.left.isRowBased();
    }

    @Override
    public boolean isColumnBased() {
        return this.left.isColumnBased();
    }

    @Override
    public int getMaxRow() {
        return Math.max(this.left.getMaxRow(), this.right.getMaxRow());
    }

    @Override
    public int getMaxCol() {
        return Math.max(this.left.getMaxCol(), this.right.getMaxCol());
    }

    @Override
    public int getMinCol() {
        // Same rule as getMinRow, applied to columns.
        int leftMin = this.left.getMinCol();
        if (leftMin < 0) {
            leftMin = this.right.getMinCol();
        } else {
            int rightMin = this.right.getMinCol();
            if (rightMin >= 0 && rightMin <= leftMin) {
                leftMin = rightMin;
            }
        }

        return leftMin;
    }

    @Override
    public int getMinDepth() {
        // Same rule as getMinRow, applied to depth.
        int leftMin = this.left.getMinDepth();
        if (leftMin < 0) {
            leftMin = this.right.getMinDepth();
        } else {
            int rightMin = this.right.getMinDepth();
            if (rightMin >= 0 && rightMin <= leftMin) {
                leftMin = rightMin;
            }
        }

        return leftMin;
    }
}
