/*
 * Merges two views into one ordered walk over the cells of either side. The side at the lower
 * position is active, and both are active when they meet. Positions are compared by anchor when
 * uniform, otherwise by row (getPadding) and then column (getHeight). hasIndex, containsPoint and
 * isVisible move the sides, then updateState sets onFirst and onSecond, which getAnchor,
 * getPadding and getHeight read. Size queries combine the sides: the maximum for flags, radius and
 * stride, and the smallest non-negative value for total, margin and weight.
 */
package app.chart;

class RangeUnion extends BaseIterator {
    /**
     * Set when the first side is pinned or selected; positions are then compared by anchor alone.
     */
    private boolean uniform;

    /**
     * Keeps the prototype's uniform flag and default value instead of working them out again from
     * the new sides.
     */
    RangeUnion(ViewConfig first, ViewConfig second, RangeUnion prototype, CellCalc calc) {
        // The prototype's combiner is passed through copyFor with the new calc rather than reused
        // as is.
        super(first, second, prototype.combiner.copyFor(calc), calc);
        this.uniform = prototype.uniform;
        this.lastMatch = prototype.lastMatch;
    }

    public RangeUnion(ViewConfig first, ViewConfig second, CombineStrategy source, CellCalc calc) {
        super(first, second, source, calc);
        // Only the first side decides uniform.
        this.uniform = this.first.isPinned() || this.first.isSelected();
    }

