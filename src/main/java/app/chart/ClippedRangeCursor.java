package app.chart;

/**
 * Walks an outerCount by innerCount grid. Outer positions below limit come from the source, and
 * the rest read as blanks.
 */
class ClippedRangeCursor extends AbstractRangeView {
    public ClippedRangeCursor(ViewConfig source, int extent) {
        super(source, extent);
    }

    @Override
    public int getLastIndex() {
        // For example, 3 outer by 4 inner gives last index 11.
        return this.outerCount * this.innerCount - 1;
    }

    @Override
    public ViewConfig withSource(CellCalc context) {
        return new ClippedRangeCursor(this.source.withSource(context), this.outerCount);
    }

    @Override
    public boolean containsPoint(int outer, int inner) {
        // Always accepts the point. Below limit it follows the source, or skips to (limit, 0) when
        // the source lacks the point.
        if (outer < limit) {
            if (source.containsPoint(outer, inner)) {
                nested = true;
                this.outer = source.getPadding();
                this.inner = source.getHeight();
            } else {
                nested = false;
                this.outer = limit;
                this.inner = 0;
            }
        } else {
            this.outer = outer;
            this.inner = inner;
            nested = false;
        }
        return true;
    }

    // Advances to the next position; returns false once the outer range is exhausted.
    @Override
    public boolean isVisible() {
        if (nested) {
            if (source.isVisible()) {
                outer = source.getPadding();
                inner = source.getHeight();
                return true;
            }
            // Once the source runs out, iteration resumes at row 0 of the first outer position
            // past limit.
            nested = false;
            outer = limit;
        } else {
            if (++inner < innerCount) {
                return true;
            }
            outer++;
            if (outer >= outerCount) {
                return false;
            }
        }
        inner = 0;
        return true;
    }

    @Override
    public NodeView getCurrent() {
        if (nested) {
            return source.getCurrent();
        }
        return ErrorValue.BLANK;
    }

    @Override
    public NodeView getPrimary() {
        return source.getPrimary();
    }

    @Override
    public boolean isDirty() {
        return source.isDirty();
    }

    @Override
    public int getFirstColumn() {
        return 0;
    }

    @Override
    public int getLastColumn() {
        return outerCount - 1;
    }

    @Override
    public int getLastRow() {
        return innerCount - 1;
    }

    @Override
    public int getTotal() {
        int pos = source.getTotal();
        // A negative source value falls back to limit, and getWeight below falls back to limit
        // times innerCount.
        if (pos < 0) {
            pos = limit;
        }
        return pos;
    }

    @Override
    public int getWeight() {
        int pos = source.getWeight();
        if (pos < 0) {
            pos = limit * innerCount;
        }
        return pos;
    }

    @Override
    public NodeView getFocus() {
        return source.getFocus();
    }
}