    // Makes the side at the lower position active; both sides are active when they meet.
    private boolean updateState() {
        // Returns false only when neither side has a position. For example, with first at row 2,
        // column 5 and second at row 2, column 3, the rows tie and the column difference is 2, so
        // only second is active.
        if (this.firstValid) {
            if (this.secondValid) {
                int diff;
                int first;
                int second;
                if (this.uniform) {
                    first = this.first.getAnchor();
                    second = this.second.getAnchor();
                    diff = first - second;
                } else {
                    diff = this.first.getPadding() - this.second.getPadding();
                    if (diff == 0) {
                        first = this.first.getHeight();
                        second = this.second.getHeight();
                        diff = first - second;
                    }
                }

                if (diff > 0) {
                    this.onFirst = false;
                    this.onSecond = true;
                } else {
                    this.onFirst = true;
                    this.onSecond = diff == 0;
                }
            } else {
                this.onFirst = true;
                this.onSecond = false;
            }

            return true;
        } else if (this.secondValid) {
            this.onFirst = false;
            this.onSecond = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getFlags() {
        return Math.max(this.first.getFlags(), this.second.getFlags());
    }

    @Override
    public boolean hasIndex(int index) {
        // If the active side already stands at index, the answer comes without seeking again;
        // otherwise the cache is dropped and both sides are sought.
        if (this.cachedValue != null) {
            int current;
            if (this.onFirst) {
                current = this.first.getAnchor();
                if (index == current) {
                    return true;
                }
            } else if (this.onSecond) {
                current = this.second.getAnchor();
                if (index == current) {
                    return true;
                }
            }

            this.cachedValue = null;
        }

        // Both sides are sought even if the first fails, so updateState sees both results.
        this.firstValid = this.first.hasIndex(index);
        this.secondValid = this.second.hasIndex(index);
        return this.updateState();
    }

    @Override
    public ViewConfig withIndex(int row) {
        // A pinned first side returns this view unchanged, and a selected one becomes a constant
        // of the cell at column 0. Otherwise it builds a new union of both sides' row views.
        return (ViewConfig) (this.first.isPinned() ? this : (this.first.isSelected() ? new ConstantIterator(this.getCellAt(row, 0)) : new RangeUnion(this.first.withIndex(row), this.second.withIndex(row), this, (CellCalc) null)));
    }

    @Override
    public ViewConfig withSource(CellCalc calc) {
        return new RangeUnion(this.first.withSource(calc), this.second.withSource(calc), this, calc);
    }

    /**
     * Same shortcut as hasIndex, but matching both row and column.
     */
    @Override
    public boolean containsPoint(int row, int col) {
        if (this.cachedValue != null) {
            boolean atPosition;
            if (this.onFirst) {
                int currentRow = this.first.getPadding();
                atPosition = row == currentRow && col == this.first.getHeight();
            } else if (this.onSecond) {
                atPosition = row == this.second.getPadding() && col == this.second.getHeight();
            } else {
                atPosition = false;
            }

            if (atPosition) {
                return true;
            }

            this.cachedValue = null;
        }

        this.firstValid = this.first.containsPoint(row, col);
        this.secondValid = this.second.containsPoint(row, col);
        return this.updateState();
    }

    @Override
    public int getOffset() {
        return this.first.getOffset();
    }

    @Override
    public ViewConfig withOffset(int col) {
        // Mirrors withIndex: a column-based view is the column itself, and a row-based one collapses
        // to its cell at row 0.
        return (ViewConfig) (this.first.isSelected() ? this : (this.first.isPinned() ? new ConstantIterator(this.getCellAt(0, col)) : new RangeUnion(this.first.withOffset(col), this.second.withOffset(col), this, (CellCalc) null)));
    }

    @Override
    public int getSpan() {
        return this.first.getSpan();
    }

    @Override
    public ViewConfig rebind(CellCalc calc) {
        CellCursor cursor;
        // In uniform mode the cursor gets the minimum weight, the maximum flags, and the span if
        // first is pinned, otherwise its offset. Otherwise it gets the minimum total and margin,
        // the maximum radius and stride, and first's offset and span.
        if (this.uniform) {
            cursor = new ItemCursor2(this, this.lastMatch, Math.min(this.first.getWeight(), this.second.getWeight()), Math.max(this.first.getFlags(), this.second.getFlags()), this.first.isPinned() ? this.first.getSpan() : this.first.getOffset(), this.first.isSelected());
        } else {
            cursor = new TileIndex(this, this.lastMatch, Math.min(this.first.getTotal(), this.second.getTotal()), Math.min(this.first.getMargin(), this.second.getMargin()), Math.max(this.first.getRadius(), this.second.getRadius()), Math.max(this.first.getStride(), this.second.getStride()), this.first.getOffset(), this.first.getSpan());
        }

        // The cursor is paired with a fresh union bound to calc, so this instance is not rebound.
        return new FilteredCursor(new RangeUnion(this.first, this.second, this, calc), cursor, calc);
    }

    @Override
    public int getMode() {
        return this.first.getMode();
    }

    @Override
    public boolean isVisible() {
        if (this.pendingStart) {
            // Bring the other side to the active side's position.
            this.pendingStart = false;
            this.cachedValue = null;
            // With first active and second valid, first is sought to second's position; for
            // example, with first at anchor 2 and second at 7, first.hasIndex(7) runs. If the
            // other side has no position, this pass returns false.
            if (this.onFirst) {
                if (this.secondValid) {
                    this.firstValid = this.uniform ? this.first.hasIndex(this.second.getAnchor()) : this.first.containsPoint(this.second.getPadding(), this.second.getHeight());
                    return this.updateState();
                }
            } else if (this.firstValid) {
                this.secondValid = this.uniform ? this.second.hasIndex(this.first.getAnchor()) : this.second.containsPoint(this.first.getPadding(), this.first.getHeight());
                return this.updateState();
            }

            return false;
        } else {
            // When both sides were active, both step, so a cell they share is yielded only once.
            this.cachedValue = null;
            if (this.onFirst) {
                this.firstValid = this.first.isVisible();
                if (this.onSecond) {
                    this.secondValid = this.second.isVisible();
                }

                return this.updateState();
            } else if (this.onSecond) {
                this.secondValid = this.second.isVisible();
                return this.updateState();
            } else {
                return false;
            }
        }
    }

    @Override
    public int getHeight() {
        // When both sides are active the first side is read; they stand at the same position then.
        return (this.onFirst ? this.first : this.second).getHeight();
    }

    @Override
    public int getAnchor() {
        return (this.onFirst ? this.first : this.second).getAnchor();
    }

    @Override
    public boolean isDirty() {
        // Dirty only when both sides are.
        return this.first.isDirty() && this.second.isDirty();
    }

    @Override
    public int getPadding() {
        return (this.onFirst ? this.first : this.second).getPadding();
    }

    @Override
    public int getTotal() {
        // A negative value is passed over; for example, first -1 and second 5 give 5, and first 3
        // and second 2 give 2; when both are negative, second's value is returned.
        int leftMin = this.first.getTotal();
        if (leftMin < 0) {
            leftMin = this.second.getTotal();
        } else {
            int rightMin = this.second.getTotal();
            if (rightMin >= 0 && rightMin <= leftMin) {
                leftMin = rightMin;
            }
        }

        return leftMin;
    }

    @Override
    public boolean isPinned() {
        // Pinned and selected follow the first side only, as do offset, span and mode.
        return this.first.isPinned();
    }

    @Override
    public boolean isSelected() {
        return this.first.isSelected();
    }

    @Override
    public int getRadius() {
        return Math.max(this.first.getRadius(), this.second.getRadius());
    }

    @Override
    public int getStride() {
        return Math.max(this.first.getStride(), this.second.getStride());
    }

    @Override
    public int getMargin() {
        // Same smallest non-negative rule as getTotal.
        int leftMin = this.first.getMargin();
        if (leftMin < 0) {
            leftMin = this.second.getMargin();
        } else {
            int rightMin = this.second.getMargin();
            if (rightMin >= 0 && rightMin <= leftMin) {
                leftMin = rightMin;
            }
        }

        return leftMin;
    }

    @Override
    public int getWeight() {
        // Same smallest non-negative rule as getTotal.
        int leftMin = this.first.getWeight();
        if (leftMin < 0) {
            leftMin = this.second.getWeight();
        } else {
            int rightMin = this.second.getWeight();
            if (rightMin >= 0 && rightMin <= leftMin) {
                leftMin = rightMin;
            }
        }

        return leftMin;
    }
}
